/*
 * Each memory getter fills a fresh MemoryInfo from ActivityManager, so every call reflects the
 * current state. The install check delegates to SystemUtils.
 */
package antivirus.ahundredorso.com.antivirusone.utils;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Device helpers: whether a package is installed, and the RAM figures (bytes) from
 * ActivityManager.MemoryInfo.
 */
public class Common {

    public static boolean isInstalled(Context context, String packageName) {
        return SystemUtils.isInstalled(context, packageName);
    }

    public static long getAvailMemory(Context context) {
        return getMemoryInfo(context).availMem;
    }

    public static long getTotalMemory(Context context) {
        return getMemoryInfo(context).totalMem;
    }

    private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // getMemoryInfo fills the passed object in place; the figures are read from info
        // afterwards, not from a return value.
        am.getMemoryInfo(info);
        return info;
    }
}
