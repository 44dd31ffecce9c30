/*
 * Keypad counterpart of the gesture lock screen: creates a PasswordKeypadView in code and hands
 * entered numbers to the hosting activity if it implements OnValidatePasswordListener. The first
 * key press is relayed through onNumberStart to an optional OnTouchStartListener. onWrongPassword
 * shakes the keypad, blocks key entry during the animation and clears the digits when it ends.
 */
package antivirus.ahundredorso.com.antivirusone.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.callback.WrongPasswordCallback;
import antivirus.ahundredorso.com.antivirusone.listener.OnTouchStartListener;
import antivirus.ahundredorso.com.antivirusone.listener.OnValidatePasswordListener;
import antivirus.ahundredorso.com.antivirusone.view.PasswordKeypadView;

public class LockScreenNumberFragment extends Fragment implements WrongPasswordCallback, PasswordKeypadView.OnNumberListener {

    private PasswordKeypadView mPasswordKeypadView;

    private int mNormalColorResourceId;

    private int mHighlightColorResourceId;

    private OnTouchStartListener mOnTouchStartListener;

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment registers itself as the number listener, so the keypad's start event
        // reaches onNumberStart below.
        mPasswordKeypadView = new PasswordKeypadView(getActivity());
        mPasswordKeypadView.setOnNumberListener(this);
        Activity activity = getActivity();
        if (activity instanceof OnValidatePasswordListener) {
            mPasswordKeypadView.setOnValidatePasswordListener((OnValidatePasswordListener) activity);
        }
        return mPasswordKeypadView;
    }

    public void setOnTouchStartListener(OnTouchStartListener listener) {
        mOnTouchStartListener = listener;
    }

    public OnTouchStartListener getOnTouchStartListener() {
        return mOnTouchStartListener;
    }

    /**
     * Key entry is switched off for the length of the shake, so digits typed during the animation
     * are not taken. At its end, entry is switched back on and the digits are cleared.
     */
    @Override
    public void onWrongPassword() {
        Animation shakeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
        shakeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mPasswordKeypadView.enableKeyType(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mPasswordKeypadView.enableKeyType(true);

                clearPassword();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mPasswordKeypadView.startAnimation(shakeAnimation);
    }

    /**
     * Uses the keypad without a null check, so the view must already have been created.
     */
    public void clearPassword() {
        mPasswordKeypadView.clear();
    }

    /**
     * The listener is optional and may be null until setOnTouchStartListener is called.
     */
    @Override
    public void onNumberStart() {
        if (mOnTouchStartListener != null) {
            mOnTouchStartListener.onTouchStart();
        }
    }
}
