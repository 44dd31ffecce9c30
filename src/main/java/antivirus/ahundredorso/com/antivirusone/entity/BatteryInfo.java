/*
 * getBatteryStats returns a new empty ArrayList on every call, so callers may change the list
 * freely but must handle an empty result.
 */
package antivirus.ahundredorso.com.antivirusone.entity;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Per-app battery use, largest first, without entries under the minimum percent. The per-app
 * figures live in the system's battery statistics, which only system apps may read
 * (BATTERY_STATS is a signature permission), so an ordinary install gets an empty list.
 */
public class BatteryInfo {
	private final Context mContext;
	private double mMinPercentOfTotal;

	public BatteryInfo(Context context) {
		// Keeps the application context, so holding a BatteryInfo does not keep an activity alive.
		mContext = context.getApplicationContext();
	}

	public void setMinPercentOfTotal(double minPercentOfTotal) {
		mMinPercentOfTotal = minPercentOfTotal;
	}

	public List<BatterySipper> getBatteryStats() {
		return new ArrayList<>();
	}
}
