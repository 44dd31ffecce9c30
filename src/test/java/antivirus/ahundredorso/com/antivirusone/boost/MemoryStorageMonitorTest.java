/*
 * Exercises the memory and storage watch run by Mem_Sto_DetectService. Each check sets the
 * reported RAM and external-storage free space, sends a screen-on broadcast and idles the main
 * looper. It then reads which activity was started, the popup counters kept through ShardUtils and
 * the posted notification. The tests cover the first popups, the hourly and daily limits, the
 * switch to a notification after two popups, the case where both are low, and what the alert
 * screens and notification taps open.
 */
package antivirus.ahundredorso.com.antivirusone.boost;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.activity.BoostActivityNew;
import antivirus.ahundredorso.com.antivirusone.activity.JunkActivityNew;
import antivirus.ahundredorso.com.antivirusone.activity.MemoryAlertActivity;
import antivirus.ahundredorso.com.antivirusone.activity.StorageAlertActivity;
import antivirus.ahundredorso.com.antivirusone.receiver.MemNotifiClickReceiver;
import antivirus.ahundredorso.com.antivirusone.receiver.StoNotifiClickReceiver;
import antivirus.ahundredorso.com.antivirusone.service.Mem_Sto_DetectService;
import antivirus.ahundredorso.com.antivirusone.utils.ShardUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screen-on memory/storage monitor, its alert screens, notifications and their taps. */
@RunWith(RobolectricTestRunner.class)
public class MemoryStorageMonitorTest {
    private static final long GIB = 1024L * 1024 * 1024;
    private Application app;
    private File card;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        card = Files.createTempDirectory("card").toFile();
        ShadowEnvironment.setExternalStorageDirectory(card.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The service is created before any broadcast so it is there to react to screen-on;
        // clearing started activities afterwards keeps anything started at creation out of the
        // assertions.
        Robolectric.buildService(Mem_Sto_DetectService.class).create();
        shadowOf(app).clearNextStartedActivities();
    }

    private void state(long availMem, int freeBlocks) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // Total RAM is fixed at 4 GiB; in these tests 1 GiB available counts as low memory and 3
        // GiB does not.
        info.totalMem = 4 * GIB;
        info.availMem = availMem;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
        // Of 1,000,000 blocks, 500000 free (half) is not low storage, while 1000 free (0.1%) is.
        ShadowStatFs.registerStats(card, 1000000, freeBlocks, freeBlocks);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // Idling runs the broadcast's handling on the main looper before the caller inspects the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Class<?> nextActivity() throws Exception {
        Intent next = shadowOf(app).getNextStartedActivity();
        // Pops the next recorded start, returns null when nothing was started, and maps its
        // component name to a class.
        return next == null ? null : Class.forName(next.getComponent().getClassName());
    }

    @Test
    public void lowMemoryOpensTheAlertTwiceThenNotifies() throws Exception {
        state(GIB, 500000);
        assertEquals(MemoryAlertActivity.class, nextActivity());
        assertEquals(1, ShardUtils.getDialogMemoryCount(app));
        state(GIB, 500000); // within the hour: nothing
        assertNull(nextActivity());

        // Two popups already shown, the last one two hours ago: past the hourly gap, so the third
        // alert comes as a notification instead of a screen.
        ShardUtils.setDialogMemoryCount(app, 2);
        ShardUtils.setDialogMemoryTime(app, System.currentTimeMillis() - 2 * 60 * 60 * 1000);
        state(GIB, 500000);
        assertNull(nextActivity());
        assertEquals(R.layout.notification_memory, notification().contentView.getLayoutId());
        // The receiver is called directly, as a tap on the notification would call it.
        new MemNotifiClickReceiver().onReceive(app, new Intent());
        assertEquals(BoostActivityNew.class, nextActivity());
    }

    @Test
    public void lowStorageAlertsAndWithLowMemoryOnlyNotifiesMemory() throws Exception {
        state(3 * GIB, 1000);
        assertEquals(StorageAlertActivity.class, nextActivity());
        // Time 0 puts the last storage popup long past, so the next check may show it again.
        ShardUtils.setDialogStorageTime(app, 0);
        state(GIB, 1000);
        assertEquals(StorageAlertActivity.class, nextActivity());
        // When both are low the storage popup wins: the memory counter stays 0 and memory only
        // gets a notification.
        assertEquals(0, ShardUtils.getDialogMemoryCount(app));
        assertEquals(R.layout.notification_memory, notification().contentView.getLayoutId());
        new StoNotifiClickReceiver().onReceive(app, new Intent());
        assertEquals(JunkActivityNew.class, nextActivity());
    }

    @Test
    public void aDayWithoutAlertsStartsThePopupsAgain() throws Exception {
        // Two days back is more than a day, so the popup limit resets and the count restarts at 1
        // instead of moving on to a notification.
        long twoDaysAgo = System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000L;
        ShardUtils.setDialogMemoryCount(app, 2);
        ShardUtils.setDialogMemoryTime(app, twoDaysAgo);
        state(GIB, 500000);
        assertEquals(MemoryAlertActivity.class, nextActivity());
        assertEquals(1, ShardUtils.getDialogMemoryCount(app));

        ShardUtils.setDialogStorageCount(app, 2);
        ShardUtils.setDialogStorageTime(app, twoDaysAgo);
        state(3 * GIB, 1000);
        assertEquals(StorageAlertActivity.class, nextActivity());
        assertEquals(1, ShardUtils.getDialogStorageCount(app));
    }

    @Test
    public void alertScreensOpenTheirCleanerOrClose() throws Exception {
        MemoryAlertActivity memory = Robolectric.buildActivity(MemoryAlertActivity.class).setup().get();
        // The clean button opens BoostActivityNew and closes the alert.
        memory.findViewById(R.id.bt_clean).performClick();
        assertEquals(BoostActivityNew.class, nextActivity());
        assertTrue(memory.isFinishing());
        StorageAlertActivity storage = Robolectric.buildActivity(StorageAlertActivity.class).setup().get();
        // Close only finishes the screen; no activity is started.
        storage.findViewById(R.id.iv_close).performClick();
        assertNull(nextActivity());
        assertTrue(storage.isFinishing());
    }

    private Notification notification() {
        // Id 0 is where the memory notification is looked up.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
    }
}
