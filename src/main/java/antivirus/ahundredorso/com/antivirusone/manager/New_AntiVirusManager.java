/*
 * Each call registers a Task for its Handler in TASKS and hands it to the thread pool. The task
 * asks the cache, then the service, and sends one reply through Task.reply. cancel marks every
 * registered task of that Handler and disconnects its open connection. It sends its own message
 * while holding the same lock that reply takes, so no reply of a cancelled task arrives after the
 * cancel message. A task always removes itself from TASKS when it ends.
 */
package antivirus.ahundredorso.com.antivirusone.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;

import antivirus.ahundredorso.com.antivirusone.database.DataSource;
import antivirus.ahundredorso.com.antivirusone.entity.New_MD5Entity;
import antivirus.ahundredorso.com.antivirusone.entity.PostFileResponse;
import antivirus.ahundredorso.com.antivirusone.entity.VirusResponse;
import antivirus.ahundredorso.com.antivirusone.utils.ParseResponseForGson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Client of the scan service, whose base URL is the setting SCAN_SERVICE_URL_KEY. A report is asked for by md5
 * (GET file/report?resource=md5) and a file is sent by a multipart upload (POST file/scan, part "file"). Final
 * reports (response_code 1) are cached by md5 in the DataSource, which answers before the service is asked.
 * The work runs on background threads and every answer is a message to the caller's Handler:
 * requestApkMd5: 200 after setting the entity's response, 100 on failure (the response is then set too, with
 * response_code -1); requestResultFileAntivirus: 900 with the VirusResponse, 700 on failure; requestPostFileAntivirus:
 * 600 with the PostFileResponse, 400 on failure, 410 when the file does not exist; 710 when the md5 is not one;
 * cancelApkMd5: outstanding work for the Handler stops and 300 is sent. AntiVirusManager shares this work.
 */
public class New_AntiVirusManager {
    /** Default-prefs key of the scan service's base URL. */
    public static final String SCAN_SERVICE_URL_KEY = "scan_service_url";
    /**
     * Used when the setting is missing or no Context has ever been passed, so baseUrl always has a
     * value.
     */
    public static final String DEFAULT_SCAN_SERVICE_URL = "http://127.0.0.1:8765/";

    public interface ProgressListener {
        void onProgress(int progressInt);
    }

    /**
     * Creates threads on demand and reuses idle ones, so concurrent requests do not wait for each
     * other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /** Outstanding work per Handler, so a cancel can stop it. Also the lock for sending replies. */
    private static final Map<Handler, Set<Task>> TASKS = new HashMap<>();
    /** The application context of the last call that passed one; calls without a Context use it. */
    private static Context sContext;
    private static Context sDataSourceContext;
    private static DataSource sDataSource;

    public static void requestApkMd5(final Context context, Handler handler, final New_MD5Entity entity) {
        final String md5 = entity.getMD5();
        start(new Task(handler) {
            @Override
            void work() throws Exception {
                // An invalid md5 skips the network: response stays null and becomes the -1
                // placeholder below, so the caller gets 100 and the entity still gets a response.
                VirusResponse response = isMd5(md5) ? report(context, md5, this) : null;
                if (response == null) {
                    response = new VirusResponse();
                    response.setResponse_code(-1);
                    response.setResource(md5);
                }
                entity.setResponse(response);
                // A report that the service itself marks -1 also yields 100. Every other code, 0
                // and 3 included, yields 200, so 200 does not mean a final result.
                reply(response.getResponse_code() == -1 ? 100 : 200, null);
            }
        });
    }

    public static void cancelApkMd5(Handler handler) {
        cancel(handler, 300, null);
    }

    public static void requestResultFileAntivirus(final Context context, Handler handler, final String md5,
                                                  final ProgressListener listener) {
        start(new Task(handler) {
            @Override
            void work() throws Exception {
                if (!isMd5(md5)) {
                    // Checked before any cache or network use; for example, a 31-character string,
                    // or one containing 'g', replies 710 at once.
                    reply(710, null);
                    return;
                }
                VirusResponse response = report(context, md5, this);
                if (response == null) {
                    reply(700, null);
                    return;
                }
                // Posted to the Handler before the 900 message, so the listener reaches 100 before
                // the result is handled.
                progress(listener, 100);
                reply(900, response);
            }
        });
    }

