package antivirus.ahundredorso.com.antivirusone.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Registered by GalleryService for "com.best.app.normal.theme": fetches the lock-screen theme
 * list with OkHttp and caches it in local_theme.json, the file the skin shop
 * (LockScreenActvitiy) and SlidingLockActivity read. As in the skin shop, only a non-empty list
 * replaces the cache. The list's address is the default-prefs setting "theme_list_url", by
 * default on this machine.
 */
public class registOkhttpReceiver extends BroadcastReceiver {
    public static final String KEY_THEME_LIST_URL = "theme_list_url";
    public static final String DEFAULT_THEME_LIST_URL = "http://127.0.0.1:8765/theme_list.json";

    @Override
    public void onReceive(Context context, Intent intent) {
        final File file = new File(context.getFilesDir().getAbsolutePath() + "/local_theme.json");
        String url = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(KEY_THEME_LIST_URL, DEFAULT_THEME_LIST_URL);
        Request request = new Request.Builder().url(url).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
            }

            @Override
            public void onResponse(Response response) throws IOException {
                String json = response.body().string();
                if (response.isSuccessful() && isNonEmptyList(json)) {
                    FileOutputStream os = new FileOutputStream(file);
                    os.write(json.getBytes("UTF-8"));
                    os.flush();
                    os.close();
                }
            }
        });
    }

    private static boolean isNonEmptyList(String json) {
        try {
            JsonElement element = new JsonParser().parse(json);
            return element.isJsonArray() && element.getAsJsonArray().size() > 0;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
