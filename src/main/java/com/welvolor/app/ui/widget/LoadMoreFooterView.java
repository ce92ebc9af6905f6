package com.welvolor.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.welvolor.app.R;

/**
 * Load-more footer of an IRecyclerView (the root of layout_irecyclerview_load_more_footer): shows
 * nothing, a "Loading" row or an "All loaded" line, according to its {@link Status}.
 */
public class LoadMoreFooterView extends FrameLayout {

    private Status mStatus;
    private View mLoadingView;
    private View mTheEndView;

    public LoadMoreFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_load_more_footer_view, this, true);
        mLoadingView = findViewById(R.id.ll_footer_loading);
        mTheEndView = findViewById(R.id.tv_footer_the_end);
        setStatus(Status.GONE);
    }

    public void setStatus(Status status) {
        mStatus = status;
        mLoadingView.setVisibility(status == Status.LOADING ? VISIBLE : GONE);
        mTheEndView.setVisibility(status == Status.THE_END ? VISIBLE : GONE);
    }

    public Status getStatus() {
        return mStatus;
    }

    /**
     * True when no load is running and the end has not been reached.
     */
    public boolean canLoadMore() {
        return mStatus == Status.GONE;
    }

    public enum Status {
        GONE, LOADING, THE_END
    }
}
