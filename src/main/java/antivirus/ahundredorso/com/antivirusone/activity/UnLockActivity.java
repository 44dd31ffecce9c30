package antivirus.ahundredorso.com.antivirusone.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the screens that are opened from outside or belong to the lock itself (the lock screens,
 * the wizard, scans opened from receivers). Starting one keeps a pending lock request, where any
 * other activity clears it (AntiVirusApplication). It sets up no window itself, so subclasses may
 * still request window features after super.onCreate.
 */
public class UnLockActivity extends AppCompatActivity {
}
