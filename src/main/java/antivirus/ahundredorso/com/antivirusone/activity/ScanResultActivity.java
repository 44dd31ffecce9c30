/*
 * Shows the end-of-scan screen: it fills in the scanned-file count and path from the launching
 * intent, starts loading ads and news, and one second later places an ad view and starts the
 * finish animation. shrinkFinishIcon moves and scales the large finish icon onto the result icon
 * while fading the text. Its end listener hides that icon and calls showFinish, which slides the
 * safe text and ad container into place and adds the news view, so the two animations always run
 * one after the other. The menu opens a file chooser whose pick restarts a scan in MnualActivity,
 * and two cards, shown only half the time, open app-lock or browser screens.
 */
package antivirus.ahundredorso.com.antivirusone.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.browser.activity.BrowserActivity;
import antivirus.ahundredorso.com.antivirusone.utils.AppLockerPreference;
import antivirus.ahundredorso.com.antivirusone.utils.FileUtils;
import antivirus.ahundredorso.com.antivirusone.utils.Firebase;
import antivirus.ahundredorso.com.antivirusone.utils.SpUtils;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bestgo.adsplugin.ads.AdAppHelper;

import java.io.File;
import java.util.Random;

/**
 * Implements OnClickListener so onClick can serve both cards, telling them apart by view id.
 */
