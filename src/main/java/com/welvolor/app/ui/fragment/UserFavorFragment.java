/*
 * Builds a four-tab favorites screen from a FragBean stored under the "saveobj" key. initData
 * takes the channel id and four favorite counts from it, creates song, singer, sheet and album
 * fragments for that channel, and builds tab titles of the form "label count". MyAdapter serves
 * fragmentList and titles by the same position, so the two lists must stay the same length and
 * order. The back button only broadcasts "userfavorfragment_rem".
 */
package com.welvolor.app.ui.fragment;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvolor.app.R;
import com.welvolor.app.base.BaseFragment;
import com.welvolor.app.ui.fragment.userfavor.UserFavorAlbumFragment;
import com.welvolor.app.ui.fragment.userfavor.UserFavorSheetFragment;
import com.welvolor.app.ui.fragment.userfavor.UserFavorSingerFragment;
import com.welvolor.app.ui.fragment.userfavor.UserFavorSongFragment;
import com.welvolor.app.utils.Iutils;
import com.netease.nim.uikit.api.custom.demo.bean.FragBean;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.api.custom.demo.language.GetLangUtils;
import com.netease.nim.uikit.api.custom.demo.language.lang.VIDEOLang;

import java.util.ArrayList;
import java.util.List;

public class UserFavorFragment extends BaseFragment implements View.OnClickListener {


    public static final String TAG_CHANNEL_ID = "channel_id";
    private static final String PAGE_NAME = "UserFavor";
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private MyAdapter mAdapter;
    /**
     * Parallel to titles: index n holds the page whose label is titles[n].
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    /**
     * Channel id from the stored FragBean, handed to every child fragment factory.
     */
    private int channelID;
    private int favorSongCount;
    private int favorSingerCount;
    private int favorAlbumCount;
    private int favorSheetCount;
    private RelativeLayout rlBack;

    public UserFavorFragment() {
        // Required empty public constructor
    }

    @Override
    public void initView() {
        initFindView();
    }

    @Override
    public void onResume() {
        super.onResume();
        Iutils.setBarTextColor(getActivity(),false);
    }

    private void initFindView() {
        rlBack = (RelativeLayout) view.findViewById(R.id.rl_back);
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        TextView title = (TextView) view.findViewById(R.id.tv_classify_playlist);
        title.setText(VIDEOLang.getString("favorite", GetLangUtils.getLang(R.string.favorite)));
        rlBack.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Reads the object saved under "saveobj" and casts it to FragBean, so whatever stores that
        // key must store a FragBean.
        FragBean fragBean = (FragBean) SPUtil.getObj("saveobj");
        channelID = fragBean.getId();
        favorSongCount = fragBean.getFavorSongCount();
        favorSingerCount = fragBean.getFavorSingerCount();
        favorAlbumCount = fragBean.getFavorAlbumCount();
        favorSheetCount = fragBean.getFavorSheetCount();

        // Both lists are cleared so running initData again rebuilds four tabs instead of appending
        // four more.
        fragmentList.clear();
        titles.clear();

        // Tab order is song, singer, sheet, album; the titles below are added in the same order,
        // so the sheet count is third and the album count fourth, unlike the field order above.
        fragmentList.add(UserFavorSongFragment.getUserFavorSongFragment(channelID));
        fragmentList.add(UserFavorSingerFragment.getUserFavorSingerFragment(channelID));
        fragmentList.add(UserFavorSheetFragment.getUserFavorSheetFragment(channelID));
        fragmentList.add(UserFavorAlbumFragment.getUserFavorAlbumFragment(channelID));
        String string = VIDEOLang.getString("single_music", GetLangUtils.getLang(R.string.single_music));
        // Label and count joined by a space, e.g. a localized label "Songs" with favorSongCount 12
        // gives "Songs 12".
        titles.add(string + " " + favorSongCount);
        String s1 = VIDEOLang.getString("singer", GetLangUtils.getLang(R.string.singer));
        titles.add(s1 + " " + favorSingerCount);
        String s2 = VIDEOLang.getString("sheet", GetLangUtils.getLang(R.string.sheet));
        titles.add(s2 + " " + favorSheetCount);
        String s3 = VIDEOLang.getString("album", GetLangUtils.getLang(R.string.album));
        titles.add(s3 + " " + favorAlbumCount);
        // Uses the child fragment manager because the pages are nested inside this fragment.
        mAdapter = new MyAdapter(getChildFragmentManager());

        viewPager.setAdapter(mAdapter);
        //设置缓存的个数为集合元素个数
        viewPager.setOffscreenPageLimit(titles.size());
        //将tabLayout和viewPager关联
        tabLayout.setupWithViewPager(viewPager);
    }


    @Override
    public int bindLayout() {
        return R.layout.activity_user_favor;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                // The back button only sends this broadcast action; this fragment does nothing
                // else in response.
                mContext.sendBroadcast(new Intent().setAction("userfavorfragment_rem"));
                break;
        }
    }

    class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance built in initData; FragmentPagerAdapter calls this only when it
            // has no fragment for the position yet.
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexed by the same position as getItem, so titles must be at least as long as
            // fragmentList.
            return titles.get(position);
        }
    }
}
