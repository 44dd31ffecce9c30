package antivirus.ahundredorso.com.ads;

/**
 * Integer ids for native ad slots. loadExtension gives labels only to 0–11, so any other value,
 * DEFAULT included, logs an empty label.
 */
public class AdInnerType {


    // 0:Main page ads
    // 1: The beautified home screen slides away ahead
    // 2:The item in the center of the screen after the beautification is finished
    public static final int HOME_NATIVE = 0;
    public static final int OVER_PAGER = 1;
    public static final int OPTIMAZATION_ITEM_NATIVE = 2;

    public static final int CHARGE_NATIVE = 3;
    public static final int LOCKSCREEN_NATIVE = 4;
    public static final int RANK_NATIVE = 5;
    public static final int SAVE_MODE_NATIVE = 6;
    public static final int CPU_NATIVE = 7;
    public static final int CPU_ITEM_NATIVE = 8;
    public static final int JUNK_CLEAN_NATIVE = 9;

    public static final int INFOMATION = 10;

    //A large ad that ends in a fast way
    public static final int BIG_250  = 11;
    public static final int DEFAULT  = 12;
}
