/*
 * Stand-in for Android-PickerView's item interface (not served here): the text an options
 * picker shows for an item; items without it show toString().
 */
package com.contrarywind.interfaces;

public interface IPickerViewData {

    String getPickerViewText();
}
