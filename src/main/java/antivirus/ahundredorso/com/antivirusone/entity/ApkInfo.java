/*
 * Serializable record for one APK file: display name, icon, size, package, version, path, and
 * flags marking it selected (true by default) or damaged.
 */
package antivirus.ahundredorso.com.antivirusone.entity;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * apk对象
 */
public class ApkInfo implements Serializable {
	private static final long serialVersionUID = 5060115008558096445L;
	public String appName;
	public Drawable icon;
	public boolean isSelected = true;
	public long size;
	public String packageName = "";
	public String versionName;
	public int versionCode; // 版本号
	public String apkPath;
	public boolean isDamaged; // 是否损坏
}
