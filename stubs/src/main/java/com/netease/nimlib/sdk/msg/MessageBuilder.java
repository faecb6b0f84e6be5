/*
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk, not served here): builds messages of the
 * signed-in account. Image and audio attachments hold the local file's path (uploaded on send;
 * the server adds its "url"), image size w/h and audio length dur (ms).
 */
package com.netease.nimlib.sdk.msg;

import android.graphics.BitmapFactory;

import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

public class MessageBuilder {

    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        return new IMMessage(sessionId, 0, text, null, System.currentTimeMillis());
    }

    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum sessionType, File file,
                                               String displayName) {
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), size);
        JsonObject a = new JsonObject();
        a.addProperty("path", file.getPath());
        a.addProperty("name", displayName);
        a.addProperty("w", size.outWidth);
        a.addProperty("h", size.outHeight);
        return new IMMessage(sessionId, 1, "", a.toString(), System.currentTimeMillis());
    }

    public static IMMessage createAudioMessage(String sessionId, SessionTypeEnum sessionType, File file,
                                               long duration) {
        JsonObject a = new JsonObject();
        a.addProperty("path", file.getPath());
        a.addProperty("dur", duration);
        return new IMMessage(sessionId, 2, "", a.toString(), System.currentTimeMillis());
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType,
                                                MsgAttachment attachment) {
        return createCustomMessage(sessionId, sessionType, "", attachment);
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, String content,
                                                MsgAttachment attachment) {
        return new IMMessage(sessionId, 100, content, attachment.toJson(true), System.currentTimeMillis());
    }

    /** Only an anchor for queryMessageListEx: its session and time. */
    public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum sessionType, long time) {
        return new IMMessage(sessionId, 0, "", null, time);
    }

    /** Saved with MsgService.saveMessageToLocal, never sent. */
    public static IMMessage createTipMessage(String sessionId, SessionTypeEnum sessionType) {
        return new IMMessage(sessionId, 10, "", null, System.currentTimeMillis());
    }
}
