/*
 * Builds a lock-screen pattern view in code, sized to a 280 dp square, and shakes it when an
 * unlock attempt fails. If the hosting activity implements OnValidatePasswordListener, it receives
 * drawn patterns to check. The fragment itself only forwards the first touch to an optional
 * OnTouchStartListener and, in onWrongPassword, blocks input during the shake and clears the
 * pattern afterwards. Colors can be set before or after the view exists: they are kept in fields
 * and pushed to the view in onCreateView, or at once if it already exists.
 */
package antivirus.ahundredorso.com.antivirusone.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.callback.WrongPasswordCallback;
import antivirus.ahundredorso.com.antivirusone.listener.OnTouchStartListener;
import antivirus.ahundredorso.com.antivirusone.listener.OnValidatePasswordListener;
import antivirus.ahundredorso.com.antivirusone.view.LockPatternView;

import java.util.List;

public class LockScreenGestureFragment extends Fragment implements WrongPasswordCallback {

    /**
     * Color resource for the normal state; 0 means unset, and the view then keeps its own default.
     */
    private int mNormalColorResourceId;

    private int mHightlightColorResourceId;

    /**
     * Created anew in each onCreateView and null before the first call, so clearPattern and
     * onWrongPassword need the view to exist.
     */
    private LockPatternView mLockPatternView;

    private OnTouchStartListener mOnTouchStartListener;

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLockPatternView = new LockPatternView(getActivity());
        // Zero is the field default and never a valid resource id, so it marks a color that was
        // never set.
        if (mNormalColorResourceId != 0) {
            mLockPatternView.setNormalColorResourceId(mNormalColorResourceId);
        }
        if (mHightlightColorResourceId != 0) {
            mLockPatternView.setHightlightColorResourceId(mHightlightColorResourceId);
        }

        Activity activity = getActivity();
        // Validation goes to the activity only if it implements the listener; otherwise no
        // validation listener is set on the view.
        if (activity instanceof OnValidatePasswordListener) {
            mLockPatternView.setOnValidatePasswordListener((OnValidatePasswordListener) activity);
        }

        // Only the start of a drag is passed on, to the optional touch listener; the other pattern
        // events are ignored here.
        mLockPatternView.setOnPatternListener(new LockPatternView.OnPatternListener() {
            @Override
            public void onPatternStart() {
                if (mOnTouchStartListener != null) {
                    mOnTouchStartListener.onTouchStart();
                }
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

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // applyDimension turns dp into pixels by screen density; at density 2.0, 280 dp gives 560
        // px, and the int cast drops any fraction.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280, dm);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280, dm);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
        mLockPatternView.setLayoutParams(params);

        return mLockPatternView;
    }

    public void setOnTouchStartListener(OnTouchStartListener listener) {
        mOnTouchStartListener = listener;
    }

    public OnTouchStartListener getOnTouchStartListener() {
        return mOnTouchStartListener;
    }

    /**
     * Called when a drawn pattern was judged wrong. The view is disabled for the length of the
     * shake so no new pattern can be drawn mid-animation, then re-enabled and cleared when it
     * ends. The Wrong display mode is set just after the animation starts, so the rejected pattern
     * stays visible while the view shakes.
     */
    @Override
    public void onWrongPassword() {
        Animation shakeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
        shakeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mLockPatternView.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mLockPatternView.setEnabled(true);
                mLockPatternView.clearPattern();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mLockPatternView.startAnimation(shakeAnimation);
        mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
    }

    /**
     * Stores the id so a later onCreateView applies it, and also applies it now if the view
     * already exists.
     */
    public void setNormalColorResourceId(int colorResourceId) {
        mNormalColorResourceId = colorResourceId;
        if (mLockPatternView != null) {
            mLockPatternView.setNormalColorResourceId(mNormalColorResourceId);
        }
    }

    public void setHightlightColorResourceId(@ColorRes int colorResourceId) {
        mHightlightColorResourceId = colorResourceId;
        if (mLockPatternView != null) {
            mLockPatternView.setHightlightColorResourceId(mHightlightColorResourceId);
        }
    }

    /**
     * Dereferences the view directly, so it must only be called after onCreateView.
     */
    public void clearPattern() {
        mLockPatternView.clearPattern();
    }
}
