/*
 * Runs the memory boost screen: it reads total and available memory, lists running processes by
 * memory size with checkboxes, and on the clean button kills the checked packages' background
 * processes while animating the gauges down to zero. onCreate binds views with ButterKnife, then
 * bindView and initData, before isSecondIn decides whether to scan or show the repeat-visit state.
 * The scan fills infos on a worker thread and hands control to the UI thread, where
 * ProcessInfoAdapter, initFreeableSize and killSelectedNormally read it. A Handler loop started in
 * onResume and stopped in onPause refreshes a CPU list every five seconds. Finishing the clean
 * swaps the process panel for a result panel.
 */
package antivirus.ahundredorso.com.antivirusone.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import antivirus.ahundredorso.com.antivirusone.AntiVirusApplication;
import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.adapter.RealTimeProcessInfoAdapter;
import antivirus.ahundredorso.com.antivirusone.dailyreport.utils.TimeUntil;
import antivirus.ahundredorso.com.antivirusone.entity.ProcessInfo;
import antivirus.ahundredorso.com.antivirusone.entity.RealTimeProcessInfo;
import antivirus.ahundredorso.com.antivirusone.utils.CleanUtils;
import antivirus.ahundredorso.com.antivirusone.utils.FileUtils;
import antivirus.ahundredorso.com.antivirusone.utils.Firebase;
import antivirus.ahundredorso.com.antivirusone.utils.ProcessInfoProvider;
import antivirus.ahundredorso.com.antivirusone.utils.ShardUtils;
import antivirus.ahundredorso.com.antivirusone.utils.SpUtils_2;
import antivirus.ahundredorso.com.antivirusone.view.DrawHookView;
import antivirus.ahundredorso.com.antivirusone.view.RiseNumberTextView;
import antivirus.ahundredorso.com.antivirusone.view.waveview.WaveHelper;
import antivirus.ahundredorso.com.antivirusone.view.waveview.WaveView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bestgo.adsplugin.ads.AdAppHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

