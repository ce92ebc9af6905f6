/*
 * Binds recommended song sheets into a RecyclerView through RecyclerViewAdapterHelper, showing a
 * rounded cover, the name, the play count and the song count. There are two click paths. A tap on
 * the whole item goes to the RecyclerViewItemClickListener handed to the holder at creation time.
 * A tap on the play-all area posts a VideoInfo event on the default EventBus, and whatever
 * subscribers are registered for that event type handle it.
 */
package com.welvolor.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvolor.app.R;
import com.welvolor.app.bean.result.SheetRecommend;
import com.welvolor.app.helper.RecyclerViewAdapterHelper;
import com.welvolor.app.listener.RecyclerViewItemClickListener;
import com.welvolor.app.utils.GlideRoundTransformUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.api.custom.demo.bean.VideoInfo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeRecommendSheetRecyclerViewAdapter extends RecyclerViewAdapterHelper<SheetRecommend.DataBean> {

    private RecyclerViewItemClickListener mItemClickListener;
    /**
     * Overwritten with a fresh object on every play-all tap; it only holds the most recently
     * posted event.
     */
    private VideoInfo videoInfo;

    public HomeRecommendSheetRecyclerViewAdapter(Context mContext, List<SheetRecommend.DataBean> mList) {
        super(mContext, mList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(mContext).inflate(R.layout.item_music_frag_for_u_classify, parent, false);
        return new MyViewHolder(itemview, mItemClickListener);
    }

    @Override
    public void onBindMyViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // GlideRoundTransformUtils rounds the cover corners with radius argument 2, and the
        // default sheet image covers both loading and failure.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .error(R.mipmap.v1_default_sheet)
                .placeholder(R.mipmap.v1_default_sheet)
                .transform(new GlideRoundTransformUtils(mContext,2));
        RequestBuilder<Drawable> requestBuilder = Glide.with(mContext)
                .load(mList.get(position).getCover())
                .apply(options);
        // The song count is concatenated with an empty string so that setText gets text, not an
        // int that would be taken as a string resource id.
        requestBuilder.into(((MyViewHolder) holder).img_cover);
        ((MyViewHolder) holder).tv_title.setText(mList.get(position).getName());
        ((MyViewHolder) holder).tv_play_count.setText(mList.get(position).getPlaycount());
        ((MyViewHolder) holder).tv_sheet_songs_num.setText(mList.get(position).getSongcount() + "");
        ((MyViewHolder) holder).rl_play_all.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The event carries type 1 and the sheet id taken from the position captured when
                // the item was bound.
                videoInfo = new VideoInfo();
                videoInfo.setType(1);
                videoInfo.setObjID(mList.get(position).getId());
                EventBus.getDefault().post(videoInfo);
            }
        });


    }


    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private RecyclerViewItemClickListener mListener;
        private RelativeLayout rl_play_all;
        private ImageView img_cover;
        private TextView tv_title, tv_play_count, tv_sheet_songs_num;

        /**
         * Like the other adapters, the listener is fixed when the holder is built, so
         * setItemClickListener must be called before the list is first laid out.
         */
        public MyViewHolder(View itemView, RecyclerViewItemClickListener listener) {
            super(itemView);
            mListener = listener;
            itemView.setOnClickListener(this);


            tv_title = itemView.findViewById(R.id.tv_title);
            tv_play_count = itemView.findViewById(R.id.tv_play_count);
            tv_sheet_songs_num = itemView.findViewById(R.id.tv_sheet_songs_num);
            rl_play_all = itemView.findViewById(R.id.rl_play_all);

            img_cover = itemView.findViewById(R.id.img_cover);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onItemClick(v, getPosition());
            }
        }

    }

    /**
     * Affects only holders created after this call.
     */
    public void setItemClickListener(RecyclerViewItemClickListener listener) {
        mItemClickListener = listener;
    }
}
