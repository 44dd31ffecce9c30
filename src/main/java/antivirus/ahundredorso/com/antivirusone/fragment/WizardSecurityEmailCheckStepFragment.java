/*
 * Shows a wizard step where the user types back the security email. The next button follows the
 * field: it is enabled whenever the text is non-empty. A click passes the raw text to a host that
 * implements OnValidateSecurityEmailListener, and this class does no format check of its own. The
 * host reports a mismatch by calling onWrongSecurityAnswer, which shows a snackbar.
 */
package antivirus.ahundredorso.com.antivirusone.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.callback.WizardStepCallback;
import antivirus.ahundredorso.com.antivirusone.callback.WrongSecurityAnswerCallback;
import antivirus.ahundredorso.com.antivirusone.listener.OnValidateSecurityEmailListener;

/**
 * 判断密保邮箱是否合法界面
 */

public class WizardSecurityEmailCheckStepFragment extends Fragment
        implements WizardStepCallback, WrongSecurityAnswerCallback {
    private View mRootView;
    private int mStep;
    private int mWizardIndicatorVisibility;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.security_email_check_layout, container, false);
        setStep();

        final EditText securityEmailEditText = (EditText) mRootView.findViewById(R.id.security_email);
        final Button nextButton = (Button) mRootView.findViewById(R.id.security_next);
        // Recomputes the button state when the field loses focus, in addition to the text watcher
        // below.
        securityEmailEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String securityAnswer = securityEmailEditText.getText().toString();
                    nextButton.setEnabled(!securityAnswer.isEmpty());
                }
            }
        });
        securityEmailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text, even spaces, enables the button.
                nextButton.setEnabled(!s.toString().isEmpty());
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the field up again from the root view, which finds the same view as the
                // one captured above.
                EditText securityEmailEditText = (EditText) mRootView.findViewById(R.id.security_email);
                String securityEmail = securityEmailEditText.getText().toString();
                Activity activity = getActivity();
                // If the host does not implement the listener, the click does nothing.
                if (activity instanceof OnValidateSecurityEmailListener) {
                    ((OnValidateSecurityEmailListener) activity).onValidateSecurityEmail(securityEmail);
                }
            }
        });
        return mRootView;
    }

    @Override
    public void setStep(int step) {

    }

    private void setStep() {

    }

    @Override
    public void onWrongSecurityAnswer() {
        // Needs the view to exist, since the snackbar is anchored to getView().
        Snackbar.make(getView(),
                R.string.applock_error_wrong_security_email,
                Snackbar.LENGTH_SHORT).show();
    }

    public void setWizardIndicatorVisibility(int visibility) {
    }
}
