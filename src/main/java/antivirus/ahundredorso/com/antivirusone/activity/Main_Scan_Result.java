/*
 * Shows the outcome of a scan whose entries arrive as intent extras, and lets the user open,
 * uninstall or drop the flagged apps. onCreate binds the views, asks for a full-screen ad, fills
 * the native ad slot and picks which shortcut cards to show. It then filters the "MD5Entities"
 * extra into target and lists it in the RecyclerView. After filterData runs, MD5Entities and
 * target are the same list object, which the adapter also shows. Item clicks, Remove, the handler
 * and onActivityResult all read or set mShowEntity and shrink that list, and the screen switches
 * to "All Safe" whenever the adapter count reaches zero.
 */
package antivirus.ahundredorso.com.antivirusone.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.adapter.MainScanResultAdapter;
import antivirus.ahundredorso.com.antivirusone.entity.New_MD5Entity;
import antivirus.ahundredorso.com.antivirusone.utils.AndroidUtils;
import antivirus.ahundredorso.com.antivirusone.utils.Common;
import antivirus.ahundredorso.com.antivirusone.utils.Firebase;
import antivirus.ahundredorso.com.antivirusone.utils.SpUtils;
import antivirus.ahundredorso.com.antivirusone.utils.SpUtils_2;
import antivirus.ahundredorso.com.trustlook.sdk.data.AppInfo;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bestgo.adsplugin.ads.AdAppHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Main_Scan_Result extends AppCompatActivity {


    @Bind(R.id.iv_fullscan)
    ImageView mIvFullScan;
    @Bind(R.id.iv_back)
    ImageView mIvBack;
    @Bind(R.id.tv_titile_main)
    TextView mTvTitileMain;
    @Bind(R.id.rl_tool)
    RelativeLayout mRlTool;
    @Bind(R.id.ad_daily_view)
    FrameLayout mAdView;
    @Bind(R.id.cd_daily_showadv)
    CardView mCdDailyShowadv;
    @Bind(R.id.ad_view_include)
    FrameLayout mAdViewInclude;
    @Bind(R.id.cd_advert_include)
    CardView mCdAdvertInclude;
    @Bind(R.id.rv)
    RecyclerView mRv;
    @Bind(R.id.bt_removeall)
    Button mBtRemoveall;
    @Bind(R.id.cd_viruslist)
    CardView mCdViruslist;
    @Bind(R.id.iv_flag)
    ImageView mIvFlag;
    @Bind(R.id.tv_flag)
    TextView mTvFlag;
    @Bind(R.id.cv_applock)
    CardView cvApplock;
    @Bind(R.id.cv_junkclean)
    CardView cvJunkclean;
    @Bind(R.id.cv_network)
    CardView cvNetwork;
    @Bind(R.id.tv_junkclean_tv)
    TextView tvJunktv;
    /**
     * Request code for the uninstall intents started by Remove and matched in onActivityResult;
     * 1101 is the Message.what value the handler acts on.
     */
    private static final int UNSTALL = 9001;
    private static final int REMOVE = 1101;
    /**
     * Category and action labels passed to the analytics logger when an item is opened.
     */
    private static final String CATEGORY = "首页扫描";
    private static final String ACTION = "点击";
    /**
     * Once onCreate has run with the extra present, this is the same list object as target, so
     * removals through either name change what the adapter shows.
     */
    private List<New_MD5Entity> MD5Entities;
    /**
     * Holds the "virusInfos" extra when the intent carries it; otherwise it stays null.
     */
    private List<AppInfo> virusInfos;
    /**
     * Created only when the filtered list is non-empty, so it stays null on a screen with nothing
     * to show.
     */
    private MainScanResultAdapter mAdapter;
    /**
     * The entity most recently opened or iterated. Item clicks, Remove and the handler loop set
     * it, and the DETAIL_MESSAGE_REQUEST branch of onActivityResult reads it.
     */
    private New_MD5Entity mShowEntity;
    /**
     * Accumulator that filterData appends to and returns; it starts empty for each activity
     * instance.
     */
    private List<New_MD5Entity> target = new ArrayList<>();
    public static final int DETAIL_MESSAGE_REQUEST = 222;

    /**
     * Made with the no-argument constructor when the activity object is built, so messages run on
     * the looper of the thread that built it. For REMOVE it drops entries whose package
     * Common.isInstalled reports as present, then refreshes the list.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REMOVE:
                    for (int i = 0; i < MD5Entities.size(); i++) {
                        mShowEntity = MD5Entities.get(i);
                        if (Common.isInstalled(Main_Scan_Result.this, mShowEntity.getApplicationInfo().packageName)) {
                            MD5Entities.remove(mShowEntity);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    // Once nothing is left, the header flips to the safe state and the list card
                    // is hidden, the same as the two onActivityResult branches do.
                    if (mAdapter.getItemCount() == 0) {
                        mTvFlag.setText("All Safe");
                        mIvFlag.setImageResource(R.drawable.safe);
                        mCdViruslist.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_result);
        // Binding must come before the three calls below, because they use bound views such as
        // mAdView and the cards.
        ButterKnife.bind(this);
        showFull();
        showNative();
        initListener();

        // Sets the card visibility from stored click times; the "size" check further down can hide
        // the junk card again.
        showBottomLayout();
        // Stores a flag that a scan result has been shown.
        SpUtils.setBoolean(this, "scan_recently", true);
        Intent intent = getIntent();
        // When the "size" extra is missing, the junk card keeps the visibility showBottomLayout
        // gave it.
        if (intent != null && intent.hasExtra("size")) {
            String size = intent.getStringExtra("size");
            if (size != null && !"".equals(size)) {
                // For example, a size of "12.5" reads "12.5MB Junk Files Found"; a null or empty
                // size hides the card.
                tvJunktv.setText(size + "MB Junk Files Found");
            } else {
                cvJunkclean.setVisibility(View.GONE);
            }

        }
        if (intent != null && intent.hasExtra("MD5Entities")) {
            // The extra is cast without checking, so the sender must put a Serializable List of
            // New_MD5Entity under this key.
            MD5Entities = (List<New_MD5Entity>) intent.getSerializableExtra("MD5Entities");
            // From here MD5Entities refers to target, the filtered copy, not to the list taken
            // from the intent.
            MD5Entities = filterData(MD5Entities);
            if (MD5Entities != null && MD5Entities.size() > 0) {
                mIvFlag.setImageResource(R.drawable.ic_antivirus);
                mTvFlag.setText("At Risk");
                mCdViruslist.setVisibility(View.VISIBLE);
                mAdapter = new MainScanResultAdapter(MD5Entities, this);
                mRv.setLayoutManager(new LinearLayoutManager(this));
                mRv.setAdapter(mAdapter);
                mAdapter.setOnItemClickListener(new MainScanResultAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                        if (mAdapter == null || mAdapter.getItemCount() <= 0) {
                            return;
                        }
                        // position indexes MD5Entities directly, which works because the adapter
                        // was built on this same list.
                        mShowEntity = MD5Entities.get(position);

                        if (null != mShowEntity) {
                            Firebase.getInstance(getApplicationContext()).logEvent(CATEGORY, ACTION, "查看结果");
                            Intent intent = new Intent(Main_Scan_Result.this, New_MD5ResultActivity.class);
                            intent.putExtra("entity", mShowEntity);
                            // The detail screen's answer comes back in onActivityResult under
                            // DETAIL_MESSAGE_REQUEST, which checks whether this entity's package
                            // is still installed.
                            startActivityForResult(intent, DETAIL_MESSAGE_REQUEST);

                        }
                    }
                });


            } else {
                // With nothing left after filtering, no adapter or click listener is set up.
                mCdViruslist.setVisibility(View.GONE);
            }

        }


        if (intent != null && intent.hasExtra("virusInfos")) {
            virusInfos = (List<AppInfo>) intent.getSerializableExtra("virusInfos");
        }


    }

    /**
     * Appends each entry to target, except this app and the packages matched below, and returns
     * target. Null or empty input returns target unchanged. A second call would append the same
     * entries again.
     */
    private List<New_MD5Entity> filterData(List<New_MD5Entity> MD5Entities) {
        if (MD5Entities != null && MD5Entities.size() > 0) {
            for (New_MD5Entity one : MD5Entities) {
                // Every test is a substring match on the package name, so for example
                // "com.example.self" is dropped because it contains "elf".
                if (!one.getApplicationInfo().packageName.contains("elf") &&
                        !one.getApplicationInfo().packageName.contains("com.tools.dbattery") &&
                        !one.getApplicationInfo().packageName.contains("com.tools.dsuperclean") &&
                        !one.getApplicationInfo().packageName.contains("com.antivirus.battery.saver") &&
                        !one.getApplicationInfo().packageName.contains("com.antivirus.boost.clean") &&
                        !one.getApplicationInfo().packageName.contains("com.security.lite.antivrus.boost.cleaner.applock")) {
                    if (target != null) {
                        target.add(one);
                    }
                }
            }
        }
        return target;
    }

    // Each card shows again once more than 300010 ms have passed since it was last clicked
    private void showBottomLayout() {
        // A key that was never stored reads as 0, so the time since then is far above the limit
        // and the card shows.
        Long network = SpUtils_2.getLong(Main_Scan_Result.this, "network_click_time", 0l);
        boolean net = (System.currentTimeMillis() - network) > (300 * 1000 + 10);
        cvNetwork.setVisibility(net ? View.VISIBLE : View.GONE);
        Long junkclean = SpUtils_2.getLong(Main_Scan_Result.this, "junkclean_click_time", 0l);
        boolean junk = (System.currentTimeMillis() - junkclean) > (300 * 1000 + 10);
        cvJunkclean.setVisibility(junk ? View.VISIBLE : View.GONE);
        Long applock = SpUtils_2.getLong(Main_Scan_Result.this, "applock_click_time", 0l);
        boolean appl = (System.currentTimeMillis() - applock) > (300 * 1000 + 10);
        cvApplock.setVisibility(appl ? View.VISIBLE : View.GONE);

    }

    /**
     * Wires every click handler. The three shortcut cards launch their screen and finish this one,
     * while the full-scan icon and the back icon leave it open until they act.
     */
    private void initListener() {
        mBtRemoveall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts one uninstall request per listed entry; each result comes back to
                // onActivityResult under UNSTALL.
                Remove();

            }
        });
        mIvFullScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Main_Scan_Result.this, FullScanActivity.class));
            }
        });

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        cvApplock.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Main_Scan_Result.this, StartUpWizardActivity.class);
                startActivity(intent);
                finish();
            }
        });
        cvJunkclean.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Main_Scan_Result.this, JunkActivityNew.class);
                startActivity(intent);
                finish();
            }
        });
        cvNetwork.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Main_Scan_Result.this, NetWorkCheckActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The superclass call finishes this activity, and MainActivity is then started, so leaving
        // this screen always goes to MainActivity.
        super.onBackPressed();
        startActivity(new Intent(this, MainActivity.class));
    }

    /**
     * Puts a loaded native ad into mAdView at full width, centred. If none is loaded, it shows the
     * recommended view instead, or leaves the container empty when that is null.
     */
    private void showNative() {
        if (AdAppHelper.getInstance(this).isNativeLoaded()) {

            ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

            View view = AdAppHelper.getInstance(this).getNative();

            if (mAdView != null) {
                mAdView.removeAllViews();
                mAdView.addView(view, params);
            }
        } else {
            View view = AdAppHelper.getInstance(this).getRecommendNativeView();

            if (view != null) {
                ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                mAdView.removeAllViews();
                mAdView.addView(view, params);

            } else {
                mAdView.removeAllViews();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates scan_result_menu, whose full_scan item opens FullScanActivity in
        // onOptionsItemSelected.
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.scan_result_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only full_scan is handled; any other item is still reported as consumed by returning
        // true.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.full_scan:
                Intent intent = new Intent(this, FullScanActivity.class);
                startActivity(intent);
                break;
        }
        return true;
    }


    /**
     * Logs whether a full-screen ad was already loaded at this moment, then asks the helper to
     * show one in either case.
     */
    private void showFull() {

        if (AdAppHelper.getInstance(getApplicationContext()).isFullAdLoaded()) {
            Firebase.getInstance(this).logEvent("Main", "AD_Full", "Success");

        } else {
            Firebase.getInstance(this).logEvent("Main", "AD_Full", "Failure");

        }
        AdAppHelper.getInstance(getApplicationContext()).showFullAd();

    }

    /**
     * Logs the start of removal, then uses a background thread to issue an ACTION_DELETE request
     * for each entry in MD5Entities, in list order.
     */
    public void Remove() {
        Firebase.getInstance(getApplication()).logEvent("MainScan", "清理开始");

        new Thread(new Runnable() {
            @Override
            public void run() {

                List<New_MD5Entity> fileList = MD5Entities;

                for (int j = 0; j < MD5Entities.size(); j++) {
                    mShowEntity = fileList.get(j);
                    Intent uninstall_intent = new Intent();
                    uninstall_intent.setAction(Intent.ACTION_DELETE);
                    // EXTRA_RETURN_RESULT asks the system uninstaller to report a result code,
                    // which the UNSTALL branch of onActivityResult tests for RESULT_OK.
                    uninstall_intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
                    // A package URI, for example "package:com.example.app", tells the uninstaller
                    // which app to target.
                    uninstall_intent.setData(Uri.parse("package:" + fileList.get(j).getApplicationInfo().packageName));
                    startActivityForResult(uninstall_intent, UNSTALL);
                }
            }

        }).start();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail screen may have uninstalled the app. If the package of the entity last opened
        // is gone, the entity leaves the list and this activity's own result becomes RESULT_OK;
        // otherwise it becomes RESULT_CANCELED.
        if (requestCode == DETAIL_MESSAGE_REQUEST) {


            boolean isExist = Common.isInstalled(this, mShowEntity.getApplicationInfo().packageName);
            if (isExist) {
                System.out.println("删除失败------>");
                setResult(RESULT_CANCELED);
            } else {
                System.out.println("删除成功------>");
                MD5Entities.remove(mShowEntity);
                mAdapter.notifyDataSetChanged();
                if (mAdapter.getItemCount() == 0) {
                    mTvFlag.setText("All Safe");
                    mIvFlag.setImageResource(R.drawable.safe);
                    mCdViruslist.setVisibility(View.GONE);
                }
                setResult(RESULT_OK);
            }


        }
        // Each successful uninstall result removes at most one entry: the first whose package is
        // no longer installed. The loop then stops, so one result matches one removal.
        if (requestCode == UNSTALL) {
            if (Activity.RESULT_OK == resultCode) {
                // Locks on the String class object, which serves only as a shared monitor here.
                synchronized (String.class) {

                    System.out.println("删除成功------>");
                    Iterator<New_MD5Entity> iterator = MD5Entities.iterator();
                    while (iterator.hasNext()) {
                        New_MD5Entity entity = iterator.next();
                        if (!AndroidUtils.isInstalled(this, entity.getApplicationInfo().packageName)) {
                            iterator.remove();
                            break;
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    if (mAdapter.getItemCount() == 0) {
                        mTvFlag.setText("All Safe");
                        mIvFlag.setImageResource(R.drawable.safe);
                        mCdViruslist.setVisibility(View.GONE);
                    }

                }

            } else {

                // A result other than RESULT_OK leaves the list and header unchanged.
                System.out.println("删除失败------>");
            }
        }


    }


}
