/*
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk, not served here): per-message options.
 */
package com.netease.nimlib.sdk.msg.model;

public class CustomMessageConfig {

    public boolean enableUnreadCount;
}
