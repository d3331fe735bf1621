/*
 * Drives a home-screen widget that shows Wi-Fi, Bluetooth, GPS, airplane mode, mobile data, sound
 * and brightness as icons, plus a battery percentage with a fill bar and a charging mark. On each
 * update, onUpdate builds one RemoteViews, sets every icon from the current system state, fills in
 * the battery fields, binds a click broadcast to each control and pushes the result to all
 * instances. onEnabled registers the provider itself for battery-change broadcasts, so onReceive
 * can repaint only the battery fields with a partial update; onDisabled removes that registration.
 * The static remoteViews field is shared by onUpdate, onReceive and getBatteryLevel, so
 * getBatteryLevel needs a view assigned to it first.
 */
package com.lanrorix.bestbatterysaver.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.lanrorix.bestbatterysaver.R;

import java.lang.reflect.Method;

@SuppressWarnings("deprecation")
public class MainWidget extends AppWidgetProvider {


    private static final String TAG = "MainWidget";
    /**
     * Holds the provider instance registered in onEnabled, so onDisabled can unregister that same
     * object; it is static because the system may use a different instance for each callback.
     */
    private static BroadcastReceiver registeredReceiver = null;

    /**
     * Shared view that the toggle methods and getBatteryLevel write into; it is replaced by a
     * fresh layout at the start of both onUpdate and onReceive.
     */
    public static RemoteViews remoteViews;

    private AirplaneModeReceiver battery_status_changes;
    /**
     * Each click target sends a broadcast to AirplaneModeReceiver carrying one of these actions,
     * and the battery action is bound to the percentage text rather than to a button.
     */
    public static final String ACTION_WIDGET_AIRPLANE = "ActionReceiverAirplane";
    public static final String ACTION_WIDGET_WIFI = "ActionReceiverWifi";
    public static final String ACTION_WIDGET_DATA = "ActionReceiverData";
    public static final String ACTION_WIDGET_HOTSPOT = "ActionReceiverHotspot";
    public static final String ACTION_WIDGET_BLUETOOTH = "ActionReceiverBluetooth";
    public static final String ACTION_WIDGET_GPS = "ActionReceiverGPS";
    public static final String ACTION_WIDGET_SOUND = "ActionReceiverSound";
    public static final String ACTION_WIDGET_BRIGHTNESS = "ActionReceiverBrightness";
    public static final String ACTION_WIDGET_BATTERYSTATUS = "ActionReceiverBatteryStatus";


    /**
     * Instance fields such as these and currentPercent hold values only within the current
     * callback; the screen-size class is cached in preferences.
     */
    private boolean flightmode_enable = false;
    private int sound_mode;
    private AudioManager audio_mngr;
    private int devicesize_flag;
    private SharedPreferences.Editor editor;
    private int currentPercent;
    private Intent serviceIntent;
    private boolean serviceRunning;
    private SharedPreferences preferences;
    /**
     * Starts at 25, the same value the brightness read falls back to when the setting is missing.
     */
    private int curBrightnessValue = 25;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Preferences cache the screen-size class across updates, because isTablet never returns 0
        // and so 0 can mark a value not yet computed.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();


        devicesize_flag = preferences.getInt("devicesize_flag", 0);
        if (devicesize_flag == 0) {
            // Runs only on the first update, or whenever the stored value is still 0; commit
            // writes synchronously before the toggles read devicesize_flag.
            devicesize_flag = isTablet(context);
            editor.putInt("devicesize_flag", devicesize_flag);
            editor.commit();
        }