public class BoostActivityNew extends AppCompatActivity implements View.OnClickListener {
    /**
     * Message code for the CPU list refresh; the Handler ignores every other code.
     */
    private static final int MSG_UPDATA = 999;
    /**
     * Delay between CPU list refreshes in milliseconds, here 5000.
     */
    private static final int TIME_UPDATE = 5 * 1000;
    private static final String TAG = "BoostActvityNew";
    private CardView cdBoostShowAdv;
    private ImageView mIvBack;
    private WaveView mWv;
    private RiseNumberTextView mTvMemory;
    private ListView mLvProcess;
    private RelativeLayout mToolbar,mRlClean,mRlProcessLoading,mRlBoostHead;
    private TextView mTvMemoryMessage,mTvCleanUp,mTvBoostFinish,mTvBoostSize,mTvboostShow,mTvAdSuccess;
    @Bind(R.id.tv_junkclean_tv)
    TextView mTvBoost;
    private LinearLayout  mLLBoostFinish,mFlBoostFinish;
    /**
     * Memory figures in bytes filled by fillData, with used = total - available.
     */
    private long mAvailMem, mTotoalMem, mUsedMem;// mFreeableMem可清理的内存
    /**
     * Used memory as a whole percent from 0 to 100, computed in fillData and later fed to the wave
     * as its level.
     */
    private int mUsedPercent;
    private WaveHelper mWaveHelper;
    /**
     * Static so other screens can read the last clean's result: the killed processes and, in
     * killtotalsize, the sum of their sizes in bytes. Both are rebuilt by killSelectedNormally.
     */
    public static List<ProcessInfo> killedProcessInfos;
    /**
     * Written by the scan thread in fillData and read on the UI thread by the adapter,
     * initFreeableSize and killSelectedNormally. It stays null until the scan assigns it.
     */
    private List<ProcessInfo> infos ;
    public static long killtotalsize;
    private ProcessInfoAdapter mAdapter;
    /**
     * Bytes held by the checked processes, recomputed from zero by initFreeableSize after each
     * checkbox change, and shown on the result panel.
     */
    private long mFreeableMem;
    private FrameLayout mAdView;
    private DrawHookView dhv;
    String size_in;
    private boolean mIsClean=false;
    /**
     * False until the first CPU refresh, which uses the list cached on the application instead of
     * querying again.
     */
    private boolean isFirst = false;
    private boolean mIsClick=false;
    @Bind(R.id.lv_lrtpib)
    ListView lv_lrtpib;
    private static boolean IsOver5;
    @Bind(R.id.cv_junkclean)
    CardView cvJunkClean;
    @Bind(R.id.cv_processinfo)
    CardView cvProcessInfo;
    @Bind(R.id.cv_privacy)
    CardView cvPrivacy;
    /**
     * Created with the activity on the main thread, so it handles messages there. Each MSG_UPDATA
     * calls updataCpuLoad, which posts the next message itself and so keeps the loop going.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPDATA:
                    updataCpuLoad();
                    break;
                default:
                    break;
            }
        }

    };


    static {
        // Evaluated once when the class loads: LOLLIPOP is API 21, so fillData uses getTaskInfos1
        // on 5.0 and later and getRunningProcessInfos below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            IsOver5 = true;
        } else {
            IsOver5 = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boostnews);
        // ButterKnife must fill mTvBoost and the card fields before initData and showBottomLayout
        // read them.
        ButterKnife.bind(this);
        bindView();
        initData();
        showBottomLayout();
        // Runs after bindView and initData so that the views and the WaveHelper used by fillData
        // already exist.
        isSecondIn();
        // Requests an interstitial at startup, ahead of showFull asking for one after the clean.
        AdAppHelper.getInstance(getApplicationContext()).loadNewInterstitial();
        Firebase.getInstance(getApplicationContext()).logEvent("Boost", "SHOW");
        Intent intent=getIntent();
        // An extra "boost" equal to "notifi" marks a launch from the notification, and that launch
        // is logged as a click.
        if(intent !=null){
            if(intent.hasExtra("boost")){
                if(TextUtils.equals("notifi",intent.getStringExtra("boost"))){
                    Firebase.getInstance(this).logEvent("Notification", "Boost_Item", "Click");
                }
            }
        }
    }

    private void showBottomLayout(){
        // Each card hides for about five minutes after the click time stored in preferences:
        // 1000*60*5 + 10 = 300010 ms. With no stored time the default 0 makes the difference huge,
        // so the card shows.
        Long junkCleanClickTime=SpUtils_2.getLong(this,"junkclean_click_time",0l);
        if(System.currentTimeMillis() - junkCleanClickTime > 1000*60*5 +10){
            cvJunkClean.setVisibility(View.VISIBLE);
        }else{
            cvJunkClean.setVisibility(View.GONE);
        }

        Long processInfoClickTime=SpUtils_2.getLong(this,"processinfo_click_time",0l);
        if(System.currentTimeMillis() - processInfoClickTime > 1000*60*5 +10){
            cvProcessInfo.setVisibility(View.VISIBLE);
        }else{
            cvProcessInfo.setVisibility(View.GONE);
        }

        Long privacyClickTime=SpUtils_2.getLong(this,"privacy_clean_click_time",0l);
        if(System.currentTimeMillis() - privacyClickTime > 1000*60*5 +10){
            cvPrivacy.setVisibility(View.VISIBLE);
        }else{
            cvPrivacy.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes getIntent return this newer intent from now on; the same notification
        // check as in onCreate then runs for it.
        setIntent(intent);
        super.onNewIntent(intent);
        if(intent !=null){
            if(intent.hasExtra("boost")){
                if(TextUtils.equals("notifi",intent.getStringExtra("boost"))){
                    Firebase.getInstance(this).logEvent("Notification", "Boost_Item", "Click");
                }
            }
        }
    }

    /**
     * Returns the native ad view for a slot when the helper reports it loaded, otherwise the
     * helper's fallback view. It logs success or failure either way, and onResume hides the ad
     * card when the result is null.
     */
    public View getView(int position) {
        View view = null;
        View nativeView = AdAppHelper.getInstance(getApplicationContext()).getNative(position);
        if (nativeView != null && AdAppHelper.getInstance(getApplicationContext()).isNativeLoaded(position)) {
            Firebase.getInstance(getApplicationContext()).logEvent("Boost", "AD_Native", "Success");
            view = nativeView;
        } else {
            Firebase.getInstance(getApplicationContext()).logEvent("Boost", "AD_Native", "Failure");
            view = AdAppHelper.getInstance(getApplicationContext()).getRecommendNativeView();
        }
        return view;

    }

