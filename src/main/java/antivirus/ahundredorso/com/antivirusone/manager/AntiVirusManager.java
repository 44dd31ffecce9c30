/*
 * Every call forwards to New_AntiVirusManager with the application's context, so both classes
 * share one executor, one task table and one report cache. A cancel here also stops any other work
 * registered for the same Handler.
 */
package antivirus.ahundredorso.com.antivirusone.manager;

import android.os.Handler;

import antivirus.ahundredorso.com.antivirusone.AntiVirusApplication;

import java.io.File;

/**
 * The scan service client of the manual file scan (MnualActivity): the same work as New_AntiVirusManager, whose
 * reply codes it keeps (900/700 report, 600/400/410 upload, 710 not an md5); the upload's progress goes to the
 * ProgressListener on the Handler's thread. A cancel stops the Handler's outstanding work and sends 500
 * (cancelPostFile) or 800 with the action (cancelPostFileMessage).
 */
public class AntiVirusManager {

    /**
     * Extends the shared interface, so a listener of this type can be passed straight to
     * New_AntiVirusManager.
     */
    public interface ProgressListener extends New_AntiVirusManager.ProgressListener {
    }

    public static void requestResultFileAntivirus(Handler handler, String md5) {
        // The listener is null, so this path posts no progress, only the result message.
        New_AntiVirusManager.requestResultFileAntivirus(AntiVirusApplication.context, handler, md5, null);
    }

    public static void requestPostFileAntivirus(Handler handler, File file, ProgressListener listener) {
        New_AntiVirusManager.requestPostFileAntivirus(AntiVirusApplication.context, handler, file, listener);
    }

    public static void cancelPostFile(Handler handler) {
        New_AntiVirusManager.cancel(handler, 500, null);
    }

    public static void cancelPostFileMessage(Handler handler, String action) {
        New_AntiVirusManager.cancel(handler, 800, action);
    }
}
