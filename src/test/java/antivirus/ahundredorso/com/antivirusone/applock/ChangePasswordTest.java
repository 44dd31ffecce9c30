/*
 * Feeds patterns into ChangePasswordActivity's LockPatternView through PatternDrawing and reads
 * the prompt text after each stroke. A pattern must be at least four cells long and must be drawn
 * the same way twice. Only then is it saved, startup marked finished and the activity closed.
 * Saving also makes LockScreenActivity show the pattern view and accept that pattern.
 */
package antivirus.ahundredorso.com.antivirusone.applock;

import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.activity.ChangePasswordActivity;
import antivirus.ahundredorso.com.antivirusone.activity.LockScreenActivity;
import antivirus.ahundredorso.com.antivirusone.utils.AppLockerPreference;
import antivirus.ahundredorso.com.antivirusone.view.LockPatternView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Changing the app-lock pattern: drawn on the LockPatternView twice, then kept in AppLockerPreference. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    private ChangePasswordActivity activity;
    private LockPatternView patternView;
    private TextView prompt;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // The pattern view is the first child of touch_keypad, and the prompt text shows which
        // step the activity is in.
        patternView = (LockPatternView) ((ViewGroup) activity.findViewById(R.id.touch_keypad)).getChildAt(0);
        prompt = (TextView) activity.findViewById(R.id.password_prompt);
    }

    private void draw(int... cells) {
        PatternDrawing.draw(patternView, cells);
    }

    @Test
    public void patternConfirmedTwiceIsSavedAndLocksInsteadOfTheWizardsPin() {
        AppLockerPreference preference = AppLockerPreference.getInstance(activity);
        // A saved PIN and keypad type 0 are set first, to show that the new pattern replaces both
        // for the lock screen.
        preference.saveNumberPassword("2580");
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("default_keypad_type", 0).commit();
        assertEquals(activity.getString(R.string.applock_first_pattern), prompt.getText().toString());
        // 0 to 2 passes over 1, and 2 to 8 over 5: those cells join the pattern.
        draw(0, 2, 8);
        assertEquals(activity.getString(R.string.applock_confirm_pattern), prompt.getText().toString());
        // The confirmation must name every cell, including those passed over, to match the first
        // stroke.
        draw(0, 1, 2, 5, 8);

        // Saved as cell indices in stroke order.
        assertEquals("01258", preference.getGesturePassword());
        assertTrue(preference.isFinishStartUp());
        assertTrue(activity.isFinishing());

        // The lock now asks for the new pattern.
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        View keypad = ((ViewGroup) lock.findViewById(R.id.container)).getChildAt(0);
        assertTrue(keypad instanceof LockPatternView);
        PatternDrawing.draw((LockPatternView) keypad, 0, 1, 2, 5, 8);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void shortOrDifferentPatternIsRejected() {
        // Two cells are below the four-cell minimum, so the first step repeats with an error.
        draw(0, 1);
        assertEquals(activity.getString(R.string.applock_error_at_least_4), prompt.getText().toString());
        draw(0, 1, 2, 5);
        // A valid but different second pattern leads to try-again, not to saving.
        draw(3, 4, 5, 8);
        assertEquals(activity.getString(R.string.applock_try_again), prompt.getText().toString());
        // Back in the confirm step starts over instead of leaving.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.applock_first_pattern), prompt.getText().toString());
        draw(3, 4, 5, 8);
        assertEquals(activity.getString(R.string.applock_confirm_pattern), prompt.getText().toString());

        // Nothing is stored after rejection and restart, and the activity stays open.
        assertEquals("", AppLockerPreference.getInstance(activity).getGesturePassword());
        assertFalse(AppLockerPreference.getInstance(activity).isFinishStartUp());
        assertFalse(activity.isFinishing());
    }
}
