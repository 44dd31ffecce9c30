/*
 * Checks the evening security report in two parts. First, AlarmService sets an hourly repeating
 * alarm, and firing it after 21:00 opens DailyReportActivity only once per day. Second, the report
 * screen lists protected apps, shows the scan result and opens the browser. The alarm test changes
 * the default time zone so the local clock reads 22:00. It fires the scheduled PendingIntent
 * directly and advances the main looper 21 s each time so the delayed work runs. @After puts the
 * JVM's zone back.
 */
package antivirus.ahundredorso.com.antivirusone.misc;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.browser.activity.BrowserActivity;
import antivirus.ahundredorso.com.antivirusone.dailyreport.DailyReportActivity;
import antivirus.ahundredorso.com.antivirusone.dailyreport.service.AlarmService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The evening security report: AlarmService's hourly trigger and the report screen. */
@RunWith(RobolectricTestRunner.class)
public class DailyReportTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Captured when the test object is built, so restoreZone can undo the zone the alarm test
     * installs and later tests in the same JVM keep the machine's zone.
     */
    private final TimeZone defaultZone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(defaultZone);
    }

    @Test
    public void hourlyAlarmOpensTheReportAfter21hOncePerDay() throws Exception {
        // A zone in which it is now 22:00, whatever the machine's clock says.
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Offset in minutes = 22:00 minus the current UTC time, wrapped into 0..1439 by adding
        // 1440 and taking the remainder. At 03:30 UTC: 1320 - 180 - 30 + 1440 = 2550, and 2550 %
        // 1440 = 1110 minutes, which is +18:30, so the local time is 22:00.
        int minutes = (22 * 60 - utc.get(Calendar.HOUR_OF_DAY) * 60 - utc.get(Calendar.MINUTE) + 1440) % 1440;
        // Multiplying by 60000 turns minutes into the milliseconds SimpleTimeZone expects as its
        // raw offset.
        TimeZone.setDefault(new SimpleTimeZone(minutes * 60000, "Evening"));

        Robolectric.buildService(AlarmService.class).create().startCommand(0, 1);
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The alarm repeats every hour (3600 × 1000 ms), so the report check runs again each hour.
        assertEquals(3600 * 1000, alarm.getIntervalMs());
        // Sending the PendingIntent by hand stands for the alarm going off, without waiting for
        // AlarmManager.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        Intent report = shadowOf(app).getNextStartedActivity();
        assertEquals(DailyReportActivity.class.getName(), report.getComponent().getClassName());
        // The from_daily extra marks this launch as coming from the alarm rather than from the
        // user.
        assertTrue(report.getBooleanExtra("from_daily", false));

        // Opening the report stores today, so the next hour's alarm does not open it again.
        Robolectric.buildActivity(DailyReportActivity.class, report).create();
        // The activity created above has stored today, so this second firing on the same day must
        // start nothing.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void reportShowsProtectedAppsThenTheResultAndOpensTheBrowser() {
        // Installs one package, which the report's grid is expected to show as its only cell.
        Misc.install("com.whatsapp");
        DailyReportActivity a = Robolectric.buildActivity(DailyReportActivity.class).setup().get();
        assertEquals(1, ((GridView) a.findViewById(R.id.gv_apps)).getAdapter().getCount());

        // Five seconds of virtual time let the scan animation reach 100% and swap the scan header
        // for the result header.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("100%", ((TextView) a.findViewById(R.id.tv_scan_percent)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_result_top).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_scan_top).getVisibility());

        a.findViewById(R.id.bt_privacy).performClick();
        assertEquals(BrowserActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
