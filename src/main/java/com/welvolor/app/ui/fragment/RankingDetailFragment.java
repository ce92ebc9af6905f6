/*
 * Shows the detail screen for one ranking list. initData reads the list id and provisional header
 * fields from the FragBean saved under "saveobj", then loadGetData posts the batched actions in
 * actionsBeanList through OkHttpUtils. It fills the collapsing header, the song RecyclerView and
 * the history wheels from the decoded Rank response. The same request path carries the
 * history-songs and favor-toggle actions, and its callback dispatches on the response's numeric
 * keys, which match the ACTION_* ids. For that reason actionsBeanList must be cleared and refilled
 * before every send. Popups built with MusicMorePopupWindow call back getChildView to wire their
 * rows, and those rows act on the song at clickCurrentPosition. Navigation elsewhere is done by
 * saving a bean under a shared key and sending a broadcast, while playback goes out as VideoInfo
 * events on EventBus.
 */
package com.welvolor.app.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.welvolor.app.bean.result.Rank;
import com.welvolor.app.bean.result.RankItemsBean;
import com.welvolor.app.bean.result.RankMusicList;
import com.welvolor.app.bean.result.SheetList;
import com.welvolor.app.decoration.HorizontalDecoration;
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
import com.welvolor.app.utils.StartActivityUtils;
import com.welvolor.app.utils.T;
import com.welvolor.app.utils.TopListMusicSortByNumber;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.netease.nim.uikit.api.custom.demo.LinkAttachment;
import com.netease.nim.uikit.api.custom.demo.bean.ArtistBeanV2;
import com.netease.nim.uikit.api.custom.demo.bean.FragBean;
import com.netease.nim.uikit.api.custom.demo.bean.RankingUpdateItem;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.api.custom.demo.bean.SongBeanBIGSB;
import com.netease.nim.uikit.api.custom.demo.bean.VideoInfo;
import com.netease.nim.uikit.api.custom.demo.language.AppTextView;
import com.netease.nim.uikit.api.custom.demo.language.GetLangUtils;
import com.netease.nim.uikit.api.custom.demo.language.lang.VIDEOLang;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import jsc.kit.wheel.base.WheelItem;
import jsc.kit.wheel.base.WheelItemView;
import jsc.kit.wheel.base.WheelView;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * One class serves as the AppBarLayout offset listener, the popup content callback and the click
 * handler for both header buttons and popup rows, so onClick must tell every source apart by view
 * id.
 */
public class RankingDetailFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener, MusicMorePopupWindow.ViewInterface, View.OnClickListener {

    private XRecyclerView recyclerView;
    /**
     * Built in initView, and reloaded from itemsBeanList after each successful list response.
     */
    private RankingDetailAdapter adapter;
    private VideoInfo videoInfo;
    /**
     * Reused as a scratch bean: each click handler creates a fresh instance before adding it to
     * songBeanList.
     */
    private SongBeanBIGSB songBean;
    /**
     * Cleared and refilled on each tap, play-all or play-next, so it only ever holds the songs of
     * the latest request.
     */
    private List<SongBeanBIGSB> songBeanList = new ArrayList<>();
    /**
     * Backing list for the rows, kept sorted by TopListMusicSortByNumber. Click handlers and
     * popups index into it, so it must stay in the same order as the adapter.
     */
    private List<RankItemsBean> itemsBeanList = new ArrayList<>();
    /**
     * Local copy of the user's collected ranking lists. A favor toggle adds or removes this list's
     * entry and saves the copy under "refresh_my_ranking_collection".
     */
    private List<RankingUpdateItem> myCollectionListBean = new ArrayList<>();
    /**
     * Always empty here; it is the fallback when the saved FragBean carries no collection list.
     */
    List<RankingUpdateItem> defaultlist = new ArrayList<>();
    /**
     * Set true after a successful favor toggle.
     */
    private boolean isRefresh = false;
    private CollapsingToolbarLayout collapsingToolbar;
    private Toolbar toolbar;
    private ImageView img_bg;
    private FrameLayout fl_cover;
    private RelativeLayout rl_cover;
    private RelativeLayout rl_share;
    private RelativeLayout rl_collection_top_list;
    private RelativeLayout headerView;
    private AppBarLayout appBarLayout;
    private LinearLayout ll_header_content;
    private LinearLayout ll_play_all;
    private TextView tv_artist_name;
    private TextView tv_album_name;
    private AppTextView tv_time;
    private TextView tv_music_name;
    private AppTextView atv_sheet_favor_user_num;
    private LinearLayout ll_add_to_next;
    private LinearLayout ll_add_to_sheet;
    private LinearLayout ll_comment_music;
    private LinearLayout ll_singer;
    private LinearLayout ll_album;
    private LinearLayout ll_share_music;
    private LinearLayout ll_share_music_to_friends;
    private LinearLayout ll_add_to_temp_sheet;
    private MusicMorePopupWindow musicMorePopupWindow;
    private PopupWindow mShowMoreArtistPopWindow;
    private MusicMorePopupWindow historyPopupWindow;
    private CoordinatorLayout ll_main;
    /**
     * Index into itemsBeanList of the song whose more button was tapped last. It is set in
     * onBindItemViewHolder before any song popup opens, and every popup row handler reads it.
     */
    private int clickCurrentPosition;
    /**
     * Holds only the most recently shown LoadingDialog; closeLoadingPopWindow dismisses whatever
     * this refers to when its posted task runs.
     */
    private LoadingDialog dialog;
    private ImageView img_collection;
    private ImageView img_un_collection;

    private int favorState;         //收藏状态 0：未收藏 1：已收藏
    /**
     * Taken from the intro of Rank.Get and replaced by the count returned from User.Favor.Add; the
     * favor-user list only opens when it is above zero.
     */
    private int favorCount;      //收藏人数
    private int followedCount;      //订阅人数
    private boolean isFollowed;     //是否已订阅
    private AppTextView tv_custom;
    private PopupWindow mAddToSheetPopWindow;
    private SheetItemAdapter sheetItemAdapter;
    private List<SheetList.DataBean.ItemsBean> addToSheetListList = new ArrayList<>();
    private ListView list_view_pop;
    private AppTextView tv_total_song;
    /**
     * Id of the ranking list shown. It comes from the saved FragBean and is sent in both Rank.Get
     * and User.Favor.Add.
     */
    private int top_list_id;
    private ListView lv_more_artist;
    private MoreArtistAdapter moreArtistAdapter;
    /**
     * Share link from the intro; it is used by the header share button and stored on the
     * collection entry when the list is favored.
     */
    private String shareUrl;
    private String name;
    private String cover;
    private String pubdate;
    /**
     * Not read or written by any code in this class.
     */
    private List<Integer> songsIDList = new ArrayList<>();
    /**
     * Id of the history snapshot picked on the day wheel; it is set on confirm, right before
     * loadRankHistorySongsData sends it.
     */
    private int top_history_id;
    private AppTextView atv_cancel;
    private AppTextView atv_confirm;
    private WheelItemView wheel_view_left;
    private WheelItemView wheel_view_right;
    /**
     * One wheel entry per element of historyBeanList, in the same order, so a wheel position
     * indexes historyBeanList directly.
     */
    private WheelItem[] yearItems;
    /**
     * Rebuilt whenever the year changes, from that year's days, with commas in each day string
     * turned into dashes.
     */
    private WheelItem[] dayItems;
    /**
     * Positions the wheels currently show. They stay uncommitted until confirm copies them into
     * the *SelectPosition fields.
     */
    private int yearCurrentPosition;
    private int dayCurrentPosition;
    /**
     * Last confirmed year and day. Both start at 0 and are restored when the history popup is
     * rebuilt.
     */
    private int yearSelectPosition;
    private int daySelectPosition;
    /**
     * Filled only from a Rank.Get response that carries history; the wheels and the history
     * confirm read it.
     */
    private List<Rank.DataBean.HistoryBean> historyBeanList = new ArrayList<>();
    private LinearLayout ll_follow_loading;
    private LinearLayout llSheetFavorUser;

