package com.netease.nimlib.sdk.uinfo.constant;

/**
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum): the
 * user-info fields updateUserInfo sets.
 */
public enum UserInfoFieldEnum {
    /** Nickname, a String. */
    Name,
    /** Avatar address, a String. */
    AVATAR,
    /** A GenderEnum, or its int value. */
    GENDER
}
