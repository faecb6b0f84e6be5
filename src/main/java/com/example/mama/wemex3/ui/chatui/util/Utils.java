/*
 * Small static helpers for the chat screen: converting dp to pixels with the screen density, and
 * formatting a voice clip's length.
 */
package com.example.mama.wemex3.ui.chatui.util;

import android.content.Context;

/**
 * 聊天界面用的小工具：dp转px、语音时长显示
 */
public class Utils {

    public static int dp2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel; for example, 10 dp at density 2.75 is 27.5, which gives 28.
        return Math.round(dp * density);
    }

    /**
     * 语音时长（毫秒）转成显示的文字，例如 8" 、1'05"
     */
    public static String formatTime(Long ms) {
        // Seconds are rounded, then raised to at least 1. For example, 400 ms rounds to 0 and
        // shows 1", while 59600 ms rounds to 60 and shows 1'00".
        long seconds = Math.round(ms / 1000.0);
        if (seconds < 1) {
            seconds = 1;
        }
        if (seconds < 60) {
            return seconds + "\"";
        }
        // From 60 seconds on, minutes come first and the seconds are zero-padded to two digits.
        return seconds / 60 + "'" + String.format("%02d", seconds % 60) + "\"";
    }
}
