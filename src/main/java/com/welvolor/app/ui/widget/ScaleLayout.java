package com.welvolor.app.ui.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.OvershootInterpolator;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that can pop in: {@link #scaleIn()} grows it from slightly smaller back to its
 * full size with a small overshoot, to mark it as just selected.
 */
public class ScaleLayout extends RelativeLayout {

    private static final long SCALE_IN_MS = 300;
    private static final float START_SCALE = 0.85f;

    private AnimatorSet scaleAnimator;

    public ScaleLayout(Context context) {
        super(context);
    }

    public ScaleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void scaleIn() {
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
        }
        scaleAnimator = new AnimatorSet();
        scaleAnimator.playTogether(
                ObjectAnimator.ofFloat(this, "scaleX", START_SCALE, 1f),
                ObjectAnimator.ofFloat(this, "scaleY", START_SCALE, 1f));
        scaleAnimator.setInterpolator(new OvershootInterpolator());
        scaleAnimator.setDuration(SCALE_IN_MS);
        scaleAnimator.start();
    }
}
