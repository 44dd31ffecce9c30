/*
 * Static helpers for a package-scanning UI. They cover readable byte sizes, battery percent,
 * PackageManager checks (system flag, platform signature match, input-method service, icon), a
 * running check through ActivityManager, opening a package's system settings page, and a
 * build.prop text probe. The class keeps no mutable state and queries the platform afresh on every
 * call. Failed package lookups are caught and turned into false or a fallback icon rather than
 * thrown.
 */
package antivirus.ahundredorso.com.antivirusone.utils;

import android.Manifest;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;

import antivirus.ahundredorso.com.antivirusone.AntiVirusApplication;
import antivirus.ahundredorso.com.antivirusone.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Utils {

    private static final int SECONDS_PER_DAY = 24 * 60 * 60;
    private static final int SECONDS_PER_HOUR = 60 * 60;
    private static final int SECONDS_PER_MINUTE = 60;

    /**
     * Above 1,000,000 the value is shown in MB with two decimals, truncated to whole kilobytes
     * first, so 2,500,000 gives "2.50 MB". Between 1025 and 1,000,000 it is bytes/1000 truncated
     * to two places, so 1536 gives "1.53 KB". Anything else prints as whole bytes.
     */
    public static String formatBytes(Context context,double bytes) {
        if (bytes > 1000 * 1000) {
            return String.format("%.2f MB", (int)(bytes / 1000) / 1000f);
        } else if (bytes > 1024) {
            return String.format("%.2f KB", (int)(bytes / 10) / 100f);
        } else {
            return String.format("%d bytes",(int)bytes);
        }
    }
	
	public static String getBatteryPercentage(Intent batteryChangedIntent) {
        int level = batteryChangedIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = batteryChangedIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Integer division drops the fraction, so level 45 on scale 50 gives 4500/50 = "90%".
        return String.valueOf(level * 100 / scale) + "%";
    }

	/**
	 * Returns false for a system app that has been updated, true only for a non-updated app with
	 * FLAG_SYSTEM, and false when the lookup throws, such as for an unknown package.
	 */
	public static boolean isSystemApp(Context pContext, String pPackageName) {
		boolean isSysApp = false;
		try {
			PackageInfo pInfo;
			// Locks on Utils.class, so concurrent calls of this method run their package lookups
			// one at a time.
			synchronized (Utils.class) {
                pInfo = pContext.getPackageManager().getPackageInfo(pPackageName,
                        PackageManager.GET_ACTIVITIES);
            }
			if ((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
				return false;
			}
			isSysApp = (pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSysApp;
	}

	/**
	 * First compares the package name with each running process name by exact match. Only if none
	 * matches does it scan up to 500 running services for one owned by the package.
	 */
	public static boolean isAppRunning(Context context, String packageName) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> apps = am.getRunningAppProcesses();
		boolean isRuning = false;
		for (RunningAppProcessInfo app : apps) {
			if (app.processName.equals(packageName)) {
				isRuning = true;
				break;
			}
		}

		if (!isRuning) {
			List<RunningServiceInfo> services = am.getRunningServices(500);
			for (RunningServiceInfo service : services) {
				if (packageName.equals(service.service.getPackageName())) {
					isRuning = true;
					break;
				}
			}
		}
		return isRuning;
	}

	/**
	 * Returns true only when an activity was started without throwing. A null package name or null
	 * context gives false.
	 */
	public static boolean showInstalledAppDetails(Context context, String packageName) {
		boolean done = false;
		if (packageName == null) {
            return false;
        }
		Intent intent = new Intent();
		// NEW_TASK is needed because the context may not be an Activity, and starting an activity
		// from such a context requires it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		final int apiLevel = Build.VERSION.SDK_INT;
		// From API 9 the standard details action with a package: URI is used. Below that, the
		// Settings component is addressed directly, with the extra key depending on whether the
		// level is 8.
		if (apiLevel >= 9) {
			intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			Uri uri = Uri.fromParts("package", packageName, null);
			intent.setData(uri);
		} else {
			final String appPkgName = (apiLevel == 8 ? "pkg"
					: "com.android.settings.ApplicationPkgName");
			intent.setAction(Intent.ACTION_VIEW);
			intent.setClassName("com.android.settings",
					"com.android.settings.InstalledAppDetails");
			intent.putExtra(appPkgName, packageName);
		}
		try {
			if (null != context) {
				context.startActivity(intent);
				done = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return done;
	}

	/**
	 * Reads /system/build.prop line by line and matches "mi pad" case-insensitively. A read
	 * failure gives false.
	 */
	public static boolean isMiPad() {
		try {
			BufferedReader in = new BufferedReader(new FileReader(new File("/system/build.prop")));
			String line = "";
			while ((line = in.readLine()) != null) {
				if (line.toLowerCase().contains("mi pad")) {
					in.close();
					return true;
				}
			}
			in.close();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Treats a package as system when its first signature equals the first signature of the
	 * "android" package. The PackageInfo must have been loaded with GET_SIGNATURES, otherwise its
	 * signatures are null and the result is false.
	 */
	public static boolean isThisASystemPackage(PackageManager packageManager, PackageInfo packageInfo) {
		if (packageInfo == null || packageInfo.signatures == null) {
            return false;
        }
		try {
			PackageInfo systemPackageInfo = packageManager.getPackageInfo(
					 "android", PackageManager.GET_SIGNATURES);
			return systemPackageInfo.signatures[0].equals(packageInfo.signatures[0]);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Checks only FLAG_SYSTEM, so an updated system app counts as system here even though the
	 * Context overload returns false for it.
	 */
	public static boolean isSystemApp(PackageInfo packageInfo) {
		return ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
	}

	/**
	 * True when any declared service requires the BIND_INPUT_METHOD permission, which is how
	 * input-method services are protected. A package with no services, or one that cannot be
	 * found, gives false.
	 */
	public static boolean isInputMethodApp(Context context, String packageName) {
		ServiceInfo[] services = null;
		PackageInfo packageInfo;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(packageName,
					PackageManager.GET_SERVICES);
			if (null == packageInfo) {
                return false;
            }
			services = packageInfo.services;
			if (null != services) {
				for (ServiceInfo service : services) {
					if (null != service.permission) {
						if (service.permission.equals(Manifest.permission.BIND_INPUT_METHOD)) {
                            return true;
                        }
					}
				}
				return false;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * must ignore some system package
	 * 
	 * @return Set String
	 */
	public static Set<String> getMustIgnoreSysPkg() {
		// Builds a new set on every call, so a caller may modify it without affecting other
		// callers.
		Set<String> mSet = new HashSet<String>();
		mSet.add("android");
		mSet.add("system");
		mSet.add("com.android.phone");
		mSet.add("com.android.smspush");
		mSet.add("com.android.providers.media");
		mSet.add("com.android.mms");
		mSet.add("com.android.providers.downloads");
		mSet.add("com.google.android.gms");
		mSet.add("com.android.musicfx");
		mSet.add("com.android.contacts");
		mSet.add("com.miui.core");
		mSet.add("com.android.providers.contacts");
		mSet.add("com.android.incallui");
		mSet.add("com.sec.android.app.launcher");
		mSet.add("com.osp.app.signin");
		mSet.add("com.sec.spp.push");
		mSet.add("com.sec.android.provider.logsprovider");
		mSet.add("com.lge.mrg.service");
		mSet.add("com.lge.ia.task.informant");
		return mSet;
	}

	/**
	 * get app icon
	 * 
	 * @return Drawable
	 */
	public static Drawable getQuickNameIcon(Context mContext, String pkgName) {
		Drawable icon;
		PackageManager pm = mContext.getPackageManager();
		try {
			ApplicationInfo app = pm.getApplicationInfo(pkgName, 0);
			try {
				icon = app.loadIcon(pm);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
                icon = mContext.getResources().getDrawable(R.mipmap.ic_launcher);
				Firebase.getInstance(AntiVirusApplication.getContext()).logEvent("packNameoom", pkgName);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			icon = new BitmapDrawable();
		}
		return icon;
	}
}
