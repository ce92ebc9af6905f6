package com.welvolor.app.utils;

import android.content.Context;
import android.content.res.TypedArray;

/**
 * General view helpers.
 */
public class Utils {

    /**
     * The theme's action bar (toolbar) height in pixels; 56dp when the theme does not set one.
     */
    public static int getToolbarHeight(Context context) {
        TypedArray array = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        int height = array.getDimensionPixelSize(0, 0);
        array.recycle();
        if (height <= 0) {
            height = DensityUtil.dip2px(context, 56);
        }
        return height;
    }
}
