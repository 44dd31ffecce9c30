/*
 * Shows every launchable app with a lock switch and keeps the locked set in step with the
 * switches. onCreate loads the stored locked package names into mLockedPackages, builds mApps once
 * and binds them to the list. Each switch change goes through setLocked, which edits the set and
 * writes the whole set back to AppLockerPreference. onCreate also starts the lock service when it
 * is enabled. When the notification switch is on, it posts the lock or unlock notification to
 * match the service state.
 */
package antivirus.ahundredorso.com.antivirusone.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.service.DetectorService;
import antivirus.ahundredorso.com.antivirusone.utils.AppLockerPreference;
import antivirus.ahundredorso.com.antivirusone.utils.Firebase;
import antivirus.ahundredorso.com.antivirusone.utils.NotificationUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The installed apps, each with a lock switch. The locked package names are kept in
 * AppLockerPreference, where DetectorService's handler reads them; the lock service is started
 * here while it is enabled.
 */
public class AppListActivity extends LockActivity {

    /**
     * The in-memory copy of the stored locked list. A LinkedHashSet drops duplicate names and
     * keeps insertion order, so the saved array lists apps in the order they were locked.
     */
    private final Set<String> mLockedPackages = new LinkedHashSet<>();
    /**
     * Filled once in onCreate. An app installed or removed while this screen is open shows up only
     * after the activity is created again.
     */
    private List<ResolveInfo> mApps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.applock_main_title_apps);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Opened from the scan-result notification item.
        if (TextUtils.equals("notifi1", getIntent().getStringExtra("applock1"))) {
            Firebase.getInstance(this).logEvent("Notification", "AppLock Item", "Click");
        }

        AppLockerPreference appLockerPreference = AppLockerPreference.getInstance(this);
        // Any duplicates in the stored array collapse to one entry here, so the next save writes a
        // list without repeats.
        mLockedPackages.addAll(Arrays.asList(appLockerPreference.getApplicationList()));
        mApps = loadApps();
        ListView listView = (ListView) findViewById(R.id.app_list);
        listView.setAdapter(new AppAdapter());

        // Runs on every onCreate. Starting a service that is already running only delivers another
        // start request, so it does not create a second instance.
        if (appLockerPreference.isServiceEnabled()) {
            startService(new Intent(this, DetectorService.class));
        }
        // With the notification switch off, no notification is posted here, whatever the service
        // state.
        if (appLockerPreference.isSwitchEnabled()) {
            if (appLockerPreference.isServiceEnabled()) {
                NotificationUtil.showLockNotification(this);
            } else {
                NotificationUtil.showUnLockNotification(this);
            }
        }
    }

    /**
     * The launchable apps other than this one, one entry a package, sorted by label.
     */
    private List<ResolveInfo> loadApps() {
        final PackageManager pm = getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        // The query returns one entry for each launcher activity, so an app with two launcher
        // icons appears twice. seen.add returns false for the second entry, so only the first is
        // kept. This app's own package is left out, so it cannot lock itself from this list.
        for (ResolveInfo ri : pm.queryIntentActivities(intent, 0)) {
            String packageName = ri.activityInfo.packageName;
            if (!packageName.equals(getPackageName()) && seen.add(packageName)) {
                apps.add(ri);
            }
        }
        // Labels are compared without regard to case, so "maps" and "Mail" sort as "Mail", "maps".
        // Both labels are loaded again on every comparison.
        Collections.sort(apps, new Comparator<ResolveInfo>() {
            @Override
            public int compare(ResolveInfo a, ResolveInfo b) {
                return a.loadLabel(pm).toString().compareToIgnoreCase(b.loadLabel(pm).toString());
            }
        });
        return apps;
    }

    /**
     * Saves the full set on every toggle, not just the change. For example, with {a, b} locked,
     * switching a off stores [b].
     */
    private void setLocked(String packageName, boolean locked) {
        if (locked) {
            mLockedPackages.add(packageName);
        } else {
            mLockedPackages.remove(packageName);
        }
        AppLockerPreference.getInstance(this)
                .saveApplicationList(mLockedPackages.toArray(new String[mLockedPackages.size()]));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.app_list_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.change_password) {
            startActivity(new Intent(this, ChangePasswordActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the activity's mApps list directly. The row id is just the position.
     */
    private class AppAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mApps.size();
        }

        @Override
        public ResolveInfo getItem(int position) {
            return mApps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(AppListActivity.this).inflate(R.layout.app_list_item, parent, false);
            }
            PackageManager pm = getPackageManager();
            final ResolveInfo app = getItem(position);
            final String packageName = app.activityInfo.packageName;
            ((ImageView) convertView.findViewById(R.id.app_icon)).setImageDrawable(app.loadIcon(pm));
            ((TextView) convertView.findViewById(R.id.app_name)).setText(app.loadLabel(pm));
            SwitchCompat lockSwitch = (SwitchCompat) convertView.findViewById(R.id.app_lock_switch);
            // A recycled row still has the listener of its former app.
            lockSwitch.setOnCheckedChangeListener(null);
            // The checked state comes from mLockedPackages, not from the recycled view. The
            // listener is null while this runs, so restoring the state never calls setLocked or
            // rewrites the preference.
            lockSwitch.setChecked(mLockedPackages.contains(packageName));
            lockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // packageName is fixed when the row is bound, so the toggle always acts on the
                    // app this row currently shows.
                    setLocked(packageName, isChecked);
                }
            });
            return convertView;
        }
    }
}
