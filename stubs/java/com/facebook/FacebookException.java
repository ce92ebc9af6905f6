package com.facebook;

/**
 * Stand-in for the Facebook SDK (com.facebook.FacebookException): the error a log-in reports
 * through FacebookCallback.onError.
 */
public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
