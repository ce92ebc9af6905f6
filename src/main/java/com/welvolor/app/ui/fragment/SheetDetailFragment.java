/*
 * Shows one song sheet: a collapsing header with cover, owner and favor count, a paged song list
 * with native banner ad slots, and per-song actions in a bottom popup. When t is 1 it uses the
 * User.Playlist actions instead of the Sheet actions, and it hides share and follow. initView
 * reads its parameters from the FragBean stored under "saveobj". initData then batches the detail
 * and first-page actions into one request, and loadGetData's callback routes each part of the JSON
 * response by its numeric action-id key. itemsBeanList is shared by the adapter, the click
 * handlers and the popups, and clickCurrentPosition (set by a row's more button) tells the popup
 * handlers which entry to use. Navigation to other screens works the same way each time: a
 * FragBean is saved under "saveobj", or a share payload under "save_obj_song", and then an action
 * string is broadcast.
 */
package com.welvolor.app.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.welvolor.app.R;
import com.welvolor.app.base.BaseFragment;
import com.welvolor.app.bean.PostBean;
import com.welvolor.app.bean.result.FavorAdd;
import com.welvolor.app.bean.result.SheetDetail;
import com.welvolor.app.bean.result.SheetListMusic;
import com.welvolor.app.helper.BaseAdapterHelper;
import com.welvolor.app.listener.RecyclerViewItemClickListener;
import com.welvolor.app.refresh.BaseLoadMoreRecyclerAdapter;
import com.welvolor.app.ui.MainActivity;
import com.welvolor.app.ui.customview.LoadingDialog;
import com.welvolor.app.ui.customview.MusicMorePopupWindow;
import com.welvolor.app.ui.dialog.ShareDialog;
import com.welvolor.app.ui.youtube.SystemUtils;
import com.welvolor.app.utils.DecodeGsonUtils;
import com.welvolor.app.utils.FaceBookNativeBannerAdUtils;
import com.welvolor.app.utils.GlideCircleTransform;
import com.welvolor.app.utils.ILog;
import com.welvolor.app.utils.Iutils;
import com.welvolor.app.utils.OkHttpUtils;
import com.welvolor.app.utils.StartActivityUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.ads.Ad;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.CustomFooterViewCallBack;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.netease.nim.uikit.api.custom.demo.CustomBean;
import com.netease.nim.uikit.api.custom.demo.LinkAttachment;
import com.netease.nim.uikit.api.custom.demo.bean.ArtistBeanV2;
import com.netease.nim.uikit.api.custom.demo.bean.FragBean;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.api.custom.demo.bean.SongBeanBIGSB;
import com.netease.nim.uikit.api.custom.demo.bean.StylesBean;
import com.netease.nim.uikit.api.custom.demo.bean.VideoInfo;
import com.netease.nim.uikit.api.custom.demo.language.AppTextView;
import com.netease.nim.uikit.api.custom.demo.language.GetLangUtils;
import com.netease.nim.uikit.api.custom.demo.language.lang.VIDEOLang;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Acts as the app bar's offset listener, as the builder callback for the popups' inflated views,
 * and as the click listener for the header buttons and the popup rows alike.
 */
