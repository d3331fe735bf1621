/*
 * Exercises the mode screens reached from MainActivity: the mode list, the three profile screens,
 * and the brightness and standby pickers that the advanced screen opens. A setup method puts the
 * device into a bright, long-timeout state with Wi-Fi and Bluetooth on before each test, so every
 * change a profile makes shows as a difference. A screen reached for result is driven in three
 * steps. request captures the intent a row click starts, build creates the target activity from
 * it, and deliver hands that activity's result back to the caller. The result intent's flags carry
 * the outcome: 1 for OK and 0 for cancel on the profile screens, and the chosen index on the
 * standby picker.
 */
package com.lanrorix.bestbatterysaver;

import static com.lanrorix.bestbatterysaver.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.SeekBar;

import com.google.gson.Gson;
import com.lanrorix.bestbatterysaver.data.Advance_Mode_data;
import com.lanrorix.bestbatterysaver.data.ConstantData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ModeScreensTest {

    private final WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
    private final AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
    private final BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();

    @Before
    public void deviceIsAwake() {
        putSystem(Settings.System.SCREEN_BRIGHTNESS, 200);
        putSystem(Settings.System.SCREEN_OFF_TIMEOUT, 600000);
        wifi.setWifiEnabled(true);
        // Both the state and the enabled flag are set, because the tests read isEnabled after a
        // profile runs.
        shadowOf(bluetooth).setState(BluetoothAdapter.STATE_ON);
        shadowOf(bluetooth).setEnabled(true);
        battery(60, 100, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
    }

    @Test
    public void modeTabStoresModeConfirmedWithOk() {
        // The controller is kept so that main can later be paused and resumed to show the newly
        // chosen mode.
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        BT_Mode_Setting_List list = open(mainController.get(), R.id.llMode, BT_Mode_Setting_List.class);
        // With nothing saved, Super Power Saving is the ticked mode.
        assertEquals(R.drawable.tick_on, icon(list.findViewById(R.id.imgsuper_saving)));

        ShadowActivity.IntentForResult request = request(list, R.id.llsleep);
        // OK in the sleep screen applies the profile and returns a result. Only once that result
        // is delivered does the list store mode 2, set modeflag and move the tick.
        BT_Sleep_Mode sleep = build(BT_Sleep_Mode.class, request);
        sleep.findViewById(R.id.btnsleepmodeok).performClick();
        deliver(list, request, sleep);

        assertEquals(2, prefs().getInt("mode", 1));
        assertTrue(prefs().getBoolean("modeflag", false));
        assertEquals(R.drawable.tick_on, icon(list.findViewById(R.id.imgsleep)));
        assertEquals(R.drawable.tick_off, icon(list.findViewById(R.id.imgsuper_saving)));
        // A pause and resume makes MainActivity read the saved mode again for its label.
        mainController.pause().resume();
        assertEquals(list.getString(R.string.Sleep_Mode), text(mainController.get(), R.id.txtmode));

        request = request(list, R.id.lladvance);
        BT_Advance_Customized_Mode advance = build(BT_Advance_Customized_Mode.class, request);
        // Cancel in the advanced screen leaves the stored mode at 2 and the advanced tick off.
        advance.findViewById(R.id.btnadvancemodecancel).performClick();
        deliver(list, request, advance);
        assertEquals(2, prefs().getInt("mode", 1));
        assertEquals(R.drawable.tick_off, icon(list.findViewById(R.id.imgadvance)));
    }

    @Test
    public void superPowerSavingOkAppliesProfileCancelDoesNot() {
        BT_Super_Power_Saving_Mode cancelled = Robolectric.buildActivity(BT_Super_Power_Saving_Mode.class).setup().get();
        // Cancel returns a result intent with flags 0 and leaves Wi-Fi and brightness as the setup
        // method set them.
        cancelled.findViewById(R.id.btnsavingmodecancel).performClick();
        assertEquals(0, shadowOf(cancelled).getResultIntent().getFlags());
        assertTrue(wifi.isWifiEnabled());
        assertEquals(200, system(Settings.System.SCREEN_BRIGHTNESS));

        BT_Super_Power_Saving_Mode saving = Robolectric.buildActivity(BT_Super_Power_Saving_Mode.class).setup().get();
        saving.findViewById(R.id.btnsavingmodeok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(saving).getResultCode());
        // Flags 1 marks OK. The profile sets brightness 63, a 30-second timeout and vibrate, and
        // turns off both radios.
        assertEquals(1, shadowOf(saving).getResultIntent().getFlags());
        assertEquals(63, system(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(30000, system(Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        assertFalse(wifi.isWifiEnabled());
        assertFalse(bluetooth.isEnabled());
    }

    @Test
    public void sleepModeOkAppliesProfileCancelDoesNot() {
        BT_Sleep_Mode cancelled = Robolectric.buildActivity(BT_Sleep_Mode.class).setup().get();
        cancelled.findViewById(R.id.btnsleepmodecancel).performClick();
        assertEquals(0, shadowOf(cancelled).getResultIntent().getFlags());
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

        BT_Sleep_Mode sleep = Robolectric.buildActivity(BT_Sleep_Mode.class).setup().get();
        // Sleep goes further: silent ringer, brightness 25, a 15-second timeout, and both radios
        // off.
        sleep.findViewById(R.id.btnsleepmodeok).performClick();
        assertEquals(1, shadowOf(sleep).getResultIntent().getFlags());
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertEquals(25, system(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(15000, system(Settings.System.SCREEN_OFF_TIMEOUT));
        assertFalse(wifi.isWifiEnabled());
        assertFalse(bluetooth.isEnabled());
    }

    @Test
    public void advancedModeOkAppliesTogglesAndSavesThem() {
        BT_Advance_Customized_Mode cancelled = Robolectric.buildActivity(BT_Advance_Customized_Mode.class).setup().get();
        // A toggle change followed by cancel saves no adMode_data, so the preference still reads
        // its empty default.
        cancelled.findViewById(R.id.imgbtnadvance_mute).performClick();
        cancelled.findViewById(R.id.btnadvancemodecancel).performClick();
        assertEquals("", prefs().getString("adMode_data", ""));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

        BT_Advance_Customized_Mode advance = Robolectric.buildActivity(BT_Advance_Customized_Mode.class).setup().get();
        // Mute and Bluetooth are switched on, and Wi-Fi stays at its off default.
        advance.findViewById(R.id.imgbtnadvance_mute).performClick();
        advance.findViewById(R.id.imgbtnadvance_bluetooth).performClick();
        assertEquals(R.drawable.on_btn2, background(advance.findViewById(R.id.imgbtnadvance_mute)));
        advance.findViewById(R.id.btnadvancemodeok).performClick();

        assertEquals(1, shadowOf(advance).getResultIntent().getFlags());
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertFalse(wifi.isWifiEnabled());
        assertTrue(bluetooth.isEnabled());
        // The default 25 percent becomes 25 * 255 / 100 = 63 in the system range, and the default
        // standby gives 10 seconds.
        assertEquals(25 * 255 / 100, system(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(10000, system(Settings.System.SCREEN_OFF_TIMEOUT));
        // The saved JSON is read back with Gson into Advance_Mode_data to check each switch and
        // the advancemode flag.
        Advance_Mode_data saved = new Gson().fromJson(prefs().getString("adMode_data", ""), Advance_Mode_data.class);
        assertTrue(saved.isMute() && saved.isBluetooth() && saved.isAdvancemode());
        assertFalse(saved.isWifi());

        // A fresh screen loads the saved toggles, so mute shows on and Wi-Fi off.
        BT_Advance_Customized_Mode reopened = Robolectric.buildActivity(BT_Advance_Customized_Mode.class).setup().get();
        assertEquals(R.drawable.on_btn2, background(reopened.findViewById(R.id.imgbtnadvance_mute)));
        assertEquals(R.drawable.off_btn2, background(reopened.findViewById(R.id.imgbtnadvance_wifi)));
    }

    @Test
    public void brightnessPickerReturnsChosenPercent() {
        BT_Advance_Customized_Mode advance = Robolectric.buildActivity(BT_Advance_Customized_Mode.class).setup().get();
        ShadowActivity.IntentForResult request = request(advance, R.id.llbrighnesssetting);
        BT_Brightness_Progress picker = build(BT_Brightness_Progress.class, request);
        ((SeekBar) picker.findViewById(R.id.seekbrightness)).setProgress(70);
        assertEquals("70 %", text(picker, R.id.txtbrightnessvalue));
        picker.findViewById(R.id.btnbrightnessok).performClick();
        // The chosen percent reaches the advanced screen's label. After OK it also reaches the
        // saved JSON and the system setting: 70 * 255 / 100 = 178.
        deliver(advance, request, picker);

        assertEquals("70 %", text(advance, R.id.txtbrighness));
        advance.findViewById(R.id.btnadvancemodeok).performClick();
        assertEquals(70, new Gson().fromJson(prefs().getString("adMode_data", ""), Advance_Mode_data.class).getBrightness());
        assertEquals(70 * 255 / 100, system(Settings.System.SCREEN_BRIGHTNESS));
    }

    @Test
    public void brightnessPickerBackReturnsNothing() {
        BT_Advance_Customized_Mode advance = Robolectric.buildActivity(BT_Advance_Customized_Mode.class).setup().get();
        ShadowActivity.IntentForResult request = request(advance, R.id.llbrighnesssetting);
        BT_Brightness_Progress picker = build(BT_Brightness_Progress.class, request);
        // Back from the picker returns RESULT_CANCELED, so the caller gets no value.
        picker.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
    }

    @Test
    public void standbyPickerListsValuesAndReturnsIndex() {
        BT_Advance_Customized_Mode advance = Robolectric.buildActivity(BT_Advance_Customized_Mode.class).setup().get();
        ShadowActivity.IntentForResult request = request(advance, R.id.llstandbytime);
        BT_Stand_By_Time standby = build(BT_Stand_By_Time.class, request);
        ListView list = (ListView) standby.findViewById(R.id.lstdata);
        // The list holds one row for each entry in ConstantData.values.
        assertEquals(ConstantData.values.length, list.getAdapter().getCount());

        // Tapping row 6 returns its index as the result intent's flags. The caller then shows
        // values[6] and, on OK, sets the timeout to timevalues[6] minutes in milliseconds.
        shadowOf(list).performItemClick(6);
        assertEquals(6, shadowOf(standby).getResultIntent().getFlags());
        deliver(advance, request, standby);
        assertEquals(ConstantData.values[6], text(advance, R.id.txtstandby));
        advance.findViewById(R.id.btnadvancemodeok).performClick();
        assertEquals(ConstantData.timevalues[6] * 60 * 1000, system(Settings.System.SCREEN_OFF_TIMEOUT));
    }
}
