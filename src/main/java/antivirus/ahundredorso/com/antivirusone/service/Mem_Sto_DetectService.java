/*
 * Watches each screen-on event and warns the user when memory or storage runs low, either by
 * opening a full-screen alert activity or by posting a notification. onCreate registers the
 * screen-on receiver and onDestroy removes it, so checks run only while the service is alive. On
 * each event the receiver reads used-memory percent from CleanUtils and free and total space
 * summed over SDCardUtil's stats. It then reads and updates per-kind alert counts and last-alert
 * times through ShardUtils, so the schedule survives between events. When both are low, memory
 * only gets a notification, and storage keeps its own schedule.
 */
package antivirus.ahundredorso.com.antivirusone.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.activity.MemoryAlertActivity;
import antivirus.ahundredorso.com.antivirusone.activity.StorageAlertActivity;
import antivirus.ahundredorso.com.antivirusone.receiver.MemNotifiClickReceiver;
import antivirus.ahundredorso.com.antivirusone.receiver.StoNotifiClickReceiver;
import antivirus.ahundredorso.com.antivirusone.utils.CleanUtils;
import antivirus.ahundredorso.com.antivirusone.utils.Firebase;
import antivirus.ahundredorso.com.antivirusone.utils.SDCardUtil;
import antivirus.ahundredorso.com.antivirusone.utils.ShardUtils;

import java.util.List;

