/*
 * Robolectric tests of WeatherActivity. With a stored device location and a local forecast
 * service, it shows a refreshing state, then renders the forecast that the manager stores, and a
 * pull-to-refresh ends in a success toast. With no forecast at all, it gives up after 10 s of
 * looper time with a failure toast and finishes. Rendered values are checked against the JSON the
 * manager stored, so the expected text is derived rather than hard-coded.
 */
package antivirus.ahundredorso.com.antivirusone.weather;

import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.activity.WeatherActivity;
import antivirus.ahundredorso.com.antivirusone.entity.WeatherDataBean;
import antivirus.ahundredorso.com.antivirusone.manager.WeatherManager;
import antivirus.ahundredorso.com.antivirusone.utils.SharedPreferencesUtils;
import antivirus.ahundredorso.com.antivirusone.utils.TimeUtils;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import localservice.ForecastService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeatherActivityTest {

    /**
     * Polls up to 500 times, sleeping 20 ms and idling the main looper, until the latest toast has
     * this text, about 10 s of wall time; fails otherwise.
     */
    private static void awaitToast(String text) throws InterruptedException {
        for (int i = 0; i < 500 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showsTheStoredForecastAndRefreshesOnPull() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        ForecastService.register(server);
        server.start();
        try {
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString(WeatherManager.FORECAST_URL_KEY,
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/").commit();
            // The device location is set before the activity opens, so the forecast is fetched for
            // it.
            SharedPreferencesUtils.setAutoLocationData(app, 48.8566, 2.3522);
            WeatherActivity activity = Robolectric.buildActivity(WeatherActivity.class).setup().get();
            SwipeRefreshLayout refresh = (SwipeRefreshLayout) activity.findViewById(R.id.refreshLayout);
            // Refreshing right after setup shows the activity is waiting for a forecast.
            assertTrue(refresh.isRefreshing());

            // Runs the fetch directly, then waits up to about 10 s for the sunrise field to get
            // text.
            WeatherManager.updateDate(activity, 5);
            for (int i = 0; i < 500 && "".equals(((TextView) activity.findViewById(R.id.tv_sunrise_content)).getText().toString()); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            WeatherDataBean bean = new Gson().fromJson(SharedPreferencesUtils.getNewsJson(app), WeatherDataBean.class);
            // The sunrise time is in seconds, hence × 1000 before formatting as HH:mm.
            assertEquals(TimeUtils.getHHmm(bean.getDaily().getData().get(0).getSunriseTime() * 1000L),
                    ((TextView) activity.findViewById(R.id.tv_sunrise_content)).getText().toString());
            // Humidity is a fraction: 0.5 gives 50 and "50%", and the int cast drops any
            // fractional part.
            assertEquals((int) (bean.getCurrently().getHumidity() * 100) + "%",
                    ((TextView) activity.findViewById(R.id.humidity_text)).getText().toString());
            assertEquals("Paris", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
            assertTrue(!refresh.isRefreshing());

            // The refresh listener field is not public, so it is read by reflection and called as
            // a pull gesture would call it.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
            // The expected toast string comes from resources rather than a literal.
            awaitToast(activity.getString(R.string.refresh_uccess));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void closesWhenNoForecastArrivesWithinTenSeconds() {
        // Nothing in this test stores a forecast URL or a location.
        WeatherActivity activity = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        // Exactly 10 s of looper time; no wall-clock wait is needed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(activity.getString(R.string.weather_failure), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
