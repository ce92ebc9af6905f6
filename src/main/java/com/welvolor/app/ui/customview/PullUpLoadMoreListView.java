package com.welvolor.app.ui.customview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.welvolor.app.R;

/**
 * ListView that calls its {@link IloadListener} when the user pulls it up past the last row. The
 * footer shows "Loading" while a page loads and "No more data" after {@link #noMoreData()}. A
 * load ends with {@link #loadComplete()} or when the adapter reports new data.
 */
public class PullUpLoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    private View footerLoading;
    private View footerNoMore;
    private IloadListener iloadListener;
    private boolean isLoading;
    private ListAdapter observedAdapter;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            if (isLoading) {
                loadComplete();
            }
        }
    };

    public PullUpLoadMoreListView(Context context) {
        super(context);
        init(context);
    }

    public PullUpLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullUpLoadMoreListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View footer = LayoutInflater.from(context).inflate(R.layout.layout_list_load_more_footer, this, false);
        footerLoading = footer.findViewById(R.id.ll_list_footer_loading);
        footerNoMore = footer.findViewById(R.id.tv_list_footer_no_more);
        footerLoading.setVisibility(View.GONE);
        footerNoMore.setVisibility(View.GONE);
        addFooterView(footer, null, false);
        setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(dataObserver);
        }
        observedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        super.setAdapter(adapter);
    }

    public void setInterface(IloadListener iloadListener) {
        this.iloadListener = iloadListener;
    }

    /**
     * Ends the current load and hides the footer.
     */
    public void loadComplete() {
        isLoading = false;
        footerLoading.setVisibility(View.GONE);
        footerNoMore.setVisibility(View.GONE);
    }

    /**
     * Ends the current load and shows "No more data" in the footer.
     */
    public void noMoreData() {
        isLoading = false;
        footerLoading.setVisibility(View.GONE);
        footerNoMore.setVisibility(View.VISIBLE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING) {
            int count = getCount();
            if (count > 0 && getLastVisiblePosition() >= count - 1 && !isLoading && iloadListener != null) {
                isLoading = true;
                footerNoMore.setVisibility(View.GONE);
                footerLoading.setVisibility(View.VISIBLE);
                iloadListener.onLoad();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Called when the list is pulled up to its end and no load is running.
     */
    public interface IloadListener {
        void onLoad();
    }
}
