package com.netease.nimlib;

import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

/**
 * Part of the NetEase NIM SDK stand-in: a snapshot of one account's profile; each update makes a
 * new one.
 */
final class LocalUser implements NimUserInfo {

    private final String account;
    private final String name;
    private final String avatar;
    private final GenderEnum gender;

    LocalUser(String account, String name, String avatar, GenderEnum gender) {
        this.account = account;
        this.name = name;
        this.avatar = avatar;
        this.gender = gender;
    }

    @Override
    public String getAccount() {
        return account;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    @Override
    public GenderEnum getGenderEnum() {
        return gender;
    }
}
