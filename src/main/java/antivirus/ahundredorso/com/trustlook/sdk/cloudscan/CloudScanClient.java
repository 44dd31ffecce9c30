/*
 * Uploads one APK to the cloud scan service as a multipart request. The Builder collects the
 * settings, and build() copies them into an immutable set of fields, except that upload() may fill
 * in the device id. Each upload() call reads the target URL from the SDK prefs, picks the first
 * app whose file exists, and hands the fields and file to NetworkUtils.upload.
 */
package antivirus.ahundredorso.com.trustlook.sdk.cloudscan;

import android.content.Context;
import android.util.Log;

import antivirus.ahundredorso.com.trustlook.sdk.data.AppInfo;
import antivirus.ahundredorso.com.trustlook.sdk.data.DataUtils;
import antivirus.ahundredorso.com.trustlook.sdk.data.Region;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Client of the cloud scan service. upload() sends one APK the service asked for.
 */
public class CloudScanClient {

    /**
     * Used when the SDK prefs hold no "client_upload_address": the local service on this machine.
     */
    static final String DEFAULT_UPLOAD_ADDRESS = "http://127.0.0.1:8765/v2/upload";

    private Context context;
    private Region region;
    int connectTimeout;
    int readTimeout;
    private String token;
    private String deviceId;
    private int verbose;
    private int manualUpload;

    private CloudScanClient(Builder builder) {
        this.context = builder.context;
        this.region = builder.region;
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        this.token = builder.token;
        this.deviceId = builder.deviceId;
        this.verbose = builder.verbose;
        this.manualUpload = builder.manualUpload;
    }

    /**
     * Uploads the first entry of the list whose APK file exists (the list comes smallest first)
     * as part "file". Returns the service's JSON answer, "" when the file is too big to send, or
     * null when no entry has a file or the upload fails.
     */
    public String upload(List<AppInfo> appInfos) {
        // An empty or blank id is swapped for the Android id. It is stored in the field, so later
        // calls reuse it instead of reading it again.
        if (deviceId == null || deviceId.trim().equals("")) {
            deviceId = DataUtils.getAndroidId(context);
        }
        for (AppInfo info : appInfos) {
            // Entries with no path, or with a path that is not a regular file, are skipped, so the
            // first usable entry is the one that gets sent.
            if (info.getApkPath() == null || !new File(info.getApkPath()).isFile()) {
                continue;
            }
            Map<String, String> params = new HashMap<String, String>();
            params.put("apikey", token);
            params.put("aid", deviceId);
            params.put("md5", info.getMd5());
            Map<String, File> files = new HashMap<String, File>();
            files.put("file", new File(info.getApkPath()));
            try {
                // The address is read from prefs on every call, so changing
                // "client_upload_address" takes effect on the next upload without a new client.
                String url = DataUtils.getString(context, "client_upload_address", DEFAULT_UPLOAD_ADDRESS);
                if (verbose != 0) {
                    Log.i("TL", "upload " + info.getMd5() + " to " + url);
                }
                // The method returns here, so at most one APK is sent per call, whatever the list
                // holds.
                return NetworkUtils.upload(url, params, files);
            } catch (Exception e) {
                // A failure ends the call with null rather than trying the next entry in the list.
                Log.e("TL", "========== UPLOAD ERROR ========");
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Fluent setter chain. The defaults are connectTimeout 3000, readTimeout 5000 and region INTL.
     * Token, device id and context stay null until they are set.
     */
    public static class Builder {
        int connectTimeout = 3000;
        int readTimeout = 5000;
        private Context context;
        private Region region = Region.INTL;
        private String token;
        private String deviceId;
        private int verbose;
        private int manualUpload;

        public Builder create(Context context) {
            this.context = context;
            return this;
        }

        public Builder setRegion(Region region) {
            this.region = region;
            return this;
        }

        public Builder setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public Builder setClientToken(String token) {
            this.token = token;
            return this;
        }

        public Builder setClientDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setClientVerbose(int verbose) {
            this.verbose = verbose;
            return this;
        }

        public Builder setClientManualUpload(int manualUpload) {
            this.manualUpload = manualUpload;
            return this;
        }

        /**
         * Each build() takes a snapshot, so changing the Builder afterwards does not affect
         * clients that were already built.
         */
        public CloudScanClient build() {
            return new CloudScanClient(this);
        }
    }
}
