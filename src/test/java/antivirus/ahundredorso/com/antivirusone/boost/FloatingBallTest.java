/*
 * Tests RemindService's floating ball. noonBall runs before each test: it moves the default time
 * zone so that the wall clock reads 12:30 and clears the static ball view. It then creates and
 * starts the service and waits until the ball is attached. stop destroys the service and restores
 * the saved zone, because TimeZone.setDefault changes the whole JVM. One test fires the ball's
 * timeout alarm and checks the evening showing; the other taps the ball.
 */
package antivirus.ahundredorso.com.antivirusone.boost;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import antivirus.ahundredorso.com.antivirusone.activity.WeatherActivity;
import antivirus.ahundredorso.com.antivirusone.receiver.AlarmReceiver;
import antivirus.ahundredorso.com.antivirusone.service.RemindService;
import antivirus.ahundredorso.com.antivirusone.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * RemindService's floating weather ball at noon, and its 5-minute timeout through AlarmReceiver. The
 * service reads the wall-clock hour in the default time zone, so the test picks a zone where it is 12:30.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatingBallTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Saved when the test instance is constructed, before noonBall changes the default zone.
     */
    private final TimeZone saved = TimeZone.getDefault();
    private ServiceController<RemindService> service;

    @Before
    public void noonBall() throws Exception {
        clockAt(12 * 60 + 30);
        // Clears the view left by an earlier test, so that awaitBall waits for a new ball.
        RemindService.mBallView = null;
        service = Robolectric.buildService(RemindService.class).create().startCommand(0, 0);
        awaitBall();
    }

    /**
     * Takes the current UTC minute of the day and finds the offset that turns it into minuteOfDay,
     * made non-negative modulo 1440. Offsets above 720 become negative, keeping the zone within 12
     * hours. At UTC 10:00 (600), reaching 12:30 (750) gives +150 minutes. At UTC 20:00 (1200),
     * ((750 - 1200) % 1440 + 1440) % 1440 = 990, which becomes -450, so the zone is UTC-7:30.
     */
    private static void clockAt(int minuteOfDay) {
        long minute = System.currentTimeMillis() / 60000 % 1440;
        long offset = ((minuteOfDay - minute) % 1440 + 1440) % 1440;
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > 720 ? offset - 1440 : offset) * 60000, "at"));
    }

    private static void awaitBall() throws Exception {
        // The service's 1-s timer runs on its own thread and posts the ball to the main looper.
        for (int i = 0; i < 300 && (RemindService.mBallView == null || !RemindService.mBallView.isAttachedToWindow()); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(RemindService.mBallView != null && RemindService.mBallView.isAttachedToWindow());
    }

    @After
    public void stop() {
        service.destroy();
        TimeZone.setDefault(saved);
    }

    @Test
    public void ballLeavesWhenItsAlarmFiresAndShowsAgainInTheEvening() throws Exception {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
        // The first scheduled alarm is taken as the ball's timeout.
        ShadowAlarmManager.ScheduledAlarm timeout = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, timeout.getType());
        assertEquals(AlarmReceiver.class.getName(), shadowOf(timeout.operation).getSavedIntent().getComponent().getClassName());
        // Drains any services started so far, so the check after the alarm finds the one the
        // receiver started.
        while (shadowOf(app).getNextStartedService() != null) { }

        View ball = RemindService.mBallView;
        // send() delivers the alarm's intent to AlarmReceiver, and idle() runs it.
        timeout.operation.send();
        shadowOf(getMainLooper()).idle();
        assertNull(RemindService.mBallView);
        assertFalse(ball.isAttachedToWindow());
        assertEquals(RemindService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // That start reaches the service; the ignored noon ball shows again in the evening slot.
        service.startCommand(0, 1);
        clockAt(21 * 60 + 30);
        awaitBall();
    }

    @Test
    public void tappingTheBallOpensTheWeather() {
        RemindService.mBallView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        RemindService.mBallView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        Intent weather = shadowOf(app).getNextStartedActivity();
        assertEquals(WeatherActivity.class.getName(), weather.getComponent().getClassName());
        // The click time is recorded as roughly now, within one minute.
        assertTrue(Math.abs(SharedPreferencesUtils.getBallClickTime(app) - System.currentTimeMillis()) < 60000);
        shadowOf(getMainLooper()).idle();
        // After a tap the ball is removed from the window.
        assertFalse(RemindService.mBallView.isAttachedToWindow());
    }
}
