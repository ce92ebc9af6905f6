package com.netease.nimlib.sdk;

import android.app.Activity;

/**
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.StatusBarNotificationConfig): how new
 * messages are announced in the status bar.
 */
public class StatusBarNotificationConfig {

    /** Play a sound. */
    public boolean ring = true;

    /** Vibrate. */
    public boolean vibrate = true;

    /** Small icon of the notification; 0 for the app icon. */
    public int notificationSmallIconId;

    /** Activity a tap on the notification opens. */
    public Class<? extends Activity> notificationEntrance;
}
