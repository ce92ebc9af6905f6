/*
 * Shows favourite songs through RecyclerViewAdapterHelper, whose mList and mContext feed the bind.
 * Each row shows the name, all artists joined with slashes, a cover sized from the screen width
 * and label views for the types. Rows whose song id is 0 hide their content. Row taps go through
 * the ViewHolder to RecyclerViewItemClickListener, and taps on the more area go to
 * MoreClickListener with the bound position. The item listener is handed to each holder when it is
 * created, so it must be set before the list first lays out.
 */
package com.welvolor.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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
import com.welvolor.app.listener.MoreClickListener;
import com.welvolor.app.listener.RecyclerViewItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.api.custom.demo.bean.ArtistBeanV2;
import com.netease.nim.uikit.api.custom.demo.bean.SongBean;

import java.util.List;

public class FavorSongRecyclerViewAdapter extends RecyclerViewAdapterHelper<SongBean> {
    /**
     * Passed into every new ViewHolder; holders created before it is set keep null and ignore
     * taps.
     */
    private RecyclerViewItemClickListener mItemClickListener;
    /**
     * Called from the more area of a row; it must be set before a row's more area is tapped.
     */
    private MoreClickListener moreClickListener;


    /**
     * Field initializers run after the superclass constructor, so this reads mContext once; a
     * later change in display width isn't picked up.
     */
    private int screenWidth= mContext.getResources().getDisplayMetrics().widthPixels;

    public FavorSongRecyclerViewAdapter(Context ctx, List<SongBean> list) {
        super(ctx, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_musiclist_frag, parent, false);
        // The listener is captured here, not read at click time.
        return new FavorSongRecyclerViewAdapter.ViewHolder(view, mItemClickListener);
    }


    /**
     * Views are looked up again through casts on each use; the holder is always this class's
     * ViewHolder.
     */
    @Override
    public void onBindMyViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Only songs with a nonzero id are bound. For id 0 the normal item is hidden.
        if (mList.get(position).getId()!=0){
            ((ViewHolder) holder).ll_normal_item.setVisibility(View.VISIBLE);
            ((ViewHolder) holder).tv_name.setText(mList.get(position).getName());

            //艺术家信息
            String artistInfo = "";
            // Joins artist names with "/" after every name except the last: A, B and C give
            // "A/B/C", and an empty list gives an empty string.
            StringBuilder artistInfo_builder = new StringBuilder(artistInfo);
            for (int i = 0; i < mList.get(position).getArtist().size(); i++) {
                if (i == mList.get(position).getArtist().size() - 1) {
                    artistInfo_builder.append(((ArtistBeanV2) mList.get(position).getArtist().get(i)).getName());
                } else {
                    artistInfo_builder.append(((ArtistBeanV2) mList.get(position).getArtist().get(i)).getName()+"/");
                }
            }
            ((ViewHolder) holder).tv_artist_name.setText(artistInfo_builder);
            ((ViewHolder) holder).rl_cover_bottom_data.setVisibility(View.GONE);
            // Requires rl_img_all to sit in a LinearLayout. A 1080-pixel screen gives 360 by 202.
            LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams) ((ViewHolder) holder).rl_img.getLayoutParams();
            imgParams.width=screenWidth/3;
            imgParams.height=screenWidth/3*9/16;
            ((ViewHolder) holder).rl_img.setLayoutParams(imgParams);
            // Loads through the adapter context with a centre crop and the default song image for
            // placeholder and error.
            Glide.with(mContext).load(mList.get(position).getCover())
                    .apply(new RequestOptions().centerCrop().placeholder(R.mipmap.v1_default_song).error(R.mipmap.v1_default_song))
                    .into(((ViewHolder) holder).img_cover);

