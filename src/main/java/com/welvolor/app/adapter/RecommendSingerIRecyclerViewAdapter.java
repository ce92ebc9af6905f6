/*
 * Shows each element of mList, itself a list of recommended artists, as one horizontal row of
 * avatars in a nested RecyclerView. Each bind builds a fresh RecommendSingerRecyclerViewAdapter
 * for that row's list. Tapping an avatar stores that artist's id in a FragBean under the key
 * "saveobj" through SPUtil, then broadcasts the action "singerdetailfragment_add".
 */
package com.welvolor.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.welvolor.app.R;
import com.welvolor.app.bean.result.ArtistRecommend;
import com.welvolor.app.helper.RecyclerViewAdapterHelper;
import com.welvolor.app.listener.RecyclerViewItemClickListener;
import com.netease.nim.uikit.api.custom.demo.bean.FragBean;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;

import java.util.List;

/**
 * Describe:热门歌手itemAdapter
 */
public class RecommendSingerIRecyclerViewAdapter extends RecyclerViewAdapterHelper<List<ArtistRecommend.DataBean>> {
    /**
     * Holds only the inner adapter of the row bound most recently, because each bind replaces it.
     */
    private RecommendSingerRecyclerViewAdapter adapter;

    public RecommendSingerIRecyclerViewAdapter(Context context, List<List<ArtistRecommend.DataBean>> mList) {
        super(context, mList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.music_frag_singer_listview, parent, false);
        MyIRecyclerViewHolder holder = new MyIRecyclerViewHolder(view);
        return holder;
    }

    @Override
    public void onBindMyViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A new inner adapter and layout manager are created on every bind, including when a
        // recycled row is bound again.
        adapter = new RecommendSingerRecyclerViewAdapter(mContext, mList.get(position));
        // 设置布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        MyIRecyclerViewHolder myIRecyclerViewHolder = (MyIRecyclerViewHolder) holder;

        myIRecyclerViewHolder.rv_singer.setLayoutManager(linearLayoutManager);
        myIRecyclerViewHolder.rv_singer.setAdapter(adapter);


        //点击跳转歌手详情
        adapter.setItemClickListener(new RecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position2) {
                FragBean fragBean = new FragBean();
                fragBean.setId(mList.get(position).get(position2).getId());
                // The id is saved first and only then is the broadcast sent.
                SPUtil.saveObj("saveobj", fragBean);
                mContext.sendBroadcast(new Intent().setAction("singerdetailfragment_add"));
            }
        });

    }

    class MyIRecyclerViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView rv_singer;

        public MyIRecyclerViewHolder(View itemView) {
            super(itemView);
            rv_singer = (RecyclerView) itemView.findViewById(R.id.rv_singer);
        }
    }
}
