/*
 * Drives the junk-clean screen end to end under Robolectric: setUp builds a fake external storage
 * with files of known sizes and one installed app that has a system cache. Each test opens
 * JunkActivityNew, waits for the scan to end and reads the sizes it shows. The first test then
 * unticks and reticks rows, runs the clean, and checks which files are gone, the result text and
 * the stored running total. The second checks that a cache folder inside a leftover app folder is
 * not counted twice.
 */
package antivirus.ahundredorso.com.antivirusone.boost;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.activity.JunkActivityNew;
import antivirus.ahundredorso.com.antivirusone.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Junk clean: scan, per-kind sizes and clean of the ticked rows, on a fake external storage. */
@RunWith(RobolectricTestRunner.class)
public class JunkScanTest {
    private Context context;
    private File root;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // A fresh temporary directory per test serves as external storage, so files written for
        // one test never reach another test's scan.
        root = Files.createTempDirectory("sdcard").toFile();
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        // The mounted state is set as well, so the storage is reported as usable and its tree gets
        // scanned.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // One file per junk kind, each with its own size (thumbnails 100, cache folder 200, log
        // 300, APK 400), so every expected total below can be traced back to its files.
        write("a/.thumbnails/x.jpg", 100);
        write("b/cache/y.bin", 200);
        write("c/app.log", 300);
        write("d/old.apk", 400);
        // com.gone.app has no installed package and its 500 bytes count as leftover data;
        // com.kept.app is installed below, and its 600 bytes appear in no expected total.
        write("Android/data/com.gone.app/z.bin", 500);
        write("Android/data/com.kept.app/files/q.bin", 600);
        PackageInfo kept = new PackageInfo();
        kept.packageName = "com.kept.app";
        kept.applicationInfo = new ApplicationInfo();
        kept.applicationInfo.packageName = "com.kept.app";
        kept.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        PackageStats stats = new PackageStats("com.kept.app");
        // This 1000-byte system cache joins the cache row, which is why that row reads 1.46KB
        // rather than 500 bytes.
        stats.cacheSize = 1000;
        shadowOf(context.getPackageManager()).addPackage(kept, stats);
        shadowOf(context.getPackageManager()).setApplicationIcon("com.kept.app", new ColorDrawable());
    }

    private void write(String path, int size) throws Exception {
        File file = new File(root, path);
        // Parent folders are created first; the file is then filled with size zero bytes, so its
        // length is exactly size.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
    }

    private void idleUntil(View view, int visibility) throws Exception {
        // Polls up to 1000 times at 10 ms, about 10 s, idling the main looper each round so
        // results posted from the scan's background work get handled; the assert then fails with
        // the last visibility if it never changed.
        for (int i = 0; i < 1000 && view.getVisibility() != visibility; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(visibility, view.getVisibility());
    }

    @Test
    public void screenScansThenCleansTheTickedRows() throws Exception {
        // Today's record of what was cleaned so far; this clean adds to it.
        SharedPreferences record = context.getSharedPreferences("junksize", Context.MODE_PRIVATE);
        record.edit().putLong("JUNK_FILE_SIZE", 2048).putLong("JUNK_LAST_TIME", System.currentTimeMillis()).commit();
        JunkActivityNew activity = Robolectric.buildActivity(JunkActivityNew.class).setup().get();
        // The test treats the clean button turning visible as the end of the scan.
        idleUntil(activity.findViewById(R.id.btn_junk_clean), View.VISIBLE);
        // 2500 bytes in all (100 + 200 + 300 + 400 + 500 + 1000) / 1024 = 2.441, shown with two
        // decimals, with its unit in a separate view.
        assertEquals("2.44", ((TextView) activity.findViewById(R.id.tv_clean_size)).getText().toString());
        assertEquals("KB", ((TextView) activity.findViewById(R.id.tv_clean_size_type)).getText().toString());
        ViewGroup rows = (ViewGroup) activity.findViewById(R.id.llyt_clean_item);
        // Four rows, in order: cache, thumbnails, leftover app data, APKs.
        assertEquals(4, rows.getChildCount());
        // Cache row: cache folder + log + the app's system cache (200 + 300 + 1000).
        assertEquals("1.46KB", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_clean_junk_size)).getText().toString());
        assertEquals("100.00B", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_clean_junk_size)).getText().toString());
        assertEquals("500.00B", ((TextView) rows.getChildAt(2).findViewById(R.id.tv_clean_junk_size)).getText().toString());

        // Unticking the APK keeps it unticked when its row is drawn again; it is ticked again for the clean.
        ListView apks = (ListView) rows.getChildAt(3).findViewById(R.id.lv_junk_details);
        // A null convertView makes the adapter inflate a new row for the APK entry.
        View apk = apks.getAdapter().getView(0, null, apks);
        ((CheckBox) apk.findViewById(R.id.cb_junk_details)).performClick();
        // Rebinding into the same view shows that the tick comes from the adapter's data and not
        // from the CheckBox left in the recycled view.
        apk = apks.getAdapter().getView(0, apk, apks);
        assertFalse(((CheckBox) apk.findViewById(R.id.cb_junk_details)).isChecked());
        ((CheckBox) apk.findViewById(R.id.cb_junk_details)).performClick();

        // The cache row is left out; its system-cache part would wait on the system.
        rows.getChildAt(0).findViewById(R.id.cb_clean_junk).performClick();
        activity.findViewById(R.id.btn_junk_clean).performClick();
        // The finish panel turning visible marks the end of the clean.
        idleUntil(activity.findViewById(R.id.fl_junk_finish), View.VISIBLE);
        // APK deletion may still be running when the finish panel shows, so this waits up to 5 s
        // for the file itself before checking.
        for (int i = 0; i < 500 && new File(root, "d/old.apk").exists(); i++) {
            Thread.sleep(10);
        }
        assertFalse(new File(root, "a/.thumbnails").exists());
        assertFalse(new File(root, "Android/data/com.gone.app").exists());
        assertFalse(new File(root, "d/old.apk").exists());
        // y.bin surviving shows the unticked cache row was not cleaned.
        assertTrue(new File(root, "b/cache/y.bin").exists());
        // Cleaned total is thumbnails 100 + leftover 500 + APK 400 = 1000 bytes, formatted with
        // FileUtils.formatFileSize into the junk_clean_comp string.
        String cleaned = activity.getString(R.string.junk_clean_comp, FileUtils.formatFileSize(100 + 500 + 400));
        assertEquals(cleaned, ((TextView) activity.findViewById(R.id.tv_junk_size)).getText().toString());
        // The 2048 already recorded plus the 1000 bytes cleaned now gives 3048.
        assertEquals(2048 + 1000, record.getLong("JUNK_FILE_SIZE", 0));
    }

    @Test
    public void leftoverAppFolderIsCountedOnceThoughItHoldsACacheFolder() throws Exception {
        // Adds 50 bytes in a cache folder inside the leftover folder, so one file matches two junk
        // kinds.
        write("Android/data/com.gone.app/cache/w.bin", 50);
        JunkActivityNew activity = Robolectric.buildActivity(JunkActivityNew.class).setup().get();
        idleUntil(activity.findViewById(R.id.btn_junk_clean), View.VISIBLE);
        ViewGroup rows = (ViewGroup) activity.findViewById(R.id.llyt_clean_item);
        // The cache row stays at 1500 bytes, so the nested cache folder is counted only with the
        // leftover app.
        assertEquals("1.46KB", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_clean_junk_size)).getText().toString());
        // The leftover row grows to 500 + 50 = 550 bytes.
        assertEquals("550.00B", ((TextView) rows.getChildAt(2).findViewById(R.id.tv_clean_junk_size)).getText().toString());
        // Total 2550 / 1024 = 2.490, so the extra 50 bytes are counted once.
        assertEquals("2.49", ((TextView) activity.findViewById(R.id.tv_clean_size)).getText().toString());
    }
}
