package antivirus.ahundredorso.com.antivirusone.applock;

import android.content.Context;
import android.preference.PreferenceManager;

import antivirus.ahundredorso.com.antivirusone.utils.AppLockerPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The relock timeout is the string the wizard and DetectorService keep in the default prefs. */
@RunWith(RobolectricTestRunner.class)
public class AppLockerPreferenceTest {

    @Test
    public void relockTimeoutIsReadFromTheSharedString() {
        Context context = RuntimeEnvironment.getApplication();
        AppLockerPreference preference = AppLockerPreference.getInstance(context);
        assertEquals(1, preference.getRelockTimeout());
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("relock_timeout", "5").commit();
        assertEquals(5, preference.getRelockTimeout());
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("relock_timeout", "soon").commit();
        assertEquals(0, preference.getRelockTimeout());
    }
}
