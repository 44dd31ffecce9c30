/*
 * A single-method callback for keypads that show a rejected password.
 */
package antivirus.ahundredorso.com.antivirusone.callback;

/**
 * Told by the host that the entered password did not match, so the keypad can show the error.
 */
public interface WrongPasswordCallback {
    void onWrongPassword();
}
