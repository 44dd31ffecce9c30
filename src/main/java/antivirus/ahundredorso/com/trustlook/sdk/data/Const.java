/*
 * Shared constants; URLScanClient sends APP_ID as its pid form field.
 */
package antivirus.ahundredorso.com.trustlook.sdk.data;

public class Const {

    public static final String APP_ID = "YOUR_APP_ID";
    public static final String TOKEN = "YOUR_API_TOKEN";
}
