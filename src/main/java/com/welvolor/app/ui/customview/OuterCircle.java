/*
 * Fills a circle in the app's outer-circle colour, centred in the view, with its diameter equal to
 * the view's smaller side so it fits both dimensions.
 */
package com.welvolor.app.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.welvolor.app.R;

/**
 * Middle layer of the discover header's ring animation: a translucent filled circle behind the
 * inner circle.
 */
public class OuterCircle extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public OuterCircle(Context context) {
        this(context, null);
    }

    public OuterCircle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OuterCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(context.getResources().getColor(R.color.views_outer_circle));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For example, a 120×100 view gives radius 50 centred at (60, 50), touching the top and
        // bottom edges. A zero-size view gives radius 0.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