    /**
     * These ids are written into each outgoing action, and the response object is keyed by the
     * same ids as strings, so they must stay distinct.
     */
    private static final int ACTION_RANK_GET = 1;
    private static final int ACTION_RANK_HISTORY_SONGS = 2;
    private static final int ACTION_USER_FAVOR_ADD = 3;
    /**
     * Passed to OkHttpUtils with every request from this screen.
     */
    private static final String PAGE_NAME = "RankingDetail";
    /**
     * The batch that loadGetData sends. It holds only the action set by the latest set*Param call,
     * because each load method clears it first.
     */
    private List<PostBean.ActionsBean> actionsBeanList = new ArrayList<>();
    private RelativeLayout rl_top_list_history;

    /**
     * Creates a fresh LoadingDialog on every call and overwrites dialog. Back can cancel it, but a
     * touch outside cannot.
     */
    private void loadingPopWindow() {
        dialog = new LoadingDialog.Builder(mContext)
                .setShowMessage(false)
                .setCancelable(true)
                .setCancelOutside(false)
                .create();
        dialog.show();
    }

    private void closeLoadingPopWindow() {
        // The dialog reference is read when the posted task runs, not at call time, so a dialog
        // shown in between is the one dismissed.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // dismiss throws IllegalArgumentException once the dialog's window is no longer
                // attached. It is caught so a late callback or onDestroyView does not crash.
                // Posting to the main looper lets this be called from a thread other than the UI
                // thread, even after the fragment is detached.
                if (dialog != null && dialog.isShowing()) {
                    try {
                        dialog.dismiss();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public int bindLayout() {
        // Every findViewById in initView relies on ids from this layout.
        return R.layout.activity_ranking_detail;
    }

    @Override
    protected boolean isNeedPadding() {
        return false;
    }

    @Override
    public void initView() {
        atv_sheet_favor_user_num = (AppTextView) view.findViewById(R.id.atv_sheet_favor_user_num);
        llSheetFavorUser = (LinearLayout) view.findViewById(R.id.ll_sheet_favor_user);
        img_bg = (ImageView) view.findViewById(R.id.img_bg);
        fl_cover = (FrameLayout) view.findViewById(R.id.fl_cover);
        tv_time = (AppTextView) view.findViewById(R.id.tv_time);
        rl_cover = (RelativeLayout) view.findViewById(R.id.rl_cover);
        rl_share = (RelativeLayout) view.findViewById(R.id.rl_share);
        rl_top_list_history = (RelativeLayout) view.findViewById(R.id.rl_top_list_history);
        img_un_collection = (ImageView) view.findViewById(R.id.img_un_collection);
        img_collection = (ImageView) view.findViewById(R.id.img_collection);
        rl_collection_top_list = (RelativeLayout) view.findViewById(R.id.rl_collection_top_list);
        ll_follow_loading = (LinearLayout) view.findViewById(R.id.ll_follow_loading);
        ll_header_content = (LinearLayout) view.findViewById(R.id.ll_header_content);
        headerView = (RelativeLayout) view.findViewById(R.id.headerView);
        tv_custom = (AppTextView) view.findViewById(R.id.tv_custom);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        tv_total_song = (AppTextView) view.findViewById(R.id.tv_total_song);
        ll_play_all = (LinearLayout) view.findViewById(R.id.ll_play_all);
        collapsingToolbar = (CollapsingToolbarLayout) view.findViewById(R.id.collapse_toolbar);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.appBarLayout);
        recyclerView = (XRecyclerView) view.findViewById(R.id.recyclerView);
        ll_main = (CoordinatorLayout) view.findViewById(R.id.ll_main);

        // The cover height is 18/45 of the screen width, using integer division. For example, a
        // width of 1080 gives 1080*18/45 = 432.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl_cover.getLayoutParams();
        params.width = screenWidth;
        params.height = screenWidth * 18 / 45;
        rl_cover.setLayoutParams(params);

        // The collapsing toolbar's own title is off; onOffsetChanged shows tv_custom in its place
        // once the bar is nearly collapsed.
        collapsingToolbar.setTitleEnabled(false);

        appBarLayout.addOnOffsetChangedListener(this);

        // The toolbar is twice the height SystemUtils reports, so a 56-unit bar becomes 112.
        int toolbarHeight = SystemUtils.getToolbarHeight(mContext) * 2;
        CollapsingToolbarLayout.LayoutParams params1 = (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
        params1.height = toolbarHeight;
        toolbar.setLayoutParams(params1);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.v1_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow does not pop this fragment itself. It only sends the broadcast
                // with this action.
                mContext.sendBroadcast(new Intent().setAction("rankingdetailfragment_rem"));
            }
        });

        recyclerView.setHasFixedSize(true);
        // Pull-to-refresh and load-more are off because Rank.Get returns the whole list in one
        // response.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        LinearLayoutManager layoutmanager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutmanager);
        recyclerView.addItemDecoration(new HorizontalDecoration(1,
                getResources().getDrawable(R.color.white_one_color)));
        adapter = new RankingDetailAdapter();
        recyclerView.setAdapter(adapter);

        // itemsBeanList is still empty here, so the adapter starts with no rows until Rank.Get
        // fills it.
        adapter.appendToList(itemsBeanList);

        adapter.setItemClickListener(new RecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The tapped row's position is one past its list index, so the first song arrives
                // as 1 and reads index 0. An id of 0 marks a song that cannot be played, and only
                // a toast is shown for it.
                if (itemsBeanList.get(position - 1).getId() == 0) {
                    T.showToast("此歌曲下架，无法播放");
                } else {
                    // Only the tapped song is queued, and no type is set on the VideoInfo, unlike
                    // play-all, which sets type 3. Artist fields are copied only when present.
                    songBeanList.clear();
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
                    songBeanList.add(songBean);
                    videoInfo.setSongIDList(songBeanList);
                    EventBus.getDefault().post(videoInfo);
                }

            }
        });

        ll_play_all.setOnClickListener(this);
        llSheetFavorUser.setOnClickListener(this);
        rl_top_list_history.setOnClickListener(this);
        rl_share.setOnClickListener(this);
        rl_collection_top_list.setOnClickListener(this);

        TextView tv_play_all = (TextView) view.findViewById(R.id.tv_play_all);

        // Localized label: VIDEOLang returns the text for the key, with the string resource passed
        // as its fallback. The same pattern is used for every label here.
        tv_play_all.setText(VIDEOLang.getString("play_all", GetLangUtils.getLang(R.string.play_all)));

        // Records one analytics event each time the view is initialized.
        MobclickAgent.onEvent(mContext, "ranking_detail");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume, so the bar text colour is restored whenever this screen comes
        // back to the front.
        Iutils.setBarTextColor(getActivity(), true);
    }

    @Override
    protected void initData() {
        // The bean under "saveobj" is written by whichever click handler navigated here, the same
        // key this class writes before its own broadcasts. Name, cover and pubdate are provisional
        // and are replaced by the Rank.Get intro.
        FragBean temp = (FragBean) SPUtil.getObj("saveobj");
        top_list_id = temp.getId();
        name = temp.getName();
        cover = temp.getCover();
        pubdate = temp.getPubdate();

        // The collection copy is reset from the bean each time, or to the empty defaultlist, so a
        // toggle edits a fresh list and not a stale one.
        myCollectionListBean.clear();
        if (temp.getCollectionRankingList() != null) {
            myCollectionListBean.addAll(temp.getCollectionRankingList());
        } else {
            myCollectionListBean.addAll(defaultlist);
        }

        loadAllData();
    }

    /**
     * The order matters: the dialog is shown, the batch is cleared, the action is added, and then
     * it is sent. Without the clear, the previous action would be resent and its handler would run
     * again.
     */
    private void loadAllData() {
        loadingPopWindow();
        clearActionParam();
        setRankParam();
        loadGetData();
    }

    /**
     * No LoadingDialog is shown here; the favor button itself is swapped for ll_follow_loading in
     * onClick until the response arrives.
     */
    private void loadSheetFavorAdd() {
        clearActionParam();
        setSheetFavorAddParam();
        loadGetData();
    }

    /**
     * top_history_id must already be set by the history confirm before this runs.
     */
    private void loadRankHistorySongsData() {
        loadingPopWindow();
        clearActionParam();
        setRankHistorySongsParam();
        loadGetData();
    }

    private void clearActionParam() {
        if (actionsBeanList != null) {
            actionsBeanList.clear();
        }
    }

    /**
     * Builds action id 1 "Rank.Get" with a single query, id = top_list_id. Its result comes back
     * under the key "1".
     */
    private void setRankParam() {
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(ACTION_RANK_GET);
        actionsBean.setName("Rank.Get");
        List<PostBean.ActionsBean.QueryBean> queryBeans = new ArrayList<>();
        PostBean.ActionsBean.QueryBean bean = new PostBean.ActionsBean.QueryBean("id", top_list_id);
        queryBeans.add(bean);
        actionsBean.setQuery(queryBeans);
        actionsBeanList.add(actionsBean);
    }

    /**
     * Builds action id 2 "Rank.History.Songs", keyed on the picked snapshot id and not on the list
     * id.
     */
    private void setRankHistorySongsParam() {
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(ACTION_RANK_HISTORY_SONGS);
        actionsBean.setName("Rank.History.Songs");
        List<PostBean.ActionsBean.QueryBean> queryBeans = new ArrayList<>();
        PostBean.ActionsBean.QueryBean bean = new PostBean.ActionsBean.QueryBean("id", top_history_id);
        PostBean.ActionsBean.QueryBean ad = new PostBean.ActionsBean.QueryBean("ad", "");
        queryBeans.add(bean);
        queryBeans.add(ad);
        actionsBean.setQuery(queryBeans);
        actionsBeanList.add(actionsBean);
    }

    /**
     * Builds action id 3 "User.Favor.Add" for this list. The same ft value 5 is also stored in the
     * FragBean when the favor-user list is opened.
     */
    private void setSheetFavorAddParam() {
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(ACTION_USER_FAVOR_ADD);
        actionsBean.setName("User.Favor.Add");//1.User.Favor.Add(收藏)
        List<PostBean.ActionsBean.QueryBean> queryBeans = new ArrayList<>();
        PostBean.ActionsBean.QueryBean bean1 = new PostBean.ActionsBean.QueryBean("id", top_list_id);
        PostBean.ActionsBean.QueryBean bean2 = new PostBean.ActionsBean.QueryBean("ft", 5);
        queryBeans.add(bean1);
        queryBeans.add(bean2);
        actionsBean.setQuery(queryBeans);
        actionsBeanList.add(actionsBean);
    }

    /**
     * Sends everything in actionsBeanList and parses the result as a JSON object whose keys are
     * action ids. Each key is compared with all three ACTION_* constants, so one response may feed
     * several branches. A key that is not numeric makes Integer.valueOf throw. The outer catch
     * then skips the remaining keys, but the loading state is still cleared afterwards.
     */
    private void loadGetData() {
        OkHttpUtils.getInstance().asyncPost(actionsBeanList, PAGE_NAME, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Iterator iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String index = iterator.next().toString();

                        // Rank.Get result: refreshes the header, the song list, the history wheels
                        // and the share and favor gates.
                        if (ACTION_RANK_GET == Integer.valueOf(index)) {
                            Rank rank = DecodeGsonUtils.DecodeData(jsonObject.get(index).toString(), Rank.class);
                            if (rank.isHasResult()) {
                                // When the intro is present, the header text, favor count, favor
                                // state, share link and cover image all come from it, replacing
                                // the values read from "saveobj".
                                if (rank.getData().getIntro() != null && !"".equals(rank.getData().getIntro())) {
                                    llSheetFavorUser.setVisibility(View.VISIBLE);
                                    name = rank.getData().getIntro().getName();
                                    cover = rank.getData().getIntro().getCover();
                                    pubdate = rank.getData().getIntro().getPubdate();
                                    favorCount = rank.getData().getIntro().getFavorcount();
                                    shareUrl = rank.getData().getIntro().getSlink();
                                    tv_custom.setText(name);
                                    tv_time.setText(pubdate);
                                    // If formatting the template throws, it is caught here so the
                                    // rest of the header still fills. A template with one %d and a
                                    // favorCount of 12 shows 12 in its place.
                                    try {
                                        atv_sheet_favor_user_num.setText(String.format(VIDEOLang.getString("format_n_favored", GetLangUtils.getLang(R.string.format_n_favored)), favorCount));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    favorState = rank.getData().getIntro().getFavorstate();
                                    setFavorImage(favorState);
                                    Glide.with(mContext)
                                            .load(rank.getData().getIntro().getCover())
                                            .apply(new RequestOptions().centerCrop().placeholder(R.mipmap.v1_default_ranks)
                                                    .error(R.mipmap.v1_default_ranks))
                                            .into(img_bg);
                                }

                                // The rows are replaced only when the response has items; an empty
                                // items list keeps whatever was shown before. The adapter is
                                // cleared first so the append does not duplicate rows.
                                if (rank.getData().getItems() != null && rank.getData().getItems().size() > 0) {
                                    itemsBeanList.clear();
                                    adapter.clear();
                                    itemsBeanList.addAll(rank.getData().getItems());
                                    Collections.sort(itemsBeanList, new TopListMusicSortByNumber());
                                    adapter.appendToList(itemsBeanList);
                                    adapter.notifyDataSetChanged();
                                }
                                // The total counts every entry, including the id-0 ones the
                                // adapter hides. Fifty items give "(50)".
                                if (itemsBeanList != null && itemsBeanList.size() > 0) {
                                    tv_total_song.setText("(" + itemsBeanList.size() + ")");
                                } else {
                                    tv_total_song.setText("(0)");
                                }

                                // History is cleared on every Rank.Get success. Only a non-empty
                                // history builds yearItems and enables the history button, and
                                // nothing here sets it back to false.
                                historyBeanList.clear();
                                if (rank.getData().getHistory() != null && rank.getData().getHistory().size() > 0) {
                                    historyBeanList.addAll(rank.getData().getHistory());
                                    yearItems = new WheelItem[historyBeanList.size()];
                                    for (int i = 0; i < historyBeanList.size(); i++) {
                                        yearItems[i] = new WheelItem(historyBeanList.get(i).getYear());
                                    }
                                    canClickHistory = true;
                                }

                                //请求成功后方允许点击分享按钮
                                shareCanClick = true;

                            }
                        }

                        // History songs replace the rows only. The header, the total count and the
                        // wheels keep their Rank.Get values.
                        if (ACTION_RANK_HISTORY_SONGS == Integer.valueOf(index)) {
                            RankMusicList rankingDetailBean = DecodeGsonUtils.DecodeData(jsonObject.get(index).toString(), RankMusicList.class);
                            if (rankingDetailBean.isHasResult()) {
                                if (rankingDetailBean.getData() != null && rankingDetailBean.getData().size() > 0) {
                                    itemsBeanList.clear();
                                    adapter.clear();
                                    itemsBeanList.addAll(rankingDetailBean.getData());
                                    // Sorted with the same comparator as Rank.Get, so the row
                                    // order and the itemsBeanList indexes stay aligned.
                                    Collections.sort(itemsBeanList, new TopListMusicSortByNumber());
                                    adapter.appendToList(itemsBeanList);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }

                        // Favor toggle: the displayed state and count come from the server reply,
                        // not from flipping the local state, so the UI changes only after a
                        // successful response.
                        if (ACTION_USER_FAVOR_ADD == Integer.valueOf(index)) {
                            FavorAdd favorAdd = DecodeGsonUtils.DecodeData(jsonObject.get(index).toString(), FavorAdd.class);
                            if (favorAdd.isHasResult()) {
                                favorState = favorAdd.getData().getData().getState();
                                favorCount = favorAdd.getData().getData().getCount();
                                isRefresh = true;
                                setFavorImage(favorState);
                                atv_sheet_favor_user_num.setText(String.format(VIDEOLang.getString("format_n_favored", GetLangUtils.getLang(R.string.format_n_favored)), favorCount));

                                // A nonzero state appends an entry for this list. A zero state
                                // removes every entry with this id, and i-- keeps the loop from
                                // skipping the element shifted into the removed slot. With ids [7,
                                // 7] and top_list_id 7, both entries are removed.
                                if (favorState != 0) {
                                    RankingUpdateItem item = new RankingUpdateItem();
                                    item.setId(top_list_id);
                                    item.setPubdate(pubdate);
                                    item.setName(name);
                                    item.setLogo(cover);
                                    item.setSlink(shareUrl);
                                    myCollectionListBean.add(item);
                                } else {
                                    for (int i = 0; i < myCollectionListBean.size(); i++) {
                                        if (myCollectionListBean.get(i).getId() == top_list_id) {
                                            myCollectionListBean.remove(i);
                                            i--;
                                        }
                                    }
                                }
                                // The updated list is saved first and the broadcast sent second,
                                // so a receiver that reloads on the broadcast reads the new list.
                                SPUtil.saveObj("refresh_my_ranking_collection",myCollectionListBean);
                                mContext.sendBroadcast(new Intent().setAction("refresh_ranking_collection_data"));
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the loop even when parsing threw, so the dialog closes and the favor
                // button replaces its loading indicator in every success case.
                closeLoadingPopWindow();
                rl_collection_top_list.setVisibility(View.VISIBLE);
                ll_follow_loading.setVisibility(View.GONE);
            }

            @Override
            public void onError(Request request, Exception e) {
                // On failure the same loading cleanup runs, but no data or gate flags change; the
                // error is logged and a network-error toast is shown.
                closeLoadingPopWindow();
                rl_collection_top_list.setVisibility(View.VISIBLE);
                ll_follow_loading.setVisibility(View.GONE);
                ILog.e("RankingDetailFragment", e.toString());
                T.showToast(VIDEOLang.getString("network_error", GetLangUtils.getLang(R.string.network_error)));
            }
        });
    }

    /**
     * Any nonzero state counts as favored; only 0 shows the un-favored icon.
     */
    private void setFavorImage(int favorState) {
        if (favorState != 0) {
            img_un_collection.setVisibility(View.GONE);
            img_collection.setVisibility(View.VISIBLE);
        } else {
            img_un_collection.setVisibility(View.VISIBLE);
            img_collection.setVisibility(View.GONE);
        }
    }

    /**
     * Rows from the song popups act on itemsBeanList at clickCurrentPosition. Those rows only
     * exist after showMusicMorePop, which follows a bind that set the index.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_sheet_favor_user:
                // Opens the favor-user list only when someone has favored the list. It saves id,
                // ft 5 and the count under "saveobj" and then broadcasts.
                if (favorCount > 0) {
                    FragBean temp = new FragBean();
                    temp.setId(top_list_id);
                    temp.setFt(5);
                    temp.setCount(favorCount);
                    SPUtil.saveObj("saveobj", temp);
                    mContext.sendBroadcast(new Intent().setAction("fansfragment_add"));
                } else {
                    T.showToast(VIDEOLang.getString("no_one_favor", GetLangUtils.getLang(R.string.no_one_favor)));
                }
                break;
            case R.id.rl_top_list_history:
                // Inert until a Rank.Get response carried history, because initHistoryPop indexes
                // historyBeanList and yearItems directly.
                if (canClickHistory) {
                    showHistoryPop(ll_main);
                }
                break;
            case R.id.ll_play_all:
                // Play-all skips entries with id 0 and also copies album data, unlike a single-row
                // tap. Ten items with two id-0 entries queue eight songs, sent as type 3.
                songBeanList.clear();
                for (int i = 0; i < itemsBeanList.size(); i++) {
                    if (itemsBeanList.get(i).getId() != 0) {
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
                        if (itemsBeanList.get(i).getAlbums() != null) {
                            songBean.setAlbumID(itemsBeanList.get(i).getAlbums().getId());
                            songBean.setAlbumName(itemsBeanList.get(i).getAlbums().getName());
                        }
                        songBeanList.add(songBean);
                    }
                }
                videoInfo = new VideoInfo();
                videoInfo.setType(3);
                videoInfo.setSongIDList(songBeanList);
                EventBus.getDefault().post(videoInfo);
                break;
            case R.id.ll_add_to_next:
                // The popup is dismissed first, then a one-song list with name and flat artist
                // fields is handed to MainActivity.instance to insert after the current song.
                musicMorePopupWindow.dismiss();
                songBeanList.clear();
                songBean = new SongBeanBIGSB();
                songBean.setSongID(itemsBeanList.get(clickCurrentPosition).getId());
                songBean.setSongName(itemsBeanList.get(clickCurrentPosition).getName());
                songBean.setArtistName(itemsBeanList.get(clickCurrentPosition).getArtistname());
                songBean.setArtistID(itemsBeanList.get(clickCurrentPosition).getArtistid());
                songBeanList.add(songBean);
                MainActivity.instance.addSongsAtNext(songBeanList);
                break;
            case R.id.ll_share_music:
                musicMorePopupWindow.dismiss();
                // Shares the song using its name and its flat artist name, whereas the header
                // share uses the list name and shareUrl.
                ShareDialog.showShareDialog(mContext, itemsBeanList.get(clickCurrentPosition).getName(), itemsBeanList.get(clickCurrentPosition).getArtistname());
                break;

            case R.id.ll_album:
                musicMorePopupWindow.dismiss();
                // getAlbums is not null here, because initPopupWindow hides ll_album whenever the
                // song has no album.
                FragBean temp = new FragBean();
                temp.setId(itemsBeanList.get(clickCurrentPosition).getAlbums().getId());
                SPUtil.saveObj("saveobj", temp);
                mContext.sendBroadcast(new Intent().setAction("albumdetailfragment_add"));
                break;
            case R.id.ll_singer:
                musicMorePopupWindow.dismiss();
                // Several artists open the picker, exactly one navigates straight to that artist,
                // and an absent or empty list falls back to the flat artistid and artistname.
                if (itemsBeanList.get(clickCurrentPosition).getArtist() != null && itemsBeanList.get(clickCurrentPosition).getArtist().size() > 0) {
                    if (itemsBeanList.get(clickCurrentPosition).getArtist().size() > 1) {
                        showMoreArtistPop(ll_main);
                    } else {
                        FragBean singerBuddy = new FragBean();
                        singerBuddy.setId(itemsBeanList.get(clickCurrentPosition).getArtist().get(0).getId());
                        singerBuddy.setName(itemsBeanList.get(clickCurrentPosition).getArtist().get(0).getName());
                        SPUtil.saveObj("saveobj", singerBuddy);
                        mContext.sendBroadcast(new Intent().setAction("singerdetailfragment_add"));
                    }
                } else {
                    FragBean singerBuddy = new FragBean();
                    singerBuddy.setId(itemsBeanList.get(clickCurrentPosition).getArtistid());
                    singerBuddy.setName(itemsBeanList.get(clickCurrentPosition).getArtistname());
                    SPUtil.saveObj("saveobj", singerBuddy);
                    mContext.sendBroadcast(new Intent().setAction("singerdetailfragment_add"));
                }
                break;
            case R.id.rl_share:
                if (shareCanClick) {
                    ShareDialog.showShareDialog(mContext, name, shareUrl);
                }
                break;
            case R.id.rl_collection_top_list:
                // Requires a logged-in user and a completed Rank.Get, since shareCanClick doubles
                // as the loaded flag. The button stays hidden behind the loading view until
                // loadGetData's callback restores it.
                if (StartActivityUtils.isLogin(getActivity()) && shareCanClick) {
                    rl_collection_top_list.setVisibility(View.GONE);
                    ll_follow_loading.setVisibility(View.VISIBLE);
                    loadSheetFavorAdd();
                }
                break;
            case R.id.ll_share_music_to_friends:
                musicMorePopupWindow.dismiss();
                // The shared artist is the first element of the artist list, or the flat id and
                // name with an empty avatar when the list is absent or empty.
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
                LinkAttachment linkAttachment = new LinkAttachment();
                // A null artist list makes this throw NullPointerException, which is caught so the
                // cover is set empty instead.
                try {
                    linkAttachment.setCover(itemsBeanList.get(clickCurrentPosition).getArtist().get(0).getAvatar());
                } catch (NullPointerException e) {
                    linkAttachment.setCover("");
                    e.printStackTrace();
                }
                linkAttachment.setId(itemsBeanList.get(clickCurrentPosition).getId() + "");
                linkAttachment.setName(itemsBeanList.get(clickCurrentPosition).getName());
                linkAttachment.setTypes("song");
                // The artist is serialized with fastjson inside the attachment, and the whole
                // attachment with Gson. It is stored under "save_obj_song" before the broadcast
                // opens the friend picker.
                linkAttachment.setArtist(JSON.toJSONString(artistBeanV2));
                Gson gson = new Gson();
                String str = gson.toJson(linkAttachment);
                SPUtil.putString("save_obj_song", str);
                mContext.sendBroadcast(new Intent().setAction("sharefriendsfragment_add"));
                break;
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        float alpha = 0f;
        if (appBarLayout.getTotalScrollRange() + verticalOffset < 100) {
            alpha = (float) Math.abs(0) / (float) appBarLayout.getTotalScrollRange() * 1.0f;
            tv_custom.setVisibility(View.VISIBLE);
            tv_time.setVisibility(View.INVISIBLE);
            tv_custom.setSelected(true);
        } else {
            alpha = (float) Math.abs(appBarLayout.getTotalScrollRange() + verticalOffset) / (float) appBarLayout.getTotalScrollRange() * 1.0f;
            tv_custom.setVisibility(View.GONE);
            tv_time.setVisibility(View.VISIBLE);
            tv_custom.setSelected(false);
        }
        fl_cover.setAlpha((float) 1.0 - alpha);
    }

    @Override
    public void getChildView(View view, int layoutResId) {
        switch (layoutResId) {
            case R.layout.pop_window_music_more:
                initPopupWindow(view);
                break;
            case R.layout.pop_window_sheet:
                initSheetListPopupWindow(view);
                break;
            case R.layout.pop_window_rank_history_select:
                initHistoryPop(view);
                break;
            case R.layout.layout_more_artist_listview:
                initShowMoreArtistPop(view);
                break;
        }
    }

    /**
     * A second tap while the menu is showing is ignored. Otherwise a new bottom-anchored menu with
     * a half-dimmed background is built and shown.
     */
    public void showMusicMorePop(View v) {
        if (musicMorePopupWindow != null && musicMorePopupWindow.isShowing()) {
            return;
        }
        musicMorePopupWindow = new MusicMorePopupWindow.Builder(mContext)
                .setView(R.layout.pop_window_music_more)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setViewOnclickListener(this)
                .setBackGroundLevel(0.5f)
                .setOutsideTouchable(true)
                .setAnimationStyle(R.style.contextMenuAnim)
                .create();
        musicMorePopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    /**
     * The add-to-sheet, temp-sheet and comment rows are hidden, so only play-next, share,
     * share-to-friends, album and singer are shown for this screen.
     */
    private void initPopupWindow(View view) {
        //歌曲操作
        ll_add_to_next = (LinearLayout) view.findViewById(R.id.ll_add_to_next);
        ll_add_to_sheet = (LinearLayout) view.findViewById(R.id.ll_add_to_sheet);
        ll_add_to_sheet.setVisibility(View.GONE);
        ll_share_music = (LinearLayout) view.findViewById(R.id.ll_share_music);
        ll_share_music_to_friends = (LinearLayout) view.findViewById(R.id.ll_share_music_to_friends);
        ll_album = (LinearLayout) view.findViewById(R.id.ll_album);
        ll_add_to_temp_sheet = (LinearLayout) view.findViewById(R.id.ll_add_to_temp_sheet);
        ll_add_to_temp_sheet.setVisibility(View.GONE);
        ll_comment_music = (LinearLayout) view.findViewById(R.id.ll_comment_music);
        ll_comment_music.setVisibility(View.GONE);
        ll_singer = (LinearLayout) view.findViewById(R.id.ll_singer);
        tv_music_name = (TextView) view.findViewById(R.id.tv_music_name);
        tv_artist_name = (TextView) view.findViewById(R.id.tv_artist_name);
        tv_album_name = (TextView) view.findViewById(R.id.tv_album_name);
        tv_music_name.setText(itemsBeanList.get(clickCurrentPosition).getName());
        // The artist names are joined with "/", so ["A", "B"] shows "A/B". Without an artist list,
        // the flat artistname is shown.
        StringBuilder artistsNmae = new StringBuilder();
        if (itemsBeanList.get(clickCurrentPosition).getArtist() != null && itemsBeanList.get(clickCurrentPosition).getArtist().size() > 0) {
            for (int i = 0; i < itemsBeanList.get(clickCurrentPosition).getArtist().size(); i++) {
                if (i == itemsBeanList.get(clickCurrentPosition).getArtist().size() - 1) {
                    artistsNmae.append(itemsBeanList.get(clickCurrentPosition).getArtist().get(i).getName());
                } else {
                    artistsNmae.append(itemsBeanList.get(clickCurrentPosition).getArtist().get(i).getName() + "/");
                }

            }
            tv_artist_name.setText(artistsNmae);
        } else {
            tv_artist_name.setText(itemsBeanList.get(clickCurrentPosition).getArtistname());
        }
        // Hiding the album row when there is no album is what keeps the ll_album case in onClick
        // from reading a null album.
        if (itemsBeanList.get(clickCurrentPosition).getAlbums() == null) {
            ll_album.setVisibility(View.GONE);
        } else {
            ll_album.setVisibility(View.VISIBLE);
            tv_album_name.setText(itemsBeanList.get(clickCurrentPosition).getAlbums().getName());
        }

        ll_add_to_next.setOnClickListener(this);
        ll_add_to_sheet.setOnClickListener(this);
        ll_share_music.setOnClickListener(this);
        ll_share_music_to_friends.setOnClickListener(this);
        ll_album.setOnClickListener(this);
        ll_add_to_temp_sheet.setOnClickListener(this);
        ll_comment_music.setOnClickListener(this);
        ll_singer.setOnClickListener(this);

        TextView share_to_welvolor_friend = (TextView) view.findViewById(R.id.share_to_welvolor_friend);
        share_to_welvolor_friend.setText(VIDEOLang.getString("share_to_welvolor_friend", GetLangUtils.getLang(R.string.share_to_welvolor_friend)));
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
     * Adapter for the multi-artist picker. It recycles rows through a tag-held holder, hides each
     * row's more icon and shows a circular avatar with a sub_title-coloured border.
     */
    private class MoreArtistAdapter extends BaseAdapterHelper<ArtistBeanV2> {

        public MoreArtistAdapter(Context context, List<ArtistBeanV2> datas) {
            super(context, datas);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            MoreArtistsViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new MoreArtistsViewHolder();
                convertView = mInflater.inflate(R.layout.item_more_artist_pop, null);
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.img_header = (ImageView) convertView.findViewById(R.id.img_header);
                viewHolder.rl_img_more = (RelativeLayout) convertView.findViewById(R.id.rl_img_more);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (MoreArtistsViewHolder) convertView.getTag();
            }
            viewHolder.rl_img_more.setVisibility(View.GONE);
            viewHolder.tv_name.setText(mList.get(position).getName());
            Glide.with(mContext)
                    .load(mList.get(position).getAvatar())
                    .apply(new RequestOptions().centerCrop().placeholder(R.mipmap.v1_defaultface)
                            .error(R.mipmap.v1_defaultface).transform(new GlideCircleTransform(mContext, 1, getResources().getColor(R.color.sub_title))))
                    .into(viewHolder.img_header);
            return convertView;
        }

        class MoreArtistsViewHolder {
            public TextView tv_name;
            public ImageView img_header;
            public RelativeLayout rl_img_more;
        }
    }

    /**
     * The picker is full width and 9/20 of the screen high, so a screen 1920 high gives 864.
     */
    private void showMoreArtistPop(View v) {
        if (mShowMoreArtistPopWindow != null && mShowMoreArtistPopWindow.isShowing()) {
            return;
        }
        mShowMoreArtistPopWindow = new MusicMorePopupWindow.Builder(mContext)
                .setView(R.layout.layout_more_artist_listview)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight * 9 / 20)
                .setViewOnclickListener(this)
                .setBackGroundLevel(0.5f)
                .setOutsideTouchable(true)
                .setAnimationStyle(R.style.contextMenuAnim)
                .create();
        mShowMoreArtistPopWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    private void initShowMoreArtistPop(View view) {
        lv_more_artist = (ListView) view.findViewById(R.id.lv_more_artist);
        // The adapter is built over the artist list of the song at clickCurrentPosition, so picker
        // positions index that same list.
        moreArtistAdapter = new MoreArtistAdapter(mContext, itemsBeanList.get(clickCurrentPosition).getArtist());
        lv_more_artist.setAdapter(moreArtistAdapter);
        lv_more_artist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position selects the artist from the same list. The picker is
                // dismissed, the artist is saved under "saveobj" and the singer screen is opened
                // by broadcast.
                if (itemsBeanList.get(clickCurrentPosition).getArtist().size() != position) {
                    mShowMoreArtistPopWindow.dismiss();
                    FragBean singerBuddy = new FragBean();
                    singerBuddy.setId(itemsBeanList.get(clickCurrentPosition).getArtist().get(position).getId());
                    singerBuddy.setName(itemsBeanList.get(clickCurrentPosition).getArtist().get(position).getName());
                    SPUtil.saveObj("saveobj", singerBuddy);
                    mContext.sendBroadcast(new Intent().setAction("singerdetailfragment_add"));
                }
            }
        });
    }

    /**
     * Centered popup sized 2/3 of the screen width by 2/5 of its height; on 1080 by 1920 that is
     * 720 by 768.
     */
    private void showSheetPop(View v) {
        if (mAddToSheetPopWindow != null && mAddToSheetPopWindow.isShowing()) {
            return;
        }
        mAddToSheetPopWindow = new MusicMorePopupWindow.Builder(mContext)
                .setView(R.layout.pop_window_sheet)
                .setWidthAndHeight((screenWidth * 2) / 3, (screenHeight * 2) / 5)
                .setViewOnclickListener(this)
                .setBackGroundLevel(0.5f)
                .setOutsideTouchable(true)
                .create();
        mAddToSheetPopWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    /**
     * Lists addToSheetListList. Tapping an entry whose online value is 1 opens the confirmation
     * dialog, and any other value does nothing.
     */
    private void initSheetListPopupWindow(View view) {
        list_view_pop = (ListView) view.findViewById(R.id.list_view_pop_add_sheet);
        sheetItemAdapter = new SheetItemAdapter(mContext, addToSheetListList);
        list_view_pop.setAdapter(sheetItemAdapter);
        list_view_pop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                addToSheetListList.get(position).getOnline();
                if (addToSheetListList.get(position).getOnline() == 1) {
                    sheetOnline(position);
                }
            }
        });
    }

    /**
     * Confirmation dialog titled with the localized prompt and showing the sheet name; the cancel
     * button dismisses it.
     */
    private void sheetOnline(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(VIDEOLang.getString("whether_undercarriage", GetLangUtils.getLang(R.string.whether_undercarriage)));
        builder.setMessage(addToSheetListList.get(position).getName());
        builder.setPositiveButton(VIDEOLang.getString("confirm", GetLangUtils.getLang(R.string.confirm)), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setNegativeButton(VIDEOLang.getString("cancel", GetLangUtils.getLang(R.string.cancel)), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Row 0 always shows the like icon and the localized favorite-songs label instead of its own
     * name. Every row shows its song count.
     */
    private class SheetItemAdapter extends BaseAdapterHelper<SheetList.DataBean.ItemsBean> {

        public SheetItemAdapter(Context context, List<SheetList.DataBean.ItemsBean> datas) {
            super(context, datas);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            MyViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new MyViewHolder();
                convertView = mInflater.inflate(R.layout.item_pop_window_sheet_list, null);
                viewHolder.img_cover = (ImageView) convertView.findViewById(R.id.img_cover);
                viewHolder.img_like = (ImageView) convertView.findViewById(R.id.img_like);
                viewHolder.tv_classify_name = (TextView) convertView.findViewById(R.id.tv_classify_name);
                viewHolder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
                viewHolder.tv_song_num_colon = (TextView) convertView.findViewById(R.id.tv_song_num_colon);
                viewHolder.tv_song_num_colon.setText(VIDEOLang.getString("song_num_colon", GetLangUtils.getLang(R.string.song_num_colon)));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (MyViewHolder) convertView.getTag();
            }
            if (position == 0) {
                viewHolder.img_like.setVisibility(View.VISIBLE);
                viewHolder.tv_classify_name.setText(VIDEOLang.getString("my_favorite_song", GetLangUtils.getLang(R.string.my_favorite_song)));
            } else {
                viewHolder.img_like.setVisibility(View.GONE);
                viewHolder.tv_classify_name.setText(mList.get(position).getName());
            }
            viewHolder.tv_count.setText(mList.get(position).getSongcount() + "");
            return convertView;
        }

        class MyViewHolder {
            ImageView img_cover;
            ImageView img_like;
            TextView tv_classify_name;
            TextView tv_count;
            TextView tv_song_num_colon;
        }
    }

    /**
     * This may only run with a non-empty historyBeanList; the history button guarantees that
     * through canClickHistory. The wheels reopen on the last confirmed year and day. Commas in day
     * strings become dashes, so "03,15" shows as "03-15".
     */
    private void initHistoryPop(View view) {
        atv_confirm = (AppTextView) view.findViewById(R.id.atv_confirm);
        atv_cancel = (AppTextView) view.findViewById(R.id.atv_cancel);
        atv_cancel.setText(VIDEOLang.getString("cancel", GetLangUtils.getLang(R.string.cancel)));
        atv_confirm.setText(VIDEOLang.getString("confirm", GetLangUtils.getLang(R.string.confirm)));
        wheel_view_left = (WheelItemView) view.findViewById(R.id.wheel_view_left);
        wheel_view_right = (WheelItemView) view.findViewById(R.id.wheel_view_right);

        TextView tv_rank_history_selection = (TextView) view.findViewById(R.id.tv_rank_history_selection);
        tv_rank_history_selection.setText(VIDEOLang.getString("rank_history_selection", GetLangUtils.getLang(R.string.rank_history_selection)));

        loadData(wheel_view_left, yearItems, yearSelectPosition);

        dayItems = new WheelItem[historyBeanList.get(yearSelectPosition).getDays().size()];
        for (int i = 0; i < historyBeanList.get(yearSelectPosition).getDays().size(); i++) {
            dayItems[i] = new WheelItem(historyBeanList.get(yearSelectPosition).getDays().get(i).getDay().replace(",", "-"));
        }

        loadData(wheel_view_right, dayItems, daySelectPosition);
        // The *CurrentPosition values follow the wheels while the popup is open. Confirm copies
        // them into the *SelectPosition values, and cancel discards them.
        yearCurrentPosition = yearSelectPosition;
        dayCurrentPosition = daySelectPosition;

        atv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                historyPopupWindow.dismiss();
                yearSelectPosition = yearCurrentPosition;
                daySelectPosition = dayCurrentPosition;
                // The date label shows year-day, and the chosen day's id becomes the snapshot
                // requested by loadRankHistorySongsData.
                tv_time.setText(historyBeanList.get(yearSelectPosition).getYear() + "-" + historyBeanList.get(yearSelectPosition).getDays().get(daySelectPosition).getDay().replace(",", "-"));
                top_history_id = historyBeanList.get(yearSelectPosition).getDays().get(daySelectPosition).getId();
                loadRankHistorySongsData();
            }
        });

        atv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                historyPopupWindow.dismiss();
            }
        });

        // Picking a year records it and rebuilds the day wheel from that year's days, placing the
        // wheel back at its first day.
        wheel_view_left.setOnSelectedListener(new WheelView.OnSelectedListener() {
            @Override
            public void onSelected(Context context, int position) {
                if (historyBeanList == null || historyBeanList.size() <= 0) {
                } else {
                    yearCurrentPosition = position;
                    dayItems = new WheelItem[historyBeanList.get(position).getDays().size()];
                    for (int i = 0; i < historyBeanList.get(position).getDays().size(); i++) {
                        dayItems[i] = new WheelItem(historyBeanList.get(position).getDays().get(i).getDay().replace(",", "-"));
                    }
                    loadData(wheel_view_right, dayItems, 0);
                }
            }
        });

        // Picking a day only records its position; it takes effect on confirm.
        wheel_view_right.setOnSelectedListener(new WheelView.OnSelectedListener() {
            @Override
            public void onSelected(Context context, int position) {
                if (dayItems == null || dayItems.length <= 0) {
                } else {
                    dayCurrentPosition = position;
                    WheelItem wheelItem = dayItems[position];
                    String showText = wheelItem.getShowText();
                }
            }
        });

    }

    /**
     * Ignored while the history popup is already showing; otherwise a new bottom-anchored wheel
     * popup is built.
     */
    private void showHistoryPop(View v) {
        if (historyPopupWindow != null && historyPopupWindow.isShowing()) {
            return;
        }
        historyPopupWindow = new MusicMorePopupWindow.Builder(mContext)
                .setView(R.layout.pop_window_rank_history_select)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setViewOnclickListener(this)
                .setBackGroundLevel(0.5f)
                .setOutsideTouchable(true)
                .setAnimationStyle(R.style.contextMenuAnim)
                .create();
        historyPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Sets the wheel's entries and then selects selectIndex, which must be within mWheelItems.
     */
    private void loadData(WheelItemView mWheelView, WheelItem[] mWheelItems, int selectIndex) {
        mWheelView.setItems(mWheelItems);
        mWheelView.setSelectedIndex(selectIndex, false);
    }

    /**
     * Fills a wheel with 50 entries, each a random one of the five names followed by a two-digit
     * index, so i = 7 gives a name plus "07". It then selects index type.
     */
    private void loadData(WheelItemView mWheelView, int type) {
        String[] names = {"菜单", "子菜单", "父系菜单", "很长的家族菜单", "ScrollMenu"};
        Random random = new Random();
        WheelItem[] mWheelItems = new WheelItem[50];
        for (int i = 0; i < mWheelItems.length; i++) {
            String text = names[random.nextInt(5)] + (i < 10 ? "0" : "") + i;
            mWheelItems[i] = new WheelItem(text);
        }
        mWheelView.setItems(mWheelItems);
        mWheelView.setSelectedIndex(type, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes any loading dialog still showing, so it does not outlive the fragment's view.
        closeLoadingPopWindow();
    }

    /**
     * Both flags start false and are set true only on a Rank.Get success; nothing in this class
     * resets them.
     */
    private boolean canClickHistory;    //是否可点击历史按钮
    private boolean shareCanClick;      //是否可点击分享按钮

    /**
     * Row adapter over RankItemsBean using one row layout. The fragment feeds it through clear and
     * appendToList and reads the same order from itemsBeanList.
     */
    private class RankingDetailAdapter extends BaseLoadMoreRecyclerAdapter<RankItemsBean, RankingDetailAdapter.ViewHolder> {

        private RecyclerViewItemClickListener mItemClickListener;

        /**
         * The whole row is clickable and reports getPosition(), its position in the RecyclerView,
         * which the fragment's listener turns into a list index by subtracting 1.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public ImageView img_rise_or_down;
            public TextView tv_song_name;
            public TextView tv_artist_name;
            public TextView tv_num;
            public TextView tv_up_or_down;
            public LinearLayout ll_tag_contains;
            public RelativeLayout rl_more;
            private RecyclerViewItemClickListener mListener;
            LinearLayout native_ad_container;
            LinearLayout ll_new;
            LinearLayout ll_not_new;
            LinearLayout ll_normal_item;

            public ViewHolder(View itemView, RecyclerViewItemClickListener listener) {
                super(itemView);
                mListener = listener;
                itemView.setOnClickListener(this);
                tv_song_name = (TextView) itemView.findViewById(R.id.tv_song_name);
                tv_artist_name = (TextView) itemView.findViewById(R.id.tv_artist_name);
                img_rise_or_down = (ImageView) itemView.findViewById(R.id.img_rise_or_down);
                tv_num = (TextView) itemView.findViewById(R.id.tv_num);
                tv_up_or_down = (TextView) itemView.findViewById(R.id.tv_up_or_down);
                rl_more = (RelativeLayout) itemView.findViewById(R.id.rl_more);
                ll_tag_contains = (LinearLayout) itemView.findViewById(R.id.ll_tag_contains);
                ll_normal_item = (LinearLayout) itemView.findViewById(R.id.ll_normal_item);
                native_ad_container = (LinearLayout) itemView.findViewById(R.id.native_ad_container);
                ll_not_new = (LinearLayout) itemView.findViewById(R.id.ll_not_new);
                ll_new = (LinearLayout) itemView.findViewById(R.id.ll_new);
            }

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v, getPosition());
                }
            }
        }


        @Override
        public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            // The click listener is handed over when each holder is created, so
            // setItemClickListener has to be called before rows appear; initView does this right
            // after setAdapter.
            ViewHolder vh = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_ranking_music_classify_detail_listview, parent, false), mItemClickListener);
            return vh;
        }

        public void setItemClickListener(RecyclerViewItemClickListener itemClickListener) {
            this.mItemClickListener = itemClickListener;
        }

        @Override
        public void onBindItemViewHolder(final ViewHolder holder, final int position) {
            // Entries with id 0 hide the normal row entirely. Others show the rank number and
            // either a new badge or the movement since the last ranking.
            if (getItem(position).getId() != 0) {
            try{
                holder.ll_normal_item.setVisibility(View.VISIBLE);
                holder.native_ad_container.setVisibility(View.GONE);
                holder.tv_song_name.setText(getItem(position).getName() + "");
                holder.tv_num.setText(getItem(position).getNumber() + "");
                if (getItem(position).getIsnew() != 0) {
                    holder.ll_new.setVisibility(View.VISIBLE);
                    holder.ll_not_new.setVisibility(View.GONE);
                } else {
                    holder.ll_new.setVisibility(View.GONE);
                    holder.ll_not_new.setVisibility(View.VISIBLE);
                    // A negative updown shows the down icon and its absolute value in green, so -3
                    // shows "3". A positive value shows the up icon in red. Zero shows the flat
                    // icon with no number.
                    if (getItem(position).getUpdown() < 0) {
                        holder.tv_up_or_down.setVisibility(View.VISIBLE);
                        holder.tv_up_or_down.setText(Math.abs(getItem(position).getUpdown()) + "");
                        holder.img_rise_or_down.setImageResource(R.mipmap.v1_rank_down);
                        holder.tv_up_or_down.setTextColor(getResources().getColor(android.R.color.holo_green_light));
                    } else if (getItem(position).getUpdown() > 0) {
                        holder.tv_up_or_down.setVisibility(View.VISIBLE);
                        holder.tv_up_or_down.setText(Math.abs(getItem(position).getUpdown()) + "");
                        holder.img_rise_or_down.setImageResource(R.mipmap.v1_rank_up);
                        holder.tv_up_or_down.setTextColor(getResources().getColor(android.R.color.holo_red_light));
                    } else {
                        holder.tv_up_or_down.setVisibility(View.GONE);
                        holder.img_rise_or_down.setImageResource(R.mipmap.v1_rank_line);
                        holder.tv_up_or_down.setTextColor(getResources().getColor(R.color.sub_title));
                    }
                }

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

                // Here position is the inner adapter's index and is used directly as the
                // itemsBeanList index, unlike the row tap, which subtracts 1.
                holder.rl_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickCurrentPosition = position;
                        showMusicMorePop(ll_main);
                    }
                });

                    if (getItem(position).getId() == 0) {
                        holder.tv_song_name.setTextColor(getResources().getColor(R.color.sub_title));
                        holder.rl_more.setVisibility(View.GONE);
                    } else {
                        holder.tv_song_name.setTextColor(getResources().getColor(R.color.title));
                        holder.rl_more.setVisibility(View.VISIBLE);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            } else {
                holder.ll_normal_item.setVisibility(View.GONE);
            }
        }
    }

}
