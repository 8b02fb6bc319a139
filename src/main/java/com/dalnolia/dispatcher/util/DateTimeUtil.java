/*
 * Converts between strings and epoch milliseconds with two shared formatters. Every method is
 * synchronized because SimpleDateFormat keeps mutable state and must not be used by two threads at
 * once.
 */
package com.dalnolia.dispatcher.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeUtil {

    public static final SimpleDateFormat formatDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static final SimpleDateFormat formatRealTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

    public static synchronized long formatTime(String time) {
        try {
            Date date = formatDateTime.parse(time);
            return date.getTime();
        } catch (Exception e) {
            // Unparseable or null input yields 0 instead of an exception.
            return 0;
        }
    }


    /**
     * 时间戳转换成实时视频所用的时间格式
     */
    public static synchronized String formatRealTime(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        Date date = calendar.getTime();
        return formatRealTime.format(date);
    }

    public static synchronized String formatPlayBackTime(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        Date date = calendar.getTime();
        String realTime = formatRealTime.format(date);
        StringBuilder stringBuilder = new StringBuilder(realTime);
        // 时区偏移 +0800 变为 +08:00
        stringBuilder.insert(26, ":");
        return stringBuilder.toString();
    }
}