    private void isSecondIn() {
        // If the last show time is under 30 seconds ago (30000 ms), the scan is skipped: the clean
        // panel hides and the repeat-visit message is shown instead.
        long lasttime = ShardUtils.getLastShowTime(BoostActivityNew.this);
        if (System.currentTimeMillis() - lasttime < 1000 * 30) {
            mRlClean.setVisibility(View.GONE);
            mTvAdSuccess.setText(R.string.clean_memory_phone_boost_second_in);
        } else {
            fillData();
        }
    }

    private void fillData() {
        mAvailMem = CleanUtils.getAvailMemory(BoostActivityNew.this);
        mTotoalMem = CleanUtils.getTotalMemory(BoostActivityNew.this);
        mUsedMem = mTotoalMem - mAvailMem;
        // Multiplying before dividing keeps whole-percent precision in long arithmetic: 3 GB used
        // of 4 GB gives 300/4 = 75. A total of 0 throws ArithmeticException here.
        mUsedPercent = (int) (mUsedMem * 100 / mTotoalMem);
        // The number counts up to the same percent over 3.5 s while the scan runs in the
        // background.
        startScanProcess(mTvMemory, (int) (100 * mUsedMem / mTotoalMem), 3500);
        // Clean stays disabled, with the inactive background, until the scan's UI callback enables
        // it.
        mTvCleanUp.setEnabled(false);
        mTvCleanUp.setBackgroundResource(R.drawable.release_complete_bg);
        mTvMemoryMessage.setText(Formatter.formatFileSize(BoostActivityNew.this, mUsedMem)+ "/" +Formatter.formatFileSize(BoostActivityNew.this, mTotoalMem));
        // The process query runs off the main thread. Its results reach the views only through
        // runOnUiThread, so nothing on the UI side sees infos before that callback.
        new Thread(){
            @Override
            public void run() {
                if(IsOver5){
                    infos =ProcessInfoProvider.getTaskInfos1(BoostActivityNew.this);
                }else{
                    infos = ProcessInfoProvider.getRunningProcessInfos(BoostActivityNew.this);
                }
                // Sorts the largest memory first: a positive difference returns -1, so object1
                // goes earlier, and equal sizes return 0.
                Collections.sort(infos, new Comparator<ProcessInfo>() {
                    @Override
                    public int compare(ProcessInfo object1, ProcessInfo object2) {
                        int result = 0;
                        if ((object1.getMemSize() - object2.getMemSize()) > 0) {
                            result = -1;
                        } else if (object1.getMemSize() - object2.getMemSize() < 0) {
                            result = 1;
                        }
                        return result;
                    }
                });
                //show数据
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // initFreeableSize sums the processes that come back already checked, so
                        // the button label shows their total before any tap.
                        initFreeableSize();
                        changWaveLevel(mUsedPercent,1500);
                        mRlProcessLoading.setVisibility(View.GONE);
                        mLvProcess.setEnabled(true);
                        mTvCleanUp.setEnabled(true);
                        mTvCleanUp.setBackgroundResource(R.drawable.button_shape);
                        mAdapter = new ProcessInfoAdapter();
                        mLvProcess.setAdapter(mAdapter);
                        // An empty result jumps to the finish panel after 500 ms. It requests a
                        // new native ad for slot 2 only when TimeUntil.getNowTimeToInteger()
                        // exceeds the stored first-install value and slot 2 has nothing loaded.
                        if(infos != null)
                        if (infos.size() == 0) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mRlClean.setVisibility(View.GONE);
                                    if(TimeUntil.getNowTimeToInteger() > ShardUtils.getFirstInstallTime(BoostActivityNew.this.getApplicationContext()) && !AdAppHelper.getInstance(BoostActivityNew.this.getApplicationContext()).isNativeLoaded(2)){
                                        AdAppHelper.getInstance(BoostActivityNew.this.getApplicationContext()).loadNewNative(2);
                                    }
                                    showAdViewAnimRightIn();
                                }
                            }, 500);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Starts from the previous end ratio, so the scan's rise and the clean's drop to 0 continue
     * from each other. percent is scaled to a ratio (75 becomes 0.75), and the head background
     * crossfades over the same time. Nothing happens if mWaveHelper is null.
     */
    private void changWaveLevel(float percent,int time) {
        if (mWaveHelper != null) {
            float startWaterLevelRatio = mWaveHelper.getEndWaterLevelRatio();
            mWaveHelper.cancel();
            mWaveHelper.setStartWaterLevelRatio(startWaterLevelRatio);
            mWaveHelper.setEndWaterLevelRatio(percent * 0.01f);
            mWaveHelper.setDuration(time);
            mWaveHelper.startAnimation();
            ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.colorPrimary));
            if (percent >= 75) {
                colorDrawable = new ColorDrawable(getResources().getColor(R.color.colorPrimary));
            }
            changeBackground(mRlBoostHead, colorDrawable, time);
        }
    }

    /**
     * Counts the number view up to endNumber over duration ms; here it shows the used-memory
     * percent.
     */
    public void startScanProcess(
            RiseNumberTextView rtv, int endNumber, long duration) {
        rtv.withNumber(endNumber);
        rtv.setDuration(duration);
        rtv.start();
    }


    private void initData() {
        updateScannedSize();
        mIvBack.setOnClickListener(this);
        mTvCleanUp.setEnabled(false);
        mLvProcess.setLayoutAnimation(getListInFromRightAnim());
        mTvCleanUp.setOnClickListener(this);
        mWaveHelper = new WaveHelper(mWv);
        mRlClean.setVisibility(View.VISIBLE);
    }

    /**
     * Shows a random value in [1.00, 2.00), formatted to two decimals such as 1.37, on the junk
     * card; no files are examined here.
     */
    private void updateScannedSize() {
        Random r = new Random();
        double y = 1.0+ r.nextDouble()*(1.0);
        DecimalFormat df=new DecimalFormat("#.00");
        String format = df.format(y);
        mTvBoost.setText(format+"M Junk Files found");
    }

    private void updataCpuLoad() {
        // The first call reuses the application's cached list when it is non-empty. isFirst flips
        // even when that list is empty, so the refresh 5 s later queries getCpuListData on a
        // worker thread and applies the result only if it is non-null and non-empty.
        if(!isFirst){
            if((AntiVirusApplication.myRealTImeCpuInfoList!=null)&&(AntiVirusApplication.myRealTImeCpuInfoList.size()>0)){
                new Thread(){
                    @Override
                    public void run() {
                        BoostActivityNew.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                RealTimeProcessInfoAdapter realTimeProcessInfoAdapter = new RealTimeProcessInfoAdapter();
                                realTimeProcessInfoAdapter.setData(AntiVirusApplication.myRealTImeCpuInfoList);
                                realTimeProcessInfoAdapter.setSize(3);
                                lv_lrtpib.setAdapter(realTimeProcessInfoAdapter);
                                // Resizes the list to the total height of its rows so every row
                                // shows without the list scrolling itself.
                                setListViewHeightBasedOnChildren(lv_lrtpib);
                            }
                        });
                    }
                }.start();
            }
            isFirst = true;
        }else{
            new Thread(){
                @Override
                public void run() {
                    final List<RealTimeProcessInfo> list = ProcessInfoProvider.getCpuListData();
                    BoostActivityNew.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if((list!=null)&&(list.size()>0)){
                                RealTimeProcessInfoAdapter realTimeProcessInfoAdapter = new RealTimeProcessInfoAdapter();
                                realTimeProcessInfoAdapter.setData(list);
                                realTimeProcessInfoAdapter.setSize(3);
                                lv_lrtpib.setAdapter(realTimeProcessInfoAdapter);
                                setListViewHeightBasedOnChildren(lv_lrtpib);
                            }
                        }
                    });
                }
            }.start();
        }
        // Posted on each call, so the refresh repeats every 5 s until onPause removes pending
        // messages.
        mHandler.sendEmptyMessageDelayed(MSG_UPDATA, TIME_UPDATE);
    }

    /**
     * Measures every adapter row with measure(0, 0), which passes UNSPECIFIED specs, then sets the
     * height to their sum plus the dividers between them. For example, three 60 px rows with 1 px
     * dividers give 180 + 2 = 182. Without an adapter it does nothing.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int len = listAdapter.getCount();//统计所有子项的总高度
        for (int i = 0; i < len; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);  //计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight();  //将子操作项View 的高度相加
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        //listView.getDividerHeight()获取子项间分隔符占用的高度
        listView.setLayoutParams(params);
    }

    private void bindView() {
        cdBoostShowAdv=(CardView)findViewById(R.id.cd_boost_showadv);
        mToolbar = (RelativeLayout) findViewById(R.id.rl_tool);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mRlBoostHead = (RelativeLayout) findViewById(R.id.rl_boost_head);
        mWv = (WaveView) findViewById(R.id.wv);
        mTvMemory = (RiseNumberTextView) findViewById(R.id.tv_memory);
        mTvMemoryMessage = (TextView) findViewById(R.id.tv_memory_message);
        mLvProcess = (ListView) findViewById(R.id.lv_process);
        mRlProcessLoading = (RelativeLayout) findViewById(R.id.rl_process_loading);
        mTvCleanUp = (TextView) findViewById(R.id.tv_clean_up);
        // initData creates another WaveHelper on the same view and replaces this one.
        mWaveHelper = new WaveHelper(mWv);

        mRlClean = (RelativeLayout) findViewById(R.id.rl_clean);
        mTvBoostSize = (TextView) findViewById(R.id.tv_boost_size);
        mTvBoostFinish = (TextView) findViewById(R.id.tv_boost_finish);
        mLLBoostFinish = (LinearLayout) findViewById(R.id.ll_boost_finish);
        mFlBoostFinish = (LinearLayout) findViewById(R.id.fl_boost_finish);
        mAdView = (FrameLayout) findViewById(R.id.ad_view);
        dhv =(DrawHookView)findViewById(R.id.dhv_boost);
        mTvboostShow = (TextView) findViewById(R.id.tv_boot_show);
        // When DrawHookView calls back, the full-screen ad is requested and the finish banner
        // collapses over 1 s.
        dhv.setMycheckListener(new DrawHookView.MyCheckListener() {
            @Override
            public void Check(boolean ischeck) {
                showFull();
                changeViewTopHeight(mLLBoostFinish,1000);
            }
        });
        mTvCleanUp.setBackgroundResource(R.drawable.release_complete_bg);
        // size_in gets a random two-decimal value in [1.00, 2.00), in the same way as
        // updateScannedSize.
        Random r = new Random();
        double y = 1.0+ r.nextDouble()*(1.0);
        DecimalFormat df=new DecimalFormat("#.00");
        size_in = df.format(y);
    }

    /**
     * Crossfades from the view's current background to newDrawable over time ms, and leaves a view
     * with no background unchanged. The TransitionDrawable becomes the new background, so a later
     * call fades from it.
     */
    private void changeBackground(View view, Drawable newDrawable, int time) {
        Drawable background = view.getBackground();
        if (background != null) {
            TransitionDrawable transitionDrawable = new TransitionDrawable(
                    new Drawable[] { background, newDrawable });
            view.setBackgroundDrawable(transitionDrawable);
            transitionDrawable.startTransition(time);
        }
    }

    /**
     * Each row fades in over 300 ms while sliding from one own-width to the right into place over
     * 500 ms. The 0.5 delay staggers rows by half the set's 500 ms, so 250 ms apart.
     */
    private LayoutAnimationController getListInFromRightAnim() {
        AnimationSet set = new AnimationSet(true);
        Animation alphaAnim = new AlphaAnimation(0, 1);
        alphaAnim.setDuration(300);
        set.addAnimation(alphaAnim);

        Animation translateAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        translateAnim.setDuration(500);
        set.addAnimation(translateAnim);

        return new LayoutAnimationController(
                set, 0.5f);
    }

    /**
     * Used when cleaning: each row slides left by seven own-widths over 2 s and fades out within
     * 0.7 s. ORDER_REVERSE starts with the last row, and the 0.17 delay staggers rows by about 340
     * ms (0.17 × 2000).
     */
    private LayoutAnimationController getListOutToLeftAnim() {
        AnimationSet set = new AnimationSet(true);
        Animation alphaAnim = new AlphaAnimation(1, 0);
        alphaAnim.setDuration(700);
        set.addAnimation(alphaAnim);

        Animation translateAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, -7,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        translateAnim.setDuration(2000);
        set.addAnimation(translateAnim);

        //设置监听
        set.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        LayoutAnimationController controller = new LayoutAnimationController(
                set, 0.17f);
        controller.setOrder(LayoutAnimationController.ORDER_REVERSE);
        return controller;
    }

    @OnClick({R.id.cv_privacy, R.id.cv_processinfo, R.id.cv_junkclean})
    public void onViewClicked(View view) {
        // Each card opens its screen and finishes this one, so this activity is gone from the back
        // stack afterward.
        switch (view.getId()) {
            case R.id.cv_privacy:
                startActivity(new Intent(this,PrivacyActivity.class));
                finish();
                break;
            case R.id.cv_processinfo:
                startActivity(new Intent(this,RealTimeProcessInfoActivity.class));
                finish();
                break;
            case R.id.cv_junkclean:
                startActivity(new Intent(this,JunkActivityNew.class));
                finish();
                break;
        }
    }

    //适配器
    private class ProcessInfoAdapter extends BaseAdapter{



        @Override
        public int getCount() {
            // Only attached after the scan thread has assigned infos, so the count reads the
            // scanned list.
            return infos.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a non-null convertView already carries its ViewHolder as its tag,
            // so only new rows inflate and look up their children.
            final ProcessInfo info = infos.get(position);
            View item = null;
            ViewHolder holder = null;
            if (convertView != null) {
                item = convertView;
                holder = (ViewHolder) item.getTag();
            } else {
                item = View.inflate(getApplicationContext(), R.layout.item_process_freeable, null);
                holder = new ViewHolder();
                holder.iv_process_icon = (ImageView) item.findViewById(R.id.iv_process_icon);
                holder.tv_item_process_name = (TextView) item.findViewById(R.id.tv_item_process_name);
                holder.tv_item_process_size = (TextView) item.findViewById(R.id.tv_item_process_size);
                holder.cb_process = (CheckBox) item.findViewById(R.id.cb_process);
                item.setTag(holder);

            }
            holder.iv_process_icon.setImageDrawable(info.getAppIcon());
            String newname = info.getAppName();
            // Names longer than 16 characters are cut to their first 16.
            if (newname.length() >16){
                newname = info.getAppName().substring(0, 16);
            }
            holder.tv_item_process_name.setText(newname);
            holder.tv_item_process_size.setText("" + Formatter.formatFileSize(getApplicationContext(), info.getMemSize()));

            // Set from the model on each bind, because a recycled row still shows the previous
            // row's check state.
            if(info.isChecked()){
                holder.cb_process.setChecked(true);
            }else{
                holder.cb_process.setChecked(false);
            }

            final ViewHolder finalHolder = holder;
            // A new listener per bind captures this row's info. A tap flips the model and the box
            // together, then recomputes the button's total.
            holder.cb_process.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    if(info.isChecked()){
                        finalHolder.cb_process.setChecked(false);
                        info.setChecked(false);
                        initFreeableSize();
                    }else{
                        finalHolder.cb_process.setChecked(true);
                        info.setChecked(true);
                        initFreeableSize();
                    }
                }
            });
            return item;
        }
        @Override
        public Object getItem(int position) {
            return infos.get(position);
        }
        @Override
        public long getItemId(int position) {
            return 0;
        }
    }
    class ViewHolder {
        public ImageView iv_process_icon;
        public TextView tv_item_process_name;
        public TextView tv_item_process_size;
        public CheckBox cb_process;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                Firebase.getInstance(getApplicationContext()).logEvent("Boost", "Back", "Click");
                break;
            case R.id.tv_clean_up:
                mIsClick = true;
                killSelected();
                Firebase.getInstance(getApplicationContext()).logEvent("Boost", "Clean", "Click");
                break;
        }
    }

    public void killSelected() {
        killNormal();
    }

    /**
     * Disables the list and button first so the selection can't change during the clean, and
     * stores the clean time. It then animates both gauges to 0 over 1.5 s, sets the exit animation
     * and invalidates the adapter, and only then kills the processes.
     */
    public void killNormal(){
        mLvProcess.setEnabled(false);
        mTvCleanUp.setEnabled(false);
        ShardUtils.setLastCleanMemoryTime(BoostActivityNew.this, System.currentTimeMillis());
        startDeclineFreeableSize(mTvMemory, 0, 1500);
        changWaveLevel(0,1500);
        mLvProcess.setLayoutAnimation(getListOutToLeftAnim());
        if(mAdapter != null){
            mAdapter.notifyDataSetInvalidated();
        }
        killSelectedNormally();
    }

    public void startDeclineFreeableSize(
            RiseNumberTextView rtv, int endNumber, long duration) {
        rtv.withNumber(endNumber);
        rtv.setDuration(duration);
        rtv.start();
        // When the count-down ends the result panel appears, with the same slot 2 ad request rule
        // as the empty-scan path.
        rtv.setOnEnd(new RiseNumberTextView.EndListener() {
            @Override
            public void onEndFinish() {
                if(TimeUntil.getNowTimeToInteger() > ShardUtils.getFirstInstallTime(BoostActivityNew.this.getApplicationContext()) && !AdAppHelper.getInstance(BoostActivityNew.this.getApplicationContext()).isNativeLoaded(2)){
                    AdAppHelper.getInstance(BoostActivityNew.this.getApplicationContext()).loadNewNative(2);
                }
                showAdViewAnimRightIn();

            }
        });
    }

    /**
     * Hides the process panel and shows the result. Both branches fill the texts with the freed
     * size from Formatter; they differ only in that the size line hides when nothing was selected.
     */
    private void showAdViewAnimRightIn() {
        mRlClean.setVisibility(View.GONE);
        mFlBoostFinish.setVisibility(View.VISIBLE);
        if (mFreeableMem == 0) {
            mTvBoostSize.setVisibility(View.GONE);
            String memorySize = Formatter.formatFileSize(BoostActivityNew.this, mFreeableMem);
            String main_clean_memory = String.format(getApplicationContext().getResources().getString(R.string.clean_memory_success_clean_new), memorySize);
            mTvBoostSize.setText(main_clean_memory);
            mTvboostShow.setText(main_clean_memory);
            mTvBoostFinish.setText(R.string.cleaned);
        } else {
            mTvBoostSize.setVisibility(View.VISIBLE);
            String formatFileSize = FileUtils.formatFileSize(mFreeableMem);
            System.out.println("formatFileSize = " + formatFileSize);
            String memorySize = Formatter.formatFileSize(this, mFreeableMem);
            System.out.println("formatfileSizes = " + memorySize);
            String main_clean_memory = String.format(getApplicationContext().getResources().getString(R.string.clean_memory_success_clean_new), memorySize);
            mTvBoostSize.setText(main_clean_memory);
            mTvboostShow.setText(main_clean_memory);
            mTvBoostFinish.setText(R.string.cleaned);
        }
    }

    //被杀进程
    public void killSelectedNormally() {
        // Kills the background processes of each checked package through ActivityManager and
        // records them. killtotalsize then sums their sizes, so checked entries of 100 MB and 50
        // MB give 150 MB. If infos is still null, the killed list is left empty and killtotalsize
        // keeps its previous value.
        mIsClean = true;
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        killedProcessInfos = new ArrayList<>();
        if (infos != null) {
            for (ProcessInfo info : infos) {
                if (info.isChecked()) {
                    am.killBackgroundProcesses(info.getPackName());
                    killedProcessInfos.add(info);
                }
            }
            killtotalsize = 0;
            for (ProcessInfo info : killedProcessInfos) {
                killtotalsize += info.getMemSize();
            }
        }
    }


    //total value
    public void initFreeableSize() {
        // Sums the checked rows from zero each time; the label shows whole megabytes rounded down,
        // so 157286400 bytes / 1048576 = 150M. A null or empty list shows the bare label.
        mFreeableMem = 0;
        if ((infos != null)&&(infos.size()>0)) {
            for (ProcessInfo info : infos) {
                if (info.isChecked()) {
                    mFreeableMem += info.getMemSize();
                }
            }
            mTvCleanUp.setText(getResources().getString(R.string.release_button) + " (" + mFreeableMem / (1024 * 1024) + "M)");
        } else
            mTvCleanUp.setText(getResources().getString(R.string.release_button));
    }


    // android 动画解析：利用ValueAnimator改变view的高度
    public void changeViewTopHeight(final View mVTop, long time) {
        Log.e(TAG,"changeViewTopHeight() run ...");
        // Collapses the view from its current height to 0 over time ms while fading it out in 500
        // ms. The height is read once at the start, so the view must already be laid out, or it is
        // 0 and nothing shrinks.
        final int height = mVTop.getHeight();
        System.out.println("height = " + height);
        final ValueAnimator mValueAnimator = ValueAnimator.ofFloat(0, height);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(mVTop,
                "alpha", 1f, 0f).setDuration(500);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float h = (float) mValueAnimator.getAnimatedValue();
                // New height is the start height minus the animated value: halfway through on a
                // 200 px view, 200 - 100 = 100.
                mVTop.getLayoutParams().height = (int) (height-h);
                System.out.println("change--" +
                        "height------------->" + mVTop.getLayoutParams().height);
                mVTop.requestLayout();
            }
        });
        mValueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        alpha.start();
        mValueAnimator.setDuration(time);
        mValueAnimator.start();

    }

    @Override
    public void onBackPressed() {
        // Every back press opens MainActivity before this activity finishes.
        startActivity(new Intent(this,MainActivity.class));
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the CPU refresh loop at once; each handled message schedules the next until
        // onPause removes it.
        mHandler.sendEmptyMessageDelayed(MSG_UPDATA, 0);
        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        mAdView.setVisibility(View.VISIBLE);
        // The slot 2 ad is fetched again on each resume; old ad views are removed first, and the
        // card hides when no view comes back.
        View view= getView(2);
        mAdView.removeAllViews();
        if (view!=null){
            cdBoostShowAdv.setVisibility(View.VISIBLE);
            mAdView.addView(view, adParams);
        }else {
            cdBoostShowAdv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the refresh loop; a worker thread already started can still post its list update
        // afterward.
        mHandler.removeMessages(MSG_UPDATA);
    }

    private void showFull() {
        // Logs whether a full-screen ad is loaded, then asks the helper to show one either way.
        if (!AdAppHelper.getInstance(getApplicationContext()).isFullAdLoaded()) {
            Firebase.getInstance(this).logEvent("Main", "AD_Full", "Failure");
        } else {
            Firebase.getInstance(this).logEvent("Main", "AD_Full", "Success");
        }
        AdAppHelper.getInstance(getApplicationContext()).showFullAd();

    }

}
