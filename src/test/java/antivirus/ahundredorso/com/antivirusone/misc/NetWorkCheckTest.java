/*
 * Checks NetWorkCheckActivity. On a background thread it lists the apps that request INTERNET,
 * this app included. It samples device-wide TrafficStats every 3 s to show download and upload
 * rates, and turns the settings button on only for rows with traffic. It shows the Wi-Fi SSID
 * after a connectivity broadcast. The tests set byte totals on ShadowTrafficStats before and after
 * one sampling period, so the expected rates come out exact. The last test checks that scan
 * results reach the list only through the main looper, and that destroying the screen stops the
 * sampling.
 */
package antivirus.ahundredorso.com.antivirusone.misc;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.format.Formatter;
import android.widget.TextView;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.activity.NetWorkCheckActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The network monitor: device rates from TrafficStats, the Wi-Fi name, an app row opening its settings. */
@RunWith(RobolectricTestRunner.class)
public class NetWorkCheckTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void showsDeviceRatesWifiNameAndOpensAnActiveAppsSettings() throws Exception {
        // Provides the second row; the first is this app, which also requests INTERNET.
        Misc.install("com.example.browser", "android.permission.INTERNET");
        // Baseline totals, taken by the first sample; later rates are differences from these.
        ShadowTrafficStats.setTotalRxBytes(3000);
        ShadowTrafficStats.setTotalTxBytes(600);
        NetWorkCheckActivity a = Robolectric.buildActivity(NetWorkCheckActivity.class).setup().get();
        final RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv_main);
        Misc.idleUntil(() -> rv.getAdapter().getItemCount() > 0);
        // This app requests INTERNET too, so two rows.
        assertEquals(2, rv.getAdapter().getItemCount());

        // 6144 bytes down and 3072 up over the 3 s sampling period.
        ShadowTrafficStats.setTotalRxBytes(3000 + 6144);
        ShadowTrafficStats.setTotalTxBytes(600 + 3072);
        // Three seconds of virtual time make one sampling period: 6144 / 3 = 2048 bytes/s down and
        // 3072 / 3 = 1024 bytes/s up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        final TextView down = (TextView) a.findViewById(R.id.tv_wifi_header_down);
        // The rate text is set asynchronously, so this waits until it is not empty.
        Misc.idleUntil(() -> down.length() > 0);
        // Formatted with the activity's context, as the screen does, followed by "/S".
        assertEquals(Formatter.formatFileSize(a, 2048) + "/S", down.getText().toString());
        assertEquals(Formatter.formatFileSize(a, 1024) + "/S",
                ((TextView) a.findViewById(R.id.tv_wifi_header_up)).getText().toString());

        // The top row carries the device-wide rates, so its button is active; an idle row's is not.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Row 1 is the idle installed package, so its button stays disabled.
        assertFalse(rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_wifi_remove).isEnabled());
        android.view.View top = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_wifi_remove);
        assertTrue(top.isEnabled());
        top.performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The button's tag holds the package name, which becomes the package: URI of the settings
        // intent.
        assertEquals("package:" + top.getTag(), settings.getDataString());

        // A connected Wi-Fi network with SSID "lab-net", set up before the broadcast so the
        // refresh reads it.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                        0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("lab-net");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        // Idling delivers the broadcast to the screen's receiver; contains() lets other text
        // surround the name.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TextView) a.findViewById(R.id.tv_show_net_name)).getText().toString().contains("lab-net"));
    }

    @Test
    public void rowShowsAStyledAppLabel() throws Exception {
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.example.styled";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pi.packageName;
        // The label is a Spanned with a bold span; the row must show its plain text, "Styled
        // Browser".
        pi.applicationInfo.nonLocalizedLabel = Html.fromHtml("<b>Styled</b> Browser");
        pi.requestedPermissions = new String[]{"android.permission.INTERNET"};
        shadowOf(app.getPackageManager()).installPackage(pi);
        NetWorkCheckActivity a = Robolectric.buildActivity(NetWorkCheckActivity.class).setup().get();
        final RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv_main);
        Misc.idleUntil(() -> rv.getAdapter().getItemCount() == 2);
        // Lets layout run, so row views exist as children of the RecyclerView.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<String> names = new ArrayList<>();
        // Walks the attached child views, not adapter positions, so the check reads the text
        // actually bound to the rows.
        for (int i = 0; i < rv.getChildCount(); i++) {
            names.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_main_item_name)).getText().toString());
        }
        assertTrue(names.contains("Styled Browser"));
    }

    @Test
    public void scanEntriesReachTheListOnTheMainThreadAndAClosedScreenSamplesNoMore() throws Exception {
        Misc.install("com.example.browser", "android.permission.INTERNET");
        // Only created, not set up, and the main looper is not idled, so the scan's result stays
        // queued.
        ActivityController<NetWorkCheckActivity> screen = Robolectric.buildActivity(NetWorkCheckActivity.class).create();
        RecyclerView rv = (RecyclerView) screen.get().findViewById(R.id.rv_main);
        // Real time lets the scan thread finish. The count stays 0 because delivery waits on the
        // main thread.
        Thread.sleep(500); // the app scan runs on its own thread; the main thread does not run its queue meanwhile
        assertEquals(0, rv.getAdapter().getItemCount());

        // Closed while the scan's end is still queued: no sampling follows.
        screen.destroy();
        // Ten rounds of 50 ms real and 1 s virtual time add up to 10 s, more than three sampling
        // periods after destroy.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // No rate was ever written, so nothing sampled after the screen was closed.
        assertEquals(0, ((TextView) screen.get().findViewById(R.id.tv_wifi_header_down)).length());
    }
}
