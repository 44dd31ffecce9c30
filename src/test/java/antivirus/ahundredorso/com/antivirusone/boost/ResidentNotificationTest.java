/*
 * Starts DisplayNoticeService with fixed memory, data-partition and battery readings, then checks
 * that it posts its resident notification with the remote layout and that the user cannot clear
 * it.
 */
package antivirus.ahundredorso.com.antivirusone.boost;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.service.DisplayNoticeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The resident status-bar notification with the shortcut row. */
@RunWith(RobolectricTestRunner.class)
public class ResidentNotificationTest {

    @Test
    public void startingTheServicePostsTheStickyShortcutNotification() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // 4 GiB total and 1 GiB available, written as shifts by 30 bits.
        info.totalMem = 4L << 30;
        info.availMem = 1L << 30;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
        // Half of the data partition's 1000 blocks are free.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 500, 500);
        // Sent sticky so the level 42 can be read even by code that registers for battery changes
        // after this point.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 42));

        // create() then startCommand() runs the same lifecycle calls as a real start.
        Robolectric.buildService(DisplayNoticeService.class).create().startCommand(0, 0);
        // The notification is looked up under id 1100.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(1100);
        assertEquals(R.layout.remote, notification.contentView.getLayoutId());
        // FLAG_NO_CLEAR keeps it from being removed when all notifications are cleared.
        assertTrue((notification.flags & Notification.FLAG_NO_CLEAR) != 0);
    }
}
