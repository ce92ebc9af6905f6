package com.welvolor.app.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.welvolor.app.R;

/**
 * ListView that calls its {@link OnLoadMoreListener} when the user scrolls to the last row, and
 * shows a "Loading" footer until {@link #setLoadCompleted()} is called.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    private View footerContent;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean isLoading;

    public LoadMoreListView(Context context) {
        super(context);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View footer = LayoutInflater.from(context).inflate(R.layout.layout_list_load_more_footer, this, false);
        footerContent = footer.findViewById(R.id.ll_list_footer_loading);
        footer.findViewById(R.id.tv_list_footer_no_more).setVisibility(View.GONE);
        footerContent.setVisibility(View.GONE);
        addFooterView(footer, null, false);
        setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Ends the current load: hides the footer and lets the next scroll to the end load again.
     */
    public void setLoadCompleted() {
        isLoading = false;
        footerContent.setVisibility(View.GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING) {
            int count = getCount();
            if (count > 0 && getLastVisiblePosition() >= count - 1 && !isLoading && onLoadMoreListener != null) {
                isLoading = true;
                footerContent.setVisibility(View.VISIBLE);
                onLoadMoreListener.onloadMore();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Called when the list is scrolled to its end and no load is running.
     */
    public interface OnLoadMoreListener {
        void onloadMore();
    }
}
