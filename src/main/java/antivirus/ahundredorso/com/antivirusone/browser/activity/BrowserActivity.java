/*
 * loadAddress normalizes the typed text and hands it to the WebView. The client's onPageFinished
 * then writes the final URL back into the field and records a history row. Back walks the
 * WebView's own history before leaving the screen. onDestroy releases the WebView and closes the
 * database.
 */
package antivirus.ahundredorso.com.antivirusone.browser.activity;

import android.content.ContentValues;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.browser.database.RecordHelper;

/**
 * The private browser: an address field and a WebView that loads what is typed. Every page it
 * finishes loading, typed or reached through a link, is kept in the HISTORY table of
 * AppLockBrowser.db (RecordHelper).
 */
public class BrowserActivity extends AppCompatActivity {
    private EditText mEtAddress;
    private WebView mWebView;
    /**
     * Open for the activity's whole life and closed in onDestroy, so history inserts after that
     * point would fail.
     */
    private RecordHelper mRecordHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        mRecordHelper = new RecordHelper(this);
        mEtAddress = (EditText) findViewById(R.id.et_browser_address);
        mWebView = (WebView) findViewById(R.id.wv_browser);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // With a client set, links open in this WebView instead of another browser.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Replaces what was typed with the URL that actually loaded, for example after a
                // redirect.
                mEtAddress.setText(url);
                // Every finished load adds a new row, with no check for repeats, so reloading a
                // page records it again.
                addHistory(view.getTitle(), url);
            }
        });
        Button btGo = (Button) findViewById(R.id.bt_browser_go);
        btGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAddress();
            }
        });
        mEtAddress.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Go action is handled here. Returning false lets the default handling
                // run for any other action.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    loadAddress();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * An address typed without a scheme ("example.com") is opened as http.
     */
    private void loadAddress() {
        String address = mEtAddress.getText().toString().trim();
        // Blank or whitespace-only input loads nothing.
        if (address.length() == 0) {
            return;
        }
        if (!address.contains("://")) {
            address = "http://" + address;
        }
        mWebView.loadUrl(address);
    }

    /**
     * TIME is milliseconds since the epoch. insert returns -1 on failure, and that result is
     * ignored here.
     */
    private void addHistory(String title, String url) {
        ContentValues values = new ContentValues();
        values.put("TITLE", title);
        values.put("URL", url);
        values.put("TIME", System.currentTimeMillis());
        mRecordHelper.getWritableDatabase().insert("HISTORY", null, values);
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the database closes and before super.onDestroy.
        mWebView.destroy();
        mRecordHelper.close();
        super.onDestroy();
    }
}
