/*
 * Implemented by both the pattern keypad and the PIN keypad. The host sets a listener, then after
 * each entry calls clear or shakeAnimation.
 */
package antivirus.ahundredorso.com.antivirusone.callback;

import antivirus.ahundredorso.com.antivirusone.listener.OnValidatePasswordListener;

/**
 * A view that takes a password (a pattern or a PIN) and hands the finished entry to its
 * OnValidatePasswordListener.
 */
public interface PasswordKeypad {
    void setOnValidatePasswordListener(OnValidatePasswordListener listener);

    /**
     * Turns feedback on key touches on or off.
     */
    void setTactileFeedbackEnabled(boolean isEnable);

    /**
     * Empties the entry so a new password can be taken.
     */
    void clear();

    /**
     * Shows a rejected entry: shakes, then clears.
     */
    void shakeAnimation();
}
