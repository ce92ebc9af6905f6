/*
 * Callback for a "more" click on a view at a given list position.
 */
package com.welvolor.app.listener;

import android.view.View;

public interface MoreClickListener {
    void onClickMore(View view, int position);
}
