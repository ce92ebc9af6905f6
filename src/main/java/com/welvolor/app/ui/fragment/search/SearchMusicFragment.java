/*
 * Shows search results for one keyword as two expandable lists: artists (each with a few songs) in
 * a header, and song rows below, where a row can open one child holding its cover, live and remix
 * versions. loadAllData and loadSearchMusic build a single search action and post it; loadGetData
 * parses the reply into artistBeanList and songsBeanList, inserts an ad placeholder row, and
 * updates the paging state (pindex, hasMore, canLoad) that drives load-more. Tapping a row builds
 * a one-song list and posts it on EventBus. The more button calls setProperty to fill the
 * fragment's song fields, which the popup's views and onClick then read, so setProperty must run
 * before showMusicMorePop. Detail screens are opened by saving a FragBean through SPUtil and then
 * sending a broadcast action.
 */
package com.welvolor.app.ui.fragment.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.welvolor.app.R;
import com.welvolor.app.adapter.DSearchMusicAdapter;
import com.welvolor.app.base.BaseFragment;
import com.welvolor.app.bean.PostBean;
import com.welvolor.app.bean.result.SearchSong;
import com.welvolor.app.helper.BaseAdapterHelper;
import com.welvolor.app.presenter.SearchRecordPresenterImpl;
import com.welvolor.app.ui.MainActivity;
import com.welvolor.app.ui.customview.CustomExpandableListView;
import com.welvolor.app.ui.customview.LoadingDialog;
import com.welvolor.app.ui.customview.MusicMorePopupWindow;
import com.welvolor.app.ui.customview.SExpandableListView;
import com.welvolor.app.ui.dialog.ShareDialog;
import com.welvolor.app.utils.DecodeGsonUtils;
import com.welvolor.app.utils.FaceBookNativeBannerAdUtils;
import com.welvolor.app.utils.GlideCircleTransform;
import com.welvolor.app.utils.ILog;
import com.welvolor.app.utils.OkHttpUtils;
import com.welvolor.app.utils.T;
import com.welvolor.app.view.SearchRecordView;
import com.welvolor.app.youtubeutils.YoutubeConnector;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.ads.Ad;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.api.custom.demo.LinkAttachment;
import com.netease.nim.uikit.api.custom.demo.bean.Album;
import com.netease.nim.uikit.api.custom.demo.bean.ArtistBeanV2;
import com.netease.nim.uikit.api.custom.demo.bean.FragBean;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.api.custom.demo.bean.SongBeanBIGSB;
import com.netease.nim.uikit.api.custom.demo.bean.VideoInfo;
import com.netease.nim.uikit.api.custom.demo.language.AppTextView;
import com.netease.nim.uikit.api.custom.demo.language.GetLangUtils;
import com.netease.nim.uikit.api.custom.demo.language.lang.VIDEOLang;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Besides handling clicks, the class receives MusicMorePopupWindow's getChildView callback for
 * each popup it builds, serves as the SearchRecordView of its presenter, and refreshes the
 * RecyclerView when the SwipeRefreshLayout is pulled.
 */
