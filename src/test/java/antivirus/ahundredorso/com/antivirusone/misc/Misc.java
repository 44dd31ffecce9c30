/*
 * Shared steps for the misc tests: adding a package to the shadow PackageManager, and polling the
 * main looper until a condition holds.
 */
package antivirus.ahundredorso.com.antivirusone.misc;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Steps the misc tests share. */
final class Misc {
    /**
     * Sets only the package name and requested permissions; no label or icon. The permissions may
     * be left empty.
     */
    static void install(String pkg, String... permissions) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.requestedPermissions = permissions;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
    }

    /** Runs what is due on the main looper until done (work on other threads posts there), at most 6 s. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds of 20 ms real sleep, about 6 s. On timeout it returns without
        // failing, so callers assert afterwards.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
