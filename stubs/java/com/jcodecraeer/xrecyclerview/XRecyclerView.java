package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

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
    private final TextView refreshText;
    private final int refreshTriggerHeight;
    private int refreshHeaderHeight;
    private float lastTouchY = -1;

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
        refreshTriggerHeight = dp(56);

        refreshHeader = new LinearLayout(context);
        refreshHeader.setGravity(Gravity.CENTER);
        refreshHeader.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        refreshHeader.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        refreshText = new TextView(context);
        refreshText.setPadding(dp(8), 0, 0, 0);
        refreshHeader.addView(refreshText);

        defaultFooter = new LinearLayout(context);
        defaultFooter.setGravity(Gravity.CENTER);
        defaultFooter.setPadding(0, dp(12), 0, dp(12));
        defaultFooter.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        defaultFooterProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        defaultFooter.addView(defaultFooterProgress);
        defaultFooterText = new TextView(context);
        defaultFooterText.setPadding(dp(8), 0, 0, 0);
        defaultFooter.addView(defaultFooterText);
        defaultFooter.setVisibility(GONE);
        footView = defaultFooter;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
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
            wrapAdapter.installSpanLookup(layout);
        }
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
        if (!enabled && !refreshing) {
            setRefreshHeaderHeight(0);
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
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastTouchY = ev.getRawY();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (pullRefreshEnabled && loadingListener != null && !refreshing && wrapAdapter != null) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    float y = e.getRawY();
                    float dy = lastTouchY < 0 ? 0 : y - lastTouchY;
                    lastTouchY = y;
                    if (isAtTop() && (dy > 0 || refreshHeaderHeight > 0)) {
                        setRefreshHeaderHeight(Math.max(0, refreshHeaderHeight + (int) (dy / 2)));
                        refreshText.setText(refreshHeaderHeight >= refreshTriggerHeight
                                ? "Release to refresh" : "Pull to refresh");
                        if (refreshHeaderHeight > 0) {
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    lastTouchY = -1;
                    if (refreshHeaderHeight >= refreshTriggerHeight) {
                        refreshing = true;
                        noMore = false;
                        setRefreshHeaderHeight(refreshTriggerHeight);
                        refreshText.setText("Refreshing…");
                        loadingListener.onRefresh();
                    } else if (refreshHeaderHeight > 0) {
                        setRefreshHeaderHeight(0);
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(e);
    }

    private void finishRefresh() {
        refreshing = false;
        setRefreshHeaderHeight(0);
    }

    private void setRefreshHeaderHeight(int height) {
        if (height == refreshHeaderHeight) {
            return;
        }
        refreshHeaderHeight = height;
        ViewGroup.LayoutParams lp = refreshHeader.getLayoutParams();
        lp.height = height;
        refreshHeader.setLayoutParams(lp);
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
        if (lastVisiblePosition() >= lastContent - (limitNumberToCallLoadMore - 1) && !isAtTop()) {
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

    /** True when the refresh header row (row 0) is laid out at the top, i.e. the list is not scrolled. */
    private boolean isAtTop() {
        if (getChildCount() == 0) {
            return true;
        }
        View first = getChildAt(0);
        LayoutManager lm = getLayoutManager();
        int top = lm != null ? lm.getDecoratedTop(first) : first.getTop();
        return getChildAdapterPosition(first) == 0 && top >= getPaddingTop();
    }

    private int lastVisiblePosition() {
        LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        }
        if (lm instanceof StaggeredGridLayoutManager) {
            int last = NO_POSITION;
            for (int p : ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null)) {
                last = Math.max(last, p);
            }
            return last;
        }
        return NO_POSITION;
    }

    /** Refresh ({@link #onRefresh()}) and next page ({@link #onLoadMore()}) requests of the list. */
    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    /** The caller's adapter behind the refresh header and header rows, followed by the footer. */
    private class WrapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final RecyclerView.Adapter inner;

        WrapAdapter(RecyclerView.Adapter inner) {
            this.inner = inner;
            setHasStableIds(inner.hasStableIds());
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + leadingCount(), itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + leadingCount(), itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + leadingCount(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + leadingCount(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    if (itemCount == 1) {
                        notifyItemMoved(fromPosition + leadingCount(), toPosition + leadingCount());
                    } else {
                        notifyDataSetChanged();
                    }
                }
            });
        }

        int innerCount() {
            return inner.getItemCount();
        }

        private int leadingCount() {
            return 1 + headerViews.size();
        }

        private boolean isInner(int position) {
            int p = position - leadingCount();
            return p >= 0 && p < inner.getItemCount();
        }

        private boolean isOwnType(int viewType) {
            return viewType == TYPE_REFRESH_HEADER || viewType == TYPE_FOOTER
                    || (viewType <= TYPE_HEADER_BASE && viewType > TYPE_HEADER_BASE - headerViews.size());
        }

        @Override
        public int getItemCount() {
            return leadingCount() + inner.getItemCount() + (loadingMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position < leadingCount()) {
                return TYPE_HEADER_BASE - (position - 1);
            }
            if (isInner(position)) {
                return inner.getItemViewType(position - leadingCount());
            }
            return TYPE_FOOTER;
        }

        @Override
        public long getItemId(int position) {
            return isInner(position) ? inner.getItemId(position - leadingCount()) : RecyclerView.NO_ID;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (viewType == TYPE_REFRESH_HEADER) {
                view = refreshHeader;
            } else if (viewType == TYPE_FOOTER) {
                view = footView;
            } else if (isOwnType(viewType)) {
                view = headerViews.get(TYPE_HEADER_BASE - viewType);
            } else {
                return inner.onCreateViewHolder(parent, viewType);
            }
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (!(lp instanceof RecyclerView.LayoutParams)) {
                int height = lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT;
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            }
            RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
            };
            holder.setIsRecyclable(false);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (isInner(position)) {
                inner.onBindViewHolder(holder, position - leadingCount());
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            if (isInner(position)) {
                inner.onBindViewHolder(holder, position - leadingCount(), payloads);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            inner.onAttachedToRecyclerView(recyclerView);
            installSpanLookup(recyclerView.getLayoutManager());
        }

        /** Makes the fixed rows take a whole row of a grid; the caller's rows keep their spans. */
        void installSpanLookup(RecyclerView.LayoutManager layoutManager) {
            if (!(layoutManager instanceof GridLayoutManager)) {
                return;
            }
            final GridLayoutManager grid = (GridLayoutManager) layoutManager;
            final GridLayoutManager.SpanSizeLookup previous = grid.getSpanSizeLookup();
            if (previous instanceof WrapperSpanLookup) {
                return;
            }
            grid.setSpanSizeLookup(new WrapperSpanLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isInner(position) ? previous.getSpanSize(position - leadingCount()) : grid.getSpanCount();
                }
            });
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            inner.onDetachedFromRecyclerView(recyclerView);
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            if (isOwnType(holder.getItemViewType())) {
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
                }
            } else {
                inner.onViewAttachedToWindow(holder);
            }
        }

        @Override
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            if (!isOwnType(holder.getItemViewType())) {
                inner.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            if (!isOwnType(holder.getItemViewType())) {
                inner.onViewRecycled(holder);
            }
        }

        @Override
        public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
            return !isOwnType(holder.getItemViewType()) && inner.onFailedToRecycleView(holder);
        }
    }

    private abstract static class WrapperSpanLookup extends GridLayoutManager.SpanSizeLookup {
    }
}
