package antivirus.ahundredorso.com.antivirusone.callback;

/**
 * A pattern keypad.
 */
public interface PatternKeypad extends PasswordKeypad {
    /**
     * In stealth mode the drawn path and the touched cells are not shown.
     */
    void setInStealthMode(boolean inStealthMode);
}
