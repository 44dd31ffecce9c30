/*
 * Holds what is known about one installed package: its identity (name, MD5, path, size), a scan
 * verdict (score, category, virus names, legit state, risk summaries) and its certificates.
 * Instances sort by score from highest to lowest. Two instances are equal whenever their package
 * names match, so sets and maps keep one entry per package regardless of MD5 or score. toJSON
 * writes only name, MD5 and size.
 */
package antivirus.ahundredorso.com.trustlook.sdk.data;

import android.content.Context;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInfo implements Serializable, Comparable<AppInfo> {

    private String packageName;
    private String md5;
    private String apkPath;
    private long size;
    private int score;
    private String category;
    private int appType;
    private LegitState legitState;
    private String[] summary;
    private String[] paymentRisk;
    private boolean isSytemApp;
    private List<AppCertificate> certList;
    private String certSha1;
    private String virusNameInCloud;
    private String virusName;

    /**
     * Delegates with an empty MD5 rather than null, so toJSON still writes an MD5 key.
     */
    public AppInfo(String packageName) {
        this(packageName, "");
    }

    public AppInfo(String packageName, String md5) {
        this.packageName = packageName;
        this.md5 = md5;
        // The score starts at -1, so an app that has never been scored sorts below any app scored
        // zero or more.
        setScore(-1);
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getApkPath() {
        return apkPath;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    public long getSizeInBytes() {
        return size;
    }

    public void setSizeInBytes(long sizeInBytes) {
        this.size = sizeInBytes;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getVirusNameInCloud() {
        return virusNameInCloud;
    }

    public void setVirusNameInCloud(String virusNameInCloud) {
        this.virusNameInCloud = virusNameInCloud;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public String[] getSummary() {
        return summary;
    }

    public void setSummary(String[] summary) {
        this.summary = summary;
    }

    public String[] getPaymentRisk() {
        return paymentRisk;
    }

    public void setPaymentRisk(String[] paymentRisk) {
        this.paymentRisk = paymentRisk;
    }

    public LegitState getLegitState() {
        return legitState;
    }

    public void setLegitState(LegitState legitState) {
        this.legitState = legitState;
    }

    public boolean isSystemApp() {
        return isSytemApp;
    }

    public void setSystemApp(boolean systemApp) {
        isSytemApp = systemApp;
    }

    public List<AppCertificate> getCertList() {
        return certList;
    }

    public void setCertList(List<AppCertificate> certList) {
        this.certList = certList;
    }

    public String getCertSha1() {
        return certSha1;
    }

    public void setCertSha1(String certSha1) {
        this.certSha1 = certSha1;
    }

    public String getVirusName() {
        return virusName;
    }

    public void setVirusName(String virusName) {
        this.virusName = virusName;
    }

    @Override
    public int compareTo(AppInfo another) {
        if (this == another)
            return 0;
        return another.score - this.score;
    }

    @Override
    public boolean equals(Object o) {
        // Check for reference equality
        if (this == o) {
            return true;
        }
        if (!(o instanceof AppInfo)) {
            return false;
        }
        AppInfo app = (AppInfo) o;
        // Only packageName is compared, so two entries for the same package with different MD5s
        // are equal. hashCode uses the same field, which keeps the equals/hashCode contract.
        return this.packageName.equals(app.packageName);
    }

    @Override
    public int hashCode() {
        // A null package name hashes to 0.
        return packageName != null ? packageName.hashCode() : 0;
    }

    /**
     * Builds an object with the keys packageName, MD5 and size. A JSONException is printed, and
     * the partly filled object is still returned.
     */
    public JSONObject toJSON(Context context) {
        JSONObject obj = new JSONObject();

        try {
            obj.put("packageName", packageName);
            obj.put("MD5", md5);
            obj.put("size", size);
            new StringBuilder(",").append(obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }
}
