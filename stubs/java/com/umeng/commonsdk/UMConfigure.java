package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for the Umeng common SDK (com.umeng.commonsdk.UMConfigure): set-up calls that record
 * nothing, as there is no analytics service here.
 */
public final class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private UMConfigure() {
    }

    /** Nothing to set up. */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
