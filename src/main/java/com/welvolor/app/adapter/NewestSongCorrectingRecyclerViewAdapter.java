/*
 * Fills each cell of a horizontal song strip with a cover image sized from the screen width, the
 * song name, and its artists joined by slashes. Screen width is read once in the constructor and
 * reused on every bind. Clicks go through MyViewHolder to a RecyclerViewItemClickListener that
 * each holder captures when it is created, so setItemClickListener must run before holders are
 * made.
 */
package com.welvolor.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welvolor.app.R;
import com.welvolor.app.bean.result.NewestSongCorrecting;
import com.welvolor.app.helper.RecyclerViewAdapterHelper;
import com.welvolor.app.listener.RecyclerViewItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.api.custom.demo.bean.ArtistBeanV2;
import com.netease.nim.uikit.api.custom.demo.language.AppTextView;

import java.util.List;

public class NewestSongCorrectingRecyclerViewAdapter extends RecyclerViewAdapterHelper<NewestSongCorrecting.DataBean.ItemsBean> {

    private RecyclerViewItemClickListener mItemClickListener;
    /**
     * Pixel width of the display, read once at construction.
     */
    private int screenWidth;

    public NewestSongCorrectingRecyclerViewAdapter(Context mContext, List<NewestSongCorrecting.DataBean.ItemsBean> mList) {
        super(mContext, mList);
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
    }

    @Override
    public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_newest_song_correcting, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view, mItemClickListener);
        return myViewHolder;
    }

    @Override
    public void onBindMyViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myHolder = (MyViewHolder) holder;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) myHolder.rl_img.getLayoutParams();
        // The cover box is a third of the screen wide with a 510:286 width-to-height ratio, and
        // the integer steps run left to right: on a 1080-pixel screen the width is 360 and the
        // height is 360*286/510 = 201.
        params.width = screenWidth / 3;
        params.height = screenWidth / 3 * 286 / 510;
        myHolder.rl_img.setLayoutParams(params);
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) myHolder.rl_img_all.getLayoutParams();
        // The outer box uses the taller 510:306 ratio; at 1080 pixels that gives 360 by 216.
        params2.width = screenWidth / 3;
        params2.height = screenWidth / 3 * 306 / 510;
        myHolder.rl_img_all.setLayoutParams(params2);

        //渲染封面
        Glide.with(mContext).load(mList.get(position).getCover())
                .apply(new RequestOptions().centerCrop().placeholder(R.mipmap.v1_default_song).error(R.mipmap.v1_default_song))
                .into(myHolder.img_cover);
        myHolder.tv_title.setText(mList.get(position).getName());
        //歌手名字
        StringBuilder name = new StringBuilder();
        // Names are joined with a "/" between them and none after the last, so artists A and B
        // give "A/B"; a null list leaves the text empty.
        if (mList.get(position).getArtist() != null) {
            for (int i = 0; i < mList.get(position).getArtist().size(); i++) {
                if (i == mList.get(position).getArtist().size() - 1) {
                    name.append(mList.get(position).getArtist().get(i).getName());
                } else {
                    name.append(mList.get(position).getArtist().get(i).getName() + "/");
                }
            }
        }
        myHolder.tv_singer_name.setText(name);

        //风格
        myHolder.ll_style.removeAllViews();
        // Style tags are cleared and hidden on every bind, so none left over from a recycled cell
        // appear.
        myHolder.ll_style.setVisibility(View.GONE);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private RecyclerViewItemClickListener mListener;
        private RelativeLayout rl_img, rl_img_all;
        private ImageView img_cover;
        private AppTextView tv_title, tv_singer_name;
        private LinearLayout ll_style;

        /**
         * The listener is fixed here, so a later setItemClickListener call reaches only holders
         * created after it.
         */
        public MyViewHolder(View itemView, RecyclerViewItemClickListener l) {
            super(itemView);
            mListener = l;
            itemView.setOnClickListener(this);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_singer_name = itemView.findViewById(R.id.tv_singer_name);
            rl_img = itemView.findViewById(R.id.rl_img);
            rl_img_all = itemView.findViewById(R.id.rl_img_all);
            img_cover = itemView.findViewById(R.id.img_cover);
            ll_style = itemView.findViewById(R.id.ll_style);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // Reports the holder's position in this adapter, which the outer adapter uses as
                // an index into the group's items.
                mListener.onItemClick(v, getPosition());
            }
        }
    }

    public void setItemClickListener(RecyclerViewItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

}
