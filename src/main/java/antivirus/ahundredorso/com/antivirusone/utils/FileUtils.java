/*
 * Turns picker results into file paths, formats byte counts and walks folders recursively to sum
 * or delete them. getPath tries the routes in order: the file scheme, then known document
 * providers by authority, then a generic query for the _data column through getDataColumn.
 * formatFileSize and formatFileLength both use unitIndex, so the number and its unit always agree.
 */
package antivirus.ahundredorso.com.antivirusone.utils;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.util.Locale;

/**
 * File helpers: the picker intent and the path of what it returns, sizes as text, folder sizes and deletion.
 */
public class FileUtils {

    /**
     * The index is how many times the size was divided by 1024, and TB is the last step.
     */
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /**
     * Intent for the system picker: any openable file.
     */
    public static Intent createGetContentIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        return intent;
    }

    /**
     * The file-system path of a picked file: file:// URIs, the external-storage, downloads and media document
     * providers, and content:// URIs whose provider has a _data column. Null when no path can be found.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file URI already holds the path, so no query is needed.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Document URIs exist only from API 19; on older systems this branch is skipped and
        // content URIs are handled below.
        if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)) {
            String authority = uri.getAuthority();
            // Document ids have the form "type:rest", so "primary:Download/a.pdf" splits into
            // "primary" and "Download/a.pdf".
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if ("com.android.externalstorage.documents".equals(authority)) {
                // Only the primary volume is mapped to a path; ids naming any other volume give
                // null.
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                return null;
            }
            if ("com.android.providers.downloads.documents".equals(authority)) {
                // A "raw" id already carries the full path after its prefix.
                if ("raw".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return split[1];
                }
                try {
                    // Otherwise the last part must be a numeric row id in the public downloads
                    // table; a non-numeric id makes parseLong throw, and the result is null.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                            Long.parseLong(split[split.length - 1]));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            if ("com.android.providers.media.documents".equals(authority) && split.length > 1) {
                Uri contentUri;
                // The type prefix picks the media table, and the part after the colon is matched
                // against _id there.
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    contentUri = MediaStore.Files.getContentUri("external");
                }
                return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
            return null;
        }
        // Any other content URI is queried directly, in case its provider exposes a _data column.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        return null;
    }

    /**
     * Asks only for the _data column and returns the first row's value. It returns null when the
     * cursor is null or empty, the column is missing, or the query throws; the cursor is always
     * closed in finally.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection,
                    selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Size as a number with two decimals and its unit, no space between: "512.00B", "12.50MB".
     */
    public static String formatFileSize(long size) {
        // Locale.US keeps "." as the decimal separator whatever the device locale, so 1536 always
        // reads "1.50KB".
        return String.format(Locale.US, "%.2f", formatFileLength(size)) + UNITS[unitIndex(size)];
    }

    /**
     * The number part of formatFileSize: size in the unit formatFileSize picks, rounded to two decimals.
     */
    public static float formatFileLength(long size) {
        // Divides once per unit step: 1536 gives index 1, and 1536 / 1024 = 1.5.
        double value = size;
        for (int i = unitIndex(size); i > 0; i--) {
            value /= 1024;
        }
        // Rounds to two decimals through hundredths: 1.23456 becomes 123.456, rounds to 123, and
        // gives 1.23.
        return Math.round(value * 100) / 100f;
    }

    private static int unitIndex(long size) {
        int i = 0;
        double value = size;
        // Stops at TB, so very large sizes show as many TB instead of running past the array. A
        // negative size stays at index 0, in bytes.
        while (value >= 1024 && i < UNITS.length - 1) {
            value /= 1024;
            i++;
        }
        return i;
    }

    /**
     * Total length of the files under dir (of the file itself when it is one); 0 for a missing path.
     */
    public static long getDirSize(File dir) {
        if (dir == null || !dir.exists()) {
            return 0;
        }
        if (dir.isFile()) {
            return dir.length();
        }
        long size = 0;
        // listFiles returns null for an unreadable folder or an I/O error; that folder then adds
        // 0.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getDirSize(child);
            }
        }
        return size;
    }

    /**
     * Deletes one file; true when it was deleted.
     */
    public static boolean deleteFile(File file) {
        // A directory returns false and is left in place; use deleteFileAndDir for folders.
        return file != null && file.isFile() && file.delete();
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void deleteFileAndDir(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children are deleted first because File.delete removes a directory only when it is
        // empty.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFileAndDir(child);
                }
            }
        }
        // The result is ignored, so an entry that cannot be deleted stays without any signal to
        // the caller.
        file.delete();
    }
}
