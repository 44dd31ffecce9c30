/*
 * Runs two animators on a WaveView through its property setters. One is an endless linear shift
 * animator that rolls the waves; the other is a one-shot decelerating level animator from the
 * start ratio to the end ratio. startAnimation turns the waves on, starts the shift animator once
 * and keeps it running across calls, and replaces any running level move with a new one. The level
 * animator's listener reports start and end to the WaveAnimaListener and sets mIsAnimaFinish back
 * to true at the end. Set the ratios and duration before startAnimation, since later changes
 * affect only the next move.
 */
package antivirus.ahundredorso.com.antivirusone.view.waveview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

/**
 * Drives a WaveView: moves the water level from a start ratio to an end ratio over a duration
 * while the waves roll. mIsAnimaFinish is true whenever no level move is running, so a caller can
 * claim the gauge with setAnimaStstus(false) before starting the next move.
 */
public class WaveHelper {

    public interface WaveAnimaListener {
        void startAnima();

        void endAnima();
    }

    private final WaveView mWaveView;
    private float mStartWaterLevelRatio;
    private float mEndWaterLevelRatio;
    private long mDuration = 1000;
    private ObjectAnimator mLevelAnimator;
    private ObjectAnimator mShiftAnimator;
    private WaveAnimaListener mWaveAnimaListener;
    public boolean mIsAnimaFinish = true;

    public WaveHelper(WaveView waveView) {
        mWaveView = waveView;
    }

    public float getEndWaterLevelRatio() {
        return mEndWaterLevelRatio;
    }

    public void setStartWaterLevelRatio(float startWaterLevelRatio) {
        mStartWaterLevelRatio = startWaterLevelRatio;
    }

    public void setEndWaterLevelRatio(float endWaterLevelRatio) {
        mEndWaterLevelRatio = endWaterLevelRatio;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public void setWaveAnimaListener(WaveAnimaListener listener) {
        mWaveAnimaListener = listener;
    }

    public void setAnimaStstus(boolean isAnimaFinish) {
        mIsAnimaFinish = isAnimaFinish;
    }

    public void startAnimation() {
        mWaveView.setShowWave(true);
        if (mShiftAnimator == null) {
            // ObjectAnimator finds setWaveShiftRatio by reflection from the property name, so the
            // name must match the WaveView setter.
            mShiftAnimator = ObjectAnimator.ofFloat(mWaveView, "waveShiftRatio", 0f, 1f);
            mShiftAnimator.setRepeatCount(ValueAnimator.INFINITE);
            // One wave period per second. Each repeat jumps from 1 back to 0 without a visible
            // jump, because a shift of 1 is exactly one sine period.
            mShiftAnimator.setDuration(1000);
            mShiftAnimator.setInterpolator(new LinearInterpolator());
        }
        if (!mShiftAnimator.isStarted()) {
            mShiftAnimator.start();
        }
        if (mLevelAnimator != null) {
            // Removing the listeners first keeps the cancelled move from setting mIsAnimaFinish or
            // calling endAnima.
            mLevelAnimator.removeAllListeners();
            mLevelAnimator.cancel();
        }
        // On each frame the animator calls WaveView.setWaterLevelRatio through the property name.
        mLevelAnimator = ObjectAnimator.ofFloat(mWaveView, "waterLevelRatio",
                mStartWaterLevelRatio, mEndWaterLevelRatio);
        mLevelAnimator.setDuration(mDuration);
        mLevelAnimator.setInterpolator(new DecelerateInterpolator());
        mLevelAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (mWaveAnimaListener != null) {
                    mWaveAnimaListener.startAnima();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the end sets the flag to true; it is set to false only through
                // setAnimaStstus.
                mIsAnimaFinish = true;
                if (mWaveAnimaListener != null) {
                    mWaveAnimaListener.endAnima();
                }
            }
        });
        mLevelAnimator.start();
    }

    /**
     * Stops the waves and any level move where they are; the end listener is not called.
     */
    public void cancel() {
        if (mLevelAnimator != null) {
            mLevelAnimator.removeAllListeners();
            mLevelAnimator.cancel();
        }
        if (mShiftAnimator != null) {
            // The waves stay visible but still, because showWave is not cleared; the animator is
            // kept, so a later startAnimation restarts it.
            mShiftAnimator.cancel();
        }
    }
}