public class Mem_Sto_DetectService extends Service {
    /**
     * Percent of memory in use at which memory counts as low: a reading of 70 triggers the memory
     * path, 69 does not.
     */
    private static final int MAX_ROM = 70;
    /**
     * Anonymous inner receiver, so it can pass the service itself as the Context to the helper and
     * settings calls and start activities from it.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only screen-on is handled, matching the single action added to the filter in
            // onCreate.
            if (intent.getAction().equals(Intent.ACTION_SCREEN_ON))
            {
                /*
                    运存
                 */
                int use_rom = CleanUtils.getUsedPercentValue(Mem_Sto_DetectService.this);
                // Stored count and time of past memory alerts, the state the alert schedule below
                // reads and rewrites.
                int count = ShardUtils.getDialogMemoryCount(Mem_Sto_DetectService.this);
                long lastAlertTime = ShardUtils.getLastDialogMemoryTime(Mem_Sto_DetectService.this);
                boolean isShowMemory;
                if (use_rom >= MAX_ROM) {
                    isShowMemory = true;
                }
                else
                {
                    isShowMemory = false;
                }
                /*
                    存储
                 */
                int storageCount = ShardUtils.getDialogStorageCount(Mem_Sto_DetectService.this);
                long lastStorageAlertTime = ShardUtils.getLastDialogStorageTime(Mem_Sto_DetectService.this);
                // total starts at 1 so the percentage below never divides by zero: with an empty
                // stats list, freePercent is 0 and availMb is 0, and storage reads as low.
                long avails = 0; // 可用存储
                long total = 1; // 总存储
                List<SDCardUtil.SDCardStat> stats = SDCardUtil.getSDCardStats(Mem_Sto_DetectService.this);
                for (SDCardUtil.SDCardStat stat : stats) {
                    total += stat.totalSize;
                    avails += stat.freeSize;
                }
                // Bytes to whole MiB by integer division; for example 150 MiB free falls under the
                // 200 MiB limit.
                final long availMb = avails / 1024 / 1024;
                // Multiplying by 100 before dividing keeps integer precision: 5 GiB free of 64 GiB
                // gives 500/64 = 7, below 10, so storage is low even with thousands of MiB free.
                final long freePercent = 100 * avails / total;
                final boolean isShowStorage;
                if (availMb < 200 || freePercent < 10) {
                    isShowStorage = true;
                }
                else
                {
                    isShowStorage = false;
                }
                /*两者同时满足时，内存只发通知，不弹窗*/
                boolean isBoth = false;
                // Clearing isShowMemory here makes the memory schedule below skip, and isBoth
                // routes memory to the notification-only path further down.
                if (isShowMemory && isShowStorage) {
                    Log.e("两者检测", "同时满足");
                    isShowMemory = false;
                    isBoth = true;
                }
                /*
                    内存检测
                 */
                if (isShowMemory)
                {
                    Log.e("内存检测 count = ",count+"");
                    // The first two alerts, with count at 0 and then 1, open the full-screen alert
                    // activity. After that, each alert is only a notification, until more than a
                    // day passes since the last one, which starts the count again. Either way, at
                    // least one hour (3,600,000 ms) must pass since the stored time, and nothing
                    // happens within that hour.
                    if ((System.currentTimeMillis() - lastAlertTime) >1000*60*60 && count <= 1)
                    {
                        Log.e("内存检测","need 弹窗");
                        count++;
                        ShardUtils.setDialogMemoryCount(Mem_Sto_DetectService.this, count);
                        ShardUtils.setDialogMemoryTime(Mem_Sto_DetectService.this, System.currentTimeMillis());
                        Intent intent2 = new Intent(Mem_Sto_DetectService.this, MemoryAlertActivity.class);
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent2);
                    }
                    else if ((System.currentTimeMillis() - lastAlertTime) >1000*60*60 && (System.currentTimeMillis() - lastAlertTime) <= 1000 * 60 * 60 * 24 && count > 1)
                    {
                        Log.e("内存检测","need 通知");
                        ShardUtils.setDialogMemoryTime(Mem_Sto_DetectService.this, System.currentTimeMillis());
                        popMemoryNotifi();
                    }
                    else if ((System.currentTimeMillis() - lastAlertTime) > 1000 * 60 * 60 * 24)
                    {
                        Log.e("内存检测","间隔过长 reset");
                        count = 0;
                        ShardUtils.setDialogMemoryCount(Mem_Sto_DetectService.this, count);
                        if (isShowMemory)
                        {
                            count ++;
                            ShardUtils.setDialogMemoryTime(Mem_Sto_DetectService.this, System.currentTimeMillis());
                            ShardUtils.setDialogMemoryCount(Mem_Sto_DetectService.this, count);
                            Intent intent2 = new Intent(Mem_Sto_DetectService.this, MemoryAlertActivity.class);
                            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent2);
                        }
                    }
                }
                // The both-low notification checks neither the hour gap nor the count. It posts
                // and refreshes the memory time on every screen-on while both stay low.
                if (isBoth)
                {
                    Log.e("内存检测 t","need 通知");
                    ShardUtils.setDialogMemoryTime(Mem_Sto_DetectService.this, System.currentTimeMillis());
                    popMemoryNotifi();
                }
                /*
                    存储检测
                 */
                if (isShowStorage)
                {
                    Log.e("存储检测","need 提醒");
                    Log.e("存储检测 _count = ",storageCount+"");
                    if ((System.currentTimeMillis() - lastStorageAlertTime) >1000*60*60 && storageCount <= 1)
                    {
                        Log.e("存储检测","need 弹窗");
                        storageCount++;
                        ShardUtils.setDialogStorageCount(Mem_Sto_DetectService.this, storageCount);
                        ShardUtils.setDialogStorageTime(Mem_Sto_DetectService.this, System.currentTimeMillis());
                        Intent intent2 = new Intent(Mem_Sto_DetectService.this, StorageAlertActivity.class);
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent2);
                    }
                    else if ((System.currentTimeMillis() - lastStorageAlertTime) >1000*60*60 && (System.currentTimeMillis() - lastStorageAlertTime) <= 1000 * 60 * 60 * 24 && storageCount > 1)
                    {
                        Log.e("存储检测","need 通知");
                        ShardUtils.setDialogStorageTime(Mem_Sto_DetectService.this, System.currentTimeMillis());
                        popStorageNotifi();
                    }
                    else if ((System.currentTimeMillis() - lastStorageAlertTime) > 1000 * 60 * 60 * 24)
                    {
                        Log.e("存储检测","间隔过长 reset");
                        storageCount = 0;
                        ShardUtils.setDialogStorageCount(Mem_Sto_DetectService.this, storageCount);
                        if (isShowStorage)
                        {
                            storageCount ++;
                            ShardUtils.setDialogStorageTime(Mem_Sto_DetectService.this, System.currentTimeMillis());
                            ShardUtils.setDialogStorageCount(Mem_Sto_DetectService.this, storageCount);
                            Intent intent2 = new Intent(Mem_Sto_DetectService.this, StorageAlertActivity.class);
                            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent2);
                        }
                    }
                }


            }
        }
    };

    /**
     * The receiver is registered at runtime rather than declared, since screen-on broadcasts reach
     * only receivers registered this way. It therefore works only while the service exists.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(mReceiver, intentFilter);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is meant only to be started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Keeps Service's default restart behaviour; the intent and flags are not used.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver in onCreate; without it the receiver would leak past the
        // service.
        unregisterReceiver(mReceiver);
    }

    /**
     * 弹出内存不足通知
     */
    private void popMemoryNotifi() {
        // Builds a notification from a custom RemoteViews layout instead of title and text fields.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(R.mipmap.ic_launcher, 0);
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification_memory);
        builder.setContent(remoteViews);
        Intent intent = new Intent(this, MemNotifiClickReceiver.class);
        // Tapping broadcasts to MemNotifiClickReceiver rather than opening an activity.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
        builder.setContentIntent(pendingIntent)
                .setTicker("Security-lite")
                .setPriority(Notification.PRIORITY_MAX) // 设置该通知优先级
                .setOngoing(true)
                .setAutoCancel(true);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Both notification methods use id 0, so a memory notice and a storage notice replace each
        // other rather than stacking.
        notificationManager.notify(0, builder.build());
        // An analytics event is logged each time this notification is posted.
        Firebase.getInstance(this).logEvent("内存不足通知", "显示");
    }

    private void popStorageNotifi()
    {
        // Same construction as popMemoryNotifi, but with the storage layout and click receiver,
        // plus default vibration.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(R.mipmap.ic_launcher, 0);
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification_storage);
        builder.setContent(remoteViews);
        Intent intent = new Intent(this, StoNotifiClickReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
        builder.setContentIntent(pendingIntent)
                .setTicker("Security-lite")
                .setPriority(Notification.PRIORITY_MAX) // 设置该通知优先级
                .setOngoing(true)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setAutoCancel(true);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 0 replaces any memory notification currently shown, so only the latest of the two
        // remains.
        notificationManager.notify(0, builder.build());
        Firebase.getInstance(this).logEvent("存储不足通知", "显示");
    }
}
