/*
 * Empty result holder with a package-private constructor.
 */
package antivirus.ahundredorso.com.trustlook.sdk.cloudscan;

/**
 * Outcome of an ask call. ask() creates one and keeps nothing in it.
 */
final class AskResult {
    AskResult() {
    }
}
