/*
 * Lists earn-gold task entries from EarnGoldFragment in a RecyclerView, using each bean's getType
 * value directly as the view type. A type of 1 inflates a title row, and any other value inflates
 * a task row. Task rows show the name, the gold amount turned into text by joining it to an empty
 * string, and a done mark that is invisible when the state is false. A content line repeats the
 * name and is removed when the name is null or empty. setData swaps in a new list and refreshes
 * everything.
 */
package com.welvolor.app.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welvolor.app.R;
import com.welvolor.app.ui.leftmenu.EarnGoldFragment;
import com.netease.nim.uikit.api.custom.demo.language.AppTextView;

import java.util.List;

public class EarnGoldAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<EarnGoldFragment.EarnGoldAdapterBean> list;

    public EarnGoldAdapter(List<EarnGoldFragment.EarnGoldAdapterBean> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than 1, including 0 or negative values, gets the task layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_task_title, parent, false);
            TitleHolder holder = new TitleHolder(view);
            return holder;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_task_listiview, parent, false);
            ConterHolder holder = new ConterHolder(view);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's class, not the stored type, decides how the row is bound, so binding always
        // matches the layout chosen in onCreateViewHolder.
        if (holder instanceof TitleHolder) {
            ((TitleHolder) holder).tvTitle.setText(list.get(position).getName());
        } else {
            ((ConterHolder) holder).tvTitle.setText(list.get(position).getName());
            ((ConterHolder) holder).tvGoldCount.setText("" + list.get(position).getGold());
            // INVISIBLE rather than GONE keeps the space the done mark takes, so the row's layout
            // does not shift between the two states.
            if (list.get(position).isState()) {
                ((ConterHolder) holder).imgDone.setVisibility(View.VISIBLE);
            } else {
                ((ConterHolder) holder).imgDone.setVisibility(View.INVISIBLE);
            }
            // The content line shows the name again; GONE drops it from the layout when the name
            // is null or empty.
            if (list.get(position).getName() == null || "".equals(list.get(position).getName())) {
                ((ConterHolder) holder).tvContent.setVisibility(View.GONE);
            } else {
                ((ConterHolder) holder).tvContent.setVisibility(View.VISIBLE);
                ((ConterHolder) holder).tvContent.setText(list.get(position).getName());
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Types come straight from the data, so only entries whose type is 1 become title rows.
        return list.get(position).getType();
    }

    class TitleHolder extends RecyclerView.ViewHolder {
        AppTextView tvTitle;

        public TitleHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }

    class ConterHolder extends RecyclerView.ViewHolder {
        AppTextView tvTitle;
        AppTextView tvGoldCount, tvContent;
        ImageView imgDone;
        public ConterHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvGoldCount = itemView.findViewById(R.id.tv_gold_count);
            imgDone = itemView.findViewById(R.id.img_done);
        }
    }

    public void setData(List<EarnGoldFragment.EarnGoldAdapterBean> list) {
        // The adapter keeps the caller's list reference itself, so later edits to that list appear
        // only after another notify.
        this.list = list;
        notifyDataSetChanged();
    }
}
