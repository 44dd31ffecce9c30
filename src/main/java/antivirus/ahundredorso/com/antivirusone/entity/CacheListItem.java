/*
 * The public fields are set by the constructor but stay mutable, so callers read and may change
 * them directly. For example, a cacheSize of 2048 is 2 KiB.
 */
package antivirus.ahundredorso.com.antivirusone.entity;

import android.graphics.drawable.Drawable;

/**
 * One installed app's cache: package, label, icon and cache size in bytes from its package stats.
 */
public class CacheListItem {
	public String packageName;
	public String applicationName;
	public Drawable icon;
	public long cacheSize;

	public CacheListItem(String packageName, String applicationName, Drawable icon, long cacheSize) {
		this.packageName = packageName;
		this.applicationName = applicationName;
		this.icon = icon;
		this.cacheSize = cacheSize;
	}
}
