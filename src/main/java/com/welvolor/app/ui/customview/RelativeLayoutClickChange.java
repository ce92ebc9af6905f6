/*
 * Dims the layout to 60% opacity while the framework marks it pressed and restores full opacity
 * when the press ends.
 */
package com.welvolor.app.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that gives press feedback: it turns translucent while it is pressed.
 */
public class RelativeLayoutClickChange extends RelativeLayout {

    private static final float PRESSED_ALPHA = 0.6f;

    public RelativeLayoutClickChange(Context context) {
        super(context);
    }

    public RelativeLayoutClickChange(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelativeLayoutClickChange(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Each press change writes alpha, 1f on release, so an alpha set on this view elsewhere is
        // replaced by the next press or release.
        setAlpha(pressed ? PRESSED_ALPHA : 1f);
    }
}
