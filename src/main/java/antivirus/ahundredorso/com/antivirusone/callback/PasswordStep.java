package antivirus.ahundredorso.com.antivirusone.callback;

/**
 * The wizard step that sets the password.
 */
public interface PasswordStep extends WizardStep {
    /**
     * The confirmed password, or null until two entries matched.
     */
    String getPasswrod();
}
