package com.netease.nim.uikit.preference;

import android.content.Context;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.preference.DemoCache): the app context,
 * the IM account in use and the default status-bar notification settings.
 */
public final class DemoCache {

    private static Context context;
    private static String account;
    private static StatusBarNotificationConfig notificationConfig;

    private DemoCache() {
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        DemoCache.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        DemoCache.account = account;
    }

    /** The default notification settings: sound and vibration on. */
    public static synchronized StatusBarNotificationConfig getNotificationConfig() {
        if (notificationConfig == null) {
            notificationConfig = new StatusBarNotificationConfig();
        }
        return notificationConfig;
    }
}
