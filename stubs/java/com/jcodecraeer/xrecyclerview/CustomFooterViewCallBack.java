package com.jcodecraeer.xrecyclerview;

import android.view.View;

/**
 * Stand-in for the XRecyclerView library (com.jcodecraeer.xrecyclerview): lets the caller's own
 * footer view (XRecyclerView.setFootView) follow the load-more state.
 */
public interface CustomFooterViewCallBack {
    /** A page has been asked for. */
    void onLoadingMore(View yourFooterView);

    /** The caller ended the page request with loadMoreComplete(). */
    void onLoadMoreComplete(View yourFooterView);

    /** The caller called setNoMore(noMore). */
    void onSetNoMore(View yourFooterView, boolean noMore);
}
