/*
 * Static helpers that put the device into power-saving profiles by writing system settings and
 * switching radios, ringer, brightness and screen timeout. sleep_mode, super_Powersaving and off
 * apply fixed profiles, and off raises brightness back to full. LoadMode applies the values in an
 * Advance_Mode_data object, and customize_mode applies values passed as plain arguments. Mobile
 * data is read and switched by reflection in mobiledata_enable_disable and turnOnDataConnection. A
 * devicesize_flag below 3 takes the phone path, which adds steps such as switching mobile data off
 * that the tablet path leaves out. All methods share static fields such as window, lp, mgr and the
 * cached timeout and brightness values, so each call overwrites what the previous one left;
 * LoadMode reuses the stored window when its context is not an Activity.
 */
package antivirus.ahundredorso.com.antivirusone.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import antivirus.ahundredorso.com.antivirusone.AntiVirusApplication;
import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.entity.Advance_Mode_data;
import antivirus.ahundredorso.com.antivirusone.entity.Battery_Info_Data;
import antivirus.ahundredorso.com.antivirusone.entity.Manufacture;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * The class has only static methods and shared static fields, so interleaved calls see and
 * overwrite each other's window, layout params and cached values. The annotation silences warnings
 * for the deprecated platform calls used below.
 */
@SuppressWarnings("deprecation")
public class  ConstantData {

    /**
     * Keyed string tables for battery health, plug source and charging status; this class only
     * creates them empty and leaves filling and lookup to its callers.
     */
    public static Hashtable<String, String> bat_health_hashTable = new Hashtable<String, String>();
    public static Hashtable<String, String> bat_plugged_hashTable = new Hashtable<String, String>();
    public static Hashtable<String, String> bat_status_hashTable = new Hashtable<String, String>();
    public static String internet;
    public static String video;
    public static String music;
    public static String standbytime;
    public static String talktime;
    /**
     * Single shared battery data holder, created once when the class loads and replaced only by
     * callers.
     */
    public static Battery_Info_Data btInfo_Data = new Battery_Info_Data();
    public static int infocounter = 0;
    public static boolean advancebrighness;
    private static WifiManager wifiManager;
    private static BluetoothAdapter mBluetoothAdapter;
    public static int mCurrentPage;
    /**
     * AudioManager cached by each mode method before it changes the ringer; LoadMode refreshes it
     * only when the vibrate flag is set.
     */
    static private AudioManager mgr;
    /**
     * Window whose brightness is changed. It is set by setWindow and replaced by any method that
     * receives an Activity, and LoadMode reads it when its context is not an Activity.
     */
    static private Window window;
    static private WindowManager.LayoutParams lp;
    /**
     * Screen-off timeout in milliseconds last written by a mode method, e.g. 15000 after
     * sleep_mode or 30000 after off.
     */
    static private int newTimeoutTime;

    /**
     * System brightness read just before each overwrite and kept only in this field; it is set to
     * 0 when the setting is missing.
     */
    static private int curBrightnessValue;
    /**
     * Timeout read before and after each write; the values only feed log lines.
     */
    static private int screenTimeoutMillis;
    /**
     * Airplane-mode flags read from Settings.System before toggling. off uses the second flag on
     * its phone path and the first one on its tablet path; the other methods use only the first.
     */
    private static boolean flightmode_enable, flightmode_enable_off;
    public static int screenwidth;
    public static int screenheight;
    /**
     * Shared size flag. The mode methods take their own devicesize_flag parameter, which shadows
     * this field inside them.
     */
    public static int devicesize_flag;
    /**
     * Parallel to values: indexes 0 to 4 hold seconds and 5 to 12 hold minutes. Callers therefore
     * multiply by 1000 below index 5 and by 60000 from index 5 on; e.g. index 7 is 5 minutes, or
     * 300000 ms.
     */
    public static int[] timevalues = {5, 10, 15, 30, 45, 1, 2, 5, 10, 15, 20, 25, 30};
    /**
     * Display labels with the same indexes as timevalues, e.g. values[5] is "1 min" for
     * timevalues[5] = 1.
     */
    public static String[] values = {"5 sec", "10 sec", "15 sec", "30 sec", "45 sec", "1 min", "2 min", "5 min",
            "10 min", "15 min", "20 min", "25 min", "30 min"};
    public static int intLevel;
    public static String batterymAH;
    public static String strhealth;
    public static ArrayList<Manufacture> yearDatalist = new ArrayList<Manufacture>();
    public static String[] display_data;
    /**
     * Last mode applied by LoadMode. It is stored before any radio or display setting changes, so
     * it is set even if a later step throws.
     */
    private static Advance_Mode_data mCurrentModeData = null;
    private String strTemperature;

