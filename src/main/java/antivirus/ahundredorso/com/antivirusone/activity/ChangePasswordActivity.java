/*
 * Lets the user set a new lock password by entering it twice and saving it only when both entries
 * match. onCreate places a keypad fragment, gesture or PIN, into the touch_keypad container and
 * registers this activity as its touch-start listener. The fragment then reports each finished
 * entry through onValidatePassword. The fields mGesturePassword and mNumberPassword hold the first
 * entry and act as the step marker: null means the first entry is awaited, non-null means the
 * confirmation is. onBackPressed and onTouchStart read the same fields, and the class of the
 * fragment found in the container, to choose prompts or step back.
 */
package antivirus.ahundredorso.com.antivirusone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.fragment.LockScreenGestureFragment;
import antivirus.ahundredorso.com.antivirusone.fragment.LockScreenNumberFragment;
import antivirus.ahundredorso.com.antivirusone.listener.OnTouchStartListener;
import antivirus.ahundredorso.com.antivirusone.listener.OnValidatePasswordListener;
import antivirus.ahundredorso.com.antivirusone.utils.AppLockerPreference;

public class ChangePasswordActivity extends AppCompatActivity implements OnValidatePasswordListener, OnTouchStartListener{
    /**
     * First gesture entry waiting for confirmation. It is null until a long enough first pattern
     * is accepted, and onBackPressed sets it back to null.
     */
    private String mGesturePassword;
    /**
     * Same role as mGesturePassword, for the PIN keypad.
     */
    private String mNumberPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        // Prompt line that shows the current step; the other methods look it up again by id
        // instead of keeping this reference.
        TextView passwordPrompTextView = (TextView) this.findViewById(R.id.password_prompt);

        Intent intent = getIntent();
        Fragment fragment;
        // 1 selects the gesture pattern keypad, anything else the PIN keypad
        int passwordType;
        if(intent == null){
            passwordType = 1;
        }else{
            passwordType = 1;
        }
        if(passwordType == 1){
            // Registering this activity lets the fragment call onTouchStart, which rewrites the
            // prompt while an entry is being made.
            fragment = new LockScreenGestureFragment();
            ((LockScreenGestureFragment)fragment).setOnTouchStartListener(this);
            passwordPrompTextView.setText(R.string.applock_first_pattern);
        }else{
            fragment = new LockScreenNumberFragment();
            ((LockScreenNumberFragment)fragment).setOnTouchStartListener(this);
            passwordPrompTextView.setText(R.string.applock_first_pin);
        }

        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace leaves a single keypad fragment in touch_keypad; the other methods find it there
        // by id and branch on its class.
        transaction.replace(R.id.touch_keypad, fragment);
        transaction.commit();
    }
    /**
     * Called by the keypad fragment with each completed entry. It works as a two-step check keyed
     * on which keypad is shown and whether a first entry is stored.
     */
    @Override
    public void onValidatePassword(String password) {
        TextView passwordPrompTextView = (TextView) this.findViewById(R.id.password_prompt);
        Fragment fragment = this.getSupportFragmentManager().findFragmentById(R.id.touch_keypad);
        if (fragment instanceof LockScreenGestureFragment) {
            final LockScreenGestureFragment lockScreenGestureFragment = (LockScreenGestureFragment) fragment;
            // A gesture entry shorter than the integer resource applock_max_password_length is
            // rejected before either step and leaves mGesturePassword as it was, so a short
            // pattern on the confirm step keeps the stored first entry.
            if (password.length() < getResources().getInteger(R.integer.applock_max_password_length)) {
                lockScreenGestureFragment.onWrongPassword();
                passwordPrompTextView.setText(R.string.applock_error_at_least_4);
            } else if(mGesturePassword == null){
                // First valid pattern: it is stored and the grid cleared so the same pattern can
                // be drawn again to confirm.
                mGesturePassword = password;
                lockScreenGestureFragment.clearPattern();
                passwordPrompTextView.setText(R.string.applock_confirm_pattern);
            }else if(!mGesturePassword.equals(password)){
                lockScreenGestureFragment.onWrongPassword();
                passwordPrompTextView.setText(R.string.applock_try_again);
            }else{
                // Both entries matched: the pattern is saved and default_keypad_type is written as
                // 1 in the default shared preferences before the screen closes.
                AppLockerPreference.getInstance(this).saveGesturePassword(mGesturePassword);
                PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("default_keypad_type", 1).apply();
                ChangePasswordActivity.this.finish();
            }
        } else if (fragment instanceof LockScreenNumberFragment) {
            final LockScreenNumberFragment lockScreenNumberFragment = (LockScreenNumberFragment) fragment;
            // The PIN branch has the same two steps but no length check, and it writes no keypad
            // type.
            if(mNumberPassword == null){
                mNumberPassword = password;
                lockScreenNumberFragment.clearPassword();
                passwordPrompTextView.setText(R.string.applock_confirm_pin);
            }else if(!mNumberPassword.equals(password)){
                lockScreenNumberFragment.onWrongPassword();
                passwordPrompTextView.setText(R.string.applock_error_wrong_pin);
            }else{
                AppLockerPreference.getInstance(this).saveNumberPassword(mNumberPassword);
                this.finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * On the confirm step, back discards the first entry and returns to the first prompt instead
     * of leaving. The activity closes normally only when no first entry is stored or the container
     * holds neither keypad.
     */
    @Override
    public void onBackPressed() {
        TextView passwordPrompTextView = (TextView) this.findViewById(R.id.password_prompt);
        Fragment fragment = this.getSupportFragmentManager().findFragmentById(R.id.touch_keypad);
        if (fragment instanceof LockScreenGestureFragment) {
            if(mGesturePassword != null){
                mGesturePassword = null;
                passwordPrompTextView.setText(R.string.applock_first_pattern);
                LockScreenGestureFragment lockScreenGestureFragment = (LockScreenGestureFragment) fragment;
                lockScreenGestureFragment.clearPattern();
            }else{
                super.onBackPressed();
            }
        }else if(fragment instanceof LockScreenNumberFragment){
            if(mNumberPassword != null){
                mNumberPassword = null;
                passwordPrompTextView.setText(R.string.applock_first_pin);
                LockScreenNumberFragment lockScreenNumberFragment = (LockScreenNumberFragment) fragment;
                lockScreenNumberFragment.clearPassword();
            }else{
                super.onBackPressed();
            }
        }else{
            super.onBackPressed();
        }
    }

    /**
     * Updates the prompt when a new entry starts. The gesture keypad shows the
     * applock_release_finger text, and the PIN keypad shows the first or the confirm prompt
     * depending on whether mNumberPassword is set.
     */
    @Override
    public void onTouchStart() {
        TextView passwordPrompTextView = (TextView) this.findViewById(R.id.password_prompt);
        Fragment fragment = this.getSupportFragmentManager().findFragmentById(R.id.touch_keypad);
        if (fragment instanceof LockScreenGestureFragment) {
            passwordPrompTextView.setText(R.string.applock_release_finger);
        }else if(fragment instanceof LockScreenNumberFragment){
            if(mNumberPassword == null) {
                passwordPrompTextView.setText(R.string.applock_first_pin);
            }else{
                passwordPrompTextView.setText(R.string.applock_confirm_pin);
            }
        }
    }

    /**
     * Only the home (up) item has an action, which closes without saving; true is returned for
     * every item, marking each as handled here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
