/*
 * Thrown by NetworkUtils.error when the server's msgid is "msg_402".
 */
package antivirus.ahundredorso.com.trustlook.sdk.cloudscan;

final class ThroughputExceededException extends Exception {
    ThroughputExceededException() {
    }
}
