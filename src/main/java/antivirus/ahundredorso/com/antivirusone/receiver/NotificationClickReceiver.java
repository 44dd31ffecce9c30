/*
 * Acts on a notification click according to its boolean "isRun" extra, which is false when absent.
 * When true, it sends DetectorService a request to show the lock screen; otherwise it saves the
 * service as enabled, shows the lock notification and starts DetectorService.
 */
package antivirus.ahundredorso.com.antivirusone.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import antivirus.ahundredorso.com.antivirusone.service.DetectorService;
import antivirus.ahundredorso.com.antivirusone.utils.AppLockerPreference;
import antivirus.ahundredorso.com.antivirusone.utils.NotificationUtil;

public class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isServiceRun = intent.getBooleanExtra("isRun",false);
        if(isServiceRun){
            // The lock screen request names this app's own package, an empty activity name and the
            // source "notification".
            Intent showLockScreen = new Intent(context,DetectorService.class);
            showLockScreen.putExtra("show_lock_screen",true);
            showLockScreen.putExtra("locked package name",context.getPackageName());
            showLockScreen.putExtra("locked activity name","");
            showLockScreen.putExtra("from","notification");
            context.startService(showLockScreen);
        }
        else {
            // The flag is saved before the service is started, so the preference is already true
            // by the time DetectorService is started.
            AppLockerPreference.getInstance(context).saveServiceEnabled(true);
            NotificationUtil.showLockNotification(context);
            startService(context);
        }
    }


    private void stopService(Context context) {
        Intent serviceIntent = new Intent(context,DetectorService.class);
        context.stopService(serviceIntent);
    }

    private void startService(Context context) {
        Intent startService = new Intent(context,DetectorService.class);
        context.startService(startService);
    }
}
