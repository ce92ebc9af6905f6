package com.welvolor.app.ui.wheelview;

import android.content.Context;

/**
 * Unit conversion used by the wheel and discover views.
 */
public class Common {

    private Common() {
    }

    /**
     * dp to whole pixels for the screen's density, rounded to nearest.
     */
    public static int dip2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
