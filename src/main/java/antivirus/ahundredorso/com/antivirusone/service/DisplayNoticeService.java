/*
 * Builds and refreshes the app's resident notification from current memory, storage, battery and
 * last-scan data. Each start command reads two control settings and draws a memory-usage ring into
 * a bitmap with realPreNotice. It then passes that bitmap to ResidentNotice with free internal
 * storage in MiB, the free-storage ratio, seconds since the last scan and the last battery level,
 * unless the ENABLE_RESIDENT_NOTIFICATION preference is false. A battery receiver, registered
 * while the service lives, stores each new level and starts the service again, so every battery
 * broadcast causes a refresh.
 */
package antivirus.ahundredorso.com.antivirusone.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.IBinder;
import android.os.StatFs;
import android.support.annotation.Nullable;

import antivirus.ahundredorso.com.antivirusone.utils.Common;
import antivirus.ahundredorso.com.antivirusone.utils.ResidentNotice;
import antivirus.ahundredorso.com.antivirusone.utils.SharedPreferencesUtils;
import antivirus.ahundredorso.com.antivirusone.utils.SpUtils;
import antivirus.ahundredorso.com.antivirusone.view.CircleProgressView;

import java.io.File;

public class DisplayNoticeService extends Service {
    //用于更新通知栏的service

    private boolean controlBoolean;
    private int batteryInt;
    private boolean statu=true;
    private boolean flag;
    /**
     * Last EXTRA_LEVEL from a battery broadcast; 0 until the first broadcast arrives, and -1 if
     * the broadcast has no level.
     */
    private int level_battery;
    private long mFreeableMem;
    private long mUsedMem;
    private long mAvailMem;
    private long mTotoalMem;
    private Bitmap bitmap_progress;
    /**
     * Created with the service, registered in onCreate and unregistered in onDestroy.
     */
    private BatteryLevelReceiver mReceiver=new BatteryLevelReceiver();
    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        /**
         *注册电池广播
         */
        registerReceiver(mReceiver,getFilter());
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        /**
         * 销毁service时，销毁广播
         */
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    public int onStartCommand(Intent intent, int flags, int startId) {

        controlBoolean=SpUtils.getControlBoolean(getApplicationContext());
        batteryInt=SpUtils.getControlInt(getApplicationContext());
        // realPreNotice must run first, because it sets bitmap_progress, which DisplayNotice
        // passes on.
        realPreNotice();
        DisplayNotice(level_battery,controlBoolean);
        return super.onStartCommand(intent, flags, startId);
    }

    public void DisplayNotice(int level,boolean controlEnabled) {
        // The notification is built only while this preference is true; it counts as true when
        // unset.
        boolean flag=SpUtils.getBoolean(this,"ENABLE_RESIDENT_NOTIFICATION",true);
        if (flag) {
            ResidentNotice.createNotification(this, canUseMemorySize(), freeStorageRatio(), this.secondsSinceLastScan(), bitmap_progress, level,controlEnabled);
        }
}
    public void realPreNotice(){
        mAvailMem=Common.getAvailMemory(this);
        mTotoalMem=Common.getTotalMemory(this);
        mUsedMem=mTotoalMem-mAvailMem;
        CircleProgressView view = new CircleProgressView(this);
        // The used percentage is computed in long arithmetic and truncated. For 3 GB used of 4 GB
        // total, 100 * 3 / 4 gives 75.
        int usedPercent=(int)((100L*(mUsedMem))/mTotoalMem);
        // At 70 percent or more the view gets a listener that always returns true; below that it
        // gets one that always returns false, whatever argument is passed.
        if (usedPercent>=70){
            view.setLengthListener(new CircleProgressView.LengthComparisonListener() {
                @Override
                public boolean lenthChange(boolean b_change) {
                    b_change=true;
                    return b_change;
                }
            });
        }else{
            view.setLengthListener(new CircleProgressView.LengthComparisonListener() {
                @Override
                public boolean lenthChange(boolean b_change) {
                    b_change=false;
                    return b_change;
                }
            });

        }

        view.setProgress(usedPercent);
        bitmap_progress = view.getBitmap();
    }
    private int secondsSinceLastScan() {
        //获取当前的时间戳
        long currentTime = System.currentTimeMillis();
        //获取上次扫描的时间戳
        long lastScanTime = SharedPreferencesUtils.getLastScanTimeLong(getApplicationContext());
        //获取当前距离上次扫描的时间戳插值
        long long_diff = currentTime - lastScanTime;
        // The difference in milliseconds is divided by 1000, giving whole seconds, and then cast
        // to int.
        return (int) (long_diff / 1000);
    }
    public float freeStorageRatio(){
        // Both sizes are cut to whole MiB before dividing. For example, 1.5 GiB free of 32 GiB
        // total gives 1536 / 32768 = 0.046875.
        long canUseSpace = getAvailableInternalMemorySize()/1048576L;
        long totalSpace = getTotalInternalMemorySize()/1048576L;
        return (canUseSpace*1.0f)/(totalSpace*1.0f);
    }




    public long canUseMemorySize(){
        return getAvailableInternalMemorySize()/1048576L;
    }
    /**
     * Free bytes on the data partition, as available blocks times block size, computed in long.
     */
    public long getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    public long getTotalInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return totalBlocks * blockSize;
    }

    private IntentFilter getFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_BATTERY_LOW);
        filter.addAction(Intent.ACTION_BATTERY_OKAY);
        return filter;
    }
    public class BatteryLevelReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Stores the level, then starts this service, which runs onStartCommand and rebuilds
            // the notification with that level.
            level_battery = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            Intent intent_service=new Intent(context,DisplayNoticeService.class);
            startService(intent_service);
        }
    }
}
