/*
 * Shows a singer's detail screen: a collapsing header with cover image, name, fan count and follow
 * and share controls, above a tabbed pager of songs, albums and similar singers. initData reads
 * the singer id from the object stored in SPUtil under "saveobj", then loadAllData queues several
 * named actions in actionsBeanList and posts them as one batch through loadGetData. The response
 * is a JSON object keyed by action id; each matching branch decodes its part and either fills the
 * header views or appends a child fragment. Following and unfollowing reuse the same shared action
 * list and response parser with a single action. Back, fans and share-to-friend navigation leave
 * this screen by sending broadcasts, with the data they need written to SPUtil first.
 */
package com.welvolor.app.ui.fragment;

import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.welvolor.app.R;
import com.welvolor.app.base.BaseFragment;
import com.welvolor.app.bean.PostBean;
import com.welvolor.app.bean.result.Favor;
import com.welvolor.app.bean.result.SingerAlbumList;
import com.welvolor.app.bean.result.SingerDetail;
import com.welvolor.app.bean.result.SingerMusicFilterTag;
import com.welvolor.app.bean.result.SingerMusicList;
import com.welvolor.app.bean.result.SingerSimilarList;
import com.welvolor.app.ui.customview.LoadingDialog;
import com.welvolor.app.ui.dialog.ShareDialog;
import com.welvolor.app.ui.fragment.singer.SingerAlbumListFragment;
import com.welvolor.app.ui.fragment.singer.SingerMusicListFragment;
import com.welvolor.app.ui.fragment.singer.SingerSimilarFragment;
import com.welvolor.app.ui.youtube.SystemUtils;
import com.welvolor.app.utils.DecodeGsonUtils;
import com.welvolor.app.utils.ILog;
import com.welvolor.app.utils.Iutils;
import com.welvolor.app.utils.OkHttpUtils;
import com.welvolor.app.utils.StartActivityUtils;
import com.welvolor.app.utils.T;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.netease.nim.uikit.api.custom.demo.LinkAttachment;
import com.netease.nim.uikit.api.custom.demo.bean.FragBean;
import com.netease.nim.uikit.api.custom.demo.bean.HotSong;
import com.netease.nim.uikit.api.custom.demo.bean.NewSong;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.api.custom.demo.language.AppTextView;
import com.netease.nim.uikit.api.custom.demo.language.GetLangUtils;
import com.netease.nim.uikit.api.custom.demo.language.lang.VIDEOLang;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 歌手详情页面
 */

public class SingerDetailFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener {

    /**
     * Action ids sent with each request. The server response uses these same numbers, as decimal
     * strings, for its top-level keys, and loadGetData picks a branch by comparing
     * Integer.valueOf(key) with each constant.
     */
    private static final int ACTION_ARTIST_ALBUM_LIST = 6;
    private static final int ACTION_ARTIST_ALIKE = 7;
    private static final int ACTION_ARTIST_GET = 1;
    private static final int ACTION_ARTIST_SONG = 4;
    private static final int ACTION_ARTIST_SONG_FILTER_TAG = 5;
    private static final int ACTION_USER_FAVOR_ADD = 2;
    private static final int ACTION_USER_FAVOR_DEL = 3;
    /**
     * Sent as the "ad" query value of the Artist.Song action; PAGE_NAME is passed to asyncPost
     * together with the action list.
     */
    private static final String AD = "MusicListFrag";
    private static final String PAGE_NAME = "SingerDetail";
    public static final String TAG_SINGER_ID = "singer_id";

    /**
     * Parallel lists read by MyAdapter by position: page i is fragments[i] under the tab label
     * titles[i]. The pager is only created once both lists have the same size.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private List<String> titles = new ArrayList<String>();
    /**
     * Buffer of actions for the next request. Every load method clears it, adds its own actions
     * and only then calls loadGetData, so one request never carries actions left over from an
     * earlier one.
     */
    private List<PostBean.ActionsBean> actionsBeanList = new ArrayList<PostBean.ActionsBean>();

