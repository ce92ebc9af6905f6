/*
 * Holds an outcome fixed at creation and posts it to a callback on the main looper, with no server
 * round trip.
 */
package com.netease.nimlib;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.RequestCallback;

/**
 * Part of the NetEase NIM SDK stand-in: the already-known outcome of an in-process IM request,
 * handed to the callback on the main thread once one is set.
 */
final class LocalFuture<T> implements InvocationFuture<T> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final T result;
    private final int failCode;
    private final Throwable exception;

    private LocalFuture(T result, int failCode, Throwable exception) {
        this.result = result;
        this.failCode = failCode;
        this.exception = exception;
    }

    static <T> LocalFuture<T> success(T result) {
        return new LocalFuture<>(result, 0, null);
    }

    static <T> LocalFuture<T> failed(int code) {
        return new LocalFuture<>(null, code, null);
    }

    static <T> LocalFuture<T> exception(Throwable exception) {
        return new LocalFuture<>(null, 0, exception);
    }

    @Override
    public void setCallback(final RequestCallback<T> callback) {
        if (callback == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (exception != null) {
                    callback.onException(exception);
                } else if (failCode != 0) {
                    callback.onFailed(failCode);
                } else {
                    callback.onSuccess(result);
                }
            }
        });
    }
}
