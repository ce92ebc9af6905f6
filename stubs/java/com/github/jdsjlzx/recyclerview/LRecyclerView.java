package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

/**
 * Stand-in for the LRecyclerView library (com.github.jdsjlzx): a RecyclerView showing an
 * {@link LRecyclerViewAdapter}. Pulling down at the top calls the refresh listener; scrolling to the
 * end calls the load-more listener and shows the footer's loading hint until the caller ends the
 * request with {@link #refreshComplete(int)} or {@link #setNoMore(boolean)}. Header and footer are
 * built in code.
 */
public class LRecyclerView extends RecyclerView {

    private static final int FOOTER_HIDDEN = 0;
    private static final int FOOTER_LOADING = 1;
    private static final int FOOTER_NO_MORE = 2;

    private LRecyclerViewAdapter wrapAdapter;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMore;

    private final LinearLayout refreshHeader;
    private final PullRefreshHelper pull;

    private final LinearLayout footer;
    private final ProgressBar footerProgress;
    private final TextView footerText;
    private String loadingHint = "Loading…";
    private String noMoreHint = "No more data";
    /** Hint for a failed page; kept with the others as the callers set all three. */
    private String netErrorHint = "Network error";

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeader = PullRefreshHelper.progressRow(context);
        refreshHeader.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        pull = new PullRefreshHelper(this, refreshHeader, (TextView) refreshHeader.getChildAt(1));

        footer = PullRefreshHelper.progressRow(context);
        int padding = PullRefreshHelper.dp(context, 12);
        footer.setPadding(0, padding, 0, padding);
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        footerProgress = (ProgressBar) footer.getChildAt(0);
        footerText = (TextView) footer.getChildAt(1);
        showFooter(FOOTER_HIDDEN);
    }

    public void setAdapter(LRecyclerViewAdapter adapter) {
        wrapAdapter = adapter;
        adapter.setRefreshHeaderView(refreshHeader);
        adapter.setFooterView(loadMoreEnabled ? footer : null);
        super.setAdapter(adapter);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (wrapAdapter != null) {
            wrapAdapter.installSpanLookup(layout);
        }
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
        if (!enabled && !refreshing) {
            pull.setHeight(0);
        }
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        if (!enabled) {
            loadingMore = false;
        }
        if (wrapAdapter != null) {
            wrapAdapter.setFooterView(enabled ? footer : null);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    /**
     * Ends the request in progress (a refresh or a load-more). true: the last page is loaded, the
     * footer shows the no-more hint and scrolling to the end asks for nothing; false: more pages
     * may follow.
     */
    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
        finishRefresh();
        showFooter(noMore ? FOOTER_NO_MORE : FOOTER_HIDDEN);
    }

    /**
     * Ends the refresh or load-more in progress and hides the loading footer. pageSize is the page
     * size of the finished request; whether more pages follow is told by setNoMore.
     */
    public void refreshComplete(int pageSize) {
        loadingMore = false;
        if (refreshing) {
            noMore = false;
            finishRefresh();
        }
        showFooter(noMore ? FOOTER_NO_MORE : FOOTER_HIDDEN);
    }

    /** Colours (resource ids) of the footer's progress indicator, its hint text and its background. */
    public void setFooterViewColor(int indicatorColor, int hintColor, int backgroundColor) {
        int indicator = ContextCompat.getColor(getContext(), indicatorColor);
        Drawable drawable = footerProgress.getIndeterminateDrawable();
        if (drawable != null) {
            drawable.mutate().setColorFilter(indicator, PorterDuff.Mode.SRC_IN);
        }
        footerText.setTextColor(ContextCompat.getColor(getContext(), hintColor));
        footer.setBackgroundColor(ContextCompat.getColor(getContext(), backgroundColor));
    }

    /** Footer texts while a page loads, after the last page and for a failed page. */
    public void setFooterViewHint(String loading, String noMore, String noNetWork) {
        loadingHint = loading;
        noMoreHint = noMore;
        netErrorHint = noNetWork;
        showFooter(this.noMore ? FOOTER_NO_MORE : (loadingMore ? FOOTER_LOADING : FOOTER_HIDDEN));
    }

    private void showFooter(int state) {
        switch (state) {
            case FOOTER_LOADING:
                footer.setVisibility(VISIBLE);
                footerProgress.setVisibility(VISIBLE);
                footerText.setText(loadingHint);
                break;
            case FOOTER_NO_MORE:
                footer.setVisibility(VISIBLE);
                footerProgress.setVisibility(GONE);
                footerText.setText(noMoreHint);
                break;
            default:
                footer.setVisibility(GONE);
                footerText.setText(null);
                break;
        }
    }

    // ---- pull to refresh ----

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        pull.onDispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (pullRefreshEnabled && onRefreshListener != null && !refreshing && wrapAdapter != null
                && pull.onTouchEvent(e, this::startRefresh)) {
            return true;
        }
        return super.onTouchEvent(e);
    }

    private void startRefresh() {
        refreshing = true;
        loadingMore = false;
        pull.showRefreshing();
        showFooter(FOOTER_HIDDEN);
        onRefreshListener.onRefresh();
    }

    private void finishRefresh() {
        refreshing = false;
        pull.setHeight(0);
    }

    // ---- load more ----

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            checkLoadMore();
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy > 0) {
            checkLoadMore();
        }
    }

    /** Asks for the next page when the last row of the caller's adapter is on screen. */
    private void checkLoadMore() {
        if (onLoadMoreListener == null || !loadMoreEnabled || loadingMore || noMore || refreshing
                || wrapAdapter == null || wrapAdapter.getInnerItemCount() == 0) {
            return;
        }
        int lastContent = wrapAdapter.getItemCount() - 2; // the footer is the last row
        if (pull.isAtEnd(lastContent)) {
            loadingMore = true;
            showFooter(FOOTER_LOADING);
            onLoadMoreListener.onLoadMore();
        }
    }
}
