/*
 * One setup-wizard step in which the user picks a numeric PIN by entering it twice. The keypad
 * hands each finished entry to onValidatePassword, which keeps state in mPassword: null means
 * waiting for the first entry, non-null means waiting for the confirmation. A matching
 * confirmation stores the PIN in mConfirmPassword, resets the screen and reports to the host
 * activity through StartUp.onStepFinish. A mismatch shakes the keypad but keeps the first entry.
 * Three image views act as a step indicator, and two buttons restart entry or replace this step
 * with PatternFragment.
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
import antivirus.ahundredorso.com.antivirusone.view.PasswordKeypadView;

public class NumberFragment extends Fragment implements PasswordStep, OnValidatePasswordListener,
        PasswordKeypadView.OnNumberListener {

    private static final String GA_SCREEN_NAME = "数字引导";

    private PasswordKeypadView mPasswordView;
    private TextView mPromptView;
    private Button mResetPasswordButton;
    private Button mSwitchPasswordButton;
    private ImageView mFirstImageView;
    private ImageView mSecondImageView;
    private ImageView mThreeImageView;
    /**
     * First entry waiting for confirmation; null before it and after each confirmation or reset.
     */
    private String mPassword;
    /**
     * Set only when the confirmation matches, and returned by getPasswrod; null until then.
     */
    private String mConfirmPassword;

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_number, container, false);
        mPasswordView = (PasswordKeypadView) rootView.findViewById(R.id.password_view);
        mPromptView = (TextView) rootView.findViewById(R.id.password_prompt);
        mResetPasswordButton = (Button) rootView.findViewById(R.id.reset_password);
        mSwitchPasswordButton = (Button) rootView.findViewById(R.id.switch_password);
        mFirstImageView = (ImageView) rootView.findViewById(R.id.imgv_first);
        mSecondImageView = (ImageView) rootView.findViewById(R.id.imgv_second);
        mThreeImageView = (ImageView) rootView.findViewById(R.id.imgv_three);
        // The views must be found before these setup calls, which attach listeners and set the
        // initial prompt and indicator.
        initPasswordView();
        initPromptView();
        initResetPasswordButton();
        initSwitchPasswordButton();
        return rootView;
    }

    @Override
    public String getPasswrod() {
        return mConfirmPassword;
    }

    /**
     * Replaces the arguments with a new bundle, so it should be called before the fragment is
     * added, as the switch buttons in both wizard fragments do.
     */
    @Override
    public void setTile(@StringRes int resource) {
        Bundle bundle = new Bundle();
        bundle.putInt("wizard:title", resource);
        setArguments(bundle);
    }

    /**
     * getArguments is null if setTile was never called, and this line would then throw.
     */
    @Override
    public int getTitle() {
        return getArguments().getInt("wizard:title");
    }

    private void initPasswordView() {
        mPasswordView.setOnValidatePasswordListener(this);
        mPasswordView.setOnNumberListener(this);
    }

    @Override
    public void onValidatePassword(String password) {
        // Example: with mPassword null, entering 1234 stores it and asks for confirmation.
        // Entering 1234 again matches and finishes the step. Entering 1243 instead shows the error
        // and shakes, and mPassword stays 1234 for the next try.
        if (mPassword == null) {
            mPassword = password;
            mFirstImageView.setSelected(false);
            mSecondImageView.setSelected(false);
            mThreeImageView.setSelected(true);
            // The clear is posted to run 200 ms later on the view's queue instead of inside this
            // callback; getView is non-null while the keypad is on screen.
            getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPasswordView.clear();
                }
            }, 200);
            mPromptView.setText(R.string.applock_confirm_pin);
        } else if (mPassword.equals(password)){
            initPromptView();
            getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPasswordView.clear();
                }
            }, 200);
            // The first-entry state is reset so any later entry starts over, while the confirmed
            // PIN is kept separately.
            mPassword = null;
            mConfirmPassword = password;

            // The host is told of completion only if it implements StartUp; otherwise the PIN is
            // just kept for getPasswrod.
            Activity activity = getActivity();
            if (activity instanceof StartUp) {
                ((StartUp) activity).onStepFinish(this);
            }
        } else {
            mPromptView.setText(R.string.applock_error_wrong_pin);
            wrong();
        }
    }

    /**
     * Indicator for the first-entry state: first image unselected, the other two selected. The
     * confirmation state also unselects the second image.
     */
    private void initPromptView() {
        mFirstImageView.setSelected(false);
        mSecondImageView.setSelected(true);
        mThreeImageView.setSelected(true);
        mPromptView.setText(R.string.applock_first_pin);
    }

    /**
     * Key entry is blocked for the length of the shake and restored when it ends, and the digits
     * are cleared at that point.
     */
    public void wrong() {
        Animation shakeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
        shakeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mPasswordView.enableKeyType(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mPasswordView.enableKeyType(true);
                mPasswordView.clear();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mPasswordView.startAnimation(shakeAnimation);
    }

    /**
     * Drops any unconfirmed first entry and restores the first prompt; mConfirmPassword is left as
     * it is.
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
     * Swaps in a PatternFragment with the same wizard title; nothing entered here is carried over.
     * commitAllowingStateLoss lets the swap run even after state is saved, but it may then be lost
     * if the activity is restored.
     */
    private void initSwitchPasswordButton() {
        mSwitchPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PatternFragment fragment = new PatternFragment();
                fragment.setTile(R.string.applock_wizard_step_1);
                getFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Replaces the prompt, including any error text, with the message for the current state as
     * soon as typing starts.
     */
    @Override
    public void onNumberStart() {
        if (mPassword == null) {
            mPromptView.setText(R.string.applock_first_pin);
        } else {
            mPromptView.setText(R.string.applock_confirm_pin);
        }
    }
}
