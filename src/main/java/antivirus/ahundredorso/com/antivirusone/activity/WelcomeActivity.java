/*
 * Splash screen that fades in the logo, starts loading an interstitial and a native ad, and then
 * opens MainActivity. A message with what 1000 first fires two seconds after onCreate. The handler
 * then re-checks every 200 ms until the full-screen ad reports loaded, or until the time since
 * enterTime reaches the configured home delay minus two seconds. In either case it opens
 * MainActivity and finishes, and onDestroy drops any pending message so the checks stop with the
 * screen.
 */
package antivirus.ahundredorso.com.antivirusone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AlphaAnimation;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.utils.Firebase;
import antivirus.ahundredorso.com.antivirusone.utils.ProcessInfoProvider;

import com.bestgo.adsplugin.ads.AdAppHelper;
import com.bestgo.adsplugin.ads.AdConfig;

public class WelcomeActivity extends AppCompatActivity {

    /**
     * Wall-clock time at onCreate; each check measures elapsed time against it.
     */
    long enterTime;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1000) {
                if (AdAppHelper.getInstance(getApplicationContext()).isFullAdLoaded()) {
                    startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                    finish();
                } else {
                    // Keep polling for the interstitial until the configured delay runs out
                    AdConfig adConfig = AdAppHelper.getInstance(getApplicationContext()).getConfig();
                    long elapsed = System.currentTimeMillis() - enterTime;
                    // Example: with home_delay_time 6000 the checks give up once 4000 ms have
                    // passed. The first check comes at about 2000 ms, so retries run for roughly
                    // two more seconds. With a delay of 4000 or less the first check already moves
                    // on.
                    if (elapsed < (adConfig.ad_ctrl.home_delay_time - 2000)) {
                        AdAppHelper.getInstance(getApplicationContext()).loadNewInterstitial();
                        // Each retry asks for a new interstitial and re-posts the same message, so
                        // the handling of one message schedules the next.
                        handler.sendEmptyMessageDelayed(1000, 200);
                    } else {
                        startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                        finish();
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        enterTime = System.currentTimeMillis();
        // The first check waits as long as the logo fade-in below takes.
        handler.sendEmptyMessageDelayed(1000, 2000);
        AdAppHelper.getInstance(getApplicationContext()).loadNewInterstitial();
        AdAppHelper.getInstance(getApplicationContext()).loadNewNative();
        Firebase.getInstance(this).logEvent("屏幕浏览", "欢迎界面");
        startAnimation();
        ProcessInfoProvider.getProcressInfo();
    }

    private void startAnimation() {
        View logo = findViewById(R.id.iv_logo);
        AlphaAnimation alphaAnimate = new AlphaAnimation(0, 1);
        alphaAnimate.setDuration(2000);
        // Keeps the logo fully opaque once the fade ends instead of snapping back to transparent.
        alphaAnimate.setFillAfter(true);

        logo.startAnimation(alphaAnimate);

    }

    @Override
    protected void onDestroy() {
        // A splash left with Back opens nothing afterwards.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
