/*
 * Shows the permission details of one installed app and offers to uninstall it or open its system
 * settings page. The data arrives as a sticky PrivacyEntity event through EventBus: registering in
 * onCreate delivers it to getData, which replaces mDetails before setView draws the header, the
 * score band and the two permission lists. The uninstall button starts the system delete screen
 * for a result, and onActivityResult checks whether the package is still installed to choose the
 * result it sets and whether to close. An ad view from the ad helper, if any, fills the ad
 * container.
 */
package antivirus.ahundredorso.com.antivirusone.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.adapter.DetailAdapter;
import antivirus.ahundredorso.com.antivirusone.entity.PrivacyEntity;
import antivirus.ahundredorso.com.antivirusone.utils.Common;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bestgo.adsplugin.ads.AdAppHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DetailActivity extends AppCompatActivity {

    @Bind(R.id.bt_unstall)
    Button mBtUnstall;
    @Bind(R.id.bt_stop)
    Button mBtStop;
    @Bind(R.id.fl_bottom)
    FrameLayout mFlBottom;
    @Bind(R.id.header_app_icon)
    ImageView mHeaderAppIcon;
    @Bind(R.id.header_app_name)
    TextView mHeaderAppName;
    @Bind(R.id.header_score)
    TextView mHeaderScore;
    @Bind(R.id.ll_desc)
    LinearLayout mLlDesc;
    @Bind(R.id.ad_view)
    FrameLayout mAdView;
    @Bind(R.id.tv_danger)
    TextView mTvDanger;
    @Bind(R.id.lv_danger)
    ListView mLvDanger;
    @Bind(R.id.ll_danger)
    LinearLayout mLlDanger;
    @Bind(R.id.tv_normal)
    TextView mTvNormal;
    @Bind(R.id.lv_normal)
    ListView mLvNormal;
    @Bind(R.id.ll_normal)
    LinearLayout mLlNormal;
    @Bind(R.id.tv_bg)
    TextView mTvBg;
    /**
     * Request code that links the uninstall screen's return to the check in onActivityResult.
     */
    private static final int DELETE_APP_REQUEST = 101;
    private int mPos;

    /**
     * Starts as an empty entity and stays so only if no sticky PrivacyEntity was posted before
     * this activity registered; setView then reads whatever that empty entity holds.
     */
    PrivacyEntity mDetails = new PrivacyEntity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // Registering must come before setView, because it delivers the sticky entity to getData
        // on this main thread and so replaces mDetails. ButterKnife.bind must also come before
        // setView and initListener, which use the bound views.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        initToobar();
        showNative();
        setView(mDetails);
        initListener();
    }

    private void initToobar() {
        // 添加Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.privacy_details);
        setSupportActionBar(toolbar);

        // 添加title前面的返回按钮
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Toolbar移除阴影
        getSupportActionBar().setElevation(0f);
        // View.setElevation exists only from API 21, so the toolbar itself is flattened only on
        // those versions.
        if (Build.VERSION.SDK_INT >= 21){
            toolbar.setElevation(0f);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initListener() {
        mBtUnstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // ACTION_DELETE with a package: URI opens the system uninstall confirmation. It is
                // started for a result so onActivityResult can check the outcome.
                Uri packageURI = Uri.parse("package:" + mDetails.pkgName);
                intent.setAction(Intent.ACTION_DELETE);
                intent.setData(packageURI);
                startActivityForResult(intent, DELETE_APP_REQUEST);
            }
        });

        mBtStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Opens the system app info page for the same package; nothing is done when that
                // page returns.
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", mDetails.pkgName, null);
                intent.setData(uri);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("requestCode:"+requestCode);
        System.out.println("resultCode:"+resultCode);
        // The result code is only printed; the outcome is judged by whether Common.isInstalled
        // still finds the package. If it is gone, RESULT_OK is set and the screen closes; if it is
        // still installed, RESULT_CANCELED is set and the screen stays.
        if (requestCode == DELETE_APP_REQUEST) {
            if (Common.isInstalled(this, mDetails.pkgName)) {
                System.out.println("删除失败------>");
                setResult(RESULT_CANCELED);
            } else {
                System.out.println("删除成功------>");
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    private void setView(PrivacyEntity mDetail) {
        // Score bands: below 100 is low, 100 to 199 is middle, 200 and above is high. For example,
        // a score of 150 gets the middle text and background.
        if (mDetail.score < 100) {
            mTvBg.setText(R.string.lowpermissionrequeire);
            mTvBg.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.permission_level_low, null));
        } else if (mDetail.score >= 100 && mDetail.score < 200) {
            mTvBg.setText(R.string.averagepermissionrequire);
            mTvBg.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.permission_level_middle, null));
        } else {
            mTvBg.setText(R.string.highpermissionrequire);
            mTvBg.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.permission_level_high, null));
        }
        mHeaderAppIcon.setImageDrawable(mDetail.appIcon);
        mHeaderAppName.setText(mDetail.appName);
        // Appending an empty string turns the int score into text; an int passed alone to setText
        // would be taken as a string resource id.
        mHeaderScore.setText(mDetail.score+"");
        List<String> dangertList = mDetail.appDangerP;
        List<String> normalList = mDetail.appNormalP;
        // A null or empty list hides its whole section, so setHeight is only called on lists with
        // at least one row.
        if (dangertList == null || dangertList.size() == 0) {
            mLlDanger.setVisibility(View.GONE);
        } else {
            mLlDanger.setVisibility(View.VISIBLE);
            DetailAdapter dangerAdapter = new DetailAdapter(this, dangertList);
            mLvDanger.setAdapter(dangerAdapter);
            setHeight(mLvDanger);
        }
        if (normalList == null || normalList.size() == 0) {
            mLlNormal.setVisibility(View.GONE);
        } else {
            mLlNormal.setVisibility(View.VISIBLE);
            DetailAdapter normalAdapter = new DetailAdapter(this, normalList);
            mLvNormal.setAdapter(normalAdapter);
            setHeight(mLvNormal);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so EventBus drops its reference to this activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sizes the ListView to show every row at once. Each row is built by the adapter, measured
     * with unspecified width and height, and summed, and one divider is added between each pair of
     * rows. For example, three rows of 40px with 2px dividers give 40*3 + 2*2 = 124px. The adapter
     * must be set before this is called.
     */
    private void setHeight(ListView lv) {
        int totalHeight = 0;
        ListAdapter la = lv.getAdapter();
        for (int i = 0, z = la.getCount(); i < z; i++) {
            View listItem = la.getView(i, null, lv);
            if (listItem != null) {
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
        }
        totalHeight += lv.getDividerHeight() * (la.getCount() - 1);
        ViewGroup.LayoutParams lvParames = lv.getLayoutParams();
        lvParames.height = totalHeight;
        lv.setLayoutParams(lvParames);
    }

    private void showNative() {
        // A loaded native ad goes into mAdView; otherwise the helper's recommended view is tried,
        // and with neither the container is emptied.
        if (AdAppHelper.getInstance(this).isNativeLoaded()) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER);
            View nativeView = AdAppHelper.getInstance(this).getNative();
            if (null != mAdView) {
                mAdView.removeAllViews();
                mAdView.addView(nativeView, layoutParams);
            }
        } else {
            // 没有加载到native广告时,展示recommendNative广告
            View nativeView = AdAppHelper.getInstance(this).getRecommendNativeView();
            if (nativeView != null) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                mAdView.removeAllViews();
                mAdView.addView(nativeView, layoutParams);
            } else {
                mAdView.removeAllViews();
            }
        }
    }
    /**
     * Sticky, main-thread subscription, so an entity posted before this activity registers is
     * still delivered at register. A later post replaces mDetails without redrawing, since setView
     * runs only in onCreate.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getData(PrivacyEntity detail) {
        mDetails = detail;
    }
}
