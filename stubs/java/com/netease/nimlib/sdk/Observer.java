package com.netease.nimlib.sdk;

import java.io.Serializable;

/**
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.Observer): receives IM events on the
 * main thread.
 */
public interface Observer<T> extends Serializable {

    void onEvent(T t);
}
