package com.netease.nimlib.sdk;

/**
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.RequestCallback): the outcome of an IM
 * request, delivered on the main thread.
 */
public interface RequestCallback<T> {

    void onSuccess(T param);

    /** The request was refused; code says why (302 bad log-in, 403 not logged in, 404 no such account). */
    void onFailed(int code);

    void onException(Throwable exception);
}
