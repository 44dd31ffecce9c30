/*
 * Animates a list of flakes by posting itself as a Runnable. Each run moves every flake down by
 * its speed, moves flakes past the bottom back to just above the top, redraws, and posts again
 * while mRunning is true. startSnow seeds the flakes and starts the loop, addSnows can add more at
 * any time, and onDraw paints them as filled circles. Detaching stops the loop; a later startSnow
 * restarts it with the existing flakes.
 */
package antivirus.ahundredorso.com.antivirusone.view.snowAnim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Falling snow: white flakes drift down at their own speed and start again at the top after
 * leaving the bottom. The flakes move every frame (about 30 ms) while the view is attached.
 */
public class SnowView extends View implements Runnable {
    private static final long FRAME_MS = 30;
    private static final int START_SNOWS = 20;

    private static class Snow {
        float x;
        float y;
        float radius;
        float speed;
    }

    private final List<Snow> mSnows = new ArrayList<>();
    private final Random mRandom = new Random();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Prevents the loop from being posted twice; it is cleared only on detach.
     */
    private boolean mRunning;

    public SnowView(Context context) {
        this(context, null);
    }

    public SnowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Starts the fall with a first batch of flakes across the given width; later calls only keep
     * it running.
     */
    public void startSnow(int width) {
        if (mSnows.isEmpty()) {
            addSnows(START_SNOWS, width);
        }
        if (!mRunning) {
            mRunning = true;
            postDelayed(this, FRAME_MS);
        }
    }

    /**
     * Adds count flakes at random places above the top, spread over the given width.
     */
    public void addSnows(int count, int width) {
        float density = getResources().getDisplayMetrics().density;
        // Kept at least 1 because Random.nextInt needs a positive bound, for example when the
        // width is 0 before layout.
        int w = Math.max(width, 1);
        for (int i = 0; i < count; i++) {
            Snow snow = new Snow();
            snow.x = mRandom.nextInt(w);
            // Each flake starts within one view height above the top, so the flakes enter at
            // different times. Before layout the height is 0 and every flake starts at y 0.
            snow.y = -mRandom.nextInt(Math.max(getHeight(), 1));
            // Radius ranges from 1.5 to 4 dp and speed from 2 to 6 dp per frame. At 30 ms per
            // frame, a speed of 4 dp is about 133 dp per second.
            snow.radius = (1.5f + mRandom.nextFloat() * 2.5f) * density;
            snow.speed = (2f + mRandom.nextFloat() * 4f) * density;
            mSnows.add(snow);
        }
        invalidate();
    }

    public int getSnowNumber() {
        return mSnows.size();
    }

    @Override
    public void run() {
        int height = getHeight();
        for (Snow snow : mSnows) {
            snow.y += snow.speed;
            // A flake wraps once its top edge passes the bottom and keeps its x. A height of 0
            // skips wrapping before layout.
            if (height > 0 && snow.y - snow.radius > height) {
                snow.y = -snow.radius;
            }
        }
        invalidate();
        if (mRunning) {
            postDelayed(this, FRAME_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mRunning = false;
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Snow snow : mSnows) {
            canvas.drawCircle(snow.x, snow.y, snow.radius, mPaint);
        }
    }
}
