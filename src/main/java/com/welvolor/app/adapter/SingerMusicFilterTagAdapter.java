/*
 * Fills a list of filter categories, each row showing its name and a FlowLayout of option chips
 * built from the category's items. The first chip of a row starts highlighted, and tapping a chip
 * resets every chip in that row before highlighting it. The selection is kept only in the chip
 * views, so when a row is rebuilt the highlight returns to its first chip.
 */
package com.welvolor.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvolor.app.R;
import com.welvolor.app.bean.result.SingerMusicFilterTag;
import com.welvolor.app.helper.BaseAdapterHelper;
import com.welvolor.app.ui.customview.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class SingerMusicFilterTagAdapter extends BaseAdapterHelper<SingerMusicFilterTag.DataBean> {

    public SingerMusicFilterTagAdapter(Context context, List<SingerMusicFilterTag.DataBean> list) {
        super(context, list);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        // Inflates the row and stores its holder in the view tag on first use; a reused row takes
        // its holder back from the tag.
        if (convertView == null) {
            holder = new MyViewHolder();
            convertView = mInflater.inflate(R.layout.item_singer_music_filter_tag_listview, null);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            holder.flow_layout = convertView.findViewById(R.id.flow_layout);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }

        holder.tv_name.setText(mList.get(position).getName());
        initFlowLayout(holder.flow_layout, mList.get(position).getItems());
        return convertView;
    }

    private void initFlowLayout(FlowLayout flowLayout, List<SingerMusicFilterTag.DataBean.ItemsBean> items) {
        // Removes existing chips so a reused row shows only this category's items.
        flowLayout.removeAllViews();
        final List<TextView> textViewList = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_singer_music_filter_tag_flow, null);
            TextView textView = view.findViewById(R.id.tv_content);
            textView.setText(items.get(i).getValue());
            if (i == 0) {
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.flow_layout_item_select_bg));
                textView.setTextColor(mContext.getResources().getColor(R.color.title_custom));
            } else {
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.flow_layout_item_bg));
                textView.setTextColor(mContext.getResources().getColor(R.color.title));
            }

            // finalI fixes the index for the listener; textViewList is full by the time any tap
            // runs, so the index always points to this chip.
            final int finalI = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (int j = 0; j < textViewList.size(); j++) {
                        textViewList.get(j).setBackground(mContext.getResources().getDrawable(R.drawable.flow_layout_item_bg));
                        textViewList.get(j).setTextColor(mContext.getResources().getColor(R.color.title));
                    }
                    textViewList.get(finalI).setBackground(mContext.getResources().getDrawable(R.drawable.flow_layout_item_select_bg));
                    textViewList.get(finalI).setTextColor(mContext.getResources().getColor(R.color.title_custom));

                }
            });
            textViewList.add(textView);
            flowLayout.addView(view);
        }
    }

    /**
     * Replaces the contents of mList in place instead of swapping the reference, then refreshes
     * the list.
     */
    public void resetAll(List<SingerMusicFilterTag.DataBean> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    class MyViewHolder {
        TextView tv_name;
        FlowLayout flow_layout;
    }
}
