/*
 * Shows one playlist: a collapsing header with its cover, a blurred background, the owner and the
 * intro, above a paged list of songs that each have their own actions. Loading starts from a
 * FragBean read from SPUtil under saveobj. Requests are built as numbered actions in
 * actionsBeanList and sent together by loadGetData, whose callback sends each keyed JSON result to
 * the header, the song list or the delete outcome. Further pages are fetched on scroll while
 * hasMore is set, and pi carries the next page number from each reply. Most moves to other screens
 * save a FragBean or JSON string in SPUtil, then send an action broadcast.
 */
package com.welvolor.app.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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
import com.welvolor.app.bean.result.SheetDetail;
import com.welvolor.app.bean.result.SheetListMusic;
import com.welvolor.app.bean.result.SuccessOrFail;
import com.welvolor.app.helper.BaseAdapterHelper;
import com.welvolor.app.listener.RecyclerViewItemClickListener;
import com.welvolor.app.refresh.BaseLoadMoreRecyclerAdapter;
import com.welvolor.app.ui.MainActivity;
import com.welvolor.app.ui.customview.LoadingDialog;
import com.welvolor.app.ui.customview.MusicMorePopupWindow;
import com.welvolor.app.ui.dialog.ShareDialog;
import com.welvolor.app.ui.youtube.SystemUtils;
import com.welvolor.app.utils.DecodeGsonUtils;
import com.welvolor.app.utils.GlideCircleTransform;
import com.welvolor.app.utils.ILog;
import com.welvolor.app.utils.Iutils;
import com.welvolor.app.utils.OkHttpUtils;
import com.welvolor.app.utils.T;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.CustomFooterViewCallBack;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.netease.nim.uikit.api.custom.demo.LinkAttachment;
import com.netease.nim.uikit.api.custom.demo.bean.ArtistBeanV2;
import com.netease.nim.uikit.api.custom.demo.bean.FragBean;
import com.netease.nim.uikit.api.custom.demo.bean.MultiSelectMusicBean;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.api.custom.demo.bean.SongBeanBIGSB;
import com.netease.nim.uikit.api.custom.demo.bean.StylesBean;
import com.netease.nim.uikit.api.custom.demo.bean.VideoInfo;
import com.netease.nim.uikit.api.custom.demo.language.AppTextView;
import com.netease.nim.uikit.api.custom.demo.language.GetLangUtils;
import com.netease.nim.uikit.api.custom.demo.language.lang.VIDEOLang;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Serves three roles. As the app bar offset listener it fades the header. As the popup view
 * interface it fills each popup. As a single click listener it handles both the page's own
 * controls and the controls inside the popups.
 */
public class PlayListDetailFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener, MusicMorePopupWindow.ViewInterface, View.OnClickListener {

    private static final String TAG = "SheetDetailFragment";
    private static final String PAGE_NAME = "SheetDetail";
    /**
     * These ids tag each request in actionsBeanList. The reply JSON uses the same ids, as strings,
     * for its keys, and loadGetData compares those keys against these constants.
     */
    private static final int ACTION_SHEET_DETAIL = 1;//歌单概览
    private static final int ACTION_SHEET_LIST_MUSIC = 2;//歌单音乐
    private static final int ACTION_USER_FAVOR_ADD = 3;//用户收藏歌单
    private static final int ACTION_USER_PLAYLIST_DEL = 4;//用户删除歌单
    private XRecyclerView recyclerView;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapseToolbar;
    private LoadAdapter adapter;
    private List<SheetListMusic.DataBean.ItemsBean> itemsBeanList = new ArrayList<>();
    private List<StylesBean> tags = new ArrayList<>();
    private SongBeanBIGSB songBean;
    /**
     * Id of the shown playlist, read from saveobj in initView. The value 0 selects the favourites
     * title in initSheetDetailShowView and stops startToSheetInfoActivity from opening anything.
     */
    private int sheetID;
    private String sheet_info;
    private String sheetName;
    private String sheet_cover;
    /**
     * Page number sent with the song-list action. loadAllData resets it to 1, and each reply that
     * has more pages replaces it with the server's next value, so it is never incremented here.
     */
    private int pi = 1;
    /**
     * Set from each song-list reply. onLoadMore sends a request only while it is true and
     * otherwise switches the footer to its no-more state.
     */
    private boolean hasMore;
    /**
     * Shared batch of actions for the next request. Every loader clears it before adding, so a
     * request carries only the actions its own caller added.
     */
    private List<PostBean.ActionsBean> actionsBeanList = new ArrayList<>();
    /**
     * Last decoded playlist summary, replaced on every summary reply.
     */
    SheetDetail sheetDetail;
    private LoadingDialog dialog;
    /**
     * Reused playback list. It is cleared before each single-song, play-all or play-next build, so
     * it only ever holds the songs of the latest action.
     */
    private List<SongBeanBIGSB> songBeanList = new ArrayList<>();
    private Toolbar toolbar;
    private ImageView imgBg;
    private ImageView imgCover;
    private RelativeLayout rlInfo, rlImg, rl_header;
    private AppTextView tvTitle;
    private AppTextView tvStyleTitle;
    private AppTextView tvStyle;
    private ImageView imgHeader;
    private AppTextView tvName;
    private AppTextView tvInfo;
    private LinearLayout llHeaderContent;
    private AppTextView tvCustom;
    private LinearLayout llFollowLoading, ll_no_more_data, ll_loading;
    private CoordinatorLayout llMain;
    private ImageView imgFollow;
    private LinearLayout llStyle;
    private CoordinatorLayout ll_main;
    private LinearLayout llUserInfo;
    private RelativeLayout headerView;
    private View footerView;
    private RelativeLayout rl_setting_more;
    /**
     * Owner id from the summary reply. It stays 0 until a reply names a user.
     * initSheetDetailShowView compares it with the stored userid to choose the favourites title.
     */
    private int sheetUserID;
    private String channelName;
    private String channelAvatar;
    private RelativeLayout rl_select_all;
    private LinearLayout ll_edit_sheet, ll_edit_playlist_song, ll_no_songs;
    private LinearLayout llPlayAll;
    private AppTextView tv_play_all;
    /**
     * Set after a successful delete, or when a reload comes from updataEditSheetDetailData.
     * onDestroyView then sends the updataEditSheetDetailData broadcast.
     */
    private boolean needUpdata;
    private PopupWindow mPopWindow;
    private TextView tv_music_name;
    private TextView tv_artist_name;
    private TextView tv_album_name;
    private LinearLayout ll_album;
    private LinearLayout ll_add_to_next;
    private LinearLayout ll_add_to_sheet;
    private LinearLayout ll_share_music;
    private LinearLayout ll_add_to_temp_sheet;
    private LinearLayout ll_comment_music;
    private LinearLayout ll_singer;
    /**
     * Adapter position of the row whose more button was tapped, stored without the one-row shift
     * that the row click applies. The more-menu, the artist picker and every more-menu case in
     * onClick index itemsBeanList with it.
     */
    private int clickCurrentPosition;
    private VideoInfo videoInfo;
    private LinearLayout ll_share_music_to_friends;
    private PopupWindow mShowMoreArtistPopWindow;
    private ListView lv_more_artist;
    private MoreArtistAdapter moreArtistAdapter;
    private PopupWindow delPlayListPopWindow;
    private List<Integer> sheetIDList = new ArrayList<>();
    /**
     * When true, the next song-list reply empties itemsBeanList before adding its rows. Only
     * updataEditSheetDetailData sets it, and loadSheetListMusicData resets it for paging.
     */
    private boolean needClear;
    private TextView tv_content_del;
    private TextView tv_cancel, tv_confirm;

