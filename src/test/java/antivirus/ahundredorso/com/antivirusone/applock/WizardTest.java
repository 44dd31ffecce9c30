/*
 * Drives StartUpWizardActivity through both kinds of password. step() idles the looper and returns
 * the fragment in R.id.container, which tells which wizard page is showing. Each test enters its
 * password twice to reach the security-email page. It then fills in the email or skips it through
 * a confirmation dialog. assertSavedAndAppListOpened finally checks the stored keypad type and
 * relock timeout, that AppListActivity starts and that the wizard finishes.
 */
package antivirus.ahundredorso.com.antivirusone.applock;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.EditText;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.activity.AppListActivity;
import antivirus.ahundredorso.com.antivirusone.activity.StartUpWizardActivity;
import antivirus.ahundredorso.com.antivirusone.fragment.SecurityEmailFragment;
import antivirus.ahundredorso.com.antivirusone.utils.AppLockerPreference;
import antivirus.ahundredorso.com.antivirusone.view.LockPatternView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start-up wizard sets the app-lock password, then opens the list of apps to lock. */
@RunWith(RobolectricTestRunner.class)
public class WizardTest {

    /**
     * Idling first lets pending fragment transactions commit before the lookup.
     */
    private static Fragment step(StartUpWizardActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static void assertSavedAndAppListOpened(StartUpWizardActivity activity, int keypadType) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // The default of -1 makes a missing value fail; the tests expect 1 after a pattern and 0
        // after a PIN.
        assertEquals(keypadType, prefs.getInt("default_keypad_type", -1));
        assertEquals("1", prefs.getString("relock_timeout", null));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppListActivity.class.getName(), next.getComponent().getClassName());
        // The wizard does not finish at once: 2 s of looper time must pass first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void patternAndEmailAreSaved() {
        StartUpWizardActivity activity = Robolectric.buildActivity(StartUpWizardActivity.class).setup().get();
        LockPatternView patternView = (LockPatternView) activity.findViewById(R.id.password_view);
        // Cells 0, 1, 2 and 5 run along the top row and then down to the middle right. The pattern
        // is drawn twice, as entry and confirmation, and is stored as "0125".
        PatternDrawing.draw(patternView, 0, 1, 2, 5);
        PatternDrawing.draw(patternView, 0, 1, 2, 5);

        // The second, matching pattern moves the wizard to the email page.
        assertTrue(step(activity) instanceof SecurityEmailFragment);
        ((EditText) activity.findViewById(R.id.security_email)).setText("owner@example.com");
        activity.findViewById(R.id.security_next).performClick();

        assertEquals("0125", AppLockerPreference.getInstance(activity).getGesturePassword());
        assertEquals("owner@example.com",
                PreferenceManager.getDefaultSharedPreferences(activity).getString("security_email", null));
        assertSavedAndAppListOpened(activity, 1);
    }

    @Test
    public void pinWithSkippedEmailIsSaved() {
        StartUpWizardActivity activity = Robolectric.buildActivity(StartUpWizardActivity.class).setup().get();
        // This switches to the numeric keypad, and step() idles so that the fragment swap happens.
        activity.findViewById(R.id.switch_password).performClick();
        step(activity);
        ViewGroup keys = (ViewGroup) activity.findViewById(R.id.touch_keypad);
        for (int round = 0; round < 2; round++) {
            for (int digit : new int[]{4, 3, 2, 1}) {
                // The key for digit d is the keypad's child at index d - 1, so digit 4 is child 3.
                keys.getChildAt(digit - 1).performClick();
            }
            // 300 ms of looper time after each four-digit code lets timed steps run before the
            // next round or the page check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }

        assertTrue(step(activity) instanceof SecurityEmailFragment);
        activity.findViewById(R.id.security_next).performClick();
        // Skipping the email raises an alert; its positive button confirms the skip.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("4321", AppLockerPreference.getInstance(activity).getNumberPassword());
        assertSavedAndAppListOpened(activity, 0);
    }
}
