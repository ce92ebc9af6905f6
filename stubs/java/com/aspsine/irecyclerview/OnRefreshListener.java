package com.aspsine.irecyclerview;

/**
 * Stand-in for the IRecyclerView library (com.aspsine.irecyclerview): called when the list is pulled
 * down at its top far enough, or when the caller starts a refresh with setRefreshing(true).
 */
public interface OnRefreshListener {
    void onRefresh();
}
