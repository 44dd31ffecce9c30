/*
 * Animates a circle and then a check mark. startIfShown runs a single one-second ValueAnimator
 * from 0 to 2 the first time the view is both attached and shown, and each update stores the value
 * in progress and redraws. onDraw turns progress into how much of the circle and of the two check
 * strokes to draw. When the animation ends, progress is pinned at 2 and the listener is told. The
 * started flag limits this to one run per view instance, even if the view is hidden and shown
 * again.
 */
package antivirus.ahundredorso.com.antivirusone.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a circle and then a check mark inside it, once, when the view is first shown on screen.
 * When the drawing is complete the MyCheckListener gets Check(true).
 */
public class DrawHookView extends View {

    public interface MyCheckListener {
        void Check(boolean ischeck);
    }

    /** Circle: 0..1 of the animation; check mark: 1..2. */
    private float progress;
    /**
     * Set before the animator starts, so later attach or visibility events cannot start a second
     * run.
     */
    private boolean started;
    private MyCheckListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    public DrawHookView(Context context) {
        this(context, null);
    }

    public DrawHookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setMycheckListener(MyCheckListener listener) {
        mListener = listener;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Both hooks call startIfShown because either one can be the event that puts the view on
        // screen. isShown is false until the view and all its ancestors are visible in an attached
        // hierarchy.
        startIfShown();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startIfShown();
    }

    private void startIfShown() {
        if (started || !isShown()) {
            return;
        }
        started = true;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 2f);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also runs when the animator is cancelled, so the mark is forced
                // complete and the listener is told in that case too.
                progress = 2f;
                invalidate();
                if (mListener != null) {
                    mListener.Check(true);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = mPaint.getStrokeWidth();
        // The stroke width is subtracted twice to leave room for the stroke on each side, and a
        // view too small for that draws nothing.
        float size = Math.min(getWidth(), getHeight()) - stroke * 2;
        if (size <= 0) {
            return;
        }
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        mOval.set(left, top, left + size, top + size);
        canvas.drawArc(mOval, -90, 360 * Math.min(progress, 1f), false, mPaint);
        if (progress > 1f) {
            float p = progress - 1f;
            // Short stroke down-right to the bottom point, then the long stroke up-right.
            float x1 = left + size * 0.27f, y1 = top + size * 0.52f;
            float x2 = left + size * 0.44f, y2 = top + size * 0.68f;
            float x3 = left + size * 0.74f, y3 = top + size * 0.36f;
            // Over the mark, p runs from 0 to 1. The first stroke takes the first third, and the
            // second stroke takes the remaining two thirds, scaled by 1.5 so it reaches 1 at p =
            // 1. For example, progress 1.5 gives p 0.5, a complete first stroke and a second
            // stroke a quarter drawn.
            float first = Math.min(p * 3f, 1f);
            canvas.drawLine(x1, y1, x1 + (x2 - x1) * first, y1 + (y2 - y1) * first, mPaint);
            if (p > 1f / 3f) {
                float second = (p - 1f / 3f) * 1.5f;
                canvas.drawLine(x2, y2, x2 + (x3 - x2) * second, y2 + (y3 - y2) * second, mPaint);
            }
        }
    }
}