public class SheetDetailFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener,
        MusicMorePopupWindow.ViewInterface, View.OnClickListener {

    private static final String PAGE_NAME = "SheetDetail";
    /**
     * Request action ids. The response JSON uses these same numbers, as strings, for its keys, and
     * loadGetData compares each key against them to choose a handler.
     */
    private static final int ACTION_SHEET_DETAIL = 1;
    private static final int ACTION_SHEET_LIST_MUSIC = 2;
    private static final int ACTION_USER_FAVOR_ADD = 3;
    private static final int ACTION_PLAYLIST_DETAIL = 4;
    private static final int ACTION_PLAYLIST_MUSIC = 5;
    /**
     * Sent as the "ad" query value with every Sheet.Song page request.
     */
    private static final String AD = "SheetDetail";
    /**
     * Size of itemsBeanList just before a page is appended. The ad placeholder's slot is counted
     * from this base, so the offset from the server is relative to the start of the new page.
     */
    private int addFaceBookADindex;
    private RelativeLayout headerView;
    private PopupWindow mShowMoreArtistPopWindow;
    private PopupWindow mPopWindow;
    private CollapsingToolbarLayout collapseToolbar;
    private Toolbar toolbar;
    private LoadingDialog dialog;
    private LoadAdapter adapter;
    private AppBarLayout appBarLayout;
    private CoordinatorLayout llMain;
    private View footerView;
    private XRecyclerView recyclerView;
    /**
     * Header views: imgBg holds the blurred cover, imgHeader the circular owner avatar, and
     * imgFollow the favor icon chosen by setFavorImage.
     */
    private ImageView imgCover, imgHeader, imgBg, imgFollow;
    private RelativeLayout rlImg, rl_header, rl_select_all;
    private LinearLayout llUserInfo, ll_other, ll_mine, ll_delete, llPlayAll, ll_save,
            ll_share_to_friends, ll_delete_song, ll_add_song, ll_edit_sheet, ll_edit_sheet_detail,
            ll_share_music_to_friends,
            llFollow, llShare, llFollowLoading, llHeaderContent, ll_no_more_data, ll_loading,
            ll_singer, ll_album, ll_add_to_next, ll_share_music, ll_add_to_sheet, ll_add_to_temp_sheet, ll_comment_music, llSheetFavorUser, llStyle;
    private RelativeLayout rlInfo;
    private AppTextView tvTitle, tvCustom, tvName, tvInfo, tvTotalSong, atvSheetFavorUserNum, tv_play_all, tvStyleTitle, tvStyle;
    private String faceADID;
    private TextView tv_album_name, tv_artist_name, tv_music_name;
    private ListView lv_more_artist;
    /**
     * Mode flag read from the incoming FragBean. With 1 it selects the playlist actions, hides
     * share and follow, and stops onLoadMore from requesting further pages.
     */
    private int t;
    private MoreArtistAdapter moreArtistAdapter;
    /**
     * Reused scratch objects. Each click that plays or queues songs rebuilds songBean and
     * songBeanList before posting them.
     */
    private SongBeanBIGSB songBean;
    private VideoInfo videoInfo;
    /**
     * Backs the song adapter. It holds real songs (id above 0) and ad placeholders (id -1000) in
     * display order. Pages are appended, so the list only grows within one fragment instance.
     */
    private List<SheetListMusic.DataBean.ItemsBean> itemsBeanList = new ArrayList<>();
    /**
     * Style tags from the latest detail response. They are replaced only when the response carries
     * a non-empty list, and they are handed to the info screen by startToSheetInfoActivity.
     */
    private List<StylesBean> tags = new ArrayList<>();
    /**
     * sheetID 0 marks a favorites sheet, which changes the uid query, the title text and whether
     * listening is recorded. clickCurrentPosition indexes itemsBeanList and is set only by a row's
     * more button.
     */
    private int sheetID, clickCurrentPosition, totalSongCount = 0;
    private List<PostBean.ActionsBean> actionsBeanList = new ArrayList<>();
    /**
     * Page index sent as "pi". It starts at 1 and is replaced by the server's next value whenever
     * a page says more exist.
     */
    private int pi = 1;
    private List<SongBeanBIGSB> songBeanList = new ArrayList<>();
    /**
     * Inflated native ad views in load order. The adapter gives the n-th placeholder the n-th view
     * here.
     */
    private List<View> adViewList = new ArrayList<>();
    /**
     * hasMore gates onLoadMore. shareCanClick turns true only after a successful
     * ACTION_SHEET_DETAIL response and gates both share and favor.
     */
    private boolean isClear, hasMore, shareCanClick;
    private List<SheetDetail.DataBean> lastListenSheetList;
    private String sheetName, sheet_cover, sheet_info;
    /**
     * Owner id from the detail response. It stays 0 until that response arrives, which matters for
     * the uid rule in setSheetListMusicParam.
     */
    private int sheetUserID;
    private String channelName;
    private String channelAvatar;
    private String sheetShareLink;
    /**
     * favorState 0 or 1 selects the favor icon. favorCount feeds the "n favored" text and gates
     * the favor-users screen.
     */
    private int favorState, favorCount;
    /**
     * Latest decoded detail from either detail action. The share-to-friends handler reads its data
     * and user, and does nothing while it is null.
     */
    SheetDetail sheetDetail;

    /**
     * Builds a new dialog on each call and overwrites the field, so closeLoadingPopWindow can only
     * reach the most recent one. The back key can cancel it but a touch outside cannot.
     */
    private void loadingPopWindow() {
        dialog = new LoadingDialog.Builder(mContext)
                .setShowMessage(false)
                .setCancelable(true)
                .setCancelOutside(false)
                .create();
        dialog.show();
    }

    /**
     * Dismisses only if a dialog exists and is showing, so repeated calls from the list and error
     * callbacks are harmless.
     */
    private void closeLoadingPopWindow() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_sheet_detail;
    }

    @Override
    public void initView() {
        // The opener saves this bean before broadcasting, the same way this class's own navigation
        // does. The id, mode and name must therefore be read here, before any request is built.
        FragBean param = (FragBean) SPUtil.getObj("saveobj");
        sheetID = param.getId();
        t = param.getT();
        sheetName = param.getName();
        initFindView();
        // The collapsing title is turned off. tvCustom plays that role instead, and
        // onOffsetChanged shows it near full collapse.
        collapseToolbar.setTitleEnabled(false);
        appBarLayout.addOnOffsetChangedListener(this);

        // Toolbar height is set to twice the standard toolbar height.
        int height = SystemUtils.getToolbarHeight(mContext) * 2;
        CollapsingToolbarLayout.LayoutParams toolBarLayoutParams = (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
        toolBarLayoutParams.height = height;
        toolbar.setLayoutParams(toolBarLayoutParams);
        // A single space rather than an empty string, so the toolbar shows no title text of its
        // own.
        toolbar.setTitle(" ");
        toolbar.setNavigationIcon(R.mipmap.v1_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing this screen is delegated by broadcast instead of popping a back stack
                // here.
                mContext.sendBroadcast(new Intent().setAction("sheetdetailfragment_rem"));

            }
        });
        // Only load-more is used. The refresh callback below is left empty.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(true);
        // The footer is inflated without a parent. Its two child rows are toggled by the footer
        // callbacks below to show either loading or no-more.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.load_more_view, null);
        ll_loading = (LinearLayout) footerView.findViewById(R.id.ll_loading);
        ll_no_more_data = (LinearLayout) footerView.findViewById(R.id.ll_no_more_data);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new LoadAdapter();
        recyclerView.setAdapter(adapter);

        // The list is still empty here. Rows appear only after the first page response refills the
        // adapter.
        adapter.appendToList(itemsBeanList);

        adapter.setItemClickListener(new RecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is one past the itemsBeanList index, hence the minus one. Entries
                // with id 0 or below are ad placeholders and do nothing when tapped.
                if (itemsBeanList.get(position - 1).getId() <= 0) {
                    return;
                }
                // Builds a one-song queue from the tapped row and posts it by EventBus. Unlike
                // play-all it leaves the VideoInfo type unset.
                songBeanList.clear();
                songBean = new SongBeanBIGSB();
                videoInfo = new VideoInfo();
                songBean.setSongID(itemsBeanList.get(position - 1).getId());
                songBean.setSongName(itemsBeanList.get(position - 1).getName());
                songBean.setArtist(itemsBeanList.get(position - 1).getArtist());
                // The artist name is copied only when present, so songBean keeps its default name
                // otherwise.
                if (itemsBeanList.get(position - 1).getArtistname() != null) {
                    songBean.setArtistName(itemsBeanList.get(position - 1).getArtistname());
                }
                songBean.setSongCover(itemsBeanList.get(position - 1).getCover());
                songBean.setArtistID(itemsBeanList.get(position - 1).getArtistid());
                songBean.setAlbumID(itemsBeanList.get(position - 1).getAlbumid());
                songBean.setAlbumName(itemsBeanList.get(position - 1).getAlbumname());
                songBeanList.add(songBean);

                videoInfo.setSongIDList(songBeanList);
                EventBus.getDefault().post(videoInfo);
                // Favorites sheets (id 0) are never written to the recently-listened record.
                if (sheetID != 0) {
                    saveLastListenedSheet();
                }
            }
        });

        recyclerView.setFootView(footerView, new CustomFooterViewCallBack() {
            @Override
            public void onLoadingMore(View yourFooterView) {
                // Shown while a page is loading. onSetNoMore swaps it for the no-more row, and
                // these two rows are the footer's only states.
                ll_loading.setVisibility(View.VISIBLE);
                ll_no_more_data.setVisibility(View.GONE);
            }

            @Override
            public void onLoadMoreComplete(View yourFooterView) {

            }

            @Override
            public void onSetNoMore(View yourFooterView, boolean noMore) {
                ll_loading.setVisibility(View.GONE);
                ll_no_more_data.setVisibility(View.VISIBLE);
            }
        });
        // Threshold handed to XRecyclerView for when it fires onLoadMore near the end of the list.
        recyclerView.setLimitNumberToCallLoadMore(2);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // hasMore comes from the last page response. In playlist mode nothing is requested
                // here even when it is true. With no more pages the footer is switched to its
                // no-more state.
                if (hasMore) {
                    if (t != 1) {
                        loadSheetListMusicData();
                    }
                } else {
                    recyclerView.setNoMore(true);
                }
            }
        });
        // Records an analytics event each time the view is built.
        MobclickAgent.onEvent(mContext, "playlist_detail");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume because other screens may have changed the status bar text
        // color.
        Iutils.setBarTextColor(getActivity(), true);
    }


    /**
     * Binds the header and edit-mode views from the fragment root. The popup rows such as
     * ll_singer are bound later in initPopupWindow, because they live in the popup layout.
     */
    private void initFindView() {
        imgBg = (ImageView) view.findViewById(R.id.img_bg);
        imgCover = (ImageView) view.findViewById(R.id.img_cover);
        rlInfo = (RelativeLayout) view.findViewById(R.id.rl_info);
        rlImg = (RelativeLayout) view.findViewById(R.id.rl_img);
        tvTitle = (AppTextView) view.findViewById(R.id.tv_title);
        tvStyleTitle = (AppTextView) view.findViewById(R.id.tv_style_title);
        tvStyle = (AppTextView) view.findViewById(R.id.tv_style);
        llStyle = (LinearLayout) view.findViewById(R.id.ll_style);
        imgHeader = (ImageView) view.findViewById(R.id.img_header);
        tvName = (AppTextView) view.findViewById(R.id.tv_name);
        llUserInfo = (LinearLayout) view.findViewById(R.id.ll_user_info);
        tvInfo = (AppTextView) view.findViewById(R.id.tv_info);
        ll_other = (LinearLayout) view.findViewById(R.id.ll_other);
        // The normal (non-edit) action row is visible by default. ll_save switches back to this
        // same state.
        ll_other.setVisibility(View.VISIBLE);
        rl_select_all = (RelativeLayout) view.findViewById(R.id.rl_select_all);
        ll_mine = (LinearLayout) view.findViewById(R.id.ll_mine);
        ll_delete = (LinearLayout) view.findViewById(R.id.ll_delete);
        ll_edit_sheet_detail = (LinearLayout) view.findViewById(R.id.ll_edit_sheet_detail);
        ll_add_song = (LinearLayout) view.findViewById(R.id.ll_add_song);
        ll_delete_song = (LinearLayout) view.findViewById(R.id.ll_delete_song);
        ll_save = (LinearLayout) view.findViewById(R.id.ll_save);
        ll_share_to_friends = (LinearLayout) view.findViewById(R.id.ll_share_to_friends);
        ll_edit_sheet = (LinearLayout) view.findViewById(R.id.ll_edit_sheet);
        llFollowLoading = (LinearLayout) view.findViewById(R.id.ll_follow_loading);
        imgFollow = (ImageView) view.findViewById(R.id.img_follow);
        llFollow = (LinearLayout) view.findViewById(R.id.ll_follow);
        llShare = (LinearLayout) view.findViewById(R.id.ll_share);
        llHeaderContent = (LinearLayout) view.findViewById(R.id.ll_header_content);
        headerView = (RelativeLayout) view.findViewById(R.id.headerView);
        tvCustom = (AppTextView) view.findViewById(R.id.tv_custom);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        tvTotalSong = (AppTextView) view.findViewById(R.id.tv_total_song);
        llPlayAll = (LinearLayout) view.findViewById(R.id.ll_play_all);
        atvSheetFavorUserNum = (AppTextView) view.findViewById(R.id.atv_sheet_favor_user_num);
        llSheetFavorUser = (LinearLayout) view.findViewById(R.id.ll_sheet_favor_user);
        collapseToolbar = (CollapsingToolbarLayout) view.findViewById(R.id.collapse_toolbar);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.appBarLayout);
        recyclerView = (XRecyclerView) view.findViewById(R.id.recyclerView);
        llMain = (CoordinatorLayout) view.findViewById(R.id.ll_main);
        rl_header = (RelativeLayout) view.findViewById(R.id.rl_header);
        tv_play_all = (AppTextView) view.findViewById(R.id.tv_play_all);
        tv_play_all.setText(VIDEOLang.getString("play_all",
                GetLangUtils.getLang(R.string.play_all)));
        // Playlist mode has no share or follow. t has already been read in initView, so this check
        // sees the correct mode.
        if (t == 1) {
            llShare.setVisibility(View.GONE);
            llFollow.setVisibility(View.GONE);
        }
        // Every header button routes to the single onClick switch below.
        ll_share_to_friends.setOnClickListener(this);
        llFollow.setOnClickListener(this);
        llShare.setOnClickListener(this);
        llPlayAll.setOnClickListener(this);
        llSheetFavorUser.setOnClickListener(this);
        llUserInfo.setOnClickListener(this);
        rlImg.setOnClickListener(this);
        ll_edit_sheet.setOnClickListener(this);
        ll_delete.setOnClickListener(this);
        ll_edit_sheet_detail.setOnClickListener(this);
        ll_add_song.setOnClickListener(this);
        ll_delete_song.setOnClickListener(this);
        ll_save.setOnClickListener(this);
        rl_select_all.setOnClickListener(this);
    }

    /**
     * Applies only to favorites sheets (sheetID 0) and overrides the title set from the detail
     * response. It is called after that response, so sheetUserID and channelName are already
     * filled.
     */
    private void initSheetDetailShowView() {
        if (sheetID == 0) {
            // A stored user id that is missing reads as 0. It then matches only when the owner id
            // is also 0.
            if (SPUtil.getInt("userid", 0) == sheetUserID) {
                tvTitle.setText(VIDEOLang.getString("my_favorite_song",
                        GetLangUtils.getLang(R.string.my_favorite_song)));
                tvCustom.setText(VIDEOLang.getString("my_favorite_song",
                        GetLangUtils.getLang(R.string.my_favorite_song)));
            } else {
                // For another user's favorites the title is that user's name followed by the
                // localized suffix.
                tvTitle.setText(channelName + VIDEOLang.getString("favorite_song",
                        GetLangUtils.getLang(R.string.favorite_song)));
                tvCustom.setText(channelName + VIDEOLang.getString("favorite_song",
                        GetLangUtils.getLang(R.string.favorite_song)));
            }
            // Favorites sheets have no styles, owner row, intro, share or follow.
            llStyle.setVisibility(View.GONE);
            llUserInfo.setVisibility(View.GONE);
            rlInfo.setVisibility(View.GONE);
            llShare.setVisibility(View.GONE);
            llFollow.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean isNeedPadding() {
        return false;
    }

    @Override
    protected void initData() {
        // A single batched request loads both the header and the first page.
        loadAllData();
    }


    /**
     * Shows the loading dialog and rebuilds the shared action list with a detail action and a list
     * action for the current mode. Both go out in one loadGetData request, and the dialog closes
     * when the list part of the response is handled or the request fails.
     */
    private void loadAllData() {
        isClear = true;
        loadingPopWindow();
        clearActionParam();
        if (t == 1) {
            setPlayListDetailParam();
            setPlayListMusicParam();
        } else {
            setSheetDetailParam();
            setSheetListMusicParam();
        }
        loadGetData();
    }

    /**
     * Sends only the list action. Because pi was advanced by the previous response, this fetches
     * the next page.
     */
    private void loadSheetListMusicData() {
        clearActionParam();
        setSheetListMusicParam();
        loadGetData();
    }

    /**
     * Sends only the favor action. Its response handler restores the follow button whatever the
     * result.
     */
    private void loadSheetFavorAdd() {
        clearActionParam();
        setSheetFavorAddParam();
        loadGetData();
    }

    /**
     * Every request is built into this one shared list. Without clearing, the previous request's
     * actions would be sent again with the new one.
     */
    private void clearActionParam() {
        if (actionsBeanList != null) {
            actionsBeanList.clear();
        }
    }

    /**
     * Header request for a normal sheet, keyed by sheetID.
     */
    private void setSheetDetailParam() {
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(ACTION_SHEET_DETAIL);
        actionsBean.setName("Sheet.Get");
        List<PostBean.ActionsBean.QueryBean> queryBeanList = new ArrayList<>();
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("id", sheetID));
        actionsBean.setQuery(queryBeanList);
        actionsBeanList.add(actionsBean);
    }

    /**
     * Page request. Besides the id it carries uid, the page index and the ad slot name. The uid
     * depends on the sheet kind, as the inline notes say.
     */
    private void setSheetListMusicParam() {
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(ACTION_SHEET_LIST_MUSIC);
        actionsBean.setName("Sheet.Song");
        List<PostBean.ActionsBean.QueryBean> queryBeanList = new ArrayList<>();
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("id", sheetID));
        if (sheetID == 0) {//代表收藏歌单
            // On the first load this runs before any detail response, so sheetUserID is still 0
            // and a favorites sheet always uses the stored user id. Later pages use the owner id
            // once a response has set it.
            if (sheetUserID == 0) {//说明是我自己的收藏歌单
                queryBeanList.add(new PostBean.ActionsBean.QueryBean("uid", SPUtil.getInt("userid")));
            } else {//说明是他人收藏的歌单
                queryBeanList.add(new PostBean.ActionsBean.QueryBean("uid", sheetUserID));
            }
        } else {//代表普通歌单
            queryBeanList.add(new PostBean.ActionsBean.QueryBean("uid", 0));//普通歌单的uid传0
        }
        // pi is 1 for the first page. It is not reset in this class, and later pages send the
        // server's next value.
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("pi", pi));
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("ad", AD));
        actionsBean.setQuery(queryBeanList);
        actionsBeanList.add(actionsBean);
    }

    /**
     * Playlist-mode header request. It carries only the id.
     */
    private void setPlayListDetailParam() {
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(ACTION_PLAYLIST_DETAIL);
        actionsBean.setName("User.Playlist.Get");
        List<PostBean.ActionsBean.QueryBean> queryBeanList = new ArrayList<>();
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("id", sheetID));
        actionsBean.setQuery(queryBeanList);
        actionsBeanList.add(actionsBean);
    }

    /**
     * Playlist-mode song request. It has no page index, uid or ad fields.
     */
    private void setPlayListMusicParam() {
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(ACTION_PLAYLIST_MUSIC);
        actionsBean.setName("User.Playlist.SongList");
        List<PostBean.ActionsBean.QueryBean> queryBeanList = new ArrayList<>();
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("id", sheetID));
        actionsBean.setQuery(queryBeanList);
        actionsBeanList.add(actionsBean);
    }

    /**
     * Favor action for this sheet. ft 4 is the same value onClick passes when opening the
     * favor-users list.
     */
    private void setSheetFavorAddParam() {
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(ACTION_USER_FAVOR_ADD);
        actionsBean.setName("User.Favor.Add");
        List<PostBean.ActionsBean.QueryBean> queryBeanList = new ArrayList<>();
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("id", sheetID));
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("ft", 4));
        actionsBean.setQuery(queryBeanList);
        actionsBeanList.add(actionsBean);
    }

    /**
     * Posts the current action list. On success it walks every key of the response object, and
     * each key is a stringified action id handled by the matching branch. Several branches can run
     * for one response, as in the batched first load. Any exception, including a key that is not a
     * number, is caught once at the bottom and skips all keys not yet handled.
     */
    private void loadGetData() {
        OkHttpUtils.getInstance().asyncPost(actionsBeanList, PAGE_NAME, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String result) {
                try {
                    SheetListMusic sheetListMusic;
                    FavorAdd favorAdd;
                    JSONObject jsonObject = new JSONObject(result);
                    Iterator it = jsonObject.keys();
                    while (it.hasNext()) {
                        String key = it.next().toString();
                        if (ACTION_SHEET_DETAIL == Integer.valueOf(key)) {//歌单详情
                            sheetDetail = DecodeGsonUtils.DecodeData(jsonObject.get(key).toString(), SheetDetail.class);
                            // Nothing in the header changes unless the server reports a result.
                            if (sheetDetail.isHasResult()) {
                                // The favor-users row appears only for normal sheets with a
                                // successful detail. The playlist branch never shows it.
                                llSheetFavorUser.setVisibility(View.VISIBLE);
                                favorCount = sheetDetail.getData().getFavorcount();
                                if (sheetDetail.getData().getUser() != null) {
                                    sheetUserID = sheetDetail.getData().getUser().getId();
                                    channelName = sheetDetail.getData().getUser().getName();
                                    channelAvatar = sheetDetail.getData().getUser().getAvatar();
                                    // The owner sees the edit button and cannot favor their own
                                    // sheet.
                                    if (SPUtil.getInt("userid") == sheetUserID) {
                                        ll_edit_sheet.setVisibility(View.VISIBLE);
                                        llFollow.setVisibility(View.GONE);
                                    }
                                }
                                sheetName = sheetDetail.getData().getName();
                                sheet_cover = sheetDetail.getData().getCover();
                                sheetShareLink = sheetDetail.getData().getSlink();
                                sheet_info = sheetDetail.getData().getIntro();
                                // An empty or missing style list keeps the previous tags rather
                                // than clearing them.
                                if (sheetDetail.getData().getStyles() != null && sheetDetail.getData().getStyles().size() > 0) {
                                    tags.clear();
                                    tags.addAll(sheetDetail.getData().getStyles());
                                }
                                tvTitle.setText(sheetName);
                                tvCustom.setText(sheetName);
                                favorState = sheetDetail.getData().getFavorstate();
                                // Updates the icon now. The favor action's response updates it
                                // again later.
                                setFavorImage(favorState);
                                tvName.setText(channelName);
                                tvInfo.setText(sheet_info);
                                // The localized format string must accept one integer. Its own try
                                // block means a bad translation loses only the count text and not
                                // the rest of the header.
                                try {
                                    atvSheetFavorUserNum.setText(String.format(VIDEOLang.getString("format_n_favored", GetLangUtils.getLang(R.string.format_n_favored)), favorCount));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Three loads: the cover as is, the owner avatar cropped to a
                                // circle with a border of width 2, and the same cover blurred at
                                // radius 30 for the background.
                                Glide.with(SheetDetailFragment.this).load(sheet_cover).apply(new RequestOptions()
                                        .centerCrop()
                                        .placeholder(R.mipmap.v1_default_sheet)
                                        .error(R.mipmap.v1_default_sheet)).into(imgCover);

                                Glide.with(SheetDetailFragment.this).load(channelAvatar).apply(new RequestOptions().centerCrop()
                                        .placeholder(R.mipmap.v1_defaultface_gray)
                                        .error(R.mipmap.v1_defaultface_gray)
                                        .transform(new GlideCircleTransform(mContext, 2, getResources().getColor(R.color.sub_title)))
                                ).into(imgHeader);
                                Glide.with(SheetDetailFragment.this)
                                        .load(sheet_cover)
                                        .apply(new RequestOptions().centerCrop().placeholder(R.mipmap.v1_default_sheet).error(R.mipmap.v1_default_sheet)
                                                .transform(new BlurTransformation(30))).into(imgBg);

                                // Runs last so a favorites sheet's fixed title replaces the name
                                // just set above.
                                initSheetDetailShowView();
                                // Only from here can share and favor be used.
                                shareCanClick = true;
                            }
                        }
                        if (ACTION_SHEET_LIST_MUSIC == Integer.valueOf(key)) {//歌单歌曲列表
                            // Closed as soon as the list part arrives, whether or not it has
                            // results.
                            closeLoadingPopWindow();
                            sheetListMusic = DecodeGsonUtils.DecodeData(jsonObject.get(key).toString(), SheetListMusic.class);
                            if (sheetListMusic.isHasResult()) {
                                // Example: with 20 entries already shown and an ad offset (sidx)
                                // of 5, the placeholder goes at index 25. If the new page brought
                                // only 3 songs (size 23), the cap puts it at 23.
                                addFaceBookADindex = itemsBeanList.size();
                                totalSongCount = sheetListMusic.getData().getTotal();
                                if (sheetListMusic.getData().getItems() != null && sheetListMusic.getData().getItems().size() > 0) {
                                    // The adapter is cleared and then refilled below from the
                                    // whole itemsBeanList, so each page rebuilds the rows instead
                                    // of adding only the new ones.
                                    adapter.clear();
                                    itemsBeanList.addAll(sheetListMusic.getData().getItems());
                                }
                                // With more pages, pi moves to the server's next index and the
                                // footer resets for the next load. Otherwise the footer is
                                // switched to no-more.
                                hasMore = sheetListMusic.getData().isHasMore();
                                if (hasMore) {
                                    pi = sheetListMusic.getData().getNext();
                                    recyclerView.loadMoreComplete();
                                } else {
                                    recyclerView.setNoMore(true);
                                }
                                // An ad block inserts a placeholder even when it has no uid to
                                // load. That slot stays empty until an ad view exists for its
                                // index.
                                if (sheetListMusic.getAds() != null) {
                                    if (sheetListMusic.getAds().getUid() != null) {
                                        faceADID = sheetListMusic.getAds().getUid();
                                        FaceBookNativeBannerAdUtils.FaceBookNativeBannerAdUtils(faceADID, new FaceBookNativeBannerAdUtils.ADLoadListener() {
                                            @Override
                                            public void onloadlistener(NativeBannerAd nativeBannerAd, Ad ad, int number) {
                                                // Only a callback reporting number 1 inflates the
                                                // ad.
                                                if (number == 1) {
                                                    inflateFaceBookNativeBannerAd(nativeBannerAd);
                                                }
                                            }
                                        });
                                    }
                                    SheetListMusic.DataBean.ItemsBean itemsBean = new SheetListMusic.DataBean.ItemsBean();
                                    // An id below 1 is what both the row binder and the click
                                    // handlers use to tell a placeholder from a song.
                                    itemsBean.setId(-1000);
                                    // An index past the end of itemsBeanList is capped at the end
                                    // of the list.
                                    itemsBeanList.add(Math.min(addFaceBookADindex + sheetListMusic.getAds().getSidx(), itemsBeanList.size()), itemsBean);
                                }
                                // Refills the cleared adapter with songs and placeholders
                                // together, then redraws.
                                adapter.appendToList(itemsBeanList);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        // The spinner is hidden and the follow button restored whatever the
                        // result. The icon and count change only on success.
                        if (ACTION_USER_FAVOR_ADD == Integer.valueOf(key)) {//添加收藏
                            favorAdd = DecodeGsonUtils.DecodeData(jsonObject.get(key).toString(), FavorAdd.class);
                            if (favorAdd.isHasResult()) {
                                favorState = favorAdd.getData().getData().getState();
                                favorCount = favorAdd.getData().getData().getCount();
                                setFavorImage(favorState);
                                atvSheetFavorUserNum.setText(String.format(VIDEOLang.getString("format_n_favored", GetLangUtils.getLang(R.string.format_n_favored)), favorCount));
                            }
                            llFollowLoading.setVisibility(View.GONE);
                            llFollow.setVisibility(View.VISIBLE);
                        }
                        // Same header fill as ACTION_SHEET_DETAIL, but without the favor state,
                        // the favor count, the favor-users row or shareCanClick. That keeps share
                        // and favor locked in playlist mode.
                        if (ACTION_PLAYLIST_DETAIL == Integer.valueOf(key)) {//我的歌单--歌单详情
                            sheetDetail = DecodeGsonUtils.DecodeData(jsonObject.get(key).toString(), SheetDetail.class);
                            if (sheetDetail.isHasResult()) {
                                if (sheetDetail.getData().getUser() != null) {
                                    sheetUserID = sheetDetail.getData().getUser().getId();
                                    channelName = sheetDetail.getData().getUser().getName();
                                    channelAvatar = sheetDetail.getData().getUser().getAvatar();
                                    if (SPUtil.getInt("userid") == sheetUserID) {
                                        ll_edit_sheet.setVisibility(View.VISIBLE);
                                        llFollow.setVisibility(View.GONE);
                                    }
                                }
                                sheetName = sheetDetail.getData().getName();
                                sheet_cover = sheetDetail.getData().getCover();
                                sheetShareLink = sheetDetail.getData().getSlink();
                                sheet_info = sheetDetail.getData().getIntro();
                                if (sheetDetail.getData().getStyles() != null && sheetDetail.getData().getStyles().size() > 0) {
                                    tags.clear();
                                    tags.addAll(sheetDetail.getData().getStyles());
                                }
                                tvTitle.setText(sheetName);
                                tvCustom.setText(sheetName);
                                tvName.setText(channelName);
                                tvInfo.setText(sheet_info);
                                Glide.with(SheetDetailFragment.this).load(sheet_cover).apply(new RequestOptions()
                                        .centerCrop()
                                        .placeholder(R.mipmap.v1_default_sheet)
                                        .error(R.mipmap.v1_default_sheet)).into(imgCover);

                                Glide.with(SheetDetailFragment.this).load(channelAvatar).apply(new RequestOptions().centerCrop()
                                        .placeholder(R.mipmap.v1_defaultface_gray)
                                        .error(R.mipmap.v1_defaultface_gray)
                                        .transform(new GlideCircleTransform(mContext, 2, getResources().getColor(R.color.sub_title)))
                                ).into(imgHeader);
                                Glide.with(SheetDetailFragment.this)
                                        .load(sheet_cover)
                                        .apply(new RequestOptions().centerCrop().placeholder(R.mipmap.v1_default_sheet).error(R.mipmap.v1_default_sheet)
                                                .transform(new BlurTransformation(30))).into(imgBg);
                                initSheetDetailShowView();
                            }
                        }
                        // Playlist pages carry no ads. The rows are refilled only when the page
                        // has items, while the redraw at the end runs in every case.
                        if (ACTION_PLAYLIST_MUSIC == Integer.valueOf(key)) {//我的歌单--歌曲列表
                            closeLoadingPopWindow();
                            sheetListMusic = DecodeGsonUtils.DecodeData(jsonObject.get(key).toString(), SheetListMusic.class);
                            if (sheetListMusic.isHasResult()) {
                                totalSongCount = sheetListMusic.getData().getTotal();
                                if (sheetListMusic.getData().getItems() != null && sheetListMusic.getData().getItems().size() > 0) {
                                    adapter.clear();
                                    itemsBeanList.addAll(sheetListMusic.getData().getItems());
                                    adapter.appendToList(itemsBeanList);
                                }
                                hasMore = sheetListMusic.getData().isHasMore();
                                if (hasMore) {
                                    pi = sheetListMusic.getData().getNext();
                                    recyclerView.loadMoreComplete();
                                } else {
                                    recyclerView.setNoMore(true);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // One handler serves every request kind. It closes the dialog, resets the footer,
            // shows a network toast and restores the follow button even if no favor request was in
            // flight.
            @Override
            public void onError(Request request, Exception e) {
                closeLoadingPopWindow();
                recyclerView.loadMoreComplete();
                ILog.e("SheetDetailFragment", e.toString());
                com.welvolor.app.utils.T.showToast(VIDEOLang.getString("network_error",
                        GetLangUtils.getLang(R.string.network_error)));
                llFollowLoading.setVisibility(View.GONE);
                llFollow.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Only states 0 and 1 change the icon. Any other value leaves the current image.
     */
    private void setFavorImage(int favorState) {
        if (favorState == 0) {
            imgFollow.setImageResource(R.mipmap.icon_songer_like);
        }
        if (favorState == 1) {
            imgFollow.setImageResource(R.mipmap.icon_songer_liked);
        }
    }

    /**
     * One dispatcher for the header buttons and for the rows of both popups, all of which register
     * this fragment as their click listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_sheet_favor_user:
                // With nobody favoring there is only a toast. Otherwise the id, ft 4 and the count
                // are passed to the favor-users screen.
                if (favorCount > 0) {
                    FragBean param = new FragBean();
                    param.setId(sheetID);
                    param.setFt(4);
                    param.setCount(favorCount);
                    SPUtil.saveObj("saveobj", param);
                    mContext.sendBroadcast(new Intent().setAction("fansfragment_add"));
                } else {
                    com.welvolor.app.utils.T.showToast(VIDEOLang.getString("no_one_favor",
                            GetLangUtils.getLang(R.string.no_one_favor)));
                }
                break;
            case R.id.ll_share_to_friends:
                // The share payload needs the owner. Until a detail response with a user has
                // arrived the tap does nothing.
                if (sheetDetail == null || sheetDetail.getData() == null || sheetDetail.getData().getUser() == null) {
                    break;
                }
                // Builds a "playlist" link attachment with owner, song count, cover, name and id.
                // The owner goes in as a JSON string and the whole payload is stored as JSON under
                // "save_obj_song" for the share screen.
                LinkAttachment custom = new LinkAttachment();
                CustomBean.DataBean.ArtistBean artistBean = new CustomBean.DataBean.ArtistBean();
                artistBean.setAvatar(sheetDetail.getData().getUser().getAvatar());
                artistBean.setId(sheetDetail.getData().getUser().getId());
                artistBean.setName(sheetDetail.getData().getUser().getName());
                custom.setCount(sheetDetail.getData().getSongcount());
                custom.setTypes("playlist");
                custom.setCover(sheetDetail.getData().getCover());
                custom.setName(""+sheetDetail.getData().getName());
                custom.setId(""+sheetDetail.getData().getId());
                custom.setUser(JSON.toJSONString(artistBean));
                SPUtil.putString("save_obj_song", new Gson().toJson(custom));
                mContext.sendBroadcast(new Intent().setAction("sharefriendsfragment_add"));
                break;
            // Opens the sheet info screen. startToSheetInfoActivity ignores the tap for favorites
            // sheets.
            case R.id.rl_img:
                startToSheetInfoActivity();
                break;
            case R.id.ll_play_all:
                songBeanList.clear();
                // Entries whose id is not above 0, such as ad placeholders, are skipped. Artist
                // and album fields are copied only when present, so songs without them still
                // queue with their id and name.
                for (int i = 0; i < itemsBeanList.size(); i++) {
                    if (itemsBeanList.get(i).getId() > 0) {
                        songBean = new SongBeanBIGSB();
                        songBean.setSongID(itemsBeanList.get(i).getId());
                        songBean.setSongName(itemsBeanList.get(i).getName());
                        if (itemsBeanList.get(i).getArtist() != null && itemsBeanList.get(i).getArtist().size() > 0) {
                            songBean.setArtist(itemsBeanList.get(i).getArtist());
                        }
                        if (itemsBeanList.get(i).getArtistid() != 0) {
                            songBean.setArtistName(itemsBeanList.get(i).getArtistname());
                            songBean.setArtistID(itemsBeanList.get(i).getArtistid());
                        }
                        if (itemsBeanList.get(i).getAlbum() != null) {
                            songBean.setAlbumID(itemsBeanList.get(i).getAlbum().getId());
                            songBean.setAlbumName(itemsBeanList.get(i).getAlbum().getName());
                        }
                        songBeanList.add(songBean);
                    }
                }
                // Type 1 marks a whole-sheet play. The single-row tap in initView posts without
                // setting it.
                videoInfo = new VideoInfo();
                videoInfo.setType(1);
                videoInfo.setSongIDList(songBeanList);
                EventBus.getDefault().post(videoInfo);
                if (sheetID != 0) {
                    saveLastListenedSheet();
                }
                break;
            // Leaves edit mode: the normal rows come back and the edit rows are hidden.
            case R.id.ll_save:
                ll_other.setVisibility(View.VISIBLE);
                llPlayAll.setVisibility(View.VISIBLE);
                llSheetFavorUser.setVisibility(View.VISIBLE);
                ll_mine.setVisibility(View.GONE);
                rl_select_all.setVisibility(View.GONE);
                break;
            // The popup rows read the entry at clickCurrentPosition. With more than one artist a
            // chooser opens, and otherwise the artist id field goes straight to the artist screen.
            case R.id.ll_singer:
                mPopWindow.dismiss();
                if (itemsBeanList.get(clickCurrentPosition).getArtist() != null
                        && itemsBeanList.get(clickCurrentPosition).getArtist().size() > 1) {
                    showMoreArtistPop(llMain);
                } else {
                    FragBean singerParam = new FragBean();
                    singerParam.setId(itemsBeanList.get(clickCurrentPosition).getArtistid());
                    SPUtil.saveObj("saveobj", singerParam);
                    mContext.sendBroadcast(new Intent().setAction("singerdetailfragment_add"));
                }
                break;
            // Shares one song. The first artist entry is used when the artist list has any, and
            // otherwise the flat artist id and name with an empty avatar.
            case R.id.ll_share_music_to_friends:
                mPopWindow.dismiss();
                ArtistBeanV2 artistBeanV2 = new ArtistBeanV2();

                if (itemsBeanList.get(clickCurrentPosition).getArtist() != null
                        && itemsBeanList.get(clickCurrentPosition).getArtist().size() > 0) {
                    artistBeanV2.setId(itemsBeanList.get(clickCurrentPosition).getArtist().get(0).getId());
                    artistBeanV2.setAvatar(itemsBeanList.get(clickCurrentPosition).getArtist().get(0).getAvatar());
                    artistBeanV2.setName(itemsBeanList.get(clickCurrentPosition).getArtist().get(0).getName());
                } else {
                    artistBeanV2.setId(itemsBeanList.get(clickCurrentPosition).getArtistid());
                    artistBeanV2.setAvatar("");
                    artistBeanV2.setName(itemsBeanList.get(clickCurrentPosition).getArtistname());
                }
                LinkAttachment custom1 = new LinkAttachment();
                custom1.setCover(itemsBeanList.get(clickCurrentPosition).getCover());
                custom1.setId("" + itemsBeanList.get(clickCurrentPosition).getId());
                custom1.setName("" + itemsBeanList.get(clickCurrentPosition).getName());
                custom1.setTypes("song");
                custom1.setArtist(JSON.toJSONString(artistBeanV2));
                SPUtil.putString("save_obj_song", new Gson().toJson(custom1));
                mContext.sendBroadcast(new Intent().setAction("sharefriendsfragment_add"));
                break;
            case R.id.ll_user_info:
                // In playlist mode the owner row closes this screen rather than opening the
                // owner's channel.
                if (t == 1) {
                    mContext.sendBroadcast(new Intent().setAction("sheetdetailfragment_rem"));

                } else {
                    FragBean UserParam = new FragBean();
                    UserParam.setId(sheetUserID);
                    SPUtil.saveObj("saveobj", UserParam);
                    mContext.sendBroadcast(new Intent().setAction("channeldetailfragment_add"));
                }


                break;
            // getAlbum is dereferenced without a check. initPopupWindow hides this row when the
            // entry has no album, so it can only be tapped when one exists.
            case R.id.ll_album:
                FragBean albumParam = new FragBean();
                albumParam.setId(itemsBeanList.get(clickCurrentPosition).getAlbum().getId());
                SPUtil.saveObj("saveobj", albumParam);
                mContext.sendBroadcast(new Intent().setAction("albumdetailfragment_add"));
                mPopWindow.dismiss();
                break;
            // Favoring needs a login and a loaded sheet detail. The button is swapped for a
            // spinner until the favor response or an error restores it.
            case R.id.ll_follow:
                if (StartActivityUtils.isLogin(getActivity())) {
                    if (shareCanClick) {
                        llFollowLoading.setVisibility(View.VISIBLE);
                        llFollow.setVisibility(View.GONE);
                        loadSheetFavorAdd();
                    }
                }
                break;
            case R.id.ll_share:
                // Share uses the name and link from the detail response, so it waits for
                // shareCanClick.
                if (shareCanClick) {
                    ShareDialog.showShareDialog(mContext, sheetName, sheetShareLink);
                }
                break;
            case R.id.ll_share_music:
                if (mPopWindow != null && mPopWindow.isShowing()) {
                    mPopWindow.dismiss();
                }
                // Shares the popup's song with its own name and link.
                ShareDialog.showShareDialog(mContext, itemsBeanList.get(clickCurrentPosition).getName(), itemsBeanList.get(clickCurrentPosition).getSlink());
                break;
            // Builds one song from the popup's entry with the same optional-field rules as
            // play-all, and queues it after the current song through MainActivity's static
            // instance.
            case R.id.ll_add_to_next:
                mPopWindow.dismiss();
                songBeanList.clear();
                songBean = new SongBeanBIGSB();
                songBean.setSongID(itemsBeanList.get(clickCurrentPosition).getId());
                songBean.setSongName(itemsBeanList.get(clickCurrentPosition).getName());
                songBean.setSongCover(itemsBeanList.get(clickCurrentPosition).getCover());
                if (itemsBeanList.get(clickCurrentPosition).getArtist() != null && itemsBeanList.get(clickCurrentPosition).getArtist().size() > 0) {
                    songBean.setArtist(itemsBeanList.get(clickCurrentPosition).getArtist());
                }
                if (itemsBeanList.get(clickCurrentPosition).getArtistid() != 0) {
                    songBean.setArtistName(itemsBeanList.get(clickCurrentPosition).getArtistname());
                    songBean.setArtistID(itemsBeanList.get(clickCurrentPosition).getArtistid());
                }
                if (itemsBeanList.get(clickCurrentPosition).getAlbum() != null) {
                    songBean.setAlbumID(itemsBeanList.get(clickCurrentPosition).getAlbum().getId());
                    songBean.setAlbumName(itemsBeanList.get(clickCurrentPosition).getAlbum().getName());
                }
                songBeanList.add(songBean);
                MainActivity.instance.addSongsAtNext(songBeanList);
                break;
            case R.id.ll_edit_sheet:
                FragBean param = new FragBean();
                // This local is a different SheetDetail class from the field, and it hides the
                // field inside this case. It carries the header values to the edit screen.
                com.netease.nim.uikit.api.custom.demo.bean.SheetDetail sheetDetail = new com.netease.nim.uikit.api.custom.demo.bean.SheetDetail();
                com.netease.nim.uikit.api.custom.demo.bean.SheetDetail.UserBean userBean = new com.netease.nim.uikit.api.custom.demo.bean.SheetDetail.UserBean();
                sheetDetail.setId(sheetID);
                sheetDetail.setName(sheetName);
                sheetDetail.setCover(sheet_cover);
                sheetDetail.setIntro(sheet_info);
                userBean.setId(sheetUserID);
                userBean.setName(channelName);
                userBean.setAvatar(channelAvatar);
                sheetDetail.setUser(userBean);
                param.setSheetDetail(sheetDetail);
                SPUtil.saveObj("saveobj", param);
                mContext.sendBroadcast(new Intent().setAction("editsheetfragment_add"));
                break;
            case R.id.ll_edit_sheet_detail:
                mContext.sendBroadcast(new Intent().setAction("editsheetdetailfragment_add"));
                break;
            default:
                break;
        }
    }

    /**
     * Favorites sheets have no info screen. For others the cover, tags, name and intro go along.
     */
    private void startToSheetInfoActivity() {
        if (sheetID != 0) {
            FragBean param = new FragBean();
            param.setId(sheetID);
            param.setCover(sheet_cover);
            param.setStylesBeanList(tags);
            param.setName(sheetName);
            param.setInfo(sheet_info);
            SPUtil.saveObj("saveobj", param);
            mContext.sendBroadcast(new Intent().setAction("sheeinfofragment_add"));
        }
    }

    /**
     * Sets the header content's opacity from how much of the app bar is still expanded.
     * verticalOffset runs from 0 (fully expanded) to minus the total range (collapsed). Example:
     * range 600 and offset -200 leave 400, giving alpha 400/600, about 0.67. At offset -550 only
     * 50 remain, which is below 100, so alpha becomes 0 and the tvCustom title is shown.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        float dy = 1;
        int totalScrollRange = appBarLayout.getTotalScrollRange();
        int currentScrollY = totalScrollRange + verticalOffset;
        // Within 100 pixels of full collapse the header is forced fully transparent, rather than
        // fading the last bit.
        if (currentScrollY < 100) {
            currentScrollY = Math.abs(0);
            dy = (float) currentScrollY / totalScrollRange * 1f;
            tvCustom.setVisibility(View.VISIBLE);
            tvCustom.setSelected(true);
        } else {
            currentScrollY = Math.abs(verticalOffset + totalScrollRange);
            dy = (float) currentScrollY / totalScrollRange * 1f;
            tvCustom.setVisibility(View.GONE);
            tvCustom.setSelected(false);
        }
        llHeaderContent.setAlpha(dy);
    }

    /**
     * Receives each popup's inflated view with its layout id, and fills it by layout.
     */
    @Override
    public void getChildView(View view, int layoutResId) {
        switch (layoutResId) {
            case R.layout.layout_more_artist_listview:
                initShowMoreArtistPop(view);
                break;
            case R.layout.pop_window_music_more:
                initPopupWindow(view);
                break;
        }
    }

    /**
     * Formats seconds as mm:ss. Minutes are zero-padded to two digits but not capped. Example: 125
     * gives "02:05", and 3725 gives "62:05". Fractional seconds are first rounded to whole seconds.
     */
    private String floatToDateTimeStringShow(double second) {
        // Rounding first makes the remainder below a whole number, so the "0" pattern prints it
        // without a fraction.
        second = Math.round(second);
        DecimalFormat dft = new DecimalFormat("0");
        StringBuffer stringBuffer = new StringBuffer();
        double fen = second / 60;
        int fen_int = (int) Math.floor(fen);
        // Only values below 10 get a leading zero, so 5 minutes prints "05" and 62 prints "62".
        if (fen_int < 10) {
            stringBuffer.append("0" + fen_int);
        } else {
            stringBuffer.append(fen_int);
        }

        stringBuffer.append(":");
        double aa = second % 60;
        if (aa < 10) {
            stringBuffer.append("0" + dft.format(aa));
        } else {
            stringBuffer.append(dft.format(aa));
        }
        return stringBuffer.toString();
    }

    private void showMusicMorePop(View view) {
        // A tap while the popup is still showing is ignored. Otherwise a fresh popup is built for
        // each opening, not reused.
        if (mPopWindow != null && mPopWindow.isShowing()) {
            return;
        } else {
            mPopWindow = new MusicMorePopupWindow
                    .Builder(mContext)
                    .setView(R.layout.pop_window_music_more)
                    .setWidthAndHeight(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
                    .setViewOnclickListener(this)
                    .setBackGroundLevel(0.5f)
                    .setOutsideTouchable(true)
                    .setAnimationStyle(R.style.contextMenuAnim)
                    .create();
        }
        // Anchored to the bottom of the given view, with a dimmed background set by the builder.
        mPopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Fills the song popup for the entry at clickCurrentPosition. It hides add-to-sheet,
     * temp-sheet and comment, shows the album row only when the entry has an album, and routes
     * every row to onClick.
     */
    private void initPopupWindow(View view) {
        ll_add_to_next = (LinearLayout) view.findViewById(R.id.ll_add_to_next);
        ll_add_to_sheet = (LinearLayout) view.findViewById(R.id.ll_add_to_sheet);
        ll_add_to_sheet.setVisibility(View.GONE);
        ll_share_music = (LinearLayout) view.findViewById(R.id.ll_share_music);
        ll_album = (LinearLayout) view.findViewById(R.id.ll_album);
        ll_add_to_temp_sheet = (LinearLayout) view.findViewById(R.id.ll_add_to_temp_sheet);
        ll_add_to_temp_sheet.setVisibility(View.GONE);
        ll_comment_music = (LinearLayout) view.findViewById(R.id.ll_comment_music);
        ll_comment_music.setVisibility(View.GONE);
        ll_share_music_to_friends = (LinearLayout) view.findViewById(R.id.ll_share_music_to_friends);
        ll_singer = (LinearLayout) view.findViewById(R.id.ll_singer);

        tv_music_name = (TextView) view.findViewById(R.id.tv_music_name);
        tv_artist_name = (TextView) view.findViewById(R.id.tv_artist_name);
        tv_album_name = (TextView) view.findViewById(R.id.tv_album_name);

        tv_music_name.setText(itemsBeanList.get(clickCurrentPosition).getName());
        StringBuilder stringBuilder = new StringBuilder();
        // Artist names are joined with "/", with none after the last, so A and B give "A/B".
        // Without an artist list the flat artistname field is shown.
        if (itemsBeanList.get(clickCurrentPosition).getArtist() != null && itemsBeanList.get(clickCurrentPosition).getArtist().size() > 0) {
            for (int i = 0; i < itemsBeanList.get(clickCurrentPosition).getArtist().size(); i++) {
                if (i == itemsBeanList.get(clickCurrentPosition).getArtist().size() - 1) {
                    stringBuilder.append(itemsBeanList.get(clickCurrentPosition).getArtist().get(i).getName());
                } else {
                    stringBuilder.append(itemsBeanList.get(clickCurrentPosition).getArtist().get(i).getName() + "/");
                }
            }
            tv_artist_name.setText(stringBuilder);
        } else {
            tv_artist_name.setText(itemsBeanList.get(clickCurrentPosition).getArtistname());
        }
        if (itemsBeanList.get(clickCurrentPosition).getAlbum() == null) {
            ll_album.setVisibility(View.GONE);
        } else {
            ll_album.setVisibility(View.VISIBLE);
            tv_album_name.setText(itemsBeanList.get(clickCurrentPosition).getAlbum().getName());
        }
        ll_add_to_next.setOnClickListener(this);
        ll_add_to_sheet.setOnClickListener(this);
        ll_share_music.setOnClickListener(this);
        ll_album.setOnClickListener(this);
        ll_add_to_temp_sheet.setOnClickListener(this);
        ll_comment_music.setOnClickListener(this);
        ll_singer.setOnClickListener(this);
        ll_share_music_to_friends.setOnClickListener(this);
        // Labels come from the language table, with the Android string resource as the fallback.
        TextView shareToFriends = (TextView) view.findViewById(R.id.share_to_welvolor_friend);
        shareToFriends.setText(VIDEOLang.getString("share_to_welvolor_friend", GetLangUtils.getLang(R.string.share_to_welvolor_friend)));

        TextView tv_song_colon = (TextView) view.findViewById(R.id.tv_song_colon);
        tv_song_colon.setText(VIDEOLang.getString("song_colon", GetLangUtils.getLang(R.string.song_colon)));
        TextView tv_play_next = (TextView) view.findViewById(R.id.tv_play_next);
        tv_play_next.setText(VIDEOLang.getString("play_next", GetLangUtils.getLang(R.string.play_next)));
        TextView tv_share = (TextView) view.findViewById(R.id.tv_share);
        tv_share.setText(VIDEOLang.getString("share", GetLangUtils.getLang(R.string.share)));
        TextView tv_artist_colon = (TextView) view.findViewById(R.id.tv_artist_colon);
        tv_artist_colon.setText(VIDEOLang.getString("artist_colon", GetLangUtils.getLang(R.string.artist_colon)));
        TextView tv_album_colon = (TextView) view.findViewById(R.id.tv_album_colon);
        tv_album_colon.setText(VIDEOLang.getString("album_colon", GetLangUtils.getLang(R.string.album_colon)));
    }

    /**
     * Same show-once guard as the song popup. The height is 9/20 of the screen, for example 864
     * pixels on a 1920-pixel-high screen.
     */
    private void showMoreArtistPop(View view) {
        if (mShowMoreArtistPopWindow != null && mShowMoreArtistPopWindow.isShowing()) {
            return;
        } else {
            mShowMoreArtistPopWindow = new MusicMorePopupWindow
                    .Builder(mContext)
                    .setView(R.layout.layout_more_artist_listview)
                    .setWidthAndHeight(FrameLayout.LayoutParams.MATCH_PARENT, screenHeight * 9 / 20)
                    .setViewOnclickListener(this)
                    .setBackGroundLevel(0.5f)
                    .setOutsideTouchable(true)
                    .setAnimationStyle(R.style.contextMenuAnim)
                    .create();
        }
        mShowMoreArtistPopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Lists the artists of the entry at clickCurrentPosition. A tap opens that artist's screen
     * through the usual "saveobj" handoff.
     */
    private void initShowMoreArtistPop(View view) {
        lv_more_artist = (ListView) view.findViewById(R.id.lv_more_artist);
        moreArtistAdapter = new MoreArtistAdapter(mContext, itemsBeanList.get(clickCurrentPosition).getArtist());
        lv_more_artist.setAdapter(moreArtistAdapter);
        lv_more_artist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A click at a position equal to the artist count does nothing. Any other position
                // indexes the artist list.
                if (itemsBeanList.get(clickCurrentPosition).getArtist().size() != position) {
                    mShowMoreArtistPopWindow.dismiss();
                    FragBean singerParam = new FragBean();
                    singerParam.setId(itemsBeanList.get(clickCurrentPosition).getArtist().get(position).getId());
                    SPUtil.saveObj("saveobj", singerParam);
                    mContext.sendBroadcast(new Intent().setAction("singerdetailfragment_add"));
                }

            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Broadcast each time the view is destroyed, so the host can reset the bar color.
        mContext.sendBroadcast(new Intent("bar_color"));
    }

    /**
     * Keeps a record of at most two recently played sheets, oldest first, saved under
     * "last_listen_sheet". With [A, B] stored, playing C gives [B, C], and playing A gives [B, A].
     * Playing B changes nothing. With [A] stored, playing B gives [A, B]. The size checks run in
     * the order 2, 1, 0, so one call never adds twice. A stored list of three or more is saved
     * back unchanged.
     */
    private void saveLastListenedSheet() {
        lastListenSheetList = (List<SheetDetail.DataBean>) SPUtil.getObj("last_listen_sheet");
        if (lastListenSheetList != null) {
            if (lastListenSheetList.size() == 2) {
                if (lastListenSheetList.get(1).getId() != sheetID) {
                    SheetDetail.DataBean dataBean = new SheetDetail.DataBean();
                    dataBean.setId(sheetID);
                    dataBean.setName(sheetName);
                    dataBean.setCover(sheet_cover);
                    lastListenSheetList.add(dataBean);
                    lastListenSheetList.remove(0);
                }
            }
            if (lastListenSheetList.size() == 1) {
                if (lastListenSheetList.get(0).getId() != sheetID) {
                    SheetDetail.DataBean dataBean = new SheetDetail.DataBean();
                    dataBean.setId(sheetID);
                    dataBean.setName(sheetName);
                    dataBean.setCover(sheet_cover);
                    lastListenSheetList.add(dataBean);
                }
            }
            if (lastListenSheetList.size() == 0) {
                SheetDetail.DataBean dataBean = new SheetDetail.DataBean();
                dataBean.setId(sheetID);
                dataBean.setName(sheetName);
                dataBean.setCover(sheet_cover);
                lastListenSheetList.add(dataBean);
            }
        } else {
            lastListenSheetList = new ArrayList<>();
            SheetDetail.DataBean dataBean = new SheetDetail.DataBean();
            dataBean.setId(sheetID);
            dataBean.setName(sheetName);
            dataBean.setCover(sheet_cover);
            lastListenSheetList.add(dataBean);
        }
        SPUtil.saveObj("last_listen_sheet", lastListenSheetList);
    }

    /**
     * The most recently inflated ad view. The adapter reads ads from adViewList, not from this
     * field.
     */
    private LinearLayout adView;

    private void inflateFaceBookNativeBannerAd(NativeBannerAd nativeBannerAd) {
        // Drop any views previously registered for this ad
        nativeBannerAd.unregisterView();
        // Inflated without a parent. The adapter later attaches it to an ad slot's container.
        adView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.fb_native_banner_ad_layout, null);
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdSponsoredLabel = (TextView) adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeIconView = (AdIconView) adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

        // The icon gets the same third-of-screen, 16:9 size as a song cover. For example, a width
        // of 1080 gives 360 by 202.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) nativeIconView.getLayoutParams();
        layoutParams.width = screenWidth / 3;
        layoutParams.height = screenWidth / 3 * 9 / 16;
        nativeIconView.setLayoutParams(layoutParams);
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        nativeAdSponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());
        // Only the title and the call-to-action button respond to taps.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        nativeBannerAd.registerViewForInteraction(
                adView, nativeIconView, clickableViews);
        // Appended last and followed by a redraw, so the next bind of placeholder n can pick up ad
        // n.
        adViewList.add(adView);
        adapter.notifyDataSetChanged();
    }


    /**
     * One row layout serves both songs and ads. A bind toggles between the song content (ll_main)
     * and the ad container by the entry's id.
     */
    private class LoadAdapter extends BaseLoadMoreRecyclerAdapter<SheetListMusic.DataBean.ItemsBean, LoadAdapter.ViewHolder> {

        /**
         * Passed into each holder when it is created. It must therefore be set before any rows
         * exist, which initView does before data loads.
         */
        private RecyclerViewItemClickListener mItemClickListener;

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public TextView tv_name, tv_artist_name, tv_play_count, tv_song_time;
            public ImageView img_cover;
            public RelativeLayout rl_img, rl_more, rl_cover_bottom_data;
            public LinearLayout ll_tags, ll_play_count;
            LinearLayout ll_normal_item, ll_main;
            NativeAdLayout nativeAdLayout;

            private RecyclerViewItemClickListener mListener;

            /**
             * The whole row reports taps. The more button inside a song row gets its own listener
             * on bind.
             */
            public ViewHolder(View itemView, RecyclerViewItemClickListener listener) {
                super(itemView);
                mListener = listener;
                itemView.setOnClickListener(this);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                tv_play_count = (TextView) itemView.findViewById(R.id.tv_play_count);
                tv_artist_name = (TextView) itemView.findViewById(R.id.tv_artist_name);
                tv_song_time = (TextView) itemView.findViewById(R.id.tv_song_time);
                img_cover = (ImageView) itemView.findViewById(R.id.img_cover);
                rl_more = (RelativeLayout) itemView.findViewById(R.id.rl_more);
                rl_img = (RelativeLayout) itemView.findViewById(R.id.rl_img_all);
                rl_cover_bottom_data = (RelativeLayout) itemView.findViewById(R.id.rl_cover_bottom_data);
                ll_tags = (LinearLayout) itemView.findViewById(R.id.ll_tags);
                ll_normal_item = (LinearLayout) itemView.findViewById(R.id.ll_normal_item);
                ll_main = (LinearLayout) itemView.findViewById(R.id.ll_main);
                nativeAdLayout = (NativeAdLayout) itemView.findViewById(R.id.native_ad_container);
                ll_play_count = (LinearLayout) itemView.findViewById(R.id.ll_play_count);

            }

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Passes the holder's list position. The fragment's listener subtracts one
                    // before indexing itemsBeanList.
                    mListener.onItemClick(v, getPosition());
                }
            }
        }

        public void setItemClickListener(RecyclerViewItemClickListener listener) {
            this.mItemClickListener = listener;
        }

        /**
         * Counts placeholders before the position, giving which ad view belongs here. Example:
         * with placeholders at 5 and 26, position 26 counts 1 and takes the second ad.
         */
        private int adIndexOf(int position) {
            int count = 0;
            for (int i = 0; i < position; i++) {
                if (getItem(i).getId() <= 0) {
                    count++;
                }
            }
            return count;
        }

        @Override
        public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_musiclist_frag, parent, false);
            ViewHolder vh = new ViewHolder(v, mItemClickListener);
            return vh;
        }


        @Override
        public void onBindItemViewHolder(final ViewHolder holder, final int position) {
            // Song branch. The play-count text is filled but its row stays hidden, and the
            // duration comes from getMins through the mm:ss formatter.
            if (getItem(position).getId() > 0) {
                try {
                    holder.ll_main.setVisibility(View.VISIBLE);
                    holder.nativeAdLayout.setVisibility(View.GONE);
                    holder.tv_name.setText("" + getItem(position).getName());
                    holder.ll_play_count.setVisibility(View.GONE);
                    holder.tv_play_count.setText("" + getItem(position).getPlaycount());
                    holder.tv_song_time.setText(floatToDateTimeStringShow(getItem(position).getMins()));

                    StringBuilder stringBuilder = new StringBuilder();
                    // Same "/"-joined artist names as the popup, falling back to artistname.
                    if (getItem(position).getArtist() != null && getItem(position).getArtist().size() > 0) {
                        for (int i = 0; i < getItem(position).getArtist().size(); i++) {
                            if (i == getItem(position).getArtist().size() - 1) {
                                stringBuilder.append(getItem(position).getArtist().get(i).getName());
                            } else {
                                stringBuilder.append(getItem(position).getArtist().get(i).getName() + "/");
                            }
                        }
                        holder.tv_artist_name.setText(stringBuilder);
                    } else {
                        holder.tv_artist_name.setText(getItem(position).getArtistname());
                    }
                    // Cover box width is a third of the screen, with the height 9/16 of that
                    // width.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.rl_img.getLayoutParams();
                    layoutParams.width = screenWidth / 3;
                    layoutParams.height = screenWidth / 3 * 9 / 16;
                    holder.rl_img.setLayoutParams(layoutParams);
                    Glide.with(mContext).load(getItem(position).getCover()).apply(new RequestOptions().centerCrop().placeholder(R.mipmap.v1_default_song).error(R.mipmap.v1_default_song)).into(holder.img_cover);
                    // Stores this row's adapter position, which is used directly as the
                    // itemsBeanList index, with no minus one. It then opens the song popup
                    // anchored to the main layout.
                    holder.rl_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clickCurrentPosition = position;
                            showMusicMorePop(llMain);
                        }
                    });

                    // Holders are reused, so old tag labels are removed first.
                    holder.ll_tags.removeAllViews();
                    if (getItem(position).getTypes() != null && getItem(position).getTypes().size() > 0) {
                        holder.ll_tags.setVisibility(View.VISIBLE);
                        for (int i = 0; i < getItem(position).getTypes().size(); i++) {
                            View view = LayoutInflater.from(mContext).inflate(R.layout.item_music_list_label, null);
                            TextView textView = (TextView) view.findViewById(R.id.tv_tag_name);
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textView.getLayoutParams();
                            // 5dp right margin between tag labels.
                            params.setMargins(0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()), 0);
                            textView.setLayoutParams(params);
                            textView.setText(getItem(position).getTypes().get(i));
                            holder.ll_tags.addView(view);
                        }
                    } else {
                        // With no tags the row is INVISIBLE, not GONE, so it keeps its space, and
                        // one blank label is still added.
                        holder.ll_tags.setVisibility(View.INVISIBLE);
                        View view = LayoutInflater.from(mContext).inflate(R.layout.item_music_list_label, null);
                        TextView textView = (TextView) view.findViewById(R.id.tv_tag_name);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textView.getLayoutParams();
                        params.setMargins(0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()), 0);
                        textView.setLayoutParams(params);
                        textView.setText("");
                        holder.ll_tags.addView(view);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Ad branch. First any ad view already in this container is removed. The chosen
                // view is then detached from whatever parent it has, since a view can sit in only
                // one parent and adding it again would throw. With fewer loaded ads than
                // placeholders the slot stays empty.
                holder.ll_main.setVisibility(View.GONE);
                holder.nativeAdLayout.setVisibility(View.VISIBLE);
                for (View v : adViewList) {
                    if (v.getParent() == holder.nativeAdLayout) {
                        holder.nativeAdLayout.removeView(v);
                    }
                }
                int adIndex = adIndexOf(position);
                if (adIndex < adViewList.size()) {
                    View ad = adViewList.get(adIndex);
                    if (ad.getParent() != null) {
                        ((ViewGroup) ad.getParent()).removeView(ad);
                    }
                    holder.nativeAdLayout.addView(ad);
                }
            }
        }
    }

    /**
     * Adapter for the artist chooser popup, over the clicked entry's artist list.
     */
    private class MoreArtistAdapter extends BaseAdapterHelper<ArtistBeanV2> {
        public MoreArtistAdapter(Context context, List<ArtistBeanV2> list) {
            super(context, list);
        }

        class MoreArtistsViewHolder {
            TextView tv_name;
            ImageView img_header;
            RelativeLayout rl_img_more;
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            MoreArtistsViewHolder holder;
            // Standard convertView reuse. The holder is kept in the view's tag.
            if (convertView == null) {
                holder = new MoreArtistsViewHolder();
                convertView = mInflater.inflate(R.layout.item_more_artist_pop, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.img_header = (ImageView) convertView.findViewById(R.id.img_header);
                holder.rl_img_more = (RelativeLayout) convertView.findViewById(R.id.rl_img_more);
                convertView.setTag(holder);
            } else {
                holder = (MoreArtistsViewHolder) convertView.getTag();
            }
            // The extra image area is always hidden in this list.
            holder.rl_img_more.setVisibility(View.GONE);
            holder.tv_name.setText(mList.get(position).getName());
            // Avatar is cropped to a circle with a border of width 1, half the header avatar's 2.
            Glide.with(mContext).load(mList.get(position).getAvatar()).apply(new RequestOptions().centerCrop().placeholder(R.mipmap.v1_defaultface_gray).error(R.mipmap.v1_defaultface_gray).transform(new GlideCircleTransform(mContext, 1, getResources().getColor(R.color.sub_title)))).into(holder.img_header);
            return convertView;
        }
    }
}
