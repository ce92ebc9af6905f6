/*
 * Glide transformation that centre-crops to the requested size and then rounds the corners, using
 * a radius converted from dp to whole pixels once at construction. Equality, hash and disk cache
 * key depend only on that pixel radius.
 */
package com.welvolor.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Glide transformation: centre-crops the image to the target size and rounds its corners (radius in dp).
 */
public class GlideRoundTransformUtils extends BitmapTransformation {

    private final int radius;

    public GlideRoundTransformUtils(Context context, int radiusDp) {
        this.radius = DensityUtil.dip2px(context, radiusDp);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // The radius is kept at least 1 pixel, so 0 dp still gives a 1-pixel rounding.
        return TransformationUtils.roundedCorners(pool, cropped, Math.max(radius, 1));
    }

    @Override
    public boolean equals(Object o) {
        // Using instanceof means any subclass with the same radius counts as equal.
        return o instanceof GlideRoundTransformUtils && ((GlideRoundTransformUtils) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return GlideRoundTransformUtils.class.getName().hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((GlideRoundTransformUtils.class.getName() + ":" + radius).getBytes(CHARSET));
    }
}
