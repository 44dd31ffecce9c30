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

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.activity.MD5Activity;
import antivirus.ahundredorso.com.antivirusone.activity.ScanResultActivity;
import antivirus.ahundredorso.com.antivirusone.entity.New_MD5Entity;
import antivirus.ahundredorso.com.antivirusone.manager.New_AntiVirusManager;
import antivirus.ahundredorso.com.antivirusone.shortcut.ShortCutActivity;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import localservice.ScanService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The installed-app scan (MD5Activity) and the shortcut's quick scan, against the local scan service. */
@RunWith(RobolectricTestRunner.class)
public class AppScanTest {
    /** The sample line of the service's signature list. */
    private static final String SAMPLE = "local scan service test sample: this file is listed in signatures.txt\n";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private HttpServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        ScanService.register(server);
        server.start();
        app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(New_AntiVirusManager.SCAN_SERVICE_URL_KEY, "http://127.0.0.1:" + server.getAddress().getPort() + "/")
                .commit();
        // This app has no APK file under Robolectric: mark it a system app so the scans skip it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void install(String pkg, String apkContent) throws Exception {
        File apk = tmp.newFile(pkg + ".apk");
        Files.write(apk.toPath(), apkContent.getBytes(StandardCharsets.UTF_8));
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.sourceDir = apk.getAbsolutePath();
        pi.applicationInfo.nonLocalizedLabel = pkg;
        shadowOf(app.getPackageManager()).installPackage(pi);
    }

    private static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.call());
    }

    @Test
    public void infectedAppStaysListedWithTheVirusMark() throws Exception {
        install("com.example.bad", SAMPLE);
        final MD5Activity a = Robolectric.buildActivity(MD5Activity.class).setup().get();
        await(() -> a.findViewById(R.id.ll_scan_result).getVisibility() == View.VISIBLE);
        ListView lv = (ListView) a.findViewById(R.id.lv);
        assertEquals(1, lv.getAdapter().getCount());
        ImageView state = (ImageView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.iv_scan_state);
        assertEquals(R.drawable.ic_antivirus, shadowOf(state.getDrawable()).getCreatedFromResId());
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void cleanAppsGoToTheNoThreatScreen() throws Exception {
        install("com.example.good", "an ordinary app\n");
        final MD5Activity a = Robolectric.buildActivity(MD5Activity.class).setup().get();
        await(a::isFinishing);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ScanResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra(ScanResultActivity.SCANED_FILE_COUNT, -1));
    }

    @Test
    public void cancelEndsTheScan() throws Exception {
        install("com.example.good", "an ordinary app\n");
        final MD5Activity a = Robolectric.buildActivity(MD5Activity.class).setup().get();
        await(() -> ((ListView) a.findViewById(R.id.lv)).getAdapter() != null);
        a.findViewById(R.id.bt_cancel).performClick();
        await(a::isFinishing);
        assertEquals(ScanResultActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void quickScanShowsTheInfectedAppOnTheVirusCard() throws Exception {
        install("com.example.bad", SAMPLE);
        for (int i = 1; i <= 4; i++) {
            install("com.example.good" + i, "ordinary app " + i + "\n");
        }
        final ShortCutActivity a = Robolectric.buildActivity(ShortCutActivity.class).setup().get();
        final GridView grid = (GridView) a.findViewById(R.id.my_gridview);
        await(() -> {
            if (grid.getAdapter() == null) {
                return false;
            }
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                if (((New_MD5Entity) grid.getAdapter().getItem(i)).getResponse() == null) {
                    return false;
                }
            }
            return true;
        });
        // The grid's rows are animated away; then the result card shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(View.VISIBLE, a.findViewById(R.id.cd_virus_dialog).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.cd_short_dialog).getVisibility());
        assertEquals(1, ((GridView) a.findViewById(R.id.gv_virus_icon)).getAdapter().getCount());
    }
}
