/*
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk, not served here): a read receipt (the
 * app only names the type).
 */
package com.netease.nimlib.sdk.msg.model;

public class MessageReceipt {
}
