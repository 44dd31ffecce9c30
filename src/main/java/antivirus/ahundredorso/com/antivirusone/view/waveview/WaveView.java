/*
 * Draws the gauge from three values set by a caller or by WaveHelper's animators: whether waves
 * show, the water level ratio and the wave shift. Each setter redraws only when its value changes.
 * onDraw paints a fainter back wave, offset by a quarter period, and then the front wave over it,
 * both filled down to the bottom edge. Nothing is drawn until setShowWave(true) has been called
 * and the view has a size.
 */
package antivirus.ahundredorso.com.antivirusone.view.waveview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A water gauge: the lower part of the view, up to the water level ratio (0 empty, 1 full), is
 * filled with two sine waves. WaveHelper animates the level and the wave shift.
 */
public class WaveView extends View {
    /**
     * The wave swings 5% of the view height either side of the level; at a height of 400 the crest
     * and trough are 20 px from the level.
     */
    private static final float DEFAULT_AMPLITUDE_RATIO = 0.05f;
    private static final int FRONT_WAVE_COLOR = Color.parseColor("#66FFFFFF");
    private static final int BEHIND_WAVE_COLOR = Color.parseColor("#33FFFFFF");

    private boolean mShowWave;
    private float mWaterLevelRatio = 0f;
    private float mWaveShiftRatio = 0f;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public WaveView(Context context) {
        super(context);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setShowWave(boolean showWave) {
        mShowWave = showWave;
        invalidate();
    }

    public void setWaterLevelRatio(float waterLevelRatio) {
        if (mWaterLevelRatio != waterLevelRatio) {
            mWaterLevelRatio = waterLevelRatio;
            invalidate();
        }
    }

    /** Horizontal shift of the waves, 0..1 of the view width. */
    public void setWaveShiftRatio(float waveShiftRatio) {
        if (mWaveShiftRatio != waveShiftRatio) {
            mWaveShiftRatio = waveShiftRatio;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mShowWave || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(BEHIND_WAVE_COLOR);
        // Adding 0.25 shifts the back wave by a quarter period, so the two waves never line up.
        drawWave(canvas, mWaveShiftRatio + 0.25f);
        mPaint.setColor(FRONT_WAVE_COLOR);
        drawWave(canvas, mWaveShiftRatio);
    }

    private void drawWave(Canvas canvas, float shift) {
        int width = getWidth();
        int height = getHeight();
        // Canvas y grows downward, so a ratio of 0.3 on a 400 px view puts the level at y 280.
        float level = height * (1f - mWaterLevelRatio);
        float amplitude = height * DEFAULT_AMPLITUDE_RATIO;
        // One full sine period spans the width of the view.
        double omega = 2 * Math.PI / width;
        mPath.reset();
        // Starting at the bottom-left corner and closing through the bottom-right corner makes the
        // fill cover everything below the wave.
        mPath.moveTo(0, height);
        // The wave is sampled every 4 px; the last sample may fall short of the width, and the
        // line to the bottom-right corner closes that gap.
        for (int x = 0; x <= width; x += 4) {
            float y = (float) (level + amplitude * Math.sin(omega * x + 2 * Math.PI * shift));
            mPath.lineTo(x, y);
        }
        mPath.lineTo(width, height);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }
}
