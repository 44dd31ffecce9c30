/*
 * Turns touches on a 3x3 grid into an ordered list of cells and draws it. onTouchEvent resets the
 * pattern on finger down, adds the cells under each move point through detectAndAddHit, and on
 * lift hands a copy of the pattern to the listeners. The pattern then stays drawn until
 * clearPattern or the next finger down. mPattern and mPatternDrawLookup change together: the list
 * gives the order and the lookup gives fast membership. onDraw reads both, together with the
 * display mode, stealth flag and colours. Cell geometry comes from onSizeChanged, so hit testing
 * and drawing need a laid-out view.
 */
package antivirus.ahundredorso.com.antivirusone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.ColorRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.callback.PatternKeypad;
import antivirus.ahundredorso.com.antivirusone.listener.OnValidatePasswordListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid on which the user draws an unlock pattern. When the finger lifts, the pattern goes to
 * the OnPatternListener and, as a string with one digit a cell (row * 3 + column, "0" to "8", in
 * drawing order), to the OnValidatePasswordListener.
 */
public class LockPatternView extends View implements PatternKeypad {

    /**
     * How the drawn pattern is coloured: Correct while drawing or accepted, Wrong when rejected.
     */
    public enum DisplayMode {
        Correct, Wrong
    }

    /**
     * One cell of the grid. The nine instances are shared.
     */
    public static class Cell {
        /**
         * Filled once in the static block, so Cell.of always returns the same instance for a
         * position and cells can be compared by reference.
         */
        private static final Cell[][] sCells = new Cell[3][3];

