/*
 * Positions are shifted by the number of refresh-header and header rows, and toInnerPosition
 * undoes that shift for binding, ids, span sizes and the caller's change notifications. Fixed rows
 * get negative view types, are built from the same View objects each time and are marked as not
 * recyclable. A grid's span lookup is wrapped once, so that fixed rows fill the whole width.
 */
package com.github.jdsjlzx.recyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Shared part of the list stand-ins (LRecyclerView, XRecyclerView, IRecyclerView): wraps the caller's
 * adapter and lays out, in this order, an optional pull-refresh header row, the header views (each its
 * own row), the caller's rows and an optional footer row. Fixed rows span the whole width of a grid.
 */
public abstract class FixedRowsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_REFRESH_HEADER = -10001;
    private static final int TYPE_FOOTER = -10002;
    /** Header i has the view type TYPE_HEADER_BASE - i. */
    private static final int TYPE_HEADER_BASE = -20000;

    private final RecyclerView.Adapter innerAdapter;

    protected FixedRowsAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
        setHasStableIds(innerAdapter.hasStableIds());
        innerAdapter.registerAdapterDataObserver(new InnerObserver());
    }

    /** The row shown while the list is pulled or refreshing (row 0), or null for none. */
    protected abstract View getRefreshHeaderView();

    /** The views shown after the refresh header, each its own row. */
    protected abstract List<View> getHeaderViews();

    /** The row after the caller's rows, or null for none. */
    protected abstract View getFooterView();

    /** Called after the caller's adapter has bound one of its rows. */
    protected void onInnerRowBound(RecyclerView.ViewHolder holder) {
    }

    protected int getInnerItemCount() {
        return innerAdapter.getItemCount();
    }

    private int leadingCount() {
        return (getRefreshHeaderView() != null ? 1 : 0) + getHeaderViews().size();
    }

    /**
     * Maps a position of this adapter to the caller's adapter, or returns -1 for the refresh
     * header, the header views and the footer (used by the spacing decoration).
     */
    public int toInnerPosition(int adapterPosition) {
        int inner = adapterPosition - leadingCount();
        return inner >= 0 && inner < innerAdapter.getItemCount() ? inner : -1;
    }

    @Override
    public int getItemCount() {
        return leadingCount() + innerAdapter.getItemCount() + (getFooterView() != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        int refresh = getRefreshHeaderView() != null ? 1 : 0;
        if (position < refresh) {
            return TYPE_REFRESH_HEADER;
        }
        int lead = leadingCount();
        if (position < lead) {
            return TYPE_HEADER_BASE - (position - refresh);
        }
        int inner = position - lead;
        if (inner < innerAdapter.getItemCount()) {
            return innerAdapter.getItemViewType(inner);
        }
        return TYPE_FOOTER;
    }

    @Override
    public long getItemId(int position) {
        int inner = toInnerPosition(position);
        return inner >= 0 ? innerAdapter.getItemId(inner) : RecyclerView.NO_ID;
    }

    private boolean isOwnType(int viewType) {
        return viewType == TYPE_REFRESH_HEADER || viewType == TYPE_FOOTER
                || (viewType <= TYPE_HEADER_BASE && viewType > TYPE_HEADER_BASE - getHeaderViews().size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_REFRESH_HEADER) {
            view = getRefreshHeaderView();
        } else if (viewType == TYPE_FOOTER) {
            view = getFooterView();
        } else if (isOwnType(viewType)) {
            view = getHeaderViews().get(TYPE_HEADER_BASE - viewType);
        } else {
            return innerAdapter.onCreateViewHolder(parent, viewType);
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (!(lp instanceof RecyclerView.LayoutParams)) {
            int height = lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT;
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        RecyclerView.ViewHolder holder = new FixedViewHolder(view);
        holder.setIsRecyclable(false);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int inner = toInnerPosition(position);
        if (inner >= 0) {
            innerAdapter.onBindViewHolder(holder, inner);
            onInnerRowBound(holder);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        int inner = toInnerPosition(position);
        if (inner >= 0) {
            innerAdapter.onBindViewHolder(holder, inner, payloads);
            onInnerRowBound(holder);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        innerAdapter.onAttachedToRecyclerView(recyclerView);
        installSpanLookup(recyclerView.getLayoutManager());
    }

    /** Makes the fixed rows take a whole row of a grid; the caller's rows keep their spans. */
    protected void installSpanLookup(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof GridLayoutManager)) {
            return;
        }
        final GridLayoutManager grid = (GridLayoutManager) layoutManager;
        final GridLayoutManager.SpanSizeLookup previous = grid.getSpanSizeLookup();
        if (previous instanceof WrapperSpanLookup) {
            return;
        }
        grid.setSpanSizeLookup(new WrapperSpanLookup() {
            @Override
            public int getSpanSize(int position) {
                int inner = toInnerPosition(position);
                return inner < 0 ? grid.getSpanCount() : previous.getSpanSize(inner);
            }
        });
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        innerAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (isOwnType(holder.getItemViewType())) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        } else {
            innerAdapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (!isOwnType(holder.getItemViewType())) {
            innerAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (!isOwnType(holder.getItemViewType())) {
            innerAdapter.onViewRecycled(holder);
        }
    }

    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        return !isOwnType(holder.getItemViewType()) && innerAdapter.onFailedToRecycleView(holder);
    }

    private abstract static class WrapperSpanLookup extends GridLayoutManager.SpanSizeLookup {
    }

    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }

    /** Passes the caller's change notifications on, shifted past the leading rows. */
    private class InnerObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart + leadingCount(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(positionStart + leadingCount(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + leadingCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + leadingCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            if (itemCount == 1) {
                notifyItemMoved(fromPosition + leadingCount(), toPosition + leadingCount());
            } else {
                notifyDataSetChanged();
            }
        }
    }
}
