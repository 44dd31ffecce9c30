/*
 * Category names as cloud verdicts spell them.
 */
package antivirus.ahundredorso.com.trustlook.sdk.urlscan;

/**
 * Risk categories as the cloud names them (AppInfo.getCategory()).
 */
public enum CatType {
    Malware
}
