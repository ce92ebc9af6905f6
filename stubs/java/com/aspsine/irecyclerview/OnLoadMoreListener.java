package com.aspsine.irecyclerview;

/**
 * Stand-in for the IRecyclerView library (com.aspsine.irecyclerview): called each time the list is
 * scrolled to its end while load-more is enabled; the caller decides whether to load.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
