/*
 * Public-field holder for one running app: its icon, names, system flag, and memory and CPU values
 * kept as text.
 */
package antivirus.ahundredorso.com.antivirusone.entity;

import android.graphics.drawable.Drawable;

/**
 * 实时进程的实体的信息类
 */

public class RealTimeProcessInfo {
	public Drawable icon;
	public String appName;
	public String packageName;
	public boolean isSys;
	public String memorySize;
	public String cpuPercent;
}
