// Stand-in for the private "adsplugin" ad SDK's AdAppHelper (com.bestgo.adsplugin), which no
// registry serves. No ad is ever loaded: every isXxxLoaded answers false, every ad view is null and
// showFullAd does nothing. News is a plain view that is ready once loadNews has been called.
// The SDK's server switches (getCustomCtrlValue) are read from the stand-in's own SharedPreferences file
// "adsplugin_server_ctrl" (key = switch name, string value), which stands for the SDK's cached server config;
// nothing is set there by default, so every switch answers the caller's default until one is set.
package com.bestgo.adsplugin.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class AdAppHelper {
    /** Width in dp of each native ad slot; set by the app before init. */
    public static int[] NATIVE_ADMOB_WIDTH_LIST;
    /** Width in dp of the news view; set by the app before init. */
    public static int NEWS_ADMOB_WIDTH;
    /** The app's analytics tracker configuration (an xml resource id). */
    public static int GA_RESOURCE_ID;
    public static boolean ENABLE_UPLOAD_AD_EVENT;
    /** The app's analytics wrapper that ad events would be logged to. */
    public static Object FIREBASE;

    /** The SharedPreferences file standing for the SDK's cached server config: switch name -> value. */
    private static final String SERVER_CTRL = "adsplugin_server_ctrl";

    private static AdAppHelper sInstance;

    private final Context mContext;
    private final AdConfig mConfig = new AdConfig();
    private NewsListener mNewsListener;
    private boolean mNewsReady;
    private View mNewsView;

    private AdAppHelper(Context context) {
        mContext = context;
    }

    /** One helper per application. */
    public static synchronized AdAppHelper getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new AdAppHelper(app);
        }
        return sInstance;
    }

    public void init() {
    }

    public void setNewsClickIntent(Intent intent) {
    }

    public AdConfig getConfig() {
        return mConfig;
    }

    /** The server switch's value as set in the file SERVER_CTRL; else the caller's default. */
    public String getCustomCtrlValue(String key, String defaultValue) {
        return mContext.getSharedPreferences(SERVER_CTRL, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public void onPause() {
    }

    public void onResume() {
    }

    // Interstitials
    public void loadNewInterstitial() {
    }

    public void loadNewInterstitial(int slot) {
    }

    public boolean isFullAdLoaded() {
        return false;
    }

    public boolean isFullAdLoaded(int slot) {
        return false;
    }

    public void showFullAd() {
    }

    public void showFullAd(int slot) {
    }

    // Natives
    public void loadNewNative() {
    }

    public void loadNewNative(int slot) {
    }

    public boolean isNativeLoaded() {
        return false;
    }

    public boolean isNativeLoaded(int slot) {
        return false;
    }

    public View getNative() {
        return null;
    }

    public View getNative(int slot) {
        return null;
    }

    /** Would put the slot's native ad into the container; with no ad loaded it adds nothing. */
    public void getNative(int slot, ViewGroup container, ViewGroup.LayoutParams params) {
    }

    public void getNative(ViewGroup container, ViewGroup.LayoutParams params) {
    }

    public View getRecommendNativeView() {
        return null;
    }

    // Banner
    public void loadNewBanner() {
    }

    public View getBanner() {
        return null;
    }

    // News
    /** The first call makes the news ready and tells the listener set at that time (on the main thread). */
    public void loadNews() {
        if (mNewsReady) {
            return;
        }
        mNewsReady = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mNewsListener != null) {
                    mNewsListener.onNewsReady();
                }
            }
        });
    }

    public boolean isNewsReady() {
        return mNewsReady;
    }

    /** The one news view, taken out of its previous container so it can be added again. */
    public View getNewsView() {
        if (mNewsView == null) {
            mNewsView = new View(mContext);
        }
        if (mNewsView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mNewsView.getParent()).removeView(mNewsView);
        }
        return mNewsView;
    }

    public void setNewsListener(NewsListener listener) {
        mNewsListener = listener;
    }
}
