/*
 * Lists subscribed artists. Each row shows the artist's name, a round avatar and a horizontal
 * nested list of that artist's songs, built with SubscribeSingerRecyclerViewAdapter. Tapping a
 * song builds a one-entry SongBeanBIGSB list, wraps it in a VideoInfo and posts it on the default
 * EventBus. Tapping the artist area saves a FragBean for that artist under the key "saveobj"
 * through SPUtil, then sends the "singerdetailfragment_add" broadcast. The song list, the bean and
 * the VideoInfo are adapter fields shared by every row's click handler.
 */
package com.welvolor.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welvolor.app.R;
import com.welvolor.app.bean.result.SubscribeSinger;
import com.welvolor.app.helper.RecyclerViewAdapterHelper;
import com.welvolor.app.listener.RecyclerViewItemClickListener;
import com.welvolor.app.utils.GlideCircleTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.api.custom.demo.bean.FragBean;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.api.custom.demo.bean.SongBean;
import com.netease.nim.uikit.api.custom.demo.bean.SongBeanBIGSB;
import com.netease.nim.uikit.api.custom.demo.bean.VideoInfo;
import com.netease.nim.uikit.api.custom.demo.language.AppTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

//订阅  需要关注的歌手 主播
public class SubscribeSingerIRecyclerViewAdapter extends RecyclerViewAdapterHelper<SubscribeSinger.DataBean> {

    /**
     * Holds only the nested adapter from the most recent bind; each row's own adapter stays
     * attached to its rv_songs.
     */
    private SubscribeSingerRecyclerViewAdapter adapter;

    /**
     * Reused on every song tap: it is cleared and refilled with one entry, so every posted
     * VideoInfo refers to this same list instance.
     */
    private List<SongBeanBIGSB> songBeanList = new ArrayList<>();
    private SongBeanBIGSB songBean;
    private VideoInfo videoInfo;

    public SubscribeSingerIRecyclerViewAdapter(Context context, List<SubscribeSinger.DataBean> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_subscribe_singer_recyclerview, parent, false);
        return new MyIRecyclerViewHolder(view);
    }

    @Override
    public void onBindMyViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((MyIRecyclerViewHolder) holder).atv_title.setText(mList.get(position).getArtist().getName());

        //歌手图像
        Glide.with(mContext).load(mList.get(position).getArtist().getAvatar())
                .apply(new RequestOptions()
                        .centerCrop()
                        .placeholder(R.mipmap.v1_defaultface_gray)
                        .error(R.mipmap.v1_defaultface_gray)
                        .transform(new GlideCircleTransform(mContext, 1,  mContext.getResources().getColor(R.color.sub_title))))
                .into(((MyIRecyclerViewHolder) holder).img_header);

        // A new nested adapter and layout manager are made on every bind, so a recycled row shows
        // the songs of its new position.
        adapter = new SubscribeSingerRecyclerViewAdapter(mContext, mList.get(position).getSongs());
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        ((MyIRecyclerViewHolder) holder).rv_songs.setLayoutManager(manager);
        ((MyIRecyclerViewHolder) holder).rv_songs.setAdapter(adapter);

        //播放
        adapter.setItemClickListener(new RecyclerViewItemClickListener() {
            // The listener is set right after the nested adapter is made because the nested
            // holders copy it when they are created. pos is the tapped song's index within the
            // songs of the artist at the captured position.
            @Override
            public void onItemClick(View view, int pos) {

                // Clearing first keeps the posted list down to just the tapped song.
                songBeanList.clear();

                songBean = new SongBeanBIGSB();
                videoInfo = new VideoInfo();
                songBean.setSongID(mList.get(position).getSongs().get(pos).getId());
                songBean.setYoutubeId(mList.get(position).getSongs().get(pos).getYoutubeid());

                // The artist list is copied only when it is present and non-empty.
                if (mList.get(position).getSongs().get(pos).getArtist() != null
                        && mList.get(position).getSongs().get(pos).getArtist().size() > 0) {
                    songBean.setArtist(mList.get(position).getSongs().get(pos).getArtist());
                }

                // An artist id of 0 is treated as absent, so the id and name are copied only for a
                // non-zero id.
                if (mList.get(position).getSongs().get(pos).getArtistid() != 0) {
                    songBean.setArtistID(mList.get(position).getSongs().get(pos).getArtistid());
                    songBean.setArtistName(mList.get(position).getSongs().get(pos).getArtistname());
                }

                songBean.setSongName(mList.get(position).getSongs().get(pos).getName());
                songBean.setSongCover(mList.get(position).getSongs().get(pos).getCover());
                songBeanList.add(songBean);
                videoInfo.setSongIDList(songBeanList);
                EventBus.getDefault().post(videoInfo);
            }
        });

        //点击歌手详情
        ((MyIRecyclerViewHolder) holder).ll_artist_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragBean bean = new FragBean();
                bean.setId(mList.get(position).getArtist().getId());
                bean.setName(mList.get(position).getArtist().getName());
                bean.setCover(mList.get(position).getArtist().getAvatar());
                // The object is stored before the broadcast is sent, so it is already saved when
                // the broadcast goes out.
                SPUtil.saveObj("saveobj", bean);
                mContext.sendBroadcast(new Intent().setAction("singerdetailfragment_add"));
            }
        });

    }

    class MyIRecyclerViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_artist_all;
        private AppTextView atv_title;//歌手名字
        private ImageView img_header;//头像
        private RecyclerView rv_songs;//歌曲列表

        public MyIRecyclerViewHolder(View itemView) {
            super(itemView);
            ll_artist_all = itemView.findViewById(R.id.ll_artist_all);
            atv_title = itemView.findViewById(R.id.atv_title);
            img_header = itemView.findViewById(R.id.img_header);
            rv_songs = itemView.findViewById(R.id.rv_songs);
        }
    }
}
