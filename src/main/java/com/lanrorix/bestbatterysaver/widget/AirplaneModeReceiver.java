package com.lanrorix.bestbatterysaver.widget;

import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.lanrorix.bestbatterysaver.MainActivity;
import com.lanrorix.bestbatterysaver.R;
import com.lanrorix.bestbatterysaver.wifihotspotutils.WifiApManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Keeps the options widget in step with device state. System broadcasts for Wi-Fi, Bluetooth,
 * location, airplane mode and battery only redraw icons. The "ActionReceiver…" actions change a
 * setting or open a screen, then redraw. Every call ends by pushing the views to MainWidget.
 */
public class AirplaneModeReceiver extends BroadcastReceiver {

    private static final String TAG = "AirplaneModeReceiver";
    private AudioManager audio_mngr;
    private float brightness;
    private SharedPreferences preferences;
    private int devicesize_flag;
    private int sound_mode;
    private boolean isEnabled = false;
    private boolean gps_enabled = false;
    private boolean flightmode_enable = false;
    private int currentPercent;
    private RemoteViews views;
    private Context context;
    private WifiApManager wifiApManager;


    @Override
    public void onReceive(Context context, Intent intent) {
        // A new RemoteViews is built for each broadcast. partiallyUpdateAppWidget applies it over
        // what the widget shows, so only views set during this call change.
        views = new RemoteViews(context.getPackageName(), R.layout.widget_wifi_options);
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Values below 3, including the default 0, make the sound methods use the ringer mode
        // instead of media volume.
        devicesize_flag = preferences.getInt("devicesize_flag", 0);


        // getAction() must be non-null. Actions are matched by exact string.
        if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {

            toggleWifi_state_changes();


        } else if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {

            togglebluetooth_state_changes();


        } else if (intent.getAction().equals(LocationManager.PROVIDERS_CHANGED_ACTION)) {

            toggleGPS_status_changes();


        } else if (intent.getAction().equals(Intent.ACTION_AIRPLANE_MODE_CHANGED)) {

            toggleFlight_mode_status_chages(context);

        } else if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {

            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
            Log.e(" option widget level", "" + level);
            Log.e(" option widget scale", "" + scale);
            // Both calls write the same views, and RemoteViews applies actions in order. The
            // values from this intent's extras therefore win over the sticky reading.
            getBatteryLevel(context);
            toggleBatteryStatus_Changes(context, level, scale, status);


        } else {

            // Every action outside the five system ones lands here, widget button actions
            // included. Data, sound, brightness and battery icons are therefore refreshed on each
            // tap.
            toggledata_status_changes();
            togglesound_state_change();
            togglebrightness_status_changes(context);
            getBatteryLevel(context);
        }


        // This chain runs after the one above on the same views. A toggle sets its icon later, so
        // that icon replaces the refreshed one.
        if (intent.getAction().equals("ActionReceiverAirplane")) {

            System.out.println("Aiplane");
            toggleFlight_mode(context);

        } else if (intent.getAction().equals("ActionReceiverBluetooth")) {

            System.out.println("bluetooth");

            toggleBluetooth();

        } else if (intent.getAction().equals("ActionReceiverData")) {
            System.out.println("data");

            toggleDataConnection();

        } else if (intent.getAction().equals("ActionReceiverHotspot")) {

            // No hotspot change is made; only the log line runs.
            System.out.println("hotspot");


        } else if (intent.getAction().equals("ActionReceiverWifi")) {
            System.out.println("wifi");

            toggleWifi();

        } else if (intent.getAction().equals("ActionReceiverGPS")) {
            System.out.println("GPS");

            toggleGPS(context);

        } else if (intent.getAction().equals("ActionReceiverSound")) {
            System.out.println("Sound");

            togglesound(context);

        } else if (intent.getAction().equals("ActionReceiverBrightness")) {
            System.out.println("BRIGHTNESS");

            togglebrightness(context);

        } else if (intent.getAction().equals("ActionReceiverBatteryStatus")) {
            System.out.println("BATTERYSTATUS");

            toggleBatteryStatus(context);

        }


        //update them on the appwidget
        AppWidgetManager man = AppWidgetManager.getInstance(context);
        // Pushes to every MainWidget instance at once.
        man.partiallyUpdateAppWidget(man.getAppWidgetIds(new ComponentName(context, MainWidget.class)), views);
    }


