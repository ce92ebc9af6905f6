/*
 * A RelativeLayout that lets the user drag the whole window's root view downward and then, on
 * release, animates it either off the bottom or back to its start. onInterceptTouchEvent takes
 * over a gesture once it is mostly vertical. onTouchEvent then scrolls the root view, which
 * onLayout captures, by each move's delta. On ACTION_UP the root's scrollY picks scrollBottom or
 * scrollOrigin; each starts the Scroller, and computeScroll applies it frame by frame until the
 * slide-out ends and OnFinishListener is called.
 */
package com.welvolor.app.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Scroller;

public class TopToBottomFinishLayout extends RelativeLayout {

    /**
     * Animates the root view's vertical scroll offset; computeScroll reads it on each frame.
     */
    private Scroller mScroller;

    /**
     * Root view height captured in onLayout; it sets both the release threshold and the slide-out
     * distance.
     */
    private int viewHeight;

    // 向下滑
    private boolean isSilding;

    /**
     * Set on release when the drag passed the threshold, so computeScroll notifies the listener
     * once the slide-out animation ends.
     */
    private boolean isFinish;

    // 击下的地点
    private int downY;
    // 记录移动Y
    private int tempY;

    private int downX;
    /**
     * Minimum finger travel, from ViewConfiguration, before a move counts as a drag.
     */
    private int mTouchSlop;

    //父view
    private ViewGroup mParentView;

    public TopToBottomFinishLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopToBottomFinishLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScroller = new Scroller(context);
    }

    /**
     * Raw screen coordinates are used because the content itself moves while scrolled. With a slop
     * of 8, a move of dy 20 and dx 3 is intercepted; dy 20 and dx 10 is left to the children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                tempY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                int tempX = (int) ev.getRawX();
                int moveY = (int) ev.getRawY();

                if (Math.abs(moveY - downY) > mTouchSlop && Math.abs(tempX - downX) < mTouchSlop) {
                    return true;
                }
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    /**
     * deltaY is the previous Y minus the current Y, so moving the finger down 15 px gives -15, and
     * scrollBy(0, -15) pushes the content down. It always returns true so the rest of the gesture
     * keeps arriving here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int moveY = (int) event.getRawY();
                int deltaY = tempY - moveY;

                tempY = moveY;

                int tempX = (int) event.getRawX();
                if (Math.abs(moveY - downY) > mTouchSlop && Math.abs(tempX - downX) < mTouchSlop) {
                    isSilding = true;
                }


                // Once the finger is above its start point the root is pinned at 0, so it cannot
                // be dragged upward.
                if (moveY - downY >= 0) {
                    if (isSilding) {
                        mParentView.scrollBy(0, deltaY);
                    }
                } else if (isSilding) {
                    mParentView.scrollTo(0, 0);
                }

                break;
            case MotionEvent.ACTION_UP:
                isSilding = false;
                // With a height of 1800 the threshold is -600: releasing at scrollY -650 slides
                // out, while -500 snaps back.
                if (mParentView.getScrollY() <= -viewHeight / 3) {
                    isFinish = true;
                    scrollBottom();
                } else {
                    isFinish = false;
                    scrollOrigin();
                }
                break;
            // A cancelled gesture always returns to the start without finishing.
            case MotionEvent.ACTION_CANCEL:
                isSilding = false;
                isFinish = false;
                scrollOrigin();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            // The root view and its height are refreshed only when the layout actually changed.
            mParentView = (ViewGroup) getRootView();
            viewHeight = mParentView.getHeight();
        }
    }

    private OnFinishListener onFinishListener;

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    /**
     * 布局完全滑出
     */
    private void scrollBottom() {
        // finalDistance is the distance still to travel. With height 1800 and scrollY -650 it is
        // 1150, so the scroll moves by -1149 over 1150 ms and ends at -1799. The duration in ms
        // equals the pixel count.
        int finalDistance = viewHeight + mParentView.getScrollY();
        mScroller.startScroll(0, mParentView.getScrollY(), 0, -finalDistance + 1, Math.abs(finalDistance));
        postInvalidate();
    }

    private void scrollOrigin() {
        int delta = mParentView.getScrollY();
        // This scrolls by minus the current offset to return to 0. For example, scrollY -300 moves
        // +300 over 300 ms.
        mScroller.startScroll(0, mParentView.getScrollY(), 0, -delta, Math.abs(delta));
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        // 调用startScroll的时候scroller.computeScrollOffset()返回true
        if (mScroller.computeScrollOffset()) {
            // postInvalidate schedules the next frame, which calls computeScroll again until the
            // Scroller finishes.
            mParentView.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
            if (mScroller.isFinished() && isFinish) {
                if (onFinishListener != null) {
                    onFinishListener.onFinish();
                } else {
                    // With no listener, a finished slide-out is undone and the flag is cleared.
                    scrollOrigin();
                    isFinish = false;
                }
            }
        }
    }

    public interface OnFinishListener {
        void onFinish();
    }
}
