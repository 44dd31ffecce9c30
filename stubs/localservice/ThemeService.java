/*
 * Stand-in, not part of the app: the lock-screen skin list at http://s3.amazonaws.com/secruty/theme_lock/, which
 * the skin shop (LockScreenActvitiy) and GalleryService's theme receiver fetch, reached here when the JVM's HTTP
 * proxy (http.proxyHost/http.proxyPort) points at LocalServices.
 *   GET /secruty/theme_lock/theme_list.json  the data file stubs/localservice/theme_list.json (themeId, imgUrl)
 *   GET /secruty/theme_lock/<name>.png       the image stubs/localservice/theme_lock/<name>.png (the imgUrl values)
 * Anything else under that path is 404.
 */
package localservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ThemeService {

    /** The folder of the data files, relative to the project directory (the working directory of runs and tests). */
    public static final String DIR = "stubs/localservice/";

    public static void register(HttpServer server) {
        server.createContext("/secruty/theme_lock/", ThemeService::theme);
    }

    private static void theme(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/secruty/theme_lock/".length());
        String file = name.equals("theme_list.json") ? name : name.matches("\\w+\\.png") ? "theme_lock/" + name : null;
        File onDisk = new File(DIR + file);
        InputStream in = file == null ? null
                : onDisk.isFile() ? new FileInputStream(onDisk) : ThemeService.class.getResourceAsStream(file);
        if (in == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] bytes;
        try (InputStream input = in) {
            bytes = ScanService.readAll(input);
        }
        ex.getResponseHeaders().set("Content-Type", file.endsWith(".png") ? "image/png" : "application/json");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
