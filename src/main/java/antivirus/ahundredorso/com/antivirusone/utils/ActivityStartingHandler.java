/*
 * Decides, for each reported activity start, whether to put the lock screen in front of it. A
 * local broadcast naming a package that has just passed the lock gives it a grace period: the
 * package stays in a table until a runnable delayed on the handler removes it after the relock
 * timeout. onActivityStarting compares the starting package with the last one seen and skips
 * repeats inside the same app. Otherwise it blocks the activity, leaves it open while its grace
 * period lasts, or hides the lock screen. The foreground package comes from recent usage events,
 * with running-process state as a fallback.
 */
package antivirus.ahundredorso.com.antivirusone.utils;

import android.app.ActivityManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import antivirus.ahundredorso.com.antivirusone.activity.LockScreenActivity;

import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 应用锁
 */
public class ActivityStartingHandler implements ActivityStartingListener {
    PackageManager packageManager;
    /**
     * Compared with the processState read by reflection; only a process whose state equals this
     * value can be returned by the fallback.
     */
    final int PROCESS_STATE_TOP = 2;
    public static String PACKAGE_INSTALLER = "com.android.packageinstaller";
    public static String UNINSTALL_MAIN_ACTIVITY = "com.android.packageinstaller.UninstallerActivity";
    private List<String> mDesktopName;
    /**
     * Public and static so code elsewhere can set it; while it is true, a start of the last-seen
     * package is checked instead of skipped, and the next checked start resets it to false.
     */
    public static boolean mIsScreenOpen = false;
    /**
     * Package of the last checked start, used to skip repeat starts inside one app;
     * clearRelockTimeout sets it to null so the next start of any package is checked.
     */
    private String lastRunningPackage;
    Field processStateField = null;
    private ActivityManager mAm;
    /**
     * Maps each package in its grace period to the runnable that will remove it, so that a new
     * grant can cancel the pending removal.
     */
    private Hashtable<String, Runnable> tempAllowedPackages = new Hashtable<String, Runnable>();
    private Context mContext;
    private Handler handler;


    public ActivityStartingHandler(Context context) {
        this.mContext = context;
        handler = new Handler();
        mAm = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        try {
            packageManager = mContext.getPackageManager();
            // processState is read by reflection; if the lookup fails the field stays null and the
            // process-list fallback returns nothing.
            processStateField = ActivityManager.RunningAppProcessInfo.class
                    .getDeclaredField("processState");

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        // Seeds the last-seen package with the app currently in front, so that app isn't locked
        // merely because this handler was created.
        lastRunningPackage = getRunningPackage();
        mDesktopName = RunningUtil.getHomes(context);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mTimeReceiver,
                new IntentFilter(
                        "com.androapplite.applock.applicationpassedtest"));
    }

    private class RemoveFromTempRunnable implements Runnable {
        private String mPackageName;

        public RemoveFromTempRunnable(String pname) {
            mPackageName = pname;
        }

        @Override
        public void run() {
            tempAllowedPackages.remove(mPackageName);
        }
    }

