/*
 * Shows a swipe-to-dismiss lock screen with the current time, date, weekday and month, a skin
 * background and a native ad slot. onCreate binds the views, fills the clock text, wires the
 * listeners and applies the saved theme background. onResume refreshes the ad container and the
 * clock each time the screen returns. The background comes from a JSON theme list in the app's
 * files directory, matched against the id stored under SELECTED_THEME_ID. The change button
 * rewrites that id and reloads the list, so both paths share that one preference.
 */
package antivirus.ahundredorso.com.antivirusone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.changebg.info.ScreenThemeEntity;
import antivirus.ahundredorso.com.antivirusone.utils.Firebase;
import antivirus.ahundredorso.com.antivirusone.utils.ShardUtils;
import antivirus.ahundredorso.com.antivirusone.utils.SpUtils;
import antivirus.ahundredorso.com.antivirusone.utils.TimeUtils;
import antivirus.ahundredorso.com.antivirusone.view.SildingFinishLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bestgo.adsplugin.ads.AdAppHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Random;

public class SlidingLockActivity extends UnLockActivity implements View.OnClickListener {

    private static final String TAG = "SlidingLockActivity";

    private static final String SLIDING_LOCK_SCREEN = "滑动锁屏界面";
    private static final String CLICK_BUTTON_CLEAN = "点击清理按钮";
    private static final String CLICK_BUTTON_CLEAN_SCAN = "点击扫描病毒按钮";
    private static final String CLICK_BUTTON_CLEAN_BATTER = "点击电量管理按钮";

    @Bind(R.id.ll_activity_screen_lock) LinearLayout    mLlActivityScreenLock;
    @Bind(R.id.sildingFinishLayout_lock) SildingFinishLayout mSildingFinishLayoutLock;
    @Bind(R.id.tv_time)                  TextView     mTvTime;
    @Bind(R.id.tv_data)                  TextView     mTvData;
    @Bind(R.id.tv_day)                   TextView     mTvDay;
    @Bind(R.id.ib_change)                ImageButton  mChange;
    @Bind(R.id.ib_shop)                  ImageButton  mShop;
    @Bind(R.id.tv_month)  TextView mTvMonth;
    FrameLayout              mAdViewLock;
    /**
     * Theme id last read from preferences by loadThemeDataFromLocal; when it is null or empty, no
     * theme background is applied.
     */
    private String mSelectThemeId;

    /**
     * Ids the change button picks from at random. A pick only changes the background if the same
     * id appears in local_theme.json.
     */
    private String[] themes = {"S_1","S_2","S_3","S_4","S_5"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Dismisses a keyguard that has no secure lock, so this window can show in its place.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        setContentView(R.layout.activity_sliding_lock);
        // Must follow setContentView, because ButterKnife's binder throws if any bound id is
        // absent from activity_sliding_lock.
        ButterKnife.bind(this);
        initData();
        Firebase.getInstance(this).logEvent("屏幕浏览","锁屏界面");
    }

    /**
     * Clock text and listeners need the bound views. The saved background is applied last and
     * arrives later through Glide.
     */
    private void initData() {
        initSetText();
        initListener();
        loadThemeDataFromLocal();
    }

    /**
     * Theme list file at <files dir>/local_theme.json; this class only reads it.
     */
    private File getLocalThemeDataFile() {
        return new File(getFilesDir().getAbsolutePath()+"/local_theme.json");
    }

