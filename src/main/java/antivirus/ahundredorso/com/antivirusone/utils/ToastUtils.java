/*
 * Shows a short toast through the application context, so no activity reference is held.
 */
package antivirus.ahundredorso.com.antivirusone.utils;

import android.widget.Toast;

import antivirus.ahundredorso.com.antivirusone.AntiVirusApplication;

/**
 * Short toasts shown with the application context, so callers without an activity can use it.
 */
public class ToastUtils {

    public static void showShort(CharSequence message) {
        // Toast.show needs a thread with a Looper, normally the main thread.
        Toast.makeText(AntiVirusApplication.context, message, Toast.LENGTH_SHORT).show();
    }
}
