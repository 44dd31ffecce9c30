/*
 * Sets up the process when the app starts. It publishes itself through static fields, starts crash
 * reporting, the Facebook SDK and analytics, and sizes the ad helper's native and news widths from
 * the screen. It then starts background services and configures and initializes AdAppHelper. A
 * lifecycle callback counts started activities, so that leaving the app sets a flag for the lock
 * screen, and a list keeps open LockActivity instances. Three SharedPreferences stores are
 * wrapped: default preferences for flags and times, "junksize" for a running junk total and its
 * time, and "applock" for the user setting.
 */
package antivirus.ahundredorso.com.antivirusone;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import antivirus.ahundredorso.com.antivirusone.activity.LockActivity;
import antivirus.ahundredorso.com.antivirusone.activity.NewsActivity;
import antivirus.ahundredorso.com.antivirusone.activity.UnLockActivity;
import antivirus.ahundredorso.com.antivirusone.dailyreport.service.AlarmService;
import antivirus.ahundredorso.com.antivirusone.entity.BatterySipper;
import antivirus.ahundredorso.com.antivirusone.entity.IsClick;
import antivirus.ahundredorso.com.antivirusone.entity.ProcessInfo;
import antivirus.ahundredorso.com.antivirusone.entity.RealTimeProcessInfo;
import antivirus.ahundredorso.com.antivirusone.service.Mem_Sto_DetectService;
import antivirus.ahundredorso.com.antivirusone.service.RemindService;
import antivirus.ahundredorso.com.antivirusone.utils.Firebase;
import antivirus.ahundredorso.com.antivirusone.utils.NotificationManagerUtils;

import com.bestgo.adsplugin.ads.AdAppHelper;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdActivity;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;

public class AntiVirusApplication extends Application {

    /**
     * Set to this instance at the start of onCreate and null before that; AppContext holds the
     * same instance.
     */
    public static AntiVirusApplication context;
    /**
     * Fixed once by the static block when the class loads, before onCreate.
     */
    public static boolean mIsAdEnable;//Whether to show advertising
    /**
     * Becomes true in onCreate on API 18 and above, the same case in which the notification
     * listener toggle runs.
     */
    public static boolean isVersion = false;
    /**
     * True while at least one of the app's activities is started; cleared when the started count
     * drops to zero.
     */
    public static boolean mInApp;

    /**
     * Shared static lists created empty; this class neither fills nor reads them.
     */
    public static List<ProcessInfo> myAppinfos = new ArrayList<ProcessInfo>();
    public static List<BatterySipper> myBatterySippers = new ArrayList<BatterySipper>();
    public static List<RealTimeProcessInfo> myRealTImeCpuInfoList = new ArrayList<RealTimeProcessInfo>();
    private String responString;

    private Document doc;

    public static AntiVirusApplication AppContext;


    /**
     * LockActivity instances in the order they were added; removeLockActivity drops the newest one
     * and killLockActivity finishes all of them.
     */
    private List<LockActivity> mLockActivities = new ArrayList<>();

    public static final String IS_USER = "IS_USER";

    public SharedPreferences spAppLock;

    /**
     * Set when the last started activity stops. It is cleared when any activity other than
     * UnLockActivity or AdActivity starts.
     */
    public boolean mIsNeedOpenLockScreen;

    static {
        // On API 22, ads are disabled for one device brand and two device codes; on every other
        // case they are enabled.
        if (Build.VERSION.SDK_INT == 22) {

            if (Build.BRAND.toLowerCase().equals("xiaomi")
                    || Build.DEVICE.toLowerCase().equals("a0001")
                    || Build.DEVICE.toLowerCase().equals("mako")) {
                mIsAdEnable = false;
            } else {
                mIsAdEnable = true;
            }
        } else {
            mIsAdEnable = true;
        }
    }

