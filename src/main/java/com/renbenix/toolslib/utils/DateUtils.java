/*
 * Formats and parses local-time dates by pattern index. Zero or negative millis count as "no time"
 * when formatting, and any failed parse returns 0. Most named methods are thin aliases over
 * formatTime and parseTime. stringToMillis tries several patterns on top of parseTime, and
 * getDisplayTime picks a pattern from how far a time lies before local midnight.
 */
package com.renbenix.toolslib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化与解析。时间戳均为毫秒；格式类型 type 见 PATTERNS 的下标。
 */
public class DateUtils {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * 0 日期，1 日期+时分，2 斜线日期+时分，3 日期+时分秒，4 点分日期，5 月日+时分，6 时分，7 中文日期
     */
    private static final String[] PATTERNS = {"yyyy-MM-dd", "yyyy-MM-dd HH:mm", "yyyy/MM/dd HH:mm",
            "yyyy-MM-dd HH:mm:ss", "yyyy.MM.dd", "MM-dd HH:mm", "HH:mm", "yyyy年MM月dd日"};

    private static SimpleDateFormat format(int type) {
        // A type outside the table falls back to pattern 0, so type 9 formats as yyyy-MM-dd. A new
        // SimpleDateFormat is made on every call because instances are not safe to share between
        // threads.
        String pattern = (type >= 0 && type < PATTERNS.length) ? PATTERNS[type] : PATTERNS[0];
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    /** 按类型格式化；0 及负数（无时间）返回 "" */
    public static String formatTime(long millis, int type) {
        if (millis <= 0) {
            return "";
        }
        return format(type).format(new Date(millis));
    }

    /** yyyy-MM-dd HH:mm */
    public static String formatTime(long millis) {
        return formatTime(millis, 1);
    }

    public static String formatTimeByType(long millis, int type) {
        return formatTime(millis, type);
    }

    /** yyyy-MM-dd */
    public static String formatDate(long millis) {
        return formatTime(millis, 0);
    }

    public static String formatDate(long millis, int type) {
        return formatTime(millis, type);
    }

    /** yyyy-MM-dd HH:mm */
    public static String formatMillis(long millis) {
        return formatTime(millis, 1);
    }

    /** 今天，yyyy-MM-dd */
    public static String today() {
        return formatDate(System.currentTimeMillis());
    }

    public static String getCurrentDate() {
        return today();
    }

    public static String getNowDate() {
        return today();
    }

    /** 今天，yyyyMMdd，用作缓存键 */
    public static String getToday() {
        return new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
    }

    /** 当前时间，yyyy-MM-dd HH:mm */
    public static String getCurrentTime() {
        return formatTime(System.currentTimeMillis());
    }

    public static long daysToMillis(int days) {
        // days is widened to long by the long constant, so 30 days gives 2,592,000,000 without int
        // overflow.
        return days * DAY_MILLIS;
    }

    /** 按类型解析，失败返回 0 */
    public static long parseTime(String time, int type) {
        if (StringUtil.isBlank(time)) {
            return 0;
        }
        try {
            // parse(String) may stop before the end of the text, so a shorter pattern can accept a
            // longer string and drop its extra fields.
            return format(type).parse(time.trim()).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** yyyy-MM-dd 解析为毫秒 */
    public static long parseDate(String date) {
        return parseTime(date, 0);
    }

    /** 毫秒转 Date */
    public static Date parseDate(long millis) {
        return new Date(millis);
    }

    public static long parseDateTime(String dateTime) {
        return stringToMillis(dateTime);
    }

    /**
     * 依次尝试纯数字毫秒、yyyy-MM-dd HH:mm:ss、yyyy-MM-dd HH:mm、yyyy-MM-dd；都不符合返回 0
     */
    public static long stringToMillis(String time) {
        if (StringUtil.isBlank(time)) {
            return 0;
        }
        String value = time.trim();
        // Only strings of nine or more digits are read as a millisecond timestamp; shorter digit
        // strings fall through to the date patterns and yield 0.
        if (value.matches("\\d{9,}")) {
            return Long.parseLong(value);
        }
        // The longest pattern goes first: because parse ignores trailing text, trying yyyy-MM-dd
        // first would accept a full date-time and lose its time. A value with only hours and
        // minutes fails pattern 3 and succeeds with pattern 1.
        for (int type : new int[]{3, 1, 0}) {
            long millis = parseTime(value, type);
            if (millis != 0) {
                return millis;
            }
        }
        return 0;
    }

    /**
     * 列表中显示的时间：今天 HH:mm，昨天 "昨天 HH:mm"，今年 MM-dd，更早 yyyy-MM-dd
     */
    public static String getDisplayTime(long millis) {
        if (millis <= 0) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(millis);
        // Cloning now and zeroing the time fields gives local midnight of today.
        Calendar startOfToday = (Calendar) now.clone();
        startOfToday.set(Calendar.HOUR_OF_DAY, 0);
        startOfToday.set(Calendar.MINUTE, 0);
        startOfToday.set(Calendar.SECOND, 0);
        startOfToday.set(Calendar.MILLISECOND, 0);
        long start = startOfToday.getTimeInMillis();
        // Any time from midnight onward, later days included, shows as HH:mm.
        if (millis >= start) {
            return formatTime(millis, 6);
        } else if (millis >= start - DAY_MILLIS) {
            return "昨天 " + formatTime(millis, 6);
        } else if (time.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd", Locale.getDefault()).format(new Date(millis));
        }
        return formatDate(millis);
    }
}
