/*
 * Everything except the file name is inherited. The SDK helper is given antivirus_scan.db as the
 * file to open.
 */
package antivirus.ahundredorso.com.antivirusone.database;

import android.content.Context;

/**
 * The scan cache's database: the same table_appinfo schema as the cloud-scan SDK's DBHelper, in a file of its
 * own, so cached reports and the SDK's app rows never replace each other.
 */
public class DBHelper extends antivirus.ahundredorso.com.trustlook.sdk.database.DBHelper {
    private static final String DB_NAME = "antivirus_scan.db";

    public DBHelper(Context context) {
        super(context, DB_NAME);
    }
}
