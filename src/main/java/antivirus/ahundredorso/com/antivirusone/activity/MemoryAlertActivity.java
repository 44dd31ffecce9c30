/*
 * Shows a screen with a close icon and a clean button, and records each outcome with the analytics
 * logger under one category. Close logs one label and finishes. Clean starts BoostActivityNew,
 * logs a different label, then finishes so this screen does not stay behind it. A third label is
 * logged once per onCreate, after both listeners are set, marking that the screen was shown.
 */
package antivirus.ahundredorso.com.antivirusone.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.utils.Firebase;

import butterknife.Bind;
import butterknife.ButterKnife;

public class MemoryAlertActivity extends Activity {

    @Bind(R.id.bt_clean)
    Button mBtClean;
    @Bind(R.id.iv_close)
    ImageView mIvClose;
    @Bind(R.id.activity_delete_app)
    LinearLayout mActivityDeleteApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_memory);
        // Binding has to happen before the listeners below, which dereference mIvClose and
        // mBtClean.
        ButterKnife.bind(this);


        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Firebase.getInstance(MemoryAlertActivity.this).logEvent("内存不足弹窗", "取消");
                finish();
            }
        });


        mBtClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The boost screen is started before finish, so it opens even though this activity
                // closes right after.
                Intent intent = new Intent(MemoryAlertActivity.this, BoostActivityNew.class);
                startActivity(intent);
                Firebase.getInstance(MemoryAlertActivity.this).logEvent("内存不足弹窗", "确定");
                finish();

            }
        });
        Firebase.getInstance(this).logEvent("内存不足弹窗", "显示");

    }
}
