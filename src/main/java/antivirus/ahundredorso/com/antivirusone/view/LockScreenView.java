/*
 * Shows a full-screen app-lock overlay that asks for a pattern or a numeric PIN, checks the input
 * against the stored password, and hides itself when the check passes. init inflates the layout
 * and reads "default_keypad_type" and the matching theme JSON from the default SharedPreferences.
 * It hands them to createPasswordView, which builds a themed or default keypad into the container
 * and registers this view as the keypad's validation listener. While attached, a system receiver
 * hides the overlay on home, recents or voice-interaction dismissals, and a local receiver pushes
 * preference changes into the live keypad. Turning GONE rebuilds the keypad from preferences, and
 * turning VISIBLE loads a native ad.
 */
package antivirus.ahundredorso.com.antivirusone.view;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import antivirus.ahundredorso.com.antivirusone.AntiVirusApplication;
import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.activity.MainActivity;
import antivirus.ahundredorso.com.antivirusone.callback.NumberKeypad;
import antivirus.ahundredorso.com.antivirusone.callback.PasswordKeypad;
import antivirus.ahundredorso.com.antivirusone.callback.PatternKeypad;
import antivirus.ahundredorso.com.antivirusone.entity.NumberEntity;
import antivirus.ahundredorso.com.antivirusone.entity.PatternEntity;
import antivirus.ahundredorso.com.antivirusone.listener.OnValidatePasswordListener;
import antivirus.ahundredorso.com.antivirusone.service.DetectorService;
import antivirus.ahundredorso.com.antivirusone.utils.AppLockerPreference;
import antivirus.ahundredorso.com.antivirusone.utils.Firebase;
import antivirus.ahundredorso.com.antivirusone.utils.LockScreenUtils;
import antivirus.ahundredorso.com.antivirusone.utils.MIUIUtils;
import antivirus.ahundredorso.com.antivirusone.utils.NotificationUtil;
import antivirus.ahundredorso.com.antivirusone.utils.ThemeUtil;

import com.bestgo.adsplugin.ads.AdAppHelper;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.FacebookSdk;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnValidatePasswordListener so that whichever keypad sits in the container reports
 * each finished entry back through onValidatePassword.
 */
public class LockScreenView extends RelativeLayout implements OnValidatePasswordListener {

    /**
     * Holds the constructor argument; the ad, analytics and MainActivity launch use it, while most
     * other code calls getContext().
     */
    private Context mContext;
    /**
     * Root returned by inflating lock_screen_layout into this view; showNative does nothing while
     * this is null.
     */
    private View mContentView;
    /**
     * The keypad currently placed in the container. Every createPasswordView call replaces it, and
     * KeypadPropertyReceiver reads it to apply live preference changes.
     */
    private View mPasswordView;
    /**
     * Set through setLockedPackageAndActivity and sent as the package-name extra of the success
     * broadcast; it stays null until that setter is called.
     */
    private String mPackageName;
    private String mActivityName;
    /**
     * Null whenever no receiver is registered. The register and unregister methods test this, so
     * repeated calls from attach and visibility changes register only once.
     */
    private HomeWatcherReceiver mHomeKeyReceiver = null;
    /**
     * Same null-means-unregistered rule as mHomeKeyReceiver, but registered with
     * LocalBroadcastManager instead of the Context.
     */
    private KeypadPropertyReceiver mKeypadPropertyReceiver;
    private static final String GA_SCREEN_NAME = "解锁";
    private static final String GA_NUMBER_KEYPAD = "数字";
    private static final String GA_GESTURE_KEYPAD = "手势";
    /**
     * Container for the native or recommended ad view; showNative replaces its single child.
     */
    private FrameLayout mAdView;
    /**
     * True once the reveal animation has run for the ad now in mAdView. showNative resets it to
     * false whenever it inserts a freshly loaded native ad.
     */
    private boolean playAdAnim = false;
    /**
     * Screen y in pixels that the ad's bottom edge must stay above for the reveal to play: screen
     * height minus 100dp.
     */
    private int adBottomLine = 0;
    /**
     * Fade-out set wrapped by mController; hideLockScreenViewWithAnimation uses it to hide the
     * overlay.
     */
    AnimationSet mAnimationSet = null;
    LayoutAnimationController mController = null;

    /**
     * All setup happens in init, which needs mContext to be set first for its analytics call.
     */
    public LockScreenView(Context context) {
        super(context);
        mContext = context;
        init();

    }

