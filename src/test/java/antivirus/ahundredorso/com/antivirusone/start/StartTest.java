/*
 * Robolectric tests that drive the app's start-up from the Application through the manifest's
 * launcher activity to MainActivity, and check that pressing back on the launcher opens nothing.
 * serve points the app's stored service addresses and the JVM HTTP proxy at one local server and
 * keeps the earlier proxy port for stop, so the two must be called as a pair around any network
 * use. install adds a user app backed by a real temp file, while awaitGrid and startedServices
 * poll or drain Robolectric's records. The main test checks, in this order, the services started
 * while the Application was created, the splash hand-off, the services MainActivity starts, the
 * apps grid, the scan circle texts and the module tiles.
 */
package antivirus.ahundredorso.com.antivirusone.start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.activity.MainActivity;
import antivirus.ahundredorso.com.antivirusone.dailyreport.service.AlarmService;
import antivirus.ahundredorso.com.antivirusone.entity.New_MD5Entity;
import antivirus.ahundredorso.com.antivirusone.manager.New_AntiVirusManager;
import antivirus.ahundredorso.com.antivirusone.manager.WeatherManager;
import antivirus.ahundredorso.com.antivirusone.service.CallDetectService;
import antivirus.ahundredorso.com.antivirusone.service.GalleryService;
import antivirus.ahundredorso.com.antivirusone.service.Mem_Sto_DetectService;
import antivirus.ahundredorso.com.antivirusone.service.RemindService;

import com.dralenix.widget.gridview.AnimatedGridView;
import com.sun.net.httpserver.HttpServer;

