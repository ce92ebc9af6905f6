/*
 * Lists song search results with a 16:9 cover, a one-line name and a one-line artist name, and
 * turns a tap into a single-song VideoInfo posted on the default EventBus. When limited is false,
 * getItemCount caps the list at two rows, and when it is true every result is shown. Each tap
 * clears the adapter's shared songBeanList and fills it with one SongBeanBIGSB built from the
 * tapped item. It then posts a new VideoInfo that wraps that list, so the list holds exactly the
 * last tapped song.
 */
package com.welvolor.app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvolor.app.R;
import com.welvolor.app.bean.result.SearchSong;
import com.welvolor.app.utils.ILog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.netease.nim.uikit.api.custom.demo.bean.Album;
import com.netease.nim.uikit.api.custom.demo.bean.SongBeanBIGSB;
import com.netease.nim.uikit.api.custom.demo.bean.VideoInfo;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.preference.DemoCache;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchYoutubeAdapter extends RecyclerView.Adapter<SearchYoutubeAdapter.MyHolder> {
    Context mContext;
    /**
     * Kept by reference, and getItemCount reads its size again on each call.
     */
    List<SearchSong.DataBean.ItemsBean> list;
    boolean limited;
    private VideoInfo videoInfo;
    /**
     * A single list reused for every tap, cleared before each new song is added.
     */
    private List<SongBeanBIGSB> songBeanList = new ArrayList<>();
    private SongBeanBIGSB songBean;

    public SearchYoutubeAdapter(Context mContext, List<SearchSong.DataBean.ItemsBean> list, boolean limited) {
        this.mContext = mContext;
        this.list = list;
        this.limited = limited;
        // Logs the whole result list as JSON each time an adapter is built.
        ILog.e("SearchYoutubeAdapter", new Gson().toJson(list));
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.edit_sheet_addsong, viewGroup, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int pos) {
        final SearchSong.DataBean.ItemsBean itemsBean = list.get(pos);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.iv_cover.getLayoutParams();
        // Uses the static ScreenUtil.screenWidth, so a 1080 px screen gives a 360 by 202 px cover.
        layoutParams.width = ScreenUtil.screenWidth / 3;
        layoutParams.height = ScreenUtil.screenWidth / 3 * 9 / 16;
        holder.iv_cover.setLayoutParams(layoutParams);
        // INVISIBLE hides the add icon but keeps its space in the row.
        holder.iv_add.setVisibility(View.INVISIBLE);

        // Loads with DemoCache's context rather than mContext, skips the memory cache and keeps
        // all variants on disk. The string concatenation turns a null cover into the text "null"
        // instead of passing null.
        Glide.with(DemoCache.getContext())
                .load("" + itemsBean.getCover())
                .apply(new RequestOptions()
                        .centerCrop()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.v1_default_song)
                        .error(R.mipmap.v1_default_song))
                .into(holder.iv_cover);
        // Name and artist are each held to one line, cut with an ellipsis at the end.
        holder.tv_name.setMaxLines(1);
        holder.tv_name.setSingleLine(true);
        holder.tv_name.setEllipsize(TextUtils.TruncateAt.END);
        holder.tv_des.setMaxLines(1);
        holder.tv_des.setSingleLine(true);
        holder.tv_des.setEllipsize(TextUtils.TruncateAt.END);
        // The concatenation means a null name shows as the text "null", while a null artist name
        // goes straight to setText.
        holder.tv_name.setText("" + itemsBean.getName());
        holder.tv_des.setText(itemsBean.getArtistname());
        // Clears indicator views left by a recycled holder, and this bind adds none back.
        holder.linear_indicator.removeAllViews();


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // itemsBean is the final item captured at bind time, so the tap uses the item this
                // holder was last bound to.
                Album album = itemsBean.getAlbum();
                songBeanList.clear();
                songBean = new SongBeanBIGSB();
                videoInfo = new VideoInfo();
                songBean.setSongID(itemsBean.getId());
                songBean.setSongName(itemsBean.getName());
                songBean.setSongCover(itemsBean.getCover());
                // Optional fields are copied only when present: a non-empty artist list, a
                // non-zero artistid, or a non-null album. Otherwise the new SongBeanBIGSB keeps
                // its own defaults for them.
                if (itemsBean.getArtist() != null && itemsBean.getArtist().size() > 0) {
                    songBean.setArtist(itemsBean.getArtist());
                }
                if (itemsBean.getArtistid() != 0) {
                    songBean.setArtistID(itemsBean.getArtistid());
                    songBean.setArtistName(itemsBean.getArtistname());
                }
                if (album != null) {
                    songBean.setAlbumID(album.getId());
                    songBean.setAlbumName(album.getName());
                }
                // The YouTube id is copied unconditionally, even when it is null.
                songBean.setYoutubeId(itemsBean.getYoutubeid());

                songBeanList.add(songBean);

                videoInfo.setSongIDList(songBeanList);
                // A new VideoInfo is posted on every tap, for any subscriber to VideoInfo on the
                // default bus.
                EventBus.getDefault().post(videoInfo);
            }
        });


    }

    @Override
    public int getItemCount() {
        // Logs the limited flag on every call, and RecyclerView calls this often.
        ILog.e("getItemCount   :", limited + "____");

        // When true, every result in the list is shown.
        if (limited)
            return list.size();
        // Otherwise at most two rows are shown: five results give 2, one gives 1, none gives 0.
        return list.size() > 2 ? 2 : list.size();
    }


    /**
     * Looks up the row's views once, when the holder is created.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        ImageView iv_cover;
        ImageView iv_add;
        TextView tv_name;
        TextView tv_des;
        LinearLayout linear_indicator;
        RelativeLayout rl_img;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }


        private void initView(View view) {
            iv_cover = view.findViewById(R.id.iv_cover);
            iv_add = view.findViewById(R.id.iv_add);
            tv_name = view.findViewById(R.id.tv_name);
            tv_des = view.findViewById(R.id.tv_des);
            linear_indicator = view.findViewById(R.id.linear_indicator);
            rl_img = view.findViewById(R.id.rl_img);

        }
    }
}
