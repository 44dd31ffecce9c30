/*
 * A single-method callback for a rejected security email.
 */
package antivirus.ahundredorso.com.antivirusone.callback;

/**
 * Told by the host that the security email given did not match the saved one.
 */
public interface WrongSecurityAnswerCallback {
    void onWrongSecurityAnswer();
}
