/*
 * Selects whether a counter shows integers, decimals, or both.
 */
package antivirus.ahundredorso.com.antivirusone.view.countview;

public enum  CounterType {

    /**
     * 普通整数
     */
    NUMBER,
    /**
     * 小数
     */
    DECIMAL,

    /**
     * 整数和小数
     */
    BOTH,
}
