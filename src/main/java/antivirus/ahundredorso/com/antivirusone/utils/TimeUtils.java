/*
 * Turns epoch timestamps into display strings: clock times, month/day dates, weekday names from
 * string resources, English month abbreviations, and a sized SpannableString that follows the
 * device's 12/24-hour setting. Every method builds its own SimpleDateFormat per call with the
 * default locale, and the class keeps no fields, so calls share no state. The weekday and month
 * helpers first format the millisecond time as a yyyy-MM-dd string. dayForWeek or dayForMonth then
 * parse that string back into a Calendar to read one field. The public getters join these names
 * with separately formatted day, month and year parts.
 */
package antivirus.ahundredorso.com.antivirusone.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.style.AbsoluteSizeSpan;

import antivirus.ahundredorso.com.antivirusone.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils {

    /**
     * format the given time like 10:46 12/08
     * */
    public static String getHHmmMMdd(long time) {
        // The time is epoch milliseconds, formatted in the default time zone, so 10:46 on 8
        // December gives "10:46 12/08".
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm MM/dd");
        return formatter.format(Long.valueOf(time));
    }

    public static String getHHmm(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        return formatter.format(Long.valueOf(time));
    }

    /**
     * @param isShort 是否显示简化文本
     * @return 27/Feb/2017
     */
    public static String getWeekddMMYYYY(Context context, long time, boolean isShort) {
        // Day and year come from their own formatters and the month from dayForMonth, so 27
        // February 2017 becomes "27/Feb/2017". The month part stays English whatever the locale.
        String month = UTCparseGetMonth(time, context, isShort);
        SimpleDateFormat formatter = new SimpleDateFormat("dd");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        String year = sdf.format(Long.valueOf(time));
        return formatter.format(Long.valueOf(time)) + "/" + month + "/" + year;
    }

    /**
     * @param isShort 是否显示简化文本
     * @return 02/27  Tuesday
     */
    public static String getWeekMMdd(Context context, long time, boolean isShort) {
        String week = UTCparseGetWeek(time, context, isShort);
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd");
        // Two spaces separate the date from the weekday, as in "02/27  Tuesday".
        return formatter.format(Long.valueOf(time)) + "  " + week;
    }

    /**
     * @param isShort 是否显示简化文本
     * @return Tuesday
     */
    public static String getWeek(Context context, long time, boolean isShort) {
        return UTCparseGetWeek(time, context, isShort);
    }

    /**
     * Formats the time as a yyyy-MM-dd date in the default zone, then lets dayForWeek turn it into
     * 1 (Monday) to 7 (Sunday). That number picks the matching week_N string resource.
     */
    public static String UTCparseGetWeek(long dt, Context context) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = simpleDateFormat.format(new java.util.Date(dt));
        // Starts at 1, so if parsing throws, the week_1 string is returned instead of an
        // exception.
        int week = 1;

        try {
            week = dayForWeek(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String mWay = null;
        switch (week) {
            case 1:
                mWay = context.getString(R.string.week_1);
                break;
            case 2:
                mWay = context.getString(R.string.week_2);
                break;
            case 3:
                mWay = context.getString(R.string.week_3);
                break;
            case 4:
                mWay = context.getString(R.string.week_4);
                break;
            case 5:
                mWay = context.getString(R.string.week_5);
                break;
            case 6:
                mWay = context.getString(R.string.week_6);
                break;
            case 7:
                mWay = context.getString(R.string.week_7);
                break;
            default:
                break;
        }
        return mWay;
    }

    /**
     * Works the same as the two-argument overload and adds optional shortening of the name.
     */
    public static String UTCparseGetWeek(long dt, Context context, boolean isShort) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = simpleDateFormat.format(new java.util.Date(dt));
        int week = 1;

        try {
            week = dayForWeek(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String mWay = null;
        switch (week) {
            case 1:
                mWay = context.getString(R.string.week_1);
                break;
            case 2:
                mWay = context.getString(R.string.week_2);
                break;
            case 3:
                mWay = context.getString(R.string.week_3);
                break;
            case 4:
                mWay = context.getString(R.string.week_4);
                break;
            case 5:
                mWay = context.getString(R.string.week_5);
                break;
            case 6:
                mWay = context.getString(R.string.week_6);
                break;
            case 7:
                mWay = context.getString(R.string.week_7);
                break;
            default:
                break;
        }
        // With isShort set, only the first three characters are kept, so "Tuesday" becomes "Tue".
        // Names shorter than three characters are returned whole.
        if (isShort) {
            if (mWay.length() >= 3) {
                mWay = mWay.substring(0, 3);
            }
        }
        return mWay;
    }

    /**
     * Goes through dayForMonth, so the result is a three-letter English abbreviation, or null if
     * that call throws.
     */
    public static String UTCparseGetMonth(long dt, Context context, boolean isShort) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = simpleDateFormat.format(new java.util.Date(dt));
        String month = null;
        try {
            month = dayForMonth(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return month;
    }

    /**
     * 是否24小时
     * 
     * @return boolean ;
     */
    public static boolean is24HourStyle(Context context) {
        // Reads the user's system 12/24-hour preference, which getStringDateFormatHM checks three
        // times.
        return DateFormat.is24HourFormat(context);
    }

    /**
     * 获得格式化后的时间
     * 
     * @param time seconds
     * @return SpannableString ;
     */
    public static SpannableString getStringDateFormatHM(long time, Context context) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Multiplies by 1000 because Date expects milliseconds while this method takes seconds.
        Date date_util = new Date(time * 1000);

        String formatStr;
        if (TimeUtils.is24HourStyle(context)) {
            formatStr = "HH:mm";
        } else {
            formatStr = "h";
        }

        SimpleDateFormat formatter = new SimpleDateFormat(formatStr);
        TimeZone tz = TimeZone.getDefault();
        formatter.setTimeZone(tz);
        String dateString = formatter.format(date_util);

        if (!TimeUtils.is24HourStyle(context)) {
            // AM or PM is chosen from the Date's hour in the default zone, with 12 or later
            // counted as PM, so 12:30 becomes "12 " plus the time_pm string.
            if (date_util.getHours() >= 12) {
                dateString = dateString + " " + context.getString(R.string.time_pm);
            } else {
                dateString = dateString + " " + context.getString(R.string.time_am);
            }
        }
        SpannableString spannableString = new SpannableString(dateString);
        if (!TimeUtils.is24HourStyle(context)) {
            // The whole text gets a 14 dip size; the true flag makes the size density-independent
            // rather than raw pixels.
            spannableString.setSpan(new AbsoluteSizeSpan(14, true), 0, dateString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new AbsoluteSizeSpan(14, true), dateString.length(),
                    dateString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(new AbsoluteSizeSpan(14, true), 0, dateString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }

    /**
     * Calendar numbers Sunday as 1 and Saturday as 7. Here Sunday becomes 7 and every other day
     * shifts down by one, so Monday is 1 and Tuesday (Calendar 3) is 2. A date that cannot be
     * parsed throws to the caller.
     */
    public static int dayForWeek(String pTime) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        TimeZone tz = TimeZone.getDefault();
        format.setTimeZone(tz);
        Calendar c = Calendar.getInstance();
        c.setTime(format.parse(pTime));
        int dayForWeek;
        if (c.get(Calendar.DAY_OF_WEEK) == 1) {
            dayForWeek = 7;
        } else {
            dayForWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
        }

        return dayForWeek;
    }

    /**
     * Returns the month as "1" to "12", or null if parsing fails. The text round-trip uses the
     * default zone, like the weekday helpers.
     */
    public static String getMonth(long dt) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = simpleDateFormat.format(new java.util.Date(dt));
        String monthNumber = null;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            TimeZone tz = TimeZone.getDefault();
            format.setTimeZone(tz);
            Calendar c = Calendar.getInstance();
            c.setTime(format.parse(date));
            // Calendar.MONTH is zero-based (JANUARY is 0), so the switch maps it to the human
            // number, e.g. MARCH (2) gives "3".
            int month = c.get(Calendar.MONTH);
            switch (month) {
                case Calendar.JANUARY:
                    monthNumber = "1";
                    break;
                case Calendar.FEBRUARY:
                    monthNumber = "2";
                    break;
                case Calendar.MARCH:
                    monthNumber = "3";
                    break;
                case Calendar.APRIL:
                    monthNumber = "4";
                    break;
                case Calendar.MAY:
                    monthNumber = "5";
                    break;
                case Calendar.JUNE:
                    monthNumber = "6";
                    break;
                case Calendar.JULY:
                    monthNumber = "7";
                    break;
                case Calendar.AUGUST:
                    monthNumber = "8";
                    break;
                case Calendar.SEPTEMBER:
                    monthNumber = "9";
                    break;
                case Calendar.OCTOBER:
                    monthNumber = "10";
                    break;
                case Calendar.NOVEMBER:
                    monthNumber = "11";
                    break;
                case Calendar.DECEMBER:
                    monthNumber = "12";
                    break;
                default:
                    break;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return monthNumber;
    }

    /**
     * Gives a fixed English three-letter month name whatever the locale. A ParseException is
     * caught here and yields null, so callers only see exceptions other than ParseException.
     */
    public static String dayForMonth(String pTime) throws Exception {
        String monthName = null;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            TimeZone tz = TimeZone.getDefault();
            format.setTimeZone(tz);
            Calendar c = Calendar.getInstance();
            c.setTime(format.parse(pTime));
            int month = c.get(Calendar.MONTH);
            switch (month) {
                case Calendar.JANUARY:
                    monthName = "Jan";
                    break;
                case Calendar.FEBRUARY:
                    monthName = "Feb";
                    break;
                case Calendar.MARCH:
                    monthName = "Mar";
                    break;
                case Calendar.APRIL:
                    monthName = "Apr";
                    break;
                case Calendar.MAY:
                    monthName = "May";
                    break;
                case Calendar.JUNE:
                    monthName = "Jun";
                    break;
                case Calendar.JULY:
                    monthName = "Jul";
                    break;
                case Calendar.AUGUST:
                    monthName = "Aug";
                    break;
                case Calendar.SEPTEMBER:
                    monthName = "Sep";
                    break;
                case Calendar.OCTOBER:
                    monthName = "Oct";
                    break;
                case Calendar.NOVEMBER:
                    monthName = "Nov";
                    break;
                case Calendar.DECEMBER:
                    monthName = "Dec";
                    break;
                default:
                    break;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return monthName;
    }

    public static String getWeekName(long time) {
        Date date = new Date(time);
        // "EEE" gives the short weekday name in the default locale, e.g. "Tue" in English, unlike
        // the resource-based weekday names above.
        SimpleDateFormat dateFm = new SimpleDateFormat("EEE");
        return dateFm.format(date);
    }

    public static String formatTimeLong(long time) {
        Date currentTime = new Date(time);
        // Uses 24-hour time with the date first, e.g. "12/08 10:46".
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd HH:mm");
        return formatter.format(currentTime);
    }
}
