/*
 * Robolectric tests of WeatherManager.updateDate. It fetches a forecast for the stored location,
 * stores the JSON, the refresh time and the city, and reports the outcome as a broadcast whose
 * action starts with "weather_". setUp gives each test a fresh loopback server with the forecast
 * service registered and stores its URL, and tearDown stops the server. The tests cover which
 * location wins, the one-time refresh announcement, and failure with no location or with the
 * service down.
 */
package antivirus.ahundredorso.com.antivirusone.weather;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import antivirus.ahundredorso.com.antivirusone.entity.WeatherDataBean;
import antivirus.ahundredorso.com.antivirusone.manager.WeatherManager;
import antivirus.ahundredorso.com.antivirusone.utils.SharedPreferencesUtils;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import localservice.ForecastService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeatherManagerTest {
    private Application app;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Port 0 takes a free loopback port, which is then stored as the forecast URL.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        ForecastService.register(server);
        server.start();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(WeatherManager.FORECAST_URL_KEY,
                "http://127.0.0.1:" + server.getAddress().getPort() + "/").commit();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Waits for the next weather broadcast sent after `before` broadcasts. */
    private String awaitAction(int before) throws InterruptedException {
        // Up to 500 rounds of a looper idle plus a 20 ms sleep, about 10 s; broadcasts before
        // index before are skipped, so an older result can't satisfy a later wait.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // A copy, so broadcasts added by background work during the scan don't disturb it.
            List<Intent> sent = new ArrayList<>(shadowOf(app).getBroadcastIntents());
            for (int j = before; j < sent.size(); j++) {
                if (sent.get(j).getAction().startsWith("weather_")) {
                    return sent.get(j).getAction();
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no weather broadcast");
    }

    /**
     * Passed as before to the next awaitAction; it must be taken right before the call being
     * waited on.
     */
    private int sentCount() {
        return shadowOf(app).getBroadcastIntents().size();
    }

    @Test
    public void updateStoresTheForecastOfTheDeviceLocation() throws Exception {
        // Both locations are stored, so the test shows which one is used.
        SharedPreferencesUtils.setAutoLocationData(app, 48.8566, 2.3522);
        SharedPreferencesUtils.setAutoIPLocationData(app, 40.7128, -74.006);
        // Epoch milliseconds before the call; the stored refresh time must not be earlier.
        long before = System.currentTimeMillis();

        WeatherManager.updateDate(app, 5);

        assertEquals("weather_success_action", awaitAction(0));
        WeatherDataBean bean = new Gson().fromJson(SharedPreferencesUtils.getNewsJson(app), WeatherDataBean.class);
        assertFalse(bean.getHourly().getData().isEmpty());
        WeatherDataBean.DailyBean.DataBean today = bean.getDaily().getData().get(0);
        // Times are in epoch seconds: sunrise and sunset fall inside the 86 400 s day that starts
        // at time.
        assertTrue(today.getTime() < today.getSunriseTime());
        assertTrue(today.getSunriseTime() < today.getSunsetTime());
        assertTrue(today.getSunsetTime() < today.getTime() + 86400);
        assertTrue(today.getTemperatureMin() < today.getTemperatureMax());
        assertTrue(SharedPreferencesUtils.getRefreshTime(app) >= before);
        // the device location (Paris), not the IP one (New York)
        assertEquals("Paris", SharedPreferencesUtils.getCityName(app));
    }

    @Test
    public void refreshIsAnnouncedOnceAndTheIpLocationServesWithoutDeviceLocation() throws Exception {
        SharedPreferencesUtils.setAutoIPLocationData(app, 40.7128, -74.006);

        // With the refresh flag set, the next result is announced as weather_refresh_action
        // instead of success.
        WeatherManager.getInstance().setRefresh(true);
        WeatherManager.updateDate(app, 5);
        assertEquals("weather_refresh_action", awaitAction(0));
        assertEquals("New York", SharedPreferencesUtils.getCityName(app));

        int sent = sentCount();
        // A second call without setting the flag reports success, so the flag counts for one
        // result only.
        WeatherManager.updateDate(app, 5);
        assertEquals("weather_success_action", awaitAction(sent));
    }

    @Test
    public void failsWithTheServiceDownOrNoLocation() throws Exception {
        // No location is stored yet, so the update fails.
        WeatherManager.updateDate(app, 5);
        assertEquals("weather_fail_action", awaitAction(0));

        SharedPreferencesUtils.setAutoLocationData(app, 48.8566, 2.3522);
        // Stopping the server makes the fetch fail while a location is present.
        server.stop(0);
        int sent = sentCount();
        WeatherManager.updateDate(app, 5);
        assertEquals("weather_fail_action", awaitAction(sent));
        // A failed fetch stores nothing: the JSON stays empty and the refresh time stays 0.
        assertEquals("", SharedPreferencesUtils.getNewsJson(app));
        assertEquals(0, SharedPreferencesUtils.getRefreshTime(app));
    }
}
