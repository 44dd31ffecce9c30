/*
 * Passes the raw typed text; the implementer does the comparison and reacts to its outcome.
 */
package antivirus.ahundredorso.com.antivirusone.listener;

/**
 * Receives the security email typed in, to check it against the saved one.
 */
public interface OnValidateSecurityEmailListener {
    void onValidateSecurityEmail(String securityEmail);
}
