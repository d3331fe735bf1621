/*
 * Checks BatteryService, the boot receiver and the two home screen widgets under Robolectric.
 * Battery changes are sent through the battery helper, and idle() runs posted work before anything
 * is inspected. The notification manager, started intents, media player shadows and widget views
 * are then read back. Because the setup method makes full widget updates rebuild views, a widget
 * view must be fetched again after an update to see its new state.
 */
package com.lanrorix.bestbatterysaver;

import static com.lanrorix.bestbatterysaver.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.view.View;

import com.lanrorix.bestbatterysaver.widget.MainWidget;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The HostAppWidgetManager shadow makes an update addressed to a provider reach each widget placed
 * for it, and applies partial updates over the views already shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostAppWidgetManager.class)
public class ServiceWidgetTest {

    private final NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    private final AppWidgetManager widgets = AppWidgetManager.getInstance(app());

    @Before
    public void freshProcess() {
        // plug_flag and back_flag are static, so they are reset here to keep one test's values out
        // of the next.
        BatteryService.plug_flag = false;
        BatteryService.back_flag = false;
        // As on a device, a full widget update replaces the views the widget had.
        shadowOf(widgets).setAlwaysRecreateViewsDuringUpdate(true);
    }

    @Test
    public void serviceShowsStatusNotificationAndBinderPercent() throws Exception {
        // Sleep mode is saved as on, and the notification text must report it.
        prefs().edit().putInt("mode", 2).putBoolean("modeflag", true).commit();
        battery(45, 50, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        ServiceController<BatteryService> service = Robolectric.buildService(BatteryService.class).create();
        idle();

        // The first notification is the ongoing status one. Its title uses the same 45 of 50 = 90%
        // level.
        Notification status = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("battery status 90%", shadowOf(status).getContentTitle());
        assertEquals(" Sleep Mode: On", shadowOf(status).getContentText());
        assertTrue((status.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        // The binder is used in-process through the AIDL stub, and getPercent returns the same 90.
        IBattery client = IBattery.Stub.asInterface(service.get().onBind(new Intent(app(), BatteryService.class)));
        assertEquals(90, client.getPercent());

        // The preference is checked on each battery change, so turning it off and sending a new
        // level removes the notification.
        prefs().edit().putBoolean("Battery_Status_Notification", false).commit();
        battery(40, 50, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void binderStopsTheNotification() throws Exception {
        battery(30, 100, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        ServiceController<BatteryService> service = Robolectric.buildService(BatteryService.class).create();
        idle();
        assertEquals(1, shadowOf(notifications).size());
        IBattery.Stub.asInterface(service.get().onBind(new Intent())).stopNotification();
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void pluggingInBeepsAndOpensMainActivity() {
        // ShadowMediaPlayer needs media info for the raw sound's resource URI before the service
        // can play it. The listener collects each player that is created.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app().getPackageName() + "/" + R.raw.sound),
                new ShadowMediaPlayer.MediaInfo(100, 0));
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        battery(50, 100, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        Robolectric.buildService(BatteryService.class).create();
        idle();
        // Creating the service sets startflag, and a repeated discharging broadcast launches
        // nothing.
        assertTrue(prefs().getBoolean("startflag", false));
        battery(50, 100, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        assertNull(shadowOf(app()).getNextStartedActivity());

        // The change from discharging to AC charging opens MainActivity and starts the most recent
        // player.
        battery(51, 100, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
        Intent opened = shadowOf(app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(shadowOf(players.get(players.size() - 1)).getState() == ShadowMediaPlayer.State.STARTED);

        // Staying on AC while the level rises opens nothing more, so only the plug-in change
        // triggers the launch.
        battery(52, 100, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void noLaunchWhileTheAppIsOpen() {
        battery(50, 100, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        // With MainActivity already open, the same plug-in sequence starts no activity.
        main();
        shadowOf(app()).clearNextStartedActivities();
        Robolectric.buildService(BatteryService.class).create();
        battery(50, 100, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        battery(51, 100, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void bootStartsBatteryService() {
        // The boot broadcast alone must start BatteryService.
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertEquals(BatteryService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void batteryWidgetShowsLevelAndOpensApp() {
        battery(45, 50, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
        // createWidget places a widget for the provider. The update broadcast then makes the
        // provider start widget_Battery_Service rather than draw the widget itself.
        int id = shadowOf(widgets).createWidget(WidgetBatteryProvider.class, R.layout.widget_battery_layout);
        new WidgetBatteryProvider().onReceive(app(), new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setComponent(new ComponentName(app(), WidgetBatteryProvider.class))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals(widget_Battery_Service.class.getName(), service.getComponent().getClassName());
        // The service is built from that exact intent and started with flags 0 and start id 1.
        Robolectric.buildService(widget_Battery_Service.class, service).create().startCommand(0, 1);
        idle();

        View widget = shadowOf(widgets).getViewFor(id);
        assertEquals("90%", text(widget, R.id.txtbattery_text));
        assertEquals(View.VISIBLE, widget.findViewById(R.id.imgcharge_zigzag).getVisibility());
        // The fill image is a bitmap whose width is 97 px scaled by the level: 97 * 90 / 100 = 87.
        assertEquals(97 * 90 / 100, fillWidth(widget));

        // The percent label's click intent opens MainActivity once idle() runs it.
        widget.findViewById(R.id.txtbattery_text).performClick();
        idle();
        assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Returns the width of the fill bitmap, which is how the widget draws the level.
     */
    private static int fillWidth(View widget) {
        return ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) widget.findViewById(R.id.imgfill))
                .getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void optionsWidgetTogglesWifiAndOpensApp() {
        WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        battery(30, 100, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        int id = shadowOf(widgets).createWidget(MainWidget.class, R.layout.widget_wifi_options);
        // createWidget draws the options widget at once, showing 30% and the Wi-Fi-off icon.
        View widget = shadowOf(widgets).getViewFor(id);
        assertEquals("30%", text(widget, R.id.txtbattery_text));
        assertEquals(R.drawable.wifi36, icon(widget.findViewById(R.id.imgbtnwifi)));

        widget.findViewById(R.id.imgbtnwifi).performClick();
        idle();
        assertTrue(wifi.isWifiEnabled());
        // The view is fetched again because full updates replace the widget's views.
        widget = shadowOf(widgets).getViewFor(id);
        assertEquals(R.drawable.wifi_36, icon(widget.findViewById(R.id.imgbtnwifi)));

        widget.findViewById(R.id.txtbattery_text).performClick();
        idle();
        assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void optionsWidgetAtOnePercentKeepsItsIconsAndButtonsOnBatteryChange() {
        WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        putSystem(Settings.System.SCREEN_BRIGHTNESS, 100);
        battery(1, 100, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        int id = shadowOf(widgets).createWidget(MainWidget.class, R.layout.widget_wifi_options);
        // onEnabled is called by hand before a charging broadcast at 1%. The widget must then
        // still show its level and icons and respond to its buttons.
        new MainWidget().onEnabled(app());
        battery(1, 100, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB);

        View widget = shadowOf(widgets).getViewFor(id);
        assertEquals("1%", text(widget, R.id.txtbattery_text));
        assertEquals(View.VISIBLE, widget.findViewById(R.id.imgcharge_zigzag).getVisibility());
        // At system brightness 100 the widget shows brightness_3_36, and one click sets 191.
        assertEquals(R.drawable.brightness_3_36, icon(widget.findViewById(R.id.imgbtnbrightness)));

        widget.findViewById(R.id.imgbtnbrightness).performClick();
        idle();
        assertEquals(191, system(Settings.System.SCREEN_BRIGHTNESS));
        widget.findViewById(R.id.imgbtnwifi).performClick();
        idle();
        assertTrue(wifi.isWifiEnabled());
    }

    @Test
    public void systemChangeRedrawsOptionsWidget() {
        battery(30, 100, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        int id = shadowOf(widgets).createWidget(MainWidget.class, R.layout.widget_wifi_options);
        ((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        // A Wi-Fi state broadcast on its own must redraw the widget with the on icon.
        app().sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        idle();
        assertEquals(R.drawable.wifi_36, icon(shadowOf(widgets).getViewFor(id).findViewById(R.id.imgbtnwifi)));
    }
}
