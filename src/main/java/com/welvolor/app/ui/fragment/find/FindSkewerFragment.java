/*
 * Shows a paged server list of songs under a header that presents three random songs at a time,
 * and turns taps into playback events, popups and broadcasts. Each load puts action entries into
 * the shared actionsBeanList (id 1 for the page, id 2 for random songs), and loadGetData posts
 * them and routes the response by action id into itemsBeanList or the discovery lists. Refresh
 * resets pi and isClear, while load-more keeps them and is guarded by hasMore and loadingMore. A
 * tap on the discovery circle runs a chain of animations, and cantClick blocks new taps until that
 * chain ends.
 */
package com.welvolor.app.ui.fragment.find;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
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
import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.welvolor.app.R;
import com.welvolor.app.base.BaseFragment;
import com.welvolor.app.base.SuperMainActivity;
import com.welvolor.app.bean.PostBean;
import com.welvolor.app.bean.result.DiscoverList;
import com.welvolor.app.bean.result.DiscoverRandom;
import com.welvolor.app.helper.BaseAdapterHelper;
import com.welvolor.app.helper.RecyclerViewAdapterHelper;
import com.welvolor.app.listener.RecyclerViewItemClickListener;
import com.welvolor.app.ui.MainActivity;
import com.welvolor.app.ui.customview.DoughnutProgress;
import com.welvolor.app.ui.customview.InnerCircle;
import com.welvolor.app.ui.customview.MusicMorePopupWindow;
import com.welvolor.app.ui.customview.OuterCircle;
import com.welvolor.app.ui.customview.OuterRing;
import com.welvolor.app.ui.dialog.ShareDialog;
import com.welvolor.app.ui.fragment.main.FindFragment;
import com.welvolor.app.ui.widget.LoadMoreFooterView;
import com.welvolor.app.utils.DecodeGsonUtils;
import com.welvolor.app.utils.GlideCircleTransform;
import com.welvolor.app.utils.ILog;
import com.welvolor.app.utils.OkHttpUtils;
import com.welvolor.app.utils.T;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.netease.nim.uikit.api.custom.demo.LinkAttachment;
import com.netease.nim.uikit.api.custom.demo.bean.ArtistBeanV2;
import com.netease.nim.uikit.api.custom.demo.bean.FragBean;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.api.custom.demo.bean.SongBeanBIGSB;
import com.netease.nim.uikit.api.custom.demo.bean.VideoInfo;
import com.netease.nim.uikit.api.custom.demo.language.GetLangUtils;
import com.netease.nim.uikit.api.custom.demo.language.lang.VIDEOLang;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * description: 找串歌
 */
