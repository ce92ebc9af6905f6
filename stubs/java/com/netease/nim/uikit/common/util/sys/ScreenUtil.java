package com.netease.nim.uikit.common.util.sys;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.common.util.sys.ScreenUtil): the
 * screen size in pixels and dp conversions; read from the system at load, refined by init.
 */
public final class ScreenUtil {

    public static int screenWidth;
    public static int screenHeight;
    public static float density;

    static {
        set(Resources.getSystem().getDisplayMetrics());
    }

    private ScreenUtil() {
    }

    /** Takes the sizes from context's display. */
    public static void init(Context context) {
        set(context.getResources().getDisplayMetrics());
    }

    public static int dip2px(float dp) {
        return (int) (dp * density + 0.5f);
    }

    public static int px2dip(float px) {
        return (int) (px / density + 0.5f);
    }

    private static void set(DisplayMetrics metrics) {
        screenWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
        screenHeight = Math.max(metrics.widthPixels, metrics.heightPixels);
        density = metrics.density;
    }
}
