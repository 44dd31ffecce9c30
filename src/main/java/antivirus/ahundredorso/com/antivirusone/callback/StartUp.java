/*
 * The wizard's host moves on after each finished step and closes the wizard with the given support
 * Fragment.
 */
package antivirus.ahundredorso.com.antivirusone.callback;

import android.support.v4.app.Fragment;

/**
 * Host of the start-up wizard, told when a step is done.
 */
public interface StartUp {
    void onStepFinish(WizardStep step);

    void onWizardFinish(Fragment fragment);
}
