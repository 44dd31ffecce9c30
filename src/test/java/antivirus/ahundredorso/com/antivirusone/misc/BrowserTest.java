/*
 * Opens BrowserActivity, types addresses into its address field and presses Go, then checks the
 * URL the WebView loads and that the page ends up once in the HISTORY table read through
 * RecordHelper.
 */
package antivirus.ahundredorso.com.antivirusone.misc;

import android.database.Cursor;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.browser.activity.BrowserActivity;
import antivirus.ahundredorso.com.antivirusone.browser.database.RecordHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The private browser opens a typed address and keeps the page in AppLockBrowser.db's HISTORY. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

    @Test
    public void typedAddressLoadsAndIsRecordedInHistory() {
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.wv_browser);
        // From now on each load reports its page as started and finished.
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks();

        ((EditText) activity.findViewById(R.id.et_browser_address)).setText("  127.0.0.1:8765/news ");
        activity.findViewById(R.id.bt_browser_go).performClick();
        assertEquals("http://127.0.0.1:8765/news", shadowOf(webView).getLastLoadedUrl());

        ((EditText) activity.findViewById(R.id.et_browser_address)).setText("");
        // An empty address loads nothing, so the last URL stays the same.
        activity.findViewById(R.id.bt_browser_go).performClick();
        assertEquals("http://127.0.0.1:8765/news", shadowOf(webView).getLastLoadedUrl());

        // Runs pending main-looper work before the database is read.
        shadowOf(Looper.getMainLooper()).idle();
        Cursor c = new RecordHelper(activity).getReadableDatabase()
                .rawQuery("SELECT URL, TIME FROM HISTORY", null);
        // Exactly one row, so the empty Go added no entry.
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("http://127.0.0.1:8765/news", c.getString(0));
        // TIME only needs to be set; its exact value is not checked.
        assertTrue(c.getLong(1) > 0);
        c.close();
    }
}
