/*
 * Shared static values: two package-name strings, a broadcast-style key string, an ad flag, an
 * animation time, and timing values. TWO_SCAN_CPU_TIME is 5*60*1000 = 300000, and each
 * *_IS_SHOW_TIME is 300010. Fields without final can be reassigned at runtime.
 */
package antivirus.ahundredorso.com.antivirusone.entity;

public class Constant {
	public static String THIS_APP_PACKAGE_NAME = "com.security.lite.antivrus.boost.cleaner.applock";
	public static int ANIMATION_TIME = 1200;
	public static final int TIME_CPU_CIR = 100;
	public static final long TWO_SCAN_CPU_TIME = 5 * 60 * 1000;
	public static final long OPTIMIZE_IS_SHOW_TIME = 5 * 60 * 1000 + 10;
	public static final long CLEAN_IS_SHOW_TIME = 5 * 60 * 1000 + 10;
	public static final long ANTIVIRUS_IS_SHOW_TIME = 5 * 60 * 1000 + 10;
	public static String CLEAN_MEMORY_FINISH = "clean_memory_finish";
	public static boolean isAdShow = true;
	public static String ANTIVIRUS_PACKAGENAME = "com.security.lite.antivrus.boost.cleaner.applock";
}
