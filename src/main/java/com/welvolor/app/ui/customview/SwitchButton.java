/*
 * Draws a pill-shaped track whose color blends from the off color to the on color, with a round
 * thumb whose position follows progress. setChecked stores the new state, starts animateThumb
 * toward 0 or 1, and then tells the listener. The animator's update callback writes progress and
 * invalidates, and onDraw reads progress for both the track color and the thumb position. When the
 * view is detached or not laid out yet, progress jumps straight to its target instead of
 * animating. The listener is called right after the animation starts, not when it ends.
 */
package com.welvolor.app.ui.customview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import com.welvolor.app.R;

/**
 * On/off switch: a rounded track with a round thumb that slides right when checked. A tap
 * toggles it; every change of the checked state is reported to the
 * {@link OnCheckedChangeListener}.
 */
public class SwitchButton extends View implements Checkable {

    private static final long ANIMATION_MS = 200;

    /**
     * The logical state; during an animation progress lags behind it.
     */
    private boolean checked;
    /** Thumb position: 0 = off (left), 1 = on (right). */
    private float progress;
    /**
     * Kept so a later change can cancel the running animation before starting a new one.
     */
    private ValueAnimator animator;
    private OnCheckedChangeListener onCheckedChangeListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private final int onColor;
    private final int offColor;
    private final int thumbColor;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The three colors are read once here, so later resource or theme changes do not reach a built
     * view; taps go through toggle, so they reach the listener just as setChecked calls do.
     */
    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onColor = context.getResources().getColor(R.color.views_switch_on);
        offColor = context.getResources().getColor(R.color.views_switch_off);
        thumbColor = context.getResources().getColor(R.color.views_switch_thumb);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the current state again does nothing: no animation, no redraw and no listener
        // call.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        animateThumb(checked ? 1f : 0f);
        refreshDrawableState();
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checked);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    private void animateThumb(float target) {
        // Without this cancel, two animators could both write progress and the thumb would jump
        // between them.
        if (animator != null) {
            animator.cancel();
        }
        // With nothing on screen to animate, the thumb is placed directly; for example,
        // setChecked(true) before attach leaves progress at 1.
        if (!isAttachedToWindow() || getWidth() == 0) {
            progress = target;
            invalidate();
            return;
        }
        // The animation starts from the current progress, so reversing at 0.4 animates 0.4 to 0
        // over the full 200 ms.
        animator = ValueAnimator.ofFloat(progress, target);
        animator.setDuration(ANIMATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 48 by 28 dp plus padding, which resolveSize overrides with an exact
        // spec or caps with an at-most spec; at density 2 with no padding this asks for 96 by 56
        // px.
        int width = resolveSize((int) (48 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((int) (28 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float height = bottom - top;
        // Drawing is skipped when there is no height, or when the track is not wider than it is
        // tall, since the thumb would have no room to travel.
        if (height <= 0 || right - left <= height) {
            return;
        }
        float radius = height / 2f;
        track.set(left, top, right, bottom);
        paint.setColor(blend(offColor, onColor, progress));
        canvas.drawRoundRect(track, radius, radius, paint);

        // The thumb is inset by 10% of the height: at 56 px the radius is 28, the inset 5.6, and
        // the thumb radius 22.4.
        float inset = height * 0.1f;
        float thumbRadius = radius - inset;
        // The thumb center travels between these points; on a 96 px wide track they are 28 and 68,
        // so a progress of 0.5 puts it at 48.
        float startX = left + radius;
        float endX = right - radius;
        paint.setColor(thumbColor);
        canvas.drawCircle(startX + (endX - startX) * progress, top + radius, thumbRadius, paint);
    }

    /**
     * Each ARGB channel is interpolated separately and truncated toward zero; for example, red
     * going from 0 to 255 at t = 0.5 gives 127, and t = 0 or t = 1 returns the from or to color.
     */
    private static int blend(int from, int to, float t) {
        int a = (int) (((from >>> 24) & 0xff) + ((((to >>> 24) & 0xff) - ((from >>> 24) & 0xff)) * t));
        int r = (int) (((from >> 16) & 0xff) + ((((to >> 16) & 0xff) - ((from >> 16) & 0xff)) * t));
        int g = (int) (((from >> 8) & 0xff) + ((((to >> 8) & 0xff) - ((from >> 8) & 0xff)) * t));
        int b = (int) ((from & 0xff) + (((to & 0xff) - (from & 0xff)) * t));
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /**
     * Told about every change of the checked state, from a tap or from setChecked.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }
}
