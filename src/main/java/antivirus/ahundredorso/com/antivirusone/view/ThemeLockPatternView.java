/*
 * Overrides LockPatternView's cell drawing so that each cell is an image, chosen by whether the
 * cell is in the pattern, and adds setters for the line colour and width. Each image is fitted to
 * the square around its cell's circle. If no image is set for a state, the base drawing is used
 * for that cell.
 */
package antivirus.ahundredorso.com.antivirusone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * A LockPatternView drawn with a theme's images: one image for a cell, another for a cell in the
 * pattern, and the theme's line colour and width.
 */
public class ThemeLockPatternView extends LockPatternView {

    private Drawable mNormalDrawable;
    private Drawable mSelectedDrawable;

    public ThemeLockPatternView(Context context) {
        super(context);
    }

    public void setNormalDrawable(Drawable drawable) {
        mNormalDrawable = drawable;
        // Redraws so the new image appears without waiting for another state change.
        invalidate();
    }

    public void setSelectedDrawable(Drawable drawable) {
        mSelectedDrawable = drawable;
        invalidate();
    }

    /**
     * @param color an ARGB colour value
     */
    public void setPathColor(int color) {
        setLineColor(color);
    }

    /**
     * @param size the line width in dp
     */
    public void setPathSize(int size) {
        mPathPaint.setStrokeWidth(dp(size));
        invalidate();
    }

    @Override
    protected void drawCell(Canvas canvas, float cx, float cy, float radius, boolean selected, int selectedColor) {
        Drawable drawable = selected ? mSelectedDrawable : mNormalDrawable;
        if (drawable == null) {
            super.drawCell(canvas, cx, cy, radius, selected, selectedColor);
            return;
        }
        // The bounds form a square of side 2 × radius centred on the cell, with coordinates
        // truncated to ints.
        drawable.setBounds((int) (cx - radius), (int) (cy - radius), (int) (cx + radius), (int) (cy + radius));
        drawable.draw(canvas);
    }
}