    public static void requestPostFileAntivirus(Handler handler, final File file, final ProgressListener listener) {
        // Without a Context, the last stored application context is used; if none was ever passed,
        // the default URL applies.
        requestPostFileAntivirus(null, handler, file, listener);
    }

    static void requestPostFileAntivirus(final Context context, Handler handler, final File file,
                                         final ProgressListener listener) {
        start(new Task(handler) {
            @Override
            void work() throws Exception {
                // isFile is false for a directory and for a missing path, so both reply 410 before
                // any connection is opened.
                if (file == null || !file.isFile()) {
                    reply(410, null);
                    return;
                }
                PostFileResponse response = null;
                try {
                    // An IOException here covers network failure, a non-200 status, a file whose
                    // size changed mid-upload and a cancel. Each ends as 400, which a cancelled
                    // task does not send.
                    response = ParseResponseForGson.parsePostFileResponseForGson(upload(context, file, listener, this));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (response == null || response.getResponse_code() != 1 || response.getMd5() == null) {
                    reply(400, null);
                    return;
                }
                reply(600, response);
            }
        });
    }

    /**
     * Stops the Handler's outstanding work (no reply of it arrives any more) and sends what with obj.
     */
    static void cancel(Handler handler, int what, Object obj) {
        // Holding TASKS for the whole cancel means no task can reply between being marked and the
        // cancel message being sent.
        synchronized (TASKS) {
            // Removing the set means tasks started after this cancel get a fresh set and are left
            // alone.
            Set<Task> tasks = TASKS.remove(handler);
            if (tasks != null) {
                for (Task task : tasks) {
                    task.cancelled = true;
                    HttpURLConnection connection = task.connection;
                    if (connection != null) {
                        // Closes the task's open connection, so its pending transfer ends with an
                        // IOException instead of finishing.
                        connection.disconnect();
                    }
                }
            }
            handler.sendMessage(handler.obtainMessage(what, obj));
        }
    }

    private static boolean isMd5(String md5) {
        return md5 != null && md5.matches("[0-9a-fA-F]{32}");
    }

    /**
     * The cached report, else the service's; null when the service cannot be reached or answers no report.
     */
    private static VirusResponse report(Context context, String md5, Task task) throws IOException {
        // Lowercased so that upper- and lowercase spellings of one md5 share a single cache row.
        md5 = md5.toLowerCase();
        DataSource cache = dataSource(context);
        VirusResponse cached;
        // The class lock is the one the static synchronized dataSource and appContext hold, so
        // cache access never overlaps with building a new DataSource.
        synchronized (New_AntiVirusManager.class) {
            cached = cache == null ? null : cache.getVirusResponse(md5);
        }
        if (cached != null) {
            return cached;
        }
        String text;
        try {
            HttpURLConnection connection = task.open(new URL(baseUrl(context) + "file/report?resource="
                    + URLEncoder.encode(md5, "UTF-8")));
            text = read(connection);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        VirusResponse response = ParseResponseForGson.parseAnrusResponseForGson(text);
        // Only a final report is cached, so a code 3 answer is asked for again on the next call.
        // The raw text is stored, not the parsed object.
        if (response != null && response.getResponse_code() == 1 && cache != null) {
            synchronized (New_AntiVirusManager.class) {
                cache.updateVirusResponse(md5, text);
            }
        }
        return response;
    }

    private static String upload(Context context, File file, final ProgressListener listener, Task task)
            throws IOException {
        String boundary = UUID.randomUUID().toString();
        // Quotes are stripped from the name because one would end the filename parameter early.
        byte[] head = ("--" + boundary + "\r\n"
                + "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName().replace("\"", "")
                + "\"\r\n" + "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8");
        byte[] tail = ("\r\n--" + boundary + "--\r\n").getBytes("UTF-8");
        long length = file.length();
        HttpURLConnection connection = task.open(new URL(baseUrl(context) + "file/scan"));
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // Fixed length streams the body without buffering it, and the count must match the bytes
        // written. For example, a 150-byte head, a 20000-byte file and the 44-byte tail declare
        // 20194; writing more or fewer bytes fails with an IOException.
        connection.setFixedLengthStreamingMode(head.length + length + tail.length);
        OutputStream out = connection.getOutputStream();
        InputStream in = new FileInputStream(file);
        try {
            out.write(head);
            byte[] buffer = new byte[8192];
            long sent = 0;
            int last = -1;
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                sent += len;
                // Math.max keeps an empty file from dividing by zero, though the loop then never
                // runs. For a 20000-byte file, full 8192-byte reads give 40, 81 and 100.
                int percent = (int) (sent * 100 / Math.max(length, 1));
                // Only changes are posted, so a file of any size sends at most 101 updates.
                if (percent != last) {
                    last = percent;
                    task.progress(listener, percent);
                }
            }
            out.write(tail);
        } finally {
            in.close();
            out.close();
        }
        return read(connection);
    }

