/*
 * Streams the file through MessageDigest in 8 KB chunks, so large files are never loaded whole.
 * The two entry points differ only in how they report failure.
 */
package antivirus.ahundredorso.com.antivirusone.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a file's content as 32 lower-case hex digits, the form the scan service keys its reports by.
 */
public class MD5 {

    /**
     * Returns "" when the file cannot be read, so callers that keep the value always hold a string.
     */
    public static String getFileMD5(File file) {
        try {
            // Any failure, such as a missing file, a read error or no MD5 provider, comes back as
            // "".
            return getFileMd53(file);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Throws when the file cannot be read.
     */
    public static String getFileMd53(File file) throws IOException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        // The stream is closed in finally, even when a read throws partway through.
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
        } finally {
            in.close();
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            // Two hex digits per byte, high nibble first. The masks stop negative bytes from
            // sign-extending, so byte -1 gives "ff" and 0x0a gives "0a". The 16 digest bytes
            // always make 32 characters with leading zeros kept.
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
