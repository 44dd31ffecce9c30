/*
 * Shows an overall CPU usage figure and a list of running processes, refreshed by a Handler loop
 * that starts in onResume and is cleared in onPause. The first tick shows the list already cached
 * in AntiVirusApplication; later ticks fetch a fresh list on a worker thread, then swap in a new
 * adapter on the UI thread and set the header to the sum of the per-row CPU values. Each
 * non-system row's stop button opens the system's details screen for that app. It also sets a flag
 * so that an interstitial ad is shown once when the user comes back.
 */
package antivirus.ahundredorso.com.antivirusone.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import antivirus.ahundredorso.com.antivirusone.AntiVirusApplication;
import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.common.BaseActivity;
import antivirus.ahundredorso.com.antivirusone.entity.RealTimeProcessInfo;
import antivirus.ahundredorso.com.antivirusone.utils.Firebase;
import antivirus.ahundredorso.com.antivirusone.utils.ProcessInfoProvider;
import antivirus.ahundredorso.com.antivirusone.utils.SpUtils_2;
import antivirus.ahundredorso.com.antivirusone.utils.StatusColorUtils;
import antivirus.ahundredorso.com.antivirusone.utils.ToobarUtils;
import antivirus.ahundredorso.com.antivirusone.utils.Utils;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bestgo.adsplugin.ads.AdAppHelper;

import java.util.List;

