/*
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk, not served here): the status of a
 * message (a sent one is "sending" until the server answers).
 */
package com.netease.nimlib.sdk.msg.constant;

public enum MsgStatusEnum {
    sending, success, fail
}
