/*
 * Formats times for display and converts weekdays. Each method builds its own SimpleDateFormat, so
 * no formatter is shared between calls. Units and zones differ: UTCparse, UTCparseGetWeek and
 * getStringDateFormatHM take epoch seconds and multiply by 1000, the rest take milliseconds or
 * read the current time; UTCparse and formatTimeShort(long, Context) format in UTC, the others in
 * the default zone. Weekday strings come from resources week_1 to week_7, indexed Monday 1 to
 * Sunday 7, and 12- or 24-hour output follows the system setting via is24HourStyle.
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
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * 时间工具类
 */

public class TimeUntil {

    public static String getTodayFragmentTime() {
        Date date = new Date();
        SimpleDateFormat dateFm = new SimpleDateFormat("EEEE MM/dd HH:mm");
        return dateFm.format(date);
    }

    public static boolean IsNight() {
        Calendar calendar = Calendar.getInstance();
        // True from 18:00 through 06:59 local time; hours 17 and 7 both count as day.
        return calendar.get(Calendar.HOUR_OF_DAY) > 17 || calendar.get(Calendar.HOUR_OF_DAY) < 7;
    }

    public static String getWeekName() {
        Date date = new Date();
        SimpleDateFormat dateFm = new SimpleDateFormat("EEEE");
        return dateFm.format(date);

    }

    /**
     * Takes milliseconds and returns the abbreviated name, whereas the no-argument form returns
     * today's full name.
     */
    public static String getWeekName(long time) {
        Date date = new Date(time);
        SimpleDateFormat dateFm = new SimpleDateFormat("EEE");
        return dateFm.format(date);

    }

    /**
     * 9:05
     */
    public static String formatTimeShort(Context context) {
        String formatStr = "";
        if (is24HourStyle(context)) {
            formatStr = "HH:mm";
        } else {
            formatStr = "hh:mm";
        }

        SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
        TimeZone tz = TimeZone.getDefault();
        sdf.setTimeZone(tz);

        String temp = sdf.format(System.currentTimeMillis());
        // Removes one leading zero from a five-character result: 09:05 → 9:05, 00:30 → 0:30. The
        // 12-hour pattern has no am/pm marker; getTimePmOrAm supplies that separately.
        if (temp != null && temp.length() == 5 && temp.substring(0, 1).equals("0")) {
            temp = temp.substring(1);
        }
        return temp;
    }

    public static boolean is24HourStyle(Context context) {
        return DateFormat.is24HourFormat(context);
    }

    public static String getTimePmOrAm(Context context) {
        GregorianCalendar gc = new GregorianCalendar();
        // Uses the current time in the default zone; noon and later count as PM.
        if (gc.get(Calendar.AM_PM) == Calendar.AM) {
            return context.getString(R.string.time_am);
        }

        return context.getString(R.string.time_pm);
    }

