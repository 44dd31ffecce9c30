/*
 * Carries one installed app through a scan: its ApplicationInfo, its MD5 string, the scan progress
 * state and the AppInfo result once it is attached. Plain getters and setters share these fields.
 * The class is Parcelable, so the whole record can be passed between Android components, and
 * writeToParcel and the Parcel constructor must handle the fields in the same order.
 */
package antivirus.ahundredorso.com.antivirusone.entity;

import android.content.pm.ApplicationInfo;
import android.os.Parcel;
import android.os.Parcelable;

import antivirus.ahundredorso.com.trustlook.sdk.data.AppInfo;

public class MD5Entity implements Parcelable {
    private ApplicationInfo mApplicationInfo;
    private String MD5;
    private ScanState mScanState = ScanState.SCAN_READY;//0: not scaned, 1: scaning, 2: scan fail, 3:scan success
    private AppInfo mAppInfo;

    public MD5Entity() {
    }

    public AppInfo getResponse() {
        return mAppInfo;
    }

    public void setResponse(AppInfo response) {
        this.mAppInfo = response;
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
        // Fields are written as ApplicationInfo, MD5, AppInfo, then state, and the Parcel
        // constructor reads them back in exactly this order, so any change must be made on both
        // sides.
        dest.writeParcelable(this.mApplicationInfo, flags);
        dest.writeString(this.MD5);
        dest.writeSerializable(this.mAppInfo);
        // The enum is written as its ordinal, with -1 for null; for example, SCAN_FAIL becomes 2.
        // Reordering the ScanState constants changes what a given number means.
        dest.writeInt(this.mScanState == null ? -1 : this.mScanState.ordinal());
    }

    protected MD5Entity(Parcel in) {
        this.mApplicationInfo = in.readParcelable(ApplicationInfo.class.getClassLoader());
        this.MD5 = in.readString();
        // writeSerializable stored this object, so it is read back deserialized and cast to
        // AppInfo.
        this.mAppInfo = (AppInfo) in.readSerializable();
        int tmpMScanState = in.readInt();
        this.mScanState = tmpMScanState == -1 ? null : ScanState.values()[tmpMScanState];
    }

    public static final Creator<MD5Entity> CREATOR = new Creator<MD5Entity>() {
        @Override
        public MD5Entity createFromParcel(Parcel source) {
            return new MD5Entity(source);
        }

        @Override
        public MD5Entity[] newArray(int size) {
            return new MD5Entity[size];
        }
    };
}
