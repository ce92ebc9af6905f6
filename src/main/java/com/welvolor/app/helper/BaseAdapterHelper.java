package com.welvolor.app.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for ListView/GridView adapters over a list the caller owns: subclasses build rows in getItemView.
 */
public abstract class BaseAdapterHelper<T> extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    /** The caller's own list: changes to it show after notifyDataSetChanged. */
    protected List<T> mList;

    public BaseAdapterHelper(Context context, List<T> list) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = list != null ? list : new ArrayList<T>();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    public abstract View getItemView(int position, View convertView, ViewGroup parent);

    /**
     * Adds the list's items (after removing the present ones when isClear) and redraws.
     */
    public void reloadListView(List<T> list, boolean isClear) {
        if (list == mList) {
            notifyDataSetChanged();
            return;
        }
        if (isClear) {
            mList.clear();
        }
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }
}
