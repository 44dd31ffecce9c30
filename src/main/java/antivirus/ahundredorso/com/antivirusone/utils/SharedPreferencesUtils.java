/*
 * Persists app settings and timestamps as key/value pairs, split between two stores. Most methods
 * use the app's default preferences, and when given a null Context they fall back to
 * AntiVirusApplication.context. The scan-time and rating-dialog methods instead open the file
 * named antivirus_shared, which SpUtils also opens, and they call the Context directly, so they
 * need a non-null one. Each setter pairs with a getter through one Shared_Name key, and each
 * getter supplies its own default for an absent key, which callers see until the first write.
 * Setters use either apply(), which updates memory at once and writes to disk in the background,
 * or commit(), which writes synchronously and whose success flag is ignored here.
 */
package antivirus.ahundredorso.com.antivirusone.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import antivirus.ahundredorso.com.antivirusone.AntiVirusApplication;

public class SharedPreferencesUtils {

    /**
     * Name of the separate preferences file. SpUtils declares the same string, so both classes
     * share one file and one key space: a key written here is also readable through SpUtils'
     * generic getters.
     */
    public final static String SHARED_NAME = "antivirus_shared";
    private static final String WEATHER_INFORMATION = "weather_information";

    /**
     * Key strings for the stored values. The string, not the constant's name, identifies data on
     * disk; for example LAST_SCAN_TIME_FORMAT maps to last_clean_time. Changing a string makes
     * earlier saved values unreachable under the new key, while the old entry stays in the file.
     */
    private interface Shared_Name{

        //city name
        String CITY_NAME = "city_name";
        //最近一次扫描的时间
        String LAST_SCAN_TIME_FORMAT = "last_clean_time";
        //用于判断最近一次扫描时间
        String LAST_SCAN_TIME_LONG = "last_clean_time_long";
        String SHOW_FIVE_DIALOG = "show_five_dialog";
        String BG_RES = "bg_res";
        String NEWS_DETIAL = "news_details";
        String IS_FIRST_ENTER = "is_first_enter";
        String FLOAT_ENABLE = "float_enable";
        String IS_FIRST_OPEN_APP = "is_first_open_app";
        String SHOW_FLOAT_TIME = "show_float_time";
        String LAST_OPEN_APP_TIME = "last_open_app_time";
        String LOCATION_CITY = "location_city";
        String DIALOG_SHOW_TIME = "dialog_show_time";
        String USER_IP = "user_ip";
        String IS_IP_LOCATION = "is_ip_location";
        String REMIND_SHOW_TIME = "reamind_show_time";
        String REMIND_CHECKBOX = "remind_checkbox";
        String REMIND_MINUTE = "remind_minute";
        String REMIND_HOUR = "remind_hour";
        String BALL_CLICK_TIME = "ball_click_time";
        //搜索自定义城市id
        String SEARCH_CITY_ID = "search_city_id";
        //自动定位城市ID
        String AUTO_LOCATION_CITYID = "auto_location_id";
        //攻略自定义城市删除
        String GUIDE_CITY_DELETE = "guide_city_delete";
        String GUIDE_VIEWPAGER_SWIP = "guide_viewpager_swip";
        String GUIDE_WEATHER_REFRESH = "guide_weather_refresh";
        String TEM_MODE = "tem_mode";
        String WEARHWE_LOCK_SCREEN_BG = "weather_lock_screen_bg";
        String SCREEN_LOCK = "screen_lock";
        String AUTO_LOCATION = "auto_location";
        String FIRST_START = "first_start";
        String REFRESH_TIME = "refresh_time";
        //自动刷新
        String AUTO_REGRESH_TIME = "auto_refresh_time";
        //通知开关
        String NOTIFICATION_SWITCH = "notification_switch";
        String LOCATION_LON_LAT = "location_lon_lat";
        //五星好评
        String FIVE_STAR = "five_star";
        //需要显示的城市ID
        String NEED_SHOW_CITY = "need_show_city";
        //单位设置
        String WIND_UNITS = "wind_units";
        String PRESSURE_UNITS = "pressure_units";
        String DISTANCE_UNITS = "distance_units";
        //自动定位经纬度
        String AUTO_LOCATION_LAT = "auto_location_lat";
        String AUTO_LOCATION_LON = "auto_location_lon";
        String AUTO_LOCATION_LAT_IP = "auto_location_lat_ip";
        String AUTO_LOCATION_LON_IP = "auto_loaction_lon_ip";

    }

