/*
 * An immutable value: all four fields are final and are set only by the constructor. Nothing here
 * checks for null.
 */
package antivirus.ahundredorso.com.antivirusone.entity;

import android.graphics.drawable.Drawable;

/**
 * One app's share of the battery use: its name, package, icon and percent of the total.
 */
public class BatterySipper {
	private final String name;
	private final String packageName;
	private final Drawable icon;
	private final double percentOfTotal;

	/**
	 * The icon and the name are stored exactly as the caller passes them.
	 */
	public BatterySipper(String name, String packageName, Drawable icon, double percentOfTotal) {
		this.name = name;
		this.packageName = packageName;
		this.icon = icon;
		this.percentOfTotal = percentOfTotal;
	}

	public String getName() {
		return name;
	}

	public String getPackageName() {
		return packageName;
	}

	public Drawable getIcon() {
		return icon;
	}

	public double getPercentOfTotal() {
		return percentOfTotal;
	}
}
