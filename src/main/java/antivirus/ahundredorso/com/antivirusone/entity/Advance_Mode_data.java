/*
 * xUtils ORM entity for one row of the AdvanceMode table. It holds a name and boolean fields named
 * advancemode, autosave, wifi, bluetooth, mute, vibrate, flight_mode, synch, mobiledata and
 * tactile, plus the ints brightness and standbytime. Each field's @Column annotation gives its
 * column name. The getters and setters only read or write the field, with no checks.
 */
package antivirus.ahundredorso.com.antivirusone.entity;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "AdvanceMode")
public class Advance_Mode_data {
	@Id
	@Column(column = "_id")
	private int id;
	@Column(column = "name")
	String name;
	@Column(column = "advancemode")
	boolean advancemode;
	@Column(column = "autosave")
	boolean autosave;
	@Column(column = "wifi")
	boolean wifi;
	@Column(column = "bluetooth")
	boolean bluetooth;
	@Column(column = "mute")
	boolean mute;
	@Column(column = "vibrate")
	boolean vibrate;
	@Column(column = "flight_mode")
	boolean flight_mode;
	/**
	 * A Boolean wrapper rather than a primitive, so it can be null and getTactile may return null;
	 * the other flags default to false.
	 */
	@Column(column = "tactile")
	Boolean tactile;

	public Boolean getTactile() {
		return tactile;
	}

	public void setTactile(Boolean tactile) {
		this.tactile = tactile;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isAdvancemode() {
		return advancemode;
	}

	public void setAdvancemode(boolean advancemode) {
		this.advancemode = advancemode;
	}
	/**
	 * These fields sit among the methods but are mapped by their annotations like the ones above.
	 */
	@Column(column = "synch")
	boolean synch;
	/**
	 * brightness and standbytime are plain ints, default 0, and their setters accept any value.
	 */
	@Column(column = "brightness")
	int brightness;
	@Column(column = "standbytime")
	int standbytime;
	@Column(column = "mobiledata")
	boolean mobiledata;

	public boolean isAutosave() {
		return autosave;
	}

	public void setAutosave(boolean autosave) {
		this.autosave = autosave;
	}

	public boolean isWifi() {
		return wifi;
	}

	public void setWifi(boolean wifi) {
		this.wifi = wifi;
	}

	public boolean isBluetooth() {
		return bluetooth;
	}

	public void setBluetooth(boolean bluetooth) {
		this.bluetooth = bluetooth;
	}

	public boolean isMute() {
		return mute;
	}

	public void setMute(boolean mute) {
		this.mute = mute;
	}

	public boolean isVibrate() {
		return vibrate;
	}

	public void setVibrate(boolean vibrate) {
		this.vibrate = vibrate;
	}

	public boolean isSynch() {
		return synch;
	}

	public void setSynch(boolean synch) {
		this.synch = synch;
	}

	public int getBrightness() {
		return brightness;
	}

	public void setBrightness(int brightness) {
		this.brightness = brightness;
	}

	public int getStandbytime() {
		return standbytime;
	}

	public void setStandbytime(int standbytime) {
		this.standbytime = standbytime;
	}

	public boolean isMobiledata() {
		return mobiledata;
	}

	public void setMobiledata(boolean mobiledata) {
		this.mobiledata = mobiledata;
	}

	public boolean isFlight_mode() {
		return flight_mode;
	}

	public void setFlight_mode(boolean flight_mode) {
		this.flight_mode = flight_mode;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
