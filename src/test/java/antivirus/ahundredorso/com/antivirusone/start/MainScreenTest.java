/*
 * Drives the main screen: its tiles and toolbar menu, the news screen's back, the full scan
 * started from the centre circle, and the two-step back exit. StartTest supplies the shared
 * pieces: a scan server started before each test and stopped after it, the tile ids, package
 * installs, and a wait for the app grid. Choreographer is paused, so frame-driven work such as
 * animations and the toolbar menu runs only as the main looper's clock is moved on with idleFor.
 * The scan tests therefore alternate real sleeps, which give background lookups time, with clock
 * steps, which run the UI work.
 */
package antivirus.ahundredorso.com.antivirusone.start;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.ListAdapter;
import android.widget.TextView;

import antivirus.ahundredorso.com.antivirusone.AntiVirusApplication;
import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.activity.MainActivity;
import antivirus.ahundredorso.com.antivirusone.activity.Main_Scan_Result;
import antivirus.ahundredorso.com.antivirusone.activity.NewsActivity;
import antivirus.ahundredorso.com.antivirusone.entity.New_MD5Entity;
import antivirus.ahundredorso.com.antivirusone.manager.New_AntiVirusManager;
import antivirus.ahundredorso.com.antivirusone.utils.AppLockerPreference;
import antivirus.ahundredorso.com.antivirusone.utils.SharedPreferencesUtils;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private Application app;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ShadowChoreographer.setPaused(true);
        server = StartTest.serve(app);
    }

    @After
    public void tearDown() {
        StartTest.stop(server);
    }

    /** The started screen's simple class name. */
    private static String opened(MainActivity main) {
        // The greedy ".*\\." drops everything up to the last dot, so "x.activity.MainActivity"
        // becomes "MainActivity". null means nothing was started, and each call takes the intent
        // off the queue.
        Intent next = shadowOf(main).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    @Test
    public void eachTileAndMenuItemOpensItsScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Listed in the same order as StartTest.TILES, so tile i must open screens[i].
        String[] screens = {"JunkActivityNew", "BoostActivityNew", "MD5Activity", "StartUpWizardActivity",
                "BrowserActivity", "WeatherActivity", "CpuCoolingActivity", "PrivacyActivity",
                "NetWorkCheckActivity", "RealTimeProcessInfoActivity"};
        for (int i = 0; i < screens.length; i++) {
            // performClick returns true only when a click listener ran, so a tile with no handler
            // fails here.
            assertTrue(main.findViewById(StartTest.TILES[i]).performClick());
            assertEquals(screens[i], opened(main));
        }
        // A gesture password is saved before the lock tile is tapped, and with it saved the tile
        // opens AppListActivity.
        AppLockerPreference.getInstance(app).saveGesturePassword("0124");
        main.findViewById(R.id.module_iv_lock).performClick();
        assertEquals("AppListActivity", opened(main));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the toolbar's menu is built on a frame
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        int[] items = {R.id.advanced_anti, R.id.news, R.id.setting};
        String[] targets = {"FullScanActivity", "NewsActivity", "SettingsActivity"};
        for (int i = 0; i < items.length; i++) {
            assertNotNull(toolbar.getMenu().findItem(items[i]));
            // clickMenuItem dispatches the item as if the user had chosen it, and must report it
            // handled.
            assertTrue(shadowOf(main).clickMenuItem(items[i]));
            assertEquals(targets[i], opened(main));
        }
    }

    @Test
    public void newsBackReturnsToTheMainScreenOnlyWhenOpenedFromANotification() {
        // Built without extras, back just finishes the news screen and starts nothing.
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        news.onBackPressed();
        assertTrue(news.isFinishing());
        assertEquals(null, shadowOf(news).getNextStartedActivity());

        news = Robolectric.buildActivity(NewsActivity.class,
                new Intent(app, NewsActivity.class).putExtra("fromNotification", true)).setup().get();
        news.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(news).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scanCircleEndsInTheResultWithTheInfectedApp() throws Exception {
        // Creates three 2048-byte files of zeros: one in an app's cache folder, an old .apk under
        // Download and a log file.
        File sd = Files.createTempDirectory("sd").toFile();
        for (String name : new String[]{"Android/data/com.example.game/cache/img.tmp", "Download/old.apk", "Download/run_log.txt"}) {
            File f = new File(sd, name);
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), new byte[2048]);
        }
        ShadowEnvironment.setExternalStorageDirectory(sd.toPath());
        StartTest.install(app, "com.example.infected",
                "local scan service test sample: this file is listed in signatures.txt\n");
        StartTest.install(app, "com.example.clean", "a clean app");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Copies the grid's entities so they can still be checked after rows have been removed
        // from the adapter.
        ListAdapter grid = StartTest.awaitGrid(main).getAdapter();
        List<New_MD5Entity> apps = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            apps.add((New_MD5Entity) grid.getItem(i));
        }
        // The lookup answers wait (their cache check takes this lock) until the grid has deleted its first row.
        synchronized (New_AntiVirusManager.class) {
            // The clock moves 100 ms at most 50 times. Main-thread code runs on this thread and
            // re-enters the lock, so only the background answers wait.
            for (int i = 0; i < 50 && grid.getCount() == apps.size(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
        }
        // The user watches the main screen (clock in step with real time) while the apps are checked one by one.
        for (int i = 0; i < 500 && apps.get(apps.size() - 1).getResponse() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // Tapping the centre starts the full scan, and the loop below waits up to 600 rounds for
        // the result screen.
        main.findViewById(R.id.ll_center_text).performClick();
        Intent result = null;
        for (int i = 0; i < 600 && result == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            result = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull(result);
        assertEquals(Main_Scan_Result.class.getName(), result.getComponent().getClassName());
        // The path line ends on the junk-scan-complete text.
        assertEquals(main.getString(R.string.junk_scan_comp), ((TextView) main.findViewById(R.id.tv_scan_path)).getText().toString());
        List<String> threats = new ArrayList<>();
        for (Object e : (List<?>) result.getSerializableExtra("MD5Entities")) {
            threats.add(((New_MD5Entity) e).getApplicationInfo().packageName);
        }
        // Only the infected app is passed on in MD5Entities; the clean one is left out.
        assertEquals("[com.example.infected]", threats.toString());
        // The main screen finishes as it opens the result.
        assertTrue(main.isFinishing());
    }

    @Test
    public void resultWaitsForTheAppChecksWhileLocationPollingGoesOn() throws Exception {
        // An empty storage folder lets the junk scan end at once, so the result depends only on
        // the app checks.
        ShadowEnvironment.setExternalStorageDirectory(Files.createTempDirectory("sd"));
        StartTest.install(app, "com.example.infected",
                "local scan service test sample: this file is listed in signatures.txt\n");
        StartTest.install(app, "com.example.gone", "an app removed while the scan runs");
        // The file is deleted through the sourceDir the package manager reports, so its location
        // doesn't have to be known here.
        new File(app.getPackageManager().getApplicationInfo("com.example.gone", 0).sourceDir).delete();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The lookup answers wait (their cache check takes this lock) while the user taps the centre and the junk scan ends.
        synchronized (New_AntiVirusManager.class) {
            StartTest.awaitGrid(main);
            main.findViewById(R.id.ll_center_text).performClick();
            TextView path = (TextView) main.findViewById(R.id.tv_scan_path);
            // Waits until the path line shows the junk scan as complete.
            for (int i = 0; i < 500 && !main.getString(R.string.junk_scan_comp).equals(path.getText().toString()); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
            // Location polling goes on after the scan's end and, with the IP location, asks for the weather.
            for (int i = 0; i < 300 && !SharedPreferencesUtils.getIsIpLocaton(app); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            // The IP location flag gets set while the answers are still held.
            assertTrue(SharedPreferencesUtils.getIsIpLocaton(app));
            // Nothing has started yet, because the result screen waits for the held answers.
            assertNull(shadowOf(main).getNextStartedActivity());
        }
        Intent result = null;
        for (int i = 0; i < 300 && result == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            result = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull(result);
        List<String> threats = new ArrayList<>();
        for (Object e : (List<?>) result.getSerializableExtra("MD5Entities")) {
            threats.add(((New_MD5Entity) e).getApplicationInfo().packageName);
        }
        // The app whose APK could not be read is not reported as a threat.
        assertEquals("[com.example.infected]", threats.toString());
    }

    @Test
    public void backAsksToTryAppLockOnceThenTwoPressesLeave() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first back opens ExitDialogActivity instead of leaving, and the app-lock flag stays
        // false.
        main.onBackPressed();
        assertEquals("ExitDialogActivity", opened(main));
        assertFalse(AntiVirusApplication.getApplication().getIsUserApplock());
        assertFalse(main.isFinishing());

        // 3 s of clock time pass before the next press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        main.onBackPressed();
        // The second press shows the press-again toast and starts nothing.
        assertEquals(main.getString(R.string.click_again_back), ShadowToast.getTextOfLatestToast());
        assertEquals(null, opened(main));
        assertFalse(main.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // This third press, 2 s after the toast, finishes the screen.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
