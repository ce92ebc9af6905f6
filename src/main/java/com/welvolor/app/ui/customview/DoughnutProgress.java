/*
 * Draws a full ring stroked with a sweep gradient and spins it by redrawing itself every frame.
 * onSizeChanged derives the stroke width, ring bounds and shader from the view size. onDraw
 * rotates the canvas by the stored angle, draws, and then advances the angle and schedules the
 * next frame only while isShown is true. onVisibilityChanged restarts that loop when the view
 * becomes visible again.
 */
package com.welvolor.app.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.welvolor.app.R;

/**
 * Busy indicator of the discover header: a doughnut whose colour fades around the ring and which
 * keeps turning while it is shown.
 */
public class DoughnutProgress extends View {

    /** Degrees turned per frame (about one turn per second and a half at 60 fps). */
    private static final float STEP_DEGREES = 4f;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringRect = new RectF();
    private final int startColor;
    private final int endColor;
    /**
     * Current angle in degrees; the modulo in onDraw keeps it in [0, 360).
     */
    private float rotation;

    public DoughnutProgress(Context context) {
        this(context, null);
    }

    public DoughnutProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoughnutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        startColor = context.getResources().getColor(R.color.views_doughnut_start);
        endColor = context.getResources().getColor(R.color.views_doughnut_end);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float size = Math.min(w, h);
        // The stroke is one eighth of the smaller side; for example, a 96×120 view gives size 96
        // and stroke 12.
        float stroke = size / 8f;
        ringPaint.setStrokeWidth(stroke);
        // Insetting by half the stroke keeps the whole stroke inside the view. In the 96×120
        // example, left is 6, top is 18 and the rect is 84×84.
        float left = (w - size) / 2f + stroke / 2f;
        float top = (h - size) / 2f + stroke / 2f;
        ringRect.set(left, top, left + size - stroke, top + size - stroke);
        // The gradient is centred on the view, so rotating the canvas turns the colour fade along
        // with the ring.
        ringPaint.setShader(new SweepGradient(w / 2f, h / 2f, new int[]{endColor, startColor}, null));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rect stays empty until onSizeChanged has run with a nonzero size, so nothing is
        // drawn before then.
        if (ringRect.isEmpty()) {
            return;
        }
        canvas.save();
        canvas.rotate(rotation, getWidth() / 2f, getHeight() / 2f);
        canvas.drawArc(ringRect, 0, 360, false, ringPaint);
        canvas.restore();
        // Once the view or an ancestor is hidden, no further frame is posted and the loop stops
        // until onVisibilityChanged invalidates again.
        if (isShown()) {
            rotation = (rotation + STEP_DEGREES) % 360;
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            invalidate();
        }
    }
}
