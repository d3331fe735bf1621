/*
 * Opens the battery details, task killer and optimize screens from MainActivity and checks what
 * they show and which processes they close. The running processes are a fixed list that includes
 * the app itself, set before each test.
 */
package com.lanrorix.bestbatterysaver;

import static com.lanrorix.bestbatterysaver.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.BatteryManager;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    private final ActivityManager activityManager = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);

    @Before
    public void runningApps() {
        // Three fake running processes: the app's own package and two others.
        shadowOf(activityManager).setProcesses(Arrays.asList(
                process(app().getPackageName()), process("com.example.mail"), process("com.example.game")));
    }

    private static ActivityManager.RunningAppProcessInfo process(String name) {
        // Each process has pid 1 and lists only its own name as its package.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(name, 1, new String[] {name});
        return info;
    }

    @Test
    public void detailsShowBatteryAndListedPhoneCapacity() {
        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setModel("SM-G930F");
        // 45 of 50 gives the 90% level, and the listed model supplies the capacity and talk time.
        battery(45, 50, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB);
        BT_Details details = open(main(), R.id.llbatttery_Details, BT_Details.class);

        assertEquals("90%", text(details, R.id.txtlevel));
        assertEquals("Good", text(details, R.id.txthealth));
        assertEquals("Charging", text(details, R.id.txtstatus));
        assertEquals("USB", text(details, R.id.txtplugged));
        assertEquals("Li-ion", text(details, R.id.txttechnology));
        assertEquals("31.2 °C", text(details, R.id.txttemperature));
        assertEquals("4100 mV", text(details, R.id.txtvoltage));
        assertEquals("3000 mAh", text(details, R.id.txtcapacity));
        assertEquals("Up to 22 h", text(details, R.id.txttalk));
    }

    @Test
    public void taskKillerListsOtherAppsAndClosesTapped() {
        BT_Task_Killer killer = open(main(), R.id.llTask_Killer, BT_Task_Killer.class);
        ListView list = (ListView) killer.findViewById(R.id.lstprocess);
        // The app's own process is left out, which leaves two rows.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("com.example.mail", list.getAdapter().getItem(0));

        // Tapping a row closes that package, which the shadow records as the background package,
        // and removes its row.
        shadowOf(list).performItemClick(0);
        assertEquals("com.example.mail", shadowOf(activityManager).getBackgroundPackage());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("com.example.game", list.getAdapter().getItem(0));
    }

    @Test
    public void optimizeClosesOtherAppsAndSaysHowMany() {
        BT_Optimize_screen optimize = open(main(), R.id.txtoptimize, BT_Optimize_screen.class);
        // Optimize closes both other apps and reports the count 2. The recorded package is the
        // last one in the list.
        assertEquals(optimize.getString(R.string.Optimized, 2), text(optimize, R.id.txtoptimizeresult));
        assertEquals("com.example.game", shadowOf(activityManager).getBackgroundPackage());
    }
}