    public static String UTCparse(long dt) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        // dt is in seconds and the product is long arithmetic; the day is taken in UTC, which can
        // differ by one from the local date.
        return sdf.format(new Date(1000 * dt));
    }

    public static String UTCparseGetWeek(long dt, Context context,boolean isB) {
        // Unlike UTCparse, this keeps the default zone, and dayForWeek parses the text back in
        // that same zone, so the weekday is for the local date.
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
        String d = s.format(new Date(1000 * dt));
        // If parsing fails, week keeps 1 and the week_1 string is returned.
        int week = 1;
        try {
            week = dayForWeek(d);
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
        }

        // Short form keeps the first three characters; shorter strings are returned whole.
        if (isB && mWay.length()>= 3) {
            mWay = mWay.substring(0, 3);
        }
        return mWay;

    }

    public static int dayForWeek(String pTime) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        TimeZone tz = TimeZone.getDefault();
        format.setTimeZone(tz);
        Calendar c = Calendar.getInstance();
        c.setTime(format.parse(pTime));
        int dayForWeek = 0;
        // Calendar numbers Sunday 1 to Saturday 7; this shifts to Monday 1 to Sunday 7, e.g.
        // Wednesday (4) → 3, Sunday (1) → 7. Malformed text makes parse throw to the caller.
        if (c.get(Calendar.DAY_OF_WEEK) == 1) {
            dayForWeek = 7;
        } else {
            dayForWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
        }
        return dayForWeek;
    }

    /**
     * 5:20 am
     */
    public static SpannableString getStringDateFormatHM(long time, Context context) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date_util = new Date(time * 1000);

        String formatStr = "";
        if (is24HourStyle(context)) {
            formatStr = "HH:mm";

        } else {
            // In 12-hour mode only the hour is shown, followed below by the am or pm string, e.g.
            // 17:20 → "5" plus a space and the pm string.
            formatStr = "h";

        }

        SimpleDateFormat formatter = new SimpleDateFormat(formatStr);
        TimeZone tz = TimeZone.getDefault();
        formatter.setTimeZone(tz);
        String dateString = formatter.format(date_util);
        if (!is24HourStyle(context)) {
            // getHours uses the default zone, as formatter does, so the am/pm choice agrees with
            // the hour shown.
            if (date_util.getHours() >= 12) {
                dateString = dateString + " " + context.getString(R.string.time_pm);
            } else {
                dateString = dateString + " " + context.getString(R.string.time_am);

            }
        }
        SpannableString spannableString = new SpannableString(dateString);
        // Both branches size the whole text at 14 dp; the second span in the 12-hour branch covers
        // an empty range at the end.
        if (!is24HourStyle(context)) {
            spannableString.setSpan(new AbsoluteSizeSpan(14, true),
                    0, dateString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(14, true),
                    dateString.length(), dateString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(new AbsoluteSizeSpan(14, true),
                    0, dateString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * 9:05
     */
    public static String formatTimeShort(long time, Context context) {

        String formatStr = "";
        if (is24HourStyle(context)) {
            formatStr = "HH:mm";
        } else {
            formatStr = "hh:mm";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(formatStr);


        // Formatting in UTC shows a millisecond count as that many hours and minutes after
        // midnight UTC: 32,700,000 ms → 09:05 → 9:05.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String temp = sdf.format(time);
        if (temp != null && temp.length() == 5 && temp.substring(0, 1).equals("0")) {
            temp = temp.substring(1);
        }
        return temp;
    }

    public static String GetStringByFormat(String format, Context context) {
        Date now = new Date();
        SimpleDateFormat myFmt = null;
        try {
            // An invalid pattern throws IllegalArgumentException and a null one
            // NullPointerException; either falls back to the weekday string with a trailing comma.
            myFmt = new SimpleDateFormat(format);
        } catch (Exception e) {
            return GetStringDataWeek(context);
        }
        return myFmt.format(now);
    }

    public static String GetStringDataWeek(Context context) {
        Calendar c = Calendar.getInstance();
        // Same Monday-first mapping as dayForWeek, applied to the current day's number as text;
        // Sunday (1) gives week_7.
        String mWay = String.valueOf(c.get(Calendar.DAY_OF_WEEK));

        if ("1".equals(mWay)) {
            mWay = context.getString(R.string.week_7);
        } else if ("2".equals(mWay)) {
            mWay = context.getString(R.string.week_1);
        } else if ("3".equals(mWay)) {
            mWay = context.getString(R.string.week_2);
        } else if ("4".equals(mWay)) {
            mWay = context.getString(R.string.week_3);
        } else if ("5".equals(mWay)) {
            mWay = context.getString(R.string.week_4);
        } else if ("6".equals(mWay)) {
            mWay = context.getString(R.string.week_5);
        } else if ("7".equals(mWay)) {
            mWay = context.getString(R.string.week_6);
        }
        return mWay + ",";
    }

    /**
     * These formatters take milliseconds and use the default zone and locale.
     */
    public static String getMMddyyyy(long millisecond) {
        Date currentTime = new Date(millisecond);
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
        return formatter.format(currentTime);
    }

    public static String formatTimeLong(long time) {


        Date currentTime = new Date(time);
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd HH:mm");
        return formatter.format(currentTime);
    }

    public static String getHHmm(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        return formatter.format(time);
    }

    public static String getMMdd(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd");
        return formatter.format(time);
    }

    public static String getYYYYMMdd(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
        return formatter.format(time);
    }

    public static String getDay(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd");
        return formatter.format(time);
    }

    public static String getYear(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
        return formatter.format(time);
    }

    public static long getSevenHourTime(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
        long sevenHourTime = 0;
        try {
            // Formatting to yyyy/MM/dd and parsing back drops the time of day, giving local
            // midnight; adding a fixed 25,200,000 ms then reaches 07:00 unless the clock shifts
            // that day. A parse failure leaves 0.
            Date date = formatter.parse(formatter.format(time));
            sevenHourTime = date.getTime();
            sevenHourTime += 60 * 60 * 1000 * 7;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sevenHourTime;
    }

    public static String getDDYYYY(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd.yyyy");
        return formatter.format(time);
    }
}
