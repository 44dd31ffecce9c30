/*
 * Reports two device conditions from the system's current state: whether the active network is
 * Wi-Fi and connected, and whether the battery is charging or full. Both methods are static, keep
 * no state and can be called in any order.
 */
package antivirus.ahundredorso.com.trustlook.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;

/**
 * Device conditions the background upload waits for.
 */
public class ConditionChecker {

    /**
     * True when the active network is Wi-Fi and connected.
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network gives a null info, and the check
        // below then returns false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Reads the sticky battery broadcast: charging or full counts as charging. No broadcast yet
     * means not charging.
     */
    public static boolean isCharging(Context context) {
        // Registering a null receiver only returns the last sticky battery intent and installs no
        // listener, so nothing has to be unregistered.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return false;
        }
        // The -1 default equals neither status constant, so a broadcast without a status reads as
        // not charging.
        int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }
}
