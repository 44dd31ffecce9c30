/*
 * Checks DetailActivity, which reads a sticky PrivacyEntity from the default EventBus. It shows a
 * score band text, the score, the danger and normal permission lists, and an uninstall flow.
 * open() posts the entity before building the activity, because the screen reads it during
 * creation. @After clears sticky events so one test's entity cannot feed the next. The asserted
 * band edges are: below 100 low, 100 through 199 average, 200 and up high. After an ACTION_DELETE
 * result, the screen finishes with RESULT_OK only if the package is gone, whatever result code
 * comes back.
 */
package antivirus.ahundredorso.com.antivirusone.privacy;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.activity.DetailActivity;
import antivirus.ahundredorso.com.antivirusone.entity.PrivacyEntity;

import java.util.Arrays;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One app's privacy detail, fed by the sticky PrivacyEntity the list posts. */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void clearSticky() {
        // The default EventBus is one instance for the whole process, so sticky events would
        // otherwise outlive the test.
        EventBus.getDefault().removeAllStickyEvents();
    }

    private DetailActivity open(String pkg, int score, String[] danger, String[] normal) {
        PrivacyEntity e = new PrivacyEntity();
        e.pkgName = pkg;
        e.appName = pkg;
        e.score = score;
        e.appDangerP = Arrays.asList(danger);
        e.appNormalP = Arrays.asList(normal);
        // Posted sticky before the activity is built, so it is already there when the screen
        // subscribes.
        EventBus.getDefault().postSticky(e);
        return Robolectric.buildActivity(DetailActivity.class).setup().get();
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsBandAndListsAndUninstallFinishesOnceGone() {
        // The package really exists at first, so the first returned result finds it still
        // installed.
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.example.victim";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pi.packageName;
        shadowOf(app.getPackageManager()).installPackage(pi);
        // A score of 150 falls in the average band. There is one danger permission and two normal
        // permissions.
        DetailActivity a = open("com.example.victim", 150, new String[]{"android.permission.CAMERA"},
                new String[]{"android.permission.INTERNET", "android.permission.VIBRATE"});

        assertEquals(app.getString(R.string.averagepermissionrequire), text(a, R.id.tv_bg));
        assertEquals("150", text(a, R.id.header_score));
        ListView danger = (ListView) a.findViewById(R.id.lv_danger);
        ListView normal = (ListView) a.findViewById(R.id.lv_normal);
        assertEquals(1, danger.getAdapter().getCount());
        assertEquals("android.permission.CAMERA",
                ((TextView) danger.getAdapter().getView(0, null, danger)).getText().toString());
        assertEquals(2, normal.getAdapter().getCount());
        // Index 1 holds VIBRATE, so the list keeps the entity's order.
        assertEquals("android.permission.VIBRATE",
                ((TextView) normal.getAdapter().getView(1, null, normal)).getText().toString());

        a.findViewById(R.id.bt_unstall).performClick();
        // Started for a result, so the screen can look again once the uninstaller returns.
        ShadowActivity.IntentForResult delete = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_DELETE, delete.intent.getAction());
        assertEquals("package:com.example.victim", delete.intent.getDataString());

        // The user backed out: the app is still there, the screen stays.
        shadowOf(a).receiveResult(delete.intent, Activity.RESULT_CANCELED, null);
        assertFalse(a.isFinishing());
        shadowOf(app.getPackageManager()).deletePackage("com.example.victim");
        // The same CANCELED code as before, but the package is now deleted, so the screen
        // finishes; presence decides, not the code.
        shadowOf(a).receiveResult(delete.intent, Activity.RESULT_CANCELED, null);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void scoreBandsAndEmptyListsHidden() {
        String[] none = new String[0];
        // 99, just below 100, falls in the low band.
        assertEquals(app.getString(R.string.lowpermissionrequeire), text(open("p.a", 99, none, none), R.id.tv_bg));
        // 100 is the lowest average score. Its empty lists hide both sections.
        DetailActivity a = open("p.b", 100, none, none);
        assertEquals(app.getString(R.string.averagepermissionrequire), text(a, R.id.tv_bg));
        assertEquals(View.GONE, a.findViewById(R.id.ll_danger).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_normal).getVisibility());
        // 199 is still average; 200 is the first high score.
        assertEquals(app.getString(R.string.averagepermissionrequire), text(open("p.c", 199, none, none), R.id.tv_bg));
        assertEquals(app.getString(R.string.highpermissionrequire), text(open("p.d", 200, none, none), R.id.tv_bg));
    }
}
