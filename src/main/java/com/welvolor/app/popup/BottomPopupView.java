package com.welvolor.app.popup;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

/**
 * A popup over the activity's content: its layout (getImplLayoutId) slides up from the bottom over a
 * dimmed shade; a tap on the shade or Back dismisses it.
 */
public abstract class BottomPopupView extends FrameLayout {

    private static final int SHADE_COLOR = 0x7F000000;

    private final ColorDrawable shade = new ColorDrawable(SHADE_COLOR);
    private PopupStatus popupStatus = PopupStatus.Dismiss;
    private View contentView;
    private PopupAnimator contentAnimator;

    public BottomPopupView(@NonNull Context context) {
        super(context);
        shade.setAlpha(0);
        setBackgroundDrawable(shade);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setFocusableInTouchMode(true);
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    dismiss();
                }
                return true;
            }
        });
    }

    /** The layout shown as the popup's content. */
    protected abstract int getImplLayoutId();

    /** The tallest the content may be (px); by default 85% of the window height. */
    protected int getMaxHeight() {
        return (int) (XPopupUtils.getWindowHeight(getContext()) * 0.85f);
    }

    /** Called once, after the content layout has been inflated into this view. */
    protected void onCreate() {
    }

    /** Called each time the show animation has finished. */
    protected void onShow() {
    }

    /** Called each time the popup has been dismissed and removed. */
    protected void onDismiss() {
    }

    /**
     * Adds the popup over the content of the activity this view's context belongs to and slides the
     * content in. Does nothing unless the popup is dismissed.
     */
    public BottomPopupView show() {
        if (popupStatus != PopupStatus.Dismiss) {
            return this;
        }
        Activity activity = findActivity(getContext());
        if (activity == null) {
            throw new IllegalStateException("BottomPopupView needs an Activity context");
        }
        popupStatus = PopupStatus.Showing;
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        root.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (contentView == null) {
            contentView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
            LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
            lp.gravity = Gravity.BOTTOM;
            // Taps on the content must not reach the shade, which dismisses.
            contentView.setClickable(true);
            addView(contentView, lp);
            contentAnimator = new SlideFromBottomAnimator(contentView);
            onCreate();
        }
        requestFocus();
        contentAnimator.initAnimator();
        contentAnimator.animateShow();
        animateShade(0, 255);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                popupStatus = PopupStatus.Show;
                onShow();
            }
        }, contentAnimator.getDuration());
        return this;
    }

    /**
     * Slides the content out and removes the popup. Does nothing unless the popup is fully shown.
     */
    public void dismiss() {
        if (popupStatus != PopupStatus.Show) {
            return;
        }
        popupStatus = PopupStatus.Dismissing;
        contentAnimator.animateDismiss();
        animateShade(255, 0);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewGroup parent = (ViewGroup) getParent();
                if (parent != null) {
                    parent.removeView(BottomPopupView.this);
                }
                popupStatus = PopupStatus.Dismiss;
                onDismiss();
            }
        }, contentAnimator.getDuration());
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
                                           int parentHeightMeasureSpec, int heightUsed) {
        int maxHeight = getMaxHeight();
        if (maxHeight > 0 && maxHeight < MeasureSpec.getSize(parentHeightMeasureSpec)) {
            parentHeightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
    }

    private void animateShade(int from, int to) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(XPopup.getAnimationDuration());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shade.setAlpha((Integer) animation.getAnimatedValue());
                invalidate();
            }
        });
        animator.start();
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Moves the content up from below the popup's bottom edge, and back down. */
    private class SlideFromBottomAnimator extends PopupAnimator {

        SlideFromBottomAnimator(View target) {
            super(target, PopupAnimation.TranslateFromBottom);
        }

        @Override
        public void initAnimator() {
            // Before the first layout the content has no height yet: start a window height below.
            int distance = targetView.getHeight() > 0 ? targetView.getHeight() : XPopupUtils.getWindowHeight(getContext());
            targetView.setTranslationY(distance);
        }

        @Override
        public void animateShow() {
            targetView.animate().translationY(0).setDuration(getDuration())
                    .setInterpolator(new DecelerateInterpolator()).start();
        }

        @Override
        public void animateDismiss() {
            targetView.animate().translationY(targetView.getHeight()).setDuration(getDuration())
                    .setInterpolator(new AccelerateInterpolator()).start();
        }
    }
}
