/*
 * Detects the vendor ROM by reading a system property through reflection on the hidden
 * SystemProperties class. Any reflection failure counts as not that ROM.
 */
package antivirus.ahundredorso.com.antivirusone.utils;

import android.text.TextUtils;

import java.lang.reflect.Method;

public class MIUIUtils {

    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";

    /**
     * True on Xiaomi's MIUI, which sets its version in a system property.
     */
    public static boolean isMIUI() {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class);
            // get is static, so invoke takes a null receiver. An empty or null property value
            // means the property is not set.
            return !TextUtils.isEmpty((String) get.invoke(null, KEY_MIUI_VERSION_NAME));
        } catch (Exception e) {
            return false;
        }
    }
}
