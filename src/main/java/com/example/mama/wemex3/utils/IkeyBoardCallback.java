/*
 * Callback pair telling a listener that the soft keyboard was shown or hidden.
 */
package com.example.mama.wemex3.utils;

public interface IkeyBoardCallback {
    /**
     * 软键盘弹出回调
     */
    void onKeyBoardShow();
    /**
     * 软键盘隐藏回调
     */
    void onKeyBoardHidden();
}
