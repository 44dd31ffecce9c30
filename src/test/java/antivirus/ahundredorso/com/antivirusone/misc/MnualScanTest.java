package antivirus.ahundredorso.com.antivirusone.misc;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.activity.MnualActivity;
import antivirus.ahundredorso.com.antivirusone.activity.ScanResultActivity;

import com.sun.net.httpserver.HttpServer;

import localservice.LocalServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The one-file scan: a file the local scan service lists as infected is shown red and can be deleted. */
@RunWith(RobolectricTestRunner.class)
public class MnualScanTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void infectedFileIsListedRedAndDeleted() throws Exception {
        HttpServer server = LocalServices.start(0);
        try {
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("scan_service_url",
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/").commit();
            File file = new File(app.getFilesDir(), "sample.txt");
            FileOutputStream os = new FileOutputStream(file);
            os.write("local scan service test sample: this file is listed in signatures.txt\n".getBytes("UTF-8"));
            os.close();

            MnualActivity a = Robolectric.buildActivity(MnualActivity.class,
                    new Intent().putExtra("path", file.getPath())).setup().get();
            final ListView lv = (ListView) a.findViewById(R.id.lv);
            Misc.idleUntil(() -> lv.getAdapter() != null);
            assertEquals("100%", ((TextView) a.findViewById(R.id.tv_progress)).getText().toString());
            TextView result = (TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_result);
            assertEquals("Local.TestSample.A", result.getText().toString());
            assertEquals(a.getResources().getColor(R.color.red), result.getCurrentTextColor());

            View delete = a.findViewById(R.id.bt_delete);
            assertEquals(View.VISIBLE, delete.getVisibility());
            delete.performClick();
            assertFalse(file.exists());
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(ScanResultActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(file.getPath(), next.getStringExtra("SCAN_FILE_NAME"));
        } finally {
            server.stop(0);
        }
    }
}
