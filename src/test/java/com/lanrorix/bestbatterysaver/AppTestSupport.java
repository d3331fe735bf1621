package com.lanrorix.bestbatterysaver;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Helpers for the tests: the device's battery broadcast, following the app's own navigation, and
 * reading what a screen shows.
 */
final class AppTestSupport {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device's sticky ACTION_BATTERY_CHANGED, as BatteryManager names its extras. */
    static void battery(int level, int scale, int status, int plugged) {
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, scale)
                .putExtra(BatteryManager.EXTRA_STATUS, status).putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion")
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312).putExtra(BatteryManager.EXTRA_VOLTAGE, 4100)
                .putExtra(BatteryManager.EXTRA_PRESENT, true));
        idle();
    }

    static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps a view and starts the activity of the given class that the tap started. */
    static <T extends Activity> T open(Activity from, int viewId, Class<T> screen) {
        from.findViewById(viewId).performClick();
        return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
    }

    /** The next intent the activity started for the given class, skipping others (write settings). */
    static Intent started(Activity from, Class<?> screen) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
            assertNotNull("no " + screen.getSimpleName() + " started", intent);
        } while (intent.getComponent() == null || !intent.getComponent().getClassName().equals(screen.getName()));
        return intent;
    }

    /** Taps a view that starts a screen for a result; returns that started request. */
    static ShadowActivity.IntentForResult request(Activity from, int viewId) {
        from.findViewById(viewId).performClick();
        return shadowOf(from).getNextStartedActivityForResult();
    }

    static <T extends Activity> T build(Class<T> screen, ShadowActivity.IntentForResult request) {
        return Robolectric.buildActivity(screen, request.intent).setup().get();
    }

    /** Hands the finished child's result back to the activity that requested it. */
    static void deliver(Activity parent, ShadowActivity.IntentForResult request, Activity child) {
        shadowOf(parent).receiveResult(request.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int icon(View imageView) {
        return shadowOf(((ImageView) imageView).getDrawable()).getCreatedFromResId();
    }

    static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    static int system(String name) {
        return Settings.System.getInt(app().getContentResolver(), name, -1);
    }

    static void putSystem(String name, int value) {
        Settings.System.putInt(app().getContentResolver(), name, value);
    }
}
