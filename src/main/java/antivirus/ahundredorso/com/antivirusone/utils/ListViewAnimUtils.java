/*
 * Each method builds a new LayoutAnimationController around an AnimationSet of a fade and a
 * horizontal slide, and each row plays the set offset by the controller delay. Every call returns
 * new objects, so changing one controller's listener never affects another.
 */
package antivirus.ahundredorso.com.antivirusone.utils;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;

/**
 * Layout animations for lists whose rows slide in or out; the same ones BoostActivityNew builds
 * for its process list.
 */
public class ListViewAnimUtils {

    /**
     * Each row fades in and slides in from one row width to the right. The 0.5 delay is a fraction
     * of the set's 500 ms duration, so rows start 250 ms apart.
     */
    public static LayoutAnimationController getListInFromRightAnim() {
        // true makes the fade and the slide share the set's interpolator.
        AnimationSet set = new AnimationSet(true);
        Animation alphaAnim = new AlphaAnimation(0, 1);
        // The fade ends at 300 ms while the slide runs on to 500 ms, so each row is fully visible
        // before it stops moving.
        alphaAnim.setDuration(300);
        set.addAnimation(alphaAnim);

        // RELATIVE_TO_SELF 1.0 starts the row one of its own widths to the right and ends it at
        // offset 0; the vertical position does not change.
        Animation translateAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        translateAnim.setDuration(500);
        set.addAnimation(translateAnim);

        return new LayoutAnimationController(
                set, 0.5f);
    }

    /**
     * Each row fades out and slides seven row widths to the left over 2 s. Rows start 0.17 * 2000
     * = 340 ms apart, last row first. Callers may replace the set's listener through
     * getAnimation().
     */
    public static LayoutAnimationController getListOutToLeftAnim() {
        AnimationSet set = new AnimationSet(true);
        Animation alphaAnim = new AlphaAnimation(1, 0);
        // The fade finishes at 700 ms, so each row is already invisible for the last 1300 ms of
        // its slide.
        alphaAnim.setDuration(700);
        set.addAnimation(alphaAnim);

        // -7 ends the row seven of its own widths to the left, well past the list's edge.
        Animation translateAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, -7,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        translateAnim.setDuration(2000);
        set.addAnimation(translateAnim);

        //设置监听
        set.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        LayoutAnimationController controller = new LayoutAnimationController(
                set, 0.17f);
        // ORDER_REVERSE gives the last row a delay of 0, and each row above it starts 340 ms later
        // than the one below.
        controller.setOrder(LayoutAnimationController.ORDER_REVERSE);
        return controller;
    }
}
