package com.welvolor.app.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * ExpandableListView with a pull-to-refresh and load-more contract: when load-more is enabled it
 * calls {@link LoadingListener#onLoadMore()} once the user scrolls to the end, until the caller
 * ends that load with {@link #loadMoreComp()} or stops paging with {@link #setNoMore(boolean)}.
 * When pull-refresh is enabled, pulling down at the top calls {@link LoadingListener#onRefresh()}.
 */
public class SExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    private LoadingListener mLoadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean isNoMore;
    private boolean isLoadingData;
    private float downY = -1;
    private boolean downAtTop;
    private final int refreshDistance;

    public SExpandableListView(Context context) {
        this(context, null);
    }

    public SExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 6;
        setOnScrollListener(this);
    }

    public SExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        refreshDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 6;
        setOnScrollListener(this);
    }

    public void setmLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            isLoadingData = false;
        }
    }

    /**
     * true: the last page is loaded, scrolling to the end no longer asks for more.
     */
    public void setNoMore(boolean noMore) {
        isLoadingData = false;
        isNoMore = noMore;
    }

    /**
     * Ends the current load-more, so the next scroll to the end asks again.
     */
    public void loadMoreComp() {
        isLoadingData = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != SCROLL_STATE_IDLE && scrollState != SCROLL_STATE_FLING) {
            return;
        }
        int count = getCount();
        if (mLoadingListener != null && loadingMoreEnabled && !isLoadingData && !isNoMore
                && count > 0 && getLastVisiblePosition() >= count - 1) {
            isLoadingData = true;
            mLoadingListener.onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pullRefreshEnabled && mLoadingListener != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downY = ev.getY();
                    downAtTop = isAtTop();
                    break;
                case MotionEvent.ACTION_UP:
                    if (downAtTop && downY >= 0 && isAtTop() && ev.getY() - downY > refreshDistance) {
                        mLoadingListener.onRefresh();
                    }
                    downY = -1;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    downY = -1;
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private boolean isAtTop() {
        return getChildCount() == 0
                || (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getListPaddingTop());
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }
}
