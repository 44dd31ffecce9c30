/*
 * One method, called with the page's zero-based step index.
 */
package antivirus.ahundredorso.com.antivirusone.callback;

/**
 * Tells a wizard page which step (from 0) it is, for its step indicator.
 */
public interface WizardStepCallback {
    void setStep(int step);
}
