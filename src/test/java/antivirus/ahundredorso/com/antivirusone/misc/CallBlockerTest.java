/*
 * Checks that CallDetectService's CallHelper logs the incoming calls it blocks in the call-log
 * table and leaves the ringer mode as it found it. Every call goes through ring(). It creates the
 * service, pushes a ringing state and then an idle state through the shadow TelephonyManager,
 * drains the main looper and destroys the service. log() then reads the call-log database back as
 * one string. Whether a call is blocked depends on what each test sets up first: a DataBaseHelper
 * block-list row, or the "allBlock" and "unknownblock" default preferences. The Contacts provider
 * hands out one cursor per query, so a test can see that the service's contact reload closes it.
 */
package antivirus.ahundredorso.com.antivirusone.misc;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import antivirus.ahundredorso.com.antivirusone.db.DataBaseCallLog;
import antivirus.ahundredorso.com.antivirusone.db.DataBaseHelper;
import antivirus.ahundredorso.com.antivirusone.service.CallDetectService;

import java.util.ArrayList;
import java.util.List;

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
    /**
     * The Robolectric application, used as the Context for both databases, the default preferences
     * and the shadows, so the service and the assertions see the same stored state.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private void ring(String number) {
        // A new service for each call, so each ring() sets up its own listener and onDestroy at
        // the end removes it again before the next call.
        CallDetectService service = Robolectric.buildService(CallDetectService.class).create().get();
        TelephonyManager tm = (TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE);
        // Notifies the listener CallHelper registered; ending the call by reflection fails in this
        // host and is swallowed by CallHelper's catch.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
        // Going back to idle ends the call, so assertions after ring() see the state after the
        // call, not the state during ringing.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
        // Runs whatever the call handling posted to the main looper before the service is
        // destroyed and before the caller asserts on the log or the ringer.
        shadowOf(Looper.getMainLooper()).idle();
        service.onDestroy();
    }

    /**
     * Flattens every call-log row to name|number|attempt; in cursor order. For example, one
     * blocked call gives "Spam Co|0123456789|1;" and an empty table gives "".
     */
    private String log() {
        Cursor c = new DataBaseCallLog(app).getAllData();
        StringBuilder sb = new StringBuilder();
        while (c.moveToNext()) {
            sb.append(c.getString(c.getColumnIndex("name"))).append('|')
                    .append(c.getString(c.getColumnIndex("number"))).append('|')
                    .append(c.getInt(c.getColumnIndex("attempt"))).append(';');
        }
        // Closed here because the cursor is read only inside this method.
        c.close();
        return sb.toString();
    }

    @Test
    public void blockedNumberIsLoggedUnderItsNameAndRingerRestored() {
        // Adds a block-list row: the name, then the number twice. The boolean result is asserted,
        // so a failed insert shows up here and not as a missing log row later.
        assertTrue(new DataBaseHelper(app).insertData("Spam Co", "0123456789", "0123456789"));
        AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Vibrate rather than normal, so the ringer must return to exactly the mode it had before
        // the call and not to a fixed default.
        am.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);

        ring("0123456789");

        // One row with attempt 1, filed under the block-list name rather than a contact or
        // "Unknown".
        assertEquals("Spam Co|0123456789|1;", log());
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, am.getRingerMode());
        // Other broadcasts may be sent too, so any broadcast with the "update.record.action"
        // action satisfies the check, wherever it falls in the order.
        boolean sent = false;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            sent |= "update.record.action".equals(i.getAction());
        }
        assertTrue(sent);
    }

    @Test
    public void strangerIsLoggedOnlyWhenAllCallsAreBlocked() {
        // With no preferences set and the number not on the block list, the call is not blocked,
        // so nothing is logged.
        ring("0555000111");
        assertEquals("", log());

        // commit() writes the preference synchronously, so the next ring() already reads allBlock
        // as true.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("allBlock", true).commit();
        ring("0555000111");
        // Not in the block list and no contact matches, so the name falls back to "Unknown".
        assertEquals("Unknown|0555000111|1;", log());
    }

    /** The device's contacts: one saved number. */
    public static class Contacts extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself, so the test can reach the
         * cursors only through this list. The test that reads it clears it first.
         */
        static final List<MatrixCursor> handedOut = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // One row with only the NUMBER column. The number is spaced, unlike the dialled form.
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            c.addRow(new Object[]{"0555 000 111"});
            // Every cursor is recorded, so the test can count the queries and check whether each
            // cursor was closed.
            handedOut.add(c);
            return c;
        }

        /**
         * The provider only answers queries; the writing methods report that nothing changed.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void contactsAreReadThenTheirCursorIsClosed() throws Exception {
        Contacts.handedOut.clear();
        // Registered under ContactsContract.AUTHORITY, so the service's contact queries reach this
        // provider instead of an empty one.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        CallDetectService service = Robolectric.buildService(CallDetectService.class).create().get();
        // The first reload runs at once on the service's timer, then on a background task.
        for (int i = 0; i < 300 && (Contacts.handedOut.isEmpty() || !Contacts.handedOut.get(0).isClosed()); i++) {
            // Sleeps in real time so the timer and background threads can run, then drains the
            // main looper. This repeats up to 300 times (about 3 s) until the first cursor exists
            // and is closed.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        service.onDestroy();
        // Exactly one query means the reload ran once in this window and left no second cursor
        // open.
        assertEquals(1, Contacts.handedOut.size());
        assertTrue(Contacts.handedOut.get(0).isClosed());
    }

    @Test
    public void ringerComesBackWhenTheCallIsNotEnded() {
        AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        // allBlock with a normal ringer: the call is blocked, and the mode must still be NORMAL
        // afterwards.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("allBlock", true).commit();
        ring("0555000111");
        assertEquals(AudioManager.RINGER_MODE_NORMAL, am.getRingerMode());

        // Unknown numbers blocked: the caller is let through (the call cannot be ended here).
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("unknownblock", true).commit();
        // Repeated with unknownblock also on. That path lets the call through, and it must leave
        // the ringer unchanged too.
        ring("0555000111");
        assertEquals(AudioManager.RINGER_MODE_NORMAL, am.getRingerMode());
    }
}
