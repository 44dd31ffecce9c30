/*
 * Finds files on external storage in two ways. One is a MediaStore query for paths ending in given
 * extensions; the other is a background recursive directory walk that reports each file to a
 * callback. It also checks whether a package is installed, either by listing installed packages or
 * by asking for one package's info.
 */
package antivirus.ahundredorso.com.antivirusone.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileUtilsAPK {


    public static List<String> getSpecificTypeOfFile(Context context, String[] extension) {
        List<String> data = new ArrayList<String>();
        Uri fileUri = MediaStore.Files.getContentUri("external");
//需要的文件的列名
        final String[] columns = {MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.TITLE};

//查询的条件，后缀作为参数传入
        String name = "";
        // Builds one LIKE clause per extension joined by OR; for example, {".apk", ".zip"} gives
        // DATA LIKE ? OR DATA LIKE ? with the args %.apk and %.zip.
        String[] selectionArgs = new String[extension.length];
        for (int i = 0; i < extension.length; i++) {
            if (i != 0) {
                name += " OR ";
            }
            name += MediaStore.Files.FileColumns.DATA + " LIKE ?";
            // The leading % turns each argument into a suffix match on the full path.
            selectionArgs[i] = "%" + extension[i];
        }
//按什么排序
        final String sortOrder = MediaStore.Files.FileColumns.DATE_MODIFIED;
//获得cursor
        ContentResolver cr = context.getContentResolver();
        // Sorted ascending by modification date, the SQL default when no direction is given.
        Cursor cursor = cr.query(fileUri, columns, name, selectionArgs, sortOrder);
        if (cursor == null) {
            return data;
        } else {
            // Walks from the last row back, so the list runs from the most recently modified path
            // to the oldest.
            if (cursor.moveToLast()) {
                do {
//获取文件路径
                    String path = cursor.getString(0);
                    Log.i("tag", path);

                    data.add(path);
                } while (cursor.moveToPrevious());
            }
            cursor.close();
        }
        return data;
    }


    public class MyFile {

    }

    public static void fullScan(final OnScanFileCallback callback) {

        // The walk and all three callbacks run on a new thread, in the order start, each file,
        // end.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //外存目录
                File root = Environment.getExternalStorageDirectory();
                callback.onScanStart();
                scanDir(root, callback);
                callback.onScanEnd();
            }
        }).start();
    }

    public interface OnScanFileCallback {

        void onScanStart();
        void onScanFile(File parentDir, File child);
        void onScanEnd();
    }


    private static void scanDir(File dir, OnScanFileCallback callback) {
        // Descends only when dir.length() reports more than 0; a null from listFiles ends that
        // branch.
        if (dir.isDirectory() && dir.length() > 0) {
            File[] files = dir.listFiles();
            if (files == null) {
                return;
            }
            for (File file : files) {
                if (file.isDirectory()) {
                    scanDir(file, callback);
                } else {
                    // Only non-folder entries are reported, each with its containing folder, and
                    // there is no depth limit.
                    callback.onScanFile(dir, file);
                }
            }
        }
    }


    public interface OnDataListenerApk {
        void onUpdate(List<MyFile> list);

        void onUpdateEnd(List<MyFile> list);
    }



    /**
     * Only an installed package of exactly that name counts. Returns true at the first match.
     */
    public static boolean getInstalledStatus(PackageManager pm,String packageName) {
        //GET_UNINSTALLED_PACKAGES 允许查询未安装的应用
            List<PackageInfo> pakageinfos = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
            boolean status = false;
            for (PackageInfo pi : pakageinfos) {
                String pi_packageName = pi.packageName;
                // packageName must not be null, because equals is called on it.
                if (packageName.equals(pi_packageName)) {
                    status = true;
                    return status;
                }
            }
            return status;
    }

    /**
     * 检查应用程序是否存在
     * @param packagename：包名
     * @return true存在；false不存在
     */
    private static boolean isAppInstalled(String packagename, final Context context) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            // Throws NameNotFoundException for an absent package, which becomes false; the
            // returned info itself is discarded.
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

}
