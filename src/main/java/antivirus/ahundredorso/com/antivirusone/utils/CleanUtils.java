/*
 * Passes the memory queries through to Common and derives the used percentage. Each getter queries
 * the system afresh, so nothing is cached between calls.
 */
package antivirus.ahundredorso.com.antivirusone.utils;

import android.content.Context;

/**
 * Memory figures for the boost screen and the low-memory monitor. The byte values come from
 * Common, which reads ActivityManager.MemoryInfo, so both classes report the same numbers.
 */
public class CleanUtils {

    /**
     * Free RAM in bytes.
     */
    public static long getAvailMemory(Context context) {
        return Common.getAvailMemory(context);
    }

    /**
     * Total RAM in bytes.
     */
    public static long getTotalMemory(Context context) {
        return Common.getTotalMemory(context);
    }

    /**
     * Used RAM as a whole percent, 0 to 100, truncated: 3 GB used of 4 GB gives 75. A total of 0
     * (nothing known) gives 0.
     */
    public static int getUsedPercentValue(Context context) {
        long total = getTotalMemory(context);
        if (total <= 0) {
            return 0;
        }
        // Available memory comes from a second query after the total, so the two figures are read
        // at slightly different moments.
        long used = total - getAvailMemory(context);
        return (int) (used * 100 / total);
    }
}
