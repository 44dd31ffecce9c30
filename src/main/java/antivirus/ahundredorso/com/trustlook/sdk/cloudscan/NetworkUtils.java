/*
 * Sends POST requests to cloud endpoints and turns their JSON replies into app or URL results.
 * webfiltering, query and ask each post a prepared body through request, which uses the
 * constructor's timeouts and yields null for a non-200 status or an empty body. Each then reads
 * the reply's msgid, parses results only for "msg_200", and otherwise passes msgid to error, which
 * always throws. query also scans local APK files of low-scoring apps for a fixed byte pattern.
 * upload sends files as multipart form data, and handleUploadResult acts on its reply.
 */
package antivirus.ahundredorso.com.trustlook.sdk.cloudscan;

import android.content.Context;
import android.util.Log;

import antivirus.ahundredorso.com.trustlook.sdk.data.AppInfo;
import antivirus.ahundredorso.com.trustlook.sdk.data.DataUtils;
import antivirus.ahundredorso.com.trustlook.sdk.data.PkgInfo;
import antivirus.ahundredorso.com.trustlook.sdk.database.DBManager;
import antivirus.ahundredorso.com.trustlook.sdk.urlscan.UrlInfo;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkUtils {
    /**
     * Connection timeout in milliseconds, given to HttpURLConnection by request for webfiltering,
     * query and ask; the static upload does not read it.
     */
    int connectTimeout;
    /**
     * Read timeout in milliseconds for the same calls; upload sets its own fixed 5000 ms instead.
     */
    int readTimeout;

    public NetworkUtils(int connectTimeout, int readTimeout) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    /**
     * Posts params and files as one multipart/form-data body. files must be non-null and must hold
     * a "file" entry, because that file's size is checked before any connection opens. The result
     * is the response body, with its lines joined and no separator.
     */
    static String upload(String url, Map<String, String> params, Map<String, File> files) throws IOException, JSONException, InvalidTokenException, ServiceUnavailableException, ThroughputExceededException, InputInvalidException, PackageNameNotMatchException {
        int size = (int) files.get("file").length();
        new StringBuilder("upload file: ").append(size);
        // Files larger than 10485760 bytes (10 MiB) are not sent, and "" is returned before any
        // connection opens.
        if (10485760 < size) {
            return "";
        }
        // A random UUID is the multipart boundary, so it is unlikely to appear inside the file
        // bytes; the same value goes in the Content-Type header and in every part delimiter.
        String BOUNDARY = UUID.randomUUID().toString();
        String PREFIX = "--";
        String LINEND = "\r\n";
        String CHARSET = "UTF-8";
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setReadTimeout(5000);
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("connection", "keep-alive");
        conn.setRequestProperty("Charsert", "UTF-8");
        conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
        StringBuilder sb = new StringBuilder();
        // Each text parameter becomes its own part: a delimiter line, headers, a blank line, then
        // the raw value, which is not escaped.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(PREFIX);
            sb.append(BOUNDARY);
            sb.append(LINEND);
            sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINEND);
            sb.append("Content-Type: text/plain; charset=" + CHARSET + LINEND);
            sb.append("Content-Transfer-Encoding: 8bit" + LINEND);
            sb.append(LINEND);
            sb.append(entry.getValue());
            sb.append(LINEND);
        }
        // Opening the output stream starts the request, so every header must already be set above
        // this point.
        DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());
        outStream.write(sb.toString().getBytes());
        if (files != null) {
            for (Map.Entry<String, File> file : files.entrySet()) {
                StringBuilder sb1 = new StringBuilder();
                sb1.append(PREFIX);
                sb1.append(BOUNDARY);
                sb1.append(LINEND);
                // Every file part is named "file" whatever its key in the map; only the file name
                // comes from the File itself.
                sb1.append("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getValue().getName() + "\"" + LINEND);
                sb1.append("Content-Type: multipart/form-data; charset=" + CHARSET + LINEND);
                sb1.append(LINEND);
                outStream.write(sb1.toString().getBytes());
                InputStream is = new FileInputStream(file.getValue());
                byte[] buffer = new byte[1024];
                // Copies the file in 1024-byte chunks, writing only len bytes of each read so a
                // short last read adds no leftover bytes.
                while (true) {
                    int len = is.read(buffer);
                    if (len == -1) {
                        break;
                    }
                    outStream.write(buffer, 0, len);
                }
                is.close();
                outStream.write(LINEND.getBytes());
            }
        }
        // The closing delimiter, the boundary followed by "--", marks the end of the last part.
        outStream.write(("--" + BOUNDARY + "--" + LINEND).getBytes());
        outStream.flush();
        // Reading the status code sends the request and waits for the reply; for an error status
        // getInputStream below throws IOException.
        conn.getResponseCode();
        String response = "";
        BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
        while (true) {
            String line = reader.readLine();
            if (line == null) {
                break;
            }
            // Lines are joined with no separator, so line breaks in the reply are lost.
            response = response + line;
        }
        new StringBuilder("upload data : ").append(response);
        outStream.close();
        conn.disconnect();
        return response;
    }

    /**
     * Posts body to url and parses the reply into UrlInfo entries; null means a non-200 status or
     * an empty reply, and a non-success msgid raises one of the exceptions from error.
     */
    final List<UrlInfo> webfiltering(String url, byte[] body) throws IOException, JSONException, InvalidTokenException, ServiceUnavailableException, ThroughputExceededException, InputInvalidException, PackageNameNotMatchException {
        new StringBuilder("request url = ").append(url);
        String response = request(url, body, this.connectTimeout, this.readTimeout);
        if (response == null) {
            return null;
        }
        return parseUrlInfos(response);
    }

    /**
     * Writes reqbody as a form-encoded POST that asks for JSON, then returns the reply text with
     * "\n" after each line. reqbody must already be encoded, for example by body. Returns null for
     * any status but 200 or when no text came back.
     */
    private static String request(String url, byte[] reqbody, int connectTimeout, int readTimeout) throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        con.setDoOutput(true);
        con.setRequestMethod("POST");
        con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        con.setRequestProperty("Accept", "application/json");
        con.setConnectTimeout(connectTimeout);
        con.setReadTimeout(readTimeout);
        OutputStream out = con.getOutputStream();
        out.write(reqbody);
        out.flush();
        out.close();
        // getResponseCode blocks until the status arrives or readTimeout runs out, which throws an
        // IOException.
        int responseCode = con.getResponseCode();
        new StringBuilder("response = ").append(con.getResponseCode());
        new StringBuilder("response = ").append(con.getResponseMessage());
        if (responseCode != 200) {
            return null;
        }
        InputStream is = con.getInputStream();
        StringBuffer sb = new StringBuffer();
        if (is != null) {
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            while (true) {
                String line = br.readLine();
                if (line == null) {
                    break;
                }
                sb.append(line + "\n");
            }
        }
        if (sb.length() == 0) {
            return null;
        }
        String response = sb.toString();
        new StringBuilder("response = ").append(response);
        return response;
    }

    /**
     * Expects an object with a string msgid; for "msg_200" each element of "results" must hold
     * url, id and desc strings, and a missing one throws JSONException. The list keeps the
     * server's order.
     */
    private List<UrlInfo> parseUrlInfos(String response) throws JSONException, NumberFormatException, InvalidTokenException, ServiceUnavailableException, ThroughputExceededException, InputInvalidException, PackageNameNotMatchException {
        Log.w("TL", "return \n" + response);
        List<UrlInfo> infos = new ArrayList();
        JSONObject jo = new JSONObject(response);
        String msgid = jo.getString("msgid");
        if (msgid == null) {
            throw new ServiceUnavailableException();
        } else if (msgid.equalsIgnoreCase("msg_200")) {
            JSONArray jarr = jo.optJSONArray("results");
            for (int i = 0; i < jarr.length(); i++) {
                JSONObject result = jarr.getJSONObject(i);
                infos.add(new UrlInfo(result.getString("url"), result.getString("id"), result.getString("desc")));
            }
        } else {
            error(msgid);
        }
        return infos;
    }

    /**
     * Maps a non-success msgid to a checked exception, ignoring case: "msg_401" or "msg_403" to
     * InvalidTokenException, "msg_402" to ThroughputExceededException, "msg_201" or "msg_202" to
     * InputInvalidException, "msg_404" to PackageNameNotMatchException, and anything else, such as
     * "msg_500", to ServiceUnavailableException. It never returns normally.
     */
    static void error(String msgid) throws InvalidTokenException, ThroughputExceededException, InputInvalidException, ServiceUnavailableException, PackageNameNotMatchException {
        if (msgid.equalsIgnoreCase("msg_403") || msgid.equalsIgnoreCase("msg_401")) {
            throw new InvalidTokenException();
        } else if (msgid.equalsIgnoreCase("msg_402")) {
            throw new ThroughputExceededException();
        } else if (msgid.equalsIgnoreCase("msg_201") || msgid.equalsIgnoreCase("msg_202")) {
            throw new InputInvalidException();
        } else if (msgid.equalsIgnoreCase("msg_404")) {
            throw new PackageNameNotMatchException();
        } else {
            throw new ServiceUnavailableException();
        }
    }

    /**
     * Posts body and builds an AppInfo for each result whose md5 matches an entry in pkgs, taking
     * local fields from the PkgInfo and verdict fields from the reply. Results with no matching
     * package are logged and dropped, so the list can be shorter than the reply; pkgs must be
     * non-null whenever the reply has results.
     */
    final List<AppInfo> query(String url, byte[] body, List<PkgInfo> pkgs) throws IOException, JSONException, InvalidTokenException, ServiceUnavailableException, ThroughputExceededException, InputInvalidException, PackageNameNotMatchException {
        String response = request(url, body, this.connectTimeout, this.readTimeout);
        if (response == null) {
            return null;
        }
        List<AppInfo> infos = new ArrayList();
        JSONObject jo = new JSONObject(response);
        String msgid = jo.getString("msgid");
        jo.optString("success");
        jo.optString("message");
        if (msgid == null) {
            throw new ServiceUnavailableException();
        } else if (msgid.equalsIgnoreCase("msg_200")) {
            JSONObject result;
            JSONArray jarr = jo.optJSONArray("results");
            for (int i = 0; i < jarr.length(); i++) {
                result = jarr.getJSONObject(i);
                String hash = result.getString("md5");
                // Matching ignores case, so an upper-case md5 from the server still finds a
                // lower-case local hash.
                PkgInfo pi = find(hash, pkgs);
                if (pi != null) {
                    Double score;
                    AppInfo ai = new AppInfo(pi.getPackageName(), pi.getMD5());
                    ai.setApkPath(pi.getSourceDir());
                    ai.setSizeInBytes(pi.getSize());
                    ai.setSystemApp(pi.isSystemApk());
                    ai.setCertList(pi.getAppCertificates());
                    ai.setCertSha1(pi.getCertSha1());
                    // isNull is true for a JSON null and for a missing key, and either gives -1; a
                    // number is cut toward zero by intValue, so 7.9 becomes 7.
                    if (result.isNull("score")) {
                        score = Double.valueOf(-1.0d);
                    } else {
                        score = Double.valueOf(result.getDouble("score"));
                    }
                    ai.setScore(score.intValue());
                    ai.setCategory(result.optString("category"));
                    ai.setVirusNameInCloud(result.optString("virus_name"));
                    ai.setAppType(result.optInt("apptype"));
                    // summary and paymentrisk become String arrays, empty when the key is missing
                    // or null; each element is stored via toString, so numbers or objects keep
                    // their text form.
                    List<String> summary = new ArrayList();
                    if (!result.isNull("summary")) {
                        JSONArray arr = result.getJSONArray("summary");
                        if (arr != null) {
                            for (int j = 0; j < arr.length(); j++) {
                                summary.add(arr.get(j).toString());
                            }
                        }
                    }
                    ai.setSummary(summary.toArray(new String[summary.size()]));
                    List<String> paymentRisk = new ArrayList();
                    if (!result.isNull("paymentrisk")) {
                        JSONArray arr = result.optJSONArray("paymentrisk");
                        if (arr != null) {
                            for (int j = 0; j < arr.length(); j++) {
                                paymentRisk.add(arr.get(j).toString());
                            }
                        }
                    }
                    ai.setPaymentRisk(paymentRisk.toArray(new String[paymentRisk.size()]));
                    infos.add(ai);
                } else {
                    Log.e("TL", "package name not found by md5 =" + hash);
                }
            }
        } else {
            error(msgid);
        }
        // The decrypted text is upper-cased and its bytes become the pattern searched for in each
        // low-score APK below.
        String signature = DataUtils.decrypt("z7q!r%@cr[6\\rbz76(r^)9ee)9}$gkect-uvcpfctf-cpvkxktwu-vguv-hkng!$j+j*").toUpperCase();
        byte[] key = signature.getBytes();
        new StringBuilder("decrypt: ").append(signature);
        // Search the first chunk of each low-score APK for the decrypted signature
        for (AppInfo ai : infos) {
            // Scores under 7 are checked, which includes the -1 given when the reply had no score.
            if (ai.getScore() < 7) {
                new StringBuilder("Start Check EICAR: ").append(ai.getMd5()).append(", ").append(ai.getScore()).append(", ").append(ai.getApkPath());
                // An unreadable APK path leaves the cloud verdict unchanged, since the IOException
                // is caught and ignored.
                try {
                    // A 524288-byte (512 KiB) buffer; with the cntTimes limit only the bytes of
                    // the first read are searched.
                    byte[] data = new byte[524288];
                    InputStream fis = new FileInputStream(ai.getApkPath());
                    int cntTimes = 0;
                    int MAX_ELOOP_TIMES = 1;
                    // read runs before the cntTimes test, so after the first chunk one more read
                    // happens before the loop ends.
                    while (fis.read(data) != -1 && cntTimes <= 0) {
                        cntTimes++;
                        // A non-negative result from KPM.indexOf replaces the cloud fields with a fixed
                        // score of 6 and the EICAR category.
                        if (KPM.indexOf(data, key) >= 0) {
                            ai.setScore(6);
                            ai.setCategory("EICAR");
                            ai.setVirusNameInCloud("EICAR-Test-File (not connectTimeout virus)");
                            new StringBuilder("~~~~line: ").append(MAX_ELOOP_TIMES).append(", ").append(ai.getMd5()).append(", ").append(ai.getScore()).append(", ").append(ai.getApkPath());
                            break;
                        }
                    }
                    fis.close();
                } catch (IOException e) {
                }
            }
        }
        return infos;
    }

    /**
     * Posts body and expects "results" to be an array of md5 strings; each non-empty md5 is looked
     * up in the local database, and only hashes with a stored AppInfo are returned, so an unknown
     * md5 is skipped.
     */
    final List<AppInfo> ask(Context context, String url, byte[] body) throws IOException, JSONException, InvalidTokenException, ServiceUnavailableException, ThroughputExceededException, InputInvalidException, PackageNameNotMatchException {
        String response = request(url, body, this.connectTimeout, this.readTimeout);
        if (response == null) {
            return null;
        }
        new StringBuilder("[ask result] ").append(response);
        new AskResult();
        List<AppInfo> infos = new ArrayList();
        JSONObject jsons = new JSONObject(response);
        String msgid = jsons.getString("msgid");
        jsons.optString("success");
        jsons.optString("message");
        if (msgid == null) {
            throw new ServiceUnavailableException();
        } else if (msgid.equalsIgnoreCase("msg_200")) {
            JSONArray jaChecks = jsons.getJSONArray("results");
            for (int i = 0; i < jaChecks.length(); i++) {
                String md5 = jaChecks.getString(i);
                if (!(md5 == null || md5.length() == 0)) {
                    // Reads through the DBManager singleton for context, so the result reflects
                    // whatever was stored there before this call.
                    AppInfo ai = DBManager.getInstance(context).getAppInfoDataSource().getAppInfo(md5);
                    if (ai != null) {
                        infos.add(ai);
                        new StringBuilder("putting (").append(ai.getMd5()).append(", ").append(ai.getApkPath()).append(")");
                    }
                }
            }
        } else {
            error(msgid);
        }
        new StringBuilder("Parse ask results, total apps: (").append(infos.size()).append(")");
        return infos;
    }

    /**
     * Linear search returning the first package whose MD5 equals md5 ignoring case, or null; every
     * PkgInfo must have a non-null MD5.
     */
    private static PkgInfo find(String md5, List<PkgInfo> pkgs) {
        for (PkgInfo pi : pkgs) {
            if (pi.getMD5().equalsIgnoreCase(md5)) {
                return pi;
            }
        }
        return null;
    }

    /**
     * Builds a form body such as a=1&b=x%26y: values are URL-encoded in encoding, keys are not,
     * and pairs follow the map's iteration order. The trailing "&" is removed, so an empty map
     * makes deleteCharAt(-1) throw StringIndexOutOfBoundsException.
     */
    static StringBuffer body(Map<String, String> params, String encoding) throws UnsupportedEncodingException {
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key).append("=").append(URLEncoder.encode(value, encoding)).append("&");
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb;
    }

    /**
     * When the upload reply has "success" true, its md5 is dropped from the saved interest list;
     * false does nothing, and malformed JSON or a missing key is caught and ignored.
     */
    public static void handleUploadResult(Context context, String response) {
        new StringBuilder("upload result: ").append(response);
        try {
            JSONObject jo = new JSONObject(response);
            if (jo.getBoolean("success")) {
                PkgUtils.removeInterest(context, jo.getString("md5"));
            }
        } catch (JSONException e) {
            new StringBuilder("[upload] - parsing error\n").append(response);
        }
    }
}
