package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.Map;

/**
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.uinfo.UserService): the accounts'
 * profiles.
 */
public interface UserService {

    /** Sets the given fields of the current account's profile (null values are left out). */
    InvocationFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields);

    /** The profile of account, or null when it never set one. */
    NimUserInfo getUserInfo(String account);
}
