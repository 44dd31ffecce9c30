/*
 * Singleton view of the default SharedPreferences holding the lock passwords, the locked package
 * list and on/off switches. Writes use apply(), so later reads in this process see them at once
 * while the disk write finishes in the background. Whether a password is present doubles as the
 * flag for a finished setup wizard.
 */
package antivirus.ahundredorso.com.antivirusone.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

/**
 * App-lock settings, kept in the default preferences beside the keys the wizard and
 * DetectorService use there (relock_timeout, default_keypad_type, security_email).
 */
public class AppLockerPreference {

    private static final String GESTURE_PASSWORD = "gesture_password";
    private static final String NUMBER_PASSWORD = "number_password";
    private static final String APPLICATION_LIST = "application_list";
    private static final String RELOCK_TIMEOUT = "relock_timeout";
    private static final String AUTO_START = "auto_start";
    private static final String SERVICE_ENABLED = "service_enabled";
    private static final String SWITCH_ENABLED = "switch_enabled";
    private static final String UNINSTALL_LOCK = "uninstall_lock";
    /**
     * Separates the package names of the locked application list.
     */
    private static final String SEPARATOR = ";";

    private static AppLockerPreference sInstance;

    /**
     * Kept only so getInstance can tell whether it was built for the same application context.
     */
    private final Context mContext;
    private final SharedPreferences mPreferences;

    private AppLockerPreference(Context context) {
        mContext = context;
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * One instance for the application context; made again if that context changes.
     */
    public static synchronized AppLockerPreference getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // Compared by identity: a different application context object rebuilds the instance, and
        // the same object reuses it.
        if (sInstance == null || sInstance.mContext != appContext) {
            sInstance = new AppLockerPreference(appContext);
        }
        return sInstance;
    }

    /**
     * The pattern, one character a cell; "" when none is set.
     */
    public String getGesturePassword() {
        return mPreferences.getString(GESTURE_PASSWORD, "");
    }

    public void saveGesturePassword(String password) {
        mPreferences.edit().putString(GESTURE_PASSWORD, password).apply();
    }

    /**
     * The PIN; "" when none is set.
     */
    public String getNumberPassword() {
        return mPreferences.getString(NUMBER_PASSWORD, "");
    }

    public void saveNumberPassword(String password) {
        mPreferences.edit().putString(NUMBER_PASSWORD, password).apply();
    }

    /**
     * The wizard is done once it saved a password of either kind.
     */
    public boolean isFinishStartUp() {
        // Either a non-empty pattern or a non-empty PIN is enough. Saving "" for both makes this
        // false again.
        return !TextUtils.isEmpty(getGesturePassword()) || !TextUtils.isEmpty(getNumberPassword());
    }

    /**
     * Package names of the locked applications; empty when none.
     */
    public String[] getApplicationList() {
        // The list is stored as one string such as "a;b;c". Splitting "" would give one empty
        // name, hence the explicit zero-length array.
        String list = mPreferences.getString(APPLICATION_LIST, "");
        if (list.isEmpty()) {
            return new String[0];
        }
        // String.split drops trailing empty strings, so "a;b;" yields two names.
        return list.split(SEPARATOR);
    }

    public void saveApplicationList(String[] packageNames) {
        // An empty array is stored as "", which getApplicationList reads back as no applications.
        mPreferences.edit().putString(APPLICATION_LIST, TextUtils.join(SEPARATOR, packageNames)).apply();
    }

    /**
     * Minutes an unlocked application stays unlocked; 0 or less relocks at once. Stored as a
     * string, as the wizard writes it and DetectorService reads it.
     */
    public int getRelockTimeout() {
        try {
            // Unset means "1" minute. Text that does not parse, such as "" or "abc", gives 0,
            // which relocks at once.
            return Integer.parseInt(mPreferences.getString(RELOCK_TIMEOUT, "1"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Whether the lock service starts again after a reboot.
     */
    public boolean isAutoStart() {
        return mPreferences.getBoolean(AUTO_START, true);
    }

    /**
     * Whether the lock service (DetectorService) is on.
     */
    public boolean isServiceEnabled() {
        // Defaults to true, so on a fresh install the service counts as on until
        // saveServiceEnabled(false) is called.
        return mPreferences.getBoolean(SERVICE_ENABLED, true);
    }

    public void saveServiceEnabled(boolean enabled) {
        mPreferences.edit().putBoolean(SERVICE_ENABLED, enabled).apply();
    }

    /**
     * Whether the lock/unlock notification is shown.
     */
    public boolean isSwitchEnabled() {
        return mPreferences.getBoolean(SWITCH_ENABLED, true);
    }

    public void saveSwitchEnabled(boolean enabled) {
        mPreferences.edit().putBoolean(SWITCH_ENABLED, enabled).apply();
    }

    /**
     * Whether the system uninstaller is locked too.
     */
    public boolean isUninstallLockOn() {
        // Unlike the other switches, this defaults to off until something writes the key.
        return mPreferences.getBoolean(UNINSTALL_LOCK, false);
    }
}
