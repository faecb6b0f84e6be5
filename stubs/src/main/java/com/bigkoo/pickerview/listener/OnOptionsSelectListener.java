/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview, not served here): the chosen index of
 * each level (0 for levels not shown) and the view passed to show(View).
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {

    void onOptionsSelect(int options1, int options2, int options3, View v);
}
