/*
 * Posts a single ongoing notification under one fixed id, so showing the locked or unlocked state
 * replaces the other instead of stacking, and closeNotification removes it by the same id. Tapping
 * it sends a broadcast to NotificationClickReceiver carrying the current state.
 */
package antivirus.ahundredorso.com.antivirusone.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.receiver.NotificationClickReceiver;

/**
 * The ongoing app-lock notification. While the lock is on, a tap sends "isRun" true to
 * NotificationClickReceiver, which asks for the password of this app and then turns the lock off;
 * while it is off, a tap sends "isRun" false, which turns it on again.
 */
public class NotificationUtil {

    /**
     * Showing and closing both use this id; changing it in only one place would leave an old
     * notification that cannot be cancelled.
     */
    private static final int NOTIFICATION_ID = 1200;

    public static void showLockNotification(Context context) {
        show(context, true, R.drawable.applock_notification_lock, R.string.applock_notification_locked);
    }

    public static void showUnLockNotification(Context context) {
        show(context, false, R.drawable.applock_notification_unlock, R.string.applock_notification_unlocked);
    }

    public static void closeNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(NOTIFICATION_ID);
    }

    private static void show(Context context, boolean isRun, int icon, int text) {
        // An explicit component intent, so only NotificationClickReceiver receives the tap.
        Intent intent = new Intent(context, NotificationClickReceiver.class);
        intent.putExtra("isRun", isRun);
        // One request code a state, so each state keeps its own extra.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, isRun ? 1 : 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // setOngoing(true) keeps the notification from being swiped away; only closeNotification
        // removes it.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(icon)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(text))
                .setContentIntent(pendingIntent)
                .setOngoing(true);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
