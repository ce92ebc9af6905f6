package com.netease.nim.uikit.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.preference.Preferences): the IM
 * account and token of the last log-in, kept in SharedPreferences.
 */
public final class Preferences {

    private static final String FILE = "nim_uikit_preferences";
    private static final String KEY_USER_ACCOUNT = "account";
    private static final String KEY_USER_TOKEN = "token";

    private Preferences() {
    }

    public static void saveUserAccount(String account) {
        prefs().edit().putString(KEY_USER_ACCOUNT, account).apply();
    }

    public static String getUserAccount() {
        return prefs().getString(KEY_USER_ACCOUNT, null);
    }

    public static void saveUserToken(String token) {
        prefs().edit().putString(KEY_USER_TOKEN, token).apply();
    }

    public static String getUserToken() {
        return prefs().getString(KEY_USER_TOKEN, null);
    }

    private static SharedPreferences prefs() {
        return DemoCache.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }
}
