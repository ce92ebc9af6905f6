package com.netease.nimlib.sdk.uinfo.model;

import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;

import java.io.Serializable;

/**
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.uinfo.model.NimUserInfo): the profile
 * an account set with updateUserInfo.
 */
public interface NimUserInfo extends Serializable {

    String getAccount();

    String getName();

    String getAvatar();

    GenderEnum getGenderEnum();
}