    public void getBatteryLevel(Context context) {
        // Registering a null receiver for the sticky battery broadcast returns the latest battery
        // intent without keeping a registration.
        Intent batteryIntent = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
        Log.e(" getBatteryLevel widget level", "" + level);
        Log.e(" getBatteryLevel widget scale", "" + scale);

        // Ignore missing or empty readings.
        if (level == -1 || scale == -1 || level == 0 && level == 0) {

        } else {

            // Integer division truncates: level 45 of scale 50 gives 90, and level 1 of scale 3
            // gives 33.
            currentPercent = ((level * 100) / scale);

            views.setTextViewText(R.id.txtbattery_text, currentPercent + "%");

            // The fill bar is at most 97 px wide, scaled by percent: 90% gives 97*90/100 = 87 px.
            // Math.max keeps the width at least 1, because a zero-width bitmap cannot be created.
            Bitmap bitmap1 = Bitmap.createBitmap(Math.max(1, (97 * currentPercent) / 100), 60, Bitmap.Config.ARGB_8888);
            bitmap1.eraseColor(context.getResources().getColor(R.color.widgetcolor));
            views.setImageViewBitmap(R.id.imgfill, bitmap1);

            if (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL) {

                views.setViewVisibility(R.id.imgcharge_zigzag, View.VISIBLE);

            } else {

                views.setViewVisibility(R.id.imgcharge_zigzag, View.INVISIBLE);
            }
        }

    }


    private void toggleBatteryStatus_Changes(Context context, int level, int scale, int status) {


        if (level == 0 && level == 0) {

        } else {

            // scale comes from the caller, which defaults it to 100 when the extra is absent.
            currentPercent = ((level * 100) / scale);


            views.setTextViewText(R.id.txtbattery_text, currentPercent + "%");

            Bitmap bitmap1 = Bitmap.createBitmap(Math.max(1, (97 * currentPercent) / 100), 60, Bitmap.Config.ARGB_8888);
            bitmap1.eraseColor(context.getResources().getColor(R.color.widgetcolor));
            views.setImageViewBitmap(R.id.imgfill, bitmap1);

            if (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL) {


                // Both inner cases repeat the outer test's two statuses and show the same
                // icon.
                if (status == BatteryManager.BATTERY_STATUS_CHARGING) {


                    views.setViewVisibility(R.id.imgcharge_zigzag, View.VISIBLE);


                } else if (status == BatteryManager.BATTERY_STATUS_FULL) {


                    views.setViewVisibility(R.id.imgcharge_zigzag, View.VISIBLE);


                }

            } else {
                views.setViewVisibility(R.id.imgcharge_zigzag, View.INVISIBLE);
            }


        }




    }

    private void toggleBatteryStatus(Context context) {

        try {
            // Starting an activity from a receiver context needs FLAG_ACTIVITY_NEW_TASK. A failure
            // is only logged.
            Intent batterystatus = new Intent(context, MainActivity.class);
            batterystatus.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(batterystatus);

        } catch (Exception e) {

            Log.e("widget MainActivity", e.toString());
        }


    }


    private int curBrightnessValue = 25;

