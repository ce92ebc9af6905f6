/*
 * Strokes a circle in the app's outer-ring colour, centred in the view, with the radius reduced so
 * the whole stroke stays inside the smaller side.
 */
package com.welvolor.app.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.welvolor.app.R;

/**
 * Outermost layer of the discover header's ring animation: a thin ring along the edge of the
 * view.
 */
public class OuterRing extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public OuterRing(Context context) {
        this(context, null);
    }

    public OuterRing(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OuterRing(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 2 dp converted to pixels; for example, density 2 gives 4 px.
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        paint.setColor(context.getResources().getColor(R.color.views_outer_ring));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Subtracting half the stroke puts its outer edge on the view's edge; for example, a
        // 100×100 view with a 4 px stroke gives radius 48. Views too small for the stroke draw
        // nothing.
        float radius = Math.min(getWidth(), getHeight()) / 2f - paint.getStrokeWidth() / 2f;
        if (radius > 0) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        }
    }
}
