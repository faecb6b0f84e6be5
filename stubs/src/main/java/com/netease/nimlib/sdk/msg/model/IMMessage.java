/*
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk, not served here): one message. Built by
 * MessageBuilder, or read from the stand-in server's JSON (same field names); plain fields.
 */
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.Map;
import java.util.UUID;

public class IMMessage {

    private String uuid = "";
    private String fromAccount = "";
    /** The other side of the session. */
    private String sessionId = "";
    private SessionTypeEnum sessionType = SessionTypeEnum.P2P;
    private int msgType;
    private String content = "";
    /** The attachment's text, or null. */
    private String attach;
    private Map<String, Object> remoteExtension;
    private long time;
    private MsgStatusEnum status = MsgStatusEnum.success;
    private CustomMessageConfig config = new CustomMessageConfig();

    private IMMessage() {
    }

    /** A new message of the signed-in account (for MessageBuilder). */
    public IMMessage(String sessionId, int msgType, String content, String attach, long time) {
        String me = NIMClient.getAccount();
        this.uuid = UUID.randomUUID().toString().replace("-", "");
        this.fromAccount = me == null ? "" : me;
        this.sessionId = sessionId;
        this.msgType = msgType;
        this.content = content == null ? "" : content;
        this.attach = attach;
        this.time = time;
        this.status = MsgStatusEnum.sending;
    }

    public String getUuid() {
        return uuid;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public String getSessionId() {
        return sessionId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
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

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Wraps the stored attachment text and gives it back whatever send is; the NetEase SDK instead
     * gives a typed attachment object parsed from that text, such as an image or audio attachment.
     */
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

    public Map<String, Object> getRemoteExtension() {
        return remoteExtension;
    }

    public void setRemoteExtension(Map<String, Object> remoteExtension) {
        this.remoteExtension = remoteExtension;
    }

    public long getTime() {
        return time;
    }

    public MsgStatusEnum getStatus() {
        return status;
    }

    public void setStatus(MsgStatusEnum status) {
        this.status = status;
    }

    public CustomMessageConfig getConfig() {
        return config;
    }

    public void setConfig(CustomMessageConfig config) {
        this.config = config;
    }

    // The app only logs the following; the stand-in has none of these options.

    public Object getAttachStatus() {
        return null;
    }

    public String getPushContent() {
        return null;
    }

    public Object getMemberPushOption() {
        return null;
    }

    /**
     * This gives null in this stub, unlike the NetEase SDK, where a message reports whether it is
     * incoming or outgoing.
     */
    public Object getDirect() {
        return null;
    }

    public Object getNIMAntiSpamOption() {
        return null;
    }

    public Map<String, Object> getPushPayload() {
        return null;
    }
}
