package com.welvolor.app.refresh;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for the paged RecyclerView adapters: keeps its own copy of the rows, which pages are appended to.
 */
public abstract class BaseLoadMoreRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final List<T> mList = new ArrayList<>();

    public T getItem(int position) {
        return mList.get(position);
    }

    public List<T> getList() {
        return mList;
    }

    /** Adds a copy of the items after the present rows; callers then call notifyDataSetChanged. */
    public void appendToList(List<T> list) {
        if (list != null) {
            mList.addAll(list);
        }
    }

    /** Removes every row; callers then call notifyDataSetChanged. */
    public void clear() {
        mList.clear();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onBindItemViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindItemViewHolder(VH holder, int position);
}
