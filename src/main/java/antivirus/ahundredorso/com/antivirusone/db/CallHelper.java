/*
 * Blocks incoming calls while its listener is registered. start stores the block-list and call-log
 * databases and two contact number lists, then registers CallStateListener; stop unregisters it,
 * so start must come first. On a ringing call that it acts on, endCallIfBlocked saves the ringer
 * mode, silences the ringer, ends and logs the call, and then restores the saved mode. The call is
 * ended through an ITelephony obtained by reflection, and logging broadcasts UPDATE_RECORD_ACTION.
 */
package antivirus.ahundredorso.com.antivirusone.db;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.android.internal.telephony.ITelephony;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class CallHelper {

    private static final String TAG = "Phone call";
    private ITelephony telephonyService;
    private Context ctx;
    private TelephonyManager tm;
    private CallStateListener callStateListener;
    String MessagetoShare =   "Download Call Blocker for: \n1: Block Annoying Person.\n2: Block Unknown Numbers.\n\nApp Store Most Efficient Application.\n Share With your Friends \n \n www.google.com ";
    /**
     * SILENT and VIBRATE hold the mode saved by checkphonestate. They are null until it first
     * runs, so resetstate must not be called before it.
     */
    Boolean SILENT;
    Boolean NORMAL = false;
    Boolean VIBRATE;
    SharedPreferences sharedPreferences;
    DataBaseHelper db;
    TelephonyManager telephony ;
    DataBaseCallLog dbcall;
    /**
     * Numbers treated as known when unknownblock is on; start replaces both lists with the ones it
     * is given.
     */
    ArrayList<String> contactNUMBER=new ArrayList<>();
    ArrayList<String> contactNUMBERCOPY=new ArrayList<>();
    public static final String UPDATE_RECORD_ACTION="update.record.action";


    public CallHelper(Context context){
        this.ctx = context;
        callStateListener = new CallStateListener();
        sharedPreferences=PreferenceManager.getDefaultSharedPreferences(ctx);
        telephony= (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Must run before any call arrives, because the listener uses db, dbcall and the lists set
     * here.
     */
    public void start(DataBaseHelper dbs,DataBaseCallLog dbc,ArrayList<String> NUMBER,ArrayList<String>   NUMBERCOPY){

        db=dbs;
        dbcall=dbc;
        // Register the listener wit the telephony manager
        // Listen for changes to the device call state.
        tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        tm.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        contactNUMBER = NUMBER;
        contactNUMBERCOPY = NUMBERCOPY;
    }

    public void stop(){
        // tm is set only in start, so calling stop before start throws a NullPointerException.
        tm.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
    }

    private class CallStateListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String callingNumber) {
            switch (state) {
                // Only the ringing state is handled; idle and off-hook changes are ignored.
                case TelephonyManager.CALL_STATE_RINGING:{
                    endCallIfBlocked(callingNumber);
                    break;
                }
            }
        }
        private void endCallIfBlocked(String callingNumber){

            // Saves the ringer mode before any branch silences it, so resetstate can restore it
            // afterwards.
            checkphonestate();
            int hasNumber = db.havenumber(callingNumber);
            boolean unknownblock=sharedPreferences.getBoolean("unknownblock",false);
            // With unknownblock on, only the contact lists decide. The block-table count is not
            // used in this branch, and allBlock is not read.
            if(unknownblock) {
                ringer();
                System.out.println("CallStateListener.endCallIfBlocked11");
                    // The call is logged only when unknownEnd actually ended it.
                    if (unknownEnd(callingNumber)) {
                        System.out.println("CallStateListener.endCallIfBlocked12");
                        callblock(callingNumber);
                    }
                    resetstate();
            }else
            if(hasNumber>0 ) {
                    ringer();
                    System.out.println("CallStateListener.endCallIfBlocked2");
                    callblock(callingNumber);

                try {
                    // getITelephony is reached by reflection. Any failure is printed and the call
                    // keeps ringing, though it is already logged. Platforms whose ITelephony has no
                    // endCall (API 28 on) throw NoSuchMethodError here.
                    Method m = Class.forName(telephony.getClass().getName()).getDeclaredMethod("getITelephony");
                    m.setAccessible(true);
                    telephonyService = (ITelephony) m.invoke(telephony);
                    telephonyService.endCall();
                } catch (Exception | NoSuchMethodError e) {
                    e.printStackTrace();
                }
                resetstate();

            }else {
                // allBlock ends every remaining call, and here failures are not printed.
                boolean allBlock = sharedPreferences.getBoolean("allBlock", false);
                if (allBlock) {
                    callblock(callingNumber);
                    ringer();
                    try {
                        Method m = Class.forName(telephony.getClass().getName()).getDeclaredMethod("getITelephony");
                        m.setAccessible(true);
                        telephonyService = (ITelephony) m.invoke(telephony);
                        telephonyService.endCall();
                    } catch (Exception | NoSuchMethodError e) {
                    }
                    resetstate();
                }
            }

        }
    }
    public void checkphonestate(){
        // Every flag is reset first, so after the switch exactly one is true for the three known
        // modes.
        NORMAL = false;
        VIBRATE=false;
        SILENT=false;
        AudioManager am;
        am =  (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        switch (am.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                SILENT=true;
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                VIBRATE=true;;
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                NORMAL=true;
                break;
        }

    }

    public void resetstate(){

        // Restores vibrate or normal mode. If the saved mode was silent, the ringer is already
        // where it was.
        if (!SILENT)
        {
            if(VIBRATE==true)
            {
                ringervibrate();

            }
            else  if(NORMAL==true)
            {
                ringernormal();
            }
        }
    }
    public void ringernormal(){
        AudioManager am;
        am =  (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
    }
    public void ringervibrate(){
        AudioManager am;
        am =  (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        am.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
    }
    public void ringer(){
        AudioManager am;
        am =  (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
    }

    /**
     * Returns true only when the number is in neither list and endCall ran without throwing;
     * otherwise the call keeps ringing and false is returned. Matching is exact string equality,
     * so a number stored in another format counts as unknown.
     */
    public boolean unknownEnd(String callingNumber){
        boolean blockon=false;
        boolean inContacts = contactNUMBER.contains(callingNumber);
        boolean inContactsCopy = contactNUMBERCOPY.contains(callingNumber);
        if(inContacts==false&&inContactsCopy==false){
            try {
                Method m = Class.forName(telephony.getClass().getName()).getDeclaredMethod("getITelephony");
                m.setAccessible(true);
                telephonyService = (ITelephony) m.invoke(telephony);
                telephonyService.endCall();
                blockon=true;

            } catch (Exception | NoSuchMethodError e) {
            }
        }
        return blockon;
    }

    public void callblock(String callingNumber){

        String Name;


        try {
            // getName throws when the number has no block-table row, which sends the lookup to the
            // device contacts instead.
            Name = db.getName(callingNumber);
        }catch (Exception e) {
            e.printStackTrace();
            Name=getDisplayNameByPhone(ctx,callingNumber);
        }

        // Uses the default locale and a 12-hour clock with an AM/PM marker, stored as plain text.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd, hh:mm a");
        String date = df.format(Calendar.getInstance().getTime());
        // The attempt count is always 1 here.
        dbcall.insertData(Name,callingNumber,date,1);
        // Sent so that listeners can refresh the call log.
        ctx.sendBroadcast(new Intent(UPDATE_RECORD_ACTION));

    }


    /**
     * Use number to inquiry contact.
     */
    public  String getDisplayNameByPhone(Context context, String phoneNum) {
        // 查询
        String[] cols = { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER };
        // Returned when no contact row matches or the query could not run.
        String result = "Unknown";
        Cursor cursor = null;
        try {
            // Builds spaced and dashed 3-4-4 forms, so "12345678901" also matches "123 4567 8901"
            // and "123-4567-8901". A number shorter than 11 characters throws here, which leaves
            // cursor null and the result "Unknown".
            String formatA = new StringBuffer(phoneNum.subSequence(0, 3))
                    .append(" ").append(phoneNum.substring(3, 7)).append(" ")
                    .append(phoneNum.substring(7, 11)).toString();
            String formatB = new StringBuffer(phoneNum.subSequence(0, 3))
                    .append("-").append(phoneNum.substring(3, 7)).append("-")
                    .append(phoneNum.substring(7, 11)).toString();
            ContentResolver cr = context.getContentResolver();

            cursor = cr
                    .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            cols, ContactsContract.CommonDataKinds.Phone.NUMBER
                                    + " in(?,?,?)", new String[] { phoneNum,
                                    formatA, formatB }, null);

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (cursor != null) {

            // Stops at the first non-empty name. If every matching row has an empty name, the last
            // row's value is returned instead of "Unknown".
            while (cursor.moveToNext()) {
                result = cursor
                        .getString(cursor
                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

                if (!TextUtils.isEmpty(result)) {
                    break;
                }
            }
            cursor.close();
        }
        return result;
    }

}
