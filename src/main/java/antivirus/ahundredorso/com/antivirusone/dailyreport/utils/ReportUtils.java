/*
 * Gathers the three lists shown in the daily privacy report and opens the report screen.
 * getReportMessage refills the static NEW_APPS, NEW_PHOTOS and NEW_VIDEOS lists from stored
 * preference arrays, keeping only entries that are still valid. It then signals a Handler with
 * COLLECT_REPORT_WHAT, so the receiver reads the lists only after all three are complete. The two
 * start methods differ only in the from_daily extra they pass to DailyReportActivity.
 */
package antivirus.ahundredorso.com.antivirusone.dailyreport.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import antivirus.ahundredorso.com.antivirusone.dailyreport.DailyReportActivity;
import antivirus.ahundredorso.com.antivirusone.utils.AndroidUtils;

import com.litesuits.common.assist.Check;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ReportUtils {
    public static int COLLECT_REPORT_WHAT = 190;
    /**
     * These lists are static and shared. Each getReport call clears its list before refilling it,
     * so results do not pile up across calls, and readers see whatever the last call left.
     */
    public static List<String> NEW_APPS = new ArrayList<>();
    public static List<String> NEW_PHOTOS = new ArrayList<>();
    public static List<String> NEW_VIDEOS = new ArrayList<>();

    public static void startDailyPrivacyReportActivity(Context mContext) {
        Intent intent = new Intent(mContext, DailyReportActivity.class);
        // True marks the daily launch; the ForFirst variant sends false instead.
        intent.putExtra("from_daily", true);
        // The context may not be an Activity, and Android requires a new-task flag to start an
        // activity from a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    public static void startDailyPrivacyReportActivityForFirst(Context mContext) {
        Intent intent = new Intent(mContext, DailyReportActivity.class);
        intent.putExtra("from_daily", false);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    public static void getReportMessage(Context context, Handler mHandler) {
        getReportApp(context);
        getReportPhoto(context);
        getReportVideo(context);
        // The message goes out only after all three lists are rebuilt; a null handler just skips
        // the signal.
        if (mHandler != null)
            mHandler.sendEmptyMessage(COLLECT_REPORT_WHAT);
    }


    public static void getReportApp(Context context) {
        NEW_APPS.clear();
        String[] apps = PreferUtils.getNewAppPackageArray(context);
        if (!Check.isEmpty(apps)) {
            for (String app : apps) {
                // An app is kept only if it is still installed and is not in the locked-app
                // collection. Duplicates in the stored array are kept as they are.
                if (AndroidUtils.isInstalled(context, app) && !PreferUtils.getLockApp(context).contains(app))
                    NEW_APPS.add(app);
            }
        }
    }

    public static void getReportPhoto(Context context) {
        NEW_PHOTOS.clear();
        String[] photos = PreferUtils.getNewPhotoPathsArray(context);
        if (!Check.isEmpty(photos)) {
            for (String photo : photos) {
                File file = new File(photo);
                // Paths whose file no longer exists are dropped.
                if (file.exists()) NEW_PHOTOS.add(photo);
            }
        }
    }

    public static void getReportVideo(Context context) {
        NEW_VIDEOS.clear();
        String[] videos = PreferUtils.getNewVideoPathsArray(context);
        if (!Check.isEmpty(videos)) {
            for (String video : videos) {
                File file = new File(video);
                if (file.exists()) NEW_VIDEOS.add(video);
            }
        }
    }
}
