package com.example.mama.wemex3.bottom;

import android.content.Context;

/**
 * Sizes for the bottom tab bar and the screens that sit above it.
 */
public class TabViewUtil {

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
