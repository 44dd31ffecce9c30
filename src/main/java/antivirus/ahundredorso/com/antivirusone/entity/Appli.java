/*
 * Mutable holder for one app's name, package, process, RAM figures, sizes, check flag, icon,
 * install time, type and launch intent; the two constructors fill different subsets of these
 * fields.
 */
package antivirus.ahundredorso.com.antivirusone.entity;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class Appli {
	public String appName;
	public int ram;
	public String versionName;
	public String packName;
	public String processName;
	public int occupyRam;
	public long cachesize;
	public long codesize;
	public long datasize;
	public boolean isCheck;
	public Drawable pic;
	public long Size;
	public long firstInstallTime;
	public int version;
	public int type;
	public Intent openIntent;
	public Appli(Drawable pic, String appName, long firstInstallTime, long Size,
			boolean isCheck, int type) {
		this.pic = pic;
		this.appName = appName;
		this.Size = Size;
		this.isCheck = isCheck;
		this.firstInstallTime = firstInstallTime;
		this.type = type;
	}

	public Appli(String appName, String packName, boolean isCheck, int type) {
		this.appName = appName;
		this.packName = packName;
		this.isCheck = isCheck;
		this.type = type;
	}

	public Appli() {

	}

	/**
	 * Joins the name and three sizes with dashes. For example, name Foo with sizes 10, 20 and 30
	 * gives Foo---10----20---30.
	 */
	@Override
	public String toString() {

		return appName + "---" + cachesize + "----" + codesize + "---"
				+ datasize;
	}

}
