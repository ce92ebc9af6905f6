/*
 * Wraps android.util.Log so error and debug output appear only while the static isDebug flag,
 * false by default, is true.
 */
package com.welvolor.app.utils;

import android.util.Log;

public class ILog {
    static public boolean isDebug = false;

    public static void e(String tag, String msg) {
        if (isDebug) {
            // A null message becomes the text "null", so Log always receives a string.
            if (msg == null) {
                msg = "null";
            }
            Log.e(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            if (msg == null) {
                msg = "null";
            }
            Log.d(tag, msg);
        }
    }
}
