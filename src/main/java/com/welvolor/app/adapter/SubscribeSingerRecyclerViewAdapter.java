/*
 * Shows one artist's songs as cards with a cover and a title, each card sized to a third of the
 * screen width. The row layout also has singer-name and style views; every bind clears and hides
 * them, so a recycled row carries none of their content. Taps go to a
 * RecyclerViewItemClickListener that each holder copies when it is created. setItemClickListener
 * must therefore run before any holders exist.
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
import com.welvolor.app.helper.RecyclerViewAdapterHelper;
import com.welvolor.app.listener.RecyclerViewItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.api.custom.demo.bean.SongBean;
import com.netease.nim.uikit.api.custom.demo.language.AppTextView;

import java.util.List;

//订阅中的  需要关注的歌手 所唱歌列表
public class SubscribeSingerRecyclerViewAdapter extends RecyclerViewAdapterHelper<SongBean> {

    private RecyclerViewItemClickListener mItemClickListener;
    /**
     * Read once in the constructor from the context's display metrics.
     */
    private int screenWidth;

    public SubscribeSingerRecyclerViewAdapter(Context context, List<SongBean> list) {
        super(context, list);
        //获取屏幕宽度
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
    }

    @Override
    public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_newest_song_correcting, parent, false);
        return new MyViewHolder(view, mItemClickListener);
    }

    @Override
    public void onBindMyViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        //歌曲照片
        RelativeLayout.LayoutParams imagLP = (RelativeLayout.LayoutParams) ((MyViewHolder) holder).rl_img.getLayoutParams();
        // Integer math runs left to right. With a 1080 px screen, the inner image is 360 wide and
        // 360 * 286 / 510 = 201 high once the fraction is dropped.
        imagLP.width = screenWidth / 3;
        imagLP.height = screenWidth / 3 * 286 / 510;
        ((MyViewHolder) holder).rl_img.setLayoutParams(imagLP);
        LinearLayout.LayoutParams imagLP2 = (LinearLayout.LayoutParams) ((MyViewHolder) holder).rl_img_all.getLayoutParams();
        imagLP2.width = screenWidth / 3;
        // The outer box has the same width and a 306/510 ratio, which makes it 216 px high on a
        // 1080 px screen.
        imagLP2.height = screenWidth / 3 * 306 / 510;
        ((MyViewHolder) holder).rl_img_all.setLayoutParams(imagLP2);

        // The cover is center-cropped, and the default song image shows while it loads and when
        // loading fails.
        Glide.with(mContext).load(mList.get(position).getCover())//歌曲封面
                .apply(new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.v1_default_song)
                .error(R.mipmap.v1_default_song))
                .into(((MyViewHolder) holder).img_cover);
        //歌曲名称
        ((MyViewHolder) holder).tv_title.setText(mList.get(position).getName());
        //歌曲歌手
        ((MyViewHolder) holder).tv_singer_name.setVisibility(View.GONE);
        //厅内歌手风采类型图片
        ((MyViewHolder) holder).ll_style.removeAllViews();
        ((MyViewHolder) holder).ll_style.setVisibility(View.GONE);

    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private AppTextView tv_title;//歌曲名称
        private AppTextView tv_singer_name;//歌手名称
        private RelativeLayout rl_img;//第一张照片控制界面比例
        private RelativeLayout rl_img_all;//厅内歌手风采 第二种照片控制界面比例
        private ImageView img_cover;//歌曲封面
        private LinearLayout ll_style;//白色类型图片
        private RecyclerViewItemClickListener mListener;

        /**
         * listener may be null, in which case onClick ignores taps.
         */
        public MyViewHolder(View itemView, RecyclerViewItemClickListener listener) {
            super(itemView);
            this.mListener = listener;
            itemView.setOnClickListener(this);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_singer_name = itemView.findViewById(R.id.tv_singer_name);
            rl_img = itemView.findViewById(R.id.rl_img);
            rl_img_all = itemView.findViewById(R.id.rl_img_all);
            img_cover = itemView.findViewById(R.id.img_cover);
            ll_style = itemView.findViewById(R.id.ll_style);
        }

        @Override
        public void onClick(View view) {
            if (mListener != null) {
                // Reports the holder's position at the time of the tap. The outer adapter uses it
                // as the index into the artist's songs.
                mListener.onItemClick(view, getPosition());
            }
        }
    }

    /**
     * Only holders created after this call receive the listener.
     */
    public void setItemClickListener(RecyclerViewItemClickListener listener) {
        this.mItemClickListener = listener;
    }
}
