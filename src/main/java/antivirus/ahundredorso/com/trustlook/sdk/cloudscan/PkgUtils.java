/*
 * Keeps a list of APKs of interest, each as md5, path and size, in a JSON array under
 * "interest_list" in private shared preferences, and adds package-manager and hex-formatting
 * helpers. saveInterestList overwrites the whole array, getAllAppInfo reads it back sorted by
 * size, and removeInterest runs a read, remove and write cycle through both.
 */
package antivirus.ahundredorso.com.trustlook.sdk.cloudscan;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import antivirus.ahundredorso.com.trustlook.sdk.data.AppInfo;
import antivirus.ahundredorso.com.trustlook.sdk.database.DBManager;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PkgUtils {
    /**
     * Returns null instead of throwing when no package with that name is installed.
     */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        PackageInfo pi = null;
        try {
            pi = context.getPackageManager().getPackageInfo(packageName, 4224);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return pi;
    }

    /**
     * False for a package that is not installed; otherwise true only when FLAG_SYSTEM is set in
     * its application flags.
     */
    public static boolean isSystemApp(Context context, String packageName) {
        boolean system = true;
        PackageInfo pi = getPackageInfo(context, packageName);
        if (pi == null) {
            return false;
        }
        if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
            system = false;
        }
        return system;
    }

    public static List<AppInfo> getAllAppInfo(Context context) {
        System.currentTimeMillis();
        // A missing preference reads as "[]", which gives an empty list.
        String json = context.getSharedPreferences("trustlook_cloudscan_sdk_shared_pref", Context.MODE_PRIVATE).getString("interest_list", "[]");
        return getAllAppInfo(json);
    }

    /**
     * The result is sorted by size, smallest first. Entries without an md5 or a path are skipped.
     * Any other parse error stops the loop early and returns the entries read so far, unsorted.
     */
    private static List<AppInfo> getAllAppInfo(String json) {
        List<AppInfo> infos = new ArrayList();
        try {
            JSONArray ja = new JSONArray(json);
            for (int i = 0; i < ja.length(); i++) {
                JSONObject jo = ja.getJSONObject(i);
                if (!jo.has("md5") || !jo.has("apkPath")) {
                    continue;
                }
                AppInfo ai = new AppInfo("", "");
                ai.setMd5(jo.getString("md5"));
                ai.setApkPath(jo.getString("apkPath"));
                ai.setSizeInBytes(jo.getLong("size"));
                infos.add(ai);
            }
            Collections.sort(infos, new comparator());
        } catch (JSONException e) {
            new StringBuilder("[persist-interest-map] - parsing error of: ").append(json);
        }
        return infos;
    }

    /**
     * Replaces the stored array with the given entries; each stored size is read from the database
     * by md5, not taken from the AppInfo's own size field.
     */
    public static void saveInterestList(Context context, List<AppInfo> infos) {
        long start = System.currentTimeMillis();
        new StringBuilder("--> persist interest set of ").append(infos.size());
        JSONArray ja = new JSONArray();
        for (AppInfo item0 : infos) {
            if (item0 == null) {
                continue;
            }
            new StringBuilder("item: (").append(item0.getMd5()).append(", ").append(item0.getApkPath()).append(")");
        }
        for (AppInfo item : infos) {
            try {
                JSONObject jo = new JSONObject();
                // A null entry, or one without an md5 or a path, is logged and not stored.
                if (item == null || item.getMd5() == null || item.getApkPath() == null) {
                    Log.e("TL", "appInfo is null");
                } else {
                    String md5 = item.getMd5();
                    jo.put("md5", md5);
                    jo.put("apkPath", item.getApkPath());
                    jo.put("size", DBManager.getInstance(context).getAppInfoDataSource().getApkSize(md5));
                    ja.put(jo);
                }
            } catch (JSONException e) {
            }
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("trustlook_cloudscan_sdk_shared_pref", Context.MODE_PRIVATE).edit();
        editor.putString("interest_list", ja.toString());
        new StringBuilder("generated json ").append(ja.toString());
        // commit writes synchronously before returning.
        editor.commit();
        new StringBuilder("persistInterestList takes: ").append(System.currentTimeMillis() - start).append(" milliseconds.");
    }

    /**
     * If no entry matches, the list is still written back, with sizes read again from the
     * database.
     */
    public static void removeInterest(Context context, String md5) {
        new StringBuilder("removing interest of md5: ").append(md5);
        List<AppInfo> infos = getAllAppInfo(context);
        for (int i = 0; i < infos.size(); i++) {
            if (infos.get(i).getMd5().equalsIgnoreCase(md5)) {
                // Removed by index: AppInfo.equals compares package names, which are all "" here,
                // so remove(Object) would drop the first entry. Only the first match is removed.
                infos.remove(i);
                break;
            }
        }
        saveInterestList(context, infos);
    }

    /**
     * Renders bytes as upper-case hex with a colon between pairs: {0x00, 0x1F} gives BigInteger
     * 31, "%04X" pads it to "001F", and format(String) yields "00:1F"; the width keeps leading
     * zero bytes.
     */
    public static String format(byte[] b) {
        return format(String.format("%0" + (b.length << 1) + "X", new Object[]{new BigInteger(1, b)}));
    }

    /**
     * cnt counts characters in the current pair, and ":" goes before each character that starts a
     * new one, so "0AFF" becomes "0A:FF" and an odd length leaves a lone last character, as "ABC"
     * to "AB:C".
     */
    public static String format(String str) {
        int cnt = 0;
        StringBuilder sb = new StringBuilder();
        for (char c : str.toCharArray()) {
            if (cnt == 2) {
                cnt = 1;
                sb.append(":").append(c);
            } else {
                cnt++;
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Orders AppInfo by size, smallest first, returning only the sign of the long difference
     * rather than casting it to int.
     */
    static class comparator implements Comparator<AppInfo> {
        comparator() {
        }

        public final int compare(AppInfo o1, AppInfo o2) {
            long l1 = o1.getSizeInBytes();
            long l2 = o2.getSizeInBytes();
            long diff = l1 - l2;
            if (diff == 0) {
                return 0;
            }
            if (diff > 0) {
                return 1;
            }
            return -1;
        }
    }
}
