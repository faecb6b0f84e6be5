/*
 * One chat message as both the list and the sending code see it. The adapter reads type to choose
 * a row layout, and the incoming-message row reads content, imageUrl, filepath, voiceTime, time,
 * header and limitkey. messageCount, msgId and the two image-size fields have setters only and
 * leave the object only through toString. toString writes every field except imMessage into a JSON
 * object placed after a "MessageInfo" prefix.
 */
package com.example.mama.wemex3.ui.chatui.enity;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天列表的一行，也是输入框/功能面板通过EventBus发出的“要发送的消息”。
 * type：1 对方，2 自己，6 时间，7 提示；sendState：3 发送中，4 失败，5 成功；
 * msgId：含"1"图片，含"3"语音，含"4"敲门类消息，其他为文字。
 */
public class MessageInfo {
    /**
     * Used directly as the RecyclerView view type; the default of 0 is drawn by ChatAdapter with
     * the incoming-message holder.
     */
    private int type;
    private String content;
    private String imageUrl;
    private String filepath;
    /**
     * Length of a voice message; the incoming row formats it with the chatui Utils.formatTime.
     */
    private long voiceTime;
    private String time;
    private String header;
    private int sendState;
    private int messageCount;
    /**
     * The SDK message this row was built from; toString leaves it out.
     */
    private IMMessage imMessage;
    /**
     * Request status string tested by ChatAcceptViewHolder; null or an unknown value shows no
     * status panel.
     */
    private String limitkey;
    private String msgId;
    private String IMGWidth;
    private String IMGHeight;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public long getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(long voiceTime) {
        this.voiceTime = voiceTime;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public int getSendState() {
        return sendState;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public IMMessage getImMessage() {
        return imMessage;
    }

    public void setImMessage(IMMessage imMessage) {
        this.imMessage = imMessage;
    }

    public String getLimitkey() {
        return limitkey;
    }

    public void setLimitkey(String limitkey) {
        this.limitkey = limitkey;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setIMGWidth(String IMGWidth) {
        this.IMGWidth = IMGWidth;
    }

    public void setIMGHeight(String IMGHeight) {
        this.IMGHeight = IMGHeight;
    }

    /**
     * "MessageInfo" 后面接一个JSON对象，聊天页去掉前缀后按msgId分发发送；空值写成""。
     */
    @Override
    public String toString() {
        // Null strings become "" so every key is always present, and numeric fields default to 0.
        // Example: a new instance with only type 2 and content "hi" yields "type":2 and
        // "content":"hi", with "" for every other text field and 0 for voiceTime, sendState and
        // messageCount.
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("msgId", msgId == null ? "" : msgId);
            json.put("content", content == null ? "" : content);
            json.put("imageUrl", imageUrl == null ? "" : imageUrl);
            json.put("filepath", filepath == null ? "" : filepath);
            json.put("voiceTime", voiceTime);
            json.put("time", time == null ? "" : time);
            json.put("header", header == null ? "" : header);
            json.put("sendState", sendState);
            json.put("messageCount", messageCount);
            json.put("limitkey", limitkey == null ? "" : limitkey);
            json.put("IMGWidth", IMGWidth == null ? "" : IMGWidth);
            json.put("IMGHeight", IMGHeight == null ? "" : IMGHeight);
        } catch (JSONException e) {
            // If a put fails, the stack trace is printed and the keys added so far are still
            // returned.
            e.printStackTrace();
        }
        // Readers must strip the "MessageInfo" prefix before the rest can be parsed as a JSON
        // object.
        return "MessageInfo" + json.toString();
    }
}
