package antivirus.ahundredorso.com.antivirusone.boost;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;

import antivirus.ahundredorso.com.antivirusone.utils.CleanUtils;
import antivirus.ahundredorso.com.antivirusone.utils.SDCardUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The memory and storage figures the boost screen and the low-memory/storage monitor read. */
@RunWith(RobolectricTestRunner.class)
public class MemoryStorageFiguresTest {
    private static final long GIB = 1024L * 1024 * 1024;
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void memoryFiguresComeFromMemoryInfo() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        assertEquals(0, CleanUtils.getUsedPercentValue(context));
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = 4 * GIB;
        info.availMem = GIB;
        shadowOf(am).setMemoryInfo(info);
        assertEquals(4 * GIB, CleanUtils.getTotalMemory(context));
        assertEquals(GIB, CleanUtils.getAvailMemory(context));
        assertEquals(75, CleanUtils.getUsedPercentValue(context));
    }

    @Test
    public void storageStatsListTheMountedCard() throws Exception {
        File card = Files.createTempDirectory("card").toFile();
        ShadowEnvironment.setExternalStorageDirectory(card.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(card, 1000, 100, 50);
        List<SDCardUtil.SDCardStat> stats = SDCardUtil.getSDCardStats(context);
        assertEquals(1, stats.size());
        assertEquals(1000L * ShadowStatFs.BLOCK_SIZE, stats.get(0).totalSize);
        assertEquals(50L * ShadowStatFs.BLOCK_SIZE, stats.get(0).freeSize);

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertEquals(0, SDCardUtil.getSDCardStats(context).size());
    }
}
