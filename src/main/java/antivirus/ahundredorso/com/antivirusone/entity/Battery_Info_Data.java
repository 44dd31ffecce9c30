/*
 * A plain holder. For example, a stored 325 means 32.5 °C.
 */
package antivirus.ahundredorso.com.antivirusone.entity;

/**
 * The last battery temperature, in tenths of a degree Celsius as BATTERY_CHANGED reports it.
 */
public class Battery_Info_Data {
	private int temperature;

	public int getTemperature() {
		return temperature;
	}

	public void setTemperature(int temperature) {
		this.temperature = temperature;
	}
}
