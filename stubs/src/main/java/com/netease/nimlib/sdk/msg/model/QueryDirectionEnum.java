/*
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk, not served here): the direction of a
 * history query (older than the anchor).
 */
package com.netease.nimlib.sdk.msg.model;

public enum QueryDirectionEnum {
    QUERY_OLD
}
