/*
 * Shows an app-lock unlock screen and checks the entered password. onCreate puts a gesture or
 * number entry fragment into R.id.container, then asks for the draw-over-other-apps permission
 * when it is missing. The fragment reports input through onValidatePassword. That method compares
 * it with the stored password of the same kind and remembers which kind was used. On a match it
 * broadcasts the locked package name, both to this package and locally, then closes; on a mismatch
 * it lets the fragment react. Back leads to MainActivity instead of the previous screen.
 */
package antivirus.ahundredorso.com.antivirusone.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.callback.WrongPasswordCallback;
import antivirus.ahundredorso.com.antivirusone.fragment.LockScreenGestureFragment;
import antivirus.ahundredorso.com.antivirusone.fragment.LockScreenNumberFragment;
import antivirus.ahundredorso.com.antivirusone.listener.OnValidatePasswordListener;
import antivirus.ahundredorso.com.antivirusone.utils.AppLockerPreference;

public class LockScreenActivity extends UnLockActivity implements OnValidatePasswordListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lock_screen);

        String gesturePwd = AppLockerPreference.getInstance(this).getGesturePassword();
        Fragment fragment;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // A keypad type saved by an earlier unlock wins. Only without one does the choice fall
        // back to whether a gesture password exists.
        if (preferences.contains("default_keypad_type")) {
            // 1 selects gestures, and any other stored value selects the number pad. The default 1
            // is never used, since the key is known to exist here.
            int type = preferences.getInt("default_keypad_type", 1);
            if (type == 1) {
                LockScreenGestureFragment gesturefragment = new LockScreenGestureFragment();
                //custom the color, if needed
                gesturefragment.setNormalColorResourceId(R.color.applock_textWhite);
                gesturefragment.setHightlightColorResourceId(R.color.applock_textWhite);
                fragment = gesturefragment;
            } else {
                fragment = new LockScreenNumberFragment();
            }
        } else {
            // With no saved type, a non-empty gesture password means gestures; otherwise,
            // including null, the number pad is used.
            if (gesturePwd != null && !gesturePwd.isEmpty()) {
                LockScreenGestureFragment gesturefragment = new LockScreenGestureFragment();
                //custom the color, if needed
                gesturefragment.setNormalColorResourceId(R.color.applock_textWhite);
                gesturefragment.setHightlightColorResourceId(R.color.applock_textWhite);
                fragment = gesturefragment;
            } else {
                fragment = new LockScreenNumberFragment();
            }
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace rather than add, so only one entry fragment sits in the container.
        fragmentTransaction.replace(R.id.container, fragment);
        fragmentTransaction.commit();

        // Asks for "draw over other apps" only while this app lacks it (granted at install before M).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this)) {
            return;
        }
        // Positive opens the system overlay-permission page for this package. Negative just
        // dismisses, and the dialog appears again on the next create while the permission is still
        // missing.
        new AlertDialog.Builder(this).setTitle(R.string.applock_permission_title).setMessage(R.string.applock_permission_can_draw_overlay).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                // The new-task flag lets the settings screen be started as its own task.
                myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                myIntent.setData(Uri.parse("package:" + getPackageName()));
                // If the settings page cannot be opened, the error is only printed and the dialog
                // closes.
                try {
                    startActivity(myIntent);
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }).setNegativeButton(R.string.next_time, null).show();
    }



    @Override
    public void onValidatePassword(String password) {
        // The fragment now in the container decides which stored password applies, so the check
        // matches the keypad the user actually used.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        String pwd;
        // remember the keypad type used last (1 = gesture, 0 = number)
        if (fragment instanceof LockScreenGestureFragment) {
            pwd = AppLockerPreference.getInstance(this).getGesturePassword();
            preferencesEditor.putInt("default_keypad_type", 1);
        } else {
            pwd = AppLockerPreference.getInstance(this).getNumberPassword();
            preferencesEditor.putInt("default_keypad_type", 0);
        }
        preferencesEditor.apply();
        // Plain string equality, so a null stored password never matches.
        if (password.equals(pwd)) {
            // Carries the locked package name from the extra this activity was started with.
            // setPackage limits the global broadcast to receivers in this app, and the same intent
            // is also sent through LocalBroadcastManager.
            Intent intent = new Intent().setAction("com.androapplite.applock.applicationpassedtest").putExtra("com.androapplite.applock.extra.package.name", getIntent().getStringExtra("locked package name"));
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            finish();
        } else {
            // Only fragments implementing WrongPasswordCallback are told of the mismatch; any
            // other fragment leaves the screen as it is.
            if (fragment instanceof WrongPasswordCallback) {
                ((WrongPasswordCallback) fragment).onWrongPassword();
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        // Back never returns to the locked app; it opens MainActivity and closes the lock screen.
        Intent intent = new Intent(LockScreenActivity.this, MainActivity.class);
        startActivity(intent);
        finish();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
