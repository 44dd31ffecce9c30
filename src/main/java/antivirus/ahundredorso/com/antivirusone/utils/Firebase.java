/*
 * All three methods write the same slash-separated line to logcat under the tag Firebase.
 * getInstance creates one shared instance on the first call, and recordEvents writes the same form
 * without needing an instance.
 */
package antivirus.ahundredorso.com.antivirusone.utils;

import android.content.Context;
import android.util.Log;

/**
 * The app's analytics wrapper. Events (category, action[, label]) are written to android.util.Log
 * and nowhere else.
 */
public class Firebase {
    private static final String TAG = "Firebase";
    private static Firebase sInstance;

    private Firebase() {
    }

    public static synchronized Firebase getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Firebase();
        }
        return sInstance;
    }

    public void logEvent(String category, String action) {
        Log.i(TAG, category + " / " + action);
    }

    public void logEvent(String category, String action, String label) {
        // The label is appended as a third segment; a null label prints as "null".
        Log.i(TAG, category + " / " + action + " / " + label);
    }

    public static void recordEvents(String category, String action) {
        Log.i(TAG, category + " / " + action);
    }
}
