/*
 * Runs a timed CPU-cooling screen driven by messages on the main-thread mHandler. On a first
 * visit, with no full scan in the last 5 minutes, a chain of MSG_MYCPU_VIEW ticks about 100 ms
 * apart animates CpuCircleView, shows snow, lists the running processes gathered on a background
 * thread and kills them one at a time. After that, over() swaps in a result panel with a 60-second
 * countdown. At step 30 the chain pauses until a process list exists, polling
 * AntiVirusApplication.myAppinfos for up to 8 seconds. A repeat visit within the window jumps
 * straight to over(), and while the screen is resumed MSG_UPDATA refreshes a live CPU list every 5
 * seconds.
 */
package antivirus.ahundredorso.com.antivirusone.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import antivirus.ahundredorso.com.ads.GoogleGuangGao;
import antivirus.ahundredorso.com.antivirusone.AntiVirusApplication;
import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.adapter.CpuListViewAdapter;
import antivirus.ahundredorso.com.antivirusone.adapter.RealTimeProcessInfoAdapter;
import antivirus.ahundredorso.com.antivirusone.browser.activity.BrowserActivity;
import antivirus.ahundredorso.com.antivirusone.common.BaseActivity;
import antivirus.ahundredorso.com.antivirusone.entity.BatteryInfo;
import antivirus.ahundredorso.com.antivirusone.entity.BatterySipper;
import antivirus.ahundredorso.com.antivirusone.entity.Constant;
import antivirus.ahundredorso.com.antivirusone.entity.ProcessInfo;
import antivirus.ahundredorso.com.antivirusone.entity.RealTimeProcessInfo;
import antivirus.ahundredorso.com.antivirusone.utils.AppLockerPreference;
import antivirus.ahundredorso.com.antivirusone.utils.ClolorAnimUtils;
import antivirus.ahundredorso.com.antivirusone.utils.Firebase;
import antivirus.ahundredorso.com.antivirusone.utils.ListViewAnimUtils;
import antivirus.ahundredorso.com.antivirusone.utils.OverHeatUtils;
import antivirus.ahundredorso.com.antivirusone.utils.ProcessInfoProvider;
import antivirus.ahundredorso.com.antivirusone.utils.SpUtilsLA;
import antivirus.ahundredorso.com.antivirusone.utils.SpUtils_2;
import antivirus.ahundredorso.com.antivirusone.utils.ToobarUtils;
import antivirus.ahundredorso.com.antivirusone.utils.Utils;
import antivirus.ahundredorso.com.antivirusone.view.CpuCircleView;
import antivirus.ahundredorso.com.antivirusone.view.NumberAnimation;
import antivirus.ahundredorso.com.antivirusone.view.snowAnim.SnowView;

import app.dinus.com.loadingdrawable.DensityUtil;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bestgo.adsplugin.ads.AdAppHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Cpu降温
 */
