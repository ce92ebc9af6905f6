package com.github.jdsjlzx.interfaces;

/**
 * Stand-in for the LRecyclerView library (com.github.jdsjlzx): called when the list is pulled down
 * at its top far enough to refresh.
 */
public interface OnRefreshListener {
    void onRefresh();
}
