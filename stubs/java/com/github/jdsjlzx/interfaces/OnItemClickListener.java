package com.github.jdsjlzx.interfaces;

import android.view.View;

/**
 * Stand-in for the LRecyclerView library (com.github.jdsjlzx): called when a row of the wrapped
 * adapter is tapped; position is the row's index in the caller's own adapter (headers excluded).
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
