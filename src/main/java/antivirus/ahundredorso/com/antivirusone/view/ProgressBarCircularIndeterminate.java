/*
 * Draws a 270 degree arc. While mRun is true and the view is VISIBLE, each draw moves the arc's
 * start by STEP and posts another redraw 16 ms later. setRun only sets the flag and redraws once,
 * so the loop stops by itself after the flag is cleared or the view is hidden.
 */
package antivirus.ahundredorso.com.antivirusone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Spinning progress circle of the scan rows: an arc that turns while setRun(true) is in force and
 * stands still after setRun(false).
 */
public class ProgressBarCircularIndeterminate extends View {

    /** Degrees the arc moves per frame. */
    private static final int STEP = 8;
    private Paint mPaint;
    private RectF mOval = new RectF();
    private int mStartAngle = 0;
    private boolean mRun;

    public ProgressBarCircularIndeterminate(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(Color.parseColor("#1E88E5"));
    }

    /**
     * Starts (true) or stops (false) the spin.
     */
    public void setRun(boolean run) {
        mRun = run;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a tenth of the smaller side but at least 2 px. The oval is inset by the
        // padding plus a full stroke.
        float stroke = Math.max(2f, Math.min(getWidth(), getHeight()) / 10f);
        mPaint.setStrokeWidth(stroke);
        mOval.set(getPaddingLeft() + stroke, getPaddingTop() + stroke,
                getWidth() - getPaddingRight() - stroke, getHeight() - getPaddingBottom() - stroke);
        canvas.drawArc(mOval, mStartAngle, 270, false, mPaint);
        if (mRun && getVisibility() == VISIBLE) {
            // At about 60 frames a second and 8 degrees a frame, the arc turns roughly 480 degrees
            // a second. The modulo keeps the angle between 0 and 352.
            mStartAngle = (mStartAngle + STEP) % 360;
            postInvalidateDelayed(16);
        }
    }
}
