/*
 * Wizard step for picking an unlock pattern by drawing it twice, mirroring NumberFragment.
 * LockPatternView passes each finished pattern as a string to onValidatePassword, which rejects
 * anything shorter than 4 characters and then uses mPassword as state. While mPassword is null it
 * waits for the first drawing; otherwise it waits for a matching confirmation. A match stores the
 * result in mConfirmPassword, resets the prompt and indicator, and reports to the activity through
 * StartUp.onStepFinish. Wrong input shakes the view in Wrong display mode, and the buttons restart
 * entry or switch to NumberFragment.
 */
package antivirus.ahundredorso.com.antivirusone.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.callback.PasswordStep;
import antivirus.ahundredorso.com.antivirusone.callback.StartUp;
import antivirus.ahundredorso.com.antivirusone.listener.OnValidatePasswordListener;
import antivirus.ahundredorso.com.antivirusone.view.LockPatternView;

import java.util.List;

public class PatternFragment extends Fragment implements PasswordStep, OnValidatePasswordListener {

    private static final String GA_SCREEN_NAME = "手势引导";

    private LockPatternView mPasswordView;
    private TextView mPromptView;
    private Button mResetPasswordButton;
    private Button mSwitchPasswordButton;
    private ImageView mFirstImageView;
    private ImageView mSecondImageView;
    private ImageView mThreeImageView;
    /**
     * First pattern waiting for confirmation; null before it and after each confirmation or reset.
     */
    private String mPassword;
    /**
     * Set only when the confirmation matches, and returned by getPasswrod.
     */
    private String mConfirmPassword;

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pattern, container, false);
        mPasswordView = (LockPatternView) rootView.findViewById(R.id.password_view);
        mPromptView = (TextView) rootView.findViewById(R.id.password_prompt);
        mResetPasswordButton = (Button) rootView.findViewById(R.id.reset_password);
        mSwitchPasswordButton = (Button) rootView.findViewById(R.id.switch_password);
        mFirstImageView = (ImageView) rootView.findViewById(R.id.imgv_first);
        mSecondImageView = (ImageView) rootView.findViewById(R.id.imgv_second);
        mThreeImageView = (ImageView) rootView.findViewById(R.id.imgv_three);
        initPasswordView();
        initPromptView();
        initResetPasswordButton();
        initSwitchPasswordButton();
        return rootView;
    }

    /**
     * Overwrites any existing arguments, so call it before the fragment is added.
     */
    @Override
    public void setTile(@StringRes int resource) {
        Bundle bundle = new Bundle();
        bundle.putInt("wizard:title", resource);
        setArguments(bundle);
    }

    /**
     * Throws if setTile was never called, since getArguments is then null.
     */
    @Override
    public int getTitle() {
        return getArguments().getInt("wizard:title");
    }

    private void initPasswordView() {
        mPasswordView.setOnValidatePasswordListener(this);
        // Touching down swaps whatever prompt is shown, including an error message, for the
        // instruction to release the finger.
        mPasswordView.setOnPatternListener(new LockPatternView.OnPatternListener() {
            @Override
            public void onPatternStart() {
                mPromptView.setText(R.string.applock_release_finger);
            }

            @Override
            public void onPatternCleared() {
            }

            @Override
            public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
            }

            @Override
            public void onPatternDetected(List<LockPatternView.Cell> pattern) {
            }
        });
    }

    @Override
    public void onValidatePassword(String password) {
        // The length check comes before the state check, so a too-short confirmation is rejected
        // without discarding the stored first pattern.
        if (password.length() < 4) {
            wrong();
            mPromptView.setText(R.string.applock_error_at_least_4);
        } else {
            // Example: a first valid pattern is stored and the prompt asks for it again. Drawing
            // the same string then finishes the step, while a different one shakes the view and
            // asks to try again against the same stored pattern.
            if (mPassword == null) {
                mPassword = password;
                // Cleared at once here, unlike the 200 ms delay in NumberFragment.
                mPasswordView.clear();
                mPromptView.setText(R.string.applock_confirm_pattern);
                mFirstImageView.setSelected(false);
                mSecondImageView.setSelected(false);
                mThreeImageView.setSelected(true);
            } else if (mPassword.equals(password)) {
                // Returns the prompt and indicator to the first-entry state before reporting
                // completion.
                initPromptView();
                mPasswordView.clear();
                mPassword = null;
                mConfirmPassword = password;

                // The host is told of completion only if it implements StartUp.
                Activity activity = getActivity();
                if (activity instanceof StartUp) {
                    ((StartUp) activity).onStepFinish(this);
                }
            } else {
                wrong();
                mPromptView.setText(R.string.applock_try_again);
            }
        }
    }

    private void initPromptView() {
        mPromptView.setText(R.string.applock_first_pattern);
        mFirstImageView.setSelected(false);
        mSecondImageView.setSelected(true);
        mThreeImageView.setSelected(true);
    }

    /**
     * The view is disabled while it shakes and is re-enabled and cleared when the animation ends.
     * Setting Wrong mode after starting the shake keeps the rejected pattern marked during the
     * animation.
     */
    public void wrong() {
        Animation shakeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
        shakeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mPasswordView.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mPasswordView.setEnabled(true);
                mPasswordView.clearPattern();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mPasswordView.startAnimation(shakeAnimation);
        mPasswordView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public String getPasswrod() {
        return mConfirmPassword;
    }

    /**
     * Drops any unconfirmed first pattern and restores the first prompt; mConfirmPassword is left
     * as it is.
     */
    private void initResetPasswordButton() {
        mResetPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPromptView();
                mPasswordView.clear();
                mPassword = null;
            }
        });
    }

    /**
     * Swaps in a NumberFragment with the same wizard title, so the user can move between the two
     * methods in either direction.
     */
    private void initSwitchPasswordButton() {
        mSwitchPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NumberFragment fragment = new NumberFragment();
                fragment.setTile(R.string.applock_wizard_step_1);
                getFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
            }
        });
    }
}
