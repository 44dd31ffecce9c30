/*
 * On each alarm broadcast this starts RemindService, then clears its floating ball: the shared
 * static RemindService.mBallView is removed from the window if it is visible, and set to null
 * either way.
 */
package antivirus.ahundredorso.com.antivirusone.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import antivirus.ahundredorso.com.antivirusone.service.RemindService;

public class AlarmReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("AlarmReceiver","onReceive");
        Intent i = new Intent(context, RemindService.class);
        context.startService(i);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        try{
                // A hidden view is only dropped, not removed; any failure from removeView, such as
                // a view not attached to this window manager, is printed and ignored.
                if (RemindService.mBallView != null && RemindService.mBallView.getVisibility() == View.VISIBLE) {
                    windowManager.removeView(RemindService.mBallView);
                    RemindService.mBallView = null;
                } else {
                    RemindService.mBallView = null;
                }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
