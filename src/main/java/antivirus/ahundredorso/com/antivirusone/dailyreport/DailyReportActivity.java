/*
 * Shows a daily safety report screen. Creation binds the views, collects icons of a fixed package
 * list for a grid, and counts launcher entries for the junk message. Each resume fills an ad slot,
 * starts a background load of cached app data, and scores the stored junk size. It then plays a
 * scan in which a line sweeps over a phone image while a percentage counts to 100 over three
 * seconds, after which the top panel collapses and a result panel replaces it. Worker threads hand
 * their results to a main-thread Handler through shared list fields, and that Handler writes the
 * summary text.
 */
package antivirus.ahundredorso.com.antivirusone.dailyreport;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.ColorRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import antivirus.ahundredorso.com.antivirusone.AntiVirusApplication;
import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.activity.MD5Activity;
import antivirus.ahundredorso.com.antivirusone.activity.MainActivity;
import antivirus.ahundredorso.com.antivirusone.browser.activity.BrowserActivity;
import antivirus.ahundredorso.com.antivirusone.dailyreport.utils.PhotoRepository;
import antivirus.ahundredorso.com.antivirusone.dailyreport.utils.PreferUtils;
import antivirus.ahundredorso.com.antivirusone.dailyreport.utils.TimeUntil;
import antivirus.ahundredorso.com.antivirusone.entity.Appli;
import antivirus.ahundredorso.com.antivirusone.entity.ChildPhoto;
import antivirus.ahundredorso.com.antivirusone.utils.AppCacheUtils;
import antivirus.ahundredorso.com.antivirusone.utils.Firebase;

