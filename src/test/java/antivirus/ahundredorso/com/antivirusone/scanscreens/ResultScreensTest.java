package antivirus.ahundredorso.com.antivirusone.scanscreens;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.activity.Main_Scan_Result;
import antivirus.ahundredorso.com.antivirusone.activity.MnualActivity;
import antivirus.ahundredorso.com.antivirusone.activity.New_MD5ResultActivity;
import antivirus.ahundredorso.com.antivirusone.activity.ScanResultActivity;
import antivirus.ahundredorso.com.antivirusone.entity.New_MD5Entity;

import java.io.File;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The two result screens: the home scan's flagged apps, and the no-threat screen whose menu scans one file. */
@RunWith(RobolectricTestRunner.class)
public class ResultScreensTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private New_MD5Entity app(String pkg) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.nonLocalizedLabel = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
        New_MD5Entity entity = new New_MD5Entity();
        entity.setApplicationInfo(pi.applicationInfo);
        return entity;
    }

    @Test
    public void homeScanListsFlaggedAppsButNotSisterApps() {
        ArrayList<New_MD5Entity> flagged = new ArrayList<>();
        flagged.add(app("com.example.bad"));
        flagged.add(app("com.tools.dbattery"));
        Intent intent = new Intent().putExtra("size", "12.34").putExtra("MD5Entities", flagged);
        Main_Scan_Result a = Robolectric.buildActivity(Main_Scan_Result.class, intent).setup().get();
        assertEquals("At Risk", ((TextView) a.findViewById(R.id.tv_flag)).getText().toString());
        assertEquals("12.34MB Junk Files Found", ((TextView) a.findViewById(R.id.tv_junkclean_tv)).getText().toString());
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv);
        assertEquals(1, rv.getAdapter().getItemCount());

        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 1000);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity.IntentForResult detail = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(New_MD5ResultActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals("com.example.bad",
                ((New_MD5Entity) detail.intent.getParcelableExtra("entity")).getApplicationInfo().packageName);
    }

    @Test
    public void noThreatScreenCountsAndItsMenuScansAPickedFile() throws Exception {
        Intent intent = new Intent().putExtra(ScanResultActivity.SCANED_FILE_COUNT, 5);
        ScanResultActivity a = Robolectric.buildActivity(ScanResultActivity.class, intent).setup().get();
        assertEquals(a.getString(R.string.scanned_files, 5),
                ((TextView) a.findViewById(R.id.tv_scan_small)).getText().toString());

        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu();
        assertNotNull(menu.findItem(R.id.anti));
        menu.performIdentifierAction(R.id.anti, 0);
        ShadowActivity.IntentForResult chooser = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        File picked = tmp.newFile("picked.txt");
        shadowOf(a).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent scan = shadowOf(a).getNextStartedActivity();
        assertEquals(MnualActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals(picked.getAbsolutePath(), scan.getStringExtra("path"));
        assertTrue(a.isFinishing());
    }
}
