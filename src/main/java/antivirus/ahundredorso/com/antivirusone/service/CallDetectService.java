/*
 * Keeps two lists of contact phone numbers current for CallHelper. onCreate hands both lists to
 * callHelper.start, then a Timer reloads the contacts at once and every minute after that. Each
 * tick posts to the main thread, which queries the contacts provider into the phone field and
 * launches LoadContacts. Its background work clears both lists and refills them from that cursor,
 * with each number stored both raw and in an adjusted local form.
 */
package antivirus.ahundredorso.com.antivirusone.service;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.ContactsContract;
import android.util.Log;

import antivirus.ahundredorso.com.antivirusone.db.CallHelper;
import antivirus.ahundredorso.com.antivirusone.db.DataBaseCallLog;
import antivirus.ahundredorso.com.antivirusone.db.DataBaseHelper;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class CallDetectService extends Service {

    DataBaseHelper db = new DataBaseHelper(this);
    DataBaseCallLog dbcall = new DataBaseCallLog(this);
    Cursor phone;

    String phoneNumber;
    String phoneNumberCopy;

    ContentResolver resolver;
    /**
     * These are the same list objects given to callHelper.start, and LoadContacts clears and
     * refills them in place on a background thread each minute.
     */
    ArrayList<String> number = new ArrayList<>();
    ArrayList<String> numberCopy = new ArrayList<>();

    Timer mTimer;
    Handler handler;
    Handler mHandler = new Handler()
    {
        @Override
        public void  handleMessage (Message msg)
        {
            super.handleMessage(msg);
        }
    };
    private CallHelper callHelper;





    @Override
    public void onCreate() {
        super.onCreate();
        callHelper = new CallHelper(this);
        callHelper.start(db,dbcall,number,numberCopy);

        // This handler is created in onCreate on the main thread, so runOnUiThread posts run there
        // and not on the Timer's thread.
        handler = new Handler();

        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();

        // reload the contacts every minute on the main thread
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            getAllContacts();
                        }catch (Exception e){

                        }
                    }
                });
            }
        }, 0, 60000);

    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Keeps the default Service result, START_STICKY for current targets, which asks the
        // system to recreate the service after it is killed.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Reads the phoneNumber field and writes phoneNumberCopy, so it must run right after
     * phoneNumber is set. A number starting with a single "0" is copied unchanged. One starting
     * with "+" or "00" loses its first three characters and gains a leading "0", so "+441234"
     * becomes "01234".
     */
    public void NumberAdjustment()
    {
        if(phoneNumber.substring(0, 1).matches("0") && !(phoneNumber.substring(0, 2).matches("00")))
        {
            phoneNumberCopy  = phoneNumber;
        }
        else if(phoneNumber.substring(0, 1).matches("\\+") || phoneNumber.substring(0, 2).matches("00"))
        {
            phoneNumberCopy = "0" + phoneNumber.substring(3);
        }
        else
        {
            phoneNumberCopy  = phoneNumber;
        }
        if(!(phoneNumber.matches("")) || (phoneNumberCopy.matches("")) )
        {
            // Spaces and dashes are stripped from both forms, so "012-34 56" becomes "0123456".
            phoneNumber = phoneNumber.replaceAll("\\s+","");
            phoneNumberCopy = phoneNumberCopy.replaceAll("\\s+","");

            phoneNumber = phoneNumber.replaceAll("-","");
            phoneNumberCopy = phoneNumberCopy.replaceAll("-","");

        }
    }


     public void getAllContacts() {
        resolver = getContentResolver();
         // Sorted by display name. The cursor reaches LoadContacts through the phone field and is
         // read and closed on the background thread.
         phone = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
         new LoadContacts().execute();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any failure while stopping the timer or CallHelper is swallowed; super.onDestroy has
        // already run.
        try {
            mTimer.cancel();
            mTimer = null;
            callHelper.stop();
        } catch (Exception e) {

        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes this a started-only service that cannot be bound.
        return null;
    }

    private void runOnUiThread(Runnable runnable) {
        handler.post(runnable);
    }


    class LoadContacts extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            /*Load contacts in a background thread for smooth experience*/
            number.clear();
            numberCopy.clear();
            if (phone != null) {
                Log.e("count", "" + phone.getCount());
                if (phone.getCount() == 0) {

                    mHandler.sendEmptyMessage(0);
                }

                // Each row has its own try, so a row whose number cannot be read or adjusted is
                // skipped and the loop goes on. Because phoneNumber and phoneNumberCopy are
                // fields, the pair added is the pair just computed for that row.
                while (phone.moveToNext()) {
                try {
                    phoneNumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                    NumberAdjustment();

                    number.add(phoneNumber);
                    numberCopy.add(phoneNumberCopy);
                } catch (Exception e) {

                }
                }
                phone.close();
            }
            else {
                Log.e("Cursor close 1", "----------------");

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }
}
