package antivirus.ahundredorso.com.antivirusone.entity;

/**
 * 广告地方的类型数据
 */

public class NativeAdType {
    /**
     * 广告位是设置主动清理时候的广告
     * 清理完成的广告
     */
    public static final int CLEAN_NATIVE = 0;
    /**
     * 垃圾清理的广告
     * 扫描完成的广告
     */
    public static final int JUNK_NATIVE = 1;
    /**
     * 手机加速的广告
     * 加速结束的广告
     */
    public static final int BOOST_NATIVE = 2;
    /**
     * 应用加速的广告
     * 加速结束的广告
     */
    public static final int APP_NATIVE = 3;
    /**
     * APK安装结束的广告
     */
    public static final int APK_NATIVE = 4;
}
