/*
 * String key constants whose values are spelled the same as their field names, for click flags, a
 * depth-clean origin flag and two time entries.
 */
package antivirus.ahundredorso.com.antivirusone.entity;

public class IsClick {
	public static String JUNK_BATTERY_ISCLICK = "JUNK_BATTERY_ISCLICK";
	public static String JUNK_ANVI_ISCLICK = "JUNK_ANVI_ISCLICK";
	public static String BOOST_BATTERY_ISCLICK = "BOOST_BATTERY_ISCLICK";
	public static String BOOST_ANVI_ISCLICK = "BOOST_ANVI_ISCLICK";
	//是否是深度清理点击过来的
	public static String IS_DEPTH_CLICK = "IS_DEPTH_CLICK";

	public static String LAST_TIME = "LAST_TIME";
	public static String PHOTO_NEWTIME = "PHOTO_NEWTIME";
}
