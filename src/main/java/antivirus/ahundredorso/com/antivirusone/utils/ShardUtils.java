/*
 * Stores small app settings, timestamps, counters and flags as key-value pairs through Android
 * SharedPreferences. Each method opens a store, then either reads one key with a fallback default
 * or writes one key; nothing is cached in fields. Most methods share the private store named by
 * KEY_NAME. The assistive-touch switch, the battery-saver cache and the device-size flag live in
 * the app's default preference store instead, so a getter only sees what a setter wrote if both
 * use the same store and the exact same key string. Most setters save with commit, while the last
 * two pairs use apply.
 */
package antivirus.ahundredorso.com.antivirusone.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 存储少量数据，存储在xml文件里
 */

public class ShardUtils {

    /**
     * Name of the preference file shared by nearly every method here; renaming it would leave
     * every value already saved under the old name unreachable.
     */
    private static final String KEY_NAME = "flashlight";
    public static final String VALUE_DEL1 = "value_del1";
    public static final String VALUE_DEL2 = "value_del2";
    public static final String VALUE_DEL3 = "value_del3";
    public static final String VALUE_DEL4 = "value_del4";
    /**
     * Boost, Lock, FlashLight and MainScreen are also the defaults of touch-board slots one to
     * four. Changing one of these strings changes what an unset slot reports, and slots saved with
     * the old string would no longer match it.
     */
    public static final String VALUE_BOOST = "Boost";
    public static final String VALUE_BATTERY = "Battery";
    public static final String VALUE_SCREENSHOT = "ScreenShot";
    public static final String VALUE_LOCK = "Lock";
    public static final String VALUE_FLASH_LIGHT = "FlashLight";
    public static final String VALUE_MAIN_SCREEN = "MainScreen";


    public static boolean isSetScreen(Context context) {
        // Reads the screen_open flag, which is false until setScreen stores true; setScreen writes
        // the same key, so the pair round-trips any boolean.
        SharedPreferences preferences = context.getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        return preferences.getBoolean("screen_open", false);
    }

    public static void setScreen(Context context, boolean open) {
        SharedPreferences preferences = context.getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("screen_open", open);
        // commit writes the file to disk before returning, so the value is persisted by the time
        // the method ends; every commit-based setter in this class behaves the same way.
        editor.commit();
    }

    public static boolean IsFirstShowScreenLocker(Context context) {
        // Reports true while nothing is stored. The key string here and in
        // setFirstShowScreenLocker must stay exactly as spelled, because saved values are found
        // only by that string.
        SharedPreferences preferences = context.getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        return preferences.getBoolean("fist_show_screenlocker", true);
    }

    public static void setFirstShowScreenLocker(Context context, boolean isfirst) {
        SharedPreferences preferences = context.getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("fist_show_screenlocker", isfirst);
        editor.commit();
    }