public class CpuCoolingActivity extends BaseActivity {
    private static final String TAG = "CpuCoolingActivity";
    /**
     * These package-private fields are filled by ButterKnife.bind in onCreate through the
     * generated binder. They are null before that call, and every init step below depends on them.
     */
    @Bind(R.id.iv_cpu_close_show)
    ImageView ivCpuCloseShow;
    @Bind(R.id.tv_accf_des)
    TextView tvAccfDes;
    @Bind(R.id.tv_lock)
    TextView tvLock;
    @Bind(R.id.processtitle)
    TextView processtitle;
    @Bind(R.id.processmore)
    TextView processmore;
    @Bind(R.id.iv_antivirus)
    ImageView ivAntivirus;
    @Bind(R.id.iv_ad_antivirus)
    ImageView ivAdAntivirus;
    @Bind(R.id.ll_custom_dialog)
    LinearLayout llCustomDialog;
    @Bind(R.id.tv_junkclean_tv)
    TextView tvJunkcleanTv;
    @Bind(R.id.cv_junkclean)
    CardView cvJunkclean;
    @Bind(R.id.cv_processinfo)
    CardView cvProcessinfo;
    @Bind(R.id.cv_network)
    CardView cvNetwork;
    @Bind(R.id.ll_cpu_all_view)
    LinearLayout llCpuAllView;
    @Bind(R.id.ll_ccotl_templerature)
    LinearLayout llCcotlTemplerature;
    @Bind(R.id.fl_optimize1)
    FrameLayout flOptimize1;
    @Bind(R.id.tv_am_active)
    TextView tvAmActive;
    @Bind(R.id.tv_ao_update_time)
    TextView tvAoUpdateTime;
    @Bind(R.id.lv_rankinglist)
    RecyclerView lvRankinglist;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.ll_cpu_view)
    LinearLayout llCpuView;
    @Bind(R.id.tv_ll_cpu_temperature)
    TextView tvLlCpuTemperature;
    @Bind(R.id.ll_cpu_temperature)
    LinearLayout llCpuTemperature;
    @Bind(R.id.tv_cpu_item_name)
    TextView tvCpuItemName;
    @Bind(R.id.tv_cpu_bootom)
    TextView tvCpuBootom;
    @Bind(R.id.lv_cpu_cooler)
    ListView lvCpuCooler;
    @Bind(R.id.ll_cpu_bootom)
    LinearLayout llCpuBootom;
    @Bind(R.id.ll_am_active_antivirus)
    LinearLayout llAmActiveAntivirus;
    @Bind(R.id.snow_view)
    SnowView snowView;
    @Bind(R.id.ll_cpu_all)
    LinearLayout llCpuAll;
    /**
     * Holds the live per-process CPU list that updataCpuLoad replaces. Its height is set by hand
     * so every row shows.
     */
    @Bind(R.id.lv_lrtpib)
    ListView lv_lrtpib;
    /**
     * These are the message codes mHandler switches on; MSG_WAIT_UPDATA is declared further down.
     * The values only need to differ from one another.
     */
    private static final int MSG_CLEAN_CPU_TEMPERATURE = 1003;
    private static final int MSG_DELETE_TIME = 1002;
    private static final int MSG_DELETE_ITEM = 1004;
    private static final int MSG_MYCPU_VIEW = 1001;
    private static final int MSG_UPDATA = 999;
    /**
     * Created in initView rather than bound, then added as the only child of llCpuView. Most tick
     * steps drive its animation.
     */
    private CpuCircleView cpuView;
    /**
     * Parsed from the "temperature" extra. It stays 0 when that extra is missing or unparsable,
     * because initIntentData swallows the exception.
     */
    private float floatTemperature;
    /**
     * These four colour animators are started only at tick 0 and cancelled in tvScancelLarge. They
     * stay null on a repeat visit, which is why each one is null-checked there.
     */
    private ObjectAnimator objectAnimatorCpuView;
    private ObjectAnimator objectAnimatorToolbar;
    private ObjectAnimator objectAnimatorStatusBar;
    private ObjectAnimator objectAnimatorAllView;
    /**
     * The root view of the inflated layout, taken in initStatusBar. It is tinted and reset
     * together with the toolbar so the area under the translucent status bar matches.
     */
    private View statusBarView;
    /**
     * Reassigned on every tick from 34 to 80, so older rain runnables repost whichever runnable
     * the field holds at that moment.
     */
    private Runnable runnableRain;
    private static final int MSG_SNOW_CPU_TEMPERATURE = 1005;
    /**
     * Counts the MSG_WAIT_UPDATA polls; the scan stops waiting after the eighth.
     */
    private int tryTime = 0;
    /**
     * Set to false on every tick and true only when the run ends, so onBackPressed ignores the
     * back key during the animation.
     */
    private boolean isScanOver;
    private String temperature;
    /**
     * Written on the background thread in initData and read on the main thread. When it aliases
     * AntiVirusApplication.myAppinfos, the removals made by MSG_DELETE_ITEM also shrink that
     * shared list.
     */
    private List<ProcessInfo> infos;
    /**
     * Step counter for the tick chain. It runs from 0 up to 102, and each tick passes it to
     * cpuView.setValue after incrementing it.
     */
    private int currentPosition = 0;
    /**
     * Progress of the clean animation, from 0 up to 100. MSG_CLEAN_CPU_TEMPERATURE advances it.
     */
    private int cleanCurrentPosition = 0;
    private CpuListViewAdapter cpuListViewAdapter;
    /**
     * Divisor for the delay between process removals. It starts at 1 so an empty list still gives
     * a 6500 ms delay instead of dividing by zero.
     */
    private int infoSize = 1;
    /**
     * False until the first MSG_UPDATA, which shows the cached CPU list. Later refreshes query
     * fresh data.
     */
    private boolean isFirst = false;
    /**
     * Created during field initialisation on the main thread, so every message, and every view
     * change it makes, runs on the UI thread.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPDATA:
                    updataCpuLoad();
                    break;
                case MSG_MYCPU_VIEW:
                    // Cleared again at the start of every tick, so the back key stays disabled
                    // until the final tick sets it back to true.
                    isScanOver = false;
                    // The tick at 101 increments currentPosition to 102, so the next tick ends the
                    // run here.
                    if (currentPosition > 101) {
                        currentPosition = 0;
                        toolbar.setVisibility(View.VISIBLE);
                        // This also drops the pending MSG_UPDATA refresh, so the CPU list stops
                        // updating until onResume posts MSG_UPDATA again. The result is shown
                        // here unless the list's exit animation has already shown it.
                        mHandler.removeCallbacksAndMessages(null);
                        isScanOver = true;
                        over();
                        break;
                    }
                    // Only the first tick starts the four colour animators. tvScancelLarge cancels
                    // them and resets the backgrounds.
                    if (currentPosition == 0) {
                        //一直变化颜色
                        objectAnimatorCpuView = ClolorAnimUtils.changeColor(cpuView, 100);
                        objectAnimatorAllView = ClolorAnimUtils.changeColor(llCpuAllView, 100);
                        objectAnimatorToolbar = ClolorAnimUtils.changeColor(toolbar, 100);
                        objectAnimatorStatusBar = ClolorAnimUtils.changeColor(statusBarView, 100);
                    }
                    // At step 30 the tick chain pauses: this case breaks before re-posting
                    // MSG_MYCPU_VIEW. Ticking resumes when MSG_DELETE_TIME runs, either directly
                    // with a non-empty list or after waiting for the process list through
                    // MSG_WAIT_UPDATA.
                    if (currentPosition == 30) {
                        if (infos == null || infos.size() == 0) {
                            // Empty list: the tick chain is not reposted, so MSG_WAIT_UPDATA alone
                            // decides when scanning continues. If it finds a list, it leaves
                            // currentPosition at 30, so the resumed tick comes back here and takes
                            // the other branch.
                            mHandler.sendEmptyMessageDelayed(MSG_WAIT_UPDATA, 1000);
                        } else {
                            // Jumping to 31 makes the resumed tick increment past 30, so this
                            // pause is not entered again.
                            currentPosition = 31;
                            mHandler.sendEmptyMessageDelayed(MSG_DELETE_TIME, 1000);
                        }
                        break;
                    }
                    // Tick 32 swaps the temperature readout for the name of the first listed app
                    // and puts the circle view into its temperature mode.
                    if (currentPosition == 32) {
                        llCpuTemperature.setVisibility(View.GONE);//隐藏当前的温度
                        if (infos != null && infos.size() > 0 && infos.get(0) != null && infos.get(0).getAppName() != null) {
                            tvCpuItemName.setVisibility(View.VISIBLE);
                            tvCpuItemName.setText(infos.get(0).getAppName());
                        }
                        cpuView.setTemperature(true);
                    }
                    if (currentPosition == 33) {
                        // Tick 33 starts the clean animation at 0. From here it advances on its
                        // own message chain, independent of the main tick.
                        cpuView.setClean(true, cleanCurrentPosition);
                        mHandler.sendEmptyMessageDelayed(MSG_CLEAN_CPU_TEMPERATURE, 52);
                    }
                    // Each tick from 34 to 80 restarts the snow and starts a new chain on a
                    // separate Handler. Each run adds 15 flakes and reposts every 2 s, and the
                    // chain ends once SnowView holds more than 70. Clearing mHandler does not
                    // cancel these chains.
                    if (currentPosition >= 34 && currentPosition <= 80) {
                        //打开下雪
                        snowView.setVisibility(View.VISIBLE);
                        snowView.startSnow(llCpuAllView.getWidth());
                        Handler handlerRain = new Handler();
                        runnableRain = new Runnable() {
                            @Override
                            public void run() {
                                snowView.addSnows(15, llCpuAllView.getWidth());
                                handlerRain.postDelayed(runnableRain, 2000);
                                if (snowView.getSnowNumber() > 70) {
                                    handlerRain.removeCallbacks(runnableRain);
                                }
                            }
                        };
                        handlerRain.postDelayed(runnableRain, 0);
                    }
                    // Tick 35 starts the removal chain. The delay spreads the removals over
                    // roughly 6.5 s: for example, 13 processes give 6500 / 13 = 500 ms each.
                    if (currentPosition == 35) {
                        if (infos != null && infos.size() > 0) {
                            infoSize = infos.size();
                        }
                        mHandler.sendEmptyMessageDelayed(MSG_DELETE_ITEM, 6500 / infoSize);
                    }
                    Log.e(TAG, "handleMessage:currentPosition" + currentPosition);
                    currentPosition++;
                    cpuView.setValue(currentPosition);
                    // Ticks are 100 ms apart, so ticks 0 to 101 plus the pause of at least 1 s at
                    // step 30 make a first run last at least about 11 s.
                    mHandler.sendEmptyMessageDelayed(MSG_MYCPU_VIEW, 100);
                    break;
                //显示下边界面
                case MSG_DELETE_TIME:
                    // A list with at least one entry is shown. The main tick resumes either way;
                    // an empty list (MSG_WAIT_UPDATA gave up) leaves nothing to remove.
                    if (infos != null && infos.size() >= 1) {
                        tvCpuBootom.setVisibility(View.VISIBLE);
                        // The adapter wraps the same list object that MSG_DELETE_ITEM shrinks, and
                        // setData later hands that list to it again.
                        cpuListViewAdapter = new CpuListViewAdapter(infos);
                        // The layout animation plays the next time the list lays out its rows, so
                        // they slide in from the right as the adapter is set.
                        lvCpuCooler.setLayoutAnimation(ListViewAnimUtils.getListInFromRightAnim());
                        lvCpuCooler.setAdapter(cpuListViewAdapter);
                        mHandler.sendEmptyMessageDelayed(MSG_MYCPU_VIEW, 100);
                    } else {
                        mHandler.sendEmptyMessageDelayed(MSG_MYCPU_VIEW, 100);
                    }
                    break;
                //清理cpu 星星
                case MSG_CLEAN_CPU_TEMPERATURE:
                    // Advances one frame every 32 ms until either counter reaches 99. Starting
                    // from 0, that takes about 99 × 32 ≈ 3.2 s, unless the main tick reaches 99
                    // first.
                    if (currentPosition < 99 && cleanCurrentPosition < 99) {
                        cpuView.setClean(true, cleanCurrentPosition++);
                        mHandler.sendEmptyMessageDelayed(MSG_CLEAN_CPU_TEMPERATURE, 32);
                    } else {
                        // The final frame is always drawn with 100. No repost follows, so the
                        // chain stops here.
                        cleanCurrentPosition = 100;
                        cpuView.setClean(true, cleanCurrentPosition++);
                    }
                    break;
                case MSG_DELETE_ITEM:
                    // An empty list ends the removal chain, because this branch posts no further
                    // message.
                    if (infos != null && infos.size() == 0) {
                        // nothing left to remove
                    } else {
                        if (infos != null && infos.size() >= 1) {
                            // Kills and removes the head entry while showing its name. When
                            // initScanData built the list, the head is the largest memory user.
                            // killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES
                            // permission.
                            kill(infos.get(0).getPackName());
                            tvCpuItemName.setText(infos.get(0).getAppName());
                            infos.remove(0);
                        }
                        //控制动画
                        LayoutAnimationController listOutToLeftAnim = ListViewAnimUtils.getListOutToLeftAnim();
                        Animation animation = listOutToLeftAnim.getAnimation();
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // The result screen is switched in when the list's exit animation
                                // ends once the list is empty, not on a timer.
                                if (infos == null || infos.size() == 0) {
                                    over();
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        lvCpuCooler.setLayoutAnimation(listOutToLeftAnim);
                        if (cpuListViewAdapter != null && infos != null) {
                            cpuListViewAdapter.setData(infos);
                        }
                        if (infos != null) {
                            // Selecting position size, one past the last row, scrolls the list to
                            // its end after each removal.
                            lvCpuCooler.setSelection(infos.size());
                        }
                        if (cpuListViewAdapter != null) {
                            cpuListViewAdapter.notifyDataSetChanged();
                        }
                        // Reposts with the same spacing. After the last removal, the next message
                        // finds the list empty and stops.
                        mHandler.sendEmptyMessageDelayed(MSG_DELETE_ITEM, 6500 / infoSize);
                    }

                    break;
                case MSG_WAIT_UPDATA:
                    // Polls myAppinfos, not infos, once a second. On API 24 and later,
                    // initScanData publishes its result there.
                    tryTime++;
                    if (AntiVirusApplication.myAppinfos != null && AntiVirusApplication.myAppinfos.size() > 0) {
                        infos = AntiVirusApplication.myAppinfos;
                        // Called unqualified because this code runs inside the Handler subclass
                        // itself.
                        sendEmptyMessage(MSG_DELETE_TIME);
                    } else {
                        if (tryTime >= 8) {
                            // After 8 polls, about 8 s, it gives up: step 31 with whatever infos
                            // holds, which MSG_DELETE_TIME accepts even when empty.
                            currentPosition = 31;
                            sendEmptyMessage(MSG_DELETE_TIME);
                        } else {
                            sendEmptyMessageDelayed(MSG_WAIT_UPDATA, 1000);
                        }
                    }
                    break;
            }
        }
    };

    private void over() {
        // Runs once: the result panel, once shown, stays.
        if (llCustomDialog.getVisibility() == View.VISIBLE) {
            return;
        }
        // Turns off every circle-view mode before the view is hidden, so no animation state
        // carries over.
        cpuView.setTemperature(false);
        cpuView.setSnowFly(false, 0);
        cpuView.setClean(false, 0);
        cpuView.setCancelCir(true);
        snowView.setVisibility(View.GONE);
        cpuView.setVisibility(View.GONE);
        // tvScancelLarge resets colours and then calls showBootomLayout. That makes llCustomDialog
        // visible, which trips the guard at the top on any later call.
        tvScancelLarge();
        llCpuBootom.setVisibility(View.GONE);
    }

    private void tvScancelLarge() {
        // Each animator is null when tick 0 never ran, as on a repeat visit that goes straight to
        // over().
        if (objectAnimatorStatusBar != null) {
            objectAnimatorStatusBar.cancel();
        }
        if (objectAnimatorToolbar != null) {
            objectAnimatorToolbar.cancel();
        }
        if (objectAnimatorAllView != null) {
            objectAnimatorAllView.cancel();
        }
        if (objectAnimatorCpuView != null) {
            objectAnimatorCpuView.cancel();
        }
        // Cancelling leaves the views at whatever colour the animation had reached. These
        // assignments force a transparent background before the gradient on llCpuAll takes over.
        toolbar.setBackgroundColor(getResources().getColor(R.color.transparent1));
        cpuView.setBackgroundColor(getResources().getColor(R.color.transparent1));
        llCpuAllView.setBackgroundColor(getResources().getColor(R.color.transparent1));
        statusBarView.setBackgroundColor(getResources().getColor(R.color.transparent1));
        llCpuAll.setBackground(getResources().getDrawable(R.drawable.shape_blue_green));
        tvCpuItemName.setVisibility(View.GONE);
        llCcotlTemplerature.setVisibility(View.VISIBLE);
        cpuView.setVisibility(View.GONE);
        showBootomLayout();
    }

    /**
     * Declared apart from the other codes; its value only has to differ from them.
     */
    private static final int MSG_WAIT_UPDATA = 1006;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: fields are bound first; statusBarView and floatTemperature must exist
        // before initView and initIsTwoOpen use them; and cpuView must exist before initIsTwoOpen
        // can call over() directly.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpu_cooling);
        ButterKnife.bind(this);
        initStatusBar();
        initIntentData();
        initView();
        initIsTwoOpen();
        initData();
        // Starts ad loads through AdAppHelper with the slot numbers as given. Nothing in this
        // screen waits for them.
        AdAppHelper.getInstance(getApplicationContext()).loadNewNative(1);
        AdAppHelper.getInstance(getApplicationContext()).loadNewNative(12);
        AdAppHelper.getInstance(getApplicationContext()).loadNewInterstitial(0);
    }

    // 5分钟内返回进来的不用重新检测
    private boolean isTwoOpen = false;
    int countOptimize = 0;

    private void initIsTwoOpen() {
        // The window is 5 × 60 × 1000 = 300000 ms. The timestamp is saved only when a full scan
        // starts, so the window counts from the last full scan, not from the last visit.
        if (System.currentTimeMillis() - SpUtilsLA.getLong("cpu_open_seconed", 0L) > 5 * 60 * 1000) {
            SpUtilsLA.putLong("cpu_open_seconed", System.currentTimeMillis());
            isTwoOpen = false;
            mHandler.sendEmptyMessageDelayed(MSG_MYCPU_VIEW, 0);
            currentPosition = 0;
        } else {
            snowView.setVisibility(View.GONE);
            isTwoOpen = true;
            toolbar.setVisibility(View.VISIBLE);
            // Clears the queue before over() so no pending message can restart the animation.
            // currentPosition is set to 88 only afterwards, since nothing reads it on this path.
            mHandler.removeCallbacksAndMessages(null);
            isScanOver = true;
            over();
            currentPosition = 88;
            // Set after over(), because tvScancelLarge makes the toolbar transparent and this
            // colour must win.
            toolbar.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.color_01df8e));
        }
    }

    private void initIntentData() {
        try {
            // Turns an extra such as "45℃" into the label "45 °" and the value 45.0. A missing
            // extra throws at replace and is caught, leaving both at their defaults.
            String s = getIntent().getStringExtra("temperature");
            temperature = s.replace("℃", " °");
            floatTemperature = Float.parseFloat(s.replace("℃", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        // Runs off the main thread because scanning processes can be slow. The main thread may
        // briefly see the empty list assigned first, before the scan result replaces it.
        new Thread() {
            @Override
            public void run() {
                infos = new ArrayList<>();
                if (AntiVirusApplication.myAppinfos == null) {
                    initScanData();
                } else {
                    infos = AntiVirusApplication.myAppinfos;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        llCpuAllView.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.main_activity_bg_ffffff));
                        llCpuTemperature.setVisibility(View.GONE);
                    }
                });
            }
        }.start();

        // The pattern "mm:ss" gives the minutes and seconds of the current time, which fill the
        // battery_use_time format string.
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        String format1 = format.format(new Date());
        String battery_use_time = String.format(getString(R.string.battery_use_time), format1);
        tvAoUpdateTime.setText(getString(R.string.update) + battery_use_time);
        // LoadData builds its own BatteryInfo with the same 0.1 minimum, replacing this instance
        // straight away.
        mBatteryInfos = new BatteryInfo(this);
        mBatteryInfos.setMinPercentOfTotal(0.1);
        LoadData();
    }

    private List<BatterySipper> mBatterySippersList;
    private BatteryInfo mBatteryInfos;

    /**
     * 过滤自己之后,获取各应用耗电情况的列表mBatterySippersList
     */
    private void LoadData() {
        mBatteryInfos = new BatteryInfo(this);
        mBatteryInfos.setMinPercentOfTotal(0.1);
        // Uses the cached list from OverHeatUtils and edits it in place. Otherwise it reads
        // battery stats on a new thread.
        if (OverHeatUtils.batterySippers != null) {
            mBatterySippersList = OverHeatUtils.batterySippers;
            for (int i = 0; mBatterySippersList != null && i < mBatterySippersList.size(); i++) {
                if (mBatterySippersList.get(i).getPackageName()
                        .equals(getPackageName())
                        || Utils.isSystemApp(this, mBatterySippersList.get(i).getPackageName())) {
                    // Stops after the first match, so at most one entry, either this app or a
                    // system app, is removed. Breaking right after remove also avoids the index
                    // shift that would skip the next entry.
                    mBatterySippersList.remove(i);
                    break;
                }
            }
        } else {
            new Thread() {
                public void run() {
                    super.run();
                    try {
                        filterBatteryStats();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * 读取耗电列表，并去掉第一个属于自身或系统应用的条目
     */
    private void filterBatteryStats() {
        mBatterySippersList = mBatteryInfos.getBatteryStats();
        for (int i = 0; mBatterySippersList != null && i < mBatterySippersList.size(); i++) {

            // Entries that are null or have a null package name are skipped rather than compared.
            if (mBatterySippersList != null && mBatterySippersList.get(i) != null && mBatterySippersList.get(i).getPackageName() != null) {
                if (mBatterySippersList.get(i).getPackageName().equals(getPackageName())
                        || Utils.isSystemApp(getApplicationContext(), mBatterySippersList.get(i).getPackageName())) {
                    mBatterySippersList.remove(i);
                    break;
                }
            }

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Starts the 5-second refresh chain; onPause removes it so nothing refreshes while the
        // screen is hidden. Because onCreate runs first, this never competes with the queue
        // clearing in initIsTwoOpen.
        mHandler.sendEmptyMessageDelayed(MSG_UPDATA, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mHandler.removeMessages(MSG_UPDATA);
    }

    private void initView() {
        //设置toolbar
        ToobarUtils.setToobar(getResources().getString(R.string.cpu_cooler), toolbar, this);
        setJunkCleanText();
        // Clearing first keeps exactly one CpuCircleView in the container, the one every tick
        // drives.
        llCpuView.removeAllViews();
        cpuView = new CpuCircleView(this);
        llCpuView.addView(cpuView);
        // INVISIBLE rather than GONE keeps the row's space, so the layout does not jump when
        // MSG_DELETE_TIME shows it.
        tvCpuBootom.setVisibility(View.INVISIBLE);
        llCpuTemperature.setVisibility(View.VISIBLE);
        tvCpuItemName.setText(R.string.scanning);
        toolbar.setVisibility(View.VISIBLE);
        ivCpuCloseShow.setImageResource(R.mipmap.flow_cpu_over);
        // Counts the temperature text up from 0 to floatTemperature, which is why initIntentData
        // must run before this.
        NumberAnimation numberAnimation1 = new NumberAnimation(tvLlCpuTemperature);
        numberAnimation1.setFloatNum(0, floatTemperature);
        // Disabled because the list only displays the removal animation and takes no row clicks.
        lvCpuCooler.setEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lvRankinglist.setLayoutManager(linearLayoutManager);
        lvRankinglist.setHasFixedSize(true);
        // This is the initial text. startCount overwrites it every second with the countdown, and
        // showOver sets it again at the end.
        tvAccfDes.setText(AntiVirusApplication.AppContext.getResources().getString(R.string.cooling_completed));
    }

    private void setJunkCleanText() {
        // The two ints are added before the string is appended, giving 250 to 499. For example, a
        // draw of 62 produces "312MB ".
        String text2 = new Random().nextInt(250) + 250 + "MB ";
        String text3 = getString(R.string.junk_files_found);
        String text1 = text2 + text3;
        android.text.SpannableString ss = new android.text.SpannableString(text1);
        // The number part, up to the length of text2, gets style2, and the following text gets
        // style1.
        ss.setSpan(new android.text.style.TextAppearanceSpan(this, R.style.style2), 0, text2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new android.text.style.TextAppearanceSpan(this, R.style.style1), text2.length(), text1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvJunkcleanTv.setText(ss, TextView.BufferType.SPANNABLE);
    }

    /*
    * 获取运行在内存中正在运行的程序的信息
    * */
    private void initScanData() {
        // 扫描时临时使用US区域设置
        Locale originalLocale = Locale.getDefault();
        // Locale.setDefault is process-wide, so other threads also see the US locale until the
        // original is restored below.
        Locale.setDefault(Locale.US);
        if (Build.VERSION.SDK_INT >= 24) {
            // Only this branch also publishes the list to AntiVirusApplication.myAppinfos, which
            // MSG_WAIT_UPDATA polls.
            infos = AntiVirusApplication.myAppinfos = ProcessInfoProvider.getRunningProcessInfosN();
        } else if (Build.VERSION.SDK_INT >= 21) {
            infos = ProcessInfoProvider.getTaskInfos1(this);
        } else {
            infos = ProcessInfoProvider.getRunningProcessInfos(this);
        }
        Collections.sort(infos, new Comparator<ProcessInfo>() {
            @Override
            public int compare(ProcessInfo lhs, ProcessInfo rhs) {
                int result = 0;
                // Only the sign of the difference is used, so the largest memory user sorts first;
                // equal sizes return 0 and keep their order.
                if (lhs.getMemSize() - rhs.getMemSize() > 0) {
                    result = -1;
                } else if (lhs.getMemSize() - rhs.getMemSize() < 0) {
                    result = 1;
                }
                return result;
            }
        });
        Locale.setDefault(originalLocale);
    }

    private void kill(String name) {
        android.app.ActivityManager activityManager = (android.app.ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.killBackgroundProcesses(name);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending ticks, removals and refreshes so none of them touch views after
        // destruction. The separate rain handlers are not affected.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void updataCpuLoad() {
        if (!isFirst) {
            // The first refresh shows the cached list only if it has entries. isFirst flips either
            // way, so later calls always query fresh data.
            if (AntiVirusApplication.myRealTImeCpuInfoList != null && AntiVirusApplication.myRealTImeCpuInfoList.size() > 0) {
                new Thread() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                RealTimeProcessInfoAdapter realTimeProcessInfoAdapter = new RealTimeProcessInfoAdapter();
                                realTimeProcessInfoAdapter.setData(AntiVirusApplication.myRealTImeCpuInfoList);
                                realTimeProcessInfoAdapter.setSize(3);
                                lv_lrtpib.setAdapter(realTimeProcessInfoAdapter);
                                setListViewHeightBasedOnChildren(lv_lrtpib);
                            }
                        });
                    }
                }.start();
            }
            isFirst = true;
        } else {
            new Thread() {
                @Override
                public void run() {
                    // The query runs on the worker thread. The adapter is replaced only when the
                    // result is non-empty, so a failed read keeps the old rows.
                    final List<RealTimeProcessInfo> cpuListData = ProcessInfoProvider.getCpuListData();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (cpuListData != null && cpuListData.size() > 0) {
                                RealTimeProcessInfoAdapter realTimeProcessInfoAdapter = new RealTimeProcessInfoAdapter();
                                realTimeProcessInfoAdapter.setData(cpuListData);
                                realTimeProcessInfoAdapter.setSize(3);
                                lv_lrtpib.setAdapter(realTimeProcessInfoAdapter);
                                setListViewHeightBasedOnChildren(lv_lrtpib);
                            }
                        }
                    });
                }
            }.start();
        }
        // Reschedules every 5 s without waiting for the worker thread to finish, so two refreshes
        // can overlap if a query takes longer.
        mHandler.sendEmptyMessageDelayed(MSG_UPDATA, TIME_UPDATE);
    }

    private static final int TIME_UPDATE = 5000;

    public void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();

        if (listAdapter == null) {
            return;
        }

        // Example: three rows measuring 60 px with 1 px dividers give 180 + 1 × 2 = 182 px, so the
        // list shows every row without scrolling inside its parent.
        int totalHeight = 0;
        int len = listAdapter.getCount();
        for (int i = 0; i < len; i++) { // listAdapter.getCount() 返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);  // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight();  // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * 获取到最后的展示推荐的应用
     */
    private void showBootomLayout() {
        // Loads a full-screen ad and logs an event each time the result panel opens.
        GoogleGuangGao.LoadFullAd("Cpu页面", 0);
        Firebase.getInstance(getApplicationContext()).logEvent("CPU降温", "扫描结束弹出结果页面");
        llCustomDialog.setVisibility(View.VISIBLE);
        // 5 × 60 × 1000 + 10 = 300010 ms, the same window the literal below uses for the other
        // cards. A card stays hidden if it was clicked within that time.
        boolean isShowNetWork = System.currentTimeMillis() - SpUtils_2.getLong(CpuCoolingActivity.this, "network_click_time", 0L) > 5 * 60 * 1000 + 10;
        cvNetwork.setVisibility(isShowNetWork ? View.VISIBLE : View.GONE);
        if (!SpUtils_2.getBoolean("isHomeScreenLock", false)) {

        }
        if (!SpUtils_2.getBoolean("QuickPanel", false)) {

        }
        boolean isShowJunkClean = System.currentTimeMillis() - SpUtils_2.getLong(CpuCoolingActivity.this, "junkclean_click_time", 0L) > 300010;
        cvJunkclean.setVisibility(isShowJunkClean ? View.VISIBLE : View.GONE);
        boolean isShowProcessInfo = System.currentTimeMillis() - SpUtils_2.getLong(CpuCoolingActivity.this, "processinfo_click_time", 0L) > 300010;
        cvProcessinfo.setVisibility(isShowProcessInfo ? View.VISIBLE : View.GONE);
        // Slides the panel from 620 dp down to 170 dp over Constant.ANIMATION_TIME. Without
        // fillAfter, the panel returns to its layout position when the animation ends.
        TranslateAnimation ta = new TranslateAnimation(0, 0, DensityUtil.dip2px(getApplicationContext(), 620), DensityUtil.dip2px(getApplicationContext(), 170));
        ta.setDuration(Constant.ANIMATION_TIME);
        ta.setInterpolator(new android.view.animation.LinearInterpolator());
        llCustomDialog.startAnimation(ta);
        ta.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                GoogleGuangGao.overPager(flOptimize1, "cpu");
                // A first visit runs the 60-second countdown. A repeat visit shows the completed
                // state at once.
                if (!isTwoOpen) {
                    startCount();
                } else {
                    showOver();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void startCount() {
        // The icon spins once per 5 s with no end until the countdown finishes and cancels it.
        RotateAnimation ra = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        ra.setInterpolator(new LinearInterpolator());
        ra.setDuration(5000);
        ra.setRepeatCount(Animation.INFINITE);
        ivCpuCloseShow.startAnimation(ra);
        // Counts from 60 down to 0, linear over 60000 ms, so the text drops about one second per
        // second. At 30 s elapsed it reads "30s" followed by the effect string.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(60, 0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int seconds = (int) valueAnimator.getAnimatedValue();
                tvAccfDes.setText(seconds + "s " + AntiVirusApplication.AppContext.getResources().getString(R.string.to_reach_the_best_cooling_effect));
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Switches the icon and text to the finished state, then stops the endless
                // rotation.
                showOver();
                if (ra != null) {
                    ra.cancel();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.setInterpolator(new android.view.animation.LinearInterpolator());
        valueAnimator.setDuration(60000);
        valueAnimator.start();
    }

    private void showOver() {
        // Shared end state for both the repeat-visit path and the end of the countdown.
        ivCpuCloseShow.setImageResource(R.mipmap.finish);
        tvAccfDes.setText(AntiVirusApplication.AppContext.getResources().getString(R.string.cooling_completed));
    }

    /**
     * 对结果页面的点击事件
     *
     * @param view
     */
    @OnClick({R.id.tv_junkclean_tv, R.id.cv_junkclean, R.id.cv_processinfo, R.id.cv_network, R.id.ll_am_active_antivirus})
    public void onViewClicked(View view) {
        // Every case that opens another screen also finishes this one, so returning does not
        // reopen the finished result panel.
        switch (view.getId()) {
            case R.id.cv_processinfo:
                Firebase.recordEvents("结束页面跳转到ProcessInfo界面", "点击");
                startActivity(new Intent(this, RealTimeProcessInfoActivity.class));
                finish();
                break;
            case R.id.cv_privacy:
                startActivity(new Intent(this, BrowserActivity.class));
                finish();
                break;
            case R.id.cv_antivirus:
                Firebase.recordEvents("结束页面开启杀毒", "点击");
                break;
            case R.id.cv_applock:
                AppLockerPreference appLockerPreference = AppLockerPreference.getInstance(this);
                if (appLockerPreference.isFinishStartUp()) {//判断是否完成启动提示
                    Intent appListIntent = new Intent(this, AppListActivity.class);
                    this.startActivity(appListIntent);
                } else {
                    Intent startUpIntent = new Intent(this, StartUpWizardActivity.class);
                    this.startActivity(startUpIntent);
                }
                finish();
                break;
            case R.id.cv_junkclean:
                Firebase.recordEvents("结束页面跳转到清理界面", "点击");
                startActivity(new Intent(this, JunkActivityNew.class));
                finish();
                break;
            case R.id.ll_am_active_antivirus:
                // Only records the click flag and logs the event; there is no navigation and the
                // screen stays open.
                SpUtils_2.putBoolean(getApplicationContext(), "is_click_antivirus", true);
                Firebase.recordEvents("结束页面开启互推杀毒", "点击");
                break;
            case R.id.cv_network:
                Firebase.recordEvents("结束页面跳转到NetWork界面", "点击");
                startActivity(new Intent(this, NetWorkCheckActivity.class));
                finish();
                break;
            case R.id.tv_is_screen_open:
                // With no break, this case continues into the optimise case below, logging both
                // events and opening BoostActivityNew.
                Firebase.recordEvents("结束页面开启锁屏幕", "点击");
                SpUtils_2.putBoolean("isHomeScreenLock", true);
            case R.id.cv_optimize://安全优化
                Firebase.recordEvents("结束页面跳转到优化页面", "点击");
                Intent intent = new Intent(this, BoostActivityNew.class);//会调转到优化界面
                startActivity(intent);
                finish();
                break;
            case R.id.iv_is_screen_open:
                Firebase.recordEvents("结束页面跳转到皮肤设置页面", "点击");
                startActivity(new Intent(this, LockScreenActivity.class));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored until the run ends. super is never called, so finish here is the only
        // way back closes the screen.
        if (isScanOver) {
            ProcessInfoProvider.getProcressInfo();
            finish();
        }
    }

    /**
     * 沉浸式状态栏
     */
    private void initStatusBar() {
        Window window = getWindow();
        // The translucent status bar lets content draw beneath it. setFitsSystemWindows on the
        // layout root then pads it clear, and that same root's background is tinted like the
        // toolbar.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup rootView = (ViewGroup) window.findViewById(Window.ID_ANDROID_CONTENT);
        statusBarView = rootView.getChildAt(0);
        if (statusBarView != null) {
            statusBarView.setFitsSystemWindows(true);
        }
    }


}
