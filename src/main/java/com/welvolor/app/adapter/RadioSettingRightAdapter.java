/*
 * Draws the right-hand list of radio setting items, where each item toggles on its own. setData
 * swaps in a new item list and redraws everything. A tap flips the bean's select flag, redraws
 * only that row and reports the item id with its new state to the OnItemClick set through
 * setOnClick.
 */
package com.welvolor.app.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvolor.app.R;
import com.welvolor.app.bean.result.RadioSettingBean;
import com.welvolor.app.utils.ILog;
import com.welvolor.app.utils.PublicInit;

import java.util.List;

public class RadioSettingRightAdapter extends RecyclerView.Adapter<RadioSettingRightAdapter.MyHolder> {
    List<RadioSettingBean.DataBean.ItemsBean> items;
    private OnItemClick click;

    public RadioSettingRightAdapter(List<RadioSettingBean.DataBean.ItemsBean> items) {
        this.items = items;
    }

    public void setData(List<RadioSettingBean.DataBean.ItemsBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.radio_settingrightitem, parent, false);
        MyHolder holder = new MyHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        RadioSettingBean.DataBean.ItemsBean itemsBean = items.get(position);
        holder.tv_rightitemname.setText(itemsBean.getName());
        // The look comes only from the bean's flag, so the state survives row recycling and any
        // list swap that keeps the same beans.
        if (itemsBean.isSelect()) {
            holder.ll_rightbac.setBackgroundResource(R.drawable.radiosettingitem_background_select);
            holder.tv_rightitemname.setTextColor(PublicInit.getContext().getResources().getColor(R.color.white));
        } else {
            holder.tv_rightitemname.setTextColor(PublicInit.getContext().getResources().getColor(R.color.text_black));
            holder.ll_rightbac.setBackgroundResource(R.drawable.radiosettingitem_background);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ILog.e("setOnClickListener  ", "setOnClickListener");
                // Unlike the left list, several items can be selected at once; no other item is
                // cleared.
                itemsBean.setSelect(!itemsBean.isSelect());
                notifyItemChanged(position);
                // Sends the state after the flip, so true means the item was just selected; click
                // must be set through setOnClick first, as there is no null check.
                click.onCkick(itemsBean.getId(), itemsBean.isSelect());
            }
        });
    }

    public void setOnClick(OnItemClick click) {
        this.click = click;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView tv_rightitemname;
        RelativeLayout ll_rightbac;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            tv_rightitemname = itemView.findViewById(R.id.tv_rightitemname);
            ll_rightbac = itemView.findViewById(R.id.ll_rightbac);
        }
    }

    public interface OnItemClick {
        void onCkick(int id, boolean issele);
    }
}
