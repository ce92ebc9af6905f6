package com.netease.nim.uikit.api.custom.demo;

import android.content.Context;

/**
 * The circle-crop Glide transformation of com.welvolor.app.utils under this package's name (one class for both).
 */
public class GlideCircleTransform extends com.welvolor.app.utils.GlideCircleTransform {

    /** Without a border. */
    public GlideCircleTransform(Context context) {
        super(context, 0, 0);
    }

    public GlideCircleTransform(Context context, int borderWidth, int borderColor) {
        super(context, borderWidth, borderColor);
    }
}
