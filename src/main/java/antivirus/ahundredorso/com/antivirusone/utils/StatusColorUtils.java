/*
 * Makes an Activity's status bar translucent and lets the layout root leave room for it; one
 * variant also fills that root with R.color.color_main. Both act on the first child of
 * android.R.id.content. They must run after setContentView, because if that child is missing they
 * only set the window flag.
 */
package antivirus.ahundredorso.com.antivirusone.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import antivirus.ahundredorso.com.antivirusone.R;

public class StatusColorUtils {

    public static void initStatusBar(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup contentView = (ViewGroup) window.findViewById(android.R.id.content);
        View statusBarView = contentView.getChildAt(0);
        //让内容布局为透明状态栏留出空间
        if (statusBarView != null) {
            statusBarView.setFitsSystemWindows(true);
        }
    }


    public static void initStatuBlueBar(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup contentView = (ViewGroup) window.findViewById(android.R.id.content);
        View statusBarView = contentView.getChildAt(0);
        //让内容布局为透明状态栏留出空间
        if (statusBarView != null) {
            statusBarView.setFitsSystemWindows(true);
            // The root now extends under the translucent status bar, so this background color
            // shows through as the bar's color.
            statusBarView.setBackgroundColor(activity.getResources().getColor(R.color.color_main));
        }
    }


}