    /**
     * Inflates the layout, picks the keypad type and theme from preferences, builds the keypad,
     * and prepares the hide animation. The order matters because createPasswordView needs the
     * inflated container and background views.
     */
    private void init() {
        Context context = getContext();
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 锁屏界面
        mContentView = inflater.inflate(R.layout.lock_screen_layout, this);

        // Logs one "show" event each time a LockScreenView is constructed, not each time it
        // becomes visible.
        Firebase.getInstance(mContext).logEvent("AppLock", "LockScreenView", "show");
        //广告
        mAdView = (FrameLayout) findViewById(R.id.adView);
        // 输入密码界面
        LinearLayout container = (LinearLayout) findViewById(R.id.container);
        // The same default preferences file holds the keypad type, both theme JSON strings and the
        // vibration, stealth and shuffle switches read later.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        //默认标志  默认为手势
        int flag = sp.getInt("default_keypad_type", 1);
        // Stays null when no theme has been saved, and createPasswordView then builds the default
        // keypad.
        String theme = null;
        if (flag == 0) {
            //数字皮肤
            theme = sp.getString("num_theme", null);
        } else {
            //手势皮肤
            theme = sp.getString("pattern_theme", null);
        }
        // For example, a 1920 px tall screen at density 3 gives 1920 - 300 = 1620, so the ad must
        // end above y = 1620.
        adBottomLine = getResources().getDisplayMetrics().heightPixels - (int) (100 * getResources().getDisplayMetrics().density);
        //自定义view
        createPasswordView(context, container, theme, flag);


        //锁屏界面隐藏动画效果
        mAnimationSet = new AnimationSet(true);
        // Fades from fully opaque to fully transparent; the 500 ms duration on the set applies to
        // every child animation.
        mAnimationSet.addAnimation(new AlphaAnimation(1.0f, 0.0f));
        mAnimationSet.setDuration(500);
        // The listener hides the whole overlay once the fade that runs on its children has
        // finished.
        mAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Alpha is restored before GONE so the next showing starts opaque. GONE then
                // triggers onVisibilityChanged, which rebuilds the keypad.
                LockScreenView.this.setAlpha(1.0f);
                LockScreenView.this.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // A LayoutAnimationController runs the set on each child of this layout, not on the view
        // itself, and only when startLayoutAnimation is called.
        mController = new LayoutAnimationController(mAnimationSet);
    }

