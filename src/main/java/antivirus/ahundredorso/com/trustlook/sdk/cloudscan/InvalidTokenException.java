/*
 * Checked exception with no message, so callers must catch or declare it.
 */
package antivirus.ahundredorso.com.trustlook.sdk.cloudscan;

/**
 * Thrown by error() when the server answers msg_401 or msg_403.
 */
final class InvalidTokenException extends Exception {
    InvalidTokenException() {
    }
}
