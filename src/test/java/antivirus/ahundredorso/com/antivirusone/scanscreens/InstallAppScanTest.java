package antivirus.ahundredorso.com.antivirusone.scanscreens;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.widget.TextView;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.activity.InstallAppScanActivity;
import antivirus.ahundredorso.com.antivirusone.activity.MD5Activity;
import antivirus.ahundredorso.com.antivirusone.receiver.PackageAddRemoveReceiver;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A package install, through the receiver the manifest registers, opens the "check it?" prompt; OK opens the app scan. */
@RunWith(RobolectricTestRunner.class)
public class InstallAppScanTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.example.fresh";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pi.packageName;
        pi.applicationInfo.sourceDir = "/data/app/fresh.apk";
        pi.applicationInfo.nonLocalizedLabel = "Fresh App";
        shadowOf(app.getPackageManager()).installPackage(pi);
        shadowOf(app.getPackageManager()).setApplicationIcon(pi.packageName, new ColorDrawable(Color.GREEN));
    }

    /** Delivers PACKAGE_ADDED to the receiver the manifest names for it, and returns what it started. */
    private Intent added(String pkg) {
        Intent intent = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg));
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        assertEquals(1, receivers.size());
        assertEquals(PackageAddRemoveReceiver.class.getName(), receivers.get(0).activityInfo.name);
        new PackageAddRemoveReceiver().onReceive(app, intent);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void installOfAnotherAppPromptsAndOkStartsTheScan() {
        Intent prompt = added("com.example.fresh");
        assertEquals(InstallAppScanActivity.class.getName(), prompt.getComponent().getClassName());
        assertEquals("package:com.example.fresh", prompt.getDataString());

        InstallAppScanActivity a = Robolectric.buildActivity(InstallAppScanActivity.class, prompt).setup().get();
        assertEquals("Fresh App", ((TextView) a.findViewById(R.id.app_name)).getText().toString());
        assertTrue(((TextView) a.findViewById(R.id.result_text)).getText().toString().startsWith("Fresh App "));
        a.findViewById(R.id.confirm_btn).performClick();
        Intent scan = shadowOf(a).getNextStartedActivity();
        assertEquals(MD5Activity.class.getName(), scan.getComponent().getClassName());
        assertEquals("/data/app/fresh.apk", scan.getStringExtra("path"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void ownInstallIsIgnoredAndNoAnswersNo() {
        assertNull(added(app.getPackageName()));
        Activity a = Robolectric.buildActivity(InstallAppScanActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("package:com.example.fresh"))).setup().get();
        a.findViewById(R.id.cancel_btn).performClick();
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void unknownPackageClosesThePrompt() {
        Activity a = Robolectric.buildActivity(InstallAppScanActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("package:com.example.gone"))).setup().get();
        assertTrue(a.isFinishing());
    }
}
