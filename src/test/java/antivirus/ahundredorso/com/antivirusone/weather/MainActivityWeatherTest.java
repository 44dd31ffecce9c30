/*
 * Robolectric test that opens MainActivity with no device location and follows the weather flow.
 * MainActivity must start MyLocationService with the request flag, a lookup sent through the JVM
 * HTTP proxy must store the user IP and IP-based coordinates, and the forecast fetched for them
 * must be announced and stored with its city. One loopback server, with the forecast service
 * registered, acts as both the proxy and the forecast endpoint. The proxy properties are global
 * JVM state, so they are saved first and restored in finally.
 */
package antivirus.ahundredorso.com.antivirusone.weather;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import antivirus.ahundredorso.com.antivirusone.activity.MainActivity;
import antivirus.ahundredorso.com.antivirusone.manager.WeatherManager;
import antivirus.ahundredorso.com.antivirusone.service.MyLocationService;
import antivirus.ahundredorso.com.antivirusone.utils.SharedPreferencesUtils;

import com.sun.net.httpserver.HttpServer;

import localservice.ForecastService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityWeatherTest {

    /**
     * True once any broadcast with this action has been sent; it iterates a copy of the recorded
     * list, so broadcasts that background work adds meanwhile don't disturb the loop.
     */
    private static boolean sent(Application app, String action) {
        for (Intent intent : new ArrayList<>(shadowOf(app).getBroadcastIntents())) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    /**
     * System.setProperty throws on a null value, so a property that was unset before is cleared
     * instead.
     */
    private static void restore(String key, String value) {
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }

    /** The IP lookup (through the HTTP proxy) places the phone; with no device location the forecast is fetched for it. */
    @Test
    public void ipLocationFeedsTheForecastWhenTheDeviceHasNone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Port 0 takes a free loopback port; a backlog of 0 keeps the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        ForecastService.register(server);
        server.start();
        String port = String.valueOf(server.getAddress().getPort());
        String proxyHost = System.getProperty("http.proxyHost"), proxyPort = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyHost", "127.0.0.1");
        // Requests that use the default proxy settings now reach this server.
        System.setProperty("http.proxyPort", port);
        try {
            PreferenceManager.getDefaultSharedPreferences(app).edit()
                    .putString(WeatherManager.FORECAST_URL_KEY, "http://127.0.0.1:" + port + "/").commit();
            Robolectric.buildActivity(MainActivity.class).setup();
            Intent started;
            // Skips the services started before MyLocationService; if that service is never
            // started, the queue runs dry and started becomes null.
            do {
                started = shadowOf(app).getNextStartedService();
            } while (!MyLocationService.class.getName().equals(started.getComponent().getClassName()));
            assertTrue(started.getBooleanExtra("request", false));

            // Up to 500 × 20 ms, about 10 s of wall time, for the background lookup to store the
            // IP; an empty string means it is not stored yet.
            for (int i = 0; i < 500 && "".equals(SharedPreferencesUtils.getUserIP(app)); i++) {
                Thread.sleep(20);
            }
            assertEquals("127.0.0.1", SharedPreferencesUtils.getUserIP(app));
            // Stored as "lat,lon" text.
            assertEquals("48.8566,2.3522", SharedPreferencesUtils.getAutoIPLoactionData(app));

            // Advances the looper 15 s so the delayed steps of the weather update can run, then
            // polls for the success broadcast.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
            for (int i = 0; i < 500 && !sent(app, "weather_success_action"); i++) {
                Thread.sleep(20);
            }
            assertTrue(sent(app, "weather_success_action"));
            // The forecast used the IP location, marked as such, and stored its city name.
            assertTrue(SharedPreferencesUtils.getIsIpLocaton(app));
            assertEquals("Paris", SharedPreferencesUtils.getCityName(app));
        } finally {
            restore("http.proxyHost", proxyHost);
            restore("http.proxyPort", proxyPort);
            server.stop(0);
        }
    }
}
