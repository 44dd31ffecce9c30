/*
 * Stand-in, not part of the app: the cloud-scan SDK's service (trustlook/sdk), which cannot be reached here.
 * POST /v2/webfiltering (form-encoded: apikey, urls = JSON array of URLs, ...) classifies each URL by its host
 * against the plain blocklist file url_blocklist.txt next to this file; POST /v2/upload (multipart, part "file")
 * answers the md5 of the bytes it received. The SDK reaches them through its prefs "client_webfiltering_address"
 * and "client_upload_address".
 */
package localservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static localservice.ScanService.answer;
import static localservice.ScanService.quote;
import static localservice.ScanService.readAll;

public class CloudScanService {

    /** The api key the SDK ships with (trustlook.sdk.data.Const.TOKEN); any other gets msg_401. */
    public static final String API_KEY = "YOUR_API_TOKEN";
    /** The blocklist file, relative to the project directory (the working directory of runs and tests). */
    public static final String BLOCKLIST = "stubs/localservice/url_blocklist.txt";

    public static void register(HttpServer server) {
        server.createContext("/v2/webfiltering", CloudScanService::webfiltering);
        server.createContext("/v2/upload", CloudScanService::upload);
    }

    private static void webfiltering(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            answer(ex, 405, "");
            return;
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        if (!API_KEY.equals(form.get("apikey"))) {
            answer(ex, 200, "{\"msgid\":\"msg_401\"}");
            return;
        }
        List<String> urls = form.containsKey("urls") ? stringArray(form.get("urls")) : null;
        if (urls == null || urls.isEmpty()) {
            answer(ex, 200, "{\"msgid\":\"msg_201\"}");
            return;
        }
        List<String[]> blocklist = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(BLOCKLIST), StandardCharsets.UTF_8)) {
            String[] f = line.trim().split("\\s+", 3);
            if (f.length == 3 && !f[0].startsWith("#")) {
                blocklist.add(f);
            }
        }
        StringBuilder sb = new StringBuilder("{\"msgid\":\"msg_200\",\"results\":[");
        for (int i = 0; i < urls.size(); i++) {
            String url = urls.get(i);
            String host = host(url);
            String id = "0";
            String desc = "Safe";
            for (String[] entry : blocklist) {
                String listed = entry[0].toLowerCase();
                if (host.equals(listed) || host.endsWith("." + listed)) {
                    id = entry[1];
                    desc = entry[2];
                    break;
                }
            }
            sb.append(i == 0 ? "" : ",").append("{\"url\":").append(quote(url)).append(",\"id\":").append(quote(id))
                    .append(",\"desc\":").append(quote(desc)).append("}");
        }
        answer(ex, 200, sb.append("]}").toString());
    }

    private static void upload(HttpExchange ex) throws IOException {
        byte[] file = ScanService.filePart(ex);
        answer(ex, file == null ? 400 : 200, file == null ? "{\"success\":false}"
                : "{\"success\":true,\"md5\":" + quote(ScanService.md5(file)) + "}");
    }

    /** The host of a URL given with or without a scheme, lower-cased. */
    static String host(String url) {
        String s = url.trim().toLowerCase();
        int scheme = s.indexOf("://");
        if (scheme >= 0) {
            s = s.substring(scheme + 3);
        }
        for (char c : new char[]{'/', '?', '#'}) {
            int i = s.indexOf(c);
            if (i >= 0) {
                s = s.substring(0, i);
            }
        }
        s = s.substring(s.lastIndexOf('@') + 1);
        int port = s.indexOf(':');
        return port >= 0 ? s.substring(0, port) : s;
    }

    /** Parses a JSON array of strings; null when the text is not one. */
    static List<String> stringArray(String json) {
        String s = json.trim();
        if (!s.startsWith("[") || !s.endsWith("]")) {
            return null;
        }
        List<String> out = new ArrayList<>();
        int i = 1;
        while (i < s.length() - 1) {
            char c = s.charAt(i);
            if (c == '"') {
                StringBuilder v = new StringBuilder();
                for (i++; i < s.length() - 1 && s.charAt(i) != '"'; i++) {
                    char d = s.charAt(i);
                    if (d == '\\' && i + 1 < s.length() - 1) {
                        char e = s.charAt(++i);
                        if (e == 'u' && i + 4 < s.length()) {
                            v.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
                            i += 4;
                        } else {
                            v.append(e == 'n' ? '\n' : e == 't' ? '\t' : e == 'r' ? '\r' : e);
                        }
                    } else {
                        v.append(d);
                    }
                }
                out.add(v.toString());
                i++;
            } else if (c == ',' || Character.isWhitespace(c)) {
                i++;
            } else {
                return null;
            }
        }
        return out;
    }
}
