/*
 * Attaches native ads from AdAppHelper to FrameLayout containers, shows full-screen ads, opens app
 * pages in the Play Store and checks connectivity, all through static methods with no fields of
 * their own. Every ad-placing method reads the global Constant.isAdShow switch. It builds
 * centered, full-width, wrap-height layout params, asks AdAppHelper for a native ad in a slot,
 * then logs a display event to Firebase with a label. Most of them first play the same one-second
 * horizontal shake on the container, and the shake runs even when ads are off. Store links go
 * through an installed-app check that picks between launching the app, a market URL and a web URL.
 */
package antivirus.ahundredorso.com.ads;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import antivirus.ahundredorso.com.antivirusone.entity.Constant;
import antivirus.ahundredorso.com.antivirusone.utils.Firebase;
import antivirus.ahundredorso.com.antivirusone.utils.SpUtils_2;

import com.bestgo.adsplugin.ads.AdAppHelper;
import com.facebook.FacebookSdk;
import antivirus.ahundredorso.com.antivirusone.R;

public class GoogleGuangGao {


    public static void overPager(FrameLayout frameLayout, String Name) {
        // Shake keyframes in pixels: the offset swings -20, 20, -10, 10, -5, 5 and ends at 0, so
        // after the 1000 ms run the container rests where the layout placed it.
        ObjectAnimator translationX = ObjectAnimator.ofFloat(frameLayout, "translationX", -20, 20, -10, 10, -5, 5, 0);
        translationX.setDuration(1000);
        translationX.start();
        // When ads are off, only the shake happens; nothing is requested or logged.
        if (Constant.isAdShow) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER);
            // Requests the OVER_PAGER slot into the container; the event that follows carries the
            // caller's Name as its label and is logged with no check of the request's outcome.
            AdAppHelper.getInstance(FacebookSdk.getApplicationContext())
                    .getNative(AdInnerType.OVER_PAGER, frameLayout, layoutParams);
            Firebase.getInstance(FacebookSdk.getApplicationContext()).logEvent("广告", "广告显示成功",Name);
        }
    }

    /**
     * Launches packageName if it is installed. Otherwise it opens the package's store page through
     * the Play Store app, or through a web URL when that app is absent. The app's own name is sent
     * as the utm_source referrer in both URLs.
     */
    public static void startGooglePlayByMarketUrl(Context context, String packageName) {

        // A click on the package equal to Constant.ANTIVIRUS_PACKAGENAME logs one extra analytics
        // event before any routing.
        if (Constant.ANTIVIRUS_PACKAGENAME.equals(packageName))
            Firebase.getInstance(FacebookSdk.getApplicationContext()).logEvent("杀毒active" ,"点击");

        if (isInstalled(context, packageName)) { // 判断是否安装，如果安装则打开app进行展示
            PackageManager packageManager = context.getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            context.startActivity(intent);
        } else {
            // The Play Store app is present, so the market-scheme details page is sent to that app
            // by package name.
            if (isInstalled(context, "com.android.vending")) {
                String url = "market://details?id=" + packageName + "&referrer=utm_source%3D" + context.getString(R.string.app_name);
                Intent intentMarket = new Intent();
                intentMarket.setPackage("com.android.vending");
                // NEW_TASK is needed to start an activity from a non-Activity context such as the
                // application context.
                intentMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentMarket.setData(Uri.parse(url));
                intentMarket.setAction("android.intent.action.VIEW");
                // A failure to start the store is printed and swallowed, so the caller sees no
                // error.
                try {
                    context.startActivity(intentMarket);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                //no market，no google play
                startGooglePlayByHttpUrl(context, packageName, context.getString(R.string.app_name));
            }
        }
    }

    /**
     * Fallback when the store app is missing: it opens the same details page over http with
     * ACTION_VIEW and leaves the choice of handler to the system. Unlike the market path, a start
     * failure is not caught here.
     */
    private static void startGooglePlayByHttpUrl(Context context, String packageName, String from) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + packageName + "&referrer=utm_source%3D" + from));
        context.startActivity(intent);
    }

    /**
     * Asks PackageManager for the package info. A null name gives false without a lookup, and
     * NameNotFoundException is printed and also gives false.
     */
    private static boolean isInstalled(Context context, String packageName) {
        boolean bInstalled = false;
        if (packageName != null) {
            PackageInfo packageInfo;
            try {
                packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);

            } catch (PackageManager.NameNotFoundException e) {
                packageInfo = null;
                e.printStackTrace();
            }
            if (packageInfo == null) {
                bInstalled = false;
            } else {
                bInstalled = true;
            }
        }
        return bInstalled;

    }

    /**
     * Pass-through to startGooglePlayByMarketUrl with the same arguments.
     */
    public static void MyAppExtension(Context context, String packageName) {
        startGooglePlayByMarketUrl(context, packageName);
    }

    /**
     * Lock-screen variant of overPager with the same shake and gate. It first asks the helper to
     * load a new native for LOCKSCREEN_NATIVE, then requests that slot into the container and logs
     * Name.
     */
    public static void screenLockAd(FrameLayout frameLayout, String Name) {
        ObjectAnimator translationX = ObjectAnimator.ofFloat(frameLayout, "translationX", -20, 20, -10, 10, -5, 5, 0);
        translationX.setDuration(1000);
        translationX.start();
        if (Constant.isAdShow) {
            AdAppHelper.getInstance(FacebookSdk.getApplicationContext())
                    .loadNewNative(AdInnerType.LOCKSCREEN_NATIVE);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER);
            AdAppHelper.getInstance(FacebookSdk.getApplicationContext())
                    .getNative(AdInnerType.LOCKSCREEN_NATIVE, frameLayout, layoutParams);
            Firebase.getInstance(FacebookSdk.getApplicationContext()).logEvent("广告", "广告显示成功",Name);
        }
    }

    /**
     * Same steps as overPager, but it requests the DEFAULT slot.
     */
    public static void loadAdandSetNameLeft_right_10_hight_180(FrameLayout frameLayout, String Name) {
        ObjectAnimator translationX = ObjectAnimator.ofFloat(frameLayout, "translationX", -20, 20, -10, 10, -5, 5, 0);
        translationX.setDuration(1000);
        translationX.start();
        if (Constant.isAdShow) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER);
            AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).getNative(AdInnerType.DEFAULT, frameLayout, layoutParams);
            Firebase.getInstance(FacebookSdk.getApplicationContext()).logEvent("广告", "广告显示成功",Name);
        }
    }

    /**
     * Skips the shake. Before attaching the DEFAULT slot it asks the helper to load a new native
     * for that slot, as screenLockAd does for its own slot.
     */
    public static void loadAdandSetNameLeft_right_10_hight_180_no_anim(FrameLayout frameLayout, String Name) {
        if (Constant.isAdShow) {
            AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).loadNewNative(AdInnerType.DEFAULT);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER);
            AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).getNative(AdInnerType.DEFAULT, frameLayout, layoutParams);
            Firebase.getInstance(FacebookSdk.getApplicationContext()).logEvent("广告", "广告显示成功",Name);
        }
    }

    /**
     * The id only chooses the Firebase label; the ad always comes from the DEFAULT slot. For
     * example, id 9 (JUNK_CLEAN_NATIVE) logs that slot's label but still requests slot 12. Ids
     * with no case, DEFAULT included, log an empty label.
     */
    public static void loadExtension(FrameLayout frameLayout, int id) {

        ObjectAnimator translationX = ObjectAnimator.ofFloat(frameLayout, "translationX", -20, 20, -10, 10, -5, 5, 0);
        translationX.setDuration(1000);
        translationX.start();
        if (Constant.isAdShow) {
            String guanggaoLeixing = "";
            switch (id) {
                case AdInnerType.HOME_NATIVE: // Main page
                    guanggaoLeixing = "主页";
                    break;
                case AdInnerType.OPTIMAZATION_ITEM_NATIVE:// Optimize entries
                    guanggaoLeixing = "优化条目";
                    break;
                case AdInnerType.OVER_PAGER: //Fast acceleration interface picture ads
                    guanggaoLeixing = "优化主界面";
                    break;
                case AdInnerType.CHARGE_NATIVE:
                    guanggaoLeixing = "充电";
                    break;

                case AdInnerType.LOCKSCREEN_NATIVE:
                    guanggaoLeixing = "锁屏";
                    break;
                case AdInnerType.RANK_NATIVE:
                    guanggaoLeixing = "排行";
                    break;
                case AdInnerType.SAVE_MODE_NATIVE:
                    guanggaoLeixing = "省点模式";
                    break;
                case AdInnerType.CPU_NATIVE://Cpu on the page
                    guanggaoLeixing = "cpu_上面";
                    break;
                case AdInnerType.CPU_ITEM_NATIVE://Cpu in the middle
                    guanggaoLeixing = "cpu_条目";
                    break;
                case AdInnerType.JUNK_CLEAN_NATIVE:
                    guanggaoLeixing = "清理";
                    break;
                case AdInnerType.INFOMATION:
                    guanggaoLeixing = "电池信息";
                    break;
                case AdInnerType.BIG_250:
                    guanggaoLeixing = "快捷方式结束的大广告";
                    break;
                default:
                    break;
            }
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER);
            AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).getNative(AdInnerType.DEFAULT, frameLayout, layoutParams);
            Firebase.getInstance(FacebookSdk.getApplicationContext()).logEvent("广告", "广告显示成功", guanggaoLeixing);
        }
    }

    /**
     * Returns true as soon as any network from getAllNetworkInfo is CONNECTED. A missing service
     * or a null or empty array gives false. The state and type of each network, up to and
     * including the first connected one, are printed to standard output.
     */
    public static boolean isNetworkAvailable(Activity activity) {
        boolean isConnected = false;
        Context context = activity.getApplicationContext();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null && info.length > 0) {
                for (int i = 0; i < info.length; i++) {
                    System.out.println(i + "===状态===" + info[i].getState());
                    System.out.println(i + "===类型===" + info[i].getTypeName());
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        isConnected = true;
                        return isConnected;
                    }
                }
            }
        }
        return isConnected;
    }

    /**
     * Finds the fl_adView5 container in a RecyclerView row and passes the adapter position to
     * loadExtension as the id. Position 0 logs the HOME_NATIVE label and position 20 logs an empty
     * one, while the DEFAULT ad is requested either way. Any exception is swallowed, so a failing
     * row just shows no ad.
     */
    public static void showAd(RecyclerView.ViewHolder holder, int position) {
        try {
            FrameLayout fl_adView5 = (FrameLayout) holder.itemView.findViewById(antivirus.ahundredorso.com.antivirusone.R.id.fl_adView5);
            loadExtension(fl_adView5, position);
        } catch (Exception e) {
        }
    }

    /**
     * Logs whether full-screen ad full_ad_count is loaded, labeled with fromActivity, then calls
     * showFullAd whether or not it reported ready. Nothing happens at all when ads are off.
     */
    public static void LoadFullAd(String fromActivity, int full_ad_count) {
        if (!Constant.isAdShow) {
            return;
        }

        if (!AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).isFullAdLoaded(full_ad_count)) {

            Firebase.getInstance(FacebookSdk.getApplicationContext()).logEvent("全屏广告", "广告没有准备好", fromActivity);

            // Only for these two source labels, a not-ready ad is recorded in SpUtils_2 under
            // MainActivity_full_ad_fail for later reads.
            if (fromActivity.equals("首页") || fromActivity.equals("优化")) {
                SpUtils_2.putBoolean(FacebookSdk.getApplicationContext(), "MainActivity_full_ad_fail", true);
            }

        } else {
            Firebase.getInstance(FacebookSdk.getApplicationContext()).logEvent("全屏广告", "广告准备好", fromActivity);
        }
        AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).showFullAd(full_ad_count);
    }

    /**
     * id may be any ad slot id, and Name is only the event label.
     */
    public static void loadForId(FrameLayout fl_al, int id, String Name) {
        // Same shake, gate and logging as overPager, but the caller's id goes to getNative
        // unchanged.
        ObjectAnimator translationX = ObjectAnimator.ofFloat(fl_al, "translationX", -20, 20, -10, 10, -5, 5, 0);
        translationX.setDuration(1000);
        translationX.start();
        if (Constant.isAdShow) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER);
            AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).getNative(id,fl_al, layoutParams);
            Firebase.getInstance(FacebookSdk.getApplicationContext()).logEvent("广告", "广告显示成功",Name);
        }
    }

}
