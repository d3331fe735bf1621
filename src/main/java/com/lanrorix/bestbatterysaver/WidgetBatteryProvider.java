/*
 * Drives a home-screen battery widget: onUpdate draws a full fill bar and links the percentage
 * text to MainActivity, and onReceive starts or stops widget_Battery_Service, which later redraws
 * the widget with live data through the static pushWidgetUpdate and
 * buildButtonPendingIntent_activity helpers. Enabling the widget starts that service and disabling
 * stops it, with serviceIntent marking whether this instance has started it.
 */
package com.lanrorix.bestbatterysaver;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

public class WidgetBatteryProvider extends AppWidgetProvider {

    private static final String ACTION_CLICK = "ACTION_CLICK";
    RemoteViews remoteViews;
    /**
     * Flipped on every broadcast this provider receives, so receipts alternate between starting
     * and stopping the service; starting false means the first broadcast starts it.
     */
    private boolean serviceRunning = false;
    private Intent serviceIntent = null;

    public WidgetBatteryProvider() {
        super();
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {

        remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.widget_battery_layout);

        // Full 112 by 60 pixel fill in the widget color; the service later replaces it with a bar
        // scaled to the battery percent.
        Bitmap img = Bitmap.createBitmap(112, 60, Bitmap.Config.ARGB_8888);
        img.eraseColor(context.getResources().getColor(R.color.widgetcolor));
        remoteViews.setImageViewBitmap(R.id.imgfill, img);
        remoteViews.setOnClickPendingIntent(R.id.txtbattery_text,
                buildButtonPendingIntent_activity(context));
        pushWidgetUpdate(context, remoteViews);
    }


    /**
     * Request code 2 with FLAG_CANCEL_CURRENT cancels any matching earlier PendingIntent and
     * issues a new one.
     */
    public static PendingIntent buildButtonPendingIntent_activity(
            Context context) {

        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, 2, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * FLAG_UPDATE_CURRENT keeps an existing matching PendingIntent for request code 0 and
     * refreshes its extras.
     */
    public static PendingIntent buildButtonPendingIntent(Context context) {

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_BATTERY_CHANGED);
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Applies the views to every widget instance of this provider, replacing what they showed
     * before.
     */
    public static void pushWidgetUpdate(Context context, RemoteViews remoteViews) {
        ComponentName myWidget = new ComponentName(context,
                WidgetBatteryProvider.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        manager.updateAppWidget(myWidget, remoteViews);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Assigned before super.onReceive dispatches to onUpdate, onEnabled or onDisabled, so
        // those callbacks see it set.
        serviceIntent = new Intent(context, widget_Battery_Service.class);
        if (serviceRunning) {
            context.stopService(serviceIntent);
        } else {
            context.startService(serviceIntent);
        }
        serviceRunning = !serviceRunning;
        super.onReceive(context, intent);
    }

    @Override
    public void onEnabled(Context context) {

        if(null == serviceIntent)
        {
            serviceIntent = new Intent(context, widget_Battery_Service.class);
            context.startService(serviceIntent);
        }
        super.onEnabled(context);
    }

    @Override
    public void onDisabled(Context context) {

        if(null != serviceIntent)
        {
            context.stopService(serviceIntent);
            serviceIntent = null;
        }
        super.onDisabled(context);
    }
}
