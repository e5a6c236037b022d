/*
 * Static date and time helpers that format the current time or a given Date with SimpleDateFormat
 * patterns, parse strings back to Date or epoch milliseconds, compute weekdays and week numbers,
 * and turn device time bytes into text. Most methods use the device's default time zone;
 * getNowYear, getNowSystemTiemForStr and getTimestamp read the clock through
 * android.text.format.Time in GMT+8. Parsing goes through the private parseDate, and each caller
 * picks its own failure policy: rethrow, return 0, or return the input unchanged.
 */
package com.dortano.multicriteriasdk.utils;

import android.text.format.Time;

import b.b.a.m.c;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class TimerHelper {
    public TimerHelper() {
    }

    public static int getNowYear() {
        // The year is taken in GMT+8 regardless of the device zone.
        Time time = new Time("GMT+8");
        time.setToNow();
        return time.year;
    }

    public static String getNowSystemTimeToSecond() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        return simpleDateFormat.format(curDate);
    }
    public static String getNowSystemTimeHHMM() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        Date curDate = new Date(System.currentTimeMillis());
        return simpleDateFormat.format(curDate);
    }
    public static String getNowSystemTimeToMinute() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date curDate = new Date(System.currentTimeMillis());
        return simpleDateFormat.format(curDate);
    }

    public static Date getNowSystemTimeToSecondForDate() {
        return new Date(System.currentTimeMillis());
    }

    /**
     * Left-pads each field below 10 with one zero, while the year is used as given. Month 3, day 5
     * and hour 9 give 03, 05 and 09, while 12 stays 12.
     */
    public static String getStartDate(int year, int month, int day, int hour, int minute, int second) {
        String monthTemp = month >= 10 ? month + "" : "0" + month;
        String dayTemp = day >= 10 ? day + "" : "0" + day;
        String hourTemp = hour >= 10 ? hour + "" : "0" + hour;
        String minuteTemp = minute >= 10 ? minute + "" : "0" + minute;
        String secondTemp = second >= 10 ? second + "" : "0" + second;

        return year + "-" + monthTemp + "-" + dayTemp + " " + hourTemp + ":" + minuteTemp + ":" + secondTemp;
    }

    /**
     * Parses time with curFormat and reformats it with desFormat. On a parse failure it prints the
     * trace and returns the original string unchanged.
     */
    public static String changeTimeStyle(String curFormat, String desFormat, String time) {
        try {
            Date desDateTime = parseDate(time, curFormat);
            return dateToString(desDateTime, desFormat);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }


    public static String getNowSystemTimeToDay() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());
        return simpleDateFormat.format(curDate);
    }

    public static String getNowSystemTimeToHaoMiao() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        Date curDate = new Date(System.currentTimeMillis());
        return simpleDateFormat.format(curDate);
    }

    public static String getNowSystemTimeHHMMSS() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        return simpleDateFormat.format(curDate);
    }
    /**
     * The GMT+8 fields are concatenated with no separators or padding, and .jpg is appended.
     */
    public static String getNowSystemTiemForStr() {
        Time time = new Time("GMT+8");
        time.setToNow();
        int year = time.year;
        int month = time.month;
        int day = time.monthDay;
        int minute = time.minute;
        int hour = time.hour;
        int sec = time.second;
        return year + "" + month + day + hour + minute + sec + ".jpg";
    }

    /**
     * Same digits as getNowSystemTiemForStr, without the .jpg suffix.
     */
    public static String getTimestamp() {
        Time time = new Time("GMT+8");
        time.setToNow();
        int year = time.year;
        int month = time.month;
        int day = time.monthDay;
        int minute = time.minute;
        int hour = time.hour;
        int sec = time.second;
        return year + "" + month + day + hour + minute + sec;
    }

    public static String getNowSystemTimeToFormat2() {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
        Date curDate = new Date(System.currentTimeMillis());
        return simpleDateFormat.format(curDate);

    }

    public static String dateToString(Date date, String dateFormat) {
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        return formatter.format(date);
    }

    public static long dateToLong(Date date) {
        return date.getTime();
    }

    /***
     * 今天是星期几：星期天0，星期一1……星期六6
     */
    public static int getNowDeteForWeek() {
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        calendar.setTime(date);

        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting 1 indexes the Sunday-first table
     * from 0 to 6.
     */
    public static String getWeekOfDate(Date date) {
        String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0)
            w = 0;

        return weekDays[w];
    }

    // 解析失败时将ParseException原样抛出（不在签名中声明）
    public static Date stringToDate(String stringTime, String dateFormat) {
        try {
            return parseDate(stringTime, dateFormat);
        } catch (ParseException e) {
            throw TimerHelper.<RuntimeException>sneakyThrow(e);
        }
    }

    /**
     * Each call builds its own SimpleDateFormat, so no parser state is shared between threads.
     */
    private static Date parseDate(String stringTime, String dateFormat) throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        return formatter.parse(stringTime);
    }

    /**
     * Type erasure makes the cast to T unchecked, so a checked exception escapes without a throws
     * clause. The RuntimeException return type only lets callers write throw to end the branch.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * 获取指定日期是一年中的第几周
     */
    public static int getDateForWeek(String date){
        // The week number follows this locale's first-day-of-week and minimal-days rules. If
        // parsing fails, stringToDate throws the ParseException as it is.
        Calendar calendar = new GregorianCalendar(Locale.CHINA);
        calendar.setTime(stringToDate(date, "yyyy-MM-dd"));
        return calendar.get(Calendar.WEEK_OF_YEAR);
    }

    /**
     * 获取指定日期是一年中的第几周
     */
    public static int getDateForWeek(Date date){
        // Same Locale.CHINA week rules as the String overload, applied to a Date without parsing.
        Calendar calendar = new GregorianCalendar(Locale.CHINA);
        calendar.setTime(date);
        return calendar.get(Calendar.WEEK_OF_YEAR);
    }

    /**
     * A parse failure propagates from stringToDate as ParseException; a successful parse returns
     * epoch milliseconds.
     */
    public static long stringToLong(String stringTime, String dateFormat) {

        Date date = stringToDate(stringTime, dateFormat);
        if (date == null) {
            return 0;
        }

        return dateToLong(date);
    }

    public static String longToStamp(long millSec) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(millSec);
        return simpleDateFormat.format(date);
    }

    /**
     * Expects yyyy-MM-dd HH:mm:ss in the default zone. Unlike stringToLong, a parse failure prints
     * the trace and returns 0.
     */
    public static long stampToLong(String stamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = simpleDateFormat.parse(stamp);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        return date.getTime();
    }

    /**
     * Reads bytes 0 to 5 as year, month, day, hour, minute and second, so data needs at least six
     * bytes. The year byte is prefixed with 20, and the other fields below 10 get a leading zero,
     * so a month byte of 3 becomes 03.
     */
    public static String getTime(byte[] data) {


        String year = "20" + data[0];
        String month = data[1] < 10 ? "0" + data[1] : data[1] + "";
        String day = data[2] < 10 ? "0" + data[2] : data[2] + "";
        String hour = data[3] < 10 ? "0" + data[3] : data[3] + "";
        String minute = data[4] < 10 ? "0" + data[4] : data[4] + "";
        String second = data[5] < 10 ? "0" + data[5] : data[5] + "";
        StringBuffer sb = new StringBuffer();
        sb.append(year).append("-").append(month).append("-").append(day);
        sb.append(" ").append(hour).append(":").append(minute).append(":").append(second);
        return sb.toString();

    }

    /**
     * Splits the instant, in the default zone, into year minus 2000, month counted from 1
     * (Calendar counts from 0), day, 24-hour hour, minute and second. It then joins the c.a result
     * for each field in that order.
     */
    public static String getTimeCmd(long millSec) {
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(millSec);
        int year = now.get(Calendar.YEAR) - 2000;
        int month = now.get(Calendar.MONTH) + 1;
        int day = now.get(Calendar.DAY_OF_MONTH);
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        int second = now.get(Calendar.SECOND);

        return c.a(year) + c.a(month) + c.a(day) + c.a(hour) + c.a(minute) + c.a(second);
    }
}
