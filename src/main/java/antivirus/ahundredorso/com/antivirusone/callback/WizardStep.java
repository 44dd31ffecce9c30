/*
 * A step takes a string resource id through setTile. getTitle returns an int.
 */
package antivirus.ahundredorso.com.antivirusone.callback;

import android.support.annotation.StringRes;

/**
 * One page of the start-up wizard, with the title the wizard shows for it.
 */
public interface WizardStep {
    void setTile(@StringRes int resource);

    int getTitle();
}
