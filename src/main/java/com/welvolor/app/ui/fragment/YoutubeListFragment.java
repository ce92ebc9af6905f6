/*
 * Shows the YouTube search history saved under "youtube_bean" as a list, with the most recently
 * stored entry first. initView sets the translated title and makes the back button send a removal
 * broadcast. initData parses the saved JSON list with Gson, reverses it and hands it to
 * SearchYoutubeAdapters with the flag true.
 */
package com.welvolor.app.ui.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvolor.app.R;
import com.welvolor.app.adapter.SearchYoutubeAdapters;
import com.welvolor.app.base.BaseFragment;
import com.welvolor.app.bean.result.SearchSong;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.api.custom.demo.language.GetLangUtils;
import com.netease.nim.uikit.api.custom.demo.language.lang.VIDEOLang;

import java.util.Collections;
import java.util.List;

public class YoutubeListFragment extends BaseFragment {

    private RelativeLayout rl_back;
    private TextView tv_title;
    private RecyclerView rv_list;

    @Override
    public void initView() {
        rl_back = view.findViewById(R.id.rl_back);
        tv_title = view.findViewById(R.id.tv_title);
        rv_list = view.findViewById(R.id.rv_list);
        tv_title.setText(VIDEOLang.getString("search_history_youtube", GetLangUtils.getLang(R.string.search_history_youtube)));
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only broadcasts the removal action; the receiver decides how the fragment is
                // removed.
                mContext.sendBroadcast(new Intent().setAction("youtubelistfragment_rem"));
            }
        });
    }

    @Override
    protected void initData() {
        String youtubeSong = SPUtil.getString("youtube_bean","");
        // With no saved history, the empty default skips parsing, and the list is left with no
        // layout manager or adapter.
        if (!youtubeSong.equals("")){
            Gson gson = new Gson();
            // The TypeToken keeps the element type, so the JSON array becomes a list of ItemsBean
            // rather than generic maps.
            List<SearchSong.DataBean.ItemsBean> itemsBeans = gson.fromJson(youtubeSong,new TypeToken<List<SearchSong.DataBean.ItemsBean>>(){}.getType());
            rv_list.setLayoutManager(new LinearLayoutManager(mContext));
            // The stored order is reversed in place, so a saved [a, b, c] is shown as c, b, a.
            Collections.reverse(itemsBeans); //倒叙展示youtube
            rv_list.setAdapter(new SearchYoutubeAdapters(mContext,itemsBeans,true));
        }

    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_youtubelist;
    }
}
