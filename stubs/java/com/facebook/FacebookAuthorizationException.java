package com.facebook;

/**
 * Stand-in for the Facebook SDK (com.facebook.FacebookAuthorizationException): a log-in refused,
 * e.g. because a token of another user is still current.
 */
public class FacebookAuthorizationException extends FacebookException {

    public FacebookAuthorizationException(String message) {
        super(message);
    }
}
