package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.FixedRowsAdapter;
import com.github.jdsjlzx.recyclerview.PullRefreshHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the XRecyclerView library (com.jcodecraeer.xrecyclerview): a RecyclerView that shows
 * the caller's adapter after a pull-refresh header row (always row 0) and the added header rows,
 * and before a load-more footer row. Reaching the end calls {@link LoadingListener#onLoadMore()}
 * once until the caller ends the page with {@link #loadMoreComplete()} or {@link #setNoMore(boolean)};
 * pulling down at the top calls {@link LoadingListener#onRefresh()}. The default footer and the
 * refresh header are built in code; setFootView replaces the footer.
 */
public class XRecyclerView extends RecyclerView {

    private static final int TYPE_REFRESH_HEADER = -10001;
    private static final int TYPE_FOOTER = -10002;
    /** Header i has the view type TYPE_HEADER_BASE - i. */
    private static final int TYPE_HEADER_BASE = -20000;

    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingData;
    private boolean noMore;
    private int limitNumberToCallLoadMore = 1;

    private final List<View> headerViews = new ArrayList<>();
    private final LinearLayout refreshHeader;
    private final PullRefreshHelper pull;

    private final LinearLayout defaultFooter;
    private final ProgressBar defaultFooterProgress;
    private final TextView defaultFooterText;
    private String loadingHint = "Loading…";
    private String noMoreHint = "No more data";
    private View footView;
    private CustomFooterViewCallBack footerViewCallBack;

    private WrapAdapter wrapAdapter;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeader = PullRefreshHelper.progressRow(context);
        refreshHeader.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        pull = new PullRefreshHelper(this, refreshHeader, (TextView) refreshHeader.getChildAt(1));

        defaultFooter = PullRefreshHelper.progressRow(context);
        int padding = PullRefreshHelper.dp(context, 12);
        defaultFooter.setPadding(0, padding, 0, padding);
        defaultFooter.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        defaultFooterProgress = (ProgressBar) defaultFooter.getChildAt(0);
        defaultFooterText = (TextView) defaultFooter.getChildAt(1);
        defaultFooter.setVisibility(GONE);
        footView = defaultFooter;
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        wrapAdapter = adapter != null ? new WrapAdapter(adapter) : null;
        super.setAdapter(wrapAdapter);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (wrapAdapter != null) {
            wrapAdapter.spanLookup(layout);
        }
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
        if (!enabled && !refreshing) {
            pull.setHeight(0);
        }
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        if (!enabled) {
            loadingData = false;
        }
        if (loadingMoreEnabled != enabled) {
            loadingMoreEnabled = enabled;
            notifyWrapper();
        }
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    /** Replaces the footer row with the caller's view, whose state the callback then keeps. */
    public void setFootView(View view, CustomFooterViewCallBack callBack) {
        if (view == null) {
            return;
        }
        footView = view;
        footerViewCallBack = callBack;
        notifyWrapper();
    }

    /** Texts of the built-in footer while a page loads and after the last page. */
    public void setFootViewText(String loading, String noMore) {
        loadingHint = loading;
        noMoreHint = noMore;
        if (defaultFooter.getVisibility() == VISIBLE) {
            defaultFooterText.setText(this.noMore ? noMoreHint : loadingHint);
        }
    }

    /** Asks for the next page when the row this many rows before the end comes on screen. */
    public void setLimitNumberToCallLoadMore(int limit) {
        limitNumberToCallLoadMore = Math.max(1, limit);
    }

    public void addHeaderView(View view) {
        if (view == null || headerViews.contains(view)) {
            return;
        }
        headerViews.add(view);
        notifyWrapper();
    }

    /** Ends the page request in progress; scrolling to the end asks for the next page again. */
    public void loadMoreComplete() {
        loadingData = false;
        finishRefresh();
        if (footerViewCallBack != null) {
            footerViewCallBack.onLoadMoreComplete(footView);
        } else {
            defaultFooter.setVisibility(noMore ? VISIBLE : GONE);
        }
    }

    /**
     * Ends the request in progress. true: the last page is loaded and scrolling to the end asks for
     * nothing more; false: more pages may follow.
     */
    public void setNoMore(boolean noMore) {
        loadingData = false;
        this.noMore = noMore;
        finishRefresh();
        if (footerViewCallBack != null) {
            footerViewCallBack.onSetNoMore(footView, noMore);
        } else if (noMore) {
            defaultFooterProgress.setVisibility(GONE);
            defaultFooterText.setText(noMoreHint);
            defaultFooter.setVisibility(VISIBLE);
        } else {
            defaultFooter.setVisibility(GONE);
        }
    }

    private void notifyWrapper() {
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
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
        if (pullRefreshEnabled && loadingListener != null && !refreshing && wrapAdapter != null
                && pull.onTouchEvent(e, this::startRefresh)) {
            return true;
        }
        return super.onTouchEvent(e);
    }

    private void startRefresh() {
        refreshing = true;
        noMore = false;
        pull.showRefreshing();
        loadingListener.onRefresh();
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

    private void checkLoadMore() {
        if (loadingListener == null || !loadingMoreEnabled || loadingData || noMore || refreshing
                || wrapAdapter == null || wrapAdapter.innerCount() == 0) {
            return;
        }
        int lastContent = wrapAdapter.getItemCount() - 2; // the footer is the last row
        if (pull.isAtEnd(lastContent - (limitNumberToCallLoadMore - 1))) {
            loadingData = true;
            if (footerViewCallBack != null) {
                footerViewCallBack.onLoadingMore(footView);
            } else {
                defaultFooterProgress.setVisibility(VISIBLE);
                defaultFooterText.setText(loadingHint);
                defaultFooter.setVisibility(VISIBLE);
            }
            loadingListener.onLoadMore();
        }
    }

    /** Refresh ({@link #onRefresh()}) and next page ({@link #onLoadMore()}) requests of the list. */
    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    /** The caller's adapter behind the refresh header and header rows, followed by the footer. */
    private class WrapAdapter extends FixedRowsAdapter {
        WrapAdapter(RecyclerView.Adapter inner) {
            super(inner);
        }

        int innerCount() {
            return getInnerItemCount();
        }

        void spanLookup(RecyclerView.LayoutManager layoutManager) {
            installSpanLookup(layoutManager);
        }

        @Override
        protected View getRefreshHeaderView() {
            return refreshHeader;
        }

        @Override
        protected List<View> getHeaderViews() {
            return headerViews;
        }

        @Override
        protected View getFooterView() {
            return loadingMoreEnabled ? footView : null;
        }
    }
}
