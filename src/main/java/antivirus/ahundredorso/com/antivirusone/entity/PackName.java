package antivirus.ahundredorso.com.antivirusone.entity;

/**
 * 所有包的名字 的一个专门存储类
 */
public class PackName {
	//电池应用的包名
	public static final String BATTERY = "com.antivirus.battery.saver";
	//杀毒应用的包名
	public static final String ANTI = "com.antivirus.secruity";
}