    private boolean device_data_flag;
    public SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    /**
     * Screen size bucket from 1 to 4, also written to default preferences under the same key
     * during onCreate.
     */
    public static int devicesize_flag = 0;
    /**
     * Returns the instance stored in onCreate, or null if called before that.
     */
    public static AntiVirusApplication getApplication() {
        return context;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first because later steps read this static, for example getApplication() when
        // the applock store is opened.
        context = this;
        AppContext = this;

        try {
            // Loads and initializes AsyncTask on the thread running onCreate, which is the main
            // thread; any failure is ignored.
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
        }

        Fabric.with(this, new Crashlytics());

        FacebookSdk.sdkInitialize(getApplicationContext());

        AppEventsLogger.activateApp(this);

        Firebase.getInstance(this).logEvent("应用", "启动");


        Runtime.getRuntime().gc();

        // Three width entries, each filled with the same value below.
        AdAppHelper.NATIVE_ADMOB_WIDTH_LIST = new int[3];

        // Native ad width: screen width minus 30dp, in dp
        int nativeAdWidth = getResources().getDisplayMetrics().widthPixels;
        // Example: a 1080 px wide screen at density 3.0 gives a 90 px margin, leaving 990 px, so
        // 330 dp goes into every entry.
        int nativeMargin = dip2px(this, 30f);
        nativeAdWidth = nativeAdWidth - nativeMargin;
        nativeAdWidth = px2dip(this, nativeAdWidth);
        for (int i = 0; i < AdAppHelper.NATIVE_ADMOB_WIDTH_LIST.length; i++) {
            AdAppHelper.NATIVE_ADMOB_WIDTH_LIST[i] = nativeAdWidth;
        }

        // News ad width: screen width minus 10dp, in dp
        int newsAdWidth = getResources().getDisplayMetrics().widthPixels;
        // On the same screen the 10 dp margin is 30 px, leaving 1050 px, so NEWS_ADMOB_WIDTH
        // becomes 350 dp.
        int newsMargin = dip2px(this, 10f);
        newsAdWidth = newsAdWidth - newsMargin;

        AdAppHelper.NEWS_ADMOB_WIDTH = px2dip(this, newsAdWidth);

        // Starts RemindService and Mem_Sto_DetectService each time the process is created.
        Intent intent = new Intent(context, RemindService.class);
        startService(intent);
        Intent mem = new Intent(context, Mem_Sto_DetectService.class);
        startService(mem);
        // notification listener monitor switch based on SDK version
        if(Build.VERSION.SDK_INT >= 18){
            // On API 18 and above the notification listener service is toggled; below that only
            // isVersion is cleared.
            isVersion=true;
            NotificationManagerUtils.toggleNotificationListenerService(AntiVirusApplication.this);

        }else{
            isVersion=false;
        }
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();

        // Reads true when the key is absent, and in that case splashflag is written as true below.
        device_data_flag = preferences.getBoolean("device_data_flag", true);

        spSaveJunkFileSize = getApplicationContext().getSharedPreferences("junksize", Context.MODE_APPEND);

        // getApplication() returns the static set at the top of onCreate, so this line depends on
        // that earlier assignment.
        spAppLock = getApplication().getSharedPreferences("applock", Context.MODE_PRIVATE);

        devicesize_flag = getScreenSizeFlag(this);
        // commit writes synchronously; its boolean result is not checked here or in the other
        // writers of this class.
        editor.putInt("devicesize_flag", devicesize_flag).commit();

        //如果是第一次打开，则显示开屏
        if (device_data_flag) {
            editor.putBoolean("splashflag", true).commit();
        }


        context = this;

        // openedActivity counts started minus stopped activities across the app. Example:
        // MainActivity starts (1), Home is pressed and it stops (0), so mInApp turns false and the
        // lock flag is set. On return, MainActivity starts (1) and clears the flag, while an
        // UnLockActivity start leaves it set.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            int openedActivity = 0;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                mInApp = true;

                openedActivity++;


                if (mIsNeedOpenLockScreen) {
                    // UnLockActivity and the ads library's AdActivity do not clear the flag, so it
                    // survives while either of them is shown.
                    if (!(activity instanceof UnLockActivity) && !(activity instanceof AdActivity)) {
                        mIsNeedOpenLockScreen = false;
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                openedActivity--;

                // Zero means no activity of this app is currently started.
                if (openedActivity == 0) {
                    mInApp = false;
                    mIsNeedOpenLockScreen = true;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                System.out.println("AppLockerApplication.onActivitySaveInstanceState");
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                System.out.println("AppLockerApplication.onActivityDestroyed");

            }
        });

        // These AdAppHelper statics are assigned before init() is called. The news click intent,
        // set after init(), opens NewsActivity with fromNotification true.
        AdAppHelper.GA_RESOURCE_ID = R.xml.app_tracker;

        AdAppHelper.ENABLE_UPLOAD_AD_EVENT = true;


        AdAppHelper.FIREBASE=Firebase.getInstance(this);

        Intent mNewsIntent = new Intent(this, NewsActivity.class);
        mNewsIntent.putExtra("fromNotification", true);

        AdAppHelper.getInstance(getApplicationContext()).init();
        AdAppHelper.getInstance(getApplicationContext()).setNewsClickIntent(
                mNewsIntent);

        // AlarmService is started last, after the ad helper is set up.
        startService(new Intent(this, AlarmService.class));

    }


