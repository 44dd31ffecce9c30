/*
 * Collects the package name of every activity that answers the home intent by asking the package
 * manager for matches and copying each one's package name into a new list.
 */
package antivirus.ahundredorso.com.antivirusone.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

public class RunningUtil {

    /**
     * Package names of the installed home (launcher) apps.
     */
    public static List<String> getHomes(Context context) {
        List<String> names = new ArrayList<>();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // MATCH_DEFAULT_ONLY keeps only activities that also accept CATEGORY_DEFAULT.
        List<ResolveInfo> resolveInfos = context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo ri : resolveInfos) {
            // With no match the list is empty, and a package with two home activities is listed
            // twice.
            names.add(ri.activityInfo.packageName);
        }
        return names;
    }
}
