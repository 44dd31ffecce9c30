/*
 * Sends the show-dialog action as an in-process local broadcast; AlarmService's local registration
 * picks it up and reschedules its report check.
 */
package antivirus.ahundredorso.com.antivirusone.dailyreport.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public class BroadCastUtils {
    public static void sendShowDialogBroad(Context context) {
        Intent intent = new Intent();
        intent.setAction("show_dialog_action");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
