/*
 * Lets the user turn a lock-screen feature on or off and browse lock-screen themes in a two-column
 * grid. The on/off choice lives in SpUtils under ENABLE_LOCK_SCREEN and is mirrored in
 * mSwitchText. Themes are first shown from a cached JSON file in app storage, then fetched over
 * HTTP. A non-empty remote list overwrites the cache and replaces the grid adapter on the UI
 * thread. Pulling the swipe-refresh layout fetches again, and a banner ad is loaded on create and
 * reattached on every resume.
 */
package antivirus.ahundredorso.com.antivirusone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import antivirus.ahundredorso.com.antivirusone.AntiVirusApplication;
import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.adapter.RvLockAdapter;
import antivirus.ahundredorso.com.antivirusone.changebg.info.ScreenThemeEntity;
import antivirus.ahundredorso.com.antivirusone.utils.Firebase;
import antivirus.ahundredorso.com.antivirusone.utils.SpUtils;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bestgo.adsplugin.ads.AdAppHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class LockScreenActvitiy extends UnLockActivity implements SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.rv_lock)
    RecyclerView mRvLock;
    @Bind(R.id.srl)
    SwipeRefreshLayout mSrl;
    @Bind(R.id.tv_switch)
    TextView mSwitchText;
    @Bind(R.id.adView)
    FrameLayout mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_screen_actvitiy);
        ButterKnife.bind(this);
        // This must follow ButterKnife.bind, since initData uses the bound views.
        initData();
        Firebase.getInstance(this).logEvent("LockScreen","SHOW");
        AdAppHelper.getInstance(getApplicationContext()).loadNewBanner();
    }

    private void initData() {
        // Reads the saved choice; SpUtils decides the value when the key was never set.
        boolean enable = SpUtils.getBoolean(this, "ENABLE_LOCK_SCREEN");
        SwitchCompat switchCompat = (SwitchCompat) findViewById(R.id.sw_enable_lockscreen);
        // The listener is set before setChecked below, so restoring a checked state also runs it
        // and writes the same value back to SpUtils.
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SpUtils.setBoolean(LockScreenActvitiy.this, "ENABLE_LOCK_SCREEN", isChecked);
                if (isChecked) {
                    mSwitchText.setText(R.string.on);
                } else {
                    mSwitchText.setText(R.string.off);
                }
            }
        });
        if (enable) {
            switchCompat.setChecked(true);
           mSwitchText.setText(R.string.on);
        } else {
            switchCompat.setChecked(false);
            mSwitchText.setText(R.string.off);
        }
        // Cached themes appear first; the remote call then replaces the adapter once its response
        // arrives.
        loadThemeDataFromLocal();
        loadThemeDataFromRemote();
        initActionbar();
        initListener();
    }


    @Override
    protected void onResume() {
        super.onResume();
        AdAppHelper.getInstance(getApplicationContext()).onResume();
        View view = AdAppHelper.getInstance(getApplicationContext()).getBanner();
        if (null != view){
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            // Each resume replaces the banner rather than adding it again.
            mAdView.removeAllViews();
            mAdView.addView(view, params);
        }
    }
    private File getLocalThemeDataFile() {
        // The cache lives in the app's private files directory as local_theme.json.
        return new File(getFilesDir().getAbsolutePath() + "/local_theme.json");
    }

    private void loadThemeDataFromLocal() {
        File file = getLocalThemeDataFile();
        // Without a cache file, the grid stays empty until the remote load returns. A read error
        // is ignored and also leaves it empty.
        if (file.exists()) {
            Gson gson = new Gson();
            try {
                // The anonymous TypeToken subclass keeps the generic ArrayList<ScreenThemeEntity>
                // type, so Gson builds theme objects rather than maps.
                Type listtype = new TypeToken<ArrayList<ScreenThemeEntity>>() {
                }.getType();
                JsonReader reader = new JsonReader(new FileReader(file));
                ArrayList<ScreenThemeEntity> datas = gson.fromJson(reader, listtype);
                reader.close();
                initAdapter(datas);
            } catch (IOException e) {
            }
        }
    }

    private void initActionbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.lock_screen);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    private void initAdapter(ArrayList<ScreenThemeEntity> datas) {
        // Two columns. Each call builds a fresh adapter, so the newest list fully replaces the
        // previous one.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(AntiVirusApplication.getContext(), 2);
        mRvLock.setLayoutManager(gridLayoutManager);
        RvLockAdapter rvLockAdapter = new RvLockAdapter(this, datas);
        mRvLock.setAdapter(rvLockAdapter);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(LockScreenActvitiy.this, MainActivity.class);
        startActivity(intent);
        finish();

    }
    private void initListener() {
        mSrl.setOnRefreshListener(this);
        mSrl.setColorSchemeColors(getResources().getColor(android.R.color.holo_green_dark), getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(android.R.color.holo_orange_light), getResources().getColor(android.R.color.holo_red_light));
    }

    public void loadThemeDataFromRemote() {
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url("http://s3.amazonaws.com/secruty/theme_lock/theme_list.json")
                .build();
        Call call = okHttpClient.newCall(request);
        // The call runs asynchronously, and both callbacks arrive off the UI thread, so every view
        // change is posted with runOnUiThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // A failure only stops the spinner; the grid keeps whatever was shown, such as the
                // cached list.
                LockScreenActvitiy.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mSrl.setRefreshing(false);
                    }
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The body is read fully into a string so it can be both parsed and written to the
                // cache unchanged.
                String json = response.body().string();
                Log.e("LockScreenActvitiy", json);
                if (json != null) {
                    final ArrayList<ScreenThemeEntity> themeEntities = parseThemeData(json);
                    // cache a non-empty theme list for the next start
                    if (themeEntities != null && themeEntities.size() > 0) {
                        File file = getLocalThemeDataFile();
                        FileOutputStream os = new FileOutputStream(file);
                        os.write(json.getBytes());
                        os.flush();
                        os.close();
                    }
                    LockScreenActvitiy.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mSrl.setRefreshing(false);
                            initAdapter(themeEntities);
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns the parsed list, or the empty list created first if Gson throws on malformed JSON.
     */
    public ArrayList<ScreenThemeEntity> parseThemeData(String result) {
        ArrayList<ScreenThemeEntity> themes = new ArrayList<>();
        try {
            Gson gson = new Gson();
            Type listtype = new TypeToken<ArrayList<ScreenThemeEntity>>() {
            }.getType();
            themes = gson.fromJson(result, listtype);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return themes;
    }

    @Override
    public void onRefresh() {
        loadThemeDataFromRemote();
    }
}
