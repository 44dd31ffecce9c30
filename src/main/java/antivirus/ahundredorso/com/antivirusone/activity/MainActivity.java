/*
 * Runs the main screen: a bottom sheet of module buttons that each open another screen, and a
 * centre button that starts a scan. From launch, LoadAppInfoTask lists user apps and starts a
 * chain that computes each APK's MD5 on a worker thread and passes it to New_AntiVirusManager, one
 * app at a time. Tapping the centre (or a notification extra) starts a junk-file scan through
 * CacheCleanUtils and a chain of animations. All of these steps meet in mHandler. Its 4007 step
 * opens Main_Scan_Result only after the junk scan has finished and the MD5 chain has passed its
 * last app. Location lookup, a weather poll, ads and a battery-temperature receiver are started
 * alongside in onCreate and onResume.
 */
package antivirus.ahundredorso.com.antivirusone.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import antivirus.ahundredorso.com.antivirusone.AntiVirusApplication;
import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.ads.ImportantPagckageName;
import antivirus.ahundredorso.com.antivirusone.browser.activity.BrowserActivity;
import antivirus.ahundredorso.com.antivirusone.dailyreport.utils.PreferUtils;
import antivirus.ahundredorso.com.antivirusone.entity.ApkScanItem;
import antivirus.ahundredorso.com.antivirusone.entity.BaseCleanJunScanItem;
import antivirus.ahundredorso.com.antivirusone.entity.CacheScanItem;
import antivirus.ahundredorso.com.antivirusone.entity.Constant;
import antivirus.ahundredorso.com.antivirusone.entity.IPBean;
import antivirus.ahundredorso.com.antivirusone.entity.MD5Entity;
import antivirus.ahundredorso.com.antivirusone.entity.New_MD5Entity;
import antivirus.ahundredorso.com.antivirusone.entity.ResidualScanItem;
import antivirus.ahundredorso.com.antivirusone.entity.ScanState;
import antivirus.ahundredorso.com.antivirusone.entity.ThumbnailScanItem;
import antivirus.ahundredorso.com.antivirusone.entity.WeatherDataBean;
import antivirus.ahundredorso.com.antivirusone.manager.New_AntiVirusManager;
import antivirus.ahundredorso.com.antivirusone.manager.WeatherManager;
import antivirus.ahundredorso.com.antivirusone.service.MyLocationService;
import antivirus.ahundredorso.com.antivirusone.utils.AndroidUtils;
import antivirus.ahundredorso.com.antivirusone.utils.AppLockerPreference;
import antivirus.ahundredorso.com.antivirusone.utils.CacheCleanUtils;
import antivirus.ahundredorso.com.antivirusone.utils.ConstantData;
import antivirus.ahundredorso.com.antivirusone.utils.FileUtils;
import antivirus.ahundredorso.com.antivirusone.utils.Firebase;
import antivirus.ahundredorso.com.antivirusone.utils.MD5;
import antivirus.ahundredorso.com.antivirusone.utils.ServiceUtils;
import antivirus.ahundredorso.com.antivirusone.utils.SharedPreferencesUtils;
import antivirus.ahundredorso.com.antivirusone.utils.SpUtils;
import antivirus.ahundredorso.com.antivirusone.utils.SpUtils_2;
import antivirus.ahundredorso.com.antivirusone.view.RiseNumberTextView;
import antivirus.ahundredorso.com.trustlook.sdk.data.AppInfo;

import app.dinus.com.loadingdrawable.LoadingView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bestgo.adsplugin.ads.AdAppHelper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.util.LogUtils;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.dralenix.widget.gridview.AnimatedGridView;
import com.dralenix.widget.gridview.adapter.AnimatedAdapter;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.TreeSet;

