package antivirus.ahundredorso.com.antivirusone.boost;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.activity.BoostActivityNew;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Phone boost: the memory gauge, the (here empty) app list and the finish panel. */
@RunWith(RobolectricTestRunner.class)
public class BoostScreenTest {
    private static final long GIB = 1024L * 1024 * 1024;

    private BoostActivityNew launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = 4 * GIB;
        info.availMem = GIB;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
        BoostActivityNew activity = Robolectric.buildActivity(BoostActivityNew.class).setup().get();
        // The app list is read on a worker thread; on this host it finds no apps.
        View loading = activity.findViewById(R.id.rl_process_loading);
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3600));
        assertEquals(Formatter.formatFileSize(activity, 3 * GIB) + "/" + Formatter.formatFileSize(activity, 4 * GIB),
                text(activity, R.id.tv_memory_message));
        assertEquals("75", text(activity, R.id.tv_memory));
        assertEquals(View.GONE, activity.findViewById(R.id.rl_clean).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_boost_finish).getVisibility());
        String released = activity.getString(R.string.clean_memory_success_clean_new, Formatter.formatFileSize(activity, 0));
        assertEquals(released, text(activity, R.id.tv_boot_show));
        assertEquals(activity.getString(R.string.cleaned), text(activity, R.id.tv_boost_finish));
    }

    @Test
    public void cleanRunsTheGaugeDownToZero() throws Exception {
        BoostActivityNew activity = launch();
        activity.findViewById(R.id.tv_clean_up).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals("0", text(activity, R.id.tv_memory));
        assertEquals(activity.getString(R.string.release_button), text(activity, R.id.tv_clean_up));
    }
}
