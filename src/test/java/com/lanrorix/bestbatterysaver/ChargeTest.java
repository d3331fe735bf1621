/*
 * Tests the charge tab opened from the main screen: its plug label and icon and its charging-stage
 * texts across several battery broadcasts, the timed hint popup on a stage icon, and switching
 * tabs. Each battery call posts a sticky broadcast and drains the looper, so the open screen is
 * expected to update in place.
 */
package com.lanrorix.bestbatterysaver;

import static com.lanrorix.bestbatterysaver.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.BatteryManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChargeTest {

    @Test
    public void chargeTabShowsPlugAndStage() {
        // Posted before opening, so the screen reads it on start; the later battery calls check
        // that the screen follows live changes.
        battery(90, 100, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
        BT_Charge charge = open(main(), R.id.llCharge, BT_Charge.class);

        assertEquals("90%", text(charge, R.id.txtbattery_text));
        assertEquals("AC", text(charge, R.id.txtimgchargeicon));
        assertEquals(R.drawable.plug_32, icon(charge.findViewById(R.id.imgchargeicon)));
        assertEquals(charge.getString(R.string.Finished), text(charge, R.id.txtfastcharge));
        assertEquals(charge.getString(R.string.Ongoing), text(charge, R.id.txtfullcharge));

        battery(100, 100, BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_PLUGGED_USB);
        assertEquals("USB", text(charge, R.id.txtimgchargeicon));
        assertEquals(charge.getString(R.string.Ongoing), text(charge, R.id.txttricklecharge));

        // Plugged 0 means no power source, so the plug label is expected to be gone and both
        // stages to be waiting.
        battery(70, 100, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        assertEquals(View.GONE, charge.findViewById(R.id.txtimgchargeicon).getVisibility());
        assertEquals(charge.getString(R.string.Waiting), text(charge, R.id.txtfastcharge));
        assertEquals(charge.getString(R.string.Waiting), text(charge, R.id.txttricklecharge));
    }

    @Test
    public void stageIconShowsItsHint() throws Exception {
        battery(50, 100, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
        BT_Charge charge = open(main(), R.id.llCharge, BT_Charge.class);
        assertEquals(charge.getString(R.string.Ongoing), text(charge, R.id.txtfastcharge));

        // The event times use uptimeMillis, the clock that MotionEvent timestamps are based on.
        long now = SystemClock.uptimeMillis();
        charge.findViewById(R.id.imgtricklecharge)
                .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The hint is a PopupWindow, so it is found through the application's shadow rather than
        // as a view of the activity.
        PopupWindow hint = shadowOf(app()).getLatestPopupWindow();
        assertTrue(hint.isShowing());
        assertEquals(charge.getString(R.string.Use_Trickle), text(hint.getContentView(), R.id.custom_toast_message));

        Thread.sleep(2500); // the hint's timer runs in real time
        // Draining after the sleep lets any dismissal queued on the main looper run before the
        // check.
        idle();
        assertFalse(hint.isShowing());
    }

    @Test
    public void tabsSwitchScreens() {
        battery(50, 100, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        BT_Charge charge = open(main(), R.id.llCharge, BT_Charge.class);
        charge.findViewById(R.id.llMode).performClick();
        // started skips other intents, such as a write-settings request, until it finds the mode
        // list; the charge tab is expected to finish, so the tabs replace one another.
        assertEquals(BT_Mode_Setting_List.class.getName(), started(charge, BT_Mode_Setting_List.class).getComponent().getClassName());
        assertTrue(charge.isFinishing());
    }
}
