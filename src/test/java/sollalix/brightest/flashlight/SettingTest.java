/*
 * Tests the Setting screen's check box against the battery_pref flag in my_prefs. The box is
 * checked when the flag is false and unchecked when it is absent, so it stands for the opposite of
 * the stored value. Each click flips both the box and the flag. A further test checks that the
 * banner container holds exactly one Facebook AdView.
 */
package sollalix.brightest.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import com.zdvdev.checkview.CheckView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Opened as MainActivity's btnsetting opens it. */
    private Setting open() {
        return Robolectric.buildActivity(Setting.class, new Intent(app, Setting.class)).setup().get();
    }

    private CheckView check(Setting setting) {
        return setting.findViewById(R.id.chkBatteryStatus);
    }

    private boolean batteryPref() {
        // An absent flag reads as true, the state in which a freshly opened screen shows the box
        // unchecked.
        return app.getSharedPreferences("my_prefs", Context.MODE_PRIVATE).getBoolean("battery_pref", true);
    }

    @Test
    public void checkShowsTheStoredChoice() {
        // Each open() builds a new screen, so the second one reads the false just stored and shows
        // the box checked.
        assertFalse(check(open()).isChecked());
        app.getSharedPreferences("my_prefs", Context.MODE_PRIVATE).edit().putBoolean("battery_pref", false).commit();
        assertTrue(check(open()).isChecked());
    }

    @Test
    public void clickFlipsTheStoredChoice() {
        CheckView check = check(open());
        // Each click flips the box and stores the opposite of its new state: checked writes false,
        // unchecked writes true.
        check.performClick();
        assertTrue(check.isChecked());
        assertFalse(batteryPref());
        check.performClick();
        assertFalse(check.isChecked());
        assertTrue(batteryPref());
    }

    @Test
    public void bannerGoesInItsContainer() {
        LinearLayout banner = open().findViewById(R.id.banner_container);
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof com.facebook.ads.AdView);
    }
}
