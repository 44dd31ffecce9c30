/*
 * Generic and fixed-key accessors for the antivirus_shared preferences file, the same file
 * SharedPreferencesUtils opens by name. Every method calls the Context directly, so it must be
 * non-null, and opens the file with MODE_PRIVATE. Every write uses commit(), so the value is on
 * disk before the call returns. Each getter supplies its own default for an absent key: false, 0,
 * an empty string, true for getControlBoolean, or the current time for getLastScanTimeLong.
 */
package antivirus.ahundredorso.com.antivirusone.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {
    public static final String SHARED_NAME = "antivirus_shared";

    /**
     * Public key names for callers of the generic methods. The stored key equals the constant's
     * text, spelling included.
     */
    public static final String ENABLE_RESIDENT_NOTIFICATION = "ENABLE_RESIDENT_NOTIFICATION";
    public static final String ENABLE_LOCK_SCREEN = "ENABLE_LOCK_SCREEN";
    public static final String SELECTED_THEME_ID = "SELECTED_THEME_ID";
    public static final String FRIST_STARTUP = "FRIST_STARTUP";

    /**
     * Private keys, reachable only through the control methods below.
     */
    private interface Shared_Name_cx{
        String SHOW_EQUAL_BOOLEAN = "show_equal_boolean";
        String SHOW_EQUAL_INT = "show_equal_int";
    }
    /********** control是否显示 **********/
    public static void putControlBoolean(Context context, boolean bool) {
        // Writes the key that getControlBoolean reads.
        SharedPreferences sp = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(Shared_Name_cx.SHOW_EQUAL_BOOLEAN, bool);
        editor.commit();

    }

    /**
     * Returns false when the key is absent. The three-argument overload lets the caller choose
     * another default.
     */
    public static boolean getBoolean(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(key, defValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.commit();

    }

    /**
     * Defaults to true, so the control reads as shown until putControlBoolean stores false.
     */
    public static boolean getControlBoolean(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(Shared_Name_cx.SHOW_EQUAL_BOOLEAN , true);
    }

    /********** control 数据 **********/
    public static void putControlInt(Context context, int function) {
        // Writes the key that getControlInt reads.
        SharedPreferences sp = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(Shared_Name_cx.SHOW_EQUAL_INT, function);
        editor.commit();
    }

    public static int getControlInt(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
        // Returns 0 when putControlInt has not run.
        return sp.getInt(Shared_Name_cx.SHOW_EQUAL_INT, 0);
    }

    public static void putString(String key, Context context,String value) {
        // The argument order is key, context, value. putInt and putLong follow the same order.
        SharedPreferences sp = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getString(String key, Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
        // Returns an empty string, not null, when the key is absent.
        return sp.getString(key, "");
    }

    public static void putInt(String key, Context context,int value) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getInt(String key, Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
        // Returns 0 when the key is absent.
        return sp.getInt(key, 0);
    }

    /********** 保存最近一次扫描时间 **********/
    public static void setLastScanTime(Context context, String time,String key) {
        // Here the value time comes before the key, the reverse of putString's order.
        SharedPreferences sp = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Stores the time as text under the caller's key, the same as putString would.
        editor.putString(key, time);
        editor.commit();
    }

    /********** 保存用于判断最近一次扫描时的日期 **********/
    public static long getLastScanTimeLong(Context context , String key) {
        // A missing key yields the current time, so the elapsed time since a never-saved scan
        // comes out as about zero. getLong returns 0 instead.
        long default_Time = System.currentTimeMillis();
        SharedPreferences sp = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
        return sp.getLong(key, default_Time);
    }


    /********** sp存long数据 **********/
    public static void putLong( String tag ,Context context , long value ) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(tag, value);
        editor.commit();
    }

    public static long getLong( String tag ,Context context ) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
        // Returns 0 when the tag is absent.
        return sp.getLong(tag, 0);
    }

}
