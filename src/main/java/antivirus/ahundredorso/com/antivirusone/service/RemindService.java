/*
 * Keeps a sticky background service that checks the clock every second on a Timer thread and, in
 * fixed hour windows, shows a draggable floating ball overlay. The timer calls initWindows, which
 * decides whether to show the ball using an in-memory show count, the floatIsShowing flag and the
 * show and click times stored in preferences, then calls initBallView. initBallView builds the
 * view and layout params, posts message 6 so the main-looper handler adds it, and schedules an
 * AlarmReceiver broadcast five minutes later. Touches shrink the ball with a spring; a tap opens
 * WeatherActivity and removes the ball, while a drag slides it to the nearer side edge. onDestroy
 * cancels the timers and alarms and then starts the service again.
 */
package antivirus.ahundredorso.com.antivirusone.service;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import antivirus.ahundredorso.com.antivirusone.AntiVirusApplication;
import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.activity.WeatherActivity;
import antivirus.ahundredorso.com.antivirusone.manager.WeatherManager;
import antivirus.ahundredorso.com.antivirusone.receiver.AlarmReceiver;
import antivirus.ahundredorso.com.antivirusone.utils.Firebase;
import antivirus.ahundredorso.com.antivirusone.utils.ProcessInfoProvider;
import antivirus.ahundredorso.com.antivirusone.utils.SharedPreferencesUtils;
import antivirus.ahundredorso.com.antivirusone.utils.SpUtils;
import antivirus.ahundredorso.com.antivirusone.utils.TimeUntil;

