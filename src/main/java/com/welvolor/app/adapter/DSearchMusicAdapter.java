/*
 * A RecyclerView adapter for search song results that always adds one footer row after the data.
 * getItemCount returns the list size plus one, and getItemViewType gives the last position the
 * foot type. onCreateViewHolder therefore inflates d_search_footview for the footer and the item
 * layout for every other position. updateList appends a page of results, records whether more
 * exist and refreshes the whole list.
 */
package com.welvolor.app.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvolor.app.R;
import com.welvolor.app.bean.result.SearchSong;

import java.util.ArrayList;

public class DSearchMusicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<SearchSong.DataBean> dArraylist;

    private Context context;
    /**
     * These are the view type ids, 0 for result rows and 1 for the trailing footer.
     */
    private int normalType = 0;
    private int footType = 1;
    private boolean hasMore = true;
    private boolean fadeTips = false;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    // the constructor, get the data source
    public DSearchMusicAdapter(ArrayList<SearchSong.DataBean> dArraylist, Context context, boolean hasMore) {
        this.dArraylist = dArraylist;
        this.context = context;
        this.hasMore = hasMore;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // declare and initialize the holder object
        RecyclerView.ViewHolder holder = null;
        // depending on the type of view, reset the holder object
        if (viewType == normalType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item, null);
            holder = new NormalHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.d_search_footview, null);
            holder = new FootHolder(view);
        }
        // return the holder
        return holder;
    }

    /**
     * With 5 results this reports 6 rows, positions 0 to 4 being results and 5 the footer; an
     * empty list still shows the footer alone.
     */
    @Override
    public int getItemCount() {
        // here, the length of adapter is the length of source data plus 1
        return dArraylist.size() + 1;
    }

    /**
     * Returns the footer's position, which equals the number of loaded results.
     */
    public int getRealLastPosition() {
        return dArraylist.size();
    }

    // 追加数据并刷新列表
    public void updateList(ArrayList<SearchSong.DataBean> list, boolean hasMore) {
        // A null list adds nothing, but hasMore is still updated and the full refresh still runs.
        if (list != null) {
            dArraylist.addAll(list);
        }
        // 更新数据源的flag
        this.hasMore = hasMore;
        notifyDataSetChanged();
    }

    public boolean isFadeTips() {
        return fadeTips;
    }

    /**
     * Swaps in a new empty list without notifying the RecyclerView, so the change shows only after
     * a later notify such as the one in updateList; the list passed to the constructor is no
     * longer touched.
     */
    public void resetDatas() {
        dArraylist = new ArrayList<>();
    }

    class FootHolder extends RecyclerView.ViewHolder {
        private TextView tips;

        public FootHolder(View view) {
            super(view);
            // set the content of the foot view
            tips = (TextView) view.findViewById(R.id.tips);
        }
    }

    class NormalHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public NormalHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The last position, equal to dArraylist.size(), is always the footer.
        if (position == getItemCount() - 1) {
            // return the foot view type
            return footType;
        }
        // return the normal view type
        return normalType;
    }

    @Override
    public void onBindViewHolder(
            @NonNull RecyclerView.ViewHolder holder, int position) {
    }
}
