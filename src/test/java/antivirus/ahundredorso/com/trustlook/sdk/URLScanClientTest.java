package antivirus.ahundredorso.com.trustlook.sdk;

import android.content.Context;
import android.provider.Settings;

import antivirus.ahundredorso.com.trustlook.sdk.cloudscan.URLScanClient;
import antivirus.ahundredorso.com.trustlook.sdk.data.Const;
import antivirus.ahundredorso.com.trustlook.sdk.urlscan.UrlScanResult;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import localservice.CloudScanService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class URLScanClientTest {
    private HttpServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        CloudScanService.register(server);
        server.start();
        context = RuntimeEnvironment.getApplication();
        // A device always has an ANDROID_ID (the scan's "aid"); Robolectric starts with none.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2c1e9a7b3d4c60");
        context.getSharedPreferences("trustlook_cloudscan_sdk_shared_pref", 0).edit().putString("client_webfiltering_address",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/v2/webfiltering").commit();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private UrlScanResult scan(String apiKey, List<String> urls) {
        return new URLScanClient.Builder().create(context).setApiKey(apiKey).build().scan(urls);
    }

    @Test
    public void scanDescribesBlocklistedAndCleanUrls() {
        UrlScanResult result = scan(Const.TOKEN, Arrays.asList("http://www.malware.example.test/get?id=1", "https://clean.example.org/"));
        assertTrue(result.isSuccess());
        assertEquals(2, result.getResult().size());
        assertEquals("http://www.malware.example.test/get?id=1", result.getResult().get(0).getUrl());
        assertEquals("Malware", result.getResult().get(0).getDesc());
        assertEquals("https://clean.example.org/", result.getResult().get(1).getUrl());
        assertEquals("Safe", result.getResult().get(1).getDesc());
    }

    @Test
    public void wrongApiKeyAndEmptyListFail() {
        UrlScanResult wrongKey = scan("not-a-key", Collections.singletonList("http://malware.example.test/"));
        assertFalse(wrongKey.isSuccess());
        assertEquals(7, wrongKey.getErrorCode());
        UrlScanResult empty = scan(Const.TOKEN, new ArrayList<String>());
        assertFalse(empty.isSuccess());
        assertEquals(2, empty.getErrorCode());
    }
}