        // The toggle calls below all write into this one view, and getBatteryLevel reads the
        // static field, so this assignment has to come before them.
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_wifi_options);

        toggleWifi(context, remoteViews);
        togglebluetooth(context, remoteViews);
        toggleGPS(context, remoteViews);
        toggleFlight_mode(context, remoteViews);
        toggledata(context, remoteViews);
        // togglesound picks its source from devicesize_flag, so it must run after the flag is
        // loaded above.
        togglesound(context, remoteViews);
        togglebrightness(context, remoteViews);
        getBatteryLevel(context);

        Intent intent_ariplane = new Intent(context, AirplaneModeReceiver.class);
        intent_ariplane.setAction(ACTION_WIDGET_AIRPLANE);
        // All click intents use request code 0, but each has a distinct action, so the system
        // keeps them as separate PendingIntents instead of one replacing another.
        PendingIntent pendingIntent_aireplane = PendingIntent.getBroadcast(context, 0, intent_ariplane, 0);
        remoteViews.setOnClickPendingIntent(R.id.imgbtnFlightmode, pendingIntent_aireplane);

        Intent intent_wifi = new Intent(context, AirplaneModeReceiver.class);
        intent_wifi.setAction(ACTION_WIDGET_WIFI);
        PendingIntent pendingIntent_wifi = PendingIntent.getBroadcast(context, 0, intent_wifi, 0);
        remoteViews.setOnClickPendingIntent(R.id.imgbtnwifi, pendingIntent_wifi);

        Intent intent_bluetooth = new Intent(context, AirplaneModeReceiver.class);
        intent_bluetooth.setAction(ACTION_WIDGET_BLUETOOTH);
        PendingIntent pendingIntent_bluetooth = PendingIntent.getBroadcast(context, 0, intent_bluetooth, 0);
        remoteViews.setOnClickPendingIntent(R.id.imgbtnbluetooth, pendingIntent_bluetooth);

        Intent intent_data = new Intent(context, AirplaneModeReceiver.class);
        intent_data.setAction(ACTION_WIDGET_DATA);
        PendingIntent pendingIntent_data = PendingIntent.getBroadcast(context, 0, intent_data, 0);
        remoteViews.setOnClickPendingIntent(R.id.imgbtnData, pendingIntent_data);

        Intent intent_gps = new Intent(context, AirplaneModeReceiver.class);
        intent_gps.setAction(ACTION_WIDGET_GPS);
        PendingIntent pendingIntent_gps = PendingIntent.getBroadcast(context, 0, intent_gps, 0);
        remoteViews.setOnClickPendingIntent(R.id.imgbtngps, pendingIntent_gps);


        Intent intent_sound = new Intent(context, AirplaneModeReceiver.class);
        intent_sound.setAction(ACTION_WIDGET_SOUND);
        PendingIntent pendingIntent_sound = PendingIntent.getBroadcast(context, 0, intent_sound, 0);
        remoteViews.setOnClickPendingIntent(R.id.imgbtnSound, pendingIntent_sound);

        Intent intent_brightness = new Intent(context, AirplaneModeReceiver.class);
        intent_brightness.setAction(ACTION_WIDGET_BRIGHTNESS);
        PendingIntent pendingIntent_brightness = PendingIntent.getBroadcast(context, 0, intent_brightness, 0);
        remoteViews.setOnClickPendingIntent(R.id.imgbtnbrightness, pendingIntent_brightness);

        Intent intent_batt = new Intent(context, AirplaneModeReceiver.class);
        intent_batt.setAction(ACTION_WIDGET_BATTERYSTATUS);
        PendingIntent pendingIntent_batt = PendingIntent.getBroadcast(context, 0, intent_batt, 0);
        remoteViews.setOnClickPendingIntent(R.id.txtbattery_text, pendingIntent_batt);


        // Pushes the full view, icons, battery fields and click bindings, to every widget id
        // passed in.
        appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);


    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // A fresh view is built on every broadcast. Only the battery fields are set on it before
        // it is applied over all instances.
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_wifi_options);

        String action = intent.getAction();

        // Other actions set nothing on the fresh view, so the partial update below leaves the
        // widget unchanged for them.
        if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);

            // Both extras must be present before dividing by scale; with a level of 0 nothing is
            // drawn and the previous display stays.
            if (level != -1 && scale != -1) {
                if (!(level == 0 || level == 0)) {
                    // Worked example: level 50 and scale 100 give 50 percent; a scale of 200 with
                    // level 100 also gives 50.
                    currentPercent = (level * 100) / scale;

                    remoteViews.setTextViewText(R.id.txtbattery_text, currentPercent + "%");


                    // Scales the percentage to a bar up to 97 pixels wide, so 50 percent gives
                    // 4850 / 100 = 48 with integer division.
                    int draw_width = (currentPercent * 97) / 100;

                    // Math.max keeps the width at least 1, because Bitmap.createBitmap rejects a
                    // width of 0, which a percentage of 1 would yield (97 / 100 = 0).
                    Bitmap bitmap = Bitmap.createBitmap(Math.max(1, draw_width), 60, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(context.getResources().getColor(R.color.widgetcolor));
                    remoteViews.setImageViewBitmap(R.id.imgfill, bitmap);

                    if (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL) {
                        remoteViews.setViewVisibility(R.id.imgcharge_zigzag, View.VISIBLE);
                    } else {
                        remoteViews.setViewVisibility(R.id.imgcharge_zigzag, View.INVISIBLE);

                    }

                }
            }


        }


        ComponentName theWidget = new ComponentName(context, MainWidget.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // partiallyUpdateAppWidget merges only the fields set here into each instance, keeping the
        // icons and click bindings from the last onUpdate.
        manager.partiallyUpdateAppWidget(manager.getAppWidgetIds(theWidget), remoteViews);

        // The base class then dispatches widget actions such as update, enable and disable to
        // onUpdate, onEnabled and onDisabled, after the battery repaint above.
        super.onReceive(context, intent);
    }


    // registers this provider for battery change broadcasts
    @Override
    public void onEnabled(Context context) {
        Log.d(TAG, "Registering BatteryLine broadcast receiver...");
        // The provider object itself becomes the live receiver, so battery broadcasts reach
        // onReceive for as long as the registration stands.
        registeredReceiver = this;

        // Registration goes through the application context, because the context given to a
        // manifest receiver does not allow registering receivers.
        context.getApplicationContext().registerReceiver(registeredReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    // unregisters the battery change receiver
    @Override
    public void onDisabled(Context context) {
        Log.d(TAG, "Cleaning up Battery Line...");

        if (registeredReceiver != null) {
            try {
                context.getApplicationContext().unregisterReceiver(registeredReceiver);
            } catch (Exception e) {
                // It's possible we never registered a receiver, that's not a big deal
                Log.d(TAG, "Unable to deregister broadcast receiver: " + e);
            } finally {
                // Cleared even when unregistering fails, so a later disable does not try again
                // with the same object.
                registeredReceiver = null;
            }
        }
    }


    public void getBatteryLevel(Context context) {
        // With a null receiver, registerReceiver only returns the last sticky battery intent and
        // registers nothing, giving the current state at once.
        Intent batteryGet = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        int level = batteryGet.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryGet.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        int status = batteryGet.getIntExtra(BatteryManager.EXTRA_STATUS, 0);

        Log.e(" main widget level", level + "");
        Log.e(" main widget scale", scale + "");


        if (level != -1 && scale != -1) {
            if (!(level == 0 || level == 0)) {
                // Same calculation and drawing as in onReceive, but applied to the shared view
                // that onUpdate then pushes in full.
                currentPercent = (level * 100) / scale;

                remoteViews.setTextViewText(R.id.txtbattery_text, currentPercent + "%");


                int draw_width = (currentPercent * 97) / 100;

                Bitmap bitmap = Bitmap.createBitmap(Math.max(1, draw_width), 60, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(context.getResources().getColor(R.color.widgetcolor));
                remoteViews.setImageViewBitmap(R.id.imgfill, bitmap);

                // Charging or full shows the charging mark, and any other status hides it.
                if (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL) {
                    remoteViews.setViewVisibility(R.id.imgcharge_zigzag, View.VISIBLE);
                } else {
                    remoteViews.setViewVisibility(R.id.imgcharge_zigzag, View.INVISIBLE);

                }

            }
        }


    }


    private void togglebrightness(Context context, RemoteViews rviews) {

        try {
            // Reads the stored brightness level, usually in the range 0 to 255; a missing setting
            // drops to the fallback of 25, which shows the lowest icon.
            curBrightnessValue = android.provider.Settings.System.getInt(context.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS);
            Log.e("curBrightnessValue", "" + curBrightnessValue);

        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            Log.e("SettingNotFoundException", e.toString());
            curBrightnessValue = 25;
        }


        // A value of 0, or anything above 255, leaves the icon from the layout untouched because
        // no branch sets one.
        if (!(curBrightnessValue == 0)) {

            // Levels up to 25 select icon 1, up to 63 icon 2, up to 127 icon 3, up to 191 icon 4,
            // and the top icon covers values up to 255.
            if (curBrightnessValue <= 25) {
                rviews.setImageViewResource(R.id.imgbtnbrightness, R.drawable.brightness_1_36);

            } else if (curBrightnessValue <= 63) {
                rviews.setImageViewResource(R.id.imgbtnbrightness, R.drawable.brightness_2_36);
            } else if (curBrightnessValue <= 127) {
                rviews.setImageViewResource(R.id.imgbtnbrightness, R.drawable.brightness_3_36);

            } else if (curBrightnessValue <= 191) {

                rviews.setImageViewResource(R.id.imgbtnbrightness, R.drawable.brightness_4_36);
            } else if (curBrightnessValue <= 255) {

                rviews.setImageViewResource(R.id.imgbtnbrightness, R.drawable.brightness_5_36);
            }
        }
    }

    private void togglesound(Context context, RemoteViews rviews) {


        audio_mngr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);



        // Large and extra-large screens, flag 3 or 4, show the music stream volume; smaller ones
        // show the ringer mode.
        if (devicesize_flag >= 3) {
            sound_mode = audio_mngr.getStreamVolume(AudioManager.STREAM_MUSIC);

            // Volume traced through the branches: 0 gives silent, 1 to 2 sound_1, 3 to 6 the else
            // branch with sound_2, and 7 or more sound_3.
            if (sound_mode <= 0) {
                // Quiet.
                rviews.setImageViewResource(R.id.imgbtnSound, R.drawable.silent_32);


            } else if (sound_mode <= 2) {
                // Some.
                rviews.setImageViewResource(R.id.imgbtnSound, R.drawable.sound_1_32);
            } else if (sound_mode > 4 && sound_mode >= 7) {
                // Most.

                if (sound_mode >= 7) {
                    rviews.setImageViewResource(R.id.imgbtnSound, R.drawable.sound_3_32);
                }
            } else {
                // More.

                rviews.setImageViewResource(R.id.imgbtnSound, R.drawable.sound_2_32);
            }
        } else {

            // Ringer modes map to one icon each: silent, vibrate, or normal with the loudest icon.
            sound_mode = audio_mngr.getRingerMode();
            if (sound_mode == AudioManager.RINGER_MODE_SILENT) {
                // Quiet.
                rviews.setImageViewResource(R.id.imgbtnSound, R.drawable.silent_32);


            } else if (sound_mode == AudioManager.RINGER_MODE_VIBRATE) {
                // Some.
                rviews.setImageViewResource(R.id.imgbtnSound, R.drawable.vibrate_32);
            } else if (sound_mode == AudioManager.RINGER_MODE_NORMAL) {
                // Most.
                rviews.setImageViewResource(R.id.imgbtnSound, R.drawable.sound_3_32);
            }
        }
    }

    private void toggledata(Context context, RemoteViews rviews) {

        final ConnectivityManager conman = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            // Looks the method up by name on the manager's runtime class; getDeclaredMethod finds
            // only methods declared on that exact class, so any lookup or call failure lands in
            // the catch.
            final Method getMobileDataEnabledMethod = Class.forName(conman.getClass().getName())
                    .getDeclaredMethod("getMobileDataEnabled");
            // setAccessible lets the lookup result be invoked even when the method is not public.
            getMobileDataEnabledMethod.setAccessible(true);

            final boolean mobileDataEnabled = (Boolean) getMobileDataEnabledMethod.invoke(conman);

            if (mobileDataEnabled) {
                rviews.setImageViewResource(R.id.imgbtnData, R.drawable.data_36);
            } else {
                // data_36 marks data on and data36 marks data off; the catch block below also
                // falls back to the off icon.
                rviews.setImageViewResource(R.id.imgbtnData, R.drawable.data36);
            }
            Log.e("mobileDataEnabled", "" + mobileDataEnabled);

        } catch (final Exception e) {
            // Some problem accessible private API
            rviews.setImageViewResource(R.id.imgbtnData, R.drawable.data36);
        }

    }

    private void toggleWifi(Context context, RemoteViews rviews) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        // The same convention holds for every toggle: the name with an underscore is the on icon,
        // the one without is the off icon.
        if (wifiManager.isWifiEnabled()) {
            rviews.setImageViewResource(R.id.imgbtnwifi, R.drawable.wifi_36);

        } else {
            rviews.setImageViewResource(R.id.imgbtnwifi, R.drawable.wifi36);

        }
    }

    private void togglebluetooth(Context context, RemoteViews rviews) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // A null default adapter means the device has no Bluetooth support, so it shows the off
        // icon, the same as disabled.
        if (bluetoothAdapter != null) {
            if (bluetoothAdapter.isEnabled()) {
                rviews.setImageViewResource(R.id.imgbtnbluetooth, R.drawable.bluetooh_36);

            } else {
                rviews.setImageViewResource(R.id.imgbtnbluetooth, R.drawable.bluetooh36);

            }
        } else {
            rviews.setImageViewResource(R.id.imgbtnbluetooth, R.drawable.bluetooh36);

        }
    }

    private void toggleFlight_mode(Context context, RemoteViews rviews) {

        try {
            // Before API 17 airplane mode is read from Settings.System, from then on from
            // Settings.Global; a default of 0 makes an unset value read as off.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                flightmode_enable = Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;


            } else {

                flightmode_enable = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1;

            }

            if (flightmode_enable) {
                rviews.setImageViewResource(R.id.imgbtnFlightmode, R.drawable.flight_36);
            } else {
                rviews.setImageViewResource(R.id.imgbtnFlightmode, R.drawable.flight36);

            }
            Log.e("flightmode_enable", "" + flightmode_enable);
        } catch (final Exception e) {
            // Any failure while reading the setting shows the off icon.
            rviews.setImageViewResource(R.id.imgbtnFlightmode, R.drawable.flight36);
        }
    }

    private boolean gps_enabled = false;

    private void toggleGPS(Context context, RemoteViews rviews) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Reflects only whether the GPS provider is enabled in settings, not whether a fix is
        // active.
        gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        Log.e("on activity result", "" + gps_enabled);
        if (gps_enabled) {
            rviews.setImageViewResource(R.id.imgbtngps, R.drawable.gps_36);
        } else {
            rviews.setImageViewResource(R.id.imgbtngps, R.drawable.gps36);

        }
    }

    // Returns the screen size class: 4 xlarge, 3 large, 2 normal, 1 small, 2 otherwise
    public int isTablet(Context context) {
        Log.e("screenLayout", "" + context.getResources().getConfiguration().screenLayout);
        Log.e("SCREENLAYOUT_SIZE_MASK", "" + Configuration.SCREENLAYOUT_SIZE_MASK);
        // The mask isolates the screen-size bits of screenLayout, so at most one of these four
        // comparisons can be true.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        Log.e("xlarge", "" + xlarge);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        Log.e("large", "" + large);
        boolean nrml = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL);
        Log.e("nrml", "" + nrml);
        boolean small = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL);
        Log.e("small", "" + small);

        if (xlarge) {
            return 4;
        }
        if (large) {
            return 3;
        }
        if (nrml) {
            return 2;
        }

        if (small) {
            return 1;
        }

        // Reached when the size bits match none of the four known sizes, so such devices are
        // treated like a normal screen and use the ringer icons.
        return 2;
    }
}
