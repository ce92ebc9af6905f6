package com.facebook.login;

import com.facebook.AccessToken;

/**
 * Stand-in for the Facebook login SDK (com.facebook.login.LoginResult): what a successful log-in
 * hands to onSuccess.
 */
public class LoginResult {

    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
