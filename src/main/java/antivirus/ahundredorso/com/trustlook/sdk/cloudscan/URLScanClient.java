/*
 * Sends a batch of web addresses to a remote filtering service and wraps the reply in a
 * UrlScanResult. A caller sets up an instance through the nested Builder and then calls scan. scan
 * checks the key and the list, fills in a device id, and builds a form map that carries the
 * addresses as a JSON array along with device and locale details. It posts that map through
 * NetworkUtils. Every failure, whether bad input or a thrown exception, comes back as success
 * false with a numeric error code rather than as an exception.
 */
package antivirus.ahundredorso.com.trustlook.sdk.cloudscan;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import antivirus.ahundredorso.com.trustlook.sdk.data.Const;
import antivirus.ahundredorso.com.trustlook.sdk.data.DataUtils;
import antivirus.ahundredorso.com.trustlook.sdk.urlscan.UrlInfo;
import antivirus.ahundredorso.com.trustlook.sdk.urlscan.UrlScanResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class URLScanClient {

    public static String version = "2.0.2";
    /**
     * These timeouts are copied from the Builder and passed unchanged to a new NetworkUtils on
     * every scan.
     */
    int connectTimeout;
    int socketTimeout;
    private String apiKey;
    /**
     * The Builder shown never sets aid, so it starts null and scan replaces it with the device's
     * Android id. That id then stays in the field for later calls.
     */
    private String aid;
    private Context context;
    private List<String> urls;

    /**
     * Copies the Builder's settings. context is null if create was never called, and scan then
     * sends no locale or pid.
     */
    private URLScanClient(Builder builder) {
        this.context = builder.context;
        this.apiKey = builder.apiKey;
        this.aid = builder.aid;
        this.connectTimeout = builder.connectTimeout;
        this.socketTimeout = builder.socketTimeout;
    }

    /**
     * The checks run in a fixed order: a missing key gives code 7 before anything else, and a null
     * or empty list gives code 2. Nothing is sent until both pass.
     */
    public UrlScanResult scan(List<String> urls) {
        UrlScanResult result = new UrlScanResult();

        // check token
        if (apiKey == null) {
            result.setSuccess(false);
            result.setErrorCode(7);
            return result;
        }

        // A null, whitespace-only or marker aid is swapped for the Android id from DataUtils.
        // Because the field itself is overwritten, the swap happens only once per instance.
        if (aid == null || aid.trim().equals("") || aid.equals("INSERT_DEVICE_ID"))
            aid = DataUtils.getAndroidId(context);

        if (urls == null || urls.size() == 0) {
            result.setSuccess(false);
            result.setErrorCode(2);
            return result;
        }

        // A single empty-string entry rejects the whole batch with code 2. Entries are not
        // trimmed, so " " passes.
        for (String url : urls) {
            if (url.isEmpty()) {
                result.setSuccess(false);
                result.setErrorCode(2);
                return result;
            }
        }

        this.urls = urls;
        JSONArray postURLs = new JSONArray();
        for (String url : this.urls) {
            postURLs.put(url);
        }


        try {
            Map<String, String> postMap = new HashMap<String, String>();
            postMap.put("apikey", apiKey);
            postMap.put("aid", aid);
            postMap.put("urls", postURLs.toString().replace("\\", ""));
            if (Build.MODEL != null) {
                postMap.put("model", Build.MODEL);
            }
            if (Build.VERSION.RELEASE != null) {
                postMap.put("os", Build.VERSION.RELEASE);
            }
            // SECURITY_PATCH only exists from API 23, so older devices skip the patch field.
            if (Build.VERSION.SDK_INT >= 23) {
                if (Build.VERSION.SECURITY_PATCH != null)
                    postMap.put("patch", Build.VERSION.SECURITY_PATCH);
            }
            // Locale and pid are added only when a context exists. A null configuration locale
            // falls back to Locale.US, which is sent as en_US.
            if (context != null) {
                Log.e("TL", "Locale = " + context.getResources().getConfiguration().locale);
                Locale currentLocale = context.getResources().getConfiguration().locale;
                if (currentLocale != null) {
                    postMap.put("locale", currentLocale.toString());
                } else {
                    currentLocale = Locale.US;
                    postMap.put("locale", currentLocale.toString());
                }

                postMap.put("pid", Const.APP_ID);

            }
            new StringBuilder("Post to ").append(postMap.toString());
            new StringBuilder("apikey =  ").append(postMap.get("apikey"));
            new StringBuilder("aid =  ").append(postMap.get("aid"));
            new StringBuilder("pid = ").append(postMap.get("pid"));
            new StringBuilder("urls =  ").append(postMap.get("urls"));
            new StringBuilder("locale =  ").append(postMap.get("locale"));
            new StringBuilder("model =  ").append(postMap.get("model"));
            new StringBuilder("patch =  ").append(postMap.get("patch"));
            new StringBuilder("os =  ").append(postMap.get("os"));
            NetworkUtils networkUtils = new NetworkUtils(connectTimeout, socketTimeout);
            new ArrayList<>();
            // The endpoint comes from DataUtils.getString under the client_webfiltering_address
            // key, with a built-in default. The form map is encoded by NetworkUtils.body with
            // UTF-8 and sent as the default charset's bytes.
            List<UrlInfo> urlList = networkUtils.webfiltering(DataUtils.getString(context, "client_webfiltering_address", "http://sla-intl.trustlook.com/v2/webfiltering"), NetworkUtils.body(postMap, "UTF-8").toString().getBytes());

            // A null or empty reply sets nothing here, so success and errorCode stay as the
            // UrlScanResult constructor left them.
            if (urlList != null && urlList.size() != 0) {
                result.setSuccess(true);
                result.setResult(urlList);
            }
        } catch (ServiceUnavailableException e) {
            // Each failure type maps to its own code: 6 for unavailable, 7 for token, 4 for
            // network, 5 for JSON, 9 for rate, 8 for invalid input and 11 for package mismatch.
            // Any other exception falls through to code 1.
            Log.e("TL", "========== Server ERROR ========");
            result.setSuccess(false);
            result.setErrorCode(6);
        } catch (InvalidTokenException e) {
            Log.e("TL", "========== Token ERROR ========");
            result.setSuccess(false);
            result.setErrorCode(7);
        } catch (IOException e) {
            Log.e("TL", "========== NETWORK ERROR ========");
            result.setSuccess(false);
            result.setErrorCode(4);
            e.printStackTrace();
        } catch (JSONException e) {
            Log.e("TL", "========== JSON ERROR ========");
            result.setSuccess(false);
            result.setErrorCode(5);
        } catch (ThroughputExceededException e) {
            Log.e("TL", "========== Rate Exceed ERROR ========");
            result.setSuccess(false);
            result.setErrorCode(9);
        } catch (InputInvalidException e) {
            Log.e("TL", "========== MD5 INVALID ERROR ========");
            result.setSuccess(false);
            result.setErrorCode(8);
        } catch (PackageNameNotMatchException e) {
            Log.e("TL", "========== Package Name Not Match ERROR ========");
            result.setSuccess(false);
            result.setErrorCode(11);
        } catch (Exception e) {
            result.setSuccess(false);
            result.setErrorCode(1);
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Collects the settings for URLScanClient. The timeouts default to 3000 for connect and 5000
     * for socket.
     */
    public static class Builder {
        int connectTimeout = 3000;
        int socketTimeout = 5000;
        private String apiKey;
        private String aid;
        private Context context;

        /**
         * create does not make a new Builder. It stores the context and returns this, so it chains
         * like the setters.
         */
        public Builder create(Context context) {
            this.context = context;
            return this;
        }

        public Builder setApiKey(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        public Builder setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder setSocketTimeout(int socketTimeout) {
            this.socketTimeout = socketTimeout;
            return this;
        }

        /**
         * build works even without setApiKey, but the resulting client then answers every scan
         * with code 7.
         */
        public URLScanClient build() {
            return new URLScanClient(this);
        }
    }
}
