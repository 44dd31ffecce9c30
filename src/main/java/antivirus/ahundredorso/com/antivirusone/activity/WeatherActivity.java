/*
 * Shows the weather stored as JSON in shared preferences: current conditions, the first day's min
 * and max, and hourly and daily temperature charts, together with two native ad slots and a
 * full-screen ad. onCreate binds the views, registers mReceiver, may request a fresh download from
 * WeatherManager, then calls initData. initData parses the cached JSON and fills the views through
 * RefreshData, RefreshWeekData and ReFreshHourData. Success and refresh broadcasts call initData
 * again, while failure broadcasts only stop the spinner. While no data has been parsed, initData
 * posts handler message 100, which closes the page ten seconds later unless a later successful
 * initData removes it.
 */
package antivirus.ahundredorso.com.antivirusone.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.entity.WeatherDataBean;
import antivirus.ahundredorso.com.antivirusone.manager.WeatherManager;
import antivirus.ahundredorso.com.antivirusone.utils.AndroidUtils;
import antivirus.ahundredorso.com.antivirusone.utils.Firebase;
import antivirus.ahundredorso.com.antivirusone.utils.SharedPreferencesUtils;
import antivirus.ahundredorso.com.antivirusone.utils.TimeUtils;
import antivirus.ahundredorso.com.antivirusone.view.TempGraphView;
import antivirus.ahundredorso.com.antivirusone.view.WindPath;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bestgo.adsplugin.ads.AdAppHelper;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

/**
 * Function:天气详情
 */
