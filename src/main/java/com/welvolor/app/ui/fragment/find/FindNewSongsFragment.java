/*
 * Shows a paged list of new songs under a header panel that presents three songs from a random
 * batch and swaps in the next three on each tap. Requests are batched: actionsBeanList is cleared,
 * filled with a list action (id 1), a random action (id 2) or both, and sent by loadGetData. The
 * JSON response is keyed by those ids, and each entry is routed to the list or to the header. A
 * header tap runs a chain of animations (rows slide out, circles shrink, a loading ring appears)
 * that ends in endDiscoveryTap once the next three songs are shown, taken either from the cached
 * batch or from a fresh random request. Tapping any song posts a one-song VideoInfo on the
 * EventBus, and each row's more popup hands play-next, artist, album and sharing actions to
 * MainActivity or to broadcasts, with objects saved through SPUtil.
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
 * Description: 新歌多听
 */

public class FindNewSongsFragment extends BaseFragment implements View.OnClickListener, OnRefreshListener,
        OnLoadMoreListener, MusicMorePopupWindow.ViewInterface {

    /**
     * Page name sent with every batch through OkHttpUtils.asyncPost.
     */
    private static final String PAGE_NAME = "FindNewSongs";
    /**
     * The action ids are also the keys of the response object; loadGetData parses each key with
     * Integer.valueOf, so a non-numeric key throws NumberFormatException and lands in the catch
     * block of onSuccess.
     */
    private static final int ACTION_DISCOVER_LIST = 1;
    private static final int ACTION_DISCOVER_RANDOM = 2;

    /**
     * Lazily created singleton; getInstance hands back this same instance on every later call.
     */
    private static FindNewSongsFragment findNewSongsFragment;
    private FloatingActionButton fabGoTop;
    /**
     * Rows of the new-songs list, handed to ItemAdapter and changed in place before
     * notifyDataSetChanged is called: replaced by a page in replace mode, appended to in load-more
     * mode.
     */
    private List<DiscoverList.DataBean.ItemsBean> itemsBeanList = new ArrayList();
    private IRecyclerView recyclerView;
    private ItemAdapter itemAdapter;
    private RelativeLayout rlLoading;
    private RelativeLayout rlNetError;
    /**
     * Taken from recyclerView in initViews; its status is LOADING during a load-more, THE_END
     * after the last page and GONE otherwise.
     */
    private LoadMoreFooterView loadMoreFooterView;
    //发现歌曲模块控件
    private RelativeLayout rl_discovery;
    private LinearLayout ll_discover1;
    private LinearLayout ll_discover2;
    private LinearLayout ll_discover3;
    private TextView tv_discover1_name;
    private TextView tv_discover2_name;
    private TextView tv_discover3_name;
    private TextView tv_discover1_artist;
    private TextView tv_discover2_artist;
    private TextView tv_discover3_artist;
    private InnerCircle inner_circle;
    private OuterCircle outer_circle;
    private OuterRing outer_ring;
    private DoughnutProgress doughnut_progress;
    private TextView tv_discover;


    /**
     * Worked timings: rows slide out with start delays of 0, 150 and 300 ms (TIME_INTERVAL times
     * 0, 3 and 6) and take 350 ms each, so the third row is gone at 650 ms. They return with
     * delays of 600, 750 and 900 ms, so the last one arrives at 1250 ms.
     */
    private int TRANSLATE_DISTANCE = 400;//发现歌曲隐藏的水平距离
    private int INNER_ANIMATOR_DURING = 400;//显示出Inner(x),Outer(circle+ring)的动画时长
    private int LOADING_ANIMATOR_DURING = 400;//Loading(doughnut)动画初始和最大值的保持时长
    private int LOADING_FADE_ANIMATOR_DURING = 400;//Loading(doughnut)动画淡出效果时长
    private int TRANSLATE_DURING = 350;//发现歌曲的水平移动动画时长
    private int TIME_INTERVAL = 50;//动画间隔时长
    private int DELAY_MILLIS = 600;//动画开始延迟时长

    /**
     * True while the go-top button is hidden or hiding. The scroll listener shows the button and
     * flips this to false past the threshold, then hides it and flips it back below, so each
     * animation runs once per crossing rather than on every scroll event.
     */
    private boolean mShow = true;//控制fabGoTop按钮的显示与否
    /**
     * Set on a discovery tap and cleared only when outerAnimator's ring set ends, so taps during
     * the whole slide-out, loading and regrow sequence are ignored.
     */
    private boolean cantClick;//动画未结束前不可点击
    /**
     * Consumed and reset to false by endDiscoveryTap or by onError, whichever runs first for the
     * tap.
     */
    private boolean clicked;//点击了发现新歌，但是动画没有结束，所以要在最后几个动画闭合后，停止loading并显示新歌
    /**
     * Cleared by onRefresh and setContentUI, so a failing refresh only shows a toast; onError
     * plays the closing animations only while this is true.
     */
    private boolean clickDiscovery;//点击了发现新歌控件，为了区分onRefresh和loadRandom

    /**
     * Whether the server reported a further page. onLoadMore clears it while a page is in flight,
     * and the response or the error sets it again.
     */
    private boolean hasMore;
    /**
     * Set by onLoadMore just before its request; loadGetData copies it into the callback and
     * resets it at once, so only that one request counts as a load-more.
     */
    private boolean loadingMore;
    /**
     * True makes the next non-empty page replace itemsBeanList, false appends it; onRefresh and
     * setContentUI set it to true, onLoadMore sets it to false.
     */
    private boolean isClear;
    /**
     * Page number sent as the "pi" query of the list action. It starts at 1, goes back to 1 on
     * refresh and takes the server's next value whenever more pages exist.
     */
    private int pi = 1;
    private int favorCount;
    private boolean shareCanClick;


    /**
     * The whole random batch in server order. findCurrentPosition indexes it and, after
     * setDiscover, points just past the three songs on screen.
     */
    private List<DiscoverRandom.DataBean> findSongList = new ArrayList<>();
    /**
     * Songs of the batch not yet shown; setDiscover removes three from its front per call, so its
     * size tells discoverSongsAnimator whether a full set remains. For example, a batch of 9 shows
     * songs 0-2 (6 left), then 3-5 (3 left), then 6-8 (0 left), and the next tap requests a new
     * batch.
     */
    private List<DiscoverRandom.DataBean> findShowSongList = new ArrayList<>();
    private int findCurrentPosition;

    /**
     * Scratch objects rebuilt on each song tap; songBeanList is cleared first, so every posted
     * VideoInfo carries exactly one song.
     */
    private List<SongBeanBIGSB> songBeanList = new ArrayList<>();
    private SongBeanBIGSB songBean;
    private VideoInfo videoInfo;

    /**
     * Actions for the next request; each load method clears it before adding its own actions.
     */
    private List<PostBean.ActionsBean> actionsBeanList = new ArrayList<>();

    /**
     * Creates the instance on the first call only.
     */
    public static FindNewSongsFragment getInstance() {
        if (findNewSongsFragment == null) {
            findNewSongsFragment = new FindNewSongsFragment();
        }
        return findNewSongsFragment;
    }

    /**
     * Resets paging to page 1 in replace mode and hides the footer, then sends two separate
     * requests, one for the list and one for a new random batch. clickDiscovery is cleared so that
     * a failure here does not play a tap's closing animations.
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

    @Override
    public void initView() {
        recyclerView = (IRecyclerView) view.findViewById(R.id.recycler_view);
        rlLoading = (RelativeLayout) view.findViewById(R.id.rl_loading);
        fabGoTop = (FloatingActionButton) view.findViewById(R.id.fab_go_top);
        rlNetError = (RelativeLayout) view.findViewById(R.id.rl_net_error);
        // The header is inflated without a parent and added to the recycler, so the three
        // discovery rows, the circles and the loading ring scroll with the list.
        FrameLayout discoverLayout = (FrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.discover_layout, null);
        recyclerView.addHeaderView(discoverLayout);
        ll_discover1 = (LinearLayout) discoverLayout.findViewById(R.id.ll_discover1);
        ll_discover2 = (LinearLayout) discoverLayout.findViewById(R.id.ll_discover2);
        ll_discover3 = (LinearLayout) discoverLayout.findViewById(R.id.ll_discover3);
        rl_discovery = (RelativeLayout) discoverLayout.findViewById(R.id.rl_discovery);
        tv_discover1_name = (TextView) discoverLayout.findViewById(R.id.tv_discover1_name);
        tv_discover2_name = (TextView) discoverLayout.findViewById(R.id.tv_discover2_name);
        tv_discover3_name = (TextView) discoverLayout.findViewById(R.id.tv_discover3_name);
        tv_discover1_artist = (TextView) discoverLayout.findViewById(R.id.tv_discover1_artist);
        tv_discover2_artist = (TextView) discoverLayout.findViewById(R.id.tv_discover2_artist);
        tv_discover3_artist = (TextView) discoverLayout.findViewById(R.id.tv_discover3_artist);
        inner_circle = (InnerCircle) discoverLayout.findViewById(R.id.inner_circle);
        outer_circle = (OuterCircle) discoverLayout.findViewById(R.id.outer_circle);
        outer_ring = (OuterRing) discoverLayout.findViewById(R.id.outer_ring);
        doughnut_progress = (DoughnutProgress) discoverLayout.findViewById(R.id.doughnut_progress);
        tv_discover = (TextView) discoverLayout.findViewById(R.id.tv_discover);
        // Each of these clicks lands in onClick, which switches on the view id.
        rl_discovery.setOnClickListener(this);
        ll_discover1.setOnClickListener(this);
        ll_discover2.setOnClickListener(this);
        ll_discover3.setOnClickListener(this);
        fabGoTop.setOnClickListener(this);
        rlNetError.setOnClickListener(this);

        // Must run after recyclerView is found, because initViews reads its load-more footer and
        // attaches the adapter.
        initViews();
    }

    private void initViews() {
        // Wires the adapter, the paging listeners, a scroll listener for the go-top button and the
        // bottom bar, and the row click that starts playback.
        loadMoreFooterView = (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        itemAdapter = new ItemAdapter(getActivity(), itemsBeanList);
        //设置Item布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setIAdapter(itemAdapter);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only a LinearLayoutManager is handled, which is the one installed just above.
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    //获取第一个可见view的位置
                    int firstItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    // Past FindFragment.INVISIBLE_ITEM_COUNT rows the go-top button grows in;
                    // scrolling back to or above it shrinks the button away, and mShow ensures one
                    // animation per crossing.
                    if (firstItemPosition > FindFragment.INVISIBLE_ITEM_COUNT) {
                        if (mShow) {
                            showFabGoTopBtnAnim(fabGoTop);
                            mShow = !mShow;
                        }
                    } else {
                        if (!mShow) {
                            hideFabGoTopBtnAnim(fabGoTop);
                            mShow = !mShow;
                        }
                    }
                }
                // A scroll step of more than 60 px downward while the user drags or the list
                // settles hides the main activity's radio group and ad; a step of more than 60 px
                // upward shows them again, and smaller steps change nothing.
                if (dy > 60 && (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING || recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING)) {
                    SuperMainActivity.superMainActivity.radioGroupAndADGoneAnim();
                }
                if (dy < (-60) && (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING || recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING)) {
                    SuperMainActivity.superMainActivity.radioGroupAndADVisibleAnim();
                }
            }
        });

        itemAdapter.setItemClickListener(new RecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Recycler positions run two ahead of itemsBeanList here, so position 2 is item 0.
                // Rows with id 0 are hidden by the adapter, and a tap on them does nothing.
                if (itemsBeanList.get(postion - 2).getId() != 0) {
                    songBeanList.clear();
                    songBean = new SongBeanBIGSB();
                    videoInfo = new VideoInfo();
                    songBean.setSongID(itemsBeanList.get(postion - 2).getId());
                    songBean.setYoutubeId(itemsBeanList.get(postion - 2).getYoutubeid());
                    // The artist list is copied only when it is non-empty, and the artist id and
                    // name only when the id is non-zero; otherwise the bean keeps its defaults.
                    if (itemsBeanList.get(postion - 2).getArtist() != null && itemsBeanList.get(postion - 2).getArtist().size() > 0) {
                        songBean.setArtist(itemsBeanList.get(postion - 2).getArtist());
                    }
                    if (itemsBeanList.get(postion - 2).getArtistid() != 0) {
                        songBean.setArtistID(itemsBeanList.get(postion - 2).getArtistid());
                        songBean.setArtistName(itemsBeanList.get(postion - 2).getArtistname());
                    }
                    songBean.setSongName(itemsBeanList.get(postion - 2).getName());
                    songBean.setSongCover(itemsBeanList.get(postion - 2).getCover());
                    songBeanList.add(songBean);
                    videoInfo.setSongIDList(songBeanList);
                    // The one-song VideoInfo goes to the default EventBus for any subscriber to
                    // act on.
                    EventBus.getDefault().post(videoInfo);
                }

            }
        });
    }

    //返回顶部按钮显示动画
    private void showFabGoTopBtnAnim(View target) {
        // Made visible first because a finished hide leaves the button GONE; it then scales from 0
        // to full size over 400 ms.
        target.setVisibility(View.VISIBLE);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(target, "scaleX", 0f, 1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(target, "scaleY", 0f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleXAnimator).with(scaleYAnimator);
        animatorSet.setDuration(INNER_ANIMATOR_DURING);
        animatorSet.start();
    }

    //返回顶部按钮隐藏动画
    private void hideFabGoTopBtnAnim(final View target) {
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(target, "scaleX", 1f, 0f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(target, "scaleY", 1f, 0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleXAnimator).with(scaleYAnimator);
        animatorSet.setDuration(INNER_ANIMATOR_DURING);
        animatorSet.start();
        // Adding the listener after start still catches the end, because the 400 ms set finishes
        // later. The button goes GONE only if mShow is still true, so a show started during the
        // shrink keeps it visible.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (mShow) {
                    target.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The first load goes through loadAllData, which shows the loading panel.
        loadAllData();
    }

    private void loadAllData() {
        // A visible loading panel is what lets onError swap in the net-error panel; refreshes and
        // load-mores leave it hidden, so their failures only show a toast.
        if (rlLoading != null) {
            rlLoading.setVisibility(View.VISIBLE);
        }
        // Both actions go into one batch, so a single response fills both the list and the header.
        clearActionParam();
        setDiscoverListParam();
        setDiscoverRandomParam();
        loadGetData();
    }

    private void loadDiscoverListData() {
        // Each single-action loader clears the batch first, so no action from an earlier request
        // is sent again.
        clearActionParam();
        setDiscoverListParam();
        loadGetData();
    }

    private void loadDiscoverRandomData() {
        clearActionParam();
        setDiscoverRandomParam();
        loadGetData();
    }

    private void clearActionParam() {
        if (actionsBeanList != null) {
            actionsBeanList.clear();
        }
    }

    /**
     * 设置actionsBeanList的参数
     */
    private void setDiscoverListParam() {
        // Builds action 1 with the queries "st" = 1 and "pi" = the current page. pi is read at
        // call time, so it must be set before this runs.
        PostBean.ActionsBean bean = new PostBean.ActionsBean();
        bean.setId(ACTION_DISCOVER_LIST);
        bean.setName("Discover.List");
        List<PostBean.ActionsBean.QueryBean> query = new ArrayList<>();
        query.add(new PostBean.ActionsBean.QueryBean("st", 1));
        query.add(new PostBean.ActionsBean.QueryBean("pi", pi));
        bean.setQuery(query);

        actionsBeanList.add(bean);
    }

    /**
     * 设置actionsBeanList的参数Discover random
     */
    private void setDiscoverRandomParam() {
        // Action 2 carries only "st" = 1 and asks for a fresh random batch with no paging.
        PostBean.ActionsBean bean = new PostBean.ActionsBean();
        bean.setId(ACTION_DISCOVER_RANDOM);
        bean.setName("Discover.Random");
        List<PostBean.ActionsBean.QueryBean> queryRandom = new ArrayList<>();
        queryRandom.add(new PostBean.ActionsBean.QueryBean("st", 1));
        bean.setQuery(queryRandom);
        actionsBeanList.add(bean);
    }

    /**
     * 请求get新歌多听的数据
     */
    private void loadGetData() {
        // Snapshot of the load-more flag for this request's callback; resetting the flag here
        // keeps a later refresh from being treated as a load-more.
        final boolean loadMoreRequest = loadingMore;
        loadingMore = false;
        OkHttpUtils.getInstance().asyncPost(actionsBeanList, PAGE_NAME, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The response is a JSON object with one entry per action, keyed by the action
                    // id as a string. Each key is handled on its own, so a batch with both ids
                    // updates both the list and the header.
                    Iterator iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next().toString();
                        // Each key is compared with both ids in turn; a numeric key that matches
                        // neither is skipped.
                        if (ACTION_DISCOVER_LIST == Integer.valueOf(key)) {

                            DiscoverList discoverList = DecodeGsonUtils.DecodeData(jsonObject.get(key).toString(), DiscoverList.class);
                            // A result with items adds them, clearing the list first when isClear
                            // is set. An empty or missing item list leaves the rows unchanged, but
                            // the adapter is still notified and paging is still updated.
                            if (discoverList.isHasResult()) {
                                if (discoverList.getData().getItems() != null && discoverList.getData().getItems().size() > 0) {
                                    if (isClear) {
                                        itemsBeanList.clear();
                                    }
                                    itemsBeanList.addAll(discoverList.getData().getItems());
                                }
                            }
                            itemAdapter.notifyDataSetChanged();

                            hasMore = discoverList.getData().isHasMore();
                            // With more pages, pi takes the server's next page number and the
                            // footer hides. Otherwise the footer shows THE_END, and onLoadMore
                            // stays idle because hasMore is false.
                            if (hasMore) {
                                pi = discoverList.getData().getNext();
                                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                            } else {
                                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
                            }
                        }
                        if (ACTION_DISCOVER_RANDOM == Integer.valueOf(key)) {
                            ILog.e("Discover.Random", jsonObject.get(key).toString());
                            DiscoverRandom discoverRandom = DecodeGsonUtils.DecodeData(jsonObject.get(key).toString(), DiscoverRandom.class);
                            // A non-empty batch replaces both song lists and restarts at index 0;
                            // setDiscover then shows its first three songs and needs at least
                            // three of them.
                            if (discoverRandom.isHasResult()) {
                                if (discoverRandom.getData() != null && discoverRandom.getData().size() > 0) {
                                    findCurrentPosition = 0;
                                    findSongList.clear();
                                    findShowSongList.clear();
                                    findSongList.addAll(discoverRandom.getData());
                                    findShowSongList.addAll(discoverRandom.getData());
                                    setDiscover();
                                }
                            }
                            // Runs whether or not a batch arrived, so a tap ends its animation
                            // when the random response comes back. After setDiscover has run, it
                            // finds clicked already false and does nothing.
                            endDiscoveryTap();
                        }
                    }
                } catch (Exception e) {
                    // Any failure while parsing still ends a pending tap, so the loading ring does
                    // not stay on screen.
                    ILog.e("Discover.Random", e.toString());
                    e.printStackTrace();
                    endDiscoveryTap();
                }
                // Reached after parsing, whether it failed or not: the pull-to-refresh spinner,
                // the loading panel and the error panel are all hidden.
                recyclerView.setRefreshing(false);
                rlLoading.setVisibility(View.GONE);
                rlNetError.setVisibility(View.GONE);
            }

            @Override
            public void onError(Request request, Exception e) {
                recyclerView.setRefreshing(false);
                // Only loadAllData (the first load and the retry) shows rlLoading, so only its
                // failure switches to the retry panel, whose click calls loadAllData again.
                if (rlLoading.getVisibility() == View.VISIBLE) {
                    rlLoading.setVisibility(View.GONE);
                    rlNetError.setVisibility(View.VISIBLE);
                }
                // onLoadMore cleared hasMore before sending; setting it back lets the next scroll
                // to the bottom retry the same page, since pi was not advanced.
                if (loadMoreRequest) {
                    hasMore = true;
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                }
                // Only a tap-triggered random request replays the closing animations: the ring
                // fades, the circles regrow and, if the tap is still pending, the old rows slide
                // back in.
                if (clickDiscovery) {
                    loadingEndAnim();
                    if (clicked) {
                        enterAnim();
                    }
                    clicked = false;
                    clickDiscovery = false;
                }
                ILog.e("FindNewSongsFragment", e.toString());
                // The toast text comes from VIDEOLang, with the network_error string resource as
                // fallback.
                T.showToast(VIDEOLang.getString("network_error", GetLangUtils.getLang(R.string.network_error)));
            }
        });
    }


    private void setDiscover() {
        // Precondition: findSongList holds at least three songs from findCurrentPosition on, and
        // each has a non-null artist list. Artist names are joined with "/", so the names A and B
        // show as "A/B".
        tv_discover1_name.setText(findSongList.get(findCurrentPosition).getName());
        StringBuilder sb1 = new StringBuilder();
        for (int i = 0; i < findSongList.get(findCurrentPosition).getArtist().size(); i++) {
            if (i == findSongList.get(findCurrentPosition).getArtist().size() - 1) {
                sb1.append(findSongList.get(findCurrentPosition).getArtist().get(i).getName());
            } else {
                sb1.append(findSongList.get(findCurrentPosition).getArtist().get(i).getName() + "/");
            }
        }
        tv_discover1_artist.setText(sb1);

        // Advanced three times in all, for example from 0 to 3, so afterwards the rows show the
        // songs at findCurrentPosition - 3, - 2 and - 1.
        findCurrentPosition++;

        tv_discover2_name.setText(findSongList.get(findCurrentPosition).getName());
        StringBuilder sb2 = new StringBuilder();
        for (int i = 0; i < findSongList.get(findCurrentPosition).getArtist().size(); i++) {
            if (i == findSongList.get(findCurrentPosition).getArtist().size() - 1) {
                sb2.append(findSongList.get(findCurrentPosition).getArtist().get(i).getName());
            } else {
                sb2.append(findSongList.get(findCurrentPosition).getArtist().get(i).getName() + "/");
            }
        }
        tv_discover2_artist.setText(sb2);

        findCurrentPosition++;

        tv_discover3_name.setText(findSongList.get(findCurrentPosition).getName());
        StringBuilder sb3 = new StringBuilder();
        for (int i = 0; i < findSongList.get(findCurrentPosition).getArtist().size(); i++) {
            if (i == findSongList.get(findCurrentPosition).getArtist().size() - 1) {
                sb3.append(findSongList.get(findCurrentPosition).getArtist().get(i).getName());
            } else {
                sb3.append(findSongList.get(findCurrentPosition).getArtist().get(i).getName() + "/");
            }
        }
        tv_discover3_artist.setText(sb3);

        findCurrentPosition++;
        // Drops the three shown songs from the front of the unseen list, which must hold at least
        // three.
        for (int i = 0; i < 3; i++) {
            findShowSongList.remove(0);
        }
        // A tap served from the cached batch ends here, without a network call.
        endDiscoveryTap();
    }

    /**
     * Ends a discovery tap: the loading animation stops and the rows come back. Without a tap
     * (first load, refresh) it does nothing.
     */
    private void endDiscoveryTap() {
        // Both tap flags are cleared together, so a later network error does not replay the
        // closing animations.
        if (clicked) {
            loadingEndAnim();
            enterAnim();
            clicked = false;
            clickDiscovery = false;
        }
    }

    @Override
    public void onLoadMore() {
        // Ignored while hasMore is false, both after the last page and while a page is in flight.
        if (hasMore) {
            isClear = false;
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            loadingMore = true;
            loadDiscoverListData();
            // Stays false until the response or the error sets it again, so repeated load-more
            // events do not send duplicate requests.
            hasMore = false;
        }
    }

    /**
     * Same reset as setContentUI: page 1, replace mode and a hidden footer, followed by a list
     * request and a random request; a failure only shows a toast.
     */
    @Override
    public void onRefresh() {
        clickDiscovery = false;
        isClear = true;
        pi = 1;
        // The footer stays hidden until the new first page reports whether more pages exist.
        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
        loadDiscoverListData();
        loadDiscoverRandomData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_go_top:
                //返回顶部
                recyclerView.smoothScrollToPosition(0);
                break;
            case R.id.rl_discovery:
                //发现歌曲
                // cantClick blocks a second tap while the sequence runs.
                if (!cantClick) {
                    // Three flags: clickDiscovery lets onError close the sequence, cantClick locks
                    // the panel, and clicked marks the tap as waiting for its new songs. The two
                    // chains then run side by side, with the rows sliding out while the circles
                    // shrink.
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
                // The rows map to the last three songs shown: with findCurrentPosition at 6, rows
                // 1, 2 and 3 play songs 3, 4 and 5. Before the first batch the position is 0 and
                // the guard ignores the tap.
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
            // The retry panel reloads both the list and the header with the loading panel shown.
            case R.id.rl_net_error:
                loadAllData();
                break;
            // Entries from the more popup act on clickCurrentPosition, the row whose more button
            // opened it. This entry builds that song, with its album when present, and passes it
            // as a one-song list to MainActivity.instance.addSongsAtNext.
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
            case R.id.ll_singer:
                mPopWindow.dismiss();
                // Several artists open a picker popup. A single artist, or a null list, saves a
                // FragBean with artistid under "saveobj" and sends the "singerdetailfragment_add"
                // broadcast.
                if (itemsBeanList.get(clickCurrentPosition).getArtist() != null) {
                    if (itemsBeanList.get(clickCurrentPosition).getArtist().size() > 1) {
                        showMoreArtistPop(recyclerView);
                    } else {
                        FragBean fragBean = new FragBean();
                        fragBean.setId(itemsBeanList.get(clickCurrentPosition).getArtistid());
                        SPUtil.saveObj("saveobj", fragBean);
                        mContext.sendBroadcast(new Intent().setAction("singerdetailfragment_add"));
                    }
                } else {
                    FragBean fragBean = new FragBean();
                    fragBean.setId(itemsBeanList.get(clickCurrentPosition).getArtistid());
                    SPUtil.saveObj("saveobj", fragBean);
                    mContext.sendBroadcast(new Intent().setAction("singerdetailfragment_add"));
                }

                break;
            case R.id.ll_album:
                mPopWindow.dismiss();
                // The album row is hidden in initPopupWindow when getAlbum() is null, so it can
                // only be tapped for a song with an album. Its id, name and cover travel through
                // SPUtil under "saveobj" together with the "albumdetailfragment_add" broadcast.
                FragBean fragBean = new FragBean();
                fragBean.setId(itemsBeanList.get(clickCurrentPosition).getAlbum().getId());
                fragBean.setName(itemsBeanList.get(clickCurrentPosition).getAlbum().getName());
                fragBean.setCover(itemsBeanList.get(clickCurrentPosition).getAlbum().getCover());
                SPUtil.saveObj("saveobj", fragBean);
                mContext.sendBroadcast(new Intent().setAction("albumdetailfragment_add"));
                break;
            case R.id.ll_share_music:
                mPopWindow.dismiss();
                // Opens the share dialog with the song's name and slink.
                ShareDialog.showShareDialog(mContext, itemsBeanList.get(clickCurrentPosition).getName(),
                        itemsBeanList.get(clickCurrentPosition).getSlink());
                break;
            case R.id.ll_share_music_to_friends:
                mPopWindow.dismiss();
                // The artist comes from the first entry of the artist list, or from artistid and
                // artistname with an empty avatar when the list is empty or null.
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


                // The attachment is typed "song" and holds its artist as a fastjson string. The
                // whole attachment is serialized with Gson, saved under "save_obj_song" and
                // announced with the "sharefriendsfragment_add" broadcast.
                LinkAttachment attachment = new LinkAttachment();
                attachment.setCover(itemsBeanList.get(clickCurrentPosition).getCover());
                attachment.setId("" + itemsBeanList.get(clickCurrentPosition).getId());
                attachment.setName("" + itemsBeanList.get(clickCurrentPosition).getName());
                attachment.setTypes("song");
                attachment.setArtist(JSON.toJSONString(artistBean));
                String songJson = new Gson().toJson(attachment);
                SPUtil.putString("save_obj_song", songJson);
                mContext.sendBroadcast(new Intent().setAction("sharefriendsfragment_add"));
                break;
            default:
                break;
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_find_new_songs;
    }

    @Override
    public void getChildView(View view, int layoutResId) {
        // Receives a popup's inflated view together with its layout id and binds it according to
        // the layout: the artist picker or the more menu.
        switch (layoutResId) {
            case R.layout.layout_more_artist_listview://更多歌手的popwindow
                initShowMoreArtistPop(view);
                break;
            case R.layout.pop_window_music_more://更多按钮的popwindow
                initPopupWindow(view);
                break;
            default:
                break;
        }
    }


    private void enterAnim() {
        // Rows slide back from 400 px right to 0 while fading in, with start delays of 600, 750
        // and 900 ms. loadingEndAnim starts at the same moment and takes 800 ms (a 400 ms hold
        // plus a 400 ms fade), so the rows begin returning while the ring is still fading.
        ObjectAnimator translationXAnimator1 = ObjectAnimator.ofFloat(ll_discover1, "translationX", TRANSLATE_DISTANCE, 0f).setDuration(TRANSLATE_DURING);
        ObjectAnimator translationXAnimator2 = ObjectAnimator.ofFloat(ll_discover2, "translationX", TRANSLATE_DISTANCE, 0f).setDuration(TRANSLATE_DURING);
        ObjectAnimator translationXAnimator3 = ObjectAnimator.ofFloat(ll_discover3, "translationX", TRANSLATE_DISTANCE, 0f).setDuration(TRANSLATE_DURING);
        ObjectAnimator alphaAnimator1 = ObjectAnimator.ofFloat(ll_discover1, "Alpha", 0F, 1f);
        ObjectAnimator alphaAnimator2 = ObjectAnimator.ofFloat(ll_discover2, "Alpha", 0F, 1f);
        ObjectAnimator alphaAnimator3 = ObjectAnimator.ofFloat(ll_discover3, "Alpha", 0F, 1f);
        AnimatorSet animatorSet1 = new AnimatorSet();
        AnimatorSet animatorSet2 = new AnimatorSet();
        AnimatorSet animatorSet3 = new AnimatorSet();
        animatorSet1.play(translationXAnimator1).with(alphaAnimator1);
        animatorSet2.play(translationXAnimator2).with(alphaAnimator2);
        animatorSet3.play(translationXAnimator3).with(alphaAnimator3);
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
     * Loading结束动画
     */
    private void loadingEndAnim() {
        // The ring keeps its full size for 400 ms (the start delay), then grows to 1.5 times while
        // fading out over 400 ms; when it ends, outerAnimator regrows the circles.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(doughnut_progress, "scaleX", 1f, 1.5f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(doughnut_progress, "scaleY", 1f, 1.5f);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(doughnut_progress, "Alpha", 1f, 0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleXAnimator).with(scaleYAnimator).with(alphaAnimator);
        animatorSet.setDuration(LOADING_FADE_ANIMATOR_DURING);
        animatorSet.setStartDelay(LOADING_ANIMATOR_DURING);//等到最大的时候，开始慢慢消失
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                outerAnimator();
            }
        });
    }

    private void innerAnimator() {
        // The inner circle and the outer circle pulse to 1.2, and the ring to 1.05, before
        // shrinking to 0. Each takes 400 ms, and they start 0, 50 and 100 ms apart; the label is
        // hidden meanwhile.
        ObjectAnimator innerScaleXAnimator = ObjectAnimator.ofFloat(inner_circle, "scaleX", 1f, 1.2f, 0f);
        ObjectAnimator innerScaleYAnimator = ObjectAnimator.ofFloat(inner_circle, "scaleY", 1f, 1.2f, 0f);
        ObjectAnimator outerCircleScaleXAnimator = ObjectAnimator.ofFloat(outer_circle, "scaleX", 1f, 1.2f, 0f);
        ObjectAnimator outerCircleScaleYAnimator = ObjectAnimator.ofFloat(outer_circle, "scaleY", 1f, 1.2f, 0f);
        ObjectAnimator outerRingScaleXAnimator = ObjectAnimator.ofFloat(outer_ring, "scaleX", 1f, 1.05f, 0f);
        ObjectAnimator outerRingScaleYAnimator = ObjectAnimator.ofFloat(outer_ring, "scaleY", 1f, 1.05f, 0f);
        AnimatorSet animatorSet1 = new AnimatorSet();
        AnimatorSet animatorSet2 = new AnimatorSet();
        AnimatorSet animatorSet3 = new AnimatorSet();
        animatorSet1.play(innerScaleXAnimator).with(innerScaleYAnimator);
        animatorSet2.play(outerCircleScaleXAnimator).with(outerCircleScaleYAnimator);
        animatorSet3.play(outerRingScaleXAnimator).with(outerRingScaleYAnimator);
        animatorSet1.setDuration(INNER_ANIMATOR_DURING);
        animatorSet2.setDuration(INNER_ANIMATOR_DURING);
        animatorSet3.setDuration(INNER_ANIMATOR_DURING);
        animatorSet2.setStartDelay(TIME_INTERVAL);
        animatorSet3.setStartDelay(TIME_INTERVAL * 2);
        animatorSet1.start();
        animatorSet2.start();
        animatorSet3.start();
        tv_discover.setVisibility(View.INVISIBLE);
        // The ring's set starts last and ends at 500 ms; only then does the loading ring appear
        // and grow, so the spinner replaces the shrunken circles.
        animatorSet3.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The ring is made visible just before it grows from scale 0.
                doughnut_progress.setVisibility(View.VISIBLE);
                loadingAnimator();
            }
        });
    }

    /**
     * Loading动画
     */
    private void loadingAnimator() {
        // The ring grows from 0 and fades in over LOADING_FADE_ANIMATOR_DURING. It has no
        // listener, so the end of loading is driven by loadingEndAnim.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(doughnut_progress, "scaleX", 0f, 1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(doughnut_progress, "scaleY", 0f, 1f);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(doughnut_progress, "Alpha", 0f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleXAnimator).with(scaleYAnimator).with(alphaAnimator);
        animatorSet.setDuration(LOADING_FADE_ANIMATOR_DURING);
        animatorSet.start();
    }

    /**
     * 外部圆圈缩放动画
     */
    private void outerAnimator() {
        // The circles grow from 0 past 1.15 and back to 1, in the reverse order of innerAnimator:
        // the ring at once, the outer circle after 50 ms, the inner circle after 100 ms.
        ObjectAnimator innerScaleXAnimator = ObjectAnimator.ofFloat(inner_circle, "scaleX", 0f, 1.15f, 1f);
        ObjectAnimator innerScaleYAnimator = ObjectAnimator.ofFloat(inner_circle, "scaleY", 0f, 1.15f, 1f);
        ObjectAnimator outerCircleScaleXAnimator = ObjectAnimator.ofFloat(outer_circle, "scaleX", 0f, 1.15f, 1f);
        ObjectAnimator outerCircleScaleYAnimator = ObjectAnimator.ofFloat(outer_circle, "scaleY", 0f, 1.15f, 1f);
        ObjectAnimator outerRingScaleXAnimator = ObjectAnimator.ofFloat(outer_ring, "scaleX", 0f, 1.15f, 1f);
        ObjectAnimator outerRingScaleYAnimator = ObjectAnimator.ofFloat(outer_ring, "scaleY", 0f, 1.15f, 1f);
        AnimatorSet animatorSet1 = new AnimatorSet();
        AnimatorSet animatorSet2 = new AnimatorSet();
        AnimatorSet animatorSet3 = new AnimatorSet();
        animatorSet1.play(innerScaleXAnimator).with(innerScaleYAnimator);
        animatorSet2.play(outerCircleScaleXAnimator).with(outerCircleScaleYAnimator);
        animatorSet3.play(outerRingScaleXAnimator).with(outerRingScaleYAnimator);
        animatorSet1.setDuration(INNER_ANIMATOR_DURING);
        animatorSet2.setDuration(INNER_ANIMATOR_DURING);
        animatorSet3.setDuration(INNER_ANIMATOR_DURING);
        animatorSet1.setStartDelay(TIME_INTERVAL * 2);
        animatorSet2.setStartDelay(TIME_INTERVAL);
        animatorSet1.start();
        animatorSet2.start();
        animatorSet3.start();
        // The listener sits on the ring's set, which has no delay and ends at 400 ms. The label
        // therefore returns, and taps are re-enabled, about 100 ms before the inner circle
        // settles.
        animatorSet3.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                tv_discover.setVisibility(View.VISIBLE);
                // The only place where taps on the discovery panel are unlocked again.
                cantClick = false;
            }
        });
    }

    private void discoverSongsAnimator() {
        // Rows slide 400 px to the right while fading out, 350 ms each with delays of 0, 150 and
        // 300 ms; the end of the third row at 650 ms decides what comes next.
        ObjectAnimator translationXAnimator1 = ObjectAnimator.ofFloat(ll_discover1, "translationX", 0f, TRANSLATE_DISTANCE);
        ObjectAnimator translationXAnimator2 = ObjectAnimator.ofFloat(ll_discover2, "translationX", 0f, TRANSLATE_DISTANCE);
        ObjectAnimator translationXAnimator3 = ObjectAnimator.ofFloat(ll_discover3, "translationX", 0f, TRANSLATE_DISTANCE);
        ObjectAnimator alphaAnimator1 = ObjectAnimator.ofFloat(ll_discover1, "alpha", 1f, 0f);
        ObjectAnimator alphaAnimator2 = ObjectAnimator.ofFloat(ll_discover2, "alpha", 1f, 0f);
        ObjectAnimator alphaAnimator3 = ObjectAnimator.ofFloat(ll_discover3, "alpha", 1f, 0f);
        AnimatorSet animatorSet1 = new AnimatorSet();
        AnimatorSet animatorSet2 = new AnimatorSet();
        AnimatorSet animatorSet3 = new AnimatorSet();
        animatorSet1.play(translationXAnimator1).with(alphaAnimator1);
        animatorSet2.play(translationXAnimator2).with(alphaAnimator2);
        animatorSet3.play(translationXAnimator3).with(alphaAnimator3);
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
                // More than two unseen songs means a full set of three is cached, so setDiscover
                // fills the rows and ends the tap. Otherwise a new random batch is requested, and
                // its response ends the tap.
                if (findShowSongList.size() > 2) {
                    setDiscover();
                } else {
                    loadDiscoverRandomData();
                }
            }
        });
    }

    /**
     * Binds itemsBeanList rows. The click listener is passed into each ViewHolder when the holder
     * is created, so setItemClickListener must be called before the first layout, as initViews
     * does.
     */
    private class ItemAdapter extends RecyclerViewAdapterHelper<DiscoverList.DataBean.ItemsBean> {

        private RecyclerViewItemClickListener mItemClickListener;

        public ItemAdapter(Context context, List<DiscoverList.DataBean.ItemsBean> list) {
            super(context, list);
        }

        @Override
        public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.item_musiclist_frag, parent, false);
            ViewHolder viewHolder = new ViewHolder(view, mItemClickListener);
            return viewHolder;
        }

        /**
         * position here indexes mList directly, with no header offset. Rows whose id is 0 are
         * hidden.
         */
        @Override
        public void onBindMyViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            // Artist names are joined with "/" as in setDiscover; the artist list is read without
            // a null check.
            if (mList.get(position).getId() != 0) {
                ViewHolder holder = (ViewHolder) viewHolder;
                holder.ll_normal_item.setVisibility(View.VISIBLE);
                holder.tv_name.setText(mList.get(position).getName());
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < mList.get(position).getArtist().size(); i++) {
                    if (i == mList.get(position).getArtist().size() - 1) {
                        sb.append(mList.get(position).getArtist().get(i).getName());
                    } else {
                        sb.append(mList.get(position).getArtist().get(i).getName() + "/");
                    }
                }
                holder.tv_artist_name.setText(sb);
                holder.rl_cover_bottom_data.setVisibility(View.GONE);
                // The cover box is a third of the screen wide with a 16:9 height: for a
                // screenWidth of 1080, that is 360 px wide and 360 * 9 / 16 = 202 px high in
                // integer math.
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.rl_img.getLayoutParams();// 取控件当前的布局参数
                linearParams.width = screenWidth / 3;// 控件的宽强制设
                linearParams.height = screenWidth / 3 * 9 / 16;// 控件的高按16:9设置
                holder.rl_img.setLayoutParams(linearParams);// 使设置好的布局参数应用到控件
                // Glide loads the cover center-cropped, with the default song image as placeholder
                // and on error.
                Glide.with(mContext).load(mList.get(position).getCover()).apply(new RequestOptions()
                        .centerCrop().placeholder(R.mipmap.v1_default_song)
                        .error(R.mipmap.v1_default_song)).into(holder.img_cover);
                // Bound per row with its position, which indexes itemsBeanList directly with no
                // offset; the popup entries in onClick read that row through clickCurrentPosition.
                holder.rl_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Brings the radio group and ad bar back before the popup opens.
                        SuperMainActivity.superMainActivity.radioGroupAndADVisibleAnim();
                        clickCurrentPosition = position;
                        showMusicMorePop(recyclerView);
                    }
                });

                // Recycled holders keep their old tags, so the container is emptied before the
                // tags are added again.
                holder.ll_tags.removeAllViews();
                if (mList.get(position).getTypes() != null && mList.get(position).getTypes().size() > 0) {
                    holder.ll_tags.setVisibility(View.VISIBLE);
                    for (int j = 0; j < mList.get(position).getTypes().size(); j++) {
                        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_music_list_label, null);
                        TextView tv_tag_name = (TextView) inflate.findViewById(R.id.tv_tag_name);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_tag_name.getLayoutParams();// 取控件textView当前的布局参数
                        // Each tag gets a 5 dp right margin converted to pixels, for example 15 px
                        // at a density of 3.
                        layoutParams.setMargins(0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                5, getResources().getDisplayMetrics()), 0);
                        tv_tag_name.setLayoutParams(layoutParams);
                        tv_tag_name.setText(mList.get(position).getTypes().get(j));
                        holder.ll_tags.addView(inflate);
                    }
                } else {
                    // Without tags, the container holds one empty tag and stays INVISIBLE rather
                    // than GONE, so it keeps its layout space.
                    holder.ll_tags.setVisibility(View.INVISIBLE);
                    View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_music_list_label, null);
                    TextView tv_tag_name = (TextView) inflate.findViewById(R.id.tv_tag_name);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_tag_name.getLayoutParams();// 取控件textView当前的布局参数
                    layoutParams.setMargins(0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            5, getResources().getDisplayMetrics()), 0);
                    tv_tag_name.setLayoutParams(layoutParams);
                    tv_tag_name.setText("");
                    holder.ll_tags.addView(inflate);
                }
            } else {
                ((ViewHolder) viewHolder).ll_normal_item.setVisibility(View.GONE);
            }
        }

        public void setItemClickListener(RecyclerViewItemClickListener itemClickListener) {
            mItemClickListener = itemClickListener;
        }

        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private RecyclerViewItemClickListener mListener;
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
            public LinearLayout ll_normal_item;

            public ViewHolder(View view, RecyclerViewItemClickListener listener) {
                super(view);
                mListener = listener;
                // The whole row is clickable; the holder forwards its own click to mListener.
                view.setOnClickListener(this);
                //初始化各个控件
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
                // Reports getPosition(), the position in the recycler's own numbering, which the
                // listener in initViews shifts by 2 before indexing itemsBeanList.
                if (mListener != null) {
                    mListener.onItemClick(v, getPosition());
                }
            }
        }

    }


    //更多Pop相关内容


    private int clickCurrentPosition;
    /**
     * The last more popup created. showMusicMorePop does not create another while it is showing,
     * and the popup entries in onClick dismiss it before acting.
     */
    private MusicMorePopupWindow mPopWindow;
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
    private String albumSlink;


    /**
     * 显示更多操作的Pop
     *
     * @param view
     */
    private void showMusicMorePop(View view) {
        // Opens the more menu for the row in clickCurrentPosition; a second call while it is
        // showing does nothing.
        if (mPopWindow != null && mPopWindow.isShowing()) {
            return;
        }
        // The fragment is handed to the builder, and getChildView binds pop_window_music_more
        // through initPopupWindow. The popup is full width and as high as its content, with
        // background level 0.5, and is shown at the bottom.
        mPopWindow = new MusicMorePopupWindow.Builder(mContext)
                .setView(R.layout.pop_window_music_more)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                .setViewOnclickListener(this)
                .setBackGroundLevel(0.5f)
                .setOutsideTouchable(true)
                .setAnimationStyle(R.style.contextMenuAnim)
                .create();
        mPopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    private void initPopupWindow(View view) {
        // Binds the more menu to the song at clickCurrentPosition, which the row's more button
        // sets before the popup is created.
        ll_add_to_next = (LinearLayout) view.findViewById(R.id.ll_add_to_next);
        ll_add_to_sheet = (LinearLayout) view.findViewById(R.id.ll_add_to_sheet);
        // The add-to-sheet, temporary-sheet and comment rows are hidden.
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
        // The header shows the tapped song, with artist names joined by "/" or, when there is no
        // artist list, the plain artistname.
        tv_music_name.setText(itemsBeanList.get(clickCurrentPosition).getName());
        StringBuilder sb = new StringBuilder();
        if (itemsBeanList.get(clickCurrentPosition).getArtist() != null && itemsBeanList.get(clickCurrentPosition).getArtist().size() > 0) {
            for (int i = 0; i < itemsBeanList.get(clickCurrentPosition).getArtist().size(); i++) {
                if (i == itemsBeanList.get(clickCurrentPosition).getArtist().size() - 1) {
                    sb.append(itemsBeanList.get(clickCurrentPosition).getArtist().get(i).getName());
                } else {
                    sb.append(itemsBeanList.get(clickCurrentPosition).getArtist().get(i).getName() + "/");
                }
            }
            tv_artist_name.setText(sb);
        } else {
            tv_artist_name.setText(itemsBeanList.get(clickCurrentPosition).getArtistname());
        }
        // The album row is shown only when the song has an album, which keeps the ll_album case in
        // onClick away from a null album.
        if (itemsBeanList.get(clickCurrentPosition).getAlbum() != null) {
            ll_album.setVisibility(View.VISIBLE);
            tv_album_name.setText(itemsBeanList.get(clickCurrentPosition).getAlbum().getName());
        } else {
            ll_album.setVisibility(View.GONE);
        }
        // Every entry routes to onClick, which switches on its id.
        ll_add_to_next.setOnClickListener(this);
        ll_add_to_sheet.setOnClickListener(this);
        ll_share_music.setOnClickListener(this);
        ll_album.setOnClickListener(this);
        ll_add_to_temp_sheet.setOnClickListener(this);
        ll_comment_music.setOnClickListener(this);
        ll_singer.setOnClickListener(this);
        ll_share_music_to_friends.setOnClickListener(this);
        // Labels come from VIDEOLang.getString by key, with the app's string resource from
        // GetLangUtils as fallback.
        TextView tv_share_to_welvolor_friend = ((TextView) view.findViewById(R.id.share_to_welvolor_friend));
        tv_share_to_welvolor_friend.setText(VIDEOLang.getString("share_to_welvolor_friend",
                GetLangUtils.getLang(R.string.share_to_welvolor_friend)));

        ((TextView) view.findViewById(R.id.tv_song_colon)).setText(VIDEOLang.getString("song_colon",
                GetLangUtils.getLang(R.string.song_colon)));
        ((TextView) view.findViewById(R.id.tv_play_next)).setText(VIDEOLang.getString("play_next",
                GetLangUtils.getLang(R.string.play_next)));
        ((TextView) view.findViewById(R.id.tv_share)).setText(VIDEOLang.getString("share",
                GetLangUtils.getLang(R.string.share)));
        ((TextView) view.findViewById(R.id.tv_artist_colon)).setText(VIDEOLang.getString("artist_colon",
                GetLangUtils.getLang(R.string.artist_colon)));
        ((TextView) view.findViewById(R.id.tv_album_colon)).setText(VIDEOLang.getString("album_colon",
                GetLangUtils.getLang(R.string.album_colon)));
    }

    /**
     * 更多歌手的Popwindow
     */
    private PopupWindow mShowMoreArtistPopWindow;
    private MoreArtistAdapter moreArtistAdapter;
    private ListView lv_more_artist;

    /**
     * Opens the artist picker; a second call while it is showing does nothing.
     */
    private void showMoreArtistPop(View view) {
        if (mShowMoreArtistPopWindow != null && mShowMoreArtistPopWindow.isShowing()) {
            return;
        }
        // Its height is 9/20 of screenHeight, for example 864 px on a 1920 px screen; its content
        // is bound by initShowMoreArtistPop through getChildView.
        mShowMoreArtistPopWindow = new MusicMorePopupWindow.Builder(mContext)
                .setView(R.layout.layout_more_artist_listview)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight * 9 / 20)
                .setViewOnclickListener(this)
                .setBackGroundLevel(0.5f)
                .setOutsideTouchable(true)
                .setAnimationStyle(R.style.contextMenuAnim)
                .create();
        mShowMoreArtistPopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    private void initShowMoreArtistPop(View contentView) {
        lv_more_artist = (ListView) contentView.findViewById(R.id.lv_more_artist);
        // Lists the artists of the song at clickCurrentPosition. A picked artist is opened the
        // same way as the single-artist case in onClick: the id is saved under "saveobj" and the
        // "singerdetailfragment_add" broadcast is sent.
        moreArtistAdapter = new MoreArtistAdapter(mContext, itemsBeanList.get(clickCurrentPosition).getArtist());
        lv_more_artist.setAdapter(moreArtistAdapter);
        lv_more_artist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(itemsBeanList.get(clickCurrentPosition).getArtist().size() != position) {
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
     * ListView adapter for the artist picker, one row per ArtistBeanV2.
     */
    private class MoreArtistAdapter extends BaseAdapterHelper<ArtistBeanV2> {

        public MoreArtistAdapter(Context context, List<ArtistBeanV2> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View view, ViewGroup parent) {
            // Reuses the given view with the holder stored as its tag, inflating a new row only
            // when no view is passed in.
            MoreArtistsViewHolder holder = null;
            if (view == null) {
                holder = new MoreArtistsViewHolder();
                view = mInflater.inflate(R.layout.item_more_artist_pop, null);
                holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                holder.img_header = (ImageView) view.findViewById(R.id.img_header);
                holder.rl_img_more = (RelativeLayout) view.findViewById(R.id.rl_img_more);
                view.setTag(holder);
            } else {
                holder = (MoreArtistsViewHolder) view.getTag();
            }
            // The more icon is hidden on each row; avatars load through GlideCircleTransform, with
            // the gray default face as placeholder and error image.
            holder.rl_img_more.setVisibility(View.GONE);
            holder.tv_name.setText(mList.get(position).getName());
            Glide.with(mContext).load(mList.get(position).getAvatar()).apply(new RequestOptions()
                    .centerCrop().placeholder(R.mipmap.v1_defaultface_gray)
                    .error(R.mipmap.v1_defaultface_gray)
                    .transform(new GlideCircleTransform(mContext, 1, getResources().getColor(R.color.sub_title)))).into(holder.img_header);

            return view;
        }

        class MoreArtistsViewHolder {
            ImageView img_header;
            TextView tv_name;
            RelativeLayout rl_img_more;
        }
    }

}
