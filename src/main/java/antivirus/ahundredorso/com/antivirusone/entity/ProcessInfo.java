/*
 * Plain bean with a getter and setter per field and no logic. Keeping packName, appName and
 * appIcon consistent is up to whoever fills it.
 */
package antivirus.ahundredorso.com.antivirusone.entity;

import android.graphics.drawable.Drawable;

/**
 * A running app as the boost and cooler lists show it: icon, name, package, memory in bytes and
 * whether it is ticked for cleaning.
 */
public class ProcessInfo {
	/**
	 * Held as a Drawable, so each entry keeps its icon in memory for as long as the entry lives.
	 */
	private Drawable appIcon;
	private String appName;
	private String packName;
	private long memSize;
	/**
	 * Starts false; only setChecked changes it, so a new entry is never ticked.
	 */
	private boolean checked;

	public Drawable getAppIcon() {
		return appIcon;
	}

	public void setAppIcon(Drawable appIcon) {
		this.appIcon = appIcon;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getPackName() {
		return packName;
	}

	public void setPackName(String packName) {
		this.packName = packName;
	}

	public long getMemSize() {
		return memSize;
	}

	public void setMemSize(long memSize) {
		this.memSize = memSize;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