    public static long getLastShowTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        // Returns the millisecond timestamp saved by setLastShowTime, or 0 if none was saved.
        // Since 0 is the epoch, a caller subtracting it from the current time sees the whole span
        // since 1970 as elapsed, which passes any waiting interval.
        return preferences.getLong("ad_time", 0);
    }

    public static void setLastShowTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Stamps the wall-clock time of the call rather than taking a parameter. If the device
        // clock is later set back, the current time minus this value can come out negative.
        editor.putLong("ad_time", System.currentTimeMillis());
        editor.commit();
    }

    public static boolean isFirst(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        // Defaults to true, and setFirst can only store false. Once setFirst runs, this reports
        // false until the app's data is cleared.
        return preferences.getBoolean("isfirst", true);
    }

    public static void setFirst(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isfirst", false);
        editor.commit();
    }

    public static boolean isSlidingFirst(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        // Uses the same one-way pattern as isFirst but under its own key, so the two flags flip
        // independently of each other.
        return preferences.getBoolean("isSlidingFirst", true);
    }

    public static void setSlidingFirst(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isSlidingFirst", false);
        editor.commit();
    }

    public static void setLastStartTime(Context context, long start) {
        SharedPreferences preferences = context.getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Stores whatever start time the caller passes, unlike setLastShowTime; getLastStartTime
        // reads it back and returns 0 when nothing is stored.
        editor.putLong("startTime", start);
        editor.commit();
    }

    public static long getLastStartTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        return preferences.getLong("startTime", 0);
    }

    public static long getLastAliveTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        // Paired with setLastAliveTime below through the aliveTime key; 0 means no value has been
        // stored yet.
        return preferences.getLong("aliveTime", 0);
    }

    public static void setLastAliveTime(Context content, long alive) {
        SharedPreferences preferences = content.getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("aliveTime", alive);

        editor.commit();
    }


    /**
     * 判断是否需要重置数据
     */
    public static boolean needResetData(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        // Defaults to true, so a fresh install or cleared data reports that a reset is needed
        // until markResetDataFinish stores false under this same key.
        return preferences.getBoolean("need_reset_data_1", true);
    }

    /**
     * 标记重置数据完成
     */
    public static void markResetDataFinish(Context context) {
        SharedPreferences sp = context.getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        // The chained edit and commit write only this key and leave every other key in the file as
        // it was.
        sp.edit().putBoolean("need_reset_data_1", false).commit();
    }

    public static void setVersionCode(Context context, int VersionCode){
        SharedPreferences preferences = context.getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Stores the int as given. getVersionCode returns 0 when nothing is stored, so any
        // positive stored code compares as greater than the unset result.
        editor.putInt("version_code", VersionCode);
        editor.commit();
    }

    public static int getVersionCode(Context context){
        SharedPreferences preferences = context.getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        return  preferences.getInt("version_code", 0);
    }

    public static long getFirstInstallTime(Context context){
        SharedPreferences preferences = context.getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        // Returns 0 when never set. setFirstInstallTime overwrites on every call, so the value
        // stays the first one only if callers write it once.
        return  preferences.getLong("first_install_time", 0);
    }

    public static void setFirstInstallTime(Context context, long first_install_time){
        SharedPreferences preferences = context.getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("first_install_time", first_install_time);
        editor.commit();
    }

    public static long getLastAssistiveDialogTime(Context context){
        SharedPreferences preferences = context.getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        // Dialog timestamps are kept under separate keys, so writing one never moves the other;
        // both read 0 until set.
        return  preferences.getLong("last_assistive_dialog_time", 0);
    }

    public static void setLastAssistiveDialogTime(Context context, long last_assistive_dialog_time){
        SharedPreferences preferences = context.getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("last_assistive_dialog_time", last_assistive_dialog_time);
        editor.commit();
    }

    public static long getLastCleanAssistiveDilogTime(Context context){
        SharedPreferences preferences = context.getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        // Reads the key that setLastCleanAssistiveDialogTime writes, returning 0 when it is
        // absent.
        return  preferences.getLong("last_clean_assistive_dialog_time", 0);
    }

    public static void setLastCleanAssistiveDialogTime(Context context, long last_clean_assitive_dialog_time){
        SharedPreferences preferences = context.getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("last_clean_assistive_dialog_time", last_clean_assitive_dialog_time);
        editor.commit();
    }

    public static boolean getAssistiveTouchSwitch(Context context) {
        // Reads from the default preference store rather than KEY_NAME, and defaults to false, so
        // the switch counts as off until setAssistiveTouchSwitch stores true in that same store.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean("assistive_touch", false);
    }

    public static void setAssistiveTouchSwitch(Context context, boolean status) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("assistive_touch", status);
        editor.commit();
    }

    public static void setLastCleanMemoryTime(Context context,long time){
        SharedPreferences preferences=context.getSharedPreferences(KEY_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Stores the time as given; getLastCleanMemoryTime below reads the same key and returns 0
        // when it is absent.
        editor.putLong("lastcleanmemorytime", time);
        editor.commit();
    }

    public static long getLastCleanMemoryTime(Context context){
        SharedPreferences preferences=context.getSharedPreferences(KEY_NAME,Context.MODE_PRIVATE);
        return preferences.getLong("lastcleanmemorytime",0);
    }

    public static long getLastDialogMemoryTime(Context context){
        SharedPreferences preferences=context.getSharedPreferences(KEY_NAME,Context.MODE_PRIVATE);
        // The memory and storage dialogs each keep a time and a count under four separate keys, so
        // updating one never touches the others; all four read 0 when unset.
        return preferences.getLong("lastdialogmemorytime",0);
    }

    public static long getLastDialogStorageTime(Context context){
        SharedPreferences preferences=context.getSharedPreferences(KEY_NAME,Context.MODE_PRIVATE);
        return preferences.getLong("lastdialogstoragetime",0);
    }

    public static void setDialogMemoryTime(Context context,long time){
        SharedPreferences preferences=context.getSharedPreferences(KEY_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("lastdialogmemorytime",time);
        editor.commit();
    }

    public static void setDialogStorageTime(Context context,long time){
        SharedPreferences preferences=context.getSharedPreferences(KEY_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("lastdialogstoragetime",time);
        editor.commit();
    }

    public static int getDialogMemoryCount(Context context){
        SharedPreferences preferences = context.getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        return  preferences.getInt("lastdialogmemorycount", 0);
    }

    public static int getDialogStorageCount(Context context){
        SharedPreferences preferences = context.getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        return  preferences.getInt("lastdialogstoragecount", 0);
    }

    public static void setDialogMemoryCount(Context context, int count){
        SharedPreferences preferences = context.getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // No increment happens here. To raise the count, a caller reads getDialogMemoryCount,
        // changes the value and writes the result back through this method.
        editor.putInt("lastdialogmemorycount", count);
        editor.commit();
    }

    public static void setDialogStorageCount(Context context, int count){
        SharedPreferences preferences = context.getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("lastdialogstoragecount", count);
        editor.commit();
    }


    public static String getTouchBroad1(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        // Each of the four slots has its own key and a distinct default taken from the public
        // constants: slot 1 Boost, 2 Lock, 3 FlashLight and 4 MainScreen. Storing any string
        // replaces the default, and nothing limits the value to those constants.
        return preferences.getString("touchBroad1", VALUE_BOOST);
    }

    public static String getTouchBroad2(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        return preferences.getString("touchBroad2", VALUE_LOCK);
    }

    public static String getTouchBroad3(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        return preferences.getString("touchBroad3", VALUE_FLASH_LIGHT);
    }

    public static String getTouchBroad4(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        return preferences.getString("touchBroad4", VALUE_MAIN_SCREEN);
    }

    public static void setTouchBroad1(Context context, String value) {
        // Opens the same named store that the getters read, so the string written here is what
        // getTouchBroad1 returns next.
        SharedPreferences preferences = context.getSharedPreferences(KEY_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("touchBroad1", value);
        editor.commit();
    }

    public static void setTouchBroad2(Context context, String value) {
        SharedPreferences preferences = context.getSharedPreferences(KEY_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("touchBroad2", value);
        editor.commit();
    }

    public static void setTouchBroad3(Context context, String value) {
        SharedPreferences preferences = context.getSharedPreferences(KEY_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("touchBroad3", value);
        editor.commit();
    }

    public static void setTouchBroad4(Context context, String value) {
        SharedPreferences preferences = context.getSharedPreferences(KEY_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("touchBroad4", value);
        editor.commit();
    }

    public static void setThemeId(Context context, String themeId){
        SharedPreferences preferences = context.getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Theme and icon ids are stored exactly as given. Their getters fall back to fixed strings
        // when nothing is stored, so code resolving these ids also receives those defaults on a
        // fresh install.
        editor.putString("themeId", themeId);
        editor.commit();
    }

    public static String getThemeId(Context context){
        SharedPreferences preferences = context.getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        return  preferences.getString("themeId", "l_0");
    }

    public static void setIconId(Context context, String iconId){
        SharedPreferences preferences = context.getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("iconId", iconId);
        editor.commit();
    }

    public static String getIconId(Context context){
        SharedPreferences preferences = context.getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        return  preferences.getString("iconId", "theme_0_icon");
    }

    public static boolean getIv1Exist(Context context){
        SharedPreferences mSharedPreferences = context.getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        // Each of the four image flags reads true until its setter stores false. Every setter can
        // store either value, so unlike isFirst these flags can be turned back on.
        return mSharedPreferences.getBoolean("miv1", true);
    }

    public static void setIv1Exist(Context context, boolean result){
        SharedPreferences preferences = context.getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("miv1", result);
        editor.commit();
    }

    public static boolean getIv2Exist(Context context){
        SharedPreferences mSharedPreferences = context.getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        return mSharedPreferences.getBoolean("miv2", true);
    }

    public static void setIv2Exist(Context context, boolean result){
        SharedPreferences preferences = context.getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("miv2", result);
        editor.commit();
    }

    public static boolean getIv3Exist(Context context){
        SharedPreferences mSharedPreferences = context.getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        return mSharedPreferences.getBoolean("miv3", true);
    }

    public static void setIv3Exist(Context context, boolean result){
        SharedPreferences preferences = context.getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("miv3", result);
        editor.commit();
    }

    public static boolean getIv4Exist(Context context){
        SharedPreferences mSharedPreferences = context.getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        return mSharedPreferences.getBoolean("miv4", true);
    }

    public static void setIv4Exist(Context context, boolean result){
        SharedPreferences preferences = context.getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("miv4", result);
        editor.commit();
    }

    /**
     * 获取缓存的省电数据
     */
    public static String getBatterySaverCache(Context context){
        // Reads straight from the default store in one chained call and falls back to an empty
        // string when no cache has been saved.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("save_battery_cache", "");
    }

    /**
     * 保存省电数据缓存
     */
    public static void setBatterySaverCache(Context context, String value){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // apply updates the in-memory map at once, so getBatterySaverCache sees the new string
        // immediately. The disk write happens later in the background, so a process killed before
        // that write can lose the value.
        pref.edit().putString("save_battery_cache", value).apply();
    }

    public static int getDeviceSizeFlag(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // Kept in the default store alongside the battery cache, under its own key; returns 0 when
        // it has never been set.
        return pref.getInt("devicesize_flag", 0);
    }

    public static void setDeviceSizeFlag(Context context, int value){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // Saved with apply like the battery cache, so the new value is readable at once but
        // reaches disk only after the method returns.
        pref.edit().putInt("devicesize_flag", value).apply();
    }
}
