/*
 * Stores app records in the table_appinfo SQLite table and reads them back, all through one
 * SQLiteDatabase handle opened from a DBHelper. The handle is opened by init, or lazily by most
 * data methods while it is still null, and is then shared by every query. Writes run inside a
 * transaction that is marked successful only after all statements run, and endTransaction then
 * commits or rolls back. A static mapper turns cursor rows into AppInfo objects.
 */
package antivirus.ahundredorso.com.trustlook.sdk.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import antivirus.ahundredorso.com.trustlook.sdk.data.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class AppInfoDataSource {

    private SQLiteDatabase database = null;
    private DBHelper dbHelper;
    /**
     * Projection used by the row queries; the row mapper never reads apk_size, so getApkSize
     * queries that column on its own.
     */
    private String[] fields = {
            "_id",
            "md5",
            "package_name",
            "apk_path",
            "cert_sha1",
            "apk_size",
            "risk_score",
            "risk_category",
            "virus_name",
    };

    /**
     * Only creates the helper and opens no database, so callers must call init or rely on the lazy
     * open inside the data methods.
     */
    public AppInfoDataSource(Context context) {
        if (dbHelper == null) {
            dbHelper = new DBHelper(context);
        } else {
            dbHelper.close();
            dbHelper = new DBHelper(context);
        }
    }

    /**
     * Opens the writable database once, and later calls do nothing while the handle is non-null.
     * If an SQLException is thrown the handle stays null, so the next data method tries the open
     * again.
     */
    public synchronized void init(Context context) {
        if (database == null) {
            try {
                database = dbHelper.getWritableDatabase();
            } catch (SQLException e) {
                e.printStackTrace();
                if (database != null) {
                    database.close();
                    dbHelper.close();
                    database = null;
                }
            }
        }
    }

    /**
     * Commits if setTransactionSuccessful was called and rolls back otherwise; any exception from
     * ending is dropped, so callers can use this in a finally block without it throwing.
     */
    private synchronized void endTransaction(SQLiteDatabase db) {
        if (db != null) {

            try {
                db.endTransaction();
            } catch (Exception e) {
                e.getLocalizedMessage();
            }

        }
    }

    /**
     * Returns the first row whose md5 matches, or null when no row matches or the query fails. It
     * does not open the handle itself, so init or another method must run first.
     */
    public AppInfo getAppInfo(String md5) {
        AppInfo appinfo = null;

        try {
            String whereClause = "md5 = ?";

            String[] whereArgs = new String[]{
                    md5,
            };

            Cursor cursor = database.query("table_appinfo", fields, whereClause, whereArgs, null, null, null);

            cursor.moveToFirst();

            if (!cursor.isAfterLast()) {
                appinfo = getAppInfo(cursor);
            }
            cursor.close();

        } catch (Exception e) {

        }
        return appinfo;
    }

    /**
     * Reads the cursor's current row, looking each column up by name so the order of the
     * projection does not matter; the cursor must already be on a row.
     */
    private static AppInfo getAppInfo(Cursor cursor) {
        AppInfo appInfo = new AppInfo(cursor.getString(cursor.getColumnIndex("package_name")));
        appInfo.setApkPath(cursor.getString(cursor.getColumnIndex("apk_path")));
        appInfo.setCertSha1(cursor.getString(cursor.getColumnIndex("cert_sha1")));
        appInfo.setMd5(cursor.getString(cursor.getColumnIndex("md5")));
        appInfo.setScore(cursor.getInt(cursor.getColumnIndex("risk_score")));
        appInfo.setCategory(cursor.getString(cursor.getColumnIndex("risk_category")));
        appInfo.setVirusNameInCloud(cursor.getString(cursor.getColumnIndex("virus_name")));
        return appInfo;
    }

    /**
     * Upserts every item in one transaction with a single compiled statement that is reused for
     * each row. Null strings are stored as empty strings because bindString does not accept null.
     * If any row throws, setTransactionSuccessful is skipped and the finally rolls back every row.
     */
    public void updateAppInfoList(List<AppInfo> list) {

        try {

            if (database == null)
                database = dbHelper.getWritableDatabase();

            database.beginTransaction();
            final String stmt = "REPLACE INTO table_appinfo" +
                    " (" +
                    "md5, " +
                    "package_name, " +
                    "apk_size, " +
                    "apk_path, " +
                    "risk_score, " +
                    "risk_category, " +
                    "virus_name, " +
                    "cert_sha1" +
                    ")VALUES (?, ?, ?, ?, ?, ?, ?, ?);";

            final SQLiteStatement stm = database.compileStatement(stmt);
            for (AppInfo appinfo : list) {
                stm.bindString(1, appinfo.getMd5() != null ? appinfo.getMd5() : "");
                stm.bindString(2, appinfo.getPackageName() != null ? appinfo.getPackageName() : "");
                stm.bindLong(3, appinfo.getSizeInBytes());
                stm.bindString(4, appinfo.getApkPath() != null ? appinfo.getApkPath() : "");
                stm.bindLong(5, appinfo.getScore());
                stm.bindString(6, appinfo.getCategory() != null ? appinfo.getCategory() : "");
                stm.bindString(7, appinfo.getVirusNameInCloud() != null ? appinfo.getVirusNameInCloud() : "");
                stm.bindString(8, appinfo.getCertSha1() != null ? appinfo.getCertSha1() : "");

                stm.execute();
                stm.clearBindings();
            }
            database.setTransactionSuccessful();


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            endTransaction(database);
        }
    }

    /**
     * Deletes every row for the package; a package with no rows still commits, having changed
     * nothing.
     */
    public void deletePackage(String packagename) {

        try {

            if (database == null)
                database = dbHelper.getWritableDatabase();
            database.beginTransaction();
            database.delete("table_appinfo", "package_name = ?", new String[]{packagename});

            database.setTransactionSuccessful();


        } catch (Exception e) {
        } finally {
            endTransaction(database);
        }
    }

    /**
     * Returns the number of rows, or -1 if opening, compiling or querying fails; the outer catch
     * ends the transaction on that failure path.
     */
    public long getCount() {

        try {

            if (database == null)
                database = dbHelper.getWritableDatabase();
            database.beginTransaction();
            String sql = "select count(*) from table_appinfo";
            SQLiteStatement stm = database.compileStatement(sql);
            long count = stm.simpleQueryForLong();
            stm.close();
            try {
                database.setTransactionSuccessful();
                return count;
            } catch (Exception e) {
                e.printStackTrace();
                return count;
            } finally {
                endTransaction(database);
            }

        } catch (Exception e) {
            e.printStackTrace();
            endTransaction(database);
            return -1;
        }
    }

    /**
     * Every matching row overwrites md5, so if several rows share the same package and path, the
     * last one visited wins; returns null when none match.
     */
    public String getMD5(String packageName, String apkPath) {
        String md5 = null;
        try {

            if (database == null)
                database = dbHelper.getWritableDatabase();

            String whereClause = "package_name == ?" + " AND " + "apk_path == ?";
            String[] whereArgs = new String[]{
                    packageName, apkPath
            };

            Cursor cursor = database.query("table_appinfo", fields, whereClause, whereArgs, null, null, null);

            while (cursor.moveToNext()) {
                try {
                    md5 = cursor.getString(cursor.getColumnIndex("md5"));

                } catch (Exception e) {

                }
            }

            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return md5;
    }

    /**
     * Returns rows whose risk_score is -1; an empty list means either that no rows match or that
     * the query failed.
     */
    public List<AppInfo> getAppInfoList() {
        List<AppInfo> list = new ArrayList<AppInfo>();

        try {

            if (database == null)
                database = dbHelper.getWritableDatabase();

            String whereClause = "risk_score == -1 ";


            Cursor cursor = database.query("table_appinfo", fields, whereClause, null, null, null, null);

            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                AppInfo appinfo = getAppInfo(cursor);
                list.add(appinfo);
                cursor.moveToNext();
            }

            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Returns 0 both when no row matches and when the query fails.
     */
    public long getApkSize(String md5){

        long size = 0;

        try {

            if (database == null)
                database = dbHelper.getWritableDatabase();


            Cursor cursor = database.query("table_appinfo",new String[]{"apk_size"},"md5 = ?",new String[]{md5},null,null,null);

            if(cursor != null && cursor.getCount() > 0){
                cursor.moveToFirst();
                size = cursor.getLong(0);
            }
            cursor.close();

        }catch (Exception e){

        }

        return size;

    }

}
