/*
 * Checks the privacy screen against a Robolectric package manager that holds three user apps and
 * one system app. Their requested permissions are sliced from the normal and dangerous permission
 * lists in the app's assets, so each expected score can be worked out by hand. The activity is
 * built through its full lifecycle, and its two lists are laid out so that rows exist. The tapped
 * row's entity is then read back from the EventBus sticky slot, because the screen fills that slot
 * before it starts the detail screen.
 */
package antivirus.ahundredorso.com.antivirusone.privacy;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.activity.DetailActivity;
import antivirus.ahundredorso.com.antivirusone.activity.PrivacyActivity;
import antivirus.ahundredorso.com.antivirusone.entity.PrivacyEntity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The privacy list: user apps scored 3 per normal and 7 per dangerous permission, in High (>160), Middle, Low. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * EventBus.getDefault() is one instance for the whole test process, so without this the sticky
     * PrivacyEntity posted by the tap would still be there in a later test.
     */
    @After
    public void clearSticky() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * Reads an asset into a list with one entry per line. The install calls slice these lists, so
     * the dangerous list needs at least 23 lines for the spy app.
     */
    private List<String> asset(String name) throws Exception {
        List<String> lines = new ArrayList<>();
        BufferedReader r = new BufferedReader(new InputStreamReader(app.getAssets().open(name)));
        for (String l; (l = r.readLine()) != null; ) lines.add(l);
        return lines;
    }

    /**
     * Puts a package straight into Robolectric's package manager. The label is set to the package
     * name, which is why the rows' app_name is compared with it, and flags decide between user app
     * (0) and system app.
     */
    private void install(String pkg, int flags, List<String> permissions) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.nonLocalizedLabel = pkg;
        pi.applicationInfo.flags = flags;
        pi.requestedPermissions = permissions.toArray(new String[0]);
        shadowOf(app.getPackageManager()).installPackage(pi);
    }

    private List<String> concat(List<String> a, List<String> b) {
        List<String> all = new ArrayList<>(a);
        all.addAll(b);
        return all;
    }

    /**
     * findViewHolderForAdapterPosition gives null for a position with no bound view, so the list
     * must be measured and laid out before this is called.
     */
    private String row(RecyclerView rv, int position, int id) {
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void listsUserAppsByScoreAndTapOpensDetail() throws Exception {
        List<String> normal = asset("normal_permissions.txt");
        List<String> danger = asset("danger_permissions.txt");
        // This app itself is taken out of the list by marking it a system app.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
        // 23 dangerous permissions at 7 each give 23 × 7 = 161, one over the High limit of 160.
        install("com.example.spy", 0, danger.subList(0, 23));                                      // 161
        // 13 × 7 + 3 × 3 = 91 + 9 = 100, which the assertions below expect in the Low list.
        install("com.example.edge", 0, concat(danger.subList(0, 13), normal.subList(0, 3)));      // 100
        // One of each kind gives 7 + 3 = 10, the smallest score here.
        install("com.example.mild", 0, concat(danger.subList(0, 1), normal.subList(0, 1)));       // 10
        // This app asks for every dangerous permission, so it would top the High list if system
        // apps were counted; the item counts of 1 and 2 below show that it is left out.
        install("com.example.system", ApplicationInfo.FLAG_SYSTEM, danger);

        PrivacyActivity a = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        RecyclerView high = (RecyclerView) a.findViewById(R.id.rv_high);
        RecyclerView low = (RecyclerView) a.findViewById(R.id.rv_low);
        // The 1000 by 2000 layout is large enough to bind every row of these short lists.
        for (RecyclerView rv : new RecyclerView[]{high, low}) {
            rv.measure(0, 0);
            rv.layout(0, 0, 1000, 2000);
        }
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_high).getVisibility());
        // No app lands in the Middle band here, and its section is expected to be GONE.
        assertEquals(View.GONE, a.findViewById(R.id.ll_middle).getVisibility());
        assertEquals(1, high.getAdapter().getItemCount());
        assertEquals("com.example.spy", row(high, 0, R.id.app_name));
        assertEquals("Permission scores: 161", row(high, 0, R.id.pkg_name));
        assertEquals(View.VISIBLE, high.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_iconhigh).getVisibility());
        assertEquals(2, low.getAdapter().getItemCount());
        // In the Low list the 100-point app comes first and the 10-point app second.
        assertEquals("Permission scores: 100", row(low, 0, R.id.pkg_name));
        assertEquals("com.example.mild", row(low, 1, R.id.app_name));
        assertEquals("Permission scores: 10", row(low, 1, R.id.pkg_name));

        // The tap hands the entity over as a sticky event rather than as an intent extra, so after
        // the start is checked it is read from EventBus.
        low.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
        PrivacyEntity tapped = EventBus.getDefault().getStickyEvent(PrivacyEntity.class);
        assertEquals("com.example.mild", tapped.pkgName);
        assertEquals(10, tapped.score);
    }
}
