/*
 * Opens the SQLite file AppLockBrowser.db at schema version 1. On first creation it makes four
 * tables: bookmarks and history, each with title, URL and time; a whitelist of domains; and a grid
 * with title, URL, file name and ordinal. None of the tables declares a key or constraint, so
 * duplicate rows are accepted.
 */
package antivirus.ahundredorso.com.antivirusone.browser.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.NonNull;

public class RecordHelper extends SQLiteOpenHelper {

    private static final int    DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "AppLockBrowser.db";


    public RecordHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper runs onCreate only when the database file does not yet exist, so
        // editing these statements leaves existing installs' tables unchanged.
        db.execSQL("CREATE TABLE BOOKMARKS ( TITLE text, URL text, TIME integer)");
        db.execSQL("CREATE TABLE HISTORY ( TITLE text, URL text, TIME integer)");
        db.execSQL("CREATE TABLE WHITELIST ( DOMAIN text)");
        db.execSQL("CREATE TABLE GRID ( TITLE text, URL text, FILENAME text, ORDINAL integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private boolean isTableExist(@NonNull String table)
    {
        return false;
    }

}