    /**
     * Stores the window that LoadMode uses when it gets a context that is not an Activity. Without
     * this call, or an earlier call that received an Activity, LoadMode leaves brightness
     * unchanged in that case.
     */
    public static void setWindow(Window mywindow) {
        window = mywindow;
    }

    /**
     * Switches mobile data by reflection: ON true enables it and false disables it. It returns
     * true only when the reflective call completes. Any exception, from a missing member to a
     * refused invocation, is swallowed and yields false, so callers cannot tell why it failed.
     */
    public static boolean turnOnDataConnection(boolean ON, Context context) {
        boolean success = false;
        Object iConnectivityManager;
        Method dataConnSwitchmethod;
        Class telephonyManagerClass;
        Method getITelephonyMethod;
        try {
            // API level 8 goes through the object returned by the telephony manager's
            // getITelephony, whose enable and disable methods take no arguments. Every other level
            // goes through the connectivity manager's mService field and its setMobileDataEnabled
            // method, which takes one boolean.
            if (Build.VERSION.SDK_INT == 8) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                telephonyManagerClass = Class.forName(telephonyManager.getClass().getName());
                getITelephonyMethod = telephonyManagerClass.getDeclaredMethod("getITelephony");
                // setAccessible lets invoke reach a declared member that may not be public; if the
                // call is refused, invoke throws and the method returns false.
                getITelephonyMethod.setAccessible(true);
                iConnectivityManager = getITelephonyMethod.invoke(telephonyManager);

                // The class is looked up by the runtime class name of the returned object, so the
                // methods are searched on the concrete implementation rather than on an interface.
                Class iTelephonyClass = Class.forName(iConnectivityManager.getClass().getName());
                if (ON) {
                    dataConnSwitchmethod =
                            iTelephonyClass.getDeclaredMethod("enableDataConnectivity");
                } else {
                    dataConnSwitchmethod =
                            iTelephonyClass.getDeclaredMethod("disableDataConnectivity");
                }
                dataConnSwitchmethod.setAccessible(true);
                dataConnSwitchmethod.invoke(iConnectivityManager);
            } else {
                ConnectivityManager conman = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                Class conmanClass = Class.forName(conman.getClass().getName());
                // The service object comes from a private field of the manager, so this path
                // depends on a field named mService existing in the running platform class.
                Field iConnectivityManagerField = conmanClass.getDeclaredField("mService");
                iConnectivityManagerField.setAccessible(true);
                iConnectivityManager = iConnectivityManagerField.get(conman);
                Class iConnectivityManagerClass = Class.forName(iConnectivityManager.getClass().getName());
                // Boolean.TYPE selects the primitive boolean parameter; looking it up with
                // Boolean.class would not match a method that takes a primitive.
                Method setMobileDataEnabledMethod = iConnectivityManagerClass.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
                setMobileDataEnabledMethod.setAccessible(true);
                setMobileDataEnabledMethod.invoke(iConnectivityManager, ON);
            }
            // Reached only when no step above threw.
            success = true;
        } catch (Exception e) {
        }
        return success;
    }

    /**
     * Reports whether mobile data is on by calling the connectivity manager's getMobileDataEnabled
     * through reflection; it changes nothing. Any failure leaves the default false, so false means
     * either off or unknown.
     */
    public static boolean mobiledata_enable_disable(Context cx) {
        Class ownerClass;
        Method method;
        boolean ia_enabled = false;
        ConnectivityManager cm = (ConnectivityManager) cx.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            ownerClass = Class.forName(cm.getClass().getName());
            method = ownerClass.getDeclaredMethod(
                    "getMobileDataEnabled");

            method.setAccessible(true);
            // The cast unboxes a Boolean; a null return would throw here and be caught below,
            // giving false.
            ia_enabled = (Boolean) method.invoke(cm);
            Log.e("mobileDataEnabled", "" + ia_enabled);

        } catch (Exception e) {

        }
        return ia_enabled;
    }

    /**
     * Maps a selection index to a screen-off timeout in milliseconds and writes it to system
     * settings: 0 is 15 s, 1 is 30 s, 2 is 1 min, 3 is 2 min, 4 is 10 min and 5 is 30 min.
     */
    public static void setTimeout_screen_off(int select, Context context) {
        int time = -1;
        switch (select) {
            case 0:
                time = 15000;

                break;
            case 1:

                time = 30000;
                break;
            case 2:
                time = 60000;

                break;
            case 3:

                time = 120000;
                break;

            case 4:
                time = 600000;

                break;

            case 5:
                time = 1800000;

                break;

            default:

                break;
        }
        // An unmatched selection leaves time at -1, so the setting is not written and the current
        // timeout stays.
        if (time != -1)
            Settings.System.putInt(context.getContentResolver(),
                    Settings.System.SCREEN_OFF_TIMEOUT, time);


    }

    /**
     * Formats a byte count with two decimals. With si true it uses powers of 1000 and decimal
     * prefixes, otherwise powers of 1024 and binary prefixes. Counts below one unit, including
     * zero and negative values, come back as whole bytes; e.g. 999 with si true gives "999 B".
     */
    public static String humanReadableByteCount(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) return bytes + " B";
        // The exponent is the floor of the logarithm of bytes in base unit; e.g. 1536 with unit
        // 1024 gives a ratio of about 1.06, so exp is 1. A long stays below 1000^7 and 1024^7, so
        // exp stays within 1..6 and indexes one of the six prefix letters.
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        // Binary prefixes get an i suffix: exp 1 with si false yields "Ki", so 1536 formats as
        // "1.50 KiB", and 1500 with si true formats as "1.50 kB". String.format uses the default
        // locale for the decimal separator.
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format("%.2f %sB", bytes / Math.pow(unit, exp), pre);
    }

    /**
     * Applies the sleep profile. It silences the ringer and lowers window and system brightness.
     * Below API 17 it switches airplane mode on, and on phones it also switches mobile data off.
     * It then turns Wi-Fi and Bluetooth off and sets a 15-second screen timeout.
     */
    public static void sleep_mode(Activity activity, int devicesize_flag) {
        mgr = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // The ringer is silenced for phones and tablets alike, before the size check.
        mgr.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        try {
            window = activity.getWindow();
            lp = window.getAttributes();

            // The system value is read first. If SCREEN_BRIGHTNESS is missing, the exception skips
            // both the window change and the system write and goes to the handler.
            curBrightnessValue = android.provider.Settings.System.getInt(
                    activity.getContentResolver(),
                    android.provider.Settings.System.SCREEN_BRIGHTNESS);
            // 0.1 is the window brightness on a 0..1 scale. The system value 25 written below is
            // the matching level on the 0..255 scale: 0.1 × 255 = 25.5, truncated.
            float sleepbackLight = (float) 0.1;

            lp.screenBrightness = sleepbackLight;
            window.setAttributes(lp);

            int sysBackLightValue = 25;
            Log.e("SysBackLightValue", "" + sysBackLightValue);
            android.provider.Settings.System.putInt(
                    activity.getContentResolver(),
                    android.provider.Settings.System.SCREEN_BRIGHTNESS,
                    sysBackLightValue);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            // A missing brightness setting is recorded as 0 and reported with a short toast, and
            // the method carries on with the radio steps.
            curBrightnessValue = 0;
            Toast.makeText(
                    activity,
                    activity.getResources().getString(
                            R.string.Setting_Not_Found),
                    Toast.LENGTH_SHORT).show();
        }
        // Values below 3 take the phone path, which also switches mobile data off; other values
        // only handle airplane mode.
        if (devicesize_flag < 3) {
            try {
                // Data is switched off only when the reflective read says it is on. An unknown
                // state reads as false, so in that case no switch is tried.
                boolean mobiledata_enable = mobiledata_enable_disable(activity);

                if (mobiledata_enable == true) {
                    turnOnDataConnection(false, activity);
                }
            } catch (Exception e) {
                Log.e("mobiledata", e.toString());
            }

            //Start Flight mode
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {

                try {
                    // Airplane mode is read with a default of 0, so a missing value counts as off
                    // rather than throwing. The outer check limits the reads and writes through
                    // Settings.System to levels below JELLY_BEAN_MR1 (API 17).
                    flightmode_enable = (Settings.System.getInt(activity.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0)) == 1;
                    Log.e("flightmode_enable", "" + flightmode_enable);
                    // Inside this branch the flag is false, so the ternary writes 1 and the
                    // broadcast carries state true to announce that airplane mode is now on.
                    if (flightmode_enable != true) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            Settings.System.putInt(activity.getContentResolver(),
                                    Settings.System.AIRPLANE_MODE_ON, flightmode_enable ? 0 : 1);
                            // Post an intent to reload
                            Intent flight_mode = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
                            flight_mode.putExtra("state", flightmode_enable ? false : true);
                            activity.sendBroadcast(flight_mode);
                        }
                    }
                } catch (Exception e) {
                    Log.e("flightmode_enable", e.toString());
                }
            }
        } else {   //tablets
            // The tablet path repeats the phone path's airplane-mode step with the same logic but
            // never touches mobile data.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                try {
                    flightmode_enable = (Settings.System.getInt(activity.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0)) == 1;
                    Log.e("flightmode_enable", "" + flightmode_enable);
                    if (flightmode_enable != true) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            Settings.System.putInt(activity.getContentResolver(),
                                    Settings.System.AIRPLANE_MODE_ON, flightmode_enable ? 0 : 1);
                            // Post an intent to reload
                            Intent flight_mode = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
                            flight_mode.putExtra("state", flightmode_enable ? false : true);
                            activity.sendBroadcast(flight_mode);
                        }
                    }
                } catch (Exception e) {
                    Log.e("flightmode_enable", e.toString());
                }
            }
        }

        // For tablet & mobile both
        // Wifi off
        wifiManager = (WifiManager) activity.getApplication().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is turned off for every device size, using the manager from the application
        // context.
        if (wifiManager.isWifiEnabled() == true) {
            wifiManager.setWifiEnabled(false);
        }

        // Bluetooth off
        try {
            // A null adapter means there is no Bluetooth hardware, and the step is skipped. Only
            // STATE_ON triggers disable, so a radio that is already off or changing state is left
            // alone. Any exception here is swallowed.
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter != null) {
                if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
                    mBluetoothAdapter.disable();
                } else {
                    if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
                    } else {
                    }
                }
            }
        } catch (Exception e) {

        }

        // Screen Timeout
        newTimeoutTime = 15 * 1000;
        // The 15-second timeout is written between two reads of the setting. The reads only feed
        // the logs, and the second one shows what the system kept after the write.
        try {
            screenTimeoutMillis = android.provider.Settings.System.getInt(
                    activity.getContentResolver(),
                    android.provider.Settings.System.SCREEN_OFF_TIMEOUT);
            Log.e("newTimeoutTime", "" + newTimeoutTime);
            Log.e("screenTimeoutMillis", "" + screenTimeoutMillis);
            android.provider.Settings.System.putInt(
                    activity.getContentResolver(),
                    android.provider.Settings.System.SCREEN_OFF_TIMEOUT,
                    newTimeoutTime);

            screenTimeoutMillis = android.provider.Settings.System.getInt(
                    activity.getContentResolver(),
                    android.provider.Settings.System.SCREEN_OFF_TIMEOUT);
            Log.e("screenTimeoutMillis", "" + screenTimeoutMillis);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Restores normal use: the ringer goes back to normal, brightness goes to full, the screen
     * timeout becomes 30 seconds and, below API 17, airplane mode is switched off if it is on.
     * Wi-Fi, Bluetooth and mobile data are not switched back on.
     */
    public static void off(Activity activity, int devicesize_flag) {
        mgr = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        mgr.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

        // The phone branch uses flightmode_enable_off and has no try block, while the tablet
        // branch uses flightmode_enable inside a try. When airplane mode is on, both write 0 and
        // broadcast state false.
        if (devicesize_flag < 3) {
            // Start Flight mode
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {

                flightmode_enable_off = (Settings.System.getInt(activity.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0)) == 1;
                Log.e("flightmode_enable", "" + flightmode_enable_off);

                if (flightmode_enable_off == true) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {

                        // The flag is true here, so the ternary writes 0 and the broadcast carries
                        // false.
                        Settings.System.putInt(activity.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, flightmode_enable_off ? 0 : 1);

                        Intent flight_mode = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
                        flight_mode.putExtra("state", flightmode_enable_off ? false : true);
                        activity.sendBroadcast(flight_mode);

                    }
                }
            }
        } else { // tablet
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {

                try {
                    flightmode_enable = (Settings.System.getInt(activity.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0)) == 1;
                    Log.e("flightmode_enable", "" + flightmode_enable);
                    if (flightmode_enable == true) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            Settings.System.putInt(activity.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, flightmode_enable ? 0 : 1);

                            Intent flight_mode = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
                            flight_mode.putExtra("state", flightmode_enable ? false : true);
                            activity.sendBroadcast(flight_mode);
                            Log.e("if", "if");
                        }
                    }
                } catch (Exception e) {
                    Log.e("flightmode_enable", e.toString());
                }
            }
        }

        // Brightness
        try {
            window = activity.getWindow();
            lp = window.getAttributes();
            curBrightnessValue = android.provider.Settings.System.getInt(
                    activity.getContentResolver(),
                    android.provider.Settings.System.SCREEN_BRIGHTNESS);
            // Full brightness is 1.0 for the window and 255 for the system setting, the top of
            // each scale.
            float sleepbackLight = (float) 1;
            lp.screenBrightness = sleepbackLight;
            window.setAttributes(lp);
            int sysBackLightValue = 255;

            Log.e("SysBackLightValue", "" + sysBackLightValue);
            android.provider.Settings.System.putInt(
                    activity.getContentResolver(),
                    android.provider.Settings.System.SCREEN_BRIGHTNESS,
                    sysBackLightValue);

        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            curBrightnessValue = 0;
            Toast.makeText(
                    activity,
                    activity.getResources().getString(
                            R.string.Setting_Not_Found),
                    Toast.LENGTH_SHORT).show();
        }

        // 30000 ms, the same value as index 3 of timevalues.
        newTimeoutTime = 30 * 1000;
        try {
            screenTimeoutMillis = android.provider.Settings.System.getInt(
                    activity.getContentResolver(),
                    android.provider.Settings.System.SCREEN_OFF_TIMEOUT);
            Log.e("newTimeoutTime", "" + newTimeoutTime);
            Log.e("screenTimeoutMillis", "" + screenTimeoutMillis);
            android.provider.Settings.System.putInt(
                    activity.getContentResolver(),
                    android.provider.Settings.System.SCREEN_OFF_TIMEOUT,
                    newTimeoutTime);

            screenTimeoutMillis = android.provider.Settings.System.getInt(
                    activity.getContentResolver(),
                    android.provider.Settings.System.SCREEN_OFF_TIMEOUT);
            Log.e("screenTimeoutMillis", "" + screenTimeoutMillis);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Applies the strongest saving profile. It sets brightness to a quarter and, on phones, sets
     * the ringer to vibrate and switches mobile data off. Below API 17 it switches airplane mode
     * off when it is on, for both sizes. It then turns Wi-Fi and Bluetooth off and sets a
     * 30-second timeout.
     */
    public static void super_Powersaving(Activity activity, int devicesize_flag) {

        // For Tablet & mobile Both
        mgr = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

        // Brightness
        try {
            window = activity.getWindow();
            lp = window.getAttributes();
            curBrightnessValue = android.provider.Settings.System.getInt(
                    activity.getContentResolver(),
                    android.provider.Settings.System.SCREEN_BRIGHTNESS);
            // The window gets 0.25 and the system gets 63, because 0.25 × 255 = 63.75 truncates to
            // 63.
            float brighness = (float) 0.25;
            lp.screenBrightness = brighness;
            window.setAttributes(lp);
            int sysBackLightValue = 63;
            Log.e("SysBackLightValue", "" + sysBackLightValue);

            android.provider.Settings.System.putInt(
                    activity.getContentResolver(),
                    android.provider.Settings.System.SCREEN_BRIGHTNESS,
                    sysBackLightValue);

        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            curBrightnessValue = 0;
            Toast.makeText(
                    activity,
                    activity.getResources().getString(
                            R.string.Setting_Not_Found),
                    Toast.LENGTH_SHORT).show();
        }

        if (devicesize_flag < 3) {
            try {
                // A failure to set vibrate is swallowed so that the data and airplane steps still
                // run.
                mgr.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
            } catch (Exception e) {
            }
            //data connection
            try {
                boolean mobiledata_enable = mobiledata_enable_disable(activity);
                if (mobiledata_enable == true) {
                    turnOnDataConnection(false, activity);
                }

            } catch (Exception e) {
                Log.e("mobiledata", e.toString());
            }

            // Start Flight mode
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                try {
                    flightmode_enable = (Settings.System.getInt(
                            activity.getContentResolver(),
                            Settings.System.AIRPLANE_MODE_ON, 0)) == 1;
                    Log.e("flightmode_enable", "" + flightmode_enable);
                    // Unlike sleep_mode, this step acts only when airplane mode is already on, and
                    // it turns it off by writing 0 and broadcasting false.
                    if (flightmode_enable == true) {

                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            Settings.System.putInt(
                                    activity.getContentResolver(),
                                    Settings.System.AIRPLANE_MODE_ON,
                                    flightmode_enable ? 0 : 1);

                            Intent flight_mode = new Intent(
                                    Intent.ACTION_AIRPLANE_MODE_CHANGED);
                            flight_mode.putExtra("state",
                                    flightmode_enable ? false : true);
                            activity.sendBroadcast(flight_mode);
                            Log.e("if", "if");
                        }
                    }
                } catch (Exception e) {
                    Log.e("flightmode_enable", e.toString());
                }
            }

        } else { // Start TAb
            // Start Flight mode
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {

                try {
                    flightmode_enable = (Settings.System.getInt(
                            activity.getContentResolver(),
                            Settings.System.AIRPLANE_MODE_ON, 0)) == 1;
                    Log.e("flightmode_enable", "" + flightmode_enable);

                    // The tablet path uses the same airplane-mode logic as the phone path but
                    // changes neither the ringer nor mobile data.
                    if (flightmode_enable == true) {

                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            Settings.System.putInt(
                                    activity.getContentResolver(),
                                    Settings.System.AIRPLANE_MODE_ON,
                                    flightmode_enable ? 0 : 1);

                            Intent flight_mode = new Intent(
                                    Intent.ACTION_AIRPLANE_MODE_CHANGED);
                            flight_mode.putExtra("state",
                                    flightmode_enable ? false : true);
                            activity.sendBroadcast(flight_mode);
                            Log.e("if", "if");
                        }
                    }
                } catch (Exception e) {
                    Log.e("flightmode_enable", e.toString());
                }
            }
        }

        // Wifi off
        wifiManager = (WifiManager) activity.getApplication().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled() == true) {
            wifiManager.setWifiEnabled(false);
        }

        // Bluetooth off
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        try {
            if (mBluetoothAdapter != null) {
                if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
                    mBluetoothAdapter.disable();
                } else {
                    if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {

                    } else {

                    }
                }
            }
        } catch (Exception e) {

        }

        //Screen Timeout
        newTimeoutTime = 30 * 1000;
        // The same 30-second write as in off; the surrounding reads only feed the logs.
        try {

            screenTimeoutMillis = android.provider.Settings.System.getInt(
                    activity.getContentResolver(),
                    android.provider.Settings.System.SCREEN_OFF_TIMEOUT);

            Log.e("newTimeoutTime", "" + newTimeoutTime);
            Log.e("screenTimeoutMillis", "" + screenTimeoutMillis);
            android.provider.Settings.System.putInt(
                    activity.getContentResolver(),
                    android.provider.Settings.System.SCREEN_OFF_TIMEOUT,
                    newTimeoutTime);

            screenTimeoutMillis = android.provider.Settings.System.getInt(
                    activity.getContentResolver(),
                    android.provider.Settings.System.SCREEN_OFF_TIMEOUT);
            Log.e("screenTimeoutMillis", "" + screenTimeoutMillis);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads the Mode -SuperPowerSave, Sleep Mode, Custom, etc.
     */
    public static void LoadMode(Context context,
                                Advance_Mode_data get_text_data, boolean istoast,
                                boolean isScrrenTime) {


        // Applies each setting in get_text_data in a fixed order: haptic feedback, SIM check,
        // stored mode, Wi-Fi, Bluetooth, ringer, brightness, master sync and the optional screen
        // timeout. It then marks the data with setAdvancemode. A null context skips everything,
        // including that final call. istoast controls only the Bluetooth toast and the
        // missing-brightness toasts; the SIM toast does not depend on it.
        if (context != null) {

            // For Tactile Feedback
            if (get_text_data.getTactile() != null) {

                if (get_text_data.getTactile() == true) {

                    Settings.System.putInt(context.getContentResolver(),
                            Settings.System.HAPTIC_FEEDBACK_ENABLED, 1);

                } else {
                    Settings.System.putInt(context.getContentResolver(),
                            Settings.System.HAPTIC_FEEDBACK_ENABLED, 0);
                }
            } else {

                Settings.System.putInt(context.getContentResolver(),
                        Settings.System.HAPTIC_FEEDBACK_ENABLED, 0);
            }

            // Warn when mobile data is wanted but no SIM is present
            if (get_text_data.isMobiledata()) {
                // This only warns. With mobile data requested and no SIM, a toast is shown, but
                // this method never switches mobile data itself. The check uses the
                // application-wide context rather than the context argument.
                TelephonyManager telMgr = (TelephonyManager) AntiVirusApplication.context.getSystemService(Context.TELEPHONY_SERVICE);
                int simState = telMgr.getSimState();
                if (simState == TelephonyManager.SIM_STATE_ABSENT) {

                    ToastUtils.showShort(AntiVirusApplication.context.getResources()
                            .getString(R.string.sim_not_available));
                }
            }
            // Stored before any radio or display change, so the mode is recorded even if a later
            // step throws.
            ConstantData.mCurrentModeData = get_text_data;


            ShardUtils.getDeviceSizeFlag(context);

            // Set Wifi On/off
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // Wi-Fi follows the flag in both directions, unlike the fixed profiles, which only
            // turn it off.
            if (get_text_data.isWifi()) {
                wifiManager.setWifiEnabled(true);
            } else {
                wifiManager.setWifiEnabled(false);
            }

            // Set Bluetooth On/off
            BluetoothAdapter mBluetoothAdapter = null;
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            try {
                // No adapter means no Bluetooth support; the toast is optional and the step ends
                // there.
                if (mBluetoothAdapter == null) {
                    if (istoast) {
                        Toast.makeText(
                                context,
                                context.getResources()
                                        .getString(
                                                R.string.Device_does_not_support_Bluetooth),
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Enable and disable follow the flag; exceptions from either call are printed
                    // and ignored.
                    if (get_text_data.isBluetooth()) {
                        mBluetoothAdapter.enable();
                    } else {
                        mBluetoothAdapter.disable();

                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Set Vibrate
            try {
                if (get_text_data.isVibrate()) {
                    // A false vibrate flag leaves the ringer mode as it is.
                    mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    mgr.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Set Back Light
            if (context instanceof Activity) {
                window = ((Activity) context).getWindow();
                // This local lp shadows the static field, so this branch leaves the shared layout
                // params unchanged.
                WindowManager.LayoutParams lp = window.getAttributes();
                try {
                    curBrightnessValue = android.provider.Settings.System.getInt(context.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS);
                    int percentbrighness = get_text_data.getBrightness();
                    if (lp == null)
                        lp = window.getAttributes();
                    // Brightness is a percentage: e.g. 40 gives 0.4 on the window and (40 × 255) /
                    // 100 = 102 in the system setting, with integer division dropping any
                    // fraction.
                    lp.screenBrightness = percentbrighness / 100.0f;
                    window.setAttributes(lp);
                    int sysBackLightValue = (percentbrighness * 255) / 100;
                    android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, sysBackLightValue);
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                    curBrightnessValue = 0;
                    if (istoast) {
                        Toast.makeText(context, context.getResources().getString(R.string.Setting_Not_Found), Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                // For a context that is not an Activity, a window from setWindow or an earlier
                // Activity call is required. Unlike the Activity branch, this one overwrites the
                // shared lp.
                if (window != null) {
                    try {
                        curBrightnessValue = android.provider.Settings.System.getInt(context.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS);
                        int percentbrighness = get_text_data.getBrightness();
                        lp = window.getAttributes();
                        lp.screenBrightness = percentbrighness / 100.0f;
                        window.setAttributes(lp);
                        int sysBackLightValue = (percentbrighness * 255) / 100;
                        android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, sysBackLightValue);
                    } catch (Settings.SettingNotFoundException e) {
                        e.printStackTrace();
                        curBrightnessValue = 0;
                        if (istoast) {
                            Toast.makeText(context, context.getResources().getString(R.string.Setting_Not_Found), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            // Set Synch:
            try {
                // Master auto-sync follows the flag; exceptions are printed and ignored.
                if (get_text_data.isSynch()) {
                    ContentResolver.setMasterSyncAutomatically(true);
                } else {
                    ContentResolver.setMasterSyncAutomatically(false);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Set Screen Timeout:
            if (isScrrenTime) {
                // Indexes below 5 hold seconds and the rest hold minutes: index 3 gives 30 × 1000
                // = 30000 ms, and index 6 gives 2 × 1000 × 60 = 120000 ms. An index outside 0..12
                // throws ArrayIndexOutOfBoundsException here, before the try, and the method stops
                // without reaching setAdvancemode.
                if (get_text_data.getStandbytime() < 5) {
                    newTimeoutTime = timevalues[get_text_data.getStandbytime()] * 1000;
                } else {
                    newTimeoutTime = timevalues[get_text_data.getStandbytime()]
                            * 1000 * 60;
                }

                try {

                    // The reads around the write keep screenTimeoutMillis current but nothing here
                    // uses the value.
                    screenTimeoutMillis = android.provider.Settings.System
                            .getInt(context.getContentResolver(),
                                    android.provider.Settings.System.SCREEN_OFF_TIMEOUT);

                    android.provider.Settings.System
                            .putInt(context.getContentResolver(),
                                    android.provider.Settings.System.SCREEN_OFF_TIMEOUT,
                                    newTimeoutTime);

                    screenTimeoutMillis = android.provider.Settings.System
                            .getInt(context.getContentResolver(),
                                    android.provider.Settings.System.SCREEN_OFF_TIMEOUT);

                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }

            }
            // Runs last, so it is skipped when context is null or when an uncaught exception stops
            // the method earlier.
            get_text_data.setAdvancemode(true);
        }

    }

    /**
     * Sets the Mode -Customize mode
     */
    public static void customize_mode(Activity activity, boolean muteindex,
                                      boolean vibrateindex, int brighness, int standbyindex,
                                      int devicesize_flag) {


        // mgr is cached here for the ringer changes below.
        mgr = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

        // Applies a user-built mode: brightness from a 0..100 percentage, the screen timeout from
        // a timevalues index, then the ringer. muteindex silences the ringer for any size.
        // vibrateindex applies only when devicesize_flag is below 3 and, because it runs after
        // mute, leaves a phone on vibrate when both flags are true. With both flags false the
        // ringer is not changed.
        try {

            // Brightness
            window = activity.getWindow();
            lp = window.getAttributes();
            curBrightnessValue = android.provider.Settings.System.getInt(
                    activity.getContentResolver(),
                    android.provider.Settings.System.SCREEN_BRIGHTNESS);
            float brighness_value;

            int percentbrighness = brighness;
            // Casting before the division gives a float fraction: 75 becomes 0.75 on the window
            // and (75 × 255) / 100 = 191 in the system setting.
            brighness_value = (float) percentbrighness / 100;
            lp.screenBrightness = brighness_value;
            window.setAttributes(lp);

            int sysBackLightValue = (percentbrighness * 255) / 100;
            Log.e("SysBackLightValue", "" + sysBackLightValue);
            android.provider.Settings.System.putInt(
                    activity.getContentResolver(),
                    android.provider.Settings.System.SCREEN_BRIGHTNESS,
                    sysBackLightValue);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            curBrightnessValue = 0;
            Toast.makeText(
                    activity,
                    activity.getResources().getString(
                            R.string.Setting_Not_Found),
                    Toast.LENGTH_SHORT).show();
        }

        // Screen Timeout
        if (standbyindex < 5) {
            // standbyindex below 5 is read as seconds, e.g. 4 gives 45000 ms. From 5 on it is read
            // as minutes, e.g. 12 gives 30 × 60000 = 1800000 ms. An out-of-range index throws
            // uncaught here, after brightness has already changed.
            newTimeoutTime = timevalues[standbyindex] * 1000;
        } else {

            newTimeoutTime = timevalues[standbyindex] * 1000 * 60;
        }

        try {
            // The reads before and after the write feed only the log lines.
            screenTimeoutMillis = android.provider.Settings.System.getInt(
                    activity.getContentResolver(),
                    android.provider.Settings.System.SCREEN_OFF_TIMEOUT);
            Log.e("newTimeoutTime", "" + newTimeoutTime);
            Log.e("screenTimeoutMillis", "" + screenTimeoutMillis);
            android.provider.Settings.System.putInt(
                    activity.getContentResolver(),
                    android.provider.Settings.System.SCREEN_OFF_TIMEOUT,
                    newTimeoutTime);

            screenTimeoutMillis = android.provider.Settings.System.getInt(
                    activity.getContentResolver(),
                    android.provider.Settings.System.SCREEN_OFF_TIMEOUT);
            Log.e("screenTimeoutMillis", "" + screenTimeoutMillis);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        // Mute
        if (muteindex) {
            try {
                // A failure to silence the ringer is swallowed so that the vibrate step below
                // still runs.
                mgr.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            } catch (Exception ex) {

            }
        } // end Mute on
        // Vibrate runs only on the phone path and after mute, so on a phone with both flags set
        // the final ringer mode is vibrate; on tablets mute alone decides.
        if (devicesize_flag < 3) {
            if (vibrateindex) {
                // Vibrate
                try {
                    mgr.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                } catch (Exception ex) {

                }
            }
        }
    }

}
