/*
 * Handles queued upload requests on an IntentService worker thread. onCreate builds one cloud
 * client from stored settings, and each intent then collects the app records and uploads them, but
 * only while the device is on Wi-Fi and charging. A usable response string is passed to
 * NetworkUtils.handleUploadResult for processing.
 */
package antivirus.ahundredorso.com.trustlook.sdk.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import antivirus.ahundredorso.com.trustlook.sdk.ConditionChecker;
import antivirus.ahundredorso.com.trustlook.sdk.cloudscan.CloudScanClient;
import antivirus.ahundredorso.com.trustlook.sdk.cloudscan.NetworkUtils;
import antivirus.ahundredorso.com.trustlook.sdk.cloudscan.PkgUtils;
import antivirus.ahundredorso.com.trustlook.sdk.data.AppInfo;
import antivirus.ahundredorso.com.trustlook.sdk.data.DataUtils;

import java.util.List;

public class ServiceApkUpload extends IntentService {

    CloudScanClient client;

    public ServiceApkUpload() {
        super("ServiceApkUpload");

    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The stored settings supply defaults when nothing is saved: 3000 and 5000 for the connect
        // and read timeouts, empty strings for the token and device id, and 0 for the verbose and
        // manual-upload flags.
        client = new CloudScanClient.Builder()
                .create(this)
                .setRegion(DataUtils.getRegion(this,0))
                .setConnectTimeout(DataUtils.getInt(this, "client_connection_timeout", 3000))
                .setReadTimeout(DataUtils.getInt(this, "client_socket_timeout", 5000))
                .setClientToken(DataUtils.getString(this, "client_token", ""))
                .setClientDeviceId(DataUtils.getString(this, "client_device_id", ""))
                .setClientVerbose(DataUtils.getInt(this, "client_verbose", 0))
                .setClientManualUpload(DataUtils.getInt(this, "client_manual_upload", 0))
                .build();

    }

    @Override
    protected void onHandleIntent(Intent intent) {

        try {

            // Both conditions must hold. Otherwise this run only logs a warning, and the intent is
            // finished without any retry.
            if (ConditionChecker.isWifiConnected(this) && ConditionChecker.isCharging(this)) {

                List<AppInfo> interestedAppInfoList = PkgUtils.getAllAppInfo(this);

                new StringBuilder("interest list size: ").append(interestedAppInfoList.size());

                if (interestedAppInfoList != null && interestedAppInfoList.size() > 0) {

                    String uploadResult = client.upload(interestedAppInfoList);

                    new StringBuilder("upload result: ").append(uploadResult);

                    // The literal text "null" is rejected along with a null or empty result, so
                    // such a response never reaches the result handler.
                    if (uploadResult != null && !uploadResult.isEmpty() && !uploadResult.equals("null")) {
                        NetworkUtils.handleUploadResult(this, uploadResult);
                    }
                }

            } else {
                Log.w("TL", "Upload cancel due to WIFI is disconnected or not charging.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
