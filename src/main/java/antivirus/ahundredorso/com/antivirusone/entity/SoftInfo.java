package antivirus.ahundredorso.com.antivirusone.entity;

import java.io.Serializable;

/**
 * Serializable app record; the fixed serialVersionUID keeps serialized forms readable across
 * compatible edits to these fields.
 */
public class SoftInfo implements Serializable {
	private static final long serialVersionUID = -6189333496515367080L;
	public String packageName;
	public String appName;
	public boolean isSystemApp;
	public long size;
	public boolean isSelected;
	public boolean isInSd;
	public String apkPath = "";
}
