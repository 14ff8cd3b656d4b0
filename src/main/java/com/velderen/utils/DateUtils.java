package com.velderen.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式工具. A time from the server is either a Unix timestamp (seconds, or milliseconds
 * when 13 digits long) or a date text "yyyy-MM-dd HH:mm:ss".
 */
public class DateUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * 发布时间距现在多久: "刚刚", "5分钟前", "3小时前", "2天前", or the date "yyyy-MM-dd" when it
     * is 30 days or more ago. A time that can't be read is returned as it is.
     */
    public static String getTimeDifference(String time) {
        if (time == null) {
            return "";
        }
        Date date = parse(time);
        if (date == null) {
            return time;
        }
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 30 * DAY) {
            return diff / DAY + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /**
     * 时间戳转时间 "yyyy-MM-dd HH:mm", e.g. "1546300800" gives "2019-01-01 08:00" in China
     * time. A value that isn't a timestamp is returned as it is.
     */
    public static String timestampToTime(String timestamp) {
        if (timestamp == null) {
            return "";
        }
        String value = timestamp.trim();
        if (!value.matches("\\d+")) {
            return timestamp;
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(toMillis(value)));
    }

    private static Date parse(String time) {
        String value = time.trim();
        if (value.matches("\\d+")) {
            return new Date(toMillis(value));
        }
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(value);
            } catch (ParseException e) {
                // 尝试下一种格式
            }
        }
        return null;
    }

    /** 秒或毫秒时间戳转毫秒 */
    private static long toMillis(String digits) {
        long number = Long.parseLong(digits);
        return digits.length() >= 13 ? number : number * 1000L;
    }
}