    private void togglebrightness(Context context) {


        try {

            curBrightnessValue = android.provider.Settings.System.getInt(context.getContentResolver(),
                    android.provider.Settings.System.SCREEN_BRIGHTNESS);

            Log.e("curBrightnessValue", "" + curBrightnessValue);

        } catch (android.provider.Settings.SettingNotFoundException e) {
            e.printStackTrace();
            Log.e("SettingNotFoundException", e.toString());
            // With the setting unreadable, 25 selects the first step, so the tap writes 63.
            curBrightnessValue = 25;
        }

        float brightness = 0.1f;
        // Each branch sets the icon that togglebrightness_status_changes would pick for the value
        // about to be written, so the icon agrees with the next refresh.
        if (curBrightnessValue <= 25) {
            brightness = 0.25F;
            views.setImageViewResource(R.id.imgbtnbrightness, R.drawable.brightness_2_36);
        } else if (curBrightnessValue <= 63) {
            brightness = 0.5F;
            views.setImageViewResource(R.id.imgbtnbrightness, R.drawable.brightness_3_36);
        } else if (curBrightnessValue <= 127) {
            brightness = 0.75F;
            views.setImageViewResource(R.id.imgbtnbrightness, R.drawable.brightness_4_36);
        } else if (curBrightnessValue <= 191) {
            brightness = 1F;
            views.setImageViewResource(R.id.imgbtnbrightness, R.drawable.brightness_5_36);
        } else  if (curBrightnessValue <= 255) {

            views.setImageViewResource(R.id.imgbtnbrightness, R.drawable.brightness_1_36);
            brightness = 0.1f;

        } else {

            views.setImageViewResource(R.id.imgbtnbrightness, R.drawable.brightness_1_36);
            brightness = 0.1f;
        }


        Log.e("brightness", "" + brightness);
        // Scales the chosen fraction to the 0–255 setting with truncation: 0.25→63, 0.5→127,
        // 0.75→191, 1.0→255, 0.1→25. Each written value lands on one of the thresholds above, so
        // repeated taps cycle 25→63→127→191→255→25.
        int SysBackLightValue = (int) (brightness * 255f);

        Log.e("SysBackLightValue", "" + SysBackLightValue);
        try {
            android.provider.Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, SysBackLightValue);
        } catch (SecurityException e) {
            // Without the write-settings grant the system value stays as it was.
            Log.e("SecurityException", e.toString());
        }
    }


    private void togglebrightness_status_changes(Context context) {


        try {

            curBrightnessValue = android.provider.Settings.System.getInt(context.getContentResolver(),
                    android.provider.Settings.System.SCREEN_BRIGHTNESS);

            Log.e("curBrightnessValue", "" + curBrightnessValue);

        } catch (android.provider.Settings.SettingNotFoundException e) {
            e.printStackTrace();
            Log.e("SettingNotFoundException", e.toString());
            curBrightnessValue = 25;
        }


        // A reading of 0 leaves the icon as the layout has it.
        if (curBrightnessValue == 0) {


        } else if (curBrightnessValue <= 25) {


            views.setImageViewResource(R.id.imgbtnbrightness, R.drawable.brightness_1_36);


        } else if (curBrightnessValue <= 63) {


            views.setImageViewResource(R.id.imgbtnbrightness, R.drawable.brightness_2_36);


        } else if (curBrightnessValue <= 127) {


            views.setImageViewResource(R.id.imgbtnbrightness, R.drawable.brightness_3_36);

        } else if (curBrightnessValue <= 191) {


            views.setImageViewResource(R.id.imgbtnbrightness, R.drawable.brightness_4_36);


        } else if (curBrightnessValue <= 255) {


            views.setImageViewResource(R.id.imgbtnbrightness, R.drawable.brightness_5_36);
        }

    }


    private void togglesound(Context context) {

        audio_mngr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // Steps media and notification volume to the next level: 0→2, 1–2→4, 3–6→7, and 7 or
        // above→0. The icon is the one togglesound_state_change shows for the new volume.
        if (devicesize_flag >= 3) {

            sound_mode = audio_mngr.getStreamVolume(AudioManager.STREAM_MUSIC);
            Log.e("sound_mode", "" + sound_mode);

            // This check runs first, so the final "< 7" branch only ever sees 5 or 6.
            if (sound_mode >= 7) {

                views.setImageViewResource(R.id.imgbtnSound, R.drawable.silent_32);
                audio_mngr.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                audio_mngr.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 0, 0);


            } else if (sound_mode <= 0) {


                views.setImageViewResource(R.id.imgbtnSound, R.drawable.sound_1_32);
                audio_mngr.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
                audio_mngr.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 2, 0);


            } else if (sound_mode <= 2) {


                views.setImageViewResource(R.id.imgbtnSound, R.drawable.sound_2_32);
                audio_mngr.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
                audio_mngr.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 4, 0);

            } else if (sound_mode <= 4) {

                views.setImageViewResource(R.id.imgbtnSound, R.drawable.sound_3_32);
                audio_mngr.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
                audio_mngr.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 7, 0);

            } else if (sound_mode < 7) {


                views.setImageViewResource(R.id.imgbtnSound, R.drawable.sound_3_32);
                audio_mngr.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
                audio_mngr.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 7, 0);


            }


        } else {


            // Cycles normal → silent → vibrate → normal, and the icon shows the new mode.
            sound_mode = audio_mngr.getRingerMode();

            if (sound_mode == AudioManager.RINGER_MODE_NORMAL) {


                views.setImageViewResource(R.id.imgbtnSound, R.drawable.silent_32);
                try {
                    audio_mngr.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                } catch (SecurityException e) {
                    Log.e("SecurityException", e.toString());
                }


            } else if (sound_mode == AudioManager.RINGER_MODE_SILENT) {

                views.setImageViewResource(R.id.imgbtnSound, R.drawable.vibrate_32);
                try {
                    audio_mngr.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                } catch (SecurityException e) {
                    Log.e("SecurityException", e.toString());
                }


            } else if (sound_mode == AudioManager.RINGER_MODE_VIBRATE) {

                views.setImageViewResource(R.id.imgbtnSound, R.drawable.sound_3_32);
                audio_mngr.setRingerMode(AudioManager.RINGER_MODE_NORMAL);


            }
        }


    }


    private void togglesound_state_change() {

        audio_mngr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        if (devicesize_flag >= 3) {

            sound_mode = audio_mngr.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (sound_mode <= 0) {


                views.setImageViewResource(R.id.imgbtnSound, R.drawable.silent_32);

            } else if (sound_mode <= 2) {


                views.setImageViewResource(R.id.imgbtnSound, R.drawable.sound_1_32);

            } else if (sound_mode >= 7) {


                views.setImageViewResource(R.id.imgbtnSound, R.drawable.sound_3_32);

            } else {

                views.setImageViewResource(R.id.imgbtnSound, R.drawable.sound_2_32);

            }


        } else {


            sound_mode = audio_mngr.getRingerMode();

            if (sound_mode == AudioManager.RINGER_MODE_SILENT) {

                views.setImageViewResource(R.id.imgbtnSound, R.drawable.silent_32);

            } else if (sound_mode == AudioManager.RINGER_MODE_VIBRATE) {

                views.setImageViewResource(R.id.imgbtnSound, R.drawable.vibrate_32);

            } else if (sound_mode == AudioManager.RINGER_MODE_NORMAL) {

                views.setImageViewResource(R.id.imgbtnSound, R.drawable.sound_3_32);

            }

        }


    }


    private void toggleBluetooth() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {


            // enable() and disable() only start the change. isEnabled and the icon therefore show
            // the requested state until STATE_CHANGED redraws from the real state. Without an
            // adapter nothing changes.
            if (bluetoothAdapter.isEnabled()) {
                isEnabled = false;
                bluetoothAdapter.disable();
            } else {

                bluetoothAdapter.enable();
                isEnabled = true;
            }

            if (isEnabled) {
                views.setImageViewResource(R.id.imgbtnbluetooth, R.drawable.bluetooh_36);
            } else {

                views.setImageViewResource(R.id.imgbtnbluetooth, R.drawable.bluetooh36);
            }
        }

    }


    /**
     * Redraws from the adapter's actual state. The underscored drawable means on, and a device
     * with no adapter shows off.
     */
    private void togglebluetooth_state_changes() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {


            if (bluetoothAdapter.isEnabled()) {


                views.setImageViewResource(R.id.imgbtnbluetooth, R.drawable.bluetooh_36);

            } else {

                views.setImageViewResource(R.id.imgbtnbluetooth, R.drawable.bluetooh36);
            }
        } else {
            views.setImageViewResource(R.id.imgbtnbluetooth, R.drawable.bluetooh36);
        }

    }

    private void toggleWifi_state_changes() {

        WifiManager wifiMgr = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        isEnabled = wifiMgr.isWifiEnabled();

        if (isEnabled) {
            views.setImageViewResource(R.id.imgbtnwifi, R.drawable.wifi_36);
        } else {
            views.setImageViewResource(R.id.imgbtnwifi, R.drawable.wifi36);
        }
    }

    private void toggleWifi() {

        WifiManager wifiMgr = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        isEnabled = wifiMgr.isWifiEnabled();
        // The result of setWifiEnabled is not checked. The icon assumes the request took effect
        // until WIFI_STATE_CHANGED redraws it.
        wifiMgr.setWifiEnabled(!isEnabled);
        isEnabled = !isEnabled;
        if (isEnabled) {
            views.setImageViewResource(R.id.imgbtnwifi, R.drawable.wifi_36);
        } else {
            views.setImageViewResource(R.id.imgbtnwifi, R.drawable.wifi36);
        }
    }

    private void toggleFlight_mode(Context context) {

        // From API 17 the airplane flag lives in Settings.Global, so the read follows the platform
        // version.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            flightmode_enable = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.AIRPLANE_MODE_ON, 0) == 1;
        } else {
            flightmode_enable = Settings.Global.getInt(context.getContentResolver(),
                    Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
        }

        if (flightmode_enable) {

            // Below API 17 the flag is written directly, and the AIRPLANE_MODE broadcast carries
            // the new state. The icon shows the state being switched to: flight36 for off,
            // flight_36 for on.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {

                Settings.System.putInt(context.getContentResolver(),
                        Settings.System.AIRPLANE_MODE_ON, !flightmode_enable ? 1 : 0);

                views.setImageViewResource(R.id.imgbtnFlightmode, R.drawable.flight36);

                Log.e("true state flightmode_enable", "" + flightmode_enable);

                Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
                intent.putExtra("state", !flightmode_enable);
                context.sendBroadcast(intent);
            } else {

                // Newer versions don't allow apps to change airplane mode; open the settings instead.
                try {
                    // If the airplane settings screen cannot be started, general settings is tried
                    // instead, and a second failure is dropped. The icon is left for the
                    // AIRPLANE_MODE broadcast to redraw.
                    Intent intent1 = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent1);
                } catch (Exception ex) {
                    try {
                        Intent intent1 = new Intent(Settings.ACTION_SETTINGS);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent1);
                    } catch (Exception e) {

                    }
                }

            }


        } else {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {

                Settings.System.putInt(context.getContentResolver(),
                        Settings.System.AIRPLANE_MODE_ON, !flightmode_enable ? 1 : 0);
                views.setImageViewResource(R.id.imgbtnFlightmode, R.drawable.flight_36);

                Log.e("false state flightmode_enable", "" + flightmode_enable);

                Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
                intent.putExtra("state", !flightmode_enable);
                context.sendBroadcast(intent);
            } else {

                try {
                    Intent intent1 = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent1);
                } catch (Exception ex) {
                    try {
                        Intent intent1 = new Intent(Settings.ACTION_SETTINGS);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent1);
                    } catch (Exception e) {

                    }
                }
            }


        }

    }


    private void toggleAirplaneMode() {

        isEnabled = Settings.System.getInt(context
                .getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;

        Settings.System.putInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON,
                !isEnabled ? 1 : 0);

        Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        intent.putExtra("state", !isEnabled);
        context.sendBroadcast(intent);


        // isEnabled ends holding the requested state, and that state picks the icon.
        isEnabled = !isEnabled;
        if (isEnabled) {
            views.setImageViewResource(R.id.imgbtnFlightmode, R.drawable.flight_36);
        } else {
            views.setImageViewResource(R.id.imgbtnFlightmode, R.drawable.flight36);
        }
    }


    private void toggledata_status_changes() {
        ConnectivityManager dataManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        Method dataMtd = null;
        try {
            // getMobileDataEnabled is hidden, so it is called through reflection.
            dataMtd = Class.forName(dataManager.getClass().getName()).getDeclaredMethod("getMobileDataEnabled");
            dataMtd.setAccessible(true);
            boolean mobileDataEnabled = (Boolean) dataMtd.invoke(dataManager);

            if (mobileDataEnabled) {

                views.setImageViewResource(R.id.imgbtnData, R.drawable.data_36);

            } else {
                views.setImageViewResource(R.id.imgbtnData, R.drawable.data36);

            }

            Log.e("mobileDataEnabled", "" + mobileDataEnabled);
        } catch (Exception e) {
            // Any failure in the reflective read shows the data icon as off.
            views.setImageViewResource(R.id.imgbtnData, R.drawable.data36);


        }

    }


    private void toggleDataConnection() {
        System.out.println("Set data enabled");
        // Boolean.TRUE.equals maps an unknown (null) state to off, so an unreadable state leads to
        // a request to turn data on.
        isEnabled = !Boolean.TRUE.equals(isMobileDataEnabled());
        ConnectivityManager dataManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final Class<?> conmanClass;
        try {
            System.out.println("in try method");
            conmanClass = Class.forName(dataManager.getClass().getName());
            // Reaches the service object held in ConnectivityManager's mService field and
            // calls its setMobileDataEnabled with the requested state.
            final Field iConnectivityManagerField = conmanClass.getDeclaredField("mService");
            iConnectivityManagerField.setAccessible(true);
            final Object iConnectivityManager = iConnectivityManagerField.get(dataManager);
            final Class<?> iConnectivityManagerClass = Class.forName(iConnectivityManager.getClass().getName());
            final Method setMobileDataEnabledMethod = iConnectivityManagerClass.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
            setMobileDataEnabledMethod.setAccessible(true);
            setMobileDataEnabledMethod.invoke(iConnectivityManager, isEnabled);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        // The icon shows the state read back, so a failed step above leaves it unchanged.
        if (Boolean.TRUE.equals(isMobileDataEnabled())) {
            views.setImageViewResource(R.id.imgbtnData, R.drawable.data_36);
        } else {
            views.setImageViewResource(R.id.imgbtnData, R.drawable.data36);
        }
    }

    /**
     * Returns null, not false, when the getter cannot be reached, so callers must handle three
     * values.
     */
    private Boolean isMobileDataEnabled() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            Method m = Class.forName(cm.getClass().getName()).getDeclaredMethod("getMobileDataEnabled");
            m.setAccessible(true);
            return (Boolean) m.invoke(cm);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    private void toggleFlight_mode_status_chages(Context context) {

        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {


                flightmode_enable = Settings.System.getInt(context.getContentResolver(),
                        Settings.System.AIRPLANE_MODE_ON, 0) == 1;
            } else {

                flightmode_enable = Settings.Global.getInt(context.getContentResolver(),
                        Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
            }

            if (flightmode_enable) {


                views.setImageViewResource(R.id.imgbtnFlightmode, R.drawable.flight_36);


            } else {


                views.setImageViewResource(R.id.imgbtnFlightmode, R.drawable.flight36);


            }

            Log.e("flightmode_enable", "" + flightmode_enable);
        } catch (Exception e) {
            // Any failure reading the setting shows the off icon.
            views.setImageViewResource(R.id.imgbtnFlightmode, R.drawable.flight36);

        }


    }

    private void toggleGPS_status_changes() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);

        Log.e("on activity result", "" + gps_enabled);


        if (gps_enabled) {
            views.setImageViewResource(R.id.imgbtngps, R.drawable.gps_36);
        } else {

            views.setImageViewResource(R.id.imgbtngps, R.drawable.gps36);
        }
    }

    public void toggleGPS(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);

        Log.e("setOnClickListener gps_enabled", "" + gps_enabled);

        // Both branches open the location settings screen. The provider is not switched here; the
        // icon is redrawn on PROVIDERS_CHANGED.
        if (gps_enabled) {

            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } else {


            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }


    public void turnGPSOn() {
        Intent intent = new Intent("android.location.GPS_ENABLED_CHANGE");
        intent.putExtra("enabled", true);
        context.sendBroadcast(intent);

        String provider = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

        // turnGPSOff sends the same broadcast, so it is guarded by the current provider list and
        // sent only when a change is wanted.
        if (!provider.contains("gps")) { //if gps is disabled
            final Intent poke = new Intent();
            poke.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
            poke.addCategory(Intent.CATEGORY_ALTERNATIVE);
            poke.setData(Uri.parse("3"));
            context.sendBroadcast(poke);
        }
    }


    public void turnGPSOff() {
        String provider = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

        // Mirrors turnGPSOn: the broadcast is sent only while "gps" is in the allowed list.
        if (provider.contains("gps")) {
            final Intent poke = new Intent();
            poke.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
            poke.addCategory(Intent.CATEGORY_ALTERNATIVE);
            poke.setData(Uri.parse("3"));
            context.sendBroadcast(poke);
        }
    }

}
