/*
 * Tracks the screen state in a static flag that AlarmService reads before it opens the daily
 * report. On screen-on and on unlock it also sends the local show-dialog broadcast, which makes
 * AlarmService schedule a new check.
 */
package antivirus.ahundredorso.com.antivirusone.dailyreport.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import antivirus.ahundredorso.com.antivirusone.dailyreport.utils.BroadCastUtils;

public class LockScreenStateReceiver extends BroadcastReceiver {

    public final static String TAG = "屏幕检测------->";

    public static long USER_TIME = 0;
    /**
     * Set on screen-off and cleared on screen-on or unlock. Because it is static, it starts false
     * again whenever the process restarts.
     */
    public static boolean SCREEN_OFF = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Screen-on and unlock both send the broadcast, so one unlock may send it twice;
        // AlarmService removes any pending check first, so only one check runs.
        if (action.equals(Intent.ACTION_SCREEN_ON)) {
            BroadCastUtils.sendShowDialogBroad(context);
            SCREEN_OFF = false;
        } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
            SCREEN_OFF = true;
        } else if (action.equals(Intent.ACTION_USER_PRESENT)) {
            BroadCastUtils.sendShowDialogBroad( context);
            SCREEN_OFF = false;
        }

    }


    /**
     * Registering a null receiver returns the last sticky battery intent without keeping a
     * registration. Both the charging and full states count as charging, and the result is true
     * when no battery intent is available.
     */
    private boolean IsChargingStatus(Context context) {
        boolean isCharging = true;
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent batteryStatus = context.getApplicationContext().registerReceiver(null, ifilter);
        if (batteryStatus != null) {
            int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager
                    .BATTERY_STATUS_FULL;
        }
        return isCharging;
    }


}
