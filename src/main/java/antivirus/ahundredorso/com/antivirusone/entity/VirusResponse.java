/*
 * Gson fills the fields from the service's JSON, and the Parcelable side lets a report travel
 * inside an Intent or Bundle. writeToParcel flattens the fields and every scan, and the protected
 * constructor, reached through CREATOR, reads them back in the same order. A parcel carries no
 * field names, so both sides must change together.
 */
package antivirus.ahundredorso.com.antivirusone.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * The scan service's report for one md5, parsed by Gson (ParseResponseForGson). response_code: 1 final result,
 * 0 the service has no result for this md5 (upload the file), 3 still scanning, -1 error. positives counts the
 * checks that detected something, out of total; scans holds one entry per check.
 */
public class VirusResponse implements Parcelable {
    private int response_code;
    private int positives;
    private int total;
    private String md5;
    private String resource;
    /**
     * Keyed by check name, and null when the JSON has no scans object. The parcel keeps that null
     * apart from an empty map.
     */
    private HashMap<String, Scans> scans;

    public VirusResponse() {
    }

    public int getResponse_code() {
        return response_code;
    }

    public void setResponse_code(int response_code) {
        this.response_code = response_code;
    }

    public int getPositives() {
        return positives;
    }

    public String getMd5() {
        return md5;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public HashMap<String, Scans> getScans() {
        return scans;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.response_code);
        dest.writeInt(this.positives);
        dest.writeInt(this.total);
        dest.writeString(this.md5);
        dest.writeString(this.resource);
        // The count goes first, and -1 marks a null map: a null map writes -1 and no entries,
        // while an empty map writes 0.
        dest.writeInt(this.scans == null ? -1 : this.scans.size());
        if (this.scans != null) {
            for (Map.Entry<String, Scans> entry : this.scans.entrySet()) {
                Scans scan = entry.getValue();
                dest.writeString(entry.getKey());
                // A boolean travels as one byte, 1 or 0.
                dest.writeByte(scan.isDetected() ? (byte) 1 : (byte) 0);
                dest.writeString(scan.getResult());
                dest.writeString(scan.getVersion());
                dest.writeString(scan.getUpdate());
            }
        }
    }

    protected VirusResponse(Parcel in) {
        this.response_code = in.readInt();
        this.positives = in.readInt();
        this.total = in.readInt();
        this.md5 = in.readString();
        this.resource = in.readString();
        int size = in.readInt();
        // A count of -1 leaves scans null, mirroring the write side.
        if (size >= 0) {
            this.scans = new HashMap<>();
            for (int i = 0; i < size; i++) {
                String key = in.readString();
                // Java evaluates arguments left to right, so the byte and the three strings are
                // read in their written order: detected, result, version, update.
                this.scans.put(key, new Scans(in.readByte() != 0, in.readString(), in.readString(), in.readString()));
            }
        }
    }

    /**
     * Android looks up this static field by name to rebuild instances from a parcel; newArray
     * serves typed arrays.
     */
    public static final Parcelable.Creator<VirusResponse> CREATOR = new Parcelable.Creator<VirusResponse>() {
        @Override
        public VirusResponse createFromParcel(Parcel source) {
            return new VirusResponse(source);
        }

        @Override
        public VirusResponse[] newArray(int size) {
            return new VirusResponse[size];
        }
    };
}
