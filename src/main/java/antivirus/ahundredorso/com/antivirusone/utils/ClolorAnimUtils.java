/*
 * Static helpers that animate a View's background color between two color resources using an
 * ArgbEvaluator. Each one starts the animation and returns the running animator, or returns null
 * when the view is null.
 */
package antivirus.ahundredorso.com.antivirusone.utils;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.view.View;

import antivirus.ahundredorso.com.antivirusone.R;

/**
 * Describe：关于彩色展示的动画
 */

public class ClolorAnimUtils {
    /**
     * 橙色变化到绿色
     */
    public static ObjectAnimator changeColor(View view,int Time) {
        ObjectAnimator objectAnim;

        if (view == null) {
            objectAnim = null;
        } else {
            // The BackgroundColor property makes ObjectAnimator call setBackgroundColor on each
            // frame, moving from the first resource color to the second.
            objectAnim = ObjectAnimator.ofInt(view, "BackgroundColor", new int[]{view.getContext().getResources().getColor(R.color.color_e6a803), view.getContext().getResources().getColor(R.color.color_01df8e)});
            // Unlike the other helpers, Time is scaled here to Time * 130 ms, so a Time of 10
            // gives 1300 ms.
            objectAnim.setDuration(Time * 65*2);
            // ArgbEvaluator blends alpha, red, green and blue separately; plain int interpolation
            // of packed colors would pass through unrelated colors.
            objectAnim.setEvaluator(new ArgbEvaluator());
            // Already running on return, so callers may add listeners or cancel it.
            objectAnim.start();
        }
        return objectAnim;
    }

    /**
     * 半透明变化到全透明
     */
    public static ObjectAnimator changeColor98_00(View view,int Time){
        ObjectAnimator objectAnim;
        if (view == null) {
            objectAnim = null;
        } else {
            objectAnim = ObjectAnimator.ofInt(view, "BackgroundColor", new int[]{view.getContext().getResources().getColor(R.color.color_98000000), view.getContext().getResources().getColor(R.color.transparent)});
            // Time is the duration in milliseconds, used as given.
            objectAnim.setDuration(Time);
            objectAnim.setEvaluator(new ArgbEvaluator());
            objectAnim.start();
        }
        return objectAnim;
    }

    /**
     *全透明变化到半透明
     */
    public static ObjectAnimator changeColor00_98(View view,int Time){
        ObjectAnimator objectAnim;
        if (view == null) {
            objectAnim = null;
        } else {
            // Animates the reverse of changeColor98_00.
            objectAnim = ObjectAnimator.ofInt(view, "BackgroundColor", new int[]{view.getContext().getResources().getColor(R.color.transparent), view.getContext().getResources().getColor(R.color.color_98000000)});
            objectAnim.setDuration(Time);
            objectAnim.setEvaluator(new ArgbEvaluator());
            objectAnim.start();
        }
        return objectAnim;
    }


    /**
     * 半透明变化到全透明
     */
    public static ObjectAnimator changeColor50_00(View view,int Time){
        ObjectAnimator objectAnim;
        if (view == null) {
            objectAnim = null;
        } else {
            objectAnim = ObjectAnimator.ofInt(view, "BackgroundColor", new int[]{view.getContext().getResources().getColor(R.color.color_50000000), view.getContext().getResources().getColor(R.color.transparent)});
            objectAnim.setDuration(Time);
            objectAnim.setEvaluator(new ArgbEvaluator());
            objectAnim.start();
        }
        return objectAnim;
    }

    /**
     *全透明变化到半透明
     */
    public static ObjectAnimator changeColor00_50(View view,int Time){
        ObjectAnimator objectAnim;
        if (view == null) {
            objectAnim = null;
        } else {
            // Animates the reverse of changeColor50_00.
            objectAnim = ObjectAnimator.ofInt(view, "BackgroundColor", new int[]{view.getContext().getResources().getColor(R.color.transparent), view.getContext().getResources().getColor(R.color.color_50000000)});
            objectAnim.setDuration(Time);
            objectAnim.setEvaluator(new ArgbEvaluator());
            objectAnim.start();
        }
        return objectAnim;
    }
}
