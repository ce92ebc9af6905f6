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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.welvolor.app.R;
import com.welvolor.app.base.BaseFragment;
import com.welvolor.app.base.SuperMainActivity;
import com.welvolor.app.bean.PostBean;
import com.welvolor.app.bean.result.DiscoverRandom;
import com.welvolor.app.bean.result.DiscoverSecondList;
import com.welvolor.app.helper.RecyclerViewAdapterHelper;
import com.welvolor.app.listener.RecyclerViewItemClickListener;
import com.welvolor.app.ui.customview.DoughnutProgress;
import com.welvolor.app.ui.customview.InnerCircle;
import com.welvolor.app.ui.customview.OuterCircle;
import com.welvolor.app.ui.customview.OuterRing;
import com.welvolor.app.ui.fragment.main.FindFragment;
import com.welvolor.app.ui.widget.LoadMoreFooterView;
import com.welvolor.app.utils.DecodeGsonUtils;
import com.welvolor.app.utils.ILog;
import com.welvolor.app.utils.OkHttpUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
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
 * Acts as the click listener for the header rows, the discovery button and the top button, and as
 * the refresh and load-more listener of the IRecyclerView.
 */
public class FindMixSongsFragment extends BaseFragment implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
    /**
     * Passed with every POST made by loadGetData.
     */
    private static final String PAGE_NAME = "FindMixSongs";
    /**
     * Holds the instance handed out by getInstance; being static, it keeps that fragment reachable
     * once created.
     */
    private static FindMixSongsFragment findMixSongsFragment;

    private IRecyclerView recycler_view;
    private FloatingActionButton fab_go_top;
    /**
     * True while the top button is hidden, so the next crossing of the scroll threshold should
     * show it; flipped each time a show or hide animation is started.
     */
    private boolean mShow = true;

    /**
     * Backing list of the feed adapter, read directly by ItemAdapter; Discover.List pages either
     * replace it or are appended to it.
     */
    private List<DiscoverSecondList.DataBean.ItemsBean> itemsBeanList = new ArrayList<>();
    private ItemAdapter itemAdapter;
    /**
     * Reassigned on every ItemAdapter bind, so it only ever refers to the strip adapter of the row
     * bound last.
     */
    private MyRecyclerViewAdapter myListViewAdapter;

    private RelativeLayout rl_loading;
    private static ObjectAnimator mAnimator;

    private LinearLayout ll_discover1, ll_discover2, ll_discover3;
    private RelativeLayout rl_discovery;
    private TextView tv_discover1_name, tv_discover2_name, tv_discover3_name,
            tv_discover1_artist, tv_discover2_artist, tv_discover3_artist,
            tv_discovering, tv_discover;
    private InnerCircle inner_circle;
    private OuterCircle outer_circle;
    private OuterRing outer_ring;
    private DoughnutProgress doughnut_progress;

    /**
     * TRANSLATE_DISTANCE is in pixels, since it feeds translationX; the other values are
     * milliseconds. TIME_INTERVAL staggers the three rows and the three circles, e.g. row delays
     * of 0, 3×50 = 150 and 6×50 = 300 ms.
     */
    private int TRANSLATE_DISTANCE = 400,
            INNER_ANIMATOR_DURING = 400,
            LOADING_ANIMATOR_DURING = 400,
            LOADING_FADE_ANIMATOR_DURING = 400,
            TRANSLATE_DURING = 350,
            TIME_INTERVAL = 50,
            DELAY_MILLIS = 600;

    /**
     * cantClick blocks the discovery button while its animation chain runs; clicked marks that a
     * tap sent the rows out and they must be brought back; clickDiscovery marks a tap in progress
     * so a failed request can still finish the chain.
     */
    private boolean cantClick, clicked, clickDiscovery;

    //点击查看详情
    private SongBeanBIGSB songBean;
    /**
     * songBean, videoInfo and songBeanList are rebuilt on each song tap; songBeanList is cleared
     * first, so each posted VideoInfo carries exactly one song.
     */
    private VideoInfo videoInfo;
    private List<SongBeanBIGSB> songBeanList = new ArrayList<>();

    /**
     * Actions sent by the next POST. Their ids come back as the keys of the JSON reply, which is
     * how loadGetData tells the two answers apart.
     */
    private List<PostBean.ActionsBean> actionsBeanList = new ArrayList<>();
    private static final int ACTION_DISCOVER_LIST = 1;

    /**
     * isClear decides whether the next list page replaces itemsBeanList (refresh) or is appended
     * (load more); hasMore, taken from the last page reply, gates onLoadMore.
     */
    private boolean isClear, hasMore;
    /**
     * True between a load-more request and its answer or failure; onError reads it to undo the
     * load-more state.
     */
    private boolean loadingMore;
    /**
     * Page index sent as "pi" with Discover.List; 1 after a refresh, then whatever "next" the
     * server returned.
     */
    private int pi = 1;

    //发现
    private List<DiscoverRandom.DataBean> findSongList = new ArrayList<>();
    /**
     * Copy of the latest random batch from which setDiscover removes three entries each time it
     * shows three, so its size is the count of songs not yet shown.
     */
    private List<DiscoverRandom.DataBean> findShowSongList = new ArrayList<>();
    private static final int ACTION_DISCOVER_RANDOM = 2;
    /**
     * Index in findSongList of the next song to show; after setDiscover it points just past the
     * three shown rows.
     */
    private int findCurrentPosition;

    //loadMore
    private LoadMoreFooterView loadMoreFooterView;

    /**
     * Same reset as onRefresh: page 1, replacement on, footer hidden, and then the list and a new
     * random batch are requested in two separate POSTs.
     */
    @Override
    protected void setContentUI() {
        super.setContentUI();
        clickDiscovery = false;
        isClear = true;
        pi = 1;
        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
        loadDiscoverListData();
        loadDiscoverRandomData();
    }

    // 做成单例模式的
    public static FindMixSongsFragment getInstance() {
        // Creates the instance on the first call and returns that same object on later calls.
        if (findMixSongsFragment == null) {
            findMixSongsFragment = new FindMixSongsFragment();
        }
        return findMixSongsFragment;
    }

    @Override
    public void initView() {
        recycler_view = (IRecyclerView) view.findViewById(R.id.recycler_view);
        // The discovery panel is inflated with no parent and added as the list header, so its
        // views are looked up on frameLayout rather than on the fragment's root view.
        FrameLayout frameLayout = (FrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.discover_layout, null);
        recycler_view.addHeaderView(frameLayout);

        //发现
        ll_discover1 = (LinearLayout) frameLayout.findViewById(R.id.ll_discover1);
        ll_discover2 =frameLayout.findViewById(R.id.ll_discover2);
        ll_discover3 = frameLayout.findViewById(R.id.ll_discover3);
        rl_discovery =frameLayout.findViewById(R.id.rl_discovery);
        tv_discover1_name =frameLayout.findViewById(R.id.tv_discover1_name);
        tv_discover2_name = frameLayout.findViewById(R.id.tv_discover2_name);
        tv_discover3_name = frameLayout.findViewById(R.id.tv_discover3_name);
        tv_discover1_artist = frameLayout.findViewById(R.id.tv_discover1_artist);
        tv_discover2_artist = frameLayout.findViewById(R.id.tv_discover2_artist);
        tv_discover3_artist =frameLayout.findViewById(R.id.tv_discover3_artist);
        tv_discovering =frameLayout.findViewById(R.id.tv_discovering);
        inner_circle = (InnerCircle) frameLayout.findViewById(R.id.inner_circle);
        outer_circle = (OuterCircle) frameLayout.findViewById(R.id.outer_circle);
        outer_ring =(OuterRing)frameLayout.findViewById(R.id.outer_ring);
        doughnut_progress =frameLayout.findViewById(R.id.doughnut_progress);
        tv_discover =frameLayout.findViewById(R.id.tv_discover);

        // The header rows and the discovery button all route to onClick, which tells them apart by
        // view id.
        rl_discovery.setOnClickListener(this);
        ll_discover1.setOnClickListener(this);
        ll_discover2.setOnClickListener(this);
        ll_discover3.setOnClickListener(this);

        //get top
        fab_go_top = (FloatingActionButton) view.findViewById(R.id.fab_go_top);
        fab_go_top.setOnClickListener(this);

        // Loading overlay shown by loadAllData and hidden when any reply or failure arrives.
        rl_loading = (RelativeLayout) view.findViewById(R.id.rl_loading);

        // Runs after recycler_view is found, because initViews reads its footer and sets its
        // adapter and listeners.
        initViews();
    }

    private void initViews() {
        // The footer's status (GONE, LOADING, THE_END) is the only load-more indicator this
        // fragment drives.
        loadMoreFooterView = (LoadMoreFooterView)recycler_view.getLoadMoreFooterView();

        // The adapter wraps itemsBeanList itself, so later changes to that list only need
        // notifyDataSetChanged.
        itemAdapter = new ItemAdapter(getActivity(), itemsBeanList);
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler_view.setIAdapter(itemAdapter);
        recycler_view.setOnRefreshListener(this);
        recycler_view.setOnLoadMoreListener(this);

        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    int firstVisibleItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    // The top button shows once the first visible position passes
                    // FindFragment.INVISIBLE_ITEM_COUNT and hides when it falls back; checking
                    // mShow first means each crossing starts only one animation, not one per
                    // scroll event.
                    if (firstVisibleItem > FindFragment.INVISIBLE_ITEM_COUNT) {
                        if (mShow) {
                            showFabGoTopBtnAnim(fab_go_top);
                            mShow = !mShow;
                        }
                    } else {
                        if (!mShow) {
                            hideFabGoTopBtnAnim(fab_go_top);
                            mShow = !mShow;
                        }
                    }
                }

                //SuperMainActive 底部隐藏动画
                if (dy > 60 && (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING || recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING)) {
                    SuperMainActivity.superMainActivity.radioGroupAndADGoneAnim();
                }
                if (dy < -60 && (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING || recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING)) {
                    //Show Add Row
                    SuperMainActivity.superMainActivity.radioGroupAndADVisibleAnim();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The first load asks for both actions in a single request behind the loading overlay.
        loadAllData();
    }

    //请求数据
    private void loadAllData() {
        // Hidden again in both onSuccess and onError of loadGetData.
        if (rl_loading != null) {
            rl_loading.setVisibility(View.VISIBLE);
        }

        //Actions请求body的重置
        clearActionParam();
        //Actions请求body的data
        setDiscoverListParam();
        // Both actions share one POST, so the reply holds both keys and onSuccess handles them in
        // one pass.
        setDiscoverRandomParam();
        //最后真正的POST 请求
        loadGetData();
    }

    /**
     * Sends only Discover.List, using the pi current at the time of the call.
     */
    private void loadDiscoverListData() {
        //Actions请求body的重置
        clearActionParam();
        //Actions请求body的data
        setDiscoverListParam();
        loadGetData();
    }

    /**
     * Sends only Discover.Random; called on refresh and when a discovery tap has run out of
     * unshown songs.
     */
    private void loadDiscoverRandomData() {
        clearActionParam();
        setDiscoverRandomParam();
        loadGetData();
    }

    //清空请求对象
    private void clearActionParam() {
        // Each request rebuilds the action batch from scratch, so actions from an earlier request
        // are not sent again.
        if (actionsBeanList != null) {
            actionsBeanList.clear();
        }
    }

    /**
     * Adds action 1 with query st=4 and the current pi, so the page fetched is whatever pi holds
     * now: 1 after a refresh, or the server's last "next" during load more.
     */
    private void setDiscoverListParam() {
        PostBean.ActionsBean ab = new PostBean.ActionsBean();
        ab.setId(ACTION_DISCOVER_LIST);
        ab.setName("Discover.List");

        List<PostBean.ActionsBean.QueryBean> queryBeanList = new ArrayList<>();
        PostBean.ActionsBean.QueryBean queryBean2 = new PostBean.ActionsBean.QueryBean("st", 4);
        PostBean.ActionsBean.QueryBean queryBean3 = new PostBean.ActionsBean.QueryBean("pi", pi);
        queryBeanList.add(queryBean2);
        queryBeanList.add(queryBean3);
        ab.setQuery(queryBeanList);
        actionsBeanList.add(ab);
    }

    /**
     * Adds action 2 with only st=4; it has no paging.
     */
    private void setDiscoverRandomParam() {
        PostBean.ActionsBean ab = new PostBean.ActionsBean();
        ab.setId(ACTION_DISCOVER_RANDOM);
        ab.setName("Discover.Random");

        List<PostBean.ActionsBean.QueryBean> queryBeanList = new ArrayList<>();
        PostBean.ActionsBean.QueryBean queryBean2 = new PostBean.ActionsBean.QueryBean("st", 4);
        queryBeanList.add(queryBean2);
        ab.setQuery(queryBeanList);
        actionsBeanList.add(ab);
    }

    private void loadGetData() {
        // The reply is a JSON object whose keys are action ids. The two checks in the loop are
        // independent, so one reply answering both actions is handled in a single pass, in the
        // order keys() yields.
        OkHttpUtils.getInstance().asyncPost(actionsBeanList, PAGE_NAME, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    Iterator it =  jsonObject.keys();    //获取所有的key的方法
                    while (it.hasNext()) {
                        // A key that is not a number makes Integer.valueOf throw; the catch below
                        // then stops the loop, so keys after it are skipped.
                        String idString = it.next().toString();

                        //Discover.list
                        if (ACTION_DISCOVER_LIST == Integer.valueOf(idString)) {
                            DiscoverSecondList discoverSecondList = DecodeGsonUtils.DecodeData(jsonObject.get(idString).toString(),DiscoverSecondList.class);
                            // Any list answer ends a load-more in progress, whether or not it had
                            // items.
                            loadingMore = false;
                            if (discoverSecondList.isHasResult()) {
                                if (discoverSecondList.getData().getItems()!= null && discoverSecondList.getData().getItems().size() > 0) {
                                    // isClear true (refresh or first load) replaces the feed;
                                    // false (load more) appends the page to what is shown.
                                    if (isClear) {
                                        itemsBeanList.clear();
                                    }

                                    itemsBeanList.addAll(discoverSecondList.getData().getItems());
                                    itemAdapter.notifyDataSetChanged();
                                }
                                // With hasMore, pi takes the server's next page, e.g. next = 3
                                // makes the next onLoadMore request page 3; without it the footer
                                // shows THE_END. If hasResult is false, neither hasMore nor the
                                // footer changes.
                                hasMore = discoverSecondList.getData().isHasMore();
                                if (hasMore) {
                                    pi = discoverSecondList.getData().getNext();
                                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                                } else {
                                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
                                }
                            }
                        }

                        //Discover.random
                        if (ACTION_DISCOVER_RANDOM == Integer.valueOf(idString)) {
                            DiscoverRandom discoverRandom = DecodeGsonUtils.DecodeData(jsonObject.get(idString).toString(), DiscoverRandom.class);
                            if (discoverRandom.isHasResult()) {
                                if (discoverRandom.getData() != null && discoverRandom.getData().size() > 0) {
                                    // A new batch restarts the deal: position 0 and both lists
                                    // refilled, then setDiscover shows entries 0 to 2.
                                    findCurrentPosition = 0;
                                    findSongList.clear();
                                    findShowSongList.clear();
                                    findSongList.addAll(discoverRandom.getData());
                                    findShowSongList.addAll(discoverRandom.getData());
                                    setDiscover();
                                }
                            }
                            // Covers replies with no result or empty data, which skip setDiscover;
                            // when setDiscover did run it has already cleared clicked, so this
                            // call then does nothing.
                            endDiscoveryTap();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure still ends a pending discovery tap, so the button is not
                    // left blocked with the rows hidden.
                    endDiscoveryTap();
                }

                // Reached after a successful parse and after a caught exception alike: the
                // pull-refresh spinner stops and the overlay hides.
                recycler_view.setRefreshing(false);
                rl_loading.setVisibility(View.GONE);
            }

            @Override
            public void onError(Request request, Exception e) {
                // onError cannot tell which action failed, so it undoes the load-more and tap
                // state from the flags alone.
                recycler_view.setRefreshing(false);
                rl_loading.setVisibility(View.GONE);
                // A failed load more sets hasMore back so the next scroll to the end retries; pi
                // was not changed, so the same page is asked for again.
                if (loadingMore) {
                    loadingMore = false;
                    hasMore = true;
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                }

                // A failed tap request still plays the ring fade and circle return; the rows come
                // back only if a tap sent them out, showing their previous text because
                // setDiscover did not run.
                if (clickDiscovery) {
                    loadingEndAnim();
                    if (clicked) {
                        enterAnim();
                    }
                    clicked = false;
                    clickDiscovery = false;
                }

                ILog.e("FindCoverSongsFragment", e.toString());
                // Uses the localized network_error text, with the string resource passed as the
                // fallback.
                com.welvolor.app.utils.T.showToast(VIDEOLang.getString("network_error", GetLangUtils.getLang(R.string.network_error)));
            }
        });
    }

    /**
     * Fills the three header rows from findSongList starting at findCurrentPosition and advances
     * it by three, so it needs at least three entries from there on. Example with a batch of 10:
     * the first call shows 0 to 2 and leaves position 3 with 7 unshown; taps show 3 to 5 (4 left)
     * and 6 to 8 (1 left); the next tap finds only 1 and requests a new batch instead.
     */
    private void setDiscover() {
        tv_discover1_name.setText(findSongList.get(findCurrentPosition).getName());
        StringBuilder stringBuilder1 = new StringBuilder();
        // Joins artist names with "/" and no trailing separator, e.g. artists A and B give "A/B";
        // an empty artist list gives empty text.
        for (int i = 0; i < findSongList.get(findCurrentPosition).getArtist().size(); i++) {
            if (i == findSongList.get(findCurrentPosition).getArtist().size() - 1) {
                stringBuilder1.append(findSongList.get(findCurrentPosition).getArtist().get(i).getName());
            } else {
                stringBuilder1.append(findSongList.get(findCurrentPosition).getArtist().get(i).getName()+ "/");
            }
        }
        tv_discover1_artist.setText(stringBuilder1);
        findCurrentPosition++;

        tv_discover2_name.setText(findSongList.get(findCurrentPosition).getName());
        StringBuilder stringBuilder2 = new StringBuilder();
        for (int i = 0; i < findSongList.get(findCurrentPosition).getArtist().size(); i++) {
            if (i == findSongList.get(findCurrentPosition).getArtist().size() - 1) {
                stringBuilder2.append(findSongList.get(findCurrentPosition).getArtist().get(i).getName());
            } else {
                stringBuilder2.append(findSongList.get(findCurrentPosition).getArtist().get(i).getName()+ "/");
            }
        }
        tv_discover2_artist.setText(stringBuilder2);
        findCurrentPosition++;

        tv_discover3_name.setText(findSongList.get(findCurrentPosition).getName());
        StringBuilder stringBuilder3 = new StringBuilder();
        for (int i = 0; i < findSongList.get(findCurrentPosition).getArtist().size(); i++) {
            if (i == findSongList.get(findCurrentPosition).getArtist().size() - 1) {
                stringBuilder3.append(findSongList.get(findCurrentPosition).getArtist().get(i).getName());
            } else {
                stringBuilder3.append(findSongList.get(findCurrentPosition).getArtist().get(i).getName()+ "/");
            }
        }
        tv_discover3_artist.setText(stringBuilder3);
        findCurrentPosition++;

        // Keeps findShowSongList's size equal to the number of songs not yet shown;
        // discoverSongsAnimator checks that size before calling here again.
        for (int i = 0; i < 3; i++) {
            findShowSongList.remove(0);
        }

        // On a tap this starts the second half of the chain; on a first load or refresh clicked is
        // false and nothing happens.
        endDiscoveryTap();
    }

    /**
     * Ends a discovery tap: the loading animation stops and the rows come back. Without a tap
     * (first load, refresh) it does nothing.
     */
    private void endDiscoveryTap() {
        // clicked is set only by the discovery tap handler, which is what separates a tap's reply
        // from that of a load or refresh.
        if (clicked) {
            loadingEndAnim();
            enterAnim();
            clicked = false;
            clickDiscovery = false;
        }
    }

    /**
     * 放开过程动画
     */
    private void enterAnim() {

        // Each row slides in from 400 px to 0 while fading in, 350 ms each, after delays of 600,
        // 750 (600 + 3×50) and 900 (600 + 6×50) ms, so the third row settles 1250 ms after the
        // call.
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(ll_discover1, "translationX", TRANSLATE_DISTANCE, 0).setDuration(TRANSLATE_DURING);
        ObjectAnimator oa5 = ObjectAnimator.ofFloat(ll_discover2, "translationX", TRANSLATE_DISTANCE, 0).setDuration(TRANSLATE_DURING);
        ObjectAnimator oa6 = ObjectAnimator.ofFloat(ll_discover3, "translationX", TRANSLATE_DISTANCE, 0).setDuration(TRANSLATE_DURING);

        ObjectAnimator oa2 = ObjectAnimator.ofFloat(ll_discover1, "Alpha", 0f, 1f);
        ObjectAnimator oa3 = ObjectAnimator.ofFloat(ll_discover2, "Alpha", 0f, 1f);
        ObjectAnimator oa4 = ObjectAnimator.ofFloat(ll_discover3, "Alpha", 0f, 1f);

        AnimatorSet animatorSet1 = new AnimatorSet();
        AnimatorSet animatorSet2 = new AnimatorSet();
        AnimatorSet animatorSet3 = new AnimatorSet();

        animatorSet1.play(oa1).with(oa2);
        animatorSet2.play(oa5).with(oa3);
        animatorSet3.play(oa6).with(oa4);

        animatorSet1.setDuration(TRANSLATE_DURING);
        animatorSet2.setDuration(TRANSLATE_DURING);
        animatorSet3.setDuration(TRANSLATE_DURING);
        animatorSet1.setStartDelay(DELAY_MILLIS);
        animatorSet2.setStartDelay(DELAY_MILLIS + TIME_INTERVAL * 3);
        animatorSet3.setStartDelay(DELAY_MILLIS + TIME_INTERVAL * 6);
        animatorSet1.start();
        animatorSet2.start();
        animatorSet3.start();
        animatorSet3.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
    }

    /**
     * Waits LOADING_ANIMATOR_DURING (400 ms), then grows the loading ring from 1.0 to 1.5 while
     * fading it out over 400 ms. On a tap whose songs are already local, setDiscover runs at 650
     * ms, so the fade starts at 1050 ms, after loadingAnimator's fade-in has ended at 900 ms.
     */
    private void loadingEndAnim() {
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(doughnut_progress, "scaleX", 1.0f, 1.5f);
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(doughnut_progress, "scaleY", 1.0f, 1.5f);
        ObjectAnimator oa3 = ObjectAnimator.ofFloat(doughnut_progress, "Alpha", 1f, 0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(oa1).with(oa2).with(oa3);
        animatorSet.setDuration(LOADING_FADE_ANIMATOR_DURING);
        animatorSet.setStartDelay(LOADING_ANIMATOR_DURING);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Chained on the end so the circles come back only after the ring has gone.
                outerAnimator();
            }
        });
    }

    /**
     * 外套放开
     */
    private void outerAnimator() {
        // Each circle pops from 0 through 1.15 back to 1.0 over 400 ms; the ring starts at once,
        // the outer circle after 50 ms and the inner circle after 100 ms.
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(inner_circle, "scaleX", 0.0f, 1.15f, 1.0f);
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(inner_circle, "scaleY", 0.0f, 1.15f, 1.0f);

        ObjectAnimator oa3 = ObjectAnimator.ofFloat(outer_circle, "scaleX", 0.0f, 1.15f, 1.0f);
        ObjectAnimator oa4 = ObjectAnimator.ofFloat(outer_circle, "scaleY", 0.0f, 1.15f, 1.0f);

        ObjectAnimator oa5 = ObjectAnimator.ofFloat(outer_ring, "scaleX", 0.0f, 1.15f, 1.0f);
        ObjectAnimator oa6 = ObjectAnimator.ofFloat(outer_ring, "scaleY", 0.0f, 1.15f, 1.0f);

        AnimatorSet animatorSet1 = new AnimatorSet();
        AnimatorSet animatorSet2 = new AnimatorSet();
        AnimatorSet animatorSet3 = new AnimatorSet();
        animatorSet1.play(oa1).with(oa2);
        animatorSet2.play(oa3).with(oa4);
        animatorSet3.play(oa5).with(oa6);
        animatorSet1.setDuration(INNER_ANIMATOR_DURING);
        animatorSet2.setDuration(INNER_ANIMATOR_DURING);
        animatorSet3.setDuration(INNER_ANIMATOR_DURING);
        animatorSet1.setStartDelay(TIME_INTERVAL * 2);
        animatorSet2.setStartDelay(TIME_INTERVAL);
        animatorSet1.start();
        animatorSet2.start();
        animatorSet3.start();
        // The ring's set has no delay, so it ends first, at 400 ms; the button label returns and
        // taps are accepted again while the inner circle still has 100 ms to run.
        animatorSet3.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                tv_discover.setVisibility(View.VISIBLE);
                cantClick = false;
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reloads both actions in one request with the overlay shown.
            case R.id.rl_net_error:
                loadAllData();
                break;
            case R.id.rl_discovery:
                // cantClick blocks repeat taps for the whole animation chain. It is cleared only
                // in the end listener of outerAnimator, which is reached through loadingEndAnim
                // from setDiscover or onError.
                if (!cantClick) {
                    clickDiscovery = true;
                    cantClick = true;
                    clicked = true;
                    // Both start together: the rows leave while the circles collapse into the
                    // loading ring, and the rows' end listener decides whether new songs come from
                    // the local batch or from a request.
                    discoverSongsAnimator();
                    innerAnimator();
                }
                break;
            case R.id.fab_go_top:
                // Scrolls back to position 0, the top of the list.
                recycler_view.smoothScrollToPosition(0);
                break;
            case R.id.ll_discover1:
                songBeanList.clear();
                songBean = new SongBeanBIGSB();
                videoInfo = new VideoInfo();
                // setDiscover leaves findCurrentPosition three past the first shown row, so row 1
                // maps to position − 3, row 2 to − 2 and row 3 to − 1; e.g. position 6 means rows
                // 3, 4 and 5. Below 3 nothing has been shown yet and the tap is ignored.
                if (findCurrentPosition >= 3 && findSongList.get(findCurrentPosition - 3) != null) {
                    songBean.setSongID(findSongList.get(findCurrentPosition - 3).getId());
                    songBean.setYoutubeId(findSongList.get(findCurrentPosition - 3).getYoutubeid());
                    // The artist list is copied only when non-empty, and artist id and name only
                    // when the id is non-zero, so those fields of the new SongBeanBIGSB stay as
                    // constructed otherwise.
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
                // Second header row, two entries back from findCurrentPosition; same field rules
                // as the first row.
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
                // Third header row, the entry just before findCurrentPosition; same field rules as
                // the first row.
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
            default:
                break;
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_find_mix_songs;
    }

    @Override
    protected boolean isNeedPadding() {
        return false;
    }

    @Override
    protected boolean isNeedPaddingBottom() {
        return false;
    }

    private class MyRecyclerViewAdapter extends RecyclerViewAdapterHelper<DiscoverSecondList.DataBean.ItemsBean.CsongBean> {
        private RecyclerViewItemClickListener mItemClickListener;
        /**
         * Screen width is read once, when the adapter is built, and sizes every thumbnail in its
         * strip.
         */
        private int screenWidth = getResources().getDisplayMetrics().widthPixels;

        public MyRecyclerViewAdapter(Context context, List<DiscoverSecondList.DataBean.ItemsBean.CsongBean> list) {
            super(context, list);
        }

        @Override
        public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup viewGroup, int viewType) {
            View view = mInflater.inflate(R.layout.item_in_item_test_frag, viewGroup, false);
            MyViewHolder holder = new MyViewHolder(view, mItemClickListener);
            return holder;
        }

        @Override
        public void onBindMyViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            myViewHolder.rl_cover_bottom_data.setVisibility(View.VISIBLE);
            myViewHolder.tv_cover_artist_name.setText(mList.get(position).getArtistname());

            LinearLayout.LayoutParams layoutParams =(LinearLayout.LayoutParams) myViewHolder.rl_cover.getLayoutParams();
            // Each thumbnail is a third of the screen wide with a 16:9 shape in integer math, e.g.
            // 1080 px gives 360 × 202 (360 × 9 = 3240, / 16 = 202).
            layoutParams.width = screenWidth / 3;
            layoutParams.height = screenWidth / 3 * 9 / 16;
            myViewHolder.rl_cover.setLayoutParams(layoutParams);

            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.mipmap.v1_default_song)
                    .error(R.mipmap.v1_default_song);
            // Glide crops the image to fill the thumbnail and shows the default song image while
            // loading and on failure.
            Glide.with(mContext).load(mList.get(position).getCover()).apply(options).into(myViewHolder.img_cover);
        }

        public void setItemClickListener(RecyclerViewItemClickListener listener) {
            this.mItemClickListener = listener;
        }

        class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private RecyclerViewItemClickListener mListener;
            private ImageView img_cover;
            private RelativeLayout rl_cover_bottom_data, rl_cover;
            private TextView tv_cover_artist_name;

            public MyViewHolder(View itemView, RecyclerViewItemClickListener listener) {
                super(itemView);
                this.mListener = listener;
                // The whole item is clickable; the listener given here is the one the adapter held
                // when it created this holder.
                itemView.setOnClickListener(this);
                img_cover = (ImageView) itemView.findViewById(R.id.img_cover);
                rl_cover_bottom_data = (RelativeLayout) itemView.findViewById(R.id.rl_cover_bottom_data);
                rl_cover = (RelativeLayout) itemView.findViewById(R.id.rl_cover);
                tv_cover_artist_name =(TextView)itemView.findViewById(R.id.tv_cover_artist_name);
            }

            @Override
            public void onClick(View v) {
                // Forwards the tap with the holder's adapter position to whatever listener was set
                // on the strip adapter.
                if (mListener != null) {
                    mListener.onItemClick(v, getPosition());
                }
            }

        }
    }


    private class ItemAdapter extends RecyclerViewAdapterHelper<DiscoverSecondList.DataBean.ItemsBean> {

        private RecyclerViewItemClickListener mItemClickListener;

        public ItemAdapter(Context context, List<DiscoverSecondList.DataBean.ItemsBean> list) {
            super(context, list);
        }

        @Override
        public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup viewGroup, int viewType) {
            View view = mInflater.inflate(R.layout.item_test_frag, viewGroup, false);
            ViewHolder viewHolder = new ViewHolder(view, mItemClickListener);
            return viewHolder;
        }

        @Override
        public void onBindMyViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // Binds the row's Osong name and artist; the Csong strip area (ll_original) is shown
            // only when the row has at least one Csong.
            viewHolder.tv_original_song_name.setText(mList.get(position).getOsong().getName());
            viewHolder.tv_original_artist_name.setText(mList.get(position).getOsong().getArtistname());
            if (mList.get(position).getCsong() != null && mList.get(position).getCsong().size() > 0) {
                viewHolder.ll_original.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ll_original.setVisibility(View.GONE);
            }

            // A new strip adapter is built on each bind, so a recycled row never keeps the
            // previous row's Csong list.
            myListViewAdapter = new MyRecyclerViewAdapter(mContext, mList.get(position).getCsong());
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            viewHolder.recyclerView.setLayoutManager(layoutManager);
            viewHolder.recyclerView.setAdapter(myListViewAdapter);

            // The click handlers capture the position passed to this bind and read mList at that
            // index when tapped.
            viewHolder.tv_original_song_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts the row's Osong as a one-song VideoInfo on the default EventBus;
                    // unlike the header rows, all artist fields are copied without checks.
                    songBeanList.clear();
                    songBean = new SongBeanBIGSB();
                    videoInfo = new VideoInfo();
                    songBean.setSongID(mList.get(position).getOsong().getId());
                    songBean.setYoutubeId(mList.get(position).getOsong().getYoutubeid());
                    songBean.setArtistID(mList.get(position).getOsong().getArtistid());
                    songBean.setArtistName(mList.get(position).getOsong().getArtistname());
                    songBean.setSongName(mList.get(position).getOsong().getName());
                    songBeanList.add(songBean);
                    videoInfo.setSongIDList(songBeanList);
                    EventBus.getDefault().post(videoInfo);
                }
            });
            viewHolder.tv_original_artist_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the Osong artist's id and name under the key "saveobj" and then sends
                    // the "singerdetailfragment_add" broadcast, so the save comes before the
                    // broadcast that follows it.
                    FragBean frag = new FragBean();
                    frag.setId(mList.get(position).getOsong().getArtistid());
                    frag.setName(mList.get(position).getOsong().getArtistname());
                    SPUtil.saveObj("saveobj", frag);
                    mContext.sendBroadcast(new Intent().setAction("singerdetailfragment_add"));
                }
            });

            // Set right after the adapter is built, before the nested list lays out and creates
            // its holders, so each holder gets this listener; posit indexes the row's Csong list
            // and position the row.
            myListViewAdapter.setItemClickListener(new RecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int posit) {
                    songBeanList.clear();
                    songBean = new SongBeanBIGSB();
                    videoInfo = new VideoInfo();
                    songBean.setSongID(mList.get(position).getCsong().get(posit).getId());
                    songBean.setYoutubeId(mList.get(position).getCsong().get(posit).getYoutubeid());
                    if (mList.get(position).getCsong().get(posit).getArtist() != null && mList.get(position).getCsong().get(posit).getArtist().size() > 0) {
                        songBean.setArtist(mList.get(position).getCsong().get(posit).getArtist());
                    }
                    if (mList.get(position).getCsong().get(posit).getArtistid() != 0) {
                        songBean.setArtistID(mList.get(position).getCsong().get(posit).getArtistid());
                        songBean.setArtistName(mList.get(position).getCsong().get(posit).getArtistname());
                    }
                    songBean.setSongName(mList.get(position).getCsong().get(posit).getName());
                    songBeanList.add(songBean);
                    videoInfo.setSongIDList(songBeanList);
                    EventBus.getDefault().post(videoInfo);
                }
            });
        }

        public void setItemClickListener(RecyclerViewItemClickListener listener) {
            this.mItemClickListener = listener;
        }

        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private RecyclerViewItemClickListener mListener;
            private TextView tv_original_song_name, tv_original_artist_name;
            private RecyclerView recyclerView;
            private LinearLayout ll_original;

            public ViewHolder(View itemView, RecyclerViewItemClickListener listener) {
                super(itemView);
                this.mListener = listener;
                itemView.setOnClickListener(this);
                recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
                tv_original_song_name = (TextView) itemView.findViewById(R.id.tv_original_song_name);
                tv_original_artist_name =(TextView)itemView.findViewById(R.id.tv_original_artist_name);
                ll_original = (LinearLayout)itemView.findViewById(R.id.ll_original);
            }

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v, getPosition());
                }
            }

        }
    }


    private void showFabGoTopBtnAnim(final View view) {
        // Made visible first, since a finished hide animation leaves the button GONE.
        view.setVisibility(View.VISIBLE);

        ObjectAnimator oa1 = ObjectAnimator.ofFloat(view, "scaleX", 0f,1f);
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(view, "scaleY", 0f,1f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(oa1).with(oa2);
        animatorSet.setDuration(INNER_ANIMATOR_DURING);
        animatorSet.start();
    }


    private void hideFabGoTopBtnAnim(final View view) {
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(view, "scaleX", 1f,0f);
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(view, "scaleY", 1f,0f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(oa1).with(oa2);
        animatorSet.setDuration(INNER_ANIMATOR_DURING);
        // Scales the button down to nothing over 400 ms before the end listener can remove it.
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Only removes the button if it is still meant to be hidden; if the user scrolled
                // back past the threshold during the 400 ms, mShow is false and the button stays.
                if (mShow) {
                    view.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * 发现歌曲对象移动动画
     */
    private void discoverSongsAnimator() {
        // Each row slides 400 px right while fading out, 350 ms each, after 0, 150 and 300 ms, so
        // the third row finishes at 650 ms.
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(ll_discover1, "translationX", 0f, TRANSLATE_DISTANCE);
        ObjectAnimator oa5 = ObjectAnimator.ofFloat(ll_discover2, "translationX", 0f, TRANSLATE_DISTANCE);
        ObjectAnimator oa6 = ObjectAnimator.ofFloat(ll_discover3, "translationX", 0f, TRANSLATE_DISTANCE);

        ObjectAnimator oa2 = ObjectAnimator.ofFloat(ll_discover1, "alpha", 1f, 0f);
        ObjectAnimator oa3 = ObjectAnimator.ofFloat(ll_discover2, "alpha", 1f, 0f);
        ObjectAnimator oa4 = ObjectAnimator.ofFloat(ll_discover3, "alpha", 1f, 0f);

        AnimatorSet animatorSet1 = new AnimatorSet();
        AnimatorSet animatorSet2 = new AnimatorSet();
        AnimatorSet animatorSet3 = new AnimatorSet();

        animatorSet1.play(oa1).with(oa2);
        animatorSet2.play(oa5).with(oa3);
        animatorSet3.play(oa6).with(oa4);

        animatorSet1.setDuration(TRANSLATE_DURING);
        animatorSet2.setDuration(TRANSLATE_DURING);
        animatorSet3.setDuration(TRANSLATE_DURING);
        animatorSet2.setStartDelay(TIME_INTERVAL * 3);
        animatorSet3.setStartDelay(TIME_INTERVAL * 6);
        animatorSet1.start();
        animatorSet2.start();
        animatorSet3.start();

        animatorSet3.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // More than two unshown songs means another three can be dealt locally; otherwise
                // a new random batch is requested, and its reply calls setDiscover or
                // endDiscoveryTap to finish the tap.
                if (findShowSongList.size() > 2) {
                    setDiscover();
                } else {
                    loadDiscoverRandomData();
                }
            }
        });
    }

    /**
     * 发现按钮内部动画
     */
    private void innerAnimator() {
        // The inner and outer circles swell to 1.2 and the ring to 1.05 before all shrink to 0,
        // 400 ms each, starting at 0, 50 and 100 ms, so the ring finishes last at 500 ms.
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(inner_circle, "scaleX", 1.0f, 1.2f, 0.0f);
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(inner_circle, "scaleY", 1.0f, 1.2f, 0.0f);

        ObjectAnimator oa3 = ObjectAnimator.ofFloat(outer_circle, "scaleX", 1.0f, 1.2f, 0.0f);
        ObjectAnimator oa4 = ObjectAnimator.ofFloat(outer_circle, "scaleY", 1.0f, 1.2f, 0.0f);

        ObjectAnimator oa5 = ObjectAnimator.ofFloat(outer_ring, "scaleX", 1.0f, 1.05f, 0.0f);
        ObjectAnimator oa6 = ObjectAnimator.ofFloat(outer_ring, "scaleY", 1.0f, 1.05f, 0.0f);

        AnimatorSet animatorSet1 = new AnimatorSet();
        AnimatorSet animatorSet2 = new AnimatorSet();
        AnimatorSet animatorSet3 = new AnimatorSet();
        animatorSet1.play(oa1).with(oa2);
        animatorSet2.play(oa3).with(oa4);
        animatorSet3.play(oa5).with(oa6);
        animatorSet1.setDuration(INNER_ANIMATOR_DURING);
        animatorSet2.setDuration(INNER_ANIMATOR_DURING);
        animatorSet3.setDuration(INNER_ANIMATOR_DURING);
        animatorSet2.setStartDelay(TIME_INTERVAL);
        animatorSet3.setStartDelay(TIME_INTERVAL * 2);
        animatorSet1.start();
        animatorSet2.start();
        animatorSet3.start();
        // The button label hides at once and returns only when outerAnimator's ring set ends.
        tv_discover.setVisibility(View.INVISIBLE);
        animatorSet3.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The loading ring is made visible only after the circles have collapsed, then
                // grows in.
                doughnut_progress.setVisibility(View.VISIBLE);
                loadingAnimator();
            }
        });
    }

    /**
     * 发现Loading动画
     */
    private void loadingAnimator() {
        // Grows and fades the loading ring in over 400 ms; it stays shown until loadingEndAnim
        // fades it out.
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(doughnut_progress, "scaleX", 0.0f, 1.0f);
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(doughnut_progress, "scaleY", 0.0f, 1.0f);
        ObjectAnimator oa3 = ObjectAnimator.ofFloat(doughnut_progress, "Alpha", 0f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(oa1).with(oa2).with(oa3);
        animatorSet.setDuration(LOADING_FADE_ANIMATOR_DURING);
        animatorSet.start();
    }

    @Override
    public void onRefresh() {
        // Leaves any pending tap to be finished by a reply through endDiscoveryTap, but a failure
        // during refresh no longer runs onError's tap branch.
        clickDiscovery = false;
        isClear = true;
        pi = 1;
        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
        // The list and the random batch go out as two separate POSTs, each rebuilding
        // actionsBeanList for its own action.
        loadDiscoverListData();
        loadDiscoverRandomData();
    }

    @Override
    public void onLoadMore() {
        // hasMore is cleared at once so that further load-more callbacks send no second request
        // for the same page until a Discover.List response or a failed request sets it again.
        if (hasMore) {
            // Appends the next page (pi) and shows the LOADING footer until the reply sets it to
            // GONE or THE_END, or onError sets it back to GONE.
            isClear = false;
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            loadingMore = true;
            loadDiscoverListData();
            hasMore = false;
        }
    }
}
