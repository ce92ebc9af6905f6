/*
 * Shows a discovery screen with two parts: a header panel with three suggested songs, and a paged
 * list of songs, each with a horizontal strip of related entries. Both parts come from one POST
 * endpoint. Each load builds a list of named actions with numeric ids, sends it through
 * OkHttpUtils, and splits the JSON reply by those ids. Tapping the header plays a chained
 * animation: the rows slide out, the circles shrink into a spinner, the next three songs are shown
 * or fetched, and everything animates back. Taps on songs post a VideoInfo on the default
 * EventBus, and taps on artists broadcast an intent.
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
import android.util.DisplayMetrics;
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
 * Fragment that owns both discovery sections. It is its own click, pull-to-refresh and load-more
 * listener, so onClick sorts taps by view id, and onRefresh and onLoadMore drive paging of the
 * lower list.
 */
public class FindLiveSongsFragment extends BaseFragment implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {


    /**
     * Page name passed along with every asyncPost call from loadGetData.
     */
    private static final String PAGE_NAME = "FindLiveSongs";
    /**
     * Each action id does two jobs: it is sent as the action's id in the request, and it is the
     * key of that action's result in the reply JSON. loadGetData parses each reply key as an
     * integer and compares it with these values (1 and 2).
     */
    private static final int ACTION_DISCOVER_LIST = 0X001;
    private static final int ACTION_DISCOVER_RANDOM = 0X002;
    private RelativeLayout rl_discovery, rl_loading;
    private TextView tv_discover, tv_discovering;
    private FloatingActionButton fab_go_top;
    private InnerCircle inner_circle;
    private OuterCircle outer_circle;
    private OuterRing outer_ring;
    private IRecyclerView recycler_view;
    private LoadMoreFooterView loadMoreFooterView;
    /**
     * hasMore mirrors the server's hasMore flag and gates onLoadMore. loadingMore marks a
     * load-more request in flight, so onError knows to restore the footer and hasMore.
     */
    private boolean hasMore;
    private boolean loadingMore;
    private ItemAdapter itemAdapter;
    private LinearLayout ll_discover1, ll_discover2, ll_discover3;
    private TextView tv_discover1_name, tv_discover2_name, tv_discover3_name,
            tv_discover1_artist, tv_discover2_artist, tv_discover3_artist;
    /**
     * cantClick is true from a discovery tap until outerAnimator finishes, so a second tap during
     * the animation chain is ignored.
     */
    private boolean cantClick;
    /**
     * clicked means a discovery tap is waiting for its end animation. endDiscoveryTap consumes it,
     * which makes the end animation run once per tap.
     */
    private boolean clicked;
    /**
     * Horizontal pixel offset the three header rows slide out to and back in from.
     */
    private int TRANSLATE_DISTANCE = 400;
    private int INNER_ANIMATOR_DURING = 400;
    private int LOADING_ANIMATOR_DURING = 400;
    private int LOADING_FADE_ANIMATOR_DURING = 400;
    private int TRANSLATE_DURING = 350;
    /**
     * Stagger step in milliseconds. Rows and circles start at multiples of it, so they move one
     * after another rather than together.
     */
    private int TIME_INTERVAL = 50;
    private int DELAY_MILLIS = 600;

    private SongBeanBIGSB songBean;
    private VideoInfo videoInfo;
    /**
     * Reused for every play event. Each click handler clears it and adds the one song before
     * wrapping it in a new VideoInfo.
     */
    private List<SongBeanBIGSB> songBeanList = new ArrayList<>();
    private MyRecyclerViewAdapter myListViewAdapter;

    private List<PostBean.ActionsBean> actionsBeanList = new ArrayList<>();

    private boolean isClear;
    /**
     * Page index sent as "pi" with Discover.List. It starts at 1 on a reset and afterwards takes
     * the server's "next" value while more pages exist.
     */
    private int pi = 1;
    private List<DiscoverSecondList.DataBean.ItemsBean> itemsBeanList = new ArrayList<>();
    private DoughnutProgress doughnut_progress;

    /**
     * Full batch from the last Discover.Random reply. The header rows read from it by absolute
     * index, using findCurrentPosition.
     */
    private List<DiscoverRandom.DataBean> findSongList = new ArrayList<>();
    /**
     * Entries of the current batch not yet shown. setDiscover removes three from its front each
     * time, and its size decides whether the next tap shows more or fetches a new batch.
     */
    private List<DiscoverRandom.DataBean> findShowSongList = new ArrayList<>();

    /**
     * Index just past the three songs now in the header. After the first batch is shown it is 3,
     * so rows 1, 2 and 3 map to findCurrentPosition-3, -2 and -1.
     */
    private int findCurrentPosition;
    private static ObjectAnimator mAnimator;
    /**
     * True only while a request started by a discovery tap is pending. onError uses it to wind
     * down the tap animation, and refresh or reload resets it to false.
     */
    private boolean clickDiscovery;
    /**
     * Single shared instance handed out by getInstance.
     */
    private static FindLiveSongsFragment findLiveSongsFragment;

    @Override
    protected void setContentUI() {
        // Resets paging (first page, replace the list, hide the footer) and reloads both sections,
        // as onRefresh does. Neither path turns on the rl_loading overlay.
        super.setContentUI();
        clickDiscovery=false;
        isClear = true;
        pi = 1;
        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
        loadDiscoverListData();
        loadDiscoverRandomData();
    }

    /**
     * Creates the fragment lazily on first call and then keeps returning that same object from the
     * static field.
     */
    public static FindLiveSongsFragment getInstance() {
        if (findLiveSongsFragment == null) {
            findLiveSongsFragment = new FindLiveSongsFragment();
        }
        return findLiveSongsFragment;
    }


