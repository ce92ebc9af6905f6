/*
 * Hosts a view in a full-screen overlay window drawn above other apps and turns drags and taps on
 * it into listener callbacks. The constructors inflate or take a view and hand it to init, which
 * builds the window parameters. addToWindow and removeFromWindow then attach and detach the
 * overlay through the WindowManager. While touch interception is on, every gesture reaches
 * onTouchEvent, which reports moves past 10 pixels, every release, and releases near the press
 * point as taps.
 */
package com.welvolor.app.ui.youtube;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class FullScreenPlayerFloatView extends LinearLayout {
    public static  FullScreenPlayerFloatView fullScreenPlayerFloatView;
    private WindowManager wm;
    private Context mContext;
    private WindowManager.LayoutParams wmParams;
    private boolean isAllowTouch = true;

    /**
     * onFullScreenDown fires on a tap, meaning a release close to the press point, not on the
     * press itself.
     */
    public interface  FullScreenPlayerFloatViewListener{
        void onFullScreenMoved();
        void onFullScreenUp();
        void onFullScreenDown();
    }

    private   FullScreenPlayerFloatViewListener fullScreenPlayerFloatViewListener;

    public void setFullScreenPlayerFloatViewListener(FullScreenPlayerFloatViewListener fullScreenPlayerFloatViewListener) {
        this.fullScreenPlayerFloatViewListener = fullScreenPlayerFloatViewListener;
    }

    public  FullScreenPlayerFloatView(Context context, int layoutId) {
        super(context);
        mContext = context;
        init(LayoutInflater.from(getContext()).inflate(layoutId, null));
    }

    public  FullScreenPlayerFloatView(Context context, View view) {
        super(context);
        mContext = context;
        init(view);
    }

    private float mTouchStartX;
    private float mTouchStartY;


    private void init(View view) {
        if (wm == null) {
            wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        }
        wmParams = new WindowManager.LayoutParams();

        // Picks the overlay window type by API level: TYPE_TOAST below 24, TYPE_SYSTEM_ALERT for
        // 24 and 25, TYPE_APPLICATION_OVERLAY from 26 on.
        if (Build.VERSION.SDK_INT < 24) {
            wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        wmParams.gravity = Gravity.TOP | Gravity.LEFT;
        wmParams.format = PixelFormat.RGBA_8888;
        // Only FLAG_LAYOUT_IN_SCREEN is set, so this window, unlike a not-focusable overlay, can
        // take key focus, and MATCH_PARENT on both axes makes it cover the screen.
        wmParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

        wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        if (view != null) {
            addView(view);
        }
    }

    /**
     * Moves the window's top-left to the given screen pixels; updateViewLayout needs the view to
     * be added already, so call addToWindow first.
     */
    public void updateFloatViewPosition(int x, int y) {
        wmParams.x = x;
        wmParams.y = y;
        wm.updateViewLayout(this, wmParams);
    }

    /**
     * From API 19 this returns true only when it really attaches, and false if already attached.
     * Below 19 it returns true even when a parent already existed, and false only if addView
     * throws.
     */
    public boolean addToWindow() {
        if (wm != null) {
            if (Build.VERSION.SDK_INT >= 19) {
                if (!isAttachedToWindow()) {
                    wm.addView(this, wmParams);
                    return true;
                }
            } else {
                try {
                    if (getParent() == null) {
                        wm.addView(this, wmParams);
                    }
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
        }
        return false;
    }
    public void setIsAllowTouch(boolean isClose) {
        this.isAllowTouch = isClose;
    }

    /**
     * Since init always sets wm, this returns true after construction; the view must be in the
     * window manager, or removeView rejects it.
     */
    public boolean removeFromWindow() {
        if (wm != null) {
            wm.removeView(this);
            return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isAllowTouch;
    }

    private float x, y;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each position is the raw screen point minus half the measured size, the top-left that
        // would center this view on the finger: raw (600, 400) on a 1080x1920 view gives (60,
        // -560). The listener is called without a null check, so it must be set before touches
        // arrive.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchStartX = (int) event.getRawX() - getMeasuredWidth() / 2;
                mTouchStartY = (int) event.getRawY() - getMeasuredHeight() / 2;
                break;
            case MotionEvent.ACTION_MOVE:
                // MOVE only writes wmParams and notifies the listener; it does not call
                // updateViewLayout, so the window itself is not moved here.
                wmParams.x = (int) event.getRawX() - getMeasuredWidth() / 2;
                wmParams.y = (int) event.getRawY() - getMeasuredHeight() / 2;
                if ((Math.abs( wmParams.y- mTouchStartY)> 10) ||
                        (Math.abs( wmParams.x- mTouchStartX)> 10)) {
                    fullScreenPlayerFloatViewListener.onFullScreenMoved();
                }
                break;
            case MotionEvent.ACTION_UP:
                y = (int) event.getRawY() - getMeasuredHeight() / 2;
                x = (int) event.getRawX() - getMeasuredWidth() / 2;
                fullScreenPlayerFloatViewListener.onFullScreenUp();
                // Uses the same 10-pixel threshold as MOVE; onFullScreenUp has already fired, so a
                // tap produces Up followed by Down.
                if ((Math.abs(y - mTouchStartY) > 10) ||
                        (Math.abs(x - mTouchStartX) > 10)) {
                }else {
                    //当按下和离开的位置相差较小时，认为是点击事件
                    fullScreenPlayerFloatViewListener.onFullScreenDown();
                }

                break;
            default:
                // Other actions, such as CANCEL, are left unconsumed.
                return false;
        }
        return true;
    }
}
