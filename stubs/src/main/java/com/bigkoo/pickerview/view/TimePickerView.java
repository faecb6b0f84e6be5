/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview, not served here): NumberPickers for
 * the columns setType asks for (year, month, day, hour, minute, second), starting at setDate.
 * The range bounds the year column; hidden columns keep the start date's values.
 */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private final Calendar date;
    private final Calendar startDate;
    private final Calendar endDate;
    private Calendar start;
    private NumberPicker[] pickers;

    public TimePickerView(Context context, OnTimeSelectListener listener, String cancelText,
                          String submitText, boolean[] type, Calendar date, Calendar startDate,
                          Calendar endDate) {
        super(context, "", cancelText, submitText);
        this.listener = listener;
        this.type = type;
        this.date = date;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    View createContent() {
        start = (Calendar) date.clone();
        // Only the year column takes the range. Months, days and times in the first and last year
        // stay unbounded, while the library's picker also limits them at the range edges.
        int[] min = {startDate == null ? 1900 : startDate.get(Calendar.YEAR), 1, 1, 0, 0, 0};
        int[] max = {endDate == null ? 2100 : endDate.get(Calendar.YEAR), 12, 31, 23, 59, 59};
        LinearLayout ll = new LinearLayout(context);
        pickers = new NumberPicker[6];
        for (int i = 0; i < 6; i++) {
            pickers[i] = addPicker(ll);
            pickers[i].setMinValue(min[i]);
            pickers[i].setMaxValue(max[i]);
            pickers[i].setValue(start.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            if (!type[i]) {
                pickers[i].setVisibility(View.GONE);
            }
        }
        NumberPicker.OnValueChangeListener days = new NumberPicker.OnValueChangeListener() {
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                pickers[2].setMaxValue(daysInMonth());
            }
        };
        pickers[0].setOnValueChangedListener(days);
        pickers[1].setOnValueChangedListener(days);
        pickers[2].setMaxValue(daysInMonth());
        return ll;
    }

    private int value(int i) {
        return type[i] ? pickers[i].getValue() : start.get(FIELDS[i]) + (i == 1 ? 1 : 0);
    }

    private int daysInMonth() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(value(0), value(1) - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    @Override
    void submit(View v) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(value(0), value(1) - 1, Math.min(value(2), daysInMonth()), value(3), value(4), value(5));
        listener.onTimeSelect(c.getTime(), v);
    }
}
