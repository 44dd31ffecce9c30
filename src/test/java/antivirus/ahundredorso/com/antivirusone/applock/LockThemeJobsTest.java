package antivirus.ahundredorso.com.antivirusone.applock;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.activity.LockScreenActvitiy;
import antivirus.ahundredorso.com.antivirusone.activity.SlidingLockActivity;
import antivirus.ahundredorso.com.antivirusone.service.GalleryService;
import antivirus.ahundredorso.com.antivirusone.utils.SpUtils;

import com.bestgo.adsplugin.ads.AdAppHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.*;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.*;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** The lock-screen skin shop, and the slide lock that opens at screen-off. */
@RunWith(RobolectricTestRunner.class)
public class LockThemeJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void skinShopShowsCachesAndSelectsTheFetchedThemes() throws Exception {
        byte[] list = ("[{\"themeId\":\"S_1\",\"imgUrl\":\"http://127.0.0.1:9/1\"},"
                + "{\"themeId\":\"S_2\",\"imgUrl\":\"http://127.0.0.1:9/2\"}]").getBytes("UTF-8");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/secruty/theme_lock/theme_list.json", x -> {
            x.sendResponseHeaders(200, list.length);
            x.getResponseBody().write(list);
            x.close();
        });
        server.start();
        // The shop's fixed s3 address is reached through the JVM's HTTP proxy: the local server.
        String host = System.getProperty("http.proxyHost"), port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        try {
            LockScreenActvitiy shop = Robolectric.buildActivity(LockScreenActvitiy.class).setup().get();
            RecyclerView grid = (RecyclerView) shop.findViewById(R.id.rv_lock);
            for (int i = 0; i < 500 && (grid.getAdapter() == null || grid.getAdapter().getItemCount() < 3); i++) {
                Thread.sleep(20);
                shadowOf(getMainLooper()).idle();
            }
            // The default tile plus the two fetched themes; the list is cached.
            assertEquals(3, grid.getAdapter().getItemCount());
            assertArrayEquals(list, Files.readAllBytes(new File(app.getFilesDir(), "local_theme.json").toPath()));

            grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_lock_item).performClick();
            shadowOf(getMainLooper()).idle();
            assertEquals("S_2", SpUtils.getString("SELECTED_THEME_ID", app));
            assertEquals(View.VISIBLE, tile(grid, 2).getVisibility());
            assertEquals(View.GONE, tile(grid, 0).getVisibility());

            ((SwitchCompat) shop.findViewById(R.id.sw_enable_lockscreen)).setChecked(true);
            assertTrue(SpUtils.getBoolean(app, SpUtils.ENABLE_LOCK_SCREEN));
        } finally {
            System.setProperty("http.proxyHost", host);
            System.setProperty("http.proxyPort", port);
            server.stop(0);
        }
    }

    /** The ad SDK's server switch "show_lock_screen" on; the stand-in answers "0". */
    @Implements(AdAppHelper.class)
    public static class LockSwitchOn {
        @Implementation
        protected String getCustomCtrlValue(String key, String defaultValue) {
            return "show_lock_screen".equals(key) ? "1" : defaultValue;
        }
    }

    @Test
    @Config(shadows = LockSwitchOn.class, instrumentedPackages = "com.bestgo.adsplugin.ads")
    public void screenOffOpensTheSlideLockWhichASlideCloses() {
        Robolectric.buildService(GalleryService.class).create();
        assertNull(screenOff());   // ENABLE_LOCK_SCREEN is off
        SpUtils.setBoolean(app, SpUtils.ENABLE_LOCK_SCREEN, true);
        Intent started = screenOff();
        assertEquals(SlidingLockActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        SlidingLockActivity lock = Robolectric.buildActivity(SlidingLockActivity.class, started).setup().get();
        View slider = lock.findViewById(R.id.sildingFinishLayout_lock);
        int w = slider.getWidth() * 3 / 4;
        for (int x = 5; x <= w + 20; x += 20) {   // down, moves to 3/4 of the width, up
            int action = x == 5 ? MotionEvent.ACTION_DOWN : x > w ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, Math.min(x, w), 50, 0));
        }
        assertFalse(lock.isFinishing());
        // Robolectric draws no frames: draw 0.5 s of them, as the screen would.
        View decor = lock.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 30; frame++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(canvas);
        }
        assertTrue(lock.isFinishing());
    }

    private static View tile(RecyclerView grid, int row) {
        return grid.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.iv_checked);
    }

    private Intent screenOff() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }
}