    /**
     * Gives the ad container a horizontal shake, then fills it. A loaded native ad is added and
     * tagged so playAdAnimation can reveal it. A recommended view is added without a tag, so no
     * reveal runs for it. With neither, the container is emptied.
     */
    private void showNative() {
        if (mContentView != null) {
            // The translationX keyframes swing -20, 20, -10, 10, -5, 5 and settle on 0 px, spread
            // over 2000 ms.
            ObjectAnimator mAnimator = ObjectAnimator.ofFloat(mAdView, "translationX", new float[]{-20f, 20f, -10f, 10f, -5f, 5f, 0f});
            mAnimator.setDuration(2000);
            mAnimator.start();
            if (AdAppHelper.getInstance(mContext).isNativeLoaded()) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                View adView = AdAppHelper.getInstance(mContext).getNative();
                if (mAdView != null) {
                    // A new native ad gets its own reveal, so the played flag is cleared before
                    // insertion.
                    playAdAnim = false;
                    mAdView.removeAllViews();
                    mAdView.addView(adView, params);
                    // The tag marks this ad as waiting for its reveal; playAdAnimation clears it
                    // when the reveal starts.
                    mAdView.setTag(adView);
                }
            } else {
                // The fallback view gets no tag, so playAdAnimation returns early and shows it
                // without the scale-and-flip reveal.
                View recView = AdAppHelper.getInstance(mContext).getRecommendNativeView();
                if (recView != null && mAdView != null) {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                    mAdView.removeAllViews();
                    mAdView.addView(recView, params);
                } else {
                    mAdView.removeAllViews();
                }
            }
            // Runs right away, but plays only if the container is already laid out inside the
            // visible band.
            playAdAnimation();
        }
    }

    /**
     * Plays the reveal only when the ad container is on screen with its top below 0 and its bottom
     * above adBottomLine, the reveal has not yet played, and a tagged ad is waiting. Otherwise it
     * does nothing.
     */
    private void playAdAnimation() {
        boolean visible;
        Rect rect = new Rect();
        // getGlobalVisibleRect returns false when the container is fully clipped or not laid out;
        // the rectangle is in screen coordinates.
        visible = mAdView.getGlobalVisibleRect(rect);
        if (visible && !playAdAnim && rect.top > 0 && rect.bottom < adBottomLine) {
            Firebase.getInstance(mContext).logEvent("LockScreenView", "显示native广告");
            // Reading and clearing the tag makes the reveal one-shot: a second call finds no tag
            // and returns.
            final View finalAd = (View) mAdView.getTag();
            if (finalAd != null) {
                mAdView.setTag(null);
            } else {
                return;
            }
            // The ad stays invisible while its container grows vertically, and is shown only when
            // the scale ends.
            finalAd.setVisibility(INVISIBLE);
            // X stays at 1 while Y grows from 0 to 1 around the default top-left pivot, so the
            // container unrolls downward over 300 ms.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1, 0, 1);
            scaleAnimation.setDuration(300);
            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    finalAd.setVisibility(VISIBLE);
                    // After the unroll, the container flips in around the X axis over 300 ms with
                    // an ease-in-out curve.
                    YoYo.with(Techniques.FlipInX).duration(300).interpolate(new AccelerateDecelerateInterpolator()).playOn(mAdView);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mAdView.startAnimation(scaleAnimation);
            // Set right after starting the animation so another showNative or visibility pass
            // before the reset does not restart it.
            playAdAnim = true;
        }
    }

    /**
     * Rebuilds the container's only child. Flag 1 builds the pattern keypad; any other value
     * builds the numeric keypad and stores 0. A non-null theme is tried first. If the theme fails
     * to apply, its preference is cleared and the default view is built instead. The keypad type
     * is then saved and listeners and preferences are applied.
     */
    private void createPasswordView(Context context, LinearLayout container, String theme, int flag) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // Clears the old keypad so the container never holds more than one child;
        // onValidatePassword relies on getChildAt(0).
        container.removeAllViews();
        if (flag == 1) {
            if (theme != null) {
                //创建可更换皮肤的view
                mPasswordView = createThemeLockPatternView(container, context);
                //设置皮肤属性
                boolean applied = setThemeLockPatternProperty((ThemeLockPatternView) mPasswordView, theme);
                // False means the theme JSON failed to parse or one of its images could not be
                // loaded.
                if (applied == false) {
                    // This edit shares the editor with the putInt below, so the cleared theme is
                    // saved by that apply() call.
                    editor.putString("pattern_theme", null);
                    mPasswordView = null;
                    //默认手势组件
                    mPasswordView = createLockPatternView(container, context);
                }
            } else {
                //默认手势组件
                mPasswordView = createLockPatternView(container, context);
            }
            // Saving the type here turns any unexpected stored value into 0 or 1.
            editor.putInt("default_keypad_type", 1).apply();
            // The cast assumes both the themed and the default pattern views implement
            // PatternKeypad.
            setPatternKeypadProperty(context, (PatternKeypad) mPasswordView);
        } else {
            if (theme != null) {
                mPasswordView = createThemeNumberView(container, context);
                boolean applied = setThemePasswordKeypadView((ThemePasswordKeypadView) mPasswordView, theme);
                if (applied == false) {
                    editor.putString("num_theme", null);
                    mPasswordView = null;
                    mPasswordView = createPasswordKeypadView(container, context);
                }

            } else {
                mPasswordView = createPasswordKeypadView(container, context);
            }
            // Writes the cleared num_theme, if any, together with type 0.
            editor.putInt("default_keypad_type", 0).apply();
            // The cast assumes both numeric views implement NumberKeypad.
            setPasswordKeypadProperty(context, (NumberKeypad) mPasswordView);
        }
        container.addView(mPasswordView);
    }

    /**
     * 创建数字主题自定义的view
     */
    private View createThemeNumberView(LinearLayout container, Context context) {
        // Padding is zeroed so the numeric keypad spans the full width; setThemePasswordKeypadView
        // sets the background afterward.
        ThemePasswordKeypadView passwordKeypadView = new ThemePasswordKeypadView(context);
        container.setPadding(0, 0, 0, 0);
        return passwordKeypadView;
    }

    /**
     * Registers this view as listener and applies haptic and shuffle settings, both off by
     * default. Shuffle is called only when the preference is true, so false keeps the keys in
     * their built order. The keypad is returned as a PasswordKeypad.
     */
    private PasswordKeypad setPasswordKeypadProperty(Context context, NumberKeypad passwordKeypad) {
        passwordKeypad.setOnValidatePasswordListener(this);  // 设置密码验证监听器
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean vibration = prefs.getBoolean("vibration_feedback", false);
        passwordKeypad.setTactileFeedbackEnabled(vibration);  // 设置触摸动态反馈
        boolean random = prefs.getBoolean("random_keyboard", false);
        if (random) {
            passwordKeypad.shuffleKeyNumber(random);  // 随机键盘
        }
        return passwordKeypad;
    }


    @NonNull
    private View createLockPatternView(LinearLayout container, Context context) {
        View view = findViewById(R.id.background);
        final Drawable drawable = getResources().getDrawable(R.drawable.default_lock_view_background);
        view.setBackground(drawable);
        // Both pattern builders center the grid the same way, so only the background and dot
        // styling differ.
        LockPatternView lockPatternView = new LockPatternView(context);
        lockPatternView.setNormalColorResourceId(R.color.applock_gestureColor2);
        lockPatternView.setHightlightColorResourceId(R.color.applock_gestureColor2);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int gestureSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280, metrics);
        // For example, 1080 px width at density 3 gives 280dp = 840 px, so the padding is (1080 -
        // 840) / 2 = 120 px on each side. A screen narrower than 280dp gives negative padding.
        int padding = (metrics.widthPixels - gestureSize) / 2;
        container.setPadding(padding, 0, padding, 0);
        return lockPatternView;
    }

    /**
     * Registers this view as listener. Stealth mode is the inverse of "pattern_visible", which
     * defaults to true, so the drawn path shows unless the user turns it off.
     */
    private PatternKeypad setPatternKeypadProperty(Context context, PatternKeypad lockPatternView) {
        lockPatternView.setOnValidatePasswordListener(this);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean visible = prefs.getBoolean("pattern_visible", true);
        lockPatternView.setInStealthMode(!visible);
        boolean vibration = prefs.getBoolean("vibration_feedback", false);
        lockPatternView.setTactileFeedbackEnabled(vibration);
        return lockPatternView;
    }

    @NonNull
    private View createPasswordKeypadView(LinearLayout container, Context context) {
        View view = findViewById(R.id.background);
        Drawable drawable = getResources()
                .getDrawable(R.drawable.default_lock_view_background);
        view.setBackground(drawable);
        PasswordKeypadView passwordKeypadView = new PasswordKeypadView(context);
        container.setPadding(0, 0, 0, 0);
        return passwordKeypadView;
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if(event.getKeyCode()==KeyEvent.KEYCODE_BACK) {
            // Acting only on ACTION_UP keeps one back press from running the exit steps twice,
            // once for down and once for up.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                Context context = getContext();
                ((AntiVirusApplication) getContext().getApplicationContext()).killLockActivity();
                Intent i = new Intent();
                // FLAG_ACTIVITY_NEW_TASK is needed because the view's context may not be an
                // Activity.
                i.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
                LockScreenUtils.hideLockScreenByStartService(getContext());
                LinearLayout container = (LinearLayout) findViewById(R.id.container);
                View keypadView = container.getChildAt(0);
                if (keypadView instanceof PatternKeypad) {

                }
            }
            return true;
        }
        return true;
    }


    /**
     * 隐藏锁界面
     */
    public void hideLockScreenViewWithAnimation(View view) {
        // With mController set, the fade-out layout animation starts after 100 ms and its listener
        // hides the overlay at the end. Without it, the overlay is hidden outright after the same
        // 100 ms delay. Either way, hiding ends in GONE, which rebuilds the keypad.
        if (mController != null) {
            setLayoutAnimation(mController);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Starting inside the posted runnable lets the layout animation set just above
                    // take effect before it runs.
                    startLayoutAnimation();
                }
            }, 100);

        } else {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    LockScreenView.this.setAlpha(1.0f);
                    LockScreenView.this.setVisibility(GONE);
                }
            }, 100);
        }
    }

    private void registerHomeKeyReceiver(Context context) {
        // ACTION_CLOSE_SYSTEM_DIALOGS is sent with a "reason" extra on home, recents and similar
        // presses, and HomeWatcherReceiver uses that extra to hide the overlay.
        if (mHomeKeyReceiver == null) {
            mHomeKeyReceiver = new HomeWatcherReceiver(this);
            IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            context.registerReceiver(mHomeKeyReceiver, homeFilter);
        }
    }

    private void unregisterHomeKeyReceiver(Context context) {
        if (mHomeKeyReceiver != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered. It is caught here, and the field is cleared either way so a later
                // register starts fresh.
                context.unregisterReceiver(mHomeKeyReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            mHomeKeyReceiver = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Both receivers are tied to the window lifetime; the home receiver is also toggled by
        // visibility.
        registerHomeKeyReceiver(getContext());
        registerKeypadPropertyReceiver();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters before super so no broadcast reaches a view that is leaving the window.
        unregisterHomeKeyReceiver(getContext());
        unregisterKeypadPropertyReceiver();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        if (visibility == View.VISIBLE) {
            registerHomeKeyReceiver(getContext());//注册Home键监听
            showNative();
        } else if (visibility == View.GONE) {
            unregisterHomeKeyReceiver(getContext());
            //重新创建锁界面
            LinearLayout container = (LinearLayout) findViewById(R.id.container);
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
            //默认标志  默认为手势
            int flag = sp.getInt("default_keypad_type", 1);
            String theme = null;
            if (flag == 0) {
                //数字皮肤
                theme = sp.getString("num_theme", null);
                // Passes 0 or 1 directly to match the branch, so the chosen theme and keypad type
                // always agree here.
                createPasswordView(getContext(), container, theme, 0);
            } else {
                //手势皮肤
                theme = sp.getString("pattern_theme", null);
                createPasswordView(getContext(), container, theme, 1);
            }
        }
        // super is called last, after the receiver and keypad changes.
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void onValidatePassword(String inputPassword) {
        LinearLayout container = (LinearLayout) findViewById(R.id.container);
        View keypadView = container.getChildAt(0);
        Context context = getContext();
        AppLockerPreference appLockerPrefs = AppLockerPreference.getInstance(context);
        String savedPassword;
        // Any keypad that is not a PatternKeypad is checked against the number password.
        if (keypadView instanceof PatternKeypad)
            savedPassword = appLockerPrefs.getGesturePassword();
        else
            savedPassword = appLockerPrefs.getNumberPassword();
        // Only PasswordKeypad exposes clear and shakeAnimation, so the keypad is cast when it
        // implements that type and set to null otherwise.
        PasswordKeypad passwordKeypad = (keypadView instanceof PasswordKeypad) ? (PasswordKeypad) keypadView : null;
        // String.equals is false for a null saved password, so an unset password never unlocks.
        if (inputPassword.equals(savedPassword)) {
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
            // Doubles the size around the center while the alpha animation fades it out, giving a
            // zoom-out exit.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1, 2, 1, 2,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5F);
            animationSet.addAnimation(scaleAnimation);
            animationSet.addAnimation(new AlphaAnimation(1.0f, 0.0f));
            animationSet.setDuration(500);
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The ad and GONE steps run only if the overlay is still shown when the
                    // animation ends; a home press during those 500 ms may already have hidden it.
                    if (isShown()) {
                        // Requests the next interstitial before trying to show the current one,
                        // then logs whether a full ad was ready.
                        AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).loadNewInterstitial();
                        Firebase.getInstance(FacebookSdk.getApplicationContext()).logEvent("Applock", "解锁成功");
                        if (AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).isFullAdLoaded()) {
                            Firebase.getInstance(mContext).logEvent("广告", "show", "full");
                        } else {
                            Firebase.getInstance(mContext).logEvent("广告", "广告没准备好", "full");
                        }
                        AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).showFullAd();
                        // GONE triggers the keypad rebuild and unregisters the home receiver.
                        setVisibility(View.GONE);
                    }
                    // Alpha is reset in every case, so a later showing is not left transparent.
                    LockScreenView.this.setAlpha(1.0f);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            LayoutAnimationController controller = new LayoutAnimationController(animationSet);
            setLayoutAnimation(controller);
            // The animation runs on the children, so the keypad and background animate while this
            // view itself stays opaque.
            startLayoutAnimation();
            // 验证成功, 发出广播
            Intent intent = new Intent()
                    .setAction("com.androapplite.applock.applicationpassedtest")
                    .putExtra("com.androapplite.applock.extra.package.name", mPackageName);
            // Sent only within the app through LocalBroadcastManager. The extra carries
            // mPackageName, which is null unless setLockedPackageAndActivity ran.
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            // Saves the keypad type that just unlocked, so the rebuild on GONE and the next init
            // show the same kind.
            if (keypadView instanceof PatternKeypad)
                editor.putInt("default_keypad_type", 1);
            else
                editor.putInt("default_keypad_type", 0);
            editor.apply();
            // The tag is set by the code that opened the overlay. The value "notification" stops
            // DetectorService, saves it as disabled, and shows the unlock notification.
            final String locktag = (String) getTag(R.id.applock_show_lock_view_from);
            if(locktag != null && locktag.equals("notification"))
            {
                System.out.println("停止了服务,并且显示解锁的notification--------》");
                DetectorService.AutoStop = false;
                AppLockerPreference.getInstance(context).saveServiceEnabled(false);
                context.stopService(new Intent(context, DetectorService.class));
                NotificationUtil.showUnLockNotification(context);
                // The tag is cleared so a later unlock from another source does not stop the
                // service again.
                setTag(R.id.applock_show_lock_view_from, null);
            }
            // Clearing after success leaves no leftover input if the same view is shown again
            // before a rebuild.
            passwordKeypad.clear();

        } else {
            // The wrong input is rejected with a shake; any clearing is left to the keypad.
            passwordKeypad.shakeAnimation();
        }
    }

    /**
     * Records which app and activity the overlay is covering; only the package name is used here,
     * in the success broadcast.
     */
    public void setLockedPackageAndActivity(String packageName, String activityName) {
        mPackageName = packageName;
        mActivityName = activityName;
    }

    /**
     * Writes portrait into the Configuration object passed in before super sees it, so the base
     * handling always gets the portrait orientation.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // 在这里把屏幕强制的显示为竖屏
        newConfig.orientation = Configuration.ORIENTATION_PORTRAIT;
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 创建手势自定义组件
     */
    private ThemeLockPatternView createThemeLockPatternView(LinearLayout container, Context context) {
        // Same 280dp centering padding as the default pattern view; the background and dot images
        // come from setThemeLockPatternProperty.
        ThemeLockPatternView lockPatternView = new ThemeLockPatternView(context);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int gestureSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280, metrics);
        int padding = (metrics.widthPixels - gestureSize) / 2;
        container.setPadding(padding, 0, padding, 0);
        return lockPatternView;
    }

    /**
     * Parses the theme JSON into a PatternEntity and loads the background, normal-dot and
     * selected-dot images through ThemeUtil. All three must load, or nothing is applied and false
     * is returned. Null JSON and JSON parse errors also return false. On success it also sets the
     * path color and line width.
     */
    private boolean setThemeLockPatternProperty(ThemeLockPatternView lockPatternView, String json) {
        boolean applied = true;
        if (json != null) {
            try {
                Context context = getContext();
                Gson gson = new Gson();
                Type type = new TypeToken<PatternEntity>() {
                }.getType();
                final PatternEntity patternEntity = gson.fromJson(json, type);
                //皮肤背景
                Drawable bgdrawable = ThemeUtil.getImageDrawable(context, patternEntity.getThemeId(), patternEntity.getBgImagePath());
                //默认索引点
                Drawable defaultdrawable = ThemeUtil.getImageDrawable(context, patternEntity.getThemeId(), patternEntity.getNumberInfo().getDefaultbgfilePath());
                //选中状态的索引点
                Drawable selectedDrawable = ThemeUtil.getImageDrawable(context, patternEntity.getThemeId(), patternEntity.getNumberInfo().getSelectedbgfilePath());

                // Nothing is applied until all three images have loaded, so a half-loaded theme
                // never reaches the view.
                if (bgdrawable != null && defaultdrawable != null && selectedDrawable != null) {
                    //设置背景
                    View view = findViewById(R.id.background);
                    view.setBackground(bgdrawable);
                    //设置索引点图片属性
                    lockPatternView.setNormalDrawable(defaultdrawable);
                    lockPatternView.setSelectedDrawable(selectedDrawable);

                    //设置滑动线的颜色
                    int r = patternEntity.getDrawlineColor().getR();
                    int b = patternEntity.getDrawlineColor().getB();
                    int g = patternEntity.getDrawlineColor().getG();
                    int alpha = patternEntity.getDrawlineColor().getAlpha();
                    // Color.argb packs alpha, red, green and blue into one int. For example, alpha
                    // 255, r 0, g 128, b 255 gives 0xFF0080FF.
                    int color = Color.argb(alpha, r, g, b);
                    lockPatternView.setPathColor(color);
                    //设置滑动线的粗细
                    lockPatternView.setPathSize(patternEntity.getDrawLineSize());

                } else {
                    applied = false;
                    // setCallback(null) detaches each loaded drawable that won't be used from any
                    // view.
                    if (bgdrawable != null)
                        bgdrawable.setCallback(null);
                    if (defaultdrawable != null)
                        defaultdrawable.setCallback(null);
                    if (selectedDrawable != null)
                        selectedDrawable.setCallback(null);
                }
            } catch (IllegalStateException | JsonSyntaxException ex) {
                // Gson throws these when the JSON is malformed or its shape does not match
                // PatternEntity; either way the default pattern view is used.
                ex.printStackTrace();
                applied = false;
            }
        } else {
            applied = false;
        }

        return applied;
    }


    /**
     * 安装数字主题皮肤
     */
    private boolean setThemePasswordKeypadView(ThemePasswordKeypadView passwordKeypadView, String json) {
        // Parses the JSON into a NumberEntity. The background and both delete-key images must
        // load, then each indicator pair and each digit pair. The first pair with a missing image
        // returns false right away, even though the background and delete key may already be set
        // on this view. createPasswordView then builds the default keypad, which resets the
        // background. True only when every image has loaded.
        try {
            if (json != null) {
                Context context = getContext();
                Gson gson = new Gson();
                Type type = new TypeToken<NumberEntity>() {
                }.getType();
                final NumberEntity numberEntity = gson.fromJson(json, type);
                //皮肤背景
                Drawable bgdrawable = ThemeUtil.getImageDrawable(context, numberEntity.getThemeId(), numberEntity.getBgImagePath());
                //删除键默认
                Drawable cancelNormalDrawable = ThemeUtil.getImageDrawable(context, numberEntity.getThemeId(), numberEntity.getNumberInfo().getCancelNormalfilePath());
                //删除键按下
                Drawable cancelPressDrawable = ThemeUtil.getImageDrawable(context, numberEntity.getThemeId(), numberEntity.getNumberInfo().getCancelPressfilePath());
                if (bgdrawable != null && cancelNormalDrawable != null && cancelPressDrawable != null) {
                    //设置背景
                    View view = findViewById(R.id.background);
                    view.setBackground(bgdrawable);
                    //设置删除键的两种状态
                    ThemeUtil.ThemeImageStateInfo deleteInfo = ThemeUtil.createThemeImageStateInfo(cancelNormalDrawable, cancelPressDrawable);
                    passwordKeypadView.setDeleteImage(deleteInfo);
                    //设置索引点的两种状态
                    List<ThemeUtil.ThemeImageStateInfo> indicatorList = new ArrayList<>();
                    // Each list entry needs both its default and selected image; the images are
                    // added in JSON order, which decides the indicator order.
                    for (NumberEntity.NumberInfoBean.IndicatorInfosBean bean : numberEntity.getNumberInfo().getIndicatorInfos()) {
                        Drawable defaultDrawable = ThemeUtil.getImageDrawable(context, numberEntity.getThemeId(), bean.getDefaultbgfilePath());
                        Drawable selectedDrawable = ThemeUtil.getImageDrawable(context, numberEntity.getThemeId(), bean.getSelectedbgfilePath());
                        if (defaultDrawable != null && selectedDrawable != null) {
                            ThemeUtil.ThemeImageStateInfo indicatorInfo = ThemeUtil.createThemeImageStateInfo(defaultDrawable, selectedDrawable);
                            indicatorList.add(indicatorInfo);
                        } else {
                            if (defaultDrawable != null)
                                defaultDrawable.setCallback(null);
                            if (selectedDrawable != null)
                                selectedDrawable.setCallback(null);

                            return false;
                        }
                    }
                    // The indicator list is handed over only after every pair loaded, so the
                    // keypad never gets a partial set.
                    passwordKeypadView.setPasswordImages(indicatorList);
                    //设置数字
                    List<ThemeUtil.ThemeImageStateInfo> numberList = new ArrayList<>();
                    // Digit images follow the same all-or-nothing rule as the indicators, also in
                    // JSON order.
                    for (NumberEntity.NumberInfoBean.NumberInfosBean bean : numberEntity.getNumberInfo().getNumberInfos()) {
                        Drawable defaultDrawable = ThemeUtil.getImageDrawable(context, numberEntity.getThemeId(), bean.getDefaultbgfilePath());
                        Drawable selectedDrawable = ThemeUtil.getImageDrawable(context, numberEntity.getThemeId(), bean.getSelectedbgfilePath());
                        if (defaultDrawable != null && selectedDrawable != null) {
                            ThemeUtil.ThemeImageStateInfo numberInfo = ThemeUtil.createThemeImageStateInfo(defaultDrawable, selectedDrawable);
                            numberList.add(numberInfo);
                        } else {
                            if (defaultDrawable != null)
                                defaultDrawable.setCallback(null);
                            if (selectedDrawable != null)
                                selectedDrawable.setCallback(null);

                            return false;
                        }
                    }
                    passwordKeypadView.setNumberImages(numberList);
                } else {
                    if (bgdrawable != null)
                        bgdrawable.setCallback(null);
                    if (cancelNormalDrawable != null)
                        cancelNormalDrawable.setCallback(null);
                    if (cancelPressDrawable != null)
                        cancelPressDrawable.setCallback(null);

                    return false;
                }
            } else {
                return false;
            }
        } catch (IllegalStateException | JsonSyntaxException ex) {
            ex.printStackTrace();
            return false;
        }
        // Reached only when the background, delete key, all indicators and all digits loaded.
        return true;
    }

    /**
     * The action names match the preference keys, plus "theme". Senders must use
     * LocalBroadcastManager for these to arrive.
     */
    private void registerKeypadPropertyReceiver() {
        if (mKeypadPropertyReceiver == null) {
            mKeypadPropertyReceiver = new KeypadPropertyReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("pattern_visible");
            filter.addAction("vibration_feedback");
            filter.addAction("random_keyboard");
            filter.addAction("theme");
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mKeypadPropertyReceiver, filter);
        }
    }

    private void unregisterKeypadPropertyReceiver() {
        if (mKeypadPropertyReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mKeypadPropertyReceiver);
            mKeypadPropertyReceiver = null;
        }
    }

    /**
     * Applies preference changes to the live keypad without a rebuild, except "theme", which
     * rebuilds it through createPasswordView.
     */
    class KeypadPropertyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("pattern_visible")) {
                // A missing extra means not visible here, which differs from the preference
                // default of true.
                boolean visible = intent.getBooleanExtra("pattern_visible", false);
                if (mPasswordView instanceof PatternKeypad) {
                    ((PatternKeypad) mPasswordView).setInStealthMode(!visible);
                }
            } else if (action.equals("vibration_feedback")) {
                boolean vibration = intent.getBooleanExtra("vibration_feedback", false);
                // Only a PatternKeypad or the default PasswordKeypadView is updated; any other
                // keypad is left unchanged.
                if (mPasswordView instanceof PatternKeypad) {
                    ((PatternKeypad) mPasswordView).setTactileFeedbackEnabled(vibration);
                } else if (mPasswordView instanceof PasswordKeypadView) {
                    ((PasswordKeypadView) mPasswordView).setTactileFeedbackEnabled(vibration);
                }
            } else if (action.equals("random_keyboard")) {
                boolean random = intent.getBooleanExtra("random_keyboard", false);
                // Unlike the startup path, false is passed on too, so the keypad is told to stop
                // shuffling.
                if (mPasswordView instanceof NumberKeypad) {
                    ((NumberKeypad) mPasswordView).shuffleKeyNumber(random);
                }
            } else if (action.equals("theme")) {
                //当前主题
                String numTheme = intent.getStringExtra("num_theme");
                // If both extras are non-empty, the pattern theme wins. In every case the keypad
                // type is the stored default_keypad_type, not the one implied by which extra
                // arrived.
                String patternTheme = intent.getStringExtra("pattern_theme");
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
                // Defaults to the pattern type, as in init, when nothing is stored.
                int defFlag = sp.getInt("default_keypad_type", 1);
                LinearLayout container = (LinearLayout) findViewById(R.id.container);
                if (patternTheme != null && !patternTheme.isEmpty()) {
                    createPasswordView(context, container, patternTheme, defFlag);
                } else if (numTheme != null && !numTheme.isEmpty()) {
                    createPasswordView(context, container, numTheme, defFlag);
                } else {
                    //默认情况
                    createPasswordView(context, container, null, defFlag);
                }
            }
        }
    }

    /**
     * Static, so it holds only the root view passed in, not an implicit outer reference. Home-key
     * and voice-interaction dismissals hide the overlay; recents hides it except on MIUI. Lock,
     * assist and global-actions reasons do nothing.
     */
    public static class HomeWatcherReceiver extends BroadcastReceiver {
        private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
        private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
        private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
        private static final String SYSTEM_DIALOG_REASON_LOCK = "lock";
        private static final String SYSTEM_DIALOG_REASON_ASSIST = "assist";
        private static final String SYSTEM_DIALOG_REASON_VOICE_INTER_ACTION = "voiceinteraction";
        private static final String SYSTEM_DIALOG_REASON_GLOBAL_ACTION = "globalactions";
        private View mRootView;
        /**
         * Checked once when the receiver is built, not on every broadcast.
         */
        private boolean mIsMIUI;

        HomeWatcherReceiver(View rootView) {
            mRootView = rootView;
            mIsMIUI = MIUIUtils.isMIUI();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                // The reason may be null; calling equals on the constant handles that without a
                // null check.
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
                    ((LockScreenView) mRootView).hideLockScreenViewWithAnimation(mRootView);

                }
                // MIUI系统下不处理recents键
                else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
                    // On MIUI a recents press leaves the overlay showing.
                    if (!mIsMIUI) {

                        ((LockScreenView) mRootView).hideLockScreenViewWithAnimation(mRootView);

                    }
                } else if (SYSTEM_DIALOG_REASON_LOCK.equals(reason)) {
                } else if (SYSTEM_DIALOG_REASON_ASSIST.equals(reason)) {
                } else if (SYSTEM_DIALOG_REASON_VOICE_INTER_ACTION.equals(reason)) {
                    ((LockScreenView) mRootView).hideLockScreenViewWithAnimation(mRootView);

                } else if (SYSTEM_DIALOG_REASON_GLOBAL_ACTION.equals(reason)) {
                }
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if(keyCode==KeyEvent.KEYCODE_BACK)
        {
            Intent it = new Intent(mContext,MainActivity.class);
            mContext.startActivity(it);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
