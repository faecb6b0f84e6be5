/*
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk, not served here): message observers,
 * fed on the main thread (incoming messages and custom notifications by polling im/poll while
 * an account is signed in and any observer is registered).
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public interface MsgServiceObserve {

    /** The contacts that changed (a message sent, received or saved, unread cleared). */
    void observeRecentContact(Observer<List<RecentContact>> observer, boolean register);

    /** Batches of incoming messages. */
    void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register);

    /** Sent messages once the server has answered (status success or fail). */
    void observeMsgStatus(Observer<IMMessage> observer, boolean register);

    void observeCustomNotification(Observer<CustomNotification> observer, boolean register);
}
