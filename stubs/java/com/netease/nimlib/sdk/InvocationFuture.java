package com.netease.nimlib.sdk;

/**
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.InvocationFuture): the pending result
 * of an IM request; the callback set here receives it on the main thread.
 */
public interface InvocationFuture<T> {

    void setCallback(RequestCallback<T> callback);
}
