/*
 * Robolectric tests that drive the lock-screen skin shop and the screen-on slide lock through the
 * app's own views, preferences and broadcasts. The shop test starts the local stub services and
 * polls the main looper until the grid holds four tiles and the fourth has loaded. It then checks
 * that the theme list is cached on disk, that a tap selects a theme and that the switch sets the
 * lock-screen preference. The slide-lock test creates GalleryService, sends screen-on broadcasts
 * under each combination of two switches, then slides the lock and draws frames until it finishes.
 * The last test plants a cached list so that tiles get recycled.
 */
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
import antivirus.ahundredorso.com.antivirusone.start.StartTest;
import antivirus.ahundredorso.com.antivirusone.utils.SpUtils;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.*;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** The lock-screen skin shop, and the slide lock that opens when the screen turns on. */
@RunWith(RobolectricTestRunner.class)
public class LockThemeJobsTest {
    /**
     * The Robolectric application, used by every test for preferences, the files directory and
     * broadcasts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void skinShopShowsCachesAndSelectsTheLocalThemes() throws Exception {
        // The server is stopped in the finally block, so it goes away even when an assertion
        // fails.
        HttpServer server = StartTest.serve(app);   // as the start command: local services behind the proxy
        try {
            LockScreenActvitiy shop = Robolectric.buildActivity(LockScreenActvitiy.class).setup().get();
            RecyclerView grid = (RecyclerView) shop.findViewById(R.id.rv_lock);
            // Polls up to 500 rounds of 20 ms, about 10 s. The sleep lets worker threads run, and
            // idle() runs what they posted. The order of the checks matters: the adapter is tested
            // for null before its count is read, and the count must reach 4 before tile(grid, 3,
            // ...) is called, because position 3 has no view holder until then.
            for (int i = 0; i < 500 && (grid.getAdapter() == null || grid.getAdapter().getItemCount() < 4
                    || tile(grid, 3, R.id.pw_loading).isShown()); i++) {
                Thread.sleep(20);
                shadowOf(getMainLooper()).idle();
            }
            // The default tile plus the three themes of theme_list.json, whose images arrived; the list is cached.
            assertEquals(4, grid.getAdapter().getItemCount());
            assertFalse(tile(grid, 3, R.id.pw_loading).isShown());
            // The stub file and the cached copy are compared byte for byte, so any rewriting of
            // the JSON on the way to disk fails here.
            assertArrayEquals(Files.readAllBytes(new File("stubs/localservice/theme_list.json").toPath()),
                    Files.readAllBytes(new File(app.getFilesDir(), "local_theme.json").toPath()));

            // Position 0 is the default tile, so position 2 is a theme from the list; the next
            // assert expects its id to be stored as "S_2".
            tile(grid, 2, R.id.iv_lock_item).performClick();
            shadowOf(getMainLooper()).idle();
            assertEquals("S_2", SpUtils.getString("SELECTED_THEME_ID", app));
            assertEquals(View.VISIBLE, tile(grid, 2, R.id.iv_checked).getVisibility());
            // Only one tile carries the check mark: selecting position 2 clears it from the
            // default tile.
            assertEquals(View.GONE, tile(grid, 0, R.id.iv_checked).getVisibility());

            ((SwitchCompat) shop.findViewById(R.id.sw_enable_lockscreen)).setChecked(true);
            // The preference is read right after setChecked with no idle, so the write must happen
            // inside the checked-change callback.
            assertTrue(SpUtils.getBoolean(app, SpUtils.ENABLE_LOCK_SCREEN));
        } finally {
            StartTest.stop(server);
        }
    }

    @Test
    public void screenOnOpensTheSlideLockWhichASlideCloses() {
        // The service is only created; no start command is sent.
        Robolectric.buildService(GalleryService.class).create();
        SpUtils.setBoolean(app, SpUtils.ENABLE_LOCK_SCREEN, true);
        // The first case has the lock-screen preference on but the server switch absent, so no
        // activity starts.
        assertNull(screenOn());   // the ad SDK's server switch show_lock_screen is not set
        // commit() writes synchronously, so the next broadcast already sees the switch.
        app.getSharedPreferences("adsplugin_server_ctrl", 0).edit().putString("show_lock_screen", "1").commit();
        SpUtils.setBoolean(app, SpUtils.ENABLE_LOCK_SCREEN, false);
        // With the switch on but the preference off, nothing starts either: both are needed.
        assertNull(screenOn());
        SpUtils.setBoolean(app, SpUtils.ENABLE_LOCK_SCREEN, true);
        Intent started = screenOn();
        assertEquals(SlidingLockActivity.class.getName(), started.getComponent().getClassName());
        // The activity is started from a non-activity context, which requires
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        SlidingLockActivity lock = Robolectric.buildActivity(SlidingLockActivity.class, started).setup().get();
        View slider = lock.findViewById(R.id.sildingFinishLayout_lock);
        // The slide ends at three quarters of the slider's width; a width of 480 gives w = 360.
        int w = slider.getWidth() * 3 / 4;
        // With w = 360, x = 5 sends DOWN, x = 25 to 345 send MOVE, and x = 365 sends UP clamped to
        // 360. The first x past w is at most w + 20, so exactly one UP is sent.
        for (int x = 5; x <= w + 20; x += 20) {   // down, moves to 3/4 of the width, up
            int action = x == 5 ? MotionEvent.ACTION_DOWN : x > w ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, Math.min(x, w), 50, 0));
        }
        // The slide only starts the closing movement; the activity has not finished yet.
        assertFalse(lock.isFinishing());
        // Robolectric draws no frames: draw 0.5 s of them, as the screen would.
        View decor = lock.getWindow().getDecorView();
        // An off-screen bitmap the size of the decor view gives the frames below a canvas to draw
        // on.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // 30 frames of 16 ms each advance the clock by 480 ms, drawing the decor view after each
        // step.
        for (int frame = 0; frame < 30; frame++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(canvas);
        }
        assertTrue(lock.isFinishing());
    }

    @Test
    public void aTileReusedForAThemeShowsItsImageLoading() throws Exception {
        // A cached list of nine skins not loaded before; with no server here their images never arrive.
        StringBuilder themes = new StringBuilder("[");
        // Builds nine entries, T_1 to T_9, and puts a comma before every entry except the first.
        for (int i = 1; i <= 9; i++) {
            themes.append(i > 1 ? "," : "").append("{\"themeId\":\"T_").append(i)
                    .append("\",\"imgUrl\":\"http://s3.amazonaws.com/secruty/theme_lock/T_").append(i).append(".png\"}");
        }
        // The list is written before the activity is built, so the shop finds it as its cached
        // list.
        Files.write(new File(app.getFilesDir(), "local_theme.json").toPath(),
                themes.append("]").toString().getBytes());
        LockScreenActvitiy shop = Robolectric.buildActivity(LockScreenActvitiy.class).setup().get();
        shadowOf(getMainLooper()).idle();
        RecyclerView grid = (RecyclerView) shop.findViewById(R.id.rv_lock);
        // With no item-view cache, tiles scrolled off screen go to the recycled pool and are bound
        // again for new positions.
        grid.setItemViewCacheSize(0);
        // Position 0 is the default tile, which shows no spinner.
        View defaultTile = grid.findViewHolderForAdapterPosition(0).itemView;
        assertFalse(defaultTile.findViewById(R.id.pw_loading).isShown());
        // Scrolled to the end and back, the first row's tiles are reused for other rows.
        grid.scrollBy(0, 10000);
        grid.scrollBy(0, -10000);
        // The same View is now bound to a later position, so it was reused.
        assertTrue(grid.getChildAdapterPosition(defaultTile) > 0);
        // The theme images never arrive, so the reused tile has to show its spinner again.
        assertEquals(View.VISIBLE, defaultTile.findViewById(R.id.pw_loading).getVisibility());
    }

    /**
     * Throws if the row has no laid-out view holder, because findViewHolderForAdapterPosition then
     * returns null.
     */
    private static View tile(RecyclerView grid, int row, int id) {
        return grid.findViewHolderForAdapterPosition(row).itemView.findViewById(id);
    }

    /**
     * Returns null when the broadcast started no activity; each call also removes the started
     * intent from the queue.
     */
    private Intent screenOn() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }
}
