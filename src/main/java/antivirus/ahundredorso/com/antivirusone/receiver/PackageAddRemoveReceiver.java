/*
 * For each package broadcast that names another app, this opens InstallAppScanActivity and passes
 * along the broadcast's package URI.
 */
package antivirus.ahundredorso.com.antivirusone.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import antivirus.ahundredorso.com.antivirusone.activity.InstallAppScanActivity;

public class PackageAddRemoveReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent == null) {
            return;
        }
        // The data string has the form "package:<name>", so "package:com.example.app" becomes
        // "com.example.app"; events about this app itself are skipped.
        String packageName = intent.getDataString() .replace("package:", "");
        if (!packageName.equals(context.getPackageName())) {
            Intent ScanIntent = new Intent(context, InstallAppScanActivity.class);
            ScanIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ScanIntent.setData(intent.getData());
            context.startActivity(ScanIntent);
        }


    }


}
