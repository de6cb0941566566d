/*
 * Static helpers that format, parse, shift and compare dates held as strings, Date objects or
 * millisecond counts, using the pattern constants declared below. Each call builds its own
 * SimpleDateFormat, so no formatter is shared between threads. Each parsing method catches
 * ParseException, prints it and returns a fallback value that differs by method. convertDate,
 * getToday, getYesterday and getBeforeYesterday fix Locale.CHINESE; the other formatters use the
 * device default locale.
 */
package com.rj.lianyou.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    // 默认格式：年-月-日
    public static final String yyyyMMdd = "yyyy-MM-dd";
    public static final String yyyyMMdd1 = "yyyy/MM/dd";

    public static final String yyyyMM = "yyyy-MM";
    // 默认格式：年-月-日 时：分
    public static final String yyyyMMddHHmm = "yyyy-MM-dd HH:mm";
    // 默认格式：年-月-日 时：分：秒
    public static final String yyyyMMddHHmmss = "yyyy-MM-dd HH:mm:ss";
    public static final String yyyyMMddHHmmss1 = "yyyy/MM/dd HH:mm:ss";
    public static final String yyyyMMddHHmmss2 = "yyyyMMddHHmmss";
    // 默认格式：时：分
    public static final String HHmm = "HH:mm";
    // 默认格式：时：分：秒
    public static final String HHmmss = "HH:mm:ss";

    public static final String yyMMdd = "yyMMdd";

    public static final String yyMMddHHmmss = "yyMMddHHmmss";

    public static final String yyyyMMddHH = "yyyy年MM月dd日HH时";

    /**
     * 返回时间格式的区间。
     *
     * @return
     */
    public static String getTimeSlot() {
        Calendar c = Calendar.getInstance();

        int time = c.get(Calendar.HOUR_OF_DAY);
        if (time >= 0 && time < 6) {
            return "晚上";
        } else if (time >= 6 && time < 11) {
            return "早上";
        } else if (time >= 11 && time < 13) {
            return "中午";
        } else if (time >= 13 && time < 16) {
            return "下午";
        } else if (time >= 16 && time < 18) {
            return "下午";
        } else if (time >= 18 && time < 24) {
            return "晚上";
        } else {
            return "" + time;
        }

    }


    /**
     * 获取表示时间的字符串
     *
     * @param time   毫秒为单位
     * @param format
     * @return
     */
    public static String getDataStr(long time, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(time);
    }

    /**
     * 从指定的时间抓换成我们熟悉的日期格式
     *
     * @param date
     * @param format
     * @return
     */
    public static String getDate(Date date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }


    /**
     * 将表示时间的字符串转换成别的类型的字符串
     *
     * @param time
     * @param oldFormats
     * @param newFormats
     * @return
     */
    public static String convertDate(String time, String oldFormats, String newFormats) {
        if (TextUtils.isEmpty(time)) return "";

        try {
            SimpleDateFormat data1 = new SimpleDateFormat(oldFormats, Locale.CHINESE);
            SimpleDateFormat data2 = new SimpleDateFormat(newFormats, Locale.CHINESE);
            return data2.format(data1.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 将时间格式转换成倒计时
     *
     * @param millisecond
     * @return
     */
    public static String convertCountDownTimeFormat(long millisecond) {

        // For 3,723,000 ms: hour = 1, minute = 62 − 60 = 2, second = 3723 − 3600 − 120 = 3, giving
        // "01:02:03". Hours do not wrap, so 100 hours print as "100".
        long hour = millisecond / (1000 * 60 * 60);
        long minute = millisecond / (1000 * 60) - hour * 60;
        long second = millisecond / 1000 - hour * 60 * 60 - minute * 60;

        StringBuilder sb = new StringBuilder();

        if (hour < 10) {
            sb.append("0");
        }
        sb.append(hour).append(":");
        if (minute < 10) {
            sb.append("0");
        }
        sb.append(minute).append(":");
        if (second < 10) {
            sb.append("0");
        }
        sb.append(second);
        return sb.toString();
    }

    /**
     * 毫秒转天、时、分
     *
     * @param mss
     * @return
     */
    public static String secToDayTime(long mss) {
        // Works in whole seconds. For 90,061,000 ms the total is 90061 seconds, so day = 1, and
        // the 3661 seconds left give hour 1 and minute 1, each with its unit character. Under one
        // full day nothing is appended and the result is "".
        mss = mss / 1000;
        StringBuilder time = new StringBuilder();
        long day = mss / (60 * 60 * 24);
        long hour = (mss % (60 * 60 * 24)) / (60 * 60) % 24;
        long minute = (mss % (60 * 60 * 24)) / 60 % 60;
        if (day > 0) {
            time.append(day + "天");
            if (hour < 10) {
                time.append("0");
            }
            time.append(hour + "时");
            if (minute < 10) {
                time.append("0");
            }
            time.append(minute + "分");
        }
        return time.toString();
    }

    /**
     * 比较时间大小
     *
     * @param time1
     * @param time2
     * @return - 如果time1>time2返回1, time1<time2返回-1, 相等返回0
     */
    public static int compareDate(String time1, String time2, String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        Date date1 = null;
        Date date2 = null;
        try {
            date1 = dateFormat.parse(time1);
            date2 = dateFormat.parse(time2);
        } catch (ParseException e) {
            e.printStackTrace();
            // A parse failure in either string returns 0, the same value as equal times.
            return 0;
        }

        if (date1.getTime() > date2.getTime()) {
            return 1;
        } else if (date1.getTime() < date2.getTime()) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * 返回时间戳
     *
     * @param dateString
     * @return
     */
    public static long getTimeStamp(String format, String dateString) {
        // Stays -1 when dateString cannot be parsed, so -1 marks failure.
        long dateTime = -1;
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        try {
            dateTime = dateFormat.parse(dateString).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateTime;
    }

    /**
     * 返回今天的时间
     *
     * @return
     */
    public static String getToday(String format) {
        Date dt = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.CHINESE);
        return dateFormat.format(dt);
    }

    /**
     * 返回昨天的时间
     *
     * @return
     */
    public static String getYesterday(String dataFormat) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add carries into the month and year, so the first of a month gives the last day
        // of the month before.
        calendar.add(Calendar.DATE, -1);
        Date di = calendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat(dataFormat, Locale.CHINESE);
        return sdf.format(di);
    }


    /**
     * 返回前天的时间
     *
     * @return
     */
    public static String getBeforeYesterday(String dataFormat) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -2);
        Date di = calendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat(dataFormat, Locale.CHINESE);
        return sdf.format(di);
    }

    /**
     * 将时间转换成yyyy-MM-dd格式
     * 比较是否为当天
     *
     * @param date
     * @param format
     * @return true 是当天时间
     */
    public static boolean isToady(String format, String date) {
        // date is first rewritten as yyyy-MM-dd. If it does not parse with format, convertDate
        // returns it unchanged, and it matches only if it is already today's yyyy-MM-dd text.
        if (convertDate(date, format, yyyyMMdd).equals(getToday(yyyyMMdd))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 秒转时间
     *
     * @param allseconds
     * @return
     */
    public static String secToTimeStr(final long allseconds) {
        if (allseconds <= 0) {
            return "00:00:00";
        } else {

            // For 3725 seconds, minutes = 62, so hour = 1, minutes becomes 2 and second = 3725 −
            // 3600 − 120 = 5, giving "01:02:05". Under an hour, the hour field is always "00".
            long minutes = allseconds / 60L;
            if (minutes < 60L) {
                long seconds = allseconds % 60L;

                return "00:" + unitFormat(minutes) + ":" + unitFormat(seconds);
            } else {
                long hour = minutes / 60L;
                minutes %= 60L;
                long second = allseconds - hour * 60L * 60L - minutes * 60L;
                return unitFormat(hour) + ":" + unitFormat(minutes) + ":" + unitFormat(second);
            }
        }
    }


    /**
     * 不足两位时补0
     *
     * @param time
     * @return
     */
    public static String unitFormat(long time) {
        // Pads only 0 to 9; negative values and values of 10 or more come back as plain digits, so
        // -5 gives "-5".
        if (time >= 0 && time < 10) {
            return "0" + Long.toString(time);
        } else {
            return "" + time;
        }
    }


}
