/*
 * Describes one installed package for upload and can produce two JSON shapes from it.
 * getJSONObject(Context) writes name, MD5, size, installer and certificate SHA-1. When no hash is
 * stored, it computes one from the package manager's signatures, and that step also fills
 * appCertificates. The no-argument getJSONObject writes the app id, MD5 and a pem array built from
 * appCertificates. It therefore relies on that list having been set first, either by
 * setAppCertificates or by the context variant.
 */
package antivirus.ahundredorso.com.trustlook.sdk.data;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import antivirus.ahundredorso.com.trustlook.sdk.cloudscan.PkgUtils;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PkgInfo {
    private boolean isSystem;
    private String packageName;
    private String sourceDir;
    private String md5;
    private long size;
    private String source;
    private String certSha1;
    private List<AppCertificate> appCertificates;

    public boolean isSystemApk() {
        return isSystem;
    }

    public void setIsSystemApk(boolean isSystem) {
        this.isSystem = isSystem;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSourceDir() {
        return sourceDir;
    }

    public void setSourceDir(String sourceDir) {
        this.sourceDir = sourceDir;
    }

    public String getMD5() {
        return md5;
    }

    public void setMD5(String md5) {
        this.md5 = md5;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * The installer is stored in source and read back only as the JSON source key.
     */
    public void setInstaller(String source) {
        this.source = source;
    }

    public String getCertSha1() {
        return certSha1;
    }

    public void setCertSha1(String certSha1) {
        this.certSha1 = certSha1;
    }

    public PkgInfo(String packageName) {
        this.packageName = packageName;
    }

    public JSONObject getJSONObject(Context context) {
        JSONObject obj = new JSONObject();

        try {
            obj.put("packageName", packageName);
            obj.put("MD5", md5);
            obj.put("size", size);
            obj.put("source", source);
            // A null or empty hash triggers genSHA1, which also replaces appCertificates with a
            // fresh list. If that fails, certSha1 stays null, and org.json's put with a null value
            // leaves the certSha1 key out.
            if (certSha1 == null || "".equals(certSha1)) {
                genSHA1(context, this);
            }
            obj.put("certSha1", certSha1);
            new StringBuilder(",").append(obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public List<AppCertificate> getAppCertificates() {
        return appCertificates;
    }

    public void setAppCertificates(List<AppCertificate> appCertificates) {
        this.appCertificates = appCertificates;
    }

    /**
     * Uses the keys appid, md5 and pem. Unlike the context variant, it never computes certificates
     * itself.
     */
    public JSONObject getJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("appid", getPackageName());
            json.put("md5", getMD5());
            json.put("pem", getCertJsonArray());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * Converts each AppCertificate through its own getJSONObject, in list order. appCertificates
     * must be non-null here.
     */
    private JSONArray getCertJsonArray() {
        JSONArray array = new JSONArray();
        for (AppCertificate cert : appCertificates) {
            array.put(cert.getJSONObject());
        }
        return array;
    }

    private static void genSHA1(Context context, PkgInfo pkgInfo) {
        String pkg = pkgInfo.getPackageName();
        List<AppCertificate> certificates = new ArrayList<AppCertificate>();
        // The new list is attached before the try. After any failure, the package holds an empty
        // or partly filled list rather than its previous one.
        pkgInfo.setAppCertificates(certificates);
        try {
            CertificateFactory c = CertificateFactory.getInstance("X509");
            for (Signature sig : context.getPackageManager()
                    .getPackageInfo(pkg, PackageManager.GET_SIGNATURES).signatures) {
                // GET_SIGNATURES gives each signer's encoded certificate bytes, which the X.509
                // factory parses.
                X509Certificate x509Cert = (X509Certificate) c.generateCertificate(new ByteArrayInputStream(sig.toByteArray()));

                AppCertificate certificate = new AppCertificate();
                certificate.setPemIssuer(x509Cert.getIssuerDN().toString());
                // Validity bounds are stored in whole seconds; getTime returns milliseconds, so
                // 5999 becomes 5.
                certificate.setPemStartDate(x509Cert.getNotBefore().getTime() / 1000L);
                certificate.setPemExpiredDate(x509Cert.getNotAfter().getTime() / 1000L);
                // The serial is kept as lowercase hex, so 255 becomes "ff".
                certificate.setPemSerialNumber(x509Cert.getSerialNumber().toString(16));
                certificates.add(certificate);

                // Compute SHA1 of the certificate
                MessageDigest md = MessageDigest.getInstance("SHA1");
                // The hash covers the certificate's encoded form. With several signers, each pass
                // overwrites certSha1, so the last signature's hash is the one kept.
                md.update(x509Cert.getEncoded());
                String sha = PkgUtils.format(md.digest());
                pkgInfo.setCertSha1(sha);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // PM cannot find app
            Log.e("TL", "[ackage name not found");
        } catch (CertificateException e) {
            // Failures are logged or printed and never propagate, so callers only see the missing
            // hash.
            Log.e("TL", "certificate error");
        } catch (Exception e) {
            // digest error
            e.printStackTrace();
        }
    }
}
