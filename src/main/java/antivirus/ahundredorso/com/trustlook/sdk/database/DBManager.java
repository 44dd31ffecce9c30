/*
 * Lazily creates a single process-wide holder whose data source is initialized before anyone can
 * get it.
 */
package antivirus.ahundredorso.com.trustlook.sdk.database;

import android.content.Context;

/**
 * One shared AppInfoDataSource for the SDK, opened before first use.
 */
public class DBManager {

    private static DBManager instance;
    private AppInfoDataSource appInfoDataSource;

    private DBManager(Context context) {
        appInfoDataSource = new AppInfoDataSource(context);
        // init runs in the constructor, so getAppInfoDataSource never returns an unopened source.
        appInfoDataSource.init(context);
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance. Only the first
     * caller's context is used.
     */
    public static synchronized DBManager getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the singleton holds no reference to an Activity.
            instance = new DBManager(context.getApplicationContext());
        }
        return instance;
    }

    public AppInfoDataSource getAppInfoDataSource() {
        return appInfoDataSource;
    }
}