    @Override
    public void initView()
    {
        recycler_view = (IRecyclerView) view.findViewById(R.id.recycler_view);

        // The discovery panel is inflated as an IRecyclerView header, so it scrolls away with the
        // list rather than staying pinned above it.
        FrameLayout mHeaderView = (FrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.discover_layout, null);
        recycler_view.addHeaderView(mHeaderView);
        ll_discover1 = (LinearLayout) mHeaderView.findViewById(R.id.ll_discover1);
        ll_discover2 = (LinearLayout) mHeaderView.findViewById(R.id.ll_discover2);
        ll_discover3 = (LinearLayout) mHeaderView.findViewById(R.id.ll_discover3);
        rl_discovery = (RelativeLayout) mHeaderView.findViewById(R.id.rl_discovery);
        tv_discover1_name = (TextView) mHeaderView.findViewById(R.id.tv_discover1_name);
        tv_discover2_name = (TextView) mHeaderView.findViewById(R.id.tv_discover2_name);
        tv_discover3_name = (TextView) mHeaderView.findViewById(R.id.tv_discover3_name);
        tv_discover1_artist = (TextView) mHeaderView.findViewById(R.id.tv_discover1_artist);
        tv_discover2_artist = (TextView) mHeaderView.findViewById(R.id.tv_discover2_artist);
        tv_discover3_artist = (TextView) mHeaderView.findViewById(R.id.tv_discover3_artist);
        tv_discovering = (TextView) mHeaderView.findViewById(R.id.tv_discovering);
        inner_circle = (InnerCircle) mHeaderView.findViewById(R.id.inner_circle);
        outer_circle = (OuterCircle) mHeaderView.findViewById(R.id.outer_circle);
        outer_ring = (OuterRing) mHeaderView.findViewById(R.id.outer_ring);
        doughnut_progress = (DoughnutProgress) mHeaderView.findViewById(R.id.doughnut_progress);
        tv_discover = (TextView) mHeaderView.findViewById(R.id.tv_discover);

        rl_discovery.setOnClickListener(this);
        ll_discover1.setOnClickListener(this);
        ll_discover2.setOnClickListener(this);
        ll_discover3.setOnClickListener(this);

        fab_go_top = (FloatingActionButton) view.findViewById(R.id.fab_go_top);
        fab_go_top.setOnClickListener(this);
        rl_loading = (RelativeLayout) view.findViewById(R.id.rl_loading);
        // Must run after recycler_view is found above, because it attaches the adapter, listeners
        // and footer to it.
        initViews();
    }

