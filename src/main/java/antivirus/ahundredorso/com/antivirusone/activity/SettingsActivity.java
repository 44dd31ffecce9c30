/*
 * SettingsFragment calls back into this activity through OnSettingsActionListener for each entry.
 * Each callback opens a dialog, starts an activity or service, sends an intent or cancels the
 * resident notification. The screen itself is locked through LockActivity.
 */
package antivirus.ahundredorso.com.antivirusone.activity;

import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import antivirus.ahundredorso.com.ads.GoogleGuangGao;
import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.entity.Constant;
import antivirus.ahundredorso.com.antivirusone.fragment.SettingsFragment;
import antivirus.ahundredorso.com.antivirusone.service.DisplayNoticeService;
import antivirus.ahundredorso.com.antivirusone.utils.ResidentNotice;

/**
 * The settings page: hosts SettingsFragment and carries out its entries.
 */
public class SettingsActivity extends LockActivity implements SettingsFragment.OnSettingsActionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.settings_title);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // SettingsFragment is a framework PreferenceFragment.
        if (savedInstanceState == null) {
            // Only on first creation. After the activity is recreated, the fragment manager
            // restores the fragment itself, and adding it again would stack a second copy.
            getFragmentManager().beginTransaction()
                    .replace(R.id.settings_container, new SettingsFragment())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void about() {
        // Stays empty if the lookup fails, and the dialog then shows the version text with an
        // empty version.
        String version = "";
        try {
            // The lookup is for this app's own package. The checked exception still has to be
            // caught.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage(getString(R.string.settings_version, version))
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /**
     * The switch's new value (ENABLE_RESIDENT_NOTIFICATION) is stored right after this returns,
     * before DisplayNoticeService starts and reads it to post the resident notification.
     */
    @Override
    public void enableNotification(boolean enable) {
        // When disabled, the resident notification is cancelled through ResidentNotice with the
        // system NotificationManager. No service is stopped here.
        if (enable) {
            startService(new Intent(this, DisplayNoticeService.class));
        } else {
            ResidentNotice.cancleNotic((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE));
        }
    }

    @Override
    public void skinShop() {
        startActivity(new Intent(this, LockScreenActvitiy.class));
    }

    @Override
    public void contactUs() {
        // An ACTION_SENDTO intent with a bare mailto: URI lets only email apps handle it. No
        // recipient is set, and the subject is the app name.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void rateUs() {
        // Passes Constant.THIS_APP_PACKAGE_NAME to GoogleGuangGao.startGooglePlayByMarketUrl.
        GoogleGuangGao.startGooglePlayByMarketUrl(this, Constant.THIS_APP_PACKAGE_NAME);
    }
}
