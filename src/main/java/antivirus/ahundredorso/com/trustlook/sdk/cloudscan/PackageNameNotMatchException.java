/*
 * Thrown by NetworkUtils.error when the server's msgid is "msg_404".
 */
package antivirus.ahundredorso.com.trustlook.sdk.cloudscan;

final class PackageNameNotMatchException extends Exception {
    PackageNameNotMatchException() {
    }
}
