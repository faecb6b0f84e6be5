/*
 * Formats a countdown as minutes and seconds, and a booking date as a fixed date-time string.
 */
package com.example.mama.wemex3.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 聊天倒计时和预约时间的格式
 */
public class TimeTools {

    /**
     * 剩余毫秒转成 "分:秒"，例如 899000 → "14:59"
     */
    public static String getCountTimeByLong(long ms) {
        // Rounds up to whole seconds: 899001 ms becomes 900 s, shown as 15:00. Minutes are not
        // capped, so 3600000 ms gives 60:00.
        long seconds = (ms + 999) / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * 预约时间，例如 "2019/05/06 14:05"
     */
    public static String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA);
        return format.format(date);
    }
}
