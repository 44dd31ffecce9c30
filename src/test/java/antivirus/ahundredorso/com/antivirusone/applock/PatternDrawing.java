/*
 * A touch helper for the wizard tests. It lays out a LockPatternView at 300 x 300 when needed,
 * sends a DOWN, MOVEs through the chosen cells' centres and an UP, then runs the main looper.
 */
package antivirus.ahundredorso.com.antivirusone.applock;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import antivirus.ahundredorso.com.antivirusone.view.LockPatternView;

import static org.robolectric.Shadows.shadowOf;

/** Draws a pattern on a LockPatternView with touch events, as a finger would. */
final class PatternDrawing {

    private PatternDrawing() {
    }

    /** Draws through the centres of the cells (row * 3 + column) on a 300 x 300 view. */
    static void draw(LockPatternView view, int... cells) {
        // The coordinates below assume 100-pixel cells, so the view is given a 300 x 300 layout
        // unless it already has that width.
        if (view.getWidth() != 300) {
            view.measure(0, 0);
            view.layout(0, 0, 300, 300);
        }
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // Cell 5 is column 5 % 3 = 2 and row 5 / 3 = 1, so its centre is (250, 150).
            float x = 50 + 100 * (cells[i] % 3);
            float y = 50 + 100 * (cells[i] / 3);
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
            if (i == cells.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
