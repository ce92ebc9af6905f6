package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shared part of the list stand-ins (LRecyclerView, XRecyclerView, IRecyclerView): grows the
 * pull-refresh header row while the list is pulled down at its top, and tells whether the list is
 * at its top and which row is the last one on screen.
 */
public class PullRefreshHelper {

    private final RecyclerView list;
    private final View header;
    private final TextView text;
    private final int triggerHeight;
    private int headerHeight;
    private float lastTouchY = -1;

    /**
     * header: the refresh header row (row 0 of the list), laid out with height 0 while hidden;
     * text: where the pull state is written, or null.
     */
    public PullRefreshHelper(RecyclerView list, View header, TextView text) {
        this.list = list;
        this.header = header;
        this.text = text;
        this.triggerHeight = triggerHeight(list.getContext());
    }

    public static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    /** How far the header must be pulled to start a refresh (also its height while refreshing). */
    public static int triggerHeight(Context context) {
        return dp(context, 56);
    }

    /** A centred row of a small progress indicator (child 0) and a hint text (child 1). */
    public static LinearLayout progressRow(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        row.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        TextView hint = new TextView(context);
        hint.setPadding(dp(context, 8), 0, 0, 0);
        row.addView(hint);
        return row;
    }

    public int getHeight() {
        return headerHeight;
    }

    public void setHeight(int height) {
        if (height == headerHeight) {
            return;
        }
        headerHeight = height;
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        lp.height = height;
        header.setLayoutParams(lp);
    }

    /** Shows the header at its full height with the refreshing hint. */
    public void showRefreshing() {
        setHeight(triggerHeight);
        if (text != null) {
            text.setText("Refreshing…");
        }
    }

    /** To be called from the list's dispatchTouchEvent. */
    public void onDispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastTouchY = ev.getRawY();
        }
    }

    /**
     * To be called from the list's onTouchEvent while a pull may start a refresh. Runs startRefresh
     * when the header is released pulled far enough; true when the event moved the header (the list
     * then consumes it).
     */
    public boolean onTouchEvent(MotionEvent e, Runnable startRefresh) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float y = e.getRawY();
                float dy = lastTouchY < 0 ? 0 : y - lastTouchY;
                lastTouchY = y;
                if (isAtTop() && (dy > 0 || headerHeight > 0)) {
                    setHeight(Math.max(0, headerHeight + (int) (dy / 2)));
                    if (text != null) {
                        text.setText(headerHeight >= triggerHeight ? "Release to refresh" : "Pull to refresh");
                    }
                    if (headerHeight > 0) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastTouchY = -1;
                if (headerHeight >= triggerHeight) {
                    startRefresh.run();
                } else if (headerHeight > 0) {
                    setHeight(0);
                }
                break;
            default:
                break;
        }
        return false;
    }

    /** True when the refresh header row (row 0) is laid out at the top, i.e. the list is not scrolled. */
    public boolean isAtTop() {
        if (list.getChildCount() == 0) {
            return true;
        }
        View first = list.getChildAt(0);
        RecyclerView.LayoutManager lm = list.getLayoutManager();
        int top = lm != null ? lm.getDecoratedTop(first) : first.getTop();
        return list.getChildAdapterPosition(first) == 0 && top >= list.getPaddingTop();
    }

    /** True when the row at lastContent (or a later one) is on screen and the list is not at its top. */
    public boolean isAtEnd(int lastContent) {
        return lastVisiblePosition() >= lastContent && !isAtTop();
    }

    public int lastVisiblePosition() {
        RecyclerView.LayoutManager lm = list.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        }
        if (lm instanceof StaggeredGridLayoutManager) {
            int last = RecyclerView.NO_POSITION;
            for (int p : ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null)) {
                last = Math.max(last, p);
            }
            return last;
        }
        return RecyclerView.NO_POSITION;
    }
}
