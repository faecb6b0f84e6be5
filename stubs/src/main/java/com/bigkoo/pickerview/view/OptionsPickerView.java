/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview, not served here): one to three linked
 * NumberPickers; changing a level refreshes the levels under it. An item shows
 * getPickerViewText() when it is an IPickerViewData, else toString().
 */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final OnOptionsSelectListener listener;
    private List<T> items1;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;
    private NumberPicker np1;
    private NumberPicker np2;
    private NumberPicker np3;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String title,
                             String cancelText, String submitText) {
        super(context, title, cancelText, submitText);
        this.listener = listener;
    }

    public void setPicker(List<T> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2) {
        setPicker(options1, options2, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        items1 = options1;
        items2 = options2;
        items3 = options3;
    }

    @Override
    View createContent() {
        LinearLayout ll = new LinearLayout(context);
        np1 = addPicker(ll);
        np2 = items2 == null ? null : addPicker(ll);
        np3 = items3 == null ? null : addPicker(ll);
        fill(np1, items1);
        refresh2();
        np1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                refresh2();
            }
        });
        if (np2 != null) {
            np2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    refresh3();
                }
            });
        }
        return ll;
    }

    @Override
    void submit(View v) {
        listener.onOptionsSelect(np1.getValue(), np2 == null ? 0 : np2.getValue(),
                np3 == null ? 0 : np3.getValue(), v);
    }

    private void refresh2() {
        if (np2 != null) {
            fill(np2, at(items2, np1.getValue()));
            refresh3();
        }
    }

    private void refresh3() {
        if (np3 != null) {
            fill(np3, at(at(items3, np1.getValue()), np2.getValue()));
        }
    }

    private static <E> E at(List<E> list, int i) {
        return list != null && i < list.size() ? list.get(i) : null;
    }

    /** An empty level shows one blank entry. */
    private static void fill(NumberPicker np, List<?> items) {
        int n = items == null ? 0 : items.size();
        String[] texts = new String[Math.max(n, 1)];
        texts[0] = "";
        for (int i = 0; i < n; i++) {
            Object item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText()
                    : String.valueOf(item);
        }
        np.setDisplayedValues(null);
        np.setMinValue(0);
        np.setMaxValue(texts.length - 1);
        np.setDisplayedValues(texts);
        np.setValue(0);
    }
}
