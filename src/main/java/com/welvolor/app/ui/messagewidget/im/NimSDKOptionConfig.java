package com.welvolor.app.ui.messagewidget.im;

import android.content.Context;

import com.welvolor.app.ui.SplashActivity;
import com.netease.nim.uikit.preference.DemoCache;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * The IM SDK's set-up options (NIMClient.init in MyApplication): new messages are announced with
 * the default notification settings, and a tap on one starts the app.
 */
public class NimSDKOptionConfig {

    public static SDKOptions getSDKOptions(Context context) {
        SDKOptions options = new SDKOptions();
        StatusBarNotificationConfig config = DemoCache.getNotificationConfig();
        config.notificationEntrance = SplashActivity.class;
        options.statusBarNotificationConfig = config;
        return options;
    }
}
