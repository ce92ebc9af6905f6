/*
 * Glide transformation that crops to a circle and, when the border width is positive, strokes a
 * coloured ring on the cropped bitmap. Equality, hash and disk cache key all include width and
 * colour, so differently bordered results are cached apart.
 */
package com.welvolor.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Glide transformation: crops the image to a circle and rings it with a border (width in dp, colour).
 */
public class GlideCircleTransform extends BitmapTransformation {

    private final float borderWidth;
    private final int borderColor;

    public GlideCircleTransform(Context context, int borderWidth, int borderColor) {
        // The dp width is scaled by density without rounding: 2 dp at density 3 gives 6.0 px.
        this.borderWidth = borderWidth * context.getResources().getDisplayMetrics().density;
        this.borderColor = borderColor;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap result = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
        if (borderWidth <= 0) {
            return result;
        }
        // Canvas needs a mutable bitmap, so a read-only crop is copied first.
        if (!result.isMutable()) {
            result = result.copy(Bitmap.Config.ARGB_8888, true);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        paint.setColor(borderColor);
        // A stroke is centred on its path, so the circle is drawn half a border in: a 100-px
        // bitmap with a 6-px border gets radius 47, and the ring spans 44 to 50.
        float radius = Math.min(result.getWidth(), result.getHeight()) / 2f;
        new Canvas(result).drawCircle(result.getWidth() / 2f, result.getHeight() / 2f, radius - borderWidth / 2f, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Comparing classes keeps a subclass with equal values unequal, matching the class name
        // used in hashCode and the cache key.
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        GlideCircleTransform other = (GlideCircleTransform) o;
        return other.borderWidth == borderWidth && other.borderColor == borderColor;
    }

    @Override
    public int hashCode() {
        return getClass().getName().hashCode() * 31 * 31 + Float.floatToIntBits(borderWidth) * 31 + borderColor;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((getClass().getName() + ":" + borderWidth + ":" + borderColor).getBytes(CHARSET));
    }
}