public class SearchMusicFragment extends BaseFragment implements View.OnClickListener, MusicMorePopupWindow.ViewInterface, SearchRecordView, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Passed as the page name argument of every OkHttpUtils.asyncPost call made by loadGetData.
     */
    private static final String PAGE_NAME = "SearchSong";
    /**
     * Sent as the value of the "ad" query parameter in each search action.
     */
    private static final String AD = "SearchResultSL";
    /**
     * ARTIST and SONG are the searchType values sent with search records; SONG is also the type
     * set on shared link attachments.
     */
    private static final String ARTIST = "artist";
    private static final String SONG = "song";
    /**
     * The more-artists list and its adapter are created again each time that popup is inflated, in
     * initShowMoreArtistPop.
     */
    private ListView lv_more_artist;
    private MoreArtistAdapter moreArtistAdapter;
    /**
     * The recycler adapter works on dArraylist in a one-column grid; the song and artist results
     * themselves appear in the expandable lists, not in this RecyclerView.
     */
    private DSearchMusicAdapter dAdapter;
    private GridLayoutManager mLayoutManager;
    /**
     * Artists of the song last chosen through setProperty. The same list instance is read by the
     * popup's artist line, the singer and share actions, and MoreArtistAdapter, so it is only
     * cleared and refilled, never replaced.
     */
    private List<ArtistBeanV2> artistBeanV2List = new ArrayList<>();
    /**
     * Scratch list that is cleared and given one song each time a row is played or added to play
     * next, then handed to EventBus or MainActivity.
     */
    private List<SongBeanBIGSB> songBeanList = new ArrayList<>();
    /**
     * Used as the action id in the request and compared with each key of the JSON reply to find
     * this action's result.
     */
    private static final int ACTION_SEARCH_LIST = 1;
    private List<PostBean.ActionsBean> actionsBeanList = new ArrayList<>();
    private String keyword;
    /**
     * One shared instance, reused by newInstance across calls so a new keyword refreshes the
     * existing fragment.
     */
    private static SearchMusicFragment searchMusicFragment;
    public static final String DATA = "data";

    /**
     * Set from the last parsed page; onLoadMore requests another page only while it is true.
     */
    private boolean hasMore;
    private String searchType;
    private int searchID;
    private String searchQuery;
    /**
     * Page index sent as "pi". refreshData resets it to 0, and each reply with more pages replaces
     * it with the server's next value.
     */
    private int pindex;
    private SearchRecordPresenterImpl searchRecordPresenter;
    private SongBeanBIGSB songBean;
    private VideoInfo videoInfo;
    private String searchAction = "searchclick";
    private String shareUrl;
    /**
     * Both result lists are passed by reference to the expandable-list adapters, so changes here
     * become visible after a notify call.
     */
    private List<SearchSong.DataBean.ArtistBeanX> artistBeanList = new ArrayList<>();
    private List<SearchSong.DataBean.ItemsBean> songsBeanList = new ArrayList<>();

    /**
     * Song fields written by setProperty and read by initPopupWindow and onClick; for the ids, 0
     * means the value is absent.
     */
    private int songID, artistID, albumID;
    private String youtubeID, songName, albumName, artistName, songCover, songShareUrl;

    private PopupWindow mPopWindow;
    private LoadingDialog dialog;
    /**
     * Ad unit id taken from the last reply that carried one; while it is null, placeholder rows
     * show no ad.
     */
    private String faceADID;
    /**
     * Load-more gate, cleared in onLoadMore and set again in loadGetData's callbacks.
     */
    private boolean canLoad = true;
    /**
     * Backing list of the RecyclerView adapter.
     */
    private ArrayList<SearchSong.DataBean> dArraylist =new ArrayList<SearchSong.DataBean>();

    /**
     * Creates the instance once, then for every call runs refreshData with the new keyword and
     * stores the keyword as the "data" argument that onCreate reads.
     */
    public static SearchMusicFragment newInstance(String data) {
        if (searchMusicFragment == null) {
            searchMusicFragment = new SearchMusicFragment();
        }
        searchMusicFragment.refreshData(data);
        Bundle bundle = new Bundle();
        bundle.putSerializable(DATA, data);
        searchMusicFragment.setArguments(bundle);
        return searchMusicFragment;
    }

    private RelativeLayout rl_loading, rl_no_data, rl_no_net;
    private LinearLayout ll_main;
    /**
     * Last visible adapter position, updated on every scroll and checked when scrolling stops.
     */
    private int lastVisibleItem = 0;

    /**
     * Builds a new cancelable loading dialog on each call; the field keeps only the latest one,
     * which closeLoadingPopWindow dismisses.
     */
    private void loadingPopWindow() {
        dialog = new LoadingDialog.Builder(mContext)
                .setShowMessage(false)
                .setCancelable(true)
                .setCancelOutside(true).create();
        dialog.show();
    }

    private void closeLoadingPopWindow() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void searchRecord(String projectName) {

    }

    /**
     * Presenter error path: hides the loading and empty overlays, shows the no-network overlay and
     * tells the list there is nothing more to load.
     */
    @Override
    public void showErrorInfo(Exception e) {
        rl_loading.setVisibility(View.GONE);
        rl_no_data.setVisibility(View.GONE);
        rl_no_net.setVisibility(View.VISIBLE);
        list_view.setNoMore(true);
    }

    @Override
    protected boolean isNeedPaddingBottom() {
        return false;
    }

    @Override
    protected boolean isNeedPadding() {
        return false;
    }

    /**
     * Handles the footer's YouTube search button and the rows of the more popup. The popup rows
     * act on the song fields that setProperty stored when the popup was opened.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.atv_youtube_search:
                // The dialog is shown before the background search starts and is closed by
                // searchOnYoutube's posted runnable once results are merged.
                loadingPopWindow();
                searchOnYoutube();
                break;
            case R.id.ll_add_to_next:
                mPopWindow.dismiss();
                // songBeanList is cleared first so exactly one song is handed to MainActivity.
                songBeanList.clear();
                songBean = new SongBeanBIGSB();
                songBean.setSongID(songID);
                songBean.setSongName(songName);
                songBean.setSongCover(songCover);
                songBean.setYoutubeId(youtubeID);

                // The artist list is copied only when it is non-empty; the single artist id and
                // name are copied only when artistID is non-zero.
                if (artistBeanV2List != null) {
                    if (artistBeanV2List.size() > 0) {
                        songBean.setArtist(artistBeanV2List);
                    }
                }
                if (artistID != 0) {
                    songBean.setArtistName(artistName);
                    songBean.setArtistID(artistID);
                }
                if (albumID != 0) {
                    songBean.setAlbumID(albumID);
                    songBean.setAlbumName(albumName);
                }
                songBeanList.add(songBean);
                MainActivity.instance.addSongsAtNext(songBeanList);
                searchType = SONG;
                searchID = songID;
                // Records the action as a song search with the current keyword.
                searchRecord();
                break;
            case R.id.ll_share_music:
                if (mPopWindow != null) {
                    if (mPopWindow.isShowing()) {
                        mPopWindow.dismiss();
                    }
                }
                // Shares the song name with songShareUrl, which setProperty took from the row's
                // slink.
                ShareDialog.showShareDialog(getContext(), songName, songShareUrl);
                break;
            case R.id.ll_share_music_to_friends:
                if (mPopWindow != null) {
                    if (mPopWindow.isShowing()) {
                        mPopWindow.dismiss();
                    }
                }
                // Artist for the attachment: the first listed artist if there is one, then
                // overridden by artistID and artistName when artistID is non-zero. For list [id 7]
                // and artistID 9, id 9 is sent.
                ArtistBeanV2 artistBeanV2 = new ArtistBeanV2();
                if (artistBeanV2List.size() > 0) {
                    artistBeanV2.setId(artistBeanV2List.get(0).getId());
                    artistBeanV2.setName(artistBeanV2List.get(0).getName());
                }
                if (artistID != 0) {
                    artistBeanV2.setId(artistID);
                    artistBeanV2.setName(artistName);
                }
                artistBeanV2.setAvatar(songCover);
                LinkAttachment mLinkAttachment = new LinkAttachment();
                mLinkAttachment.setCover(songCover);
                mLinkAttachment.setId(songID + "");
                mLinkAttachment.setName(songName);
                mLinkAttachment.setTypes(SONG);
                mLinkAttachment.setArtist(JSON.toJSONString(artistBeanV2));
                // The attachment JSON is stored before the broadcast so the receiver of the share
                // action can read it from SPUtil under that key.
                SPUtil.putString("save_obj_song", new Gson().toJson(mLinkAttachment));
                mContext.sendBroadcast(new Intent().setAction("sharefriendsfragment_add"));
                break;
            case R.id.ll_album:
                mPopWindow.dismiss();
                FragBean albumBean = new FragBean();
                albumBean.setId(albumID);
                // The album id is saved under "saveobj" before the broadcast that opens the album
                // detail, which reads it from there.
                SPUtil.saveObj("saveobj", albumBean);
                mContext.sendBroadcast(new Intent().setAction("albumdetailfragment_add"));
                break;
            case R.id.ll_singer:
                mPopWindow.dismiss();
                searchType = ARTIST;
                // The record uses artistID even when the song lists several artists. With more
                // than one listed artist a chooser popup opens; with one, its id is saved; with
                // none, artistID and artistName are saved.
                searchID = artistID;
                searchRecord();
                if (artistBeanV2List != null && artistBeanV2List.size() > 0) {
                    if (artistBeanV2List.size() > 1) {
                        showMoreArtistPop(recyclerView);
                    } else {
                        FragBean fragBean1 = new FragBean();
                        fragBean1.setId(artistBeanV2List.get(0).getId());
                        SPUtil.saveObj("saveobj", fragBean1);
                        mContext.sendBroadcast(new Intent().setAction("singerdetailfragment_add"));
                    }
                } else {
                    FragBean fragBean = new FragBean();
                    fragBean.setId(artistID);
                    fragBean.setName(artistName);
                    SPUtil.saveObj("saveobj", fragBean);
                    mContext.sendBroadcast(new Intent().setAction("singerdetailfragment_add"));
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the keyword that newInstance stored under DATA; the arguments must have been set
        // before the fragment is created.
        keyword = getArguments().getString(DATA);

    }

    /**
     * Binds the overlays, swipe layout and RecyclerView, then configures the recycler. The
     * expandable lists are bound later in initData.
     */
    @Override
    public void initView() {
        ll_main = (LinearLayout) view.findViewById(R.id.ll_main);
        rl_loading = (RelativeLayout) view.findViewById(R.id.rl_loading);
        rl_no_data = (RelativeLayout) view.findViewById(R.id.rl_no_data);
        rl_no_net = (RelativeLayout) view.findViewById(R.id.rl_no_net);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);
        initRecyclerView();

    }

    /**
     * Sets up the recycler with the adapter and a scroll listener that asks for the next
     * PAGE_COUNT window when scrolling stops at the end.
     */
    private void initRecyclerView() {
        dAdapter = new DSearchMusicAdapter(dArraylist, mContext, hasMore);
        mLayoutManager = new GridLayoutManager(mContext, 1);
        recyclerView.setLayoutManager(mLayoutManager);

        recyclerView.setAdapter(dAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loading is triggered only on the idle state. Without fade tips the last visible
                // item must be the last position; with fade tips it must be the second to last.
                // For a count of 11 with fade tips, lastVisibleItem 9 triggers.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!dAdapter.isFadeTips() && lastVisibleItem + 1 == dAdapter.getItemCount()) {
                        // The window runs from the adapter's real last position to 10 past it,
                        // applied 500 ms later on the main thread.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                int start = dAdapter.getRealLastPosition();
                                int end = dAdapter.getRealLastPosition() + PAGE_COUNT;
                                updateRecyclerView(start, end);
                            }
                        }, 500);
                    }
                    if (dAdapter.isFadeTips() && lastVisibleItem + 2 == dAdapter.getItemCount()) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                int start = dAdapter.getRealLastPosition();
                                int end = dAdapter.getRealLastPosition() + PAGE_COUNT;
                                updateRecyclerView(start, end);
                            }
                        }, 500);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Recorded on each scroll so the idle check compares against the final position
                // reached.
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }
        });
    }


    private void updateRecyclerView(int start, int end) {
        List<String> newDatas = getDatas(start, end);
        // An empty batch makes the adapter update with a null list and false.
        if (newDatas.size() <= 0) {
            dAdapter.updateList(null, false);
        }

    }

    private List<String> getDatas(int start, int end) {
        List<String> result = new ArrayList<>();
        for (int i = start; i < end; i++) {
        }
        return result;
    }

    /**
     * Bound to the main looper, so delayed runnables posted here run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Size of each window requested from updateRecyclerView.
     */
    private final int PAGE_COUNT = 10;

    /**
     * Pull-to-refresh resets the recycler adapter and asks for the first window; the spinner is
     * switched off after a fixed 1000 ms whatever the load does.
     */
    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(true);
        dAdapter.resetDatas();
        updateRecyclerView(0, PAGE_COUNT);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 1000);
    }

    /**
     * Starts a new search for str. It resets paging, marks the next reply as a replacement, clears
     * the lists, collapses every song group and reloads from page 0. Before initListView has run,
     * the adapters are still null, the NullPointerException is caught and loadAllData is not
     * reached, so the first load happens in initData.
     */
    public void refreshData(String str) {
        try {
            if (rl_loading != null) {
                rl_loading.setVisibility(View.VISIBLE);
            }
            keyword = str;
            // With isClear set, the next successful reply clears the three result lists before
            // appending, so the old keyword's rows do not remain.
            isClear = true;
            pindex = 0;
            songBeanList.clear();
            artistBeanList.clear();
            searchMusicAdapter.notifyDataSetInvalidated();
            myExpandableListViewAdapter.notifyDataSetInvalidated();
            if (songsBeanList != null) {
                if (songsBeanList.size() > 0) {
                    // Collapses each group so no expanded state carries over to the row that will
                    // take that position.
                    for (int i = 0; i < songsBeanList.size(); i++) {
                        list_view.collapseGroup(i);
                    }
                }
            }
            loadAllData();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the current keyword with whatever searchType and searchID the caller set just
     * before; the user id comes from SPUtil and is 0 when none is stored.
     */
    private void searchRecord() {
        searchQuery = keyword;
        searchRecordPresenter.searchRecord(searchAction, searchType, searchID, SPUtil.getInt("userid", 0), searchQuery);
    }

    /**
     * Requests the page at the current pindex without showing the loading overlay; used for
     * load-more.
     */
    private void loadSearchMusic() {
        clearActionParam();
        setSearchSongParam();
        loadGetData();
    }

    private MyExpandableListViewAdapter myExpandableListViewAdapter;
    private SearchMusicAdapter searchMusicAdapter;
    private SExpandableListView list_view;
    private CustomExpandableListView e_list_view;
    private View headerView, footerView;
    private TextView tv_artist_name, tv_album_name, tv_music_name;
    private LinearLayout ll_singer, ll_add_to_next, ll_add_to_sheet, ll_share_music, ll_share_music_to_friends, ll_add_to_temp_sheet, ll_album;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * Written by the background search thread and read only inside the runnable posted to handler.
     */
    private List<SearchSong.DataBean.ItemsBean> searchResults;

    private AppTextView atv_youtube_search;

    /**
     * Runs the YouTube search on a new thread and merges the result on the thread that called this
     * method, because handler is created there. It is called from onClick, so the merge runs on
     * the UI thread.
     */
    private void searchOnYoutube() {
        handler = new Handler();
        Thread searchThread = new Thread() {
            @Override
            public void run() {
                YoutubeConnector youtubeConnector = new YoutubeConnector();
                ILog.e("这是搜索标签  :　", keyword);
                searchResults = youtubeConnector.search(keyword, "");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ILog.e("这是后台搜索的  list.size ", "" + songsBeanList.size());
                        // Only the results whose YouTube id no listed row has are merged. A null
                        // or empty result only hides the footer and closes the dialog.
                        if (searchResults != null) {
                            if (searchResults.size() > 0) {
                                for (SearchSong.DataBean.ItemsBean dataBean2 : searchResults) {
                                    boolean listed = false;
                                    for (SearchSong.DataBean.ItemsBean dataBean1 : songsBeanList) {
                                        ILog.e("这是后台搜索的youtube id", hasMore + dataBean1.getYoutubeid());
                                        if (dataBean1.getYoutubeid() != null && dataBean2.getYoutubeid() != null) {
                                            if (dataBean1.getYoutubeid().equals(dataBean2.getYoutubeid())) {
                                                listed = true;
                                            }
                                        }
                                    }
                                    // contains relies on ItemsBean equality, so a result is not
                                    // added to youtubelist twice. With listed ids [a, b] and
                                    // results [b, c], only c is added.
                                    if (!listed && !youtubelist.contains(dataBean2)) {
                                        youtubelist.add(dataBean2);
                                    }
                                }
                            }
                        }
                        // Appends every entry held in youtubelist, which is emptied only when a
                        // reply arrives with isClear set.
                        songsBeanList.addAll(youtubelist);
                        searchMusicAdapter.notifyDataSetChanged();

                        // The footer with the YouTube button is hidden again once the search has
                        // returned.
                        if (footerView != null) {
                            footerView.setVisibility(View.GONE);
                        }
                        closeLoadingPopWindow();
                    }
                });
            }
        };
        searchThread.start();
    }

    private Handler handler;
    /**
     * Accumulates YouTube rows not already listed; cleared together with the result lists on a
     * replacing reply.
     */
    private List<SearchSong.DataBean.ItemsBean> youtubelist = new ArrayList<>();

    /**
     * The presenter is created first because row clicks call searchRecord. initListView must run
     * before loadAllData, since the reply handler uses both adapters and the list views.
     */
    @Override
    protected void initData() {
        /**
         * 搜索歌曲
         */
        searchRecordPresenter = new SearchRecordPresenterImpl(this);
        initListView();
        loadAllData();
    }

    /**
     * Builds the song list with the artist list as its header and the YouTube search button as its
     * footer, and wires expand, click and load-more handling.
     */
    private void initListView() {
        list_view = (SExpandableListView) view.findViewById(R.id.list_view);
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.headerview_search_music_frag, null);
        e_list_view = (CustomExpandableListView) headerView.findViewById(R.id.e_list_view);
        myExpandableListViewAdapter = new MyExpandableListViewAdapter(getActivity(), artistBeanList);
        e_list_view.setAdapter(myExpandableListViewAdapter);
        // Clicking an artist's song builds a one-song list from that child, posts it on EventBus
        // and records a song search. Returning false leaves the click to the default handling.
        e_list_view.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                songBeanList.clear();
                songBean = new SongBeanBIGSB();
                videoInfo = new VideoInfo();
                songBean.setSongID(artistBeanList.get(groupPosition).getSongs().get(childPosition).getId());
                songBean.setSongName(artistBeanList.get(groupPosition).getSongs().get(childPosition).getName());
                songBean.setSongCover(artistBeanList.get(groupPosition).getSongs().get(childPosition).getCover());
                if (artistBeanList.get(groupPosition).getSongs().get(childPosition).getArtist() != null) {
                    if (artistBeanList.get(groupPosition).getSongs().get(childPosition).getArtist().size() > 0) {
                        songBean.setArtist(artistBeanList.get(groupPosition).getSongs().get(childPosition).getArtist());
                    }
                }
                // Artist and album ids of 0 mean absent; their names are copied only with a
                // non-zero id.
                if (artistBeanList.get(groupPosition).getSongs().get(childPosition).getArtistid() != 0) {
                    songBean.setArtistID(artistBeanList.get(groupPosition).getSongs().get(childPosition).getArtistid());
                    songBean.setArtistName(artistBeanList.get(groupPosition).getSongs().get(childPosition).getArtistname());
                }
                if (artistBeanList.get(groupPosition).getSongs().get(childPosition).getAlbumid() != 0) {
                    songBean.setAlbumID(artistBeanList.get(groupPosition).getSongs().get(childPosition).getAlbumid());
                    songBean.setAlbumName(artistBeanList.get(groupPosition).getSongs().get(childPosition).getAlbumname());
                }
                songBeanList.add(songBean);
                videoInfo.setSongIDList(songBeanList);
                EventBus.getDefault().post(videoInfo);
                searchType = SONG;
                searchID = artistBeanList.get(groupPosition).getSongs().get(childPosition).getId();
                searchRecord();
                return false;
            }
        });
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footerview_search_music_frag, null);

        // The footer stays hidden until a reply reports no more pages.
        footerView.setVisibility(View.GONE);
        atv_youtube_search = (AppTextView) footerView.findViewById(R.id.atv_youtube_search);
        // Text comes from VIDEOLang with the string resource as the fallback.
        atv_youtube_search.setText(VIDEOLang.getString("search_in_youtube", GetLangUtils.getLang(R.string.search_in_youtube)));
        atv_youtube_search.setOnClickListener(this);
        // Header and footer are attached before setAdapter.
        list_view.addHeaderView(headerView);
        list_view.addFooterView(footerView);
        list_view.setPullRefreshEnabled(false);
        list_view.setLoadingMoreEnabled(true);
        searchMusicAdapter = new SearchMusicAdapter(getActivity(), songsBeanList);
        list_view.setAdapter(searchMusicAdapter);

        // Keeps at most one song group open: expanding one collapses every other index, including
        // the ad placeholder row.
        list_view.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                for (int i = 0; i < songsBeanList.size(); i++) {
                    if (groupPosition != i) {
                        list_view.collapseGroup(i);
                    }
                }
            }
        });

        // Load-more gate: canLoad is cleared before the request goes out, so repeated
        // scroll-to-end callbacks send at most one page request at a time. The flag is set again
        // when loadGetData's reply or network error arrives.
        list_view.setmLoadingListener(new SExpandableListView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            // When hasMore is false, canLoad is left false and the list is marked finished, so
            // further calls do nothing until a later reply sets canLoad again.
            @Override
            public void onLoadMore() {
                if (canLoad) {
                    canLoad = false;
                    if (hasMore) {
                        loadSearchMusic();
                    } else {
                        list_view.setNoMore(true);
                    }
                }
            }
        });
    }

    /**
     * True after refreshData until the first successful reply has replaced the lists.
     */
    private boolean isClear;

    /**
     * Empties the action list so each request carries only the action added next.
     */
    private void clearActionParam() {
        if (actionsBeanList != null) {
            actionsBeanList.clear();
        }
    }

    /**
     * Builds the single search action: "s" is the keyword, "pi" the page index, "st" the constant
     * 2, "ad" the AD value.
     */
    private void setSearchSongParam() {
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(ACTION_SEARCH_LIST);
        actionsBean.setName("Search.List");
        List<PostBean.ActionsBean.QueryBean> queryBeanList = new ArrayList<>();
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("s", keyword));
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("pi", pindex));
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("st", 2));
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("ad", AD));
        actionsBean.setQuery(queryBeanList);
        actionsBeanList.add(actionsBean);
    }

    /**
     * Shows the loading overlay and requests the page at the current pindex, which is 0 after
     * refreshData.
     */
    private void loadAllData() {
        if (rl_loading != null) {
            rl_loading.setVisibility(View.VISIBLE);
        }
        clearActionParam();
        setSearchSongParam();
        loadGetData();
    }

    /**
     * Size of songsBeanList before the current page is appended; the ad slot offset is counted
     * from here.
     */
    private int addFaceBookADindex;

    /**
     * Posts the action list and handles the reply on the callback. Each key of the reply object is
     * parsed as an integer, and only key 1 is handled. A key that is not a number throws, and the
     * catch block leaves the lists and canLoad as they are.
     */
    private void loadGetData() {
        OkHttpUtils.getInstance().asyncPost(actionsBeanList, PAGE_NAME, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String rsp) {
                ILog.e("loadGetData", rsp);
                try {
                    JSONObject jsonObject = new JSONObject(rsp);
                    Iterator iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next().toString();
                        if (ACTION_SEARCH_LIST == Integer.valueOf(key)) {
                            SearchSong searchSong = DecodeGsonUtils.DecodeData(jsonObject.get(key).toString(), SearchSong.class);
                            if (searchSong.isHasResult()) {
                                // A replacing reply empties the artist, song and YouTube lists
                                // before anything is appended.
                                if (isClear) {
                                    artistBeanList.clear();
                                    songsBeanList.clear();
                                    youtubelist.clear();
                                }

                                addFaceBookADindex = songsBeanList.size();

                                if (searchSong.getData().getArtist() != null) {
                                    if (searchSong.getData().getArtist().size() > 0) {
                                        artistBeanList.addAll(searchSong.getData().getArtist());
                                        // When the reply leaves exactly one artist, its song group
                                        // opens automatically.
                                        if (artistBeanList.size() == 1) {
                                            e_list_view.expandGroup(0);
                                        }
                                    }
                                }
                                // refresh posts to the adapter's handler, so notifyDataSetChanged
                                // runs after this callback returns.
                                myExpandableListViewAdapter.refresh();

                                // Regular items are appended before othersongs, so the list order
                                // is items, then othersongs.
                                if (searchSong.getData().getItems() != null) {
                                    if (searchSong.getData().getItems().size() > 0) {
                                        songsBeanList.addAll(searchSong.getData().getItems());
                                    }
                                }

                                if (searchSong.getData().getOthersongs() != null) {
                                    if (searchSong.getData().getOthersongs().size() > 0) {
                                        songsBeanList.addAll(searchSong.getData().getOthersongs());
                                    }
                                }

                                if (searchSong.getAds() != null) {
                                    if (searchSong.getAds().getUid() != null) {
                                        faceADID = searchSong.getAds().getUid();
                                    }

                                    // Placeholder item marking where the native ad is shown
                                    SearchSong.DataBean.ItemsBean itemsBean = new SearchSong.DataBean.ItemsBean();
                                    itemsBean.setId(-1000);
                                    // The placeholder goes sidx rows after the start of this page,
                                    // capped at the list size. For 20 earlier rows, 15 new rows
                                    // and sidx 3 it lands at index 23; for sidx 50 min(70, 35)
                                    // gives 35, the end.
                                    songsBeanList.add(Math.min(addFaceBookADindex + searchSong.getAds().getSidx(), songsBeanList.size()), itemsBean);
                                }
                                // A replacing reply invalidates both adapters so views are
                                // rebuilt; a further page only notifies the song adapter of new
                                // data.
                                if (isClear) {
                                    searchMusicAdapter.notifyDataSetInvalidated();
                                    myExpandableListViewAdapter.notifyDataSetInvalidated();
                                    isClear = false;
                                } else {
                                    searchMusicAdapter.notifyDataSetChanged();
                                }

                                hasMore = searchSong.getData().isHasMore();

                                if (hasMore) {
                                    list_view.setNoMore(false);
                                    list_view.loadMoreComp();
                                    // The next request uses the server's next value, not pindex +
                                    // 1.
                                    pindex = searchSong.getData().getNext();

                                } else {
                                    // At the last page the footer is shown, offering the YouTube
                                    // search.
                                    if (footerView != null) {
                                        footerView.setVisibility(View.VISIBLE);
                                    }
                                    list_view.setNoMore(true);
                                }
                            }
                            // canLoad is set back to true here, after a response carrying the
                            // search action has been parsed, even when hasResult is false, and in
                            // onError. After a parse exception it stays false, and onLoadMore
                            // ignores every call until a later reply.
                            canLoad = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The overlay is hidden after every reply, including ones that failed to parse.
                rl_loading.setVisibility(View.GONE);
            }

            @Override
            public void onError(Request request, Exception e) {
                // On a network error the overlay is hidden, a toast is shown and load-more is
                // allowed again. The lists and paging state are left unchanged.
                rl_loading.setVisibility(View.GONE);
                canLoad = true;
                list_view.loadMoreComp();
                T.showToast(VIDEOLang.getString("network_error", GetLangUtils.getLang(R.string.network_error)));
            }
        });
    }

    private PopupWindow mShowMoreArtistPopWindow;

    /**
     * Called by MusicMorePopupWindow with the inflated layout; the layout id chooses which popup
     * to fill.
     */
    @Override
    public void getChildView(View view, int layoutResId) {
        switch (layoutResId) {
            case R.layout.pop_window_music_more:
                initPopupWindow(view);
                break;
            case R.layout.layout_more_artist_listview:
                initShowMoreArtistPop(view);
                break;
        }
    }

    /**
     * Formats a duration in seconds as mm:ss. Minutes are floored and not wrapped into hours, and
     * seconds are first rounded to whole seconds. Example: 125 gives "02:05" and 3725
     * gives "62:05".
     */
    private String floatToDateTimeStringShow(double seconds) {
        // Seconds are rounded before being split, so 125.6 becomes 126 and gives "02:06".
        seconds = Math.round(seconds);
        DecimalFormat decimalFormat = new DecimalFormat("0");
        StringBuffer buffer = new StringBuffer();
        // min is fractional; floor gives the whole minutes, padded to two digits below 10.
        double min = seconds / 60;
        if (((int) Math.floor(min)) < 10) {
            buffer.append("0" + (int) Math.floor(min));
        } else {
            buffer.append((int) Math.floor(min));
        }
        buffer.append(":");
        // The remainder of the rounded value is a whole number, printed with no decimals and
        // padded below 10.
        double sec = seconds % 60;
        if (sec < 10) {
            buffer.append("0" + decimalFormat.format(sec));
        } else {
            buffer.append(decimalFormat.format(sec));
        }
        return buffer.toString();
    }

    /**
     * Builds a new bottom popup only when none is showing; a tap while one is open is ignored. The
     * builder calls getChildView, which runs initPopupWindow with the fields from setProperty.
     */
    private void showMusicMorePop(View parentView) {
        if (mPopWindow != null && mPopWindow.isShowing()) {
            return;
        }
        mPopWindow = new MusicMorePopupWindow.Builder(getActivity())
                .setView(R.layout.pop_window_music_more)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setViewOnclickListener(this)
                .setBackGroundLevel(0.5f)
                .setOutsideTouchable(true)
                .setAnimationStyle(R.style.contextMenuAnim)
                .create();

        mPopWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Set only by the main row's more button; the child-row and artist-song more buttons leave it
     * unchanged, so initPopupWindow reads the last main-row position.
     */
    private int clickCurrentPosition;

    /**
     * Fills the popup from the stored song fields. Share, friend share and singer rows are shown
     * only for an id above 0, and the album row only for a non-zero albumID.
     */
    private void initPopupWindow(View popupView) {
        ll_add_to_next = (LinearLayout) popupView.findViewById(R.id.ll_add_to_next);
        ll_add_to_sheet = (LinearLayout) popupView.findViewById(R.id.ll_add_to_sheet);
        ll_share_music = (LinearLayout) popupView.findViewById(R.id.ll_share_music);
        ll_share_music_to_friends = (LinearLayout) popupView.findViewById(R.id.ll_share_music_to_friends);
        ll_album = (LinearLayout) popupView.findViewById(R.id.ll_album);
        ll_add_to_temp_sheet = (LinearLayout) popupView.findViewById(R.id.ll_add_to_temp_sheet);
        ll_singer = (LinearLayout) popupView.findViewById(R.id.ll_singer);
        tv_music_name = (TextView) popupView.findViewById(R.id.tv_music_name);
        tv_artist_name = (TextView) popupView.findViewById(R.id.tv_artist_name);
        tv_album_name = (TextView) popupView.findViewById(R.id.tv_album_name);
        if (songsBeanList.get(clickCurrentPosition).getId() > 0) {
            ll_share_music_to_friends.setVisibility(View.VISIBLE);
            ll_share_music.setVisibility(View.VISIBLE);
            ll_singer.setVisibility(View.VISIBLE);
        } else {
            ll_share_music_to_friends.setVisibility(View.GONE);
            ll_share_music.setVisibility(View.GONE);
            ll_singer.setVisibility(View.GONE);
        }
        if (albumID == 0) {
            ll_album.setVisibility(View.GONE);
        } else {
            ll_album.setVisibility(View.VISIBLE);
            tv_album_name.setVisibility(View.VISIBLE);
            tv_album_name.setText(albumName);
        }
        // Artist names are joined with "/", so [A, B, C] gives "A/B/C". With no listed artists,
        // artistName is used when artistID is non-zero; otherwise the text is left unchanged.
        StringBuilder stringBuilder = new StringBuilder();
        if (artistBeanV2List.size() > 0) {
            for (int i = 0; i < artistBeanV2List.size(); i++) {
                if (i == artistBeanV2List.size() - 1) {
                    stringBuilder.append(artistBeanV2List.get(i).getName());
                } else {
                    stringBuilder.append(artistBeanV2List.get(i).getName() + "/");
                }
            }
            tv_artist_name.setText(stringBuilder.toString());
        } else {
            if (artistID != 0) {
                tv_artist_name.setText(artistName);
            }
        }
        tv_music_name.setText(songName);
        ll_add_to_next.setOnClickListener(this);
        ll_add_to_sheet.setOnClickListener(this);
        ll_share_music.setOnClickListener(this);
        ll_share_music_to_friends.setOnClickListener(this);
        ll_album.setOnClickListener(this);
        ll_add_to_temp_sheet.setOnClickListener(this);
        ll_singer.setOnClickListener(this);
        ((TextView) popupView.findViewById(R.id.share_to_welvolor_friend)).setText(VIDEOLang.getString("share_to_welvolor_friend", GetLangUtils.getLang(R.string.share_to_welvolor_friend)));
        ((TextView) popupView.findViewById(R.id.tv_song_colon)).setText(VIDEOLang.getString("song_colon", GetLangUtils.getLang(R.string.song_colon)));
        ((TextView) popupView.findViewById(R.id.tv_play_next)).setText(VIDEOLang.getString("play_next", GetLangUtils.getLang(R.string.play_next)));
        ((TextView) popupView.findViewById(R.id.tv_share)).setText(VIDEOLang.getString("share", GetLangUtils.getLang(R.string.share)));
        ((TextView) popupView.findViewById(R.id.tv_artist_colon)).setText(VIDEOLang.getString("artist_colon", GetLangUtils.getLang(R.string.artist_colon)));
        ((TextView) popupView.findViewById(R.id.tv_album_colon)).setText(VIDEOLang.getString("album_colon", GetLangUtils.getLang(R.string.album_colon)));

    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_search_music;
    }


    /**
     * Adapter over the fragment's own songsBeanList instance. Each group is one song row or ad
     * placeholder, and each group has at most one child holding all its version sections.
     */
    private class SearchMusicAdapter extends BaseExpandableListAdapter {

        private int screenWidth;
        private Context mContext;
        private List<SearchSong.DataBean.ItemsBean> songsBeanList;

        public SearchMusicAdapter(Context context, List<SearchSong.DataBean.ItemsBean> songsBeanList) {
            // Screen width in pixels, used to size every cover image.
            screenWidth = getResources().getDisplayMetrics().widthPixels;
            this.songsBeanList = songsBeanList;
            this.mContext = context;
        }

        @Override
        public int getGroupCount() {
            return songsBeanList.size();
        }

        /**
         * Returns 1 when any of the remix, live or cover lists is non-empty and 0 otherwise;
         * childCount is a shared adapter field that each call overwrites.
         */
        @Override
        public int getChildrenCount(int groupPosition) {
            childCount = 0;
            if (songsBeanList.get(groupPosition).getRemixlist() != null) {
                if (songsBeanList.get(groupPosition).getRemixlist().size() > 0) {
                    childCount = 1;
                }
            }
            if (songsBeanList.get(groupPosition).getLivelist() != null) {
                if (songsBeanList.get(groupPosition).getLivelist().size() > 0) {
                    childCount = 1;
                }
            }
            if (songsBeanList.get(groupPosition).getCoverlist() != null) {
                if (songsBeanList.get(groupPosition).getCoverlist().size() > 0) {
                    childCount = 1;
                }
            }
            return childCount;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return songsBeanList.get(groupPosition);
        }

        /**
         * Returns the item at childPosition of the first non-empty list, checked in the order
         * cover, live, remix, or the boxed 0 when all are empty. Since there is at most one child,
         * childPosition is 0.
         */
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            if (songsBeanList.get(groupPosition).getCoverlist() != null) {
                if (songsBeanList.get(groupPosition).getCoverlist().size() > 0) {
                    return songsBeanList.get(groupPosition).getCoverlist().get(childPosition);
                }
            }
            if (songsBeanList.get(groupPosition).getLivelist() != null) {
                if (songsBeanList.get(groupPosition).getLivelist().size() > 0) {
                    return songsBeanList.get(groupPosition).getLivelist().get(childPosition);
                }
            }
            if (songsBeanList.get(groupPosition).getRemixlist() != null) {
                if (songsBeanList.get(groupPosition).getRemixlist().size() > 0) {
                    return songsBeanList.get(groupPosition).getRemixlist().get(childPosition);
                }
            }
            return 0;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Reuses the holder kept in the view's tag. Rows with id -1000 are ad placeholders: the
         * song layout is hidden and a native banner is loaded into the ad container instead.
         */
        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup viewGroup) {
            final GroupViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_musiclist_frag, viewGroup, false);
                holder = new GroupViewHolder();
                holder.ll_main = (LinearLayout) convertView.findViewById(R.id.ll_main);
                holder.native_ad_container = (NativeAdLayout) convertView.findViewById(R.id.native_ad_container);
                holder.ll_show_or_close = (LinearLayout) convertView.findViewById(R.id.ll_show_or_close);
                holder.tv_show_or_close = (TextView) convertView.findViewById(R.id.tv_show_or_close);
                holder.img_show_or_close = (ImageView) convertView.findViewById(R.id.img_show_or_close);
                holder.rl_img = (RelativeLayout) convertView.findViewById(R.id.rl_img_all);
                holder.rl_more = (RelativeLayout) convertView.findViewById(R.id.rl_more);
                holder.img_cover = (ImageView) convertView.findViewById(R.id.img_cover);
                holder.ll_tags = (LinearLayout) convertView.findViewById(R.id.ll_tags);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_artist_name = (TextView) convertView.findViewById(R.id.tv_artist_name);
                holder.tv_play_count = (TextView) convertView.findViewById(R.id.tv_play_count);
                holder.tv_song_time = (TextView) convertView.findViewById(R.id.tv_song_time);
                holder.rl_cover_bottom_data = (RelativeLayout) convertView.findViewById(R.id.rl_cover_bottom_data);
                holder.rl_cover_bottom_data.setVisibility(View.VISIBLE);

                holder.item_musiclist_line = (View) convertView.findViewById(R.id.item_musiclist_line);
                holder.youtube_icon = (ImageView) convertView.findViewById(R.id.youtube_icon);
                holder.ll_play_count = (LinearLayout) convertView.findViewById(R.id.ll_play_count);
                holder.item_musiclist_line.setVisibility(View.GONE);

                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }
            if (songsBeanList.get(groupPosition).getId() != -1000) {
                holder.ll_main.setVisibility(View.VISIBLE);
                holder.native_ad_container.setVisibility(View.GONE);
                // Recycled views may still hold the previous row's tags, so they are removed
                // first. A row without types gets one empty label with the tag row hidden.
                holder.ll_tags.removeAllViews();
                if (songsBeanList.get(groupPosition).getTypes() != null && songsBeanList.get(groupPosition).getTypes().size() > 0) {
                    holder.ll_tags.setVisibility(View.VISIBLE);
                    for (int j = 0; j < songsBeanList.get(groupPosition).getTypes().size(); j++) {
                        View view = LayoutInflater.from(mContext).inflate(R.layout.item_music_list_label, null);
                        TextView tv_tag_name = (TextView) view.findViewById(R.id.tv_tag_name);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv_tag_name.getLayoutParams();
                        // A 5 dp right margin converted to pixels for the current screen density.
                        params.setMargins(0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()), 0);
                        tv_tag_name.setLayoutParams(params);
                        tv_tag_name.setText(songsBeanList.get(groupPosition).getTypes().get(j));
                        holder.ll_tags.addView(view);
                    }
                } else {
                    holder.ll_tags.setVisibility(View.GONE);
                    View view = LayoutInflater.from(mContext).inflate(R.layout.item_music_list_label, null);
                    TextView tv_tag_name = (TextView) view.findViewById(R.id.tv_tag_name);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv_tag_name.getLayoutParams();
                    params.setMargins(0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()), 0);
                    tv_tag_name.setLayoutParams(params);
                    tv_tag_name.setText("");
                    holder.ll_tags.addView(view);
                }
                holder.tv_play_count.setText(songsBeanList.get(groupPosition).getPlaycount() + "");
                // getMins is passed as a number of seconds to the mm:ss formatter.
                holder.tv_song_time.setText(floatToDateTimeStringShow(songsBeanList.get(groupPosition).getMins()));
                // The expand toggle appears under the same rule getChildrenCount uses, so a toggle
                // is shown exactly when the group has a child.
                if ((songsBeanList.get(groupPosition).getCoverlist() != null && songsBeanList.get(groupPosition).getCoverlist().size() > 0) || (songsBeanList.get(groupPosition).getLivelist() != null && songsBeanList.get(groupPosition).getLivelist().size() > 0) || (songsBeanList.get(groupPosition).getRemixlist() != null && songsBeanList.get(groupPosition).getRemixlist().size() > 0)) {
                    holder.ll_show_or_close.setVisibility(View.VISIBLE);
                } else {
                    holder.ll_show_or_close.setVisibility(View.GONE);
                }

                // The arrow is always kept invisible; only its image is switched when the group is
                // expanded.
                holder.img_show_or_close.setVisibility(View.INVISIBLE);
                if (isExpanded) {
                    holder.tv_show_or_close.setText(VIDEOLang.getString("close_more_version", GetLangUtils.getLang(R.string.close_more_version)));
                    holder.img_show_or_close.setImageResource(R.mipmap.v1_closesong);
                } else {
                    holder.tv_show_or_close.setText(VIDEOLang.getString("show_more_version", GetLangUtils.getLang(R.string.show_more_version)));
                }
                // Rows with an id of 0 or less get a two-line title; others get one line.
                if (songsBeanList.get(groupPosition).getId() <= 0) {
                    holder.tv_name.setMaxLines(2);
                } else {
                    holder.tv_name.setMaxLines(1);
                }
                // Playing a row posts a one-song list on EventBus and records a song search. Rows
                // with an id of 0 or less are also added to the JSON list stored under
                // "youtube_bean", keyed by YouTube id: a stored list [x] and a tap on x leave it
                // unchanged, while a tap on y gives [x, y].
                holder.ll_main.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Album album = songsBeanList.get(groupPosition).getAlbum();
                        songBeanList.clear();
                        songBean = new SongBeanBIGSB();
                        videoInfo = new VideoInfo();
                        songBean.setSongID(songsBeanList.get(groupPosition).getId());
                        songBean.setSongName(songsBeanList.get(groupPosition).getName());
                        songBean.setSongCover(songsBeanList.get(groupPosition).getCover());
                        if (songsBeanList.get(groupPosition).getArtist() != null) {
                            if (songsBeanList.get(groupPosition).getArtist().size() > 0) {
                                songBean.setArtist(songsBeanList.get(groupPosition).getArtist());
                            }
                        }
                        if (songsBeanList.get(groupPosition).getArtistid() != 0) {
                            songBean.setArtistID(songsBeanList.get(groupPosition).getArtistid());
                            songBean.setArtistName(songsBeanList.get(groupPosition).getArtistname());
                        }
                        // Album id and name come from the nested Album object here, while the more
                        // button falls back to 0 and "" when it is null.
                        if (album != null) {
                            songBean.setAlbumID(album.getId());
                            songBean.setAlbumName(album.getName());
                        }
                        songBean.setYoutubeId(songsBeanList.get(groupPosition).getYoutubeid());

                        songBeanList.add(songBean);
                        videoInfo.setSongIDList(songBeanList);
                        EventBus.getDefault().post(videoInfo);
                        searchType = SONG;
                        searchID = songsBeanList.get(groupPosition).getId();
                        searchRecord();
                        ILog.e("setOnClickListener", "setOnClickListener" + songsBeanList.get(groupPosition).getId());
                        if (songsBeanList.get(groupPosition).getId() <= 0) {
                            boolean containflag = false;
                            List<SearchSong.DataBean.ItemsBean> lis_ids = new ArrayList<SearchSong.DataBean.ItemsBean>();
                            Gson gson = new Gson();
                            SearchSong.DataBean.ItemsBean obb = songsBeanList.get(groupPosition);
                            String string = SPUtil.getString("youtube_bean", "");
                            // An empty stored string means nothing has been saved yet, so a new
                            // list with just this row is written.
                            if (!string.equals("")) {
                                lis_ids = gson.fromJson(string, new TypeToken<List<SearchSong.DataBean.ItemsBean>>() {
                                }.getType());
                                //遍历
                                for (SearchSong.DataBean.ItemsBean bean : lis_ids) {
                                    if (bean.getYoutubeid().equals(obb.getYoutubeid())) {
                                        containflag = true;
                                    }
                                }

                                if (containflag == false) {
                                    lis_ids.add(obb);
                                }
                            } else {
                                lis_ids = new ArrayList<SearchSong.DataBean.ItemsBean>();
                                lis_ids.add(obb);
                            }

                            ILog.e("searchmusicfragment", gson.toJson(lis_ids));

                            SPUtil.putString("youtube_bean", gson.toJson(lis_ids));
                        }
                    }
                });
                // The cover box takes a third of the screen width at a 16:9 ratio: 1080 px gives
                // 360 by 202, since 360 * 9 / 16 rounds down.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.rl_img.getLayoutParams();
                params.width = screenWidth / 3;
                params.height = params.width * 9 / 16;
                holder.rl_img.setLayoutParams(params);
                holder.tv_name.setText(songsBeanList.get(groupPosition).getName());
                StringBuilder stringBuilder = new StringBuilder();
                // Listed artist names are joined with "/"; when the list is null, the single
                // artistname is used.
                if (songsBeanList.get(groupPosition).getArtist() != null) {
                    for (int i = 0; i < songsBeanList.get(groupPosition).getArtist().size(); i++) {
                        if (i == songsBeanList.get(groupPosition).getArtist().size() - 1) {
                            stringBuilder.append(songsBeanList.get(groupPosition).getArtist().get(i).getName());
                        } else {
                            stringBuilder.append(songsBeanList.get(groupPosition).getArtist().get(i).getName() + "/");
                        }
                    }
                } else {
                    stringBuilder.append(songsBeanList.get(groupPosition).getArtistname());
                }

                holder.tv_artist_name.setText(stringBuilder.toString());
                Glide.with(mContext).load(songsBeanList.get(groupPosition).getCover()).apply(new RequestOptions().centerCrop().placeholder(R.mipmap.v1_default_song).error(R.mipmap.v1_default_song)).into(holder.img_cover);
                // The more button records the row position, stores the row through setProperty,
                // then opens the popup anchored at the fragment's main layout.
                holder.rl_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickCurrentPosition = groupPosition;
                        Album album = songsBeanList.get(groupPosition).getAlbum();
                        if (songsBeanList != null) {
                            if (album != null) {
                                setProperty(songsBeanList.get(groupPosition).getId(), songsBeanList.get(groupPosition).getYoutubeid(), songsBeanList.get(groupPosition).getName(), album.getId(), album.getName(), songsBeanList.get(groupPosition).getArtistname(), songsBeanList.get(groupPosition).getCover(), songsBeanList.get(groupPosition).getArtistid(), songsBeanList.get(groupPosition).getSlink(), songsBeanList.get(groupPosition).getArtist());
                            } else {
                                setProperty(songsBeanList.get(groupPosition).getId(), songsBeanList.get(groupPosition).getYoutubeid(), songsBeanList.get(groupPosition).getName(), 0, "", songsBeanList.get(groupPosition).getArtistname(), songsBeanList.get(groupPosition).getCover(), songsBeanList.get(groupPosition).getArtistid(), songsBeanList.get(groupPosition).getSlink(), songsBeanList.get(groupPosition).getArtist());
                            }
                            showMusicMorePop(ll_main);
                        }
                    }
                });
                // Play count and YouTube icon are hidden for every song row.
                holder.ll_play_count.setVisibility(View.GONE);
                holder.youtube_icon.setVisibility(View.GONE);
            } else {
                holder.ll_main.setVisibility(View.GONE);
                if (faceADID != null) {
                    // A new banner is requested on each bind of a placeholder row, and it is
                    // inflated only when the listener reports code 1.
                    FaceBookNativeBannerAdUtils.FaceBookNativeBannerAdUtils(faceADID, new FaceBookNativeBannerAdUtils.ADLoadListener() {
                        @Override
                        public void onloadlistener(NativeBannerAd nativeBannerAd, Ad ad, int code) {
                            if (code == 1) {
                                inflateFaceBookNativeBannerAd(nativeBannerAd, holder.native_ad_container);
                            }
                        }
                    });
                }
            }

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        private int childCount;

        /**
         * Builds the single child: for each non-empty version list, its container is emptied and
         * one numbered row is inflated per entry; empty or null lists hide their section.
         */
        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean b, View convertView, ViewGroup viewGroup) {
            ChildViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_music_frag_child_view, viewGroup, false);
                holder = new ChildViewHolder();
                holder.ll_cover_song = (LinearLayout) convertView.findViewById(R.id.ll_cover_song);
                holder.ll_container_cover = (LinearLayout) convertView.findViewById(R.id.ll_container_cover);
                holder.ll_live_song = (LinearLayout) convertView.findViewById(R.id.ll_live_song);
                holder.ll_container_live = (LinearLayout) convertView.findViewById(R.id.ll_container_live);
                holder.ll_remix_song = (LinearLayout) convertView.findViewById(R.id.ll_remix_song);
                holder.ll_container_remix = (LinearLayout) convertView.findViewById(R.id.ll_container_remix);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }
            if (songsBeanList.get(groupPosition).getCoverlist() != null) {
                if (songsBeanList.get(groupPosition).getCoverlist().size() > 0) {
                    holder.ll_cover_song.setVisibility(View.VISIBLE);
                    holder.ll_container_cover.removeAllViews();
                    for (int i = 0; i < songsBeanList.get(groupPosition).getCoverlist().size(); i++) {
                        View view = LayoutInflater.from(mContext).inflate(R.layout.item_musiclist_frag, null);
                        RelativeLayout rl_img = (RelativeLayout) view.findViewById(R.id.rl_img);
                        RelativeLayout rl_more = (RelativeLayout) view.findViewById(R.id.rl_more);
                        ImageView img_cover = (ImageView) view.findViewById(R.id.img_cover);
                        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                        TextView tv_artist_name = (TextView) view.findViewById(R.id.tv_artist_name);
                        TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
                        View item_musiclist_line = (View) view.findViewById(R.id.item_musiclist_line);
                        // The divider is hidden under the last row of each section.
                        if (i == songsBeanList.get(groupPosition).getCoverlist().size() - 1) {
                            item_musiclist_line.setVisibility(View.GONE);
                        }
                        // Row numbers start at 1.
                        tv_num.setText((i + 1) + "");
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl_img.getLayoutParams();
                        params.width = screenWidth / 3;
                        params.height = params.width * 9 / 16;
                        rl_img.setLayoutParams(params);
                        tv_name.setText(songsBeanList.get(groupPosition).getCoverlist().get(i).getName());
                        tv_artist_name.setText(songsBeanList.get(groupPosition).getCoverlist().get(i).getArtistname());
                        Glide.with(mContext).load(songsBeanList.get(groupPosition).getCoverlist().get(i).getCover()).apply(new RequestOptions().centerCrop().placeholder(R.mipmap.v1_default_song).error(R.mipmap.v1_default_song)).into(img_cover);
                        // finalI and groupPosition are captured so each handler reads its own
                        // entry from the list when clicked.
                        final int finalI = i;
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Playing a cover version posts a one-song list and records a song
                                // search with the cover's id.
                                songBeanList.clear();
                                songBean = new SongBeanBIGSB();
                                videoInfo = new VideoInfo();
                                songBean.setSongID(songsBeanList.get(groupPosition).getCoverlist().get(finalI).getId());
                                songBean.setSongName(songsBeanList.get(groupPosition).getCoverlist().get(finalI).getName());
                                if (songsBeanList.get(groupPosition).getCoverlist().get(finalI).getArtist() != null) {
                                    if (songsBeanList.get(groupPosition).getCoverlist().get(finalI).getArtist().size() > 0) {
                                        songBean.setArtist(songsBeanList.get(groupPosition).getCoverlist().get(finalI).getArtist());
                                    }
                                }
                                if (songsBeanList.get(groupPosition).getCoverlist().get(finalI).getArtistid() != 0) {
                                    songBean.setArtistID(songsBeanList.get(groupPosition).getCoverlist().get(finalI).getArtistid());
                                    songBean.setArtistName(songsBeanList.get(groupPosition).getCoverlist().get(finalI).getArtistname());
                                }
                                if (songsBeanList.get(groupPosition).getCoverlist().get(finalI).getAlbum() != null) {
                                    songBean.setAlbumID(songsBeanList.get(groupPosition).getCoverlist().get(finalI).getAlbum().getId());
                                    songBean.setAlbumName(songsBeanList.get(groupPosition).getCoverlist().get(finalI).getAlbum().getName());
                                }
                                songBean.setSongCover(songsBeanList.get(groupPosition).getCoverlist().get(finalI).getCover());
                                songBeanList.add(songBean);
                                videoInfo.setSongIDList(songBeanList);
                                EventBus.getDefault().post(videoInfo);
                                searchType = SONG;
                                searchID = songsBeanList.get(groupPosition).getCoverlist().get(finalI).getId();
                                searchRecord();
                            }
                        });
                        rl_more.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The more button uses the entry's flat album id and name, while
                                // playing reads them from its Album object.
                                setProperty(songsBeanList.get(groupPosition).getCoverlist().get(finalI).getId(), songsBeanList.get(groupPosition).getCoverlist().get(finalI).getYoutubeid(), songsBeanList.get(groupPosition).getCoverlist().get(finalI).getName(), songsBeanList.get(groupPosition).getCoverlist().get(finalI).getAlbumid(), songsBeanList.get(groupPosition).getCoverlist().get(finalI).getAlbumname(), songsBeanList.get(groupPosition).getCoverlist().get(finalI).getArtistname(), songsBeanList.get(groupPosition).getCoverlist().get(finalI).getCover(), songsBeanList.get(groupPosition).getCoverlist().get(finalI).getArtistid(), songsBeanList.get(groupPosition).getCoverlist().get(finalI).getSlink(), songsBeanList.get(groupPosition).getCoverlist().get(finalI).getArtist());
                                showMusicMorePop(ll_main);
                            }
                        });
                        holder.ll_container_cover.addView(view);
                    }
                } else {
                    holder.ll_cover_song.setVisibility(View.GONE);
                }
            } else {
                holder.ll_cover_song.setVisibility(View.GONE);
            }
            if (songsBeanList.get(groupPosition).getLivelist() != null) {
                if (songsBeanList.get(groupPosition).getLivelist().size() > 0) {
                    holder.ll_live_song.setVisibility(View.VISIBLE);
                    holder.ll_container_live.removeAllViews();
                    for (int i = 0; i < songsBeanList.get(groupPosition).getLivelist().size(); i++) {
                        View view = LayoutInflater.from(mContext).inflate(R.layout.item_musiclist_frag, null);
                        RelativeLayout rl_img = (RelativeLayout) view.findViewById(R.id.rl_img);
                        RelativeLayout rl_more = (RelativeLayout) view.findViewById(R.id.rl_more);
                        ImageView img_cover = (ImageView) view.findViewById(R.id.img_cover);
                        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                        TextView tv_artist_name = (TextView) view.findViewById(R.id.tv_artist_name);
                        TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
                        View item_musiclist_line = (View) view.findViewById(R.id.item_musiclist_line);
                        if (i == songsBeanList.get(groupPosition).getLivelist().size() - 1) {
                            item_musiclist_line.setVisibility(View.GONE);
                        }
                        tv_num.setText((i + 1) + "");
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl_img.getLayoutParams();
                        params.width = screenWidth / 3;
                        params.height = params.width * 9 / 16;
                        rl_img.setLayoutParams(params);
                        tv_name.setText(songsBeanList.get(groupPosition).getLivelist().get(i).getName());
                        tv_artist_name.setText(songsBeanList.get(groupPosition).getLivelist().get(i).getArtistname());
                        Glide.with(mContext).load(songsBeanList.get(groupPosition).getLivelist().get(i).getCover()).apply(new RequestOptions().centerCrop().placeholder(R.mipmap.v1_default_song).error(R.mipmap.v1_default_song)).into(img_cover);
                        final int finalI = i;
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Playing a live version posts a one-song list; unlike the cover
                                // handler, no search record is sent.
                                songBeanList.clear();
                                songBean = new SongBeanBIGSB();
                                videoInfo = new VideoInfo();
                                songBean.setSongID(songsBeanList.get(groupPosition).getLivelist().get(finalI).getId());
                                songBean.setSongName(songsBeanList.get(groupPosition).getLivelist().get(finalI).getName());
                                if (songsBeanList.get(groupPosition).getLivelist().get(finalI).getArtist() != null) {
                                    if (songsBeanList.get(groupPosition).getLivelist().get(finalI).getArtist().size() > 0) {
                                        songBean.setArtist(songsBeanList.get(groupPosition).getLivelist().get(finalI).getArtist());
                                    }
                                }
                                if (songsBeanList.get(groupPosition).getLivelist().get(finalI).getArtistid() != 0) {
                                    songBean.setArtistID(songsBeanList.get(groupPosition).getLivelist().get(finalI).getArtistid());
                                    songBean.setArtistName(songsBeanList.get(groupPosition).getLivelist().get(finalI).getArtistname());
                                }
                                if (songsBeanList.get(groupPosition).getLivelist().get(finalI).getAlbum() != null) {
                                    songBean.setAlbumID(songsBeanList.get(groupPosition).getLivelist().get(finalI).getAlbum().getId());
                                    songBean.setAlbumName(songsBeanList.get(groupPosition).getLivelist().get(finalI).getAlbum().getName());
                                }

                                songBean.setSongCover(songsBeanList.get(groupPosition).getLivelist().get(finalI).getCover());
                                songBeanList.add(songBean);
                                videoInfo.setSongIDList(songBeanList);
                                EventBus.getDefault().post(videoInfo);
                            }
                        });
                        rl_more.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setProperty(songsBeanList.get(groupPosition).getLivelist().get(finalI).getId(), songsBeanList.get(groupPosition).getLivelist().get(finalI).getYoutubeid(), songsBeanList.get(groupPosition).getLivelist().get(finalI).getName(), songsBeanList.get(groupPosition).getLivelist().get(finalI).getAlbumid(), songsBeanList.get(groupPosition).getLivelist().get(finalI).getAlbumname(), songsBeanList.get(groupPosition).getLivelist().get(finalI).getArtistname(), songsBeanList.get(groupPosition).getLivelist().get(finalI).getCover(), songsBeanList.get(groupPosition).getLivelist().get(finalI).getArtistid(), songsBeanList.get(groupPosition).getLivelist().get(finalI).getSlink(), songsBeanList.get(groupPosition).getLivelist().get(finalI).getArtist());
                                showMusicMorePop(ll_main);
                            }
                        });
                        holder.ll_container_live.addView(view);
                    }
                } else {
                    holder.ll_live_song.setVisibility(View.GONE);
                }
            } else {
                holder.ll_live_song.setVisibility(View.GONE);
            }
            if (songsBeanList.get(groupPosition).getRemixlist() != null) {
                if (songsBeanList.get(groupPosition).getRemixlist().size() > 0) {
                    holder.ll_remix_song.setVisibility(View.VISIBLE);
                    holder.ll_container_remix.removeAllViews();
                    for (int i = 0; i < songsBeanList.get(groupPosition).getRemixlist().size(); i++) {
                        View view = LayoutInflater.from(mContext).inflate(R.layout.item_musiclist_frag, null);
                        RelativeLayout rl_img = (RelativeLayout) view.findViewById(R.id.rl_img);
                        RelativeLayout rl_more = (RelativeLayout) view.findViewById(R.id.rl_more);
                        ImageView img_cover = (ImageView) view.findViewById(R.id.img_cover);
                        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                        TextView tv_artist_name = (TextView) view.findViewById(R.id.tv_artist_name);
                        TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
                        View item_musiclist_line = (View) view.findViewById(R.id.item_musiclist_line);
                        if (i == songsBeanList.get(groupPosition).getRemixlist().size() - 1) {
                            item_musiclist_line.setVisibility(View.GONE);
                        }
                        tv_num.setText((i + 1) + "");
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl_img.getLayoutParams();
                        params.width = screenWidth / 3;
                        params.height = params.width * 9 / 16;
                        rl_img.setLayoutParams(params);
                        tv_name.setText(songsBeanList.get(groupPosition).getRemixlist().get(i).getName());
                        tv_artist_name.setText(songsBeanList.get(groupPosition).getRemixlist().get(i).getArtistname());
                        Glide.with(mContext).load(songsBeanList.get(groupPosition).getRemixlist().get(i).getCover()).apply(new RequestOptions().centerCrop().placeholder(R.mipmap.v1_default_song).error(R.mipmap.v1_default_song)).into(img_cover);
                        final int finalI = i;
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Playing a remix posts a one-song list; like the live handler, it
                                // sends no search record.
                                songBeanList.clear();
                                songBean = new SongBeanBIGSB();
                                videoInfo = new VideoInfo();
                                songBean.setSongID(songsBeanList.get(groupPosition).getRemixlist().get(finalI).getId());
                                songBean.setSongName(songsBeanList.get(groupPosition).getRemixlist().get(finalI).getName());
                                if (songsBeanList.get(groupPosition).getRemixlist().get(finalI).getArtist() != null) {
                                    if (songsBeanList.get(groupPosition).getRemixlist().get(finalI).getArtist().size() > 0) {
                                        songBean.setArtist(songsBeanList.get(groupPosition).getRemixlist().get(finalI).getArtist());
                                    }
                                }
                                if (songsBeanList.get(groupPosition).getRemixlist().get(finalI).getArtistid() != 0) {
                                    songBean.setArtistID(songsBeanList.get(groupPosition).getRemixlist().get(finalI).getArtistid());
                                    songBean.setArtistName(songsBeanList.get(groupPosition).getRemixlist().get(finalI).getArtistname());
                                }
                                if (songsBeanList.get(groupPosition).getRemixlist().get(finalI).getAlbum() != null) {
                                    songBean.setAlbumID(songsBeanList.get(groupPosition).getRemixlist().get(finalI).getAlbum().getId());
                                    songBean.setAlbumName(songsBeanList.get(groupPosition).getRemixlist().get(finalI).getAlbum().getName());
                                }
                                songBean.setSongCover(songsBeanList.get(groupPosition).getRemixlist().get(finalI).getCover());
                                songBeanList.add(songBean);
                                videoInfo.setSongIDList(songBeanList);
                                EventBus.getDefault().post(videoInfo);
                            }
                        });
                        rl_more.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setProperty(songsBeanList.get(groupPosition).getRemixlist().get(finalI).getId(), songsBeanList.get(groupPosition).getRemixlist().get(finalI).getYoutubeid(), songsBeanList.get(groupPosition).getRemixlist().get(finalI).getName(), songsBeanList.get(groupPosition).getRemixlist().get(finalI).getAlbumid(), songsBeanList.get(groupPosition).getRemixlist().get(finalI).getAlbumname(), songsBeanList.get(groupPosition).getRemixlist().get(finalI).getArtistname(), songsBeanList.get(groupPosition).getRemixlist().get(finalI).getCover(), songsBeanList.get(groupPosition).getRemixlist().get(finalI).getArtistid(), songsBeanList.get(groupPosition).getRemixlist().get(finalI).getSlink(), songsBeanList.get(groupPosition).getRemixlist().get(finalI).getArtist());
                                showMusicMorePop(ll_main);
                            }
                        });
                        holder.ll_container_remix.addView(view);
                    }
                } else {
                    holder.ll_remix_song.setVisibility(View.GONE);
                }
            } else {
                holder.ll_remix_song.setVisibility(View.GONE);
            }
            return convertView;
        }

        class GroupViewHolder {
            NativeAdLayout native_ad_container;
            LinearLayout ll_main, ll_show_or_close;
            ImageView img_cover, img_show_or_close, youtube_icon;
            TextView tv_name, tv_play_count, tv_artist_name, tv_show_or_close, tv_song_time;
            LinearLayout ll_tags, ll_play_count;
            RelativeLayout rl_more, rl_img, rl_cover_bottom_data;
            View item_musiclist_line;

        }

        class ChildViewHolder {
            LinearLayout ll_cover_song, ll_live_song, ll_remix_song, ll_container_cover, ll_container_live, ll_container_remix;

        }
    }

    /**
     * Adapter over the fragment's artistBeanList instance: each artist is a group and its songs
     * are the children.
     */
    private class MyExpandableListViewAdapter extends BaseExpandableListAdapter {
        private List<SearchSong.DataBean.ArtistBeanX> artistBeanList;
        private int screenWidth = getResources().getDisplayMetrics().widthPixels;
        private Context mContext;

        public MyExpandableListViewAdapter(Context context, List<SearchSong.DataBean.ArtistBeanX> artistBeanList) {
            this.artistBeanList = artistBeanList;
            this.mContext = context;
        }

        @Override
        public int getGroupCount() {
            return artistBeanList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // The child count is the size of the artist's song list.
            return artistBeanList.get(groupPosition).getSongs().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return artistBeanList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return artistBeanList.get(groupPosition).getSongs().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Posts an empty message, so notifyDataSetChanged runs later on the looper of the thread
         * that built the adapter.
         */
        public void refresh() {
            Message msg = new Message();
            handler.sendMessage(msg);
        }

        /**
         * Created without a looper, so it binds to the thread that constructs the adapter, which
         * is the thread running initListView.
         */
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                notifyDataSetChanged();
                super.handleMessage(msg);
            }
        };

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup viewGroup) {
            GroupViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_artist_listview, viewGroup, false);
                holder = new GroupViewHolder();
                holder.ll_main = (LinearLayout) convertView.findViewById(R.id.ll_main);
                holder.ll_show_or_close = (LinearLayout) convertView.findViewById(R.id.ll_show_or_close);
                holder.tv_show_or_close = (TextView) convertView.findViewById(R.id.tv_show_or_close);
                holder.img_show_or_close = (ImageView) convertView.findViewById(R.id.img_show_or_close);
                holder.img_header = (ImageView) convertView.findViewById(R.id.img_header);
                holder.tv_singer_name = (TextView) convertView.findViewById(R.id.tv_singer_name);
                holder.tv_song_count = (TextView) convertView.findViewById(R.id.tv_song_count);
                holder.tv_album_count = (TextView) convertView.findViewById(R.id.tv_album_count);
                holder.tv_song_num_colon = (TextView) convertView.findViewById(R.id.tv_song_num_colon);
                holder.tv_song_num_colon.setText(VIDEOLang.getString("song_num_colon", GetLangUtils.getLang(R.string.song_num_colon)));
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }
            // The toggle appears only for artists with at least one song.
            if (artistBeanList != null && artistBeanList.size() > 0) {
                if (artistBeanList.get(groupPosition).getSongs() != null && artistBeanList.get(groupPosition).getSongs().size() > 0) {
                    holder.ll_show_or_close.setVisibility(View.VISIBLE);
                } else {
                    holder.ll_show_or_close.setVisibility(View.GONE);
                }
            }
            holder.img_show_or_close.setVisibility(View.INVISIBLE);
            if (isExpanded) {
                holder.tv_show_or_close.setText(VIDEOLang.getString("search_shrinksong", GetLangUtils.getLang(R.string.search_shrinksong)));
                holder.img_show_or_close.setImageResource(R.mipmap.v1_closesong);
            } else {
                holder.tv_show_or_close.setText(VIDEOLang.getString("search_extendsong", GetLangUtils.getLang(R.string.search_extendsong)));
            }
            // Tapping an artist records an artist search, saves its id under "saveobj" and
            // broadcasts the action that opens the singer detail.
            holder.ll_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchType = ARTIST;
                    searchID = artistBeanList.get(groupPosition).getId();
                    searchRecord();
                    Intent intent = new Intent();
                    intent.setAction("singerdetailfragment_add");
                    FragBean fragBean = new FragBean();
                    fragBean.setId(searchID);
                    SPUtil.saveObj("saveobj", fragBean);
                    mContext.sendBroadcast(intent);
                }
            });
            if (artistBeanList != null && artistBeanList.size() > 0) {
                holder.tv_singer_name.setText(artistBeanList.get(groupPosition).getName());
                holder.tv_song_count.setText(artistBeanList.get(groupPosition).getSongcount() + "");
                holder.tv_album_count.setText(artistBeanList.get(groupPosition).getAlbumcount() + "");

                Glide.with(mContext).load(artistBeanList.get(groupPosition).getAvatar()).apply(new RequestOptions().placeholder(R.mipmap.v1_defaultface_gray).error(R.mipmap.v1_defaultface_gray).centerCrop().transform(new GlideCircleTransform(getActivity(), 1, getResources().getColor(R.color.sub_title)))).into(holder.img_header);
            }

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Fills one artist song row: tags, play count, duration, name, artists and cover, plus a
         * "see all" link on the artist's last song.
         */
        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean b, View convertView, ViewGroup viewGroup) {
            ChildViewHolder holder;
            if (convertView == null) {

                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_musiclist_frag, viewGroup, false);
                holder = new ChildViewHolder();
                holder.rl_img = (RelativeLayout) convertView.findViewById(R.id.rl_img_all);
                holder.rl_more = (RelativeLayout) convertView.findViewById(R.id.rl_more);
                holder.img_cover = (ImageView) convertView.findViewById(R.id.img_cover);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_artist_name = (TextView) convertView.findViewById(R.id.tv_artist_name);
                holder.tv_see_more = (TextView) convertView.findViewById(R.id.tv_see_more);
                holder.tv_play_count = (TextView) convertView.findViewById(R.id.tv_play_count);
                holder.tv_song_time = (TextView) convertView.findViewById(R.id.tv_song_time);
                holder.ll_tags = (LinearLayout) convertView.findViewById(R.id.ll_tags);
                holder.rl_cover_bottom_data = (RelativeLayout) convertView.findViewById(R.id.rl_cover_bottom_data);
                holder.rl_cover_bottom_data.setVisibility(View.VISIBLE);

                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }
            holder.tv_see_more.setText(VIDEOLang.getString("see_all", GetLangUtils.getLang(com.welvolor.app.R.string.see_all)));
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.rl_img.getLayoutParams();
            params.width = screenWidth / 3;
            params.height = params.width * 9 / 16;
            holder.rl_img.setLayoutParams(params);
            holder.ll_tags.removeAllViews();
            // The tag row uses INVISIBLE when there are no types, so it keeps its space, unlike
            // the song list, which uses GONE.
            if (artistBeanList.size() != 0) {
                if (artistBeanList.get(groupPosition).getSongs().get(childPosition).getTypes() != null && artistBeanList.get(groupPosition).getSongs().get(childPosition).getTypes().size() > 0) {
                    holder.ll_tags.setVisibility(View.VISIBLE);
                    for (int j = 0; j < artistBeanList.get(groupPosition).getSongs().get(childPosition).getTypes().size(); j++) {
                        View view = LayoutInflater.from(mContext).inflate(R.layout.item_music_list_label, null);
                        TextView tv_tag_name = (TextView) view.findViewById(R.id.tv_tag_name);
                        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) tv_tag_name.getLayoutParams();
                        params1.setMargins(0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()), 0);
                        tv_tag_name.setLayoutParams(params1);
                        tv_tag_name.setText(artistBeanList.get(groupPosition).getSongs().get(childPosition).getTypes().get(j));
                        holder.ll_tags.addView(view);
                    }
                } else {
                    holder.ll_tags.setVisibility(View.INVISIBLE);
                    View view = LayoutInflater.from(mContext).inflate(R.layout.item_music_list_label, null);
                    TextView tv_tag_name = (TextView) view.findViewById(R.id.tv_tag_name);
                    RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) tv_tag_name.getLayoutParams();
                    params1.setMargins(0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()), 0);
                    tv_tag_name.setLayoutParams(params1);
                    tv_tag_name.setText("");
                    holder.ll_tags.addView(view);
                }
                holder.tv_play_count.setText(artistBeanList.get(groupPosition).getSongs().get(childPosition).getPlaycount() + "");
                holder.tv_song_time.setText(floatToDateTimeStringShow(artistBeanList.get(groupPosition).getSongs().get(childPosition).getMins()));
                if (artistBeanList != null && artistBeanList.size() > 0) {
                    holder.tv_name.setText(artistBeanList.get(groupPosition).getSongs().get(childPosition).getName());
                    StringBuilder stringBuilder = new StringBuilder();
                    if (artistBeanList.get(groupPosition).getSongs().get(childPosition).getArtist() != null && artistBeanList.get(groupPosition).getSongs().get(childPosition).getArtist().size() > 0) {
                        for (int i = 0; i < artistBeanList.get(groupPosition).getSongs().get(childPosition).getArtist().size(); i++) {
                            if (i == artistBeanList.get(groupPosition).getSongs().get(childPosition).getArtist().size() - 1) {
                                stringBuilder.append(artistBeanList.get(groupPosition).getSongs().get(childPosition).getArtist().get(i).getName());
                            } else {
                                stringBuilder.append(artistBeanList.get(groupPosition).getSongs().get(childPosition).getArtist().get(i).getName() + "/");
                            }
                        }
                    } else if (artistBeanList.get(groupPosition).getSongs().get(childPosition).getArtistname() != null && !"".equals(artistBeanList.get(groupPosition).getSongs().get(childPosition).getArtistname())) {
                        stringBuilder.append(artistBeanList.get(groupPosition).getSongs().get(childPosition).getArtistname());
                    }
                    holder.tv_artist_name.setText(stringBuilder.toString());
                    Glide.with(mContext).load(artistBeanList.get(groupPosition).getSongs().get(childPosition).getCover()).apply(new RequestOptions().centerCrop().placeholder(R.mipmap.v1_default_song).error(R.mipmap.v1_default_song)).into(holder.img_cover);

                    holder.rl_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A null YouTube id and the literal text "null" are both passed on as
                            // an empty string.
                            String youtubeid = "";
                            if (artistBeanList.get(groupPosition).getSongs().get(childPosition).getYoutubeid() != null && !artistBeanList.get(groupPosition).getSongs().get(childPosition).getYoutubeid().equals("null")) {
                                youtubeid = artistBeanList.get(groupPosition).getSongs().get(childPosition).getYoutubeid();
                            }
                            // The artistname passed is the artist group's name, not the song's own
                            // artistname.
                            setProperty(artistBeanList.get(groupPosition).getSongs().get(childPosition).getId(), youtubeid, artistBeanList.get(groupPosition).getSongs().get(childPosition).getName(), artistBeanList.get(groupPosition).getSongs().get(childPosition).getAlbumid(), artistBeanList.get(groupPosition).getSongs().get(childPosition).getAlbumname(), artistBeanList.get(groupPosition).getName(), artistBeanList.get(groupPosition).getSongs().get(childPosition).getCover(), artistBeanList.get(groupPosition).getSongs().get(childPosition).getArtistid(), artistBeanList.get(groupPosition).getSongs().get(childPosition).getSlink(), artistBeanList.get(groupPosition).getSongs().get(childPosition).getArtist());
                            showMusicMorePop(ll_main);
                        }
                    });
                    // Only the artist's last song shows "see all", which opens that artist's
                    // detail with both id and name saved.
                    if (childPosition == artistBeanList.get(groupPosition).getSongs().size() - 1) {
                        holder.tv_see_more.setVisibility(View.VISIBLE);
                    } else {
                        holder.tv_see_more.setVisibility(View.GONE);
                    }
                    holder.tv_see_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            searchType = ARTIST;
                            searchID = artistBeanList.get(groupPosition).getId();
                            searchRecord();
                            Intent intent = new Intent();
                            intent.setAction("singerdetailfragment_add");
                            FragBean fragBean = new FragBean();
                            fragBean.setId(searchID);
                            fragBean.setName(artistBeanList.get(groupPosition).getName());
                            // This call passes mContext to SPUtil.saveObj, unlike the other
                            // "saveobj" writes.
                            SPUtil.saveObj(mContext, "saveobj", fragBean);
                            mContext.sendBroadcast(intent);
                        }
                    });
                }
            }
            return convertView;
        }

        class GroupViewHolder {
            LinearLayout ll_show_or_close, ll_main;
            TextView tv_singer_name, tv_show_or_close, tv_song_count, tv_album_count, tv_song_num_colon;
            ImageView img_header, img_show_or_close;
        }

        class ChildViewHolder {
            ImageView img_cover;
            TextView tv_name, tv_artist_name, tv_see_more, tv_play_count, tv_song_time;
            RelativeLayout rl_img, rl_more, rl_cover_bottom_data;
            LinearLayout ll_tags;
        }
    }

    /**
     * Stores the chosen song in the fragment fields read by the popup and onClick. The artist list
     * is cleared and refilled in place so MoreArtistAdapter keeps the same instance.
     */
    private void setProperty(int id, String youtubeid, String name, int albumid, String albumname, String artistname, String songCover, int artistid, String slink, List<ArtistBeanV2> artist) {
        songID = id;
        youtubeID = youtubeid;
        songName = name;
        albumID = albumid;
        albumName = albumname;
        artistName = artistname;
        this.songCover = songCover;
        artistID = artistid;
        songShareUrl = slink;

        artistBeanV2List.clear();
        if (artist != null) {
            if (artist.size() > 0) {
                artistBeanV2List.addAll(artist);
            }
        }
    }

    /**
     * The chooser is full width and 9/20 of screenHeight tall, so 1920 gives 864. A second request
     * is ignored while it is showing.
     */
    private void showMoreArtistPop(View parentView) {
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

        mShowMoreArtistPopWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);

    }

    /**
     * Lists the current song's artists; a position equal to the list size is ignored, and any
     * other opens that artist's detail after closing the popup.
     */
    private void initShowMoreArtistPop(View popupView) {
        lv_more_artist = (ListView) popupView.findViewById(R.id.lv_more_artist);
        moreArtistAdapter = new MoreArtistAdapter(mContext, artistBeanV2List);
        lv_more_artist.setAdapter(moreArtistAdapter);
        lv_more_artist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (artistBeanV2List.size() != i) {
                    mShowMoreArtistPopWindow.dismiss();
                    FragBean fragBean3 = new FragBean();
                    fragBean3.setId(artistBeanV2List.get(i).getId());
                    SPUtil.saveObj("saveobj", fragBean3);
                    mContext.sendBroadcast(new Intent().setAction("singerdetailfragment_add"));
                }
            }
        });
    }

    /**
     * One row per artist with name and round avatar; the per-row more icon is always hidden.
     */
    private class MoreArtistAdapter extends BaseAdapterHelper<ArtistBeanV2> {

        public MoreArtistAdapter(Context context, List<ArtistBeanV2> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            MoreArtistsViewHolder holder;
            if (convertView == null) {
                holder = new MoreArtistsViewHolder();
                convertView = mInflater.inflate(
                        R.layout.item_more_artist_pop, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.img_header = (ImageView) convertView.findViewById(R.id.img_header);
                holder.rl_img_more = (RelativeLayout) convertView.findViewById(R.id.rl_img_more);
                convertView.setTag(holder);
            } else {
                holder = (MoreArtistsViewHolder) convertView.getTag();
            }
            holder.rl_img_more.setVisibility(View.GONE);
            holder.tv_name.setText(mList.get(position).getName());
            Glide.with(mContext).load(mList.get(position).getAvatar()).apply(new RequestOptions().centerCrop()
                    .placeholder(R.mipmap.v1_defaultface_gray).error(R.mipmap.v1_defaultface_gray).transform(new GlideCircleTransform(mContext, 1, getResources().getColor(R.color.sub_title)))).into(holder.img_header);
            return convertView;
        }

        class MoreArtistsViewHolder {
            TextView tv_name;
            ImageView img_header;
            RelativeLayout rl_img_more;
        }
    }


    /**
     * Fills an ad container with a new banner layout built from the loaded ad's metadata, then
     * registers the title and call-to-action button for clicks.
     */
    private void inflateFaceBookNativeBannerAd(final NativeBannerAd nativeBannerAd, NativeAdLayout nativeAdLayout) {
        // Unregister last ad
        nativeBannerAd.unregisterView();
        // Add the Ad view into the ad container.
        adView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.fb_native_banner_ad_layout, nativeAdLayout, false);
        // The container is emptied before adding so a recycled row holds only one ad view.
        nativeAdLayout.removeAllViews();
        nativeAdLayout.addView(adView);

        // Create native UI using the ad metadata.
        RelativeLayout choicesContainer = (RelativeLayout) adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(mContext, nativeBannerAd, nativeAdLayout);
        choicesContainer.removeAllViews();
        choicesContainer.addView(adOptionsView, 0);

        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = (TextView) adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = (AdIconView) adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);
        // The ad icon is sized like the song covers: a third of the screen width at 16:9.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) nativeAdIconView.getLayoutParams();
        params.width = screenWidth / 3;
        params.height = params.width * 9 / 16;
        nativeAdIconView.setLayoutParams(params);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(
                adView,
                nativeAdIconView,
                clickableViews);

        // The container is shown only after the ad views are filled and registered.
        nativeAdLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Holds the most recently inflated ad layout and is replaced on each inflate.
     */
    private LinearLayout adView;

}
