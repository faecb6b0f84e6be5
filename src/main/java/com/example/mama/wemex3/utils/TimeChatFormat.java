/*
 * Decides whether a chat message gets a time divider and formats that time, keeping one static
 * last-seen time per screen. Each call both tests against and overwrites that screen's last time,
 * so calls must come in the order messages are shown. The state lasts until the process ends.
 */
package com.example.mama.wemex3.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 聊天里的时间分隔：和上一条消息相隔超过15分钟（或时间往回走，即重新加载了历史）才返回要显示的时间，否则返回""。
 * getNewChatTime 给好友聊天页用，getNewChatTime2 给Chat3Activity用，各记各的上一条时间。
 */
public class TimeChatFormat {
    /**
     * 15 minutes in milliseconds: 900000.
     */
    private static final long CHAT_TIME_BETEWEEN = 15 * 60 * 1000;
    /**
     * Zero means nothing has been shown yet, so the first message always gets a time.
     */
    private static long lastTime = 0;
    private static long lastTime2 = 0;

    public static String getNewChatTime(long time) {
        boolean show = isNewTime(time, lastTime);
        lastTime = time;
        return show ? formatChatTime(time) : "";
    }

    public static String getNewChatTime2(long time) {
        boolean show = isNewTime(time, lastTime2);
        lastTime2 = time;
        return show ? formatChatTime(time) : "";
    }

    private static boolean isNewTime(long time, long last) {
        // Example: last is 10:00; a message at exactly 10:15 is 900000 ms later, not more, so no
        // time; 10:16 shows; 09:50 shows because time went backwards.
        return last == 0 || time < last || time - last > CHAT_TIME_BETEWEEN;
    }

    /**
     * 今天 "14:05"，昨天 "昨天 14:05"，今年 "05月06日 14:05"，更早 "2018年05月06日 14:05"
     */
    private static String formatChatTime(long time) {
        Calendar now = Calendar.getInstance();
        Calendar msg = Calendar.getInstance();
        msg.setTimeInMillis(time);
        Calendar yesterday = (Calendar) now.clone();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        boolean isYesterday = yesterday.get(Calendar.YEAR) == msg.get(Calendar.YEAR)
                && yesterday.get(Calendar.DAY_OF_YEAR) == msg.get(Calendar.DAY_OF_YEAR);
        String pattern;
        // Tested first, so a message from an earlier calendar year shows the full date, unless it
        // was yesterday: 31 Dec seen on 1 Jan falls through to the 昨天 branch.
        if (now.get(Calendar.YEAR) != msg.get(Calendar.YEAR) && !isYesterday) {
            pattern = "yyyy年MM月dd日 HH:mm";
        } else if (now.get(Calendar.DAY_OF_YEAR) == msg.get(Calendar.DAY_OF_YEAR)) {
            pattern = "HH:mm";
        } else if (isYesterday) {
            pattern = "昨天 HH:mm";
        } else {
            pattern = "MM月dd日 HH:mm";
        }
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // calls.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(msg.getTime());
    }
}
