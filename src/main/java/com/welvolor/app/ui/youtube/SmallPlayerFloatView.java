/*
 * Shows a hosted player view in a small draggable 16:9 overlay window above other apps, sized to
 * two fifths of the screen's shorter side. The static init methods keep one shared instance. init
 * wraps the view in the layout_small_player_float container, sizes the container and the window,
 * and restores a saved position from SPUtil. addToWindow and removeFromWindow attach and detach
 * the overlay. While interception is on, onTouchEvent drags the window with the finger once it
 * leaves a 20-pixel box and reports presses, moves, releases and clicks to the listeners.
 */
package com.welvolor.app.ui.youtube;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.welvolor.app.R;
import com.welvolor.app.utils.ILog;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;

public class SmallPlayerFloatView extends LinearLayout {
    public static SmallPlayerFloatView smallPlayerFloatView;
    private WindowManager wm;
    private Context mContext;
    private WindowManager.LayoutParams wmParams;
    private boolean isAllowTouch = true;

    public interface SmallPlayerFloatViewListener {
        void onMoved(int rawY, boolean isLandscape);

        void onUp(float x, float y);

        void onDown();
    }

    private SmallPlayerFloatViewListener smallPlayerFloatViewListener;

    public void setSmallPlayerFloatViewListener(SmallPlayerFloatViewListener smallPlayerFloatViewListener) {
        this.smallPlayerFloatViewListener = smallPlayerFloatViewListener;
    }

    /**
     * Returns the existing instance when there is one, so the arguments of later calls are ignored
     * until the static field is set back to null.
     */
    public static SmallPlayerFloatView initSmallPlayerFloatView(Context context, int defaultX, int defaultY, int layoutId) {
        if (smallPlayerFloatView == null) {
            smallPlayerFloatView = new SmallPlayerFloatView(context, defaultX, defaultY, layoutId);
        }

        return smallPlayerFloatView;
    }

    public static SmallPlayerFloatView initSmallPlayerFloatView(Context context, int defaultX, int defaultY, View view, int top) {
        if (smallPlayerFloatView == null) {
            smallPlayerFloatView = new SmallPlayerFloatView(context, defaultX, defaultY, view, top);
        }
        return smallPlayerFloatView;
    }

    /**
     * Fixed once in init from the display metrics, true only when width exceeds height; it is
     * passed on with every onMoved call.
     */
    private boolean isLandscape;

    public SmallPlayerFloatView(Context context, int defaultX, int defaultY, int layoutId) {
        super(context);
        mContext = context;
        init(LayoutInflater.from(getContext()).inflate(layoutId, null), defaultX, defaultY);
    }

    private int top;

    public SmallPlayerFloatView(Context context, int defaultX, int defaultY, View view, int top) {
        super(context);
        mContext = context;
        this.top = top;
        init(view, defaultX, defaultY);
    }

    private float mTouchStartX;
    private float mTouchStartY;

    private LinearLayout fl_small_float;

    private void init(View view, int defaultX, int defaultY) {
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        int heightPixels = getResources().getDisplayMetrics().heightPixels;
        ILog.e("smallPlayerFloatView", widthPixels + ":" + heightPixels);

        View inflate = LayoutInflater.from(mContext).inflate(R.layout.layout_small_player_float, null);
        fl_small_float = (LinearLayout) inflate.findViewById(R.id.fl_small_float);

        if (widthPixels > heightPixels) {
            this.isLandscape = true;
        }

        // Both branches size the container to 2/5 of the shorter screen side at 16:9, dividing
        // first: a 1080x1920 portrait screen gives 1080/5*2 = 432 wide and 432*9/16 = 243 high.
        if (isLandscape) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fl_small_float.getLayoutParams();
            layoutParams.width = heightPixels / 5 * 2;
            layoutParams.height = layoutParams.width * 9 / 16;
            fl_small_float.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fl_small_float.getLayoutParams();
            layoutParams.width = widthPixels / 5 * 2;
            layoutParams.height = layoutParams.width * 9 / 16;
            fl_small_float.setLayoutParams(layoutParams);
        }

