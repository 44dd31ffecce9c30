/*
 * Long-running service that decides when to open the daily privacy report. Several triggers feed
 * one Handler message. An hourly repeating alarm, plus screen-on and unlock events relayed through
 * LockScreenStateReceiver and BroadCastUtils, all deliver SHOW_DIALOG_ACTION to
 * mShowDialogReceiver, which reschedules the check 20 seconds later. onCreate also schedules a
 * first check after one minute. The check opens the report only from 21:00 on, only while the
 * screen is not off, and only when the current time value exceeds the last stored show time.
 */
package antivirus.ahundredorso.com.antivirusone.dailyreport.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import antivirus.ahundredorso.com.antivirusone.dailyreport.reciver.LockScreenStateReceiver;
import antivirus.ahundredorso.com.antivirusone.dailyreport.utils.PreferUtils;
import antivirus.ahundredorso.com.antivirusone.dailyreport.utils.ReportUtils;
import antivirus.ahundredorso.com.antivirusone.dailyreport.utils.TimeUntil;

import com.bestgo.adsplugin.daemon.Daemon;

import java.util.Calendar;

/**
 * Function:启动service判断时间显示每日报告
 */
public class AlarmService extends Service {
    public static final String SHOW_REPORT = "show_report";
    public static final String SHOW_DIALOG_ACTION = "show_dialog_action";
    /**
     * Delay-message code for the report check; the handler acts on no other what value.
     */
    public static final int SHOW_DAILY_SAFETY_WHAT = 122;
    public static final int SHOW_FIRST_DAILY_SAFETY_WHAT = 123;


    private AlarmManager mAlarmManager;
    private PendingIntent mPendingIntent;


    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 21:00 之后显示日报
                case SHOW_DAILY_SAFETY_WHAT:
                    Calendar calendar = Calendar.getInstance();
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    // HOUR_OF_DAY runs from 0 to 23, so the window is 21:00 to 23:59; a check at
                    // 20:59 does nothing, and the next alarm or unlock tries again.
                    if (21 <= hour) {
                        // The report opens only when this difference is positive, so an unchanged
                        // or later stored time blocks it; the size of one step depends on how
                        // TimeUntil and PreferUtils encode the time.
                        long timeInterval = TimeUntil.getNowTimeToInteger() - PreferUtils.getLastShowDailyReportTime(AlarmService.this);
                        if (timeInterval > 0 && !LockScreenStateReceiver.SCREEN_OFF) {
                            System.out.println("AlarmService.handleMessage------------->");
                            ReportUtils.startDailyPrivacyReportActivity(AlarmService.this);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 监听本地广播
     */
    private BroadcastReceiver mShowDialogReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(SHOW_DIALOG_ACTION, intent.getAction())) {
                // Removing the pending message first collapses bursts of triggers into a single
                // check 20 seconds after the last one.
                mHandler.removeMessages(SHOW_DAILY_SAFETY_WHAT);
                mHandler.sendEmptyMessageDelayed(SHOW_DAILY_SAFETY_WHAT, 20 * 1000);
            }
        }
    };


    private BroadcastReceiver mScreenStateReceiver = new LockScreenStateReceiver();


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Daemon.run(getApplicationContext(), AlarmService.class, 10);

        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_USER_PRESENT);
        // Screen on and off broadcasts reach only receivers registered at runtime, so this
        // registration is what keeps SCREEN_OFF current while the service lives.
        registerReceiver(mScreenStateReceiver, screenFilter);
        screenFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        //本地广播
        //注册广播接收者

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SHOW_DIALOG_ACTION);
        // Receives the in-process broadcasts sent by BroadCastUtils on screen-on and unlock.
        LocalBroadcastManager.getInstance(this).registerReceiver(mShowDialogReceiver, intentFilter);
        // The hourly alarm sends the same action as a global broadcast, which only a global
        // registration receives.
        registerReceiver(mShowDialogReceiver, intentFilter);

        //可以有一个初始值
        mHandler.sendEmptyMessageDelayed(SHOW_DAILY_SAFETY_WHAT, 60 * 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mScreenStateReceiver != null) {
            unregisterReceiver(mScreenStateReceiver);
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mShowDialogReceiver);
        // Both registrations made in onCreate are undone here, the local one and the global one.
        unregisterReceiver(mShowDialogReceiver);
        // Dropping the pending check keeps the handler from opening the report after the service
        // has gone.
        mHandler.removeMessages(SHOW_DAILY_SAFETY_WHAT);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //每一个小时判断一次
        initAlarmManager();
        return Service.START_STICKY;
    }

    private void initAlarmManager() {
        // Cancels the previous alarm so that repeated onStartCommand calls do not stack; the
        // PendingIntent is built once and reused.
        if (mPendingIntent != null && mAlarmManager != null) {
            mAlarmManager.cancel(mPendingIntent);
        }

        if (mPendingIntent == null) {
            initPendIntent();
        }

        mAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // A trigger time of 0 lies in the past, so the first alarm fires at once and then about
        // every 3600 * 1000 ms, or one hour. RTC_WAKEUP wakes the device for it, and the system
        // may batch repeating alarms, so the interval is not exact.
        mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, 0, 3600 * 1000, mPendingIntent);
    }


    public void initPendIntent() {
        Intent it = new Intent();
        // The action matches SHOW_DIALOG_ACTION, so the alarm's global broadcast reaches
        // mShowDialogReceiver through its global registration.
        it.setAction(SHOW_DIALOG_ACTION);
        // Request code 1 with FLAG_UPDATE_CURRENT gives back the same PendingIntent identity on
        // later calls, updating it in place.
        mPendingIntent = PendingIntent.getBroadcast(this, 1, it, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
