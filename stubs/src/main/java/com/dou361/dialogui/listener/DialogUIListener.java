/*
 * Stand-in for DialogUI (com.dou361.dialogui, not served here): the buttons of an alert.
 */
package com.dou361.dialogui.listener;

public abstract class DialogUIListener {

    public abstract void onPositive();

    public abstract void onNegative();
}
