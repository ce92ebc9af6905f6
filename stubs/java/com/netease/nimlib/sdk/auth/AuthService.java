package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;

/**
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.auth.AuthService): log-in and log-out
 * of this process's IM client.
 */
public interface AuthService {

    /** Makes info's account the current one; fails with 302 when account or token is empty. */
    InvocationFuture<LoginInfo> login(LoginInfo info);

    void logout();
}
