/*
 * Shows a wizard step that holds a password keypad, either a pattern keypad or a number keypad,
 * placed into a container whose id is assigned at run time. Setters store their value and apply it
 * at once only if the view exists; onCreateView then applies the stored step, indicator
 * visibility, keypad type and prompt. The container id is saved in the instance state, so a
 * recreated step reuses the container the fragment manager restores into. Wrong-password and clear
 * calls are passed to whichever keypad the container currently holds, and the keypad reports touch
 * starts back to change the prompt.
 */
package antivirus.ahundredorso.com.antivirusone.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.callback.WizardStepCallback;
import antivirus.ahundredorso.com.antivirusone.callback.WrongPasswordCallback;
import antivirus.ahundredorso.com.antivirusone.listener.OnTouchStartListener;
import antivirus.ahundredorso.com.antivirusone.view.StartUpWizardIndicatorView;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 用于显示安全助手密码设置界面
 */

public class WizardPasswordStepFragment extends Fragment
        implements WizardStepCallback, OnTouchStartListener, WrongPasswordCallback {

    /**
     * A static counter shared by all instances, so fallback ids stay distinct across steps in one
     * process.
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);
    // 1: pattern keypad, otherwise number keypad
    private int mKeypadType = 1;
    private View mRootView;
    private int mPromptStringResourceId;
    private int mStep;
    private int mPasswordContainerId;
    private int mWizardIndicatorVisibility;

    /**
     * Generate a value suitable for use in {@link View#setId(int)}.
     * This value will not collide with ID values generated at build time by aapt for R.id.
     */
    private static int generateViewId() {
        // Compare-and-set loop: if another thread moves the counter between get and compareAndSet,
        // it retries with the new value. At 0x00FFFFFF it returns 0x00FFFFFF and leaves 1 as the
        // next value.
        for (; ; ) {
            final int result = sNextGeneratedId.get();
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.wizard_password_step_layout, container, false);
        setStep();

        // A recreated step keeps its saved id, so the host's fragment manager restores the keypad
        // into this container. Otherwise JELLY_BEAN is API 16, so this takes the platform
        // generator on API 17 and later.
        if (savedInstanceState != null && savedInstanceState.getInt("password_container_id") != 0) {
            mPasswordContainerId = savedInstanceState.getInt("password_container_id");
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            mPasswordContainerId = View.generateViewId();
        } else {
            mPasswordContainerId = generateViewId();
        }
        // Gives this instance's container its own id so that two steps never share one; the keypad
        // is replaced into this id.
        mRootView.findViewById(R.id.password_container).setId(mPasswordContainerId);
        // Applies visibility stored before the view existed; the field defaults to 0, which is
        // View.VISIBLE.
        mRootView.findViewById(R.id.wizard_indicator).setVisibility(mWizardIndicatorVisibility);

        setKeypadType();
        setPrompt();
        return mRootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("password_container_id", mPasswordContainerId);
    }

    @Override
    public void setStep(int step) {
        mStep = step;
        if (mRootView != null) setStep();
    }

    private void setStep() {
        StartUpWizardIndicatorView wizardIndicator =
                (StartUpWizardIndicatorView) mRootView.findViewById(R.id.wizard_indicator);
        // Steps outside 0 up to applock_max_step_length leave the indicator unchanged.
        if (mStep >= 0 && mStep < getResources().getInteger(R.integer.applock_max_step_length)) {
            wizardIndicator.setCurrentStep(mStep);
        }
    }

    public void setKeypadType(int keypad){
        mKeypadType = keypad;
        if (mRootView != null) setKeypadType();
    }
    private void setKeypadType(){
        // Each call creates a new keypad, so any input already entered is lost.
        Fragment fragment;
        if (mKeypadType == 1) {
            LockScreenGestureFragment gestureFragment = new LockScreenGestureFragment();
            gestureFragment.setOnTouchStartListener(this);
            fragment = gestureFragment;
        } else {
            LockScreenNumberFragment numberFragment = new LockScreenNumberFragment();
            numberFragment.setOnTouchStartListener(this);

            fragment = numberFragment;
        }
        // The keypad is added through this fragment's own fragment manager rather than a child
        // manager and is found again by container id; with no manager, nothing is shown.
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(mPasswordContainerId, fragment);
            // commitAllowingStateLoss avoids an exception if this runs after the state has been
            // saved.
            transaction.commitAllowingStateLoss();
        }
    }

    public int getKeypadType() {
        return mKeypadType;
    }

    public void setPrompt(int stringResourceId) {
        mPromptStringResourceId = stringResourceId;
        if (mRootView != null) setPrompt();
    }

    private void setPrompt() {
        // A resource id of 0, the unset value, leaves the text from the layout in place.
        if (mRootView != null && this.mPromptStringResourceId > 0) {
            TextView prompt = (TextView) mRootView.findViewById(R.id.password_prompt);
            prompt.setText(mPromptStringResourceId);
        }
    }

    @Override
    public void onTouchStart() {
        // While a pattern is being drawn, the prompt switches to the release-finger text; a number
        // keypad restores the stored prompt.
        if (mKeypadType == 1) {
            TextView prompt = (TextView) mRootView.findViewById(R.id.password_prompt);
            prompt.setText(R.string.applock_release_finger);
        } else {
            setPrompt();
        }
    }

    @Override
    public void onWrongPassword() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            Fragment fragment = fragmentManager.findFragmentById(mPasswordContainerId);
            // Forwarded only when the current keypad implements the callback itself.
            if (fragment instanceof WrongPasswordCallback) {
                ((WrongPasswordCallback) fragment).onWrongPassword();
            }
        }
    }

    public void clearPassword() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            Fragment fragment = fragmentManager.findFragmentById(mPasswordContainerId);
            // Clears whichever of the two keypad types is present; any other content is left
            // alone.
            if (fragment instanceof LockScreenGestureFragment) {
                ((LockScreenGestureFragment) fragment).clearPattern();
            } else if (fragment instanceof LockScreenNumberFragment) {
                ((LockScreenNumberFragment) fragment).clearPassword();
            }
        }
    }

    public void setWizardIndicatorVisibility(int visibility) {
        mWizardIndicatorVisibility = visibility;
        if (mRootView != null) {
            mRootView.findViewById(R.id.wizard_indicator).setVisibility(visibility);
        }
    }
}