        if (wm == null) {
            wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        }
        wmParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT < 24) {
            wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
        }
        wmParams.gravity = Gravity.TOP | Gravity.START;
        wmParams.format = PixelFormat.RGBA_8888;
        // The window asks for portrait orientation and, being not focusable, leaves key input to
        // the window beneath it.
        wmParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        // The window gets the same size as the container. In landscape the saved x key feeds y and
        // the saved y key feeds x, with defaultX and defaultY following the same swap.
        if (isLandscape) {
            wmParams.width = heightPixels / 5 * 2;
            wmParams.height = wmParams.width * 9 / 16;
            wmParams.y = SPUtil.getInt("window_x_position", defaultX);
            wmParams.x = SPUtil.getInt("window_y_position", defaultY);
        } else {
            wmParams.width = widthPixels / 5 * 2;
            wmParams.height = wmParams.width * 9 / 16;
            wmParams.x = SPUtil.getInt("window_x_position", defaultX);
            wmParams.y = SPUtil.getInt("window_y_position", defaultY);

        }

        // With a null view the inflated container is never added, so the overlay has no content.
        if (view != null) {
            fl_small_float.addView(view);
            addView(inflate);
        }
    }

    public void updateFloatViewPosition(int x, int y) {
        wmParams.x = x;
        wmParams.y = y;
        wm.updateViewLayout(this, wmParams);
    }

    /**
     * Optional click and move callbacks, each null-checked before use, unlike
     * smallPlayerFloatViewListener, which is called unchecked and must be set before touches
     * arrive.
     */
    private SmallPlayerFloatView.IFloatViewClick listener;
    private SmallPlayerFloatView.IFloatViewMove moveListener;

    public interface IFloatViewClick {
        void onFloatViewClick();
    }

    public interface IFloatViewMove {
        void onFloatViewMove();
    }

    public void setFloatViewClickListener(SmallPlayerFloatView.IFloatViewClick listener) {
        this.listener = listener;
    }

    public void setFloatViewMoveListener(SmallPlayerFloatView.IFloatViewMove listener) {
        this.moveListener = listener;
    }

    /**
     * From API 19 this returns true only when it really attaches, and false if already attached.
     * Below 19 it returns true even when nothing was added, and false only if addView throws.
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

    public boolean removeFromWindow() {
        if (wm != null) {
            // Emptying the container first detaches the hosted player view from this parent, so it
            // can be added to another view afterwards.
            fl_small_float.removeAllViews();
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
    private float lastY, lastX;
    private float startPositionX = 0;
    private float startPositionY = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw coordinates are read on every event; lastY has the stored system_bar_top value
        // subtracted, 100 if never saved, before it is used as the window's y.
        lastX = event.getRawX();
        lastY = event.getRawY() - SPUtil.getInt("system_bar_top", 100);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                smallPlayerFloatViewListener.onDown();
                // Saves the press point inside the view and the window position at press time.
                // MOVE keeps that inner point under the finger, and UP and MOVE measure the drag
                // against the saved position.
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                startPositionX = wmParams.x;
                startPositionY = wmParams.y;
                break;

            case MotionEvent.ACTION_UP:
                smallPlayerFloatViewListener.onUp(wmParams.x, wmParams.y);
                // A release within 20 pixels of the start position on both axes counts as a click;
                // onUp has already fired with the final window position.
                if ((Math.abs(wmParams.x - startPositionX) < 20) &&
                        (Math.abs(wmParams.y - startPositionY) < 20)) {
                    if (listener != null) {
                        listener.onFloatViewClick();
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Example: press at (50, 30) inside the view, finger now at raw (400, 700) with
                // system_bar_top 100, so the window goes to (350, 570).
                wmParams.x = (int) (lastX - mTouchStartX);
                wmParams.y = (int) ((lastY) - mTouchStartY);

                // Until the drag leaves the 20-pixel box around the start position, the window is
                // not moved and no listener is told. Once it leaves, onMoved receives the
                // unadjusted raw y.
                if ((Math.abs(wmParams.x - startPositionX) < 20) &&
                        (Math.abs(wmParams.y - startPositionY) < 20)) {

                } else {
                    smallPlayerFloatViewListener.onMoved((int) event.getRawY(), isLandscape);
                    // If the layout update throws IllegalStateException, the view is removed and
                    // added again with the new parameters.
                    try {
                        wm.updateViewLayout(this, wmParams);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                        wm.removeView(this);
                        wm.addView(this, wmParams);
                    }
                    if (moveListener != null) {
                        moveListener.onFloatViewMove();
                    }
                }
                break;
            default:
                break;
        }

        // Returns false for every action, so the event is reported as not consumed.
        return false;
    }
}
