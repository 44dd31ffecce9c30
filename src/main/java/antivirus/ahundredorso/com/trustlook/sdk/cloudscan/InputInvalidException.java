/*
 * Checked exception with no message, so callers must catch or declare it.
 */
package antivirus.ahundredorso.com.trustlook.sdk.cloudscan;

/**
 * Thrown by error() when the server answers msg_201 or msg_202.
 */
final class InputInvalidException extends Exception {
    InputInvalidException() {
    }
}
