/*
 * onStart reads the Application's lock flag and, when a password is set, calls showLockScreen. The
 * first such call adds this activity to the Application's lock list and registers a local
 * receiver. Every call then starts the lock screen. When an unlock broadcast arrives for this
 * package, or when the activity is destroyed, leaveLockList unregisters the receiver and takes the
 * activity back off the list.
 */
package antivirus.ahundredorso.com.antivirusone.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;

import antivirus.ahundredorso.com.antivirusone.AntiVirusApplication;
import antivirus.ahundredorso.com.antivirusone.utils.AppLockerPreference;
import antivirus.ahundredorso.com.antivirusone.utils.LockScreenUtils;

/**
 * Base of the screens that sit behind the app lock. When the app comes back to the foreground
 * (AntiVirusApplication set mIsNeedOpenLockScreen when the last activity stopped) and a password
 * is set, it shows the lock for this app, as DetectorService shows it for other apps, and stays in
 * the Application's list of LockActivities, which a Back on the lock finishes, until the password
 * is entered.
 */
public class LockActivity extends AppCompatActivity {

    /**
     * Non-null exactly while this activity is on the Application's lock list. Null means it was
     * never added or has already been removed.
     */
    private BroadcastReceiver mPassedReceiver;

    @Override
    protected void onStart() {
        // Read before super.onStart(): its lifecycle callback clears the flag for any activity
        // that is not an UnLockActivity, this one included.
        AntiVirusApplication application = (AntiVirusApplication) getApplication();
        if (application.mIsNeedOpenLockScreen && AppLockerPreference.getInstance(this).isFinishStartUp()) {
            showLockScreen(application);
        }
        super.onStart();
    }

    private void showLockScreen(final AntiVirusApplication application) {
        // A second onStart while still locked does not add the activity or register the receiver
        // again, but the lock screen is started again below.
        if (mPassedReceiver == null) {
            application.addLockActivity(this);
            mPassedReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The lock sends this with the package it unlocked.
                    if (getPackageName().equals(intent.getStringExtra("com.androapplite.applock.extra.package.name"))) {
                        // The lock also unlocks other apps, so broadcasts that name another
                        // package are ignored.
                        leaveLockList();
                    }
                }
            };
            LocalBroadcastManager.getInstance(this).registerReceiver(mPassedReceiver,
                    new IntentFilter("com.androapplite.applock.applicationpassedtest"));
        }
        LockScreenUtils.showLockScreenByStartService(this, getPackageName(), getClass().getName());
    }

    /**
     * Calls removeLockActivity only when the activity had been added, so adds and removes stay one
     * for one. Calling it twice does nothing the second time.
     */
    private void leaveLockList() {
        if (mPassedReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mPassedReceiver);
            mPassedReceiver = null;
            ((AntiVirusApplication) getApplication()).removeLockActivity();
        }
    }

    @Override
    protected void onDestroy() {
        // An activity finished while still locked, for example by Back on the lock, still has its
        // receiver registered. This call unregisters it so the receiver does not keep the activity
        // alive.
        leaveLockList();
        super.onDestroy();
    }
}
