package com.welvolor.app.utils;

import android.os.Build;

/**
 * Device and Android version strings sent with every API request.
 */
public class SystemUtil {

    /** The Android release, e.g. "9". */
    public static String getDeviceAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The device (industrial design) name, e.g. "generic". */
    public static String getDeviceDevice() {
        return Build.DEVICE;
    }

    /** The end-user model name, e.g. "Pixel 3". */
    public static String getDeviceModel() {
        return Build.MODEL;
    }
}
