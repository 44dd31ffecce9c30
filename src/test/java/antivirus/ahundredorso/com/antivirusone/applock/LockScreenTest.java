/*
 * Starts LockScreenActivity for package "com.x" and enters a gesture or PIN against the password
 * stored in AppLockerPreference. A correct entry sends a local broadcast naming the package and
 * finishes the activity. A wrong one does neither. The keypad type stored under
 * "default_keypad_type" selects whether the container shows the pattern view or the PIN keys. A
 * separate test covers the overlay permission dialog.
 */
package antivirus.ahundredorso.com.antivirusone.applock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.activity.LockScreenActivity;
import antivirus.ahundredorso.com.antivirusone.utils.AppLockerPreference;
import antivirus.ahundredorso.com.antivirusone.view.LockPatternView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lock screen of a locked app checks the entry and, when right, lets that app through. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    /**
     * Local broadcast action the lock screen sends when an entry is accepted.
     */
    private static final String PASSED = "com.androapplite.applock.applicationpassedtest";

    /**
     * Package names received from accepted entries, in arrival order.
     */
    private final List<String> passed = new ArrayList<>();
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Registered before any activity starts, so no accepted entry is missed.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                passed.add(intent.getStringExtra("com.androapplite.applock.extra.package.name"));
            }
        }, new IntentFilter(PASSED));
    }

    /**
     * Each call builds a fresh activity locked for "com.x".
     */
    private LockScreenActivity start() {
        Intent intent = new Intent(context, LockScreenActivity.class).putExtra("locked package name", "com.x");
        return Robolectric.buildActivity(LockScreenActivity.class, intent).setup().get();
    }

    /**
     * The keypad the activity chose is the container's first child.
     */
    private static View keypad(LockScreenActivity activity) {
        return ((ViewGroup) activity.findViewById(R.id.container)).getChildAt(0);
    }

    @Test
    public void patternUnlocksOnlyWhenItMatches() {
        AppLockerPreference.getInstance(context).saveGesturePassword("0125");
        LockScreenActivity activity = start();
        LockPatternView patternView = (LockPatternView) keypad(activity);

        // A wrong pattern sends no broadcast and keeps the screen open.
        PatternDrawing.draw(patternView, 3, 4, 5, 8);
        assertTrue(passed.isEmpty());
        assertFalse(activity.isFinishing());

        PatternDrawing.draw(patternView, 0, 1, 2, 5);
        assertEquals("com.x", passed.get(0));
        assertTrue(activity.isFinishing());
        // A pattern unlock stores keypad type 1, so the next lock screen opens on the pattern view
        // again.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(context).getInt("default_keypad_type", -1));
    }

    @Test
    public void asksForTheOverlayPermissionOnlyWhileItIsMissing() {
        AppLockerPreference.getInstance(context).saveGesturePassword("0125");
        ShadowSettings.setCanDrawOverlays(true);
        start();
        // While overlays are allowed, no dialog is shown.
        assertNull(ShadowDialog.getLatestDialog());

        ShadowSettings.setCanDrawOverlays(false);
        start();
        // With the permission revoked, a new start shows the permission dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pinKeypadUnlocksWithTheNumberPassword() {
        AppLockerPreference.getInstance(context).saveNumberPassword("1234");
        // Type 0 makes the container hold the PIN keypad, whose touch_keypad children are the
        // digit keys.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("default_keypad_type", 0).commit();
        LockScreenActivity activity = start();
        ViewGroup keys = (ViewGroup) keypad(activity).findViewById(R.id.touch_keypad);

        for (int digit : new int[]{1, 2, 3, 5}) {
            // Digit d is child d-1, so 1, 2, 3 and 5 press the first, second, third and fifth
            // keys.
            keys.getChildAt(digit - 1).performClick();
        }
        // The keypad shakes, then clears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(passed.isEmpty());
        assertFalse(activity.isFinishing());

        for (int digit : new int[]{1, 2, 3, 4}) {
            keys.getChildAt(digit - 1).performClick();
        }
        // Runs pending main-thread work so the accepted entry's broadcast and finish have happened
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.x", passed.get(0));
        assertTrue(activity.isFinishing());
    }
}
