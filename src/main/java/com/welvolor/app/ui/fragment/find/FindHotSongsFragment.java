/*
 * Shows a paged list of songs under a header that presents three randomly discovered songs at a
 * time, and turns taps into playback events, queue additions, shares and detail-page broadcasts.
 * Both feeds go through one helper: the wanted actions (list, random or both) are put into the
 * shared actionsBeanList and posted, and the JSON reply is split by action id so each part updates
 * its own list. The list keeps its page number in pi and its append-or-replace mode in isClear.
 * The header walks findSongList three entries at a time and fetches a new random batch once fewer
 * than three unseen songs remain. A tap on the discovery button starts a chain of animations
 * linked by end listeners, and the cantClick, clicked and clickDiscovery flags keep that chain in
 * step with the network reply.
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
 * The fragment itself is the click, refresh, load-more and popup-view callback, so every listener
 * set with "this" ends in onClick, onRefresh, onLoadMore or getChildView below.
 */
public class FindHotSongsFragment extends BaseFragment implements View.OnClickListener, OnRefreshListener ,OnLoadMoreListener, MusicMorePopupWindow.ViewInterface{

    /**
     * Passed to asyncPost with every request this fragment sends.
     */
    private static final String PAGE_NAME = "FindHotSongs";
    /**
     * Holds the one instance handed out by getInstance.
     */
    private static FindHotSongsFragment findHotSongsFragment;
    /**
     * Set as the id of each request action and compared with the numeric keys of the JSON reply,
     * so the two result blocks in one reply can be told apart.
     */
    private static final int ACTION_DISCOVER_LIST = 1;
    private static final int ACTION_DISCOVER_RANDOM = 2;
    private IRecyclerView recyclerView;
    private RelativeLayout rlLoading;
    private FloatingActionButton fabGoTop;
    private RelativeLayout rlNetError;
    private ItemAdapter itemAdapter;
    /**
     * Backing list of itemAdapter; list replies append to it, or replace it when isClear is true.
     */
    private List<DiscoverList.DataBean.ItemsBean> itemsBeanList = new ArrayList<>();
    private LoadMoreFooterView loadMoreFooterView;
    private LinearLayout ll_discover1, ll_discover2, ll_discover3;
    /**
     * 发现歌曲
     */
    private RelativeLayout rl_discovery;
    private TextView tv_discover1_name, tv_discover2_name, tv_discover3_name;
    private TextView tv_discover1_artist, tv_discover2_artist, tv_discover3_artist;
    private InnerCircle inner_circle;
    private OuterCircle outer_circle;
    private OuterRing outer_ring;
    private DoughnutProgress doughnut_progress;
    private TextView tv_discover;

    /**
     * Pixels the three discover rows slide right when they hide, and slide back from when they
     * return.
     */
    private int TRANSLATE_DISTANCE = 400;
    /**
     * Milliseconds for each circle scale animation and for the fab scale in and out.
     */
    private int INNER_ANIMATOR_DURING = 400;
    /**
     * Start delay, in milliseconds, before loadingEndAnim grows and fades the progress ring.
     */
    private int LOADING_ANIMATOR_DURING = 400;
    private int LOADING_FADE_ANIMATOR_DURING = 400;
    /**
     * Milliseconds each discover row takes to slide in or out.
     */
    private int TRANSLATE_DURING = 350;
    /**
     * Stagger step in milliseconds: rows start 3 and 6 steps apart, circles 1 and 2 steps apart.
     */
    private int TIME_INTERVAL = 50;
    /**
     * Milliseconds enterAnim waits before the first row slides back in.
     */
    private int DELAY_MILLIS = 600;

    /**
     * True from a discovery tap until outerAnimator finishes, so a second tap during the chain is
     * ignored.
     */
    private boolean cantClick;
    /**
     * Set by a discovery tap; endDiscoveryTap and onError run the closing animations only while it
     * is set, then clear it.
     */
    private boolean clicked;
    /**
     * Set by a discovery tap and cleared by refresh, setContentUI and the end of a tap; onError
     * runs the closing animations only while it is set.
     */
    private boolean clickDiscovery;

    /**
     * True while the fab is hidden, meaning the next scroll past the threshold should show it;
     * flipped on each show or hide.
     */
    private boolean mShow = true;

    /**
     * hasMore says whether another page may be requested; loadingMore marks a page request in
     * flight so onError can restore hasMore.
     */
    private boolean hasMore;
    private boolean loadingMore;
    /**
     * Reused for each single-song play or queue request; cleared before each use so only one song
     * is sent.
     */
    private List<SongBeanBIGSB> songBeanList = new ArrayList<>();
    /**
     * The actions for the next request; shared by all loaders and cleared at the start of each.
     */
    private List<PostBean.ActionsBean> actionsBeanList = new ArrayList<>();
    /**
     * Page number sent with the next list action; starts at 1 and is replaced by the reply's next
     * value.
     */
    private int pi = 1;
    /**
     * True for a first load or refresh (replace the list), false for load-more (append to it).
     */
    private boolean isClear;
    private SongBeanBIGSB songBean;
    private VideoInfo videoInfo;
    /**
     * The whole random batch; the header reads three entries at a time from it by
     * findCurrentPosition.
     */
    private List<DiscoverRandom.DataBean> findSongList = new ArrayList<>();
    /**
     * A copy of the batch that loses three entries each time a set is shown; only its size is
     * read, to decide whether another set is left.
     */
    private List<DiscoverRandom.DataBean> findShowSongList = new ArrayList<>();
    /**
     * Index of the next unshown entry in findSongList; after setDiscover the visible rows are at
     * findCurrentPosition minus 3, 2 and 1.
     */
    private int findCurrentPosition;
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
    private MusicMorePopupWindow mPopWindow;
    private PopupWindow mShowMoreArtistPopWindow;
    /**
     * itemsBeanList index of the row whose more button was last tapped; popup setup and every
     * popup action read it.
     */
    private int clickCurrentPosition;
    private ListView lv_more_artist;
    private MoreArtistAdapter moreArtistAdapter;
    private LinearLayout ll_share_music_to_friends;

    /**
     * Resets to page 1 in replace mode and sends the list and random actions as two requests; pi
     * must be reset before loadDiscoverListData because setDiscoverListParam reads it when
     * building the action.
     */
    @Override
    protected void setContentUI() {
        super.setContentUI();
        clickDiscovery = false;
        isClear = true;
        pi = 1;
        // Needs loadMoreFooterView, which initViews sets, so this runs only after initView.
        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
        loadDiscoverListData();
        loadDiscoverRandomData();
    }

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static FindHotSongsFragment getInstance() {
        if (null == findHotSongsFragment) {
            findHotSongsFragment = new FindHotSongsFragment();
        }
        return findHotSongsFragment;
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_find_hot_songs;
    }

