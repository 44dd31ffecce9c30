/*
 * Stops a list of apps one at a time through the system app details screen, and ranks running apps
 * by CPU use. init adds a full-screen overlay and registers mReceiver with
 * PowerBatteryAccessibilityService, then doBoost opens the details screen for the first app. Each
 * broadcast schedules mRunnable three seconds later. That step closes the screen, records the app
 * as handled, fades the overlay icon to the next app and opens its screen, until the list ends and
 * the overlay is removed. The static methods snapshot process and total CPU ticks from /proc, skip
 * system, input method and recently stored packages, and sort apps by CPU share.
 */
package antivirus.ahundredorso.com.antivirusone.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.entity.BatterySipper;
import antivirus.ahundredorso.com.antivirusone.entity.HighConsumptionBean;
import antivirus.ahundredorso.com.antivirusone.service.PowerBatteryAccessibilityService;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class OverHeatUtils {

    private Activity activity;
    /**
     * Apps to stop, in order; mCanDoIndex points at the one whose details screen is currently
     * open.
     */
    private List<HighConsumptionBean> mList;
    public static ArrayList<HighConsumptionBean> ConsumotionS = null;
    /**
     * Apps already handled, appended by mRunnable; created in init, so getProgressList returns
     * null before init.
     */
    private ArrayList<HighConsumptionBean> mProgresLists = null;
    public static List<BatterySipper> batterySippers = null;
    private WindowManager mWindowsManager = null;
    private ImageView mAppIcon = null;
    private View mFloatView;
    /**
     * Only ever increases and is never reset, so one instance makes a single pass over mList.
     */
    private int mCanDoIndex = 0;
    /**
     * Shared by startActivityForResult and finishActivity so each step can close the screen it
     * opened.
     */
    private final int RequestActivityCode = 1024;

    public OverHeatUtils(Activity ac, List<HighConsumptionBean> list,
                         Handler progressHandler) {
        this.activity = ac;
        this.mList = list;
        this.mProgressHandler = progressHandler;
    }

    public ArrayList<HighConsumptionBean> getProgressList() {
        return mProgresLists;
    }

    /**
     * Must run before doBoost, because it creates mProgresLists and mAppIcon, which doBoost and
     * mRunnable use.
     */
    public void init() {
        mProgresLists = new ArrayList<HighConsumptionBean>();
        mWindowsManager = (WindowManager) activity
                .getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        mFloatView = LayoutInflater.from(activity).inflate(
                R.layout.over_heat_dialog_layout, null);

        // The close button aborts the run: it closes the open screen, clears the service flag,
        // unregisters the receiver and cancels pending steps so no further app is opened, then
        // removes the overlay and sends message 0.
        mFloatView.findViewById(R.id.close_btn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.finishActivity(RequestActivityCode);
                        activity.overridePendingTransition(0, 0);
                        PowerBatteryAccessibilityService.setCando(activity, false);
                        PowerBatteryAccessibilityService.removeCallback(activity, mReceiver);
                        mHandler.removeCallbacks(mRunnable);
                        try {
                            // removeViewImmediate throws if the view is no longer attached, so a
                            // second removal is caught and only printed.
                            mWindowsManager.removeViewImmediate(mFloatView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        mProgressHandler.sendEmptyMessage(0);
                    }
                });

        mAppIcon = (ImageView) mFloatView.findViewById(R.id.app_icon);

        // Both branches add the same full-screen translucent TYPE_TOAST window and differ only in
        // the flag bits.
        if (Build.VERSION.SDK_INT >= 19) {
            mWindowsManager.addView(
                    mFloatView,
                    new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.TYPE_TOAST,
                            67372168,
                            PixelFormat.TRANSLUCENT));
        } else {
            mWindowsManager.addView(
                    mFloatView,
                    new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.TYPE_TOAST,
                            263304,
                            PixelFormat.TRANSLUCENT));
        }
        // From here on, broadcasts from the service drive the run through mReceiver.
        PowerBatteryAccessibilityService.addCallback(activity, mReceiver);
    }

    /**
     * Each broadcast posts its own delayed run of mRunnable; removeCallbacks in the close handler
     * cancels every pending one.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mHandler.postDelayed(mRunnable, 3000);
        }
    };

    private Handler mHandler = new Handler();
    /**
     * Icon shown in mAppIcon: layer 0 holds the previous app's icon and layer 1 the current one,
     * so a transition fades between them.
     */
    private TransitionDrawable mTransitionDrawable = null;

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Closes the details screen that was opened for the current app before moving on.
            activity.finishActivity(RequestActivityCode);
            activity.overridePendingTransition(0, 0);

            // The guard keeps an extra run after the end from indexing past mList.
            if (mCanDoIndex < mList.size())
                mProgresLists.add(mList.get(mCanDoIndex));

            mCanDoIndex++;
            // With three apps: doBoost opens app 0, the first run records app 0 and opens app 1,
            // the second records app 1 and opens app 2, and the third records app 2, sets the
            // index to 3 and finishes.
            if (mCanDoIndex < mList.size()) {
                if (mAppIcon.getDrawable() != null
                        && mAppIcon.getDrawable() instanceof TransitionDrawable) {
                    mTransitionDrawable = (TransitionDrawable) mAppIcon
                            .getDrawable();
                    Drawable oldDra = null;
                    // Moves the icon currently shown into layer 0 and puts the next app's icon in
                    // layer 1, so startTransition fades from the old app to the new.
                    oldDra = mTransitionDrawable.getDrawable(1);
                    Drawable newDra = mList.get(mCanDoIndex).icon;
                    mTransitionDrawable.setDrawableByLayerId(
                            mTransitionDrawable.getId(0), oldDra);
                    mTransitionDrawable.setDrawableByLayerId(
                            mTransitionDrawable.getId(1), newDra);
                } else {
                    // Fallback when the image is not a TransitionDrawable: both layers get the
                    // same icon, and ids 0 and 1 let setDrawableByLayerId find them on later
                    // steps.
                    mTransitionDrawable = new TransitionDrawable(
                            new Drawable[]{mList.get(mCanDoIndex).icon,
                                    mList.get(mCanDoIndex).icon}
                    );
                    mTransitionDrawable.setId(0, 0);
                    mTransitionDrawable.setId(1, 1);
                    mTransitionDrawable.setCrossFadeEnabled(true);
                }

                mTransitionDrawable.startTransition(500);

                mAppIcon.setImageDrawable(mTransitionDrawable);

                forceStopApp(activity, mList.get(mCanDoIndex).pkg);
            } else {
                // End of list: stop listening and clear the flag first, so no further broadcast
                // starts another step.
                PowerBatteryAccessibilityService.removeCallback(activity, mReceiver);
                PowerBatteryAccessibilityService.setCando(activity, false);
                mProgressHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mWindowsManager.removeViewImmediate(mFloatView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 2000);
                // Message 0 goes out at once, while the overlay stays on screen for two more
                // seconds.
                mProgressHandler.sendEmptyMessage(0);
            }
        }
    };

    /**
     * Starts at mCanDoIndex, which is 0 on a fresh instance; needs init first and a non-empty
     * mList, since get(0) on an empty list throws IndexOutOfBoundsException.
     */
    public void doBoost() {
        // The flag is turned on before the first screen opens; mRunnable and the close button turn
        // it off again.
        PowerBatteryAccessibilityService.setCando(activity, true);
        mTransitionDrawable = new TransitionDrawable(
                new Drawable[]{mList.get(mCanDoIndex).icon,
                        mList.get(mCanDoIndex).icon}
        );
        mTransitionDrawable.setId(0, 0);
        mTransitionDrawable.setId(1, 1);
        mTransitionDrawable.setCrossFadeEnabled(true);

        mAppIcon.setImageDrawable(mTransitionDrawable);

        forceStopApp(activity, mList.get(mCanDoIndex).pkg);
    }

    /**
     * Opens the details screen for packagename with RequestActivityCode; a failure such as no
     * matching activity is only printed, and no step follows unless a broadcast arrives.
     */
    public final void forceStopApp(Activity activity, String packagename) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NO_ANIMATION);

        final int apiLevel = Build.VERSION.SDK_INT;
        // From API 9 the public details action takes a package: URI; below that the settings
        // activity is named directly and the package goes in an extra whose key depends on whether
        // the level is 8.
        if (apiLevel >= 9) { // 2.3
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", packagename, null);
            intent.setData(uri);
        } else { // 2.2 and below
            final String appPkgName = (apiLevel == 8 ? "pkg"
                    : "com.android.settings.ApplicationPkgName");
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings",
                    "com.android.settings.InstalledAppDetails");
            intent.putExtra(appPkgName, packagename);
        }

        try {
            activity.startActivityForResult(intent, RequestActivityCode);
            activity.overridePendingTransition(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives message 0 when a run ends or is closed, and also runs the delayed overlay removal.
     */
    public Handler mProgressHandler = null;

    /**
     * Per-app CPU share over the second after the snapshot taken in getRunningApp, so it must not
     * run on the main thread. For example, app ticks 200 to 260 and total ticks 10000 to 10600
     * give 60 * 100 / 600 = 10.
     */
    public static ArrayList<HighConsumptionBean> getCpuUsage(Activity activity) {
        // getRunningApp records each app's starting ticks; the sleep puts one second between those
        // and the readings below.
        ArrayList<HighConsumptionBean> runningApp = getRunningApp(activity);
        SystemClock.sleep(1000);
        float fPercent = 0;
        for (HighConsumptionBean bean : runningApp) {
            try {
                int pid = bean.pid;
                long cputime = bean.cputime;
                long totalcputime = bean.totalcputime;

                long appCpuTime = getAppCpuTime(pid);
                long toatalusedtime = getTotalCpuTime();
                // Reset for each bean, so one that is skipped does not carry the previous app's
                // share.
                fPercent = 0;

                // If total ticks did not grow, the share stays 0, which also avoids dividing by
                // zero.
                if (toatalusedtime > totalcputime) {
                    // The division is on longs, so the result is already whole before Math.round:
                    // 59 * 100 / 600 gives 9.
                    fPercent = Math.round((appCpuTime - cputime) * 100 / (toatalusedtime - totalcputime));
                }

                // Results outside 0 to 100 leave bean.scale as it was.
                if (fPercent >= 0 && fPercent <= 100) {
                    bean.scale = fPercent;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Highest CPU share first.
        Collections.sort(runningApp, new BeanComparator());
        return runningApp;
    }

    /**
     * Descending by scale; Collections.sort is stable, so apps with equal scale keep their listed
     * order.
     */
    private static class BeanComparator implements Comparator<HighConsumptionBean> {
        @Override
        public final int compare(HighConsumptionBean a, HighConsumptionBean b) {
            if (a.scale > b.scale) {
                return -1;
            } else if (a.scale < b.scale) {
                return 1;
            }
            return 0;
        }
    }

    /**
     * Builds the candidate list in two passes, first over running processes and then over running
     * services, with CPU ticks taken at the moment each app is added.
     */
    public static ArrayList<HighConsumptionBean> getRunningApp(Activity activity) {
        // Prunes old cache entries first, so only recent entries exclude packages below.
        cleanAppCache(15, activity);
        ArrayList<String> resolveData = resolveData(getSaveAppCache(activity));
        ArrayList<HighConsumptionBean> tasks = new ArrayList<HighConsumptionBean>(0);
        HighConsumptionBean pi;
        ActivityManager mActivityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcess = mActivityManager.getRunningAppProcesses();

        Set<String> appName = new HashSet<String>();
        PackageInfo packageInfo;
        PackageManager packageManager = activity.getPackageManager();
        if (runningProcess != null) {
            for (int j = 0; j < runningProcess.size(); j++) {
                int pid = runningProcess.get(j).pid;
                String packageName = runningProcess.get(j).processName;
                // A process name that is not an installed package makes these lookups throw, and
                // that process is skipped silently by the empty catch.
                try {
                    packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
                    String label_name = applicationInfo.loadLabel(packageManager).toString();

                    // Packages in the recent cache are always skipped; any other package is
                    // skipped if either system check matches.
                    if ((null == resolveData) || (!resolveData.contains(packageName))) {
                        if (Utils.isThisASystemPackage(packageManager, packageInfo) || Utils.isSystemApp(packageInfo)) {
                            continue;
                        }
                    } else {
                        continue;
                    }

                    // The bean is created before the remaining filters, and one that fails them is
                    // simply dropped.
                    pi = new HighConsumptionBean();
                    if (packageName.toLowerCase().contains("mobidev")) {
                        continue;
                    }
                    if (!Utils.isInputMethodApp(activity, packageName)) {
                        if (!(Utils.getMustIgnoreSysPkg().contains(packageName))) {
                            if ((!packageName.toLowerCase().contains("com.google.android"))) {
                                pi.pkg = runningProcess.get(j).processName;
                                pi.appname = applicationInfo.loadLabel(packageManager).toString();
                                pi.pid = pid;
                                pi.totalcputime = getTotalCpuTime();
                                pi.cputime = getAppCpuTime(pid);
                                pi.icon = Utils.getQuickNameIcon(activity, pi.pkg);
                                // Recording the label lets the services pass below skip apps
                                // already added.
                                appName.add(label_name);
                                tasks.add(pi);
                            }
                        }

                    }

                } catch (Exception e) {
                }
            }
        }

        // Second pass: the package comes from each service's component, and services of the same
        // app collapse into one entry by label.
        List<ActivityManager.RunningServiceInfo> runningService = mActivityManager
                .getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo run : runningService) {
            int pid = run.pid;
            String packageName = run.service.getPackageName();
            try {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
                packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);

                // The empty branch means the package is not in the recent cache, so the checks
                // continue.
                if ((null == resolveData) || (!resolveData.contains(packageName))) {

                } else {
                    continue;
                }

                if (packageName.toLowerCase().contains("mobidev")) {
                    continue;
                }
                if (Utils.isInputMethodApp(activity, packageName)) {
                    continue;
                }
                if ((Utils.getMustIgnoreSysPkg().contains(packageName))) {
                    continue;
                }
                if ((packageName.toLowerCase().contains("com.google.android"))) {
                    continue;
                }

                // Unlike the process pass, only isThisASystemPackage is checked here, not
                // isSystemApp.
                if (Utils.isThisASystemPackage(packageManager, packageInfo)) {
                    continue;
                }

                pi = new HighConsumptionBean();
                pi.appname = applicationInfo.loadLabel(packageManager).toString();
                pi.pkg = packageName;
                pi.pid = pid;
                pi.icon = Utils.getQuickNameIcon(activity, pi.pkg);

                pi.totalcputime = getTotalCpuTime();
                pi.cputime = getAppCpuTime(pid);
                // An app appears once per label, and the process pass wins if both passes find it.
                if (!appName.contains(applicationInfo.loadLabel(packageManager).toString())) {
                    appName.add(applicationInfo.loadLabel(packageManager).toString());
                    tasks.add(pi);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        appName.clear();
        return tasks;
    }

    /**
     * Sums split fields 13 to 16 of /proc/<pid>/stat, which are user, system, child user and child
     * system ticks; returns 0 for pid 0 or below, a short line, or any read or parse failure.
     */
    public static long getAppCpuTime(int pid) {
        long cpuTime = 0;

        if (pid > 0) {

            try {
                String Pid_Cpu_Path = "/proc/" + pid + "/stat";
                InputStream is = new FileInputStream(Pid_Cpu_Path);
                BufferedReader bufferedReader = new BufferedReader(
                        new InputStreamReader(is), 2048);
                long uTime;
                long sTime;
                long cuTime;
                long csTime;

                String cpuInfos = bufferedReader.readLine();
                bufferedReader.close();
                String[] cpuInfos_s1 = cpuInfos.split(" ");
                // Index 16 must exist, so at least 17 fields are needed.
                if (cpuInfos_s1.length > 16) {
                    uTime = Long.parseLong(cpuInfos_s1[13]);
                    sTime = Long.parseLong(cpuInfos_s1[14]);
                    cuTime = Long.parseLong(cpuInfos_s1[15]);
                    csTime = Long.parseLong(cpuInfos_s1[16]);
                } else
                    return 0;

                cpuTime = uTime + sTime + cuTime + csTime;

            } catch (Exception e) {
                cpuTime = 0;
                e.printStackTrace();
            }
        } else
            cpuTime = 0;

        return cpuTime;

    }

    /**
     * Keeps only entries whose key_time is less than interval milliseconds old, also dropping
     * those with future times, and writes the kept list back; days 15 gives 900000 ms.
     */
    public static JSONArray cleanAppCache(int days, Context activity) {

        int interval = days * 60 * 1000;
        JSONArray jArray = new JSONArray();
        try {
            JSONArray appCache = getSaveAppCache(activity);
            JSONObject obj;
            long keytime;
            long current;
            for (int i = 0; i < appCache.length(); i++) {
                obj = appCache.getJSONObject(i);
                keytime = obj.getLong("key_time");
                current = System.currentTimeMillis();
                // The empty branch drops the entry by not copying it into jArray.
                if (current - keytime >= interval || (current - keytime) < 0) {

                } else {
                    jArray.put(obj);
                }
            }
            // The store is rewritten even when nothing was dropped.
            ShardUtils.setBatterySaverCache(activity, jArray.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jArray;
    }

    /**
     * Any parse failure, including a missing or malformed stored string, yields an empty array, so
     * callers never receive null.
     */
    public static JSONArray getSaveAppCache(Context activity) {

        JSONArray appCache = null;
        try {
            appCache = new JSONArray(ShardUtils.getBatterySaverCache(activity));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (appCache == null) {
            appCache = new JSONArray();
        }
        return appCache;
    }

    /**
     * Each key_package may hold several comma-separated packages, so "a,b" adds a and b; entries
     * without that key are skipped.
     */
    public static ArrayList<String> resolveData(JSONArray ss) {

        ArrayList<String> data = new ArrayList<String>();
        for (int i = 0; i < ss.length(); i++) {
            try {
                String s = ss.getJSONObject(i).getString("key_package");
                String[] sps = s.split(",");
                for (String a : sps) {
                    data.add(a);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return data;
    }


    /**
     * Sums split fields 2 through 8 of the first line of /proc/stat: "cpu" is followed by two
     * spaces, so field 1 is empty and fields 2 to 8 are user, nice, system, idle, iowait, irq and
     * softirq. Returns 0 when that line has 8 or fewer fields or reading fails.
     */
    public static long getTotalCpuTime() {

        long nTotalCpuTime;
        long a = 0;
        long b = 0;
        long c = 0;
        try {
            InputStream is = new FileInputStream("/proc/stat");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is), 2048);
            long user_time;
            long nice_time;
            long system_time;
            String cpuInfos = bufferedReader.readLine();
            bufferedReader.close();
            String[] cpuInfos_s1 = cpuInfos.split(" ");
            if (cpuInfos_s1.length > 8) {
                user_time = Long.parseLong(cpuInfos_s1[2]);
                nice_time = Long.parseLong(cpuInfos_s1[3]);
                system_time = Long.parseLong(cpuInfos_s1[4]);
                a = user_time + nice_time + system_time;
            } else
                return 0;

            // Idle and iowait are counted too, so the total keeps growing while the CPU is idle,
            // and getCpuUsage therefore measures each app against all CPU time.
            b = Long.parseLong(cpuInfos_s1[6]) + Long.parseLong(cpuInfos_s1[5]);
            c = Long.parseLong(cpuInfos_s1[7]) + Long.parseLong(cpuInfos_s1[8]);

            nTotalCpuTime = a + b + c;

        } catch (Exception e) {
            nTotalCpuTime = 0;
            e.printStackTrace();
        }

        return nTotalCpuTime;

    }
}