public class WeatherActivity extends AppCompatActivity implements View.OnClickListener {
    private final String TAG = this.getClass().getSimpleName();
    @Bind(R.id.today_top_layout)
    RelativeLayout mTopLayout;
    @Bind(R.id.today_weather_temp)
    TextView mTemp;
    @Bind(R.id.today_weather_states)
    TextView mStates;
    @Bind(R.id.today_weather_min)
    TextView mTempMin;
    @Bind(R.id.today_weather_max)
    TextView mTempMax;
    @Bind(R.id.tv_sunrise_content)
    TextView mSunriseText;
    @Bind(R.id.tv_sunset_content)
    TextView mSunsetText;
    @Bind(R.id.humidity_text)
    TextView mHumidityText;
    @Bind(R.id.pressure_text)
    TextView mPressureText;
    @Bind(R.id.visibility_text)
    TextView mVisibilityText;
    @Bind(R.id.refreshLayout)
    SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.today_weather_icon)
    ImageView mWeatherIcon;
    @Bind(R.id.scrollview)
    NestedScrollView mScrollView;
    @Bind(R.id.time)
    TextView mTimeTextView;
    @Bind(R.id.hourChartView)
    TempGraphView mHourChartView;
    @Bind(R.id.dayChartView)
    TempGraphView mDayChartView;
    @Bind(R.id.wind_speed)
    TextView mWindText;
    @Bind(R.id.wind_speed2)
    TextView mWindText2;
    @Bind(R.id.today_weather_feelslike)
    TextView mFeelsLike;
    @Bind(R.id.refresh_time)
    TextView mRefreshTime;
    @Bind(R.id.data_layout)
    LinearLayout mDatalayout;
    @Bind(R.id.data_source)
    TextView mDataSorce;
    @Bind(R.id.windPath)
    WindPath mWindPath;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * Passed to WeatherManager.updateDate on every download request, both from onCreate and from
     * swipe-to-refresh.
     */
    private int city_id = 5;
    private IntentFilter mIntentFilter;
    private static final int LOCK_SCREEN = 1;
    /**
     * Whether ad slot 0 no longer needs its reveal. displayAd sets it false for each new ad, and
     * playAdAnimation sets it true once the animation starts, so the reveal runs at most once per
     * ad.
     */
    private boolean playAdAnim = false;
    private boolean playAdAnim1 = false;
    /**
     * Screen height in pixels, set in onCreate; the visible part of the slot 0 container must end
     * above it to count as on screen.
     */
    private int adBottomLine;
    private List<WeatherDataBean.HourlyBean.DataBean> hourList;
    private List<WeatherDataBean.DailyBean.DataBean> list;
    /**
     * The last parsed data. A failed parse in initData leaves the previous value in place, so the
     * page keeps showing it.
     */
    private WeatherDataBean weatherDataBean;
    private WeatherDataBean.CurrentlyBean mWeatherCurrent;
    private String icon;
    public static final String DATA = "data";
    private static final String TITLE = "title";
    /**
     * Success and refresh broadcasts reload from the cache and stop the spinner, and the refresh
     * one also shows a toast. A failure broadcast only toasts and stops the spinner, leaving the
     * shown data as it was. TIME_TICK is registered too, but it matches no branch here, so it does
     * nothing.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("weather_success_action")) {
                initData();
                stopRefresh();
            } else if (intent.getAction().equals("weather_refresh_action")) {
                Toast.makeText(WeatherActivity.this, R.string.refresh_uccess, Toast.LENGTH_LONG).show();
                initData();
                stopRefresh();
            } else if (intent.getAction().equals("weather_fail_action")) {
                Toast.makeText(WeatherActivity.this, R.string.fail, Toast.LENGTH_LONG).show();
                stopRefresh();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);
        ButterKnife.bind(this);
        // The first native ad is revealed once its container lies on screen above this line,
        // checked before each frame: at the first layout, after a reload and while scrolling.
        adBottomLine = getResources().getDisplayMetrics().heightPixels;
        mScrollView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                playAdAnimation();
                return true;
            }
        });
        AdAppHelper.getInstance(getApplicationContext()).loadNewInterstitial();
        Firebase.getInstance(this).logEvent("Weather", "SHOW");
        /**设置页面显示控制的广播接收器*/
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("android.intent.action.TIME_TICK");
        mIntentFilter.addAction("weather_fail_action");
        mIntentFilter.addAction("weather_refresh_action");
        mIntentFilter.addAction("weather_success_action");
        // Stays registered for the whole life of the activity; onDestroy unregisters it.
        registerReceiver(mReceiver, mIntentFilter);
        /**第一次进来并且10分钟内没有刷新过时再次刷新一遍，是否第一进入程序*/
        if (SharedPreferencesUtils.getAutoRefreshTime(this) == 0 && !SharedPreferencesUtils.getIsFirstOpenApp(this) &&
                (System.currentTimeMillis() - SharedPreferencesUtils.getRefreshTime(this)) > 10 * 60 * 1000 &&
                SharedPreferencesUtils.getIsFirst(this)) {
            // Reached only when all four checks hold. For example, a refresh 12 minutes ago gives
            // 720000 ms, which is over 600000, so a download is requested; a refresh 5 minutes ago
            // gives 300000 and is skipped. Clearing the flag before the request stops later
            // openings from repeating it until the flag is set true again.
            SharedPreferencesUtils.setIsFirst(this,false);
            WeatherManager.updateDate(this, city_id);
        }
        showFull();
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle(R.string.current_city);
            actionBar.setDisplayShowCustomEnabled(true);
        }
        // The up arrow acts like the back key: it opens MainActivity and finishes this page,
        // instead of returning to the screen below.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WeatherActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        // Runs after the action bar title is set, so a stored city name that is not empty replaces
        // R.string.current_city on the toolbar.
        initData();

        Intent intent = getIntent();
        // Logs a notification click only when the launching intent carries weather set to
        // "notifi"; onNewIntent repeats the check for intents delivered to an existing instance.
        if (intent != null && intent.hasExtra("weather")
                && TextUtils.equals("notifi", intent.getStringExtra("weather"))) {
            Firebase.getInstance(this).logEvent("Notification", "Weather_Item", "Click");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Calls setIntent first so that later getIntent calls return this intent, not the one that
        // created the activity.
        setIntent(intent);
        super.onNewIntent(intent);
        if (intent != null && intent.hasExtra("weather")
                && TextUtils.equals("notifi", intent.getStringExtra("weather"))) {
            Firebase.getInstance(this).logEvent("Notification", "Weather_Item", "Click");
        }
    }

    /**
     * 显示native广告
     */
    public void displayAd() {
        // Slot 0 is attached as INVISIBLE (its container keeps the ad's height, so it can be seen on
        // screen) with playAdAnim false, leaving it for playAdAnimation to reveal. Slot 1 is
        // attached as shown. Each tag holds the ad view for the animation. A new ad replaces the
        // one a container held.
        FrameLayout mAdView = (FrameLayout) findViewById(R.id.adView);
        // When isNativeLoaded is true but getNative returns null, the container keeps its old
        // content, and the event is still logged as ready.
        if (AdAppHelper.getInstance(this).isNativeLoaded(0)) {
            final View ad = AdAppHelper.getInstance(getApplicationContext()).getNative(0);
            if (ad != null) {
                playAdAnim = false;
                ad.setVisibility(View.INVISIBLE);
                FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                mAdView.removeAllViews();
                mAdView.addView(ad, adParams);
                // playAdAnimation reads this tag. It clears the tag when it reveals the ad, so an
                // untagged container is never animated again.
                mAdView.setTag(ad);
            }
            Firebase.getInstance(this).logEvent("广告", "广告准备好", "native广告位1");
        } else {
            Firebase.getInstance(this).logEvent("广告", "广告没有准备好", "native广告位1");
        }
        FrameLayout mAdView1 = (FrameLayout) findViewById(R.id.adViewffff);
        if (AdAppHelper.getInstance(this).isNativeLoaded(1)) {
            final View ad = AdAppHelper.getInstance(getApplicationContext()).getNative(1);
            if (ad != null) {
                playAdAnim1 = true;
                FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                mAdView1.removeAllViews();
                mAdView1.addView(ad, adParams);
                mAdView1.setTag(ad);
            }
            Firebase.getInstance(this).logEvent("广告", "广告准备好", "native广告位2");
        } else {
            Firebase.getInstance(this).logEvent("广告", "广告没有准备好", "native广告位2");
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Native广告显示动画
     */
    private void playAdAnimation() {
        // Runs before every frame of the scroll view, so this check has to stay cheap. It acts
        // only while slot 0 is waiting to be revealed and is on screen.
        final FrameLayout mAdView = (FrameLayout) findViewById(R.id.adView);
        Rect rect = new Rect();
        boolean visible = mAdView.getGlobalVisibleRect(rect);
        // The container's visible part must start below the top edge and end above adBottomLine.
        // On a 1920-pixel screen, a rect from 1500 to 1800 passes. A rect whose visible part
        // reaches 1920 fails, and so does one with top 0.
        if (visible && !playAdAnim && rect.top > 0 && rect.bottom < adBottomLine) {
            Firebase.getInstance(this).logEvent("todayFragment", "显示native广告位1");
            final View ad = (View) mAdView.getTag();
            if (ad != null) {
                // Clearing the tag, and then setting playAdAnim, stops the next pre-draw pass from
                // starting the animation again.
                mAdView.setTag(null);
                ad.setVisibility(View.INVISIBLE);
                // Keeps the width and grows the height from 0 to full over 300 ms, pivoting on the
                // container's top-left corner, so the container opens downward. The ad inside
                // stays invisible until the animation ends.
                ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f);
                scaleAnimation.setDuration(300);
                scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ad.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                mAdView.startAnimation(scaleAnimation);
                playAdAnim = true;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
        // Drops a pending close message so that it cannot toast and finish after the activity is
        // destroyed.
        mHandler.removeMessages(100);
    }


    /**
     * 初始化数据
     */
    private void initData() {
        String weatherJson = SharedPreferencesUtils.getNewsJson(this);
        Log.e("newsjson", weatherJson);
        Gson gson = new Gson();
        // An empty string means nothing is cached. The page is then decided by the null check
        // below, which may still find data parsed by an earlier call.
        if (!"".equals(weatherJson)) {
            mDatalayout.setVisibility(View.VISIBLE);
            stopRefresh();
            try {
                weatherDataBean = gson.fromJson(weatherJson, WeatherDataBean.class);
            } catch (JsonSyntaxException e) {
                Log.e("error", e.toString());
            }
        }
        // The bean is null when nothing has been cached or parsed yet, or when the first parse
        // failed. Each such call posts one more message 100, and a single successful call removes
        // all pending ones.
        if (weatherDataBean == null) {
            mDatalayout.setVisibility(View.INVISIBLE);
            mRefreshLayout.setRefreshing(true);
            // Give up and close the page if no data has arrived after 10 seconds
            mHandler.sendEmptyMessageDelayed(100, 10000);
        } else {
            mHandler.removeMessages(100);
            mWeatherCurrent = weatherDataBean.getCurrently();
            list = weatherDataBean.getDaily().getData();
            hourList = weatherDataBean.getHourly().getData();
            // list must be assigned before this call, because RefreshData reads its first element
            // for sunrise and sunset.
            RefreshData(mWeatherCurrent);
            RefreshWeekData(list);
            ReFreshHourData(hourList);
            if (!("".equals(SharedPreferencesUtils.getCityName(this)))) {
                mToolbar.setTitle(SharedPreferencesUtils.getCityName(this));
            }
            // Tells receivers of notify_main_data that freshly parsed data is now shown here.
            sendBroadcast(new Intent("notify_main_data"));
            mDataSorce.setOnClickListener(this);
            // The listener is installed only once data exists, replacing any earlier one. A swipe
            // marks the manager as refreshing and requests a download, whose outcome returns as
            // one of mReceiver's broadcasts.
            mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    WeatherManager.getInstance().setRefresh(true);
                    WeatherManager.updateDate(WeatherActivity.this, city_id);
                }
            });
            // Runs on every successful load, so each reload swaps in any newly loaded native ads
            // and re-arms slot 0's reveal.
            displayAd();
        }
    }

    /**
     * 停止刷新
     */
    private void stopRefresh() {
        // mRefreshLayout is null before binding and after unbind, and this check makes the call do
        // nothing then.
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 设置最高温度和最低温度
     *
     * @param min 最低温度
     * @param max 最高温度
     */
    public void setMinMaxTemp(int min, int max) {
        SpannableString tempMin = AndroidUtils.getSpannableByTemp(min, this, 16, 15);
        SpannableString tempMax = AndroidUtils.getSpannableByTemp(max, this, 16, 15);
        mTempMin.setText(tempMin);
        mTempMax.setText(tempMax);
    }

    /**
     * 刷新天气数据
     */
    public void RefreshWeekData(List<WeatherDataBean.DailyBean.DataBean> mWeatherForecast) {
        // Only the first day supplies the min and max, and the double values are truncated toward
        // zero: 21.8 shows as 21, and -3.7 as -3. The chart receives the list even when it is null
        // or empty.
        if (mWeatherForecast != null && mWeatherForecast.size() >= 1) {
            setMinMaxTemp((int) mWeatherForecast.get(0).getTemperatureMin(), (int) mWeatherForecast.get(0).getTemperatureMax());
        }
        mDayChartView.setWeatherDayData(mWeatherForecast);
    }

    /**
     * 刷新天气数据
     */
    private void ReFreshHourData(List<WeatherDataBean.HourlyBean.DataBean> mHourList) {
        // The hour chart receives the list as parsed, including null when the JSON has no hourly
        // data array.
        mHourChartView.setWeatherHourData(mHourList);
    }

    /**
     * 刷新天气当前的状态数据
     */
    private void RefreshData(WeatherDataBean.CurrentlyBean weatherCurrent) {
        // A null current block leaves every text as it was before.
        if (weatherCurrent != null) {
            icon = weatherCurrent.getIcon();
            mTemp.setText(AndroidUtils.getSpannableByTemp((int) weatherCurrent.getTemperature(), this, 90, 60));
            mStates.setText(weatherCurrent.getSummary());
            mStates.setSelected(true);
            // Times are stored in seconds. Multiplying by 1000L gives milliseconds in long
            // arithmetic, so 1500000000 s becomes 1500000000000 ms, a value that would overflow an
            // int.
            mSunriseText.setText(TimeUtils.getHHmm(list.get(0).getSunriseTime() * 1000L));
            mSunsetText.setText(TimeUtils.getHHmm(list.get(0).getSunsetTime() * 1000L));
            mFeelsLike.setText(AndroidUtils.getSpannableByTemp((int) weatherCurrent.getApparentTemperature(), this, 16, 15));
            // The fraction is shown as a truncated whole percent, so 0.657 becomes 65%.
            mHumidityText.setText((int) (weatherCurrent.getHumidity() * 100) + "%");
            mPressureText.setText(weatherCurrent.getPressure() + "KPa");
            // A visibility of exactly 0 is shown as None rather than 0km.
            if(weatherCurrent.getVisibility() !=0){
                mVisibilityText.setText(weatherCurrent.getVisibility() + "km");
            }else {
                mVisibilityText.setText("None");
            }
            mWeatherIcon.setImageBitmap(AndroidUtils.getIconBitmapFromRes(this, weatherCurrent.getIcon()));
            // Both wind views show the same speed text.
            mWindText.setText(weatherCurrent.getWindSpeed() + "m/s");
            mWindText2.setText(weatherCurrent.getWindSpeed() + "m/s");
            // Fills R.string.refresh_time2 with the stored refresh time, so the text shows when
            // the data was last saved, not when this view was redrawn.
            mRefreshTime.setText(String.format(getString(R.string.refresh_time2), TimeUtils.formatTimeLong(SharedPreferencesUtils.getRefreshTime(this))));
        }
    }

    /**
     * Only message 100 does anything: it shows a failure toast and closes the page. initData posts
     * it when no data is available and removes it once data arrives.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    Toast.makeText(WeatherActivity.this,R.string.weather_failure,Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Logs whether the full ad was loaded, then asks the library to show it in either case.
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
