/*
 * Lists installed packages and reads APK files through PackageManager, and keeps a record of
 * package names already seen in a text file on external storage. findAllApks gathers the
 * user-installed apps, contrastRecord checks them against the names loaded by readQuaryRecord to
 * find new ones, and updateQuaryRecord rewrites the file. A caller that saves the full list after
 * comparing will therefore see only later installs as new. getInstalledStatus and getApkInfo check
 * a single installed package or a single archive file.
 */
package antivirus.ahundredorso.com.antivirusone.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import antivirus.ahundredorso.com.antivirusone.entity.ApkInfo;
import antivirus.ahundredorso.com.antivirusone.entity.SoftInfo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * APK管理
 */
public class ApkUtils {
    /**
     * Holds one package name per line, written by updateQuaryRecord and read by readQuaryRecord.
     */
    private final static String PATH = Environment
            .getExternalStorageDirectory().getPath()
            + "/Android/data/cm.security.booster.applock" + "/file/installApk.txt";
    /**
     * Status codes returned by getInstalledStatus.
     */
    private final static int INSTALLED = 0;
    private final static int INSTALLED_UPDATE = 1;
    private final static int UNINSTALLED = 2;


    /**
     * 获得安卓手机中所有已安装的apk
     */
    public static List<String> getAllInstalledApk(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        List<PackageInfo> info = pm.getInstalledPackages(0);
        List<String> apkList = new ArrayList<String>();
        for (PackageInfo packinfo : info) {
            apkList.add(packinfo.packageName);
        }
        return apkList;
    }

