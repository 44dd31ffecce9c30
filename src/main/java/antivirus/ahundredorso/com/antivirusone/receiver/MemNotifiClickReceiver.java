/*
 * Handles a notification click broadcast: it calls logEvent on the Firebase helper with a category
 * and action string, then opens BoostActivityNew.
 */
package antivirus.ahundredorso.com.antivirusone.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import antivirus.ahundredorso.com.antivirusone.activity.BoostActivityNew;
import antivirus.ahundredorso.com.antivirusone.utils.Firebase;

public class MemNotifiClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("MemNotifiClickReceiver","onReceive");
        Firebase.getInstance(context).logEvent("内存不足通知","点击");
        // A receiver's context is not an Activity, so starting an activity from it needs NEW_TASK.
        Intent newIntent = new Intent(context, BoostActivityNew.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(newIntent);
    }


}
