/*
 * Draws a progress ring either in the view or into a bitmap. onDraw and getBitmap both pass a
 * canvas and a size to drawRing, which lays a full track, then the progress arc from the top, then
 * the number. The listener is asked on every draw whether to use the warning colour, so its answer
 * may change between draws. setProgress keeps progress within 0 to 100.
 */
package antivirus.ahundredorso.com.antivirusone.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled clockwise to a percent with the percent written in the middle. The listener
 * decides the colour: true (over the limit) draws the ring in the warning colour. getBitmap
 * renders it off screen at a fixed size, for a notification.
 */
public class CircleProgressView extends View {

    /**
     * This class always passes false here and uses only the returned value.
     */
    public interface LengthComparisonListener {
        boolean lenthChange(boolean b_change);
    }

    private static final int BITMAP_SIZE_DP = 48;
    private static final int COLOR_NORMAL = Color.parseColor("#43A047");
    private static final int COLOR_WARNING = Color.parseColor("#E53935");
    private static final int COLOR_TRACK = Color.parseColor("#DDDDDD");

    private int progress;
    private LengthComparisonListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    public CircleProgressView(Context context) {
        super(context);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLengthListener(LengthComparisonListener listener) {
        mListener = listener;
    }

    public void setProgress(int progress) {
        // Values outside the range are clamped, e.g. 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    /**
     * The ring at BITMAP_SIZE_DP square, drawn without a window or layout.
     */
    public Bitmap getBitmap() {
        // The pixel size follows screen density, e.g. density 2 gives a 96 px bitmap.
        int size = (int) (BITMAP_SIZE_DP * getResources().getDisplayMetrics().density);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        drawRing(new Canvas(bitmap), size, size);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawRing(canvas, getWidth(), getHeight());
    }

    private void drawRing(Canvas canvas, int width, int height) {
        float size = Math.min(width, height);
        // The stroke is a tenth of the side, and the oval is inset by half a stroke so the stroke
        // stays inside the square. For example, 200 by 100 gives side 100, stroke 10 and an oval
        // from (55, 5) to (145, 95).
        float stroke = size / 10f;
        mOval.set((width - size) / 2 + stroke / 2, (height - size) / 2 + stroke / 2,
                (width + size) / 2 - stroke / 2, (height + size) / 2 - stroke / 2);
        boolean warning = mListener != null && mListener.lenthChange(false);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(COLOR_TRACK);
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        mPaint.setColor(warning ? COLOR_WARNING : COLOR_NORMAL);
        // The sweep starts at -90, which is the top, and runs clockwise, so progress 25 gives a 90
        // degree arc.
        canvas.drawArc(mOval, -90, 360f * progress / 100, false, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(size / 4f);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // ascent is negative, so subtracting half of descent plus ascent centres the text
        // vertically on the middle line.
        canvas.drawText(progress + "%", width / 2f, height / 2f - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
    }
}