import com.bestgo.adsplugin.ads.AdAppHelper;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class DailyReportActivity extends AppCompatActivity {

    /**
     * applis holds every cached entry from the background load, and FourApp holds the first four
     * at most. LoadApp replaces both with new lists on each resume.
     */
    public List<Appli> applis;
    public List<Appli> FourApp;
    public List<ChildPhoto> childPhotos;
    public List<ChildPhoto> SIXchildPhoto;
    private AppCacheUtils appUtils;
    /**
     * These are the message codes the worker threads send to handler, which picks the update
     * branch by msg.what.
     */
    public static final int LOAD_PHOTO = 2;
    public static final int LOAD_APP = 3;
    /**
     * Its handleMessage adds nothing. It exists to post the delayed panel collapse, and because it
     * is created with the activity on the main thread, that runnable runs on the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    private TextView tvShowUnapp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_report);
        // An intent without the from_daily extra defaults to true, so a plain launch still records
        // the show time. Only an explicit false skips it.
        if (getIntent() != null && getIntent().getBooleanExtra("from_daily",true)) {
            PreferUtils.setLastShowDailyReportTime(this,TimeUntil.getNowTimeToInteger());
        }
        // The order matters. init binds the views and starts the Glide loads, and getApps fills
        // icons before initView builds the grid adapter that reads icons.
        init();
        getApps();
        initView();
    }
    private PackageManager mPm;
    private List<Drawable> icons = new ArrayList<Drawable>();
    /**
     * Packages whose launcher icons fill the grid. Each one that is not installed is skipped, so
     * the grid shows between 0 and 11 icons.
     */
    public String[] protect_apps = {"com.whatsapp","com.facebook.katana",
            "com.facebook.orca","com.android.setting",
            "com.android.gallery3d","com.sec.android.gallery3d",
            "com.android.vending","com.android.contacks",
            "com.android.phone","com.android.browser",
            "com.android.mms"};
    private void getApps() {
        mPm = AntiVirusApplication.AppContext.getPackageManager();
        //遍历包名，取图标
        for (int i = 0; i < protect_apps.length; i++) {
            PackageInfo info = null;
            try {
                // A missing package throws NameNotFoundException, which is caught inside the loop,
                // so one absent app does not stop the remaining ones.
                info = mPm.getPackageInfo(protect_apps[i],PackageManager.GET_ACTIVITIES);
                ApplicationInfo applicationInfo = info.applicationInfo;
                Drawable icon = applicationInfo.loadIcon(mPm);
                icons.add(icon);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    private boolean isAppFlag;
    private boolean isPhotoFlag;
    private TextView tvPhotoSizes;
    private TextView tvShowJunkMsg;
    private Button mBtApps;
    private Button mBtIssues;
    private Button mBtPrivacy;

    /**
     * This runs on every return to the screen, so the ad view, the data load, the scoring and the
     * whole scan animation restart each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AdAppHelper.getInstance(getApplicationContext()).onResume();
        AdAppHelper.getInstance(getApplicationContext()).loadNewNative();
        Firebase.getInstance(getApplicationContext()).logEvent("广告", "show", "每日清理");
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // The old ad view is cleared first, so repeated resumes do not stack ad views in the slot.
        advDaily.removeAllViews();
        // getView can return null when neither a native ad nor a recommended view is available,
        // and the ad card is hidden in that case.
        View view = getView(0);
        if (view != null) {
            cdDaily.setVisibility(View.VISIBLE);
            advDaily.addView(view, layoutParams);
        } else {
            cdDaily.setVisibility(View.GONE);
        }
        // initScoreNum must run before starScanAnimator, because the animator's background fade
        // reads mColor.
        initData();
        initScoreNum();
        starScanAnimator();
    }

    private void initScanImageViewSrc() {
        // From API 17, where isDestroyed exists, a destroyed activity skips the Glide loads. On
        // older versions the loads always run.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) {
        } else {
            Glide.with(this).load(R.drawable.ic_daily_safety_scan_line).into(mIvDailySafetyScanLine);
            Glide.with(this).load(R.drawable.daily_safety_scan_background).into(mIvDailySafetyScanPhone);
        }
    }
    private int mScore = 9;
    private int mColor = R.color.daily_safe_10;

    private void initScoreNum() {
        // A score is derived only when the stored junk size is nonzero and was measured today,
        // which is checked by comparing yyyyMMdd strings. Otherwise the score is 9.
        long junkfileSize = AntiVirusApplication.getApplication().getJunkFileSize();
        String stringFormat = Formatter.formatFileSize(this, junkfileSize);
        String lasttime = TimeUntil.getTimeyyyyMMdd(AntiVirusApplication.getApplication().getJunkSizeLastTime());
        String sysTime = TimeUntil.getTimeyyyyMMdd(System.currentTimeMillis());

        if (AntiVirusApplication.getApplication().getJunkFileSize() != 0) {
            if (lasttime.equals(sysTime)) {
                // The score is chosen by the unit in the formatted size: a KB size gives 9, and a
                // GB size gives 5.
                if (stringFormat.contains("KB")) {
                    mScore = 9;
                } else if (stringFormat.contains("MB")) {
                    // keep only the number, accepting either decimal separator
                    String number = stringFormat.replaceAll("[^0-9.,]", "").replace(',', '.');
                    // The cast truncates the parsed value. "1,5 MB" becomes "1.5" and then 1,
                    // giving a score of 9. "450 MB" gives 450 and a score of 7, and "800 MB" gives
                    // 5.
                    int megabytes = (int) Double.parseDouble(number);
                    if (megabytes < 300) {
                        mScore = 9;
                    } else if (300 < megabytes && megabytes < 500) {
                        mScore = 7;
                    } else {
                        mScore = 5;
                    }
                } else if (stringFormat.contains("GB")) {
                    mScore = 5;
                }
            } else {
                mScore = 9;
            }
        } else {
            mScore = 9;
        }
        mColor = getColorByScore();
    }

    public int getColorByScore() {
        int color;
        switch (mScore) {
            default:
                color = R.color.daily_safe_10;

        }
        return color;
    }
    private ValueAnimator mValueAnimator;

    /**
     * Any running sweep is cancelled first. The animator is built only once and then reused on
     * later resumes.
     */
    public void starScanAnimator() {
        stopScanAnimator();
        if (mScanAnimator == null) {
            // The line travels the scan area's height minus its own height, so it stays inside the
            // area. For example, a 200dp area and a 4dp line give 196dp of travel.
            mScanAnimator = ObjectAnimator.ofFloat(mIvDailySafetyScanLine, "translationY", 0,
                    getResources().getDimension(R.dimen.daily_safe_scan_height) - getResources().getDimension(R.dimen.fingerprint_view_scan_line_height)
            );
            mScanAnimator.setDuration(1000);
            mScanAnimator.setRepeatCount(ValueAnimator.INFINITE);
            // INFINITE with REVERSE makes the line bounce down and up, one leg per 1000 ms, until
            // stopScanAnimator cancels it.
            mScanAnimator.setRepeatMode(ValueAnimator.REVERSE);
        }
        mScanAnimator.start();
        starTextAnimator();
        // The fade uses mScanTime, the same 3000 ms as the percent counter, so the top colour
        // settles as the text reaches 100%. The hidden result panel gets the final colour
        // directly.
        changeBackground(mLlTop, mColor, mScanTime);
        mRlResultTop.setBackgroundResource(mColor);
    }

    /**
     * This crossfades from the view's current background to the given colour. A view with no
     * background is left unchanged. Each call wraps whatever background is current, including an
     * earlier TransitionDrawable.
     */
    private void changeBackground(View view, @ColorRes int color, int scanTime) {
        ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(color));
        Drawable colorBackground = view.getBackground();
        if (colorBackground != null) {
            TransitionDrawable transition = new TransitionDrawable(new Drawable[]{colorBackground, colorDrawable});
            view.setBackgroundDrawable(transition);
            transition.startTransition(scanTime);
        }
    }

    private ObjectAnimator mScanAnimator;
    private ValueAnimator mTextViewAnimator;
    /**
     * This single duration drives both the percent count and the background fade, which keeps them
     * in step.
     */
    private final int mScanTime = 3000;

    public void stopScanAnimator() {
        if (mScanAnimator != null) {
            mScanAnimator.cancel();
        }
    }

    /**
     * The animator and its listeners are built only once. Cancelling a running count here fires
     * onAnimationEnd at a fraction below 1, which the guard ignores, so a restart never triggers
     * the collapse.
     */
    public void starTextAnimator() {
        stopTextAnimator();
        if (mTextViewAnimator == null) {
            mTextViewAnimator = ValueAnimator.ofInt(0, 100);
            mTextViewAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // ofInt produces boxed Integer values, so the cast unboxes each frame's value
                    // before it is shown as a percentage.
                    int value = (int)animation.getAnimatedValue();
                    mTvScanPercent.setText(value+"%");
                }
            });
            mTextViewAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // The label is reset at start, so a restarted scan begins from 0% rather than
                    // the last value shown.
                    mTvScanPercent.setText("0%");
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Calling cancel() on a running animator also reaches this callback. A
                    // cancel-button press or a restart mid-scan stops short of 100%, so it neither
                    // stops the scan line nor schedules the collapse.
                    if (mTextViewAnimator.getAnimatedFraction() < 1f) {
                        return;
                    }
                    mTvScanPercent.setText("100%");
                    // The sweep stops exactly when the count completes, not on its own timer.
                    stopScanAnimator();
                    //  change height between Top View and ScanTopView
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            changeViewTopHeight();
                        }
                    },800);
                }
            });
            mTextViewAnimator.setDuration(mScanTime);
        }
        mTextViewAnimator.start();
    }

    public void stopTextAnimator() {
        if (mTextViewAnimator != null) {
            mTextViewAnimator.cancel();
        }
    }

    /**
     * The view's current measured height is captured once, and its layout height shrinks linearly
     * to 0 over 800 ms. A 600 px view is at 300 px halfway through. requestLayout on each frame is
     * needed because changing LayoutParams alone does not trigger a new layout.
     */
    public void changeViewTopHeight() {
        final int height = mVTop.getHeight();
        System.out.println("height = " + height);
        mValueAnimator = ValueAnimator.ofFloat(0f, height);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) mValueAnimator.getAnimatedValue();
                mVTop.getLayoutParams().height = (int) (height - value);
                System.out.println("change--height------------->" + mVTop.getLayoutParams().height);
                mVTop.requestLayout();
            }
        });

        mValueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Once the collapse ends, the scan panel is replaced by the result panel. Clearing
                // both images releases the drawables that Glide loaded into the scan views.
                mRlScanTop.setVisibility(View.GONE);
                mRlResultTop.setVisibility(View.VISIBLE);
                mIvDailySafetyScanLine.setImageDrawable(null);
                mIvDailySafetyScanPhone.setImageDrawable(null);

            }
        });
        mValueAnimator.setDuration(800);
        mValueAnimator.start();

    }

    private TextView mTvScanPercent;
    private ImageView mIvDailySafetyScanPhone;
    private ImageView mIvDailySafetyScanLine;
    private LinearLayout mLlTop;
    private RelativeLayout mVTop;
    private LinearLayout mRlScanTop;
    private RelativeLayout mRlResultTop;
    private RelativeLayout llshow;
    private TextView mTvScanCancel;

    /**
     * The cancel listener is attached here, before onResume can start the scan. The Glide loads
     * come last because they need the image views already bound.
     */
    private void init() {
        mGv = (GridView) findViewById(R.id.gv_apps);
        cdDaily = (CardView) findViewById(R.id.cd_daily_showadv);
        advDaily = (FrameLayout) findViewById(R.id.ad_daily_view);
        mIvDailySafetyScanPhone = (ImageView)findViewById(R.id.iv_daily_safety_scan_phone);
        mIvDailySafetyScanLine = (ImageView) findViewById(R.id.iv_daily_safety_scan_line);
        mTvScanPercent = (TextView) findViewById(R.id.tv_scan_percent);
        mTvScanCancel = (TextView)findViewById(R.id.tv_scan_cancel);
        mTvScanCancel.setOnClickListener(listener);
        mLlTop = (LinearLayout) findViewById(R.id.ll_top);
        mVTop = (RelativeLayout) findViewById(R.id.v_top);

        mRlScanTop = (LinearLayout) findViewById(R.id.rl_scan_top);
        mRlResultTop = (RelativeLayout) findViewById(R.id.rl_result_top);
        initScanImageViewSrc();
    }
    private GridView mGv;
    private CardView cdDaily;
    private FrameLayout advDaily;

    /**
     * getInstalledAppSize must run before the format string reads size, or the message would be
     * formatted with null.
     */
    private void initView() {
        mBtApps = (Button) findViewById(R.id.bt_apps);
        mBtIssues = (Button) findViewById(R.id.bt_issues);
        mBtPrivacy = (Button) findViewById(R.id.bt_privacy);
        tvShowJunkMsg = (TextView) findViewById(R.id.tv_show_junkmsg_include);
        mBtApps.setOnClickListener(listener);
        mBtIssues.setOnClickListener(listener);
        mBtPrivacy.setOnClickListener(listener);
        tvShowUnapp = (TextView) findViewById(R.id.tv_show_unapp_include);
        getInstalledAppSize();
        String format = getResources().getString(R.string.advanced_phone_junk_msg, size);
        // The string resource carries HTML markup, which Html.fromHtml turns into styled text.
        tvShowJunkMsg.setText(Html.fromHtml(format));
        DailyReportActivity.GridAdapter adapter = new DailyReportActivity.GridAdapter();
        mGv.setAdapter(adapter);
    }

    /**
     * One listener serves the cancel text and the three buttons, and the action is chosen by the
     * clicked view's id.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.tv_scan_cancel:
                    // Both animators stop before finish. Because the text animator is cancelled
                    // short of 100%, no collapse is posted for the closing screen.
                    stopScanAnimator();
                    stopTextAnimator();
                    finish();
                    break;
                case R.id.bt_apps:
                    Firebase.getInstance(getApplicationContext()).logEvent("DailyReport", "Goto_MD5");
                    startAc(DailyReportActivity.this, MD5Activity.class);
                    break;
                case R.id.bt_issues:
                    Firebase.getInstance(getApplicationContext()).logEvent("DailyReport", "Goto_AppLock");
                    Intent intent = new Intent(DailyReportActivity.this, MainActivity.class);
                    // This extra tells MainActivity which screen launched it.
                    intent.putExtra("from", "daily_main");
                    startActivity(intent);
                    break;
                case R.id.bt_privacy:
                    Firebase.getInstance(getApplicationContext()).logEvent("DailyReport", "Goto_PrivacyBrowser");
                    startAc(DailyReportActivity.this, BrowserActivity.class);
                    break;
            }
        }
    };

    private void initData() {
        // A new AppCacheUtils is built on each resume before the background load uses it.
        this.appUtils = new AppCacheUtils(this);
        LoadApp();
    }

    public String size;

    /**
     * This counts activities that answer MAIN with the LAUNCHER category, not packages, so an app
     * with two launcher entries counts twice. The count is stored as a string because it is passed
     * as a format argument.
     */
    private void getInstalledAppSize() {
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> pkgAppsList = this.getPackageManager()
                .queryIntentActivities(mainIntent, 0);
        size = pkgAppsList.size() + "";
    }

    private void LoadApp() {
        // Fresh empty lists are created before the worker starts, so each resume's LOAD_APP
        // appends into an empty FourApp.
        this.FourApp = new ArrayList<Appli>();
        this.applis = new ArrayList<Appli>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The worker replaces applis and only then sends LOAD_APP, so the handler on the
                // main thread reads the new list.
                applis = appUtils.getAllCache(null);
                isAppFlag = true;
                handler.sendEmptyMessage(LOAD_APP);
            }
        }).start();
    }

    private void LoadPhoto() {
        // Photos follow the same pattern as LoadApp: empty lists are created first, and the worker
        // assigns childPhotos before sending LOAD_PHOTO.
        this.childPhotos = new ArrayList<ChildPhoto>();
        SIXchildPhoto = new ArrayList<ChildPhoto>();
        new Thread(new Runnable() {
            public void run() {
                childPhotos = PhotoRepository.getPhoto(DailyReportActivity.this);
                isPhotoFlag = true;
                handler.sendEmptyMessage(LOAD_PHOTO);
            }
        }).start();
    }

    /**
     * This Handler is created on the main thread, so handleMessage runs there and may update
     * views.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOAD_PHOTO:
                    // The first six photos at most are copied, but the size shown is summed over
                    // every loaded photo.
                    int sizephoto = 6;
                    if (childPhotos.size() < 6) {
                        sizephoto = childPhotos.size();
                    }
                    for (int i = 0; i < sizephoto; i++) {
                        SIXchildPhoto.add(childPhotos.get(i));
                    }
                    if (SIXchildPhoto.size() > 0 && SIXchildPhoto != null) {
                        DepthPhotoAdapter adapter = new

                                DepthPhotoAdapter(SIXchildPhoto, DailyReportActivity.this);
                        long photoSize = 0;
                        for (int i = 0; i < childPhotos.size(); i++) {
                            Log.i("sizePhoto", childPhotos.get(i).getSize() + "sizePhoto");
                            photoSize += childPhotos.get(i).getSize();
                        }
                        Log.i("sizePhoto", photoSize + "sizephoto");
                        String sPhotoSize = Formatter.formatFileSize(DailyReportActivity.this, photoSize);
                        Log.i("sizePhoto", sPhotoSize + "sizephoto");
                        tvPhotoSizes.setText(sPhotoSize);
                    }
                    break;

                case LOAD_APP:
                    // The first four entries at most are copied. Seven cached entries give four,
                    // and two give two.
                    int sizeapp = 4;
                    if (applis.size() < 4) {
                        sizeapp = applis.size();
                    }
                    for (int i = 0; i < sizeapp; i++) {
                        FourApp.add(applis.get(i));
                    }
                    if (FourApp.size() > 0 && FourApp != null) {
                        DepthAppAdapter adapter = new

                                DepthAppAdapter(DailyReportActivity.this, FourApp);
                        DepthAppIconAdapter iconAdapter = new DepthAppIconAdapter(FourApp, DailyReportActivity.this);
                        // The total covers every cached entry, not just the four copied. It is
                        // formatted and passed with the entry count into the uninstall message.
                        long size = 0;
                        for (int i = 0; i < applis.size(); i++) {
                            size += applis.get(i).Size;
                        }
                        String sizes = Formatter.formatFileSize(DailyReportActivity.this, size);
                        String format = getResources().getString(R.string.adavanced_uninstall_app_msg_format,
                                applis.size() + "", sizes);
                        tvShowUnapp.setText(Html.fromHtml(format));
                    }
                    break;

                default:
                    break;

            }
        }
    };

    private void startAc(Activity activity, Class tagetClass) {
        Intent intent = new Intent(activity, tagetClass);
        startActivity(intent);

    }

    public View getView(int id) {
        View view;
        // A native ad that exists and reports loaded is preferred. Otherwise the helper's
        // recommended view is used, which may be null. Each call logs a show event and then a
        // ready or not-ready event.
        View nativeView = AdAppHelper.getInstance(getApplicationContext()).getNative();
        Firebase.getInstance(getApplicationContext()).logEvent("广告", "SHOW", "每日清理");

        if (nativeView == null || !AdAppHelper.getInstance(getApplicationContext()).isNativeLoaded()) {
            Firebase.getInstance(getApplicationContext()).logEvent("广告", "广告没准备好", "每日清理");
            view = AdAppHelper.getInstance(getApplicationContext()).getRecommendNativeView();
        } else {
            //原生展现
            Firebase.getInstance(getApplicationContext()).logEvent("广告", "广告准备好", "每日清理");
            view =nativeView;
        }
        return view;
    }

    /**
     * The adapter reads the icons list directly, so its count is the number of installed packages
     * that getApps found.
     */
    private class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return icons.size();
        }

        @Override
        public Object getItem(int position) {
            return icons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageview;
            // The grid passes back recycled cells, so only a newly created cell gets its scale
            // type and padding, while every cell gets its icon.
            if (convertView == null) {
                imageview = new ImageView(DailyReportActivity.this);
                imageview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageview.setPadding(5, 0, 5, 0);
            } else {
                imageview = (ImageView) convertView;
            }
            imageview.setImageDrawable(icons.get(position));
            return imageview;
        }
    }
}
