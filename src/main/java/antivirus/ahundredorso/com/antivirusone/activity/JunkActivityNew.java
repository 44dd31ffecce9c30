/*
 * Runs a junk-file scan and clean screen. onCreate binds views, builds four scan rows that share
 * one CacheCleanUtils, and starts the scan; the scan observer's callbacks are posted as messages
 * to mHandler, which drives row updates, the size counter and the wave level. If the scan ends
 * with nothing found, the finish panel shows at once. Otherwise the clean button starts a
 * background thread that deletes each row's junk while the counter, wave and rows animate away,
 * and the counter's finish callback records the cleaned size per calendar day and swaps in the
 * finish panel. When dhv reports its check, a full-screen ad is requested, and a native ad is
 * reloaded into a card on every resume.
 */
package antivirus.ahundredorso.com.antivirusone.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import antivirus.ahundredorso.com.antivirusone.AntiVirusApplication;
import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.dailyreport.utils.TimeUntil;
import antivirus.ahundredorso.com.antivirusone.entity.ApkScanItem;
import antivirus.ahundredorso.com.antivirusone.entity.BaseCleanJunScanItem;
import antivirus.ahundredorso.com.antivirusone.entity.CacheScanItem;
import antivirus.ahundredorso.com.antivirusone.entity.ResidualScanItem;
import antivirus.ahundredorso.com.antivirusone.entity.ThumbnailScanItem;
import antivirus.ahundredorso.com.antivirusone.utils.CacheCleanUtils;
import antivirus.ahundredorso.com.antivirusone.utils.FileUtils;
import antivirus.ahundredorso.com.antivirusone.utils.Firebase;
import antivirus.ahundredorso.com.antivirusone.utils.ShardUtils;
import antivirus.ahundredorso.com.antivirusone.utils.SpUtils_2;
import antivirus.ahundredorso.com.antivirusone.view.DrawHookView;
import antivirus.ahundredorso.com.antivirusone.view.countview.CounterView;
import antivirus.ahundredorso.com.antivirusone.view.waveview.WaveHelper;
import antivirus.ahundredorso.com.antivirusone.view.waveview.WaveView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bestgo.adsplugin.ads.AdAppHelper;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class JunkActivityNew extends AppCompatActivity implements View.OnClickListener {

    /**
     * Card around mAdView; onResume hides it whenever getView returns no ad view.
     */
    public CardView cdJunkShowAdv;
    public DrawHookView dhv;
    private RelativeLayout mToolbar;//返回
    private RelativeLayout mRlCleanJunkHeader;
    private WaveView mWv;
    private WaveHelper mWaveHelper;
    private RelativeLayout mRlCleanableSize;
    private CounterView mTvCleanSize;
    private TextView mTvCleanSizeType;
    private TextView mTvScanDir;
    private FrameLayout mFlJunckContentPart;
    private ScrollView mSvCleanItem;
    private LinearLayout mLlCleanItem;
    private RelativeLayout mRlBtnBg;
    private Button mBtJunkScanStop;
    private Button mBtJunkClean;
    private Button mBtJunkCleanComp;
    private LinearLayout mLLContent;
    private RelativeLayout mRlContent;
    private LinearLayout mLLJunkFinish;
    private TextView mTvJunkSize;
    private TextView mTvJunkFinish;
    private LinearLayout mFlJunkFinish;
    /**
     * Set by scanningFileChange when it posts a scanning tick and cleared by scanProcess; while it
     * is true, both size-change and file-change callbacks skip posting new ticks.
     */
    private boolean mIsHandlerMsg = false;
    private CacheCleanUtils mCacheCleanUtils;
    private List<BaseCleanJunScanItem> mScanData;
    private FrameLayout mAdView;
    private TextView mTvjunkShow;
    private boolean mIsClick;
    /**
     * Message codes handled by mHandler; MSG_CHANGE_WAVE_LEVEL carries the wave target in percent
     * in arg1.
     */
    private final int MSG_SCANNING = 0;
    private final int MSG_SCAN_FINISH = 1;
    private final int MSG_CHANGE_WAVE_LEVEL = 2;
    private DecimalFormat mDf;
    /**
     * Size threshold in bytes for the next wave rise, starting at 1 MiB (1048576) and tripled each
     * time the scanned total passes it.
     */
    private long mCurrentCacheSize = 1048576;
    /**
     * Screen size and density, written on every onCreate by getWindowWidthHeight; being static,
     * they are shared by all instances.
     */
    public static int junkscreenWidth;
    public static int junkscreenHeight;
    public static float junkdensity;
    @Bind(R.id.iv_cpucool)
    ImageView ivCpucool;
    @Bind(R.id.tv_cpucoolor_tv1)
    TextView tvCpucoolorTv1;
    public String size_in;
    private ViewGroup.LayoutParams junkmframlayout;

    /**
     * Created during activity construction, so it runs on the main looper; every UI change
     * requested by the scan observer goes through it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SCANNING:
                    scanProcess();
                    break;
                case MSG_SCAN_FINISH:
                    scanFinish();
                    break;
                case MSG_CHANGE_WAVE_LEVEL:
                    changWaveLevel(msg);
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_junknew);
        // Must run before showBottomLayout and setCpuText, which use the fields filled by this
        // binding.
        ButterKnife.bind(this);
        getWindowWidthHeight();
        bindView();
        initData();
        setCpuText();
        showBottomLayout();
        initListener();
        initScanData();
        // Runs after initData and initScanData because the observer's messages update the
        // mScanData rows, and mWaveHelper is created inside startScan before any callback can use
        // it.
        startScan();
        AdAppHelper.getInstance(getApplicationContext()).loadNewInterstitial();
        Firebase.getInstance(getApplicationContext()).logEvent("Junk", "SHOW");
        // Written after showBottomLayout has already read the previous value, so the CPU card
        // reflects the time since the last visit rather than this one.
        SpUtils_2.putLong(this, "junkclean_click_time", System.currentTimeMillis());
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("junk") && TextUtils.equals("notifi", intent.getStringExtra("junk"))) {
            Firebase.getInstance(this).logEvent("Notification", "Junk_Item", "Click");
        }
    }

    /**
     * Both cards use a window of 300010 ms (five minutes plus 10 ms), and a missing stored time
     * defaults to 0, so a card shows on first use; for example, a junk visit 4 minutes ago gives a
     * gap of 240000, so the CPU card is hidden.
     */
    private void showBottomLayout() {
        Long privacyClickTime = SpUtils_2.getLong(this, "privacy_clean_click_time", 0L);
        boolean showPrivacy = System.currentTimeMillis() - privacyClickTime > 5 * 60 * 1000 + 10;
        cvPrivacy.setVisibility(showPrivacy ? View.VISIBLE : View.GONE);
        Long junkCleanClickTime = SpUtils_2.getLong(this, "junkclean_click_time", 0L);
        boolean showCpuCool = System.currentTimeMillis() - junkCleanClickTime > 5 * 60 * 1000 + 10;
        cvCpucool.setVisibility(showCpuCool ? View.VISIBLE : View.GONE);
    }

    private void setCpuText() {
        ObjectAnimator rotation = ObjectAnimator.ofFloat(ivCpucool, "rotation", new float[]{0.0F, 359.0F});
        rotation.setInterpolator(new LinearInterpolator());
        rotation.setDuration(2000L);
        // Repeats forever, so the icon spins for the life of the view.
        rotation.setRepeatCount(ValueAnimator.INFINITE);
        rotation.start();
        // countOptimize starts at 0 on a fresh activity, so a count from 12 to 16 is picked once
        // (nextInt(5) gives 0 to 4) and kept while the activity lives.
        if (countOptimize < 1) {
            countOptimize = new Random().nextInt(5) + 12;
        }
        String text1 = "";
        String text2 = text1 + countOptimize;
        String text3 = " autostart apps ";
        String text4 = "are heating up the phone,tab to cool down.";
        String text = text2 + text3 + text4;
        SpannableString spannableString = new SpannableString(text);
        TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(this, R.style.style2);
        // style2 covers the number plus " autostart apps " and style1 covers the rest; with 14,
        // the first span runs over characters 0 to 18.
        spannableString.setSpan(textAppearanceSpan, 0, text2.length() + text3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextAppearanceSpan textAppearanceSpan2 = new TextAppearanceSpan(this, R.style.style1);
        spannableString.setSpan(textAppearanceSpan2, text2.length() + text3.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvCpucoolorTv1.setText(spannableString, TextView.BufferType.SPANNABLE);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Stores the new intent so later getIntent calls see it, then logs a notification tap the
        // same way onCreate does.
        setIntent(intent);
        super.onNewIntent(intent);
        if (intent != null && intent.hasExtra("junk") && TextUtils.equals("notifi", intent.getStringExtra("junk"))) {
            Firebase.getInstance(this).logEvent("Notification", "Junk_Item", "Click");
        }

    }

    /**
     * Returns the native ad for slot i when AdAppHelper reports it loaded, otherwise its
     * recommended view, and logs which path was taken.
     */
    public View getView(int i) {
        View nativeView = AdAppHelper.getInstance(getApplicationContext()).getNative(i);
        View view = null;
        if (nativeView != null && AdAppHelper.getInstance(getApplicationContext()).isNativeLoaded(i)) {
            view = nativeView;
            Firebase.getInstance(getApplicationContext()).logEvent("Junk", "AD_Native", "Success");

        } else {
            Firebase.getInstance(getApplicationContext()).logEvent("Junk", "AD_Native", "Failure");
            view = AdAppHelper.getInstance(getApplicationContext()).getRecommendNativeView();
        }

        return view;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Ad view fills the card's width and wraps its height, centred.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        mAdView.setVisibility(View.VISIBLE);
        // Cleared first so each resume shows a single fresh ad view instead of stacking them.
        mAdView.removeAllViews();
        View view1 = getView(1);
        if (view1 != null) {
            cdJunkShowAdv.setVisibility(View.VISIBLE);
            mAdView.addView(view1, layoutParams);
        } else {
            cdJunkShowAdv.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Handles one scanning tick: it shows the file being scanned, refreshes each row, reopens the
     * gate for the observer callbacks and redraws the size readout.
     */
    private void scanProcess() {
        String scanningFile = mCacheCleanUtils.getScanningFile();
        mTvScanDir.setText(getResources().getString(R.string.scanning_file) + scanningFile);
        updateScanData();
        mIsHandlerMsg = false;
        updateScannedSize();
    }

    /**
     * Count of autostart apps shown in the CPU card text; it stays 0 until setCpuText picks one.
     */
    int countOptimize;

    /**
     * Runs on the main thread once the observer reports the end; a total of zero jumps straight to
     * the finish panel, and any other total shows the clean button.
     */
    private void scanFinish() {
        mBtJunkScanStop.setVisibility(View.GONE);
        mTvScanDir.setText(R.string.junk_scan_comp);
        // The rows take the final sizes; queued scanning ticks were dropped at scanFinish.
        updateScanData();
        for (BaseCleanJunScanItem item : mScanData) {
            item.scanFinish();
        }
        updateScannedSize();

        // Nothing found: startHeaderAnima then reports mCleanSize, which only the clean button
        // raises.
        if (mCacheCleanUtils.getCurrentCacheSize() == 0) {
            // Preloading of ad slot 1 is skipped until TimeUntil.getNowTimeToInteger passes the
            // stored first install time, and also when the slot is already loaded.
            if (TimeUntil.getNowTimeToInteger() > ShardUtils.getFirstInstallTime(getApplicationContext())) {
                if (!AdAppHelper.getInstance(getApplicationContext()).isNativeLoaded(1))
                    AdAppHelper.getInstance(getApplicationContext()).loadNewNative(1);
            }
            startHeaderAnima();
            mBtJunkClean.setVisibility(View.GONE);
            mBtJunkCleanComp.setVisibility(View.VISIBLE);
        } else {
            mBtJunkClean.setVisibility(View.VISIBLE);
            mBtJunkClean.setBackgroundResource(R.drawable.button_shape);
        }
    }

    /**
     * Swaps the scan content for the finish panel and keeps a per-day record in the application
     * object. A first record, or a new calendar day compared as yyyyMMdd strings, resets the
     * stored time before mCleanSize is saved; on the same day mCleanSize is just saved.
     */
    private void startHeaderAnima() {
        mRlContent.setVisibility(View.GONE);
        mFlJunkFinish.setVisibility(View.VISIBLE);

        String lasttime = TimeUntil.getTimeyyyyMMdd(AntiVirusApplication.getApplication().getJunkSizeLastTime());
        String sysTime = TimeUntil.getTimeyyyyMMdd(System.currentTimeMillis());
        if (AntiVirusApplication.getApplication().getJunkFileSize() == 0) {
            AntiVirusApplication.getApplication().setJunkSizeLastTime(System.currentTimeMillis());
            AntiVirusApplication.getApplication().saveJunkFileSize(mCleanSize);
        } else {
            if (lasttime.equals(sysTime)) {
                //两次同一天
                AntiVirusApplication.getApplication().saveJunkFileSize(mCleanSize);
            } else {
                //两次不在同一天
                AntiVirusApplication.getApplication().cleanJunkFileSize();
                AntiVirusApplication.getApplication().cleanJunkTime();
                AntiVirusApplication.getApplication().setJunkSizeLastTime(System.currentTimeMillis());
                AntiVirusApplication.getApplication().saveJunkFileSize(mCleanSize);
            }
        }

        // Zero cleaned shows only the finish message; otherwise the formatted size is put into
        // junk_clean_comp and used for both texts.
        if (mCleanSize == 0) {
            mTvJunkSize.setVisibility(View.GONE);
            mTvJunkFinish.setText(R.string.phone_boost_second_in);
            mTvJunkFinish.setVisibility(View.VISIBLE);
            mTvjunkShow.setText(R.string.phone_boost_second_in);

        } else {
            mTvJunkSize.setVisibility(View.VISIBLE);
            String formatFileSize = FileUtils.formatFileSize(mCleanSize);
            String text = String.format(getApplicationContext().getResources().getString(R.string.junk_clean_comp), formatFileSize);
            mTvJunkSize.setText(text);
            mTvJunkFinish.setText(R.string.cleaned);
            mTvJunkFinish.setVisibility(View.GONE);
            mTvjunkShow.setText(text);
        }


    }


    /**
     * Shrinks mVTop from its current height to 0 over time ms while fading it out over 500 ms; for
     * example, height 600 at an animated value of 150 gives a layout height of 450. The height is
     * read once, so the view must already be laid out.
     */
    public void changeViewTopHeight(final View mVTop, long time) {
        final int height = mVTop.getHeight();//获取View当前的高度
            System.out.println("height = " + height);
        final ValueAnimator mValueAnimator = ValueAnimator.ofFloat(0, height);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(mVTop, "alpha", 1f, 0f).setDuration(500);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                final float h = (float) mValueAnimator.getAnimatedValue();
                // requestLayout is needed for the changed LayoutParams height to take effect.
                mVTop.getLayoutParams().height = (int) (height - h);
                System.out.println("change--height------------->" + mVTop.getLayoutParams().height);
                mVTop.requestLayout();
            }
        });

        mValueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        animator2.start();
        mValueAnimator.setDuration(time);
        mValueAnimator.start();


    }

    /**
     * Disabling the button first matters: mCleanSize is accumulated with +=, so a second tap would
     * add every row's size again and start another delete thread.
     */
    private void onBtnCleanClicked() {
        //清理文件


        mBtJunkClean.setEnabled(false);
        mBtJunkClean.setBackgroundResource(R.drawable.release_complete_bg);
        // Open detail panels are collapsed before the rows slide out.
        for (BaseCleanJunScanItem item : mScanData) {
            if (item.exlyt.isOpened()) {
                item.exlyt.hide();
                item.ivCleanJunkDetailIcon.setImageResource(R.drawable.junk_details_open);
            }
        }


        // The total is summed on the main thread before the delete thread starts, so it is taken
        // before any cleanJunk call runs.
        for (BaseCleanJunScanItem item : mScanData) {
            mCleanSize += item.getCleanJunkSize();
        }

        // Deletion runs off the main thread and nothing waits for it, so the animations below
        // start at once; the logged duration is this thread's CPU time from
        // SystemClock.currentThreadTimeMillis.
        new Thread() {
            @Override
            public void run() {
                super.run();
                long startTime = SystemClock.currentThreadTimeMillis();
                Log.w("MyFotoLog", "开始删除文件");
                for (BaseCleanJunScanItem item : mScanData) {
                    item.cleanJunk();
                }
                long endTime = SystemClock.currentThreadTimeMillis();
                Log.w("MyFotoLog", "删除文件耗时" + (endTime - startTime));
            }
        }.start();
        //清理文件结束

        startCleanAnima();


    }

    /**
     * Bytes chosen for cleaning, summed in onBtnCleanClicked and reported by startHeaderAnima.
     */
    private long mCleanSize;


    /**
     * Three animations start together: the counter counting down, the wave draining and the rows
     * sliding out.
     */
    private void startCleanAnima() {
        startScoreAnima();
        declineWaveLevel();
        startCleanItemAnima();
    }

    /**
     * Walks the rows from last to first; the delay formula in startItemAnima makes lower rows
     * leave first.
     */
    private void startCleanItemAnima() {
        for (int i = mLlCleanItem.getChildCount() - 1; i >= 0; i--) {
            View childAt = mLlCleanItem.getChildAt(i);
            startItemAnima(childAt, i);
        }
    }

    private void startItemAnima(View childAt, int postion) {
        final int width = childAt.getWidth();
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(childAt, "translationX", 0, -width);
        objectAnimator.setDuration(500);
        // Delay is (childCount - position) * 250 ms; with four rows, the last leaves after 250 ms
        // and the first after 1000 ms, each sliding one width left in 500 ms.
        objectAnimator.setStartDelay((mLlCleanItem.getChildCount() - postion) * 250);
        objectAnimator.start();
    }

    private void declineWaveLevel() {
        // Starts from where the previous wave animation ended and drains to 0 in 1250 ms, then
        // hides the wave.
        float startWaterLevelRatio = mWaveHelper.getEndWaterLevelRatio();
        mWaveHelper.setStartWaterLevelRatio(startWaterLevelRatio);
        mWaveHelper.setEndWaterLevelRatio(0);
        mWaveHelper.setDuration(1250);
        mWaveHelper.setWaveAnimaListener(new WaveHelper.WaveAnimaListener() {
            @Override
            public void startAnima() {

            }

            @Override
            public void endAnima() {
                mWv.setShowWave(false);
            }
        });
        mWaveHelper.startAnimation();
    }

    /**
     * Counts the number from the formatted scan total down to 0 in steps of start/27, rounded
     * half-up to two decimals, one step every 50 ms, so about 27 steps. For example, a start of
     * 54.0 gives an increment of -2.00. When the count ends, the header fades to junk_clean_bg and
     * the finish panel appears.
     */
    private void startScoreAnima() {
        long size = mCacheCleanUtils.getCurrentCacheSize();
        mTvCleanSize.setAutoStart(false);
        mTvCleanSize.setOnTextFinishChange(new CounterView.OnTextFinishChange() {
            @Override
            public void finishChange() {
                ColorDrawable acolordrawable = new ColorDrawable(getResources().getColor(R.color.junk_clean_bg));
                changeBackground(mRlCleanJunkHeader, acolordrawable);
                if (TimeUntil.getNowTimeToInteger() > ShardUtils.getFirstInstallTime(getApplicationContext())) {
                    if (!AdAppHelper.getInstance(getApplicationContext()).isNativeLoaded(1))
                        AdAppHelper.getInstance(getApplicationContext()).loadNewNative(1);
                }

                startHeaderAnima();
            }
        });
        float stratValue = FileUtils.formatFileLength(size);
        mTvCleanSize.setStartValue(stratValue);
        mTvCleanSize.setEndValue(0);
        float fl = stratValue / 27;
        BigDecimal bigDecimal = new BigDecimal(fl);
        float increment = -bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        mTvCleanSize.setIncrement(increment);
        mTvCleanSize.setTimeInterval(50);
        mTvCleanSize.start();
    }

    /**
     * Cross-fades from the current background in 500 ms; a view with no background is left
     * unchanged.
     */
    private void changeBackground(View view, Drawable newDrawable) {
        Drawable oldBackground = view.getBackground();
        if (oldBackground != null) {
            TransitionDrawable td = new TransitionDrawable(new Drawable[]{oldBackground, newDrawable});
            view.setBackgroundDrawable(td);
            td.startTransition(500);
        }
    }

    /**
     * Moves the wave from its last end level to msg.arg1 percent over 1000 ms; arg1 of 30 gives a
     * level of 0.3.
     */
    private void changWaveLevel(Message msg) {
        float startWaterLevelRatio = mWaveHelper.getEndWaterLevelRatio();
        mWaveHelper.setStartWaterLevelRatio(startWaterLevelRatio);
        mWaveHelper.setEndWaterLevelRatio(msg.arg1 * 0.01F);
        mWaveHelper.setDuration(1000);
        mWaveHelper.startAnimation();
    }

    private void updateScanData() {
        for (int i = 0; i < mScanData.size(); i++) {
            BaseCleanJunScanItem item = mScanData.get(i);
            item.update();
        }
    }

    /**
     * Splits the formatted total into its letters for the unit label and everything else for the
     * number; a string such as 12.5MB becomes MB and 12.5.
     */
    private void updateScannedSize() {
        long currentCacheSize = mCacheCleanUtils.getCurrentCacheSize();
        String cacheSize = FileUtils.formatFileSize(currentCacheSize);
        char[] chas = cacheSize.toCharArray();
        StringBuilder builder = new StringBuilder();

        for (char cha : chas) {
            if ('a' <= cha && cha <= 'z' || 'A' <= cha && cha <= 'Z') {
                builder.append(cha);
            }
        }
        String result = "";
        if (builder != null) {
            result = builder.toString();
        }

        mTvCleanSizeType.setText(result);
        String replace = cacheSize.replaceAll("[a-zA-Z]", "");
        mTvCleanSize.setText(replace);
    }

    private void startScan() {
        mSvCleanItem.setVisibility(View.VISIBLE);
        mWaveHelper = new WaveHelper(mWv);

        // Every callback only posts messages to mHandler, so the scan can report from another
        // thread while the UI work stays on the main thread.
        mCacheCleanUtils.setCacheChangeObservor(new CacheCleanUtils.CacheChangeObservor() {
            @Override
            public void cacheChange() {
                if (!mIsHandlerMsg) {
                    // The wave rises only after the previous wave animation has finished;
                    // setAnimaStstus(false) marks it busy and is undone when no rise is needed.
                    if (mWaveHelper.mIsAnimaFinish) {
                        mWaveHelper.setAnimaStstus(false);
                        long cacheSize = mCacheCleanUtils.getCurrentCacheSize();
                        Message message = Message.obtain(mHandler, MSG_CHANGE_WAVE_LEVEL);
                        // Each time the total passes the threshold the wave steps up: thresholds
                        // of 1, 3, 9 and 27 MiB give arg1 of 10, 10, 20 and 30, capped at 70, and
                        // the threshold then triples.
                        if (cacheSize > mCurrentCacheSize) {
                            int multiple = getMultiple(mCurrentCacheSize / 1024 / 1024);
                            if (multiple > 7) {
                                multiple = 7;
                            }
                            message.arg1 = multiple * 10;
                            mCurrentCacheSize *= 3;
                            message.sendToTarget();
                        } else {
                            mWaveHelper.setAnimaStstus(true);
                        }
                    }
                    // A scanning tick is posted on every size change, even when the wave does not
                    // move.
                    Message message = Message.obtain(mHandler, MSG_SCANNING);
                    message.sendToTarget();
                }
            }

            @Override
            public void scanningFileChange() {
                if (!mIsHandlerMsg) {
                    mIsHandlerMsg = true;
                    Message message = Message.obtain(mHandler, MSG_SCANNING);
                    message.sendToTarget();
                }
            }

            @Override
            public void scanFinish() {
                // Clearing the queue also discards pending wave changes, leaving MSG_SCAN_FINISH
                // as the only queued message.
                mHandler.removeCallbacksAndMessages(null);
                Message message = Message.obtain(mHandler, MSG_SCAN_FINISH);
                message.sendToTarget();
            }
        });
        // Started once the observer is set, so a fast scan still reports scanFinish.
        mCacheCleanUtils.getAllRubbishFile();

    }

    /**
     * Adds each row's root view in list order (cache, thumbnails, residual files, APKs), so
     * initData must already have filled mScanData.
     */
    private void initScanData() {
        for (int i = 0; i < mScanData.size(); i++) {
            mLlCleanItem.addView(mScanData.get(i).mRootView);
        }
    }


    private void initListener() {
        mBtJunkClean.setOnClickListener(this);
        mBtJunkCleanComp.setOnClickListener(this);
        mBtJunkScanStop.setOnClickListener(this);
        mToolbar.setOnClickListener(this);
    }

    /**
     * Sets size_in to an integer string from 1 to 10 ("#" rounds half-even, so 9.7 becomes 10);
     * onCreate calls this after bindView, so this value replaces the one set there. All rows share
     * mCacheCleanUtils, so the scan and every row total come from one source.
     */
    private void initData() {
        Random r = new Random();
        double y = r.nextDouble() * 9 + 1;
        DecimalFormat df = new DecimalFormat("#");
        size_in = df.format(y);
        mCacheCleanUtils = new CacheCleanUtils(this);
        mScanData = new ArrayList<>();

        mScanData.add(new CacheScanItem(getBaseContext(), mCacheCleanUtils));
        mScanData.add(new ThumbnailScanItem(getBaseContext(), mCacheCleanUtils));
        mScanData.add(new ResidualScanItem(getBaseContext(), mCacheCleanUtils));
        mScanData.add(new ApkScanItem(getBaseContext(), mCacheCleanUtils));
        mDf = new DecimalFormat();
        mDf.applyPattern("0.00");
    }

    private void bindView() {

        cdJunkShowAdv = (CardView) findViewById(R.id.cd_junk_showadv);
        dhv = (DrawHookView) findViewById(R.id.dhv);
        mToolbar = (RelativeLayout) findViewById(R.id.rl_tool);
        mRlCleanJunkHeader = (RelativeLayout) findViewById(R.id.rlyt_clean_junk_header);
        mWv = (WaveView) findViewById(R.id.wv);
        mRlCleanableSize = (RelativeLayout) findViewById(R.id.flyt_cleanable_size);
        mTvCleanSize = (CounterView) findViewById(R.id.tv_clean_size);
        mTvCleanSizeType = (TextView) findViewById(R.id.tv_clean_size_type);
        mTvScanDir = (TextView) findViewById(R.id.tv_scan_dir);
        mFlJunckContentPart = (FrameLayout) findViewById(R.id.fl_junk_content_part);
        mSvCleanItem = (ScrollView) findViewById(R.id.sv_clean_item);
        mLlCleanItem = (LinearLayout) findViewById(R.id.llyt_clean_item);
        mRlBtnBg = (RelativeLayout) findViewById(R.id.rlBtnBg);
        mBtJunkClean = (Button) findViewById(R.id.btn_junk_clean);
        mBtJunkCleanComp = (Button) findViewById(R.id.btn_junk_clean_comp);
        mBtJunkScanStop = (Button) findViewById(R.id.btn_junk_scan_stop);
        mLLContent = (LinearLayout) findViewById(R.id.ll_content);
        mRlContent = (RelativeLayout) findViewById(R.id.rl_content);
        mLLJunkFinish = (LinearLayout) findViewById(R.id.ll_junk_finish);
        mTvJunkSize = (TextView) findViewById(R.id.tv_junk_size);
        mTvJunkFinish = (TextView) findViewById(R.id.tv_junk_finish);
        mFlJunkFinish = (LinearLayout) findViewById(R.id.fl_junk_finish);
        mAdView = (FrameLayout) findViewById(R.id.ad_view);
        mTvjunkShow = ((TextView) findViewById(R.id.tv_junk_show));


        // When dhv reports its check, a full-screen ad is requested and the finish block collapses
        // over 1000 ms.
        dhv.setMycheckListener(new DrawHookView.MyCheckListener() {
            @Override
            public void Check(boolean ischeck) {
                showFull();
                changeViewTopHeight(mLLJunkFinish, 1000);
            }
        });
        // Gives size_in a two-decimal string from 1.00 to 2.00.
        Random r = new Random();
        double y = r.nextDouble() * 1 + 1;
        DecimalFormat df = new DecimalFormat("#.00");
        size_in = df.format(y);

    }

    private void getWindowWidthHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        junkscreenWidth = dm.widthPixels;
        junkscreenHeight = dm.heightPixels;
        junkdensity = dm.density;
    }

    /**
     * Counts how often the value can be divided by 3 while the quotient stays above 1, then adds
     * one: 1 or 3 gives 1, 9 gives 2, 27 gives 3 and 81 gives 4.
     */
    private int getMultiple(long curLevelSize) {
        int multiple = 0;
        while (curLevelSize / 3 > 1) {
            multiple++;
            curLevelSize /= 3;
        }
        multiple += 1;
        return multiple;
    }


    private void onBtnStopClicked() {
        mCacheCleanUtils.stopScan();
    }


    @Override
    public void onClick(View v) {

        // The toolbar and the done button both go through onBackPressed, which opens MainActivity.
        switch (v.getId()) {
            case R.id.rl_tool:
                onBackPressed();
                break;
            case R.id.btn_junk_clean:
                onBtnCleanClicked();

                Firebase.getInstance(getApplicationContext()).logEvent("Junk", "Clean", "Click");
                break;
            case R.id.btn_junk_clean_comp:
                onBackPressed();
                break;
            case R.id.btn_junk_scan_stop:
                onBtnStopClicked();
                mIsClick = true;
                Firebase.getInstance(getApplicationContext()).logEvent("Junk", "StopScan", "Click");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the scan when the screen is destroyed; the hold and fade_out animations replace
        // the default exit transition.
        mCacheCleanUtils.stopScan();
        overridePendingTransition(R.anim.hold, R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        // MainActivity is started before finishing, so leaving by back, toolbar or done lands
        // there.
        Intent intent = new Intent(this, antivirus.ahundredorso.com.antivirusone.activity.MainActivity.class);
        startActivity(intent);
        super.onBackPressed();
    }

    @Bind(R.id.cv_privacy)
    CardView cvPrivacy;
    @Bind(R.id.cv_cpucooler)
    CardView cvCpucool;


    @OnClick({R.id.cv_privacy, R.id.cv_cpucooler})
    public void onViewClicked(View view) {
        // Each card opens its tool and finishes this screen, so it is removed from the back stack.
        switch (view.getId()) {
            case R.id.cv_privacy:
                Firebase.recordEvents("结束页面跳转到PrivacyClean界面", "点击");
                startActivity(new Intent(this, PrivacyActivity.class));
                finish();
                break;
            case R.id.cv_cpucooler:
                Firebase.recordEvents("结束页面跳转到CPUCOOL界面", "点击");
                startActivity(new Intent(this, CpuCoolingActivity.class));
                finish();
                break;
         default:break;
        }
    }

    /**
     * Logs whether the full-screen ad was loaded, then asks AdAppHelper to show it in either case.
     */
    private void showFull() {
        if (!AdAppHelper.getInstance(getApplicationContext()).isFullAdLoaded()) {
            Firebase.getInstance(this).logEvent("Main", "AD_Full", "Failure");
        } else {
            Firebase.getInstance(this).logEvent("Main", "AD_Full", "Success");
        }
        AdAppHelper.getInstance(getApplicationContext()).showFullAd();
        return;
    }
}
