/*
 * Shows an album's header, paginated song list and favor count, and hands songs to playback or
 * sharing. initView wires the views and the XRecyclerView, then initData reads the album id from
 * the FragBean saved under "saveobj" and calls loadAllData. Every request fills the shared
 * actionsBeanList with one or more actions and sends them through loadGetData, whose callback
 * sends each response key to the action id that matches it. The song list, the paging cursor pi
 * and clickCurrentPosition are shared by the adapter, the popups and onClick. Other screens are
 * opened by saving an object under a shared key and then sending a broadcast.
 */
package com.welvolor.app.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.welvolor.app.bean.result.AlbumDetail;
import com.welvolor.app.bean.result.AlbumSongList;
import com.welvolor.app.bean.result.FavorAdd;
import com.welvolor.app.helper.BaseAdapterHelper;
import com.welvolor.app.listener.RecyclerViewItemClickListener;
import com.welvolor.app.refresh.BaseLoadMoreRecyclerAdapter;
import com.welvolor.app.ui.MainActivity;
import com.welvolor.app.ui.customview.MusicMorePopupWindow;
import com.welvolor.app.ui.dialog.ShareDialog;
import com.welvolor.app.ui.youtube.SystemUtils;
import com.welvolor.app.utils.DecodeGsonUtils;
import com.welvolor.app.utils.GlideCircleTransform;
import com.welvolor.app.utils.ILog;
import com.welvolor.app.utils.Iutils;
import com.welvolor.app.utils.OkHttpUtils;
import com.welvolor.app.utils.StartActivityUtils;
import com.welvolor.app.utils.T;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.CustomFooterViewCallBack;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.netease.nim.uikit.api.custom.demo.LinkAttachment;
import com.netease.nim.uikit.api.custom.demo.bean.ArtistBean;
import com.netease.nim.uikit.api.custom.demo.bean.ArtistBeanV2;
import com.netease.nim.uikit.api.custom.demo.bean.FragBean;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.api.custom.demo.bean.SongBeanBIGSB;
import com.netease.nim.uikit.api.custom.demo.bean.VideoInfo;
import com.netease.nim.uikit.api.custom.demo.language.AppTextView;
import com.netease.nim.uikit.api.custom.demo.language.GetLangUtils;
import com.netease.nim.uikit.api.custom.demo.language.lang.VIDEOLang;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 专辑详情
 */
