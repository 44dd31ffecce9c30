/*
 * Has setters only, so none of its values can be read back through this class. Until set, size is
 * 0 and the other fields are null.
 */
package antivirus.ahundredorso.com.antivirusone.entity;

import android.graphics.drawable.Drawable;

/**
 * A large file found by the storage walk: its title, type icon, path and size in bytes.
 */
public class BigFileInfo {
	private String title;
	private Drawable icon;
	private String path;
	private long size;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setSize(long size) {
		this.size = size;
	}
}
