package com.facebook;

/**
 * Stand-in for the Facebook SDK (com.facebook.AccessToken): the token a log-in grants, held in
 * memory as the current token until log-out.
 */
public final class AccessToken {

    private static volatile AccessToken currentAccessToken;

    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    /** The token of the signed-in user, or null when nobody is signed in. */
    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }

    /** The Facebook user id the token was granted to. */
    public String getUserId() {
        return userId;
    }
}
