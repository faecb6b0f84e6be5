/*
 * Holds one countdown row's deadline, fixed at construction from the current clock plus the
 * remaining milliseconds; the name argument is not stored.
 */
package com.example.mama.wemex3.utils;

/**
 * 预约列表里一行的倒计时：到期的时刻（毫秒）。
 * 构造时给的是还剩多少毫秒，这里换成到期时刻，列表滚动重新绑定时倒计时不会从头再来。
 */
public class TimerItem {
    private long expirationTime;

    public TimerItem(String name, long leftTime) {
        this.expirationTime = System.currentTimeMillis() + leftTime;
    }

    /**
     * 到期时刻，System.currentTimeMillis() 的时间基准
     */
    public long getExpirationTime() {
        return expirationTime;
    }
}
