/*
 * Collects storage sizes for installed non-system apps by calling the package manager's hidden
 * getPackageSizeInfo through reflection, once per package, and building an Appli record in each
 * result callback. Both getAllCache variants share the cached reflected Method and the
 * mSystemCacheList field, which each call replaces with a fresh list. Results arrive through
 * IPackageStatsObserver callbacks, so the returned list can keep growing after the method returns.
 * The listener variant also keeps the list sorted by total size and reports each change.
 */
package antivirus.ahundredorso.com.antivirusone.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.RemoteException;
import android.os.SystemClock;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.entity.Appli;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppCacheUtils {
    private Context mContext;
    private PackageManager packageManager;
    /**
     * The list from the latest getAllCache call; each call replaces it rather than clearing it.
     */
    private ArrayList<Appli> mSystemCacheList;

    public AppCacheUtils(Context context) {
        mContext = context;
        packageManager = mContext.getPackageManager();
    }

    // getPackageSizeInfo is a hidden API, so it is looked up by reflection
    private Method mGetPackageSizeInfoMethod;

    public ArrayList<Appli> getAllCache() {
        // Callbacks capture this local final reference, so a later call that swaps in a new list
        // does not redirect callbacks still pending from an earlier call.
        final ArrayList<Appli> systemCacheList = mSystemCacheList = new ArrayList<>();
        try {
            // The lookup runs once and the Method is reused by both variants on later calls.
            if (mGetPackageSizeInfoMethod == null) {
                mGetPackageSizeInfoMethod = mContext.getPackageManager().getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            System.out.println("AppCacheUtils.getAllCache------------->");
            // Callers must handle null here, which means the size query is unavailable, unlike an
            // empty list.
            return null;
        }
        mContext.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        List<PackageInfo> infos = packageManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        try {
            for (final PackageInfo info : infos) {
                // FLAG_SYSTEM is a single bit, so the masked value is either 0 or that bit; only
                // packages with the bit clear are queried.
                if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                    mGetPackageSizeInfoMethod.invoke(mContext.getPackageManager(), info.packageName, new IPackageStatsObserver.Stub() {
                        @Override
                        public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
                            // Callbacks can run on a thread other than the loop's, so every change
                            // to the shared list happens under this lock.
                            synchronized (systemCacheList) {
                                if (succeeded) {
                                    Appli appli = new Appli();
                                    appli.packName = info.packageName;
                                    appli.firstInstallTime = info.firstInstallTime;
                                    ApplicationInfo pkg = info.applicationInfo;
                                    appli.version = info.versionCode;
                                    appli.versionName = info.versionName;
                                    appli.appName = pkg.loadLabel(packageManager).toString();
                                    appli.pic = pkg.loadIcon(packageManager);
                                    appli.cachesize = pStats.cacheSize;
                                    appli.codesize = pStats.codeSize;
                                    appli.datasize = pStats.dataSize;
                                    // Total footprint, e.g. cache 2000 + data 5000 + code 10000
                                    // gives 17000 bytes.
                                    appli.Size = pStats.cacheSize + pStats.dataSize + pStats.codeSize;
                                    // Skips any package whose label matches this app's own
                                    // app_name string.
                                    if (!appli.appName.equals(mContext.getResources().getString(R.string.app_name))) {
                                        systemCacheList.add(appli);
                                    }
                                }
                            }
                        }

                    });
                }
                // Runs for every package, system ones included, so the caller blocks about 30 ms
                // each; 200 packages take roughly 6 seconds.
                SystemClock.sleep(30);
            }
        } catch (InvocationTargetException e) {
            // A failed invoke ends the loop; whatever entries were already added are still
            // returned.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return mSystemCacheList;
    }

    /**
     * Same collection as the no-argument overload, but after each accepted entry the list is
     * re-sorted and passed to the listener.
     */
    public ArrayList<Appli> getAllCache(final OnDataListener onDataListener) {
        final ArrayList<Appli> systemCacheList = mSystemCacheList = new ArrayList<>();
        try {
            if (mGetPackageSizeInfoMethod == null) {
                mGetPackageSizeInfoMethod = mContext.getPackageManager().getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return null;
        }
        mContext.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        List<PackageInfo> infos = packageManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        try {
            for (final PackageInfo info : infos) {
                if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                    mGetPackageSizeInfoMethod.invoke(mContext.getPackageManager(), info.packageName, new IPackageStatsObserver.Stub() {
                        @Override
                        public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
                            synchronized (systemCacheList) {
                                if (succeeded) {
                                    Appli appli = new Appli();
                                    appli.packName = info.packageName;
                                    appli.firstInstallTime = info.firstInstallTime;
                                    ApplicationInfo pkg = info.applicationInfo;
                                    appli.version = info.versionCode;
                                    appli.versionName = info.versionName;
                                    appli.appName = pkg.loadLabel(packageManager).toString();
                                    appli.pic = pkg.loadIcon(packageManager);
                                    appli.cachesize = pStats.cacheSize;
                                    appli.codesize = pStats.codeSize;
                                    appli.datasize = pStats.dataSize;
                                    appli.Size = pStats.cacheSize + pStats.dataSize + pStats.codeSize;
                                    if (!appli.appName.equals(mContext.getResources().getString(R.string.app_name))) {
                                        systemCacheList.add(appli);
                                        // Compares o2 against o1 to get descending order, e.g.
                                        // sizes 5 and 9 sort as 9 then 5.
                                        Collections.sort(systemCacheList, new Comparator<Appli>() {
                                            @Override
                                            public int compare(Appli o1, Appli o2) {
                                                System.out.println("AppCacheUtils.compare----------->");
                                                return Long.valueOf(o2.Size).compareTo(Long.valueOf(o1.Size));
                                            }

                                        });
                                        // The listener gets the shared list itself while the lock
                                        // is still held, so it sees the current sorted state after
                                        // every addition.
                                        if (onDataListener != null)
                                            onDataListener.onUpdate(systemCacheList);
                                    }
                                }
                            }
                        }

                    });
                }
                SystemClock.sleep(30);
            }
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return mSystemCacheList;
    }

    /**
     * Callback for incremental results; only onUpdate is invoked by the code here.
     */
    public interface OnDataListener {
        void onUpdate(List<Appli> appList);

        void onUpdateEnd(List<Appli> appList);
    }

}
