/*
 * Called once per finished entry; checking the string is left to the implementer.
 */
package antivirus.ahundredorso.com.antivirusone.listener;

/**
 * Receives a finished entry from a keypad: the PIN digits, or the pattern with one character a
 * cell.
 */
public interface OnValidatePasswordListener {
    void onValidatePassword(String password);
}
