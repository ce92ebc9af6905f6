package com.aspsine.irecyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.FixedRowsAdapter;
import com.github.jdsjlzx.recyclerview.PullRefreshHelper;

import java.util.Collections;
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

    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    /** True once the end was reported, until the end scrolls out of view or the rows change. */
    private boolean endReported;
    private int reportedItemCount = -1;

    private final FrameLayout refreshHeaderContainer;
    private final PullRefreshHelper pull;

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
        TextView refreshText = null;
        if (refreshLayout != 0) {
            View header = LayoutInflater.from(context).inflate(refreshLayout, refreshHeaderContainer, false);
            refreshHeaderContainer.addView(header, bottom);
        } else {
            LinearLayout row = PullRefreshHelper.progressRow(context);
            row.setMinimumHeight(PullRefreshHelper.triggerHeight(context));
            refreshText = (TextView) row.getChildAt(1);
            refreshHeaderContainer.addView(row, bottom);
        }
        pull = new PullRefreshHelper(this, refreshHeaderContainer, refreshText);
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

    public void setIAdapter(RecyclerView.Adapter adapter) {
        wrapperAdapter = new WrapperAdapter(adapter);
        super.setAdapter(wrapperAdapter);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (wrapperAdapter != null) {
            wrapperAdapter.spanLookup(layout);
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
            pull.setHeight(0);
        }
    }

    private void startRefresh() {
        refreshing = true;
        pull.showRefreshing();
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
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
        if (refreshEnabled && onRefreshListener != null && !refreshing && wrapperAdapter != null
                && pull.onTouchEvent(e, this::startRefresh)) {
            return true;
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
        boolean atEnd = wrapperAdapter.innerCount() > 0 && pull.isAtEnd(lastContent);
        if (!atEnd || count != reportedItemCount) {
            endReported = false;
        }
        if (atEnd && !endReported && onLoadMoreListener != null) {
            endReported = true;
            reportedItemCount = count;
            onLoadMoreListener.onLoadMore();
        }
    }

    /** The caller's adapter behind the refresh header, the header container and the footer. */
    private class WrapperAdapter extends FixedRowsAdapter {
        WrapperAdapter(RecyclerView.Adapter inner) {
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
            return refreshHeaderContainer;
        }

        @Override
        protected List<View> getHeaderViews() {
            return Collections.<View>singletonList(headerContainer);
        }

        @Override
        protected View getFooterView() {
            return loadMoreEnabled ? loadMoreFooterContainer : null;
        }
    }
}
