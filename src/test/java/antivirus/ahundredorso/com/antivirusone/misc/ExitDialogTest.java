/*
 * Checks the exit dialog's app-lock button. While no gesture password is stored, it finishes the
 * dialog and opens StartUpWizardActivity with "from" set to "applock". Once a password is saved,
 * it opens AppListActivity instead. lockApps() builds a new dialog each time, because a clicked
 * dialog is already finishing. It also checks that the dialog does not allow an ad. The close icon
 * only finishes the dialog.
 */
package antivirus.ahundredorso.com.antivirusone.misc;

import android.app.Application;
import android.content.Intent;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.activity.AppListActivity;
import antivirus.ahundredorso.com.antivirusone.activity.ExitDialogActivity;
import antivirus.ahundredorso.com.antivirusone.activity.StartUpWizardActivity;
import antivirus.ahundredorso.com.antivirusone.utils.AppLockerPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The exit prompt promotes the app lock: the wizard until a password is set, then the app list. */
@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent lockApps() {
        // A new dialog per call, since the previous one finished when its button was clicked.
        ExitDialogActivity dialog = Robolectric.buildActivity(ExitDialogActivity.class).setup().get();
        assertFalse(dialog.allowShowAd());
        dialog.findViewById(R.id.exit_applock).performClick();
        assertTrue(dialog.isFinishing());
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void lockButtonOpensWizardThenAppList() {
        Intent wizard = lockApps();
        assertEquals(StartUpWizardActivity.class.getName(), wizard.getComponent().getClassName());
        assertEquals("applock", wizard.getStringExtra("from"));

        // Any saved gesture password switches the target; the test needs only that one exists.
        AppLockerPreference.getInstance(app).saveGesturePassword("01258");
        assertEquals(AppListActivity.class.getName(), lockApps().getComponent().getClassName());

        ExitDialogActivity dialog = Robolectric.buildActivity(ExitDialogActivity.class).setup().get();
        dialog.findViewById(R.id.iv_exit_close).performClick();
        assertTrue(dialog.isFinishing());
    }
}
