/*
 * Formatting helpers for the weather display: temperatures are converted to the user's unit and
 * split into two text sizes, forecast icon names map to bundled drawables, and there are thin
 * checks for installed packages and connectivity.
 */
package antivirus.ahundredorso.com.antivirusone.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import antivirus.ahundredorso.com.antivirusone.R;

/**
 * Weather display helpers (forecast temperatures are Fahrenheit), package and network checks.
 */
public class AndroidUtils {

    /**
     * The temperature in the unit chosen by getTemModeIsFahrenheit: the number at bigSize dp and
     * the degree sign at smallSize dp.
     */
    public static SpannableString getSpannableByTemp(int temp, Context context, int bigSize, int smallSize) {
        boolean fahrenheit = SharedPreferencesUtils.getTemModeIsFahrenheit(context);
        // When Fahrenheit is chosen the value is shown unchanged; otherwise it goes through FtoC,
        // so 77 shows as 25.
        String number = String.valueOf(fahrenheit ? temp : FtoC(temp));
        SpannableString text = new SpannableString(number + (fahrenheit ? "℉" : "℃"));
        // For "25℃" the number length is 2, so [0,2) gets the big size and [2,3) the sign. The
        // true flag makes both sizes dp rather than pixels.
        text.setSpan(new AbsoluteSizeSpan(bigSize, true), 0, number.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new AbsoluteSizeSpan(smallSize, true), number.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /** The picture of a forecast icon name (clear-day, rain, ...); cloudy for unknown names. */
    public static Bitmap getIconBitmapFromRes(Context context, String iconName) {
        int res;
        // A null name becomes "" so the string switch does not throw NullPointerException, and it
        // falls through to the cloudy default.
        switch (iconName == null ? "" : iconName) {
            case "clear-day":
                res = R.drawable.weather_clear_day;
                break;
            case "clear-night":
                res = R.drawable.weather_clear_night;
                break;
            case "partly-cloudy-day":
                res = R.drawable.weather_partly_cloudy_day;
                break;
            case "partly-cloudy-night":
                res = R.drawable.weather_partly_cloudy_night;
                break;
            case "rain":
                res = R.drawable.weather_rain;
                break;
            case "snow":
                res = R.drawable.weather_snow;
                break;
            case "sleet":
                res = R.drawable.weather_sleet;
                break;
            case "wind":
                res = R.drawable.weather_wind;
                break;
            case "fog":
                res = R.drawable.weather_fog;
                break;
            default:
                res = R.drawable.weather_cloudy;
                break;
        }
        // decodeResource decodes a new bitmap on every call; nothing is cached here.
        return BitmapFactory.decodeResource(context.getResources(), res);
    }

    public static boolean isInstalled(Context context, String packageName) {
        return SystemUtils.isInstalled(context, packageName);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager or no active network both count as offline, and a network that is still
        // connecting counts as offline too.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Fahrenheit to Celsius, rounded: 50 gives 10. */
    public static int FtoC(int fahrenheit) {
        // The integer product is divided by 9f, so the division is in floating point before
        // rounding. 33 gives 5/9 = 0.56, which rounds to 1; 0 gives -17.78, which rounds to -18.
        return Math.round((fahrenheit - 32) * 5 / 9f);
    }
}
