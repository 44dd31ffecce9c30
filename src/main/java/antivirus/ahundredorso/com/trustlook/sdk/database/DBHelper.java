/*
 * Creates and versions the SQLite schema for the cloud-scan database.
 */
package antivirus.ahundredorso.com.trustlook.sdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the cloud-scan database with its one table, table_appinfo. The table serves both the SDK's app rows
 * (AppInfoDataSource: package, path, certificate, size, risk score, category, virus name) and report text by
 * md5 (response_text); antivirusone.database.DataSource keeps its reports in the same schema in a file of its
 * own (antivirusone.database.DBHelper). md5 is unique, so REPLACE statements overwrite the row of the same md5.
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "trustlook_cloudscan.db";
    /**
     * Raising this makes onUpgrade run on existing installs, and that drops every stored row.
     */
    private static final int DB_VERSION = 1;

    public DBHelper(Context context) {
        this(context, DB_NAME);
    }

    /**
     * Lets a subclass keep the same schema in a database file with another name.
     */
    protected DBHelper(Context context, String name) {
        super(context, name, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // In SQLite a UNIQUE column still accepts any number of NULL md5 values, so rows with no
        // md5 are never replaced by each other.
        db.execSQL("CREATE TABLE IF NOT EXISTS table_appinfo ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "md5 TEXT UNIQUE, "
                + "package_name TEXT, "
                + "apk_path TEXT, "
                + "cert_sha1 TEXT, "
                + "apk_size INTEGER, "
                + "risk_score INTEGER, "
                + "risk_category TEXT, "
                + "virus_name TEXT, "
                + "response_text TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The upgrade discards all data and then rebuilds the empty table.
        db.execSQL("DROP TABLE IF EXISTS table_appinfo");
        onCreate(db);
    }
}
