package antivirus.ahundredorso.com.antivirusone.boost;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.os.Environment;
import android.os.Looper;
import android.widget.CheckBox;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.entity.ResidualScanItem;
import antivirus.ahundredorso.com.antivirusone.entity.ThumbnailScanItem;
import antivirus.ahundredorso.com.antivirusone.utils.CacheCleanUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The junk scan and clean engine behind JunkActivityNew, on a fake external storage. */
@RunWith(RobolectricTestRunner.class)
public class JunkScanTest {
    private Context context;
    private File root;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        root = Files.createTempDirectory("sdcard").toFile();
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        write("a/.thumbnails/x.jpg", 100);
        write("b/cache/y.bin", 200);
        write("c/app.log", 300);
        write("d/old.apk", 400);
        write("Android/data/com.gone.app/z.bin", 500);
        write("Android/data/com.kept.app/files/q.bin", 600);
        PackageInfo kept = new PackageInfo();
        kept.packageName = "com.kept.app";
        kept.applicationInfo = new ApplicationInfo();
        kept.applicationInfo.packageName = "com.kept.app";
        kept.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        PackageStats stats = new PackageStats("com.kept.app");
        stats.cacheSize = 1000;
        shadowOf(context.getPackageManager()).addPackage(kept, stats);
    }

    private void write(String path, int size) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
    }

    private CacheCleanUtils scan() throws Exception {
        CacheCleanUtils utils = new CacheCleanUtils(context);
        final CountDownLatch done = new CountDownLatch(1);
        utils.setCacheChangeObservor(new CacheCleanUtils.CacheChangeObservor() {
            @Override public void cacheChange() { }
            @Override public void scanFinish() { done.countDown(); }
            @Override public void scanningFileChange() { }
        });
        utils.getAllRubbishFile();
        // The package size results arrive on the main looper.
        for (int i = 0; i < 1000 && !done.await(10, TimeUnit.MILLISECONDS); i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, done.getCount());
        return utils;
    }

    @Test
    public void scanSortsJunkIntoItsKinds() throws Exception {
        CacheCleanUtils utils = scan();
        assertEquals(100, utils.getThumbnailSize());
        assertEquals(200, utils.getCacheFileSize());
        assertEquals(300, utils.getLogFileSize());
        assertEquals(500, utils.getResidualSize());
        assertEquals(1, utils.getAllUnusedDir().size());
        assertEquals("com.gone.app", utils.getAllUnusedDir().get(0).getName());
        assertEquals(1000, utils.getSysCacheSize());
        assertEquals("com.kept.app", utils.getAllSysCacheFile().get(0).packageName);
        assertEquals(1000, utils.getAllSysCacheFile().get(0).cacheSize);
        assertTrue(utils.getAllUnusedApk().get(0).isDamaged);
        assertEquals(100 + 200 + 300 + 400 + 500 + 1000, utils.getCurrentCacheSize());
    }

    @Test
    public void cleanDeletesOnlyTickedRows() throws Exception {
        CacheCleanUtils utils = scan();
        ThumbnailScanItem thumbnails = new ThumbnailScanItem(context, utils);
        ResidualScanItem residual = new ResidualScanItem(context, utils);
        // Unticking the thumbnail row keeps its files and takes it out of the total.
        ((CheckBox) thumbnails.mRootView.findViewById(R.id.cb_clean_junk)).setChecked(false);
        thumbnails.update();
        thumbnails.scanFinish();
        residual.update();
        residual.scanFinish();
        assertEquals(0, thumbnails.getCleanJunkSize());
        assertEquals(500, residual.getCleanJunkSize());

        thumbnails.cleanJunk();
        residual.cleanJunk();
        assertTrue(new File(root, "a/.thumbnails/x.jpg").exists());
        assertFalse(new File(root, "Android/data/com.gone.app").exists());
        assertTrue(new File(root, "Android/data/com.kept.app/files/q.bin").exists());
    }
}
