/*
 * Shows SlidingLockActivity when the screen turns on or off. Two switches gate it: the remote
 * custom control value "show_lock_screen" from AdAppHelper must equal "1", and the local
 * "ENABLE_LOCK_SCREEN" boolean from SpUtils must be true. Any other action is ignored.
 */
package antivirus.ahundredorso.com.antivirusone.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import antivirus.ahundredorso.com.antivirusone.activity.SlidingLockActivity;
import antivirus.ahundredorso.com.antivirusone.utils.Firebase;
import antivirus.ahundredorso.com.antivirusone.utils.SpUtils;

import com.bestgo.adsplugin.ads.AdAppHelper;
import com.facebook.FacebookSdk;

public class ScreenAndOffReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (action.equals(Intent.ACTION_SCREEN_ON)) {
            startLockScreenActivity(context);
        } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
            startLockScreenActivity(context);
        }
    }


    private void startLockScreenActivity(Context context) {

        // The control value defaults to "0", so the lock screen stays off unless the remote
        // setting supplies "1". The raw value is logged with a trailing comma before it is
        // checked.
        String showLockScreen = AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).getCustomCtrlValue("show_lock_screen", "0");
        Firebase.getInstance(FacebookSdk.getApplicationContext()).logEvent("锁屏开关", showLockScreen+",");


        if(showLockScreen.equals("1")){
            boolean enabled = SpUtils.getBoolean(context, "ENABLE_LOCK_SCREEN");

            if(enabled){
                Intent lockIntent = new Intent(context,SlidingLockActivity.class);
                //锁屏
                lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(lockIntent);
            }
        }
    }

}
