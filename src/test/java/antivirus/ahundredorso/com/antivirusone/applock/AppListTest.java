/*
 * Drives AppListActivity under Robolectric. One test checks that toggling a row's switch adds the
 * package to AppLockerPreference and then removes it. The other checks the application's lock flag
 * across stop and restart: with no gesture password, no lock request is made; once one is saved, a
 * restart starts DetectorService with SHOW_LOCK_SCREEN for this app's own package and clears the
 * flag.
 */
package antivirus.ahundredorso.com.antivirusone.applock;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ListView;

import antivirus.ahundredorso.com.antivirusone.AntiVirusApplication;
import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.activity.AppListActivity;
import antivirus.ahundredorso.com.antivirusone.service.DetectorService;
import antivirus.ahundredorso.com.antivirusone.utils.AppLockerPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The locked-apps list keeps the chosen packages, and locks itself when the app comes back. */
@RunWith(RobolectricTestRunner.class)
public class AppListTest {

    /**
     * The Robolectric application, cast so the tests can read mIsNeedOpenLockScreen and call
     * killLockActivity.
     */
    private final AntiVirusApplication app = (AntiVirusApplication) RuntimeEnvironment.getApplication();

    /** The next started service that shows or hides the lock, or null. */
    private Intent nextLockRequest() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.hasExtra(DetectorService.SHOW_LOCK_SCREEN)) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void lockSwitchStoresThePackage() {
        // Registers the only launcher entry the package manager knows, which is why the list below
        // must show exactly one row.
        ResolveInfo other = new ResolveInfo();
        other.activityInfo = new ActivityInfo();
        other.activityInfo.packageName = "com.x";
        other.activityInfo.name = "com.x.Main";
        other.activityInfo.applicationInfo = new ApplicationInfo();
        other.activityInfo.applicationInfo.packageName = "com.x";
        other.nonLocalizedLabel = "X";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), other);

        AppListActivity activity = Robolectric.buildActivity(AppListActivity.class).setup().get();
        // The lock service is started to watch the locked apps.
        Intent service;
        // Skips other service starts until DetectorService appears. If it is never started,
        // service becomes null and the loop throws.
        do {
            service = shadowOf(app).getNextStartedService();
        } while (!service.getComponent().getClassName().equals(DetectorService.class.getName()));
        ListView list = (ListView) activity.findViewById(R.id.app_list);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        SwitchCompat lockSwitch = (SwitchCompat) row.findViewById(R.id.app_lock_switch);

        // The first click locks "com.x" and the second unlocks it, leaving an empty stored list.
        lockSwitch.performClick();
        assertArrayEquals(new String[]{"com.x"}, AppLockerPreference.getInstance(app).getApplicationList());
        lockSwitch.performClick();
        assertEquals(0, AppLockerPreference.getInstance(app).getApplicationList().length);
    }

    @Test
    public void lockShowsWhenTheAppComesBackWithAPassword() {
        ActivityController<AppListActivity> controller = Robolectric.buildActivity(AppListActivity.class).setup();
        // Backgrounding the screen sets the application flag that asks for a lock on return.
        controller.pause().stop();
        assertTrue(app.mIsNeedOpenLockScreen);
        controller.restart();
        // With no gesture password saved, coming back requests no lock, even though the flag was
        // set.
        assertNull(nextLockRequest());

        // The stored password is the string of pattern cell indices, here cells 0, 1, 2 and 5.
        AppLockerPreference.getInstance(app).saveGesturePassword("0125");
        controller.pause().stop();
        controller.restart();
        Intent lock = nextLockRequest();
        assertTrue(lock.getBooleanExtra(DetectorService.SHOW_LOCK_SCREEN, false));
        assertEquals(app.getPackageName(), lock.getStringExtra("locked package name"));
        assertFalse(app.mIsNeedOpenLockScreen);

        // Back on the lock finishes the screens it covers.
        app.killLockActivity();
        // killLockActivity finishes the activity the lock covered.
        assertTrue(controller.get().isFinishing());
    }
}
