/*
 * Reads and writes long and float values in the private preference file SHARED_NAME, fetching the
 * SharedPreferences object from the application context on every call.
 */
package antivirus.ahundredorso.com.antivirusone.utils;

import android.content.Context;
import android.content.SharedPreferences;

import antivirus.ahundredorso.com.antivirusone.AntiVirusApplication;

/**
 * Preferences without a Context argument, for callers such as worker threads that have none. It
 * uses the application context kept in AntiVirusApplication, so it works once the application
 * has been created. SharedPreferences is thread-safe; writes use apply.
 */
public class SpUtilsLA {
    /**
     * Renaming this file leaves earlier values behind in the old file, where these methods no
     * longer see them.
     */
    public static final String SHARED_NAME = "antivirus_shared_la";

    private static SharedPreferences getSp() {
        return AntiVirusApplication.context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
    }

    public static long getLong(String key, long defValue) {
        return getSp().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        // apply updates the in-memory values at once and writes to disk later, so a getLong right
        // after this call sees the new value.
        getSp().edit().putLong(key, value).apply();
    }

    public static float getFloat(String key, float defValue) {
        return getSp().getFloat(key, defValue);
    }

    public static void putFloat(String key, float value) {
        getSp().edit().putFloat(key, value).apply();
    }
}
