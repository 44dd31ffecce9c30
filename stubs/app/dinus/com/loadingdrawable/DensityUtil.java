// Stand-in for the LoadingDrawable library's DensityUtil (app.dinus.com.loadingdrawable): dp to px.
package app.dinus.com.loadingdrawable;

import android.content.Context;

public class DensityUtil {
    public static float dip2px(Context context, float dpValue) {
        return dpValue * context.getResources().getDisplayMetrics().density;
    }
}