    /**
     * Saved to default preferences with apply(). A null Context is replaced by the application
     * Context, so a caller without a Context can still save.
     */
    public static void saveCityName(Context context, String cityName) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context == null ? AntiVirusApplication.context : context);
        defaultSharedPreferences.edit().putString(Shared_Name.CITY_NAME, cityName).apply();
    }

    public static String getCityName(Context context){
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context == null ? AntiVirusApplication.context : context);
        // Returns an empty string, not null, when no city has been saved.
        return defaultSharedPreferences.getString(Shared_Name.CITY_NAME, "");
    }

    /**
     * 保存时间(转换为String类型)
     **/
    public static String getLastScanTime(Context context) {
        // Reads the named file rather than the default store, with no null-Context fallback.
        // Returns null when nothing was saved, unlike the empty-string defaults used elsewhere in
        // this class.
        SharedPreferences sp = context.getSharedPreferences(SHARED_NAME, Context.MODE_APPEND);
        return sp.getString(Shared_Name.LAST_SCAN_TIME_FORMAT, null);
    }

    /**
     * The value goes in with commit(), so it is on disk before this method returns.
     */
    public static void setLastScanTime(Context context, String time) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(Shared_Name.LAST_SCAN_TIME_FORMAT, time);
        editor.commit();
    }

    /**
     * 保存时间(转换为long类型)
     **/
    public static long getLastScanTimeLong(Context context) {
        // When the key is absent, the current time is returned. A caller subtracting it from now
        // therefore gets about 0 before the first setLastScanTimeLong, as if a scan had just
        // happened.
        long default_Time = System.currentTimeMillis();
        SharedPreferences sp = context.getSharedPreferences(SHARED_NAME, Context.MODE_APPEND);
        return sp.getLong(Shared_Name.LAST_SCAN_TIME_LONG, default_Time);
    }

    /**
     * Writes the key that getLastScanTimeLong reads, in the named file, committed synchronously.
     */
    public static void setLastScanTimeLong(Context context, long time) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(Shared_Name.LAST_SCAN_TIME_LONG, time);
        editor.commit();
    }

    /**
     * 判断是否显示过五星好评对话框
     **/
    public static boolean hasShowFiveDialog(Context context) {
        // False until setShowFiveDialog stores a value.
        SharedPreferences sp = context.getSharedPreferences(SHARED_NAME, Context.MODE_APPEND);
        return sp.getBoolean(Shared_Name.SHOW_FIVE_DIALOG, false);
    }

    /**
     * 设置是否显示过五星好评对话框
     **/
    public static void setShowFiveDialog(Context context, boolean b) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(Shared_Name.SHOW_FIVE_DIALOG, b);
        editor.commit();
    }

    /**
     * 设置背景资源
     **/
    public static void setBGRes(int BGRes, Context context) {
        // The int is stored as given. getBGRes returns -1 when nothing was saved, so -1 marks the
        // unset case.
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context == null ? AntiVirusApplication.context : context);
        defaultSharedPreferences.edit().putInt(Shared_Name.BG_RES, BGRes).apply();
    }

    public static int getBGRes(Context context){
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context == null ? AntiVirusApplication.context : context);
        return defaultSharedPreferences.getInt(Shared_Name.BG_RES, -1);
    }

    /**
     * 保存新闻详细页面的json
     **/
    public static void saveNewsJson(Context context, String json){
        // The JSON is kept as a single string value. getNewsJson returns an empty string when none
        // was saved.
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context == null ? AntiVirusApplication.context : context);
        defaultSharedPreferences.edit().putString(Shared_Name.NEWS_DETIAL, json).apply();
    }

    public static String getNewsJson(Context context){
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context == null ? AntiVirusApplication.context : context);
        return defaultSharedPreferences.getString(Shared_Name.NEWS_DETIAL, "");
    }

    /**
     * 设置显示的时间
     **/
    public static void setApplyShowTime(Context context, long i){
        // Stored under the dialog_show_time key. getApplyShowTime returns -1 until this method is
        // first called.
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context == null ? AntiVirusApplication.context : context);
        defaultSharedPreferences.edit().putLong(Shared_Name.DIALOG_SHOW_TIME, i).apply();
    }

    public static long getApplyShowTime(Context context){
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context == null ? AntiVirusApplication.context : context);
        return defaultSharedPreferences.getLong(Shared_Name.DIALOG_SHOW_TIME, -1);
    }

    /**
     * 是否首次进入
     **/
    public static boolean getIsFirst(Context context){
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context == null ? AntiVirusApplication.context : context);
        // Defaults to true, so an absent key reads as a first entry until setIsFirst stores false.
        return defaultSharedPreferences.getBoolean(Shared_Name.IS_FIRST_ENTER, true);
    }

    public static void setIsFirst(Context context, boolean i){
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context == null ? AntiVirusApplication.context : context);
        // apply() updates the in-memory copy at once, so a getIsFirst call right after sees the
        // new value even before the disk write finishes.
        defaultSharedPreferences.edit().putBoolean(Shared_Name.IS_FIRST_ENTER, i).apply();
    }

    /**
     * 设置 悬浮条天气
     **/
    public static boolean getFloatWeather(Context context){
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context == null ? AntiVirusApplication.context : context);
        // The floating weather option reads as enabled (true) while the key has never been
        // written.
        return defaultSharedPreferences.getBoolean(Shared_Name.FLOAT_ENABLE, true);
    }

    public static void setFloatWeather(Context context, boolean is){
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context == null ? AntiVirusApplication.context : context);
        defaultSharedPreferences.edit().putBoolean(Shared_Name.FLOAT_ENABLE, is).apply();
    }


    /**
     * 是否第一次打开app
     **/
    public static boolean getIsFirstOpenApp(Context context){
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context == null ? AntiVirusApplication.context : context);
        // True when never set. This flag uses its own key, separate from IS_FIRST_ENTER and
        // FIRST_START, so each of the three first-time flags is cleared on its own.
        return defaultSharedPreferences.getBoolean(Shared_Name.IS_FIRST_OPEN_APP, true);
    }

    public static void setIsFirstOpenApp(Context context, boolean i){
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context == null ? AntiVirusApplication.context : context);
        defaultSharedPreferences.edit().putBoolean(Shared_Name.IS_FIRST_OPEN_APP, i).apply();
    }

    /**
     * 显示悬浮窗的时间
     **/
    public static long getShowFloatTime(Context mContext){
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext == null ? AntiVirusApplication.context : mContext);
        // Returns 0 when unset. A caller computing now minus this value then sees the largest
        // possible gap, the opposite of getLastScanTimeLong's default.
        return defaultSharedPreferences.getLong(Shared_Name.SHOW_FLOAT_TIME, 0);
    }

    public static void setShowFloatTime(Context context, long i){
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context == null ? AntiVirusApplication.context : context);
        defaultSharedPreferences.edit().putLong(Shared_Name.SHOW_FLOAT_TIME, i).apply();
    }

    public static long getLastOpenAppTime(Context mContext){
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext == null ? AntiVirusApplication.context : mContext);
        // Also returns 0 when unset, with the same effect on elapsed-time checks.
        return defaultSharedPreferences.getLong(Shared_Name.LAST_OPEN_APP_TIME, 0);
    }

    public static void setLastOpenAppTime(Context mContext, long time){
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext == null ? AntiVirusApplication.context : mContext);
        defaultSharedPreferences.edit().putLong(Shared_Name.LAST_OPEN_APP_TIME, time).apply();
    }

    public static void setUserIP(Context mContext, String ip){
        // Stored as given. getUserIP returns an empty string when nothing was saved.
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext == null ? AntiVirusApplication.context : mContext);
        defaultSharedPreferences.edit().putString(Shared_Name.USER_IP, ip).apply();
    }

    public static String getUserIP(Context mContext){
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext == null ? AntiVirusApplication.context : mContext);
        return defaultSharedPreferences.getString(Shared_Name.USER_IP, "");
    }

    public static void setIsIPLocation(Context mContext, boolean b){
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext == null ? AntiVirusApplication.context : mContext);
        defaultSharedPreferences.edit().putBoolean(Shared_Name.IS_IP_LOCATION, b).apply();
    }

    public static boolean getIsIpLocaton(Context mContext){
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext == null ? AntiVirusApplication.context : mContext);
        // False when the key has never been written.
        return defaultSharedPreferences.getBoolean(Shared_Name.IS_IP_LOCATION, false);
    }

    /**
     * 记录球的点击时间
     **/
    public static void setBallClickTime(Context mContext,long l){
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext == null ? AntiVirusApplication.context : mContext);
        defaultSharedPreferences.edit().putLong(Shared_Name.BALL_CLICK_TIME, l).apply();
    }

    public static long getBallClickTime(Context mContext){
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext == null ? AntiVirusApplication.context : mContext);
        // Returns -1 when unset, so -1 can mark that no click time was stored.
        return defaultSharedPreferences.getLong(Shared_Name.BALL_CLICK_TIME, -1);
    }

    /**
     * 自动定位cityid
     **/
    public static void setAutoLocationCityId(Context context, int id){
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context == null ? AntiVirusApplication.context : context);
        defaultSharedPreferences.edit().putInt(Shared_Name.AUTO_LOCATION_CITYID, id).apply();
    }

    public static int getAutoLocationCityId(Context context){
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context == null ? AntiVirusApplication.context : context);
        // Returns -1 when no auto-located city id was stored.
        return defaultSharedPreferences.getInt(Shared_Name.AUTO_LOCATION_CITYID, -1);
    }

    /**
     * 攻略是否自定义城市
     **/
    public static boolean IsGuideCityDelete(Context context){
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context == null ? AntiVirusApplication.context : context);
        // True until SetGuideCityDelete runs. That setter takes no value and only ever stores
        // false, so through this class the flag can only change from true to false.
        return defaultSharedPreferences.getBoolean(Shared_Name.GUIDE_CITY_DELETE, true);
    }

    public static void SetGuideCityDelete(Context context){
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context == null ? AntiVirusApplication.context : context);
        defaultSharedPreferences.edit().putBoolean(Shared_Name.GUIDE_CITY_DELETE, false).apply();
    }

    /**
     * 温度模式  true 华氏 false 摄氏
     **/
    public static boolean getTemModeIsFahrenheit(Context context) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context == null ? AntiVirusApplication.context : context);
        // Unset reads as true.
        return defaultSharedPreferences.getBoolean(Shared_Name.TEM_MODE, true);
    }

    public static void setTemModeIsFahrenheit(Context context, boolean is) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context == null ? AntiVirusApplication.context : context);
        SharedPreferences.Editor edit = defaultSharedPreferences.edit();
        edit.putBoolean(Shared_Name.TEM_MODE, is);
        // Uses commit(), so the mode is on disk before returning; the unit setters below use
        // apply() instead.
        edit.commit();
    }

    /**
     * 风力单位
     **/
    public static int getWindUnits(Context context) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context == null ? AntiVirusApplication.context : context);
        // The wind, pressure and distance unit getters all return 0 when unset. The meaning of
        // each int is not fixed by this class.
        return defaultSharedPreferences.getInt(Shared_Name.WIND_UNITS, 0);
    }

    public static void setWindUnits(Context context, int units) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context == null ? AntiVirusApplication.context : context);
        SharedPreferences.Editor edit = defaultSharedPreferences.edit();
        edit.putInt(Shared_Name.WIND_UNITS, units);
        edit.apply();
    }

    /**
     * 是否锁屏
     **/
    public static boolean IsLock(Context context) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context == null ? AntiVirusApplication.context : context);
        return defaultSharedPreferences.getBoolean(Shared_Name.SCREEN_LOCK, false);
    }

    public static void setLock(Context context, boolean islock) {
        // Before storing, logEvent is called on the shared instance with the event name 设置锁屏 and
        // the flag as text ("true" or "false"). The null-Context fallback applies to this call
        // too.
        Firebase.getInstance(
                context == null ? AntiVirusApplication.context : context).logEvent("设置锁屏", islock + "");
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context == null ? AntiVirusApplication.context : context);
        // The result of commit() is ignored. IsLock reads false until this method has run.
        defaultSharedPreferences.edit().putBoolean(Shared_Name.SCREEN_LOCK, islock).commit();
    }

    /**
     * 设置气压单位
     */
    public static int getPressureUnits(Context context) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context == null ? AntiVirusApplication.context : context);
        // Returns 0 when no pressure unit was saved.
        return defaultSharedPreferences.getInt(Shared_Name.PRESSURE_UNITS, 0);
    }

    public static void setPressureUnits(Context context, int units) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context == null ? AntiVirusApplication.context : context);
        SharedPreferences.Editor edit = defaultSharedPreferences.edit();
        edit.putInt(Shared_Name.PRESSURE_UNITS, units);
        edit.apply();
    }

    /**
     * 设置距离单位
     */
    public static int getDistanceUnits(Context context) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context == null ? AntiVirusApplication.context : context);
        return defaultSharedPreferences.getInt(Shared_Name.DISTANCE_UNITS, 0);
    }

    public static void setDistanceUnits(Context context, int units) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context == null ? AntiVirusApplication.context : context);
        SharedPreferences.Editor edit = defaultSharedPreferences.edit();
        edit.putInt(Shared_Name.DISTANCE_UNITS, units);
        edit.apply();
    }

    public static boolean getAutoLocation(Context context) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context == null ? AntiVirusApplication.context : context);
        // Automatic location reads as on while the key has never been written.
        return defaultSharedPreferences.getBoolean(Shared_Name.AUTO_LOCATION, true);
    }

    public static void setAutoLocation(Context context, boolean isauto) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context == null ? AntiVirusApplication.context : context);
        SharedPreferences.Editor edit = defaultSharedPreferences.edit();
        edit.putBoolean(Shared_Name.AUTO_LOCATION, isauto);
        edit.commit();
    }

    /**
     * 设置是否是首次启动app
     */
    public static boolean IsFirstStart(Context context) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context == null ? AntiVirusApplication.context : context);
        // True until SetFirstStart runs. That setter always writes false and is the only writer of
        // this key in this class, so the flag stays true until that call.
        return defaultSharedPreferences.getBoolean(Shared_Name.FIRST_START, true);
    }

    public static void SetFirstStart(Context context) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context == null ? AntiVirusApplication.context : context);
        // The cleared flag goes in with commit(), so it is on disk before SetFirstStart returns.
        SharedPreferences.Editor edit = defaultSharedPreferences.edit();
        edit.putBoolean(Shared_Name.FIRST_START, false);
        edit.commit();
    }

    /**
     * 设置刷新时间
     */
    public static long getRefreshTime(Context context) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context == null ? AntiVirusApplication.context : context);
        // Returns 0 when unset. setRefreshTime writes the value synchronously.
        return defaultSharedPreferences.getLong(Shared_Name.REFRESH_TIME, 0);
    }

    public static void setRefreshTime(Context context, long time) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context == null ? AntiVirusApplication.context : context);
        SharedPreferences.Editor edit = defaultSharedPreferences.edit();
        edit.putLong(Shared_Name.REFRESH_TIME, time);
        edit.commit();
    }

    /**
     * 设置自动刷新时间
     */
    public static long getAutoRefreshTime(Context context) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context == null ? AntiVirusApplication.context : context);
        // Stored under auto_refresh_time. Returns 0 when unset.
        return defaultSharedPreferences.getLong(Shared_Name.AUTO_REGRESH_TIME, 0);
    }

    public static void setAutoRefreshTime(Context context, long time) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context == null ? AntiVirusApplication.context : context);
        SharedPreferences.Editor edtior = defaultSharedPreferences.edit();
        edtior.putLong(Shared_Name.AUTO_REGRESH_TIME, time);
        edtior.commit();
    }

    /**
     * 设置是否显示通知栏
     */
    public static void setNotification(Context context, boolean isOpen) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context == null ? AntiVirusApplication.context : context);
        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        editor.putBoolean(Shared_Name.NOTIFICATION_SWITCH, isOpen);
        editor.commit();
    }

    public static boolean getNotification(Context context) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context == null ? AntiVirusApplication.context : context);
        // The notification switch defaults to true.
        return defaultSharedPreferences.getBoolean(Shared_Name.NOTIFICATION_SWITCH, true);
    }

    /**
     * 最后一次定位的经纬度
     */
    public static void setLocationLonLat(Context context, String lon, String lat) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context == null ? AntiVirusApplication.context : context);
        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        // Joins the two parts as lon,lat: for example "116.4" and "39.9" become "116.4,39.9". A
        // null part appears as the text null. Splitting on the comma gives longitude first, unlike
        // getAutoLocationData, which returns latitude first.
        editor.putString(Shared_Name.LOCATION_LON_LAT, lon + "," + lat);
        editor.commit();
    }

    public static String getLocationLonLat(Context context) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context == null ? AntiVirusApplication.context : context);
        // Returns an empty string when no location was saved.
        return defaultSharedPreferences.getString(Shared_Name.LOCATION_LON_LAT, "");
    }

    /**
     * 是否显示五星好评
     */
    public static void setFiveStar(Context context, boolean fiveStar) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context == null ? AntiVirusApplication.context : context);
        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        editor.putBoolean(Shared_Name.FIVE_STAR, fiveStar);
        editor.commit();
    }

    public static boolean getFiveStar(Context context) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context == null ? AntiVirusApplication.context : context);
        // Returns true when the key is unset.
        return defaultSharedPreferences.getBoolean(Shared_Name.FIVE_STAR, true);
    }

    /**
     * 需要显示的城市ID
     */
    public static void setNeedShowCityId(Context context, int cityId) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context == null ? AntiVirusApplication.context : context);
        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        editor.putInt(Shared_Name.NEED_SHOW_CITY, cityId);
        editor.commit();
    }

    public static int getNeedShowCityId(Context context) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context == null ? AntiVirusApplication.context : context);
        // Returns -1 when no city id was stored.
        return defaultSharedPreferences.getInt(Shared_Name.NEED_SHOW_CITY, -1);
    }

    /**
     * 保存自动定位的经纬度
     */
    public static void setAutoLocationData(Context context, double lat, double lon) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context == null ? AntiVirusApplication.context : context);
        SharedPreferences.Editor edit = defaultSharedPreferences.edit();
        // The doubles are narrowed to float, which keeps roughly seven significant digits. A
        // latitude such as 39.912345678 therefore reads back only close to its original value, off
        // by up to a few millionths.
        edit.putFloat(Shared_Name.AUTO_LOCATION_LAT, (float) lat);
        edit.putFloat(Shared_Name.AUTO_LOCATION_LON, (float) lon);
        // Both keys are queued in one editor and applied together.
        edit.apply();
    }

    public static String getAutoLocationData(Context context) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context == null ? AntiVirusApplication.context : context);
        // Returns "lat,lon" built from the floats' string forms. Each missing key falls back to
        // 999, so with nothing stored the result is "999.0,999.0", a value no real latitude or
        // longitude takes.
        return defaultSharedPreferences.getFloat(Shared_Name.AUTO_LOCATION_LAT, 999) + "," + defaultSharedPreferences.getFloat(Shared_Name.AUTO_LOCATION_LON, 999);
    }

    public static String getAutoIPLoactionData(Context context){
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context == null ? AntiVirusApplication.context : context);
        // Same format and 999 fallback as getAutoLocationData, but read from the IP-based keys
        // that setAutoIPLocationData fills.
        return defaultSharedPreferences.getFloat(Shared_Name.AUTO_LOCATION_LAT_IP, 999) + "," + defaultSharedPreferences.getFloat(Shared_Name.AUTO_LOCATION_LON_IP, 999);
    }
    public static void setAutoIPLocationData(Context context, double lat, double lon){
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context == null ? AntiVirusApplication.context : context);
        SharedPreferences.Editor edit = defaultSharedPreferences.edit();
        // Same float narrowing as setAutoLocationData. The separate keys mean an IP-based fix does
        // not overwrite the other stored location.
        edit.putFloat(Shared_Name.AUTO_LOCATION_LAT_IP, (float) lat);
        edit.putFloat(Shared_Name.AUTO_LOCATION_LON_IP, (float) lon);
        edit.apply();
    }
}
