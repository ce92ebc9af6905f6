package com.netease.nimlib.sdk.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;

/**
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.util.NIMUtil): whether this is the
 * app's main (UI) process.
 */
public final class NIMUtil {

    private NIMUtil() {
    }

    /** True when the process is named after the package, or its name cannot be told. */
    public static boolean isMainProcess(Context context) {
        String name = processName(context);
        return name == null || name.isEmpty() || name.equals(context.getPackageName());
    }

    private static String processName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return null;
        }
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }
}
