package antivirus.ahundredorso.com.trustlook.sdk.data;

/**
 * Legitimacy verdict of an app (AppInfo, AppLegit). Enums are Serializable, as AppInfo needs.
 */
public enum LegitState {
}
