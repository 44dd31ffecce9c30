/*
 * Walks the user through setting an app lock. A PatternFragment asks for the pattern first; when
 * it reports back through onStepFinish, a SecurityEmailFragment replaces it as step two. When step
 * two finishes, saveSetting stores the password and email, and the activity opens AppListActivity,
 * closing itself two seconds later. Back leaves the wizard for MainActivity after trying to show a
 * full-screen ad.
 */
package antivirus.ahundredorso.com.antivirusone.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Toast;

import antivirus.ahundredorso.com.antivirusone.AntiVirusApplication;
import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.callback.PasswordStep;
import antivirus.ahundredorso.com.antivirusone.callback.StartUp;
import antivirus.ahundredorso.com.antivirusone.callback.WizardStep;
import antivirus.ahundredorso.com.antivirusone.fragment.PatternFragment;
import antivirus.ahundredorso.com.antivirusone.fragment.SecurityEmailFragment;
import antivirus.ahundredorso.com.antivirusone.utils.AppLockerPreference;
import antivirus.ahundredorso.com.antivirusone.utils.Firebase;

import com.bestgo.adsplugin.ads.AdAppHelper;

import java.util.List;

public class StartUpWizardActivity extends UnLockActivity implements StartUp {

    /**
     * Set when the password step finishes; saveSetting writes nothing while it is null.
     */
    private PasswordStep mPasswordFragment;

    /**
     * Set when the email step finishes. The email it holds is optional when saving.
     */
    private SecurityEmailFragment mSecurityEmailFragment;

    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_start_up_wizard);

        Firebase.getInstance(getApplicationContext()).logEvent("AppLock", "DrawPattern", "show");

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle(R.string.applock_main_title_apps);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            // Enable the Up button
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        // Step one is always the pattern input. It is placed with replace and no back stack entry.
        Fragment fragment = new PatternFragment();
        ((PatternFragment) fragment).setTile(R.string.applock_wizard_step_1);
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.container, fragment)
                .commit();
        fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            public void onBackStackChanged() {
            }
        });


        // Logs a notification click when the launching intent carries applock2 = notifi2.
        // onNewIntent repeats the check for intents delivered to an existing instance.
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("applock2")) {
                if (TextUtils.equals("notifi2", intent.getStringExtra("applock2"))) {
                    Firebase.getInstance(this).logEvent("Notification", "AppLock Item", "Click");
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent comes first, so later getIntent calls see this intent rather than the one that
        // created the activity.
        setIntent(intent);
        super.onNewIntent(intent);
        if (intent != null) {
            if (intent.hasExtra("applock2")) {
                if (TextUtils.equals("notifi2", intent.getStringExtra("applock2"))) {
                    Firebase.getInstance(this).logEvent("Notification", "AppLock Item", "Click");
                }
            }
        }
    }

    @Override
    public void onWizardFinish(Fragment fragment) {
    }

    /**
     * Does not call super, so back never pops the step-two back stack entry. It logs whether a
     * full ad is ready, asks for the ad to show, then switches to MainActivity.
     */
    @Override
    public void onBackPressed() {
        if (AdAppHelper.getInstance(getApplicationContext()).isFullAdLoaded()) {
            Firebase.getInstance(StartUpWizardActivity.this).logEvent("StartUpWizard", "AD_Full", "Success");
        } else {
            Firebase.getInstance(StartUpWizardActivity.this).logEvent("StartUpWizard", "AD_Full", "Failure");
        }
        AdAppHelper.getInstance(getApplicationContext()).showFullAd();

        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();

    }

    /**
     * The toolbar Up button only closes the wizard, unlike back, which opens MainActivity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Called by a wizard step when it is done. A PasswordStep result moves to step two, which is
     * added to the back stack. A SecurityEmailFragment result saves everything and leaves the
     * wizard, or shows an error toast if saving fails. Other step types are ignored.
     */
    @Override
    public void onStepFinish(WizardStep step) {
        if (step instanceof PasswordStep) {
            mPasswordFragment = (PasswordStep) step;
            SecurityEmailFragment fragment = new SecurityEmailFragment();
            fragment.setTile(R.string.applock_wizard_step_2);
            // commitAllowingStateLoss lets the transaction run even after the activity state was
            // saved; the change is then dropped if that saved state is restored.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment).addToBackStack(null).commitAllowingStateLoss();
            mToolbar.setTitle(fragment.getTitle());
            setSupportActionBar(mToolbar);
        } else if (step instanceof SecurityEmailFragment) {
            mSecurityEmailFragment = (SecurityEmailFragment) step;
            if (saveSetting()) {
                startSwitcherActivity();

            } else {
                Toast.makeText(this, R.string.applock_errror_save_password, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns true when at least one activity matches an implicit intent with this action and the
     * DEFAULT category.
     */
    public boolean isIntentExisting(Context ctx, String action) {
        PackageManager pm = ctx.getPackageManager();
        Intent intent = new Intent(action);
        List<ResolveInfo> resolveInfo = pm.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);

        return resolveInfo.size() > 0;
    }

    /**
     * Clears the application's need-open-lock-screen flag, opens the app list, and finishes this
     * activity after a 2 s (2 * 1000 ms) delay rather than at once.
     */
    private void startSwitcherActivity() {

        ((AntiVirusApplication) getApplication()).setIsNeedOpenLockScreen(false);

        Intent i = new Intent(this, AppListActivity.class);
        startActivity(i);

        Handler finishHandler = new Handler();
        finishHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                finish();
            }
        }, 2 * 1000);

    }


    /**
     * Returns false, writing nothing, only when no password step has finished. Otherwise the
     * password goes to AppLockerPreference. The keypad type, optional email and a relock timeout
     * of "1" go to the default shared preferences, and then a local "theme" broadcast is sent.
     */
    private boolean saveSetting() {
        boolean ret = true;
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preference.edit();
        if (mPasswordFragment != null) {
            String password = mPasswordFragment.getPasswrod();
            // A PatternFragment password is stored as a gesture password with keypad type 1. Any
            // other PasswordStep is stored as a number password with type 0.
            if (mPasswordFragment instanceof PatternFragment) {
                AppLockerPreference.getInstance(this).saveGesturePassword(password);
                editor.putInt("default_keypad_type", 1);
            } else {
                AppLockerPreference.getInstance(this).saveNumberPassword(password);
                editor.putInt("default_keypad_type", 0);
            }
            if (mSecurityEmailFragment != null) {
                String securityEmail = mSecurityEmailFragment.getSecurityEmail();
                // A null email leaves any earlier security_email value in place.
                if (securityEmail != null) {
                    editor.putString("security_email", securityEmail);
                }
            }
            editor.putString("relock_timeout", "1");
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so reads made right after see the new values.
            editor.apply();
            // A LocalBroadcastManager broadcast reaches only receivers in this app's process that
            // are registered for the "theme" action.
            Intent intent = new Intent();
            intent.setAction("theme");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        } else {
            ret = false;
        }
        return ret;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
