/*
 * Robolectric tests of ServiceApkUpload, the intent service that sends APKs to the upload address
 * stored in shared preferences, taking them from the interest list that PkgUtils keeps there.
 * setUp starts a loopback server with the cloud-scan service registered, stores its upload
 * address, puts one 70 000-byte APK on the list and reports a connected Wi-Fi network. Each test
 * then posts a battery status and runs the service synchronously. The tests check that a charging
 * run sends one APK and removes it from the list, skips missing files and ignores entries without
 * an md5, and that a run while discharging sends nothing.
 */
package antivirus.ahundredorso.com.trustlook.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;

import antivirus.ahundredorso.com.trustlook.sdk.cloudscan.PkgUtils;
import antivirus.ahundredorso.com.trustlook.sdk.data.AppInfo;
import antivirus.ahundredorso.com.trustlook.sdk.service.ServiceApkUpload;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import localservice.CloudScanService;

import org.json.JSONArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServiceApkUploadTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private HttpServer server;
    private Context context;
    /**
     * md5 of the APK created in setUp, as 32 lowercase hex digits.
     */
    private String md5;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        CloudScanService.register(server);
        server.start();
        context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("trustlook_cloudscan_sdk_shared_pref", 0).edit().putString("client_upload_address",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/v2/upload").commit();
        // An APK the service asked for, on the interest list under the md5 of its bytes.
        byte[] bytes = new byte[70000];
        // A fixed seed gives the same bytes, and so the same md5, on every run.
        new Random(4).nextBytes(bytes);
        AppInfo info = apk("asked.apk", bytes);
        md5 = info.getMd5();
        // Replaces the stored list with this single entry.
        PkgUtils.saveInterestList(context, Collections.singletonList(info));
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network; the battery status is left to each test.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Writes the bytes to a temp file and returns an entry named after it with the file's md5.
     * BigInteger(1, …) reads the digest as positive and %032x keeps leading zeros, so a digest
     * starting with 0x0a still gives 32 digits.
     */
    private AppInfo apk(String name, byte[] bytes) throws Exception {
        File apk = tmp.newFile(name);
        Files.write(apk.toPath(), bytes);
        AppInfo info = new AppInfo("com.example." + name, String.format("%032x",
                new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes))));
        info.setApkPath(apk.getPath());
        return info;
    }

    private void runUpload(int batteryStatus) {
        // Sticky, so the service can read the current battery status without a receiver; it
        // replaces any earlier sticky battery intent.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_STATUS, batteryStatus));
        // create then handleIntent runs onHandleIntent on the test thread, so the upload is
        // finished when this returns.
        Robolectric.buildIntentService(ServiceApkUpload.class, new Intent(context, ServiceApkUpload.class)).create().handleIntent();
    }

    @Test
    public void uploadsOnWifiWhileChargingAndDropsTheEntry() {
        runUpload(BatteryManager.BATTERY_STATUS_CHARGING);
        // The service answers the md5 of the bytes it received; only that md5 leaves the list.
        assertTrue(PkgUtils.getAllAppInfo(context).isEmpty());
    }

    @Test
    public void eachRunSendsTheNextApkOnce() throws Exception {
        AppInfo gone = apk("gone.apk", new byte[]{1});
        // The entry stays on the list, but its file no longer exists.
        new File(gone.getApkPath()).delete();
        PkgUtils.saveInterestList(context, Arrays.asList(gone, apk("a.apk", new byte[]{2}),
                apk("b.apk", new byte[]{3}), apk("c.apk", new byte[]{4})));
        // Each run skips the missing file, sends the next APK and drops that one from the list.
        for (int run = 0; run < 3; run++) {
            // Three runs send a, b and c, one each.
            runUpload(BatteryManager.BATTERY_STATUS_CHARGING);
        }
        List<AppInfo> left = PkgUtils.getAllAppInfo(context);
        assertEquals(1, left.size());
        // Only the missing-file entry remains; it was skipped rather than dropped.
        assertEquals(gone.getMd5(), left.get(0).getMd5());
    }

    @Test
    public void entriesWithoutMd5AreNotStoredNorHideTheRest() throws Exception {
        AppInfo noMd5 = apk("x.apk", new byte[]{5});
        noMd5.setMd5(null);
        AppInfo b = apk("b.apk", new byte[]{3});
        // The null entry and the entry without an md5 are not stored, so 4 entries give 2 saved.
        PkgUtils.saveInterestList(context, Arrays.asList(null, noMd5, apk("a.apk", new byte[]{2}), b));
        SharedPreferences prefs = context.getSharedPreferences("trustlook_cloudscan_sdk_shared_pref", 0);
        String saved = prefs.getString("interest_list", "");
        assertEquals(2, new JSONArray(saved).length());

        // A list an earlier version stored with an empty entry first: the run still sends a.apk.
        prefs.edit().putString("interest_list", "[{}," + saved.substring(1)).commit();
        runUpload(BatteryManager.BATTERY_STATUS_CHARGING);
        List<AppInfo> left = PkgUtils.getAllAppInfo(context);
        // a.apk was sent and dropped, and b.apk remains.
        assertEquals(1, left.size());
        assertEquals(b.getMd5(), left.get(0).getMd5());
    }

    @Test
    public void notChargingSendsNothing() {
        // While discharging the list is left as setUp stored it.
        runUpload(BatteryManager.BATTERY_STATUS_DISCHARGING);
        List<AppInfo> left = PkgUtils.getAllAppInfo(context);
        assertEquals(1, left.size());
        assertEquals(md5, left.get(0).getMd5());
    }
}