    private void initViews() {

        // The footer view is created by IRecyclerView. This fragment only switches its status
        // among GONE, LOADING and THE_END.
        loadMoreFooterView = (LoadMoreFooterView) recycler_view.getLoadMoreFooterView();

        // The adapter wraps itemsBeanList itself, so loadGetData changes that list in place and
        // then calls notifyDataSetChanged rather than handing over a new list.
        itemAdapter = new ItemAdapter(getActivity(), itemsBeanList);
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler_view.setIAdapter(itemAdapter);
        recycler_view.setOnRefreshListener(this);
        recycler_view.setOnLoadMoreListener(this);

        // On each scroll step this toggles the go-to-top button and, on fast vertical moves, hides
        // or shows the main activity's bottom bar and ad.
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    // Past FindFragment.INVISIBLE_ITEM_COUNT rows the button is shown, and back
                    // above that it is hidden. mShow flips on each change, so each animation runs
                    // once per crossing rather than on every scroll event.
                    if (((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition() > FindFragment.INVISIBLE_ITEM_COUNT) {
                        if (mShow) {
                            showFabGoTopBtnAnim(fab_go_top);
                            mShow = !mShow;

                        }
                    } else if (!mShow) {
                        hideFabGoTopBtnAnim(fab_go_top);
                        mShow = !mShow;

                    }

                }
                // A step of more than 60 px while the user drags or the list flings counts as
                // scrolling down and hides the bar. The mirror check below, below -60 px, shows it
                // again. Smaller steps change nothing.
                if (dy > 60 && (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING || recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING)) {
                    SuperMainActivity.superMainActivity.radioGroupAndADGoneAnim();


                }
                if (dy < -60 && (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING || recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING)) {
                    SuperMainActivity.superMainActivity.radioGroupAndADVisibleAnim();

                }
            }
        });
    }

    @Override
    protected void initData() {
        loadAllData();
    }

    /**
     * Initial load: shows the full-screen loading overlay and sends both actions in a single
     * request. Unlike the single-action loaders, this one turns the overlay on, and loadGetData
     * turns it off in both callbacks.
     */
    private void loadAllData() {
        if (rl_loading!=null){
            rl_loading.setVisibility(View.VISIBLE);
        }

        // Clear first, because the action list is shared: without this, actions from an earlier
        // load would be sent again.
        clearActionParam();
        setDiscoverListParam();
        setDiscoverRandomParam();
        loadGetData();
    }

    /**
     * Fetches only the current pi page of the lower list. The header stays untouched.
     */
    private void loadDiscoverListData() {
        clearActionParam();
        setDiscoverListParam();
        loadGetData();
    }

    private void loadDiscoverRandomData() {
        clearActionParam();
        setDiscoverRandomParam();
        loadGetData();
    }

    /**
     * Empties the shared action list so the next request holds only the actions added after this
     * call.
     */
    private void clearActionParam() {
        if (null != actionsBeanList) {
            actionsBeanList.clear();
        }
    }

    /**
     * Builds the Discover.List action with a fixed st of 5 and the current pi. pi is read now, so
     * it must be set before this call.
     */
    private void setDiscoverListParam() {
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(ACTION_DISCOVER_LIST);
        actionsBean.setName("Discover.List");

        List<PostBean.ActionsBean.QueryBean> queryBeanList = new ArrayList<>();
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("st", 5));
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("pi", pi));
        actionsBean.setQuery(queryBeanList);
        actionsBeanList.add(actionsBean);
    }
    /**
     * Builds the Discover.Random action, which carries only st=5 and no page index.
     */
    private void setDiscoverRandomParam() {
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(ACTION_DISCOVER_RANDOM);
        actionsBean.setName("Discover.Random");

        List<PostBean.ActionsBean.QueryBean> queryBeanList = new ArrayList<>();
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("st", 5));
        actionsBean.setQuery(queryBeanList);
        actionsBeanList.add(actionsBean);
    }

    /**
     * Sends every action now in actionsBeanList and handles the reply. Each top-level key is an
     * action id, and its value is decoded into the matching result class. Both callbacks stop the
     * refresh spinner and hide the loading overlay, whatever the outcome.
     */
    private void loadGetData() {
        OkHttpUtils.getInstance().asyncPost(actionsBeanList, PAGE_NAME, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Iterator<String> keys = jsonObject.keys();
                    while (keys.hasNext()) {
                        String next = keys.next().toString();
                        // A key that does not parse as an integer throws NumberFormatException.
                        // The catch below then handles it, and any keys after it are skipped.
                        if (ACTION_DISCOVER_LIST == Integer.valueOf(next)) {
                            DiscoverSecondList rechargePicBean = DecodeGsonUtils.DecodeData(jsonObject.get(next).toString(), DiscoverSecondList.class);
                            // Cleared as soon as a list result arrives, even when isHasResult is
                            // false.
                            loadingMore = false;
                            if (rechargePicBean.isHasResult()) {
                                if (rechargePicBean.getData().getItems() != null
                                        && rechargePicBean.getData().getItems().size() > 0) {
                                    // isClear is true after a reset (first page) and false during
                                    // load-more. A page with no items leaves the current list as
                                    // it is, even on a reset.
                                    if (isClear) {
                                        itemsBeanList.clear();
                                    }
                                    itemsBeanList.addAll(rechargePicBean.getData().getItems());
                                    itemAdapter.notifyDataSetChanged();
                                }

                                // The page cursor only moves when the server says more exist. With
                                // no more pages, the footer shows THE_END, and hasMore stays
                                // false, so onLoadMore does nothing.
                                hasMore = rechargePicBean.getData().isHasMore();
                                if (hasMore) {
                                    pi = rechargePicBean.getData().getNext();
                                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                                } else {
                                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
                                }
                            }
                        }

                        if (ACTION_DISCOVER_RANDOM == Integer.valueOf(next)) {
                            // A new batch restarts the header: both lists take the new data, the
                            // position returns to 0, and setDiscover shows the first three
                            // entries.
                            DiscoverRandom rechargePicBean = DecodeGsonUtils.DecodeData(jsonObject.get(next).toString(), DiscoverRandom.class);
                            if (rechargePicBean.isHasResult()) {
                                if (rechargePicBean.getData() != null && rechargePicBean.getData().size()>0){
                                    findCurrentPosition = 0;
                                    findSongList.clear();
                                    findShowSongList.clear();
                                    findSongList.addAll(rechargePicBean.getData());
                                    findShowSongList.addAll(rechargePicBean.getData());
                                    // setDiscover reads three consecutive entries from
                                    // findCurrentPosition, so this path expects the batch to hold
                                    // at least three songs.
                                    setDiscover();
                                }
                            }
                            // This second call does nothing when setDiscover already ran, because
                            // that cleared clicked. When the batch was empty or had no result,
                            // this call is what ends a pending discovery tap.
                            endDiscoveryTap();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse or decode failure still ends a pending discovery tap, so the circles
                    // and rows come back and cantClick is cleared instead of the panel staying in
                    // its loading state.
                    endDiscoveryTap();
                }
                // Runs after the whole reply is handled, for every key, so the spinner and overlay
                // stop only once both sections are updated.
                recycler_view.setRefreshing(false);
                rl_loading.setVisibility(View.GONE);
            }
            @Override
            public void onError(Request request, Exception e) {
                recycler_view.setRefreshing(false);
                rl_loading.setVisibility(View.GONE);
                // A failed load-more request restores hasMore, which lets the user retry by
                // scrolling to the end again.
                if (loadingMore) {
                    loadingMore = false;
                    hasMore = true;
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                }
                // clickDiscovery is true when rl_discovery was tapped. In that case the loading
                // state is wound down here. loadingEndAnim
                // chains into outerAnimator, which clears cantClick, so the button works again
                // after a failed fetch.
                if (clickDiscovery){
                    loadingEndAnim();
                    if (clicked) {
                        enterAnim();
                    }
                    clicked = false;
                    clickDiscovery = false;
                }
                ILog.e("FindCoverSongsFragment", e.toString());
                com.welvolor.app.utils.T.showToast(VIDEOLang.getString("network_error", GetLangUtils.getLang(R.string.network_error)));
            }
        });
    }

    /**
     * Fills the three header rows from findSongList at findCurrentPosition, +1 and +2. Each artist
     * line joins that song's artist names with "/" and adds no trailing separator, so ["A","B"]
     * becomes "A/B". The position ends three higher. Example with a batch of 10: the first call
     * shows 0–2 and leaves the position at 3.
     */
    private void setDiscover() {
        tv_discover1_name.setText(findSongList.get(findCurrentPosition).getName());
        StringBuilder builder1 = new StringBuilder();
        for (int i = 0; i < findSongList.get(findCurrentPosition).getArtist().size(); i++) {
            if (i == findSongList.get(findCurrentPosition).getArtist().size() - 1) {
                builder1.append(findSongList.get(findCurrentPosition).getArtist().get(i).getName());
            } else {
                builder1.append(findSongList.get(findCurrentPosition).getArtist().get(i).getName() + "/");
            }
        }
        tv_discover1_artist.setText(builder1);

        // Advances to the next song for row two. This is why the click handlers later look back by
        // 3, 2 and 1.
        findCurrentPosition+=1;
        tv_discover2_name.setText(findSongList.get(findCurrentPosition).getName());
        StringBuilder builder2 = new StringBuilder();
        for (int i = 0; i < findSongList.get(findCurrentPosition).getArtist().size(); i++) {
            if (i == findSongList.get(findCurrentPosition).getArtist().size() - 1) {
                builder2.append(findSongList.get(findCurrentPosition).getArtist().get(i).getName());
            } else {
                builder2.append(findSongList.get(findCurrentPosition).getArtist().get(i).getName() + "/");
            }
        }
        tv_discover2_artist.setText(builder2);

        findCurrentPosition+=1;
        tv_discover3_name.setText(findSongList.get(findCurrentPosition).getName());
        StringBuilder builder3 = new StringBuilder();
        for (int i = 0; i < findSongList.get(findCurrentPosition).getArtist().size(); i++) {
            if (i == findSongList.get(findCurrentPosition).getArtist().size() - 1) {
                builder3.append(findSongList.get(findCurrentPosition).getArtist().get(i).getName());
            } else {
                builder3.append(findSongList.get(findCurrentPosition).getArtist().get(i).getName() + "/");
            }
        }
        tv_discover3_artist.setText(builder3);

        findCurrentPosition+=1;

        // Drops the three just shown from the unseen list. With a batch of 10, the unseen count
        // goes 10 → 7 → 4 → 1 over three calls. At 1, the next tap fetches a new batch instead.
        for (int i = 0; i < 3; i++) {
            findShowSongList.remove(0);
        }

        // Ends the discovery tap here for the case where discoverSongsAnimator shows the next
        // three songs from the current batch without any network request.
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

    /**
     * Slides the three rows back in from TRANSLATE_DISTANCE to 0 while fading them from 0 to 1.
     * Each set lasts 350 ms. The delays of 600, 750 and 900 ms (600 plus 0, 3 and 6 steps of 50)
     * make row 1 arrive first, and let the loading spinner begin fading first.
     */
    private void enterAnim() {
        ObjectAnimator translate1 = ObjectAnimator.ofFloat(ll_discover1, "translationX", TRANSLATE_DISTANCE, 0).setDuration(TRANSLATE_DURING);
        ObjectAnimator translate2 = ObjectAnimator.ofFloat(ll_discover2, "translationX", TRANSLATE_DISTANCE, 0).setDuration(TRANSLATE_DURING);
        ObjectAnimator translate3 = ObjectAnimator.ofFloat(ll_discover3, "translationX", TRANSLATE_DISTANCE, 0).setDuration(TRANSLATE_DURING);

        ObjectAnimator alpha1 = ObjectAnimator.ofFloat(ll_discover1, "Alpha", 0, 1);
        ObjectAnimator alpha2 = ObjectAnimator.ofFloat(ll_discover2, "Alpha", 0, 1);
        ObjectAnimator alpha3 = ObjectAnimator.ofFloat(ll_discover3, "Alpha", 0, 1);

        AnimatorSet set1 = new AnimatorSet();
        AnimatorSet set2 = new AnimatorSet();
        AnimatorSet set3 = new AnimatorSet();
        set1.play(translate1).with(alpha1);
        set2.play(translate2).with(alpha2);
        set3.play(translate3).with(alpha3);

        set1.setDuration(TRANSLATE_DURING);
        set2.setDuration(TRANSLATE_DURING);
        set3.setDuration(TRANSLATE_DURING);
        // DELAY_MILLIS holds the rows back while loadingEndAnim's 400 ms delay and fade run, so
        // the text changed by setDiscover only appears as the rows return.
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
     * Grows the spinner to 1.5× while fading it out. The fade starts after a 400 ms delay and
     * lasts 400 ms, so outerAnimator begins about 800 ms after this call.
     */
    private void loadingEndAnim() {
        ObjectAnimator loadingProgressFadeOutScaleX = ObjectAnimator.ofFloat(doughnut_progress, "scaleX", 1, 1.5f);
        ObjectAnimator loadingProgressFadeOutScaleY = ObjectAnimator.ofFloat(doughnut_progress, "scaleY", 1, 1.5f);
        ObjectAnimator loadingProgressFadeOutAlpha = ObjectAnimator.ofFloat(doughnut_progress, "Alpha", 1, 0);
        AnimatorSet FadeOut_anim = new AnimatorSet();
        FadeOut_anim.play(loadingProgressFadeOutScaleX).with(loadingProgressFadeOutScaleY).with(loadingProgressFadeOutAlpha);
        FadeOut_anim.setDuration(LOADING_FADE_ANIMATOR_DURING);
        // The delay keeps the spinner visible for a moment, even when the data arrives at once
        // from the current batch.
        FadeOut_anim.setStartDelay(LOADING_ANIMATOR_DURING);
        FadeOut_anim.start();
        FadeOut_anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Starting the circle animation from this callback makes the circles reappear only
                // after the spinner is gone.
                outerAnimator();
            }
        });
    }

    /**
     * Grows the three circles back from 0, overshooting to 1.15× before settling at 1, over 400 ms
     * each. The ring starts at once, the outer circle after 50 ms and the inner after 100 ms, so
     * the growth ripples from outside in.
     */
    private void outerAnimator() {
        ObjectAnimator innerScaleXIn = ObjectAnimator.ofFloat(inner_circle, "scaleX", 0, 1.15f, 1);
        ObjectAnimator innerScaleYIn = ObjectAnimator.ofFloat(inner_circle, "scaleY", 0, 1.15f, 1);

        ObjectAnimator outerScaleXIn2 = ObjectAnimator.ofFloat(outer_circle, "scaleX", 0, 1.15f, 1);
        ObjectAnimator outerScaleYIn2 = ObjectAnimator.ofFloat(outer_circle, "scaleY", 0, 1.15f, 1);

        ObjectAnimator outerRingScaleXIn3 = ObjectAnimator.ofFloat(outer_ring, "scaleX", 0, 1.15f, 1);
        ObjectAnimator outerRingScaleYIn3 = ObjectAnimator.ofFloat(outer_ring, "scaleY", 0, 1.15f, 1);

        AnimatorSet set1 = new AnimatorSet();
        AnimatorSet set2 = new AnimatorSet();
        AnimatorSet set3 = new AnimatorSet();
        set1.play(innerScaleXIn).with(innerScaleYIn);
        set2.play(outerScaleXIn2).with(outerScaleYIn2);
        set3.play(outerRingScaleXIn3).with(outerRingScaleYIn3);

        set1.setDuration(INNER_ANIMATOR_DURING);
        set2.setDuration(INNER_ANIMATOR_DURING);
        set3.setDuration(INNER_ANIMATOR_DURING);
        // The listener sits on set3, the ring, which has no delay. It therefore fires at 400 ms,
        // while the other two circles are still growing, until 450 and 500 ms.
        set1.setStartDelay(TIME_INTERVAL * 2);
        set2.setStartDelay(TIME_INTERVAL);
        set1.start();
        set2.start();
        set3.start();
        set3.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                tv_discover.setVisibility(View.VISIBLE);
                // The only place that re-enables discovery taps. Any path that starts the loading
                // animation must lead here, through loadingEndAnim, or the button stays disabled.
                cantClick = false;
            }
        });
    }

    /**
     * Handles taps on the discovery button, the go-to-top button, the three header rows and the
     * retry view. Row taps post the selected song as a one-item VideoInfo on the default EventBus.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_discovery:
                // cantClick guards against re-entry. All three flags are set before the animations
                // start, because the callbacks of those animations read them.
                if (!cantClick) {
                    clickDiscovery=true;
                    cantClick = true;
                    clicked = true;
                    // The two animations run in parallel. The rows slide out, and when they
                    // finish, the next songs are shown or fetched, while the circles collapse into
                    // the spinner.
                    discoverSongsAnimator();
                    innerAnimator();
                }
                break;
            case R.id.fab_go_top:
                recycler_view.smoothScrollToPosition(0);
                break;
            case R.id.ll_discover1:

                songBeanList.clear();
                songBean=new SongBeanBIGSB();
                videoInfo=new VideoInfo();

                // The guard skips the tap until a first batch has been shown. Row 1 is the first
                // of the three songs shown most recently. Artist list and id are copied only when
                // present: a non-empty list, a non-zero id.
                if (findCurrentPosition >= 3 && findSongList.get(findCurrentPosition-3) != null){
                    songBean.setSongID(findSongList.get(findCurrentPosition-3).getId());
                    songBean.setYoutubeId(findSongList.get(findCurrentPosition-3).getYoutubeid());
                    if (findSongList.get(findCurrentPosition-3).getArtist() != null && findSongList.get(findCurrentPosition-3).getArtist().size()>0){
                        songBean.setArtist(findSongList.get(findCurrentPosition-3).getArtist());
                    }
                    if (findSongList.get(findCurrentPosition-3).getArtistid() != 0){
                        songBean.setArtistID(findSongList.get(findCurrentPosition-3).getArtistid());
                        songBean.setArtistName(findSongList.get(findCurrentPosition-3).getArtistname());
                    }
                    songBean.setSongName(findSongList.get(findCurrentPosition-3).getName());
                    songBean.setSongCover(findSongList.get(findCurrentPosition-3).getCover());

                    songBeanList.add(songBean);
                    videoInfo.setSongIDList(songBeanList);
                    EventBus.getDefault().post(videoInfo);
                }
                break;
            case R.id.ll_discover2:
                songBeanList.clear();
                songBean=new SongBeanBIGSB();
                videoInfo=new VideoInfo();

                // Same as row 1, but for the second of the three songs shown, at
                // findCurrentPosition-2.
                if (findCurrentPosition >= 3 && findSongList.get(findCurrentPosition-2) != null){
                    songBean.setSongID(findSongList.get(findCurrentPosition-2).getId());
                    songBean.setYoutubeId(findSongList.get(findCurrentPosition-2).getYoutubeid());
                    if (findSongList.get(findCurrentPosition-2).getArtist() != null && findSongList.get(findCurrentPosition-2).getArtist().size()>0){
                        songBean.setArtist(findSongList.get(findCurrentPosition-2).getArtist());
                    }
                    if (findSongList.get(findCurrentPosition-2).getArtistid() != 0){
                        songBean.setArtistID(findSongList.get(findCurrentPosition-2).getArtistid());
                        songBean.setArtistName(findSongList.get(findCurrentPosition-2).getArtistname());
                    }
                    songBean.setSongName(findSongList.get(findCurrentPosition-2).getName());
                    songBean.setSongCover(findSongList.get(findCurrentPosition-2).getCover());

                    songBeanList.add(songBean);
                    videoInfo.setSongIDList(songBeanList);
                    EventBus.getDefault().post(videoInfo);
                }
                break;
            case R.id.ll_discover3:
                songBeanList.clear();
                songBean=new SongBeanBIGSB();
                videoInfo=new VideoInfo();

                // Same as row 1, but for the third of the three songs shown, at
                // findCurrentPosition-1.
                if (findCurrentPosition >= 3 && findSongList.get(findCurrentPosition-1) != null){
                    songBean.setSongID(findSongList.get(findCurrentPosition-1).getId());
                    songBean.setYoutubeId(findSongList.get(findCurrentPosition-1).getYoutubeid());
                    if (findSongList.get(findCurrentPosition-1).getArtist() != null && findSongList.get(findCurrentPosition-1).getArtist().size()>0){
                        songBean.setArtist(findSongList.get(findCurrentPosition-1).getArtist());
                    }
                    if (findSongList.get(findCurrentPosition-1).getArtistid() != 0){
                        songBean.setArtistID(findSongList.get(findCurrentPosition-1).getArtistid());
                        songBean.setArtistName(findSongList.get(findCurrentPosition-1).getArtistname());
                    }
                    songBean.setSongName(findSongList.get(findCurrentPosition-1).getName());
                    songBean.setSongCover(findSongList.get(findCurrentPosition-1).getCover());

                    songBeanList.add(songBean);
                    videoInfo.setSongIDList(songBeanList);
                    EventBus.getDefault().post(videoInfo);
                }
                break;
            case R.id.rl_net_error:
                // Repeats the initial full load, with the overlay and both actions.
                loadAllData();
                break;
        }
    }

    @Override
    public void onLoadMore() {
        if (hasMore) {
            isClear = false;
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            loadDiscoverListData();
            // Set after the request is sent. This does not race with the reply, because the
            // callback is handled after this method returns.
            hasMore = false;
            loadingMore = true;
        }
    }

    @Override
    public void onRefresh() {
        clickDiscovery=false;
        isClear = true;
        pi = 1;
        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
        loadDiscoverListData();
        loadDiscoverRandomData();
    }
    /**
     * True while the go-to-top button is hidden or hiding, and false while it is shown. Declared
     * here but read by the scroll listener and hideFabGoTopBtnAnim.
     */
    private boolean mShow = true;
    /**
     * Makes the button visible before scaling it from 0 to 1 over 400 ms, so the growth can be
     * seen.
     */
    private void showFabGoTopBtnAnim(View view) {
        view.setVisibility(View.VISIBLE);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0, 1);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0, 1);
        AnimatorSet in_anim = new AnimatorSet();
        in_anim.play(scaleX).with(scaleY);
        in_anim.setDuration(INNER_ANIMATOR_DURING);
        in_anim.start();
    }

    /**
     * Scales the button down to 0 over 400 ms, then removes it from layout.
     */
    private void hideFabGoTopBtnAnim(View view) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1, 0);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1, 0);
        AnimatorSet in_anim = new AnimatorSet();
        in_anim.play(scaleX).with(scaleY);
        in_anim.setDuration(INNER_ANIMATOR_DURING);
        in_anim.start();
        in_anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Re-checked at the end because the user may have scrolled back down during the
                // 400 ms. mShow is then false, and the button, being shown again, must not be set
                // to GONE.
                if (mShow) {
                    view.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Slides the three rows out to the right while fading them out. Each set lasts 350 ms, with
     * delays of 0, 150 and 300 ms. When the last row has left, the header contents are swapped
     * while they cannot be seen.
     */
    private void discoverSongsAnimator() {
        ObjectAnimator translate1 = ObjectAnimator.ofFloat(ll_discover1, "translationX", 0, TRANSLATE_DISTANCE);
        ObjectAnimator translate2 = ObjectAnimator.ofFloat(ll_discover2, "translationX", 0, TRANSLATE_DISTANCE);
        ObjectAnimator translate3 = ObjectAnimator.ofFloat(ll_discover3, "translationX", 0, TRANSLATE_DISTANCE);

        ObjectAnimator alpha1 = ObjectAnimator.ofFloat(ll_discover1, "alpha", 1, 0);
        ObjectAnimator alpha2 = ObjectAnimator.ofFloat(ll_discover2, "alpha", 1, 0);
        ObjectAnimator alpha3 = ObjectAnimator.ofFloat(ll_discover3, "alpha", 1, 0);

        AnimatorSet set1 = new AnimatorSet();
        AnimatorSet set2 = new AnimatorSet();
        AnimatorSet set3 = new AnimatorSet();
        set1.play(translate1).with(alpha1);
        set2.play(translate2).with(alpha2);
        set3.play(translate3).with(alpha3);

        set1.setDuration(TRANSLATE_DURING);
        set2.setDuration(TRANSLATE_DURING);
        set3.setDuration(TRANSLATE_DURING);
        // Row 1 starts at once. Rows 2 and 3 follow 3 and 6 steps of 50 ms later.
        set2.setStartDelay(TIME_INTERVAL * 3);
        set3.setStartDelay(TIME_INTERVAL * 6);

        set1.start();
        set2.start();
        set3.start();
        set3.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // More than two unseen songs means a full set of three remains, so they are shown
                // directly. Otherwise a new batch is fetched, and its reply calls setDiscover and
                // ends the tap.
                if (findShowSongList.size() > 2) {
                    setDiscover();
                } else {
                    loadDiscoverRandomData();
                }
            }
        });
    }

    /**
     * Collapses the inner circle, outer circle and ring to 0 after a small overshoot (1.2×, or
     * 1.05× for the ring), over 400 ms each, with delays of 0, 50 and 100 ms. The label is hidden
     * at once and stays hidden until outerAnimator finishes.
     */
    private void innerAnimator() {
        ObjectAnimator innerScaleXOut = ObjectAnimator.ofFloat(inner_circle, "scaleX", 1f, 1.2f, 0f);
        ObjectAnimator innerScaleYOut = ObjectAnimator.ofFloat(inner_circle, "scaleY", 1f, 1.2f, 0f);

        ObjectAnimator outerScaleXOut2 = ObjectAnimator.ofFloat(outer_circle, "scaleX", 1f, 1.2f, 0f);
        ObjectAnimator outerScaleYOut2 = ObjectAnimator.ofFloat(outer_circle, "scaleY", 1f, 1.2f, 0f);

        ObjectAnimator outerRingScaleXOut3 = ObjectAnimator.ofFloat(outer_ring, "scaleX", 1f, 1.05f, 0f);
        ObjectAnimator outerRingScaleYOut3 = ObjectAnimator.ofFloat(outer_ring, "scaleY", 1f, 1.05f, 0f);
        AnimatorSet set1 = new AnimatorSet();
        AnimatorSet set2 = new AnimatorSet();
        AnimatorSet set3 = new AnimatorSet();
        set1.play(innerScaleXOut).with(innerScaleYOut);
        set2.play(outerScaleXOut2).with(outerScaleYOut2);
        set3.play(outerRingScaleXOut3).with(outerRingScaleYOut3);
        set1.setDuration(INNER_ANIMATOR_DURING);
        set2.setDuration(INNER_ANIMATOR_DURING);
        set3.setDuration(INNER_ANIMATOR_DURING);

        set2.setStartDelay(TIME_INTERVAL);
        set3.setStartDelay(TIME_INTERVAL * 2);
        set1.start();
        set2.start();
        set3.start();
        // INVISIBLE rather than GONE, so the label keeps its space in the layout while the circles
        // animate.
        tv_discover.setVisibility(View.INVISIBLE);
        set3.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The ring, which has the longest delay, finishes last, so the spinner appears
                // only after all three circles are gone.
                doughnut_progress.setVisibility(View.VISIBLE);
                loadingAnimator();
            }
        });
    }

    /**
     * Fades and scales the spinner in from 0 to 1 over 400 ms. It stays in place until
     * loadingEndAnim fades it out.
     */
    private void loadingAnimator() {
        ObjectAnimator loadingProgressFadeInScaleX = ObjectAnimator.ofFloat(doughnut_progress, "scaleX", 0, 1);
        ObjectAnimator loadingProgressFadeInScaleY = ObjectAnimator.ofFloat(doughnut_progress, "scaleY", 0, 1);
        ObjectAnimator loadingProgressFadeInAlpha = ObjectAnimator.ofFloat(doughnut_progress, "Alpha", 0, 1);
        AnimatorSet FadeIn_anim = new AnimatorSet();
        FadeIn_anim.play(loadingProgressFadeInScaleX).with(loadingProgressFadeInScaleY).with(loadingProgressFadeInAlpha);
        FadeIn_anim.setDuration(LOADING_FADE_ANIMATOR_DURING);
        FadeIn_anim.start();
    }

    /**
     * Adapter for the paged list. Each row shows a song's name and artist, plus a nested
     * horizontal list of its related entries (csong). Every tap is handled right here in the bind.
     */
    private class ItemAdapter extends RecyclerViewAdapterHelper<DiscoverSecondList.DataBean.ItemsBean> {
        private RecyclerViewItemClickListener mItemClickListener;

        public ItemAdapter(Context mContext, List<DiscoverSecondList.DataBean.ItemsBean> mList) {
            super(mContext, mList);
        }

        @Override
        public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.item_test_frag, parent, false);
            return new ViewHolder(view, mItemClickListener);
        }

        @Override
        public void onBindMyViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder myviewholder = (ViewHolder) holder;
            myviewholder.tv_original_song_name.setText(mList.get(position).getOsong().getName());
            myviewholder.tv_original_artist_name.setText(mList.get(position).getOsong().getArtistname());

            // The ll_original block is shown only when the item has at least one related entry.
            if (mList.get(position).getCsong() != null && mList.get(position).getCsong().size() > 0) {
                myviewholder.ll_original.setVisibility(View.VISIBLE);
            } else {
                myviewholder.ll_original.setVisibility(View.GONE);
            }

            // A new nested adapter and layout manager are made on every bind. The
            // myListViewAdapter field ends up holding the adapter of the last row bound.
            myListViewAdapter = new MyRecyclerViewAdapter(mContext, mList.get(position).getCsong());
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext);
            ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
            myviewholder.recyclerView.setLayoutManager(mLayoutManager);
            myviewholder.recyclerView.setAdapter(myListViewAdapter);

            // The handlers below capture the position passed to this bind. A tap reads mList at
            // that index when it happens.
            myviewholder.tv_original_song_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    songBeanList.clear();
                    songBean=new SongBeanBIGSB();
                    videoInfo=new VideoInfo();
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

            // Artist tap: stores id and name as a FragBean through SPUtil under "saveobj", then
            // sends the "singerdetailfragment_add" broadcast. Whatever receives that broadcast is
            // expected to read the stored object.
            myviewholder.tv_original_artist_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    FragBean fragBean1 = new FragBean();
                    fragBean1.setId(mList.get(position).getOsong().getArtistid());
                    fragBean1.setName(mList.get(position).getOsong().getArtistname());
                    SPUtil.saveObj("saveobj", fragBean1);
                    mContext.sendBroadcast(new Intent().setAction("singerdetailfragment_add"));
                }
            });

            // position_csong indexes the row's csong list. As in the header rows, the artist list
            // and the artist id and name are copied only when present.
            myListViewAdapter.setItemClickListener(new RecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position_csong) {
                    songBeanList.clear();
                    songBean=new SongBeanBIGSB();
                    videoInfo=new VideoInfo();
                    songBean.setSongID(mList.get(position).getCsong().get(position_csong).getId());
                    songBean.setYoutubeId(mList.get(position).getCsong().get(position_csong).getYoutubeid());
                    if (mList.get(position).getCsong().get(position_csong).getArtist() != null && mList.get(position).getCsong().get(position_csong).getArtist().size()>0){
                        songBean.setArtist(mList.get(position).getCsong().get(position_csong).getArtist());
                    }
                    if (mList.get(position).getCsong().get(position_csong).getArtistid() != 0){
                        songBean.setArtistID(mList.get(position).getCsong().get(position_csong).getArtistid());
                        songBean.setArtistName(mList.get(position).getCsong().get(position_csong).getArtistname());
                    }
                    songBean.setSongName(mList.get(position).getCsong().get(position_csong).getName());
                    songBean.setSongCover(mList.get(position).getCsong().get(position_csong).getCover());
                    songBeanList.add(songBean);
                    videoInfo.setSongIDList(songBeanList);
                    EventBus.getDefault().post(videoInfo);
                }
            });
        }

        public void setItemClickListener(RecyclerViewItemClickListener mItemClickListener) {
            this.mItemClickListener = mItemClickListener;
        }

        /**
         * Row holder. A tap on the whole row is forwarded to the listener that was captured when
         * the holder was made.
         */
        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private RecyclerView recyclerView;
            private TextView tv_original_song_name, tv_original_artist_name;
            private LinearLayout ll_original;

            private RecyclerViewItemClickListener mListener;

            public ViewHolder(View itemView, RecyclerViewItemClickListener listener) {
                super(itemView);
                // The listener is copied when the holder is created, so a later call to
                // setItemClickListener does not reach holders that already exist.
                this.mListener = listener;
                itemView.setOnClickListener(this);

                recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
                tv_original_song_name = (TextView) itemView.findViewById(R.id.tv_original_song_name);
                tv_original_artist_name = (TextView) itemView.findViewById(R.id.tv_original_artist_name);

                ll_original = (LinearLayout) itemView.findViewById(R.id.ll_original);
            }

            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onItemClick(view, getPosition());
                }
            }
        }
    }

    /**
     * Adapter for one row's horizontal strip. Each cell shows a cover image and an artist name,
     * sized from the screen width.
     */
    private class MyRecyclerViewAdapter extends RecyclerViewAdapterHelper<DiscoverSecondList.DataBean.ItemsBean.CsongBean> {

        private int screenWidth;
        private RecyclerViewItemClickListener mItemClickListener;

        public MyRecyclerViewAdapter(Context mContext, List<DiscoverSecondList.DataBean.ItemsBean.CsongBean> mList) {
            super(mContext, mList);
            // The width is read once, when the adapter is built, and is used for every cell it
            // binds.
            DisplayMetrics dm = FindLiveSongsFragment.this.getResources().getDisplayMetrics();
            screenWidth = dm.widthPixels;
        }

        @Override
        public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.item_in_item_test_frag, parent, false);
            return new MyViewHolder(view, mItemClickListener);
        }

        @Override
        public void onBindMyViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;

            myViewHolder.rl_cover_bottom_data.setVisibility(View.VISIBLE);
            myViewHolder.tv_cover_artist_name.setText(mList.get(position).getArtistname());
            LinearLayout.LayoutParams covers_layout = (LinearLayout.LayoutParams) myViewHolder.rl_cover.getLayoutParams();
            // Cells are a third of the screen wide with a 16:9 cover, in integer math: for 1080
            // px, the width is 360 and the height is 360*9/16 = 202.
            covers_layout.width = screenWidth / 3;
            covers_layout.height = screenWidth / 3 * 9 / 16;
            myViewHolder.rl_cover.setLayoutParams(covers_layout);

            // The cover is center-cropped into that size. The default song image shows while
            // loading and when loading fails.
            Glide.with(mContext).load(mList.get(position).getCover())
                    .apply(new RequestOptions().centerCrop().placeholder(R.mipmap.v1_default_song).error(R.mipmap.v1_default_song))
                    .into(myViewHolder.img_cover);
        }

        public void setItemClickListener(RecyclerViewItemClickListener mItemClickListener) {
            this.mItemClickListener = mItemClickListener;
        }

        class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private ImageView img_cover;
            private RelativeLayout rl_cover, rl_cover_bottom_data;
            private TextView tv_cover_artist_name;
            private RecyclerViewItemClickListener mListener;

            public MyViewHolder(View itemView, RecyclerViewItemClickListener listener) {
                super(itemView);
                this.mListener = listener;
                itemView.setOnClickListener(this);
                img_cover = (ImageView) itemView.findViewById(R.id.img_cover);
                rl_cover_bottom_data = (RelativeLayout) itemView.findViewById(R.id.rl_cover_bottom_data);
                rl_cover = (RelativeLayout) itemView.findViewById(R.id.rl_cover);
                tv_cover_artist_name = (TextView) itemView.findViewById(R.id.tv_cover_artist_name);

            }

            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onItemClick(view, getPosition());
                }
            }
        }
    }

    /**
     * Layout inflated by BaseFragment. It must contain recycler_view, fab_go_top and rl_loading,
     * which initView looks up.
     */
    @Override
    public int bindLayout() {
        return R.layout.fragment_find_live_songs;
    }

    @Override
    protected boolean isNeedPadding() {
        return false;
    }

    @Override
    protected boolean isNeedPaddingBottom() {
        return false;
    }
}
