/*
 * Holds the scan record for one app or APK file: its ApplicationInfo, MD5 string, package file
 * path, scan state and VirusResponse result. Getters and setters share these fields, and
 * writeToParcel and the Parcel constructor serialise them in one fixed order. Unlike MD5Entity,
 * the result is written as a Parcelable rather than a Serializable, and the APK path travels with
 * the record.
 */
package antivirus.ahundredorso.com.antivirusone.entity;

import android.content.pm.ApplicationInfo;
import android.os.Parcel;
import android.os.Parcelable;

public class New_MD5Entity implements Parcelable {
    private ApplicationInfo mApplicationInfo;
    private String MD5;
    /**
     * Starts as an empty string, so a caller that reads it before setApkFile gets "" rather than
     * null; setApkFile can still store null.
     */
    private String apkFile = "";//apk包的地址
    private ScanState mScanState = ScanState.SCAN_READY;//0: not scaned, 1: scaning, 2: scan fail, 3:scan success
    private VirusResponse mResponse;

    public New_MD5Entity() {
    }

    public VirusResponse getResponse() {
        return mResponse;
    }

    public void setResponse(VirusResponse response) {
        this.mResponse = response;
    }

    public String getApkFile() {
        return apkFile;
    }

    public void setApkFile(String apkFile) {
        this.apkFile = apkFile;
    }

    public ScanState getScanState() {
        return mScanState;
    }

    public void setScanState(ScanState scanState) {
        mScanState = scanState;
    }

    public ApplicationInfo getApplicationInfo() {
        return mApplicationInfo;
    }

    public void setApplicationInfo(ApplicationInfo applicationInfo) {
        mApplicationInfo = applicationInfo;
    }

    public String getMD5() {
        return MD5;
    }

    public void setMD5(String MD5) {
        this.MD5 = MD5;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mApplicationInfo, flags);
        dest.writeString(this.MD5);
        dest.writeString(this.apkFile);
        dest.writeParcelable(this.mResponse, flags);
        // A null state is written as -1 and any other state as its ordinal, so SCAN_SUCCESS
        // becomes 3; the constructor below maps -1 back to null.
        dest.writeInt(this.mScanState == null ? -1 : this.mScanState.ordinal());
    }

    protected New_MD5Entity(Parcel in) {
        this.mApplicationInfo = in.readParcelable(ApplicationInfo.class.getClassLoader());
        this.MD5 = in.readString();
        this.apkFile = in.readString();
        // Reads back the VirusResponse that was written fourth, using that class's own loader to
        // resolve the Parcelable type.
        this.mResponse = in.readParcelable(VirusResponse.class.getClassLoader());
        int tmpMScanState = in.readInt();
        this.mScanState = tmpMScanState == -1 ? null : ScanState.values()[tmpMScanState];
    }

    public static final Parcelable.Creator<New_MD5Entity> CREATOR = new Parcelable.Creator<New_MD5Entity>() {
        @Override
        public New_MD5Entity createFromParcel(Parcel source) {
            return new New_MD5Entity(source);
        }

        @Override
        public New_MD5Entity[] newArray(int size) {
            return new New_MD5Entity[size];
        }
    };
}
