/*
 * Gson builds instances through the public no-argument constructor and sets the fields by name.
 * VirusResponse's parcel constructor uses the four-argument one to rebuild a scan from the values
 * it wrote.
 */
package antivirus.ahundredorso.com.antivirusone.entity;

/**
 * One check's verdict in a VirusResponse: detected, and result (the threat name, or "safe"); version and update
 * (yyyyMMdd) of the check's data.
 */
public class Scans {
    private boolean detected;
    private String result;
    private String version;
    private String update;

    public Scans() {
    }

    /**
     * Package-private, so only code in this package can build a filled instance. The argument
     * order matches the order in which VirusResponse writes the fields.
     */
    Scans(boolean detected, String result, String version, String update) {
        this.detected = detected;
        this.result = result;
        this.version = version;
        this.update = update;
    }

    public boolean isDetected() {
        return detected;
    }

    public String getResult() {
        return result;
    }

    public String getVersion() {
        return version;
    }

    public String getUpdate() {
        return update;
    }

    @Override
    public String toString() {
        return "Scans{detected=" + detected + ", result='" + result + "', version='" + version
                + "', update='" + update + "'}";
    }
}