    private static String read(HttpURLConnection connection) throws IOException {
        try {
            // Any status other than 200, a 204 included, becomes an IOException, so callers see a
            // single failure path.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    private static synchronized Context appContext(Context context) {
        if (context != null) {
            // The application context is kept rather than the caller's, so an Activity is not kept
            // alive through this static field. The fallback covers a Context whose
            // getApplicationContext returns null.
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        return sContext;
    }

    private static String baseUrl(Context context) {
        Context app = appContext(context);
        String url = app == null ? DEFAULT_SCAN_SERVICE_URL
                : PreferenceManager.getDefaultSharedPreferences(app).getString(SCAN_SERVICE_URL_KEY, DEFAULT_SCAN_SERVICE_URL);
        // A base ending in "/api" becomes "/api/", so the relative "file/scan" becomes a sub-path
        // instead of running into "api".
        return url.endsWith("/") ? url : url + "/";
    }

    private static synchronized DataSource dataSource(Context context) {
        Context app = appContext(context);
        // The comparison is by identity, so with one application context the DataSource is built
        // once. A null context keeps whatever was built before, possibly null.
        if (app != null && app != sDataSourceContext) {
            sDataSource = new DataSource(app);
            sDataSource.init(app);
            sDataSourceContext = app;
        }
        return sDataSource;
    }

    private static void start(Task task) {
        // The task is registered before it is queued, so a cancel that arrives before it starts
        // still marks it.
        synchronized (TASKS) {
            Set<Task> tasks = TASKS.get(task.handler);
            if (tasks == null) {
                tasks = new HashSet<>();
                TASKS.put(task.handler, tasks);
            }
            tasks.add(task);
        }
        EXECUTOR.execute(task);
    }

    /** One request for one Handler; its replies are dropped once the Handler's work is cancelled. */
    abstract static class Task implements Runnable {
        final Handler handler;
        /**
         * Written under TASKS by cancel but read without the lock in open, hence volatile.
         */
        volatile boolean cancelled;
        /**
         * The task's latest connection, read by cancel on another thread; each open replaces it.
         */
        volatile HttpURLConnection connection;

        Task(Handler handler) {
            this.handler = handler;
        }

        abstract void work() throws Exception;

        @Override
        public void run() {
            try {
                work();
            } catch (Exception e) {
                // A throw in work ends the task with no reply to the Handler.
                e.printStackTrace();
            } finally {
                synchronized (TASKS) {
                    Set<Task> tasks = TASKS.get(handler);
                    if (tasks != null) {
                        tasks.remove(this);
                        // An empty set is dropped so the map does not keep the Handler reachable
                        // after its last task.
                        if (tasks.isEmpty()) {
                            TASKS.remove(handler);
                        }
                    }
                }
            }
        }

        HttpURLConnection open(URL url) throws IOException {
            // Checked before every connection, so a cancelled task opens no further requests even
            // if it missed the disconnect.
            if (cancelled) {
                throw new IOException("cancelled");
            }
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            // Ten seconds to connect and thirty between reads bound how long a task can hang
            // without a cancel.
            c.setConnectTimeout(10000);
            c.setReadTimeout(30000);
            connection = c;
            return c;
        }

        void reply(int what, Object obj) {
            synchronized (TASKS) {
                // The check and the send share the lock with cancel, so once cancel has run, this
                // task sends no reply.
                if (!cancelled) {
                    handler.sendMessage(handler.obtainMessage(what, obj));
                }
            }
        }

        void progress(final ProgressListener listener, final int percent) {
            if (listener == null) {
                return;
            }
            synchronized (TASKS) {
                if (!cancelled) {
                    // cancelled is checked only when posting, so an update posted before a cancel
                    // still reaches the listener.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgress(percent);
                        }
                    });
                }
            }
        }
    }
}
