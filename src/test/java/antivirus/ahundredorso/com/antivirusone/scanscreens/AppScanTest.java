/*
 * Runs the app scans and storage scans end to end against the scan service, served over HTTP on
 * the loopback interface. Installed packages use temporary files of known content as their APKs.
 * Each test starts a screen, then polls with await, which alternately runs the paused main looper
 * and sleeps, so that background lookups and the UI updates they post both move forward. Some
 * tests point the service URL preference at a server of their own that stalls or counts requests.
 * Two tests hold the New_AntiVirusManager class lock to keep answers back while the grid animates.
 */
package antivirus.ahundredorso.com.antivirusone.scanscreens;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.activity.*;
import antivirus.ahundredorso.com.antivirusone.entity.New_MD5Entity;
import antivirus.ahundredorso.com.antivirusone.manager.New_AntiVirusManager;
import antivirus.ahundredorso.com.antivirusone.shortcut.ShortCutActivity;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import localservice.ScanService;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The scans against the local scan service: installed apps (MD5Activity), storage, the shortcut's quick scan. */
@RunWith(RobolectricTestRunner.class)
public class AppScanTest {
    /** The sample line of the service's signature list. */
    private static final String SAMPLE = "local scan service test sample: this file is listed in signatures.txt\n";
    /**
     * Holds the fake APK files and storage trees, and is deleted after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private HttpServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the URL, so
        // tests never clash over a fixed port; a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        ScanService.register(server);
        server.start();
        app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the URL is in place before any activity is built and
        // reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(New_AntiVirusManager.SCAN_SERVICE_URL_KEY,
                "http://127.0.0.1:" + server.getAddress().getPort() + "/").commit();
        // This app has no APK file under Robolectric: mark it a system app so the app scans skip it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Creates missing parent folders first, because the storage tests write into nested paths such
     * as Download/ and a/ that don't exist yet. Returns the written file.
     */
    private File write(File file, String content) throws Exception {
        file.getParentFile().mkdirs();
        return Files.write(file.toPath(), content.getBytes("UTF-8")).toFile();
    }

    /**
     * The package's sourceDir points at a real temp file holding apkContent, so the scan reads and
     * hashes that text as the app's APK. Content equal to SAMPLE is what makes an app infected in
     * these tests.
     */
    private void install(String pkg, String apkContent) throws Exception {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.sourceDir = write(new File(tmp.getRoot(), pkg + ".apk"), apkContent).getPath();
        shadowOf(app.getPackageManager()).installPackage(pi);
    }

