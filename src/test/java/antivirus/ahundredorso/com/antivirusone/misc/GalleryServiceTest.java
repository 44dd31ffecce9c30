/*
 * Checks two jobs of GalleryService. On create, if the stored last-scan time is at least two days
 * old, it posts notification 256, counts the reminder in "Move_One_Open" and starts
 * DisplayNoticeService. A later check on the same day does not remind again. Separately, the
 * "com.best.app.normal.theme" broadcast makes the service fetch the theme list and write it
 * unchanged to local_theme.json. The second test serves that list from a local HttpServer reached
 * through the JVM's HTTP proxy properties and puts the previous proxy port back afterwards.
 */
package antivirus.ahundredorso.com.antivirusone.misc;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import antivirus.ahundredorso.com.antivirusone.service.DisplayNoticeService;
import antivirus.ahundredorso.com.antivirusone.service.GalleryService;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** GalleryService: the two-day scan reminder, and the theme-list receiver it registers. */
@RunWith(RobolectricTestRunner.class)
public class GalleryServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void remindsOnceADayWhenTheLastScanIsTwoDaysOld() {
        SharedPreferences sp = app.getSharedPreferences("antivirus_shared", Context.MODE_PRIVATE);
        // Three days back (3 × 86400000 ms) is clearly past the two-day gap, so the reminder fires
        // when the service is created.
        sp.edit().putLong("last_clean_time_long", System.currentTimeMillis() - 3 * 86400000L).commit();
        Robolectric.buildService(GalleryService.class).create();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The reminder uses notification id 256.
        assertNotNull(shadowOf(nm).getNotification(256));
        assertEquals(1, sp.getInt("Move_One_Open", 0));
        boolean noticeRefreshed = false;
        // Drains every started service, because others may be started as well; a
        // DisplayNoticeService start anywhere in the queue passes.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            noticeRefreshed |= DisplayNoticeService.class.getName().equals(started.getComponent().getClassName());
        }
        assertTrue(noticeRefreshed);
        // 40 s later the gap still suffices, but today's reminder was already sent.
        nm.cancelAll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(41));
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void themeBroadcastCachesTheFetchedThemeList() throws Exception {
        final byte[] list = "[{\"themeId\":\"S_1\",\"imgUrl\":\"http://127.0.0.1/s1.png\"}]".getBytes("UTF-8");
        // Port 0 lets the OS pick a free port, bound only to loopback.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The path must match the one the service requests, character for character, or the server
        // returns nothing.
        server.createContext("/secruty/theme_lock/theme_list.json", exchange -> {
            // The declared length equals the body, so the client reads exactly these bytes, which
            // are compared byte for byte below.
            exchange.sendResponseHeaders(200, list.length);
            exchange.getResponseBody().write(list);
            exchange.close();
        });
        server.start();
        // The skin shop's address is reached through the JVM's HTTP proxy, pointed at the local server.
        String proxyPort = System.getProperty("http.proxyPort");
        // Requests that honour the JVM proxy properties go to the local server, whatever host the
        // service's URL names. The previous port was saved above so it can be put back.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        try {
            // The service registers its receiver on create, so it must exist before the broadcast
            // is sent.
            Robolectric.buildService(GalleryService.class).create();
            final File cache = new File(app.getFilesDir(), "local_theme.json");
            app.sendBroadcast(new Intent("com.best.app.normal.theme"));
            // Waits up to about 6 s until the cache holds as many bytes as were served; a partly
            // written file does not satisfy the check.
            Misc.idleUntil(() -> cache.length() == list.length);
            assertArrayEquals(list, Files.readAllBytes(cache.toPath()));
        } finally {
            // Restored in finally, so a failed assertion does not leave the proxy port pointing at
            // a stopped server.
            System.setProperty("http.proxyPort", proxyPort);
            server.stop(0);
        }
    }
}
