/*
 * Reports the soft keyboard from each global layout of the activity's decor view. The visible
 * frame height is compared with a remembered baseline, and only a drop or rise beyond
 * MIN_KEYBOARD_HEIGHT is reported and becomes the new baseline.
 */
package com.netease.nim.uikit.api.custom.demo;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Reports the soft keyboard opening and closing in an activity, from changes of its window's visible height.
 */
public class SoftKeyBoardListener {

    public interface OnSoftKeyBoardChangeListener {
        /**
         * height is the shrink in pixels: a baseline of 1800 and a new height of 1000 give 800.
         */
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    /** Height changes smaller than this (px) are not a keyboard (e.g. a bar appearing). */
    private static final int MIN_KEYBOARD_HEIGHT = 200;

    private final View rootView;
    private int visibleHeight;
    private OnSoftKeyBoardChangeListener listener;

    private SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int height = r.height();
                // Zero means nothing has been measured yet, so the first layout only sets the
                // baseline.
                if (visibleHeight == 0) {
                    visibleHeight = height;
                    return;
                }
                int change = visibleHeight - height;
                // A shift of 200 or less leaves the baseline unchanged.
                if (change > MIN_KEYBOARD_HEIGHT) {
                    visibleHeight = height;
                    if (listener != null) {
                        listener.keyBoardShow(change);
                    }
                } else if (-change > MIN_KEYBOARD_HEIGHT) {
                    visibleHeight = height;
                    if (listener != null) {
                        listener.keyBoardHide(-change);
                    }
                }
            }
        });
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        if (activity == null) {
            return;
        }
        // Each call registers another layout listener, so two calls for one activity report each
        // change twice.
        new SoftKeyBoardListener(activity).listener = listener;
    }
}
