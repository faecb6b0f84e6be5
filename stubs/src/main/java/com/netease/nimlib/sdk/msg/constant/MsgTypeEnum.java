/*
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk, not served here): message types and
 * their values (0 text, 1 image, 2 audio, 10 tip, 100 custom).
 */
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    text(0), image(1), audio(2), tip(10), custom(100);

    private final int value;

    MsgTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