    private final BroadcastReceiver mTimeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String packagename = intent
                    .getStringExtra("com.androapplite.applock.extra.package.name");
            // Grants naming this app's own package are ignored.
            if (packagename != null
                    && !packagename.equals(mContext.getPackageName())) {
                int relockTimeout = AppLockerPreference.getInstance(mContext).getRelockTimeout();
                if (relockTimeout > 0) {
                    // The old removal is cancelled before the new one is stored, so a second grant
                    // restarts the timer instead of being cut short by the first.
                    if (tempAllowedPackages.containsKey(packagename))
                        handler.removeCallbacks(tempAllowedPackages
                                .get(packagename));
                    Runnable runnable = new RemoveFromTempRunnable(packagename);
                    tempAllowedPackages.put(packagename, runnable);
                    // The timeout is in minutes: a value of 5 gives 5 * 60 * 1000 = 300000 ms.
                    handler.postDelayed(runnable, relockTimeout * 60 * 1000);
                    log();
                }
            }
        }
    };

    private void log() {
        String output = "temp allowed: ";
        for (String packageName : tempAllowedPackages.keySet()) {
            output = output + packageName + ", ";
        }
    }

    private String getRunningPackage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            UsageStatsManager usm = (UsageStatsManager) mContext.getSystemService("usagestats");
            long time = System.currentTimeMillis();
            // We get usage stats for the last 30 seconds
            UsageEvents events = usm.queryEvents(time - 30000, time);

            // Keyed by timestamp so that lastKey gives the latest foreground event; of two events
            // with the same timestamp, only the one read later is kept.
            SortedMap<Long, UsageEvents.Event> eventsSortedMap = new TreeMap<>();

            if (events != null && events.hasNextEvent()) {
                do {
                    UsageEvents.Event evt = new UsageEvents.Event();
                    events.getNextEvent(evt);
                    // Check for a MOVE_TO_FOREGROUND event
                    if (UsageEvents.Event.MOVE_TO_FOREGROUND == evt.getEventType()) {
                        // Found one!
                        eventsSortedMap.put(evt.getTimeStamp(), evt);
                    }
                } while (events.hasNextEvent());

                // If the window held events but none moved an app to the foreground, null is
                // returned and the process-list fallback is not tried.
                if (!eventsSortedMap.isEmpty()) {
                    UsageEvents.Event lastEvent = eventsSortedMap.get(eventsSortedMap.lastKey());
                    return lastEvent.getPackageName();
                }
            } else {
                try {
                    if (processStateField != null) {
                        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
                        List<ActivityManager.RunningAppProcessInfo> runningList = manager.getRunningAppProcesses();
                        if (runningList != null) {
                            for (ActivityManager.RunningAppProcessInfo process : runningList) {

                                if (process.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && process.importanceReasonCode == 0) {
                                    int state = processStateField.getInt(process);

                                    if (state == PROCESS_STATE_TOP) {
                                        // Skips uids 1000 to 9999, process names containing ':'
                                        // (an app's secondary processes) and packages with no
                                        // launch intent, so only a launchable app's main process
                                        // is returned.
                                        if ((process.uid < 1000 || process.uid > 9999) && !process.processName.contains(":")
                                                && packageManager.getLaunchIntentForPackage(process.processName) != null) {
                                            return process.processName;
                                        }
                                    }

                                }
                            }
                        }
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }

            return null;
        } else {
            // Before Lollipop, the package comes straight from the top activity of the most recent
            // running task.
            if (mAm == null)
                mAm = (ActivityManager) mContext
                        .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> foregroundTaskInfos = mAm
                    .getRunningTasks(1);
            if (foregroundTaskInfos.size() > 0)
                return foregroundTaskInfos.get(0).topActivity
                        .getPackageName();
            else
                return null;
        }
    }

    @Override
    public void onActivityStarting(String packageName, String activityName) {
        // Synchronized so overlapping reports can't interleave their reads and writes of the
        // last-seen package and the screen-open flag.
        synchronized (this) {

            if (TextUtils.equals(packageName, mContext.getPackageName()) && LockScreenActivity.class.getName().equals(activityName)) {
                return;
            }
            AppLockerPreference appLockerPreference = AppLockerPreference.getInstance(mContext);
            String[] list = appLockerPreference.getApplicationList();
            // Other activities of this app only record it as last seen, so coming back to a locked
            // app afterwards is checked again.
            if (packageName.equals(mContext.getPackageName())) {
                lastRunningPackage = packageName;
                return;
            }

            // A repeat start of the same app, for example moving between its screens, is skipped
            // unless the screen-open flag is set.
            if (packageName.equals(lastRunningPackage) && !mIsScreenOpen) {
                return;
            }
            mIsScreenOpen = false;
            lastRunningPackage = packageName;
            // Order matters: the uninstall lock comes before a grace period, and a grace period
            // comes before the lock list.
            if (appLockerPreference.isUninstallLockOn() && activityName.equals(UNINSTALL_MAIN_ACTIVITY)) {
                blockActivity(packageName, activityName);
            } else if (appLockerPreference.getRelockTimeout() > 0
                    && tempAllowedPackages.containsKey(packageName)) {
                // still within the relock timeout, leave unlocked
            } else {

                // 设置了锁屏的应用，则显示锁屏
                for (int i = 0; i < list.length; i++) {
                    if (list[i].equals(packageName)) {// 停止监听,开启锁屏

                        System.out.println("ActivityStartingHandler.onActivityStarting");
                        blockActivity(packageName, activityName);
                        return;
                    }
                }
                LockScreenUtils.hideLockScreenByStartService(mContext);
            }
        }

    }

    private void blockActivity(String packageName, String activityName) {
        // From Android M the overlay needs the runtime draw-over-apps permission; without it a
        // LockScreenActivity is started instead, with FLAG_ACTIVITY_NEW_TASK because the context
        // may not be an Activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (Settings.canDrawOverlays(mContext)) {

                LockScreenUtils.showLockScreenByStartService(mContext, packageName, activityName);
            } else {
                Intent goLockIntent = new Intent(mContext, LockScreenActivity.class);
                goLockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                goLockIntent.putExtra("locked activity name", activityName)
                        .putExtra("locked package name", packageName);
                mContext.startActivity(goLockIntent);
            }
        } else {

            LockScreenUtils.showLockScreenByStartService(mContext, packageName, activityName);
        }
    }

    @Override
    public void unRegistReceiver() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mTimeReceiver);
    }

    @Override
    public void clearRelockTimeout() {
        tempAllowedPackages.clear();
        // Passing null removes every pending removal on this handler, so all grace periods end at
        // once.
        handler.removeCallbacksAndMessages(null);
        lastRunningPackage = null;
    }

    public void reSetLastRunningPackage() {
        lastRunningPackage = getRunningPackage();
    }
}
