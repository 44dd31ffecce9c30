/*
 * Checks the list that ProcessInfoProvider.getProcressInfo builds into the static
 * AntiVirusApplication.myAppinfos from the running services. Each installed package must appear
 * once, sorted largest memory first, and packages that are not installed or use little memory must
 * be dropped. A custom ActivityManager shadow fixes each process's memory by its pid, installed
 * packages carry labels for the app names, and the test polls because the list is built on another
 * thread.
 */
package antivirus.ahundredorso.com.antivirusone.boost;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Debug;

import antivirus.ahundredorso.com.antivirusone.AntiVirusApplication;
import antivirus.ahundredorso.com.antivirusone.utils.ProcessInfoProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The running-app list the CPU cooler works through, built from the running services. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RunningAppsListTest.MemoryShadow.class)
public class RunningAppsListTest {

    /** Private dirty memory of pid n is n MB, except pid 12 (512 kB). */
    @Implements(ActivityManager.class)
    public static class MemoryShadow extends ShadowActivityManager {
        /**
         * Only pids[0] is read, so a single result is returned; dalvikPrivateDirty is in kB, so
         * pid 5 gives 5120 kB, that is 5 MB.
         */
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo info = new Debug.MemoryInfo();
            info.dalvikPrivateDirty = pids[0] == 12 ? 512 : pids[0] * 1024;
            return new Debug.MemoryInfo[]{info};
        }
    }

    @After
    public void tearDown() {
        // The list is static and shared across tests, so it is emptied after each one.
        AntiVirusApplication.myAppinfos.clear();
    }

    private void install(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // nonLocalizedLabel supplies the label that comes back as the app name, for example Notes.
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private ActivityManager.RunningServiceInfo service(String pkg, int pid) {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(pkg, pkg + ".Sync");
        // The pid is what MemoryShadow turns into a memory figure.
        info.pid = pid;
        return info;
    }

    @Test
    public void listsEachAppOnceBiggestFirstWithoutSmallOnes() throws Exception {
        install("com.example.maps", "Maps");
        install("com.example.notes", "Notes");
        install("com.example.tiny", "Tiny");
        List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();
        // maps runs under pids 3 and 4 but is expected once, with 3 MB from the first service's
        // pid.
        services.add(service("com.example.maps", 3));
        services.add(service("com.example.maps", 4));
        services.add(service("com.example.notes", 5));
        // Tiny's pid 12 gives 512 kB, small enough to be left out; com.example.gone is never
        // installed and is left out too.
        services.add(service("com.example.tiny", 12));
        services.add(service("com.example.gone", 9));
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setServices(services);

        ProcessInfoProvider.getProcressInfo();
        // The list is built and then sorted on a worker thread.
        for (int i = 0; i < 500 && (AntiVirusApplication.myAppinfos.size() != 2
                || AntiVirusApplication.myAppinfos.get(0).getMemSize() != 5L << 20); i++) {
            Thread.sleep(10);
        }
        assertEquals(2, AntiVirusApplication.myAppinfos.size());
        assertEquals("Notes", AntiVirusApplication.myAppinfos.get(0).getAppName());
        // 5L << 20 = 5,242,880 bytes, the shadow's 5120 kB times 1024.
        assertEquals(5L << 20, AntiVirusApplication.myAppinfos.get(0).getMemSize());
        assertEquals("com.example.maps", AntiVirusApplication.myAppinfos.get(1).getPackName());
        assertEquals(3L << 20, AntiVirusApplication.myAppinfos.get(1).getMemSize());
    }
}
