package com.welvolor.app.ui.floatwindow;

import android.app.ActivityManager;
import android.content.Context;

import com.welvolor.app.utils.DensityUtil;

import java.util.List;

/**
 * Helpers for the floating window and notifications: dp to px, and whether the app's process runs.
 */
public class SystemUtils {

    public static int dip2px(Context context, int dp) {
        return DensityUtil.dip2px(context, dp);
    }

    /**
     * 0: no running process of the package (its name, or a name under it such as "name.app" or
     * "name:remote"); 1: one runs in the foreground; 2: one runs in the background.
     */
    public static int isAppAlive(Context context, String packageName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null) {
            return 0;
        }
        int result = 0;
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            String name = info.processName;
            if (name == null || !(name.equals(packageName) || name.startsWith(packageName + ".")
                    || name.startsWith(packageName + ":"))) {
                continue;
            }
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return 1;
            }
            result = 2;
        }
        return result;
    }
}