            /**
             * position进行监听
             */
            ((ViewHolder) holder).rl_more.setOnClickListener(new View.OnClickListener() {
                // Reports the clicked view and the position captured at bind time.
                @Override
                public void onClick(View v) {
                    moreClickListener.onClickMore(v,position);
                }
            });
            //标签集合
            ((ViewHolder) holder).ll_tags.removeAllViews();
            // The container was cleared just above; a null or empty type list takes the else
            // branch.
            if (mList.get(position).getTypes() != null && mList.get(position).getTypes().size() > 0) {
                ((ViewHolder) holder).ll_tags.setVisibility(View.VISIBLE);
                for (int i = 0; i < mList.get(position).getTypes().size(); i++) {
                    // Inflated without a parent, so the cast below relies on tv_tag_name being
                    // inside a RelativeLayout in the label XML.
                    View viewlabel = LayoutInflater.from(mContext).inflate(R.layout.item_music_list_label, null);
                    TextView tv_tag_name = viewlabel.findViewById(R.id.tv_tag_name);
                    RelativeLayout.LayoutParams para =  (RelativeLayout.LayoutParams) tv_tag_name.getLayoutParams();
                    // Adds a 5dp right margin, converted to pixels by density: at density 3.0 that
                    // is 15 pixels.
                    para.setMargins(0,0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,5,mContext.getResources().getDisplayMetrics()),0);
                    tv_tag_name.setLayoutParams(para);
                    // Type elements are cast to CharSequence when set as the label text.
                    tv_tag_name.setText((CharSequence) mList.get(position).getTypes().get(i));
                    ((ViewHolder) holder).ll_tags.addView(viewlabel);
                }
            } else {
                ((ViewHolder) holder).ll_tags.setVisibility(View.INVISIBLE);
                // With no types, one blank label is added and the container is made INVISIBLE, so
                // the tag area still takes up layout space.
                View viewlabel = LayoutInflater.from(mContext).inflate(R.layout.item_music_list_label, null);
                TextView tv_tag_name = viewlabel.findViewById(R.id.tv_tag_name);
                RelativeLayout.LayoutParams para =  (RelativeLayout.LayoutParams) tv_tag_name.getLayoutParams();
                para.setMargins(0,0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,5,mContext.getResources().getDisplayMetrics()),0);
                tv_tag_name.setLayoutParams(para);
                tv_tag_name.setText("");
                ((ViewHolder) holder).ll_tags.addView(viewlabel);
            }
        } else {
            ((ViewHolder) holder).ll_normal_item.setVisibility(View.GONE);
        }

    }

    /**
     * 必须手动设置setter
     *
     * @param listener
     */
    public void setItemClickListener(RecyclerViewItemClickListener listener) {
        // Only holders created after this call see the new listener.
        mItemClickListener = listener;
    }

    /**
     * Read at click time, so unlike the item listener it can be set after rows exist.
     */
    public void setOnClickMoreListener(MoreClickListener listener) {
        moreClickListener = listener;
    }


    /**
     * Caches the row's views and forwards taps on the whole row to the item listener.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tv_publish_time;
        public TextView tv_name;
        public TextView tv_artist_name;
        public ImageView img_cover;
        public RelativeLayout rl_more;
        public RelativeLayout rl_img;
        public LinearLayout ll_tags;
        public TextView tv_play_count;
        public TextView tv_song_time;
        public LinearLayout ll_normal_item;
        public RelativeLayout rl_cover_bottom_data;
        /**
         * Fixed when the holder is built, from the adapter's listener at that moment.
         */
        private RecyclerViewItemClickListener mListener;

        public ViewHolder(View view, RecyclerViewItemClickListener listener) {
            super(view);
            mListener = listener;
            view.setOnClickListener(this);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_publish_time = (TextView) view.findViewById(R.id.tv_publish_time);
            tv_artist_name = (TextView) view.findViewById(R.id.tv_artist_name);
            img_cover = (ImageView) view.findViewById(R.id.img_cover);
            rl_more = (RelativeLayout) view.findViewById(R.id.rl_more);
            // rl_img is bound to the rl_img_all id, which is the view sized in onBindMyViewHolder.
            rl_img= (RelativeLayout) view.findViewById(R.id.rl_img_all);
            ll_tags = (LinearLayout) view.findViewById(R.id.ll_tags);
            // This view is hidden in every bound row.
            rl_cover_bottom_data= (RelativeLayout) view.findViewById(R.id.rl_cover_bottom_data);
            tv_play_count= (TextView) view.findViewById(R.id.tv_play_count);
            tv_song_time = (TextView) view.findViewById(R.id.tv_song_time);
            ll_normal_item = (LinearLayout) view.findViewById(R.id.ll_normal_item);

        }

        @Override
        public void onClick(View v) {
            // Holders made before setItemClickListener have a null listener, so their taps do
            // nothing.
            if (mListener != null) {
                // Uses the holder's position at click time rather than the position captured at
                // bind time.
                mListener.onItemClick(v, getPosition());
            }
        }
    }
}
