package com.aspsine.irecyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

/**
 * Stand-in for the IRecyclerView library (com.aspsine.irecyclerview): a RecyclerView that shows the
 * caller's adapter after two fixed rows (the pull-refresh header and the header-view container)
 * and before a load-more footer row. Pulling down at the top or setRefreshing(true) calls the
 * refresh listener; reaching the end calls the load-more listener.
 * Layout attributes (res/values/attrs_stubsui.xml): app:refreshEnabled, app:loadMoreEnabled
 * (both default true), app:refreshHeaderLayout (any view; a progress row built in code otherwise)
 * and app:loadMoreFooterLayout (the view returned by {@link #getLoadMoreFooterView()}).
 */
public class IRecyclerView extends RecyclerView {

    private static final int TYPE_REFRESH_HEADER = -10001;
    private static final int TYPE_HEADER_CONTAINER = -10002;
    private static final int TYPE_LOAD_MORE_FOOTER = -10003;

    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    /** True once the end was reported, until the end scrolls out of view or the rows change. */
    private boolean endReported;
    private int reportedItemCount = -1;

    private final FrameLayout refreshHeaderContainer;
    private TextView refreshText;
    private final int refreshTriggerHeight;
    private int refreshHeaderHeight;
    private float lastTouchY = -1;

    private final LinearLayout headerContainer;
    private final FrameLayout loadMoreFooterContainer;
    private View loadMoreFooterView;

    private WrapperAdapter wrapperAdapter;

    public IRecyclerView(Context context) {
        this(context, null);
    }

    public IRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshTriggerHeight = dp(56);

        refreshHeaderContainer = new FrameLayout(context);
        refreshHeaderContainer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        headerContainer = new LinearLayout(context);
        headerContainer.setOrientation(LinearLayout.VERTICAL);
        headerContainer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        loadMoreFooterContainer = new FrameLayout(context);
        loadMoreFooterContainer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        refreshEnabled = readBoolean(context, attrs, "refreshEnabled", true);
        loadMoreEnabled = readBoolean(context, attrs, "loadMoreEnabled", true);
        int refreshLayout = readResource(context, attrs, "refreshHeaderLayout");
        int footerLayout = readResource(context, attrs, "loadMoreFooterLayout");