    /**
     * Parses the whole theme list, then takes the first entry whose themeId equals the saved id
     * and loads its image URL as the layout background. If the file is absent, the saved id is
     * empty or no entry matches, nothing changes and the previous background stays. The change
     * button calls this again, so each call re-parses the file.
     */
    private void loadThemeDataFromLocal(){
        File file = getLocalThemeDataFile();
        if(file.exists()){
            Gson gson = new Gson();
            try {
                ArrayList<ScreenThemeEntity> list;
                // The TypeToken keeps the generic element type, so Gson builds ScreenThemeEntity
                // objects rather than plain maps.
                Type listType = new TypeToken<ArrayList<ScreenThemeEntity>>(){}.getType();
                JsonReader reader = new JsonReader(new FileReader(file));
                list = gson.fromJson(reader, listType);
                reader.close();
                mSelectThemeId = SpUtils.getString("SELECTED_THEME_ID",SlidingLockActivity.this);
                if(!TextUtils.isEmpty(mSelectThemeId)){
                    for(int i=0;i<list.size();i++){
                        if(mSelectThemeId.equals(list.get(i).getThemeId())){
                            // The target is a layout, not an ImageView, so a custom ViewTarget
                            // sets the decoded drawable as its background when ready.
                            // DiskCacheStrategy.ALL keeps both the source and the resized image on
                            // disk for later loads of the same theme.
                            Glide.with(SlidingLockActivity.this).load(list.get(i).getImgUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(new ViewTarget<SildingFinishLayout, GlideDrawable>(mSildingFinishLayoutLock) {
                                @Override
                                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                    mSildingFinishLayoutLock.setBackground(resource);
                                }
                            });
                            // Stops at the first match; later entries with the same id are
                            // ignored.
                            break;
                        }
                    }
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * onResume calls this again, so the time shown is current whenever the screen reappears.
     */
    private void initSetText() {
        mTvTime.setText(TimeUtils.getHHmm(System.currentTimeMillis()));
        mTvData.setText(TimeUtils.getWeekddMMYYYY(this,System.currentTimeMillis(), true));
        mTvDay.setText(TimeUtils.getWeek(this,System.currentTimeMillis(), false));

        mTvMonth.setText(TimeUtils.getMonth(System.currentTimeMillis()));
    }

    protected void onStart() {
        SpUtils.putInt("MDFIVEACTIVITY", this, 111);
        super.onStart();
    }

    private void initListener() {
        Firebase.getInstance(getApplicationContext()).logEvent("屏幕浏览","滑动锁屏界面");
        // Swiping the layout to its end closes the lock screen.
        mSildingFinishLayoutLock.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
            @Override
            public void onSildingFinish() {
                finish();
            }
        });

        mChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // When ShardUtils reports first use, the flag is marked through setSlidingFirst
                // and LockScreenActvitiy opens instead of changing the skin.
                if (ShardUtils.isSlidingFirst(SlidingLockActivity.this)) {
                    ShardUtils.setSlidingFirst(SlidingLockActivity.this);

                    startActivity(new Intent(SlidingLockActivity.this,LockScreenActvitiy.class));
                    SlidingLockActivity.this.finish();

                }else{
                    Firebase.getInstance(SlidingLockActivity.this).logEvent("锁屏页面new", "换肤按钮点击");
                    // nextInt(5) yields 0 to 4, one index per entry of themes. For example, 3
                    // stores "S_4", which loadThemeDataFromLocal then looks up in the JSON list.
                    int bg = new Random().nextInt(5);
                    SpUtils.putString("SELECTED_THEME_ID", SlidingLockActivity.this,themes[bg]);
                    loadThemeDataFromLocal();
                    clickCount++;
                    // The counter lives on this instance. The third skin change within one showing
                    // (counts 1, 2, 3) opens LockScreenActvitiy and closes this screen.
                    if (clickCount >= 3) {
                        Firebase.getInstance(SlidingLockActivity.this).logEvent("锁屏页面new", "3次进入皮肤商城");
                        Intent intent = new Intent(SlidingLockActivity.this, LockScreenActvitiy.class);
                        startActivity(intent);
                        finish();
                        clickCount = 0;
                    }
                }
            }
        });
        // The shop button opens the theme screen right away and closes the lock screen.
        mShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SlidingLockActivity.this, LockScreenActvitiy.class));
                SlidingLockActivity.this.finish();
            }
        });
    }

    /**
     * Skin changes made since this instance was created; it is reset to 0 once it reaches 3.
     */
    private int clickCount = 0;

    @Override
    public void onClick(View v) {

    }

    /**
     * Returns false for every key without calling super, so the base Activity key handling does
     * not run for this screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Requests native ad slot 2, then fills the adView container with that ad if it is loaded.
     * Otherwise it uses the helper's recommended view, when one exists. The container is emptied
     * before each add, so repeated resumes replace the ad rather than stack it.
     */
    @Override
    protected void onResume() {
        AdAppHelper.getInstance(getApplicationContext()).loadNewNative(2);
        try {
            FrameLayout frameLayout = (FrameLayout) findViewById(R.id.adView);
            if(AdAppHelper.getInstance(getApplicationContext()).isNativeLoaded(2)) {
                FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,Gravity.CENTER);
                View nativeAd =  AdAppHelper.getInstance(getApplicationContext()).getNative(2);
                frameLayout.removeAllViews();
                frameLayout.addView(nativeAd,layout);
            }else {
                View view = AdAppHelper.getInstance(getApplicationContext()).getRecommendNativeView();
                if(view != null){
                    FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,Gravity.CENTER);
                    frameLayout.removeAllViews();
                    frameLayout.addView(view,layout);
                }
            }
        }catch (Exception e){
        }
        super.onResume();
        // The ad helper is told the screen is visible after the base onResume; onPause reverses
        // this order.
        AdAppHelper.getInstance(getApplicationContext()).onResume();
        // Refreshes the clock text each time the screen returns.
        initSetText();
    }


    @Override
    protected void onPause() {
        AdAppHelper.getInstance(getApplicationContext()).onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
