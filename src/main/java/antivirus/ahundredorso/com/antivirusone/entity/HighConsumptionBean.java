/*
 * Serializable record of one app's CPU time, power use, process id, package and display data; the
 * numeric fields start at zero and pkg starts as an empty string.
 */
package antivirus.ahundredorso.com.antivirusone.entity;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class HighConsumptionBean implements Serializable {
	public long totalcputime = 0l;
	public long cputime = 0l;
	public float scale = 0;
	public Drawable icon;
	public String appname;
	public int pid = 0;

	public String todaypower;
	public double power;
	public String pkg = "";

	/**
	 * Leaves out icon and scale, and quotes only todaypower in the output.
	 */
	@Override
	public final String toString() {
		final StringBuilder sb = new StringBuilder("HighConsumptionBean{");
		sb.append("todaypower='").append(todaypower).append('\'');
		sb.append(", power=").append(power);
		sb.append(", pid=").append(pid);
		sb.append(", appname=").append(appname);
		sb.append(", cputime=").append(cputime);
		sb.append(", totalcputime=").append(totalcputime);
		sb.append(", pkg=").append(pkg);
		sb.append(",}");
		return sb.toString();
	}
}
