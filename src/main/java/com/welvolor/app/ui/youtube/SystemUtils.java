package com.welvolor.app.ui.youtube;

import android.content.Context;

import com.welvolor.app.utils.Utils;

/**
 * Window measures for the player and detail pages.
 */
public class SystemUtils {

    /** The theme's toolbar (action bar) height in pixels. */
    public static int getToolbarHeight(Context context) {
        return Utils.getToolbarHeight(context);
    }
}