    /**
     * Polls for up to 20 s. Each pass runs whatever background threads have posted to the main
     * looper, then sleeps 20 ms so those threads can progress. The final call decides the outcome,
     * so a condition that turns true on the last pass still passes; otherwise the test fails with
     * "timed out".
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; !done.call() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.call());
    }

    @Test
    public void infectedAppStaysListedWithTheVirusMark() throws Exception {
        install("com.example.bad", SAMPLE);
        MD5Activity a = Robolectric.buildActivity(MD5Activity.class).setup().get();
        // ll_scan_result turning visible marks the end of the scan on this screen.
        await(() -> a.findViewById(R.id.ll_scan_result).getVisibility() == View.VISIBLE);
        ListView lv = (ListView) a.findViewById(R.id.lv);
        assertEquals(1, lv.getAdapter().getCount());
        // getView builds the row straight from the adapter, so no layout pass is needed to inspect
        // it.
        ImageView state = (ImageView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.iv_scan_state);
        assertEquals(R.drawable.ic_antivirus, shadowOf(state.getDrawable()).getCreatedFromResId());
        // With a threat found, the screen stays where it is instead of moving on to the no-threat
        // screen as the clean case below does.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void cleanAppsGoToTheNoThreatScreenAndSoDoesCancel() throws Exception {
        install("com.example.good", "an ordinary app\n");
        // An app removed while the scan runs: its APK cannot be read, and the scan goes on past it.
        install("com.example.gone", "an app removed while the scan runs\n");
        // Deleting the file after install leaves the package registered with a sourceDir that no
        // longer exists.
        new File(tmp.getRoot(), "com.example.gone.apk").delete();
        MD5Activity a = Robolectric.buildActivity(MD5Activity.class).setup().get();
        await(a::isFinishing);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ScanResultActivity.class.getName(), next.getComponent().getClassName());
        // Both apps count as scanned, the unreadable one included, so the count is 2.
        assertEquals(2, next.getIntExtra(ScanResultActivity.SCANED_FILE_COUNT, -1));

        // Cancel while the service keeps a new app's answer back: the scan ends on the same screen.
        HttpServer silent = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Each request is held for 5 s and then closed without a response, so a lookup is still
        // pending when cancel is pressed below.
        silent.createContext("/", ex -> {
            try {
                Thread.sleep(5000);
            } catch (InterruptedException ignored) {
            }
            ex.close();
        });
        // A cached pool lets several held requests sleep at the same time. Without an executor,
        // HttpServer would handle them one after another on its own thread.
        silent.setExecutor(Executors.newCachedThreadPool());
        silent.start();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(New_AntiVirusManager.SCAN_SERVICE_URL_KEY,
                "http://127.0.0.1:" + silent.getAddress().getPort() + "/").commit();
        // The fresh package gives the scan an APK it has not looked up before, so its lookup has
        // to go to the stalling server.
        install("com.example.other", "another app\n");
        MD5Activity b = Robolectric.buildActivity(MD5Activity.class).setup().get();
        // Once the list has its adapter, the activity is still open because the answer is being
        // held.
        await(() -> ((ListView) b.findViewById(R.id.lv)).getAdapter() != null);
        assertFalse(b.isFinishing());
        // Cancel ends the scan without waiting for the held answer, and lands on the same
        // no-threat screen as a finished clean scan.
        b.findViewById(R.id.bt_cancel).performClick();
        await(b::isFinishing);
        assertEquals(ScanResultActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
        silent.stop(0);
    }

    @Test
    public void storageScanListsTheFlaggedFileAndOpensItsVerdicts() throws Exception {
        // The storage root becomes tmp/storage, the grandparent of sample.com. The walk therefore
        // finds sample.com under Download and note.txt at the top.
        File sample = write(new File(tmp.getRoot(), "storage/Download/sample.com"), SAMPLE);
        write(new File(tmp.getRoot(), "storage/note.txt"), "nothing to see\n");
        ShadowEnvironment.setExternalStorageDirectory(sample.getParentFile().getParentFile().toPath());
        FullScanActivity a = Robolectric.buildActivity(FullScanActivity.class).setup().get();
        TextView result = (TextView) a.findViewById(R.id.tv_result);
        ListView lv = (ListView) a.findViewById(R.id.lv);
        // The flagged text alone does not prove the list is filled, so the adapter is awaited as
        // well.
        await(() -> a.getString(R.string.has_antivitus).equals(result.getText().toString()) && lv.getAdapter() != null);
        assertEquals(1, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(0, null, lv);
        // Only the SAMPLE file is listed and note.txt is left out. The row shows the path in lower
        // case, so the expected value is lowered too.
        assertEquals(sample.getAbsolutePath().toLowerCase(), ((TextView) row.findViewById(R.id.tv_app_name)).getText().toString());
        // performItemClick runs the list's item click listener for this row at position 0.
        lv.performItemClick(row, 0, 0);
        ShadowActivity.IntentForResult detail = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(New_MD5ResultActivity.class.getName(), detail.intent.getComponent().getClassName());
        // The verdict screen receives the file's extension with its dot, here ".com".
        assertEquals(".com", detail.intent.getStringExtra("type"));
    }

    @Test
    public void storageScanSaysSafeWithNoFilesToCheckAndWithTwinCleanFiles() throws Exception {
        File storage = tmp.newFolder("plain");
        // The only file is a .jpg. It is not looked up, and with nothing to check the screen still
        // ends on safe.
        write(new File(storage, "DCIM/photo.jpg"), "not a scanned kind\n");
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        FullScanActivity a = Robolectric.buildActivity(FullScanActivity.class).setup().get();
        TextView result = (TextView) a.findViewById(R.id.tv_result);
        await(() -> a.getString(R.string.safe).equals(result.getText().toString()));

        // Two files with the same content share one md5; both get its answer.
        storage = tmp.newFolder("twins");
        write(new File(storage, "a/note.txt"), "nothing to see\n");
        write(new File(storage, "b/note.txt"), "nothing to see\n");
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        // A second activity walks the new tree from the start, since storage was pointed at the
        // twins folder only after the first scan had ended.
        FullScanActivity b = Robolectric.buildActivity(FullScanActivity.class).setup().get();
        TextView twins = (TextView) b.findViewById(R.id.tv_result);
        await(() -> b.getString(R.string.safe).equals(twins.getText().toString()));
    }

    @Test
    public void leavingTheStorageScanSendsNoMoreLookups() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        // Answers every request with 404 and no body (a length of -1) while counting how many
        // arrive.
        HttpServer counting = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        counting.createContext("/", ex -> {
            requests.incrementAndGet();
            ex.sendResponseHeaders(404, -1);
            ex.close();
        });
        counting.start();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(New_AntiVirusManager.SCAN_SERVICE_URL_KEY,
                "http://127.0.0.1:" + counting.getAddress().getPort() + "/").commit();
        File storage = tmp.newFolder("storage");
        write(new File(storage, "Download/note.txt"), "nothing to see\n");
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        // create() alone stops before start and resume.
        ActivityController<FullScanActivity> controller = Robolectric.buildActivity(FullScanActivity.class).create();
        // Back while the walk is still handing its files to the screen: nothing is looked up.
        controller.get().onBackPressed();
        controller.destroy();
        // The sleeps and the idle between them let background work finish and posted main-thread
        // work run. A lookup that started late would have time to reach the counting server before
        // the count is read.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(1000);
        assertEquals(0, requests.get());
        counting.stop(0);
    }

    @Test
    public void quickScanShowsTheInfectedAppOnTheVirusCard() throws Exception {
        // One infected app and four clean ones make five grid rows, the number the loop below
        // watches.
        install("com.example.bad", SAMPLE);
        for (int i = 1; i <= 4; i++) {
            install("com.example.good" + i, "ordinary app " + i + "\n");
        }
        ShortCutActivity a = Robolectric.buildActivity(ShortCutActivity.class).setup().get();
        GridView grid = (GridView) a.findViewById(R.id.my_gridview);
        await(() -> grid.getAdapter() != null);
        // The answers wait (their cache check takes this lock) until the grid has deleted its first row.
        synchronized (New_AntiVirusManager.class) {
            for (int i = 0; i < 50 && grid.getAdapter().getCount() == 5; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
        }
        // Once the lock is released, waits until every row still in the grid has its answer.
        await(() -> {
            boolean all = grid.getAdapter() != null;
            for (int i = 0; all && i < grid.getAdapter().getCount(); i++) {
                all = ((New_MD5Entity) grid.getAdapter().getItem(i)).getResponse() != null;
            }
            return all;
        });
        // The grid's rows are animated away; then the result card shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(View.VISIBLE, a.findViewById(R.id.cd_virus_dialog).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.cd_short_dialog).getVisibility());
        // The virus card's icon grid holds only the infected app, none of the four clean ones.
        assertEquals(1, ((GridView) a.findViewById(R.id.gv_virus_icon)).getAdapter().getCount());
    }

    @Test
    public void quickScanOfAFewAppsShowsTheCardOnceTheirAnswersAreIn() throws Exception {
        // The deleted APK gives a second app whose file can't be read. It is not counted as
        // infected, and it does not hold up the card.
        install("com.example.bad", SAMPLE);
        install("com.example.gone", "an app removed while the scan runs\n");
        new File(tmp.getRoot(), "com.example.gone.apk").delete();
        ShortCutActivity a = Robolectric.buildActivity(ShortCutActivity.class).setup().get();
        // The answers wait (their cache check takes this lock) while the grid's row is animated away.
        synchronized (New_AntiVirusManager.class) {
            await(() -> ((GridView) a.findViewById(R.id.my_gridview)).getAdapter() != null);
            // 5 s of clock time under the lock covers the row animation, yet the short dialog
            // stays GONE while the answers are withheld.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertEquals(View.GONE, a.findViewById(R.id.cd_short_dialog).getVisibility());
        }
        // Up to 200 rounds, each a 20 ms real sleep and 100 ms of clock time, so both the
        // background answers and the main-thread work get time.
        for (int i = 0; i < 200 && a.findViewById(R.id.cd_virus_dialog).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(View.VISIBLE, a.findViewById(R.id.cd_virus_dialog).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.cd_short_dialog).getVisibility());
        assertEquals(1, ((GridView) a.findViewById(R.id.gv_virus_icon)).getAdapter().getCount());
    }
}