    /**
     * True only when the running-process entry with this process's pid has exactly the package's
     * name, which is the main process rather than a separately named one.
     */
    private boolean isDefaultProcess() {
        String pkgName = "";
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = mActivityManager.getRunningAppProcesses();
        if (list != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : list) {
                if (appProcess.pid == pid) {
                    pkgName = appProcess.processName;
                    break;
                }
            }
        }
        return pkgName.equals(context.getPackageName()) ? true : false;
    }


    public static Context getContext() {
        return context;
    }


    /**
     * Convert dp units to pixels
     *
     * @param [context, dipValue]
     * @return int
     */
    public static int dip2px(Context context, float dipValue) {
        float m = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * m + 0.5f);
    }


    /**
     * Convert pixel units to dp (ie the alternative resources in res / values-? Dp)
     *
     * @param [context, pxValue]
     * @return int
     */
    public static int px2dip(Context context, float pxValue) {
        float m = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / m + 0.5f);
    }

    /**
     * Size bucket from 1 to 4. An undefined size bucket falls through to the default of 2.
     */
    public int getScreenSizeFlag(Context context) {

        // Starts at 2, so a size bucket that matches none of the four checks reports normal.
        int devicesize_flag = 2;

        // Each check masks screenLayout to its size bits and compares the result with one bucket.
        // At most one can be true, so the ifs below never conflict and their order makes no
        // difference.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        // The four results are logged at error level, each under its own tag.
        Log.e("xlarge",xlarge+"");
        boolean large = ((context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        Log.e("large",large+"");

        boolean nrml = ((context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL);
        Log.e("nrml",nrml+"");

        boolean small = ((context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL);
        Log.e("small",small+"");
        //小屏幕1
        if (small)
            devicesize_flag = 1;

        //普通屏幕2
        if (nrml)
            devicesize_flag = 2;

        //大屏幕3
        if (large)
            devicesize_flag = 3;

        //加大屏幕4
        if (xlarge)
            devicesize_flag = 4;


        return devicesize_flag;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }



    /**
     * Appends to the end; removeLockActivity takes from that end.
     */
    public void addLockActivity(LockActivity activity) {
        mLockActivities.add(activity);
    }

    /**
     * Removes the most recently added activity without finishing it, after printing the list size;
     * does nothing when the list is empty.
     */
    public void removeLockActivity() {
        System.out.println("-------------locksize>" + mLockActivities.size());
        if (mLockActivities.size() > 0)
            mLockActivities.remove(mLockActivities.size() - 1);
    }

    /**
     * Finishes every tracked LockActivity and then empties the list, so each entry is finished
     * before the list is cleared.
     */
    public void killLockActivity()
    {
        for (LockActivity iterable_element : mLockActivities) {
            iterable_element.finish();
        }
        mLockActivities.clear();
    }


    public void setIsNeedOpenLockScreen(boolean isNeed)
    {
        // Lets other code set or clear the lock flag that the lifecycle callback also writes.
        mIsNeedOpenLockScreen = isNeed;
    }


    public void saveIsUserApplock(boolean user)
    {
        // Stores the flag under IS_USER in the applock store; getIsUserApplock reads it back and
        // returns true until a value has been saved.
        SharedPreferences.Editor editor = spAppLock.edit();
        editor.putBoolean(IS_USER, user);
        editor.commit();
    }

    public boolean getIsUserApplock()
    {
        return spAppLock.getBoolean(IS_USER,true);
    }






    public static final String JUNK_FILE_SIZE = "JUNK_FILE_SIZE";
    public static final String JUNK_LAST_TIME = "JUNK_LAST_TIME";

    public SharedPreferences spSaveJunkFileSize;

    public void saveJunkFileSize(long garbageSize) {
        // Adds to the stored total instead of replacing it: a stored 100 plus a call with 50
        // leaves 150. cleanJunkFileSize removes the key, so the total starts again from 0.
        garbageSize += getJunkFileSize();

        SharedPreferences.Editor edit = spSaveJunkFileSize.edit();
        edit.putLong(JUNK_FILE_SIZE, garbageSize);
        edit.commit();

    }

    public long getJunkFileSize() {
        return spSaveJunkFileSize.getLong(JUNK_FILE_SIZE, 0);
    }

    public void cleanJunkFileSize() {
        SharedPreferences.Editor edit = spSaveJunkFileSize.edit();
        edit.remove(JUNK_FILE_SIZE);
        edit.commit();
    }


    public void setJunkSizeLastTime(long time) {
        // Stores the time the caller passes under JUNK_LAST_TIME; reads return 0 when it is unset
        // or after cleanJunkTime.
        SharedPreferences.Editor edit = spSaveJunkFileSize.edit();
        edit.putLong(JUNK_LAST_TIME, time);
        edit.commit();
    }

    public long getJunkSizeLastTime() {
        return spSaveJunkFileSize.getLong(JUNK_LAST_TIME, 0);
    }


    public void cleanJunkTime() {
        SharedPreferences.Editor edit = spSaveJunkFileSize.edit();
        edit.remove(JUNK_LAST_TIME);
        edit.commit();
    }

    public void saveIsBoolean(String flag, boolean isBoolean) {
        // Writes any boolean key into default preferences, the same store that holds splashflag
        // and devicesize_flag.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(flag, isBoolean);
        editor.commit();
    }


    public void saveLattime(long currenttime) {
        SharedPreferences.Editor editor = preferences.edit();
        // Saved under IsClick.LAST_TIME in default preferences; getLastTime returns it boxed as a
        // Long, or 0 when unset.
        editor.putLong(IsClick.LAST_TIME, currenttime);
        editor.commit();

    }


    public Long getLastTime() {
        return preferences.getLong(IsClick.LAST_TIME, 0);
    };



}
