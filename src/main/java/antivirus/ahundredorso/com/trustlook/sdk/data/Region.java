/*
 * Declares two region constants, INTL and CHN, with no further state.
 */
package antivirus.ahundredorso.com.trustlook.sdk.data;

public enum Region {
    INTL, CHN
}
