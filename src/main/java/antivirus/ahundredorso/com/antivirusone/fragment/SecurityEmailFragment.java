/*
 * Runs a wizard step that collects an optional security email and hands it to the host activity.
 * On every start it wires the finish button, then either fills the field from the first device
 * account whose name matches an email pattern or asks for the accounts permission and fills it
 * once the permission is granted. Finish checks the text in three ways. Empty text opens a dialog
 * that can skip the step with no email. A valid address is stored and reported to a StartUp host
 * through onStepFinish. Any other text marks the field with an error. getSecurityEmail exposes the
 * stored value, and the title goes in and out through the fragment arguments.
 */
package antivirus.ahundredorso.com.antivirusone.fragment;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.callback.StartUp;
import antivirus.ahundredorso.com.antivirusone.callback.WizardStep;
import antivirus.ahundredorso.com.antivirusone.utils.Firebase;

/**
 * 安全邮箱页面
 **/

public class SecurityEmailFragment extends Fragment implements WizardStep{

    /**
     * Request code sent with requestPermissions and matched again in onRequestPermissionsResult.
     */
    public static final int GRT_ACCOUNT_REQ_CODE = 123;
    private EditText mEmailView;
    private Button mFinishButton;

    /**
     * Set only when the step finishes: the validated address, or null when the user skips through
     * the tip dialog.
     */
    private String mEmailText;

    private static final String GA_SCREEN_NAME = "安全邮件引导";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_security_email, container, false);

        mEmailView = (EditText) rootView.findViewById(R.id.security_email);
        mFinishButton = (Button) rootView.findViewById(R.id.security_next);
        // The field's listeners are attached once per view, so a restart adds no second watcher.
        initEmailView();

        return rootView;
    }

    /**
     * The finish button's listener is attached here rather than in onCreateView, so it is set again
     * on every start. The views found in onCreateView must already exist.
     */
    @Override
    public void onStart() {
        super.onStart();

        initFinishButton();

        // The button is enabled on each start whatever the field holds, because checking happens
        // only when it is clicked.
        mFinishButton.setEnabled(true);
        mFinishButton.requestFocus();

        // Runs on every start, so a granted permission refills the field each time and overwrites
        // whatever the user typed if a matching account exists.
        requestPermission();
    }
    public void requestPermission() {
        // With the permission already held the field is filled at once; otherwise both branches
        // send the same request and onRequestPermissionsResult does the filling, with the
        // rationale branch adding a toast.
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.GET_ACCOUNTS)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.GET_ACCOUNTS)) {
                requestPermissions(new String[]{Manifest.permission
                        .GET_ACCOUNTS},GRT_ACCOUNT_REQ_CODE);

                Toast.makeText(getActivity(), R.string.applock_auto_email, Toast.LENGTH_SHORT).show();
            } else {
                requestPermissions(new String[]{Manifest.permission
                        .GET_ACCOUNTS},GRT_ACCOUNT_REQ_CODE);
            }
        }else {
            setAutoEmail();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case GRT_ACCOUNT_REQ_CODE:
                // An empty grantResults array, which the platform delivers for an interrupted
                // request, is treated as a denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission Granted
                    setAutoEmail();
                } else {
                    // On denial the field is left as it is and the user types the address by hand.
                    Toast.makeText(getActivity(), R.string.applock_un_auto_email, Toast.LENGTH_SHORT).show();
                }
                break;
            // Any other request code is ignored.
            default:

                break;
        }
    }

    /**
     * 自动填写邮箱
     */
    public void setAutoEmail(){
        // Any exception from the account lookup is printed and swallowed, leaving the field
        // unchanged.
        try {
            AccountManager accountManager = AccountManager.get(getActivity());
            Account[] ac = accountManager.getAccounts();
            for (int i = 0; i < ac.length; i++) {
                String email = ac[i].name;
                if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    mEmailView.setText(ac[i].name);
                    break;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initEmailView() {
        // Handles the keyboard action key with the same checks as the finish button, but never
        // finishes the step: empty or valid text only hides the keyboard.
        mEmailView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String email = v.getText().toString();
                if (email.isEmpty()) {
                    InputMethodManager imm =
                            (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mEmailView.getWindowToken(), 0);
                } else if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    InputMethodManager imm =
                            (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mEmailView.getWindowToken(), 0);
                } else {
                    mEmailView.setError(getResources().getString(R.string.applock_error_invalid_email));
                }
                // Returning true consumes the action, so the keyboard does not carry out its
                // default action.
                return true;
            }
        });
        mEmailView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit clears an error set by either validation path, so the mark goes away as
                // soon as the user types.
                mEmailView.setError(null);
            }
        });
    }

    private void initFinishButton() {
        mFinishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is logged before validation, so rejected presses are counted as well.
                Firebase.getInstance(getContext()).
                        logEvent("AppLock", "EmailSave", "Click");
                Activity activity = getActivity();

                String email = mEmailView.getText().toString();
                if (email.isEmpty()) {
                    InputMethodManager imm =
                            (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mEmailView.getWindowToken(), 0);
                    // An empty field asks for confirmation rather than finishing directly;
                    // skipping happens only through the dialog's positive button.
                    createTipDialog().show();
                } else if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    InputMethodManager imm =
                            (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mEmailView.getWindowToken(), 0);

                    // If the host is not a StartUp, a valid address is neither stored nor
                    // reported.
                    if (activity instanceof StartUp) {
                        // Stored before onStepFinish so that getSecurityEmail already returns the
                        // address while the host handles the callback.
                        mEmailText = mEmailView.getText().toString();
                        ((StartUp) activity).onStepFinish(SecurityEmailFragment.this);
                    }
                } else {
                    mEmailView.setError(getResources().getString(R.string.applock_error_invalid_email));
                }
            }
        });
    }

    /**
     * Builds the skip confirmation: positive finishes the step with a null email, and negative
     * only closes the dialog and keeps the user on this step.
     */
    private Dialog createTipDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.applock_notice);
        builder.setMessage(R.string.applock_notice_content);
        builder.setPositiveButton(R.string.applock_done,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Activity activity = getActivity();
                        if (activity instanceof StartUp) {
                            mEmailText = null;
                            ((StartUp) activity).onStepFinish(SecurityEmailFragment.this);
                        }
                    }
                });
        builder.setNegativeButton(R.string.applock_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // Not cancelable, so back or a touch outside cannot close it without a choice.
        builder.setCancelable(false);
        return builder.create();
    }

    @Override
    public void setTile(@StringRes int resource) {
        // Replaces any earlier arguments with a fresh bundle that holds only the title.
        Bundle bundle = new Bundle();
        bundle.putInt("wizard:title", resource);
        this.setArguments(bundle);
    }

    @Override
    public int getTitle() {
        // Needs setTile to have run first, since without arguments getArguments() returns null.
        return getArguments().getInt("wizard:title");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public String getSecurityEmail() {
        // Null until the step finishes, and null again after a skip.
        return mEmailText;
    }
}
