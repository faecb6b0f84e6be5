/*
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk, not served here): a custom notification
 * (content: JSON text), as the stand-in server's im/poll gives it.
 */
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.Map;

public class CustomNotification {

    private String fromAccount = "";
    private String content = "";
    private long time;

    public String getFromAccount() {
        return fromAccount;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    public SessionTypeEnum getSessionType() {
        return SessionTypeEnum.P2P;
    }

    /** Handed on only while the receiver is polling. */
    public boolean isSendToOnlineUserOnly() {
        return true;
    }

    // The app only logs the following; the stand-in has none of these options.

    public Map<String, Object> getPushPayload() {
        return null;
    }

    public Object getNIMAntiSpamOption() {
        return null;
    }

    public Object getConfig() {
        return null;
    }
}
