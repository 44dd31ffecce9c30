/*
 * Tests for the entries of SettingsActivity's ListView, clicked by their position. The first test
 * sets the ad SDK's server switch before launching, so the skin-shop entry sits at position 1. It
 * toggles the notification entry twice, checking the preference and the started service, and then
 * opens the shop. The second test clicks the last entry and reads the version from the latest
 * dialog.
 */
package antivirus.ahundredorso.com.antivirusone.applock;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import antivirus.ahundredorso.com.antivirusone.R;

import antivirus.ahundredorso.com.antivirusone.activity.LockScreenActvitiy;
import antivirus.ahundredorso.com.antivirusone.activity.SettingsActivity;
import antivirus.ahundredorso.com.antivirusone.service.DisplayNoticeService;
import antivirus.ahundredorso.com.antivirusone.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings page turns the resident notification off and on, opens the skin shop and tells the version. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void notificationSwitchAndSkinShop() {
        // The skin shop's entry shows while the ad SDK's server switch show_lock_screen is "1".
        RuntimeEnvironment.getApplication().getSharedPreferences("adsplugin_server_ctrl", 0).edit()
                .putString("show_lock_screen", "1").commit();
        // The switch is committed before the activity is built; the test then expects the skin
        // shop at position 1.
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        // The first entry is the ENABLE_RESIDENT_NOTIFICATION switch, on by default.
        list.performItemClick(null, 0, 0);
        // The default here is true, so reading false proves that the click wrote the preference.
        assertFalse(SpUtils.getBoolean(activity, SpUtils.ENABLE_RESIDENT_NOTIFICATION, true));
        // Drains any services started so far, so that the next getNextStartedService returns the
        // one started by switching back on.
        while (shadowOf(activity).getNextStartedService() != null) { }
        list.performItemClick(null, 0, 0);
        // The default is now false, so reading true again proves a write.
        assertTrue(SpUtils.getBoolean(activity, SpUtils.ENABLE_RESIDENT_NOTIFICATION, false));
        assertEquals(DisplayNoticeService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());

        // Position 1 is the skin-shop entry, present because of the server switch set above.
        list.performItemClick(null, 1, 0);
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertEquals(LockScreenActvitiy.class.getName(), shop.getComponent().getClassName());
    }

    @Test
    public void aboutShowsTheManifestsVersionName() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        // The About entry is found by count, so it stays the last entry however many entries come
        // before it.
        list.performItemClick(null, list.getCount() - 1, 0);   // About, the last entry
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The expected text is settings_version formatted with "1.0", the version name the test
        // environment reports.
        assertEquals(activity.getString(R.string.settings_version, "1.0"), message.getText().toString());
    }
}
