package antivirus.ahundredorso.com.antivirusone.scanscreens;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.activity.FullScanActivity;
import antivirus.ahundredorso.com.antivirusone.activity.New_MD5ResultActivity;
import antivirus.ahundredorso.com.antivirusone.manager.New_AntiVirusManager;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The full storage scan lists only the file the scan service flags, and opens its verdicts. */
@RunWith(RobolectricTestRunner.class)
public class FullScanTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        ScanService.register(server);
        server.start();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(New_AntiVirusManager.SCAN_SERVICE_URL_KEY, "http://127.0.0.1:" + server.getAddress().getPort() + "/")
                .commit();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void listsTheFlaggedFileAndOpensItsVerdicts() throws Exception {
        File root = tmp.newFolder("storage");
        File sample = new File(root, "Download/sample.com");
        assertTrue(sample.getParentFile().mkdirs());
        // The sample line of the service's signature list.
        Files.write(sample.toPath(), "local scan service test sample: this file is listed in signatures.txt\n"
                .getBytes(StandardCharsets.UTF_8));
        Files.write(new File(root, "note.txt").toPath(), "nothing to see\n".getBytes(StandardCharsets.UTF_8));
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());

        FullScanActivity a = Robolectric.buildActivity(FullScanActivity.class).setup().get();
        TextView result = (TextView) a.findViewById(R.id.tv_result);
        ListView lv = (ListView) a.findViewById(R.id.lv);
        String flagged = a.getString(R.string.has_antivitus);
        long end = System.currentTimeMillis() + 20000;
        while (!(flagged.equals(result.getText().toString()) && lv.getAdapter() != null)
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(flagged, result.getText().toString());
        assertEquals(1, lv.getAdapter().getCount());
        android.view.View row = lv.getAdapter().getView(0, null, lv);
        assertEquals(sample.getAbsolutePath().toLowerCase(),
                ((TextView) row.findViewById(R.id.tv_app_name)).getText().toString());

        lv.performItemClick(row, 0, 0);
        ShadowActivity.IntentForResult detail = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(New_MD5ResultActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals(".com", detail.intent.getStringExtra("type"));
    }
}
