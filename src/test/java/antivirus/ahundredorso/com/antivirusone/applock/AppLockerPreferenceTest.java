package antivirus.ahundredorso.com.antivirusone.applock;

import android.content.Context;
import android.preference.PreferenceManager;

import antivirus.ahundredorso.com.antivirusone.utils.AppLockerPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** The stored values the lock service reads: the relock timeout string and the locked packages. */
@RunWith(RobolectricTestRunner.class)
public class AppLockerPreferenceTest {

    @Test
    public void relockTimeoutAndLockedAppsComeFromTheSharedStore() {
        Context context = RuntimeEnvironment.getApplication();
        AppLockerPreference preference = AppLockerPreference.getInstance(context);
        assertEquals(1, preference.getRelockTimeout());
        assertEquals(0, preference.getApplicationList().length);

        // The wizard and DetectorService keep relock_timeout as a string in the default prefs.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("relock_timeout", "5").commit();
        assertEquals(5, preference.getRelockTimeout());
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("relock_timeout", "soon").commit();
        assertEquals(0, preference.getRelockTimeout());

        preference.saveApplicationList(new String[]{"com.x", "com.y"});
        assertArrayEquals(new String[]{"com.x", "com.y"}, AppLockerPreference.getInstance(context).getApplicationList());
    }
}