        FrameLayout.LayoutParams bottom = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        if (refreshLayout != 0) {
            View header = LayoutInflater.from(context).inflate(refreshLayout, refreshHeaderContainer, false);
            refreshHeaderContainer.addView(header, bottom);
        } else {
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER);
            row.setMinimumHeight(refreshTriggerHeight);
            row.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
            refreshText = new TextView(context);
            refreshText.setPadding(dp(8), 0, 0, 0);
            row.addView(refreshText);
            refreshHeaderContainer.addView(row, bottom);
        }
        if (footerLayout != 0) {
            loadMoreFooterView = LayoutInflater.from(context).inflate(footerLayout, loadMoreFooterContainer, false);
            loadMoreFooterContainer.addView(loadMoreFooterView);
        }
    }

    private static int attrId(Context context, String name) {
        return context.getResources().getIdentifier(name, "attr", context.getPackageName());
    }

    private static boolean readBoolean(Context context, AttributeSet attrs, String name, boolean def) {
        int id = attrId(context, name);
        if (attrs == null || id == 0) {
            return def;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{id});
        try {
            return a.getBoolean(0, def);
        } finally {
            a.recycle();
        }
    }

    private static int readResource(Context context, AttributeSet attrs, String name) {
        int id = attrId(context, name);
        if (attrs == null || id == 0) {
            return 0;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{id});
        try {
            return a.getResourceId(0, 0);
        } finally {
            a.recycle();
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void setIAdapter(RecyclerView.Adapter adapter) {
        wrapperAdapter = new WrapperAdapter(adapter);
        super.setAdapter(wrapperAdapter);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (wrapperAdapter != null) {
            wrapperAdapter.installSpanLookup(layout);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        if (loadMoreEnabled == enabled) {
            return;
        }
        loadMoreEnabled = enabled;
        if (wrapperAdapter != null) {
            wrapperAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The view inflated from app:loadMoreFooterLayout (the caller sets its state), or null when the
     * layout names none.
     */
    public View getLoadMoreFooterView() {
        return loadMoreFooterView;
    }

    /** Adds a view to the header rows above the caller's rows. */
    public void addHeaderView(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int height = lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        headerContainer.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    /**
     * true: shows the refresh header at the top and calls the refresh listener (once, if not already
     * refreshing); false: ends the refresh and hides the header.
     */
    public void setRefreshing(boolean refresh) {
        if (refresh) {
            if (!refreshing) {
                scrollToPosition(0);
                startRefresh();
            }
        } else {
            refreshing = false;
            setRefreshHeaderHeight(0);
        }
    }

    private void startRefresh() {
        refreshing = true;
        setRefreshHeaderHeight(refreshTriggerHeight);
        if (refreshText != null) {
            refreshText.setText("Refreshing…");
        }
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    private void setRefreshHeaderHeight(int height) {
        if (height == refreshHeaderHeight) {
            return;
        }
        refreshHeaderHeight = height;
        ViewGroup.LayoutParams lp = refreshHeaderContainer.getLayoutParams();
        lp.height = height;
        refreshHeaderContainer.setLayoutParams(lp);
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
        if (refreshEnabled && onRefreshListener != null && !refreshing && wrapperAdapter != null) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    float y = e.getRawY();
                    float dy = lastTouchY < 0 ? 0 : y - lastTouchY;
                    lastTouchY = y;
                    if (isAtTop() && (dy > 0 || refreshHeaderHeight > 0)) {
                        setRefreshHeaderHeight(Math.max(0, refreshHeaderHeight + (int) (dy / 2)));
                        if (refreshText != null) {
                            refreshText.setText(refreshHeaderHeight >= refreshTriggerHeight
                                    ? "Release to refresh" : "Pull to refresh");
                        }
                        if (refreshHeaderHeight > 0) {
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    lastTouchY = -1;
                    if (refreshHeaderHeight >= refreshTriggerHeight) {
                        startRefresh();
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

    /** Reports the end once each time the last row of the caller's adapter comes on screen. */
    private void checkLoadMore() {
        if (wrapperAdapter == null || !loadMoreEnabled || refreshing) {
            return;
        }
        int count = wrapperAdapter.getItemCount();
        int lastContent = count - 2; // the footer is the last row
        boolean atEnd = wrapperAdapter.innerCount() > 0 && lastVisiblePosition() >= lastContent
                && !isAtTop();
        if (!atEnd || count != reportedItemCount) {
            endReported = false;
        }
        if (atEnd && !endReported && onLoadMoreListener != null) {
            endReported = true;
            reportedItemCount = count;
            onLoadMoreListener.onLoadMore();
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

    /** The caller's adapter behind the refresh header, the header container and the footer. */
    private class WrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final RecyclerView.Adapter inner;

        WrapperAdapter(RecyclerView.Adapter inner) {
            this.inner = inner;
            setHasStableIds(inner.hasStableIds());
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + 2, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + 2, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + 2, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + 2, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    if (itemCount == 1) {
                        notifyItemMoved(fromPosition + 2, toPosition + 2);
                    } else {
                        notifyDataSetChanged();
                    }
                }
            });
        }

        int innerCount() {
            return inner.getItemCount();
        }

        private boolean isInner(int position) {
            return position >= 2 && position < 2 + inner.getItemCount();
        }

        private boolean isOwnType(int viewType) {
            return viewType == TYPE_REFRESH_HEADER || viewType == TYPE_HEADER_CONTAINER
                    || viewType == TYPE_LOAD_MORE_FOOTER;
        }

        @Override
        public int getItemCount() {
            return 2 + inner.getItemCount() + (loadMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position == 1) {
                return TYPE_HEADER_CONTAINER;
            }
            if (isInner(position)) {
                return inner.getItemViewType(position - 2);
            }
            return TYPE_LOAD_MORE_FOOTER;
        }

        @Override
        public long getItemId(int position) {
            return isInner(position) ? inner.getItemId(position - 2) : RecyclerView.NO_ID;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (viewType == TYPE_REFRESH_HEADER) {
                view = refreshHeaderContainer;
            } else if (viewType == TYPE_HEADER_CONTAINER) {
                view = headerContainer;
            } else if (viewType == TYPE_LOAD_MORE_FOOTER) {
                view = loadMoreFooterContainer;
            } else {
                return inner.onCreateViewHolder(parent, viewType);
            }
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
            };
            holder.setIsRecyclable(false);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (isInner(position)) {
                inner.onBindViewHolder(holder, position - 2);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            if (isInner(position)) {
                inner.onBindViewHolder(holder, position - 2, payloads);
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
                    return isInner(position) ? previous.getSpanSize(position - 2) : grid.getSpanCount();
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
