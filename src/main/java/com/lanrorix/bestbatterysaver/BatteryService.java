/*
 * A service that follows battery broadcasts, keeps the latest charge percent, and keeps an ongoing
 * notification showing that percent with the selected mode's name and on/off state. The receiver
 * re-reads preferences on each broadcast. It can beep and open MainActivity when the status
 * changes from not charging to charging. Bound clients get the IBattery binder, which returns the
 * last percent and can cancel the notification. plug_flag and back_flag are static, so their
 * values outlast a service instance within the process. When the task is removed, an alarm
 * restarts the service one second later.
 */
package com.lanrorix.bestbatterysaver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.IBinder;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

public class BatteryService extends Service {


    private NotificationManager mManager;

    /**
     * The single notification id used by notify, by cancel in the receiver and by
     * removeServiceNotification, so each update replaces the previous notification.
     */
    private int APP_ID = 10000;

    public static boolean plug_flag = false;
    public static boolean back_flag = false;
    public static boolean isRunning = false;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private int modeprefdata;
    private String modeprefstr;
    private boolean modebooleanflag,startbooleanflag,flag_sound;
    private String modebooleanflagstr;
    /**
     * Stays 0 until the first battery broadcast arrives, so getPercent returns 0 before then.
     */
    private int currentPercent = 0;
    private MediaPlayer mMediaPlayer_click;

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();
        modeprefdata = preferences.getInt("mode", 1);
        modebooleanflag = preferences.getBoolean("modeflag", false);
        startbooleanflag = preferences.getBoolean("startflag", false);
        Log.d("BATTERY_STAT", "battery service onCreate");
        isRunning = true;
        mManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver runs right away with the
        // current battery state rather than waiting for the next change; onDestroy unregisters it.
        registerReceiver(mBat_service_Receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBat_service_Receiver != null) unregisterReceiver(mBat_service_Receiver);
        isRunning = false;
        // Cancelling here keeps an ongoing, non-clearable notification from staying visible after
        // the service stops.
        removeServiceNotification();
    }


    @Override
    public IBinder onBind(Intent arg0) {
        return binder;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        back_flag = false;
        // A one-shot PendingIntent with request code 1 starts this same service class. The
        // ELAPSED_REALTIME alarm fires 1000 ms from now, so the service comes back after its task
        // is swiped away; back_flag is cleared first.
        Intent restartServiceIntent = new Intent(getApplicationContext(), this.getClass());
        restartServiceIntent.setPackage(getPackageName());
        PendingIntent restartServicePendingIntent = PendingIntent.getService(getApplicationContext(), 1, restartServiceIntent, PendingIntent.FLAG_ONE_SHOT);

        AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);

        alarmService.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000, restartServicePendingIntent);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();
        modeprefdata = preferences.getInt("mode", 1);
        modebooleanflag = preferences.getBoolean("modeflag", false);
        Log.d("BATTERY_STAT", "battery service onCreate");
    }

    /**
     * Both binder calls run in this service: getPercent returns the value stored by the last
     * broadcast, and stopNotification cancels APP_ID until the next broadcast posts it again.
     */
    private final IBattery.Stub binder = new IBattery.Stub() {
        @Override
        public int getPercent() {
            return getPercentBatt();
        }

        @Override
        public void stopNotification() {
            removeServiceNotification();
        }
    };

    private int getPercentBatt() {
        return currentPercent;
    }


    public void removeServiceNotification() {
        mManager.cancel(APP_ID);
    }

    private BroadcastReceiver mBat_service_Receiver = new BroadcastReceiver() {

        private boolean start_App_on_Chargingflag, connecting_plug;
        private boolean battery_Status_Notificationflag;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras default to level 0 and scale 100, which gives 0 percent.
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            PendingIntent contentIntent;

            Log.d("BATTERY_STAT", intent.getClass().getName());

            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
            Log.e("status", "" + status);
            int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            Log.e("plugged", "" + plugged);

            // Preferences are read on every broadcast, so settings changed elsewhere apply on the
            // next battery change without restarting the service.
            flag_sound = preferences.getBoolean("sound", true);

            startbooleanflag = preferences.getBoolean("startflag", false);
            start_App_on_Chargingflag = preferences.getBoolean("Start_App_on_Charging", true);
            connecting_plug = preferences.getBoolean("connecting_plug", false);
            battery_Status_Notificationflag = preferences.getBoolean("Battery_Status_Notification", true);

            Log.e("start_App_on_Chargingflag", "" + start_App_on_Chargingflag);
            Log.e("startbooleanflag", "" + startbooleanflag);
            Log.e("connecting_plug", "" + connecting_plug);
            Log.e("flag_sound", "" + flag_sound);
            Log.e("battery_Status_Notificationflag", "" + battery_Status_Notificationflag);

            // A non-charging status sets plug_flag, and back_flag on the second path. The next
            // charging or full status clears both and, if armed, beeps and opens MainActivity. So
            // the launch happens on the change from unplugged to charging, not on every charging
            // broadcast.
            if (start_App_on_Chargingflag) {
                if (startbooleanflag) {
                    if (plug_flag) {
                        if (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL) {
                            Log.e("call if plug_flag", "" + plug_flag);
                            plug_flag = false;
                            back_flag = false;
                            // When connecting_plug is true, the beep and the launch are skipped on
                            // this path, but both flags are still cleared.
                            if (!connecting_plug) {
                                beep__sound(context);
                                Intent mainactivity = new Intent(context, MainActivity.class);
                                mainactivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(mainactivity);
                            }
                        } else {
                            Log.e("call else plug_flag", "" + plug_flag);
                            plug_flag = true;
                        }

                    } else {
                        if (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL) {
                            Log.e("if plug_flag", "" + plug_flag);
                            // back_flag is set only by a non-charging status on this path, so a
                            // launch here needs a non-charging broadcast followed by a charging or
                            // full one.
                            if (back_flag) {
                                beep__sound(context);
                                Intent mainactivity = new Intent(context, MainActivity.class);
                                mainactivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(mainactivity);
                                back_flag = false;
                            }
                            plug_flag = false;
                        } else {
                            Log.e("else plug_flag", "" + plug_flag);
                            plug_flag = true;
                            back_flag = true;
                        }
                    }
                } else {
                    // The first broadcast seen while startflag is unset only records it, so
                    // charging at that moment never launches the app; detection starts with the
                    // next broadcast.
                    editor.putBoolean("startflag", true);
                    editor.commit();
                }
            }

            modeprefdata = preferences.getInt("mode", 1);
            modebooleanflag = preferences.getBoolean("modeflag", false);

            if (modebooleanflag)
                modebooleanflagstr = "On";
            else
                modebooleanflagstr = "Off";

            // Modes 1 to 3 map to their labels. Any other value leaves modeprefstr as it was,
            // which is null until a match occurs, and concatenation then prints "null".
            if (modeprefdata == 1) {
                modeprefstr = context.getResources().getString(R.string.Super_Power_Saving_Mode);
            } else if (modeprefdata == 2) {
                modeprefstr = context.getResources().getString(R.string.Sleep_Mode);
            } else if (modeprefdata == 3) {
                modeprefstr = context.getResources().getString(R.string.Advanced_Customized_Mode);
            }

            // Integer math truncates: level 150 with scale 200 gives 75, and level 45 with scale
            // 100 gives 45.
            currentPercent = level * 100 / scale;
            if (battery_Status_Notificationflag) {
                Intent resultIntent = new Intent(context, MainActivity.class);
                resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                contentIntent = PendingIntent.getActivity(context,
                        0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                // The small icon is chosen from the raw level, not from currentPercent, so the two
                // match only when the scale is 100.
                NotificationCompat.Builder notification = new NotificationCompat.Builder(context).setSmallIcon(getResourceImage(context, level))
                        .setContentIntent(contentIntent)
                        .setContentTitle(context.getResources().getString(R.string.battery_status) + " " + String.valueOf(currentPercent) + "%").setContentText(" " + modeprefstr + ": " + modebooleanflagstr)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.icon_notify2))
                        .setOngoing(true);

                Notification built = notification.build();
                // FLAG_NO_CLEAR together with setOngoing keeps the notification from being
                // dismissed by the user; it is removed only through cancel(APP_ID).
                built.flags |= Notification.FLAG_NO_CLEAR;
                mManager.notify(APP_ID, built);
            } else {
                // Turning the preference off removes the notification on the next battery
                // broadcast.
                mManager.cancel(APP_ID);
            }

        }
    };

    /**
     * Looks up a drawable named "b_" plus the level, for example "b_57" for level 57.
     * getIdentifier returns 0 rather than throwing when no such resource exists, so icon2 is used
     * only if the lookup itself throws.
     */
    public static int getResourceImage(Context context, int level) {
        try {
            return context.getResources().getIdentifier(
                    "b_" + level,
                    "drawable",
                    context.getPackageName()
            );
        } catch (Exception e) {
            return R.drawable.icon2;
        }
    }
    /**
     * Checks the sound preference again. Each beep creates its own MediaPlayer, which releases
     * itself and clears the field when playback completes.
     */
    private void beep__sound(Context context) {
        flag_sound = preferences.getBoolean("sound", true);
        if (flag_sound) {
            Log.e("sound", "sound");
            mMediaPlayer_click = MediaPlayer.create(context, R.raw.sound);
            mMediaPlayer_click.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer_click.start();

            mMediaPlayer_click.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                    mMediaPlayer_click = null;
                }
            });
        }

    }
}
