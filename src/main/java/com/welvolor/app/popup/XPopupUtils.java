package com.welvolor.app.popup;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Measures used by the popups.
 */
public class XPopupUtils {

    /** The height of the window area an app can use, in pixels. */
    public static int getWindowHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return context.getResources().getDisplayMetrics().heightPixels;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }
}