public class FindSkewerFragment extends BaseFragment implements View.OnClickListener,
        OnRefreshListener,
        OnLoadMoreListener,
        MusicMorePopupWindow.ViewInterface{
    /** 单例对FindSkewerFragment  */
    private static FindSkewerFragment findSkewerFragment;
    /**
     * Sent with every request by loadGetData as the second argument of asyncPost, next to the
     * action list.
     */
    private static final String PAGE_NAME = "FindSkewerSongs";
    /** actions 的 id */
    private static final int ACTION_DISCOVER_LIST = 1;
    /**
     * Action ids come back as the keys of the response JSON, and loadGetData compares
     * Integer.valueOf(key) against both constants, so the two must stay distinct.
     */
    private static final int ACTION_DISCOVER_RANDOM = 2;
    /** 列表 */
    private IRecyclerView recyclerView;
    /** RecyclerView 的头部item */
    private LinearLayout ll_discover1, ll_discover2, ll_discover3;
    /**
     * Tap target of the discovery header; onClick starts the animation chain from here when
     * cantClick is false.
     */
    private RelativeLayout rl_discovery;
    private TextView tv_discover1_name, tv_discover2_name, tv_discover3_name;
    private TextView tv_discover1_artist, tv_discover2_artist, tv_discover3_artist;
    /**
     * The three circle views shrink away in innerAnimator and grow back in outerAnimator, while
     * doughnut_progress is shown between those two steps.
     */
    private InnerCircle inner_circle;
    private OuterCircle outer_circle;
    private OuterRing outer_ring;
    private DoughnutProgress doughnut_progress;
    private TextView tv_discover;
    /** 回到顶部按钮 */
    private FloatingActionButton fabGoTop;
    /** 加载提示框 */
    private RelativeLayout rlLoading;
    /** 网络错误  */
    private RelativeLayout rlNetError;
    /** RecyclerView 的 Foot*/
    private LoadMoreFooterView loadMoreFooterView;
    /** RecyclerView的适配器 */
    private ItemAdapter itemAdapter;
    /** 加载更多  */
    private boolean hasMore;
    /** A load-more request is waiting for its response. */
    private boolean loadingMore;
    /** 动画随机标识  */
    private boolean clicked;
    /**
     * Set by a discovery tap and cleared on refresh and when a tap ends; onError only stops the
     * loading animation when this is true.
     */
    private boolean clickDiscovery;
    /**
     * Blocks further discovery taps from the moment one starts until the last set in outerAnimator
     * ends and clears it.
     */
    private boolean cantClick;
    /** 数据集合 */
    private List<DiscoverList.DataBean.ItemsBean> itemsBeanList = new ArrayList<>();
    /** 动画参数 */
    private int TRANSLATE_DISTANCE = 400;
    /**
     * All durations and delays below are in milliseconds; TRANSLATE_DISTANCE is the horizontal
     * slide of the header rows in pixels.
     */
    private int INNER_ANIMATOR_DURING = 400;
    private int LOADING_ANIMATOR_DURING = 400;
    private int LOADING_FADE_ANIMATOR_DURING = 400;
    private int TRANSLATE_DURING = 350;
    /**
     * Step used to stagger the header rows (3 and 6 steps, so 150 and 300 ms) and the circles (1
     * and 2 steps, so 50 and 100 ms).
     */
    private int TIME_INTERVAL = 50;
    /**
     * Start delay of the first header row in enterAnim; the other rows follow at 750 and 900 ms.
     */
    private int DELAY_MILLIS = 600;
    /** mShow 为 true 时滚动超出后显示回到顶部按钮 */
    private boolean mShow = true;
    /** 加载时是否清空列表 */
    private boolean isClear;
    /**
     * Reused holder for the one-song list sent with a VideoInfo; each click handler clears it
     * before adding its single song.
     */
    private List<SongBeanBIGSB> songBeanList = new ArrayList<>();
    private SongBeanBIGSB songBean;
    private VideoInfo videoInfo;
    private List<PostBean.ActionsBean> actionsBeanList = new ArrayList<>();
    /**
     * Page index sent as the pi query of the list action; reset to 1 on refresh and replaced by
     * the server's next value while hasMore is true.
     */
    private int pi = 1;
    /** 发现 */
    private List<DiscoverRandom.DataBean> findSongList = new ArrayList<>();
    /**
     * Counts the cached random songs not yet shown: setDiscover removes three entries per call,
     * and discoverSongsAnimator refetches when two or fewer remain.
     */
    private List<DiscoverRandom.DataBean> findShowSongList = new ArrayList<>();
    /**
     * Index into findSongList of the next song to show; after setDiscover the visible rows are the
     * three entries just before it.
     */
    private int findCurrentPosition;
    /** item 点击所在 */
    private int clickCurrentPosition;
    /** 更多弹出框 */
    private MusicMorePopupWindow mPopWindow;

    /**
     * Rows of the more-actions popup, bound in initPopupWindow with this fragment as their click
     * listener, so their taps reach onClick.
     */
    private LinearLayout ll_add_to_next;
    private LinearLayout ll_add_to_sheet;
    private LinearLayout ll_share_music;
    private LinearLayout ll_album;
    private LinearLayout ll_add_to_temp_sheet;
    private LinearLayout ll_comment_music;
    private LinearLayout ll_singer;
    private LinearLayout ll_share_music_to_friends;

    private TextView tv_music_name;
    private TextView tv_artist_name;
    private TextView tv_album_name;

    /** 点击艺人后显示更多艺人的弹框列表 */
    private PopupWindow mShowMoreArtistPopWindow;
    private ListView lv_more_artist;
    private MoreArtistAdapter moreArtistAdapter;

    /**
     * 刷新数据
     */
    @Override
    protected void setContentUI() {
        // Same reset as onRefresh: the list is replaced from page 1 and a fresh set of random
        // songs is requested, as two separate requests.
        super.setContentUI();
        clickDiscovery = false;
        isClear = true;
        pi = 1;
        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
        loadDiscoverListData();
        loadDiscoverRandomData();
    }

    /** 单例对这个界面  */
    public static FindSkewerFragment getInstance() {
        // The first call creates the instance and every later call returns that same object.
        if (findSkewerFragment == null) {
            findSkewerFragment = new FindSkewerFragment();
        }
        return findSkewerFragment;
    }

    /**
     * 初始化界面视图
     */
    @Override
    public void initView() {
        recyclerView = (IRecyclerView) view.findViewById(R.id.recycler_view);
        rlLoading = (RelativeLayout) view.findViewById(R.id.rl_loading);
        fabGoTop = (FloatingActionButton) view.findViewById(R.id.fab_go_top);
        rlNetError = (RelativeLayout) view.findViewById(R.id.rl_net_error);
        /** 发现新歌+item view */
        FrameLayout discover_view = (FrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.discover_layout, null);
        // The discovery rows live inside a header of the list, so they scroll with it and shift
        // the adapter positions of the song rows.
        recyclerView.addHeaderView(discover_view);
        ll_discover1 = (LinearLayout) discover_view.findViewById(R.id.ll_discover1);
        ll_discover2 = (LinearLayout) discover_view.findViewById(R.id.ll_discover2);
        ll_discover3 = (LinearLayout) discover_view.findViewById(R.id.ll_discover3);
        rl_discovery = (RelativeLayout) discover_view.findViewById(R.id.rl_discovery);
        tv_discover1_name = (TextView) discover_view.findViewById(R.id.tv_discover1_name);
        tv_discover2_name = (TextView) discover_view.findViewById(R.id.tv_discover2_name);
        tv_discover3_name = (TextView) discover_view.findViewById(R.id.tv_discover3_name);
        tv_discover1_artist = (TextView) discover_view.findViewById(R.id.tv_discover1_artist);
        tv_discover2_artist = (TextView) discover_view.findViewById(R.id.tv_discover2_artist);
        tv_discover3_artist = (TextView) discover_view.findViewById(R.id.tv_discover3_artist);
        inner_circle = (InnerCircle) discover_view.findViewById(R.id.inner_circle);
        outer_circle = (OuterCircle) discover_view.findViewById(R.id.outer_circle);
        outer_ring = (OuterRing) discover_view.findViewById(R.id.outer_ring);
        doughnut_progress = (DoughnutProgress) discover_view.findViewById(R.id.doughnut_progress);
        tv_discover = (TextView) discover_view.findViewById(R.id.tv_discover);

        // Taps on these views, and on the popup rows bound later, all go to onClick, which picks
        // the action by view id.
        rl_discovery.setOnClickListener(this);
        ll_discover1.setOnClickListener(this);
        ll_discover2.setOnClickListener(this);
        ll_discover3.setOnClickListener(this);
        fabGoTop.setOnClickListener(this);
        rlNetError.setOnClickListener(this);

        // Must follow the lookups above, because initViews configures recyclerView.
        initViews();
    }

    /**
     * 初始化界面视图中的数据
     */
    private void initViews() {
        // Footer status is driven from the response handlers: GONE while more pages exist, THE_END
        // when none do, LOADING during onLoadMore.
        loadMoreFooterView = (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        itemAdapter = new ItemAdapter(getActivity(), itemsBeanList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setIAdapter(itemAdapter);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
        // Shows or hides the go-to-top button when the first visible position crosses
        // FindFragment.INVISIBLE_ITEM_COUNT, and hides or shows the main navigation when the list
        // moves fast while the user drags or it settles.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    int firstVisiblePosition = linearManager.findFirstVisibleItemPosition();
                    // Uses the first visible position, so a long jump from
                    // smoothScrollToPosition(0) shows the hide animation once the list comes back
                    // within the threshold.
                    if (firstVisiblePosition > FindFragment.INVISIBLE_ITEM_COUNT) {
                        if (mShow) {
                            showFabGoTopBtnAnim(fabGoTop);
                            // mShow flips only when an animation starts, so it runs once per
                            // crossing instead of once per scroll event.
                            mShow = !mShow;
                        }
                    } else {
                        if (!mShow) {
                            hideFabGoTopBtnAnim(fabGoTop);
                            mShow = !mShow;
                        }
                    }
                }
                //上滑动
                if (dy > 60) {
                    // The 60-pixel bound filters out small moves, and the scroll-state check
                    // limits the call to movement from a drag or its fling.
                    if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING
                            || recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
                        SuperMainActivity.superMainActivity.radioGroupAndADGoneAnim();
                    }
                }
                //下滑动
                if (dy < -60) {
                    if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING
                            || recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
                        SuperMainActivity.superMainActivity.radioGroupAndADVisibleAnim();
                    }
                }
            }
        });

        itemAdapter.setItemClickListener(new RecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Subtracts 2 from the holder's position to reach the data index, since the first
                // two positions hold no song (one of them is the discovery header); entries with
                // id 0 are skipped, matching the adapter, which hides them.
                if (itemsBeanList.get(position - 2).getId() == 0) {
                } else {
                    songBeanList.clear();
                    // Fresh objects for each click, so an event posted earlier keeps its own song.
                    songBean = new SongBeanBIGSB();
                    videoInfo = new VideoInfo();
                    songBean.setSongID(itemsBeanList.get(position - 2).getId());
                    songBean.setYoutubeId(itemsBeanList.get(position - 2).getYoutubeid());

                    if (itemsBeanList.get(position - 2).getArtist() != null && itemsBeanList.get(position - 2).getArtist().size() > 0) {
                        songBean.setArtist(itemsBeanList.get(position - 2).getArtist());
                    }
                    if (itemsBeanList.get(position - 2).getArtistid() != 0) {
                        songBean.setArtistID(itemsBeanList.get(position - 2).getArtistid());
                        songBean.setArtistName(itemsBeanList.get(position - 2).getArtistname());
                    }

                    songBean.setSongName(itemsBeanList.get(position - 2).getName());
                    songBean.setSongCover(itemsBeanList.get(position - 2).getCover());

                    songBeanList.add(songBean);
                    videoInfo.setSongIDList(songBeanList);
                    // The song goes out on the default EventBus as a VideoInfo carrying a
                    // one-element list.
                    EventBus.getDefault().post(videoInfo);
                }
            }
        });
    }

    /** 展示GoTop按钮  */
    private void showFabGoTopBtnAnim(final View target) {
        // Made visible before scaling from 0, because the hide animation leaves the button GONE.
        target.setVisibility(View.VISIBLE);
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(target, "scaleX", 0f, 1f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(target, "scaleY", 0f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animatorX).with(animatorY);// 这两个动画同时执行
        animatorSet.setDuration(INNER_ANIMATOR_DURING);
        animatorSet.start();
    }

    /** 隐藏GoTop按钮  */
    private void hideFabGoTopBtnAnim(final View target) {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(target, "scaleX", 1f, 0f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(target, "scaleY", 1f, 0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animatorX).with(animatorY);// 这两个动画同时执行
        animatorSet.setDuration(INNER_ANIMATOR_DURING);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // mShow is true here only if no show started after this hide, so a quick scroll
                // back down leaves the button visible.
                if (mShow) {
                    target.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 初始化获取数据
     */
    @Override
    protected void initData() {
        // The first load goes through loadAllData, which shows the loading overlay and asks for
        // both actions in one request.
        loadAllData();
    }

    /**
     * 加载数据
     */
    private void loadAllData() {
        // Clears the error view and sends both actions together, so one response fills the list
        // and the discovery rows; also used by the network-error tap.
        if (rlLoading != null)
            rlLoading.setVisibility(View.VISIBLE);
        if (rlNetError != null)
            rlNetError.setVisibility(View.GONE);
        // The shared list is emptied first so entries from an earlier request are not sent again.
        clearActionParam();
        setDiscoverListParam();
        setDiscoverRandomParam();
        loadGetData();
    }

    private void loadDiscoverListData() {
        // Sends only the list action with the current pi; used by load-more and refresh.
        clearActionParam();
        setDiscoverListParam();
        loadGetData();
    }

    private void loadDiscoverRandomData() {
        clearActionParam();
        setDiscoverRandomParam();
        loadGetData();
    }

    /** 清除actionsBeanList 中数据  */
    private void clearActionParam() {
        if (actionsBeanList != null)
            actionsBeanList.clear();
    }

    /** 设置发现列表的参数  */
    private void setDiscoverListParam() {
        // The list action asks for page pi; the st query is 6 here and in the random action.
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(ACTION_DISCOVER_LIST);
        actionsBean.setName("Discover.List");
        List<PostBean.ActionsBean.QueryBean> queryBeanList = new ArrayList<>();
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("st", 6));
        // Read when this method runs, so pi must be set before the call; onRefresh sets it to 1
        // first.
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("pi", pi));
        actionsBean.setQuery(queryBeanList);
        actionsBeanList.add(actionsBean);
    }

    /** 设置随机发现的参数  */
    private void setDiscoverRandomParam() {
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(ACTION_DISCOVER_RANDOM);
        actionsBean.setName("Discover.Random");
        List<PostBean.ActionsBean.QueryBean> queryBeanList = new ArrayList<>();
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("st", 6));
        actionsBean.setQuery(queryBeanList);
        actionsBeanList.add(actionsBean);
    }

    /**
     * 获取服务器数据
     */
    private void loadGetData() {
        // The response is one JSON object whose keys are the action ids sent, each holding that
        // action's result.
        OkHttpUtils.getInstance().asyncPost(actionsBeanList, PAGE_NAME, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Iterator iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next().toString();
                        // A key that is not a number makes Integer.valueOf throw, which lands in
                        // the catch below and ends the tap the same way.
                        if (ACTION_DISCOVER_LIST == Integer.valueOf(key)) {
                            DiscoverList discoverList = DecodeGsonUtils.DecodeData(jsonObject.get(key).toString(), DiscoverList.class);
                            if (discoverList.isHasResult()) {
                                if (discoverList.getData().getItems() != null && discoverList.getData().getItems().size() > 0) {
                                    // Old rows are dropped only on refresh (isClear true) and only
                                    // when the page brought items, so an empty first page keeps
                                    // the current rows.
                                    if (isClear)
                                        itemsBeanList.clear();
                                    itemsBeanList.addAll(discoverList.getData().getItems());
                                }
                            }
                            // The adapter, the paging state and the footer are updated even when
                            // the page had no result.
                            itemAdapter.notifyDataSetChanged();
                            hasMore = discoverList.getData().isHasMore();
                            loadingMore = false;
                            // While more pages exist pi becomes the server's next index; otherwise
                            // the footer shows THE_END, and onLoadMore does nothing since hasMore
                            // is false.
                            if (hasMore) {
                                pi = discoverList.getData().getNext();
                                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                            } else {
                                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
                            }
                        }
                        // A non-empty random result restarts discovery: both lists get the new
                        // songs and setDiscover shows the first three.
                        if (ACTION_DISCOVER_RANDOM == Integer.valueOf(key)) {
                            DiscoverRandom discoverRandom = DecodeGsonUtils.DecodeData(jsonObject.get(key).toString(), DiscoverRandom.class);
                            if (discoverRandom.isHasResult()) {
                                if (discoverRandom.getData() != null && discoverRandom.getData().size() > 0) {
                                    /** 重新开始发现 */
                                    findCurrentPosition = 0;
                                    findSongList.clear();
                                    findShowSongList.clear();
                                    findSongList.addAll(discoverRandom.getData());
                                    findShowSongList.addAll(discoverRandom.getData());
                                    setDiscover();
                                }
                            }
                            // Covers results with no songs, where setDiscover did not run; when it
                            // did run, clicked is already false and this call does nothing.
                            endDiscoveryTap();
                        }
                    }
                } catch (Exception e) {
                    // A parse failure is printed. Refreshing and loading are still ended
                    // below.
                    e.printStackTrace();
                    endDiscoveryTap();
                }
                // Reached after a handled parse failure too, so the refresh spinner and loading
                // overlay are dismissed in both cases.
                recyclerView.setRefreshing(false);
                rlLoading.setVisibility(View.GONE);
                rlNetError.setVisibility(View.GONE);
            }

            @Override
            public void onError(Request request, Exception e) {
                // The error view is shown only if no rows are loaded, so a failed refresh or
                // load-more keeps the current list on screen.
                recyclerView.setRefreshing(false);
                rlLoading.setVisibility(View.GONE);
                if (itemsBeanList.isEmpty())
                    rlNetError.setVisibility(View.VISIBLE);
                // Undoes the hasMore=false set in onLoadMore so that the next pull to the bottom
                // retries the same page.
                if (loadingMore) {
                    loadingMore = false;
                    hasMore = true;
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                }
                // A failed discovery fetch still plays the loading end and, if a tap is active,
                // the rows' entry, so the header ends in its normal state.
                if (clickDiscovery) {
                    loadingEndAnim();
                    if (clicked) {
                        enterAnim();
                    }
                    clicked = false;
                    clickDiscovery = false;
                }
                ILog.e("FindNewSongsFragment", e.toString());
                T.showToast(VIDEOLang.getString("network_error", GetLangUtils.getLang(R.string.network_error)));
            }
        });
    }

    /** 发现新歌 */
    private void setDiscover() {
        /** 依次展示随机列表中的三首  */
        tv_discover1_name.setText(findSongList.get(findCurrentPosition).getName());
        // Joins the artist names with slashes, for example A, B and C give A/B/C and one artist
        // gives just its name; getArtist must not be null here.
        StringBuilder artist1 = new StringBuilder();
        for (int count = 0; count < findSongList.get(findCurrentPosition).getArtist().size(); count++) {
            if (count == findSongList.get(findCurrentPosition).getArtist().size() - 1) {
                artist1.append(findSongList.get(findCurrentPosition).getArtist().get(count).getName());
            } else {
                artist1.append(findSongList.get(findCurrentPosition).getArtist().get(count).getName() + "/");
            }
        }
        tv_discover1_artist.setText(artist1);
        // Each row moves the index on by one, so one call needs three songs from
        // findCurrentPosition on: with 9 songs, calls show 0-2, 3-5, then 6-8.
        findCurrentPosition++;
        tv_discover2_name.setText(findSongList.get(findCurrentPosition).getName());
        StringBuilder artist2 = new StringBuilder();
        for (int count = 0; count < findSongList.get(findCurrentPosition).getArtist().size(); count++) {
            if (count == findSongList.get(findCurrentPosition).getArtist().size() - 1) {
                artist2.append(findSongList.get(findCurrentPosition).getArtist().get(count).getName());
            } else {
                artist2.append(findSongList.get(findCurrentPosition).getArtist().get(count).getName() + "/");
            }
        }
        tv_discover2_artist.setText(artist2);
        findCurrentPosition++;
        tv_discover3_name.setText(findSongList.get(findCurrentPosition).getName());
        StringBuilder artist3 = new StringBuilder();
        for (int count = 0; count < findSongList.get(findCurrentPosition).getArtist().size(); count++) {
            if (count == findSongList.get(findCurrentPosition).getArtist().size() - 1) {
                artist3.append(findSongList.get(findCurrentPosition).getArtist().get(count).getName());
            } else {
                artist3.append(findSongList.get(findCurrentPosition).getArtist().get(count).getName() + "/");
            }
        }
        tv_discover3_artist.setText(artist3);
        findCurrentPosition++;
        // Drops three entries from the front to match the rows just shown; findShowSongList needs
        // at least three entries here.
        for (int count = 0; count < 3; count++) {
            findShowSongList.remove(0);
        }
        // Lets a discovery tap answered from cached songs finish its animation chain.
        endDiscoveryTap();
    }

    /**
     * Ends a discovery tap: the loading animation stops and the rows come back. Without a tap
     * (first load, refresh) it does nothing.
     */
    private void endDiscoveryTap() {
        // Shared end of a discovery tap, called after new rows are set or after a random response;
        // clicked resets so a second call for the same tap does nothing.
        if (clicked) {
            loadingEndAnim();
            enterAnim();
            clicked = false;
            clickDiscovery = false;
        }
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
        // Runs only while hasMore is true; setting hasMore to false until a response arrives keeps
        // repeated scroll triggers from requesting the same page twice.
        if (hasMore) {
            isClear = false;
            loadingMore = true;
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            loadDiscoverListData();
            // Restored by the success handler from the server's value, or to true by onError when
            // loadingMore is set.
            hasMore = false;
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Drops any discovery tap state, then requests page 1 with clearing on and a fresh set of
        // random songs.
        clickDiscovery = false;
        isClear = true;
        pi = 1;
        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
        loadDiscoverListData();
        loadDiscoverRandomData();
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_go_top:
                recyclerView.smoothScrollToPosition(0);
                break;
            case R.id.rl_discovery:
                // Ignores taps while the previous chain runs; all three flags are set together so
                // the response and animation handlers know a tap is in progress.
                if (!cantClick) {
                    clickDiscovery = true;
                    cantClick = true;
                    clicked = true;
                    // The rows slide out and the circles shrink at the same time; the end of the
                    // rows' animation decides whether cached songs are shown or new ones fetched.
                    discoverSongsAnimator();
                    innerAnimator();
                }
                break;
            case R.id.ll_discover1:
                songBeanList.clear();
                songBean = new SongBeanBIGSB();
                videoInfo = new VideoInfo();
                // The first row shows the song three before findCurrentPosition; for example,
                // after the first setDiscover the index is 3 and this row is entry 0. Before any
                // setDiscover the index is 0 and the tap is ignored.
                if (findCurrentPosition >= 3 && findSongList.get(findCurrentPosition - 3) != null) {
                    songBean.setSongID(findSongList.get(findCurrentPosition - 3).getId());
                    songBean.setYoutubeId(findSongList.get(findCurrentPosition - 3).getYoutubeid());

                    if (findSongList.get(findCurrentPosition - 3).getArtist() != null &&
                            findSongList.get(findCurrentPosition - 3).getArtist().size() > 0) {
                        songBean.setArtist(findSongList.get(findCurrentPosition - 3).getArtist());
                    }
                    if (findSongList.get(findCurrentPosition - 3).getArtistid() != 0) {
                        songBean.setArtistID(findSongList.get(findCurrentPosition - 3).getArtistid());
                        songBean.setArtistName(findSongList.get(findCurrentPosition - 3).getArtistname());
                    }

                    songBean.setSongName(findSongList.get(findCurrentPosition - 3).getName());
                    songBeanList.add(songBean);
                    videoInfo.setSongIDList(songBeanList);
                    EventBus.getDefault().post(videoInfo);
                }
                break;
            case R.id.ll_discover2:
                songBeanList.clear();
                songBean = new SongBeanBIGSB();
                videoInfo = new VideoInfo();
                // Second row: the entry two before findCurrentPosition, entry 1 after the first
                // setDiscover.
                if (findCurrentPosition >= 3 && findSongList.get(findCurrentPosition - 2) != null){
                    songBean.setSongID(findSongList.get(findCurrentPosition - 2).getId());
                    songBean.setYoutubeId(findSongList.get(findCurrentPosition - 2).getYoutubeid());

                    if (findSongList.get(findCurrentPosition - 2).getArtist() != null &&
                            findSongList.get(findCurrentPosition - 2).getArtist().size() > 0) {
                        songBean.setArtist(findSongList.get(findCurrentPosition - 2).getArtist());
                    }
                    if (findSongList.get(findCurrentPosition - 2).getArtistid() != 0) {
                        songBean.setArtistID(findSongList.get(findCurrentPosition - 2).getArtistid());
                        songBean.setArtistName(findSongList.get(findCurrentPosition - 2).getArtistname());
                    }

                    songBean.setSongName(findSongList.get(findCurrentPosition - 2).getName());
                    songBeanList.add(songBean);
                    videoInfo.setSongIDList(songBeanList);
                    EventBus.getDefault().post(videoInfo);
                }
                break;
            case R.id.ll_discover3:
                songBeanList.clear();
                songBean = new SongBeanBIGSB();
                videoInfo = new VideoInfo();
                // Third row: the entry just before findCurrentPosition, entry 2 after the first
                // setDiscover.
                if (findCurrentPosition >= 3 && findSongList.get(findCurrentPosition - 1) != null) {
                    songBean.setSongID(findSongList.get(findCurrentPosition - 1).getId());
                    songBean.setYoutubeId(findSongList.get(findCurrentPosition - 1).getYoutubeid());

                    if (findSongList.get(findCurrentPosition - 1).getArtist() != null &&
                            findSongList.get(findCurrentPosition - 1).getArtist().size() > 0) {
                        songBean.setArtist(findSongList.get(findCurrentPosition - 1).getArtist());
                    }
                    if (findSongList.get(findCurrentPosition - 1).getArtistid() != 0) {
                        songBean.setArtistID(findSongList.get(findCurrentPosition - 1).getArtistid());
                        songBean.setArtistName(findSongList.get(findCurrentPosition - 1).getArtistname());
                    }

                    songBean.setSongName(findSongList.get(findCurrentPosition - 1).getName());
                    songBeanList.add(songBean);
                    videoInfo.setSongIDList(songBeanList);
                    EventBus.getDefault().post(videoInfo);
                }
                break;
            case R.id.rl_net_error:
                // Retries the full first load, the same request sent by initData.
                loadAllData();
                break;
            case R.id.ll_add_to_next:
                // clickCurrentPosition is the data index stored by the row's more button, so it
                // points straight into itemsBeanList without the offset used for row taps.
                mPopWindow.dismiss();
                songBeanList.clear();
                songBean = new SongBeanBIGSB();
                songBean.setSongID(itemsBeanList.get(clickCurrentPosition).getId());
                songBean.setSongName(itemsBeanList.get(clickCurrentPosition).getName());
                songBean.setSongCover(itemsBeanList.get(clickCurrentPosition).getCover());
                if (itemsBeanList.get(clickCurrentPosition).getArtist() != null &&
                        itemsBeanList.get(clickCurrentPosition).getArtist().size() > 0) {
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
                // Unlike row taps, which post on the EventBus, this queue insertion calls the main
                // activity directly.
                MainActivity.instance.addSongsAtNext(songBeanList);
                break;
            case R.id.ll_add_to_sheet:
                break;
            case R.id.ll_share_music:
                mPopWindow.dismiss();
                // Shares the song name and its link field through the share dialog.
                ShareDialog.showShareDialog(mContext, itemsBeanList.get(clickCurrentPosition).getName(), itemsBeanList.get(clickCurrentPosition).getSlink());
                break;
            case R.id.ll_album: {
                mPopWindow.dismiss();
                //发送一条广播，专辑详情页面接收到之后添加新页面
                FragBean fragBean = new FragBean();
                // getAlbum is not checked here because initPopupWindow hides the album row for
                // songs without an album.
                fragBean.setId(itemsBeanList.get(clickCurrentPosition).getAlbum().getId());
                fragBean.setName(itemsBeanList.get(clickCurrentPosition).getAlbum().getName());
                fragBean.setCover(itemsBeanList.get(clickCurrentPosition).getAlbum().getCover());
                // The object is saved under saveobj before the broadcast is sent, so the stored
                // value is in place when the broadcast goes out.
                SPUtil.saveObj("saveobj", fragBean);
                mContext.sendBroadcast(new Intent().setAction("albumdetailfragment_add"));
                break;
            }
            case R.id.ll_add_to_temp_sheet:
                break;
            case R.id.ll_comment_music:
                break;
            case R.id.ll_singer:
                mPopWindow.dismiss();
                if (itemsBeanList.get(clickCurrentPosition).getArtist() != null) {
                    // More than one artist opens a list to pick from; otherwise, including a null
                    // artist list, the song's single artistid is used.
                    if (itemsBeanList.get(clickCurrentPosition).getArtist().size() > 1) {
                        showMoreArtistPop(recyclerView);
                    } else {
                        /** 查看歌手详情  */
                        FragBean fragBean = new FragBean();
                        fragBean.setId(itemsBeanList.get(clickCurrentPosition).getArtistid());
                        SPUtil.saveObj("saveobj", fragBean);
                        mContext.sendBroadcast(new Intent().setAction("singerdetailfragment_add"));
                    }
                } else {
                    /** 查看歌手详情  */
                    FragBean fragBean = new FragBean();
                    fragBean.setId(itemsBeanList.get(clickCurrentPosition).getArtistid());
                    SPUtil.saveObj("saveobj", fragBean);
                    mContext.sendBroadcast(new Intent().setAction("singerdetailfragment_add"));
                }

                break;
            case R.id.ll_share_music_to_friends:
                mPopWindow.dismiss();
                // The first artist of the list is used when there is one, else the song's own
                // artistid and name with an empty avatar.
                ArtistBeanV2 artistBeanV2=new ArtistBeanV2();
                if (itemsBeanList.get(clickCurrentPosition).getArtist() != null && itemsBeanList.get(clickCurrentPosition).getArtist().size() > 0) {
                    artistBeanV2.setId(itemsBeanList.get(clickCurrentPosition).getArtist().get(0).getId());
                    artistBeanV2.setAvatar(itemsBeanList.get(clickCurrentPosition).getArtist().get(0).getAvatar());
                    artistBeanV2.setName(itemsBeanList.get(clickCurrentPosition).getArtist().get(0).getName());
                } else {
                    artistBeanV2.setId(itemsBeanList.get(clickCurrentPosition).getArtistid());
                    artistBeanV2.setAvatar("");
                    artistBeanV2.setName(itemsBeanList.get(clickCurrentPosition).getArtistname());
                }
                LinkAttachment linkAttachment=new LinkAttachment();
                linkAttachment.setCover(itemsBeanList.get(clickCurrentPosition).getCover());
                linkAttachment.setId(itemsBeanList.get(clickCurrentPosition).getId()+"");
                linkAttachment.setName(itemsBeanList.get(clickCurrentPosition).getName() + "");
                linkAttachment.setTypes("song");

                // The artist is stored as a JSON string inside the attachment, which is then
                // serialized again with Gson and saved under save_obj_song before the broadcast.
                linkAttachment.setArtist(JSON.toJSONString(artistBeanV2));

                String save_obj_song = new Gson().toJson(linkAttachment);
                SPUtil.putString("save_obj_song",save_obj_song);

                mContext.sendBroadcast(new Intent().setAction("sharefriendsfragment_add"));

                break;
        }
    }

    /**
     * 弹框内容视图初始化
     */
    @Override
    public void getChildView(View view, int layoutResId) {
        // Receives a popup's content view with the layout id it was built from, and binds it with
        // the initializer for that layout.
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
     * 入场动画
     */
    private void enterAnim() {
        // Brings the three header rows back from 400 px to the right while fading in, starting
        // 600, 750 and 900 ms after the call and lasting 350 ms each.
        ObjectAnimator discover1TranslationAnim = ObjectAnimator.ofFloat
                (ll_discover1, "translationX", new float[]{TRANSLATE_DISTANCE, 0}).setDuration(TRANSLATE_DURING);
        ObjectAnimator discover2TranslationAnim = ObjectAnimator.ofFloat
                (ll_discover2, "translationX", new float[]{TRANSLATE_DISTANCE, 0}).setDuration(TRANSLATE_DURING);
        ObjectAnimator discover3TranslationAnim = ObjectAnimator.ofFloat
                (ll_discover3, "translationX", new float[]{TRANSLATE_DISTANCE, 0}).setDuration(TRANSLATE_DURING);

        ObjectAnimator discover1AlphaAnim = ObjectAnimator.ofFloat(ll_discover1, "Alpha", new float[]{0, 1});
        ObjectAnimator discover2AlphaAnim = ObjectAnimator.ofFloat(ll_discover2, "Alpha", new float[]{0, 1});
        ObjectAnimator discover3AlphaAnim = ObjectAnimator.ofFloat(ll_discover3, "Alpha", new float[]{0, 1});

        AnimatorSet discover1AnimatorSet = new AnimatorSet();
        AnimatorSet discover2AnimatorSet = new AnimatorSet();
        AnimatorSet discover3AnimatorSet = new AnimatorSet();
        discover1AnimatorSet.play(discover1TranslationAnim).with(discover1AlphaAnim);
        discover2AnimatorSet.play(discover2TranslationAnim).with(discover2AlphaAnim);
        discover3AnimatorSet.play(discover3TranslationAnim).with(discover3AlphaAnim);
        discover1AnimatorSet.setDuration(TRANSLATE_DURING);
        discover2AnimatorSet.setDuration(TRANSLATE_DURING);
        discover3AnimatorSet.setDuration(TRANSLATE_DURING);

        // With DELAY_MILLIS 600 and TIME_INTERVAL 50 the delays are 600, 750 and 900 ms, so the
        // third row finishes at 1250 ms.
        discover1AnimatorSet.setStartDelay(DELAY_MILLIS);
        discover2AnimatorSet.setStartDelay(DELAY_MILLIS + TIME_INTERVAL * 3);
        discover3AnimatorSet.setStartDelay(DELAY_MILLIS + TIME_INTERVAL * 6);

        discover1AnimatorSet.start();
        discover2AnimatorSet.start();
        discover3AnimatorSet.start();
        discover3AnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
    }

    /**
     * 加载效果动画结束
     */
    private void loadingEndAnim() {
        // Grows the progress ring to 1.5 times while fading it out, then starts outerAnimator to
        // bring the circles back.
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(doughnut_progress,
                "scaleX", new float[]{1f, 1.5f});
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(doughnut_progress,
                "scaleY", new float[]{1f, 1.5f});
        ObjectAnimator fadeOutAnim = ObjectAnimator.ofFloat(doughnut_progress,
                "Alpha", new float[]{1f, 0f});
        AnimatorSet progressAnimatorSet = new AnimatorSet();
        progressAnimatorSet.play(scaleXAnim).with(scaleYAnim).with(fadeOutAnim);
        progressAnimatorSet.setDuration(LOADING_FADE_ANIMATOR_DURING);
        // The 400 ms delay lets the fade-in finish first: for a tap answered from cached songs,
        // loadingAnimator runs from 500 to 900 ms and this fade-out starts at about 1050 ms.
        progressAnimatorSet.setStartDelay(LOADING_ANIMATOR_DURING);
        progressAnimatorSet.start();
        progressAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // outerAnimator starts only after the fade-out ends, so the circles never overlap
                // the visible progress ring.
                outerAnimator();
            }
        });
    }

    /**
     * 内部动画
     */
    private void innerAnimator() {
        // Scales the inner circle, outer circle and ring up slightly then down to 0, staggered by
        // 0, 50 and 100 ms, so the last ends 500 ms after the tap.
        ObjectAnimator innerScaleXAnim = ObjectAnimator.ofFloat(inner_circle,
                "scaleX", new float[]{1f, 1.2f, 0f});
        ObjectAnimator innerScaleYAnim = ObjectAnimator.ofFloat(inner_circle,
                "scaleY", new float[]{1f, 1.2f, 0f});
        ObjectAnimator outerScaleXAnim = ObjectAnimator.ofFloat(outer_circle,
                "scaleX", new float[]{1f, 1.2f, 0f});
        ObjectAnimator outerScaleYAnim = ObjectAnimator.ofFloat(outer_circle,
                "scaleY", new float[]{1f, 1.2f, 0f});
        ObjectAnimator ringScaleXAnim = ObjectAnimator.ofFloat(outer_ring,
                "scaleX", new float[]{1f, 1.05f, 0f});
        ObjectAnimator ringScaleYAnim = ObjectAnimator.ofFloat(outer_ring,
                "scaleY", new float[]{1f, 1.05f, 0f});
        AnimatorSet innerAnimatorSet = new AnimatorSet();
        AnimatorSet outerAnimatorSet = new AnimatorSet();
        AnimatorSet ringAnimatorSet = new AnimatorSet();
        innerAnimatorSet.play(innerScaleXAnim).with(innerScaleYAnim);
        outerAnimatorSet.play(outerScaleXAnim).with(outerScaleYAnim);
        ringAnimatorSet.play(ringScaleXAnim).with(ringScaleYAnim);
        innerAnimatorSet.setDuration(INNER_ANIMATOR_DURING);
        outerAnimatorSet.setDuration(INNER_ANIMATOR_DURING);
        ringAnimatorSet.setDuration(INNER_ANIMATOR_DURING);

        // The ring starts last, and its end starts the loading ring below, so the progress shows
        // only once all three circles are gone.
        outerAnimatorSet.setStartDelay(TIME_INTERVAL);
        ringAnimatorSet.setStartDelay(TIME_INTERVAL * 2);
        innerAnimatorSet.start();
        outerAnimatorSet.start();
        ringAnimatorSet.start();
        // The label is hidden during the chain and shown again at the end of outerAnimator.
        tv_discover.setVisibility(View.INVISIBLE);
        ringAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Made visible before loadingAnimator scales it up from 0, since loadingEndAnim
                // leaves it at alpha 0.
                doughnut_progress.setVisibility(View.VISIBLE);
                loadingAnimator();
            }
        });
    }

    /**
     * 加载动画
     */
    private void loadingAnimator() {
        // Fades and scales the progress ring in over 400 ms; it is taken down again by
        // loadingEndAnim.
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(doughnut_progress,
                "scaleX", new float[]{0f, 1f});
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(doughnut_progress,
                "scaleY", new float[]{0f, 1f});
        ObjectAnimator fadeInAnim = ObjectAnimator.ofFloat(doughnut_progress,
                "Alpha", new float[]{0f, 1f});
        AnimatorSet progressAnimatorSet = new AnimatorSet();
        progressAnimatorSet.play(scaleXAnim).with(scaleYAnim).with(fadeInAnim);
        progressAnimatorSet.setDuration(LOADING_FADE_ANIMATOR_DURING);
        progressAnimatorSet.start();
    }

    /**
     * 外部动画
     */
    private void outerAnimator() {
        // Grows the three circles from 0 past full size back to 1; the ring starts at once, the
        // outer circle after 50 ms and the inner after 100 ms.
        ObjectAnimator innerScaleXAnim = ObjectAnimator.ofFloat(inner_circle,
                "scaleX", new float[]{0f, 1.15f, 1f});
        ObjectAnimator innerScaleYAnim = ObjectAnimator.ofFloat(inner_circle,
                "scaleY", new float[]{0f, 1.15f, 1f});
        ObjectAnimator outerScaleXAnim = ObjectAnimator.ofFloat(outer_circle,
                "scaleX", new float[]{0f, 1.15f, 1f});
        ObjectAnimator outerScaleYAnim = ObjectAnimator.ofFloat(outer_circle,
                "scaleY", new float[]{0f, 1.15f, 1f});
        ObjectAnimator ringScaleXAnim = ObjectAnimator.ofFloat(outer_ring,
                "scaleX", new float[]{0f, 1.15f, 1f});
        ObjectAnimator ringScaleYAnim = ObjectAnimator.ofFloat(outer_ring,
                "scaleY", new float[]{0f, 1.15f, 1f});
        AnimatorSet innerAnimatorSet = new AnimatorSet();
        AnimatorSet outerAnimatorSet = new AnimatorSet();
        AnimatorSet ringAnimatorSet = new AnimatorSet();
        innerAnimatorSet.play(innerScaleXAnim).with(innerScaleYAnim);
        outerAnimatorSet.play(outerScaleXAnim).with(outerScaleYAnim);
        ringAnimatorSet.play(ringScaleXAnim).with(ringScaleYAnim);
        innerAnimatorSet.setDuration(INNER_ANIMATOR_DURING);
        outerAnimatorSet.setDuration(INNER_ANIMATOR_DURING);
        ringAnimatorSet.setDuration(INNER_ANIMATOR_DURING);

        // The listener sits on the ring, which has no delay, so the chain ends at 400 ms while the
        // inner circle keeps growing until 500 ms.
        innerAnimatorSet.setStartDelay(TIME_INTERVAL * 2);
        outerAnimatorSet.setStartDelay(TIME_INTERVAL);
        innerAnimatorSet.start();
        outerAnimatorSet.start();
        ringAnimatorSet.start();
        ringAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                tv_discover.setVisibility(View.VISIBLE);
                // New discovery taps are accepted from here on.
                cantClick = false;
            }
        });
    }

    /**
     * 发现新歌动画
     */
    private void discoverSongsAnimator() {
        // Slides the three header rows 400 px right while fading them out, starting at 0, 150 and
        // 300 ms; the third ends at 650 ms and drives the next step.
        ObjectAnimator discover1TranslationAnim = ObjectAnimator.ofFloat(ll_discover1,
                "translationX", new float[]{0, TRANSLATE_DISTANCE});
        ObjectAnimator discover2TranslationAnim = ObjectAnimator.ofFloat(ll_discover2,
                "translationX", new float[]{0, TRANSLATE_DISTANCE});
        ObjectAnimator discover3TranslationAnim = ObjectAnimator.ofFloat(ll_discover3,
                "translationX", new float[]{0, TRANSLATE_DISTANCE});

        ObjectAnimator discover1AlphaAnim = ObjectAnimator.ofFloat(ll_discover1,
                "alpha", new float[]{1f, 0f});
        ObjectAnimator discover2AlphaAnim = ObjectAnimator.ofFloat(ll_discover2,
                "alpha", new float[]{1f, 0f});
        ObjectAnimator discover3AlphaAnim = ObjectAnimator.ofFloat(ll_discover3,
                "alpha", new float[]{1f, 0f});
        AnimatorSet discover1SAnimatorSet = new AnimatorSet();
        AnimatorSet discover2AnimatorSet = new AnimatorSet();
        AnimatorSet discover3AnimatorSet = new AnimatorSet();
        discover1SAnimatorSet.play(discover1TranslationAnim).with(discover1AlphaAnim);
        discover2AnimatorSet.play(discover2TranslationAnim).with(discover2AlphaAnim);
        discover3AnimatorSet.play(discover3TranslationAnim).with(discover3AlphaAnim);
        discover1SAnimatorSet.setDuration(TRANSLATE_DURING);
        discover2AnimatorSet.setDuration(TRANSLATE_DURING);
        discover3AnimatorSet.setDuration(TRANSLATE_DURING);

        // Delays of 3 and 6 steps, so 150 and 300 ms for the second and third rows.
        discover2AnimatorSet.setStartDelay(TIME_INTERVAL * 3);
        discover3AnimatorSet.setStartDelay(TIME_INTERVAL * 6);
        discover1SAnimatorSet.start();
        discover2AnimatorSet.start();
        discover3AnimatorSet.start();
        discover3AnimatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Three or more unshown songs fill the rows from the cache; otherwise a new random
                // set is fetched. With 9 songs, two taps use the cache and the third fetches.
                if (findShowSongList.size() > 2) {
                    setDiscover();
                } else {
                    loadDiscoverRandomData();
                }
            }
        });
    }

    /**
     * 更多操作弹框
     */
    private void showMusicMorePop(View view) {
        // Only one more-actions popup at a time; a tap while it is showing is ignored.
        if (null != mPopWindow && mPopWindow.isShowing()) {
            return;
        }
        // The content view is bound through getChildView with this layout id, where
        // initPopupWindow fills it for clickCurrentPosition.
        mPopWindow = new MusicMorePopupWindow.Builder(mContext)
                .setView(R.layout.pop_window_music_more)
                .setWidthAndHeight(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                .setViewOnclickListener(this)
                .setBackGroundLevel(0.5f)
                .setOutsideTouchable(true)
                .setAnimationStyle(R.style.contextMenuAnim)
                .create();
        mPopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Fills the popup for the song at clickCurrentPosition and hides the playlist, temporary
     * playlist and comment rows, so onClick never sees those ids.
     */
    private void initPopupWindow(View contentView) {
        ll_add_to_next = (LinearLayout) contentView.findViewById(R.id.ll_add_to_next);
        ll_add_to_sheet = (LinearLayout) contentView.findViewById(R.id.ll_add_to_sheet);
        ll_add_to_sheet.setVisibility(View.GONE);
        ll_share_music = (LinearLayout) contentView.findViewById(R.id.ll_share_music);
        ll_album = (LinearLayout) contentView.findViewById(R.id.ll_album);
        ll_add_to_temp_sheet = (LinearLayout) contentView.findViewById(R.id.ll_add_to_temp_sheet);
        ll_add_to_temp_sheet.setVisibility(View.GONE);
        ll_comment_music = (LinearLayout) contentView.findViewById(R.id.ll_comment_music);
        ll_comment_music.setVisibility(View.GONE);
        ll_singer = (LinearLayout) contentView.findViewById(R.id.ll_singer);
        tv_music_name = (TextView) contentView.findViewById(R.id.tv_music_name);
        tv_artist_name = (TextView) contentView.findViewById(R.id.tv_artist_name);
        tv_album_name = (TextView) contentView.findViewById(R.id.tv_album_name);
        /** 分享给好友  */
        ll_share_music_to_friends = (LinearLayout) contentView.findViewById(R.id.ll_share_music_to_friends);

        // Multiple artists are joined with slashes as in the list rows; with none, the song's
        // artistname is shown instead.
        tv_music_name.setText(itemsBeanList.get(clickCurrentPosition).getName());
        StringBuilder artist = new StringBuilder();
        if (itemsBeanList.get(clickCurrentPosition).getArtist() != null && itemsBeanList.get(clickCurrentPosition).getArtist().size() > 0) {
            for (int count = 0; count < itemsBeanList.get(clickCurrentPosition).getArtist().size(); count++) {
                if (count == itemsBeanList.get(clickCurrentPosition).getArtist().size() - 1) {
                    artist.append(itemsBeanList.get(clickCurrentPosition).getArtist().get(count).getName());
                } else {
                    artist.append(itemsBeanList.get(clickCurrentPosition).getArtist().get(count).getName() + "/");
                }
            }
            tv_artist_name.setText(artist);
        } else {
            tv_artist_name.setText(itemsBeanList.get(clickCurrentPosition).getArtistname());
        }
        // The album row is shown only when the song has an album, which is what lets the album
        // case in onClick read getAlbum without a check.
        if (itemsBeanList.get(clickCurrentPosition).getAlbum() != null) {
            ll_album.setVisibility(View.VISIBLE);
            tv_album_name.setText(itemsBeanList.get(clickCurrentPosition).getAlbum().getName());
        } else {
            ll_album.setVisibility(View.GONE);
        }

        ll_add_to_next.setOnClickListener(this);
        ll_add_to_sheet.setOnClickListener(this);
        ll_share_music.setOnClickListener(this);
        ll_album.setOnClickListener(this);
        ll_add_to_temp_sheet.setOnClickListener(this);
        ll_comment_music.setOnClickListener(this);
        ll_singer.setOnClickListener(this);
        ll_share_music_to_friends.setOnClickListener(this);

        //修改语言
        ((TextView) contentView.findViewById(R.id.share_to_welvolor_friend)).setText(VIDEOLang.getString("share_to_welvolor_friend", GetLangUtils.getLang(R.string.share_to_welvolor_friend)));
        ((TextView) contentView.findViewById(R.id.tv_song_colon)).setText(VIDEOLang.getString("song_colon", GetLangUtils.getLang(R.string.song_colon)));
        ((TextView) contentView.findViewById(R.id.tv_play_next)).setText(VIDEOLang.getString("play_next", GetLangUtils.getLang(R.string.play_next)));
        ((TextView) contentView.findViewById(R.id.tv_share)).setText(VIDEOLang.getString("share", GetLangUtils.getLang(R.string.share)));
        ((TextView) contentView.findViewById(R.id.tv_artist_colon)).setText(VIDEOLang.getString("artist_colon", GetLangUtils.getLang(R.string.artist_colon)));
        ((TextView) contentView.findViewById(R.id.tv_album_colon)).setText(VIDEOLang.getString("album_colon", GetLangUtils.getLang(R.string.album_colon)));
    }

    /**
     * 显示艺人列表弹框
     */
    private void showMoreArtistPop(View view) {
        if (null != mShowMoreArtistPopWindow && mShowMoreArtistPopWindow.isShowing()) {
            return;
        }
        // The list popup is 9/20 of the screen height, for example 864 px on a 1920 px screen, and
        // is bound in initShowMoreArtistPop.
        mShowMoreArtistPopWindow = new MusicMorePopupWindow.Builder(mContext)
                .setView(R.layout.layout_more_artist_listview)
                .setWidthAndHeight(RelativeLayout.LayoutParams.MATCH_PARENT, screenHeight * 9 / 20)
                .setViewOnclickListener(this)
                .setBackGroundLevel(0.5f)
                .setOutsideTouchable(true)
                .setAnimationStyle(R.style.contextMenuAnim)
                .create();
        mShowMoreArtistPopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /** 艺人列表适配效果 */
    private void initShowMoreArtistPop(View contentView) {
        lv_more_artist = (ListView) contentView.findViewById(R.id.lv_more_artist);
        // Lists the artists of the song at clickCurrentPosition; only reached from the singer row
        // when that song has more than one artist.
        moreArtistAdapter = new MoreArtistAdapter(mContext, itemsBeanList.get(clickCurrentPosition).getArtist());
        lv_more_artist.setAdapter(moreArtistAdapter);

        // Only indices below the artist count open an artist; a click at the index equal to the
        // count is ignored.
        lv_more_artist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                /** 点击位置在艺人列表内  */
                if (itemsBeanList.get(clickCurrentPosition).getArtist().size() != i) {
                    mShowMoreArtistPopWindow.dismiss();
                    FragBean fragBean = new FragBean();
                    fragBean.setId(itemsBeanList.get(clickCurrentPosition).getArtist().get(i).getId());
                    SPUtil.saveObj("saveobj", fragBean);
                    /** 点击创建歌手详情  */
                    mContext.sendBroadcast(new Intent().setAction("singerdetailfragment_add"));
                }
            }
        });
    }

    @Override
    protected boolean isNeedPadding() {
        return false;
    }

    @Override
    protected boolean isNeedPaddingBottom() {
        return false;
    }

    /** 艺人适配器 */
    private class MoreArtistAdapter extends BaseAdapterHelper<ArtistBeanV2> {

        public MoreArtistAdapter(Context context, List<ArtistBeanV2> artistBeanV2List) {
            super(context, artistBeanV2List);
        }

        @Override
        public View getItemView(final int position, View convertView, ViewGroup parent) {
            /** 艺人集  */
            MoreArtistsViewHolder viewMoreArtistHolder = null;
            // Holders are cached in the view's tag, so recycled rows skip the lookups and only
            // rebind name and avatar.
            if (convertView == null) {
                viewMoreArtistHolder = new MoreArtistsViewHolder();
                convertView = mInflater.inflate(R.layout.item_more_artist_pop, null);
                viewMoreArtistHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewMoreArtistHolder.img_header = (ImageView) convertView.findViewById(R.id.img_header);
                viewMoreArtistHolder.rl_img_more = (RelativeLayout) convertView.findViewById(R.id.rl_img_more);
                convertView.setTag(viewMoreArtistHolder);
            } else {
                viewMoreArtistHolder = (MoreArtistsViewHolder) convertView.getTag();
            }
            // The more button of the artist row is hidden in this list, even on recycled views.
            viewMoreArtistHolder.rl_img_more.setVisibility(View.GONE);
            viewMoreArtistHolder.tv_name.setText(mList.get(position).getName());
            // The avatar loads as a centered, circular image with a border in the sub_title
            // colour; loading and failure show the default face.
            Glide.with(mContext)
                    .load(mList.get(position).getAvatar())
                    .apply(new RequestOptions()
                            .centerCrop()
                            .placeholder(R.mipmap.v1_defaultface_gray)
                            .error(R.mipmap.v1_defaultface_gray)
                            .transform(new GlideCircleTransform(mContext, 1, getResources().getColor(R.color.sub_title))))
                    .into(viewMoreArtistHolder.img_header);
            return convertView;
        }

        class MoreArtistsViewHolder {
            TextView tv_name;
            ImageView img_header;
            RelativeLayout rl_img_more;
        }
    }

    @Override
    public int bindLayout() {
        // Layout the base fragment builds its view from; initView looks up recycler_view,
        // rl_loading, fab_go_top and rl_net_error in it.
        return R.layout.fragment_find_skewer;
    }

    /** RecyclerView 的适配器 */
    private class ItemAdapter extends RecyclerViewAdapterHelper<DiscoverList.DataBean.ItemsBean> {
        /**
         * Each holder keeps the listener given at its creation, so it must be set before holders
         * are created; initViews sets it right after attaching the adapter.
         */
        private RecyclerViewItemClickListener mItemClickListener;

        public ItemAdapter(Context context, List<DiscoverList.DataBean.ItemsBean> itemsBeanList) {
            super(context, itemsBeanList);
        }

        @Override
        public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.item_musiclist_frag, parent, false);
            ViewHolder viewHolder = new ViewHolder(view, mItemClickListener);
            return viewHolder;
        }

        @Override
        public void onBindMyViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // Entries with id 0 keep a row but hide its content, and the item click handler
            // ignores them.
            if (mList.get(position).getId() == 0) {
                ((ViewHolder) holder).ll_normal_item.setVisibility(View.GONE);
            } else {
                ViewHolder viewHolder = (ViewHolder) holder;
                viewHolder.ll_normal_item.setVisibility(View.VISIBLE);
                viewHolder.tv_name.setText(mList.get(position).getName());
                StringBuilder artist = new StringBuilder();
                if (mList.get(position).getArtist() != null && mList.get(position).getArtist().size() > 0) {
                    for (int count = 0; count < mList.get(position).getArtist().size(); count++) {
                        if (count == mList.get(position).getArtist().size() - 1) {
                            artist.append(mList.get(position).getArtist().get(count).getName());
                        } else {
                            artist.append(mList.get(position).getArtist().get(count).getName() + "/");
                        }
                    }
                    viewHolder.tv_artist_name.setText(artist);
                } else {
                    viewHolder.tv_artist_name.setText(mList.get(position).getArtistname());
                }
                viewHolder.rl_cover_bottom_data.setVisibility(View.GONE);
                LinearLayout.LayoutParams rlLp = (LinearLayout.LayoutParams) viewHolder.rl_img.getLayoutParams();
                // The cover box is a third of the screen width at 16:9; for 1080 px that is 360 by
                // 202 px, since 360*9/16 rounds down in integer math.
                rlLp.width = (screenWidth/3);
                rlLp.height = (screenWidth / 3 * 9 / 16);
                viewHolder.rl_img.setLayoutParams(rlLp);

                Glide.with(mContext)
                        .load(mList.get(position).getCover())
                        .apply(new RequestOptions()
                                .centerCrop()
                                .placeholder(R.mipmap.v1_default_song)
                                .error(R.mipmap.v1_default_song))
                        .into(viewHolder.img_cover);
                // The popup needs the navigation visible and the song index, so both are set
                // before showMusicMorePop.
                viewHolder.rl_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SuperMainActivity.superMainActivity.radioGroupAndADVisibleAnim();
                        // The bind position indexes mList directly, so it is stored without the
                        // offset used by row clicks.
                        clickCurrentPosition = position;
                        showMusicMorePop(recyclerView);
                    }
                });
                // Recycled holders still carry tags from an earlier song, so they are removed
                // before new ones are added.
                viewHolder.ll_tags.removeAllViews();
                if (mList.get(position).getTypes() != null && mList.get(position).getTypes().size() > 0) {
                    viewHolder.ll_tags.setVisibility(View.VISIBLE);
                    for (int count = 0; count < mList.get(position).getTypes().size(); count++) {
                        View tagView = LayoutInflater.from(mContext).inflate(R.layout.item_music_list_label, null);
                        TextView tv_tag_name = (TextView) tagView.findViewById(R.id.tv_tag_name);
                        RelativeLayout.LayoutParams tagLp = (RelativeLayout.LayoutParams) tv_tag_name.getLayoutParams();
                        // 5 dp right margin converted to pixels for the screen density; at density
                        // 3 this is 15 px.
                        tagLp.setMargins(0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()), 0);
                        tv_tag_name.setLayoutParams(tagLp);
                        tv_tag_name.setText(mList.get(position).getTypes().get(count));
                        viewHolder.ll_tags.addView(tagView);
                    }
                } else {
                    // A blank tag in an INVISIBLE container keeps the row's height the same as
                    // rows with tags.
                    viewHolder.ll_tags.setVisibility(View.INVISIBLE);
                    View tagView = LayoutInflater.from(mContext).inflate(R.layout.item_music_list_label, null);
                    TextView tv_tag_name = (TextView) tagView.findViewById(R.id.tv_tag_name);
                    RelativeLayout.LayoutParams tagLp = (RelativeLayout.LayoutParams) tv_tag_name.getLayoutParams();
                    tagLp.setMargins(0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()), 0);
                    tv_tag_name.setLayoutParams(tagLp);
                    tv_tag_name.setText("");
                    viewHolder.ll_tags.addView(tagView);
                }
            }
        }

        /**
         * Called once from initViews with the handler that turns row taps into song events.
         */
        public void setItemClickListener(RecyclerViewItemClickListener clickListener) {
            this.mItemClickListener = clickListener;
        }

        class ViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener {
            public TextView tv_name;
            public TextView tv_publish_time;
            public TextView tv_artist_name;
            public ImageView img_cover;
            public RelativeLayout rl_more;
            public RelativeLayout rl_img;
            public LinearLayout ll_tags;
            public RelativeLayout rl_cover_bottom_data;
            public TextView tv_play_count;
            public TextView tv_song_time;
            private RecyclerViewItemClickListener mListener;
            public LinearLayout ll_normal_item;

            public ViewHolder(View view, RecyclerViewItemClickListener listener) {
                super(view);
                mListener = listener;
                // The whole row is clickable; the more button has its own listener set in
                // onBindMyViewHolder.
                view.setOnClickListener(this);
                tv_name = (TextView) view.findViewById(R.id.tv_name);
                tv_publish_time = (TextView) view.findViewById(R.id.tv_publish_time);
                tv_artist_name = (TextView) view.findViewById(R.id.tv_artist_name);
                img_cover = (ImageView) view.findViewById(R.id.img_cover);
                rl_more = (RelativeLayout) view.findViewById(R.id.rl_more);
                rl_img = (RelativeLayout) view.findViewById(R.id.rl_img_all);
                ll_tags = (LinearLayout) view.findViewById(R.id.ll_tags);
                rl_cover_bottom_data = (RelativeLayout) view.findViewById(R.id.rl_cover_bottom_data);
                tv_play_count = (TextView) view.findViewById(R.id.tv_play_count);
                tv_song_time = (TextView) view.findViewById(R.id.tv_song_time);
                ll_normal_item = (LinearLayout) view.findViewById(R.id.ll_normal_item);
            }

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Passes the holder's raw list position, which includes the non-song rows; the
                    // fragment's listener subtracts 2 to reach the data index.
                    mListener.onItemClick(v, getPosition());
                }
            }
        }
    }
}
