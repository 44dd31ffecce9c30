/*
 * Scan progress states, parcelled by ordinal, so reordering the constants changes their meaning.
 */
package antivirus.ahundredorso.com.antivirusone.entity;

public enum ScanState {
    SCAN_READY, SCAN_ING, SCAN_FAIL, SCAN_SUCCESS
}
