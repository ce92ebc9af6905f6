package com.github.jdsjlzx.interfaces;

/**
 * Stand-in for the LRecyclerView library (com.github.jdsjlzx): called when the list is scrolled to
 * its end while load-more is enabled and no request is in progress.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
