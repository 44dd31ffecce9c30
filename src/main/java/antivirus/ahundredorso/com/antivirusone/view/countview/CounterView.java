/*
 * Counts by posting itself as a Runnable to the view's message queue. start resets to startValue,
 * shows it and posts the first step; each run adds increment and posts again after timeInterval
 * until the end value is reached. Set the values before start, or before attach when autoStart is
 * on, because run reads them on every step. Detaching removes pending steps, so the count stops
 * without the finish callback, and a later start begins again from startValue.
 */
package antivirus.ahundredorso.com.antivirusone.view.countview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that steps a number from a start value to an end value by a fixed increment (negative
 * to count down) every time interval, then tells its OnTextFinishChange. The text is built by the
 * Formatter from the integer and decimal parts; the default shows two decimals.
 */
public class CounterView extends TextView implements Runnable {

    public interface OnTextFinishChange {
        void finishChange();
    }

    private boolean autoStart;
    private float startValue;
    private float endValue;
    /**
     * Defaults are a step of 1 and an interval of 5 ms, so counting from 0 to 100 takes at least
     * about 0.5 s.
     */
    private float increment = 1;
    private long timeInterval = 5;
    private float currentValue;
    private CounterType counterType = CounterType.DECIMAL;
    /**
     * Receives the integer part, the two decimal digits and the raw value; with CounterType.NUMBER
     * only the integer part is shown.
     */
    private Formatter formatter = new Formatter() {
        @Override
        public String format(String value, String decimalValue, float finalNumber) {
            if (counterType == CounterType.NUMBER) {
                return value;
            }
            return value + "." + decimalValue;
        }
    };
    private OnTextFinishChange mOnTextFinishChange;

    public CounterView(Context context) {
        super(context);
    }

    public CounterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CounterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** When true the count starts by itself once the view is attached. */
    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public void setOnTextFinishChange(OnTextFinishChange onTextFinishChange) {
        mOnTextFinishChange = onTextFinishChange;
    }

    public void setStartValue(float startValue) {
        this.startValue = startValue;
    }

    public void setEndValue(float endValue) {
        this.endValue = endValue;
    }

    public void setIncrement(float increment) {
        this.increment = increment;
    }

    public void setTimeInterval(long timeInterval) {
        this.timeInterval = timeInterval;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoStart) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }

    public void start() {
        // Removing any pending step first keeps two counts from running at once.
        removeCallbacks(this);
        currentValue = startValue;
        show(currentValue);
        post(this);
    }

    /**
     * One step. An increment that moves away from the end value (or 0) would never arrive, so the
     * end value is shown at once.
     */
    @Override
    public void run() {
        // The direction comes from startValue and endValue, not from the sign of increment.
        boolean down = endValue < startValue;
        boolean stuck = increment == 0 || (down ? increment > 0 : increment < 0);
        float next = currentValue + increment;
        // The last step is clamped: counting from 0 to 10 by 3 shows 0, 3, 6, 9 and then 10 rather
        // than 12.
        if (stuck || (down ? next <= endValue : next >= endValue)) {
            currentValue = endValue;
            show(currentValue);
            if (mOnTextFinishChange != null) {
                mOnTextFinishChange.finishChange();
            }
            return;
        }
        currentValue = next;
        show(currentValue);
        postDelayed(this, timeInterval);
    }

    private void show(float value) {
        // Locale.US keeps the decimal separator a dot, so the split below always finds one.
        // Example: 3.14159 becomes "3" and "14", and -2.5 becomes "-2" and "50".
        String text = String.format(java.util.Locale.US, "%.2f", value);
        int dot = text.indexOf('.');
        setText(formatter.format(text.substring(0, dot), text.substring(dot + 1), value));
    }
}