import com.facebook.rebound.BaseSpringSystem;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class RemindService extends Service {

    /**
     * Set true by initBallView and cleared only in onStartCommand; it blocks new balls in the 12
     * and 21 windows but not in the morning window.
     */
    private boolean floatIsShowing = false;

    public static WindowManager windowManager;
    /**
     * Rebuilt by each initBallView; the drag code and both slide animators change x and y here and
     * push them through updateViewPosition.
     */
    public static WindowManager.LayoutParams params;

    /**
     * Replaced on each initBallView, so the handler, spring listener and removeView always act on
     * the newest ball.
     */
    static public View mBallView;
    private ImageView mFloatWeatherIcon;

    // sp
    private SharedPreferences sharedPreferences;

    private AlarmManager mAlarmManager;
    private PendingIntent mPendingIntent;

    public static int ScreenWidth = 0;
    public static int ScreenHeight = 0;
    /**
     * Raw screen point of the last ACTION_DOWN; the move and up cases measure the offsets from it.
     */
    private int mTouchX;
    private int mTouchY;
    private int mCurrentX;
    private int mCurrentY;
    private int mNewOffsetX;
    private int mNewOffsetY;
    /**
     * Window origin when the touch began; each move sets the position to this origin plus the
     * finger's offset.
     */
    private int mInitX;
    private int mInitY;

    private Timer mWidgetTimerSecond;
    private Timer mWidgetTimerHour;
    private PendingIntent mPi;
    private AlarmManager mTimeotManager;
    private Spring mScaleSpring;
    private AppWidgetManager mAppWidgetManager;

    /**
     * Kept in memory only: the 7 window adds 1, the 12 window sets 0 to 2 or adds 1, the 21 window
     * sets 0 to 3 or adds 1, and hours 19, 20 and 23 reset it to 0.
     */
    private int floatShowCount = 0;

    /**
     * Bound to the main looper because initWindows runs on a Timer thread; message 6 attaches
     * mBallView on the UI thread, and a RuntimeException from addView is swallowed.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 6:
                    try {
                        WindowManager wm = ((WindowManager) getSystemService(WINDOW_SERVICE));
                        if (mBallView != null)
                            wm.addView(mBallView, params);
                    } catch (RuntimeException ex) {
                    }
                    break;
            }
        }
    };

    /**
     * One spring system serves every spring initBallView creates, and the single listener below is
     * added to each of them.
     */
    private final BaseSpringSystem mSpringSystem = SpringSystem.create();
    private final ScaleSpringListener mSpringListener = new ScaleSpringListener();

    /**
     * Refreshes weather for the chosen city and reposts itself after the stored auto-refresh
     * interval; an interval of 0 or less ends the chain. onDestroy removes any pending run.
     */
    private Runnable mRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            WeatherManager.updateDate(RemindService.this, SharedPreferencesUtils.getNeedShowCityId(RemindService.this));
            long time = SharedPreferencesUtils.getAutoRefreshTime(RemindService.this);
            if (time > 0) {
                mHandler.postDelayed(mRefreshRunnable, time);
            }
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only; it cannot be bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Fills the application-wide CPU list only when it is null or empty, so a list that is
        // already loaded is kept.
        if (null == AntiVirusApplication.myRealTImeCpuInfoList || AntiVirusApplication.myRealTImeCpuInfoList.size() == 0) {
            AntiVirusApplication.myRealTImeCpuInfoList = ProcessInfoProvider.getCpuListData();
        }
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // AlarmReceiver starts this service when the ball's 5-minute alarm takes it away (the alarm
        // also fires after a tap), so no ball is showing any more.
        floatIsShowing = false;
        startWidgetTimerSecond();

        // START_STICKY asks the system to recreate the service after it is killed and call this
        // again, which restarts the one-second timer.
        return START_STICKY;
    }

    /**
     * 悬浮窗
     */
    public void initWindows() {

        // Runs every second on the Timer thread; hour ranges are inclusive, so 7 to 8 means 7:00
        // to 8:59. At 7:30, if the last show was on an earlier date, the ball appears once;
        // initBallView then stores today's time, so the next tick skips it.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        long showFloatTime = SharedPreferencesUtils.getShowFloatTime(RemindService.this);
        long ballClickTime = SharedPreferencesUtils.getBallClickTime(RemindService.this);

        if (hour >= 7 && hour <= 8) {
            if (!TimeUntil.getYYYYMMdd(System.currentTimeMillis())
                    .equals(TimeUntil
                            .getYYYYMMdd(showFloatTime))) {
                floatShowCount += 1;
                Firebase.getInstance(RemindService.this).logEvent("桌面悬浮窗", "7点出现");

                initBallView();
            }
        } else {
            // Outside the morning window, a tap on the ball earlier today suppresses the ball; -1
            // means it was never tapped.
            if (ballClickTime == -1
                    || !TimeUntil.getYYYYMMdd(ballClickTime).equals(TimeUntil.getYYYYMMdd(System.currentTimeMillis()))) {
                if (hour >= 12 && hour <= 13) {
                    // Example: after a morning show the count is 1, so at 12:00 it becomes 2 and
                    // the ball shows. On the next tick the count is 2 and the show date is today,
                    // so nothing happens. The count still advances when floatIsShowing blocks the
                    // ball.
                    if (floatShowCount <= 1 || !TimeUntil
                            .getYYYYMMdd(System.currentTimeMillis())
                            .equals(TimeUntil.getYYYYMMdd(showFloatTime))) {
                        if (floatShowCount == 0) {
                            floatShowCount += 2;
                        } else {
                            floatShowCount += 1;
                        }
                        if (!floatIsShowing) {
                            Firebase.getInstance(RemindService.this).logEvent("桌面悬浮窗", "12点出现");

                            initBallView();
                        }
                    }
                } else if (hour >= 21 && hour <= 22) {
                    // Same pattern with a threshold of 2 and a jump from 0 to 3, so the evening
                    // window fires once per day in the same way.
                    if (floatShowCount <= 2 || !TimeUntil.getYYYYMMdd(System.currentTimeMillis())
                            .equals(TimeUntil.getYYYYMMdd(showFloatTime))) {
                        if (floatShowCount == 0) {
                            floatShowCount += 3;
                        } else {
                            floatShowCount += 1;
                        }
                        if (!floatIsShowing) {
                            Firebase.getInstance(RemindService.this).logEvent("桌面悬浮窗", "21点出现");

                            initBallView();

                            SpUtils.setBoolean(RemindService.this, "scan_recently", false);
                        }
                    }
                } else if (hour > 18) {
                    floatShowCount = 0;
                }
            }
        }
    }

    private void initBallView() {

        Log.e("RemindService", "initBallView");

        floatIsShowing = true;
        // Storing the show time before anything else makes the date checks in initWindows fail on
        // the following ticks.
        SharedPreferencesUtils.setShowFloatTime(RemindService.this, System.currentTimeMillis());
        Firebase.getInstance(RemindService.this).logEvent("桌面悬浮窗", "出现");

        // A new spring per ball with tension 100 and friction 5, which lets the scale overshoot
        // and wobble before it settles.
        mScaleSpring = mSpringSystem.createSpring()
                .setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(100, 5));

        ScreenWidth = getResources().getDisplayMetrics().widthPixels;
        ScreenHeight = getResources().getDisplayMetrics().heightPixels;

        mBallView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.float_ball_layout, null);

        mFloatWeatherIcon = (ImageView) mBallView.findViewById(R.id.float_icon);
        mFloatWeatherIcon.setImageResource(R.drawable.no_clear_day);

        // 55 dp converted to pixels, for example 165 px at density 3.0; the ball is square.
        int defaultWidth = (int) (55 * getResources().getDisplayMetrics().density);

        // A toast-type overlay that never takes focus, so key input stays with the app underneath.
        params = new WindowManager.LayoutParams(defaultWidth, defaultWidth,
                WindowManager.LayoutParams.TYPE_TOAST,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        // Starts at the right edge, centred vertically; on a 1080x1920 screen with a 165 px ball,
        // x = 915 and y = 960 - 82 = 878.
        params.x = ScreenWidth - params.width;
        params.y = ScreenHeight / 2 - params.height / 2;

        mScaleSpring.addListener(mSpringListener);

        // Adding the view is handed to the main thread, because this method is called from the
        // Timer thread.
        mHandler.sendEmptyMessage(6);

        final int touchSlop = ViewConfiguration.get(RemindService.this).getScaledTouchSlop();

        // 得到alarmManager实例
        mTimeotManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // 300,000 ms; ELAPSED_REALTIME_WAKEUP counts from boot, including sleep. Request code 0
        // with the same intent gives back a matching PendingIntent, so each new ball replaces the
        // pending alarm.
        int fiveMinutes = 60 * 5 * 1000;// 闹钟的延迟
        // 开启闹钟
        long triggerAtTime = SystemClock.elapsedRealtime() + fiveMinutes;
        Intent i = new Intent(this, AlarmReceiver.class);
        mPi = PendingIntent.getBroadcast(this, 0, i, 0);
        mTimeotManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                triggerAtTime, mPi);

        mBallView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    // Pressing drives the spring to 1, which scales the ball to 0.8. Zeroing the
                    // offsets here makes a touch with no move events count as a tap.
                    case MotionEvent.ACTION_DOWN:
                        mScaleSpring.setEndValue(1);
                        mTouchX = (int) event.getRawX();
                        mTouchY = (int) event.getRawY();
                        mInitX = params.x;
                        mInitY = params.y;
                        mNewOffsetX = 0;
                        mNewOffsetY = 0;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        mCurrentX = (int) event.getRawX();
                        mCurrentY = (int) event.getRawY();
                        mNewOffsetX = mCurrentX - mTouchX;
                        mNewOffsetY = mCurrentY - mTouchY;
                        params.x = mInitX + mNewOffsetX;
                        params.y = mInitY + mNewOffsetY;

                        // Only the right and bottom edges are clamped, so x and y can go negative
                        // when the ball is dragged left or up.
                        if (params.x > ScreenWidth - params.width)
                            params.x = ScreenWidth - params.width;
                        if (params.y > ScreenHeight - params.height)
                            params.y = ScreenHeight - params.height;

                        updateViewPosition();
                        break;

                    case MotionEvent.ACTION_UP:
                        mScaleSpring.setEndValue(0);

                        // A tap is an up event with both offsets within the system touch slop.
                        // Storing the click time suppresses the 12 and 21 windows for the rest of
                        // the day. NEW_TASK is needed to start an activity from a service context.
                        if (Math.abs(mNewOffsetX) <= touchSlop && Math.abs(mNewOffsetY) <= touchSlop) {
                            Firebase.getInstance(RemindService.this).logEvent("桌面悬浮窗", "点击");
                            SharedPreferencesUtils.setBallClickTime(RemindService.this, System.currentTimeMillis());
                            Intent intent = new Intent(RemindService.this, WeatherActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);

                            try {
                                windowManager.removeView(mBallView);
                            } catch (IllegalArgumentException e) {

                            }

                        } else {
                            // A drag ends with a slide that starts from the finger's raw x rather
                            // than from params.x.
                            moveToScreenEdge(event.getRawX());
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * update top toast view position when it is dragged by user
     */
    private void updateViewPosition() {
        try {
            // Exceptions are printed and swallowed, so a ball that has already been removed does
            // not crash a drag or animation frame.
            windowManager.updateViewLayout(mBallView, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void moveToScreenEdge(float startx) {

        // Compares the ball's centre with the screen's centre; on a 1080 px screen with a 165 px
        // ball, x = 400 gives a centre of 482, which is below 540, so the ball goes left.
        if (params.x + params.width / 2 >= (ScreenWidth / 2))
            moveToScreenRight(startx);
        else {
            moveToScreenLeft(startx);
        }
    }

    private void moveToScreenRight(float startx) {
        ValueAnimator mSlideToBoundaryAnim = ValueAnimator.ofFloat(startx, ScreenWidth - params.width);

        int maxDuration = 200;
        // Duration grows with startx; with startx 700 on the screen above, 200 * 700 / (540 - 82)
        // gives about 305 ms. A result of 0 or less, for example when startx is 0, falls back to
        // 1000 ms.
        if ((int) (maxDuration * startx / (ScreenWidth / 2 - params.width / 2)) > 0) {
            mSlideToBoundaryAnim.setDuration((int) (maxDuration * startx / (ScreenWidth / 2 - params.width / 2)));
        } else {
            mSlideToBoundaryAnim.setDuration(1000);
        }
        mSlideToBoundaryAnim.setInterpolator(new DecelerateInterpolator());
        mSlideToBoundaryAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float currentValue = (float) valueAnimator.getAnimatedValue();
                params.x = (int) currentValue;
                updateViewPosition();
            }
        });
        mSlideToBoundaryAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {

            }
        });

        mSlideToBoundaryAnim.start();
    }

    private void moveToScreenLeft(float startx) {
        ValueAnimator mSlideToBoundaryAnim = ValueAnimator.ofFloat(startx, 0);

        int maxDuration = 350;

        // Same scaling with a base of 350 ms; with startx 300, 350 * 300 / 458 gives about 229 ms.
        if ((int) (maxDuration * startx / (ScreenWidth / 2 - params.width / 2)) > 0) {
            mSlideToBoundaryAnim.setDuration((int) (maxDuration * startx / (ScreenWidth / 2 - params.width / 2)));
        } else {
            mSlideToBoundaryAnim.setDuration(1000);
        }
        mSlideToBoundaryAnim.setInterpolator(new DecelerateInterpolator());
        mSlideToBoundaryAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float currentValue = (float) valueAnimator.getAnimatedValue();
                params.x = (int) currentValue;
                updateViewPosition();
            }
        });
        mSlideToBoundaryAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {

            }
        });
        mSlideToBoundaryAnim.start();
    }

    private class ScaleSpringListener extends SimpleSpringListener {
        @Override
        public void onSpringUpdate(Spring spring) {
            // Maps the spring value from 0..1 to a scale of 1..0.8, so a value of 0.5 gives 0.9;
            // the catch covers a null mBallView.
            float mappedValue = (float) SpringUtil.mapValueFromRangeToRange(spring.getCurrentValue(), 0, 1, 1, 0.8);
            try {
                mBallView.setScaleX(mappedValue);
                mBallView.setScaleY(mappedValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 定时器
     */
    private void startWidgetTimerSecond() {
        // Cancelling first keeps repeated onStartCommand calls from stacking timers. The new timer
        // runs initWindows at once and then every 1000 ms.
        cancelWidgetTimerSecond();
        mWidgetTimerSecond = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                initWindows();
            }
        };
        mWidgetTimerSecond.schedule(task, 0, 1000);
    }

    private void cancelWidgetTimerSecond() {
        if (mWidgetTimerSecond != null) {
            mWidgetTimerSecond.cancel();
            mWidgetTimerSecond = null;
        }
    }

    private void cancelWidgetTimerHour() {
        if (mWidgetTimerHour != null) {
            mWidgetTimerHour.cancel();
            mWidgetTimerHour = null;
        }
    }

    /**
     * Cancels the repeating alarm from initAlarmManager, then clears both fields so later calls do
     * nothing.
     */
    public void cancelAlarmManager() {
        if (mAlarmManager != null && mPendingIntent != null) {
            mAlarmManager.cancel(mPendingIntent);
        }
        mAlarmManager = null;
        mPendingIntent = null;
    }

    /**
     * Cancels the five-minute AlarmReceiver alarm set by initBallView.
     */
    public void _cancelAlarmManager() {
        if (mTimeotManager != null && mPi != null) {
            mTimeotManager.cancel(mPi);
        }
        mTimeotManager = null;
        mPi = null;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        System.out.println("RemindService.onDestroy");

        mHandler.removeCallbacks(mRefreshRunnable);

        cancelWidgetTimerSecond();
        cancelWidgetTimerHour();

        cancelAlarmManager();
        _cancelAlarmManager();

        try {
            // Starts the service again after cleanup; any failure to start is caught and printed.
            startService(new Intent(this, RemindService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * alarmManager
     */
    public void initAlarmManager() {

        if (mPendingIntent != null && mAlarmManager != null) {
            mAlarmManager.cancel(mPendingIntent);
        }

        if (mPendingIntent == null) {
        }

        // 设置每天7点重复提醒
        long todaySeven = TimeUntil.getSevenHourTime(System.currentTimeMillis());

        // If that time has already passed today, 86,400,000 ms (24 h) are added, so a call at 9:00
        // schedules the next day's time.
        long startTime = todaySeven;

        if (todaySeven < System.currentTimeMillis()) {
            startTime = startTime + 24 * 3600 * 1000;
        }

        mAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        System.out.println("time------->" + TimeUntil.formatTimeLong(startTime));
        // RTC_WAKEUP follows the wall clock, and the alarm repeats once a day using mPendingIntent
        // as it stands.
        mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                startTime, AlarmManager.INTERVAL_DAY, mPendingIntent);
    }
}
