/*
 * Shows an exit prompt that offers to open the app lock feature, logging each showing and each
 * acceptance as Firebase events. The go button opens AppListActivity if AppLockerPreference
 * reports the startup finished, otherwise StartUpWizardActivity with the extra from set to
 * applock. Either way this screen then closes. The close icon and the back key only close it, and
 * allowShowAd answers false to the ad plugin's ShowAdFilter check.
 */
package antivirus.ahundredorso.com.antivirusone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.utils.AppLockerPreference;
import antivirus.ahundredorso.com.antivirusone.utils.Firebase;

import com.bestgo.adsplugin.ads.activity.ShowAdFilter;

public class ExitDialogActivity extends AppCompatActivity implements ShowAdFilter{
    private Button mBtnGo;
    private ImageView mIvShowbg;
    private ImageView mIvClose;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit_dialog);
        mBtnGo = (Button) findViewById(R.id.exit_applock);
        mIvShowbg = (ImageView) findViewById(R.id.iv_exit_show);
        mIvClose = (ImageView) findViewById(R.id.iv_exit_close);

        Firebase
                .getInstance(getApplicationContext())
                .logEvent("退出Applock推荐", "显示");
        mBtnGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //记录Firebase
                Firebase
                        .getInstance(getApplicationContext())
                        .logEvent("退出Applock推荐", "进入Applock");

                AppLockerPreference appLockerPreference = AppLockerPreference.getInstance(ExitDialogActivity.this);
                // The choice of target is read from the stored preference at click time, not when
                // the screen opened.
                if(appLockerPreference.isFinishStartUp()){
                    startActivity(new Intent(ExitDialogActivity.this,AppListActivity.class));
                }else{
                    startActivity(new Intent(ExitDialogActivity.this,StartUpWizardActivity.class).putExtra("from","applock"));
                }
                ExitDialogActivity.this.finish();
            }
        });
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExitDialogActivity.this.finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back only finishes this activity, the same as the close icon, without any other
        // handling.
        finish();
    }

    @Override
    public boolean allowShowAd() {
        return false;
    }
}
