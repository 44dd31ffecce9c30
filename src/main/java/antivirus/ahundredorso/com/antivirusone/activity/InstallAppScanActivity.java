/*
 * Shows a prompt for a newly installed package and offers to scan it. It takes the package name
 * from the launching intent's data and fills in the app's icon, label and a message. onCreate
 * resolves the package through PackageManager and keeps its APK path in packagePath. The confirm
 * button hands that path to MD5Activity, while cancel just closes the screen. If the intent
 * carries no usable package, the screen finishes at once.
 */
package antivirus.ahundredorso.com.antivirusone.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.utils.Firebase;

import butterknife.Bind;
import butterknife.ButterKnife;

public class InstallAppScanActivity extends UnLockActivity implements View.OnClickListener {
    /**
     * Set only when onCreate resolves the package; it stays null otherwise, and gotoManualScan
     * passes it on as is.
     */
    String packagePath;

    @Bind(R.id.app_icon)
    ImageView mAppIcon;
    @Bind(R.id.app_name)
    TextView mAppName;
    @Bind(R.id.app_layout)
    RelativeLayout mAppLayout;
    @Bind(R.id.result_text)
    TextView mResultText;
    @Bind(R.id.cancel_btn)
    TextView mCancelBtn;
    @Bind(R.id.confirm_btn)
    TextView mConfirmlBtn;
    @Bind(R.id.btn_layout)
    LinearLayout mBtnLayout;
    @Bind(R.id.rootContainer)
    RelativeLayout mRootContainer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.install_app_scan_layout);
        ButterKnife.bind(this);

        Firebase.getInstance(this).logEvent("InstallNew", "SHOW");
        // Grows the root from nothing to full size around its centre over one second.
        final ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000);
        mRootContainer.startAnimation(scaleAnimation);
        mCancelBtn.setOnClickListener(this);
        mConfirmlBtn.setOnClickListener(this);

        if (getIntent() != null && getIntent().getData() != null) {
            // Strips the scheme prefix, so a data string such as package:com.example.app yields
            // com.example.app.
            String packageName = getIntent().getDataString().replace("package:", "");
            if (packageName != null && packageName.length() > 0) {
                PackageManager pm = getPackageManager();
                try {
                    ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                    mAppIcon.setImageDrawable(pm.getApplicationIcon(packageName));
                    mAppName.setText(pm.getApplicationLabel(applicationInfo));
                    try {
                        // The string resource is used as a format pattern with the app label as
                        // its argument. Any failure while formatting only leaves the result text
                        // unchanged.
                        mResultText.setText(String.format(getString(R.string.faster_boost_was_installed_immediately_to_detect_whether_it_is_safe), mAppName.getText().toString()));
                    } catch (Exception e) {
                        //ignore
                    }
                    packagePath = applicationInfo.sourceDir;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    finish();
                }

            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                Firebase.getInstance(this).logEvent("InstallNew", "Click No");
                finish();
                break;
            case R.id.confirm_btn:
                Firebase.getInstance(this).logEvent("InstallNew", "Click OK");
                gotoManualScan();
                break;
        }
    }

    private void gotoManualScan() {
        // Passes the APK path and a marker naming this screen as extras, then finishes so that
        // going back skips this prompt.
        Intent intent = new Intent(this, MD5Activity.class);
        intent.putExtra("path", packagePath);
        intent.putExtra("from", "InstallAppScanActivity");
        startActivity(intent);
        finish();
    }
}