public class RealTimeProcessInfoActivity extends BaseActivity {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_lrtpit_persent)
    TextView tvLrtpitPersent;
    @Bind(R.id.lv_lrtpib)
    ListView lvLrtpib;
    /**
     * Set only by a stop button click and reset in onResume right after the ad is shown, so each
     * trip away from this screen gives at most one ad.
     */
    private   boolean needShowAD=false;//是否需要显示广告（在需要操作跳转后,返回显示广告）
    private static final int MSG_UPDATA = 999;
    /**
     * While false, each tick looks for the cached application list; once a list has been shown,
     * every later tick fetches a fresh one. It stays false while the cache is null or empty, so
     * the cache is checked again each tick.
     */
    public boolean isFirst=false;
    /**
     * 更新间隔
     */
    private static final int TIME_UPDATE = 5000;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_time_process_info);
        ButterKnife.bind(this);
        initActivity();
        SpUtils_2.putLong(this,"processinfo_click_time",System.currentTimeMillis());
        // The interstitial is requested here so that it may already be loaded when showFull runs
        // after the user returns.
        AdAppHelper.getInstance(getApplicationContext()).loadNewInterstitial();
    }

    private void initActivity() {
        initView();
    }

    private void initView() {
        StatusColorUtils.initStatuBlueBar(this);
        ToobarUtils.setToobar(getResources().getString(R.string.real_time_process_info), toolbar, this);
        Firebase.recordEvents("RealTime","页面开启");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A zero delay starts the refresh loop at once on every resume; handleMessage then
        // schedules each next tick itself.
        handler.sendEmptyMessageDelayed(MSG_UPDATA, 0);
        if (needShowAD){
            showFull();
            needShowAD=false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        /**
         * 移除所有的消息
         */
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Created without a Looper argument, the Handler is tied to the thread that builds the
     * activity, the main thread, so handleMessage may update views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATA:
                    /**
                     * 获取cpu总体使用百分比
                     */
                    Double cpuRate = ProcessInfoProvider.getCPURateDesc();
                    /*
                     *cpuRate是double类型，范围在0-1间
                     */
                    double cpuPercent = cpuRate * 100;
                    // If the text contains ".0", only the part before the first dot is shown. For
                    // example, 25.0 shows "25%" and 10.05 shows "10%", while 12.5 shows "12.5%".
                    String cpuPercentText = cpuPercent + "";
                    if (cpuPercentText.contains(".0")) {
                        String[] result = cpuPercentText.split("\\.");
                        tvLrtpitPersent.setText(result[0] + "%");
                    } else {
                        tvLrtpitPersent.setText(cpuPercentText + "%");
                    }

                    if (!isFirst) {
                        if (AntiVirusApplication.myRealTImeCpuInfoList != null && AntiVirusApplication.myRealTImeCpuInfoList.size() > 0) {
                            // The worker thread only posts back to the UI thread, so the adapter
                            // is built and attached on the main thread.
                            new Thread() {
                                @Override
                                public void run() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            RealTimeProcessInfoAdapter realTimeProcessInfoAdapter = new RealTimeProcessInfoAdapter();
                                            realTimeProcessInfoAdapter.setData(AntiVirusApplication.myRealTImeCpuInfoList);
                                            lvLrtpib.setAdapter(realTimeProcessInfoAdapter);
                                        }
                                    });
                                }
                            }.start();
                            // Set right after the cached list is used, so the next tick, 5000 ms
                            // later, takes the fresh-fetch branch.
                            isFirst=true;
                        }

                    } else {
                        new Thread() {
                            @Override
                            public void run() {
                                // The process list is gathered off the main thread; the result is
                                // applied through runOnUiThread because views may only be changed
                                // on the main thread.
                                final List<RealTimeProcessInfo> cpuListData = ProcessInfoProvider.getCpuListData();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (cpuListData != null && cpuListData.size() > 0) {
                                            RealTimeProcessInfoAdapter realTimeProcessInfoAdapter = new RealTimeProcessInfoAdapter();
                                            realTimeProcessInfoAdapter.setData(cpuListData);
                                            int cpuCount=0 ;
                                            for (RealTimeProcessInfo realTimeProcessInfo:cpuListData) {
                                                // The header set earlier in this tick is replaced by
                                                // the sum of the rows, once "CPU: " and "%" are
                                                // stripped from each. For example, "CPU: 3%" and
                                                // "12%" sum to "15%". Any value that is not a whole
                                                // number, such as "3.5", makes parseInt throw.
                                                String replaceAll = realTimeProcessInfo.cpuPercent.replaceAll("CPU: ", "");
                                                String replaceAll1 = replaceAll.replaceAll("%", "");
                                                cpuCount+=Integer.parseInt(replaceAll1);
                                            }
                                            tvLrtpitPersent.setText(cpuCount + "%");
                                            lvLrtpib.setAdapter(realTimeProcessInfoAdapter);
                                            // When the fetched list is null or empty, nothing
                                            // changes and the previous adapter and header stay on
                                            // screen.
                                            isFirst = true;
                                        }
                                    }
                                });
                            }
                        }.start();
                    }
                    // Scheduled on every tick, whichever branch ran, so refreshes continue every 5
                    // seconds until onPause clears the queue.
                    sendEmptyMessageDelayed(MSG_UPDATA, TIME_UPDATE);
                    break;
            }
            ;
        }
    };



    /**
     * A new instance is built on every refresh, so rows never see data changes under an existing
     * adapter.
     */
    class RealTimeProcessInfoAdapter extends BaseAdapter {
        /**
         * 缺省item数
         */
        public int mSize;

        public List<RealTimeProcessInfo> data;

        @Override
        public int getCount() {
            // Recomputes mSize from data on each call, so a value set through setSize is replaced
            // here. With no data the list shows no rows.
            mSize = data == null ? 0 : data.size();
            return mSize;
        }

        @Override
        public RealTimeProcessInfo getItem(int position) {
            // Returns null when no data is set; getView checks for null before filling a row.
            return data != null ? data.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            return normalAdapter(position, convertView);
        }

        /**
         * 普通的Adapter, 只显示所有app。 O项为全部停止,其&nbsp;余项显示自身进程信息
         *
         * @param position
         * @param convertView
         * @return
         */
        @NonNull
        private View normalAdapter(final int position, View convertView) {
            ViewHolder viewHolder;
            // Each row layout is inflated once and its child views are cached in the tag. Recycled
            // rows arrive with the previous row's icon, listener, background and enabled state, so
            // each branch below sets these again.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(getApplication(), R.layout.item_real_time, null);
                viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_irt_name);
                viewHolder.tvCpuPersentAndMemory = (TextView) convertView.findViewById(R.id.tv_irt_cpu_and_memory);
                viewHolder.tvStop = (TextView) convertView.findViewById(R.id.tv_irt_stop);

                viewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_irt_icon);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final RealTimeProcessInfo item = getItem(position);
            // Row 0 shows cpuPercent as-is, and it gets no icon and no click listener (a recycled
            // row's are cleared). Every other row prefixes "CPU: ".
            if (position == 0) {
                if (item != null) {
                    viewHolder.ivIcon.setImageDrawable(null);
                    viewHolder.tvStop.setOnClickListener(null);
                    viewHolder.tvStop.setBackground(getApplication().getResources().getDrawable(R.drawable.shape_btn_raal_stop));
                    viewHolder.tvName.setText(item.appName);
                    viewHolder.tvCpuPersentAndMemory.setText(item.cpuPercent);
                }
            } else {
                if (item != null) {
                    viewHolder.tvName.setText(item.appName);
                    viewHolder.tvCpuPersentAndMemory.setText("CPU: "+item.cpuPercent + "   "+ getApplication().getResources().getString(R.string.memory)+":" + item.memorySize);
                    viewHolder.ivIcon.setImageDrawable(item.icon);
                    // A system process gets the stop drawable and a disabled button. Other
                    // processes get an enabled button whose click opens that package's app details
                    // screen through Utils.showInstalledAppDetails.
                    if (item.isSys) {
                        viewHolder.tvStop.setBackground(getApplication().getResources().getDrawable(R.drawable.shape_btn_raal_stop));
                        viewHolder.tvStop.setEnabled(false);
                    } else {
                        viewHolder.tvStop.setEnabled(true);
                        viewHolder.tvStop.setBackground(getApplication().getResources().getDrawable(R.drawable.main_btn_bg));
                        viewHolder.tvStop.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Set before leaving the screen so that onResume on return shows
                                // the interstitial once.
                                needShowAD=true;
                                Firebase.recordEvents("RealTime_stop","点击");
                                Utils.showInstalledAppDetails(RealTimeProcessInfoActivity.this.getApplication(), item.packageName);
                            }
                        });
                    }

                }
            }
            return convertView;
        }

        /**
         * 设置数据
         *
         * @param realTimeProcessInfos
         */
        public void setData(List<RealTimeProcessInfo> realTimeProcessInfos) {
            // A null or empty list is ignored; data then keeps its earlier value, which on a new
            // adapter is null.
            if (realTimeProcessInfos != null && realTimeProcessInfos.size() > 0) {
                this.data = realTimeProcessInfos;
            }
        }

        /**
         * 设置显示行数
         *
         * @param size
         */
        public void setSize(int size) {
            // Only sets mSize; the next getCount call recomputes it from data.
            this.mSize = size;
        }
    }


    /**
     * Holds a row's child views so that recycled rows skip repeated findViewById lookups.
     */
    public static class ViewHolder {
        TextView tvName;
        TextView tvCpuPersentAndMemory;
        ImageView ivIcon;
        TextView tvStop;
    }

    /**
     * Logs Success or Failure depending on whether the interstitial has loaded, then calls
     * showFullAd in both cases.
     */
    private void showFull() {
        if (!AdAppHelper.getInstance(getApplicationContext()).isFullAdLoaded()) {
            Firebase.getInstance(this).logEvent("Main", "AD_Full", "Failure");
        } else {
            Firebase.getInstance(this).logEvent("Main", "AD_Full", "Success");
        }
        AdAppHelper.getInstance(getApplicationContext()).showFullAd();
    }
}
