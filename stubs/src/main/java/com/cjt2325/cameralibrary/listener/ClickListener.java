/*
 * Stand-in for CJT's camera library (com.cjt2325.cameralibrary, not served here): the left
 * button was tapped.
 */
package com.cjt2325.cameralibrary.listener;

public interface ClickListener {

    void onClick();
}
