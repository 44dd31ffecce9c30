/*
 * Shows the current network and a live list of per-app traffic rates for installed apps that
 * request the INTERNET permission. onCreate registers a connectivity receiver that updates the
 * network name and icon. A background scan then builds the app list with byte baselines and
 * signals the handler with message 0. From then on the handler and the run task alternate: every
 * count seconds a background pass turns each app's byte growth into a rate, and message 1 sorts
 * the list, refreshes the device-wide header rates and schedules the next pass. Tapping an active
 * row opens that app's system settings page and queues an interstitial ad for the next onResume.
 */
package antivirus.ahundredorso.com.antivirusone.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import antivirus.ahundredorso.com.antivirusone.AntiVirusApplication;
import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.entity.AppTrafficModel;
import antivirus.ahundredorso.com.antivirusone.utils.Firebase;
import antivirus.ahundredorso.com.antivirusone.utils.GetTotalBytes;
import antivirus.ahundredorso.com.antivirusone.utils.SpUtils_2;

import com.bestgo.adsplugin.ads.AdAppHelper;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NetWorkCheckActivity extends AppCompatActivity {
    private final String TAG = NetWorkCheckActivity.class.getSimpleName();
    private TextView mTvNetName;
    private ImageView mIvNetIcon;
    private TextView mTvDown;
    private TextView mTvUp;
    private RecyclerView recyclerView;
    private MainAdapter mainAdapter = null;
    /**
     * Device-wide receive and transmit rates in bytes per second from the latest sample, shown in
     * the header.
     */
    long headerDown;
    long headerUp;
    /**
     * True from receiver registration in onCreate until onDestroy; it also gates the handler loop
     * and keeps unregisterReceiver from running twice.
     */
    private boolean isRegister;

    private GetTotalBytes getTotalBytes = new GetTotalBytes();
    /**
     * Filled once by trafficMonitorFirst and reordered by rate on each tick; MainAdapter reads it
     * by position.
     */
    private List<AppTrafficModel> listApps = new ArrayList<>();

    /**
     * Device-wide cumulative byte counters taken when the activity object is built; each
     * getNetSpeed call measures against them and then replaces them with the current counter.
     */
    private long total_data_down = TrafficStats.getTotalRxBytes();
    private long total_data_up = TrafficStats.getTotalTxBytes();
    /**
     * Sampling interval in seconds, used both as the postDelayed delay and as the divisor that
     * turns a byte delta into bytes per second.
     */
    int count = 3;
    /**
     * Set when a row's button sends the user to app settings, so that the interstitial is shown
     * once on return.
     */
    private boolean needShowAD = false;


    /**
     * Posted by the handler; the sample runs off the main thread and then posts message 1, and
     * only that message schedules the next run, so ticks never overlap.
     */
    Runnable run = new Runnable() {
        @Override
        public void run() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    trafficMonitor();
                    handler.sendEmptyMessage(1);

                }
            }).start();
        }
    };

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // isRegister is cleared in onDestroy: a scan or sample that ends after the screen is
            // gone schedules no further tick.
            if (!isRegister) {
                return;
            }
            switch (msg.what) {
                case 0:
                    mainAdapter.notifyDataSetChanged();
                    // The first sample comes count seconds after the initial scan, as do the later
                    // ones, so each matches the divisor used for every rate.
                    handler.postDelayed(run, count * 1000);
                    break;
                case 1:
                    // 排序
                    Collections.sort(listApps, new Comparator<AppTrafficModel>() {

                        @Override
                        public int compare(AppTrafficModel lhs, AppTrafficModel rhs) {
                            // Descending by download plus upload: an app at 500+100 sorts before
                            // one at 200+50.
                            return Long.valueOf(rhs.getDownload() + rhs.getUpload()).compareTo(Long.valueOf(lhs.getDownload() + lhs.getUpload()));
                        }
                    });
                    // Each call also moves its baseline forward, so the next tick measures only
                    // the bytes counted since this one.
                    headerDown = getNetSpeedDown(total_data_down, count);
                    headerUp = getNetSpeedUp(total_data_up, count);
                    listApps.get(0).setDownload(headerDown);
                    listApps.get(0).setUpload(headerUp);

                    mTvDown.setText(Formatter.formatFileSize(NetWorkCheckActivity.this, headerDown) + "/S");
                    mTvUp.setText(Formatter.formatFileSize(NetWorkCheckActivity.this, headerUp) + "/S");

                    mainAdapter.notifyDataSetChanged();
                    handler.postDelayed(run, count * 1000);
                    break;
                case 2:
                    mTvDown.setText(Formatter.formatFileSize(NetWorkCheckActivity.this, headerDown) + "/S");
                    mTvUp.setText(Formatter.formatFileSize(NetWorkCheckActivity.this, headerUp) + "/S");
                    break;

            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_check);
        // The network name and icon are refreshed only by this receiver, as connectivity
        // broadcasts arrive.
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(NetWorkReciver, intentFilter);
        isRegister = true;
        initUi();
        AdAppHelper.getInstance(getApplicationContext()).loadNewInterstitial();
        // Stores the time this screen was opened under network_click_time in preferences.
        SpUtils_2.putLong(this, "network_click_time", System.currentTimeMillis());
    }

    @Override
    public void onBackPressed() {
        // Back always starts MainActivity before this activity finishes, whereas the toolbar's up
        // arrow only finishes.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);

        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // needShowAD is set only by a row button click, so the ad appears on returning from the
        // app settings page; clearing the flag makes it show once.
        if (needShowAD) {
            showFull();
            needShowAD = false;
        }
    }

    private void initUi() {
        initToobar();
        mTvNetName = (TextView) findViewById(R.id.tv_show_net_name);
        mIvNetIcon = (ImageView) findViewById(R.id.iv_show_net_icon);
        mTvDown = (TextView) findViewById(R.id.tv_wifi_header_down);
        mTvUp = (TextView) findViewById(R.id.tv_wifi_header_up);

        recyclerView = (RecyclerView) findViewById(R.id.rv_main);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        //设置recycleView的LayoutManager
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        //设置RecyclerView的Adapter
        mainAdapter = new MainAdapter();
        recyclerView.setAdapter(mainAdapter);
        // The package scan and per-uid byte reads run off the main thread. trafficMonitorFirst
        // queues its addAll with runOnUiThread before message 0 is sent, so both land on the main
        // looper in that order and the list is filled before the adapter is notified.
        new Thread(new Runnable() {
            @Override
            public void run() {
                trafficMonitorFirst();
                handler.sendEmptyMessage(0);

            }
        }).start();
    }

    /**
     * 初始化tool bar
     */
    private void initToobar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.main_module_network);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);
        if (Build.VERSION.SDK_INT >= 21) {
            toolbar.setElevation(0);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //广播 网络变化
    BroadcastReceiver NetWorkReciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                NetworkInfo activeInfo = manager.getActiveNetworkInfo();
                // A null active network and one that is not connected both hide the icon and show
                // the no-network text.
                if (activeInfo == null || !activeInfo.isConnected()) {
                    mIvNetIcon.setVisibility(View.GONE);
                    mTvNetName.setText(getString(R.string.un_network));
                } else {
                    // Connected types other than wifi and mobile leave the previous name and icon
                    // in place.
                    if (activeInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        mIvNetIcon.setVisibility(View.VISIBLE);
                        WifiManager wifiManager = (WifiManager) AntiVirusApplication.AppContext.getSystemService(Context.WIFI_SERVICE);
                        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                        Glide.with(NetWorkCheckActivity.this).load(R.drawable.net_wifi).into(mIvNetIcon);
                        // The SSID comes from the application-wide WifiManager and is shown as the
                        // network name.
                        mTvNetName.setText(wifiInfo.getSSID().toString());


                    } else if (activeInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        mIvNetIcon.setVisibility(View.VISIBLE);
                        Glide.with(NetWorkCheckActivity.this).load(R.drawable.net_data).into(mIvNetIcon);
                        mTvNetName.setText(getString(R.string.mobile_network));
                    }
                }
            }
        }

    };

    /**
     * 获取下行速度
     */
    private long getNetSpeedDown(long total_data, int count) {
        long traffic_data;
        // Example with count 3: a baseline of 1,000,000 and a counter of 1,300,000 give 300,000
        // bytes, or 100,000 bytes per second; the counter then becomes the new baseline.
        traffic_data = TrafficStats.getTotalRxBytes() - total_data;
        total_data_down = TrafficStats.getTotalRxBytes();
        return traffic_data / count;
    }

    /**
     * 获取上行速度
     */
    private long getNetSpeedUp(long total_data, int count) {
        long traffic_data;
        // Works like getNetSpeedDown, using the transmit counter.
        traffic_data = TrafficStats.getTotalTxBytes() - total_data;
        total_data_up = TrafficStats.getTotalTxBytes();
        return traffic_data / count;
    }


    /**
     * Runs on a worker thread. For each app the rate is the growth in the uid's cumulative bytes
     * since the previous pass divided by count, and the new cumulative value becomes the next
     * baseline. Example: totals of 2,000 then 8,000 give (8,000 - 2,000) / 3 = 2,000 bytes per
     * second.
     */
    private void trafficMonitor() {
        for (int i = 0; i < listApps.size(); i++) {
            AppTrafficModel atm = listApps.get(i);
            int uid = atm.getAppInfo().uid;
            long down = getTotalBytes.getTotalBytesDowm(uid);
            long send = getTotalBytes.getTotalBytesSend(uid);
            if (atm.getAppInfo().packageName.equals(listApps.get(i).getAppInfo().packageName)) {
                atm = listApps.get(i);
                listApps.get(i).setDownload((down - atm.getTotalDownload()) / count);
                listApps.get(i).setTotalDownload(down);

                listApps.get(i).setUpload((send - atm.getTotalUpLoad()) / count);
                listApps.get(i).setTotalUpLoad(send);
            }


        }
    }
    /**
     * Builds listApps once. Each app starts with rates of 0 and its current cumulative bytes as
     * the baseline for the first trafficMonitor pass. The entries are added on the main thread,
     * where the adapter reads the list, ahead of message 0, which notifies it.
     */
    private void trafficMonitorFirst() {

        final List<AppTrafficModel> apps = new ArrayList<>();
        List<PackageInfo> packinfos;
        packinfos = getPackageManager().getInstalledPackages(
                PackageManager.GET_UNINSTALLED_PACKAGES | PackageManager.GET_PERMISSIONS);
        // Packages are listed with their requested permissions; a package that requests none is
        // skipped, and a package that lists INTERNET gets an entry.
        for (PackageInfo info : packinfos) {
            String[] premissions = info.requestedPermissions;
            if (premissions == null || premissions.length == 0) {
                continue;
            }
            for (String premission : premissions) {
                if ("android.permission.INTERNET".equals(premission)) {
                    //如果请求了网络权限
                    AppTrafficModel atm = new AppTrafficModel();
                    int uid = info.applicationInfo.uid;
                    long down = getTotalBytes.getTotalBytesDowm(uid);
                    long send = getTotalBytes.getTotalBytesSend(uid);

                    atm.setAppInfo(info.applicationInfo);
                    atm.setTotalDownload(down);
                    atm.setDownload(0);
                    atm.setTotalUpLoad(send);
                    atm.setUpload(0);
                    apps.add(atm);
                }

            }

        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listApps.addAll(apps);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removing run cancels a scheduled tick; for a tick already running, the handler drops its
        // message because isRegister is false by then.
        handler.removeCallbacks(run);
        if (NetWorkReciver != null && isRegister) {
            isRegister = false;
            unregisterReceiver(NetWorkReciver);
        }
        super.onDestroy();
    }


    /**
     * The load result is logged first, and showFullAd is called whether or not the ad has loaded.
     */
    private void showFull() {
        if (!AdAppHelper.getInstance(getApplicationContext()).isFullAdLoaded()) {
            Firebase.getInstance(this).logEvent("Main", "AD_Full", "Failure");

        } else {
            Firebase.getInstance(this).logEvent("Main", "AD_Full", "Success");

        }
        AdAppHelper.getInstance(getApplicationContext()).showFullAd();
    }


    class MainAdapter extends RecyclerView.Adapter {
        /**
         * Used on every bind to load each app's icon and label.
         */
        PackageManager pm = getPackageManager();
        private final static String SCHEME = "package";
        /**
         * Rewritten on each bind; click handlers read the package from the button tag instead, so
         * each row acts on its own app.
         */
        String packageName;


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(NetWorkCheckActivity.this).inflate(R.layout.wifi_item_layout, parent, false);
            return new MainHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final AppTrafficModel trafficModel = listApps.get(position);
            MainHolder mainHolder = (MainHolder) holder;
            mainHolder.ivLauncher.setImageDrawable(trafficModel.getAppInfo().loadIcon(pm));
            packageName = trafficModel.getAppInfo().packageName.toString();
            mainHolder.tvName.setText(pm.getApplicationLabel(trafficModel.getAppInfo()));
            mainHolder.tvDownload.setText(Formatter.formatFileSize(NetWorkCheckActivity.this, trafficModel.getDownload()) + " /s");
            mainHolder.tvUpload.setText(Formatter.formatFileSize(NetWorkCheckActivity.this, trafficModel.getUpload()) + " /s");
            mainHolder.btnRemove.setTag(packageName);
            // A row with no traffic in the last sample gets a disabled button with the inactive
            // background; a listener from an earlier bind stays attached, but a disabled button
            // receives no clicks.
            if (trafficModel.getDownload() == 0 && trafficModel.getUpload() == 0) {
                mainHolder.btnRemove.setEnabled(false);
                mainHolder.btnRemove.setBackgroundDrawable(getResources().getDrawable(R.drawable.wifi_button_un));
            } else {
                mainHolder.btnRemove.setEnabled(true);
                mainHolder.btnRemove.setBackgroundDrawable(getResources().getDrawable(R.drawable.wifi_button));

                mainHolder.btnRemove.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Zeroing the app's rates lasts only until the next trafficMonitor pass
                        // recomputes them.
                        needShowAD = true;
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // Builds a package URI from the tag;
                        // Settings.ACTION_APPLICATION_DETAILS_SETTINGS uses it to open that app's
                        // details page.
                        Uri uri = Uri.fromParts(SCHEME, v.getTag().toString(), null);
                        intent.setData(uri);
                        System.out.println(v.getTag().toString() + ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>.");
                        for (int i = 0; i < listApps.size(); i++) {
                            if (listApps.get(i).getAppInfo().packageName.equals(v.getTag().toString())) {
                                listApps.get(i).setUpload(0);
                                listApps.get(i).setDownload(0);

                            }
                        }
                        startActivity(intent);

                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Zero until the scan's entries are added, so the list is empty before message 0.
            return listApps.size();
        }

        class MainHolder extends RecyclerView.ViewHolder {
            ImageView ivLauncher;
            TextView tvName;
            TextView tvDownload;
            TextView tvUpload;
            Button btnRemove;

            /**
             * Looks up the row's views once, so that later binds reuse them.
             */
            public MainHolder(View itemView) {
                super(itemView);
                ivLauncher = (ImageView) itemView.findViewById(R.id.iv_main_item_laucher);
                tvName = (TextView) itemView.findViewById(R.id.tv_main_item_name);
                tvDownload = (TextView) itemView.findViewById(R.id.tv_main_item_download);
                tvUpload = (TextView) itemView.findViewById(R.id.tv_main_item_upload);
                btnRemove = (Button) itemView.findViewById(R.id.btn_wifi_remove);
            }
        }
    }
}
