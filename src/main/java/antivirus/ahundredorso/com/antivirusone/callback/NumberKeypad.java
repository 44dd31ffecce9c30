package antivirus.ahundredorso.com.antivirusone.callback;

/**
 * A PIN keypad.
 */
public interface NumberKeypad extends PasswordKeypad {
    /**
     * True puts the digits on the keys in random order; false restores 1 to 9, 0.
     */
    void shuffleKeyNumber(boolean shouldShuffle);
}
