/*
 * Shows tag groups as rows, each with the group name and a horizontal list of selectable tags
 * drawn by the inner ChildAdapter. A tag tap sends its group and tag ids through the OnitemClick
 * listener, refreshes the tag list and stores the tapped index in pos, which holders created later
 * scroll to. Highlighting follows each ListBean's isSelect flag, and the adapter never changes
 * that flag itself.
 */
package com.welvolor.app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvolor.app.R;
import com.welvolor.app.bean.result.SheetCoverTag;

import java.util.List;

public class SheetCoverTagAdapter extends RecyclerView.Adapter<SheetCoverTagAdapter.MyHolder> {

    private Context context;
    private OnitemClick onitemClick;

    /**
     * Must be set before any tag is tapped, because the tag click calls it without a null check.
     */
    public void setOnitemClick(OnitemClick onitemClick) {
        this.onitemClick = onitemClick;
    }

    List<SheetCoverTag.DataBean> data;

    public SheetCoverTagAdapter(Context context, List<SheetCoverTag.DataBean> data) {
        this.context = context;
        this.data = data;
    }

    public void setData(List<SheetCoverTag.DataBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sheetcovertag, null);
        return new MyHolder(inflate);
    }

    /**
     * childAdapter holds the ChildAdapter made by the most recently constructed MyHolder, and
     * onBindViewHolder sends data through this field; pos is the index of the last tapped tag.
     */
    ChildAdapter childAdapter;
    int pos = 0;

    @Override
    public void onBindViewHolder(@NonNull MyHolder myHolder, int i) {
        // Marks the holder as not recyclable, so a bound row is not reused for another group.
        myHolder.setIsRecyclable(false);
        SheetCoverTag.DataBean.GroupBean group = data.get(i).getGroup();
        myHolder.tv_tag.setText(group.getName());
        // Gives the group's tag list to childAdapter, which refreshes its rows.
        childAdapter.setData(data.get(i).getList());
    }


    class MyHolder extends RecyclerView.ViewHolder {
        RecyclerView recycler;
        TextView tv_tag;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            recycler = itemView.findViewById(R.id.recycler);
            tv_tag = itemView.findViewById(R.id.tv_tag);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recycler.setLayoutManager(linearLayoutManager);
            childAdapter = new ChildAdapter();
            recycler.setAdapter(childAdapter);
            // Scrolls the new inner list to the last tapped index; at pos 0 no scroll is needed.
            if (pos != 0) {
                recycler.scrollToPosition(pos);
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ChildAdapter extends RecyclerView.Adapter<ChildHolder> {
        private List<SheetCoverTag.DataBean.ListBean> list;

        @NonNull
        @Override
        public ChildHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sheetcovertagtext, null);
            return new ChildHolder(inflate);
        }

        @Override
        public void onBindViewHolder(@NonNull ChildHolder holder, int i) {
            SheetCoverTag.DataBean.ListBean listBean = list.get(i);
            holder.tv_des.setText(listBean.getName());
            // Selected tags get the filled background with white text; all other tags get grey
            // text on the plain background.
            if (listBean.isSelect()) {
                holder.tv_des.setBackground(context.getResources().getDrawable(R.drawable.singer_tag_select_bg) );
                holder.tv_des.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                holder.tv_des.setTextColor(context.getResources().getColor(R.color.color_555555));
                holder.tv_des.setBackground(context.getResources().getDrawable(R.drawable.singer_tag_un_select_bg) );
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends ids rather than positions, and the refresh after the callback shows
                    // any isSelect changes the listener made; a tap on the fourth tag stores pos =
                    // 3.
                    onitemClick.onClick(listBean.getGroup(), listBean.getTag());
                    notifyDataSetChanged();
                    pos = i;
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public void setData(List<SheetCoverTag.DataBean.ListBean> list) {
            this.list = list;
            notifyDataSetChanged();
        }
    }

    class ChildHolder extends RecyclerView.ViewHolder {
        TextView tv_des;

        public ChildHolder(@NonNull View itemView) {
            super(itemView);
            tv_des = itemView.findViewById(R.id.tv_des);
        }
    }

    /**
     * Receives the group id and tag id of a tapped tag.
     */
    public interface OnitemClick {
        void onClick(int group, int tag);
    }
}
