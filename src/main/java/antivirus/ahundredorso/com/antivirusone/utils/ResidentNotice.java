/*
 * Posts the app's notifications: a persistent custom-layout notification whose buttons open the
 * main, junk-clean, boost and weather screens, and a dismissible reminder that opens the main
 * screen. Both are built with NotificationCompat and posted under fixed ids, so posting again
 * replaces the earlier notification, and the persistent one is removed through cancleNotic.
 * isServiceWork separately checks whether a service class appears among the running services.
 */
package antivirus.ahundredorso.com.antivirusone.utils;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.app.NotificationCompat;
import android.widget.RemoteViews;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.activity.BoostActivityNew;
import antivirus.ahundredorso.com.antivirusone.activity.JunkActivityNew;
import antivirus.ahundredorso.com.antivirusone.activity.MainActivity;
import antivirus.ahundredorso.com.antivirusone.activity.WeatherActivity;

import java.util.List;

/**
 * 常驻通知栏工具类
 */

public class ResidentNotice {
    /**
     * Used as the analytics event name that displayNotification logs each time the reminder is
     * posted.
     */
    public static final String TWO_DAY_NOT_ANTIVIRUS = "两天没有杀毒的通知";

    private static final String BULLET_NOTICE = "弹通知";
    private static final String RESIDENT_NOTIFICATION_BAR = "常驻通知栏";

    private static final String CLICK = "点击";

    private static final String TAG = "ResidentNotice";

    /**
     * 开启常驻通知
     */
    public static void createNotification(Context context, long freeStorageMb, float memory_use_state, int secondsSinceScan, Bitmap progressBitmap, int batteryLevel,boolean controlEnabled) {
        // 通知栏布局
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        // 获取自定义常驻布局
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.remote);
        Intent notifyIntent = new Intent(context, MainActivity.class);
        // 启动之前清空任务栈
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Maximum priority keeps the persistent notification near the top of the shade on versions
        // that honour builder priority.
        mBuilder.setPriority(Notification.PRIORITY_MAX);

        mBuilder.setSmallIcon(R.drawable.san_cx);
        mBuilder.setContent(remoteViews);

        // 最终生成的通知
        Notification notification = mBuilder.build();
        // 禁止清除通知
        notification.flags |= Notification.FLAG_NO_CLEAR;

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent_top = new Intent(context, MainActivity.class);
        intent_top.putExtra("from", "main");
        // PendingIntents that differ only in extras would share one entry. Request codes 100 and 1
        // keep the two MainActivity targets apart, and FLAG_CANCEL_CURRENT replaces an earlier
        // entry so the current "from" extra is delivered.
        PendingIntent pendIntent_top = PendingIntent.getActivity(context, 100, intent_top, PendingIntent.FLAG_CANCEL_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.remote_iv_picture, pendIntent_top);

        //防毒
        Intent antivirusIntent = new Intent(context, MainActivity.class);
        antivirusIntent.putExtra("from", "notification");
        PendingIntent antivirusPendingIntent = PendingIntent.getActivity(context, 1, antivirusIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.ll_antivirus, antivirusPendingIntent);
        //垃圾清理
        Intent junkIntent = new Intent(context, JunkActivityNew.class);
        junkIntent.putExtra("junk", "notifi");
        // The junk, boost and weather intents all use request code 0. They stay distinct because
        // each targets a different activity class.
        PendingIntent junkPendingIntent = PendingIntent.getActivity(context, 0, junkIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.ll_applock, junkPendingIntent);
        //加速
        Intent boostIntent = new Intent(context, BoostActivityNew.class);
        boostIntent.putExtra("boost", "notifi");
        PendingIntent boostPendingIntent = PendingIntent.getActivity(context, 0, boostIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.ll_privacy, boostPendingIntent);
        //天气
        Intent weatherIntent = new Intent(context, WeatherActivity.class);
        weatherIntent.putExtra("weather", "notifi");
        PendingIntent weatherPendingIntent = PendingIntent.getActivity(context, 0, weatherIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.ll_weather, weatherPendingIntent);

        // The fixed id 1100 is shared with cancleNotic. Calling this again replaces the same
        // notification instead of adding another one.
        manager.notify(1100, notification);
        // When controlEnabled is false, the notification is posted and then cancelled at once,
        // with an analytics event logged before the removal.
        if (!controlEnabled) {
            Firebase.getInstance(context).logEvent(RESIDENT_NOTIFICATION_BAR, BULLET_NOTICE);
            cancleNotic(manager);
        }

    }

    /**
     * 删掉常驻通知
     */
    public static void cancleNotic(NotificationManager manager) {
        manager.cancel(1100);
    }

    public static void displayNotification(Context context) {
        // 通知栏布局
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setContentTitle(context.getResources().getString(R.string.activity_remote_antivirus_text))
                .setContentText(context.getResources().getString(R.string.You_have_not_scanned_the_virus_for_two_days))
                .setWhen(System.currentTimeMillis())
                // 优先级
                .setPriority(Notification.PRIORITY_DEFAULT)
                // 点击自动删除
                .setAutoCancel(true)
                // 设置通知的小图标(只能使用alpha图层的图片进行设置)
                .setSmallIcon(R.drawable.san_cx).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));

        //两天没有杀毒的通知
        Firebase.getInstance(context).logEvent(TWO_DAY_NOT_ANTIVIRUS, CLICK);

        Intent intent = new Intent(context, MainActivity.class);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        mBuilder.setContentIntent(pendingIntent);

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 256 is separate from 1100, so the reminder and the persistent notification can be
        // shown together. Auto-cancel removes the reminder when it is tapped.
        nm.notify(256, mBuilder.build());
    }


    /**
     * Compares full class names against the first 40 running services only. A service that is
     * running but falls outside that list reports false.
     */
    public static boolean isServiceWork(Context mContext, String serviceName) {
        boolean isWork = false;
        ActivityManager myManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> myList = myManager.getRunningServices(40);
        if (myList.size() <= 0) {
            return false;
        }
        for (int i = 0; i < myList.size(); i++) {
            String mName = myList.get(i).service.getClassName().toString();
            if (mName.equals(serviceName)) {
                isWork = true;
                break;
            }
        }
        return isWork;
    }
}
