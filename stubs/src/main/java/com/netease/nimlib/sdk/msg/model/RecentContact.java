/*
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk, not served here): one recent session
 * (peer, last message, unread count), as the stand-in server's im/recent gives it. Plain
 * fields, so it survives a Gson round trip.
 */
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.util.Map;

public class RecentContact {

    private String contactId = "";
    /** Sender of the last message. */
    private String fromAccount = "";
    private String recentMessageId = "";
    private int msgType;
    private String content = "";
    private String attach;
    private long time;
    private int unreadCount;
    private long tag;
    private MsgStatusEnum msgStatus = MsgStatusEnum.success;
    private Map<String, Object> extension;

    public String getContactId() {
        return contactId;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public String getRecentMessageId() {
        return recentMessageId;
    }

    public MsgTypeEnum getMsgType() {
        for (MsgTypeEnum t : MsgTypeEnum.values()) {
            if (t.getValue() == msgType) {
                return t;
            }
        }
        return MsgTypeEnum.custom;
    }

    public String getContent() {
        return content;
    }

    public MsgAttachment getAttachment() {
        if (attach == null) {
            return null;
        }
        return new MsgAttachment() {
            @Override
            public String toJson(boolean send) {
                return attach;
            }
        };
    }

    public long getTime() {
        return time;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public long getTag() {
        return tag;
    }

    public MsgStatusEnum getMsgStatus() {
        return msgStatus;
    }

    public Map<String, Object> getExtension() {
        return extension;
    }
}
