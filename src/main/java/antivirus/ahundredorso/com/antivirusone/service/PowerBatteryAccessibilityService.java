/*
 * Drives the Settings app's force-stop flow through accessibility events, gated by a flag in its
 * own preferences file. Each event re-reads the flag, so turning it on or off takes effect on the
 * next window event. When the confirmation click succeeds, a broadcast scoped to this package
 * reaches the receivers registered through addCallback.
 */
package antivirus.ahundredorso.com.antivirusone.service;

import android.accessibilityservice.AccessibilityService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.List;

/**
 * While allowed (setCando true), presses "Force stop" and then the confirming "OK" on the system
 * App info page that OverHeatUtils opens, and then tells the registered callbacks by a broadcast
 * so the next app can be opened. It does nothing until the user enables it in the accessibility
 * settings.
 */
public class PowerBatteryAccessibilityService extends AccessibilityService {
    private static final String PREFS = "power_battery_accessibility";
    private static final String KEY_CANDO = "cando";
    private static final String ACTION_DONE = "antivirus.ahundredorso.com.antivirusone.action.FORCE_STOP_DONE";
    private static final String SETTINGS_PACKAGE = "com.android.settings";

    /**
     * apply() updates the in-memory copy at once, so isCando sees the new value on the next event
     * in this process even before the write reaches disk.
     */
    public static void setCando(Context context, boolean cando) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_CANDO, cando).apply();
    }

    private static boolean isCando(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_CANDO, false);
    }

    public static void addCallback(Context context, BroadcastReceiver receiver) {
        // The receiver is registered on the application context so it outlives the calling
        // activity. Each addCallback needs a matching removeCallback, or the receiver stays
        // registered.
        context.getApplicationContext().registerReceiver(receiver, new IntentFilter(ACTION_DONE));
    }

    public static void removeCallback(Context context, BroadcastReceiver receiver) {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException.
            // Swallowing it lets callers call removeCallback more than once without checking.
            context.getApplicationContext().unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // not registered
        }
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // Returns at once unless the flag is on and the event comes from the Settings package, so
        // ordinary use of other apps is never touched.
        if (!isCando(this) || event.getPackageName() == null
                || !SETTINGS_PACKAGE.equals(event.getPackageName().toString())) {
            return;
        }
        // The active window's root can be null while a window is still changing; the next event
        // tries again.
        AccessibilityNodeInfo root = getRootInActiveWindow();
        if (root == null) {
            return;
        }
        // The confirm dialog first: its positive button is android:id/button1.
        if (click(root.findAccessibilityNodeInfosByViewId("android:id/button1"))) {
            Intent done = new Intent(ACTION_DONE);
            // setPackage keeps the broadcast inside this app, so only its own receivers get it.
            done.setPackage(getPackageName());
            sendBroadcast(done);
            return;
        }
        // If no node carries the Settings view id, it falls back to matching the visible label
        // text.
        if (!click(root.findAccessibilityNodeInfosByViewId(SETTINGS_PACKAGE + ":id/force_stop_button"))) {
            click(root.findAccessibilityNodeInfosByText("Force stop"));
        }
    }

    /**
     * Clicks only the first node that is both enabled and clickable. It returns false for a null
     * or empty list, when no node qualifies, or when the click action itself fails.
     */
    private boolean click(List<AccessibilityNodeInfo> nodes) {
        if (nodes == null) {
            return false;
        }
        for (AccessibilityNodeInfo node : nodes) {
            if (node.isEnabled() && node.isClickable()) {
                return node.performAction(AccessibilityNodeInfo.ACTION_CLICK);
            }
        }
        return false;
    }

    @Override
    public void onInterrupt() {
    }
}
