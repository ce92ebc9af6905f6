package com.github.jdsjlzx.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.jdsjlzx.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the LRecyclerView library (com.github.jdsjlzx): wraps the caller's adapter and lays
 * out, in this order, the list's pull-refresh header, the added header views, the caller's rows and
 * the load-more footer. Header and footer rows span the whole width of a grid.
 */
public class LRecyclerViewAdapter extends FixedRowsAdapter {

    private final List<View> headerViews = new ArrayList<>();
    private View refreshHeaderView;
    private View footerView;
    private OnItemClickListener onItemClickListener;

    public LRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        super(innerAdapter);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
        notifyDataSetChanged();
    }

    public void addHeaderView(View view) {
        if (view == null || headerViews.contains(view)) {
            return;
        }
        headerViews.add(view);
        notifyDataSetChanged();
    }

    /** Set by LRecyclerView: the row shown while the list is pulled or refreshing. */
    void setRefreshHeaderView(View view) {
        refreshHeaderView = view;
        notifyDataSetChanged();
    }

    /** Set by LRecyclerView: the load-more footer row, or null when load-more is off. */
    void setFooterView(View view) {
        if (footerView != view) {
            footerView = view;
            notifyDataSetChanged();
        }
    }

    @Override
    protected View getRefreshHeaderView() {
        return refreshHeaderView;
    }

    @Override
    protected List<View> getHeaderViews() {
        return headerViews;
    }

    @Override
    protected View getFooterView() {
        return footerView;
    }

    @Override
    protected void onInnerRowBound(final RecyclerView.ViewHolder holder) {
        if (onItemClickListener == null) {
            return;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int inner = toInnerPosition(holder.getAdapterPosition());
                if (inner >= 0 && onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, inner);
                }
            }
        });
    }
}
