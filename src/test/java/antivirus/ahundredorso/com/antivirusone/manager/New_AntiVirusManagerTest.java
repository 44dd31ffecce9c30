/*
 * Runs New_AntiVirusManager and AntiVirusManager against a local scan service. setUp starts an
 * HttpServer on a free loopback port, ScanService.register adds its handlers, and the manager is
 * pointed there through the default preferences. Each request answers on a main-looper Handler
 * that copies every message into replies, and await idles the main looper until one arrives. The
 * tests check the what codes and payloads for a listed APK, an unknown file uploaded then queried,
 * an answer served from cache after the server stops, failures, cancellation against a server that
 * never answers, and the manual-scan client.
 */
package antivirus.ahundredorso.com.antivirusone.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;

import antivirus.ahundredorso.com.antivirusone.entity.New_MD5Entity;
import antivirus.ahundredorso.com.antivirusone.entity.PostFileResponse;
import antivirus.ahundredorso.com.antivirusone.entity.Scans;
import antivirus.ahundredorso.com.antivirusone.entity.VirusResponse;
import antivirus.ahundredorso.com.antivirusone.utils.MD5;

import com.sun.net.httpserver.HttpServer;

import localservice.ScanService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class New_AntiVirusManagerTest {
    /** The sample whose md5 stubs/localservice/signatures.txt lists. */
    private static final String LISTED_SAMPLE = "local scan service test sample: this file is listed in signatures.txt\n";

    private Context context;
    private HttpServer server;
    /**
     * Filled on the main looper as the handler runs, and drained in arrival order by await.
     */
    private final List<Message> replies = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Message.obtain(msg) copies the message, since the original is recycled once dispatch
            // returns.
            replies.add(Message.obtain(msg));
        }
    };

    @Before
    public void setUp() throws IOException {
        context = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port, and a backlog of 0 leaves the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        ScanService.register(server);
        server.start();
        // Uses the port chosen when the server was bound.
        pointAt(server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void listedApkIsFlaggedWithItsThreatName() throws Exception {
        New_MD5Entity entity = new New_MD5Entity();
        // The sample's content matches the listed signature, so this md5 is a known entry.
        entity.setMD5(MD5.getFileMd53(file("app.apk", LISTED_SAMPLE)));

        New_AntiVirusManager.requestApkMd5(context, handler, entity);

        // Success arrives as what 200, and the scan result is read from the entity rather than
        // from msg.obj.
        assertEquals(200, await().what);
        VirusResponse response = entity.getResponse();
        assertTrue(response.getPositives() > 0);
        assertEquals("Local.TestSample.A", response.getScans().values().iterator().next().getResult());
    }

    @Test
    public void unknownFileIsUploadedThenReportedSafe() throws Exception {
        // nanoTime makes the content, and so its md5, new on every run, so no earlier answer can
        // be cached for it.
        File file = file("note.txt", "never seen before " + System.nanoTime());
        String md5 = MD5.getFileMD5(file);

        New_AntiVirusManager.requestResultFileAntivirus(context, handler, md5, null);
        Message first = await();
        // Before the upload the query still replies 900, with response_code 0 in the
        // VirusResponse.
        assertEquals(900, first.what);
        assertEquals(0, ((VirusResponse) first.obj).getResponse_code());

        // 600 carries a PostFileResponse whose md5 matches the local one, which ties the upload to
        // the next query.
        New_AntiVirusManager.requestPostFileAntivirus(handler, file, null);
        Message posted = await();
        assertEquals(600, posted.what);
        assertEquals(md5, ((PostFileResponse) posted.obj).getMd5());

        // After the upload the same md5 has response_code 1 and one clean "safe" scan.
        New_AntiVirusManager.requestResultFileAntivirus(context, handler, md5, null);
        VirusResponse again = (VirusResponse) await().obj;
        assertEquals(1, again.getResponse_code());
        assertEquals(0, again.getPositives());
        Scans check = again.getScans().values().iterator().next();
        assertEquals("safe", check.getResult());
        assertTrue(!check.isDetected());
    }

    @Test
    public void answerIsCachedByMd5() throws Exception {
        String md5 = MD5.getFileMD5(file("sample.com", LISTED_SAMPLE));
        New_AntiVirusManager.requestResultFileAntivirus(context, handler, md5, null);
        assertEquals(900, await().what);

        // With the server stopped, a second 900 carrying the same md5 and positives can only come
        // from the cached answer.
        server.stop(0);
        New_AntiVirusManager.requestResultFileAntivirus(context, handler, md5, null);

        Message cached = await();
        assertEquals(900, cached.what);
        assertEquals(md5, ((VirusResponse) cached.obj).getMd5());
        assertTrue(((VirusResponse) cached.obj).getPositives() > 0);
    }

    @Test
    public void failuresAnswerWithTheirCodes() throws Exception {
        // The server is stopped before any query and this md5 was never answered, so nothing can
        // come from cache.
        server.stop(0);
        String md5 = MD5.getFileMD5(file("other.txt", "not cached " + System.nanoTime()));

        New_AntiVirusManager.requestResultFileAntivirus(context, handler, md5, null);
        // A failed result query replies 700.
        assertEquals(700, await().what);

        New_MD5Entity entity = new New_MD5Entity();
        entity.setMD5(md5);
        New_AntiVirusManager.requestApkMd5(context, handler, entity);
        // A failed APK check replies 100 and still sets a response on the entity.
        assertEquals(100, await().what);
        assertNotNull("a reply without a response stalls the scan screens", entity.getResponse());

        // gone.zip is never written, so posting it fails with 410.
        New_AntiVirusManager.requestPostFileAntivirus(handler, new File(context.getFilesDir(), "gone.zip"), null);
        assertEquals(410, await().what);
    }

    @Test
    public void cancelStopsOutstandingWorkAndSends300() throws Exception {
        // A service that accepts the connection but never answers.
        ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        try {
            // The silent socket's backlog accepts the TCP connection, so the request hangs waiting
            // for an answer instead of failing.
            pointAt(silent.getLocalPort());
            New_MD5Entity entity = new New_MD5Entity();
            entity.setMD5(MD5.getFileMD5(file("slow.apk", "slow " + System.nanoTime())));
            New_AntiVirusManager.requestApkMd5(context, handler, entity);
            // 200 ms lets the request get under way before it is cancelled.
            Thread.sleep(200);

            New_AntiVirusManager.cancelApkMd5(handler);

            // Cancel replies 300, and about 0.5 s more of idling must bring no late reply from the
            // hung request.
            assertEquals(300, await().what);
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue("no reply after the cancel", replies.isEmpty());
        } finally {
            silent.close();
        }
    }

    @Test
    public void manualScanClientCodes() throws Exception {
        // A string that is not an md5 is rejected with 710.
        AntiVirusManager.requestResultFileAntivirus(handler, "not an md5");
        assertEquals(710, await().what);

        File file = file("picked.zip", "picked by hand " + System.nanoTime());
        final List<Integer> progress = new ArrayList<>();
        AntiVirusManager.requestPostFileAntivirus(handler, file, new AntiVirusManager.ProgressListener() {
            @Override
            public void onProgress(int progressInt) {
                // Progress must be delivered on the main looper, and the last value reported must
                // be 100.
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                progress.add(progressInt);
            }
        });
        Message posted = await();
        assertEquals(600, posted.what);
        assertEquals(MD5.getFileMD5(file), ((PostFileResponse) posted.obj).getMd5());
        assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));

        // cancelPostFileMessage replies 800, with the given string as obj.
        AntiVirusManager.cancelPostFileMessage(handler, "again");
        Message cancelled = await();
        assertEquals(800, cancelled.what);
        assertEquals("again", cancelled.obj);
    }

    private void pointAt(int port) {
        // Stored under SCAN_SERVICE_URL_KEY in the default preferences as a loopback base URL with
        // a trailing slash.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(New_AntiVirusManager.SCAN_SERVICE_URL_KEY, "http://127.0.0.1:" + port + "/").commit();
    }

    private File file(String name, String content) throws IOException {
        // Files go in the app's files dir and are overwritten if a name is reused.
        File file = new File(context.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    /** The next reply on the main looper, waiting up to 10 s for the background work. */
    private Message await() throws InterruptedException {
        // Idles before sleeping, so messages already posted are dispatched at once; the assert
        // below fails the test if none came.
        for (int i = 0; i < 1000 && replies.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no reply from the manager", !replies.isEmpty());
        // Removes the oldest reply, so successive calls return messages in arrival order.
        return replies.remove(0);
    }
}
