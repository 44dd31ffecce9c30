/*
 * Handles a notification click broadcast: it calls logEvent on the Firebase helper with a category
 * and action string, then opens JunkActivityNew.
 */
package antivirus.ahundredorso.com.antivirusone.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import antivirus.ahundredorso.com.antivirusone.activity.JunkActivityNew;
import antivirus.ahundredorso.com.antivirusone.utils.Firebase;

public class StoNotifiClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("StoNotifiClickReceiver","onReceive");
        Firebase.getInstance(context).logEvent("存储不足通知","点击");
        // NEW_TASK is needed because this receiver's context is not an Activity.
        Intent newIntent = new Intent(context, JunkActivityNew.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(newIntent);
    }


}