public class MainActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
    private static final String TAG = "MainActivity";
    /**
     * Handler code for one MD5 lookup. It shares the value 111 with CHOOSE_REQUEST, but one is a
     * message what and the other an activity request code, so they never meet.
     */
    private static final int START_SCAN = 111;
    /**
     * Category and action labels passed to Firebase logEvent for every MD5 chain event.
     */
    private static final String CATEGORY = "主界面";
    private static final String ACTION = "点击";
    /**
     * Codes for the animation chain that follows the tap: SCALE_COMPLETE fades the centre text,
     * and SCALE_ALPHA_COMPLETE spins the rings.
     */
    private static final int SCALE_COMPLETE = 1007;
    private static final int SCALE_ALPHA_COMPLETE = 2007;
    /**
     * Codes for the grid's row-removal loop. DELETE_ANIM removes rows until few are left, and
     * DELETE_ANIM_FINISH ends the loop.
     */
    private static final int DELETE_ANIM = 1000;
    private static final int DELETE_ANIM_FINISH = 1001;

    /**
     * The two-decimal size string built in the 4007 step and sent to the result screen as "size".
     */
    private String mSize;
    /**
     * Number of user apps found by LoadAppInfoTask, stored in onPostExecute.
     */
    private int Size;
    /**
     * Request code for the file chooser. onActivityResult acts only on this code with RESULT_OK.
     */
    private int CHOOSE_REQUEST = 111;
    /**
     * Pulse runnable from initAnimation. The reference is kept so innerClickFunc can remove it
     * from mHandler.
     */
    private Runnable mRunnable;
    private CacheCleanUtils mCacheCleanUtils;
    private BottomSheetBehavior mBottomSheetBehavior;
    private View mBottomSheet;
    /**
     * Index of the app the MD5 chain is working on. START_SCAN sets it from arg1, the result
     * branch advances it, and 4007 waits until it reaches the adapter count.
     */
    private int position = 0;
    private final int MSG_SCANNING = 1110;
    private final int MSG_SCAN_FINISH = 1111;
    /**
     * Throttle for junk-scan UI updates. scanningFileChange sets it before queuing MSG_SCANNING,
     * and scanProcess clears it once the update has run.
     */
    private boolean mIsHandlerMsg = false;
    boolean isStart = false;
    /**
     * Entities reported with positives whose package is not whitelisted. The list is sent to the
     * result screen as "MD5Entities".
     */
    private List<New_MD5Entity> mList = new ArrayList<>();
    /**
     * Number of location-poll rounds that found no fused location. The 2000 message reads it
     * against its 10 and 18 cutoffs.
     */
    private int count = 0;

    /**
     * Adapter the MD5 chain reads and updates. It is not attached to any view; the grid gets its
     * own adapter over a copy of the list.
     */
    private ItemMd5Adapter mAdapter;
    /**
     * While true, the handler skips every chain message (START_SCAN, 100, 200, 300).
     */
    private boolean mIsCancel;

    @Bind(R.id.gridview)
    AnimatedGridView mMyGridview;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.app_bar)
    AppBarLayout mAppBar;
    @Bind(R.id.ll_toolbar)
    LinearLayout mLlToolbar;
    @Bind(R.id.action_menu_view)
    ActionMenuView mActionMenuView;
    @Bind(R.id.up)
    ImageView mUp;
    @Bind(R.id.tv_inner_text1)
    TextView mTv1;
    @Bind(R.id.tv_inner_text2)
    TextView mTv2;

    @Bind(R.id.quan1)
    ImageView mIvInnerCircle;
    @Bind(R.id.quan2)
    ImageView mIvOuterCircle;

    @Bind(R.id.ll_center_text)
    LinearLayout mLlInner;
    @Bind(R.id.level_view)
    LoadingView mLoadingView;

    @Bind(R.id.under_view)
    FrameLayout mFlUnder;
    @Bind(R.id.under_sub_view)
    FrameLayout mFlSub;
    @Bind(R.id.tv_scan_path)
    TextView mTv_Scan;
    @Bind(R.id.main_under_adView)
    FrameLayout mAdView;

    @Bind(R.id.tv_memory)
    RiseNumberTextView mTvMemory;

    @Bind(R.id.rl_risetv)
    RelativeLayout mRl_risetv;
    @Bind(R.id.ll_module)
    RelativeLayout mLl_module_layout;
    @Bind(R.id.scrollView)
    RelativeLayout mScrollView;

    @Bind(R.id.module_iv_junk)
    ImageView mModuleIvJunk;//垃圾扫描
    @Bind(R.id.module_iv_boost)
    ImageView mModuleIvBoost;//一键加速
    @Bind(R.id.module_iv_scan)
    ImageView mModuleIvScan;//APP扫描
    @Bind(R.id.module_iv_lock)
    ImageView mModuleIvLock;//程序加锁
    @Bind(R.id.module_iv_browser)
    ImageView mModuleIvBrowser;//浏览器
    @Bind(R.id.module_iv_weather)
    ImageView mModuleIvWeather;//天气
    @Bind(R.id.module_iv_cpucool)
    ImageView mModuleIvCpuCool;//CPU降温
    @Bind(R.id.module_iv_privacy)
    ImageView mModuleIvPrivacy;//隐私空间
    @Bind(R.id.module_iv_network)
    ImageView mModuleIvNetwork;//网络检测
    @Bind(R.id.module_iv_timeprocess)
    ImageView mModuleIvTime;//实时进程
    @Bind(R.id.ll1)
    LinearLayout mLl1;

    /**
     * The four junk-scan items that share mCacheCleanUtils. scanProcess refreshes all of them on
     * each update.
     */
    private List<BaseCleanJunScanItem> mScanData;

    /**
     * Created and registered once, on the first onResume. It is unregistered and nulled in
     * onDestroy.
     */
    private BroadcastReceiver batteryInfoReceiver;
    /**
     * Battery temperature as text, e.g. "32.5℃". initData and the battery receiver both write it,
     * and gotoModuleCpuCool passes it on.
     */
    private String strTemperature;
    private int temperature;

    /**
     * Registered in onCreate for "notify_main_data" and unregistered in onDestroy. Each broadcast
     * re-reads the stored weather JSON.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent.getAction().equals("notify_main_data"))
            {
                refreshWeatherData();
            }
        }
    };
    /**
     * True while a tapped scan is running. onKeyDown swallows the back key while it is set, and
     * the 4007 step clears it before leaving.
     */
    private boolean mIsAnimRun = false;

    /**
     * Set when showFull finds a full-screen ad loaded at the moment it is shown.
     */
    private boolean hasShowAd;

    private WeatherDataBean weatherDataBean;
    /**
     * Fused-location client, built once in starLocationServer. It connects in onResume and
     * disconnects in onPause.
     */
    private GoogleApiClient mClient;
    private Location mLastLocation;
    /**
     * Every timed step of this screen runs here on the main thread. The switch handles the grid
     * loop, the animation chain (SCALE_COMPLETE → SCALE_ALPHA_COMPLETE → 3007), the location poll
     * (2000), junk-scan updates and the end sequence (MSG_SCAN_FINISH → 3017 → 4007). The MD5
     * chain codes (START_SCAN, 100, 200, 300) have no case in the switch; they are handled after
     * it, so the switch lets them pass through untouched.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case DELETE_ANIM_FINISH:
                    // An empty virus list only hides the grid. Otherwise one icon per listed
                    // package is taken from mAppIconCache, and a package that was never cached
                    // adds a null entry. The grid is hidden in both branches.
                    if (virusInfos == null || virusInfos.size() <= 0)
                    {
                        mMyGridview.setVisibility(View.INVISIBLE);
                    }
                    else
                    {
                        mIcons = new ArrayList<>();
                        for (AppInfo one : virusInfos)
                        {
                            Drawable drawable = mAppIconCache.get(one.getPackageName());
                            mIcons.add(drawable);
                        }
                        mMyGridview.setVisibility(View.INVISIBLE);
                    }
                    break;
                case DELETE_ANIM:
                    // The grid is shown, then shrinks row by row. With four items or fewer, one
                    // last row removal runs and DELETE_ANIM_FINISH follows 1000 ms later. With
                    // more, startDeleteAnim removes a row and queues DELETE_ANIM again. For
                    // example, a count of 9 takes the else branch, and the loop ends on the round
                    // where getCount() reports 4 or less.
                    mMyGridview.setVisibility(View.VISIBLE);
                    if (mMyGridview.getCount() <= 4)
                    {
                        deleteAnim();
                        sendEmptyMessageDelayed(DELETE_ANIM_FINISH, 1000);
                        return;
                    }
                    else
                    {
                        startDeleteAnim();
                    }

                    break;
                case SCALE_COMPLETE:
                    // Hides the loading view. Over 2000 ms the centre text then grows from 40% to
                    // 100% of its size about its own centre while fading from opaque to clear, and
                    // fillAfter keeps it invisible afterwards.
                    mLoadingView.setVisibility(View.GONE);
                    Animation scale = new ScaleAnimation(0.4f, 1.0f, 0.4f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                    AnimationSet animationSet = new AnimationSet(true);
                    animationSet.setFillAfter(true);
                    animationSet.setDuration(2000);
                    animationSet.addAnimation(scale);
                    animationSet.addAnimation(alphaAnimation);
                    mLlInner.setVisibility(View.VISIBLE);
                    mLlInner.startAnimation(animationSet);
                    // SCALE_ALPHA_COMPLETE is sent at once rather than when the animation ends, so
                    // the ring spin starts alongside the fade.
                    mHandler.sendEmptyMessage(SCALE_ALPHA_COMPLETE);
                    break;
                case SCALE_ALPHA_COMPLETE:
                    // The two rings each turn a full circle over 7000 ms, in opposite directions.
                    // clearAnimation drops the 2000 ms fade started in innerClickFunc, so the
                    // rings are visible again while they spin.
                    Animation ani_pos_rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    ani_pos_rotate.setDuration(7000);
                    ani_pos_rotate.setFillAfter(true);
                    Animation ani_rev_rotate = new RotateAnimation(360, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    ani_rev_rotate.setDuration(7000);
                    ani_rev_rotate.setFillAfter(true);
                    mIvInnerCircle.clearAnimation();
                    mIvInnerCircle.setVisibility(View.VISIBLE);
                    mIvInnerCircle.startAnimation(ani_pos_rotate);
                    mIvOuterCircle.clearAnimation();
                    mIvOuterCircle.setVisibility(View.VISIBLE);
                    mIvOuterCircle.startAnimation(ani_rev_rotate);
                    mHandler.sendEmptyMessage(3007);
                    break;
                case 3007:
                    // Shows the counter and runs it up to 100 over 8000 ms. Both numbers are fixed
                    // and do not depend on how far either scan has got.
                    mRl_risetv.setVisibility(View.VISIBLE);
                    startScanProcess(mTvMemory, 100, 8000);
                    break;
                case 2000:
                    // The first poll comes 2000 ms after starLocationServer, and each later one
                    // 1000 ms after the last. If getNewsJson returns null, the round does nothing
                    // and polling stops. A stored fused location, meaning any first field other
                    // than "999.0", requests weather and stops polling. Otherwise count rises and
                    // the IP-location cutoffs below apply.
                    String data = SharedPreferencesUtils.getNewsJson(MainActivity.this);
                    if (data != null)
                    {
                        String autoLocationData = SharedPreferencesUtils.getAutoLocationData(MainActivity.this);
                        String[] split = autoLocationData.split(",");

                        // The stored value is a "lat,lon" string. Both parts are parsed as floats
                        // before the weather request.
                        if (!"999.0".equals(split[0]))
                        {
                            Firebase.getInstance(MainActivity.this).logEvent("Main", "User_Location");
                            WeatherManager.getInstance().FirstRequestWeather(Float.parseFloat(split[0]), Float.parseFloat(split[1]), MainActivity.this);
                            SharedPreferencesUtils.setIsFirstOpenApp(MainActivity.this, false);
                        }
                        else
                        {
                            count++;
                            // The next poll is queued before the cutoff checks, so a
                            // removeMessages(2000) below also cancels it.
                            mHandler.sendEmptyMessageDelayed(2000, 1000);
                            // Rounds fall at 2 s, 3 s, 4 s and so on, so count first exceeds 10
                            // about 12 s after starLocationServer. Without network, this check is
                            // tried again on every later round.
                            if (count > 10)
                            {
                                if (AndroidUtils.isNetworkAvailable(MainActivity.this))
                                {
                                    Firebase.getInstance(MainActivity.this).logEvent("Main", "Request_Weather_Data");
                                    String autoIPLoactionData = SharedPreferencesUtils.getAutoIPLoactionData(MainActivity.this);
                                    String[] ipSplit = autoIPLoactionData.split(",");
                                    if (!"999.0".equals(ipSplit[0]))
                                    {
                                        SharedPreferencesUtils.setIsIPLocation(MainActivity.this, true);
                                        WeatherManager.getInstance().FirstRequestWeather(Float.parseFloat(ipSplit[0]), Float.parseFloat(ipSplit[1]), MainActivity.this);
                                        // Only the queued poll is dropped; the tap animation
                                        // chain and queued scan updates go on.
                                        mHandler.removeMessages(2000);
                                        break;
                                    }
                                    else
                                    {
                                        // The IP location also holds "999.0" here, so first-open
                                        // is cleared but polling goes on toward the 18-round
                                        // cutoff.
                                        SharedPreferencesUtils.setIsFirstOpenApp(MainActivity.this, false);
                                    }
                                }
                            }
                            // count exceeds 18 about 20 s in. Without network, neither cutoff
                            // stops the loop, so it keeps polling every second until a stored
                            // location appears or onDestroy clears the handler.
                            if (count > 18)
                            {
                                if (AndroidUtils.isNetworkAvailable(MainActivity.this))
                                {
                                    SharedPreferencesUtils.setIsFirstOpenApp(MainActivity.this, false);
                                    // As above, this drops only the queued poll.
                                    mHandler.removeMessages(2000);
                                }
                            }
                        }
                    }
                    break;
                case 3017:
                    // Adds 500 ms before the result check. MSG_SCAN_FINISH queues this step 1000
                    // ms after showing the finished text, so the result screen opens at least 1500
                    // ms after the junk scan finishes.
                    mHandler.sendEmptyMessageDelayed(4007, 500);
                    break;
                // This is reached 500 ms after 3017, or 2000 ms after showFull(int). It ends the
                // scan: back is allowed again, the result screen opens, and this activity
                // finishes. While the MD5 chain has not passed the last app, it waits 500 ms more.
                case 4007:
                    if (mAdapter != null && position < mAdapter.getCount())
                    {
                        mHandler.sendEmptyMessageDelayed(4007, 500);
                        break;
                    }
                    mIsAnimRun = false;
                    Intent intent = new Intent(MainActivity.this, Main_Scan_Result.class);
                    // The size sent to the result screen is random: min + nextDouble() × 59 lies
                    // in [1, 60). Example: 0.5 gives 1 + 29.5 = 30.5, and the "#.00" pattern
                    // formats it as "30.50".
                    double min = 1.0;
                    double max = 60.0;
                    double fl = min + (new Random().nextDouble() * (max - min));
                    DecimalFormat df = new DecimalFormat("#.00");
                    mSize = df.format(fl);
                    intent.putExtra("size", mSize);
                    intent.putExtra("virusCount", virusCount);
                    // Both lists go in as Serializable extras, so the entities they hold must be
                    // serializable for the intent to be delivered.
                    intent.putExtra("MD5Entities", (Serializable) mList);
                    intent.putExtra("virusInfos", (Serializable) virusInfos);
                    startActivity(intent);
                    // finish() removes the main screen, so leaving the result screen does not
                    // return here.
                    finish();
                    break;
                case MSG_SCANNING:
                    // Queued by the CacheCleanUtils observer whenever the scanning file or the
                    // cache data changes.
                    scanProcess();
                    break;
                case MSG_SCAN_FINISH:
                    // scanFinish has already dropped any queued MSG_SCANNING, so this text is the
                    // last scan update shown before the 3017 → 4007 sequence.
                    mTv_Scan.setText(R.string.junk_scan_comp);
                    mHandler.sendEmptyMessageDelayed(3017, 1000);
                    break;
            }
            System.out.println("MainActivity.handleMessage>>>>>>>>>>>>>>>>>>>>>>>>>>>>>zhixing");
            // The chain codes are tested only here, after the switch, and only while mIsCancel is
            // false.
            if (!mIsCancel)
            {
                if (msg.what == START_SCAN)
                {
                    System.out.println("MainActivity.handleMessage>>>>>>>>>>>>>>>>>>>>>>>>>>>>>zhixingSTART_SCAN");
                    // Taking position from arg1 keeps the handler and setMd5 on the same app. When
                    // it equals the count the chain is complete and nothing more is sent.
                    position = msg.arg1;
                    if (mAdapter != null && position == mAdapter.getCount())
                    {
                        return;
                    }
                    if (mIsCancel || mAdapter == null)
                    {
                        return;
                    }
                    // setMd5's thread has already marked the item SCAN_ING, and this refresh
                    // displays that. The handler itself is passed to requestApkMd5, and the
                    // 100/200 branch below reads the item's response.
                    mAdapter.notifyDataSetChanged();
                    New_AntiVirusManager.requestApkMd5(MainActivity.this, this, mAdapter.getItem(position));
                    Firebase.getInstance(getApplicationContext()).logEvent(CATEGORY, ACTION, "请求扫描");
                }
                else if ((msg.what == 200) || (msg.what == 100))
                {
                    System.out.println("MainActivity.handleMessage>>>>>>>>>>>>>>>>>>>>>>>>>>>>>zhixingSCAN_MD5_FAIL");
                    // Results for the app at position. 100 marks it SCAN_FAIL, and 200 records the
                    // outcome and marks it SCAN_SUCCESS. An item with no response returns here,
                    // and setMd5 is not called for the next app.
                    if ((mAdapter == null) || (mAdapter.getItem(position) != null))
                    {
                        if (mAdapter.getItem(position).getResponse() == null)
                        {
                            return;
                        }
                        if ((mAdapter != null) && (msg.what == 100))
                        {
                            Firebase.getInstance(getApplicationContext()).logEvent(CATEGORY, ACTION, "扫描失败---网络问题");
                            mAdapter.getItem(position).setScanState(ScanState.SCAN_FAIL);
                        }
                        else
                        {
                            if (mAdapter != null)
                            {
                                String situationState = "扫描成功";
                                // Any positive detection count counts as a hit. The entity joins
                                // mList unless ImportantPagckageName.whitePackageName accepts its
                                // package, so a whitelisted app is still marked SCAN_SUCCESS but
                                // not reported.
                                if (mAdapter.getItem(position).getResponse().getPositives() > 0)
                                {
                                    situationState = "扫描成功--有毒";
                                    Log.e("test111", "---------------------" + situationState + mAdapter
                                            .getItem(position).getApplicationInfo().packageName + "有毒的包名");
                                    New_MD5Entity new_md5Entity = mAdapter.getItem(position);
                                    String packageName = new_md5Entity.getApplicationInfo().packageName;

                                    if (!ImportantPagckageName.whitePackageName(packageName))
                                    {
                                        mList.add(new_md5Entity);
                                    }

                                }
                                else
                                {
                                    // With no positives, only the analytics label depends on the
                                    // response code. Codes other than -1, 0, 1 and 3 keep the
                                    // plain success label.
                                    switch (mAdapter.getItem(position).getResponse().getResponse_code())
                                    {
                                        case -1:
                                            situationState = "扫描成功--无毒-出错";
                                            break;
                                        case 0:
                                            situationState = "扫描成功--无毒-没有结果";
                                            break;
                                        case 1:
                                            situationState = "扫描成功--无毒-已完成";
                                            break;
                                        case 3:
                                            situationState = "扫描成功--无毒-部分扫描";
                                            break;
                                    }
                                }
                                Firebase.getInstance(getApplicationContext()).logEvent(CATEGORY, ACTION, situationState);
                                mAdapter.getItem(position).setScanState(ScanState.SCAN_SUCCESS);
                            }
                        }
                        if (mAdapter != null)
                        {
                            mAdapter.notifyDataSetChanged();

                            // The chain advances here and not in START_SCAN, so each lookup
                            // finishes before the next MD5 starts. After the last app,
                            // setMd5(count) returns at once and leaves position equal to the
                            // count, which is the condition 4007 waits for.
                            position += 1;
                            setMd5(position);
                        }
                    }
                }
                else if (msg.what == 300)
                {
                    // A cancel is only logged; position is not advanced and setMd5 is not called.
                    Log.e("ShortCutActivity", "SCAN_MD5_CANCEL");
                    Firebase.getInstance(getApplicationContext()).logEvent(CATEGORY, ACTION, "扫描取消");
                }
            }
        }
    };
    private LoadAppInfoTask mLoadAppInfoTask;
    /**
     * Icon cache shared by the grid and the DELETE_ANIM_FINISH step. Each ItemMd5Adapter
     * constructor replaces it.
     */
    private LruCache<String, Drawable> mAppIconCache;
    /**
     * Icons gathered for the packages in virusInfos when the grid loop finishes.
     */
    private List<Drawable> mIcons;
    /**
     * True for 3000 ms after the first back press. A second press in that window exits.
     */
    private boolean isExit = false;
    /**
     * Sent to the result screen as "virusInfos". DELETE_ANIM_FINISH also builds mIcons from it.
     */
    private List<AppInfo> virusInfos = new ArrayList<>();
    private List<MD5Entity> MD5Entities = new ArrayList<>();
    /**
     * Sent to the result screen as "virusCount".
     */
    private int virusCount = 0;

    /**
     * Order matters here. Views are bound before any field is touched. initScanData builds a
     * second CacheCleanUtils, replacing the one made just after binding, and startScan and
     * scanProcess use that second one. The intent extras are handled last, so innerClickFunc finds
     * the listeners, scan items and location poll already set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setElevation(0f);

        Firebase.getInstance(MainActivity.this).logEvent("Main", "SHOW");
        mMyGridview.setEnabled(false);
        mCacheCleanUtils = new CacheCleanUtils(this);
        mBottomSheet = findViewById(R.id.bottom_sheet);
        mBottomSheetBehavior = BottomSheetBehavior.from(mBottomSheet);
        // The sheet starts folded to a 450 px peek. collapsed() restores this same state after
        // each module launch.
        mBottomSheetBehavior.setPeekHeight(450);
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        initView();
        initData();
        loadData();
        initAnimation();
        initScanData();
        initListener();
        initFilterAndRegister();
        showNative();
        showFull();
        starLocationServer();
        // Preloads the next full-screen and native ads so later showFull and showNative calls have
        // something to show.
        AdAppHelper.getInstance(getApplicationContext()).loadNewInterstitial();
        AdAppHelper.getInstance(getApplicationContext()).loadNewNative();

        // When the device has no secure lock screen and this has not run before, lock-screen is
        // enabled once and FRIST_STARTUP records that. Later starts therefore never overwrite the
        // user's choice.
        boolean enabled = checkLockScreenSwitchEnable(this);
        if (!enabled && !SpUtils.getBoolean(this, "FRIST_STARTUP", false))
        {
            SpUtils.setBoolean(this, "ENABLE_LOCK_SCREEN", true);
            SpUtils.setBoolean(this, "FRIST_STARTUP", true);
        }

        // The "from" extra chooses what happens. "daily_main" opens Boost, "main" only logs, and
        // any other value logs and starts the scan at once as if the centre had been tapped.
        // Without the extra, nothing happens.
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("from"))
        {
            if (TextUtils.equals("daily_main", intent.getStringExtra("from")))
            {
                gotoModuleBoost();
            }
            else if (TextUtils.equals("main", intent.getStringExtra("from")))
            {
                Firebase.getInstance(this).logEvent("Notification", "Main_Item", "Click");
            }
            else
            {
                Firebase.getInstance(this).logEvent("Notification", "Anti_Item", "Click");
                innerClickFunc();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        // setIntent keeps getIntent() in step with the newest delivery. The same three "from"
        // cases as in onCreate follow.
        setIntent(intent);
        super.onNewIntent(intent);
        if (intent != null && intent.hasExtra("from"))
        {
            if (TextUtils.equals("daily_main", intent.getStringExtra("from")))
            {
                gotoModuleBoost();
            }
            else if (TextUtils.equals("main", intent.getStringExtra("from")))
            {
                Firebase.getInstance(this).logEvent("Notification", "Main_Item", "Click");
            }
            else
            {
                Firebase.getInstance(this).logEvent("Notification", "Anti_Item", "Click");
                innerClickFunc();
            }
        }
    }

    /**
     * Both branches show the same title. Only the second line's text and the colour of both lines
     * change with scan_recently: the primary colour when it is set, the accent colour otherwise.
     */
    private void initView()
    {
        boolean scanRecently = SpUtils.getBoolean(this, "scan_recently");
        if (scanRecently)
        {
            mTv1.setText("Scan App");
            mTv1.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
            mTv2.setText(R.string.main_sign_t4);
            mTv2.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }
        else
        {
            mTv1.setText("Scan App");
            mTv1.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
            mTv2.setText(R.string.main_sign_t2);
            mTv2.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        ServiceUtils.startServices(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The client is built in starLocationServer during onCreate, so even the first onResume
        // connects it. onPause disconnects it again.
        if (mClient != null)
        {
            mClient.connect();
        }
        // Refreshes the ad slot each time the screen returns. initBrocast registers the battery
        // receiver only on the first call.
        showNative();
        initBrocast();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // removeCallbacksAndMessages(null) drops everything queued on mHandler: the pulse
        // runnable, location polls, animation steps, chain messages and any pending 4007.
        if (mHandler != null)
        {
            mHandler.removeCallbacksAndMessages(null);
        }
        // mReceiver is always registered in onCreate, so it is unregistered unconditionally here.
        if (mReceiver != null)
        {
            unregisterReceiver(mReceiver);
        }

        try
        {
            // The battery receiver exists only after the first onResume. It is nulled after
            // unregistering, and any exception is only logged.
            if (batteryInfoReceiver != null)
            {
                unregisterReceiver(batteryInfoReceiver);
                batteryInfoReceiver = null;
            }
        }
        catch (Exception e)
        {
            Log.e("Exception", e.toString());
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if (mClient != null)
        {
            mClient.disconnect();
        }
        AdAppHelper.getInstance(getApplicationContext()).onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        // 添加菜单项
        getMenuInflater().inflate(R.menu.main_activity_menu, menu);
        return true;
    }

    /**
     * Every item returns true, including ids not listed, and the three listed ids each open one
     * screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        super.onOptionsItemSelected(item);
        switch (item.getItemId())
        {
            case R.id.advanced_anti:
                startActivity(new Intent(this, FullScanActivity.class));
                break;

            case R.id.news:
                startActivity(new Intent(this, NewsActivity.class));
                break;
            case R.id.setting:
                Intent intent = new Intent(this, SettingsActivity.class);
                startActivity(intent);

                break;
        }
        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the chooser with data is handled. Anything else is
        // ignored.
        if (requestCode == CHOOSE_REQUEST && resultCode == RESULT_OK)
        {
            if (data != null)
            {
                Uri uri = data.getData();
                String path = null;
                // From API 19 on, content and document URIs go through FileUtils.getPath. Older
                // versions use the URI's own path.
                if (Build.VERSION.SDK_INT >= 19)
                {
                    // Android 4.4 and higher
                    path = FileUtils.getPath(this, uri);
                }
                else
                {
                    path = uri.getPath();
                }
                if (path != null)
                {
                    File file = new File(path);
                    // A path that doesn't resolve to an existing file does nothing. Otherwise
                    // "finish" is reset to 0 before MnualActivity opens with the path.
                    if (file != null && file.exists())
                    {
                        SpUtils.putInt("finish", this, 0);
                        Intent intent = new Intent(MainActivity.this, MnualActivity.class);
                        intent.putExtra("path", path);
                        startActivity(intent);
                    }
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Consuming the back key here keeps onBackPressed from running, so the double-press exit
        // can't interrupt a running scan.
        if (mIsAnimRun && keyCode == KeyEvent.KEYCODE_BACK)
        {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only the centre tap sets mIsAnimRun before innerClickFunc. Each module button opens one
     * screen, and the privacy button shows a full-screen ad first.
     */
    private void initListener()
    {
        mLlInner.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mIsAnimRun = true;
                innerClickFunc();
            }
        });

        mModuleIvJunk.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                gotoModuleJunk();
            }
        });
        mModuleIvBoost.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                gotoModuleBoost();
            }
        });
        mModuleIvScan.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                gotoModuleScan();
            }
        });
        mModuleIvLock.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                gotoModuleAppLock();
            }
        });
        mModuleIvBrowser.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                gotoModuleBrowser();
            }
        });
        mModuleIvPrivacy.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showFull();
                gotoModulePrivacy();
            }
        });
        mModuleIvNetwork.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                gotoModuleNetWork();
            }
        });
        mModuleIvTime.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                gotoModuleTime();

            }
        });
        mModuleIvWeather.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                gotoModuleWeather();
            }
        });
        mModuleIvCpuCool.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                gotoModuleCpuCool();
            }
        });
    }

    // CPU 降温
    private void gotoModuleCpuCool()
    {
        Intent intent = new Intent(this, CpuCoolingActivity.class);
        // Passes the stored temperature string, with the current field given as the third argument
        // to SpUtils_2.getString.
        intent.putExtra("temperature", SpUtils_2.getString(this, "strTemperature", strTemperature));
        startActivity(intent);
        collapsed();
    }

    // 垃圾清理
    private void gotoModuleJunk()
    {
        Log.e("MainActivity", "gotoModuleJunk() Junk CLean Now run...");
        Firebase.getInstance(getApplicationContext()).logEvent("Main", "Junk_Item", "Click");
        startActivity(new Intent(this, JunkActivityNew.class));
        collapsed();
    }

    // APP扫描
    private void gotoModuleAnti(int i)
    {
        // Wraps the get-content intent in a chooser. If no app can handle it,
        // startActivityForResult throws ActivityNotFoundException, which is swallowed, so the tap
        // does nothing.
        Intent target = FileUtils.createGetContentIntent();
        Intent intent = Intent.createChooser(target, getString(R.string.chooser_title));
        try
        {
            startActivityForResult(intent, CHOOSE_REQUEST);
        }
        catch (ActivityNotFoundException ex)
        {
        }
    }

    // 一键加速
    private void gotoModuleBoost()
    {
        Log.e("MainActivity", "gotoModuleBoost() Boost Now run...");
        Firebase.getInstance(getApplicationContext()).logEvent("Main", "Boost_Item", "Click");
        startActivity(new Intent(this, BoostActivityNew.class));
        collapsed();
    }

    private void gotoModuleScan()
    {
        Firebase.getInstance(getApplicationContext()).logEvent("Main", "ScanApp_Item", "Click");
        startActivity(new Intent(this, MD5Activity.class));
        collapsed();
    }

    // APP 加锁
    private void gotoModuleAppLock()
    {
        Log.e("MainActivity", "gotoModuleAppLock() APP Lock Now run...");
        Firebase.getInstance(this).logEvent("Main", "AppLock_Item", "Click");
        AppLockerPreference appLockerPreference = AppLockerPreference.getInstance(this);
        // Until the start-up wizard has finished, StartUpWizardActivity opens with from=applock in
        // place of the app list.
        if (appLockerPreference.isFinishStartUp())
        {
            startActivity(new Intent(this, AppListActivity.class));
        }
        else
        {
            startActivity(new Intent(this, StartUpWizardActivity.class).putExtra("from", "applock"));
        }
        collapsed();
    }

    // 隐私空间
    private void gotoModulePrivacy()
    {
        startActivity(new Intent(this, PrivacyActivity.class));
        collapsed();
    }

    // 实时进程
    private void gotoModuleTime()
    {
        startActivity(new Intent(this, RealTimeProcessInfoActivity.class));
        collapsed();
    }

    // 网络检测
    private void gotoModuleNetWork()
    {
        startActivity(new Intent(this, NetWorkCheckActivity.class));
        collapsed();
    }

    /**
     * Puts the bottom sheet back to its onCreate state: folded to a 450 px peek.
     */
    private void collapsed()
    {
        mBottomSheetBehavior.setPeekHeight(450);
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }


    //浏览器
    private void gotoModuleBrowser()
    {
        Firebase.getInstance(this).logEvent("Main", "Browser_Item", "Click");
        startActivity(new Intent(this, BrowserActivity.class));
        collapsed();
    }

    //一键加速跳转应用
    private void gotoItemBoost()
    {
        // Passes a fixed store link and package name to openGooglePlay.
        String BoostUrl = "https://play.google.com/store/apps/details?id=com.antivirus.boost.clean&referrer=http%3A%2F%2Fa.com%3Futm_source%3Dantivirus-lite";
        String packageName = "com.antivirus.boost.clean";
        openGooglePlay(BoostUrl, packageName);
    }

    //天气
    private void gotoModuleWeather()
    {
        startActivity(new Intent(this, WeatherActivity.class));
        collapsed();
    }

    //电池清理应用
    private void gotoItemBattery()
    {
        String BatteryUrl = "https://play.google.com/store/apps/details?id=com.antivirus.battery.saver&referrer=http%3A%2F%2Fa.com%3Futm_source%3Dantivirus-lite";
        String packageName = "com.antivirus.battery.saver";
        openGooglePlay(BatteryUrl, packageName);
    }

    /**
     * 打开Google play
     */
    private void openGooglePlay(String url, String packageName)
    {
        // The installed app is tried first. getLaunchIntentForPackage returns null when the
        // package is absent or has no launcher activity, and any exception here also falls through
        // to the store link.
        try
        {
            PackageManager pm = getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage(packageName);
            if (intent != null)
            {
                startActivity(intent);
                return;
            }
        }
        catch (Exception ignored)
        {

        }
        try
        {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // setPackage limits the VIEW intent to the Play Store app. If that app is missing,
            // startActivity throws and the exception is only printed.
            intent.setPackage("com.android.vending");
            startActivity(intent);
        }
        catch (Exception e) //主要报没有安装
        {
            e.printStackTrace();
        }
    }

    /**
     * Registered here and unregistered in onDestroy, so weather refreshes are heard for the
     * activity's whole life.
     */
    private void initFilterAndRegister()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction("notify_main_data");
        registerReceiver(mReceiver, filter);
    }

    /**
     * Parses the stored JSON into weatherDataBean. Malformed JSON leaves the previous bean in
     * place, and a null JSON changes nothing.
     */
    private void refreshWeatherData()
    {
        String json = SharedPreferencesUtils.getNewsJson(this);
        if (json != null)
        {
            try
            {
                Gson gson = new Gson();
                weatherDataBean = gson.fromJson(json, WeatherDataBean.class);
            }
            catch (JsonSyntaxException e)
            {

            }
        }
        if (weatherDataBean == null)
        {

        }
    }


    /**
     * Fills the ad slot with the loaded native ad, else the recommended view, else nothing. Each
     * case removes the old child first, so the frame holds at most one view.
     */
    private void showNative()
    {
        if (AdAppHelper.getInstance(this).isNativeLoaded())
        {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            View view = AdAppHelper.getInstance(this).getNative();
            if (mAdView != null)
            {
                mAdView.removeAllViews();
                mAdView.addView(view, lp);
            }
        }
        else
        {
            View recommendNativeView = AdAppHelper.getInstance(this).getRecommendNativeView();
            if (recommendNativeView != null)
            {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                mAdView.removeAllViews();
                mAdView.addView(recommendNativeView, lp);
            }
            else
            {
                mAdView.removeAllViews();
            }
        }
    }

    /**
     * Logs whether a full-screen ad was loaded, then calls showFullAd in both cases.
     */
    private void showFull()
    {
        if (!AdAppHelper.getInstance(getApplicationContext()).isFullAdLoaded())
        {
            Firebase.getInstance(MainActivity.this).logEvent("Main", "AD_Full", "Failure");
        }
        else
        {
            Firebase.getInstance(MainActivity.this).logEvent("Main", "AD_Full", "Success");
            hasShowAd = true;
        }
        AdAppHelper.getInstance(getApplicationContext()).showFullAd();
    }

    /**
     * Same as showFull(), and also queues 4007 2000 ms later, so the result step follows the ad.
     */
    private void showFull(final int requestCode)
    {
        if (!AdAppHelper.getInstance(getApplicationContext()).isFullAdLoaded())
        {
            Firebase.getInstance(MainActivity.this).logEvent("Main", "AD_Full", "Failure");
        }
        else
        {
            Firebase.getInstance(MainActivity.this).logEvent("Main", "AD_Full", "Success");
            hasShowAd = true;
        }
        AdAppHelper.getInstance(getApplicationContext()).showFullAd();
        mHandler.sendEmptyMessageDelayed(4007, 2000);
    }

    /**
     * Tells whether the device's lock screen is secured. onCreate's first-start lock-screen
     * default depends on the answer.
     */
    private static boolean checkLockScreenSwitchEnable(Context context)
    {
        boolean enable;
        // isKeyguardSecure exists from API 16. Older versions use the reflective check in
        // isSecured.
        if (android.os.Build.VERSION.SDK_INT >= 16)
        {
            KeyguardManager lm = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            enable = lm.isKeyguardSecure();
        }
        else
        {
            enable = isSecured(context);
        }
        return enable;
    }

    /**
     * Uses reflection on the hidden LockPatternUtils class. Any failure (class, constructor or
     * method missing, or an invoke error) returns false.
     */
    private static boolean isSecured(Context context)
    {
        boolean retVal = false;
        try
        {
            String CLASS_NAME = "com.android.internal.widget.LockPatternUtils";
            Class<?> lockUtilsClass = Class.forName(CLASS_NAME);
            // Create an instance of the LockPatternUtils class
            Object lockUtils = lockUtilsClass.getConstructor(Context.class).newInstance(context);
            // Check to see if a pattern exists
            Method checkPattern = lockUtilsClass.getMethod("isSecure");
            retVal = ((Boolean) checkPattern.invoke(lockUtils)).booleanValue();
        }
        catch (Exception ignored)
        {
        }
        return retVal;
    }

    /**
     * Queues the first location poll 2000 ms ahead. It then starts MyLocationService with
     * request=true, builds the fused-location client once (it connects in onResume) and starts the
     * IP lookup. The poll reads the locations that onConnected and IPLocation store.
     */
    public void starLocationServer()
    {
        mHandler.sendEmptyMessageDelayed(2000, 2000);
        SharedPreferencesUtils.setAutoLocation(this, true);
        Intent intent = new Intent(this, MyLocationService.class);
        intent.putExtra("request", true);
        startService(intent);
        if (mClient == null)
        {
            mClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API).addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();

        }
        IPLocation();
    }

    /**
     * Asynchronous GET to a public IP geolocation service. onResponse runs on OkHttp's worker
     * thread and only writes through SharedPreferencesUtils. A network failure, an unreadable body
     * or malformed JSON leaves the stored IP location unchanged.
     */
    private void IPLocation()
    {
        Log.v("ip", "ip:" + "http://ip-api.com/json");
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder().url("http://ip-api.com/json").build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback()
        {
            @Override
            public void onFailure(Request request, IOException e)
            {

            }

            @Override
            public void onResponse(Response response) throws IOException
            {
                Gson gson = new Gson();
                try
                {
                    IPBean ipBean = gson.fromJson(response.body().string(), IPBean.class);
                    if (ipBean != null)
                    {
                        Firebase.getInstance(MainActivity.this).logEvent("Main", "User_Location", "Success");
                        SharedPreferencesUtils.setUserIP(MainActivity.this, ipBean.getQuery());
                        SharedPreferencesUtils.setAutoIPLocationData(MainActivity.this, ipBean.getLat(), ipBean.getLon());
                    }

                }
                catch (IllegalStateException e)
                {
                }
                catch (JsonSyntaxException e)
                {
                }
            }
        });

    }

    /**
     * The ring rotations are attached with setAnimation.
     */
    private void initAnimation()
    {
        Animation pos_circle_anim = AnimationUtils.loadAnimation(this, R.anim.positive_rotation);
        LinearInterpolator interpolator1 = new LinearInterpolator();
        pos_circle_anim.setInterpolator(interpolator1);
        mIvInnerCircle.clearAnimation();
        mIvInnerCircle.setAnimation(pos_circle_anim);

        Animation rev_circle_anim = AnimationUtils.loadAnimation(this, R.anim.reverse_rotation);
        LinearInterpolator interpolator2 = new LinearInterpolator();
        rev_circle_anim.setInterpolator(interpolator2);
        mIvOuterCircle.clearAnimation();
        mIvOuterCircle.setAnimation(rev_circle_anim);

        // The pulse first runs 1000 ms after this call, then re-posts itself every 2000 ms to
        // replay scale_anim on the centre. It stops when innerClickFunc removes it or onDestroy
        // clears the handler.
        mRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                Animation inner_oval_anim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.scale_anim);
                LinearInterpolator interpolator3 = new LinearInterpolator();
                inner_oval_anim.setInterpolator(interpolator3);
                mLlInner.clearAnimation();
                mLlInner.startAnimation(inner_oval_anim);
                mHandler.postDelayed(this, 2000);
            }
        };
        mHandler.postDelayed(mRunnable, 1000);

    }

    @Override
    public void onConnected(
            @Nullable Bundle
                    bundle)
    {
        if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED))
        {

        }
        else
        {
            return;
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
        {

        }
        else
        {
            return;
        }

        // Without fine or coarse location permission, the method has already returned. Here the
        // last known location, when there is one, is stored as the "lat,lon" value the 2000 poll
        // reads first.
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mClient);
        if (mLastLocation != null)
        {
            Firebase.getInstance(MainActivity.this).logEvent("Main", "User_Fusedlocation", "Success");
            SharedPreferencesUtils.setAutoLocationData(this, mLastLocation.getLatitude(), mLastLocation.getLongitude());

        }
    }

    @Override
    public void onConnectionSuspended(int i)
    {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult)
    {
        // Only logged. The IP location remains as the poll's fallback.
        Firebase.getInstance(MainActivity.this).logEvent("Main", "User_Fusedlocation", "Failure");
    }

    @Override
    public void onBackPressed()
    {
        if (!isExit)
        {
            // The first press sets isExit and either opens ExitDialogActivity (clearing the
            // app-lock flag) or shows a full-screen ad with a toast. A new Handler, not mHandler,
            // resets isExit 3000 ms later, so onDestroy's clearing of mHandler doesn't affect it.
            isExit = true;
            if (AntiVirusApplication.getApplication().getIsUserApplock() && "".equals(PreferUtils.getPatternPassword(this)))
            {
                startActivity(new Intent(this, ExitDialogActivity.class));
                AntiVirusApplication.getApplication().saveIsUserApplock(false);
            }
            else
            {
                if (AdAppHelper.getInstance(getApplicationContext()).isFullAdLoaded())
                {
                    Firebase.getInstance(this).logEvent("广告", "show", "full");
                }
                else
                {
                    Firebase.getInstance(this).logEvent("广告", "广告没有准备好", "full");
                }
                AdAppHelper.getInstance(getApplicationContext()).showFullAd();
                Toast.makeText(this, R.string.click_again_back, Toast.LENGTH_SHORT).show();
            }
            // 利用handler延迟发送更改状态信息
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    isExit = false;
                }
            }, 3000);
        }
        else
        {
            super.onBackPressed();
        }

    }

    /**
     * Yes dismisses the dialog and finishes the activity, and no only dismisses it.
     */
    private void showBackDialog()
    {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog);
        dialog.setContentView(R.layout.exit_dialog);
        dialog.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                finish();
            }
        });
        dialog.findViewById(R.id.no).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        // show() throws BadTokenException when the activity's window is already gone. That case is
        // logged and no dialog appears.
        try
        {
            dialog.show();
        }
        catch (WindowManager.BadTokenException e)
        {
            LogUtils.e(e.toString());
        }
    }

    /**
     * Turns the home screen into the scan screen and starts the junk scan (through showUnder)
     * together with the tap animation.
     */
    private void innerClickFunc()
    {
        // Disabling the centre keeps a second tap from starting the chain again. The touch
        // listener returns true, so the scroll view takes no touches during the scan.
        mLlInner.setEnabled(false);
        mScrollView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return true;
            }
        });
        mBottomSheet.setVisibility(View.GONE);
        mToolbar.removeAllViews();
        mFlUnder.setVisibility(View.VISIBLE);
        mLl_module_layout.setVisibility(View.GONE);
        mUp.setVisibility(View.GONE);
        showUnder();
        mTv1.setVisibility(View.GONE);
        mTv2.setVisibility(View.GONE);
        mLlInner.clearAnimation();
        // Removing the pulse runnable stops it from replacing the tap animation on the centre
        // text.
        mHandler.removeCallbacks(mRunnable);

        // One AlphaAnimation instance fades both rings over 2000 ms. fillAfter keeps them faded
        // until SCALE_ALPHA_COMPLETE clears it.
        Animation appha = new AlphaAnimation(1, 0);
        appha.setDuration(2000);
        appha.setFillAfter(true);
        mIvInnerCircle.startAnimation(appha);
        mIvOuterCircle.startAnimation(appha);

        Animation inner_click_anim = AnimationUtils.loadAnimation(this, R.anim.inner_click_scale);
        LinearInterpolator interpolator = new LinearInterpolator();
        inner_click_anim.setInterpolator(interpolator);
        inner_click_anim.setFillAfter(true);

        mLlInner.clearAnimation();
        mLlInner.startAnimation(inner_click_anim);
        inner_click_anim.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                // When the tap scale ends, the centre text is hidden and the loading view shown.
                // SCALE_COMPLETE follows 2000 ms later and starts the handler's animation chain.
                mLlInner.clearAnimation();
                mLlInner.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.VISIBLE);
                mHandler.sendEmptyMessageDelayed(SCALE_COMPLETE, 2000);
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
        });
    }

    private void loadData()
    {
        Log.e("Main_loadData", "run..................");
        // A task still running from an earlier call is cancelled, and the new one replaces it.
        if (mLoadAppInfoTask != null)
        {
            mLoadAppInfoTask.cancel(true);
        }
        mLoadAppInfoTask = new LoadAppInfoTask(this);
        // The thread pool lets this task run beside other AsyncTasks. execute() is tried only if
        // that call throws.
        try
        {
            mLoadAppInfoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        catch (Exception e)
        {
            // If failed then execute task with default executor
            mLoadAppInfoTask.execute();
            e.printStackTrace();
        }
    }

    /**
     * The junk scan starts before the sub panel slides in over 2000 ms. fillAfter keeps the panel
     * in its final place.
     */
    private void showUnder()
    {
        startScan();
        mFlSub.setVisibility(View.VISIBLE);
        Animation subAnim = AnimationUtils.loadAnimation(this, R.anim.sub_under_trans);
        subAnim.setDuration(2000);
        subAnim.setFillAfter(true);
        mFlSub.startAnimation(subAnim);
    }

    /**
     * Sets the target number and the duration on the counter before starting it. 3007 calls this
     * with 100 and 8000 ms.
     */
    public void startScanProcess(RiseNumberTextView rtv, int endnum, long duration)
    {
        rtv.withNumber(endnum);
        rtv.setDuration(duration);
        rtv.start();
    }

    /**
     * Shows the file the junk scan is working on and refreshes every scan item. It then clears
     * mIsHandlerMsg so the next scanningFileChange can queue another update.
     */
    private void scanProcess()
    {
        String scanningFile = mCacheCleanUtils.getScanningFile();
        mTv_Scan.setText("Scan Files:" + scanningFile);
        updateScanData();
        mIsHandlerMsg = false;
    }

    /**
     * Each item shares mCacheCleanUtils. Their update order follows initScanData: cache,
     * thumbnails, residuals, then APKs.
     */
    private void updateScanData()
    {
        for (int i = 0; i < mScanData.size(); i++)
        {
            mScanData.get(i).update();
        }
    }


    /**
     * The observer only sends mHandler messages, so all view updates run on the main thread
     * whichever thread calls it.
     */
    private void startScan()
    {
        mCacheCleanUtils.getAllRubbishFile();
        mCacheCleanUtils.setCacheChangeObservor(new CacheCleanUtils.CacheChangeObservor()
        {
            @Override
            public void cacheChange()
            {
                // This path does not set mIsHandlerMsg. Cache changes can therefore queue several
                // updates as long as no file-change update is pending.
                if (!mIsHandlerMsg)
                {
                    Message.obtain(mHandler, MSG_SCANNING).sendToTarget();
                }
            }

            @Override
            public void scanningFileChange()
            {
                if (!mIsHandlerMsg)
                {
                    // Setting the flag before sending keeps at most one file-change update queued
                    // until scanProcess clears it.
                    mIsHandlerMsg = true;
                    Message.obtain(mHandler, MSG_SCANNING).sendToTarget();
                }
            }

            @Override
            public void scanFinish()
            {
                // Clears any queued scan update, so no MSG_SCANNING runs after the finish message.
                mHandler.removeMessages(MSG_SCANNING);
                Message.obtain(mHandler, MSG_SCAN_FINISH).sendToTarget();
            }
        });
    }

    private void initData()
    {
        // Battery temperature is kept in tenths of a degree, so 325 becomes "32.5℃". The string is
        // stored for the CPU cooling screen.
        strTemperature = new StringBuilder(String.valueOf(Float.parseFloat(String.valueOf(ConstantData.btInfo_Data.getTemperature())) / 10) + "℃").toString();
        SpUtils_2.putString(this, "strTemperature", strTemperature);
    }

    /**
     * All four items share one new CacheCleanUtils, which also replaces mCacheCleanUtils, so
     * startScan observes the same instance these items read.
     */
    private void initScanData()
    {
        mCacheCleanUtils = new CacheCleanUtils(this);
        mScanData = new ArrayList<>();
        mScanData.add(new CacheScanItem(getBaseContext(), mCacheCleanUtils));
        mScanData.add(new ThumbnailScanItem(getBaseContext(), mCacheCleanUtils));
        mScanData.add(new ResidualScanItem(getBaseContext(), mCacheCleanUtils));
        mScanData.add(new ApkScanItem(getBaseContext(), mCacheCleanUtils));
    }

    public void setMd5(final int position)
    {
        // With no adapter or a position past the end (and mIsCancel false), no thread starts. This
        // is how the chain stops after its last app.
        if ((mAdapter == null || mAdapter.getCount() <= position) && !mIsCancel)
        {
            return;
        }
        final New_MD5Entity entity = mAdapter.getItem(position);
        if (entity == null)
            return;
        // The MD5 of the APK at sourceDir is computed off the UI thread. On any exception
        // START_SCAN is sent without an MD5, so the lookup fails (100) and the chain moves on.
        new Thread()
        {
            @Override
            public void run()
            {
                super.run();
                try
                {
                    String md5 = MD5.getFileMd53(new File(entity.getApplicationInfo().sourceDir));
                    entity.setMD5(md5);
                    // The worker thread sets SCAN_ING before sending START_SCAN, so the handler's
                    // refresh already shows it.
                    entity.setScanState(ScanState.SCAN_ING);
                    Message message = mHandler.obtainMessage();
                    message.what = START_SCAN;
                    message.arg1 = position;
                    mHandler.sendMessage(message);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    mHandler.sendMessage(mHandler.obtainMessage(START_SCAN, position, 0));
                }
            }
        }.start();
    }

    /**
     * Removes only the grid's first row, animated over Constant.ANIMATION_TIME. The TreeSet lists
     * row indexes, here only 0.
     */
    private void deleteAnim()
    {

        TreeSet<Integer> row = new TreeSet<>();
        row.add(0);
        mMyGridview.animateDeleteRow(row, Constant.ANIMATION_TIME);
    }

    private void startDeleteAnim()
    {
        deleteAnim();
        // After removing a row, DELETE_ANIM is queued again 100 ms past the animation time while
        // the grid still reports four or more items. Otherwise a second row removal runs and the
        // loop ends.
        if (mMyGridview.getCount() >= 4)
        {
            mHandler.sendEmptyMessageDelayed(DELETE_ANIM, Constant.ANIMATION_TIME + 100);
        }
        else
        {
            deleteAnim();
        }

    }

    public List<ApplicationInfo> getAllUserApk(Context context)
    {
        List<ApplicationInfo> userApplicationInfos = new ArrayList<>();
        try
        {
            PackageManager pm = context.getPackageManager();
            if (pm != null)
            {
                List<ApplicationInfo> allApplicationInfos = pm.getInstalledApplications(0);
                for (ApplicationInfo info : allApplicationInfos)
                {
                    // Keeps apps without FLAG_SYSTEM. Updated preinstalled apps keep FLAG_SYSTEM
                    // too, so they are also left out. On any exception the apps collected so far
                    // are returned, possibly none.
                    if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
                    {
                        userApplicationInfos.add(info);
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return userApplicationInfos;
    }

    /**
     * Backs both the MD5 chain (mAdapter) and the grid, as two separate instances. getItem returns
     * null for an out-of-range index instead of throwing, and setMd5 stops on that null.
     */
    class ItemMd5Adapter extends AnimatedAdapter
    {

        private List<New_MD5Entity> mEntities;
        private LayoutInflater mLayoutInflater;
        private Context mContext;
        /**
         * Per-adapter icon cache keyed by package name. getView reads it, and a finished icon load
         * fills it.
         */
        private LruCache<String, Drawable> mIconCache;

        public ItemMd5Adapter(Context context, List<New_MD5Entity> entities)
        {
            mContext = context;
            this.mLayoutInflater = LayoutInflater.from(context);
            this.mEntities = entities;
            // maxMemory is converted to KiB and a quarter of it becomes the cap. LruCache's
            // default sizeOf counts one per entry, though, so for a 256 MiB heap the cap is 262144
            // / 4 = 65536 icons.
            final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
            final int cacheSize = maxMemory / 4;
            this.mIconCache = new LruCache<String, Drawable>(cacheSize);
            // Each constructor replaces the activity-wide cache. After onPostExecute it is the
            // grid adapter's instance, and both adapters' loads write into that one.
            mAppIconCache = new LruCache<String, Drawable>(cacheSize);
        }

        @Override
        public int getCount()
        {
            return mEntities.size();
        }

        public List<New_MD5Entity> getEntities()
        {
            return mEntities;
        }

        /**
         * Out-of-range, empty or missing lists give null, including a position equal to the size.
         */
        @Override
        public New_MD5Entity getItem(int position)
        {
            if (mEntities == null || mEntities.size() == 0 || mEntities.size() <= position)
            {
                return null;
            }
            else
            {
                return this.mEntities.get(position);
            }
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        /**
         * An invalid index is printed and ignored, and the list stays unchanged.
         */
        @Override
        public void removeItem(int position)
        {
            try
            {
                mEntities.remove(position);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        /**
         * Recycled views keep a ViewHolder in their tag, so the image view is looked up only once
         * per inflated view.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            if (convertView == null)
            {
                convertView = mLayoutInflater.inflate(R.layout.simple_iamgeview, null);
                convertView.setTag(new ViewHolder(convertView));
            }
            initializeViews(this.getItem(position), (ViewHolder) convertView.getTag(), position);
            return convertView;
        }

        private void initializeViews(New_MD5Entity object, final ViewHolder holder, final int position)
        {
            if (object != null)
            {
                final ApplicationInfo info = object.getApplicationInfo();
                // A cached icon is shown at once. Otherwise the launcher icon stands in while an
                // AsyncTask loads the real one.
                Drawable drawable = mIconCache.get(info.packageName);
                final Resources resources = holder.ivIcon.getResources();
                if (info == null || drawable == null)
                {
                    try
                    {
                        holder.ivIcon.setImageResource(R.mipmap.ic_launcher);
                    }
                    catch (OutOfMemoryError e)
                    {
                        e.printStackTrace();
                    }
                    // The image view's tag holds the load started for its previous item.
                    // Cancelling it stops a recycled view from getting that item's icon later,
                    // since a cancelled task skips onPostExecute.
                    AsyncTask<String, Void, Drawable> loadTask = (AsyncTask<String, Void, Drawable>) holder.ivIcon.getTag();
                    if (loadTask != null)
                    {
                        loadTask.cancel(true);
                    }
                    loadTask = new AsyncTask<String, Void, Drawable>()
                    {
                        @Override
                        protected Drawable doInBackground(String... params)
                        {
                            // Any bitmap over 168 px on either side is scaled to exactly 168 ×
                            // 168, so a 192 × 96 icon becomes 168 × 168. Other drawable types are
                            // returned unscaled.
                            if (params.length <= 0)
                            {
                                return null;
                            }
                            String packageName = params[0];
                            PackageManager manager = mContext.getPackageManager();
                            try
                            {
                                Drawable ret = manager.getApplicationIcon(packageName);
                                if (ret instanceof BitmapDrawable)
                                {
                                    Bitmap bmp = ((BitmapDrawable) ret).getBitmap();
                                    if (bmp.getWidth() > 168 || bmp.getHeight() > 168)
                                    {
                                        Bitmap bm = Bitmap.createScaledBitmap(bmp, 168, 168, true);
                                        ret = new BitmapDrawable(resources, bm);
                                    }
                                }
                                return ret;
                            }
                            catch (PackageManager.NameNotFoundException e)
                            {
                                e.printStackTrace();
                            }
                            catch (OutOfMemoryError e)
                            {
                                e.printStackTrace();
                            }
                            catch (IllegalArgumentException e)
                            {
                                e.printStackTrace();
                            }
                            // A missing package, out-of-memory error or bad argument returns null,
                            // and the placeholder stays.
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Drawable drawable)
                        {
                            if (drawable != null)
                            {
                                holder.ivIcon.setImageDrawable(drawable);
                                // A loaded icon goes into both caches. mAppIconCache is where
                                // DELETE_ANIM_FINISH looks up icons by package.
                                mIconCache.put(info.packageName, drawable);
                                mAppIconCache.put(info.packageName, drawable);
                            }
                        }
                    };
                    // The new task is stored before it runs, so the next bind of this view can
                    // cancel it.
                    holder.ivIcon.setTag(loadTask);
                    try
                    {
                        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, info.packageName);
                    }
                    catch (Exception e)
                    {
                        // If failed then execute task with default executor
                        loadTask.execute(info.packageName);
                        e.printStackTrace();
                    }
                }
                else
                {
                    holder.ivIcon.setImageDrawable(drawable);
                }
            }
        }

        protected class ViewHolder
        {
            /**
             * The one image view of each grid cell, found once when the cell is inflated.
             */
            private ImageView ivIcon;

            public ViewHolder(View view)
            {
                ivIcon = (ImageView) view.findViewById(R.id.simple_iv);
            }
        }

    }

    /**
     * Builds one entity per user app off the UI thread. onPostExecute creates the chain's adapter
     * and gives the grid its own over a copy (row removal shrinks only the copy), starts row
     * removal after ANIMATION_TIME + 50 ms, and begins the MD5 chain at position 0.
     */
    public class LoadAppInfoTask extends AsyncTask<Void, Void, List<New_MD5Entity>>
    {
        /**
         * The task works on this activity's package manager and fields.
         */
        private MainActivity mActivity;

        public LoadAppInfoTask(MainActivity activity)
        {
            this.mActivity = activity;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

        }

        /**
         * Each app gets an entity holding only its ApplicationInfo. A failure building one entity
         * skips that app and keeps the rest.
         */
        @Override
        protected List<New_MD5Entity> doInBackground(Void... params)
        {
            List<ApplicationInfo> apps = mActivity.getAllUserApk(mActivity);
            List<New_MD5Entity> entities = new ArrayList<>();
            for (ApplicationInfo info : apps)
            {
                try
                {
                    New_MD5Entity entity = new New_MD5Entity();
                    entity.setApplicationInfo(info);
                    entities.add(entity);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            return entities;
        }

        @Override
        protected void onPostExecute(List<New_MD5Entity> applicationInfos)
        {
            Size = applicationInfos.size();

            mAdapter = new ItemMd5Adapter(mActivity, applicationInfos);
            mMyGridview.setAdapter(new ItemMd5Adapter(mActivity, new ArrayList<>(applicationInfos)));
            mHandler.sendEmptyMessageDelayed(DELETE_ANIM, Constant.ANIMATION_TIME + 50);
            setMd5(0);
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    /**
     * The null check registers the receiver once. Battery-changed is a sticky broadcast, so
     * registering delivers the latest state to the receiver straight away.
     */
    private void initBrocast()
    {
        if (batteryInfoReceiver == null)
        {
            batteryInfoReceiver = new BroadcastReceiver()
            {
                @Override
                public void onReceive(Context context, final Intent intent)
                {
                    // The temperature extra defaults to 0 when missing. It is stored in
                    // ConstantData and as text, e.g. 298 becomes "29.8℃".
                    temperature = intent.getIntExtra("temperature", 0); // 获得电池的温度
                    ConstantData.btInfo_Data.setTemperature(temperature);
                    strTemperature = new StringBuilder(String.valueOf(Float.parseFloat(String.valueOf(ConstantData.btInfo_Data.getTemperature())) / 10) + "℃").toString();
                    SpUtils_2.putString(MainActivity.this, "strTemperature", strTemperature);
                }
            };
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            registerReceiver(batteryInfoReceiver, intentFilter);
        }
    }
}