    private CollapsingToolbarLayout collapseToolbar;
    private AppBarLayout appBarLayout;
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView imgBg, imgLoading, imgFollow, imgUnFollow;
    private RelativeLayout rlFollow, rlShare, rl_share_to_friend;
    private AppTextView atvFansCount;
    private AppTextView tv_fans;
    private RelativeLayout rl_cover;

    private MyAdapter mAdapter;

    private int singerID;
    private String singerName;
    private TextView tvName, tvNameNick;
    private AppTextView tvCustom;
    /**
     * Zero means the singer is not followed: the follow icon is shown and a click sends
     * User.Favor.Add. Any other value shows the unfollow icon, and a click sends User.Favor.Del.
     */
    private int favorState;

    /**
     * sort keeps its default 0 and pi starts at 1; both are sent with the song and album list
     * actions. No code here changes either of them.
     */
    private int sort;
    private int pi = 1;

    /**
     * Stays null until an Artist.Get response is decoded, which is why the share-to-friend click
     * checks it before building the link.
     */
    SingerDetail singerDetail;
    private SingerMusicFilterTag singerMusicFilterTag;
    private SingerMusicList singerMusicList;
    private SingerAlbumList singerAlbumList;
    private SingerSimilarList singerSimilarList;
    private LinearLayout llFans, llHeaderContent;
    private RelativeLayout headerView;
    private LoadingDialog dialog;
    private String singerShareUrl;
    /**
     * Shown as the fan count. The fans click only opens the list when this is above zero.
     */
    private int favorCount;

    /**
     * Sent as the "type" filter of Artist.Song. Nothing here adds to it, so the filter is always
     * an empty list.
     */
    private List<Integer> type = new ArrayList<Integer>();

    /**
     * The dialog can be dismissed with back but not by touching outside it. It is closed by
     * closeLoadingPopWindow once the pager is ready or a request fails.
     */
    private void loadingPopWindow() {
        dialog = new LoadingDialog.Builder(mContext).setShowMessage(false).setCancelable(true).setCancelOutside(false).create();
        dialog.show();
    }

    /**
     * The null and isShowing checks let the success and error paths call this even when no dialog
     * was created or the user has already dismissed it.
     */
    private void closeLoadingPopWindow() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Binds the views, sizes the cover and toolbar from the screen width and toolbar height, and
     * registers the click and scroll listeners this class implements.
     */
    @Override
    public void initView() {

        imgBg = (ImageView) view.findViewById(R.id.img_bg);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvNameNick = (TextView) view.findViewById(R.id.tv_name_nick);
        imgLoading = (ImageView) view.findViewById(R.id.img_loading);
        imgFollow = (ImageView) view.findViewById(R.id.img_follow);
        imgUnFollow = (ImageView) view.findViewById(R.id.img_un_follow);
        rl_cover = (RelativeLayout) view.findViewById(R.id.rl_cover);

        rlFollow = (RelativeLayout) view.findViewById(R.id.rl_follow);
        rlShare = (RelativeLayout) view.findViewById(R.id.rl_share);
        rl_share_to_friend = (RelativeLayout) view.findViewById(R.id.rl_share_to_friend);
        llHeaderContent = (LinearLayout) view.findViewById(R.id.ll_header_content);
        headerView = (RelativeLayout) view.findViewById(R.id.headerView);
        tvCustom = (AppTextView) view.findViewById(R.id.tv_custom);

        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        collapseToolbar = (CollapsingToolbarLayout) view.findViewById(R.id.collapse_toolbar);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.appBarLayout);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        atvFansCount = (AppTextView) view.findViewById(R.id.atv_fans_count);
        llFans = (LinearLayout) view.findViewById(R.id.ll_fans);
        tv_fans = (AppTextView) view.findViewById(R.id.tv_fans);
        tv_fans.setText(VIDEOLang.getString("fans", GetLangUtils.getLang(R.string.fans)));
        // The cover spans the full screen width, and its height is eight tenths of that width
        // using integer division. For example, a width of 1080 px gives a height of 864 px.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_cover.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = screenWidth * 8 / 10;
        rl_cover.setLayoutParams(layoutParams);
        // The collapsing layout's own title is turned off. The singer's name appears in tvCustom
        // instead, and onOffsetChanged shows it only when the header is almost collapsed.
        collapseToolbar.setTitleEnabled(false);
        appBarLayout.addOnOffsetChangedListener(this);

