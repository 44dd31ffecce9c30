/*
 * Covers four screens that scans lead to: the prompt raised when a package is added, the
 * per-engine verdict screen, the home scan result and the no-threat screen. Each test builds its
 * activity from a hand-made intent carrying the extras the screen reads. It then checks the intent
 * or result the screen produces through Robolectric's shadows. Packages are installed with a
 * made-up sourceDir that is only passed along and never read.
 */
package antivirus.ahundredorso.com.antivirusone.scanscreens;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.activity.*;
import antivirus.ahundredorso.com.antivirusone.entity.New_MD5Entity;
import antivirus.ahundredorso.com.antivirusone.receiver.PackageAddRemoveReceiver;
import antivirus.ahundredorso.com.antivirusone.utils.ParseResponseForGson;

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

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The install prompt, the verdict screen and the two result screens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Holds real files: the verdict screen deletes one, and the chooser test hands one back as the
     * picked file.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Also sets an icon for the package in the package manager. Returns a New_MD5Entity around the
     * same ApplicationInfo for use as an intent extra.
     */
    private New_MD5Entity install(String pkg) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.sourceDir = "/data/app/" + pkg + ".apk";
        shadowOf(app.getPackageManager()).installPackage(pi);
        shadowOf(app.getPackageManager()).setApplicationIcon(pkg, new ColorDrawable());
        New_MD5Entity entity = new New_MD5Entity();
        entity.setApplicationInfo(pi.applicationInfo);
        return entity;
    }

    /** Delivers PACKAGE_ADDED to the receiver the manifest names for it; returns what it started. */
    private Intent added(String pkg) {
        Intent intent = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg));
        // Resolving the intent first checks the manifest: the first receiver for PACKAGE_ADDED
        // must be this class. onReceive is then called directly.
        ResolveInfo receiver = app.getPackageManager().queryBroadcastReceivers(intent, 0).get(0);
        assertEquals(PackageAddRemoveReceiver.class.getName(), receiver.activityInfo.name);
        new PackageAddRemoveReceiver().onReceive(app, intent);
        // getNextStartedActivity takes the intent off the queue, so each call returns only what
        // this delivery started, or null.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void installOfAnotherAppPromptsAndOkStartsTheAppScan() {
        install("com.example.fresh");
        // Adding this app's own package starts nothing.
        assertNull(added(app.getPackageName()));
        Intent prompt = added("com.example.fresh");
        assertEquals(InstallAppScanActivity.class.getName(), prompt.getComponent().getClassName());
        InstallAppScanActivity a = Robolectric.buildActivity(InstallAppScanActivity.class, prompt).setup().get();
        // The prompt's text begins with the package name followed by a space.
        assertTrue(((TextView) a.findViewById(R.id.result_text)).getText().toString().startsWith("com.example.fresh "));
        a.findViewById(R.id.confirm_btn).performClick();
        Intent scan = shadowOf(a).getNextStartedActivity();
        assertEquals(MD5Activity.class.getName(), scan.getComponent().getClassName());
        // The path extra is the package's sourceDir, /data/app/com.example.fresh.apk, as set by
        // install.
        assertEquals("/data/app/com.example.fresh.apk", scan.getStringExtra("path"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void promptForAnUnknownPackageCloses() {
        // The package in the URI was never installed, so the prompt finishes during setup.
        Activity a = Robolectric.buildActivity(InstallAppScanActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("package:com.example.gone"))).setup().get();
        assertTrue(a.isFinishing());
    }

    /**
     * Builds the verdict screen for a file from a parsed response with 1 positive out of 2. scans
     * is spliced in as the JSON object keyed by engine name, and the type extra is fixed at
     * ".txt".
     */
    private New_MD5ResultActivity verdicts(File file, String scans) {
        New_MD5Entity entity = new New_MD5Entity();
        entity.setApkFile(file.getAbsolutePath());
        entity.setResponse(ParseResponseForGson.parseAnrusResponseForGson(
                "{\"response_code\":1,\"positives\":1,\"total\":2,\"scans\":" + scans + "}"));
        Intent intent = new Intent().putExtra("entity", entity).putExtra("type", ".txt");
        return Robolectric.buildActivity(New_MD5ResultActivity.class, intent).setup().get();
    }

    @Test
    public void verdictScreenListsEachCheckAndDeletesTheFile() throws Exception {
        File file = tmp.newFile("notes.txt");
        // A single engine, md5list, reports detected with result Trojan.Fake, so one row is
        // expected, shown in red.
        New_MD5ResultActivity a = verdicts(file, "{\"md5list\":{\"detected\":true,\"result\":\"Trojan.Fake\"}}");
        assertEquals(file.getAbsolutePath(), ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
        ListView lv = (ListView) a.findViewById(R.id.lv);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("Trojan.Fake", ((TextView) row.findViewById(R.id.tv_result)).getText().toString());
        assertEquals(a.getResources().getColor(R.color.red), ((TextView) row.findViewById(R.id.tv_result)).getCurrentTextColor());

        // The button deletes the file itself, then returns RESULT_OK with the entity attached.
        a.findViewById(R.id.bt_uninstall).performClick();
        assertFalse(file.exists());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertNotNull(shadowOf(a).getResultIntent().getParcelableExtra("entity"));

        // With an empty scans map the screen shows tv_safe and hides the list, even though
        // positives in the JSON is still 1, so the choice goes by the scans and not by the count.
        a = verdicts(tmp.newFile("empty.txt"), "{}");
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_safe).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.lv).getVisibility());
    }

    @Test
    public void homeScanResultListsFlaggedApps() {
        ArrayList<New_MD5Entity> flagged = new ArrayList<>();
        flagged.add(install("com.example.bad"));
        // size is passed as text and shown with an MB suffix, and one flagged app gives the At
        // Risk flag.
        Intent intent = new Intent().putExtra("size", "12.34").putExtra("MD5Entities", flagged);
        Main_Scan_Result a = Robolectric.buildActivity(Main_Scan_Result.class, intent).setup().get();
        assertEquals("At Risk", ((TextView) a.findViewById(R.id.tv_flag)).getText().toString());
        assertEquals("12.34MB Junk Files Found", ((TextView) a.findViewById(R.id.tv_junkclean_tv)).getText().toString());
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv);
        assertEquals(1, rv.getAdapter().getItemCount());
        // The row has to be laid out before findViewHolderForAdapterPosition returns it.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 1000);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(New_MD5ResultActivity.class.getName(), detail.getComponent().getClassName());
        // The entity travels as a Parcelable and keeps the ApplicationInfo's package name.
        assertEquals("com.example.bad", ((New_MD5Entity) detail.getParcelableExtra("entity")).getApplicationInfo().packageName);
    }

    @Test
    public void noThreatScreenCountsAndItsMenuScansAPickedFile() throws Exception {
        Intent intent = new Intent().putExtra(ScanResultActivity.SCANED_FILE_COUNT, 5);
        ScanResultActivity a = Robolectric.buildActivity(ScanResultActivity.class, intent).setup().get();
        // The count 5 is formatted into the scanned_files string resource.
        assertEquals(a.getString(R.string.scanned_files, 5), ((TextView) a.findViewById(R.id.tv_scan_small)).getText().toString());
        // Running the looper lets the toolbar build its menu before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu();
        menu.performIdentifierAction(R.id.anti, 0);
        // The anti item opens a chooser for a result, and receiveResult below is matched against
        // that chooser intent.
        ShadowActivity.IntentForResult chooser = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        File picked = tmp.newFile("picked.txt");
        // A file Uri comes back, and the screen starts MnualActivity with the absolute path of
        // picked.txt.
        shadowOf(a).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent scan = shadowOf(a).getNextStartedActivity();
        assertEquals(MnualActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals(picked.getAbsolutePath(), scan.getStringExtra("path"));
    }
}
