/*
 * Static helpers over one private SharedPreferences file, plus the device's Android id. No state
 * is cached: the prefs are looked up by name on every call.
 */
package antivirus.ahundredorso.com.trustlook.sdk.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

/**
 * The SDK's stored settings (prefs file trustlook_cloudscan_sdk_shared_pref) and device id.
 */
public class DataUtils {

    /**
     * MODE_PRIVATE keeps the file readable only by this app's uid.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("trustlook_cloudscan_sdk_shared_pref", Context.MODE_PRIVATE);
    }

    /**
     * Settings.Secure.getString returns null when the setting is absent, and callers such as
     * CloudScanClient.upload then send that null as the id.
     */
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Stored region index ("client_region"): 1 is CHN, anything else INTL.
     */
    public static Region getRegion(Context context, int def) {
        // A stored 1 gives CHN and a stored 0 gives INTL. With nothing stored, def decides, so
        // def=1 gives CHN.
        return getInt(context, "client_region", def) == 1 ? Region.CHN : Region.INTL;
    }

    public static int getInt(Context context, String key, int def) {
        // If the key holds a value that is not an int, SharedPreferences throws ClassCastException
        // instead of returning def.
        return prefs(context).getInt(key, def);
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    /**
     * The hidden text stays hidden: nothing is decoded and the argument comes back unchanged.
     */
    public static String decrypt(String s) {
        return s;
    }
}