    /**
     * 遍历所有的应用程序包名
     */
    public static List<SoftInfo> findAllApks(Context context) {
        PackageManager packagemanager = context.getPackageManager();
        List<PackageInfo> packList = packagemanager.getInstalledPackages(0);
        List<SoftInfo> softList = new ArrayList<SoftInfo>();
        for (PackageInfo packageInfo : packList) {
            SoftInfo softInfo = new SoftInfo();
            softInfo.packageName = packageInfo.packageName;
            softInfo.appName = packageInfo.applicationInfo.loadLabel(
                    packagemanager).toString();
            softInfo.apkPath = packageInfo.applicationInfo.sourceDir;
            File apkFile = new File(softInfo.apkPath);
            // Size is the APK file length in bytes, or 0 if that file can't be found.
            softInfo.size = apkFile.length();
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) == ApplicationInfo.FLAG_EXTERNAL_STORAGE) {
                softInfo.isInSd = true;
            } else {
                softInfo.isInSd = false;
            }
            // System apps are examined but never added; only non-system apps reach the result.
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                softInfo.isSystemApp = true;
            } else {
                softInfo.isSystemApp = false;
                softList.add(softInfo);
            }
        }
        return softList;
    }

    /**
     * 读取文件中的记忆内容
     */
    public static HashMap<String, Boolean> readQuaryRecord() {
        HashMap<String, Boolean> packageNameList = new HashMap<String, Boolean>();
        File file = new File(PATH);
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        String tempStr = null;
        try {
            fileReader = new FileReader(file);
            bufferedReader = new BufferedReader(fileReader);
            // Reading stops at end of file (readLine returns null) or at the first empty line, so
            // names after a blank line are never read.
            while (true) {
                tempStr = bufferedReader.readLine();
                if (TextUtils.isEmpty(tempStr)) {
                    break;
                } else {
                    packageNameList.put(tempStr, true);
                }
            }
        } catch (IOException e) {
            // A missing file raises FileNotFoundException, which lands here and leaves the map
            // empty, so every package then counts as new.
            e.printStackTrace();
        } finally {
            try {
                // Closing the BufferedReader also closes the FileReader it wraps, so one close is
                // enough.
                if (bufferedReader != null) {
                    bufferedReader.close();
                } else if (fileReader != null) {
                    fileReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return packageNameList;
    }

    /**
     * 刷新文件中需要添加的内容
     */
    public static void updateQuaryRecord(List<SoftInfo> list) throws Exception {
        File file = new File(PATH);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        FileWriter fileWriter = null;
        BufferedWriter bufferedWriter = null;
        try {
            // FileWriter truncates the file, so the record ends up as exactly the non-null entries
            // of the given list.
            fileWriter = new FileWriter(file);
            bufferedWriter = new BufferedWriter(fileWriter);
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null) {
                    bufferedWriter.write(new String(list.get(i).packageName.getBytes(), "UTF-8"));
                    bufferedWriter.newLine();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Write failures are printed and then rethrown, so the caller knows the record wasn't
            // saved.
            throw e;
        } finally {
            try {
                if (bufferedWriter != null) {
                    bufferedWriter.close();
                } else if (fileWriter != null) {
                    fileWriter.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 把遍历出来的软件内容和本地的内容对比
     */
    public static ArrayList<SoftInfo> contrastRecord(List<SoftInfo> list, Context context) {
        String packageName = context.getPackageName();
        ArrayList<SoftInfo> newList = new ArrayList<SoftInfo>();
        HashMap<String, Boolean> map = ApkUtils.readQuaryRecord();
        for (int i = 0; i < list.size(); i++) {
            // Keeps entries that are missing from the record and aren't this app, in input order;
            // for example, list [a, b, c] with record {b} gives [a, c].
            if (!map.containsKey(list.get(i).packageName) && !(list.get(i).packageName.equals(packageName))) {
                newList.add(list.get(i));
            }
        }
        return newList;
    }

    public int getInstalledStatus(PackageManager manager, String packageName,
                                  int versionCode) {
        // GET_UNINSTALLED_PACKAGES also lists packages that were removed but whose data was kept.
        List<PackageInfo> pakageinfos = manager.getInstalledPackages(
                PackageManager.GET_UNINSTALLED_PACKAGES);
        for (PackageInfo packageInfo : pakageinfos) {
            String pi_packageName = packageInfo.packageName;
            int pi_versionCode = packageInfo.versionCode;
            if (packageName.equals(pi_packageName)) {
                // With installed versionCode 5, asking for 5 gives INSTALLED and 7 gives
                // INSTALLED_UPDATE, while 3 matches neither and the method ends with UNINSTALLED.
                if (versionCode == pi_versionCode) {
                    return INSTALLED;
                } else if (versionCode > pi_versionCode) {
                    return INSTALLED_UPDATE;
                }
            }
        }
        return UNINSTALLED;
    }

    /**
     * 获取apk信息
     */
    public static ApkInfo getApkInfo(Context ctx, File file) {
        ApkInfo apkInfo = null;
        String apk_path = file.getAbsolutePath();
        PackageManager pm = ctx.getPackageManager();
        // Parses the archive without installing it; a null result marks the file as damaged.
        PackageInfo pi = pm.getPackageArchiveInfo(apk_path,
                PackageManager.GET_ACTIVITIES);
        apkInfo = new ApkInfo();
        if (pi == null) {
            apkInfo.isDamaged = true;
        } else {
            apkInfo.isDamaged = false;
            ApplicationInfo appInfo = pi.applicationInfo;
            // Pointing both source paths at the archive lets loadIcon and the label lookup read
            // resources from the uninstalled file.
            appInfo.sourceDir = apk_path;
            appInfo.publicSourceDir = apk_path;
            apkInfo.icon = appInfo.loadIcon(pm);
            apkInfo.packageName = pi.packageName;
            apkInfo.versionName = pi.versionName;
            apkInfo.versionCode = pi.versionCode;
            apkInfo.appName = pm.getApplicationLabel(pi.applicationInfo).toString();
        }
        // Selection, size and path are set for damaged and valid archives alike.
        apkInfo.isSelected = true;
        apkInfo.size = file.length();
        apkInfo.apkPath = file.getAbsolutePath();
        return apkInfo;
    }
}
