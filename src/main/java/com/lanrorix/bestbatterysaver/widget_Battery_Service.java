/*
 * Keeps the battery widget current: on start it reads saved preferences and registers a receiver
 * for battery-changed broadcasts, and each broadcast updates the percent, charging status and
 * plug_flag, then rebuilds the widget views and pushes them through WidgetBatteryProvider. The
 * static isRunning is set true in onStart and false in onDestroy. The receiver's currentPercent
 * and status feed both the drawing method and the binder's getPercent.
 */
package com.lanrorix.bestbatterysaver;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.BatteryManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

public class widget_Battery_Service extends Service {

    private int APP_ID = 10000;
    private int currentPercent = 0;
    private int status = 0;

    /**
     * plug_flag is static, so its value outlives any one service instance.
     */
    public static boolean isRunning = false, plug_flag;
    private boolean modebooleanflag, startbooleanflag;
    private String modebooleanflagstr, modeprefstr;
    private int modeprefdata;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Missing extras default to level 0 and scale 100, which yields 0 percent.
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);

            Log.d("BATTERY_STAT", intent.getClass().getName());
            // Kept in a field so the drawing method can decide whether to show the charging icon.
            status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
            Log.e("status",status + "");
            Log.e("level",level + "");
            Log.e("scale",scale + "");


            startbooleanflag = preferences.getBoolean("startflag",false);
            Log.e("startbooleanflag",startbooleanflag + "");

            // plug_flag changes only while the startflag preference is true; both inner branches
            // give the same result whatever its prior value: false while charging or full, true
            // for any other status.
            if (startbooleanflag){
                if (plug_flag){
                    if (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL){
                        Log.e("call if plug_flag",plug_flag + "");
                        plug_flag = false;
                    }else {
                        Log.e("call else plug_flag",plug_flag + "");
                        plug_flag = true;
                    }
                }else {
                    if (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL){
                        Log.e("if plug_flag",plug_flag + "");
                        plug_flag = false;
                    }else {
                        Log.e("else plug_flag",plug_flag + "");
                        plug_flag = true;
                    }
                }
            }

            // Integer math truncates: level 37 with scale 50 gives 3700 / 50 = 74; level 45 with
            // scale 100 gives 45.
            currentPercent = level * 100 / scale;
            updateWidgetPictureAndButtonListener(context);
        }
    };

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Pairs with the registration done in onStart.
        if(null != mBatInfoReceiver)
            unregisterReceiver(mBatInfoReceiver);
        isRunning = false;
    }

    private final IBattery.Stub binder = new IBattery.Stub() {
        public void stopNotification() throws RemoteException {
            removeServiceNotification();
        }

        public int getPercent() throws RemoteException {
            return getPercentBatt();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Runs on each start request; because ACTION_BATTERY_CHANGED is sticky, registering delivers
     * the current battery state at once, so the widget is redrawn without waiting for a change.
     */
    public void onStart(Intent intent, int startId) {

        super.onStart(intent, startId);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();
        modeprefdata = preferences.getInt("mode",1);
        modebooleanflag = preferences.getBoolean("modeflag",false);
        startbooleanflag = preferences.getBoolean("startflag",false);

        Log.d("BATTERY_STAT", "battery service onCreate");
        isRunning = true;
        registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public void removeServiceNotification() {
    }

    private int getPercentBatt() {
        return currentPercent;
    }

    private void updateWidgetPictureAndButtonListener(Context context) {
        RemoteViews remoteViews;

        remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.widget_battery_layout);


        remoteViews.setTextViewText(R.id.txtbattery_text, currentPercent + "%");

        // Maps 0 to 100 percent onto a bar up to 97 pixels wide, e.g. 50 percent gives 4850 / 100
        // = 48 pixels.
        int img_widht = (currentPercent*97)/100;
        Log.e("img_widht",img_widht + "");

        // A bitmap needs a width of at least one pixel
        Bitmap img = Bitmap.createBitmap(Math.max(img_widht, 1), 60, Bitmap.Config.ARGB_8888);
        img.eraseColor(getResources().getColor(R.color.widgetcolor));
        remoteViews.setImageViewBitmap(R.id.imgfill, img);

        if (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL){
            remoteViews.setViewVisibility(R.id.imgcharge_zigzag,View.VISIBLE);
        }else {
            remoteViews.setViewVisibility(R.id.imgcharge_zigzag,View.INVISIBLE);
        }

        // Set again because the pushed views replace the earlier set entirely, which would
        // otherwise drop the tap-to-open action.
        remoteViews.setOnClickPendingIntent(R.id.txtbattery_text,
                WidgetBatteryProvider.buildButtonPendingIntent_activity(context));
        WidgetBatteryProvider.pushWidgetUpdate(context.getApplicationContext(), remoteViews);
    }


}