    /**
     * Binds the fragment views, then inflates the discover header and adds it to the recycler; the
     * header views are looked up in that inflated layout, not in the fragment view.
     */
    @Override
    public void initView() {

        recyclerView = (IRecyclerView) view.findViewById(R.id.recycler_view);
        rlLoading = (RelativeLayout) view.findViewById(R.id.rl_loading);
        fabGoTop = (FloatingActionButton) view.findViewById(R.id.fab_go_top);
        rlNetError = (RelativeLayout) view.findViewById(R.id.rl_net_error);

        FrameLayout layout = (FrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.discover_layout, null);

        // The header is added before any data, and row clicks later count it among the positions
        // that come before the data (see the minus 2 in initViews).
        recyclerView.addHeaderView(layout);

        ll_discover1 = (LinearLayout) layout.findViewById(R.id.ll_discover1);
        ll_discover2 = (LinearLayout) layout.findViewById(R.id.ll_discover2);
        ll_discover3 = (LinearLayout) layout.findViewById(R.id.ll_discover3);
        rl_discovery = (RelativeLayout) layout.findViewById(R.id.rl_discovery);
        tv_discover1_name = (TextView) layout.findViewById(R.id.tv_discover1_name);
        tv_discover2_name = (TextView) layout.findViewById(R.id.tv_discover2_name);
        tv_discover3_name = (TextView) layout.findViewById(R.id.tv_discover3_name);
        tv_discover1_artist = (TextView) layout.findViewById(R.id.tv_discover1_artist);
        tv_discover2_artist = (TextView) layout.findViewById(R.id.tv_discover2_artist);
        tv_discover3_artist = (TextView) layout.findViewById(R.id.tv_discover3_artist);
        inner_circle = (InnerCircle) layout.findViewById(R.id.inner_circle);
        outer_circle = (OuterCircle) layout.findViewById(R.id.outer_circle);
        outer_ring = (OuterRing) layout.findViewById(R.id.outer_ring);
        doughnut_progress = (DoughnutProgress) layout.findViewById(R.id.doughnut_progress);
        tv_discover = (TextView) layout.findViewById(R.id.tv_discover);

        rl_discovery.setOnClickListener(this);
        ll_discover1.setOnClickListener(this);
        ll_discover2.setOnClickListener(this);
        ll_discover3.setOnClickListener(this);
        fabGoTop.setOnClickListener(this);
        rlNetError.setOnClickListener(this);

        // Runs last because it needs recyclerView, which is bound above.
        initViews();
    }

