/*
 * Callback for a click on a list item view, with its position.
 */
package com.welvolor.app.listener;

import android.view.View;

public interface RecyclerViewItemClickListener {
    void onItemClick(View view, int position);
}