public class AlbumDetailFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener,
        View.OnClickListener, MusicMorePopupWindow.ViewInterface {
    /**
     * These ids tag each action in a batched request, and loadGetData matches the numeric keys of
     * the response JSON against them, so each id must stay unique among the three.
     */
    private static final int ACTION_ALBUM_DETAIL = 0x0001;
    private static final int ACTION_ALBUM_SONG = 0x0002;
    private static final int ACTION_USER_FAVOR_ADD = 0x0003;

    /**
     * Passed to OkHttpUtils.asyncPost with every request this fragment makes.
     */
    private static final String PAGE_NAME = "AlbumDetail";

    private ImageView imgBg;
    private ImageView imgCover;
    private AppTextView tvTitle;
    private AppTextView tvManner;
    private ImageView imgHeader;
    private AppTextView tvName;
    private LinearLayout llArtist;
    private AppTextView tvPublishTime;
    private LinearLayout ll_share_to_friends;
    private LinearLayout llFollowLoading;
    private ImageView imgFollow;
    private TextView tvFollowCount;
    private LinearLayout llFollow;
    private AppTextView tvShareCount;
    private LinearLayout llShare;
    private LinearLayout llHeaderContent;
    private RelativeLayout headerView;
    private AppTextView tvCustom;
    private Toolbar toolbar;
    private AppTextView tvTotalSong;
    private LinearLayout llPlayAll;
    private AppTextView atvSheetFavorUserNum;
    private LinearLayout llSheetFavorUser;
    private CollapsingToolbarLayout collapseToolbar;
    private AppBarLayout appBarLayout;
    private XRecyclerView recyclerView;
    private CoordinatorLayout llMain;
    /**
     * Footer of the song list, inflated in initView; ll_loading and ll_no_more_data are its two
     * states, switched by the footer callbacks.
     */
    private View footerView;
    private LinearLayout ll_loading;
    private LinearLayout ll_no_more_data;

    /**
     * Starts from the FragBean in "saveobj" and is replaced by the name in the Album.Get response
     * once it arrives.
     */
    private String albumName;
    /**
     * Holds every song page loaded so far, in order. The click handlers, popups and play-all all
     * index into it, so it must stay in step with what the adapter shows.
     */
    private List<AlbumSongList.DataBean.ItemsBean> itemsBeanList = new ArrayList<>();
    private LoadAdapter adapter;
    /**
     * Sent as the "id" query of every action, and replaced by the id that the album detail
     * response returns.
     */
    private int albumID;
    private String albumCover;
    /**
     * Copied from the last song response; it stays false until the first response, so a load-more
     * before then only marks the list as finished.
     */
    private boolean hasMore;
    /**
     * The album's total song count from the server, used as the count on the album link shared
     * with friends.
     */
    private int totalSongCount;
    /**
     * Favor state from the server; setFavorImage maps 0 to the unliked icon and 1 to the liked
     * icon.
     */
    private int favorState;
    /**
     * Drives the "n favored" label and decides whether the favor-users row opens the fans screen
     * or shows a toast.
     */
    private int favorCount;
    /**
     * Despite its name, it gates the ll_follow favor action. It becomes true only after a
     * successful album detail response, so favoring can't be sent before the album has loaded.
     */
    private boolean shareCanClick;
    private ArtistBean artistBean;
    /**
     * Link used by the ll_share dialog; while it is null or empty, sharing shows a toast instead.
     */
    private String albumSlink;
    /**
     * Artist id from the album detail, opened by ll_artist; it stays 0 if the detail has no
     * artist.
     */
    private int singerID;
    /**
     * Index into itemsBeanList of the row whose more button was tapped last. It is set before the
     * more popup is shown, and every popup action reads it.
     */
    private int clickCurrentPosition;

    /**
     * Built again on each showMusicMorePop call; the option handlers in onClick dismiss it before
     * acting.
     */
    private MusicMorePopupWindow mPopWindow;
    private PopupWindow mShowMoreArtistPopWindow;
    private ListView lv_more_artist;
    private MoreArtistAdapter moreArtistAdapter;

    /**
     * Page cursor sent as the "pi" query of Album.Song. It starts at 1 and is replaced by the
     * server's next value after each page that reports more.
     */
    private int pi = 1;
    /**
     * Reused buffer of actions for the next request; clearActionParam empties it before each
     * request is assembled.
     */
    private List<PostBean.ActionsBean> actionsBeanList = new ArrayList<>();
    private LinearLayout ll_add_to_next;
    private LinearLayout ll_add_to_sheet;
    private LinearLayout ll_share_music;
    private LinearLayout ll_album;
    private LinearLayout ll_add_to_temp_sheet;
    private LinearLayout ll_comment_music;
    private LinearLayout ll_singer;
    private TextView tv_music_name;
    private TextView tv_artist_name;
    private TextView tv_album_name;
    private LinearLayout ll_share_music_to_friends;
    private SongBeanBIGSB songBean;
    /**
     * Rebuilt from scratch before each single-song, play-all or play-next action, then handed to
     * VideoInfo or MainActivity.
     */
    private List<SongBeanBIGSB> songBeanList = new ArrayList<>();
    private VideoInfo videoInfo;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Sets up the collapsing header, the load-more footer and the song list adapter and its
     * listeners; initData writes to the views found here, so this must run first.
     */
    @Override
    public void initView() {
        initFindView();

        // The collapsing layout's own title is turned off; onOffsetChanged shows tvCustom instead
        // once the header is almost collapsed.
        collapseToolbar.setTitleEnabled(false);
        appBarLayout.addOnOffsetChangedListener(this);

        // Makes the toolbar twice the standard toolbar height from SystemUtils, for example 56
        // becomes 112.
        CollapsingToolbarLayout.LayoutParams layoutParams = (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
        layoutParams.height = SystemUtils.getToolbarHeight(mContext) * 2;
        toolbar.setLayoutParams(layoutParams);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.v1_back_white);
        // Back navigation doesn't pop anything here; it broadcasts "albumdetailfragment_rem" and
        // leaves the removal to whoever handles that action.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.sendBroadcast(new Intent().setAction("albumdetailfragment_rem"));
            }
        });


        // Pull-to-refresh is off and only load-more is on, so onRefresh below is never reached
        // through a pull.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(true);

        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.load_more_view, null);
        ll_loading = (LinearLayout) footerView.findViewById(R.id.ll_loading);
        ll_no_more_data = (LinearLayout) footerView.findViewById(R.id.ll_no_more_data);
        // The custom footer switches between its loading view and its no-more view;
        // onLoadMoreComplete leaves it as it is.
        recyclerView.setFootView(footerView, new CustomFooterViewCallBack() {
            @Override
            public void onLoadingMore(View yourFooterView) {
                ll_loading.setVisibility(View.VISIBLE);
                ll_no_more_data.setVisibility(View.GONE);
            }

            @Override
            public void onLoadMoreComplete(View yourFooterView) {
            }

            @Override
            public void onSetNoMore(View yourFooterView, boolean noMore) {
                // Shows the no-more view whatever the noMore flag says, because setNoMore is only
                // ever called with true in this fragment.
                ll_loading.setVisibility(View.GONE);
                ll_no_more_data.setVisibility(View.VISIBLE);
            }
        });

        LinearLayoutManager linearLayoutManager;
        linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);


        adapter = new LoadAdapter();
        recyclerView.setAdapter(adapter);
        // The list is still empty here; the song response fills it later by clearing the adapter
        // and appending the whole accumulated list.
        adapter.appendToList(itemsBeanList);

        // Tapping a row plays that one song. A one-item songBeanList is wrapped in a VideoInfo
        // with no type set and posted on the default EventBus.
        adapter.setItemClickListener(new RecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Cleared first so the posted list holds only the tapped song and nothing left
                // over from an earlier play action.
                songBeanList.clear();
                // 点击播放单曲（position 含列表头，需减一）
                songBean = new SongBeanBIGSB();
                videoInfo = new VideoInfo();
                songBean.setSongID(itemsBeanList.get(position - 1).getId());
                songBean.setSongName(itemsBeanList.get(position - 1).getName());
                if (itemsBeanList.get(position - 1).getArtist() != null && itemsBeanList.get(position - 1).getArtist().size() > 0) {
                    songBean.setArtist(itemsBeanList.get(position - 1).getArtist());
                }
                if (itemsBeanList.get(position - 1).getArtistid() != 0) {
                    songBean.setArtistID(itemsBeanList.get(position - 1).getArtistid());
                    songBean.setArtistName(itemsBeanList.get(position - 1).getArtistname());
                }
                songBean.setSongCover(itemsBeanList.get(position - 1).getCover());
                if (itemsBeanList.get(position - 1).getAlbum() != null) {
                    songBean.setAlbumID(itemsBeanList.get(position - 1).getAlbum().getId());
                    songBean.setAlbumName(itemsBeanList.get(position - 1).getAlbum().getName());
                }

                songBeanList.add(songBean);

                videoInfo.setSongIDList(songBeanList);

                // Playback starts only through whatever EventBus subscriber receives this
                // VideoInfo; this fragment plays nothing itself.
                EventBus.getDefault().post(videoInfo);
            }
        });
        // Each load-more sends only the Album.Song action with the current pi. Once the server has
        // reported no more pages, the list is marked as finished instead.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                if (hasMore) {
                    loadAlbumSongListData();
                } else {
                    recyclerView.setNoMore(true);
                }
            }
        });
        // Records an "album_detail" analytics event through Umeng each time the view is set up.
        MobclickAgent.onEvent(mContext, "album_detail");

    }

    /**
     * Switches the status bar text colour each time the fragment resumes; onDestroyView broadcasts
     * "bar_color" when the view goes away.
     */
    @Override
    public void onResume() {
        super.onResume();
        Iutils.setBarTextColor(getActivity(), true);
    }

    /**
     * Looks up the header views in the inflated layout, sets their localized labels and makes this
     * fragment the click handler for the header actions.
     */
    private void initFindView() {
        imgBg = (ImageView) view.findViewById(R.id.img_bg);
        imgCover = (ImageView) view.findViewById(R.id.img_cover);
        tvTitle = (AppTextView) view.findViewById(R.id.tv_title);
        tvManner = (AppTextView) view.findViewById(R.id.tv_manner);
        imgHeader = (ImageView) view.findViewById(R.id.img_header);
        tvName = (AppTextView) view.findViewById(R.id.tv_name);
        llArtist = (LinearLayout) view.findViewById(R.id.ll_artist);
        tvPublishTime = (AppTextView) view.findViewById(R.id.tv_publish_time);
        ll_share_to_friends = (LinearLayout) view.findViewById(R.id.ll_share_to_friends);
        llFollowLoading = (LinearLayout) view.findViewById(R.id.ll_follow_loading);
        imgFollow = (ImageView) view.findViewById(R.id.img_follow);
        tvFollowCount = (TextView) view.findViewById(R.id.tv_follow_count);
        llFollow = (LinearLayout) view.findViewById(R.id.ll_follow);
        tvShareCount = (AppTextView) view.findViewById(R.id.tv_share_count);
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

        // Localized labels come from VIDEOLang by key, with the bundled string resource as the
        // fallback.
        TextView tvPublishColon = (TextView) view.findViewById(R.id.tv_publish_date_colon);
        tvPublishColon.setText(VIDEOLang.getString("publish_date_colon", GetLangUtils.getLang(R.string.publish_date_colon)));

        // All six header actions share onClick, which tells them apart by view id.
        llArtist.setOnClickListener(this);
        llFollow.setOnClickListener(this);
        llShare.setOnClickListener(this);
        llPlayAll.setOnClickListener(this);
        llSheetFavorUser.setOnClickListener(this);
        ll_share_to_friends.setOnClickListener(this);
        TextView tvPlayAll = (TextView) view.findViewById(R.id.tv_play_all);
        tvPlayAll.setText(VIDEOLang.getString("play_all", GetLangUtils.getLang(R.string.play_all)));

    }

    /**
     * Requires a FragBean saved under "saveobj" by the screen that opened this one; its id, name
     * and cover fill the header before the network data arrives.
     */
    @Override
    protected void initData() {

        FragBean obj = (FragBean) SPUtil.getObj("saveobj");
        albumID = obj.getId();
        albumName = obj.getName();
        albumCover = obj.getCover();
        tvCustom.setText(albumName);
        tvTitle.setText(albumName);

        // The same cover loads twice: blurred as the header background and plain as the cover
        // image, with the default album picture as placeholder and error image.
        Glide.with(this).load(albumCover).apply(new RequestOptions().centerCrop().placeholder(R.mipmap.v1_default_album).error(R.mipmap.v1_default_album).transform(new BlurTransformation(30))).into(imgBg);
        Glide.with(this).load(albumCover).apply(new RequestOptions().centerCrop().placeholder(R.mipmap.v1_default_album).error(R.mipmap.v1_default_album)).into(imgCover);

        // The first request asks for both the album detail and the first song page in a single
        // batch.
        loadAllData();

    }


    /**
     * 刷新数据
     */
    private void loadAllData() {

        // The batch holds Album.Get and then Album.Song; loadGetData handles both response keys in
        // one callback.
        clearActionParam();
        setAlbumDetailParam();
        setAlbumSongListParam();
        loadGetData();

    }

    /**
     * 专辑收藏
     */
    private void loadAlbumFavorAdd() {
        // Sends only the favor action; its response updates favorState and favorCount without
        // reloading the album.
        clearActionParam();
        setAlbumFavorAddParam();
        loadGetData();
    }

    /**
     * 加载更多
     */
    private void loadAlbumSongListData() {

        // Sends only the song action, so the header isn't fetched again while paging.
        clearActionParam();
        setAlbumSongListParam();
        loadGetData();

    }

    /**
     * 清除参数
     */
    private void clearActionParam() {
        // Must run before each set...Param call, or actions from the previous request would be
        // sent again in the same batch.
        if (actionsBeanList != null) {
            actionsBeanList.clear();
        }

    }

    /**
     * Adds an Album.Get action with the album id as its only query.
     */
    private void setAlbumDetailParam() {

        PostBean.ActionsBean albumDelActionsBean = new PostBean.ActionsBean();
        albumDelActionsBean.setId(ACTION_ALBUM_DETAIL);
        albumDelActionsBean.setName("Album.Get");
        List<PostBean.ActionsBean.QueryBean> albumDelQueryList = new ArrayList<>();
        albumDelQueryList.add(new PostBean.ActionsBean.QueryBean("id", albumID));
        albumDelActionsBean.setQuery(albumDelQueryList);
        actionsBeanList.add(albumDelActionsBean);
    }

    /**
     * Adds an Album.Song action with the id, the current page cursor pi and an empty "ad" value.
     */
    private void setAlbumSongListParam() {

        PostBean.ActionsBean albumSongListActionsBean = new PostBean.ActionsBean();
        albumSongListActionsBean.setId(ACTION_ALBUM_SONG);
        albumSongListActionsBean.setName("Album.Song");
        List<PostBean.ActionsBean.QueryBean> albumSongListQueryList = new ArrayList<>();
        albumSongListQueryList.add(new PostBean.ActionsBean.QueryBean("id", albumID));
        // pi is read when the action is built, so a load-more sends whatever value the last song
        // response stored.
        albumSongListQueryList.add(new PostBean.ActionsBean.QueryBean("pi", pi));
        albumSongListQueryList.add(new PostBean.ActionsBean.QueryBean("ad", ""));
        albumSongListActionsBean.setQuery(albumSongListQueryList);
        actionsBeanList.add(albumSongListActionsBean);
    }

    /**
     * Adds a User.Favor.Add action for this album; its response returns the new state and count.
     */
    private void setAlbumFavorAddParam() {
        PostBean.ActionsBean albumFavorAddActionsBean = new PostBean.ActionsBean();
        albumFavorAddActionsBean.setId(ACTION_USER_FAVOR_ADD);
        albumFavorAddActionsBean.setName("User.Favor.Add");
        List<PostBean.ActionsBean.QueryBean> albumFavorAddQueryList = new ArrayList<>();
        albumFavorAddQueryList.add(new PostBean.ActionsBean.QueryBean("id", albumID));
        // The same ft value 3 is put on the FragBean for the favor-users screen in onClick.
        albumFavorAddQueryList.add(new PostBean.ActionsBean.QueryBean("ft", 3));
        albumFavorAddActionsBean.setQuery(albumFavorAddQueryList);
        actionsBeanList.add(albumFavorAddActionsBean);

    }

    /**
     * 请求数据通用
     */
    private void loadGetData() {
        // Posts the current action batch. On success it goes through each top-level key of the
        // response, parses the key as an integer and sends the value to the handler for the
        // matching action id.
        OkHttpUtils.getInstance().asyncPost(actionsBeanList, PAGE_NAME, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String response) {
                try {
                    JSONObject jsonObjectAll = new JSONObject(response);
                    // Key order isn't fixed, so the detail and song handlers don't depend on each
                    // other's results within one response.
                    Iterator<?> it = jsonObjectAll.keys();
                    while (it.hasNext()) {
                        String keyNum = it.next().toString();
                        // A key that isn't numeric makes Integer.valueOf throw; the catch below
                        // then shows the network error toast and skips any keys not yet handled.
                        if (ACTION_ALBUM_DETAIL == Integer.valueOf(keyNum)) {
                            AlbumDetail albumDetail = DecodeGsonUtils.DecodeData(jsonObjectAll.get(keyNum).toString(), AlbumDetail.class);
                            // When hasResult is false the header keeps its earlier values and
                            // shareCanClick stays false.
                            if (albumDetail.isHasResult()) {

                                llSheetFavorUser.setVisibility(View.VISIBLE);

                                // Server values overwrite what initData read from "saveobj", so
                                // later actions use the server's id, name and cover.
                                albumID = albumDetail.getData().getId();
                                albumName = albumDetail.getData().getName();
                                albumCover = albumDetail.getData().getCover();
                                favorCount = albumDetail.getData().getFavorcount();
                                // A null link keeps the earlier albumSlink, which is null unless
                                // an earlier response set it.
                                if (albumDetail.getData().getSlink() != null) {
                                    albumSlink = albumDetail.getData().getSlink();
                                }

                                // artistBean is only built when the detail has an artist;
                                // otherwise the album link shared with friends carries no artist.
                                if (albumDetail.getData().getArtist() != null) {
                                    artistBean = new ArtistBean();
                                    artistBean.setId(albumDetail.getData().getArtist().getId());
                                    artistBean.setName(albumDetail.getData().getArtist().getName());
                                    artistBean.setAvatar(albumDetail.getData().getArtist().getAvatar());
                                }

                                tvCustom.setText(albumName);
                                tvTitle.setText(albumName);
                                tvPublishTime.setText(albumDetail.getData().getPubdate());
                                if (albumDetail.getData().getArtist() != null) {
                                    tvName.setText(albumDetail.getData().getArtist().getName());
                                    singerID = albumDetail.getData().getArtist().getId();
                                }

                                // The images reload with the server cover, which may differ from
                                // the cover passed in through "saveobj".
                                Glide.with(mContext).load(albumCover).apply(new RequestOptions().centerCrop()
                                        .placeholder(R.mipmap.v1_default_album)
                                        .error(R.mipmap.v1_default_album)
                                        .transform(new BlurTransformation(30))).into(imgBg);
                                Glide.with(mContext).load(albumCover).apply(new RequestOptions().centerCrop()
                                        .placeholder(R.mipmap.v1_default_album)
                                        .error(R.mipmap.v1_default_album)).into(imgCover);
                                if (albumDetail.getData().getArtist() != null) {
                                Glide.with(mContext).load(albumDetail.getData().getArtist().getAvatar()).apply(new RequestOptions().centerCrop()
                                        .placeholder(R.mipmap.v1_defaultface_gray)
                                        .error(R.mipmap.v1_defaultface_gray)
                                        .transform(new GlideCircleTransform(mContext, 1, getResources().getColor(R.color.sub_title)))).into(imgHeader);
                                }


                                // The state and count from the detail set up the favor icon and
                                // label; a favor response later replaces both.
                                favorState = albumDetail.getData().getFavorstate();
                                setFavorImage(favorState);
                                // The localized template is filled with the count by
                                // String.format, for example a template with %d and a count of 12.
                                atvSheetFavorUserNum.setText(String.format(VIDEOLang.getString("format_n_favored",
                                        GetLangUtils.getLang(R.string.format_n_favored)),
                                        albumDetail.getData().getFavorcount()));

                                // Enables the favor action only now that the album id has been
                                // confirmed by the server.
                                shareCanClick = true;
                            }
                        }
                        // Handles one page of songs: it appends the items, stores the total and
                        // moves the page cursor forward.
                        if (ACTION_ALBUM_SONG == Integer.valueOf(keyNum)) {
                            AlbumSongList albumSongList = DecodeGsonUtils.DecodeData(jsonObjectAll.get(keyNum).toString(), AlbumSongList.class);

                            if (albumSongList.isHasResult()) {

                                // Stored from every page, so it always holds the latest total the
                                // server reported.
                                totalSongCount = albumSongList.getData().getTotal();

                                // Empty or missing pages leave both the list and the adapter
                                // unchanged.
                                if (albumSongList.getData().getItems() != null && albumSongList.getData().getItems().size() > 0) {
                                    // Clears the adapter and appends the whole accumulated list
                                    // again, so the adapter ends up with every page in order. Page
                                    // 1 with 20 items and page 2 with 20 items gives 40 rows.
                                    adapter.clear();
                                    itemsBeanList.addAll(albumSongList.getData().getItems());
                                    adapter.appendToList(itemsBeanList);
                                }

                                // When there are more pages, pi moves to the server's next value,
                                // for example from 1 to 2, and the footer is released for the next
                                // load-more. Otherwise the list is marked as finished.
                                hasMore = albumSongList.getData().isHasMore();
                                if (hasMore) {
                                    pi = albumSongList.getData().getNext();
                                    recyclerView.loadMoreComplete();
                                } else {
                                    recyclerView.setNoMore(true);
                                }
                            }
                            // Runs even when hasResult is false, so the list redraws after every
                            // song response.
                            adapter.notifyDataSetChanged();
                        }

                        // Response to the favor action: the state and count that come back replace
                        // the local values directly.
                        if (ACTION_USER_FAVOR_ADD == Integer.valueOf(keyNum)) {
                            FavorAdd favorAdd = DecodeGsonUtils.DecodeData(jsonObjectAll.get(keyNum).toString(), FavorAdd.class);
                            if (favorAdd.isHasResult()) {
                                // The server returns the resulting state and count, so tapping
                                // again toggles based on the server's answer.
                                favorState = favorAdd.getData().getData().getState();
                                favorCount = favorAdd.getData().getData().getCount();

                                setFavorImage(favorState);
                                atvSheetFavorUserNum.setText(String.format(VIDEOLang.getString("format_n_favored",
                                        GetLangUtils.getLang(R.string.format_n_favored)),
                                        favorCount));
                            }
                        }

                    }
                } catch (Exception e) {
                    // Any failure while parsing also releases the load-more footer, so the user
                    // can try again.
                    e.printStackTrace();
                    recyclerView.loadMoreComplete();
                    T.showToast(VIDEOLang.getString("network_error", GetLangUtils.getLang(R.string.network_error)));
                }

                // Runs after the key loop or after the catch, so the follow button comes back from
                // its loading state whatever the response held.
                llFollow.setVisibility(View.VISIBLE);
                llFollowLoading.setVisibility(View.GONE);

            }

            // Network failure: it restores the follow button, releases the load-more footer and
            // shows the localized network error.
            @Override
            public void onError(Request request, Exception e) {
                llFollow.setVisibility(View.VISIBLE);
                llFollowLoading.setVisibility(View.GONE);
                recyclerView.loadMoreComplete();

                ILog.e("AlbumDetailActivity", e.toString());
                T.showToast(VIDEOLang.getString("network_error", GetLangUtils.getLang(R.string.network_error)));
            }
        });
    }

    /**
     * Only 0 and 1 change the icon; any other value leaves the current icon as it is.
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
     * Toolbar的渐变
     *
     * @param appBarLayout
     * @param verticalOffset
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset runs from 0 when expanded to minus the total scroll range when collapsed,
        // so range plus offset is the scroll left before full collapse.
        float alpha;
        // With less than 100 px of scroll left, the header content is fully transparent and the
        // toolbar title tvCustom is shown. For example, with a range of 600 and an offset of -550,
        // 50 px are left.
        if (appBarLayout.getTotalScrollRange() + verticalOffset < 100) {
            alpha = Math.abs(0) / (float) appBarLayout.getTotalScrollRange() * 1.0f;
            tvCustom.setVisibility(View.VISIBLE);
            tvCustom.setSelected(true);

        } else {
            // Otherwise the alpha is the fraction of scroll left. With a range of 600 and an
            // offset of -300 it is 300/600 = 0.5; fully expanded it is 1.
            alpha = Math.abs(appBarLayout.getTotalScrollRange() + verticalOffset) / (float) appBarLayout.getTotalScrollRange() * 1.0f;
            tvCustom.setVisibility(View.GONE);
            tvCustom.setSelected(false);

        }
        llHeaderContent.setAlpha(alpha);
    }

    /**
     * Handles the header actions and the options of both popups; popup options dismiss their popup
     * first, then act on the row at clickCurrentPosition.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_singer:
                mPopWindow.dismiss();
                // A song with more than one artist opens the artist picker popup. Otherwise the
                // single artistid is saved under "saveobj" and the singer screen is requested by
                // broadcast.
                if (itemsBeanList.get(clickCurrentPosition).getArtist() != null
                        && itemsBeanList.get(clickCurrentPosition).getArtist().size() > 1) {
                    showMoreArtistPop(llMain);
                } else {
                    FragBean obj = new FragBean();
                    obj.setId(itemsBeanList.get(clickCurrentPosition).getArtistid());
                    // Saved before the broadcast, so the value is already under the key, which is
                    // the same key initData reads as its argument.
                    SPUtil.saveObj("saveobj", obj);
                    mContext.sendBroadcast(new Intent().setAction("singerdetailfragment_add"));
                }
                break;
            case R.id.ll_artist:
                FragBean fragBean = new FragBean();
                fragBean.setId(singerID);
                SPUtil.saveObj("saveobj", fragBean);
                mContext.sendBroadcast(new Intent().setAction("singerdetailfragment_add"));
                break;
            // Favoring needs a logged-in user and a loaded album. The button swaps to its loading
            // view until loadGetData's success or error callback swaps it back.
            case R.id.ll_follow:

                // StartActivityUtils.isLogin decides; when it returns false nothing else happens
                // here.
                if (!StartActivityUtils.isLogin(getActivity())) return;

                if (shareCanClick) {
                    llFollow.setVisibility(View.GONE);
                    llFollowLoading.setVisibility(View.VISIBLE);
                    loadAlbumFavorAdd();
                }

                break;

            // Builds an album link with cover, id, name and song count, stores it as Gson JSON
            // under "save_obj_song" and broadcasts for the share-to-friends screen.
            case R.id.ll_share_to_friends:
                LinkAttachment linkAttachment = new LinkAttachment();
                linkAttachment.setCover(albumCover);
                linkAttachment.setId("" + albumID);
                linkAttachment.setName("" + albumName);
                linkAttachment.setCount(totalSongCount);
                linkAttachment.setTypes("album");
                if (artistBean != null) {
                    // The artist is embedded as a fastjson string inside the Gson-serialized link.
                    linkAttachment.setArtist(JSON.toJSONString(artistBean));
                }

                SPUtil.putString("save_obj_song", new Gson().toJson(linkAttachment));
                mContext.sendBroadcast(new Intent().setAction("sharefriendsfragment_add"));

                break;
            // Sharing needs the link from the album detail response; before that, or if it is
            // empty, a "can't share" toast appears.
            case R.id.ll_share:

                if (albumSlink != null && !"".equals(albumSlink)) {
                    ShareDialog.showShareDialog(mContext, albumName, albumSlink);
                } else {
                    T.showToast(VIDEOLang.getString("cant_share", GetLangUtils.getLang(R.string.cant_share)));

                }
                break;
            // Builds a queue from every loaded song, in list order, and posts it on EventBus as a
            // VideoInfo with type 2.
            case R.id.ll_play_all:

                songBeanList.clear();
                for (int k = 0; k < itemsBeanList.size(); k++) {

                    // Songs with id 0 are skipped, just as the adapter hides those rows. Unlike a
                    // single-row tap, no cover is set on these entries.
                    if (itemsBeanList.get(k).getId() != 0) {
                        songBean = new SongBeanBIGSB();
                        songBean.setSongID(itemsBeanList.get(k).getId());
                        songBean.setSongName(itemsBeanList.get(k).getName());
                        if (itemsBeanList.get(k).getArtist() != null && itemsBeanList.get(k).getArtist().size() > 0) {
                            songBean.setArtist(itemsBeanList.get(k).getArtist());
                        }
                        if (itemsBeanList.get(k).getArtistid() != 0) {
                            songBean.setArtistID(itemsBeanList.get(k).getArtistid());
                            songBean.setArtistName(itemsBeanList.get(k).getArtistname());
                        }
                        if (itemsBeanList.get(k).getAlbum() != null) {
                            songBean.setAlbumID(itemsBeanList.get(k).getAlbum().getId());
                            songBean.setAlbumName(itemsBeanList.get(k).getAlbum().getName());
                        }
                        songBeanList.add(songBean);

                    }

                }

                videoInfo = new VideoInfo();
                videoInfo.setType(2);
                videoInfo.setSongIDList(songBeanList);


                EventBus.getDefault().post(videoInfo);
                break;
            // The favored-users list opens only if the count is above zero. It passes the album
            // id, ft 3 and the count through "saveobj".
            case R.id.ll_sheet_favor_user:
                if (favorCount > 0) {
                    FragBean fragBean1 = new FragBean();
                    fragBean1.setId(albumID);
                    fragBean1.setFt(3);
                    fragBean1.setCount(favorCount);
                    SPUtil.saveObj("saveobj", fragBean1);
                    mContext.sendBroadcast(new Intent().setAction("fansfragment_add"));
                } else {
                    T.showToast(VIDEOLang.getString("no_one_favor", GetLangUtils.getLang(R.string.no_one_favor)));
                }
                break;
            // Play next: a one-song list built from the row at clickCurrentPosition goes to
            // MainActivity.instance.addSongsAtNext.
            case R.id.ll_add_to_next:
                mPopWindow.dismiss();

                // 播放下一首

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
            case R.id.ll_share_music:
                mPopWindow.dismiss();
                // Shares the song's own link; unlike ll_share, there is no check here that the
                // link is present.
                ShareDialog.showShareDialog(mContext, itemsBeanList.get(clickCurrentPosition).getName(), itemsBeanList.get(clickCurrentPosition).getSlink());

                break;

            case R.id.ll_share_music_to_friends:
                mPopWindow.dismiss();

                // The shared artist is the first entry of the artist list when there is one, and
                // otherwise the single artistid and artistname with an empty avatar.
                ArtistBeanV2 artistBean = new ArtistBeanV2();
                if (itemsBeanList.get(clickCurrentPosition).getArtist() != null && itemsBeanList.get(clickCurrentPosition).getArtist().size() > 0) {
                    artistBean.setId(itemsBeanList.get(clickCurrentPosition).getArtist().get(0).getId());
                    artistBean.setAvatar(itemsBeanList.get(clickCurrentPosition).getArtist().get(0).getAvatar());
                    artistBean.setName(itemsBeanList.get(clickCurrentPosition).getArtist().get(0).getName());

                } else {
                    artistBean.setId(itemsBeanList.get(clickCurrentPosition).getArtistid());
                    artistBean.setAvatar("");
                    artistBean.setName(itemsBeanList.get(clickCurrentPosition).getArtistname());
                }
                // Same hand-off as the album share, but with types "song" and no song count.
                LinkAttachment shareSongBean = new LinkAttachment();
                shareSongBean.setCover(itemsBeanList.get(clickCurrentPosition).getCover());
                shareSongBean.setId("" + itemsBeanList.get(clickCurrentPosition).getId());
                shareSongBean.setName(itemsBeanList.get(clickCurrentPosition).getName());
                shareSongBean.setTypes("song");
                shareSongBean.setArtist(JSON.toJSONString(artistBean));

                SPUtil.putString("save_obj_song", new Gson().toJson(shareSongBean));

                mContext.sendBroadcast(new Intent().setAction("sharefriendsfragment_add"));
                break;
        }
    }

    /**
     * Called with a popup's content view and its layout id; each of the two popup layouts goes to
     * its own setup method.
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
     * 显示更多操作弹窗
     *
     * @param view
     */
    private void showMusicMorePop(View view) {
        // A second tap while the popup is open is ignored; otherwise a new popup replaces the old
        // one.
        if (mPopWindow != null && mPopWindow.isShowing()) return;

        // The popup fills the width, dims the screen behind it to half and closes on an outside
        // tap. Its option clicks come back to this fragment's onClick.
        mPopWindow = new MusicMorePopupWindow.Builder(mContext)
                .setView(R.layout.pop_window_music_more)//设置显示的布局
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)//设置宽高
                .setViewOnclickListener(this)//设置弹窗内控件点击事件
                .setBackGroundLevel(0.5f)//设置弹窗后面的屏幕暗度
                .setOutsideTouchable(true)//设置外部是否可以点击
                .setAnimationStyle(R.style.contextMenuAnim)//添加入场退场动画
                .create();
        mPopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);//在指定view中显示（相对于整个屏幕）
    }

    /**
     * Fills the popup with the song at clickCurrentPosition. Add-to-sheet, album, temp sheet and
     * comment are hidden, leaving play next, share, share to friends and singer.
     */
    private void initPopupWindow(View view) {

        ll_add_to_next = (LinearLayout) view.findViewById(R.id.ll_add_to_next);
        ll_add_to_sheet = (LinearLayout) view.findViewById(R.id.ll_add_to_sheet);
        ll_add_to_sheet.setVisibility(View.GONE);
        ll_share_music = (LinearLayout) view.findViewById(R.id.ll_share_music);
        ll_album = (LinearLayout) view.findViewById(R.id.ll_album);
        ll_album.setVisibility(View.GONE);
        ll_add_to_temp_sheet = (LinearLayout) view.findViewById(R.id.ll_add_to_temp_sheet);
        ll_add_to_temp_sheet.setVisibility(View.GONE);
        ll_comment_music = (LinearLayout) view.findViewById(R.id.ll_comment_music);
        ll_comment_music.setVisibility(View.GONE);
        ll_singer = (LinearLayout) view.findViewById(R.id.ll_singer);
        tv_music_name = (TextView) view.findViewById(R.id.tv_music_name);
        tv_artist_name = (TextView) view.findViewById(R.id.tv_artist_name);
        tv_album_name = (TextView) view.findViewById(R.id.tv_album_name);
        ll_share_music_to_friends = (LinearLayout) view.findViewById(R.id.ll_share_music_to_friends);

        // clickCurrentPosition must already be set by the row's more button, or these labels show
        // another song.
        tv_music_name.setText(itemsBeanList.get(clickCurrentPosition).getName());

        // Joins several artist names with "/" and no trailing slash, for example A, B and C become
        // "A/B/C"; with no artist list the single artistname is used.
        StringBuilder stringBuilder = new StringBuilder();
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

        // The hidden items also get listeners, but onClick has no case for them, so a click on
        // them would do nothing.
        ll_add_to_next.setOnClickListener(this);
        ll_add_to_sheet.setOnClickListener(this);
        ll_share_music.setOnClickListener(this);
        ll_album.setOnClickListener(this);
        ll_add_to_temp_sheet.setOnClickListener(this);
        ll_comment_music.setOnClickListener(this);
        ll_singer.setOnClickListener(this);
        ll_share_music_to_friends.setOnClickListener(this);

        TextView shareToWelvolorFriend = (TextView) view.findViewById(R.id.share_to_welvolor_friend);
        shareToWelvolorFriend.setText(VIDEOLang.getString("share_to_welvolor_friend", GetLangUtils.getLang(R.string.share_to_welvolor_friend)));

        TextView songColon = (TextView) view.findViewById(R.id.tv_song_colon);
        songColon.setText(VIDEOLang.getString("song_colon", GetLangUtils.getLang(R.string.song_colon)));

        TextView playNext = (TextView) view.findViewById(R.id.tv_play_next);
        playNext.setText(VIDEOLang.getString("play_next", GetLangUtils.getLang(R.string.play_next)));

        TextView share = (TextView) view.findViewById(R.id.tv_share);
        share.setText(VIDEOLang.getString("share", GetLangUtils.getLang(R.string.share)));

        TextView artistColon = (TextView) view.findViewById(R.id.tv_artist_colon);
        artistColon.setText(VIDEOLang.getString("artist_colon", GetLangUtils.getLang(R.string.artist_colon)));


        TextView albumColon = (TextView) view.findViewById(R.id.tv_album_colon);
        albumColon.setText(VIDEOLang.getString("album_colon", GetLangUtils.getLang(R.string.album_colon)));


    }

    /**
     * 展示更多歌手列表
     *
     * @param view
     */
    private void showMoreArtistPop(View view) {
        // Ignored while the artist picker is already open.
        if (mShowMoreArtistPopWindow != null && mShowMoreArtistPopWindow.isShowing()) return;

        // The artist picker takes 9/20 of the screen height, for example 900 px on a screen 2000
        // px high, and is anchored at the bottom.
        mShowMoreArtistPopWindow = new MusicMorePopupWindow.Builder(mContext)
                .setView(R.layout.layout_more_artist_listview)//设置显示的布局
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight * 9 / 20)//设置宽高
                .setViewOnclickListener(this)//设置弹窗内控件点击事件
                .setBackGroundLevel(0.5f)//设置弹窗后面的屏幕暗度
                .setOutsideTouchable(true)//设置外部是否可以点击
                .setAnimationStyle(R.style.contextMenuAnim)//添加入场退场动画
                .create();

        mShowMoreArtistPopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);//在指定view中显示（相对于整个屏幕）

    }

    /**
     * Lists the artists of the song at clickCurrentPosition. Tapping one saves its id under
     * "saveobj" and broadcasts for the singer screen.
     */
    private void initShowMoreArtistPop(View view) {
        lv_more_artist = (ListView) view.findViewById(R.id.lv_more_artist);
        moreArtistAdapter = new MoreArtistAdapter(mContext, itemsBeanList.get(clickCurrentPosition).getArtist());
        lv_more_artist.setAdapter(moreArtistAdapter);
        lv_more_artist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A position equal to the artist count is ignored, so only positions inside the
                // artist list open a singer.
                if (itemsBeanList.get(clickCurrentPosition).getArtist().size() != position) {
                    mShowMoreArtistPopWindow.dismiss();
                    FragBean singerFragBean = new FragBean();
                    singerFragBean.setId(itemsBeanList.get(clickCurrentPosition).getArtist().get(position).getId());
                    SPUtil.saveObj("saveobj", singerFragBean);

                    mContext.sendBroadcast(new Intent().setAction("singerdetailfragment_add"));
                }
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Broadcasts "bar_color" as the view goes away, the counterpart of the status bar change
        // made in onResume.
        mContext.sendBroadcast(new Intent("bar_color"));

    }

    /**
     * Adapter for the artist picker rows, showing a circular avatar and a name for each artist.
     */
    private class MoreArtistAdapter extends BaseAdapterHelper<ArtistBeanV2> {

        public MoreArtistAdapter(Context context, List<ArtistBeanV2> mList) {
            super(context, mList);
        }

        @Override
        public View getItemView(int position, View view, ViewGroup parent) {

            // Converted views carry their holder as a tag, so the findViewById calls run only when
            // a row view is first inflated.
            MoreArtistsViewHolder holder = null;
            if (view == null) {
                holder = new MoreArtistsViewHolder();
                view = mInflater.inflate(R.layout.item_more_artist_pop, null);// 加载item布局文件
                holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                holder.img_header = (ImageView) view.findViewById(R.id.img_header);
                holder.rl_img_more = (RelativeLayout) view.findViewById(R.id.rl_img_more);
                view.setTag(holder);
            } else {
                holder = (MoreArtistsViewHolder) view.getTag();
            }
            // The more control in each row is always hidden, since a row here only opens its
            // artist.
            holder.rl_img_more.setVisibility(View.GONE);
            holder.tv_name.setText(mList.get(position).getName());
            Glide.with(mContext).load(mList.get(position).getAvatar()).apply(new RequestOptions().centerCrop().placeholder(R.mipmap.v1_defaultface_gray).error(R.mipmap.v1_defaultface_gray).transform(new GlideCircleTransform(mContext, 1, getResources().getColor(R.color.sub_title)))).into(holder.img_header);

            return view;
        }

        class MoreArtistsViewHolder {
            TextView tv_name;
            ImageView img_header;
            RelativeLayout rl_img_more;
        }

    }

    /**
     * Layout inflated for this fragment, containing every view found in initFindView.
     */
    @Override
    public int bindLayout() {
        return R.layout.fragment_album;
    }

    @Override
    protected boolean isNeedPadding() {
        return false;
    }


    /**
     * loadMore adapter
     */
    private class LoadAdapter extends BaseLoadMoreRecyclerAdapter<AlbumSongList.DataBean.ItemsBean, AlbumDetailFragment.LoadAdapter.ViewHolder> {
        /**
         * Set through setItemClickListener; the holders created later receive it in their
         * constructor.
         */
        private RecyclerViewItemClickListener mItemClickListener;


        public LoadAdapter() {


        }

        /**
         * Inflates a song row and hands it the current item click listener, so
         * setItemClickListener must be called before any rows are created.
         */
        @Override
        public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            // 加载列表的ITEM
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_musiclist_frag, parent, false);
            return new ViewHolder(view, mItemClickListener);
        }

        /**
         * Items with id 0 get a hidden row with no more button; other rows show the name, the
         * artists, the sized cover, the tags and the more button.
         */
        @Override
        public void onBindItemViewHolder(ViewHolder holder, final int position) {

            // For a row whose id isn't 0, any exception is caught and printed, so a bad item
            // leaves a partly filled row instead of stopping the list.
            if (getItem(position).getId() != 0) {

                try {
                    holder.ll_main.setVisibility(View.VISIBLE);

                    holder.rl_cover_bottom_data.setVisibility(View.VISIBLE);

                    holder.tv_name.setText("" + getItem(position).getName());

                    holder.ll_play_count.setVisibility(View.GONE);

                    StringBuilder stringBuilder = new StringBuilder();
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

                    // The cover box is one third of the screen width at a 16:9 ratio. A 1080 px
                    // screen gives 360 x 202, since 360 * 9 / 16 = 202.5 truncates to 202.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.rl_img.getLayoutParams();
                    params.width = screenWidth / 3;
                    params.height = (screenWidth / 3 * 9) / 16;
                    holder.rl_img.setLayoutParams(params);

                    Glide.with(mContext).load(getItem(position).getCover()).apply(new RequestOptions().centerCrop().placeholder(R.mipmap.v1_default_song)
                            .error(R.mipmap.v1_default_song)).into(holder.img_cover);

                    // The listener captures this row's position, so the popup and its actions use
                    // that index into itemsBeanList.
                    holder.rl_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            clickCurrentPosition = position;
                            showMusicMorePop(llMain);
                        }
                    });

                    // Recycled holders still have tags from earlier rows, so they are removed
                    // before new ones are added.
                    holder.ll_tags.removeAllViews();
                    if (getItem(position).getTypes() != null && getItem(position).getTypes().size() > 0) {

                        holder.ll_tags.setVisibility(View.VISIBLE);

                        for (int k = 0; k < getItem(position).getTypes().size(); k++) {

                            View view = LayoutInflater.from(mContext).inflate(R.layout.item_music_list_label, null);
                            TextView tagTv = (TextView) view.findViewById(R.id.tv_tag_name);
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tagTv.getLayoutParams();

                            // Each tag gets a 5 dp right margin, turned into pixels for the
                            // device; at density 3 that is 15 px.
                            layoutParams.setMargins(0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()), 0);
                            tagTv.setLayoutParams(layoutParams);
                            tagTv.setText(getItem(position).getTypes().get(k));

                            holder.ll_tags.addView(view);
                        }

                    } else {
                        // With no tags, one empty tag is added and the row is made INVISIBLE,
                        // which keeps its layout space, so rows with and without tags stay the
                        // same height.
                        holder.ll_tags.setVisibility(View.INVISIBLE);

                        View view = LayoutInflater.from(mContext).inflate(R.layout.item_music_list_label, null);
                        TextView tagTv = (TextView) view.findViewById(R.id.tv_tag_name);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tagTv.getLayoutParams();

                        layoutParams.setMargins(0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()), 0);
                        tagTv.setLayoutParams(layoutParams);
                        tagTv.setText("");

                        holder.ll_tags.addView(view);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // Removing the listener stops a recycled holder from opening the popup for a row
                // that is now hidden.
                holder.ll_main.setVisibility(View.GONE);
                holder.rl_more.setOnClickListener(null);
            }


        }


        /**
         * Stored for holders created after this call; holders that already exist keep the listener
         * they were given.
         */
        public void setItemClickListener(RecyclerViewItemClickListener itemClickListener) {
            mItemClickListener = itemClickListener;
        }

        /**内部类，初始化控件*/
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            /**
             * Item click listener given to this row when it was created; it may be null.
             */
            private RecyclerViewItemClickListener mListener;

            LinearLayout ll_normal_item;
            public TextView tv_artist_name;
            public TextView tv_name;
            public TextView tv_song_time;
            public TextView tv_play_count;
            public ImageView img_cover;
            public RelativeLayout rl_more;
            LinearLayout ll_main;
            public RelativeLayout rl_img;
            public LinearLayout ll_play_count;
            public RelativeLayout rl_cover_bottom_data;
            public LinearLayout ll_tags;


            public ViewHolder(View view, RecyclerViewItemClickListener listener) {
                super(view);
                mListener = listener;
                // The whole row is clickable and forwards the click to the listener in onClick
                // below.
                itemView.setOnClickListener(this);
                tv_name = (TextView) view.findViewById(R.id.tv_name);
                tv_play_count = (TextView) view.findViewById(R.id.tv_play_count);
                tv_artist_name = (TextView) view.findViewById(R.id.tv_artist_name);
                tv_song_time = (TextView) view.findViewById(R.id.tv_song_time);
                img_cover = (ImageView) view.findViewById(R.id.img_cover);
                rl_more = (RelativeLayout) view.findViewById(R.id.rl_more);
                rl_img = (RelativeLayout) view.findViewById(R.id.rl_img_all);
                rl_cover_bottom_data = (RelativeLayout) view.findViewById(R.id.rl_cover_bottom_data);
                ll_tags = (LinearLayout) view.findViewById(R.id.ll_tags);

                ll_normal_item = (LinearLayout) itemView.findViewById(R.id.ll_normal_item);
                ll_main = (LinearLayout) itemView.findViewById(R.id.ll_main);
                ll_play_count = (LinearLayout) itemView.findViewById(R.id.ll_play_count);
            }

            @Override
            public void onClick(View v) {
                // Sends getPosition(), the position in the list that holds the header, which is
                // why the item click handler subtracts one before indexing itemsBeanList.
                if (mListener != null) {
                    mListener.onItemClick(v, getPosition());
                }
            }

        }
    }

}
