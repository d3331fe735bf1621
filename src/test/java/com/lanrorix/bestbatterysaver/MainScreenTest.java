/*
 * Drives MainActivity and its settings screen under Robolectric, checking what each control does
 * to the emulated device and to the shared preferences. Each test seeds battery state, system
 * settings, radios or preferences through the shared helpers before it launches the activity with
 * main(), because the screen reads that state when it starts. Clicks are made with performClick.
 * The results are read back from the audio, Wi-Fi and Bluetooth services, system settings,
 * preferences, started intents and the drawables shown. The mode button works from the saved
 * "mode" number and the "modeflag" on/off flag.
 */
package com.lanrorix.bestbatterysaver;

import static com.lanrorix.bestbatterysaver.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.widget.LinearLayout;

import com.lanrorix.bestbatterysaver.data.ConstantData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Service handles that are read after clicks, to see the device state the activity changed.
     */
    private final WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
    private final AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);

    @Test
    public void launchShowsPercentFillModeAndOptionPanel() {
        // The battery reports 45 on a scale of 50, so the screen must show 90% rather than 45%.
        battery(45, 50, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        MainActivity main = main();

        assertEquals("90%", text(main, R.id.txtbattery_text));
        // The full bar is 200 dp scaled by the display density and rounded, and the fill gets the
        // level's share of it: at density 1 that is 200 * 45 / 50 = 180 px.
        int fullBar = Math.round(200 * main.getResources().getDisplayMetrics().density);
        assertEquals(fullBar * 45 / 50, main.findViewById(R.id.llfillrect).getLayoutParams().width);
        // With no saved mode, Super Power Saving is named as the current mode and off_btn2 shows
        // that it is not on.
        assertEquals(main.getString(R.string.Super_Power_Saving_Mode), text(main, R.id.txtmode));
        assertEquals(R.drawable.off_btn2, icon(main.findViewById(R.id.imgbtnmodeon)));
        assertEquals(1, ((LinearLayout) main.findViewById(R.id.ll_optionview)).getChildCount());
    }

    @Test
    public void modeButtonAppliesSavedSleepModeThenSwitchesOff() {
        // Mode 2 is expected to apply the same values the sleep screen applies in ModeScreensTest.
        prefs().edit().putInt("mode", 2).commit();
        // The test starts from high brightness, a long timeout and Wi-Fi on, so each value the
        // profile changes shows as a difference.
        putSystem(Settings.System.SCREEN_BRIGHTNESS, 200);
        putSystem(Settings.System.SCREEN_OFF_TIMEOUT, 600000);
        wifi.setWifiEnabled(true);
        battery(60, 100, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        MainActivity main = main();

        // The first click applies the saved profile, sets modeflag, swaps the icon and starts
        // BatteryService. The second click turns the mode off again.
        main.findViewById(R.id.imgbtnmodeon).performClick();
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertEquals(25, system(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(15000, system(Settings.System.SCREEN_OFF_TIMEOUT));
        assertFalse(wifi.isWifiEnabled());
        assertTrue(prefs().getBoolean("modeflag", false));
        assertEquals(R.drawable.on_btn2, icon(main.findViewById(R.id.imgbtnmodeon)));
        assertEquals(BatteryService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());

        // Switching off clears modeflag and restores the normal ringer. Brightness and timeout are
        // not checked here.
        main.findViewById(R.id.imgbtnmodeon).performClick();
        assertFalse(prefs().getBoolean("modeflag", true));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertEquals(R.drawable.off_btn2, icon(main.findViewById(R.id.imgbtnmodeon)));
    }

    @Test
    public void modeButtonSwitchesOffASavedOnMode() {
        // Only modeflag is saved, so the button must read it at launch to show on_btn2. The ringer
        // is forced silent so that the off click's return to normal can be seen.
        prefs().edit().putBoolean("modeflag", true).commit();
        MainActivity main = main();
        assertEquals(R.drawable.on_btn2, icon(main.findViewById(R.id.imgbtnmodeon)));
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);

        main.findViewById(R.id.imgbtnmodeon).performClick();
        assertFalse(prefs().getBoolean("modeflag", true));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
    }

    @Test
    public void modeButtonAppliesSavedCustomizedMode() {
        // Mode 3 takes its profile from the adMode_data JSON, which holds vibrate, brightness as a
        // percent and standbytime as an index into the standby choices.
        prefs().edit().putInt("mode", 3)
                .putString("adMode_data", "{\"vibrate\":true,\"brightness\":50,\"standbytime\":6}").commit();
        battery(60, 100, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        MainActivity main = main();

        main.findViewById(R.id.imgbtnmodeon).performClick();
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        // The percent is scaled to the 0–255 system range with integer division: 50 * 255 / 100 =
        // 12750 / 100 = 127.
        assertEquals(127, system(Settings.System.SCREEN_BRIGHTNESS));
        // Standby index 6 must give two minutes, the same entry the standby picker test reads from
        // ConstantData.timevalues.
        assertEquals(2 * 60 * 1000, system(Settings.System.SCREEN_OFF_TIMEOUT));
    }

    @Test
    public void quickTogglesChangeTheDeviceAndTheirIcons() {
        // Each toggle starts from a known state, so a single click has a known next state.
        wifi.setWifiEnabled(false);
        putSystem(Settings.System.SCREEN_OFF_TIMEOUT, 30000);
        putSystem(Settings.System.SCREEN_BRIGHTNESS, 255);
        battery(60, 100, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        MainActivity main = main();
        assertEquals(R.drawable.wifi36, icon(main.findViewById(R.id.imgbtnwifi)));
        assertEquals(R.drawable.timeout_30s_36, icon(main.findViewById(R.id.imgbtnTimeout)));

        // Clicks go to the row layouts, not the icons, and each row both changes the device and
        // swaps its own icon.
        main.findViewById(R.id.llwifi).performClick();
        assertTrue(wifi.isWifiEnabled());
        assertEquals(R.drawable.wifi_36, icon(main.findViewById(R.id.imgbtnwifi)));

        main.findViewById(R.id.llTimeout).performClick();
        assertEquals(60000, system(Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals(R.drawable.timeout_1m_36, icon(main.findViewById(R.id.imgbtnTimeout)));

        // Sound cycles: from the default ringer, the first click gives silent and the second gives
        // vibrate.
        main.findViewById(R.id.llSound).performClick();
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        main.findViewById(R.id.llSound).performClick();
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        assertEquals(R.drawable.vibrate_32, icon(main.findViewById(R.id.imgbtnSound)));

        // From full brightness 255, one click steps down to 25 and shows brightness_1_36.
        main.findViewById(R.id.llbrightness).performClick();
        assertEquals(R.drawable.brightness_1_36, icon(main.findViewById(R.id.imgbtnbrightness)));
        assertEquals(25, system(Settings.System.SCREEN_BRIGHTNESS));
    }

    @Test
    public void bluetoothToggleAndSettingsScreens() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Bluetooth starts on and GPS enabled, so the toggle has something to switch off and the
        // GPS icon shows its on form.
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        battery(60, 100, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        MainActivity main = main();
        assertEquals(R.drawable.gps_36, icon(main.findViewById(R.id.imgbtngps)));

        main.findViewById(R.id.llbluetooth).performClick();
        assertFalse(adapter.isEnabled());
        assertEquals(R.drawable.bluetooh36, icon(main.findViewById(R.id.imgbtnbluetooth)));

        // Activities started during launch are cleared, so the next checks see only the intents
        // from these clicks.
        shadowOf(main).clearNextStartedActivities();
        // GPS and flight mode are not switched directly; their rows open the matching system
        // settings screens.
        main.findViewById(R.id.llgps).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        main.findViewById(R.id.llFlightmode).performClick();
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void settingsTicksFlipTheirPreferences() {
        MainActivity main = main();
        // open clicks the settings button and returns the started BT_Setting. The ticks default to
        // on, so each first click sets its preference to false.
        BT_Setting setting = open(main, R.id.imgbtnmodesetting, BT_Setting.class);
        assertEquals(R.drawable.tick_on, icon(setting.findViewById(R.id.imgCharging_sound)));

        setting.findViewById(R.id.llCharging_sound).performClick();
        assertFalse(prefs().getBoolean("sound", true));
        assertEquals(R.drawable.tick_off, icon(setting.findViewById(R.id.imgCharging_sound)));
        setting.findViewById(R.id.llCharging_sound).performClick();
        assertTrue(prefs().getBoolean("sound", false));

        setting.findViewById(R.id.llBattery_Status_Notification).performClick();
        assertFalse(prefs().getBoolean("Battery_Status_Notification", true));
        setting.findViewById(R.id.llStart_App_on_Charging).performClick();
        assertFalse(prefs().getBoolean("Start_App_on_Charging", true));
        assertEquals(R.drawable.tick_off, icon(setting.findViewById(R.id.imgStart_App_on_Charging)));
    }

    @Test
    public void batteryImageOpensPowerUsageSummary() {
        battery(60, 100, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        MainActivity main = main();
        // A "Not Support!" toast must be shown at launch under these conditions.
        assertTrue(ShadowToast.showedToast("Not Support!"));
        // checkActivities makes Robolectric check each started intent against the activities it
        // can resolve. With nothing registered for the power usage summary, the click starts no
        // activity.
        shadowOf(app()).checkActivities(true);
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.llbetteryimage).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());

        // Once a resolver is registered for ACTION_POWER_USAGE_SUMMARY, the same click starts that
        // intent.
        ResolveInfo summary = new ResolveInfo();
        summary.activityInfo = new ActivityInfo();
        summary.activityInfo.packageName = "com.android.settings";
        summary.activityInfo.name = "com.android.settings.PowerUsageSummary";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_POWER_USAGE_SUMMARY), summary);
        main.findViewById(R.id.llbetteryimage).performClick();
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, shadowOf(main).getNextStartedActivity().getAction());
    }

    // the device list behind the details tab
    @Test
    public void modeltestingFindsListedPhoneOnly() {
        // ConstantData fields are static and outlive an activity, so batterymAH is cleared first;
        // that way the null result comes from this launch's lookup.
        ConstantData.batterymAH = null;
        ShadowBuild.setManufacturer("Unknown");
        ShadowBuild.setModel("Unknown 1");
        main();
        assertNull(ConstantData.batterymAH);

        // A make and model that are on the list fill the capacity, music and video figures on the
        // next launch.
        ShadowBuild.setManufacturer("Google");
        ShadowBuild.setModel("Pixel 4a");
        main();
        assertEquals("3140 mAh", ConstantData.batterymAH);
        assertEquals("Up to 60 h", ConstantData.music);
        assertEquals("Up to 14 h", ConstantData.video);
    }
}
