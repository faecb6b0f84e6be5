/*
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk, not served here): an observer of IM
 * events, called on the main thread.
 */
package com.netease.nimlib.sdk;

public interface Observer<T> {

    void onEvent(T event);
}
