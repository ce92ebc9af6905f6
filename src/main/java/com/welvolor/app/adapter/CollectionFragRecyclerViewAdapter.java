/*
 * Shows a user's song sheets in a RecyclerView, with mContext and mList coming from the
 * RecyclerViewAdapterHelper base. Each row shows a cover loaded by Glide with a default sheet
 * image, a name, and a song count followed by a localized suffix. The row whose id is 0 shows a
 * localized favorite-songs label instead of its own name. The item click listener has to be set
 * before rows are created, because each MyViewHolder copies it when it is constructed.
 */
package com.welvolor.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvolor.app.R;
import com.welvolor.app.bean.result.UserSheetList;
import com.welvolor.app.helper.RecyclerViewAdapterHelper;
import com.welvolor.app.listener.MoreClickListener;
import com.welvolor.app.listener.RecyclerViewItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.api.custom.demo.language.GetLangUtils;
import com.netease.nim.uikit.api.custom.demo.language.lang.VIDEOLang;

import java.util.List;

/**
 * 自定义的Adapter
 */
public class CollectionFragRecyclerViewAdapter extends RecyclerViewAdapterHelper<UserSheetList.DataBean.ItemsBean> {
    /*声明接口对象*/
    private RecyclerViewItemClickListener mItemClickListener;
    private MoreClickListener moreClickListener;

    public CollectionFragRecyclerViewAdapter(Context context, List<UserSheetList.DataBean.ItemsBean> datas) {
        super(context, datas);

    }

    @Override
    public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
        // 这里加载自定义的item布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_sheet_list, parent, false);
        // The holder captures mItemClickListener as it is right now, so a listener set later
        // reaches only holders created after that.
        return new MyViewHolder(view, mItemClickListener);

    }

    @Override
    public void onBindMyViewHolder(RecyclerView.ViewHolder holder, int position) {
        // 这里绑定数据
        if (mList.get(position).getId() == 0){
            // Id 0 marks the favorite-songs sheet, whose label comes from VIDEOLang.getString with
            // the key my_favorite_song rather than from the item's name.
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            myViewHolder.tv_sheet_name.setText(VIDEOLang.getString("my_favorite_song",GetLangUtils.getLang(R.string.my_favorite_song)));
            Glide.with(mContext)
                    .load(mList.get(position).getCover())
                    .apply(new RequestOptions()
                            .centerCrop()
                            .placeholder(R.mipmap.v1_default_sheet)
                            .error(R.mipmap.v1_default_sheet))
                    .into(myViewHolder.img_sheet_cover);
        }else{
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            myViewHolder.tv_sheet_name.setText(mList.get(position).getName());
            Glide.with(mContext)
                    .load(mList.get(position).getCover())
                    .apply(new RequestOptions()
                            .centerCrop()
                            .placeholder(R.mipmap.v1_default_sheet)
                            .error(R.mipmap.v1_default_sheet))
                    .into(myViewHolder.img_sheet_cover);
        }
        MyViewHolder myViewHolder = (MyViewHolder) holder;

        // The count is joined directly to the localized song_count text, so a count of 12 shows as
        // 12 followed by that text with no separator added here.
        myViewHolder.tv_song_count.setText(mList.get(position).getSongcount()+VIDEOLang.getString("song_count",GetLangUtils.getLang(R.string.song_count)));
    }
    /*实现item中控件的点击，甚至是条目的点击监听器*/
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView img_sheet_cover;
        private TextView tv_sheet_name, tv_song_count;
        private RecyclerViewItemClickListener mListener;

        /**
         * Each holder keeps its own listener reference and registers itself as the click handler
         * for the whole row.
         */
        public MyViewHolder(View itemView, RecyclerViewItemClickListener listener) {
            super(itemView);
            this.mListener = listener;
            itemView.setOnClickListener(this);
            /*找到item中的控件*/
            img_sheet_cover = (ImageView) itemView.findViewById(R.id.img_sheet_cover);
            tv_sheet_name = (TextView) itemView.findViewById(R.id.tv_sheet_name);
            tv_song_count = (TextView) itemView.findViewById(R.id.tv_song_count);
        }

        @Override
        public void onClick(View view) {
            if (mListener != null) {
                // Reports the clicked row view and this holder's position; nothing happens if no
                // listener was set before the holder was built.
                mListener.onItemClick(view, getPosition());
            }
        }
    }

    /*条目的点击事件*/
    public void setItemClickListener(RecyclerViewItemClickListener itemClickListener) {
        // Only holders created after this call receive the listener, because existing holders keep
        // the reference they copied.
        this.mItemClickListener = itemClickListener;
    }
    public void setOnClickMoreListener(MoreClickListener onClickMoreListener) {
        this.moreClickListener = onClickMoreListener;
    }
}
