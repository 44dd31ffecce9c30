/*
 * Thrown for a null msgid or any msgid error does not map.
 */
package antivirus.ahundredorso.com.trustlook.sdk.cloudscan;

final class ServiceUnavailableException extends Exception {
    ServiceUnavailableException() {
    }
}
