/*
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk, not served here): messages. A client of
 * the stand-in server's IM part (im/send, im/history, im/recent, im/clear); tip messages saved
 * with saveMessageToLocal, deleted messages and deleted sessions stay on this device.
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public interface MsgService {

    /** No session on screen. */
    String MSG_CHATTING_ACCOUNT_NONE = "";

    /** The session on screen: its incoming messages count as read. */
    void setChattingAccount(String account, SessionTypeEnum sessionType);

    /** One per peer with its last message and unread count, newest first. */
    InvocationFuture<List<RecentContact>> queryRecentContacts();

    void deleteRecentContact2(String account, SessionTypeEnum sessionType);

    /** The result goes to observeMsgStatus observers. */
    void sendMessage(IMMessage message, boolean resend);

    void sendMessageReceipt(String sessionId, IMMessage message);

    void clearUnreadCount(String account, SessionTypeEnum sessionType);

    /** Up to limit messages with anchor's session, not newer than the anchor's time, oldest first when asc. */
    InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction,
                                                         int limit, boolean asc);

    void deleteChattingHistory(IMMessage message);

    void saveMessageToLocal(IMMessage message, boolean notify);
}
