/*
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk, not served here): a pending IM
 * request; its callback is called on the main thread when the answer arrives.
 */
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {

    void setCallback(RequestCallback<T> callback);
}