    /**
     * Builds a new loading dialog on each call and keeps only the latest one in dialog. Touches
     * outside do not dismiss it, but it can be cancelled.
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
     * Dismisses only the dialog currently held, and does nothing if none was created or it is
     * already closed.
     */
    private void closeLoadingPopWindow() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Reads the entry parameters, sizes the toolbar and sets up the paged list. initFindView must
     * run first because every later step uses the fields it fills. The FragBean under saveobj must
     * already be stored by the opening screen, since its id and name are read here without a
     * check.
     */
    @Override
    public void initView() {
        initFindView();
        FragBean fragBean = (FragBean) SPUtil.getObj("saveobj");//从其它地方跳转到歌单详情页面的入口，传递歌单id和歌单名称
        sheetID = fragBean.getId();
        sheetName = fragBean.getName();
        collapseToolbar.setTitleEnabled(false);
        appBarLayout.addOnOffsetChangedListener(this);
        // The toolbar is given twice the system toolbar height before its layout params are
        // applied.
        int height = SystemUtils.getToolbarHeight(mContext);
        height *= 2;
        CollapsingToolbarLayout.LayoutParams layoutParams = (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
        layoutParams.height = height;
        toolbar.setLayoutParams(layoutParams);
        toolbar.setTitle(" ");
        toolbar.setNavigationIcon(R.mipmap.v1_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.sendBroadcast(new Intent().setAction("playlistdetailfragment_rem"));//回退上一页
            }
        });
        // Only paging is enabled. With pull-to-refresh off, the empty onRefresh below has no role.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(true);
        // The custom footer switches between a loading row and a no-more-data row through the
        // callback given to setFootView.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.load_more_view, null);
        ll_loading = (LinearLayout) footerView.findViewById(R.id.ll_loading);
        ll_no_more_data = (LinearLayout) footerView.findViewById(R.id.ll_no_more_data);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(manager);
        adapter = new LoadAdapter();
        recyclerView.setAdapter(adapter);
        // The adapter is seeded with the list that the reply handler fills, so it starts empty and
        // is filled again from itemsBeanList after each page arrives.
        adapter.appendToList(itemsBeanList);
        adapter.setItemClickListener(new RecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {//点击歌单中的歌曲播放
                //播放列表歌曲
                songBeanList.clear();
                songBean = new SongBeanBIGSB();
                videoInfo = new VideoInfo();
                // The tapped row's position is reduced by one before indexing itemsBeanList, so
                // position 1 plays the first song. The one-song VideoInfo is posted on EventBus
                // without a type, unlike play-all, which sets type 1.
                songBean.setSongID(itemsBeanList.get(position - 1).getId());
                songBean.setSongName(itemsBeanList.get(position - 1).getName());
                songBean.setArtist(itemsBeanList.get(position - 1).getArtist());
                // The artist name is copied only when it is not null, so a null leaves the bean's
                // artist name unset.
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
            }
        });
        recyclerView.setFootView(footerView, new CustomFooterViewCallBack() {
            @Override
            public void onLoadingMore(View yourFooterView) {
                // Once loading starts, the footer shows its spinner row and hides the no-more row.
                // onSetNoMore swaps the two back.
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
        // Sets how many rows from the end of the list a scroll must reach before onLoadMore fires.
        recyclerView.setLimitNumberToCallLoadMore(2);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // When there is no further page, the footer switches to its no-more state and no
                // request is sent.
                if (hasMore) {
                    loadSheetListMusicData();
                } else {
                    recyclerView.setNoMore(true);//XrecyclerView底部加载更多
                }
            }
        });
    }

    ///////////////////设置歌单menu//////////////////
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears existing items first so that only the playlist menu shows. The menu appears only
        // because initFindView installs the toolbar and calls setHasOptionsMenu.
        menu.clear();
        inflater.inflate(R.menu.menu_playlist, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the delete item is handled here. Every other item goes to the base implementation.
        if (id == R.id.delete_playlist) {
            showDelPlayListPopWindow();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 删除歌单PopWindow
     */
    private void showDelPlayListPopWindow() {
        // A second tap while the confirmation is open is ignored. Otherwise a full-screen, dimmed
        // popup is built with this fragment as its view interface and shown centred, and
        // getChildView fills it through initDelPlayListPopWindow.
        if (null != delPlayListPopWindow && delPlayListPopWindow.isShowing()) {
            return;
        }
        delPlayListPopWindow = new MusicMorePopupWindow.Builder(mContext)
                .setView(R.layout.pop_del_playlist)//设置LayoutId
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .setViewOnclickListener(this)
                .setBackGroundLevel(0.5f)
                .setOutsideTouchable(false)
                .create();
        delPlayListPopWindow.showAtLocation(ll_main, Gravity.CENTER, 0, 0);
    }

    /**
     * 删除歌单popWindow初始化控件
     */
    private void initDelPlayListPopWindow(View contentView) {
        // Each label comes from VIDEOLang, with the string resource as the fallback, as with every
        // other label on this page.
        tv_content_del = (TextView) contentView.findViewById(R.id.tv_content_del);
        tv_content_del.setText(VIDEOLang.getString("confirm_delete", GetLangUtils.getLang(R.string.confirm_delete)));
        tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        tv_cancel.setText(VIDEOLang.getString("cancel", GetLangUtils.getLang(R.string.cancel)));
        tv_confirm = (TextView) contentView.findViewById(R.id.tv_confirm);
        tv_confirm.setText(VIDEOLang.getString("confirm", GetLangUtils.getLang(R.string.confirm)));
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDelPlayListPopWindow();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm only starts the request. The popup stays open until the delete reply
                // closes it.
                loadDelMySheetMusic();
            }
        });
    }

    /**
     * 关闭删除歌单PopWindow
     */
    private void closeDelPlayListPopWindow() {
        if (null != delPlayListPopWindow && delPlayListPopWindow.isShowing()) {
            delPlayListPopWindow.dismiss();
        }
    }
    ///////////////////设置歌单menu//////////////////

    @Override
    public void onResume() {
        super.onResume();
        // Resets the status bar text colour each time the page returns to the foreground.
        Iutils.setBarTextColor(getActivity(), true);
    }

    private void initFindView() {
        // ll_main and llMain look up the same CoordinatorLayout. The delete popup anchors to the
        // first, and the song popups anchor to the second.
        ll_main = (CoordinatorLayout) view.findViewById(R.id.ll_main);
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
        rl_setting_more = (RelativeLayout) view.findViewById(R.id.rl_setting_more);
        rl_select_all = (RelativeLayout) view.findViewById(R.id.rl_select_all);
        ll_edit_sheet = (LinearLayout) view.findViewById(R.id.ll_edit_sheet);
        ll_edit_playlist_song = (LinearLayout) view.findViewById(R.id.ll_edit_playlist_song);
        llFollowLoading = (LinearLayout) view.findViewById(R.id.ll_follow_loading);
        imgFollow = (ImageView) view.findViewById(R.id.img_follow);
        llHeaderContent = (LinearLayout) view.findViewById(R.id.ll_header_content);
        headerView = (RelativeLayout) view.findViewById(R.id.headerView);
        tvCustom = (AppTextView) view.findViewById(R.id.tv_custom);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        setHasOptionsMenu(true);
        llPlayAll = (LinearLayout) view.findViewById(R.id.ll_play_all);
        collapseToolbar = (CollapsingToolbarLayout) view.findViewById(R.id.collapse_toolbar);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.appBarLayout);
        recyclerView = (XRecyclerView) view.findViewById(R.id.recyclerView);
        llMain = (CoordinatorLayout) view.findViewById(R.id.ll_main);
        rl_header = (RelativeLayout) view.findViewById(R.id.rl_header);
        ll_no_songs = (LinearLayout) view.findViewById(R.id.ll_no_songs);
        tv_play_all = (AppTextView) view.findViewById(R.id.tv_play_all);
        tv_play_all.setText(VIDEOLang.getString("play_all", GetLangUtils.getLang(R.string.play_all)));
        TextView tv_click = (TextView) view.findViewById(R.id.tv_click);
        TextView tv_play_add_song = (TextView) view.findViewById(R.id.tv_play_add_song);
        tv_click.setText(VIDEOLang.getString("click", GetLangUtils.getLang(R.string.click)));
        tv_play_add_song.setText(VIDEOLang.getString("play_add_song", GetLangUtils.getLang(R.string.play_add_song)));
        // The intro block starts hidden, and nothing in this class makes it visible again.
        rlInfo.setVisibility(View.GONE);
        llPlayAll.setOnClickListener(this);
        llUserInfo.setOnClickListener(this);
        rlImg.setOnClickListener(this);
        ll_edit_sheet.setOnClickListener(this);
        ll_edit_playlist_song.setOnClickListener(this);
        rl_select_all.setOnClickListener(this);
        rl_setting_more.setOnClickListener(this);
    }

    /**
     * Changes the header only when sheetID is 0. It picks a title based on whether the stored
     * userid matches the owner from the reply, and it hides the style, owner and intro sections.
     * For any other id, the header keeps the values the reply handler set.
     */
    private void initSheetDetailShowView() {
        if (sheetID==0) {//我喜欢的音乐
            if (SPUtil.getInt("userid", 0) == sheetUserID) {
                tvTitle.setText(VIDEOLang.getString("my_favorite_song", GetLangUtils.getLang(R.string.my_favorite_song)));
                tvCustom.setText(VIDEOLang.getString("my_favorite_song", GetLangUtils.getLang(R.string.my_favorite_song)));
            } else {
                tvTitle.setText(channelName + VIDEOLang.getString("favorite_song", GetLangUtils.getLang(R.string.favorite_song)));
                tvCustom.setText(channelName + VIDEOLang.getString("favorite_song", GetLangUtils.getLang(R.string.favorite_song)));
            }
            llStyle.setVisibility(View.GONE);
            llUserInfo.setVisibility(View.GONE);
            rlInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the first combined request for the playlist summary and the first page of songs.
     */
    @Override
    protected void initData() {
        loadAllData();
    }

    /*load all sheet data 获取歌单概览+歌单音乐*/
    private void loadAllData() {
        // Shows the loading dialog, which the song-list reply closes. Paging resets to page 1 and
        // the summary and song-list actions are sent together, so both parts of the page are
        // filled from one reply.
        loadingPopWindow();
        pi = 1;
        clearActionParam();
        setSheetDetailParam();//Action_id= 1
        setSheetListMusicParam();//Action_id= 2
        loadGetData();
    }

    /**
     * Requests the page held in pi without the loading dialog. Setting needClear to false makes
     * the reply add to the rows already held.
     */
    private void loadSheetListMusicData() {//加载更多歌单音乐
        needClear = false;
        clearActionParam();
        setSheetListMusicParam();
        loadGetData();
    }

    /**
     * Sends only the delete action. The dialog stays shown until the reply arrives.
     */
    private void loadDelMySheetMusic() {//删除我的歌单
        loadingPopWindow();
        clearActionParam();
        setDelMySheetMusicParam();
        loadGetData();
    }

    private void setDelMySheetMusicParam() {//设置删除我的歌单参数
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(ACTION_USER_PLAYLIST_DEL);//Action_id= 4
        actionsBean.setName("User.Playlist.Del");
        List<PostBean.ActionsBean.QueryBean> queryBeanList = new ArrayList<>();
        sheetIDList.clear();
        sheetIDList.add(sheetID);
        // The ids query is the Gson JSON array of sheetIDList, which holds only this playlist. For
        // example, sheetID 57 gives [57].
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("ids", new Gson().toJson(sheetIDList)));
        actionsBean.setQuery(queryBeanList);
        actionsBeanList.add(actionsBean);
    }

    private void clearActionParam() {//清空操作的集合
        // Empties the shared batch so that actions from an earlier request are not sent again.
        if (null != actionsBeanList) {
            actionsBeanList.clear();
        }
    }

    private void setSheetDetailParam() {//歌单概览
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(ACTION_SHEET_DETAIL);
        actionsBean.setName("User.Playlist.Get");
        List<PostBean.ActionsBean.QueryBean> queryBeanList = new ArrayList<PostBean.ActionsBean.QueryBean>();
        // The summary request carries only the playlist id.
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("id", sheetID));
        actionsBean.setQuery(queryBeanList);
        actionsBeanList.add(actionsBean);
    }

    private void setSheetListMusicParam() {//歌单音乐
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(ACTION_SHEET_LIST_MUSIC);
        actionsBean.setName("User.Playlist.SongList");
        List<PostBean.ActionsBean.QueryBean> queryBeanList = new ArrayList<PostBean.ActionsBean.QueryBean>();
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("id", sheetID));
        // The song-list request carries the playlist id and the page number from pi. For example,
        // the first load sends pi 1.
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("pi", pi));
        actionsBean.setQuery(queryBeanList);
        actionsBeanList.add(actionsBean);
    }

    /**
     * Posts every action in actionsBeanList under PAGE_NAME. The reply is one JSON object keyed by
     * action id, and each key is checked against all three constants. One reply can therefore fill
     * both the header and the list.
     */
    private void loadGetData() {
        OkHttpUtils.getInstance().asyncPost(actionsBeanList, PAGE_NAME, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String message) {
                try {
                    //解json
                    JSONObject object = new JSONObject(message);
                    Iterator<String> iterator = object.keys();
                    while (iterator.hasNext()) {
                        // A key that is not an integer makes Integer.valueOf throw. The catch
                        // below then stops handling all remaining keys, and the same catch also
                        // absorbs any failure while filling views.
                        String key = iterator.next().toString();
                        if (ACTION_SHEET_DETAIL == Integer.valueOf(key)) {//歌单概览
                            sheetDetail = DecodeGsonUtils.DecodeData(object.get(key).toString(), SheetDetail.class);
                            // Nothing changes when hasResult is false, so the header keeps its
                            // earlier values.
                            if (sheetDetail.isHasResult()) {
                                // Owner fields change only when the reply names a user. Otherwise
                                // the earlier values remain, or the initial 0 and nulls.
                                if(null!=sheetDetail.getData().getUser()) {
                                    sheetUserID = sheetDetail.getData().getUser().getId();
                                    channelName = sheetDetail.getData().getUser().getName();
                                    channelAvatar = sheetDetail.getData().getUser().getAvatar();
                                }
                                sheetName = sheetDetail.getData().getName();
                                sheet_cover = sheetDetail.getData().getCover();
                                sheet_info = sheetDetail.getData().getIntro();
                                // tags is replaced only by a non-empty style list. A reply without
                                // styles keeps the previous tags.
                                if (null != sheetDetail.getData().getStyles() && sheetDetail.getData().getStyles().size() > 0) {
                                    tags.clear();
                                    tags.addAll(sheetDetail.getData().getStyles());
                                }
                                tvTitle.setText(sheetName);
                                tvCustom.setText(sheetName);
                                tvName.setText(channelName);
                                tvInfo.setText(sheet_info);
                                // Three images come from two URLs: the cover as it is, the owner
                                // avatar cropped to a circle with a ring in the sub_title colour,
                                // and the cover again, blurred with radius 30, for the background.
                                Glide.with(PlayListDetailFragment.this)
                                        .load(sheet_cover)
                                        .apply(new RequestOptions()
                                                .centerCrop()
                                                .placeholder(R.mipmap.v1_default_sheet)
                                                .error(R.mipmap.v1_default_sheet))
                                        .into(imgCover);
                                Glide.with(PlayListDetailFragment.this)
                                        .load(null != sheetDetail.getData().getUser() ? sheetDetail.getData().getUser().getAvatar() : null)
                                        .apply(new RequestOptions()
                                                .centerCrop()
                                                .placeholder(R.mipmap.v1_defaultface_gray)
                                                .error(R.mipmap.v1_defaultface_gray)
                                                .transform(new GlideCircleTransform(mContext, 2, getResources().getColor(R.color.sub_title))))
                                        .into(imgHeader);
                                Glide.with(PlayListDetailFragment.this)
                                        .load(sheet_cover)
                                        .apply(new RequestOptions()
                                                .centerCrop()
                                                .placeholder(R.mipmap.v1_default_sheet)
                                                .error(R.mipmap.v1_default_sheet)
                                                .transform(new BlurTransformation(30)))
                                        .into(imgBg);
                                // Runs last so that, for sheetID 0, the favourites title replaces
                                // the sheetName that was just set.
                                initSheetDetailShowView();
                            }
                        }
                        if (ACTION_SHEET_LIST_MUSIC == Integer.valueOf(key)) {//歌单音乐
                            // The song-list result closes the loading dialog whether or not
                            // hasResult holds. For a delete, the delete branch closes the dialog
                            // instead.
                            closeLoadingPopWindow();
                            SheetListMusic sheetListMusic = DecodeGsonUtils.DecodeData(object.get(key).toString(), SheetListMusic.class);
                            if (sheetListMusic.isHasResult()) {
                                // needClear empties itemsBeanList before the new page is added.
                                // This is how a reload replaces the list instead of extending it.
                                if (needClear) {
                                    itemsBeanList.clear();
                                }
                                if (null != sheetListMusic.getData().getItems() && sheetListMusic.getData().getItems().size() > 0) {
                                    // The adapter is cleared and given the whole accumulated
                                    // itemsBeanList, not only the new page. A page with no items
                                    // leaves the adapter untouched.
                                    adapter.clear();
                                    itemsBeanList.addAll(sheetListMusic.getData().getItems());
                                    adapter.appendToList(itemsBeanList);
                                }
                                // hasMore and pi come from this reply. If there are more pages, pi
                                // takes the server's next value and the footer returns to idle.
                                // Otherwise the footer shows that there is no more data.
                                hasMore = sheetListMusic.getData().isHasMore();
                                if (hasMore) {
                                    pi = sheetListMusic.getData().getNext();
                                    recyclerView.loadMoreComplete();//XRecyclerview：加载完后隐藏底部监听加载更多布局
                                } else {
                                    recyclerView.setNoMore(true);//XrecyclerView底部加载更多
                                }
                            }
                            adapter.notifyDataSetChanged();
                            // The empty state depends on itemsBeanList after the merge. With no
                            // rows, the list and play-all are hidden and the no-songs view is
                            // shown.
                            if (itemsBeanList.size() > 0) {
                                recyclerView.setVisibility(View.VISIBLE);
                                llPlayAll.setVisibility(View.VISIBLE);
                                ll_no_songs.setVisibility(View.GONE);
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                llPlayAll.setVisibility(View.GONE);
                                ll_no_songs.setVisibility(View.VISIBLE);
                            }
                        }
                        if (ACTION_USER_PLAYLIST_DEL == Integer.valueOf(key)) {
                            SuccessOrFail successOrFail = DecodeGsonUtils.DecodeData(object.get(key).toString(), SuccessOrFail.class);
                            if (successOrFail.isHasResult()) {
                                closeLoadingPopWindow();
                                closeDelPlayListPopWindow();
                                // Code 0 in the reply data means success. The page then sets
                                // needUpdata and sends the same broadcast as the back button,
                                // which leaves this page. Any other code only shows the failure
                                // toast.
                                if (successOrFail.getData().getCode() == 0) {
                                    T.showToast(VIDEOLang.getString("delete_success", GetLangUtils.getLang(R.string.delete_success)));
                                    needUpdata = true;//需要刷新我的歌单数据
                                    mContext.sendBroadcast(new Intent().setAction("playlistdetailfragment_rem"));
                                } else {
                                    T.showToast(VIDEOLang.getString("delete_fail", GetLangUtils.getLang(R.string.delete_fail)));
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                // On network failure the dialog closes and the list keeps its current rows.
                // hasMore is not touched, and the footer leaves its loading state.
                closeLoadingPopWindow();
                recyclerView.loadMoreComplete();
                ILog.e(TAG, e.toString());
                T.showToast(VIDEOLang.getString("network_error", GetLangUtils.getLang(R.string.network_error)));
                llFollowLoading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Handles the page's own controls and the buttons inside the song more-menu. The more-menu
     * cases read the row at clickCurrentPosition, so they depend on showMusicMorePop having been
     * opened from that row.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_user_info://用户信息
                // Opening another screen works like this: the parameters go into a FragBean saved
                // under saveobj, then a broadcast names the screen to add. Here the parameter is
                // the owner id, which is 0 if the summary named no user.
                FragBean channelDetailFragBean = new FragBean();
                channelDetailFragBean.setId(sheetUserID);
                SPUtil.saveObj("saveobj", channelDetailFragBean);
                mContext.sendBroadcast(new Intent().setAction("channeldetailfragment_add"));
                break;
            case R.id.rl_img:
                startToSheetInfoActivity();
                break;
            case R.id.rl_setting_more:
                break;
            case R.id.ll_edit_sheet:
                FragBean fragBean = new FragBean();
                // The edit screen receives a SheetDetail from the uikit bean package, filled from
                // this page's current id, name, cover and intro.
                com.netease.nim.uikit.api.custom.demo.bean.SheetDetail sheetDetail2 = new com.netease.nim.uikit.api.custom.demo.bean.SheetDetail();
                sheetDetail2.setId(sheetID);
                sheetDetail2.setName(sheetName);
                sheetDetail2.setCover(sheet_cover);
                sheetDetail2.setIntro(sheet_info);
                fragBean.setSheetDetail(sheetDetail2);
                SPUtil.saveObj("saveobj", fragBean);
                mContext.sendBroadcast(new Intent().setAction("editsheetdetailfragment_add"));
                break;
            case R.id.ll_edit_playlist_song:
                FragBean fragBean1 = new FragBean();
                List<MultiSelectMusicBean> multiSelectMusicBeans = new ArrayList<>();
                com.netease.nim.uikit.api.custom.demo.bean.SheetDetail sd = new com.netease.nim.uikit.api.custom.demo.bean.SheetDetail();
                com.netease.nim.uikit.api.custom.demo.bean.SheetDetail.UserBean ubean = new com.netease.nim.uikit.api.custom.demo.bean.SheetDetail.UserBean();
                // One MultiSelectMusicBean is added for each row, including rows with id 0, which
                // get no id, name or cover. The list passed on keeps the same count and order as
                // itemsBeanList.
                if (itemsBeanList.size() > 0) {
                    for (int i = 0; i < itemsBeanList.size(); i++) {
                        MultiSelectMusicBean multiSelectMusicBean = new MultiSelectMusicBean();
                        if (itemsBeanList.get(i).getId() != 0) {
                            multiSelectMusicBean.setId(itemsBeanList.get(i).getId());
                            multiSelectMusicBean.setName(itemsBeanList.get(i).getName());
                            multiSelectMusicBean.setCover(itemsBeanList.get(i).getCover());
                        }
                        if (null != itemsBeanList.get(i).getArtist() && itemsBeanList.get(i).getArtist().size() > 0) {
                            multiSelectMusicBean.setArtist(itemsBeanList.get(i).getArtist());
                        }
                        if (itemsBeanList.get(i).getArtistid() != 0) {
                            multiSelectMusicBean.setArtistName(itemsBeanList.get(i).getArtistname());
                            multiSelectMusicBean.setArtistid(itemsBeanList.get(i).getArtistid());
                        }
                        if (null != itemsBeanList.get(i).getAlbum()) {
                            multiSelectMusicBean.setAlbum(itemsBeanList.get(i).getAlbum());
                        }
                        multiSelectMusicBeans.add(multiSelectMusicBean);
                    }
                }
                sd.setId(sheetID);
                sd.setName(sheetName);
                sd.setCover(sheet_cover);
                sd.setIntro(sheet_info);
                ubean.setId(sheetUserID);
                ubean.setName(channelName);
                ubean.setAvatar(channelAvatar);
                // The owner goes into the nested UserBean, so the song editor gets the summary,
                // the owner and the songs in one FragBean.
                sd.setUser(ubean);
                //用一个字段存两个参数
                fragBean1.setSheetDetail(sd);
                fragBean1.setMultiSelectMusicBeans(multiSelectMusicBeans);
                SPUtil.saveObj("saveobj", fragBean1);
                mContext.sendBroadcast(new Intent().setAction("editsheetfragment_add"));
                break;
            case R.id.ll_play_all:
                // Rows with id 0 are skipped, so songBeanList can be shorter than the list: ten
                // rows with one id 0 give nine songs. Type 1 is set here, while the single-song
                // post leaves the type unset.
                if (itemsBeanList.size() > 0) {
                    songBeanList.clear();
                    for (int i = 0; i < itemsBeanList.size(); i++) {
                        if (itemsBeanList.get(i).getId() != 0) {
                            songBean = new SongBeanBIGSB();
                            songBean.setSongID(itemsBeanList.get(i).getId());
                            songBean.setSongName(itemsBeanList.get(i).getName());
                            if (null!= itemsBeanList.get(i).getArtist()&&itemsBeanList.get(i).getArtist().size()>0){
                                songBean.setArtist(itemsBeanList.get(i).getArtist());
                            }
                            if (itemsBeanList.get(i).getArtistid()!=0){
                                songBean.setArtistName(itemsBeanList.get(i).getArtistname());
                                songBean.setArtistID(itemsBeanList.get(i).getArtistid());
                            }
                            if (null!=itemsBeanList.get(i).getAlbum()){
                                songBean.setAlbumID(itemsBeanList.get(i).getAlbum().getId());
                                songBean.setAlbumName(itemsBeanList.get(i).getAlbum().getName());
                            }
                            songBeanList.add(songBean);
                        }
                    }
                    videoInfo = new VideoInfo();
                    videoInfo.setType(1);
                    videoInfo.setSongIDList(songBeanList);
                    EventBus.getDefault().post(videoInfo);
                }
                break;
            //////////////////音乐更多menu//////////////////
            case R.id.ll_add_to_next:
                // Unlike the row click, the album id and name come from the nested album object
                // rather than from albumid and albumname. The one-song list then goes to
                // MainActivity.instance.addSongsAtNext.
                mPopWindow.dismiss();
                songBeanList.clear();
                songBean = new SongBeanBIGSB();
                songBean.setSongID(itemsBeanList.get(clickCurrentPosition).getId());
                songBean.setSongName(itemsBeanList.get(clickCurrentPosition).getName());
                songBean.setSongCover(itemsBeanList.get(clickCurrentPosition).getCover());
                if (itemsBeanList.get(clickCurrentPosition).getArtist()!=null&&itemsBeanList.get(clickCurrentPosition).getArtist().size()>0){
                    songBean.setArtist(itemsBeanList.get(clickCurrentPosition).getArtist());
                }
                if (itemsBeanList.get(clickCurrentPosition).getArtistid()!=0){
                    songBean.setArtistName(itemsBeanList.get(clickCurrentPosition).getArtistname());
                    songBean.setArtistID(itemsBeanList.get(clickCurrentPosition).getArtistid());
                }
                if (null!=itemsBeanList.get(clickCurrentPosition).getAlbum()){
                    songBean.setAlbumID(itemsBeanList.get(clickCurrentPosition).getAlbum().getId());
                    songBean.setAlbumName(itemsBeanList.get(clickCurrentPosition).getAlbum().getName());
                }
                songBeanList.add(songBean);
                MainActivity.instance.addSongsAtNext(songBeanList);
                break;
            case R.id.ll_album:
                FragBean fragBean4 = new FragBean();
                // getAlbum is not null here, because initPopupWindow hides the album entry when
                // the row has no album.
                fragBean4.setId(itemsBeanList.get(clickCurrentPosition).getAlbum().getId());
                SPUtil.saveObj("saveobj", fragBean4);
                mContext.sendBroadcast(new Intent().setAction("albumdetailfragment_add"));
                mPopWindow.dismiss();
                break;
            case R.id.ll_share_music:
                mPopWindow.dismiss();
                // Shares the song name and its slink through ShareDialog.
                ShareDialog.showShareDialog(mContext, itemsBeanList.get(clickCurrentPosition).getName(), itemsBeanList.get(clickCurrentPosition).getSlink());
                break;
            case R.id.ll_share_music_to_friends:
                mPopWindow.dismiss();
                // The shared artist is the first listed artist. If that list is null or empty, the
                // row's own artistid and artistname are used, with an empty avatar.
                ArtistBeanV2 artistBeanV2 = new ArtistBeanV2();
                if (itemsBeanList.get(clickCurrentPosition).getArtist() != null && itemsBeanList.get(clickCurrentPosition).getArtist().size() > 0) {
                    artistBeanV2.setId(itemsBeanList.get(clickCurrentPosition).getArtist().get(0).getId());
                    artistBeanV2.setAvatar(itemsBeanList.get(clickCurrentPosition).getArtist().get(0).getAvatar());
                    artistBeanV2.setName(itemsBeanList.get(clickCurrentPosition).getArtist().get(0).getName());
                } else {
                    artistBeanV2.setId(itemsBeanList.get(clickCurrentPosition).getArtistid());
                    artistBeanV2.setAvatar("");
                    artistBeanV2.setName(itemsBeanList.get(clickCurrentPosition).getArtistname());
                }
                LinkAttachment song = new LinkAttachment();
                song.setCover(itemsBeanList.get(clickCurrentPosition).getCover());
                song.setId(itemsBeanList.get(clickCurrentPosition).getId() + "");
                song.setName(itemsBeanList.get(clickCurrentPosition).getName() + "");
                song.setTypes("song");
                // The artist is stored as a fastjson string inside the attachment, and the whole
                // attachment is then stored as Gson JSON under save_obj_song instead of saveobj.
                song.setArtist(JSON.toJSONString(artistBeanV2));
                SPUtil.putString("save_obj_song", new Gson().toJson(song));
                mContext.sendBroadcast(new Intent().setAction("sharefriendsfragment_add"));
                break;
            case R.id.ll_singer:
                mPopWindow.dismiss();
                // More than one listed artist opens a picker, otherwise artistid is used directly.
                if (null != itemsBeanList.get(clickCurrentPosition).getArtist() && itemsBeanList.get(clickCurrentPosition).getArtist().size() > 1) {//大于一个歌手
                    showMoreArtistPop(llMain);//更多歌手的popWindow
                } else {
                    FragBean fragBean5 = new FragBean();
                    fragBean5.setId(itemsBeanList.get(clickCurrentPosition).getArtistid());
                    SPUtil.saveObj("saveobj", fragBean5);
                    mContext.sendBroadcast(new Intent().setAction("singerdetailfragment_add"));
                }
                break;
            //////////////////音乐更多menu//////////////////
            default:
                break;
        }
    }

    /**
     * Opens the info page only for a real playlist; with sheetID 0 the tap does nothing. The tags
     * passed on are the style list from the latest summary reply, or an empty list before any
     * reply.
     */
    private void startToSheetInfoActivity() {
        if (sheetID != 0) {
            FragBean fragBean = new FragBean();
            fragBean.setId(sheetID);
            fragBean.setCover(sheet_cover);
            fragBean.setStylesBeanList(tags);
            fragBean.setName(sheetName);
            fragBean.setInfo(sheet_info);
            SPUtil.saveObj("saveobj", fragBean);
            mContext.sendBroadcast(new Intent().setAction("sheeinfofragment_add"));
        }
    }

    /**
     * verticalOffset goes from 0 when fully expanded down to minus the total scroll range when
     * collapsed. Within 100 pixels of collapse, the header content turns fully transparent and
     * tvCustom appears, selected. Otherwise alpha is the fraction still open: a range of 500 and
     * an offset of -200 give 300/500 = 0.6, and the title is hidden.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        float alpha = 0;
        if (appBarLayout.getTotalScrollRange() + verticalOffset < 100) {//收起
            // Because of Math.abs(0), this alpha is 0 for any positive scroll range.
            alpha = (float) Math.abs(0) / appBarLayout.getTotalScrollRange() * 1f;
            tvCustom.setVisibility(View.VISIBLE);
            tvCustom.setSelected(true);
        } else {//展开
            alpha = (float) Math.abs(verticalOffset + appBarLayout.getTotalScrollRange()) / appBarLayout.getTotalScrollRange() * 1f;
            tvCustom.setVisibility(View.INVISIBLE);
            tvCustom.setSelected(false);
        }
        llHeaderContent.setAlpha(alpha);
    }

    /**
     * Each popup built here passes this fragment as its view interface. The layout id decides
     * which init method wires that popup's content view.
     */
    @Override
    public void getChildView(View view, int layoutResID) {
        switch (layoutResID) {
            case R.layout.pop_window_music_more:
                initPopupWindow(view);////////////////////音乐更多menu//////////////////
                break;
            case R.layout.layout_more_artist_listview:
                initShowMoreArtistPop(view);
                break;
            case R.layout.pop_del_playlist:
                initDelPlayListPopWindow(view);
                break;
        }
    }

    /**
     * Paged adapter over the song rows. Each ViewHolder receives the click listener when it is
     * created, so setItemClickListener must run before any rows exist, as initView does.
     */
    private class LoadAdapter extends BaseLoadMoreRecyclerAdapter<SheetListMusic.DataBean.ItemsBean, LoadAdapter.ViewHolder> {
        private RecyclerViewItemClickListener mItemClickListener;

        public LoadAdapter() {
        }

        @Override
        public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_musiclist_frag, parent, false);
            return new ViewHolder(view, mItemClickListener);
        }

        @Override
        public void onBindItemViewHolder(ViewHolder viewHolder, final int position) {
            // Rows whose id is 0 are not bound; their content is hidden and the more button does
            // nothing. Any exception during binding leaves the row partly filled.
            if (getItem(position).getId() != 0) {
                try {
                    // Visibility is set back to visible because a recycled holder may have been
                    // hidden for an id-0 row.
                    viewHolder.ll_main.setVisibility(View.VISIBLE);
                    viewHolder.rl_cover_bottom_data.setVisibility(View.VISIBLE);
                    viewHolder.tv_name.setText(getItem(position).getName() + "");
                    // The play-count line is hidden, although its text is still filled in.
                    viewHolder.ll_play_count.setVisibility(View.GONE);
                    viewHolder.tv_play_count.setText(getItem(position).getPlaycount() + "");
                    viewHolder.tv_song_time.setText(floatToDateTimeStringShow(getItem(position).getMins()));
                    StringBuilder sb = new StringBuilder();
                    // Artist names are joined with slashes, so A, B and C give A/B/C. Without a
                    // list, the single artistname is shown.
                    if (null != getItem(position).getArtist() && getItem(position).getArtist().size() > 0) {
                        for (int y = 0; y < getItem(position).getArtist().size(); y++) {
                            if (y == getItem(position).getArtist().size() - 1) {
                                sb.append(getItem(position).getArtist().get(y).getName());
                            } else {
                                sb.append(getItem(position).getArtist().get(y).getName() + "/");
                            }
                        }
                        viewHolder.tv_artist_name.setText(sb);
                    } else {
                        viewHolder.tv_artist_name.setText(getItem(position).getArtistname());
                    }
                    // The cover box is a third of the screen wide with a 16:9 height, using
                    // integer division. A 1080-pixel screen gives 360 by 202.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.rl_img.getLayoutParams();
                    layoutParams.width = screenWidth / 3;
                    layoutParams.height = screenWidth / 3 * 9 / 16;
                    viewHolder.rl_img.setLayoutParams(layoutParams);
                    Glide.with(mContext).load(getItem(position).getCover()).apply(new RequestOptions()
                            .centerCrop()
                            .placeholder(R.mipmap.v1_default_song)
                            .error(R.mipmap.v1_default_song)).into(viewHolder.img_cover);
                    // The more button records this bind position, which is the adapter's own index
                    // without the shift used by the row click, and then opens the more-menu popup.
                    viewHolder.rl_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clickCurrentPosition = position;
                            showMusicMorePop(llMain);
                        }
                    });
                    // Tags are rebuilt from scratch on each bind so that a recycled row does not
                    // keep tags from an earlier song.
                    viewHolder.ll_tags.removeAllViews();
                    // With no types, one blank tag is added and the container is made INVISIBLE.
                    // INVISIBLE still takes layout space, so the row keeps room for one tag line.
                    if (getItem(position).getTypes() == null || getItem(position).getTypes().size() <= 0) {
                        viewHolder.ll_tags.setVisibility(View.INVISIBLE);
                        View tagView = LayoutInflater.from(mContext).inflate(R.layout.item_music_list_label, null);
                        TextView tv_tag_name = (TextView) tagView.findViewById(R.id.tv_tag_name);
                        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) tv_tag_name.getLayoutParams();
                        // Each tag gets a 5 dp right margin, converted to pixels for the current
                        // screen density.
                        layoutParams1.setMargins(0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()), 0);
                        tv_tag_name.setLayoutParams(layoutParams1);
                        tv_tag_name.setText("");
                        viewHolder.ll_tags.addView(tagView);
                    } else {
                        viewHolder.ll_tags.setVisibility(View.VISIBLE);
                        for (int i = 0; i < getItem(position).getTypes().size(); i++) {
                            View tagView = LayoutInflater.from(mContext).inflate(R.layout.item_music_list_label, null);
                            TextView tv_tag_name = (TextView) tagView.findViewById(R.id.tv_tag_name);
                            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) tv_tag_name.getLayoutParams();
                            layoutParams1.setMargins(0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()), 0);
                            tv_tag_name.setLayoutParams(layoutParams1);
                            tv_tag_name.setText(getItem(position).getTypes().get(i));
                            viewHolder.ll_tags.addView(tagView);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                viewHolder.ll_main.setVisibility(View.GONE);
                // Removing the listener stops a recycled holder's more button from acting on an
                // earlier row.
                viewHolder.rl_more.setOnClickListener(null);
            }
        }

        public void setItemClickListener(RecyclerViewItemClickListener itemClickListener) {
            this.mItemClickListener = itemClickListener;
        }

        /**
         * Holds a row's views and forwards taps on the whole row to the listener it was given at
         * creation.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public ImageView img_cover;
            public TextView tv_name;
            public TextView tv_play_count;
            public TextView tv_artist_name;
            public TextView tv_song_time;
            public RelativeLayout rl_more, rl_img, rl_cover_bottom_data;
            public LinearLayout ll_tags, ll_play_count;
            private RecyclerViewItemClickListener mListener;
            LinearLayout ll_normal_item, ll_main;

            public ViewHolder(View itemView, RecyclerViewItemClickListener mItemClickListener) {
                super(itemView);
                mListener = mItemClickListener;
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
                ll_play_count = (LinearLayout) itemView.findViewById(R.id.ll_play_count);
            }

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // getPosition gives the row's position in the RecyclerView. The click handler
                    // in initView reduces it by one before indexing the song list.
                    mListener.onItemClick(v, getPosition());
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // bar_color is sent every time the view is destroyed. The refresh broadcast follows only
        // if a delete or reload has set needUpdata.
        super.onDestroyView();
        mContext.sendBroadcast(new Intent("bar_color"));
        if (needUpdata) {
            mContext.sendBroadcast(new Intent().setAction("updataEditSheetDetailData"));
        }
    }

    @Override
    protected void updataEditSheetDetailData() {
        FragBean fragBean = (FragBean) SPUtil.getObj("saveobj");
        if (null != fragBean && fragBean.getTag() == 1) {
            sheet_cover = fragBean.getCover();
            sheetName = fragBean.getName();
            sheet_info = fragBean.getInfo();
            tvInfo.setText(sheet_info);
            tvTitle.setText(sheetName);
            tvCustom.setText(sheetName);
            Glide.with(PlayListDetailFragment.this)
                    .load(sheet_cover)
                    .apply(new RequestOptions()
                            .centerCrop()
                            .placeholder(R.mipmap.v1_default_sheet)
                            .error(R.mipmap.v1_default_sheet)).into(imgCover);
            Glide.with(PlayListDetailFragment.this)
                    .load(sheet_cover)
                    .apply(new RequestOptions()
                            .centerCrop()
                            .placeholder(R.mipmap.v1_default_sheet)
                            .error(R.mipmap.v1_default_sheet)
                            .transform(new BlurTransformation(30)))
                    .into(imgBg);
        } else {
            // Any other case, including a missing stored object, reloads the summary and the first
            // page with needClear set, so the old rows are replaced.
            needUpdata = true;//need updata mySheet data
            needClear = true;
            loadAllData();
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_play_list_detail;
    }

    @Override
    protected boolean isNeedPadding() {
        return false;
    }

    /**
     * Rounds a value to whole seconds and formats it as mm:ss. 125.6 becomes 126, giving 02:06.
     * 3725 gives 62:05, because minutes are not carried into hours.
     */
    private String floatToDateTimeStringShow(double time) {
        time = Math.round(time);
        DecimalFormat df = new DecimalFormat("0");
        StringBuffer sb = new StringBuffer();
        double dou = time / 60;
        // Minutes below 10 get a leading zero. The seconds part below gets the same padding,
        // through a DecimalFormat with no decimals.
        if ((int) (Math.floor(dou)) < 10) {
            sb.append("0" + (int) (Math.floor(dou)));
        } else {
            sb.append((int) (Math.floor(dou)));
        }
        sb.append(":");
        double amif = time % 60;
        if (amif < 10) {
            sb.append("0" + df.format(amif));
        } else {
            sb.append(df.format(amif));
        }
        return sb.toString();
    }

    //////////////////音乐更多menu//////////////////
    private void showMusicMorePop(View view) {
        // A tap while the menu is open does not create a second one. Otherwise a full-width popup
        // is built at the bottom with a dimmed background, and getChildView fills it through
        // initPopupWindow.
        if (mPopWindow != null && mPopWindow.isShowing()) {
            return;
        }
        mPopWindow = new MusicMorePopupWindow.Builder(mContext)
                .setView(R.layout.pop_window_music_more)//设置LayoutId
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setViewOnclickListener(this)
                .setBackGroundLevel(0.5f)
                .setOutsideTouchable(true)
                .setAnimationStyle(R.style.contextMenuAnim)
                .create();
        mPopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    private void initPopupWindow(View contentView) {
        ll_add_to_next = (LinearLayout) contentView.findViewById(R.id.ll_add_to_next);
        ll_add_to_sheet = (LinearLayout) contentView.findViewById(R.id.ll_add_to_sheet);
        // The add-to-playlist, temporary-list and comment entries are hidden in this menu. Their
        // listeners are still set below, but onClick has no case for them.
        ll_add_to_sheet.setVisibility(View.GONE);
        ll_share_music = (LinearLayout) contentView.findViewById(R.id.ll_share_music);
        ll_album = (LinearLayout) contentView.findViewById(R.id.ll_album);
        ll_add_to_temp_sheet = (LinearLayout) contentView.findViewById(R.id.ll_add_to_temp_sheet);
        ll_add_to_temp_sheet.setVisibility(View.GONE);
        ll_comment_music = (LinearLayout) contentView.findViewById(R.id.ll_comment_music);
        ll_comment_music.setVisibility(View.GONE);
        ll_share_music_to_friends = (LinearLayout) contentView.findViewById(R.id.ll_share_music_to_friends);
        ll_singer = (LinearLayout) contentView.findViewById(R.id.ll_singer);
        tv_music_name = (TextView) contentView.findViewById(R.id.tv_music_name);
        tv_artist_name = (TextView) contentView.findViewById(R.id.tv_artist_name);
        tv_album_name = (TextView) contentView.findViewById(R.id.tv_album_name);
        // The header lines show the tapped song's name, its joined artists and its album. The
        // album entry is hidden when the row has no album, which keeps the ll_album case in
        // onClick from reaching a null album.
        tv_music_name.setText(itemsBeanList.get(clickCurrentPosition).getName());
        StringBuilder sb = new StringBuilder();
        if (null != itemsBeanList.get(clickCurrentPosition).getArtist() && itemsBeanList.get(clickCurrentPosition).getArtist().size() > 0) {
            for (int y = 0; y < itemsBeanList.get(clickCurrentPosition).getArtist().size(); y++) {
                if (y == itemsBeanList.get(clickCurrentPosition).getArtist().size() - 1) {
                    sb.append(itemsBeanList.get(clickCurrentPosition).getArtist().get(y).getName());
                } else {
                    sb.append(itemsBeanList.get(clickCurrentPosition).getArtist().get(y).getName() + "/");
                }
            }
            tv_artist_name.setText(sb);
        } else {
            tv_artist_name.setText(itemsBeanList.get(clickCurrentPosition).getArtistname());
        }
        if (null == itemsBeanList.get(clickCurrentPosition).getAlbum()) {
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
        TextView share_to_welvolor_friend = (TextView) contentView.findViewById(R.id.share_to_welvolor_friend);
        TextView tv_song_colon = (TextView) contentView.findViewById(R.id.tv_song_colon);
        TextView tv_play_next = (TextView) contentView.findViewById(R.id.tv_play_next);
        TextView tv_share = (TextView) contentView.findViewById(R.id.tv_share);
        TextView tv_artist_colon = (TextView) contentView.findViewById(R.id.tv_artist_colon);
        TextView tv_album_colon = (TextView) contentView.findViewById(R.id.tv_album_colon);
        share_to_welvolor_friend.setText(VIDEOLang.getString("share_to_welvolor_friend", GetLangUtils.getLang(R.string.share_to_welvolor_friend)));
        tv_song_colon.setText(VIDEOLang.getString("song_colon", GetLangUtils.getLang(R.string.song_colon)));
        tv_play_next.setText(VIDEOLang.getString("play_next", GetLangUtils.getLang(R.string.play_next)));
        tv_share.setText(VIDEOLang.getString("share", GetLangUtils.getLang(R.string.share)));
        tv_artist_colon.setText(VIDEOLang.getString("artist_colon", GetLangUtils.getLang(R.string.artist_colon)));
        tv_album_colon.setText(VIDEOLang.getString("album_colon", GetLangUtils.getLang(R.string.album_colon)));
    }

    //////////////////音乐更多menu//////////////////
    /**
     * show more artist pop
     *
     * @param view
     */
    private void showMoreArtistPop(View view) {
        // A tap while the picker is open is ignored. The picker's height is 9/20 of the screen,
        // for example 864 pixels on a 1920-pixel screen.
        if (mShowMoreArtistPopWindow != null && mShowMoreArtistPopWindow.isShowing()) {
            return;
        }
        mShowMoreArtistPopWindow = new MusicMorePopupWindow.Builder(mContext)
                .setView(R.layout.layout_more_artist_listview)//设置LayoutId
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight * 9 / 20)
                .setViewOnclickListener(PlayListDetailFragment.this)
                .setBackGroundLevel(0.5f)
                .setOutsideTouchable(true)
                .setAnimationStyle(R.style.contextMenuAnim)
                .create();
        mShowMoreArtistPopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    private void initShowMoreArtistPop(View contentView) {
        lv_more_artist = (ListView) contentView.findViewById(R.id.lv_more_artist);
        // The list shows the artists of the row at clickCurrentPosition. onClick opens this picker
        // only when that row has more than one artist.
        moreArtistAdapter = new MoreArtistAdapter(mContext, itemsBeanList.get(clickCurrentPosition).getArtist());
        lv_more_artist.setAdapter(moreArtistAdapter);
        lv_more_artist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to the artist count has no artist entry and is ignored. Any
                // other tap closes the picker and opens that artist's page through saveobj and a
                // broadcast.
                if (itemsBeanList.get(clickCurrentPosition).getArtist().size() != position) {
                    mShowMoreArtistPopWindow.dismiss();
                    FragBean fragBean = new FragBean();
                    fragBean.setId(itemsBeanList.get(clickCurrentPosition).getArtist().get(position).getId());
                    SPUtil.saveObj("saveobj", fragBean);
                    mContext.sendBroadcast(new Intent().setAction("singerdetailfragment_add"));
                }
            }
        });
    }

    /**
     * Reuses row views through a holder stored in each view's tag. Each bind hides the more icon
     * and loads the avatar as a circle, with the grey default face as placeholder and error image.
     */
    private class MoreArtistAdapter extends BaseAdapterHelper<ArtistBeanV2> {
        public MoreArtistAdapter(Context context, List<ArtistBeanV2> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            MoreArtistsViewHolder moreArtistsViewHolder;
            if (convertView == null) {
                moreArtistsViewHolder = new MoreArtistsViewHolder();
                convertView = mInflater.inflate(R.layout.item_more_artist_pop, null);
                moreArtistsViewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                moreArtistsViewHolder.img_header = (ImageView) convertView.findViewById(R.id.img_header);
                moreArtistsViewHolder.rl_img_more = (RelativeLayout) convertView.findViewById(R.id.rl_img_more);
                convertView.setTag(moreArtistsViewHolder);
            } else {
                moreArtistsViewHolder = (MoreArtistsViewHolder) convertView.getTag();
            }
            moreArtistsViewHolder.rl_img_more.setVisibility(View.GONE);
            moreArtistsViewHolder.tv_name.setText(mList.get(position).getName());
            Glide.with(mContext).load(mList.get(position).getAvatar()).apply(new RequestOptions()
                    .centerCrop()
                    .placeholder(R.mipmap.v1_defaultface_gray)
                    .error(R.mipmap.v1_defaultface_gray)
                    .transform(new GlideCircleTransform(mContext, 1, getResources().getColor(R.color.sub_title)))).into(moreArtistsViewHolder.img_header);
            return convertView;
        }

        class MoreArtistsViewHolder {
            TextView tv_name;
            ImageView img_header;
            RelativeLayout rl_img_more;
        }
    }
}
