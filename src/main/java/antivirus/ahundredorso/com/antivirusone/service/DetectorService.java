/*
 * Keeps a background thread that checks which app is in the foreground about every 100 ms and
 * passes each package and activity name to an ActivityStartingHandler. It also shows or hides a
 * full-screen LockScreenView overlay in response to start commands. handleCommand dispatches on
 * the extras of each start intent. A null intent, or one with no known extra, starts the poller
 * again. SHOW_LOCK_SCREEN adds or reveals the overlay when true and hides it when false,
 * RESET_RELOCK_TIMEOUT clears the listener's relock timeout, and STOP_THREAD stops polling. When
 * overlays are not allowed or adding the window fails, a LockScreenActivity is launched instead,
 * and while AutoStop is true onDestroy starts the service again.
 */
package antivirus.ahundredorso.com.antivirusone.service;

import android.app.ActivityManager;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.activity.LockScreenActivity;
import antivirus.ahundredorso.com.antivirusone.receiver.StartupServiceReceiver;
import antivirus.ahundredorso.com.antivirusone.utils.ActivityStartingHandler;
import antivirus.ahundredorso.com.antivirusone.utils.ActivityStartingListener;
import antivirus.ahundredorso.com.antivirusone.view.LockScreenView;

import java.io.BufferedReader;
import java.lang.reflect.Field;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class DetectorService extends Service {

    /**
     * Static and public, so it is shared by every instance and can be changed from other classes.
     * onDestroy starts the service again while it is true, and onCreate sets it back to true each
     * time the service is created.
     */
    public static boolean AutoStop = true;
    /**
     * Intent extra keys read by handleCommand. They are checked with hasExtra in a fixed order and
     * only the first one present is acted on, with its boolean value choosing the action.
     */
    public static final String SHOW_LOCK_SCREEN = "show_lock_screen";
    public static final String NO_NEED_ANIMATION = "hide_lock_screen_no_animation";
    public static final String RESET_RELOCK_TIMEOUT = "reset_relock_timeout";
    public static final String STOP_THREAD = "stop_thread";
    /**
     * Current poller; null until startMonitorThread runs, and null again after stopMonitorThread.
     */
    private Thread mThread;
    /**
     * Added to the window manager once, then switched between VISIBLE and GONE for each show or
     * hide command; it stays null when adding the window failed.
     */
    private LockScreenView mLockScreenView;
    private int mWindowType;
    /**
     * Created on the first start and reused by every later MonitorlogThread, so its state carries
     * over when polling restarts.
     */
    private ActivityStartingListener mListener;
    private BroadcastReceiver mScreenStateReceiver;


    /**
     * Binding is not supported; the service is driven only by start commands.
     */
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // Screen on and screen off broadcasts go to a StartupServiceReceiver for as long as the
        // service exists; onDestroy unregisters it.
        mScreenStateReceiver = new StartupServiceReceiver();
        registerReceiver(mScreenStateReceiver, intentFilter);
        // Window type used in the overlay layout params built by createScreenView and
        // renewLockScreen.
        mWindowType = WindowManager.LayoutParams.TYPE_TOAST;
        // Reset on each creation, so a service brought back up will again restart itself on
        // destroy unless AutoStop is cleared once more.
        AutoStop = true;
    }

    public void onDestroy() {
        // Interrupting ends the polling loop at its next sleep. The cast holds because only
        // startMonitorThread assigns mThread. A stopped thread leaves the listener to unregister.
        if (mThread != null) {// if thread is not stop,then stop it
            mThread.interrupt();
            ((MonitorlogThread) mThread).stopListener();
        } else if (mListener != null) {
            mListener.unRegistReceiver();
        }
        // Removes the overlay window that createScreenView added.
        if (mLockScreenView != null) {
            ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(mLockScreenView);
        }
        if (mScreenStateReceiver != null) {
            unregisterReceiver(mScreenStateReceiver);
        }
        // Any destroy while AutoStop is true, which is its value after onCreate, immediately
        // starts a new instance.
        if (AutoStop) {
            Intent intent = new Intent(this, DetectorService.class);
            startService(intent);// if service is not stop by user,then start
            // service
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // Uses the same dispatch as onStartCommand.
        handleCommand(intent);
        System.out.println("DetectorService.onStart");
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        handleCommand(intent);
        // START_STICKY asks the system to recreate the service after it is killed, and the
        // recreated service receives a null intent, which handleCommand treats as a request to
        // start polling.
        return START_STICKY;
    }

    private void handleCommand(Intent intent) {
        // A null intent comes from a sticky restart, so polling resumes.
        if (intent == null) {
            startMonitorThread();
        } else if (intent.hasExtra(SHOW_LOCK_SCREEN)) {
            if (intent.getBooleanExtra(SHOW_LOCK_SCREEN, false)) {
                // The package and activity names use the same extra keys that
                // startLockScreenActivity passes on to LockScreenActivity.
                String lockedPackage = intent
                        .getStringExtra("locked package name");
                String lockedActivity = intent
                        .getStringExtra("locked activity name");
                String from = intent.getStringExtra("from");
                // From API 23, drawing over other apps needs the overlay permission. Without it,
                // the lock is shown as an activity instead of a window.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M
                        && !Settings.canDrawOverlays(this)) {
                    startLockScreenActivity(lockedActivity, lockedPackage);
                } else {
                    // The view is created and added only once, then reused. createScreenView
                    // returns null when adding the window failed; it has then already started the
                    // lock activity, so nothing more is shown here.
                    if (mLockScreenView == null) {
                        mLockScreenView = createScreenView(intent);
                    }
                    if (mLockScreenView != null) {
                        mLockScreenView.setLockedPackageAndActivity(lockedPackage,
                                lockedActivity);

                        mLockScreenView.setVisibility(View.VISIBLE);

                        // Stores the caller's "from" value on the view under a resource-id tag.
                        mLockScreenView.setTag(R.id.applock_show_lock_view_from, from);
                    }
                }
            } else {
                // Hiding does nothing when there is no overlay or when it is not currently shown.
                if (mLockScreenView != null && mLockScreenView.isShown()) {
                    // When NO_NEED_ANIMATION is true the view is hidden at once; otherwise it
                    // first fades from alpha 1 to 0 over 500 ms.
                    if (intent.getBooleanExtra(NO_NEED_ANIMATION, false)) {
                        mLockScreenView.setVisibility(View.GONE);
                    } else {
                        AnimationSet anima = new AnimationSet(true);
                        anima.setInterpolator(new AccelerateDecelerateInterpolator());
                        anima.addAnimation(new AlphaAnimation(1, 0));
                        anima.setDuration(500);
                        anima.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {


                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Resets alpha to 1 after hiding, so the view is fully opaque the
                                // next time it is made visible.
                                mLockScreenView.setVisibility(View.GONE);
                                mLockScreenView.setAlpha(1);
                            }
                        });
                        // The fade is applied as a layout animation, so it runs on the view's
                        // children. Posting the start with zero delay runs it from the view's
                        // message queue rather than inside this command.
                        final LayoutAnimationController controller = new LayoutAnimationController(
                                anima);
                        mLockScreenView.setLayoutAnimation(controller);
                        mLockScreenView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mLockScreenView.startLayoutAnimation();
                            }
                        }, 0);
                        mLockScreenView.invalidate();
                    }

                }
            }
        } else if (intent.hasExtra(RESET_RELOCK_TIMEOUT)) {
            // Only a true value acts; a false value is used up by this branch and does nothing.
            // The listener is still null if polling has never started.
            if (intent.getBooleanExtra(RESET_RELOCK_TIMEOUT, false)) {
                if (mListener != null) {
                    mListener.clearRelockTimeout();
                }
            }
        } else if (intent.hasExtra(STOP_THREAD)) {
            if (intent.getBooleanExtra(STOP_THREAD, false)) {
                // Only the poller is stopped; the listener and the overlay are kept for a later
                // start command.
                stopMonitorThread();
                // Both flags read the same relock_timeout preference, which is stored as a string
                // and defaults to empty. The relock timeout is cleared only when that string is
                // exactly "1000" or "0".
                boolean is_screen_on = PreferenceManager
                        .getDefaultSharedPreferences(this)
                        .getString("relock_timeout", "").equals("1000");
                boolean is_stop = PreferenceManager
                        .getDefaultSharedPreferences(this)
                        .getString("relock_timeout", "").equals("0");
                if (is_screen_on || is_stop) {
                    if (mListener != null) {
                        mListener.clearRelockTimeout();
                    }
                }

            }
        } else {
            // Any intent without a known extra starts polling again.
            startMonitorThread();
        }
    }

    private void startMonitorThread() {
        // Interrupting the old thread ends its loop at its next sleep, so at most one extra round
        // runs before only the new poller is left.
        if (mThread != null) {
            mThread.interrupt();
        }
        // The cast holds because only an ActivityStartingHandler is ever assigned. An existing
        // listener is reused after reSetLastRunningPackage is called on it.
        if (mListener == null) {
            mListener = new ActivityStartingHandler(this);
        } else {
            ((ActivityStartingHandler) mListener).reSetLastRunningPackage();
        }
        mThread = new MonitorlogThread(mListener);
        mThread.start();
    }

    private void stopMonitorThread() {
        // With mThread cleared, onDestroy unregisters the listener directly instead of going
        // through the thread.
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
    }

    /**
     * Polling thread. It keeps its own reference to the listener passed in at construction, and
     * this shadows the service field of the same name.
     */
    private class MonitorlogThread extends Thread {

        ActivityStartingListener mListener;


        public MonitorlogThread(ActivityStartingListener listener) {
            super();
            mListener = listener;
            // On API 21 and above, the hidden processState field is looked up by reflection once
            // per thread. If it is absent, the field stays null and the process-list fallback is
            // skipped every round.
            if (Build.VERSION.SDK_INT >= 21) {
                try {
                    processStateField = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
            }
        }


         BufferedReader br;
        /**
         * Compared with the processState value read by reflection from each running process.
         */
        private final int PROCESS_STATE_TOP = 2;
        PackageManager packageManager = getPackageManager();
        /**
         * Field initialisers run before the constructor body, so this null does not overwrite the
         * field the constructor looks up.
         */
        Field processStateField = null;

        @Override
        public void run() {
            // Each round sleeps 100 ms, finds the current top package and activity in one of three
            // ways depending on API level and the data available, and then reports them.
            while (!isInterrupted()) {
                try {
                    // sleep throws InterruptedException when the thread is interrupted, and that
                    // is how the loop normally ends.
                    sleep(100);
                    String curPkgName = null;
                    String curActName = null;
                    if (Build.VERSION.SDK_INT >= 21) {
                        UsageStatsManager usm = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
                        long time = System.currentTimeMillis();
                        // Scans usage events from the last 30 seconds (1000 * 30 ms). When the
                        // query yields no events, the process-list fallback runs instead.
                        final UsageEvents events = usm.queryEvents(time - 1000 * 30, time);
                        // Keyed by timestamp, so the last key is the most recent move to the
                        // foreground. Two events in the same millisecond leave only the one read
                        // later.
                        final SortedMap<Long, UsageEvents.Event> eventsSortedMap = new TreeMap<>();
                        // If events exist but none is a MOVE_TO_FOREGROUND, both names stay null
                        // and nothing is reported this round.
                        if (events != null && events.hasNextEvent()) {
                            do {
                                final UsageEvents.Event evt = new UsageEvents.Event();
                                events.getNextEvent(evt);
                                if (UsageEvents.Event.MOVE_TO_FOREGROUND == evt.getEventType()) {
                                    eventsSortedMap.put(evt.getTimeStamp(), evt);
                                }
                            } while (events.hasNextEvent());

                            if (!eventsSortedMap.isEmpty()) {
                                // For example, with moves to the foreground at 1200 and 1800 ms
                                // into the window, the event at 1800 gives both names.
                                UsageEvents.Event lastEvent = eventsSortedMap.get(eventsSortedMap.lastKey());
                                if (lastEvent != null) {
                                    curPkgName = lastEvent.getPackageName();
                                    curActName = lastEvent.getClassName();
                                }
                            }
                        } else {
                                try {
                                    // continue skips reporting but keeps looping, so the next
                                    // round sleeps again as usual.
                                    if (processStateField == null) {
                                        continue;
                                    }

                                    ActivityManager mActivityManager = (ActivityManager)DetectorService.this.getSystemService(Context.ACTIVITY_SERVICE);
                                    List<ActivityManager.RunningAppProcessInfo> processes = mActivityManager.getRunningAppProcesses();

                                    if (processes == null) {
                                        continue;
                                    }
                                    for (ActivityManager.RunningAppProcessInfo process : processes) {
                                        // A process counts as top only if all of these hold: its
                                        // importance is foreground or higher, it has no importance
                                        // reason, its processState equals PROCESS_STATE_TOP, its
                                        // uid is below 1000 or above 9999, and its name contains
                                        // no colon.
                                        if (process.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && process.importanceReasonCode == 0) {
                                            final int state = this.processStateField.getInt(process);
                                            if (state == PROCESS_STATE_TOP&&(process.uid<(1000)||process.uid>9999)&&!process.processName.contains(":")) {
                                                // only processes that have a launcher entry count as the foreground app
                                                try {
                                                    if (packageManager.getLaunchIntentForPackage(process.processName) != null){

                                                    // The process name is used as the package name, and
                                                    // the activity name is empty because this path has
                                                    // no activity information. The first match ends the
                                                    // scan.
                                                    curPkgName=process.processName;
                                                    curActName="";
                                                    break;}
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }


                                            }
                                        }
                                    }
                                } catch (final IllegalAccessException e) {
                                    e.printStackTrace();
                                }
                        }

                    } else {
                        // Before API 21, the top activity of the first running task gives both
                        // names directly.
                        ActivityManager mActivityManager = (ActivityManager) DetectorService.this.getBaseContext().getSystemService(Context.ACTIVITY_SERVICE);
                        List<ActivityManager.RunningTaskInfo> rti = mActivityManager.getRunningTasks(1);
                        if (rti!=null&&rti.size()>0) {
                            curPkgName = rti.get(0).topActivity.getPackageName();
                            curActName = rti.get(0).topActivity.getClassName();
                        }


                    }

                    // Both names must be non-null. The empty activity name from the process path
                    // still passes.
                    if (mListener != null && curPkgName != null
                            && curActName != null) {
                        mListener.onActivityStarting(curPkgName, curActName);
                    }
                } catch (InterruptedException e) {
                    // Sets the interrupt flag again, since sleep cleared it, before leaving the
                    // loop.
                    currentThread().interrupt();
                    break;
                }
            }
        }


        /**
         * Called from onDestroy right after interrupt, so the listener's receiver is unregistered
         * even while the thread may be finishing its last round.
         */
        public void stopListener() {
            mListener.unRegistReceiver();
        }
    }

    /**
     * Adds a full-screen, transparent, portrait overlay window holding a new LockScreenView. If
     * the window manager throws, the error is printed, the lock activity is started with the names
     * from the intent, and null is returned so the caller shows nothing itself.
     */
    private LockScreenView createScreenView(Intent intent) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                mWindowType,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                        | WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                , PixelFormat.TRANSPARENT);
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        params.gravity = Gravity.CENTER;
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        LockScreenView lockScreenView = (new LockScreenView(this));
        try {
            wm.addView(lockScreenView, params);
        } catch (Exception e) {
            e.printStackTrace();
            lockScreenView = null;
            String lockedActivity = intent
                    .getStringExtra("locked activity name");
            String lockedPackage = intent
                    .getStringExtra("locked package name");
            startLockScreenActivity(lockedActivity, lockedPackage);
        }
        return lockScreenView;
    }

    private void startLockScreenActivity(String lockedActivity,
                                         String lockedPackage) {
        // NEW_TASK is required because this is started from a service context rather than from an
        // activity.
        Intent lockScreenActivity = new Intent(this, LockScreenActivity.class);
        lockScreenActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        lockScreenActivity.putExtra("locked activity name", lockedActivity)
                .putExtra("locked package name", lockedPackage);
        startActivity(lockScreenActivity);
    }

    /**
     * Removes the existing overlay and adds it again with layout params built the same way as in
     * createScreenView. Nothing happens when there is no overlay, and a failure to re-add is only
     * printed.
     */
    private void renewLockScreen() {

        if (mLockScreenView != null) {
            final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            wm.removeView(mLockScreenView);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    mWindowType,
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                            | WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    , PixelFormat.TRANSPARENT);
            params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            params.gravity = Gravity.CENTER;
            try {
                wm.addView(mLockScreenView, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
