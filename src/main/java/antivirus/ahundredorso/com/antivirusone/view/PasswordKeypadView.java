package antivirus.ahundredorso.com.antivirusone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.callback.NumberKeypad;
import antivirus.ahundredorso.com.antivirusone.listener.OnValidatePasswordListener;

import java.util.ArrayList;
import java.util.Random;

/**
 * Numeric keypad for entering a four-digit password.
 */
public class PasswordKeypadView extends LinearLayout implements View.OnClickListener, NumberKeypad {

    private ArrayList<ImageView> mPasswordImageViews;
    private ArrayList<TextView>  mNumberKeyTextViews;

    private OnNumberListener           mOnNumberListener;
    private OnValidatePasswordListener mOnValidatePasswordListener;

    /**
     * Index of the last filled password slot: -1 means none is filled and 3 means all four are
     * filled.
     */
    private int mPasswordSelectedIndex;

    private boolean mIsEnableKeyType;
    private boolean mEnableHapticFeedback;

    private int       mHighlightColor;
    private int       mNormalColor;

    public PasswordKeypadView(Context context) {
        super(context);
        init(null, 0);
    }

    public PasswordKeypadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public PasswordKeypadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * The layout must provide password_list, touch_keypad and touch_key_delete, because each
     * lookup below is used without a null check.
     */
    private void init(AttributeSet attrs, int defStyle) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.password_keypad_layout, this, true);

        // Save password image views
        ViewGroup passwordListViewGroup = (ViewGroup) findViewById(R.id.password_list);
        int count = passwordListViewGroup.getChildCount();
        mPasswordImageViews = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            View v = passwordListViewGroup.getChildAt(i);
            // Only ImageView children count as slots, so other children can sit between them.
            if (v instanceof ImageView) {
                mPasswordImageViews.add((ImageView) v);
            }
        }

        // Save all number key text views of touch pane.
        ViewGroup touchKeypadViewGroup = (ViewGroup) findViewById(R.id.touch_keypad);
        count = touchKeypadViewGroup.getChildCount();
        mNumberKeyTextViews = new ArrayList<>(10);
        for (int i = 0; i < count; i++) {
            View v = touchKeypadViewGroup.getChildAt(i);
            if (v instanceof TextView) {
                mNumberKeyTextViews.add((TextView) v);
                // At most ten TextViews are kept as number keys; any further ones get no digit and
                // no listener.
                if (mNumberKeyTextViews.size() >= 10)
                    break;
            }
        }

        // Assign a number to the key text view and add its listener.
        mIsEnableKeyType = true;
        for (int i = 0; i < mNumberKeyTextViews.size(); i++) {
            // Keys are labelled 1 to 9 and then 0: index 9 maps to (9 + 1) % 10 = 0.
            String number = String.valueOf((i + 1) % 10);
            TextView numberKeyTextView = mNumberKeyTextViews.get(i);
            numberKeyTextView.setText(number);
            numberKeyTextView.setOnClickListener(this);
        }

        // Add delete key listener.
        View deleteTouchKeyView = touchKeypadViewGroup.findViewById(R.id.touch_key_delete);
        deleteTouchKeyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete empties the last filled slot and steps back. At -1 it changes nothing but
                // still gives haptic feedback.
                if (mPasswordSelectedIndex > -1) {
                    ImageView imageView = mPasswordImageViews.get(mPasswordSelectedIndex--);
                    imageView.setSelected(false);
                    imageView.setTag(null);
                }
                // The ignore flags make feedback play even when the view or system setting turns
                // it off, so only mEnableHapticFeedback controls it.
                if (mEnableHapticFeedback)
                    performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
            }

        });

        mPasswordSelectedIndex = -1;

    }

    /**
     * Set the listener notified when the password is complete.
     *
     * @param onValidatePasswordListener the password listener
     */
    @Override
    public void setOnValidatePasswordListener(OnValidatePasswordListener onValidatePasswordListener) {
        this.mOnValidatePasswordListener = onValidatePasswordListener;
    }

    /**
     * Get the listener which listen the password completion.
     *
     * @return OnValidatePasswordListener object
     */
    public OnValidatePasswordListener getValidatePasswordListener() {
        return mOnValidatePasswordListener;
    }

    /**
     * Should enable key type or not
     *
     * @param isEnable Yes or no
     */
    public void enableKeyType(boolean isEnable) {
        this.mIsEnableKeyType = isEnable;

        for (TextView view : mNumberKeyTextViews) {
            view.setEnabled(isEnable);
        }
    }

    /**
     * Handles a click on a number key.
     */
    @Override
    public void onClick(View v) {
        // Only number keys reach this listener; the delete key has its own.
        if (v instanceof TextView) {
            // Set image view to display for specific number key
            if (mPasswordSelectedIndex < 3) {
                ImageView imageView = mPasswordImageViews.get(++mPasswordSelectedIndex);
                imageView.setSelected(true);
                // The key view itself is stored as the tag, and its digit is read from the key's
                // text when the password is built.
                imageView.setTag(v);

                if (mPasswordSelectedIndex == 0 && mOnNumberListener != null) {
                    mOnNumberListener.onNumberStart();
                }

                // Validate password and then notify password is valid or not
                else if (mPasswordSelectedIndex == 3) {
                    mOnValidatePasswordListener.onValidatePassword(getPassword());
                }
            }

            if (mEnableHapticFeedback)
                performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
    }

    /**
     * Every slot must hold a key tag, which is true only once all four are filled.
     */
    private String getPassword() {
        StringBuilder sb = new StringBuilder();
        for (ImageView imageView : mPasswordImageViews) {
            TextView numberTextView = (TextView) imageView.getTag();
            sb.append(numberTextView.getText());
        }
        return sb.toString();
    }

    /**
     * The color of password when that is highlighted
     *
     * @param color The color you expect
     */
    public void setHighlightColor(int color) {
        this.mHighlightColor = color;
    }

    /**
     * Clear filled passwords
     */
    @Override
    public void clear() {
        for (ImageView imageView : mPasswordImageViews) {
            imageView.setSelected(false);
            imageView.setTag(null);
        }
        mPasswordSelectedIndex = -1;
    }

    /**
     * Password shakes when passwords are invalid.
     */
    @Override
    public void shakeAnimation() {
        // The number keys are disabled while the shake plays and the slots are cleared when it ends.
        Animation shakeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
        shakeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                enableKeyType(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                enableKeyType(true);
                clear();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(shakeAnimation);
    }

    /**
     * Get this keypad have a tactile feedback or not.
     *
     * @return Yes or no
     */
    public boolean isTactileFeedbackEnabled() {
        return mEnableHapticFeedback;
    }

    /**
     * Set this keypad have a tactile feedback or not.
     *
     * @param isEnable Should enable or not
     */
    @Override
    public void setTactileFeedbackEnabled(boolean isEnable) {
        this.mEnableHapticFeedback = isEnable;
    }

    /**
     * Shuffle number key
     */
    @Override
    public void shuffleKeyNumber(boolean shouldShuffle) {
        // Makes six random swaps, taking keys 0 to 5 in turn and swapping each with any of the ten
        // keys, including itself. This requires exactly ten keys.
        if (shouldShuffle) {
            Random random = new Random();
            for (int i = 0; i < 6; i++) {
                TextView numberTextView1 = mNumberKeyTextViews.get(i);
                CharSequence number1 = numberTextView1.getText();

                int position = random.nextInt(10);
                TextView numberTextView2 = mNumberKeyTextViews.get(position);
                CharSequence number2 = numberTextView2.getText();

                // Swap the numbers
                numberTextView1.setText(number2);
                numberTextView2.setText(number1);
            }
        } else {
            // Restores the plain 1 to 9, 0 order.
            for (int i = 0; i < mNumberKeyTextViews.size(); i++) {
                String number = String.valueOf((i + 1) % 10);
                TextView numberKeyTextView = mNumberKeyTextViews.get(i);
                numberKeyTextView.setText(number);
                numberKeyTextView.setOnClickListener(this);
            }
        }
        postInvalidate();
    }

    /**
     * Set the listener notified when the first number is entered.
     *
     * @param listener the number listener
     */
    public void setOnNumberListener(OnNumberListener listener) {
        this.mOnNumberListener = listener;
    }

    /**
     * Listens for the start of password entry.
     */
    public interface OnNumberListener {

        /**
         * The user entered the first number for the password.
         */
        void onNumberStart();
    }
}