    /**
     * Sets up the footer, adapter, layout manager, refresh and load-more callbacks, the scroll
     * listener and the row click listener.
     */
    private void initViews() {

        // Cached here because the refresh, load-more and reply paths all set its status.
        loadMoreFooterView = (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        itemAdapter = new ItemAdapter(getActivity(), itemsBeanList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setIAdapter(itemAdapter);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);

        // Reacts to each scroll step: toggles the go-to-top fab and hides or shows the main bottom
        // bar.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    // mShow is flipped only when the threshold is crossed, so each show or hide
                    // animation runs once per crossing and not on every scroll step.
                    if (linearManager.findFirstVisibleItemPosition() > FindFragment.INVISIBLE_ITEM_COUNT) {
                        if (mShow) {
                            // 顯示fab
                            showFabGoTopBtnAnim(fabGoTop);
                            mShow = !mShow;
                        }
                    } else {
                        if (!mShow) {
                            // 隐藏fab
                            hideFabGoTopBtnAnim(fabGoTop);
                            mShow = !mShow;
                        }
                    }
                }
                // Only steps larger than 60 pixels while dragging or settling count; a fast
                // downward step hides the bottom bar, a fast upward one shows it, and smaller
                // steps leave it alone.
                if (dy > 60 && (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING || recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING)){
                    SuperMainActivity.superMainActivity.radioGroupAndADGoneAnim();
                }
                if (dy < -60 && (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING || recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING)){
                    SuperMainActivity.superMainActivity.radioGroupAndADVisibleAnim();
                }
            }
        });

        itemAdapter.setItemClickListener(new RecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The click position is offset by two from the itemsBeanList index, so position 2
                // reads item 0; items whose id is 0 do nothing.
                if (itemsBeanList.get(position - 2).getId() != 0){
                    // Builds one song from the row and posts it as a VideoInfo on EventBus; the
                    // artist list is copied only when non-empty, and artist id and name only when
                    // the id is non-zero.
                    songBeanList.clear();
                    songBean = new SongBeanBIGSB();
                    videoInfo = new VideoInfo();
                    songBean.setSongID(itemsBeanList.get(position - 2).getId());
                    songBean.setYoutubeId(itemsBeanList.get(position - 2).getYoutubeid());
                    if (itemsBeanList.get(position - 2).getArtist() != null && itemsBeanList.get(position - 2).getArtist().size() > 0){
                        songBean.setArtist(itemsBeanList.get(position - 2).getArtist());
                    }
                    if (itemsBeanList.get(position - 2).getArtistid() != 0){
                        songBean.setArtistID(itemsBeanList.get(position - 2).getArtistid());
                        songBean.setArtistName(itemsBeanList.get(position - 2).getArtistname());
                    }
                    songBean.setSongName(itemsBeanList.get(position - 2).getName());
                    songBean.setSongCover(itemsBeanList.get(position - 2).getCover());
                    songBeanList.add(songBean);
                    videoInfo.setSongIDList(songBeanList);
                    EventBus.getDefault().post(videoInfo);
                }
            }
        });
    }

    /**
     * Makes the view visible first, then scales it from 0 to 1 on both axes over
     * INNER_ANIMATOR_DURING.
     */
    private void showFabGoTopBtnAnim(View view) {
        view.setVisibility(View.VISIBLE);
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", 0f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.play(animatorX).with(animatorY);
        set.setDuration(INNER_ANIMATOR_DURING);
        set.start();
    }

    /**
     * Scales the view to 0; the view is set GONE only if mShow is still true when the animation
     * ends, so a fab shown again during the shrink stays visible.
     */
    private void hideFabGoTopBtnAnim(final View view) {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0f);
        AnimatorSet set = new AnimatorSet();
        set.play(animatorX).with(animatorY);
        set.setDuration(INNER_ANIMATOR_DURING);
        set.start();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (mShow) {
                    view.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // First data load goes through loadAllData, which sends both actions in one request.
        loadAllData();
    }

    /**
     * Shows the loading layer when it exists, then sends the list action with the current pi and
     * the random action in one request; the success path hides the layer again.
     */
    private void loadAllData() {
        if(null!=rlLoading){
            rlLoading.setVisibility(View.VISIBLE);
        }
        clearActionParam();
        setDiscoverListParam();
        setDiscoverRandomParam();
        loadGetData();
    }

    /**
     * Replaces the shared action list with just the list action and posts it.
     */
    private void loadDiscoverListData() {
        clearActionParam();
        setDiscoverListParam();
        loadGetData();
    }

    /**
     * Replaces the shared action list with just the random action and posts it.
     */
    private void loadDiscoverRandomData() {
        clearActionParam();
        setDiscoverRandomParam();
        loadGetData();
    }

    /**
     * Clearing first keeps actions from an earlier request out of the next one.
     */
    private void clearActionParam() {
        if (actionsBeanList != null) {
            actionsBeanList.clear();
        }
    }

    /**
     * The list action sends st=2 and the current page; with pi at 3 it asks for page 3.
     */
    private void setDiscoverListParam() {
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(ACTION_DISCOVER_LIST);
        actionsBean.setName("Discover.List");
        List<PostBean.ActionsBean.QueryBean> queryBeanList = new ArrayList<>();
        PostBean.ActionsBean.QueryBean queryBean = new PostBean.ActionsBean.QueryBean("st", 2);
        queryBeanList.add(queryBean);
        PostBean.ActionsBean.QueryBean queryBean1 = new PostBean.ActionsBean.QueryBean("pi", pi);
        queryBeanList.add(queryBean1);
        actionsBean.setQuery(queryBeanList);
        actionsBeanList.add(actionsBean);
    }

    /**
     * The random action sends only st=2 and no page number.
     */
    private void setDiscoverRandomParam() {
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(ACTION_DISCOVER_RANDOM);
        actionsBean.setName("Discover.Random");
        List<PostBean.ActionsBean.QueryBean> queryBeanList = new ArrayList<>();
        PostBean.ActionsBean.QueryBean queryBean = new PostBean.ActionsBean.QueryBean("st", 2);
        queryBeanList.add(queryBean);
        actionsBean.setQuery(queryBeanList);
        actionsBeanList.add(actionsBean);
    }

    private void loadGetData() {
        // Posts every action in actionsBeanList; the reply is one JSON object holding a result
        // block per action id.
        OkHttpUtils.getInstance().asyncPost(actionsBeanList, PAGE_NAME, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String bodyString) {
                try {
                    JSONObject object = new JSONObject(bodyString);
                    // Each key is an action id as text; a key that is not a number makes
                    // Integer.valueOf throw, which the catch below handles.
                    Iterator iterator = object.keys();
                    while (iterator.hasNext()) {
                        String results = iterator.next().toString();
                        if (ACTION_DISCOVER_LIST == Integer.valueOf(results)) {
                            DiscoverList discoverList = DecodeGsonUtils.DecodeData(object.get(results).toString(), DiscoverList.class);
                            // Items are added only when the reply has results and a non-empty item
                            // list; in replace mode the old rows are dropped first, in append mode
                            // the page goes after them.
                            if (discoverList.isHasResult()) {
                                if (discoverList.getData().getItems() != null && discoverList.getData().getItems().size() > 0) {
                                    if (isClear) {
                                        itemsBeanList.clear();
                                    }
                                    itemsBeanList.addAll(discoverList.getData().getItems());
                                }
                            }
                            itemAdapter.notifyDataSetChanged();
                            loadingMore = false;
                            // hasMore and pi come from the list reply; with next equal to 2, the
                            // next onLoadMore asks for page 2. With no more pages the footer shows
                            // its end state.
                            hasMore = discoverList.getData().isHasMore();
                            if (hasMore) {
                                pi = discoverList.getData().getNext();
                                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                            } else {
                                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
                            }
                        }
                        if (ACTION_DISCOVER_RANDOM == Integer.valueOf(results)) {
                            DiscoverRandom discoverRandom = DecodeGsonUtils.DecodeData(object.get(results).toString(), DiscoverRandom.class);
                            if (discoverRandom.isHasResult()) {
                                if (discoverRandom.getData() != null && discoverRandom.getData().size() > 0) {
                                    // A new random batch restarts the header at entry 0, refills
                                    // both lists and shows the first three; an empty batch leaves
                                    // the current songs in place and does not call setDiscover.
                                    findCurrentPosition = 0;
                                    findSongList.clear();
                                    findShowSongList.clear();
                                    findSongList.addAll(discoverRandom.getData());
                                    findShowSongList.addAll(discoverRandom.getData());
                                    setDiscover();
                                }
                            }
                        }
                    }
                } catch (final Exception e) {
                    // A failure while reading the reply still ends a pending discovery tap, so the
                    // animation chain completes and outerAnimator can clear cantClick.
                    e.printStackTrace();
                    endDiscoveryTap();
                }
                // Runs after both a read reply and a caught exception, stopping the pull indicator
                // and hiding the loading layer.
                recyclerView.setRefreshing(false);
                rlLoading.setVisibility(View.GONE);
            }

            @Override
            public void onError(Request request, Exception e) {
                // The views may be null here, so both are checked before use.
                if(recyclerView!=null)recyclerView.setRefreshing(false);
                if (rlLoading != null) rlLoading.setVisibility(View.GONE);
                // A failed page request sets hasMore again and hides the footer, so the next
                // load-more callback retries the same pi.
                if (loadingMore) {
                    loadingMore = false;
                    hasMore = true;
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                }
                // A failed request during a discovery tap plays the closing animations; the rows
                // slide back only when clicked is still set.
                if(clickDiscovery){
                    loadingEndAnim();
                    if (clicked) {
                        enterAnim();
                    }
                    clicked = false;
                    clickDiscovery =false;
                }
                ILog.e("FindNewSongsFragment", e.toString());
                // Error text comes from VIDEOLang with the string resource as fallback.
                T.showToast(VIDEOLang.getString("network_error", GetLangUtils.getLang(R.string.network_error)));
            }
        });
    }

    /**
     * Needs at least findCurrentPosition plus 3 entries in findSongList and at least 3 in
     * findShowSongList. With 9 songs, the first call shows 0 to 2 and leaves findCurrentPosition
     * at 3 and findShowSongList at 6; the next shows 3 to 5 and leaves 6 and 3.
     */
    private void setDiscover() {

        tv_discover1_name.setText(findSongList.get(findCurrentPosition).getName());
        StringBuilder stringBuilder1 = new StringBuilder();
        // Joins artist names with "/" and no trailing slash: artists A, B and C give "A/B/C".
        for (int j = 0; j < findSongList.get(findCurrentPosition).getArtist().size(); j++) {
            if (j == findSongList.get(findCurrentPosition).getArtist().size() - 1) {
                stringBuilder1.append(findSongList.get(findCurrentPosition).getArtist().get(j).getName());
            } else {
                stringBuilder1.append(findSongList.get(findCurrentPosition).getArtist().get(j).getName() + "/");
            }
        }
        tv_discover1_artist.setText(stringBuilder1);
        findCurrentPosition++;

        tv_discover2_name.setText(findSongList.get(findCurrentPosition).getName());
        StringBuilder stringBuilder2 = new StringBuilder();
        for (int j = 0; j < findSongList.get(findCurrentPosition).getArtist().size(); j++) {
            if (j == findSongList.get(findCurrentPosition).getArtist().size() - 1) {
                stringBuilder2.append(findSongList.get(findCurrentPosition).getArtist().get(j).getName());
            } else {
                stringBuilder2.append(findSongList.get(findCurrentPosition).getArtist().get(j).getName() + "/");
            }
        }
        tv_discover2_artist.setText(stringBuilder2);
        findCurrentPosition++;

        tv_discover3_name.setText(findSongList.get(findCurrentPosition).getName());
        StringBuilder stringBuilder3 = new StringBuilder();
        for (int j = 0; j < findSongList.get(findCurrentPosition).getArtist().size(); j++) {
            if (j == findSongList.get(findCurrentPosition).getArtist().size() - 1) {
                stringBuilder3.append(findSongList.get(findCurrentPosition).getArtist().get(j).getName());
            } else {
                stringBuilder3.append(findSongList.get(findCurrentPosition).getArtist().get(j).getName() + "/");
            }
        }
        tv_discover3_artist.setText(stringBuilder3);
        findCurrentPosition++;

        // Drops three entries from the front; only the remaining size matters to
        // discoverSongsAnimator.
        for (int i = 0; i < 3; i++) {
            findShowSongList.remove(0);
        }
        // Closes a pending tap; on a first load or refresh clicked is false and this does nothing.
        endDiscoveryTap();
    }

    /**
     * Ends a discovery tap: the loading animation stops and the rows come back. Without a tap
     * (first load, refresh) it does nothing.
     */
    private void endDiscoveryTap() {
        if (clicked) {
            loadingEndAnim();
            enterAnim();
            clicked = false;
            clickDiscovery = false;
        }
    }

    @Override
    public void onLoadMore() {
        if (hasMore) {
            // Load-more appends, so replace mode is turned off before the request is built.
            isClear = false;
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            loadDiscoverListData();
            // hasMore is cleared as soon as a page is requested, so repeated load-more callbacks
            // send no duplicate request. It is set again when a list response arrives or the
            // request fails.
            hasMore = false;
            loadingMore = true;
        }
    }

    @Override
    public void onRefresh() {
        // Clearing clickDiscovery means a failed refresh does not play the tap's closing
        // animations in onError.
        clickDiscovery = false;
        isClear = true;
        pi = 1;
        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
        loadDiscoverListData();
        loadDiscoverRandomData();
    }

    @Override
    protected boolean isNeedPadding() {
        return false;
    }

    @Override
    protected boolean isNeedPaddingBottom() {
        return false;
    }

    /**
     * One handler for the fab, the discovery button, the three discover rows, the retry layer and
     * the rows of the more-actions popup.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_go_top:
                // Scrolls back to the first position, which brings the header into view.
                recyclerView.smoothScrollToPosition(0);
                break;
            case R.id.rl_discovery:
                // cantClick blocks taps until outerAnimator ends; the rows slide out and the
                // circles shrink at the same time.
                if (!cantClick) {
                    clickDiscovery = true;
                    cantClick = true;
                    clicked = true;
                    discoverSongsAnimator();
                    innerAnimator();
                }
                break;
            case R.id.ll_discover1:
                songBeanList.clear();
                songBean = new SongBeanBIGSB();
                videoInfo = new VideoInfo();
                // The first row shows findSongList at findCurrentPosition minus 3; with
                // findCurrentPosition at 6 it plays entry 3. The check skips taps before any set
                // has been shown.
                if (findCurrentPosition >= 3 && findSongList.get(findCurrentPosition - 3) != null) {
                    songBean.setSongID(findSongList.get(findCurrentPosition - 3).getId());
                    songBean.setYoutubeId(findSongList.get(findCurrentPosition - 3).getYoutubeid());
                    if (findSongList.get(findCurrentPosition - 3).getArtist() != null && findSongList.get(findCurrentPosition - 3).getArtist().size() > 0) {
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
                // The second row shows the entry at findCurrentPosition minus 2.
                if (findCurrentPosition >= 3 && findSongList.get(findCurrentPosition - 2) != null) {
                    songBean.setSongID(findSongList.get(findCurrentPosition - 2).getId());
                    songBean.setYoutubeId(findSongList.get(findCurrentPosition - 2).getYoutubeid());
                    if (findSongList.get(findCurrentPosition - 2).getArtist() != null && findSongList.get(findCurrentPosition - 2).getArtist().size() > 0) {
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
                // The third row shows the entry at findCurrentPosition minus 1.
                if (findCurrentPosition >= 3 && findSongList.get(findCurrentPosition - 1) != null) {
                    songBean.setSongID(findSongList.get(findCurrentPosition - 1).getId());
                    songBean.setYoutubeId(findSongList.get(findCurrentPosition - 1).getYoutubeid());
                    if (findSongList.get(findCurrentPosition - 1).getArtist() != null && findSongList.get(findCurrentPosition - 1).getArtist().size() > 0) {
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
            case R.id.ll_add_to_next:
                // Each popup action dismisses the popup first and then works on the row at
                // clickCurrentPosition.
                mPopWindow.dismiss();
                songBeanList.clear();
                songBean = new SongBeanBIGSB();
                // Builds one song with cover, artists and album from the row and adds it to play
                // next through MainActivity.instance.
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
                // Shares the song name with its slink value.
                ShareDialog.showShareDialog(mContext, itemsBeanList.get(clickCurrentPosition).getName(), itemsBeanList.get(clickCurrentPosition).getSlink());
                break;
            case R.id.ll_album:
                mPopWindow.dismiss();
                FragBean fragBean = new FragBean();
                // Album is read without a null check; this row is reachable only when
                // initPopupWindow made it visible, which it does only for a non-null album.
                fragBean.setId(itemsBeanList.get(clickCurrentPosition).getAlbum().getId());
                fragBean.setName(itemsBeanList.get(clickCurrentPosition).getAlbum().getName());
                fragBean.setCover(itemsBeanList.get(clickCurrentPosition).getAlbum().getCover());
                // The object is stored under "saveobj" before the broadcast, since the intent
                // carries only its action and no extras.
                SPUtil.saveObj("saveobj", fragBean);
                mContext.sendBroadcast(new Intent().setAction("albumdetailfragment_add"));
                break;
            case R.id.ll_singer:
                mPopWindow.dismiss();
                if (itemsBeanList.get(clickCurrentPosition).getArtist() != null) {
                    // More than one artist opens the artist list popup; one artist, an empty list
                    // or no list sends the row's artistid to the singer page.
                    if (itemsBeanList.get(clickCurrentPosition).getArtist().size() > 1) {
                        showMoreArtistPop(recyclerView);
                    } else {
                        FragBean fragBean1 = new FragBean();
                        fragBean1.setId(itemsBeanList.get(clickCurrentPosition).getArtistid());
                        SPUtil.saveObj("saveobj", fragBean1);
                        mContext.sendBroadcast(new Intent().setAction("singerdetailfragment_add"));
                    }
                } else {
                    FragBean fragBean1 = new FragBean();
                    fragBean1.setId(itemsBeanList.get(clickCurrentPosition).getArtistid());
                    SPUtil.saveObj("saveobj", fragBean1);
                    mContext.sendBroadcast(new Intent().setAction("singerdetailfragment_add"));
                }
                break;
            case R.id.ll_share_music_to_friends:
                mPopWindow.dismiss();
                ArtistBeanV2 artistBeanV2 = new ArtistBeanV2();
                // Uses the first artist of the list when there is one, otherwise the row's
                // artistid and artistname with an empty avatar.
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
                linkAttachment.setCover(itemsBeanList.get(clickCurrentPosition).getCover());
                linkAttachment.setId(itemsBeanList.get(clickCurrentPosition).getId() + "");
                linkAttachment.setName(itemsBeanList.get(clickCurrentPosition).getName());
                linkAttachment.setTypes("song");
                linkAttachment.setArtist(JSON.toJSONString(artistBeanV2));
                // The link is stored as JSON under "save_obj_song" and then the broadcast is sent,
                // as with the other detail actions.
                SPUtil.putString("save_obj_song", new Gson().toJson(linkAttachment));
                mContext.sendBroadcast(new Intent().setAction("sharefriendsfragment_add"));
                break;
            case R.id.rl_net_error:
                // Retry reloads both feeds in one request and shows the loading layer.
                loadAllData();
                break;
            default:
                break;
        }
    }

    /**
     * Slides each row from TRANSLATE_DISTANCE back to 0 while fading it in; starts at 600, 750 and
     * 900 ms, each lasting 350 ms, so the third row settles at 1250 ms.
     */
    private void enterAnim() {
        ObjectAnimator tran_1 = ObjectAnimator.ofFloat(ll_discover1, "translationX", TRANSLATE_DISTANCE, 0f).setDuration(TRANSLATE_DURING);
        ObjectAnimator tran_2 = ObjectAnimator.ofFloat(ll_discover2, "translationX", TRANSLATE_DISTANCE, 0f).setDuration(TRANSLATE_DURING);
        ObjectAnimator tran_3 = ObjectAnimator.ofFloat(ll_discover3, "translationX", TRANSLATE_DISTANCE, 0f).setDuration(TRANSLATE_DURING);
        ObjectAnimator alpha_1 = ObjectAnimator.ofFloat(ll_discover1, "Alpha", 0f, 1f);
        ObjectAnimator alpha_2 = ObjectAnimator.ofFloat(ll_discover2, "Alpha", 0f, 1f);
        ObjectAnimator alpha_3 = ObjectAnimator.ofFloat(ll_discover3, "Alpha", 0f, 1f);
        AnimatorSet set1 = new AnimatorSet();
        AnimatorSet set2 = new AnimatorSet();
        AnimatorSet set3 = new AnimatorSet();
        set1.play(tran_1).with(alpha_1);
        set2.play(tran_2).with(alpha_2);
        set3.play(tran_3).with(alpha_3);
        set1.setDuration(TRANSLATE_DURING);
        set2.setDuration(TRANSLATE_DURING);
        set3.setDuration(TRANSLATE_DURING);
        set1.setStartDelay(DELAY_MILLIS);
        set2.setStartDelay(DELAY_MILLIS + TIME_INTERVAL * 3);
        set3.setStartDelay(DELAY_MILLIS + TIME_INTERVAL * 6);
        set1.start();
        set2.start();
        set3.start();
        set3.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

            }
        });
    }

    /**
     * Waits 400 ms, then grows the progress ring from 1 to 1.5 while fading it out over 400 ms; at
     * 800 ms outerAnimator starts.
     */
    private void loadingEndAnim() {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(doughnut_progress, "scaleX", 1f, 1.5f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(doughnut_progress, "scaleY", 1f, 1.5f);
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(doughnut_progress, "Alpha", 1f, 0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animatorX).with(animatorY).with(animatorAlpha);
        animatorSet.setDuration(LOADING_FADE_ANIMATOR_DURING);
        animatorSet.setStartDelay(LOADING_ANIMATOR_DURING);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                outerAnimator();
            }
        });
    }

    /**
     * Shrinks the three circles to 0 with a small overshoot first, starting at 0, 50 and 100 ms
     * and lasting 400 ms each, and hides the label.
     */
    private void innerAnimator() {
        ObjectAnimator animatorX_1 = ObjectAnimator.ofFloat(inner_circle, "scaleX", 1f, 1.2f, 0f);
        ObjectAnimator animatorY_1 = ObjectAnimator.ofFloat(inner_circle, "scaleY", 1f, 1.2f, 0f);
        ObjectAnimator animatorX_2 = ObjectAnimator.ofFloat(outer_circle, "scaleX", 1f, 1.2f, 0f);
        ObjectAnimator animatorY_2 = ObjectAnimator.ofFloat(outer_circle, "scaleY", 1f, 1.2f, 0f);
        ObjectAnimator animatorX_3 = ObjectAnimator.ofFloat(outer_ring, "scaleX", 1f, 1.05f, 0f);
        ObjectAnimator animatorY_3 = ObjectAnimator.ofFloat(outer_ring, "scaleY", 1f, 1.05f, 0f);
        AnimatorSet animatorSet_1 = new AnimatorSet();
        AnimatorSet animatorSet_2 = new AnimatorSet();
        AnimatorSet animatorSet_3 = new AnimatorSet();
        animatorSet_1.play(animatorX_1).with(animatorY_1);
        animatorSet_2.play(animatorX_2).with(animatorY_2);
        animatorSet_3.play(animatorX_3).with(animatorY_3);
        animatorSet_1.setDuration(INNER_ANIMATOR_DURING);
        animatorSet_2.setDuration(INNER_ANIMATOR_DURING);
        animatorSet_3.setDuration(INNER_ANIMATOR_DURING);
        animatorSet_2.setStartDelay(TIME_INTERVAL);
        animatorSet_3.setStartDelay(2 * TIME_INTERVAL);
        animatorSet_1.start();
        animatorSet_2.start();
        animatorSet_3.start();
        tv_discover.setVisibility(View.INVISIBLE);
        // The ring's set starts last, so its end at 500 ms is when all three are gone; the
        // progress ring is shown then.
        animatorSet_3.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                doughnut_progress.setVisibility(View.VISIBLE);
                loadingAnimator();
            }
        });
    }

    /**
     * Scales and fades the progress ring in from 0 over 400 ms; it stays on screen until
     * loadingEndAnim fades it.
     */
    private void loadingAnimator() {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(doughnut_progress, "scaleX", 0f, 1f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(doughnut_progress, "scaleY", 0f, 1f);
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(doughnut_progress, "Alpha", 0f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.play(animatorX).with(animatorY).with(animatorAlpha);
        set.setDuration(LOADING_FADE_ANIMATOR_DURING);
        set.start();
    }

    /**
     * Grows the circles from 0 to 1.15 and back to 1 over 400 ms each; the inner circle starts at
     * 100 ms, the outer circle at 50 ms and the ring at once.
     */
    private void outerAnimator() {
        ObjectAnimator animatorX_1 = ObjectAnimator.ofFloat(inner_circle, "scaleX", 0f, 1.15f, 1f);
        ObjectAnimator animatorY_1 = ObjectAnimator.ofFloat(inner_circle, "scaleY", 0f, 1.15f, 1f);
        ObjectAnimator animatorX_2 = ObjectAnimator.ofFloat(outer_circle, "scaleX", 0f, 1.15f, 1f);
        ObjectAnimator animatorY_2 = ObjectAnimator.ofFloat(outer_circle, "scaleY", 0f, 1.15f, 1f);
        ObjectAnimator animatorX_3 = ObjectAnimator.ofFloat(outer_ring, "scaleX", 0f, 1.15f, 1f);
        ObjectAnimator animatorY_3 = ObjectAnimator.ofFloat(outer_ring, "scaleY", 0f, 1.15f, 1f);
        AnimatorSet animatorSet_1 = new AnimatorSet();
        AnimatorSet animatorSet_2 = new AnimatorSet();
        AnimatorSet animatorSet_3 = new AnimatorSet();
        animatorSet_1.play(animatorX_1).with(animatorY_1);
        animatorSet_2.play(animatorX_2).with(animatorY_2);
        animatorSet_3.play(animatorX_3).with(animatorY_3);
        animatorSet_1.setDuration(INNER_ANIMATOR_DURING);
        animatorSet_2.setDuration(INNER_ANIMATOR_DURING);
        animatorSet_3.setDuration(INNER_ANIMATOR_DURING);
        animatorSet_1.setStartDelay(2 * TIME_INTERVAL);
        animatorSet_2.setStartDelay(TIME_INTERVAL);
        animatorSet_1.start();
        animatorSet_2.start();
        animatorSet_3.start();
        // The listener sits on the ring's set, which ends at 400 ms, so the label returns and taps
        // are allowed again while the inner circle still has 100 ms to run.
        animatorSet_3.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                tv_discover.setVisibility(View.VISIBLE);
                cantClick = false;
            }
        });
    }

    /**
     * Slides the rows out to TRANSLATE_DISTANCE while fading them; starts at 0, 150 and 300 ms,
     * each 350 ms long, so the last row is gone at 650 ms.
     */
    private void discoverSongsAnimator() {
        ObjectAnimator tran_1 = ObjectAnimator.ofFloat(ll_discover1, "translationX", 0f, TRANSLATE_DISTANCE);
        ObjectAnimator tran_2 = ObjectAnimator.ofFloat(ll_discover2, "translationX", 0f, TRANSLATE_DISTANCE);
        ObjectAnimator tran_3 = ObjectAnimator.ofFloat(ll_discover3, "translationX", 0f, TRANSLATE_DISTANCE);
        ObjectAnimator alpha_1 = ObjectAnimator.ofFloat(ll_discover1, "alpha", 1f, 0f);
        ObjectAnimator alpha_2 = ObjectAnimator.ofFloat(ll_discover2, "alpha", 1f, 0f);
        ObjectAnimator alpha_3 = ObjectAnimator.ofFloat(ll_discover3, "alpha", 1f, 0f);
        AnimatorSet set1 = new AnimatorSet();
        AnimatorSet set2 = new AnimatorSet();
        AnimatorSet set3 = new AnimatorSet();
        set1.play(tran_1).with(alpha_1);
        set2.play(tran_2).with(alpha_2);
        set3.play(tran_3).with(alpha_3);
        set1.setDuration(TRANSLATE_DURING);
        set2.setDuration(TRANSLATE_DURING);
        set3.setDuration(TRANSLATE_DURING);
        set2.setStartDelay(TIME_INTERVAL * 3);
        set3.setStartDelay(TIME_INTERVAL * 6);
        set1.start();
        set2.start();
        set3.start();
        set3.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // More than 2 means at least three unshown songs: with 3 left the next set is
                // shown, with 0 a new random batch is fetched and setDiscover runs when it
                // arrives.
                if (findShowSongList.size() > 2) {
                    setDiscover();
                } else {
                    loadDiscoverRandomData();
                }
            }
        });
    }

    @Override
    public void getChildView(View view, int layoutResId) {
        switch (layoutResId){
            case R.layout.pop_window_music_more:
                initPopupWindow(view);
                break;
            case R.layout.layout_more_artist_listview:
                initShowMoreArtistPop(view);
                break;
        }
    }

    private void showMusicMorePop(View rootView) {
        // An open popup is kept; otherwise a new window is built each time, so its views are bound
        // again for the current row.
        if (mPopWindow != null && mPopWindow.isShowing()) return;
        mPopWindow = new MusicMorePopupWindow.Builder(mContext)
                .setView(R.layout.pop_window_music_more)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setViewOnclickListener(this)
                .setBackGroundLevel(0.5f)
                .setOutsideTouchable(true)
                .setAnimationStyle(R.style.contextMenuAnim)
                .create();
        // Shown at the bottom across the full width, dimming the rest to half.
        mPopWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Binds the popup rows, hides the sheet, temporary sheet and comment rows, fills song, artist
     * and album from the row at clickCurrentPosition, and routes every row click to onClick.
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
        ll_singer = (LinearLayout) view.findViewById(R.id.ll_singer);
        tv_music_name = (TextView) view.findViewById(R.id.tv_music_name);
        tv_artist_name = (TextView) view.findViewById(R.id.tv_artist_name);
        tv_album_name = (TextView) view.findViewById(R.id.tv_album_name);
        ll_share_music_to_friends = (LinearLayout) view.findViewById(R.id.ll_share_music_to_friends);

        tv_music_name.setText(itemsBeanList.get(clickCurrentPosition).getName());
        StringBuilder stringBuilder = new StringBuilder();
        // Joins artist names with "/" when the list is non-empty; otherwise the row's artistname
        // is shown.
        if (itemsBeanList.get(clickCurrentPosition).getArtist() != null && itemsBeanList.get(clickCurrentPosition).getArtist().size() > 0) {
            for (int j = 0; j < itemsBeanList.get(clickCurrentPosition).getArtist().size(); j++) {
                if (j == itemsBeanList.get(clickCurrentPosition).getArtist().size() - 1) {
                    stringBuilder.append(itemsBeanList.get(clickCurrentPosition).getArtist().get(j).getName());
                } else {
                    stringBuilder.append(itemsBeanList.get(clickCurrentPosition).getArtist().get(j).getName() + "/");
                }
            }
            tv_artist_name.setText(stringBuilder);
        } else {
            tv_artist_name.setText(itemsBeanList.get(clickCurrentPosition).getArtistname());
        }
        // The album row is shown only when the row has an album, which keeps the album action in
        // onClick from reading a null album.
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

        TextView share_to_welvolor_friend = (TextView) view.findViewById(R.id.share_to_welvolor_friend);
        TextView tv_song_colon = (TextView) view.findViewById(R.id.tv_song_colon);
        TextView tv_play_next = (TextView) view.findViewById(R.id.tv_play_next);
        TextView tv_share = (TextView) view.findViewById(R.id.tv_share);
        TextView tv_artist_colon = (TextView) view.findViewById(R.id.tv_artist_colon);
        TextView tv_album_colon = (TextView) view.findViewById(R.id.tv_album_colon);
        // Each label is read from VIDEOLang, falling back to the string resource.
        share_to_welvolor_friend.setText(VIDEOLang.getString("share_to_welvolor_friend", GetLangUtils.getLang(R.string.share_to_welvolor_friend)));
        tv_song_colon.setText(VIDEOLang.getString("song_colon", GetLangUtils.getLang(R.string.song_colon)));
        tv_play_next.setText(VIDEOLang.getString("play_next", GetLangUtils.getLang(R.string.play_next)));
        tv_share.setText(VIDEOLang.getString("share", GetLangUtils.getLang(R.string.share)));
        tv_artist_colon.setText(VIDEOLang.getString("artist_colon", GetLangUtils.getLang(R.string.artist_colon)));
        tv_album_colon.setText(VIDEOLang.getString("album_colon", GetLangUtils.getLang(R.string.album_colon)));
    }

    /**
     * The artist popup is 9/20 of screenHeight tall; on a 1920 pixel screen that is 864 pixels.
     */
    private void showMoreArtistPop(View rootView) {
        if (mShowMoreArtistPopWindow != null && mShowMoreArtistPopWindow.isShowing()) return;
        mShowMoreArtistPopWindow = new MusicMorePopupWindow.Builder(mContext)
                .setView(R.layout.layout_more_artist_listview)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight*9/20)
                .setViewOnclickListener(this)
                .setBackGroundLevel(0.5f)
                .setOutsideTouchable(true)
                .setAnimationStyle(R.style.contextMenuAnim)
                .create();
        mShowMoreArtistPopWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    private void initShowMoreArtistPop(View view){
        lv_more_artist = (ListView) view.findViewById(R.id.lv_more_artist);
        // Lists the artists of the row whose more button was tapped.
        moreArtistAdapter = new MoreArtistAdapter(mContext, itemsBeanList.get(clickCurrentPosition).getArtist());
        lv_more_artist.setAdapter(moreArtistAdapter);
        lv_more_artist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to the artist count is ignored; any other position dismisses
                // the popup and opens that artist's page.
                if (itemsBeanList.get(clickCurrentPosition).getArtist().size() != position){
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
     * Adapter for the artist list popup: one row per artist with name and avatar.
     */
    private class MoreArtistAdapter extends BaseAdapterHelper<ArtistBeanV2> {

        public MoreArtistAdapter(Context context, List<ArtistBeanV2> dataList) {
            super(context, dataList);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            // A recycled row reuses the holder kept in its tag; a new row is inflated and its
            // holder stored there.
            MoreArtistsViewHolder holder = null;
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
            // The more icon is hidden in every row; the avatar is cropped to a circle with a
            // default face as placeholder and on error.
            holder.rl_img_more.setVisibility(View.GONE);
            holder.tv_name.setText(mList.get(position).getName());
            Glide.with(mContext)
                    .load(mList.get(position).getAvatar())
                    .apply(new RequestOptions()
                            .centerCrop()
                            .placeholder(R.mipmap.v1_defaultface_gray)
                            .error(R.mipmap.v1_defaultface_gray).transform(new GlideCircleTransform(mContext, 1, getResources().getColor(R.color.sub_title))))
                    .into(holder.img_header);
            return convertView;
        }

        class MoreArtistsViewHolder {
            TextView tv_name;
            ImageView img_header;
            RelativeLayout rl_img_more;
        }
    }

    /**
     * Adapter for the song list; binds each row of itemsBeanList and hands whole-row clicks to the
     * listener set from initViews.
     */
    private class ItemAdapter extends RecyclerViewAdapterHelper<DiscoverList.DataBean.ItemsBean> {

        private RecyclerViewItemClickListener mItemClickListener;

        public ItemAdapter(Context context, List<DiscoverList.DataBean.ItemsBean> dataList) {
            super(context, dataList);
        }

        @Override
        public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.item_musiclist_frag, parent, false);

            // The holder keeps the listener given at creation, so setItemClickListener has to be
            // called before rows are created; initViews does so right after building the adapter.
            FindHotSongsFragment.ItemAdapter.ViewHolder viewHolder = new FindHotSongsFragment.ItemAdapter.ViewHolder(view, mItemClickListener);
            return viewHolder;
        }

        @Override
        public void onBindMyViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Items with id 0 are not bound; their row content is hidden and the more button
            // cleared.
            if (itemsBeanList.get(position).getId() != 0){
                FindHotSongsFragment.ItemAdapter.ViewHolder viewHolder = (FindHotSongsFragment.ItemAdapter.ViewHolder) holder;
                viewHolder.ll_normal_item.setVisibility(View.VISIBLE);
                viewHolder.tv_name.setText(itemsBeanList.get(position).getName());
                StringBuilder stringBuilder = new StringBuilder();
                if (itemsBeanList.get(position).getArtist() != null) {
                    for (int j = 0; j < itemsBeanList.get(position).getArtist().size(); j++) {
                        if (j == itemsBeanList.get(position).getArtist().size() - 1) {
                            stringBuilder.append(itemsBeanList.get(position).getArtist().get(j).getName());
                        } else {
                            stringBuilder.append(itemsBeanList.get(position).getArtist().get(j).getName() + "/");
                        }
                    }
                }
                // Artist names joined with "/"; a null artist list gives empty text.
                viewHolder.tv_artist_name.setText(stringBuilder);
                // The cover's bottom overlay is hidden in this list.
                viewHolder.rl_cover_bottom_data.setVisibility(View.GONE);
                LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams) viewHolder.rl_img.getLayoutParams();
                // The cover is a third of screenWidth wide and 9/16 of that tall; with screenWidth
                // 1080 that is 360 by 202 pixels, as integer division rounds down.
                imgParams.width = screenWidth / 3;
                imgParams.height = screenWidth / 3 * 9 / 16;
                viewHolder.rl_img.setLayoutParams(imgParams);
                Glide.with(getActivity())
                        .load(itemsBeanList.get(position).getCover())
                        .apply(new RequestOptions()
                                .centerCrop()
                                .placeholder(R.mipmap.v1_default_song)
                                .error(R.mipmap.v1_default_song))
                        .into(viewHolder.img_cover);
                // The listener captures this row's index, shows the bottom bar and opens the
                // more-actions popup for that row.
                viewHolder.rl_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SuperMainActivity.superMainActivity.radioGroupAndADVisibleAnim();
                        clickCurrentPosition = position;
                        showMusicMorePop(recyclerView);
                    }
                });

                // Holders are reused, so old tags are removed before one label per type is added,
                // each with a 5dp right margin.
                viewHolder.ll_tags.removeAllViews();
                if (itemsBeanList.get(position).getTypes() != null && itemsBeanList.get(position).getTypes().size() > 0) {
                    viewHolder.ll_tags.setVisibility(View.VISIBLE);
                    for (int i = 0; i < itemsBeanList.get(position).getTypes().size(); i++) {
                        View child = LayoutInflater.from(mContext).inflate(R.layout.item_music_list_label, null);
                        TextView tagName = (TextView) child.findViewById(R.id.tv_tag_name);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tagName.getLayoutParams();
                        layoutParams.setMargins(0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()), 0);
                        tagName.setLayoutParams(layoutParams);
                        tagName.setText(itemsBeanList.get(position).getTypes().get(i));
                        viewHolder.ll_tags.addView(child);
                    }
                } else {
                    // With no types the tag row is made invisible but still gets one empty label,
                    // so it keeps a label's height while showing nothing.
                    viewHolder.ll_tags.setVisibility(View.INVISIBLE);
                    View child = LayoutInflater.from(mContext).inflate(R.layout.item_music_list_label, null);
                    TextView tagName = (TextView) child.findViewById(R.id.tv_tag_name);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tagName.getLayoutParams();
                    layoutParams.setMargins(0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()), 0);
                    tagName.setLayoutParams(layoutParams);
                    tagName.setText("");
                    viewHolder.ll_tags.addView(child);
                }
            } else {
                FindHotSongsFragment.ItemAdapter.ViewHolder viewHolder = (FindHotSongsFragment.ItemAdapter.ViewHolder) holder;
                // A row for an id of 0 is hidden and its more listener removed, so a reused holder
                // cannot open the popup for the item it showed before.
                viewHolder.ll_normal_item.setVisibility(View.GONE);
                viewHolder.rl_more.setOnClickListener(null);
            }
        }

        /**
         * Stored for holders created after this call.
         */
        public void setItemClickListener(RecyclerViewItemClickListener itemClickListener) {
            mItemClickListener = itemClickListener;
        }

        /**
         * Holds the views of one song row and passes whole-row clicks to the listener it was
         * created with.
         */
        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private RecyclerViewItemClickListener mListener;

            public TextView tv_name;
            public TextView tv_artist_name;
            public TextView tv_publish_time;
            public TextView tv_play_count;
            public TextView tv_song_time;
            public ImageView img_cover;
            public RelativeLayout rl_more;
            public RelativeLayout rl_img;
            public LinearLayout ll_tags;
            public LinearLayout ll_normal_item;
            public RelativeLayout rl_cover_bottom_data;

            public ViewHolder(View itemView, RecyclerViewItemClickListener listener) {
                super(itemView);
                mListener = listener;
                itemView.setOnClickListener(this);

                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                tv_publish_time = (TextView) itemView.findViewById(R.id.tv_publish_time);
                tv_artist_name = (TextView) itemView.findViewById(R.id.tv_artist_name);

                img_cover = (ImageView) itemView.findViewById(R.id.img_cover);
                rl_more = (RelativeLayout) itemView.findViewById(R.id.rl_more);
                rl_img = (RelativeLayout) itemView.findViewById(R.id.rl_img_all);
                ll_tags = (LinearLayout) itemView.findViewById(R.id.ll_tags);
                rl_cover_bottom_data = (RelativeLayout) itemView.findViewById(R.id.rl_cover_bottom_data);
                tv_play_count = (TextView) itemView.findViewById(R.id.tv_play_count);
                tv_song_time = (TextView) itemView.findViewById(R.id.tv_song_time);
                ll_normal_item = (LinearLayout) itemView.findViewById(R.id.ll_normal_item);
            }

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Passes the holder's position in the recycler; the listener in initViews
                    // subtracts 2 from it to reach the itemsBeanList index.
                    mListener.onItemClick(v, getPosition());
                }
            }
        }
    }
}
