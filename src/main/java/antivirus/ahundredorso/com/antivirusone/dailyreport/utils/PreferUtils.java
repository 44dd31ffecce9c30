/*
 * Static helpers that look up the preferences file on each call and hold no state of their own.
 * Writes use apply, and the array getters turn stored string sets into arrays.
 */
package antivirus.ahundredorso.com.antivirusone.dailyreport.utils;

import android.content.Context;
import android.content.SharedPreferences;

import antivirus.ahundredorso.com.antivirusone.utils.AppLockerPreference;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stored values of the daily report: the day it was last shown (yyyyMMdd as an int, the form
 * TimeUntil.getNowTimeToInteger gives) and the new apps, photos and videos it reports, kept in
 * the "daily_report" preferences file. The locked apps and the pattern password are the app
 * lock's own values, read through AppLockerPreference, so both features see one stored value.
 */
public class PreferUtils {
    private static final String PREFS_NAME = "daily_report";
    private static final String KEY_LAST_SHOW_DAILY_REPORT_TIME = "last_show_daily_report_time";
    private static final String KEY_NEW_APP_PACKAGES = "new_app_packages";
    private static final String KEY_NEW_PHOTO_PATHS = "new_photo_paths";
    private static final String KEY_NEW_VIDEO_PATHS = "new_video_paths";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void setLastShowDailyReportTime(Context context, int yyyyMMdd) {
        // apply updates the in-memory preferences at once and writes to disk later, so a read
        // right after this in the same process sees the new day.
        getPreferences(context).edit().putInt(KEY_LAST_SHOW_DAILY_REPORT_TIME, yyyyMMdd).apply();
    }

    /**
     * 0 when the report was never shown.
     */
    public static int getLastShowDailyReportTime(Context context) {
        // In yyyyMMdd form, a later day is always a larger int, so comparing against today's value
        // is a plain numeric comparison.
        return getPreferences(context).getInt(KEY_LAST_SHOW_DAILY_REPORT_TIME, 0);
    }

    public static String[] getNewAppPackageArray(Context context) {
        return getArray(context, KEY_NEW_APP_PACKAGES);
    }

    public static String[] getNewPhotoPathsArray(Context context) {
        return getArray(context, KEY_NEW_PHOTO_PATHS);
    }

    public static String[] getNewVideoPathsArray(Context context) {
        return getArray(context, KEY_NEW_VIDEO_PATHS);
    }

    /**
     * A missing key yields an empty array, never null. The order of the array is not defined,
     * because the values come from a set.
     */
    private static String[] getArray(Context context, String key) {
        Set<String> values = getPreferences(context).getStringSet(key, new HashSet<String>());
        return values.toArray(new String[values.size()]);
    }

    /**
     * The package names the app lock protects.
     */
    public static List<String> getLockApp(Context context) {
        // The returned list is fixed-size and backed by the array, so calling add or remove on it
        // throws UnsupportedOperationException.
        return Arrays.asList(AppLockerPreference.getInstance(context).getApplicationList());
    }

    /**
     * The app lock's gesture (pattern) password, or "" when none is set.
     */
    public static String getPatternPassword(Context context) {
        return AppLockerPreference.getInstance(context).getGesturePassword();
    }
}
