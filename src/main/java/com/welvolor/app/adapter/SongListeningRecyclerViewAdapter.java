/*
 * Shows rows that each hold a round avatar loaded with Glide and a gender icon. The items and the
 * context come from the RecyclerViewAdapterHelper base class. A click listener set on the adapter
 * is handed to each view holder when the holder is created. The holder then reports the clicked
 * view and its adapter position to that listener.
 */
package com.welvolor.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welvolor.app.R;
import com.welvolor.app.bean.result.SongListening;
import com.welvolor.app.helper.RecyclerViewAdapterHelper;
import com.welvolor.app.listener.RecyclerViewItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.api.custom.demo.GlideCircleTransform;
import com.netease.nim.uikit.preference.DemoCache;

import java.util.List;

/*
 *  收听单曲
 */
public class SongListeningRecyclerViewAdapter extends RecyclerViewAdapterHelper<SongListening.DataBean.ItemsBean> {

    /**
     * Each holder copies this value when it is created, so call setItemClickListener before rows
     * are created. Holders made earlier keep whatever value it had at that time, which may be
     * null.
     */
    private RecyclerViewItemClickListener mItemClickListener;

    public SongListeningRecyclerViewAdapter(Context context, List<SongListening.DataBean.ItemsBean> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_song_listening_recycler_view, parent, false);
        return new MyViewHolder(view, mItemClickListener);
    }

    @Override
    public void onBindMyViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The item's avatar is center-cropped and drawn as a circle. The gray default face shows
        // while the image loads and when loading fails.
        RequestBuilder<Drawable> builder = Glide.with(mContext).load(mList.get(position).getAvatar())
                .apply(new RequestOptions()
                        .centerCrop()
                        .placeholder(R.mipmap.v1_defaultface_gray)
                        .error(R.mipmap.v1_defaultface_gray)
                        .transform(new GlideCircleTransform(DemoCache.getContext(), 0, DemoCache.getContext().getResources().getColor(R.color.sub_title))));
        builder.into(((MyViewHolder) holder).img_song_listening_header);
        // Gender code 1 picks icon_mars, 2 picks icon_gender, and any other value picks
        // icon_venus. Every branch sets a background, so a recycled row never keeps the icon of
        // the item it showed before.
        switch (mList.get(position).getGender()) {
            case 1:
                ((MyViewHolder) holder).img_sex.setBackgroundResource(R.mipmap.icon_mars);
                break;
            case 2:
                ((MyViewHolder) holder).img_sex.setBackgroundResource(R.mipmap.icon_gender);
                break;
            default:
                ((MyViewHolder) holder).img_sex.setBackgroundResource(R.mipmap.icon_venus);
                break;
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView img_song_listening_header;//头像
        private ImageView img_sex;//性别
        private RecyclerViewItemClickListener mListener;

        public MyViewHolder(View itemView, RecyclerViewItemClickListener listener) {
            super(itemView);
            this.mListener = listener;
            itemView.setOnClickListener(this);
            img_song_listening_header = itemView.findViewById(R.id.img_song_listening_header);
            img_sex = itemView.findViewById(R.id.img_sex);
        }

        @Override
        public void onClick(View view) {
            // No listener was set when this holder was created, so the tap is ignored.
            if (mListener != null) {
                mListener.onItemClick(view, getPosition());
            }
        }
    }

    /**
     * Only holders created after this call receive the listener; see mItemClickListener.
     */
    public void setItemClickListener(RecyclerViewItemClickListener listener) {
        this.mItemClickListener = listener;
    }
}
