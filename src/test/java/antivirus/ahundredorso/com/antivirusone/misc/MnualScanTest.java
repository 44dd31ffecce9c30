/*
 * Checks MnualActivity's one-file scan against LocalServices, an HTTP scan service started on a
 * free local port. sample() stores that service's address in the "scan_service_url" preference and
 * writes a file the service lists as infected. The first test waits for the result list, checks
 * the verdict name and its red colour, and deletes the file, which opens ScanResultActivity with
 * the file's path. The second test holds the New_AntiVirusManager class lock so the answer cannot
 * arrive. It cancels, checks that the scan line stops turning, then tries again and gets a full
 * result.
 */
package antivirus.ahundredorso.com.antivirusone.misc;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.activity.MnualActivity;
import antivirus.ahundredorso.com.antivirusone.activity.ScanResultActivity;
import antivirus.ahundredorso.com.antivirusone.manager.New_AntiVirusManager;

import com.sun.net.httpserver.HttpServer;

import localservice.LocalServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The one-file scan: a file the local scan service lists as infected is shown red and can be deleted. */
@RunWith(RobolectricTestRunner.class)
public class MnualScanTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Points the app at the local scan service and writes a file that it lists as infected. */
    private File sample(HttpServer server) throws Exception {
        // The base URL ends in a slash, and its port is the one the OS gave the server.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("scan_service_url",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/").commit();
        File file = new File(app.getFilesDir(), "sample.txt");
        FileOutputStream os = new FileOutputStream(file);
        // The content is what the service's list matches, so the file must be written exactly as
        // given.
        os.write("local scan service test sample: this file is listed in signatures.txt\n".getBytes("UTF-8"));
        os.close();
        return file;
    }

    @Test
    public void infectedFileIsListedRedAndDeleted() throws Exception {
        // Port 0 picks a free port; the server is stopped in finally even if an assertion fails.
        HttpServer server = LocalServices.start(0);
        try {
            File file = sample(server);

            MnualActivity a = Robolectric.buildActivity(MnualActivity.class,
                    new Intent().putExtra("path", file.getPath())).setup().get();
            final ListView lv = (ListView) a.findViewById(R.id.lv);
            // The list gets an adapter only once the scan result has arrived, so this waits for
            // the answer.
            Misc.idleUntil(() -> lv.getAdapter() != null);
            assertEquals("100%", ((TextView) a.findViewById(R.id.tv_progress)).getText().toString());
            TextView result = (TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_result);
            // The verdict name the local service returns for the sample.
            assertEquals("Local.TestSample.A", result.getText().toString());
            // Infected entries use the red colour resource.
            assertEquals(a.getResources().getColor(R.color.red), result.getCurrentTextColor());

            View delete = a.findViewById(R.id.bt_delete);
            assertEquals(View.VISIBLE, delete.getVisibility());
            delete.performClick();
            // Delete removes the file from disk before moving on.
            assertFalse(file.exists());
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(ScanResultActivity.class.getName(), next.getComponent().getClassName());
            // The scanned path goes on to the result screen as SCAN_FILE_NAME.
            assertEquals(file.getPath(), next.getStringExtra("SCAN_FILE_NAME"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void cancelStopsTheScanLineAndTryAgainScansAgain() throws Exception {
        // With the Choreographer paused, animation frames follow the virtual clock, so the
        // rotation can be compared across idleFor calls.
        ShadowChoreographer.setPaused(true); // the scan line turns as the clock moves, not all at once
        HttpServer server = LocalServices.start(0);
        try {
            File file = sample(server);

            MnualActivity a;
            // The answer waits (its cache check takes this lock) until the user has cancelled.
            synchronized (New_AntiVirusManager.class) {
                // While this block holds the lock, the scan's worker thread waits at its cache
                // check, so the cancel click always comes before the answer.
                a = Robolectric.buildActivity(MnualActivity.class, new Intent().putExtra("path", file.getPath())).setup().get();
                // 200 ms of real time give the request time to reach the lock.
                Thread.sleep(200);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                a.findViewById(R.id.bt_cancel).performClick();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            assertEquals(View.VISIBLE, a.findViewById(R.id.bt_try_again).getVisibility());
            View line = a.findViewById(R.id.iv_scan_line_mnual);
            // If the rotation is unchanged after one more second of virtual time, the scan-line
            // animation has stopped.
            float angle = line.getRotation();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(angle, line.getRotation(), 0f);

            a.findViewById(R.id.bt_try_again).performClick();
            ListView lv = (ListView) a.findViewById(R.id.lv);
            // Polls up to 300 times, with 20 ms of real time and 100 ms of virtual time per round,
            // until the retried scan sets the adapter.
            for (int i = 0; i < 300 && lv.getAdapter() == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            assertEquals("100%", ((TextView) a.findViewById(R.id.tv_progress)).getText().toString());
            assertEquals(View.VISIBLE, a.findViewById(R.id.bt_delete).getVisibility());
        } finally {
            server.stop(0);
        }
    }
}
