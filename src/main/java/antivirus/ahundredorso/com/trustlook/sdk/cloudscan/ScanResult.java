/*
 * Carries a scan's list of AppInfo results alongside what Result holds; the setter stores the
 * given list itself, with no copy.
 */
package antivirus.ahundredorso.com.trustlook.sdk.cloudscan;

import antivirus.ahundredorso.com.trustlook.sdk.data.AppInfo;
import antivirus.ahundredorso.com.trustlook.sdk.data.Result;

import java.util.List;

public class ScanResult extends Result {
    List<AppInfo> appInfos;

    public List<AppInfo> getAppInfos() {
        return this.appInfos;
    }

    public void setAppInfos(List<AppInfo> appInfos) {
        this.appInfos = appInfos;
    }
}
