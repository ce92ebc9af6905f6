/*
 * Shows one user's channel page: a collapsing header with avatar, blurred backdrop, gender icon,
 * name, intro and follow, fan and visitor counts, above a paged list of that user's playlists. The
 * channel id comes from the FragBean stored under "saveobj". initView must find the views first,
 * and then initData reads the id and calls loadAllData. Each request clears the shared
 * actionsBeanList, adds one or more actions and posts the whole batch in loadGetData, whose
 * callback routes each JSON key back to its action id. Navigation to other screens saves a
 * FragBean or a value through SPUtil first and then sends a broadcast action.
 */
package com.welvolor.app.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvolor.app.R;
import com.welvolor.app.base.BaseFragment;
import com.welvolor.app.bean.PostBean;
import com.welvolor.app.bean.result.FavorAdd;
import com.welvolor.app.bean.result.UserIntro;
import com.welvolor.app.bean.result.UserOwnSheetList;
import com.welvolor.app.listener.RecyclerViewItemClickListener;
import com.welvolor.app.refresh.BaseLoadMoreRecyclerAdapter;
import com.welvolor.app.ui.customview.LoadingDialog;
import com.welvolor.app.ui.youtube.SystemUtils;
import com.welvolor.app.utils.DecodeGsonUtils;
import com.welvolor.app.utils.GlideCircleTransform;
import com.welvolor.app.utils.ILog;
import com.welvolor.app.utils.Iutils;
import com.welvolor.app.utils.OkHttpUtils;
import com.welvolor.app.utils.StartActivityUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.jcodecraeer.xrecyclerview.CustomFooterViewCallBack;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.netease.nim.uikit.api.custom.demo.bean.FragBean;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.api.custom.demo.language.AppTextView;
import com.netease.nim.uikit.api.custom.demo.language.GetLangUtils;
import com.netease.nim.uikit.api.custom.demo.language.lang.VIDEOLang;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import okhttp3.Request;

import org.json.JSONObject;

