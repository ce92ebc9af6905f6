package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.LocalIm;
import com.netease.nimlib.sdk.auth.LoginInfo;

/**
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.NIMClient): entry point of an
 * in-memory IM inside this process (see com.netease.nimlib.LocalIm). getService returns
 * AuthService, MsgService, MsgServiceObserve or UserService.
 */
public final class NIMClient {

    private NIMClient() {
    }

    /**
     * Starts this process's IM client; with loginInfo it logs that account in at once, as the
     * real SDK's automatic log-in does.
     */
    public static void init(Context context, LoginInfo loginInfo, SDKOptions options) {
        LocalIm.init(context, loginInfo, options);
    }

    public static <T> T getService(Class<T> serviceClass) {
        return LocalIm.getService(serviceClass);
    }

    /** Turns status-bar announcements of new messages on or off. */
    public static void toggleNotification(boolean on) {
        LocalIm.toggleNotification(on);
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        LocalIm.updateStatusBarNotificationConfig(config);
    }
}