        static {
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    sCells[i][j] = new Cell(i, j);
                }
            }
        }

        final int row;
        final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        /**
         * row and column must be 0 to 2, and anything else throws ArrayIndexOutOfBoundsException.
         */
        public static Cell of(int row, int column) {
            return sCells[row][column];
        }
    }

    /**
     * The callbacks come in gesture order. Start comes on finger down, and cell added comes after
     * each new cell with a copy of the pattern so far. At the end comes detected with the finished
     * pattern, or cleared when no cell was hit or clearPattern ran.
     */
    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    private static final int WRONG_COLOR = Color.RED;

    /**
     * Holds the cells in drawing order, and the capacity is 9 because a cell can appear only once.
     */
    private final ArrayList<Cell> mPattern = new ArrayList<>(9);
    /**
     * Indexed [row][column] and true exactly for the cells in mPattern, which is how
     * checkForNewHit skips used cells.
     */
    private final boolean[][] mPatternDrawLookup = new boolean[3][3];
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    private OnPatternListener mOnPatternListener;
    private OnValidatePasswordListener mOnValidatePasswordListener;
    private DisplayMode mDisplayMode = DisplayMode.Correct;
    private boolean mInStealthMode;
    private boolean mEnableHapticFeedback;
    private boolean mPatternInProgress;
    /**
     * The last finger position, where the line from the last cell ends while a pattern is being
     * drawn.
     */
    private float mInProgressX = -1;
    private float mInProgressY = -1;

    protected int mNormalColor = Color.WHITE;
    protected int mHighlightColor = Color.WHITE;
    /**
     * Set once setLineColor is used. From then on, onDraw keeps that line colour except in Wrong
     * mode.
     */
    private boolean mPathColorSet;

    /**
     * The size of one grid square inside the padding. It is set in onSizeChanged and stays zero
     * until the first layout.
     */
    private float mSquareWidth;
    private float mSquareHeight;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setStrokeWidth(dp(2));
        mDotPaint.setStyle(Paint.Style.FILL);
        mPathPaint.setStyle(Paint.Style.STROKE);
        mPathPaint.setStrokeJoin(Paint.Join.ROUND);
        mPathPaint.setStrokeCap(Paint.Cap.ROUND);
        mPathPaint.setStrokeWidth(dp(4));
    }

    /**
     * Converts density-independent pixels to pixels for this screen, e.g. 2 dp is 4 px at density
     * 2.
     */
    protected float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setOnPatternListener(OnPatternListener onPatternListener) {
        mOnPatternListener = onPatternListener;
    }

    @Override
    public void setOnValidatePasswordListener(OnValidatePasswordListener listener) {
        mOnValidatePasswordListener = listener;
    }

    public void setNormalColorResourceId(@ColorRes int colorResourceId) {
        setNormalColor(getResources().getColor(colorResourceId));
    }

    public void setHightlightColorResourceId(@ColorRes int colorResourceId) {
        mHighlightColor = getResources().getColor(colorResourceId);
        invalidate();
    }

    /**
     * @param color a colour value, not a resource id
     */
    public void setNormalColor(int color) {
        mNormalColor = color;
        invalidate();
    }

    /**
     * Colour of the line between the cells; by default the highlight colour.
     */
    protected void setLineColor(int color) {
        mPathPaint.setColor(color);
        mPathColorSet = true;
        invalidate();
    }

    public void setDisplayMode(DisplayMode displayMode) {
        mDisplayMode = displayMode;
        invalidate();
    }

    @Override
    public void setInStealthMode(boolean inStealthMode) {
        mInStealthMode = inStealthMode;
        invalidate();
    }

    @Override
    public void setTactileFeedbackEnabled(boolean tactileFeedbackEnabled) {
        mEnableHapticFeedback = tactileFeedbackEnabled;
    }

    /**
     * Removes the drawn pattern and goes back to the Correct display mode.
     */
    public void clearPattern() {
        // The CANCEL case and the end of the shake also come through here, so every path that
        // discards a pattern reports onPatternCleared.
        mPattern.clear();
        clearPatternDrawLookup();
        mDisplayMode = DisplayMode.Correct;
        mPatternInProgress = false;
        invalidate();
        if (mOnPatternListener != null) {
            mOnPatternListener.onPatternCleared();
        }
    }

    @Override
    public void clear() {
        clearPattern();
    }

    /**
     * Shows the pattern as wrong and shakes; input is off while it shakes, and the pattern is
     * cleared at the end.
     */
    @Override
    public void shakeAnimation() {
        Animation shakeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
        shakeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setEnabled(true);
                clearPattern();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(shakeAnimation);
        // Wrong mode is set right after the animation starts, so the current pattern is redrawn in
        // WRONG_COLOR during the shake, even in stealth mode. clearPattern at the end sets the
        // mode back to Correct.
        setDisplayMode(DisplayMode.Wrong);
    }

    public static String patternToString(List<Cell> pattern) {
        // Each cell becomes one digit, e.g. cells (0,0), (1,1), (2,2) give "048".
        StringBuilder sb = new StringBuilder(pattern.size());
        for (Cell cell : pattern) {
            sb.append(cell.row * 3 + cell.column);
        }
        return sb.toString();
    }

    private void clearPatternDrawLookup() {
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                mPatternDrawLookup[i][j] = false;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 280 dp in each direction, then keeps the smaller resolved side so the view is
        // square. At density 1, an exact width of 300 with an unspecified height resolves the
        // height to 280, so the side is 280.
        int preferred = (int) dp(280);
        int width = resolveSize(preferred, widthMeasureSpec);
        int height = resolveSize(preferred, heightMeasureSpec);
        int side = Math.min(width, height);
        setMeasuredDimension(side, side);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // For example, 300 px wide with 15 px padding on each side gives squares of 90, with
        // column centres at 60, 150 and 240.
        mSquareWidth = (w - getPaddingLeft() - getPaddingRight()) / 3.0f;
        mSquareHeight = (h - getPaddingTop() - getPaddingBottom()) / 3.0f;
    }

    private float getCenterXForColumn(int column) {
        return getPaddingLeft() + column * mSquareWidth + mSquareWidth / 2f;
    }

    private float getCenterYForRow(int row) {
        return getPaddingTop() + row * mSquareHeight + mSquareHeight / 2f;
    }

    /**
     * The cell whose hit circle holds the point, or null.
     */
    private Cell checkForNewHit(float x, float y) {
        // The hit radius is 35% of a square, against the 30% ring radius in onDraw, so a touch
        // just outside a ring still counts. Used cells never match, and cells are scanned row by
        // row with the first match winning.
        float hitRadius = Math.min(mSquareWidth, mSquareHeight) * 0.35f;
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                float dx = x - getCenterXForColumn(j);
                float dy = y - getCenterYForRow(i);
                if (!mPatternDrawLookup[i][j] && dx * dx + dy * dy <= hitRadius * hitRadius) {
                    return Cell.of(i, j);
                }
            }
        }
        return null;
    }

    /**
     * Adds the cell hit at the point, and first the cell passed over on the way from the last
     * one (as from a corner to the opposite corner of a row).
     */
    private Cell detectAndAddHit(float x, float y) {
        Cell cell = checkForNewHit(x, y);
        if (cell == null) {
            return null;
        }
        if (!mPattern.isEmpty()) {
            Cell last = mPattern.get(mPattern.size() - 1);
            int dRow = cell.row - last.row;
            int dColumn = cell.column - last.column;
            // A jump of two along a row, a column or a diagonal passes through the middle cell.
            // From (0,0) to (0,2), dRow 0 and dColumn 2 add (0,1) first, and from (0,0) to (2,2)
            // add (1,1). A move such as (0,0) to (1,2) has a step of 1 and adds nothing.
            if (Math.abs(dRow) != 1 && Math.abs(dColumn) != 1) {
                int row = last.row + dRow / 2;
                int column = last.column + dColumn / 2;
                // The middle cell is skipped when it is already in the pattern, so no cell is
                // added twice.
                if (!mPatternDrawLookup[row][column]) {
                    addCell(Cell.of(row, column));
                }
            }
        }
        addCell(cell);
        if (mEnableHapticFeedback) {
            // These flags make the feedback happen even when haptics are off in the view or system
            // settings, as long as mEnableHapticFeedback is true.
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
        return cell;
    }

    private void addCell(Cell cell) {
        mPatternDrawLookup[cell.row][cell.column] = true;
        mPattern.add(cell);
        if (mOnPatternListener != null) {
            // Each call gets its own copy, so the listener can keep or change it without touching
            // mPattern.
            mOnPatternListener.onPatternCellAdded(new ArrayList<>(mPattern));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The view is disabled during the shake animation, and returning false leaves the gesture
        // unconsumed.
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture always starts from an empty pattern in Correct mode, whatever was
                // shown before.
                mPattern.clear();
                clearPatternDrawLookup();
                mDisplayMode = DisplayMode.Correct;
                mPatternInProgress = true;
                if (mOnPatternListener != null) {
                    mOnPatternListener.onPatternStart();
                }
                detectAndAddHit(x, y);
                mInProgressX = x;
                mInProgressY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPatternInProgress) {
                    // Points batched into this event since the previous one are checked in order
                    // too, so a fast swipe does not jump over a cell.
                    for (int i = 0; i < event.getHistorySize(); i++) {
                        detectAndAddHit(event.getHistoricalX(i), event.getHistoricalY(i));
                    }
                    detectAndAddHit(x, y);
                    mInProgressX = x;
                    mInProgressY = y;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mPatternInProgress) {
                    mPatternInProgress = false;
                    invalidate();
                    // A lift with no cell hit reports cleared rather than an empty pattern. A
                    // non-empty pattern stays on screen, so the caller can still switch it to
                    // Wrong.
                    if (mPattern.isEmpty()) {
                        if (mOnPatternListener != null) {
                            mOnPatternListener.onPatternCleared();
                        }
                    } else {
                        // The same copy goes to both listeners, and the validator receives its
                        // patternToString form.
                        List<Cell> pattern = new ArrayList<>(mPattern);
                        if (mOnPatternListener != null) {
                            mOnPatternListener.onPatternDetected(pattern);
                        }
                        if (mOnValidatePasswordListener != null) {
                            mOnValidatePasswordListener.onValidatePassword(patternToString(pattern));
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Cancelling drops the pattern, so a half-drawn pattern is never reported.
                if (mPatternInProgress) {
                    clearPattern();
                }
                return true;
            default:
                // Other actions, such as a second finger going down, are not consumed.
                return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int selectedColor = mDisplayMode == DisplayMode.Wrong ? WRONG_COLOR : mHighlightColor;
        // In stealth mode a pattern being drawn or accepted is not shown; a wrong one is.
        boolean showPath = !mInStealthMode || mDisplayMode == DisplayMode.Wrong;
        // Rings take 30% of the smaller square side, e.g. 27 px in a 90 px square.
        float radius = Math.min(mSquareWidth, mSquareHeight) * 0.3f;

        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                boolean selected = showPath && mPatternDrawLookup[i][j];
                drawCell(canvas, getCenterXForColumn(j), getCenterYForRow(i), radius, selected, selectedColor);
            }
        }

        if (showPath && !mPattern.isEmpty()) {
            // A colour set through setLineColor is kept while drawing, but Wrong mode always
            // paints the line in WRONG_COLOR. Without a set colour, the line follows the selected
            // cell colour.
            if (!mPathColorSet || mDisplayMode == DisplayMode.Wrong) {
                mPathPaint.setColor(selectedColor);
            }
            // rewind empties the reused path so no new Path is created on each frame.
            mPath.rewind();
            for (int i = 0; i < mPattern.size(); i++) {
                Cell cell = mPattern.get(i);
                float cx = getCenterXForColumn(cell.column);
                float cy = getCenterYForRow(cell.row);
                if (i == 0) {
                    mPath.moveTo(cx, cy);
                } else {
                    mPath.lineTo(cx, cy);
                }
            }
            if (mPatternInProgress) {
                // While the finger is down, the line runs on from the last cell to the finger.
                mPath.lineTo(mInProgressX, mInProgressY);
            }
            canvas.drawPath(mPath, mPathPaint);
        }
    }

    /**
     * Draws one cell: a ring, with a filled dot when it is part of the pattern.
     */
    protected void drawCell(Canvas canvas, float cx, float cy, float radius, boolean selected, int selectedColor) {
        mCirclePaint.setColor(selected ? selectedColor : mNormalColor);
        canvas.drawCircle(cx, cy, radius, mCirclePaint);
        if (selected) {
            mDotPaint.setColor(selectedColor);
            // The dot radius is a third of the ring radius.
            canvas.drawCircle(cx, cy, radius / 3f, mDotPaint);
        }
    }
}
