/*
 * Tests the boost screen against a faked memory state of 4 GiB total and 1 GiB available. launch()
 * sets that state, builds the activity and polls until the loading panel hides. Two tests let the
 * host report no apps and check the gauge, the finish panel and the clean button. The third
 * replaces ProcessManager's process list with the RunningProcesses shadow, so that one other app
 * is listed, and checks that cleaning kills that app and not this one.
 */
package antivirus.ahundredorso.com.antivirusone.boost;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.os.Parcel;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.activity.BoostActivityNew;
import antivirus.ahundredorso.com.antivirusone.entity.ProcessInfo;

import com.jaredrummler.android.processes.ProcessManager;
import com.jaredrummler.android.processes.models.AndroidAppProcess;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Phone boost: the memory gauge, the list of running apps and the finish panel. */
@RunWith(RobolectricTestRunner.class)
public class BoostScreenTest {
    /**
     * One GiB, 2^30 bytes; written as a long so that 4 * GIB does not overflow int.
     */
    private static final long GIB = 1024L * 1024 * 1024;

    private BoostActivityNew launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // Used memory is 4 - 1 = 3 GiB, which the tests expect shown as 3 GiB of 4 GiB and as 75.
        info.totalMem = 4 * GIB;
        info.availMem = GIB;
        // The memory state must be set before the activity is built.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
        BoostActivityNew activity = Robolectric.buildActivity(BoostActivityNew.class).setup().get();
        // The app list is read on a worker thread; on this host it finds no apps.
        View loading = activity.findViewById(R.id.rl_process_loading);
        // Polls up to 500 rounds of 10 ms while the loading panel is visible; the sleep lets the
        // worker thread run and idle() applies what it posted.
        for (int i = 0; i < 500 && loading.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, loading.getVisibility());
        return activity;
    }

    private String text(BoostActivityNew activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsUsedMemoryAndFinishesWhenNothingIsFreeable() throws Exception {
        BoostActivityNew activity = launch();
        // 3600 ms of looper time lets the gauge's animation reach its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3600));
        assertEquals(Formatter.formatFileSize(activity, 3 * GIB) + "/" + Formatter.formatFileSize(activity, 4 * GIB),
                text(activity, R.id.tv_memory_message));
        // 3 GiB used of 4 GiB gives 75 percent.
        assertEquals("75", text(activity, R.id.tv_memory));
        assertEquals(View.GONE, activity.findViewById(R.id.rl_clean).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_boost_finish).getVisibility());
        // Nothing was freeable, so the success text reports 0 bytes released.
        String released = activity.getString(R.string.clean_memory_success_clean_new, Formatter.formatFileSize(activity, 0));
        assertEquals(released, text(activity, R.id.tv_boot_show));
        assertEquals(activity.getString(R.string.cleaned), text(activity, R.id.tv_boost_finish));
    }

    @Test
    public void cleanRunsTheGaugeDownToZero() throws Exception {
        BoostActivityNew activity = launch();
        activity.findViewById(R.id.tv_clean_up).performClick();
        // 4 s of looper time lets the gauge run down after the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals("0", text(activity, R.id.tv_memory));
        assertEquals(activity.getString(R.string.release_button), text(activity, R.id.tv_clean_up));
    }

    /** The apps' processes that /proc lists on a device: this app (pid 7, 7 MB) and Maps (pid 8, 8 MB). */
    @Implements(ProcessManager.class)
    public static class RunningProcesses {
        /**
         * Replaces the library's static method, so the activity sees two processes whatever the
         * host runs.
         */
        @Implementation
        protected static List<AndroidAppProcess> getRunningAppProcesses() {
            // The first process is this app's own package, which the list is expected to leave
            // out.
            return Arrays.asList(process(RuntimeEnvironment.getApplication().getPackageName(), 7),
                    process("com.example.maps", 8));
        }

        /**
         * Builds a process from a Parcel: the fields are written one after another, and the
         * position is rewound to 0 so that the CREATOR reads from the first field.
         */
        private static AndroidAppProcess process(String name, int pid) {
            Parcel parcel = Parcel.obtain();
            parcel.writeString(name);
            parcel.writeInt(pid);
            parcel.writeParcelable(null, 0);
            parcel.writeByte((byte) 1);
            parcel.setDataPosition(0);
            return AndroidAppProcess.CREATOR.createFromParcel(parcel);
        }
    }

    /**
     * Listing the library package under instrumentedPackages lets Robolectric apply the shadow to
     * ProcessManager; the memory shadow comes from RunningAppsListTest.
     */
    @Test
    @Config(shadows = {RunningProcesses.class, RunningAppsListTest.MemoryShadow.class},
            instrumentedPackages = "com.jaredrummler.android.processes")
    public void cleanKillsTheOtherAppsButNotItself() throws Exception {
        BoostActivityNew activity = launch();
        ListView list = (ListView) activity.findViewById(R.id.lv_process);
        // Only one row appears although two processes run, because the app's own process is
        // excluded.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("com.example.maps", ((ProcessInfo) list.getAdapter().getItem(0)).getPackName());
        activity.findViewById(R.id.tv_clean_up).performClick();
        // killedProcessInfos is a static list on the activity, filled when the clean button is
        // clicked.
        assertEquals(1, BoostActivityNew.killedProcessInfos.size());
        assertEquals("com.example.maps", BoostActivityNew.killedProcessInfos.get(0).getPackName());
    }
}
