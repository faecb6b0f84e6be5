/*
 * A ViewPager that ignores swipes. Both touch methods return false, so it never intercepts or
 * consumes a gesture; touches go to the page contents, and pages change only through
 * setCurrentItem.
 */
package com.example.mama.wemex3.ui.chatui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能左右滑动的ViewPager，只用setCurrentItem切换表情面板和功能面板
 */
public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }
}
