/*
 * Keeps DetectorService and the lock notification in line with saved preferences. After boot, and
 * only when auto-start is on, it starts the service if it is enabled, then shows the lock
 * notification, the unlock notification or none, according to the switch and service flags. Screen
 * on marks the screen open and starts the service. Screen off sends the service a start intent
 * carrying a stop_thread extra rather than stopping it.
 */
package antivirus.ahundredorso.com.antivirusone.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import antivirus.ahundredorso.com.antivirusone.service.DetectorService;
import antivirus.ahundredorso.com.antivirusone.utils.ActivityStartingHandler;
import antivirus.ahundredorso.com.antivirusone.utils.AppLockerPreference;
import antivirus.ahundredorso.com.antivirusone.utils.NotificationUtil;

/**
 * Receiver receives boot complete and screen on/off broadcasts
 */
public class StartupServiceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("Detector" , "Auto Start" + AppLockerPreference.getInstance(context).isAutoStart());
        String action = intent.getAction();
        AppLockerPreference appLockerPreference = AppLockerPreference.getInstance(context);
        if(action.equals(Intent.ACTION_BOOT_COMPLETED)){
            if(appLockerPreference.isAutoStart()){
                if(appLockerPreference.isServiceEnabled()) {
                    // If the caller may not start the service, startService throws
                    // SecurityException; it is printed and boot handling goes on to the
                    // notification.
                    try {
                        context.startService(new Intent(context, DetectorService.class));
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                }
                else {
                    appLockerPreference.saveServiceEnabled(false);
                }
                // With the switch on, the notification follows the service flag: enabled shows the
                // lock notification and disabled shows the unlock one. With the switch off, the
                // flag is rewritten as false and any notification is closed.
                if(appLockerPreference.isSwitchEnabled()){
                    if(appLockerPreference.isServiceEnabled()) {
                        NotificationUtil.showLockNotification(context);
                    }
                    else {
                        NotificationUtil.showUnLockNotification(context);
                    }
                }
                else {
                    appLockerPreference.saveSwitchEnabled(false);
                    NotificationUtil.closeNotification(context);
                }
            }

        }else if(action.equals(Intent.ACTION_SCREEN_ON)){
            ActivityStartingHandler.mIsScreenOpen = true;
            context.startService(new Intent(context, DetectorService.class));
        }
        else if(action.equals(Intent.ACTION_SCREEN_OFF)){
            Intent stopIntent = new Intent(context,DetectorService.class);
            stopIntent.putExtra("stop_thread",true);
            context.startService(stopIntent);
        }
    }

}
