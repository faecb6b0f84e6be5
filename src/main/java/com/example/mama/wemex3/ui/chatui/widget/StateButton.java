/*
 * A button that builds its own rounded background in code, with one colour for pressed, one for
 * disabled and one for every other state, and white text.
 */
package com.example.mama.wemex3.ui.chatui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 发送按钮：按下、不可用、普通三种状态不同的圆角底色
 */
public class StateButton extends Button {

    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A StateListDrawable uses the first entry whose states match, so pressed is checked
        // before disabled. The empty state set, added last, matches anything and acts as the
        // default.
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, corner(Color.parseColor("#0aa8c5")));
        // The minus sign means this entry applies when the view is not enabled.
        background.addState(new int[]{-android.R.attr.state_enabled}, corner(Color.parseColor("#cccccc")));
        background.addState(new int[]{}, corner(Color.parseColor("#0ccff2")));
        setBackground(background);
        setTextColor(Color.WHITE);
    }

    private GradientDrawable corner(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // The radius is 4 dp converted to pixels, for example 12 px at density 3.
        drawable.setCornerRadius(4 * getResources().getDisplayMetrics().density);
        return drawable;
    }
}
