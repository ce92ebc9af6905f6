/*
 * Binds song items into a RecyclerView grid through the RecyclerViewAdapterHelper base, which
 * supplies mContext and mList. Cover and container sizes are derived from the screen width
 * captured in the constructor, so each cell takes half the screen. Each bind loads the cover with
 * Glide, joins the artist names and rebuilds a row of genre labels. Clicks travel from
 * MyViewHolder to the RecyclerViewItemClickListener it was given at creation time.
 */
package com.welvolor.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvolor.app.R;
import com.welvolor.app.helper.RecyclerViewAdapterHelper;
import com.welvolor.app.listener.RecyclerViewItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.api.custom.demo.bean.SongBean;
import com.netease.nim.uikit.api.custom.demo.language.AppTextView;

import java.util.List;

/**
 * 功能　最新上传歌曲适配器
 * <p>
 */
public class HomeFragAdapter extends RecyclerViewAdapterHelper<SongBean> {

    /**
     * Screen width in pixels, read once in the constructor; it does not change if the device
     * rotates while the adapter lives.
     */
    private int screenWidth;
    /**
     * Passed into each holder when it is created, so setItemClickListener must run before holders
     * exist; holders built earlier keep the old or null listener.
     */
    private RecyclerViewItemClickListener mItemClickListener;

    public HomeFragAdapter(Context mContext, List<SongBean> mList) {
        super(mContext, mList);
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
    }

    @Override
    public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(mContext).inflate(R.layout.item_newest_song, parent, false);
        return new MyViewHolder(itemview, mItemClickListener);
    }

    @Override
    public void onBindMyViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;


        //设置宽高
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.rl_img.getLayoutParams();
        // Both boxes are half the screen wide, and their heights keep fixed aspect ratios using
        // integer math evaluated left to right. For a 1080 px screen: width 540, inner height
        // 540*286/510 = 302, outer height 540*306/510 = 324.
        layoutParams.width = screenWidth / 2;
        layoutParams.height = screenWidth / 2 * 286 / 510;
        viewHolder.rl_img.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) viewHolder.rl_img_all.getLayoutParams();
        layoutParams1.width = screenWidth / 2;
        layoutParams1.height = screenWidth / 2 * 306 / 510;
        viewHolder.rl_img_all.setLayoutParams(layoutParams1);


        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.v1_default_song)
                .error(R.mipmap.v1_default_song);
        // Glide shows the default song image while loading and when the cover URL fails to load.
        Glide.with(mContext).load(mList.get(position).getCover()).apply(options).into(viewHolder.img_cover);

        viewHolder.tv_title.setText(mList.get(position).getName());
        //歌手
        StringBuilder stringBuilder = new StringBuilder();
        // Joins the artist names with "/" and puts no separator after the last one, so ["A", "B"]
        // becomes "A/B" and an empty list leaves the text empty.
        for (int i = 0; i < mList.get(position).getArtist().size(); i++) {
            if (i == mList.get(position).getArtist().size() - 1) {
                stringBuilder.append(mList.get(position).getArtist().get(i).getName());

            } else {
                stringBuilder.append(mList.get(position).getArtist().get(i).getName() + "/");
            }

        }
        viewHolder.tv_singer_name.setText(stringBuilder);


        // Recycled holders still carry the labels from their previous item, so the container is
        // cleared before any labels are added.
        viewHolder.ll_style.removeAllViews();
        // A null or empty type list hides the label row completely instead of leaving an empty
        // strip.
        if(mList.get(position).getTypes()!=null && mList.get(position).getTypes().size()>0){
            viewHolder.ll_style.setVisibility(View.VISIBLE);
            for (int j = 0; j < mList.get(position).getTypes().size(); j++) {
                View labelView = LayoutInflater.from(mContext).inflate(R.layout.item_label_music_hall_fragment, null);
                TextView tv_tag_name = labelView.findViewById(R.id.tv_tag_name);
                RelativeLayout.LayoutParams layoutParamss = (RelativeLayout.LayoutParams) tv_tag_name.getLayoutParams();
                // Gives each label a right and bottom margin of 5 dp, converted to pixels for the
                // current display density.
                layoutParamss.setMargins(0,0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, mContext.getResources().getDisplayMetrics()),(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, mContext.getResources().getDisplayMetrics()));
                tv_tag_name.setLayoutParams(layoutParamss);
                tv_tag_name.setText(mList.get(position).getTypes().get(j));
                viewHolder.ll_style.addView(labelView);
            }

        }else{
            viewHolder.ll_style.setVisibility(View.GONE);
        }

    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private AppTextView tv_title, tv_singer_name;
        private RelativeLayout rl_img_all;
        private LinearLayout ll_style;

        private RelativeLayout rl_img;

        private ImageView img_cover;

        private RecyclerViewItemClickListener mListener;

        public MyViewHolder(View itemview, RecyclerViewItemClickListener listener) {
            super(itemview);
            mListener = listener;
            // The whole item view is clickable, and clicks report the holder's current adapter
            // position.
            itemview.setOnClickListener(this);

            tv_title = itemview.findViewById(R.id.tv_title);
            tv_singer_name = itemview.findViewById(R.id.tv_singer_name);
            rl_img = itemview.findViewById(R.id.rl_img);
            rl_img_all = itemview.findViewById(R.id.rl_img_all);
            img_cover = itemview.findViewById(R.id.img_cover);
            ll_style = itemview.findViewById(R.id.ll_style);

        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onItemClick(v, getPosition());
            }
        }
    }

    public void setItemClickListener(RecyclerViewItemClickListener listener) {
        mItemClickListener = listener;
    }
}
