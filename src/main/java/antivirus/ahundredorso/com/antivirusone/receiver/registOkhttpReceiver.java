/*
 * onReceive only builds the request, enqueues it and returns at once. The answer arrives on an
 * OkHttp thread, where isNonEmptyList decides whether the body overwrites local_theme.json. A
 * failed call, an error status, malformed JSON or an empty array leave the previous file
 * untouched.
 */
package antivirus.ahundredorso.com.antivirusone.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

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
 * replaces the cache. The list is the one the skin shop fetches.
 */
public class registOkhttpReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        final File file = new File(context.getFilesDir().getAbsolutePath() + "/local_theme.json");
        Request request = new Request.Builder()
                .url("http://s3.amazonaws.com/secruty/theme_lock/theme_list.json").build();
        // A new client is made per broadcast. The call outlives onReceive, which has already
        // returned when the callback runs.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
            }

            @Override
            public void onResponse(Response response) throws IOException {
                String json = response.body().string();
                if (response.isSuccessful() && isNonEmptyList(json)) {
                    // FileOutputStream truncates the file first, so the whole body replaces the
                    // old list.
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
            // Only a JSON array with elements counts; an object or "[]" returns false.
            return element.isJsonArray() && element.getAsJsonArray().size() > 0;
        } catch (RuntimeException e) {
            // A malformed body throws a runtime parse exception, which is treated as no list.
            return false;
        }
    }
}
