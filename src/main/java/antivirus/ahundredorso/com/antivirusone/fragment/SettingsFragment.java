/*
 * Shows the settings screen built from R.xml.settings and stores its values in a private shared
 * preferences file named "antivirus_shared". Clicks on the about, skin shop, contact and rate
 * entries, and changes to the resident notification switch, are passed to the host activity
 * through OnSettingsActionListener. The host must implement that interface, which onAttach
 * enforces, and the reference is dropped on detach. The skin shop entry is removed unless a remote
 * control value reads "1".
 */
package antivirus.ahundredorso.com.antivirusone.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.widget.ListView;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.utils.Firebase;

import com.bestgo.adsplugin.ads.AdAppHelper;
import com.facebook.FacebookSdk;

/**
 * 设置页面
 */

public class SettingsFragment extends PreferenceFragment
        implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {

    private OnSettingsActionListener mListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PreferenceManager preferenceManager = getPreferenceManager();
        // Name and mode are set before addPreferencesFromResource so the inflated preferences read
        // and write this file rather than the default one.
        preferenceManager.setSharedPreferencesName("antivirus_shared");
        preferenceManager.setSharedPreferencesMode(Context.MODE_PRIVATE);

        addPreferencesFromResource(R.xml.settings);

        // findPreference的参数要和R.xml.settings文件中的一致
        Preference aboutPreference = findPreference("about");
        aboutPreference.setOnPreferenceClickListener(this);

        Preference skin = findPreference("skin_shop");
        skin.setOnPreferenceClickListener(this);

        // The value defaults to "0" when none is configured, which hides the skin shop entry; it
        // is also logged before the check.
        String showLockScreen = AdAppHelper.getInstance(FacebookSdk.getApplicationContext())
                .getCustomCtrlValue("show_lock_screen", "0");
        Firebase.getInstance(FacebookSdk.getApplicationContext()).logEvent("锁屏开关", showLockScreen + ",");
        if (!showLockScreen.equals("1")) {
            // Once removed, the entry cannot be clicked, so skinShop is reached only when the
            // value is "1".
            getPreferenceScreen().removePreference(findPreference("skin_shop"));
        }

        Preference contactUs = findPreference("contact_us");
        contactUs.setOnPreferenceClickListener(this);

        Preference rate_us = findPreference("rate_us");
        rate_us.setOnPreferenceClickListener(this);

        SwitchPreference notificationPreference =
                (SwitchPreference) findPreference("ENABLE_RESIDENT_NOTIFICATION");
        notificationPreference.setOnPreferenceChangeListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // getView() returns the list only after onCreateView, which is why the divider is removed
        // here and not in onCreate.
        super.onActivityCreated(savedInstanceState);

        ((ListView) getView().findViewById(android.R.id.list)).setDivider(null);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Clicks that arrive with no listener are dropped but still reported as handled; keys not
        // listed here are also just consumed.
        if (mListener != null) {
            if (preference.getKey().equals("about")) {
                mListener.about();
            } else if (preference.getKey().equals("skin_shop")) {
                mListener.skinShop();
            } else if (preference.getKey().equals("contact_us")) {
                mListener.contactUs();
            } else if (preference.getKey().equals("rate_us")) {
                mListener.rateUs();
            }
        }
        return true;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Returning true lets the switch keep newValue, which a SwitchPreference delivers as a
        // Boolean; any other key returns false and its change is rejected.
        if (preference.getKey().equals("ENABLE_RESIDENT_NOTIFICATION")) {
            if (mListener != null) {
                mListener.enableNotification((Boolean) newValue);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Fails at attach time so that a host without the interface is caught before any click
        // arrives.
        if (activity instanceof OnSettingsActionListener) {
            mListener = (OnSettingsActionListener) activity;
        } else {
            throw new ClassCastException(activity.getLocalClassName()
                    + " must implement " + OnSettingsActionListener.class.getSimpleName());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Cleared so that clicks after detach do not reach the old activity.
        mListener = null;
    }

    /**
     * SettingFragment 该接口实现后，可以响应Preference的事件
     */
    public interface OnSettingsActionListener {
        /**
         * 用户点击"关于"
         *
         */
        void about();

        /**
         * 用户开关"通知"
         *
         * @param   enable  是否开启开关
         */
        void enableNotification(boolean enable);

        /**
         * 用户点击"皮肤商店"
         *
         */
        void skinShop();

        /**
         * 用户点击"联系我们"
         *
         */
        void contactUs();

        /**
         * 用户点击"五星好评"
         *
         */
        void rateUs();
    }
}
