/*
 * Shows wizard progress by tinting the backgrounds of step TextViews. After inflating its layout
 * into itself, it tints every direct TextView child up to and including the current step with the
 * highlight colour, and the rest with the unhighlight colour. The step and both colours come from
 * styled attributes, and setCurrentStep applies the tints again.
 */
package antivirus.ahundredorso.com.antivirusone.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import antivirus.ahundredorso.com.antivirusone.R;

import java.util.ArrayList;

public class StartUpWizardIndicatorView extends LinearLayout {

    private int mCurrentStep;
    private int mHighlightColor;
    private int mUnhighlightColor;

    public StartUpWizardIndicatorView(Context context) {
        super(context);
        init(null, 0);
    }

    public StartUpWizardIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public StartUpWizardIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        TypedArray typedArray;
        typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.StartUpWizardIndicator, defStyle, 0);
        // Attributes are read by their position in the styleable array, with 0 the step, 1 the
        // highlight colour and 2 the unhighlight colour, each with a default; recycle must follow
        // the reads.
        mCurrentStep = typedArray.getInteger(0, 0);
        mHighlightColor = typedArray.getColor(1, getResources().getColor(R.color.colorPrimaryDark));
        mUnhighlightColor = typedArray.getColor(2, getResources().getColor(R.color.applock_startupWizardUnselectGray));
        typedArray.recycle();

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.startup_wizard_step_indicator_layout, this, true);

        updateUI();
    }

    private void updateUI() {
        ArrayList<TextView> steps = new ArrayList<>();
        // Only direct children count as steps, taken in layout order.
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v instanceof TextView) {
                steps.add((TextView) v);
            }
        }

        // A step outside the range skips tinting and leaves the earlier tints in place; for
        // example, step 1 of 3 highlights indices 0 and 1.
        if (mCurrentStep >= 0 && mCurrentStep < steps.size()) {
            for (int i = 0; i < steps.size(); i++) {
                TextView step = steps.get(i);
                int color = (i <= mCurrentStep) ? mHighlightColor : mUnhighlightColor;

                Drawable drawable = step.getBackground();
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                step.setBackground(drawable);
            }
        }
    }

    public void setCurrentStep(int current) {
        mCurrentStep = current;
        updateUI();
    }

    public int getCurrentStep() {
        return mCurrentStep;
    }

}
