/*
 * Tests the charging features by sending broadcasts in Robolectric. A power-connected broadcast
 * starts ServicesForScreenOffOn and BatteryStatusActivity in a new task, but not when battery_pref
 * in my_prefs is false, and a power-disconnected broadcast stops the service. The service opens
 * the status screen on screen-on only while it exists, and the screen shows level and state from
 * battery broadcasts.
 */
package sollalix.brightest.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class PowerMoniterTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        // Broadcasts reach receivers through the main looper, so idling here makes every receiver
        // run before the test checks what it started.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent battery(int level, int status) {
        // A scale of 100 makes the shown percent equal the level: 57 * 100 / 100 gives 57.
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, status);
    }

    @Test
    public void chargerInStartsTheServiceAndTheStatusScreen() {
        send(new Intent(Intent.ACTION_POWER_CONNECTED));
        assertEquals(ServicesForScreenOffOn.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(BatteryStatusActivity.class.getName(), screen.getComponent().getClassName());
        assertTrue((screen.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void switchedOffInSettingNothingStarts() {
        // commit writes at once, so the false value is stored before the broadcast is handled.
        app.getSharedPreferences("my_prefs", Context.MODE_PRIVATE).edit().putBoolean("battery_pref", false).commit();
        send(new Intent(Intent.ACTION_POWER_CONNECTED));
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void chargerOutStopsTheService() {
        send(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        assertEquals(ServicesForScreenOffOn.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void screenOnShowsTheStatusScreenWhileTheServiceRuns() {
        // create() runs onCreate, which registers the screen-on receiver; destroy() unregisters
        // it, so the second screen-on starts nothing.
        ServiceController<ServicesForScreenOffOn> service = Robolectric.buildService(ServicesForScreenOffOn.class).create();
        send(new Intent(Intent.ACTION_SCREEN_ON));
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(BatteryStatusActivity.class.getName(), screen.getComponent().getClassName());
        service.destroy();
        send(new Intent(Intent.ACTION_SCREEN_ON));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void statusScreenShowsTheBatteryLevel() {
        // The sticky broadcast is handed to the receiver registered in onResume, so setup already
        // shows "57% charging"; a plain broadcast later changes it to "100% full".
        app.sendStickyBroadcast(battery(57, BatteryManager.BATTERY_STATUS_CHARGING));
        BatteryStatusActivity screen = Robolectric.buildActivity(BatteryStatusActivity.class).setup().get();
        TextView status = screen.findViewById(R.id.tvBatteryStatus);
        assertEquals("57% charging", status.getText().toString());
        send(battery(100, BatteryManager.BATTERY_STATUS_FULL));
        assertEquals("100% full", status.getText().toString());
    }
}
