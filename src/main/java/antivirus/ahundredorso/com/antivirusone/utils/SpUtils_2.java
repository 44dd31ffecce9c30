/*
 * Typed get and put helpers over the private preference file SHARED_NAME, resolving the file from
 * the given context on each call. Booleans also have forms that take no context.
 */
package antivirus.ahundredorso.com.antivirusone.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.FacebookSdk;

/**
 * Second preferences helper, argument order (context, key, value), over its own file SHARED_NAME
 * (not SpUtils' file). The forms without a context use the application context kept by
 * FacebookSdk.
 */
public class SpUtils_2 {
    /**
     * This is a different file from SpUtilsLA's, so a key written here is not seen there.
     */
    public static final String SHARED_NAME = "antivirus_shared_2";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // commit writes to disk before it returns, so the caller waits on disk I/O, and its
        // success result is dropped.
        sp(context).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).commit();
    }

    public static long getLong(Context context, String key, long defValue) {
        return sp(context).getLong(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).commit();
    }

    public static void putBoolean(String key, boolean value) {
        // The context-free forms use the application context that FacebookSdk returns, so they
        // read and write the same file as the context forms.
        putBoolean(FacebookSdk.getApplicationContext(), key, value);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp(FacebookSdk.getApplicationContext()).getBoolean(key, defValue);
    }
}
