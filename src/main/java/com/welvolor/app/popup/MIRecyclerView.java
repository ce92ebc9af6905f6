/*
 * Subclass of IRecyclerView that, on every touch event it receives, first asks its parent to stop
 * intercepting touches and then dispatches normally. The list keeps its own scroll and drag
 * gestures even when nested inside a scrolling or draggable container such as a bottom popup.
 */
package com.welvolor.app.popup;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.aspsine.irecyclerview.IRecyclerView;

public class MIRecyclerView extends IRecyclerView {

    public MIRecyclerView(Context context) {
        super(context);
    }

    public MIRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MIRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }

}
