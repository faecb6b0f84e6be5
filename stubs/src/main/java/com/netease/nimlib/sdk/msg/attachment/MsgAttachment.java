/*
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk, not served here): a message attachment,
 * written out as text (JSON for image and audio messages: url, w, h / url, dur).
 */
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachment {

    String toJson(boolean send);
}
