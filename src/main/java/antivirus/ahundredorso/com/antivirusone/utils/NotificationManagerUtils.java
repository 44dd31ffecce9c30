/*
 * Finds this app's services that answer the notification listener action and flips each one
 * disabled and then enabled again. DONT_KILL_APP keeps the process alive through both changes.
 */
package antivirus.ahundredorso.com.antivirusone.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public class NotificationManagerUtils {

    /**
     * Disables and enables again this app's notification listener services, so the system binds
     * them anew (it does not always rebind one after the app is updated or restarted).
     */
    public static void toggleNotificationListenerService(Context context) {
        PackageManager pm = context.getPackageManager();
        // The action is the notification listener service action, and setPackage limits the query
        // to this app's own components.
        Intent intent = new Intent("android.service.notification.NotificationListenerService");
        intent.setPackage(context.getPackageName());
        List<ResolveInfo> services = pm.queryIntentServices(intent, 0);
        // Guards a null result; an empty list simply skips the loop.
        if (services == null) {
            return;
        }
        for (ResolveInfo ri : services) {
            ComponentName component = new ComponentName(ri.serviceInfo.packageName, ri.serviceInfo.name);
            // Disable must come before enable for each service; only the enabled state afterwards
            // lets the system bind it again.
            pm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
            pm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
        }
    }
}
