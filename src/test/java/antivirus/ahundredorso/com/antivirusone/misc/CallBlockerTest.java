package antivirus.ahundredorso.com.antivirusone.misc;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import antivirus.ahundredorso.com.antivirusone.db.DataBaseCallLog;
import antivirus.ahundredorso.com.antivirusone.db.DataBaseHelper;
import antivirus.ahundredorso.com.antivirusone.service.CallDetectService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The call blocker: CallDetectService's CallHelper logs and silences ringing calls it blocks. */
@RunWith(RobolectricTestRunner.class)
public class CallBlockerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void ring(String number) {
        CallDetectService service = Robolectric.buildService(CallDetectService.class).create().get();
        TelephonyManager tm = (TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE);
        // Notifies the listener CallHelper registered; ending the call by reflection fails in this
        // host and is swallowed by CallHelper's catch.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idle();
        service.onDestroy();
    }

    private String log() {
        Cursor c = new DataBaseCallLog(app).getAllData();
        StringBuilder sb = new StringBuilder();
        while (c.moveToNext()) {
            sb.append(c.getString(c.getColumnIndex("name"))).append('|')
                    .append(c.getString(c.getColumnIndex("number"))).append('|')
                    .append(c.getInt(c.getColumnIndex("attempt"))).append(';');
        }
        c.close();
        return sb.toString();
    }

    @Test
    public void blockedNumberIsLoggedUnderItsNameAndRingerRestored() {
        assertTrue(new DataBaseHelper(app).insertData("Spam Co", "0123456789", "0123456789"));
        AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        am.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);

        ring("0123456789");

        assertEquals("Spam Co|0123456789|1;", log());
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, am.getRingerMode());
        boolean sent = false;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            sent |= "update.record.action".equals(i.getAction());
        }
        assertTrue(sent);
    }

    @Test
    public void strangerIsLoggedOnlyWhenAllCallsAreBlocked() {
        ring("0555000111");
        assertEquals("", log());

        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("allBlock", true).commit();
        ring("0555000111");
        // Not in the block list and no contact matches, so the name falls back to "Unknown".
        assertEquals("Unknown|0555000111|1;", log());
    }
}