import localservice.LocalServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app as Android starts it: Application, the manifest's launcher (splash), then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Module tiles checked in the main test; each must be an ImageView whose parent holds its
     * label TextView as child 1.
     */
    static final int[] TILES = {R.id.module_iv_junk, R.id.module_iv_boost, R.id.module_iv_scan, R.id.module_iv_lock,
            R.id.module_iv_browser, R.id.module_iv_weather, R.id.module_iv_cpucool, R.id.module_iv_privacy,
            R.id.module_iv_network, R.id.module_iv_timeprocess};

    /**
     * Value of http.proxyPort from before serve changed it, read back by stop; this is static
     * state, so one serve/stop pair must end before the next begins.
     */
    private static String proxyPort;

    /** Local services on a free port; the app's service addresses and the JVM's HTTP proxy point at them. */
    public static HttpServer serve(Application app) throws Exception {
        HttpServer server = LocalServices.start(0);
        // Built from the port the server actually got, so every address below targets this server.
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // The scan service and the forecast both go to the same local base URL.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(New_AntiVirusManager.SCAN_SERVICE_URL_KEY, base)
                .putString(WeatherManager.FORECAST_URL_KEY, base).commit();
        // The cloud-scan SDK reads its upload address from its own preference file, so the address
        // is stored there, under the base's v2/upload path.
        app.getSharedPreferences("trustlook_cloudscan_sdk_shared_pref", 0).edit()
                .putString("client_upload_address", base + "v2/upload").commit();
        // Registers an icon for the app's own package in the shadow package manager, as install
        // does for the added app.
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(), new ColorDrawable(0xFF4CAF50));
        // Saved before it is overwritten, so stop can put it back.
        proxyPort = System.getProperty("http.proxyPort");
        // From here on, plain HTTP requests that use the JVM's default proxy settings go to the
        // local server, whatever host they name.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }

    public static void stop(HttpServer server) {
        // Puts back the port that serve saved, so serve must have run first.
        System.setProperty("http.proxyPort", proxyPort);
        // A delay of 0 stops the server at once, without waiting for open exchanges to finish.
        server.stop(0);
    }

    /** Installs a user app whose APK is a file with the given content. */
    static void install(Application app, String pkg, String apk) throws Exception {
        // A real file holding the given text as UTF-8 bytes, so code that reads sourceDir finds
        // known content, e.g. the 5 bytes of "notes".
        File file = File.createTempFile(pkg, ".apk");
        Files.write(file.toPath(), apk.getBytes("UTF-8"));
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.sourceDir = file.getPath();
        // From here on the package shows up in the app's PackageManager queries.
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).setApplicationIcon(pkg, new ColorDrawable(0xFF3F51B5));
    }

    /**
     * Polls until MainActivity's app grid has an adapter: up to 500 rounds of a 20 ms wall-clock
     * sleep plus a main-looper idle, about 10 s, so work done off the main thread can post its
     * result. Fails if no adapter arrives.
     */
    static AnimatedGridView awaitGrid(Activity main) throws InterruptedException {
        AnimatedGridView grid = (AnimatedGridView) main.findViewById(R.id.gridview);
        for (int i = 0; i < 500 && grid.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(grid.getAdapter());
        return grid;
    }

    /**
     * Drains Robolectric's record of started services in start order; each call consumes what it
     * returns, so a later call lists only services started since the previous one.
     */
    private static List<String> startedServices(Application app) {
        List<String> out = new ArrayList<>();
        for (Intent s; (s = shadowOf(app).getNextStartedService()) != null; ) {
            out.add(s.getComponent().getClassName());
        }
        return out;
    }

    @Test
    public void launcherSplashOpensTheMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowChoreographer.setPaused(true); // frames (the rings' endless rotation) must not move the clock
        // The Application already exists at this point, so this first drain holds the services it
        // started and clears them before the main screen's services are counted.
        List<String> services = startedServices(app);
        assertEquals(RemindService.class.getName(), services.get(0));
        assertEquals(Mem_Sto_DetectService.class.getName(), services.get(1));
        assertEquals(AlarmService.class.getName(), services.get(services.size() - 1));

        // Installed before the main screen is built, so the app can appear in the grid.
        install(app, "com.example.notes", "notes");
        HttpServer server = serve(app);
        try {
            // Resolves the launcher activity from the manifest rather than naming the splash
            // class.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                    .asSubclass(Activity.class), launch).setup().get();
            // First check after 2 s; with no interstitial it polls every 200 ms until home_delay_time - 2 s (wall clock).
            long opened = SystemClock.uptimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent next = shadowOf(splash).getNextStartedActivity();
            // At most 100 rounds: about 10 s of wall time and 20 s more of looper time after the
            // first 2 s.
            for (int i = 0; i < 100 && next == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                next = shadowOf(splash).getNextStartedActivity();
            }
            // uptimeMillis follows the looper clock that idleFor advances, so this proves the
            // hand-off came no earlier than the 2 s first check.
            assertTrue(SystemClock.uptimeMillis() - opened >= 2000);
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(splash.isFinishing());

            // Built with the intent the splash sent, so MainActivity sees the same extras.
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            // Holds only services started since the earlier drain, that is, by MainActivity's
            // setup.
            List<String> started = startedServices(app);
            assertTrue(started.contains(GalleryService.class.getName()));
            assertTrue(started.contains(CallDetectService.class.getName()));

            AnimatedGridView grid = awaitGrid(main);
            List<String> apps = new ArrayList<>();
            // Each grid item is a New_MD5Entity; its package names are collected to look for the
            // installed app.
            for (int i = 0; i < grid.getCount(); i++) {
                apps.add(((New_MD5Entity) grid.getAdapter().getItem(i)).getApplicationInfo().packageName);
            }
            assertTrue(apps.contains("com.example.notes"));

            CharSequence circle2 = ((TextView) main.findViewById(R.id.tv_inner_text2)).getText();
            assertEquals(main.getString(R.string.main_sign_t2), circle2.toString());
            StringBuilder out = new StringBuilder("Main screen\n  title: ")
                    .append(((Toolbar) main.findViewById(R.id.toolbar)).getTitle()).append("\n  scan circle: ")
                    .append(((TextView) main.findViewById(R.id.tv_inner_text1)).getText()).append(" / ").append(circle2)
                    .append("\n  apps grid: ").append(apps).append("\n  tiles:");
            for (int id : TILES) {
                ImageView tile = (ImageView) main.findViewById(id);
                // The label is the second child of the tile's parent; its text must equal the
                // tile's content description.
                TextView label = (TextView) ((ViewGroup) tile.getParent()).getChildAt(1);
                assertEquals(label.getText(), tile.getContentDescription());
                assertTrue(tile.isShown());
                out.append(" [").append(label.getText()).append("]");
            }
            // Prints a summary of what the main screen shows, to read in the test output.
            System.out.println(out);
        } finally {
            // Runs even when an assertion fails, so the proxy port is restored and the server is
            // stopped.
            stop(server);
        }
    }

    @Test
    public void backDuringTheSplashOpensNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> splash = Robolectric.buildActivity(Class.forName(
                launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        // Back is pressed, then the activity goes through the teardown the system would do, so any
        // delayed hand-off runs after the activity is gone.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        Thread.sleep(3100); // past the splash's wait for an interstitial (wall clock)
        // Five more seconds of looper time let any still-posted runnable run before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Checked on the application, so a start from any context would count.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