        // The toolbar is made twice the standard toolbar height. For example, a toolbar height of
        // 168 px gives a 336 px toolbar.
        int toolbarHeight = (SystemUtils.getToolbarHeight(mContext));
        int headerHeight = toolbarHeight * 2;
        //toolbar高度
        CollapsingToolbarLayout.LayoutParams toolbarLayoutParams = (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
        toolbarLayoutParams.height = headerHeight;
        toolbar.setLayoutParams(toolbarLayoutParams);

        toolbar.setTitle("");

        //返回按钮
        toolbar.setNavigationIcon(R.mipmap.v1_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fragment does not remove itself. It broadcasts "singerdetailfragment_rem" so
                // that whatever hosts it can take it off screen.
                mContext.sendBroadcast(new Intent().setAction("singerdetailfragment_rem"));
            }
        });

        // All four clickable views are handled by the onClick switch below, which dispatches on
        // the view id.
        rlFollow.setOnClickListener(this);
        rlShare.setOnClickListener(this);
        llFans.setOnClickListener(this);
        rl_share_to_friend.setOnClickListener(this);
        MobclickAgent.onEvent(mContext, "singer_detail");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the status bar text color is set again after another screen has
        // changed it.
        Iutils.setBarTextColor(getActivity(), true);
    }

    @Override
    protected void initData() {
        // Clearing both lists stops a repeated initData from appending new tabs after the old
        // ones.
        fragments.clear();
        titles.clear();

        // The singer id comes from the FragBean that the opening screen stored under "saveobj".
        // The fans click below overwrites that same key before it opens the fan list.
        singerID = ((FragBean) SPUtil.getObj("saveobj")).getId();
        loadAllData();
    }

    /**
     * Shows the loading dialog and queues five actions in one batch: detail, songs, song filter
     * tags, albums and similar singers. The response handler processes them in the order the keys
     * appear in the result, not in the order they were queued here.
     */
    private void loadAllData() {
        loadingPopWindow();

        clearActionParam();
        setSingerDetailParam();
        setSingerMusicListParam();
        setArtistMusicFilterTagParam();
        setSingerAlbumListParam();
        setSingerSimilarListParam();
        loadGetData();
    }

    /**
     * Sends only the favor action. The response therefore runs only the favor branch and adds no
     * fragments, and the existing pager is left untouched.
     */
    private void loadAddFavorSinger() {
        favorImgLoading();
        clearActionParam();
        setAddFavorSingerParam();
        loadGetData();
    }

    private void loadDelFavorSinger() {
        favorImgLoading();
        clearActionParam();
        setDelFavorSingerParam();
        loadGetData();
    }

    /**
     * Hides both follow icons and shows the spinner while the follow request is pending.
     * showFavorImg switches back to the icon that matches the returned state.
     */
    private void favorImgLoading() {
        imgLoading.setVisibility(View.VISIBLE);
        imgFollow.setVisibility(View.GONE);
        imgUnFollow.setVisibility(View.GONE);
    }

    /**
     * State 0 shows the follow icon; any other value shows the unfollow icon. In both cases the
     * spinner is hidden.
     */
    private void showFavorImg(int state) {
        imgLoading.setVisibility(View.GONE);

        if (state == 0) {
            imgFollow.setVisibility(View.VISIBLE);
            imgUnFollow.setVisibility(View.GONE);
        } else {
            imgFollow.setVisibility(View.GONE);
            imgUnFollow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empties the shared action list in place, so the list object passed to asyncPost is always
     * this same field.
     */
    private void clearActionParam() {
        if (actionsBeanList != null) {
            actionsBeanList.clear();
        }
    }

    /**
     * Each set*Param method builds one action: its numeric id, the server action name, and a list
     * of key/value query pairs. It then appends the action to actionsBeanList.
     */
    private void setSingerDetailParam() {
        PostBean.ActionsBean bean = new PostBean.ActionsBean();
        bean.setId(ACTION_ARTIST_GET);
        bean.setName("Artist.Get");

        List<PostBean.ActionsBean.QueryBean> query = new ArrayList<PostBean.ActionsBean.QueryBean>();
        query.add(new PostBean.ActionsBean.QueryBean("id", singerID));
        bean.setQuery(query);
        actionsBeanList.add(bean);
    }

    /**
     * The add and delete actions carry identical queries (singer id and "ft" 1); they differ only
     * in action id and name.
     */
    private void setAddFavorSingerParam() {
        PostBean.ActionsBean bean = new PostBean.ActionsBean();
        bean.setId(ACTION_USER_FAVOR_ADD);
        bean.setName("User.Favor.Add");

        List<PostBean.ActionsBean.QueryBean> query = new ArrayList<PostBean.ActionsBean.QueryBean>();
        query.add(new PostBean.ActionsBean.QueryBean("id", singerID));
        query.add(new PostBean.ActionsBean.QueryBean("ft", 1));
        bean.setQuery(query);
        actionsBeanList.add(bean);
    }

    private void setDelFavorSingerParam() {
        PostBean.ActionsBean bean = new PostBean.ActionsBean();
        bean.setId(ACTION_USER_FAVOR_DEL);
        bean.setName("User.Favor.Del");

        List<PostBean.ActionsBean.QueryBean> query = new ArrayList<PostBean.ActionsBean.QueryBean>();
        query.add(new PostBean.ActionsBean.QueryBean("id", singerID));
        query.add(new PostBean.ActionsBean.QueryBean("ft", 1));
        bean.setQuery(query);
        actionsBeanList.add(bean);
    }

    /**
     * Requests one page of the singer's songs with the type filter, sort order, page index and ad
     * tag.
     */
    private void setSingerMusicListParam() {
        PostBean.ActionsBean bean = new PostBean.ActionsBean();
        bean.setId(ACTION_ARTIST_SONG);
        bean.setName("Artist.Song");

        List<PostBean.ActionsBean.QueryBean> query = new ArrayList<PostBean.ActionsBean.QueryBean>();
        query.add(new PostBean.ActionsBean.QueryBean("id", singerID));
        query.add(new PostBean.ActionsBean.QueryBean("type", type));
        query.add(new PostBean.ActionsBean.QueryBean("sort", sort));
        query.add(new PostBean.ActionsBean.QueryBean("pi", pi));
        query.add(new PostBean.ActionsBean.QueryBean("ad", AD));
        bean.setQuery(query);
        actionsBeanList.add(bean);
    }

    private void setArtistMusicFilterTagParam() {
        PostBean.ActionsBean bean = new PostBean.ActionsBean();
        bean.setId(ACTION_ARTIST_SONG_FILTER_TAG);
        bean.setName("Artist.Song.Filter.Tag");

        List<PostBean.ActionsBean.QueryBean> query = new ArrayList<PostBean.ActionsBean.QueryBean>();
        query.add(new PostBean.ActionsBean.QueryBean("id", singerID));
        bean.setQuery(query);
        actionsBeanList.add(bean);
    }

    /**
     * The album list uses the same sort and page values as the song list.
     */
    private void setSingerAlbumListParam() {
        PostBean.ActionsBean bean = new PostBean.ActionsBean();
        bean.setId(ACTION_ARTIST_ALBUM_LIST);
        bean.setName("Album.List");

        List<PostBean.ActionsBean.QueryBean> query = new ArrayList<PostBean.ActionsBean.QueryBean>();
        query.add(new PostBean.ActionsBean.QueryBean("id", singerID));
        query.add(new PostBean.ActionsBean.QueryBean("sort", sort));
        query.add(new PostBean.ActionsBean.QueryBean("pi", pi));
        bean.setQuery(query);
        actionsBeanList.add(bean);
    }

    private void setSingerSimilarListParam() {
        PostBean.ActionsBean bean = new PostBean.ActionsBean();
        bean.setId(ACTION_ARTIST_ALIKE);
        bean.setName("Artist.Alike");

        List<PostBean.ActionsBean.QueryBean> query = new ArrayList<PostBean.ActionsBean.QueryBean>();
        query.add(new PostBean.ActionsBean.QueryBean("id", singerID));
        bean.setQuery(query);
        actionsBeanList.add(bean);
    }

    /**
     * Posts whatever actions are currently queued. The callback handles full page loads and follow
     * toggles alike, because it only acts on the keys present in the result.
     */
    private void loadGetData() {
        OkHttpUtils.getInstance().asyncPost(actionsBeanList, PAGE_NAME, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String result) {
                try {
                    // Each top-level key is checked against every action id. A key that is not a
                    // number makes Integer.valueOf throw; that exception, like any decoding
                    // failure, ends in the catch below with a network-error toast.
                    JSONObject object = new JSONObject(result);
                    Iterator iterator = object.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next().toString();
                        if (ACTION_ARTIST_GET == Integer.valueOf(key)) {
                            singerDetail = DecodeGsonUtils.DecodeData(object.get(key).toString(), SingerDetail.class);
                            // The header and the three tab titles are only filled when the detail
                            // has a result. Without them, titles stays empty, so the pager setup
                            // condition below depends on this branch.
                            if (singerDetail.isHasResult()) {
                                //关注状态
                                favorState = singerDetail.getData().getFavorstate();
                                showFavorImg(favorState);
                                singerName = singerDetail.getData().getName();
                                singerShareUrl = singerDetail.getData().getSlink();
                                tvCustom.setText(singerName);
                                tvName.setText(singerName);
                                favorCount = singerDetail.getData().getFavorcount();
                                atvFansCount.setText(favorCount + "");
                                if (singerDetail.getData().getOthername() != null) {
                                    tvNameNick.setText(singerDetail.getData().getOthername());
                                }

                                //歌手背景图片
                                Glide.with(mContext)
                                        .load(singerDetail.getData().getAvatar())
                                        .apply(new RequestOptions().centerCrop()
                                                .placeholder(R.mipmap.v1_defaultface_gray)
                                                .error(R.mipmap.v1_defaultface_gray))
                                        .into(imgBg);

                                //Tabbar布局
                                titles.add(VIDEOLang.getString("song", GetLangUtils.getLang(R.string.song) + " " + singerDetail.getData().getSongcount()));
                                // Titles are added in the fixed order songs, albums, similar
                                // singers. Fragments, however, are appended in the order keys are
                                // read, so each label matches its page only when the song keys
                                // come before the album key and the album key before the
                                // similar-singers key.
                                titles.add(VIDEOLang.getString("album", GetLangUtils.getLang(R.string.album) + " " + singerDetail.getData().getAlbumcount()));
                                titles.add(VIDEOLang.getString("similar_singer", GetLangUtils.getLang(R.string.similar_singer)));
                            }
                        }

                        // Adding and deleting a favor are handled the same way: the returned state
                        // and count replace the local ones, so the icon and the fan count show
                        // what the server reports, not a local guess.
                        if (ACTION_USER_FAVOR_ADD == Integer.valueOf(key)) {
                            Favor favor = DecodeGsonUtils.DecodeData(object.get(key).toString(), Favor.class);
                            if (favor.isHasResult()) {
                                favorState = favor.getData().getData().getState();
                                showFavorImg(favorState);
                                favorCount = favor.getData().getData().getCount();
                                atvFansCount.setText(favorCount + "");
                            }
                        }

                        if (ACTION_USER_FAVOR_DEL == Integer.valueOf(key)) {
                            Favor favor = DecodeGsonUtils.DecodeData(object.get(key).toString(), Favor.class);
                            if (favor.isHasResult()) {
                                favorState = favor.getData().getData().getState();
                                showFavorImg(favorState);
                                favorCount = favor.getData().getData().getCount();
                                atvFansCount.setText(favorCount + "");
                            }
                        }

                        // The song tab needs both the song list and the filter tags. On a first
                        // load, whichever of keys 4 and 5 is read second sees the other field
                        // already set and adds the single SingerMusicListFragment, so the tab is
                        // added once whatever the key order.
                        if (ACTION_ARTIST_SONG == Integer.valueOf(key)) {
                            singerMusicList = DecodeGsonUtils.DecodeData(object.get(key).toString(), SingerMusicList.class);
                            if (singerMusicFilterTag != null) {
                                fragments.add(SingerMusicListFragment.getSingerMusicListFragment(singerID, singerMusicList, singerMusicFilterTag));
                            }
                        }

                        if (ACTION_ARTIST_SONG_FILTER_TAG == Integer.valueOf(key)) {
                            singerMusicFilterTag = DecodeGsonUtils.DecodeData(object.get(key).toString(), SingerMusicFilterTag.class);
                            if (singerMusicList != null) {
                                fragments.add(SingerMusicListFragment.getSingerMusicListFragment(singerID, singerMusicList, singerMusicFilterTag));
                            }
                        }

                        if (ACTION_ARTIST_ALBUM_LIST == Integer.valueOf(key)) {
                            singerAlbumList = DecodeGsonUtils.DecodeData(object.get(key).toString(), SingerAlbumList.class);
                            // Album and similar-singer pages are added as soon as their key is
                            // read, without checking hasResult, so each of them still gets a page
                            // when its list is empty.
                            fragments.add(SingerAlbumListFragment.getSingerAlbumListFragment(singerID, singerAlbumList));
                        }
                        if (ACTION_ARTIST_ALIKE == Integer.valueOf(key)) {
                            singerSimilarList = DecodeGsonUtils.DecodeData(object.get(key).toString(), SingerSimilarList.class);
                            fragments.add(SingerSimilarFragment.getSingerSimilarFragment(singerID, singerSimilarList));
                        }
                    }

                    // After a complete first load there are three fragments and three titles. The
                    // adapter is created only then, and only once. The offscreen limit equals the
                    // tab count, so every page stays alive. The loading dialog closes here or on a
                    // failure.
                    if (fragments.size() == titles.size() && mAdapter == null) {
                        mAdapter = new MyAdapter(getChildFragmentManager());
                        viewPager.setAdapter(mAdapter);
                        viewPager.setOffscreenPageLimit(titles.size());//设置缓存fragment个数
                        tabLayout.setupWithViewPager(viewPager);
                        closeLoadingPopWindow();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    T.showToast(VIDEOLang.getString("network_error", GetLangUtils.getLang(R.string.network_error)));
                    closeLoadingPopWindow();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                ILog.e("SingerDetailFragment", e.toString());
                T.showToast(VIDEOLang.getString("network_error", GetLangUtils.getLang(R.string.network_error)));
                closeLoadingPopWindow();
            }
        });
    }

    /**
     * Reads the outer fragments and titles lists directly, so both lists must stay the same length
     * for as long as the adapter is in use.
     */
    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    /**
     * verticalOffset runs from 0 when fully expanded to minus the total scroll range when
     * collapsed, so range plus offset is the height still visible. Under 100 px, alpha is 0, the
     * fans row is hidden and the toolbar name is shown. Otherwise alpha is that height divided by
     * the range: with a range of 600 and an offset of -200, alpha is 400/600, about 0.67.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

        float alpha;
        if (appBarLayout.getTotalScrollRange() + verticalOffset < 100) {
            alpha = (1f) * Math.abs(0) / appBarLayout.getTotalScrollRange();
            tvCustom.setVisibility(View.VISIBLE);
            llFans.setVisibility(View.GONE);
            tvCustom.setSelected(true);
        } else {
            alpha = (1f) * Math.abs((appBarLayout.getTotalScrollRange() + verticalOffset)) / appBarLayout.getTotalScrollRange();
            tvCustom.setVisibility(View.GONE);
            llFans.setVisibility(View.VISIBLE);
            tvCustom.setSelected(false);
        }
        llHeaderContent.setAlpha(alpha);
        llFans.setAlpha(alpha);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_follow:
                // The follow toggle only runs for a logged-in user. It chooses between add and
                // delete from favorState as it was last set by a server response.
                if (StartActivityUtils.isLogin(getActivity())) {
                    if (favorState == 0) {
                        loadAddFavorSinger();
                    } else {
                        loadDelFavorSinger();
                    }
                }
                break;
            case R.id.rl_share:
                // Sharing needs the non-empty link taken from the Artist.Get response; without it
                // the user gets the cannot-share toast.
                if (singerShareUrl != null && !"".equals(singerShareUrl)) {
                    ShareDialog.showShareDialog(getActivity(), singerName, singerShareUrl);
                } else {
                    T.showToast(VIDEOLang.getString("cant_share", GetLangUtils.getLang(R.string.cant_share)));
                }
                break;
            case R.id.ll_fans:
                // Stores a FragBean with the singer id, "ft" 1 and the fan count under "saveobj",
                // then broadcasts "fansfragment_add" so the receiver can read that object back.
                if (favorCount > 0) {
                    FragBean fragBean = new FragBean();
                    fragBean.setId(singerID);
                    fragBean.setFt(1);
                    fragBean.setCount(favorCount);
                    SPUtil.saveObj("saveobj",fragBean);
                    mContext.sendBroadcast(new Intent().setAction("fansfragment_add"));
                } else {
                    T.showToast(VIDEOLang.getString("no_one_favor", GetLangUtils.getLang(R.string.no_one_favor)));
                }


                break;

            case R.id.rl_share_to_friend:

                // Needs the decoded detail because the cover and the hot and new songs come from
                // it. Until Artist.Get succeeds, the click only shows the cannot-share toast.
                if (singerDetail == null || singerDetail.getData() == null) {
                    T.showToast(VIDEOLang.getString("cant_share", GetLangUtils.getLang(R.string.cant_share)));
                    break;
                }
                HotSong hotsong = singerDetail.getData().getHotsong();
                NewSong newsong =singerDetail.getData().getNewsong();

                LinkAttachment linkAttachment = new LinkAttachment();
                linkAttachment.setTypes("artist");
                linkAttachment.setCover(singerDetail.getData().getAvatar());
                // Concatenating with "" always gives a string; if singerName is still null, the
                // text becomes "null".
                linkAttachment.setName(singerName + "");
                linkAttachment.setId(singerID + "");
                linkAttachment.setHot(JSON.toJSONString(hotsong));
                linkAttachment.setNews(JSON.toJSONString(newsong));
                // The attachment is saved as Gson JSON under "save_obj_song" before the broadcast,
                // so the receiving screen can read it from SPUtil. Its hot and new song fields
                // hold fastjson strings nested inside that JSON.
                SPUtil.putString("save_obj_song", new Gson().toJson(linkAttachment));


                Intent intent = new Intent().setAction("sharefriendsfragment_add");
                mContext.sendBroadcast(intent);
                break;
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_singer_detail;
    }

    @Override
    protected boolean isNeedPadding() {
        return false;
    }
}
