package com.welvolor.app.ui.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * PopupWindow built from a layout id (or a ready view) by {@link Builder}. The builder hands the
 * inflated content to a {@link ViewInterface} so the caller can bind it, and the window can dim
 * the activity behind it while it shows.
 */
public class MusicMorePopupWindow extends PopupWindow {

    private final Context mContext;
    /** Alpha of the activity window while the popup shows; 1 means no dimming. */
    private float backgroundLevel = 1f;

    private MusicMorePopupWindow(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        setWindowAlpha(backgroundLevel);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        setWindowAlpha(backgroundLevel);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        setWindowAlpha(1f);
    }

    private void setWindowAlpha(float alpha) {
        if (mContext instanceof Activity) {
            Window window = ((Activity) mContext).getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.alpha = alpha;
                window.setAttributes(lp);
            }
        }
    }

    /**
     * Receives the popup's content once it is created. layoutResId is the id given to
     * {@link Builder#setView(int)}, or 0 when a ready view was given.
     */
    public interface ViewInterface {
        void getChildView(View view, int layoutResId);
    }

    public static class Builder {
        private final Context context;
        private int layoutResId;
        private View view;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private float backgroundLevel = 1f;
        private boolean outsideTouchable = true;
        private int animationStyle;
        private ViewInterface listener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Content inflated from this layout when the popup is created.
         */
        public Builder setView(int layoutResId) {
            this.layoutResId = layoutResId;
            this.view = null;
            return this;
        }

        /**
         * Content given as a ready view.
         */
        public Builder setView(View view) {
            this.view = view;
            this.layoutResId = 0;
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * Alpha (0..1) of the activity behind the popup while it shows, e.g. 0.5 for half dimmed.
         */
        public Builder setBackGroundLevel(float level) {
            this.backgroundLevel = level;
            return this;
        }

        public Builder setOutsideTouchable(boolean touchable) {
            this.outsideTouchable = touchable;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public Builder setViewOnclickListener(ViewInterface listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Builds the popup (not shown yet) and then passes its content to the listener.
         */
        public MusicMorePopupWindow create() {
            MusicMorePopupWindow popupWindow = new MusicMorePopupWindow(context);
            View content = view != null ? view : LayoutInflater.from(context).inflate(layoutResId, null);
            popupWindow.setContentView(content);
            popupWindow.setWidth(width);
            popupWindow.setHeight(height);
            // A background is needed for touches outside the popup to reach its dismiss handling.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(outsideTouchable);
            // Focusable so text fields in the popup get the keyboard and the back key closes it.
            popupWindow.setFocusable(true);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            if (animationStyle != 0) {
                popupWindow.setAnimationStyle(animationStyle);
            }
            popupWindow.backgroundLevel = backgroundLevel;
            if (listener != null) {
                listener.getChildView(content, layoutResId);
            }
            return popupWindow;
        }
    }
}
