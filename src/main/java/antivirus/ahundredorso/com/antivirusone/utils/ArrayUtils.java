/*
 * Supplies fixed display data from resources: six localized feature labels and three drawable ids.
 */
package antivirus.ahundredorso.com.antivirusone.utils;

import android.content.Context;

import antivirus.ahundredorso.com.antivirusone.R;

public class ArrayUtils {
    /**
     * Shared across callers and overwritten on every getStringArray call.
     */
    private static String[] names;

    public static String[] getStringArray(Context context) {
        // Builds six labels in a fixed order; a caller that indexes into the result depends on
        // this order.
        names = new String[]{context.getResources().getString(R.string.manual_antivirus),
                context.getResources().getString(R.string.lock_screen),
                context.getResources().getString(R.string.hot_news),
                context.getResources().getString(R.string.boost_clean),
                context.getResources().getString(R.string.clear_sky),
                context.getResources().getString(R.string.battery),
        };
        return names;
    }

    /**
     * Returns a new three-element array on each call, ordered hand_one, hand_three, hand_two.
     */
    public static int[] getImageArray(Context context) {
        int[] images = {
                R.drawable.hand_one, R.drawable.hand_three, R.drawable.hand_two};
        return images;
    }
}
