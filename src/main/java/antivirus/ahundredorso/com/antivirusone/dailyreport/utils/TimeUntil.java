/*
 * Formats and computes local times for the daily report: display strings, yyyyMMdd day codes, and
 * the start, 12:30, 21:00 and 21:30 marks of a day. Every formatter is built per call with the
 * English locale and the default time zone, so results follow the device's current zone.
 * getTimeNight and getTimeNightHalf return seconds, while the other timestamp methods here use
 * milliseconds.
 */
package antivirus.ahundredorso.com.antivirusone.dailyreport.utils;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUntil {
    /**
     * 返回时间
     */
    public static String formatTimeShort(Context context) {
        String pattern = "";
        if (is24HourStyle(context)) {
            pattern = "HH:mm";
        } else {
            // The 12-hour pattern has no AM/PM marker, so 9:05 in the morning and 9:05 in the
            // evening print the same.
            pattern = "hh:mm";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.ENGLISH);
        TimeZone tz = TimeZone.getDefault();
        sdf.setTimeZone(tz);
        String temp = sdf.format(System.currentTimeMillis());
        // Drops one leading zero, so "07:45" becomes "7:45", while "12:30" and "10:00" stay as
        // they are.
        if (temp != null && temp.length() == 5 && temp.substring(0, 1).equals("0")) {
            temp = temp.substring(1);
        }
        return temp;
    }

    /**
     * 判断系统是否是24小时
     */
    public static boolean is24HourStyle(Context context) {
        return DateFormat.is24HourFormat(context);
    }


    public static String formatTimeLong(long date) {
        Date currentTime = new Date(date);
        SimpleDateFormat formatter;
        // Uses the 24-hour clock whatever the device setting is.
        formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.ENGLISH);
        return formatter.format(currentTime);
    }

    public static String getTimeyyyyMMdd(long date) {
        Date currentTime = new Date(date);
        SimpleDateFormat formatter;
        formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        return formatter.format(currentTime);
    }

    public static long get12HourTime(long timeStamp) {
        final SimpleDateFormat formatter;
        long time = 0;

        formatter = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
        try {
            /** 转换成yyyy/MM/dd格式取当天零点，再加上12点30分的毫秒 */
            Date date0 = formatter.parse(formatter.format(timeStamp));
            time = date0.getTime();
            // Adds 12 × 3,600,000 + 30 × 60,000 = 45,000,000 ms to local midnight. If parsing
            // fails, time stays 0 and 0 is returned.
            time = time + 12 * 60 * 60 * 1000 + 30 * 60 * 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    public static long get21HourTime(long timeStamp) {
        final SimpleDateFormat formatter;
        long time = 0;

        formatter = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
        try {
            Date date0 = formatter.parse(formatter.format(timeStamp));
            time = date0.getTime();
            // Adds 21 × 3,600,000 + 1,800,000 = 77,400,000 ms past local midnight, which is 21:30.
            // On a parse failure the method returns 0.
            time = time + 21 * 60 * 60 * 1000 + 30 * 60 * 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return time;
    }

    public static int getNowTimeToInteger() {
        Date currentTime = new Date(System.currentTimeMillis());
        SimpleDateFormat formatter;
        // The code equals year × 10000 + month × 100 + day, so later days give larger ints.
        formatter = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        String dateString = formatter.format(currentTime);
        int code = 0;
        try {
            // For four-digit years the string is eight digits and fits an int; 0 is returned only
            // if parsing fails.
            code = Integer.parseInt(dateString);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return code;
    }

    public static int getTimeToInteger(long date) {
        Date currentTime = new Date(date);
        SimpleDateFormat formatter;
        formatter = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        String dateString = formatter.format(currentTime);
        int code = 0;
        try {
            code = Integer.parseInt(dateString);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * 獲取當天零點的時間毫秒數
     */
    public static long getTimesmorning() {
        Calendar cal = Calendar.getInstance();
        // Keeps today's date from Calendar.getInstance and zeroes every time field, giving local
        // midnight in milliseconds.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /**
     * 獲取當天21點的時間秒數
     */
    public static long getTimeNight() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 21);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        // Dividing by 1000 gives a result in seconds, unlike getTimesmorning.
        return cal.getTimeInMillis() / 1000;
    }

    public static long getTimeNightHalf() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 21);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 30);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis() / 1000;
    }

    /**
     * 根据日期获取一周的哪天
     */
    public static int dayForWeek(String pTime) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        TimeZone tz = TimeZone.getDefault();
        format.setTimeZone(tz);
        Calendar c = Calendar.getInstance();
        c.setTime(format.parse(pTime));
        int dayForWeek = 0;
        // Calendar numbers Sunday as 1 and Monday as 2, so this maps the week to Monday = 1
        // through Sunday = 7. A string not in yyyy-MM-dd form throws ParseException to the caller.
        if (c.get(Calendar.DAY_OF_WEEK) == 1) {
            dayForWeek = 7;
        } else {
            dayForWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
        }
        return dayForWeek;
    }

    public static String getHHmm(long currentTime) {
        SimpleDateFormat formatter;
        formatter = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        return formatter.format(currentTime);
    }

    public static boolean isToday(long date) {
        // Checks for the same local calendar day by comparing the yyyyMMdd codes.
        return getTimeToInteger(date) == getNowTimeToInteger();
    }

    public static String getNotificationTime(long date) {
        // Times from today show as HH:mm; any other day shows as yyyy/MM/dd HH:mm.
        return isToday(date) ? getHHmm(date) : formatTimeLong(date);
    }
}
