/*
 * Adds a list of per-URL verdicts to the base Result fields. The list is held as given and
 * returned by reference.
 */
package antivirus.ahundredorso.com.trustlook.sdk.urlscan;

import antivirus.ahundredorso.com.trustlook.sdk.data.Result;

import java.util.List;

/**
 * A URL scan outcome that carries one UrlInfo per scanned URL on top of Result.
 */
public class UrlScanResult extends Result {
    private List<UrlInfo> result;

    public List<UrlInfo> getResult() {
        return result;
    }

    public void setResult(List<UrlInfo> result) {
        this.result = result;
    }
}
