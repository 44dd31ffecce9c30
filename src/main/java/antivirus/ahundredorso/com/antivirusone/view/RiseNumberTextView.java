/*
 * Animates the shown number toward a target set by withNumber. start reads the current text as the
 * origin, a ValueAnimator interpolates from there to the target, and show formats each frame. The
 * withNumber overload called last fixes the format for both the frames and the final text. Call
 * withNumber, then setDuration if needed, then start; setOnEnd may come at any time before the
 * count ends.
 */
package antivirus.ahundredorso.com.antivirusone.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that counts from the number it shows to a target over a duration, up or down, and
 * tells its EndListener when it gets there. Whole numbers show as integers, floats with two
 * decimals.
 */
public class RiseNumberTextView extends TextView implements RiseNumberBase {

    public interface EndListener {
        void onEndFinish();
    }

    /**
     * Target of the count, and the value written as the final text when it ends.
     */
    private float number;
    /**
     * Set by whichever withNumber overload ran last; when true, show rounds each value to a whole
     * number.
     */
    private boolean isInt;
    /**
     * Count length in milliseconds, 1000 by default; a change applies from the next start.
     */
    private long duration = 1000;
    private EndListener mEndListener;
    private ValueAnimator mAnimator;

    public RiseNumberTextView(Context context) {
        super(context);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public RiseNumberTextView withNumber(float number) {
        this.number = number;
        isInt = false;
        return this;
    }

    @Override
    public RiseNumberTextView withNumber(int number) {
        this.number = number;
        isInt = true;
        return this;
    }

    @Override
    public RiseNumberTextView setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    /**
     * Starts from the number now on screen (0 if the text is not a number). A count still running
     * is stopped first, without calling its end listener.
     */
    @Override
    public void start() {
        // The listeners are removed before cancel because cancel still fires onAnimationEnd, which
        // would otherwise jump to the target and call the end listener.
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
            mAnimator.cancel();
        }
        float from = 0;
        try {
            // The text is trimmed first, so " 12.50 " parses to 12.5; empty or non-numeric text
            // leaves the origin at 0.
            from = Float.parseFloat(getText().toString().trim());
        } catch (NumberFormatException e) {
            from = 0;
        }
        mAnimator = ValueAnimator.ofFloat(from, number);
        mAnimator.setDuration(duration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                show((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The target is written directly, so the final text does not depend on the value
                // of the last animated frame.
                show(number);
                // The listener may be set after start, so it is read only now.
                if (mEndListener != null) {
                    mEndListener.onEndFinish();
                }
            }
        });
        mAnimator.start();
    }

    private void show(float value) {
        // Example: 41.6 shows as "42" when isInt is true, and as "41.60" otherwise.
        if (isInt) {
            setText(String.valueOf(Math.round(value)));
        } else {
            setText(String.format("%1$.2f", value));
        }
    }

    @Override
    public void setOnEnd(EndListener callback) {
        mEndListener = callback;
    }
}
