/*
 * Every screen that extends this class registers itself with ActivityCollector when created and
 * unregisters when destroyed. It logs an analytics event with a screen label on open and on close,
 * and forwards pause and resume to the shared ad helper. The label comes from the runtime
 * subclass's simple name, so each subclass gets this tracking without any code of its own.
 */
package antivirus.ahundredorso.com.antivirusone.common;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import antivirus.ahundredorso.com.antivirusone.utils.Firebase;

import com.bestgo.adsplugin.ads.AdAppHelper;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration pairs with the removal in onDestroy, so the collector holds each
        // screen only between its creation and its destruction.
        ActivityCollector.addActivity(this);
        String name = getActivityName();
        Firebase.getInstance(getApplicationContext()).logEvent(name, "页面开启");
    }

    @NonNull
    private String getActivityName() {
        String name = getClass().getSimpleName();
        switch (getClass().getSimpleName()) {
            case "MainActivity":
                name = "主界面";
                break;
            case "SplashActivity":
                name = "闪屏界面";
                break;
            case "SmartPowerActivity":
                name = "聪明的模式";
                break;
            case "SettingActivity":
                name = "设置界面";
                break;
            case "CpuCoolingActivity":
                name = "cpu界面";
                break;
            case "SaverModeActivity":
                name = "省电模式";
                break;
            case "RecommendActivity":
                name = "webview界面";
                break;
            case "RankListActivity":
                name = "省点列表界面";
                break;
            case "OptimizeActivity":
                name = "优化";
                break;
            case "ChargePromptActivity":
                name = "第一次进来提醒界面";
                break;
            case "BT_Stand_By_Time":
                name = "待机时间选择";
                break;
            case "BT_Brightness_Progress":
                name = "亮度选择";
                break;
            case "BT_Advance_Customized_Mode":
                name = "自定义模式的添加界面";
                break;
            case "MemoryAlertActivity":
                name = "内存不足70弹框";
                break;
            case "SafetyReportActivity":
                name = "安全报告界面";
                break;
            case "ShortCutActivity":
                name = "快捷方式界面";
                break;
        }
        return name;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume reach the ad helper through the application context, so the same helper
        // instance is used whichever screen is in front.
        AdAppHelper.getInstance(getApplicationContext()).onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdAppHelper.getInstance(getApplicationContext()).onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
        // The close event uses the same label as the open event in onCreate, so the two events of
        // one screen pair up.
        String name = getActivityName();
        Firebase.getInstance(getApplicationContext()).logEvent(name, "页面关闭");
    }
}
