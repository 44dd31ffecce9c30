/*
 * Contract for receiving reports of activity starts and for tearing down the receiver and
 * grace-period state.
 */
package antivirus.ahundredorso.com.antivirusone.utils;

public interface ActivityStartingListener {

	void onActivityStarting(String pkgName, String actName);

	void unRegistReceiver();

	void clearRelockTimeout();

}
