/*
 * Holds one certificate's issuer, validity dates and serial, and turns them into a JSONObject
 * whose keys match the field names. Instances can only be written to through setters and read back
 * only as JSON.
 */
package antivirus.ahundredorso.com.trustlook.sdk.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One signing certificate of an app, as PkgInfo reads it (dates in epoch seconds, serial in hex).
 */
public class AppCertificate implements Serializable {
    private String pemIssuer;
    private long pemStartDate;
    private long pemExpiredDate;
    private String pemSerialNumber;

    public void setPemIssuer(String pemIssuer) {
        this.pemIssuer = pemIssuer;
    }

    public void setPemStartDate(long pemStartDate) {
        this.pemStartDate = pemStartDate;
    }

    public void setPemExpiredDate(long pemExpiredDate) {
        this.pemExpiredDate = pemExpiredDate;
    }

    public void setPemSerialNumber(String pemSerialNumber) {
        this.pemSerialNumber = pemSerialNumber;
    }

    public JSONObject getJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("pemIssuer", pemIssuer);
            json.put("pemStartDate", pemStartDate);
            json.put("pemExpiredDate", pemExpiredDate);
            json.put("pemSerialNumber", pemSerialNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
