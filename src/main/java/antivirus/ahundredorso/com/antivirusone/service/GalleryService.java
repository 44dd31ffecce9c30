/*
 * Runs a 40-second repeating timer on a Handler created with the service. Each run checks whether
 * a scan reminder is due and starts DisplayNoticeService to refresh the resident notification. The
 * same two steps also run once in onCreate, before the first timer post. Two receivers, one for
 * screen on and off and one for a custom action, are registered from onCreate until onDestroy.
 * Reminders are spaced one day further apart for each reminder already shown, and at most one is
 * shown per day string from TimeUtils.
 */
package antivirus.ahundredorso.com.antivirusone.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

import antivirus.ahundredorso.com.antivirusone.AntiVirusApplication;
import antivirus.ahundredorso.com.antivirusone.receiver.ScreenAndOffReceiver;
import antivirus.ahundredorso.com.antivirusone.receiver.registOkhttpReceiver;
import antivirus.ahundredorso.com.antivirusone.utils.ResidentNotice;
import antivirus.ahundredorso.com.antivirusone.utils.SharedPreferencesUtils;
import antivirus.ahundredorso.com.antivirusone.utils.SpUtils;
import antivirus.ahundredorso.com.antivirusone.utils.TimeUtils;

public class GalleryService extends Service{

    /**
     * 40 * 1000 ms, so 40 seconds between timer runs.
     */
    private final int checkInterval=40*1000;
    private Handler handler_timer=new Handler();
    private int i=1;
    private ScreenAndOffReceiver mScreenStateReceiver;
    private registOkhttpReceiver mRegistOkhttpReceiver;
    public GalleryService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        registerMyReceiver();
        registOkhttpReceiver();
        remindIfScanDue();
        DisplayResidentNotivity();
        // The first timer run waits one full interval, since the checks have just run.
        handler_timer.postDelayed(runnable,checkInterval);
    }

    private void registOkhttpReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.best.app.normal.theme");
        mRegistOkhttpReceiver = new registOkhttpReceiver();
        registerReceiver(mRegistOkhttpReceiver, intentFilter);
    }

    /**
     *
     * 注册广播
     */
    private void registerMyReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        mScreenStateReceiver = new ScreenAndOffReceiver();
        registerReceiver(mScreenStateReceiver, intentFilter);
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Rescheduling comes first, so the timer keeps going even if a later step throws;
                // the catch only prints the error.
                handler_timer.postDelayed(this, checkInterval);
                remindIfScanDue();
                DisplayResidentNotivity();
            } catch (Exception e)
            {e.printStackTrace(); }

        }
    };
    public void DisplayResidentNotivity() {
        Intent resident_notice_activity_intent = new Intent(AntiVirusApplication.context, DisplayNoticeService.class);
        AntiVirusApplication.context.startService(resident_notice_activity_intent);
    }
    /**
     * 查询目前时间距离上次扫描时间的长度，超过(2+已推送次数)天则展示推送的通知栏目，每一天最多推送一次，同时记录当天的日期，并将其保存在本地；
     */
    private void remindIfScanDue() {
        // Count of reminders already shown; each one raises the threshold by one day.
        int move_one_open = SpUtils.getInt("Move_One_Open",AntiVirusApplication.context);
        long currentTime = System.currentTimeMillis();
        //查询上次扫描的日期 及当前日期的时间戳插值
        long lastScanTime=SharedPreferencesUtils.getLastScanTimeLong(getApplicationContext());
        long long_diff = currentTime - lastScanTime;
        int result = (int) (long_diff / 1000);
        //判断当前时间距离上次扫描是否已相隔(2+已推送次数)天
        String cunrrentTime_mmdd=TimeUtils.getWeekMMdd(AntiVirusApplication.context,currentTime,true);
        String timer_pre_mmdd= SpUtils.getString("Timer_Now",AntiVirusApplication.context);
        // With two reminders already shown, the threshold is 86400 * (2 + 2) = 345600 seconds,
        // which is four days. The day-string check stops a second reminder on the same day.
        if ((result)>=86400*(2+move_one_open)&&!(cunrrentTime_mmdd.equals(timer_pre_mmdd))) {
            Notification();
            String MMdd=TimeUtils.getWeekMMdd(AntiVirusApplication.context,System.currentTimeMillis(), true);
            // The day string and the raised count are saved only after a reminder has been shown.
            SpUtils.putString("Timer_Now",AntiVirusApplication.context,MMdd);
            SpUtils.putInt("Move_One_Open",AntiVirusApplication.context, ++move_one_open);
        }
    }
    public void Notification() {
        ResidentNotice.displayNotification(AntiVirusApplication.context);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters both receivers registered in onCreate.
        unregisterReceiver(mScreenStateReceiver);
        unregisterReceiver(mRegistOkhttpReceiver);
    }
}
