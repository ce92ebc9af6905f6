package com.netease.nimlib.sdk;

/**
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.SDKOptions): set-up options passed to
 * NIMClient.init.
 */
public class SDKOptions {

    /** The IM application key; any value works with this in-process IM. */
    public String appKey;

    /** Initial status-bar notification settings; null for the defaults. */
    public StatusBarNotificationConfig statusBarNotificationConfig;

    /** Folder for IM files; unused by this in-memory IM. */
    public String sdkStorageRootPath;
}
