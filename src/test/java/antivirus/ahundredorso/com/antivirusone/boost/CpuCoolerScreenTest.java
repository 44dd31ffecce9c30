/*
 * Tests CpuCoolingActivity, launched with a temperature extra, against the static lists
 * AntiVirusApplication.myAppinfos and myRealTImeCpuInfoList. The tests fill those lists before
 * launch, and tearDown clears them. Each test then advances the main looper by the gauge's time
 * and checks the result panel or the process list. One test stamps a recent open time so that the
 * screen skips straight to its result.
 */
package antivirus.ahundredorso.com.antivirusone.boost;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import antivirus.ahundredorso.com.antivirusone.AntiVirusApplication;
import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.activity.CpuCoolingActivity;
import antivirus.ahundredorso.com.antivirusone.entity.ProcessInfo;
import antivirus.ahundredorso.com.antivirusone.entity.RealTimeProcessInfo;
import antivirus.ahundredorso.com.antivirusone.utils.SpUtilsLA;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** CPU cooler: cooling the running apps one by one, and the result panel on a quick revisit. */
@RunWith(RobolectricTestRunner.class)
public class CpuCoolerScreenTest {

    /**
     * The lists are static and outlive each test, so they are emptied to keep entries from
     * reaching the next test.
     */
    @After
    public void tearDown() {
        AntiVirusApplication.myAppinfos.clear();
        AntiVirusApplication.myRealTImeCpuInfoList.clear();
    }

    private CpuCoolingActivity launch() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CpuCoolingActivity.class)
                .putExtra("temperature", "45℃");
        return Robolectric.buildActivity(CpuCoolingActivity.class, intent).setup().get();
    }

    /**
     * Each fake app reports 8 MiB of memory.
     */
    private ProcessInfo app(String name, String pkg) {
        ProcessInfo info = new ProcessInfo();
        info.setAppName(name);
        info.setPackName(pkg);
        info.setMemSize(8L * 1024 * 1024);
        return info;
    }

    @Test
    public void coolsEachRunningAppThenAllowsBack() {
        AntiVirusApplication.myAppinfos.add(app("Maps", "com.example.maps"));
        AntiVirusApplication.myAppinfos.add(app("Game", "com.example.game"));
        CpuCoolingActivity activity = launch();
        // 20 s of looper time covers the whole gauge run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // One app every 6500 / 2 ms from step 35, the last one before the gauge passes 101.
        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
        // Each cooled app is removed from the shared list.
        assertTrue(AntiVirusApplication.myAppinfos.isEmpty());
        assertEquals("Game", ((TextView) activity.findViewById(R.id.tv_cpu_item_name)).getText().toString());
        // The gauge has ended: the result panel replaces it.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_custom_dialog).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_cpu_bootom).getVisibility());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noRunningAppsStillEndsTheScan() {
        ShadowChoreographer.setPaused(true);
        CpuCoolingActivity activity = launch();
        // Step 30 waits up to 8 s for a process list, then the gauge runs on to its end.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_custom_dialog).getVisibility());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void revisitWithinFiveMinutesShowsTheResult() {
        // The open time is stamped as now, which falls within the five-minute window; the key is
        // used as it stands.
        SpUtilsLA.putLong("cpu_open_seconed", System.currentTimeMillis());
        CpuCoolingActivity activity = launch();
        // 2 s of looper time is enough here because the full scan is skipped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_custom_dialog).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_cpu_bootom).getVisibility());
        assertEquals(activity.getString(R.string.cooling_completed),
                ((TextView) activity.findViewById(R.id.tv_accf_des)).getText().toString());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cpuListShowsTwoProcessesWhenOnlyTwoRun() throws Exception {
        for (String name : new String[]{"System", "Maps"}) {
            RealTimeProcessInfo info = new RealTimeProcessInfo();
            info.appName = name;
            info.cpuPercent = "3%";
            info.memorySize = "12M";
            AntiVirusApplication.myRealTImeCpuInfoList.add(info);
        }
        CpuCoolingActivity activity = launch();
        // The cached list is handed to the compact three-row list from a worker thread.
        ListView list = (ListView) activity.findViewById(R.id.lv_lrtpib);
        // Polls up to 200 rounds of 10 ms until the worker thread has set the adapter.
        for (int i = 0; i < 200 && list.getAdapter() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The count matches the two cached entries, not the list's three rows.
        assertEquals(2, list.getAdapter().getCount());
    }
}
