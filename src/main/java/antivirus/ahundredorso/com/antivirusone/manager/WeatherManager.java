/*
 * updateDate picks coordinates from stored settings and passes them to FirstRequestWeather through
 * the singleton. The request goes out asynchronously, and its callback validates and saves the
 * answer through store before finish sends one broadcast. Every path, including an unparsable base
 * URL or missing coordinates, ends in exactly one finish call, which also clears the refresh flag.
 */
package antivirus.ahundredorso.com.antivirusone.manager;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import antivirus.ahundredorso.com.antivirusone.entity.WeatherDataBean;
import antivirus.ahundredorso.com.antivirusone.utils.SharedPreferencesUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Fetches the forecast for a place from the forecast service, stores the raw JSON (news_details),
 * the refresh time and the place name, then sends the global broadcast weather_success_action,
 * weather_refresh_action after setRefresh(true), or weather_fail_action. The request runs on
 * OkHttp's worker threads.
 */
public class WeatherManager {
    /** Default-prefs key of the forecast service's base URL; "forecast" is appended to it. */
    public static final String FORECAST_URL_KEY = "forecast_service_url";
    public static final String DEFAULT_FORECAST_URL = "http://127.0.0.1:8765/";

    private static WeatherManager instance;
    /**
     * One client serves every request of the singleton, so its connection pool and threads are
     * reused.
     */
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Set on the caller's thread and read on OkHttp's callback thread, hence volatile.
     */
    private volatile boolean isRefresh;

    public static synchronized WeatherManager getInstance() {
        if (instance == null) {
            instance = new WeatherManager();
        }
        return instance;
    }

    /** The next finished request is announced as a refresh. */
    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    /**
     * No table of city ids exists, so cityId does not choose the place: the forecast is for the
     * stored device location, else for the IP location. With neither, the update fails.
     */
    public static void updateDate(Context context, int cityId) {
        // The stored value is split as lat then lon; for example, "31.2,121.5" gives latitude 31.2
        // and longitude 121.5.
        String[] location = SharedPreferencesUtils.getAutoLocationData(context).split(",");
        // A first field of exactly "999.0" switches to the IP-based value; "999.0" there too ends
        // the update with the fail broadcast.
        if ("999.0".equals(location[0])) {
            location = SharedPreferencesUtils.getAutoIPLoactionData(context).split(",");
        }
        if ("999.0".equals(location[0])) {
            getInstance().finish(context, false);
            return;
        }
        getInstance().FirstRequestWeather(Float.parseFloat(location[0]), Float.parseFloat(location[1]), context);
    }

    public void FirstRequestWeather(float lat, float lon, Context context) {
        // The application context is captured for the callback, which runs later on another
        // thread, so the pending call keeps no Activity.
        final Context appContext = context.getApplicationContext();
        HttpUrl base = HttpUrl.parse(PreferenceManager.getDefaultSharedPreferences(appContext)
                .getString(FORECAST_URL_KEY, DEFAULT_FORECAST_URL));
        if (base == null) {
            finish(appContext, false);
            return;
        }
        // addPathSegment appends to the base's path, so a base path of "/api" or "/api/" both give
        // "/api/forecast". HttpUrl encodes the query values, and time is the current epoch
        // seconds.
        HttpUrl url = base.newBuilder().addPathSegment("forecast")
                .addQueryParameter("lat", String.valueOf(lat))
                .addQueryParameter("lon", String.valueOf(lon))
                .addQueryParameter("time", String.valueOf(System.currentTimeMillis() / 1000))
                .build();
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                finish(appContext, false);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                String json = response.body().string();
                // An error status skips store, so the last good answer stays saved; both outcomes
                // go through finish.
                finish(appContext, response.isSuccessful() && store(appContext, json));
            }
        });
    }

    /** Stores an answer only when it has what WeatherActivity reads without checks. */
    private boolean store(Context context, String json) {
        WeatherDataBean bean;
        try {
            // A body that is not JSON is caught here; well-formed JSON of another shape parses
            // into nulls and fails the checks below.
            bean = new Gson().fromJson(json, WeatherDataBean.class);
        } catch (JsonSyntaxException e) {
            return false;
        }
        if (bean == null || bean.getCurrently() == null || bean.getHourly() == null || bean.getDaily() == null
                || bean.getDaily().getData() == null || bean.getDaily().getData().isEmpty()) {
            return false;
        }
        SharedPreferencesUtils.saveNewsJson(context, json);
        SharedPreferencesUtils.setRefreshTime(context, System.currentTimeMillis());
        if (!TextUtils.isEmpty(bean.getCity())) {
            SharedPreferencesUtils.saveCityName(context, bean.getCity());
        }
        return true;
    }

    private void finish(Context context, boolean success) {
        // Failure wins over the refresh flag. For example, setRefresh(true) followed by a failed
        // call broadcasts weather_fail_action and still clears the flag, so the next success sends
        // weather_success_action.
        String action = !success ? "weather_fail_action"
                : isRefresh ? "weather_refresh_action" : "weather_success_action";
        isRefresh = false;
        // The broadcast carries no extras; receivers read the saved values.
        context.sendBroadcast(new Intent(action));
    }
}
