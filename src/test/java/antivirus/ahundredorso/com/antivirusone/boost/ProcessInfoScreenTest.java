/*
 * Opens RealTimeProcessInfoActivity with three prepared entries in the static
 * AntiVirusApplication.myRealTImeCpuInfoList and a stored CPU load. It then checks the percent
 * header, the row text, which Stop buttons work, and that Stop opens the system app-details screen
 * for the row's package. The list adapter arrives asynchronously, so the test polls for it.
 */
package antivirus.ahundredorso.com.antivirusone.boost;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import antivirus.ahundredorso.com.antivirusone.AntiVirusApplication;
import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.activity.RealTimeProcessInfoActivity;
import antivirus.ahundredorso.com.antivirusone.entity.RealTimeProcessInfo;
import antivirus.ahundredorso.com.antivirusone.utils.SpUtilsLA;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Real-time process info: the overall CPU figure, the process rows and their Stop button. */
@RunWith(RobolectricTestRunner.class)
public class ProcessInfoScreenTest {

    @After
    public void tearDown() {
        // The list is static and outlives the test, so it is emptied to keep rows from leaking
        // into later tests.
        AntiVirusApplication.myRealTImeCpuInfoList.clear();
    }

    private RealTimeProcessInfo row(String name, String pkg, boolean isSys) {
        RealTimeProcessInfo info = new RealTimeProcessInfo();
        info.appName = name;
        info.packageName = pkg;
        info.isSys = isSys;
        // Every row gets the same CPU and memory strings, so the expected row text is fixed.
        info.cpuPercent = "3%";
        info.memorySize = "12M";
        return info;
    }

    @Test
    public void showsLastCpuRateAndStopsAppThroughItsDetails() throws Exception {
        // 0.5 is shown as "50%" in the header.
        SpUtilsLA.putFloat("final_cpuload_data", 0.5f);
        // Three entries: a system entry with no package, a user app, and a system app with a
        // package.
        AntiVirusApplication.myRealTImeCpuInfoList.add(row("System", null, true));
        AntiVirusApplication.myRealTImeCpuInfoList.add(row("Notes", "com.example.notes", false));
        AntiVirusApplication.myRealTImeCpuInfoList.add(row("Phone", "com.android.phone", true));
        RealTimeProcessInfoActivity activity = Robolectric.buildActivity(RealTimeProcessInfoActivity.class).setup().get();
        assertEquals("50%", ((TextView) activity.findViewById(R.id.tv_lrtpit_persent)).getText().toString());

        ListView list = (ListView) activity.findViewById(R.id.lv_lrtpib);
        // Waits up to about 2 s, idling the main looper, until the adapter is set.
        for (int i = 0; i < 200 && list.getAdapter() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, list.getAdapter().getCount());
        TextView notes = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_irt_cpu_and_memory);
        assertEquals("CPU: 3%   " + activity.getString(R.string.memory) + ":12M", notes.getText().toString());
        // Phone is a system app, so its Stop view is disabled.
        assertFalse(list.getAdapter().getView(2, null, list).findViewById(R.id.tv_irt_stop).isEnabled());

        // Clearing first means the next started intent can only come from this click.
        shadowOf(activity.getApplication()).clearNextStartedActivities();
        list.getAdapter().getView(1, null, list).findViewById(R.id.tv_irt_stop).performClick();
        Intent details = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.example.notes", details.getDataString());

        // Row 0 drawn into the recycled view of the Notes row keeps no way to open its details.
        list.getAdapter().getView(0, list.getAdapter().getView(1, null, list), list).findViewById(R.id.tv_irt_stop).performClick();
        // The Notes intent was already taken at the earlier check, so null here means this click
        // started nothing.
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
    }
}
