/*
 * Caches virus lookup responses in SQLite, keyed by md5 in table_appinfo. The constructor makes a
 * DBHelper, and init opens the writable database once. getVirusResponse reads through that same
 * handle, so init or an earlier updateVirusResponse must run before any read. Rows hold the raw
 * response text, which is parsed with Gson on every read.
 */
package antivirus.ahundredorso.com.antivirusone.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import antivirus.ahundredorso.com.antivirusone.entity.VirusResponse;
import antivirus.ahundredorso.com.antivirusone.utils.ParseResponseForGson;

public class DataSource {
    private SQLiteDatabase database = null;
    private DBHelper dbHelper;//创建DBHelper的操作类
    /**
     * Column list for the query; only response_text is read back.
     */
    private String[] fields = {"_id", "md5", "response_text"};


    public DataSource(Context context) {

        if (dbHelper == null) {
            dbHelper = new DBHelper(context);
        } else {
            dbHelper.close();
            dbHelper = new DBHelper(context);
        }
    }

    /**
     * 初始化,表存在则打开表，不存在则创建
     */
    public synchronized void init(Context context) {

        // Once the database is open, later init calls reuse the same handle.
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
     * 结束事务操作
     */
    private synchronized void endTransaction(SQLiteDatabase db) {
        if (db != null) {

            try {
                // Exceptions are swallowed here, so ending the transaction cannot throw out of the
                // finally block in updateVirusResponse.
                db.endTransaction();
            } catch (Exception e) {
            }
        }
    }


    /**
     * 获取应用信息的json串
     */
    public VirusResponse getVirusResponse(String md5) {
        VirusResponse response = null;
        try {
            // Any exception here, including one from a database that is not yet open, is swallowed
            // and yields null, the same as no matching row.
            Cursor cursor = database.query("table_appinfo", fields, "md5 = ?", new String[]{md5}, null, null, null);

            cursor.moveToFirst();
            if (cursor.isAfterLast()) {
                response = null;
            } else {
                // Only the first matching row is parsed.
                response = getVirusResponse(cursor);
            }
            cursor.close();
        } catch (Exception e) {

        }


        return response;
    }

    /**
     * 将Cursor封装成VirusResponse
     */
    private static VirusResponse getVirusResponse(Cursor cursor) {
        String reponse_text = cursor.getString(cursor.getColumnIndex("response_text"));
        return ParseResponseForGson.parseAnrusResponseForGson(reponse_text);
    }

    /**
     * 按md5保存或替换应用信息的json串
     */
    public void updateVirusResponse(String md5, String response_text) {

        try {

            if (database == null) {
                database = dbHelper.getWritableDatabase();
            }
            // setTransactionSuccessful is reached only if every step before it succeeds. The
            // finally block then commits the transaction, or rolls it back after a failure.
            database.beginTransaction();
            // REPLACE inserts the row after removing any existing row that would clash with a
            // uniqueness constraint on the table.
            SQLiteStatement stat = database.compileStatement("REPLACE INTO table_appinfo (md5, response_text)"
                    + "VALUES (?, ?);");
            stat.bindString(1, md5);
            stat.bindString(2, response_text);
            stat.execute();
            stat.clearBindings();
            database.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            endTransaction(database);
        }
    }


}
