/*
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk, not served here): system-message
 * observers (the app only unregisters an unread-count observer it never set).
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;

public interface SystemMessageObserver {

    void observeUnreadCountChange(Observer<Integer> observer, boolean register);
}
