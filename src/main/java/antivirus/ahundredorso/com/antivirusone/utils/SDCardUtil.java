/*
 * Measures storage volumes in two passes. The first pass gathers root paths: the primary external
 * storage if it is mounted, then the volume root behind each secondary app folder from
 * getExternalFilesDirs, skipping roots already gathered. The second pass reads block counts from
 * StatFs for each root. The result keeps the root order, primary first, with one SDCardStat for
 * each root that StatFs accepted.
 */
package antivirus.ahundredorso.com.antivirusone.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Size of the mounted storages: the primary external storage and any removable card the system
 * gives the app a folder on. Each storage is listed once.
 */
public class SDCardUtil {

    public static class SDCardStat {
        /** Bytes on the storage. */
        public long totalSize;
        /** Bytes available to the app. */
        public long freeSize;
    }

    public static List<SDCardStat> getSDCardStats(Context context) {
        List<SDCardStat> stats = new ArrayList<>();
        List<String> roots = new ArrayList<>();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            roots.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        }
        // Secondary volumes: the app folder on each card is <root>/Android/data/<pkg>/files.
        File[] dirs = context.getExternalFilesDirs(null);
        if (dirs != null) {
            // Starts at 1 because entry 0 is the app folder on the primary storage, which is
            // handled above.
            for (int i = 1; i < dirs.length; i++) {
                // An entry is null when its volume is not available right now.
                if (dirs[i] == null) {
                    continue;
                }
                String path = dirs[i].getAbsolutePath();
                int index = path.indexOf("/Android/data/");
                // The root is the part before the app folder, e.g.
                // "/storage/X/Android/data/p/files" gives "/storage/X". A path that lacks that
                // part, or starts with it, is used whole.
                String root = index > 0 ? path.substring(0, index) : path;
                if (!roots.contains(root)
                        && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(dirs[i]))) {
                    roots.add(root);
                }
            }
        }
        for (String root : roots) {
            try {
                StatFs statFs = new StatFs(root);
                SDCardStat stat = new SDCardStat();
                // Both factors are long, so large volumes do not overflow int.
                stat.totalSize = statFs.getBlockCountLong() * statFs.getBlockSizeLong();
                stat.freeSize = statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
                stats.add(stat);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return stats;
    }
}
