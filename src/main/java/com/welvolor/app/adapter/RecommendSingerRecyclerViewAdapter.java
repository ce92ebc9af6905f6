/*
 * Binds one row of recommended artists as fixed-width cells, each with a circular avatar and the
 * artist name. Cell and avatar sizes come from the screen width read in the constructor, and the
 * avatar goes through Glide with a circle transform. A tap on a cell reports its position through
 * the item listener. That listener is copied into each MyViewHolder when onCreateMyViewHolder
 * builds it, so setItemClickListener only affects holders created afterwards.
 */
package com.welvolor.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvolor.app.R;
import com.welvolor.app.bean.result.ArtistRecommend;
import com.welvolor.app.helper.RecyclerViewAdapterHelper;
import com.welvolor.app.listener.RecyclerViewItemClickListener;
import com.welvolor.app.utils.GlideCircleTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * Describe:热门歌手itemAdapter
 */
class RecommendSingerRecyclerViewAdapter extends RecyclerViewAdapterHelper<ArtistRecommend.DataBean> {
    /**
     * Read only in onCreateMyViewHolder, so a holder keeps whatever value this had when it was
     * built.
     */
    private RecyclerViewItemClickListener mItemClickListener;
    /**
     * Screen width in pixels, read once when the adapter is built.
     */
    private int screenWidth;

    public RecommendSingerRecyclerViewAdapter(Context mContext, List<ArtistRecommend.DataBean> mList) {
        super(mContext, mList);
        screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.music_frag_singer_recyclerview, parent, false);
        MyViewHolder holder = new MyViewHolder(view, mItemClickListener);
        return holder;
    }

    @Override
    public void onBindMyViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder viewHolder = (MyViewHolder) holder;

        // 条目宽为屏宽的1/4
        RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams) viewHolder.ll_cover_all.getLayoutParams();
        // On a 1080 px screen each cell is 270 px wide, so four cells span the screen width. The
        // cast needs ll_cover_all's parent in the layout to be a RelativeLayout.
        linearParams1.width = (int) (screenWidth / 4);
        viewHolder.ll_cover_all.setLayoutParams(linearParams1);

        // 头像宽高为屏宽的1/5
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) viewHolder.img_singer_cover.getLayoutParams();
        // The avatar is a square of 216 by 216 px on a 1080 px screen, which is 54 px narrower
        // than its 270 px cell.
        linearParams.width = (int) (screenWidth / 5);
        linearParams.height = (int) (screenWidth / 5);
        viewHolder.img_singer_cover.setLayoutParams(linearParams);

        // The gray default face is shown while loading and on error, and the image is cropped
        // through GlideCircleTransform with the sub_title color.
        Glide.with(mContext).load(mList.get(position).getAvatar()).apply(new RequestOptions().
                centerCrop().placeholder(R.mipmap.v1_defaultface_gray).error(R.mipmap.v1_defaultface_gray).transform(new GlideCircleTransform(mContext, 1, mContext.getResources().getColor(R.color.sub_title)))).into(viewHolder.img_singer_cover);

        // Set on every bind, so a recycled cell always shows the name of its current artist.
        viewHolder.tv_singer_name.setText(mList.get(position).getName());
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView img_singer_cover;
        private TextView tv_singer_name;
        private LinearLayout ll_cover_all;
        private RecyclerViewItemClickListener mListener;

        public MyViewHolder(View view, RecyclerViewItemClickListener listener) {
            super(view);
            mListener = listener;
            // The whole cell is clickable, not only the avatar.
            view.setOnClickListener(this);
            ll_cover_all = (LinearLayout) view.findViewById(R.id.ll_cover_all);
            img_singer_cover = (ImageView) view.findViewById(R.id.img_singer_cover);
            tv_singer_name = (TextView) view.findViewById(R.id.tv_singer_name);

        }

        @Override
        public void onClick(View view) {
            if (mListener != null) {
                // The position is within this row's artist list only, and the outer adapter pairs
                // it with the row index.
                mListener.onItemClick(view, getPosition());
            }
        }

    }

    //点击事件
    public void setItemClickListener(RecyclerViewItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }
}
