/*
 * Exercises DetectorService, which polls usage events on its own thread, through Robolectric
 * shadows. The first test queues foreground moves ahead of the clock and waits for the results. A
 * package that is not locked produces a hide request, and every move of the locked package
 * produces a LockScreenActivity start, even after passing through this app's own screens. The
 * second test covers the boot receiver starting the service and the notification tap either
 * requesting this app's lock or re-enabling the service.
 */
package antivirus.ahundredorso.com.antivirusone.applock;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;

import antivirus.ahundredorso.com.antivirusone.activity.LockScreenActivity;
import antivirus.ahundredorso.com.antivirusone.activity.MainActivity;
import antivirus.ahundredorso.com.antivirusone.receiver.NotificationClickReceiver;
import antivirus.ahundredorso.com.antivirusone.receiver.StartupServiceReceiver;
import antivirus.ahundredorso.com.antivirusone.service.DetectorService;
import antivirus.ahundredorso.com.antivirusone.utils.AppLockerPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowUsageStatsManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lock service locks listed apps it sees in front; boot and the notification drive it. */
@RunWith(RobolectricTestRunner.class)
public class DetectorServiceTest {

    /**
     * Shared application whose shadow records started services and activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Waits (the monitor polls on its own thread) for the next start of the lock service with SHOW_LOCK_SCREEN. */
    private Intent awaitLockRequest() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                if (intent.hasExtra(DetectorService.SHOW_LOCK_SCREEN)) {
                    return intent;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    /**
     * Polls with the same bound as awaitLockRequest, taking the next started activity of any kind.
     */
    private Intent awaitActivity() throws InterruptedException {
        Intent started = null;
        for (int i = 0; i < 200 && (started = shadowOf(app).getNextStartedActivity()) == null; i++) {
            Thread.sleep(50);
        }
        return started;
    }

    /**
     * Builds a MOVE_TO_FOREGROUND usage event for the given package and activity at the given
     * time.
     */
    private static UsageEvents.Event moveToFront(String pkg, String activity, long time) {
        return ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage(pkg).setClass(activity)
                .setTimeStamp(time).setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build();
    }

    @Test
    public void lockedAppInFrontOpensTheLockScreenEachTime() throws Exception {
        AppLockerPreference preference = AppLockerPreference.getInstance(app);
        // A password and a one-package lock list are both in place, so the service has something
        // to enforce.
        preference.saveGesturePassword("01258");
        preference.saveApplicationList(new String[]{"com.locked"});
        // The moves lie ahead of the (real) clock, so the polling service meets them in turn.
        long now = System.currentTimeMillis();
        ShadowUsageStatsManager usage = shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE));
        // Timestamps spaced 1000 to 2000 ms apart set the order in which the service sees the
        // moves.
        usage.addEvent(moveToFront("com.free", "com.free.Main", now + 1000));
        usage.addEvent(moveToFront("com.locked", "com.locked.Main", now + 3000));
        // The lock screen, Back to this app's main screen, then the locked app again.
        usage.addEvent(moveToFront(app.getPackageName(), LockScreenActivity.class.getName(), now + 4000));
        usage.addEvent(moveToFront(app.getPackageName(), MainActivity.class.getName(), now + 5000));
        usage.addEvent(moveToFront("com.locked", "com.locked.Main", now + 6000));

        ServiceController<DetectorService> service = Robolectric.buildService(DetectorService.class,
                new Intent(app, DetectorService.class)).create().startCommand(0, 1);
        try {
            // A package not in the list only hides the lock.
            Intent hide = awaitLockRequest();
            assertNotNull(hide);
            // The unlisted package leads to a request carrying SHOW_LOCK_SCREEN=false, and no
            // activity has been started yet.
            assertFalse(hide.getBooleanExtra(DetectorService.SHOW_LOCK_SCREEN, true));
            assertNull(shadowOf(app).getNextStartedActivity());

            // The first locked move opens the lock screen with the locked package in the extra.
            Intent lock = awaitActivity();
            assertNotNull(lock);
            assertEquals(LockScreenActivity.class.getName(), lock.getComponent().getClassName());
            assertEquals("com.locked", lock.getStringExtra("locked package name"));
            // Returning to the locked app after this app's main screen locks it again rather than
            // remembering the earlier lock.
            Intent again = awaitActivity();
            assertNotNull(again);
            assertEquals("com.locked", again.getStringExtra("locked package name"));
        } finally {
            // Runs even when an assertion fails: it resets the static flag and destroys the
            // service, so the polling does not carry over.
            DetectorService.AutoStop = false;
            service.destroy();
        }
    }

    @Test
    public void bootStartsTheServiceAndItsNotificationAsksForTheLock() throws Exception {
        // Clearing first makes the next started service the one from the boot broadcast.
        shadowOf(app).clearStartedServices();
        new StartupServiceReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DetectorService.class.getName(), started.getComponent().getClassName());
        // A boot start carries no lock extra, so it only starts monitoring.
        assertFalse(started.hasExtra(DetectorService.SHOW_LOCK_SCREEN));
        // The first notification posted after the boot start is the one whose tap is tested.
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);

        // A tap on the lock notification asks for this app's own password.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertTrue(tap.getBooleanExtra("isRun", false));
        new NotificationClickReceiver().onReceive(app, tap);
        Intent lock = awaitLockRequest();
        assertTrue(lock.getBooleanExtra(DetectorService.SHOW_LOCK_SCREEN, false));
        assertEquals(app.getPackageName(), lock.getStringExtra("locked package name"));
        // The request asks for this app's own lock and is marked as coming from the notification.
        assertEquals("notification", lock.getStringExtra("from"));

        // With the lock off, a tap turns it on and starts the service again.
        AppLockerPreference.getInstance(app).saveServiceEnabled(false);
        // With the service disabled, an isRun=false tap turns it back on and starts
        // DetectorService again.
        new NotificationClickReceiver().onReceive(app, new Intent().putExtra("isRun", false));
        assertTrue(AppLockerPreference.getInstance(app).isServiceEnabled());
        assertEquals(DetectorService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
