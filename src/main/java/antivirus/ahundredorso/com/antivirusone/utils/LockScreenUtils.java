/*
 * Sends commands to DetectorService through startService, which also starts the service if it is
 * not running. The show command carries the package and activity to lock; the hide command carries
 * only the flag.
 */
package antivirus.ahundredorso.com.antivirusone.utils;

import android.content.Context;
import android.content.Intent;

import antivirus.ahundredorso.com.antivirusone.service.DetectorService;

/**
 * Shows and hides the lock overlay through DetectorService, with the extras its handleCommand
 * reads.
 */
public class LockScreenUtils {

    public static void showLockScreenByStartService(Context context, String packageName, String activityName) {
        Intent intent = new Intent(context, DetectorService.class);
        intent.putExtra(DetectorService.SHOW_LOCK_SCREEN, true);
        // These extra keys, spaces included, must match the ones the service reads exactly;
        // renaming them here alone would leave the lock screen without its target.
        intent.putExtra("locked package name", packageName);
        intent.putExtra("locked activity name", activityName);
        context.startService(intent);
    }

    public static void hideLockScreenByStartService(Context context) {
        Intent intent = new Intent(context, DetectorService.class);
        intent.putExtra(DetectorService.SHOW_LOCK_SCREEN, false);
        context.startService(intent);
    }
}
