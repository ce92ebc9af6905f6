package com.welvolor.app.utils;

import android.content.Context;

/**
 * Glide transformation: crops the image to a circle, without a border.
 */
public class GlideCircleTransformUtils extends GlideCircleTransform {

    public GlideCircleTransformUtils(Context context) {
        super(context, 0, 0);
    }
}
