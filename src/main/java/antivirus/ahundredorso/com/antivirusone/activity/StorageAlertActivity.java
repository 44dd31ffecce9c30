/*
 * Shows a low-storage alert with two choices. The close icon dismisses it; the clean button opens
 * JunkActivityNew and then closes the alert. Each outcome is logged as an analytics event, as is
 * the alert being shown.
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

public class StorageAlertActivity extends Activity {
    @Bind(R.id.bt_clean)         Button      mBtClean;
    @Bind(R.id.iv_close)         ImageView   mIvClose;
    @Bind(R.id.activity_delete_app) LinearLayout     mActivityDeleteApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_storage);
        // Must follow setContentView; the listeners below use the bound views.
        ButterKnife.bind(this);

        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Firebase.getInstance(StorageAlertActivity.this).logEvent("存储不足弹窗", "取消");
                finish();
            }
        });
        // JunkActivityNew is started before finish, so it takes the alert's place on screen.
        mBtClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StorageAlertActivity.this, JunkActivityNew.class);
                startActivity(intent);
                Firebase.getInstance(StorageAlertActivity.this).logEvent("存储不足弹窗","确定");
                finish();
            }
        });

        // The show event is logged once per creation, after both listeners are attached.
        Firebase.getInstance(StorageAlertActivity.this).logEvent("存储不足弹窗","显示");
    }


}