public class ChannelDetailFragment extends BaseFragment implements View.OnClickListener,
        AppBarLayout.OnOffsetChangedListener {

    private ImageView imgBg;
    private ImageView imgHeader;
    private ImageView imgSex;
    private TextView tvName;
    private TextView tvIntro;
    private RelativeLayout rlChat;
    private RelativeLayout rlAdd;
    private RelativeLayout rlShare;
    private TextView tvFollowCount;
    private LinearLayout llFollow;
    private TextView tvFansCount;
    private LinearLayout llFans;
    private TextView tvVisitorCount;
    private LinearLayout llVisitor;
    private LinearLayout llAll;
    private RelativeLayout headerView;
    private CollapsingToolbarLayout collapseToolbar;
    private AppBarLayout appBarLayout;
    private Toolbar toolbar;
    private AppTextView tvCustom;
    private XRecyclerView recyclerView;
    private View header;
    private View footerView;
    private LinearLayout ll_loading;
    private LinearLayout ll_no_more_data;
    private TextView tv_favor_count;
    private TextView tv_who_sheet;
    private LinearLayout ll_favor;
    private LinearLayout ll_recent;

    /**
     * Every playlist loaded so far, across all pages. Each new page is appended here, the adapter
     * is refilled from it, and item clicks index into it.
     */
    private List<UserOwnSheetList.DataBean.ItemsBean> itemsBeanList = new ArrayList<>();
    /**
     * Set from the last playlist response. onLoadMore only requests another page while this is
     * true.
     */
    private boolean hasMore;
    /**
     * Id of the channel's user, read from the saved FragBean in initData and sent as uid or id in
     * every request. It is compared with spUserid to tell whether the page belongs to the viewer.
     */
    private int channelID;
    private boolean shareCanClick;
    private int followCount;
    private int fansCount;
    private int visitorCount;
    /**
     * Shared batch for the next request. Each load method clears it and adds its actions before
     * loadGetData posts it.
     */
    private List<PostBean.ActionsBean> actionsBeanList = new ArrayList<>();
    private static final String PAGE_NAME = "ChannelDetail";
    /**
     * Each action id is also the top-level key of its result in the response JSON, which is how
     * loadGetData routes results.
     */
    private static final int ACTION_USER_INTRO = 1;
    private static final int ACTION_USER_SHEET_LIST = 2;
    private static final int ACTION_USER_FAVOR_ADD = 3;
    private String channelName;
    private int favorSongCount;
    private int favorSingerCount;
    private int favorAlbumCount;
    private int favorSheetCount;
    /**
     * Page number sent with the playlist action. It starts at 1 and is replaced by the server's
     * next value while more pages exist.
     */
    private int pi = 1;
    /**
     * Favour state from the intro response, updated by the favour action and saved to SPUtil when
     * the view is destroyed.
     */
    private int favorState;
    private int spUserid;
    private ImageView imgFollow;
    private LoadingDialog dialog;

    private void loadingPopWindow() {
        // Builds a new dialog on each call and keeps only the latest one in the dialog field,
        // which closeLoadingPopWindow dismisses.
        dialog = new LoadingDialog.Builder(getActivity())
                .setShowMessage(false)
                .setCancelable(true)
                .setCancelOutside(false)
                .create();
        dialog.show();
    }

    private void closeLoadingPopWindow() {
        // The null and showing checks let every response path call this, including page loads that
        // never opened a dialog.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void initView() {
        initFindView();
        collapseToolbar.setTitleEnabled(false);
        appBarLayout.addOnOffsetChangedListener(this);

        // Sizes the toolbar from SystemUtils rather than the layout and blanks its title; the
        // collapsed name is shown through tvCustom in onOffsetChanged instead.
        CollapsingToolbarLayout.LayoutParams params = (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
        params.height = SystemUtils.getToolbarHeight(mContext);
        toolbar.setLayoutParams(params);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.v1_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back does not pop anything here. It only broadcasts this action.
                mContext.sendBroadcast(new Intent().setAction("channeldetailfragment_rem"));
            }
        });

        recyclerView.setHasFixedSize(true);
        // Pull-to-refresh is off, so onRefresh stays empty and only load-more paging is used.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setFootViewText(VIDEOLang.getString("loading", GetLangUtils.getLang(R.string.loading)), VIDEOLang.getString("has_no_data", GetLangUtils.getLang(R.string.has_no_data)));

        // Adds the favourites and recently played header row ahead of the playlist items.
        initHeaderView();
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.load_more_view, null);
        ll_loading = footerView.findViewById(R.id.ll_loading);
        ll_no_more_data = footerView.findViewById(R.id.ll_no_more_data);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new LoadAdapter();
        recyclerView.setAdapter(adapter);
        adapter.appendToList(itemsBeanList);

        adapter.setItemClickListener(new RecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Adapter positions include two rows ahead of the playlist items, so 2 is
                // subtracted: the first playlist arrives at position 2 and maps to index 0. Type 0
                // always opens the sheet detail. Type 1 opens the playlist detail only on the
                // viewer's own channel and the sheet detail otherwise. The bean is saved before
                // the broadcast so the receiver reads the clicked item.
                FragBean bean = new FragBean();
                bean.setId(itemsBeanList.get(position - 2).getId());
                bean.setT(itemsBeanList.get(position - 2).getT());
                SPUtil.saveObj("saveobj", bean);
                if (itemsBeanList.get(position - 2).getT() == 0) {
                    mContext.sendBroadcast(new Intent().setAction("sheetdetailfragment_add"));
                }
                if (itemsBeanList.get(position - 2).getT() == 1) {
                    if (SPUtil.getInt("userid", 0) == channelID) {
                        mContext.sendBroadcast(new Intent().setAction("playlistdetailfragment_add"));
                    } else {
                        mContext.sendBroadcast(new Intent().setAction("sheetdetailfragment_add"));
                    }
                }
            }
        });
        recyclerView.setFootView(footerView, new CustomFooterViewCallBack() {
            @Override
            public void onLoadingMore(View yourFooterView) {
                // Switches between the two halves of the inflated footer: the loading row while a
                // page loads, and the end row once no more pages exist.
                ll_loading.setVisibility(View.VISIBLE);
                ll_no_more_data.setVisibility(View.GONE);
            }

            @Override
            public void onSetNoMore(View yourFooterView, boolean noMore) {
                ll_loading.setVisibility(View.GONE);
                ll_no_more_data.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadMoreComplete(View yourFooterView) {

            }
        });
        // Load more is triggered when the list is within 2 items of its end, not only at the last
        // item.
        recyclerView.setLimitNumberToCallLoadMore(2);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // When no more pages exist, the list shows its end state and no request is posted.
                if (hasMore) {
                    loadUserCollectionSheetData();
                } else {
                    recyclerView.setNoMore(true);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Iutils.setBarTextColor(getActivity(), true);
    }

    private void initFindView() {
        imgBg = this.view.findViewById(R.id.img_bg);
        imgHeader = this.view.findViewById(R.id.img_header);
        imgSex = this.view.findViewById(R.id.img_sex);
        tvName = this.view.findViewById(R.id.tv_name);
        tvIntro = this.view.findViewById(R.id.tv_intro);
        rlChat = this.view.findViewById(R.id.rl_chat);
        rlAdd = this.view.findViewById(R.id.rl_add);
        rlShare = this.view.findViewById(R.id.rl_share);
        tvFollowCount = this.view.findViewById(R.id.tv_follow_count);
        // ll_all_function is declared further down. initData changes its visibility on other
        // users' channels.
        ll_all_function = this.view.findViewById(R.id.ll_all_function);
        llFollow = this.view.findViewById(R.id.ll_follow);
        tvFansCount = this.view.findViewById(R.id.tv_fans_count);
        llFans = this.view.findViewById(R.id.ll_fans);
        tvVisitorCount = this.view.findViewById(R.id.tv_visitor_count);
        llVisitor = this.view.findViewById(R.id.ll_visitor);
        llAll = this.view.findViewById(R.id.ll_all);
        headerView = this.view.findViewById(R.id.headerView);
        tvCustom = this.view.findViewById(R.id.tv_custom);
        toolbar = this.view.findViewById(R.id.toolbar);
        collapseToolbar = this.view.findViewById(R.id.collapse_toolbar);
        appBarLayout = this.view.findViewById(R.id.appBarLayout);
        recyclerView = this.view.findViewById(R.id.recyclerView);
        imgFollow = this.view.findViewById(R.id.img_follow);

        rlChat.setOnClickListener(this);
        rlAdd.setOnClickListener(this);
        rlShare.setOnClickListener(this);
        llFollow.setOnClickListener(this);
        llFans.setOnClickListener(this);
        llVisitor.setOnClickListener(this);

        //去国际化
        TextView tv_follow = this.view.findViewById(R.id.tv_follow);
        TextView tv_fans = this.view.findViewById(R.id.tv_fans);
        TextView tv_visitor = this.view.findViewById(R.id.tv_visitor);
        // Each label is looked up in VIDEOLang by key, with the matching string resource passed
        // alongside.
        tv_follow.setText(VIDEOLang.getString("follow", GetLangUtils.getLang(R.string.follow)));
        tv_fans.setText(VIDEOLang.getString("fans",GetLangUtils.getLang(R.string.fans)));
        tv_visitor.setText(VIDEOLang.getString("visitor",GetLangUtils.getLang(R.string.visitor)));
    }

    private LinearLayout ll_all_function;

    /**
     * Inflates the header row with the favourites and recently played entries. Its text views are
     * kept in fields so the intro response can fill tv_favor_count and tv_who_sheet later.
     */
    private void initHeaderView() {
        header = LayoutInflater.from(getActivity()).inflate(R.layout.header_recycler_channel_detail, null);
        ll_favor = header.findViewById(R.id.ll_favor);
        ll_recent = header.findViewById(R.id.ll_recent);
        tv_favor_count = header.findViewById(R.id.tv_favor_count);
        tv_who_sheet = header.findViewById(R.id.tv_who_sheet);

        TextView tv_fav = header.findViewById(R.id.tv_favorite);
        TextView tv_recently = header.findViewById(R.id.tv_recently_played);
        tv_fav.setText(VIDEOLang.getString("favorite", GetLangUtils.getLang(R.string.favorite)));
        tv_recently.setText(VIDEOLang.getString("recently_played", GetLangUtils.getLang(R.string.recently_played)));

        ll_favor.setOnClickListener(this);
        ll_recent.setOnClickListener(this);
        recyclerView.addHeaderView(header);
    }

    @Override
    protected void initData() {
        // Casts whatever is saved under "saveobj" to FragBean. This fails if nothing was saved or
        // another type is stored there. This fragment's own click handlers overwrite the same key
        // before they broadcast.
        channelID = ((FragBean) SPUtil.getObj("saveobj")).getId();
        spUserid = SPUtil.getInt("userid", 0);
        // On the viewer's own channel the share button is hidden. Otherwise ll_all_function is
        // made visible.
        if (spUserid == channelID) {
            rlShare.setVisibility(View.GONE);
        } else {
            ll_all_function.setVisibility(View.VISIBLE);
        }
        loadAllData();
    }

    /**
     * The first load shows the dialog and batches the intro and the first playlist page into one
     * request.
     */
    private void loadAllData() {
        loadingPopWindow();
        clearActionParam();
        setChannelDetailParam();
        setUserCollectionSheetParam();
        loadGetData();
    }

    /**
     * Paging sends only the playlist action with the current pi and shows no dialog, so the header
     * is not reloaded.
     */
    private void loadUserCollectionSheetData() {
        clearActionParam();
        setUserCollectionSheetParam();
        loadGetData();
    }

    /**
     * Sends the favour action alone behind the loading dialog. The response updates favorState and
     * the icon.
     */
    private void loadAlbumFavorAdd() {
        loadingPopWindow();
        clearActionParam();
        setAlbumFavorAddParam();
        loadGetData();
    }

    private void clearActionParam() {
        if (actionsBeanList != null) {
            actionsBeanList.clear();
        }
    }

    private void setChannelDetailParam() {
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(ACTION_USER_INTRO);
        actionsBean.setName("User.Intro");
        ArrayList<PostBean.ActionsBean.QueryBean> queryBeanArrayList = new ArrayList<>();
        queryBeanArrayList.add(new PostBean.ActionsBean.QueryBean("uid", channelID));
        actionsBean.setQuery(queryBeanArrayList);
        actionsBeanList.add(actionsBean);
    }

    private void setUserCollectionSheetParam() {
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(ACTION_USER_SHEET_LIST);
        actionsBean.setName("User.Timeline.Playlist");
        ArrayList<PostBean.ActionsBean.QueryBean> queryBeanArrayList = new ArrayList<>();
        queryBeanArrayList.add(new PostBean.ActionsBean.QueryBean("uid", channelID));
        // pi is read when the action is built, so the page requested is whatever the previous
        // response set as next.
        queryBeanArrayList.add(new PostBean.ActionsBean.QueryBean("pi", pi));
        actionsBean.setQuery(queryBeanArrayList);
        actionsBeanList.add(actionsBean);
    }

    private void setAlbumFavorAddParam() {
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(ACTION_USER_FAVOR_ADD);
        actionsBean.setName("User.Favor.Add");
        ArrayList<PostBean.ActionsBean.QueryBean> queryBeanArrayList = new ArrayList<>();
        queryBeanArrayList.add(new PostBean.ActionsBean.QueryBean("id", channelID));
        // The same ft value 6 is also stored in the FragBean when opening the fans and follow
        // lists.
        queryBeanArrayList.add(new PostBean.ActionsBean.QueryBean("ft", 6));
        actionsBean.setQuery(queryBeanArrayList);
        actionsBeanList.add(actionsBean);
    }

    private void loadGetData() {
        // Posts the whole actionsBeanList tagged "ChannelDetail". Both success and error close the
        // loading dialog.
        OkHttpUtils.getInstance().asyncPost(actionsBeanList, "ChannelDetail", new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Each response key is an action id as text. A key that is not a number makes
                    // Integer.valueOf throw, which ends the loop in the catch below and skips the
                    // remaining keys, but the dialog is still closed afterwards.
                    Iterator<String> iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String date = iterator.next().toString();
                        if (ACTION_USER_INTRO == Integer.valueOf(date)) {
                            // Kept in a field so the chat click can read the IM account later.
                            userIntro = DecodeGsonUtils.DecodeData(jsonObject.get(date).toString(), UserIntro.class);
                            if (userIntro.isHasResult()) {
                                // An empty IM account hides the chat button. onClick checks the
                                // same value again before opening chat.
                                if ("".equals(userIntro.getData().getData().getImacc())) {
                                    rlChat.setVisibility(View.GONE);
                                } else {
                                    rlChat.setVisibility(View.VISIBLE);
                                }
                                // The avatar is loaded twice: once circle-transformed into the
                                // header, and once blurred with radius 30 into the background.
                                Glide.with(mContext)
                                        .load(userIntro.getData().getData().getAvatar())
                                        .apply(new RequestOptions()
                                                .centerCrop()
                                                .placeholder(R.mipmap.v1_defaultface_gray)
                                                .error(R.mipmap.v1_defaultface_gray)
                                                .transform(new GlideCircleTransform(mContext, 5, getResources().getColor(R.color.transparent))))
                                        .into(imgHeader);

                                RequestBuilder<Drawable> builder = Glide.with(mContext)
                                        .load(userIntro.getData().getData().getAvatar());
                                builder = builder.apply(new RequestOptions()
                                        .centerCrop()
                                        .placeholder(R.mipmap.v1_defaultface_gray)
                                        .error(R.mipmap.v1_defaultface_gray));
                                builder.apply(RequestOptions.bitmapTransform(new BlurTransformation(30)))
                                        .into(imgBg);
                                int gender = userIntro.getData().getData().getGender();
                                // Gender 1 and gender 2 each get their own icon. Any other value,
                                // including 0, falls back to icon_venus.
                                if (gender == 1) {
                                    imgSex.setBackgroundResource(R.mipmap.icon_mars);
                                } else if (gender == 2) {
                                    imgSex.setBackgroundResource(R.mipmap.icon_gender);
                                } else {
                                    imgSex.setBackgroundResource(R.mipmap.icon_venus);
                                }
                                channelName = userIntro.getData().getData().getName();
                                tvName.setText(channelName);
                                tvCustom.setText(channelName);
                                tvIntro.setText(userIntro.getData().getData().getIntro());
                                // The three counts are kept so onClick can refuse to open an empty
                                // list.
                                followCount = userIntro.getData().getData().getFavorchannelcount();
                                fansCount = userIntro.getData().getData().getFanscount();
                                visitorCount = userIntro.getData().getData().getVisnum();
                                tvFollowCount.setText(followCount + "");
                                tvFansCount.setText(fansCount + "");
                                tvVisitorCount.setText(visitorCount + "");
                                // who_sheet is a format string filled with the user's name.
                                tv_who_sheet.setText(String.format(VIDEOLang.getString("who_sheet", GetLangUtils.getLang(R.string.who_sheet)), userIntro.getData().getData().getName()));
                                favorSongCount = userIntro.getData().getData().getFavorsongcount();
                                favorSingerCount = userIntro.getData().getData().getFavorartistcount();
                                favorAlbumCount = userIntro.getData().getData().getFavoralbumcount();
                                favorSheetCount = userIntro.getData().getData().getFavorsheetcount();
                                // Joins four formatted counts with ", ". For example, counts 12,
                                // 3, 0 and 5 fill the song, singer, album and sheet formats in
                                // that order.
                                tv_favor_count.setText(
                                        String.format(VIDEOLang.getString("count_songs", GetLangUtils.getLang(R.string.count_songs)), favorSongCount) + ", "
                                                + String.format(VIDEOLang.getString("count_singers", GetLangUtils.getLang(R.string.count_singers)), favorSingerCount) + ", "
                                                + String.format(VIDEOLang.getString("count_albums", GetLangUtils.getLang(R.string.count_albums)), favorAlbumCount) + ", "
                                                + String.format(VIDEOLang.getString("count_sheets", GetLangUtils.getLang(R.string.count_sheets)), favorSheetCount));
                                favorState = userIntro.getData().getData().getFavorstate();
                                setFavorImage(favorState);
                                shareCanClick = true;
                            }
                        }
                        if (ACTION_USER_SHEET_LIST == Integer.valueOf(date)) {
                            UserOwnSheetList userOwnSheetList = DecodeGsonUtils.DecodeData(jsonObject.get(date).toString(), UserOwnSheetList.class);
                            if (userOwnSheetList.isHasResult()) {
                                if (userOwnSheetList.getData().getItems() != null &&
                                        userOwnSheetList.getData().getItems().size() > 0) {
                                    // The new page is appended to the full list, then entries with
                                    // id 0 are dropped. i is stepped back after each removal so
                                    // the item that shifted into slot i is checked too. For ids
                                    // [5, 0, 0, 7] the loop removes both zeros and leaves [5, 7].
                                    itemsBeanList.addAll(userOwnSheetList.getData().getItems());
                                    for (int i = 0; i < itemsBeanList.size(); i++) {
                                        if (itemsBeanList.get(i).getId() == 0) {
                                            itemsBeanList.remove(i);
                                            i--;
                                        }
                                    }
                                    // The adapter is cleared and refilled from the whole
                                    // accumulated list, not just the new page.
                                    adapter.clear();
                                    adapter.appendToList(itemsBeanList);
                                }
                                adapter.notifyDataSetChanged();
                                // With more pages, pi moves to the server's next value and the
                                // footer is released for the next load. Otherwise the list shows
                                // its end state.
                                hasMore = userOwnSheetList.getData().isHasMore();
                                if (hasMore == true) {
                                    pi = userOwnSheetList.getData().getNext();
                                    recyclerView.loadMoreComplete();
                                } else {
                                    recyclerView.setNoMore(true);
                                }
                            }
                        }
                        // Updates only favorState and the follow icon. The header counts are not
                        // refreshed here.
                        if (ACTION_USER_FAVOR_ADD == Integer.valueOf(date)) {
                            FavorAdd favorAdd = DecodeGsonUtils.DecodeData(jsonObject.get(date).toString(), FavorAdd.class);
                            if (favorAdd.isHasResult()) {
                                favorState = favorAdd.getData().getData().getState();
                                setFavorImage(favorState);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                closeLoadingPopWindow();
            }

            @Override
            public void onError(Request request, Exception e) {
                ILog.e("ChannelDetailFragment", e.toString());
                com.welvolor.app.utils.T.showToast(VIDEOLang.getString("network_error",GetLangUtils.getLang(R.string.network_error)));
                // Ends the load-more state so a later scroll can request the same page again,
                // because pi was not changed.
                recyclerView.loadMoreComplete();
                closeLoadingPopWindow();
            }
        });
    }

    /**
     * State 0 shows the add icon. Any other value shows the liked icon.
     */
    private void setFavorImage(int state) {
        if (state == 0) {
            imgFollow.setImageResource(R.mipmap.icon_user_add);
        } else {
            imgFollow.setImageResource(R.mipmap.icon_songer_liked);
        }
    }

    /**
     * Last profile result. It stays null until the first intro response arrives, which the chat
     * click checks.
     */
    UserIntro userIntro;

    @Override
    public int bindLayout() {
        return R.layout.activity_channel_detail;
    }

    @Override
    protected boolean isNeedPadding() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Each destination opens the same way: a FragBean, or the account string for chat, is
        // saved through SPUtil first and then the broadcast is sent, so the receiver reads the new
        // values.
        switch (v.getId()) {
            case R.id.ll_favor://音乐标 列表
                FragBean bean = new FragBean();
                bean.setId(channelID);
                bean.setFavorAlbumCount(favorAlbumCount);
                bean.setFavorSheetCount(favorSheetCount);
                bean.setFavorSingerCount(favorSingerCount);
                bean.setFavorSongCount(favorSongCount);
                SPUtil.saveObj("saveobj", bean);
                mContext.sendBroadcast(new Intent().setAction("userfavorfragment_add"));
                break;
            case R.id.ll_recent://最近播放
                FragBean bean1 = new FragBean();
                bean1.setId(channelID);
                SPUtil.saveObj("saveobj", bean1);
                mContext.sendBroadcast(new Intent().setAction("recentlyplayedfragment_add"));
                break;
            case R.id.rl_add://收藏该频道
                // On the viewer's own channel this only shows a toast. For other channels the
                // favour request is sent only if StartActivityUtils.isLogin returns true.
                if (spUserid == channelID) {
                    com.welvolor.app.utils.T.showToast(VIDEOLang.getString("macc_not_message_add",GetLangUtils.getLang(R.string.macc_not_message_add)));
                } else {
                    if (StartActivityUtils.isLogin(getActivity())) {
                        loadAlbumFavorAdd();
                    }
                }
                break;
            case R.id.rl_chat:
                // Chat needs another user's channel, a loaded profile and a non-empty IM account.
                // The account is handed over under "account".
                if (spUserid == channelID) {
                    com.welvolor.app.utils.T.showToast(VIDEOLang.getString("imacc_not_message",GetLangUtils.getLang(R.string.imacc_not_message)));
                } else {
                    if (userIntro != null) {
                        if (!userIntro.getData().getData().getImacc().equals("")) {
                            SPUtil.putString("account", userIntro.getData().getData().getImacc());
                            mContext.sendBroadcast(new Intent().setAction("nimmessagefragment_add"));
                        }
                    }
                }
                break;
            case R.id.ll_fans:
                // A zero count shows a toast instead of opening an empty list. Counts stay 0 until
                // the intro response arrives.
                if (fansCount > 0) {
                    FragBean bean2 = new FragBean();
                    bean2.setId(channelID);
                    bean2.setFt(6);
                    bean2.setCount(fansCount);
                    SPUtil.saveObj("saveobj", bean2);
                    // On the viewer's own channel the "minefragment" flag is set to 1 before the
                    // list opens.
                    if (spUserid == channelID) {
                        SPUtil.putInt("minefragment", 1);
                    }
                    mContext.sendBroadcast(new Intent().setAction("fansfragment_add"));
                } else {
                    com.welvolor.app.utils.T.showToast(VIDEOLang.getString("no_one_fans",GetLangUtils.getLang(R.string.no_one_fans)));
                }
                break;
            case R.id.ll_follow:
                if (followCount > 0) {
                    FragBean bean3 = new FragBean();
                    bean3.setId(channelID);
                    bean3.setFt(6);
                    bean3.setCount(followCount);
                    SPUtil.saveObj("saveobj", bean3);
                    // Follows on the viewer's own channel open a different list than follows on
                    // another user's channel.
                    if (spUserid == channelID) {
                        SPUtil.putInt("minefragment", 1);
                        mContext.sendBroadcast(new Intent().setAction("minefavorfragment_add"));
                    } else {
                        mContext.sendBroadcast(new Intent().setAction("followchannelfragment_add"));
                    }
                } else {
                    com.welvolor.app.utils.T.showToast(VIDEOLang.getString("no_one_follow",GetLangUtils.getLang(R.string.no_one_follow)));
                }
                break;
            case R.id.ll_visitor:
                if (visitorCount > 0) {
                    FragBean bean4 = new FragBean();
                    bean4.setId(channelID);
                    bean4.setCount(visitorCount);
                    // channelName is still null if the intro response has not been handled yet.
                    bean4.setName(channelName);
                    SPUtil.saveObj("saveobj", bean4);
                    mContext.sendBroadcast(new Intent().setAction("visitorlistfragment_add"));
                } else {
                    com.welvolor.app.utils.T.showToast(VIDEOLang.getString("no_one_visitors",GetLangUtils.getLang(R.string.no_one_visitors)));
                }
                break;
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        float alpha;
        // i is the app bar's vertical offset: 0 when fully expanded and down to minus the total
        // scroll range when collapsed. offset is therefore the header height still showing.
        int offset = i + appBarLayout.getTotalScrollRange();
        // With under 100 px left, the header content becomes fully transparent and tvCustom shows
        // the name. Above that, alpha is the fraction still showing. With a range of 600, i = -200
        // gives offset 400 and alpha about 0.67, while i = -550 gives offset 50, so alpha is 0 and
        // the title appears.
        if (offset < 100) {
            // Math.abs(0) makes this 0 for any nonzero range.
            alpha = (Math.abs(0) / (float) appBarLayout.getTotalScrollRange()) * 1.0f;
            tvCustom.setVisibility(View.VISIBLE);
            tvCustom.setSelected(true);
        } else {
            alpha = (Math.abs(i + appBarLayout.getTotalScrollRange()) / (float) appBarLayout.getTotalScrollRange()) * 1.0f;
            tvCustom.setVisibility(View.GONE);
            tvCustom.setSelected(false);
        }
        llAll.setAlpha(alpha);
    }

    private LoadAdapter adapter;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The channel id and last favour state are saved before refresh_fans_fragment is
        // broadcast, so a receiver can read them.
        SPUtil.putInt("transmit_channel_id",channelID);
        SPUtil.putInt("favorstate",favorState);
        mContext.sendBroadcast(new Intent().setAction("refresh_fans_fragment"));
    }

    /**
     * Playlist rows. Data enters through the base class's clear and appendToList, which the
     * response handler calls.
     */
    private class LoadAdapter extends BaseLoadMoreRecyclerAdapter<UserOwnSheetList.DataBean.ItemsBean, LoadAdapter.ViewHolder> {
        private RecyclerViewItemClickListener mItemClickListener;

        public LoadAdapter() {
        }

        @Override
        public ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_sheet_list, viewGroup, false);
            ViewHolder viewHolder = new ViewHolder(view, mItemClickListener);
            return viewHolder;
        }

        @Override
        public void onBindItemViewHolder(ViewHolder holder, int position) {
            // Rows with id 0 are left unbound. The response handler already removes such items
            // from the list.
            if (getItem(position).getId() != 0) {
                try {
                    holder.tv_sheet_name.setText(getItem(position).getName());
                    Glide.with(mContext)
                            .load(getItem(position).getCover())
                            .apply(new RequestOptions()
                                    .centerCrop()
                                    .placeholder(R.mipmap.v1_default_sheet)
                                    .error(R.mipmap.v1_default_sheet))
                            .into(holder.img_sheet_cover);
                    // The count and the localized song_count text are joined with no separator,
                    // for example 12 followed directly by that text.
                    holder.tv_song_count.setText(getItem(position).getSongcount() + VIDEOLang.getString("song_count",GetLangUtils.getLang(R.string.song_count)));
                    // Giving rl_more its own click listener makes it take taps in its area, so
                    // those taps do not reach the row's listener.
                    holder.rl_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private RecyclerViewItemClickListener mListener;
            private ImageView img_sheet_cover;
            private TextView tv_sheet_name, tv_song_count;
            private RelativeLayout rl_more;

            public ViewHolder(View itemView, RecyclerViewItemClickListener listener) {
                super(itemView);
                mListener = listener;
                itemView.setOnClickListener(this);
                rl_more = itemView.findViewById(R.id.rl_more);
                img_sheet_cover = itemView.findViewById(R.id.img_sheet_cover);
                tv_sheet_name = itemView.findViewById(R.id.tv_sheet_name);
                tv_song_count = itemView.findViewById(R.id.tv_song_count);
            }

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Reports the holder's position in the wrapping list, which includes the rows
                    // ahead of the items. The fragment's click handler subtracts 2 for those rows.
                    mListener.onItemClick(v, getPosition());
                }
            }
        }

        public void setItemClickListener(RecyclerViewItemClickListener listener) {
            mItemClickListener = listener;
        }
    }
}
