package com.facebook;

/**
 * Stand-in for the Facebook SDK (com.facebook.FacebookCallback): the three outcomes of a log-in.
 */
public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
