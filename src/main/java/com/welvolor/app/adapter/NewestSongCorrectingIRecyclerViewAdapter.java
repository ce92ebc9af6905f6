/*
 * Shows a vertical list of titled song groups, each row holding its own horizontal song strip
 * drawn by NewestSongCorrectingRecyclerViewAdapter. Binding a row builds a fresh inner adapter
 * from that group's items and hooks its item clicks. A click copies the tapped song's id, video
 * id, name, cover and artist data into a new SongBeanBIGSB. It puts that bean alone in
 * songBeanList, attaches the list to a new VideoInfo and posts it on the default EventBus.
 */
package com.welvolor.app.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvolor.app.R;
import com.welvolor.app.bean.result.NewestSongCorrecting;
import com.welvolor.app.helper.RecyclerViewAdapterHelper;
import com.welvolor.app.listener.RecyclerViewItemClickListener;
import com.netease.nim.uikit.api.custom.demo.bean.SongBeanBIGSB;
import com.netease.nim.uikit.api.custom.demo.bean.VideoInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewestSongCorrectingIRecyclerViewAdapter extends RecyclerViewAdapterHelper<NewestSongCorrecting.DataBean> {

    private SongBeanBIGSB songBean;
    private VideoInfo videoInfo;
    /**
     * Reused across clicks: each tap clears and refills it, and the same instance goes into every
     * VideoInfo posted, so it holds at most one song after any click.
     */
    private List<SongBeanBIGSB> songBeanList = new ArrayList<>();
    /**
     * Holds only the inner adapter of the most recently bound row; each bind replaces it.
     */
    private NewestSongCorrectingRecyclerViewAdapter adapter;

    public NewestSongCorrectingIRecyclerViewAdapter(Context context, List<NewestSongCorrecting.DataBean> mList) {
        super(context, mList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.music_frag_singer_listview, parent, false);
        MyIRecyclerViewHolder myIRecyclerViewHolder = new MyIRecyclerViewHolder(view);
        return myIRecyclerViewHolder;
    }

    @Override
    public void onBindMyViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyIRecyclerViewHolder myHolder = (MyIRecyclerViewHolder) holder;
        myHolder.ll_title.setVisibility(View.VISIBLE);
        myHolder.atv_title.setText(mList.get(position).getName());

        // A new inner adapter is made on each bind, so a recycled row never shows the songs of the
        // group it held before.
        adapter = new NewestSongCorrectingRecyclerViewAdapter(mContext, mList.get(position).getItems());
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        myHolder.rv_singer.setLayoutManager(mLinearLayoutManager);
        myHolder.rv_singer.setAdapter(adapter);
        adapter.setItemClickListener(new RecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position1) {
                songBeanList.clear();
                songBean = new SongBeanBIGSB();
                videoInfo = new VideoInfo();
                songBean.setSongID(mList.get(position).getItems().get(position1).getId());
                songBean.setYoutubeId(mList.get(position).getItems().get(position1).getYoutubeid());
                // The artist list is copied only when it is present and non-empty; otherwise the
                // bean keeps whatever it was created with.
                if (mList.get(position).getItems().get(position1).getArtist() != null &&
                        mList.get(position).getItems().get(position1).getArtist().size() > 0) {
                    songBean.setArtist(mList.get(position).getItems().get(position1).getArtist());
                }
                // An artist id of 0 is treated as absent, so both the id and the name are skipped.
                if (mList.get(position).getItems().get(position1).getArtistid() != 0) {
                    songBean.setArtistID(mList.get(position).getItems().get(position1).getArtistid());
                    songBean.setArtistName(mList.get(position).getItems().get(position1).getArtistname());
                }
                songBean.setSongName(mList.get(position).getItems().get(position1).getName());
                songBean.setSongCover(mList.get(position).getItems().get(position1).getCover());
                songBeanList.add(songBean);
                videoInfo.setSongIDList(songBeanList);
                EventBus.getDefault().post(videoInfo);
            }
        });
    }

    class MyIRecyclerViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView rv_singer;
        private TextView atv_title;
        private LinearLayout ll_title;

        public MyIRecyclerViewHolder(View itemView) {
            super(itemView);
            atv_title = itemView.findViewById(R.id.atv_title);
            rv_singer = itemView.findViewById(R.id.rv_singer);
            ll_title = itemView.findViewById(R.id.ll_title);
        }
    }

}