public class ScanResultActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Intent extra key whose value is shown as the file path in mFileName.
     */
    public static final String SCAN_FILE_NAME = "SCAN_FILE_NAME";
    /**
     * Intent extra key for the number of scanned files.
     */
    public static final String SCANED_FILE_COUNT = "scan_file_count";
    @Bind(R.id.scan_menu_view)
    ActionMenuView mActionMenuView;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.appBarLayout)
    AppBarLayout mAppBarLayout;
    @Bind(R.id.cd1)
    CardView mCd1;
    @Bind(R.id.cd2)
    CardView mCd2;
    @Bind(R.id.tv_filename)
    TextView mFileName;
    @Bind(R.id.rl_top)
    RelativeLayout mRlTop;
    @Bind(R.id.contentLayout)
    View mContent;
    @Bind(R.id.scan_finish_layout)
    View mScanFinishLayout;
    @Bind(R.id.adView)
    FrameLayout mAdLayout;
    @Bind(R.id.fl_newsContainer)
    FrameLayout mNewsLayout;
    @Bind(R.id.tv_scan_small)
    TextView mTv_scan_small;
    @Bind(R.id.iv_scan_result)
    ImageView mScanResultIcon;
    @Bind(R.id.imageView2)
    ImageView mScanFinishIcon;
    @Bind(R.id.ll_contentText)
    LinearLayout mContentText;
    @Bind(R.id.tv_all_safe)
    TextView mSafeText;
    @Bind(R.id.rl_adContainer)
    RelativeLayout mAdContainer;
    /**
     * Request code passed to startActivityForResult and checked in onActivityResult, so only
     * results from the file chooser are acted on.
     */
    private int CHOOSE_REQUEST = 111;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_result);
        // Must follow setContentView, because binding searches the inflated layout; every @Bind
        // field is null before this line.
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setElevation(0);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        // A missing extra defaults to 1. The count is formatted into the scanned_files string, so
        // a count of 42 fills the placeholder with 42.
        int scanFileCount = getIntent().getIntExtra(SCANED_FILE_COUNT, 1);
        mTv_scan_small.setText(String.format(getResources().getString(R.string.scanned_files), scanFileCount));
        String path = getIntent().getStringExtra(SCAN_FILE_NAME);
        mFileName.setText(path);
        Firebase.getInstance(this).logEvent("屏幕浏览", "手动扫描无毒完成界面");
        // Loading starts here so the delayed task below and showFinish can later check readiness;
        // whatever is not ready by then is replaced by a fallback or skipped.
        AdAppHelper.getInstance(getApplicationContext()).loadNewNative();
        AdAppHelper.getInstance(getApplicationContext()).loadNews();

        // Delayed one second so the views have been measured before shrinkFinishIcon reads their
        // widths and positions.
        mScanFinishLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (AdAppHelper.getInstance(getApplicationContext()).isNativeLoaded()) {
                        View view = AdAppHelper.getInstance(getApplicationContext()).getNative();
                        if (view != null) {
                            // A view can have only one parent, and the cached native view may
                            // still be attached to an earlier layout; addView would throw without
                            // this removal.
                            ViewParent parent = view.getParent();
                            if (parent != null) {
                                ((ViewGroup) parent).removeView(view);
                            }
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                            mAdLayout.removeAllViews();
                            mAdLayout.addView(view, layoutParams);
                        }
                    } else {
                        // Fallback when no native ad is loaded; if this is null too, the ad frame
                        // is hidden instead.
                        View recommend = AdAppHelper.getInstance(getApplicationContext()).getRecommendNativeView();
                        if (recommend != null) {
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                            mAdLayout.removeAllViews();
                            mAdLayout.addView(recommend, layoutParams);
                        } else
                            mAdLayout.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even if the ad code above threw, so the finish animation always starts.
                shrinkFinishIcon();
            }
        }, 1000);
        // Each card pair is shown with even odds; when hidden, no click listener is attached.
        if (new Random().nextBoolean()) {
            mCd1.setOnClickListener(this);
            mCd2.setOnClickListener(this);
        } else {
            mCd1.setVisibility(View.GONE);
            mCd2.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.md5result_activity_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The Up arrow in the toolbar simply closes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        switch (item.getItemId()) {
            case R.id.anti:
                // 打开文件选择器
                Intent target = FileUtils.createGetContentIntent();
                Intent intent = Intent.createChooser(target, getString(R.string.chooser_title));
                // If no app can handle the chooser, the exception is swallowed and the screen
                // stays as it is.
                try {
                    startActivityForResult(intent, CHOOSE_REQUEST);
                } catch (ActivityNotFoundException ex) {
                }
                break;
        }

        return false;
    }

    /**
     * 选中文件回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHOOSE_REQUEST && resultCode == RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                String path = "";
                // From API 19, content URIs are resolved to a filesystem path by
                // FileUtils.getPath; older versions use the URI's path directly.
                if (Build.VERSION.SDK_INT >= 19) {
                    path = FileUtils.getPath(this, uri);
                } else {
                    path = uri.getPath();
                }
                // Only a path to an existing file starts a new scan; anything else leaves this
                // screen open.
                if (path != null) {
                    File file = new File(path);
                    if (file != null && file.exists()) {
                        // Resets the stored finish flag to 0 before launching the new scan, then
                        // finishes so Back does not return to this old result.
                        SpUtils.putInt("finish", ScanResultActivity.this, 0);
                        Intent intent = new Intent(ScanResultActivity.this, MnualActivity.class);
                        intent.putExtra("path", path);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        }
    }

    /**
     * Called only from the end listener of shrinkFinishIcon, after the finish icon has been
     * hidden.
     */
    private void showFinish() {
        mRlTop.setVisibility(View.VISIBLE);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(1000);
        // Produces values from 1 down to 0 over the set's 1000 ms duration.
        ValueAnimator valueAnimator = ObjectAnimator.ofFloat(1f, 0f);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mSafeText.getLayoutParams();
                // At value 0.5 the top margins are -2500 and 2500; at 0 both views sit at their
                // layout positions, so the safe text slides down from above and the ad container
                // slides up from below.
                layoutParams.setMargins(0, (int) (-5000 * value), 0, 0);
                mSafeText.setLayoutParams(layoutParams);
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mAdContainer.getLayoutParams();
                layoutParams1.setMargins(0, (int) (5000 * value), 0, 0);
                mAdContainer.setLayoutParams(layoutParams1);
            }
        });
        set.play(valueAnimator);
        set.start();

        // The news view is added only if it is ready now; otherwise the news container stays
        // empty.
        if (AdAppHelper.getInstance(this).isNewsReady()) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            mNewsLayout.addView(AdAppHelper.getInstance(this).getNewsView(), layoutParams);
        }

    }

    private void shrinkFinishIcon() {
        int resultWidth = mScanResultIcon.getWidth();
        float x = mScanResultIcon.getX();
        float y = mScanResultIcon.getY();
        int finishWidth = mScanFinishIcon.getWidth();
        // Width ratio of the two icons; multiplying by 1f avoids integer division. With a 100 px
        // result icon and a 200 px finish icon, scale is 0.5.
        float scale = mScanResultIcon.getWidth() * 1f / mScanFinishIcon.getWidth();
        // 缩放后图标的位置偏移
        float offset = finishWidth * (1 - scale) / 2;
        AnimatorSet set = new AnimatorSet();
        set.setDuration(1000);
        // Scaling pivots on the view's centre, so with the example numbers offset is 200 * 0.5 / 2
        // = 50 and moving X and Y to x - 50 and y - 50 lands the shrunken icon's visible edges on
        // the result icon's position.
        set.playTogether(
                ObjectAnimator.ofFloat(mScanFinishIcon, "X", new float[]{mScanFinishIcon.getX(), x - offset}),
                ObjectAnimator.ofFloat(mScanFinishIcon, "Y", new float[]{mScanFinishIcon.getY(), y - offset}),
                ObjectAnimator.ofFloat(mScanFinishIcon, "scaleX", new float[]{1f, scale}),
                ObjectAnimator.ofFloat(mScanFinishIcon, "scaleY", new float[]{1f, scale}),
                ObjectAnimator.ofFloat(mContentText, "alpha", new float[]{1f, 0f})
        );
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing the background and hiding the finish icon before showFinish reveals the
                // content underneath as the next animation starts.
                mContent.setBackgroundColor(Color.TRANSPARENT);
                mScanFinishIcon.setVisibility(View.GONE);
                showFinish();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.start();
    }

    @Override
    public void onClick(View v) {
        // Cards are matched by id, so both must have distinct ids in the layout.
        if (v.getId() == mCd1.getId()) {
            AppLockerPreference appLockerPreference = AppLockerPreference.getInstance(this);

            // If the app-lock startup wizard has been completed, the app list opens directly;
            // otherwise the wizard runs first. Each path passes its own extra key and value.
            if (appLockerPreference.isFinishStartUp()) {
                Intent i = new Intent(this, AppListActivity.class);
                i.putExtra("applock1", "notifi1");
                startActivity(i);
            } else {
                Intent i = new Intent(this, StartUpWizardActivity.class);
                i.putExtra("applock2", "notifi2");
                startActivity(i);
            }
        } else if (v.getId() == mCd2.getId()) {
            // Opening the browser also closes this screen, unlike the app-lock card.
            startActivity(new Intent(this, BrowserActivity.class));
            finish();
        }
    }

    /**
     * Launches targetPackageName if it is installed and returns. Otherwise it opens websiteUrl
     * with the Play Store app set as the handler; any failure there is only printed.
     */
    private void openGooglePlay(String websiteUrl, String targetPackageName) {
        try {
            PackageManager packageManager = getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(targetPackageName);
            if (intent != null) {
                startActivity(intent);
                return;
            }
        } catch (Exception e) {
        }
        try {
            Uri uri = Uri.parse(websiteUrl);
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Open the link in the Google Play app
            intent.setPackage("com.android.vending");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity; MainActivity is then started so Back leads to the main
        // screen rather than to whatever was below.
        super.onBackPressed();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

}
