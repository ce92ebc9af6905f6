/*
 * Shows a paged ranking of original songs, each with a horizontal row of cover versions, under a
 * header panel that offers three random songs and reshuffles them when tapped. Requests for either
 * part are built as actions in the shared actionsBeanList and sent together by loadGetData, whose
 * callback routes each JSON entry to the matching list by its numeric key. The random songs are
 * cached in findSongList, with findShowSongList holding those not yet shown, and
 * findCurrentPosition pointing past the last three shown. A tap on the panel chains exit, loading
 * and entry animations, and the flags clicked, clickDiscovery and cantClick tie these to the
 * request finishing. Tapping a song posts a VideoInfo with one SongBeanBIGSB on the default
 * EventBus.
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
import com.welvolor.app.utils.T;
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
 * 一级菜单：翻唱排行
 */

public class FindCoverSongsFragment extends BaseFragment implements View.OnClickListener , OnRefreshListener,
        OnLoadMoreListener{
    /**
     * Tag passed with every request made by this fragment.
     */
    private static final String PAGE_NAME = "FindCoverSongs";//debugTAG
    /**
     * Action ids double as the keys of the JSON response, so the callback can tell which result
     * each entry holds.
     */
    private static final int ACTION_DISCOVER_LIST=1;
    private static final int ACTION_DISCOVER_RANDOM=2;

    /**
     * Lazily created instance that getInstance hands out; it stays held in this static field once
     * made.
     */
    private static FindCoverSongsFragment findCoverSongsFragment = null;
    private static LinearLayout ll_discover_view;
    /**
     * Backing list of the ranking adapter; the same instance is given to ItemAdapter, so it is
     * changed in place and then the adapter is notified.
     */
    private  List<DiscoverSecondList.DataBean.ItemsBean> itemsBeanList = new ArrayList<>();
    /**
     * Full cache of the last random-song response; the three rows index into it with
     * findCurrentPosition.
     */
    private List<DiscoverRandom.DataBean> findSongList = new ArrayList<>();

    private IRecyclerView recycler_view;
    private FloatingActionButton fab_go_top;
    private ItemAdapter itemAdapter;
    private LoadMoreFooterView loadMoreFooterView;
    private RelativeLayout rl_loading;
    private LinearLayout ll_discover1,ll_discover2,ll_discover3;
    private RelativeLayout rl_discovery;
    private TextView tv_discover1_name, tv_discover2_name, tv_discover3_name, tv_discover1_artist, tv_discover2_artist,
            tv_discover3_artist, tv_discovering, tv_discover;
    private InnerCircle inner_circle;
    private OuterCircle outer_circle;
    private OuterRing outer_ring;
    private DoughnutProgress doughnut_progress;

    /**
     * True from a panel tap until the circles have grown back in outerAnimator, so a second tap
     * cannot start the animations again mid-run.
     */
    private boolean cantClick; // 判断可不可以点击
    /**
     * Horizontal distance in pixels that the three rows slide while leaving or entering.
     */
    private int TRANSLATE_DISTANCE = 400; // 平移
    private int INNER_ANIMATOR_DURING = 400;  //缩放动画时长
    private int LOADING_ANIMATOR_DURING = 400;  //加载结束动画延时
    private int LOADING_FADE_ANIMATOR_DURING = 400;  //缩放动画渐变时长
    private int TRANSLATE_DURING = 350; // 平移动画时间
    private int TIME_INTERVAL = 50; //时间间距
    /**
     * Entry delay of the first row in enterAnim; the next rows wait 150 and 300 ms more.
     */
    private int DELAY_MILLIS = 500 + 100; //延时时长
    private static ObjectAnimator mAnimator;
    /**
     * Page index sent as "pi"; reset to 1 on refresh and replaced by the server's next value while
     * more pages exist.
     */
    private int pi = 1;
    /**
     * Index of the next unshown random song; after each setDiscover the three rows show indices
     * findCurrentPosition-3 to findCurrentPosition-1.
     */
    private int findCurrentPosition;
    /**
     * Random songs not yet shown; setDiscover drops three per call, so its size decides whether a
     * tap can be served from cache.
     */
    private List<DiscoverRandom.DataBean> findShowSongList = new ArrayList<>();
    /**
     * True while the go-to-top button is hidden and may be shown; flipped each time the button
     * animates in or out.
     */
    private boolean mShow=true;
    /**
     * Whether the server has another page; also set false in onLoadMore so only one page request
     * runs at a time.
     */
    private boolean hasMore;
    /**
     * True while a page request is running, so onError knows to let the user retry it.
     */
    private boolean loadingMore;
    /**
     * True from a panel tap until its animations are ended, either by new rows being shown or by a
     * failed request.
     */
    private boolean clicked;
    /**
     * Set by a panel tap and cleared on refresh; onError only runs the closing animations when it
     * is set.
     */
    private boolean clickDiscovery;
    private MyRecyclerViewAdapter myListViewAdapter;
    /**
     * True to replace the ranking list with the next response (first page), false to append it
     * (later pages).
     */
    private boolean isClear;
    private SongBeanBIGSB songBean;
    private VideoInfo videoInfo;
    private List<SongBeanBIGSB> songBeanList = new ArrayList<>();

    @Override
    protected void setContentUI() {
        // Resets paging and reloads both the ranking and the random songs, the same steps as
        // onRefresh.
        super.setContentUI();
            clickDiscovery=false;
            isClear=true;
            pi = 1;
            // Hides the footer before page one arrives so a previous end marker does not linger.
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
            loadDiscoverListData();
            loadDiscoverRandomData();
    }
    public FindCoverSongsFragment() {
        // Required empty public constructor
    }


    public static FindCoverSongsFragment getInstance() {
        // Not synchronized, so only calls from a single thread are sure to share one instance.
        if (null == findCoverSongsFragment) {
            findCoverSongsFragment = new FindCoverSongsFragment();
        }
        return findCoverSongsFragment;
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_find_cover_songs;
    }

    @Override
    protected boolean isNeedPadding() {
        return false;
    }

    @Override
    protected boolean isNeedPaddingBottom() {
        return false;
    }

    @Override
    public void initView() {
        recycler_view = (IRecyclerView) view.findViewById(R.id.recycler_view);

        // Inflated with no parent, so its layout params come from the list's header handling
        // rather than the XML root.
        FrameLayout headerView = (FrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.discover_layout, null);
        // The discover panel is a header of the list, so it scrolls away with the ranking.
        recycler_view.addHeaderView(headerView);
        ll_discover_view = (LinearLayout) headerView.findViewById(R.id.ll_discover_view);
        ll_discover1 = (LinearLayout) headerView.findViewById(R.id.ll_discover1);
        ll_discover2 = (LinearLayout) headerView.findViewById(R.id.ll_discover2);
        ll_discover3 = (LinearLayout) headerView.findViewById(R.id.ll_discover3);
        rl_discovery = (RelativeLayout) headerView.findViewById(R.id.rl_discovery);
        tv_discover1_name = (TextView) headerView.findViewById(R.id.tv_discover1_name);
        tv_discover2_name = (TextView) headerView.findViewById(R.id.tv_discover2_name);
        tv_discover3_name = (TextView) headerView.findViewById(R.id.tv_discover3_name);
        tv_discover1_artist = (TextView) headerView.findViewById(R.id.tv_discover1_artist);
        tv_discover2_artist = (TextView) headerView.findViewById(R.id.tv_discover2_artist);
        tv_discover3_artist = (TextView) headerView.findViewById(R.id.tv_discover3_artist);
        tv_discovering = (TextView) headerView.findViewById(R.id.tv_discovering);
        inner_circle = (InnerCircle) headerView.findViewById(R.id.inner_circle);
        outer_circle = (OuterCircle) headerView.findViewById(R.id.outer_circle);
        outer_ring = (OuterRing) headerView.findViewById(R.id.outer_ring);
        doughnut_progress = (DoughnutProgress) headerView.findViewById(R.id.doughnut_progress);
        tv_discover = (TextView) headerView.findViewById(R.id.tv_discover);
        rl_discovery.setOnClickListener(this);
        ll_discover1.setOnClickListener(this);
        ll_discover2.setOnClickListener(this);
        ll_discover3.setOnClickListener(this);
        fab_go_top=(FloatingActionButton)view.findViewById(R.id.fab_go_top);
        fab_go_top.setOnClickListener(this);
        rl_loading = (RelativeLayout)view.findViewById(R.id.rl_loading);
        // Must run after recycler_view is found, since it reads the footer view from it.
        initViews();
    }

    private void initViews() {
        // The footer belongs to the IRecyclerView; its status shows loading, hidden or end of
        // list.
        loadMoreFooterView = (LoadMoreFooterView) recycler_view.getLoadMoreFooterView();
        // The adapter keeps a reference to itemsBeanList, which later responses fill in place.
        itemAdapter = new ItemAdapter(getActivity(), itemsBeanList);
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler_view.setIAdapter(itemAdapter);
        recycler_view.setOnRefreshListener(this);
        recycler_view.setOnLoadMoreListener(this);
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager instanceof LinearLayoutManager) {
                    LinearLayoutManager llm = (LinearLayoutManager) manager;
                    int firstVisibleItem = llm.findFirstVisibleItemPosition() ;
                    // The button appears once the first visible position passes the threshold in
                    // FindFragment and hides again when back above it; mShow keeps each animation
                    // from repeating on every scroll event.
                    if (firstVisibleItem>FindFragment.INVISIBLE_ITEM_COUNT) {
                        if (mShow) {
                            showFabGoTopBtnAnim(fab_go_top);
                            mShow = !mShow;
                        }
                    } else if (!mShow) {
                        hideFabGoTopBtnAnim(fab_go_top);
                        mShow = !mShow;
                    }
                }

                // A scroll of more than 60 px per event while dragging or flinging hides the main
                // activity's bottom bar; a matching upward scroll shows it again.
                if (dy > 60 && (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING
                        || recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING)) {
                    SuperMainActivity.superMainActivity.radioGroupAndADGoneAnim();
                }
                if (dy < -60 && (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING
                        || recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING)) {
                    SuperMainActivity.superMainActivity.radioGroupAndADVisibleAnim();
                }
            }
        });

    }

    @Override
    protected void initData() {
        // First load sends both actions in one request behind the full-screen loading overlay.
        loadAllData();
    }

    private void loadAllData(){
        // The null check lets the overlay step be skipped when the view is not built yet.
        if (rl_loading != null){
            rl_loading.setVisibility(View.VISIBLE);
        }
        // Clearing first keeps actions from an earlier request out of this one; the two set calls
        // then add both actions.
        clearActionParam();
        setDiscoverListParam();
        setDiscoverRandomParam();
        loadGetData();
    }

    private void loadDiscoverListData(){
        // Sends only the ranking action for the current pi, used by refresh and paging.
        clearActionParam();
        setDiscoverListParam();
        loadGetData();
    }

    private void loadDiscoverRandomData(){
        // Sends only the random action, used on refresh and when the cached random songs run out.
        clearActionParam();
        setDiscoverRandomParam();
        loadGetData();
    }

    /**
     * Actions for the next request; each load method clears it, adds its actions, then sends it.
     */
    private List<PostBean.ActionsBean> actionsBeanList = new ArrayList<PostBean.ActionsBean>();
    private void clearActionParam(){
        if (actionsBeanList != null){
            actionsBeanList.clear();
        }
    }

    /**
     * 获取作品列表的参数
     */
    private void setDiscoverListParam(){
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(ACTION_DISCOVER_LIST);//注意！此Action标签的ID一定要等于下面的Key值
        actionsBean.setName("Discover.List");

        List<PostBean.ActionsBean.QueryBean> queryBeans2 = new ArrayList<PostBean.ActionsBean.QueryBean>();
        queryBeans2.add(new PostBean.ActionsBean.QueryBean("st", 3)); //排行榜
        // Current page; a new action is built each time, so the value at call time is what gets
        // sent.
        queryBeans2.add(new PostBean.ActionsBean.QueryBean("pi", pi));

        actionsBean.setQuery(queryBeans2);
        actionsBeanList.add(actionsBean);
    }

    /**
     * 获取作品随机的参数
     */
    private void setDiscoverRandomParam(){
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(ACTION_DISCOVER_RANDOM);//注意！此Action标签的ID一定要等于下面的Key值
        actionsBean.setName("Discover.Random");
        List<PostBean.ActionsBean.QueryBean> queryBeans2 = new ArrayList<PostBean.ActionsBean.QueryBean>();
        queryBeans2.add(new PostBean.ActionsBean.QueryBean("st", 3)); //排行榜
        actionsBean.setQuery(queryBeans2);
        actionsBeanList.add(actionsBean);
    }

    /**
     * 获取数据
     */
    private void loadGetData() {
        // The callback updates views directly and relies on the helper delivering it on the main
        // thread.
        OkHttpUtils.getInstance().asyncPost(actionsBeanList, PAGE_NAME, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String resultData) {
                try {
                    JSONObject jsonObject = new JSONObject(resultData);
                    Iterator iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next().toString();//Trick(key是string,先转为int才能比较)
                        //作品排行列表
                        if (ACTION_DISCOVER_LIST == Integer.valueOf(key)) {
                            // A page answer ends the in-flight page request whether or not it has
                            // results.
                            loadingMore = false;
                            String findList = jsonObject.get(key).toString();
                            DiscoverSecondList result = DecodeGsonUtils.DecodeData(findList,DiscoverSecondList.class);
                            if (result.isHasResult()) {
                                // An empty page leaves the list as it is but still updates hasMore
                                // and the footer below.
                                if (result.getData().getItems() != null&& result.getData().getItems().size()>0) {
                                    if (isClear) {
                                        // Only the first page after a refresh replaces the list;
                                        // later pages are appended.
                                        itemsBeanList.clear();
                                    }
                                    itemsBeanList.addAll(result.getData().getItems());
                                    itemAdapter.notifyDataSetChanged();
                                }
                                hasMore = result.getData().isHasMore();
                                if (hasMore) {
                                    // Example: while on page 1 with next 2, the following
                                    // onLoadMore asks for pi 2.
                                    pi = result.getData().getNext();
                                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                                } else {
                                    // No more pages: the footer shows the end marker and
                                    // onLoadMore does nothing while hasMore stays false.
                                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
                                }
                            }
                        }
                        //随机歌曲列表
                        if (ACTION_DISCOVER_RANDOM == Integer.valueOf(key)) {
                            String findRandomList = jsonObject.get(key).toString();

                            DiscoverRandom result = DecodeGsonUtils.DecodeData(findRandomList,DiscoverRandom.class);
                            if (result.isHasResult()) {
                                // At least three songs are needed, because setDiscover reads three
                                // entries and removes three from the show list.
                                if (result.getData() != null&&result.getData().size()>2) {
                                    // 数组第一个值设置给找一找，点击变换第一个
                                    findCurrentPosition = 0;
                                    // A new response replaces both caches, so the rows and the
                                    // index start again from zero.
                                    findSongList.clear();
                                    findShowSongList.clear();
                                    // 缓存找一找返回数组
                                    findSongList.addAll(result.getData());
                                    findShowSongList.addAll(result.getData());

                                    setDiscover();
                                } else {
                                    // Too few songs: the old rows stay, and a pending tap's
                                    // animations are closed anyway.
                                    endDiscoveryTap();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure while parsing, including a non-numeric key, still closes a
                    // pending tap so the panel can be tapped again.
                    endDiscoveryTap();
                }
                // Both outcomes stop the pull-to-refresh spinner and hide the first-load overlay.
                recycler_view.setRefreshing(false);
                rl_loading.setVisibility(View.GONE);
            }
            @Override
            public void onError(Request request, Exception e) {
                recycler_view.setRefreshing(false);
                rl_loading.setVisibility(View.GONE);
                if (loadingMore) {
                    loadingMore = false;
                    // Restores hasMore so the next scroll to the bottom retries the same page.
                    hasMore = true;
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                }
                // Only a failed panel tap replays the closing animations; the rows slide back only
                // if the tap was still pending.
                if(clickDiscovery){
                    loadingEndAnim();
                    if (clicked) {
                        enterAnim();
                    }
                    clicked=false;
                    clickDiscovery=false;
                }
                ILog.e("FindCoverSongsFragment",e.toString());
                // Shows the localized network-error text, falling back to the app string resource.
                T.showToast(VIDEOLang.getString("network_error", GetLangUtils.getLang(R.string.network_error)));
            }

        });
    }
    /**
     * Fills the three rows from findSongList starting at findCurrentPosition and advances it by
     * three. Artist names are joined with "/", so artists A and B give "A/B" and an empty artist
     * list gives empty text. Example with seven cached songs: the first call shows 0 to 2 and
     * leaves the index at 3 and four unshown; a tap shows 3 to 5 and leaves the index at 6 and one
     * unshown; the next tap then asks the server for more.
     */
    private void setDiscover() {
        // 第一个值
        tv_discover1_name.setText(findSongList.get(findCurrentPosition).getName());
        //将歌手数组拼接为字符串
        StringBuilder stringBuilder1=new StringBuilder();
        for (int i=0;i<findSongList.get(findCurrentPosition).getArtist().size();i++){
            if (i==findSongList.get(findCurrentPosition).getArtist().size()-1){
                stringBuilder1.append(findSongList.get(findCurrentPosition).getArtist().get(i).getName());
            }else {
                stringBuilder1.append(findSongList.get(findCurrentPosition).getArtist().get(i).getName()+"/");
            }
        }
        tv_discover1_artist.setText(stringBuilder1);
        findCurrentPosition+=1;
        // 第二个值
        tv_discover2_name.setText(findSongList.get(findCurrentPosition).getName());
        //将歌手数组拼接为字符串
        StringBuilder stringBuilder2=new StringBuilder();
        for (int i=0;i<findSongList.get(findCurrentPosition).getArtist().size();i++){
            if (i==findSongList.get(findCurrentPosition).getArtist().size()-1){
                stringBuilder2.append(findSongList.get(findCurrentPosition).getArtist().get(i).getName());
            }else {
                stringBuilder2.append(findSongList.get(findCurrentPosition).getArtist().get(i).getName()+"/");
            }
        }
        tv_discover2_artist.setText(stringBuilder2);
        findCurrentPosition+=1;
        // 第三个值
        tv_discover3_name.setText(findSongList.get(findCurrentPosition).getName());
        //将歌手数组拼接为字符串
        StringBuilder stringBuilder3=new StringBuilder();
        for (int i=0;i<findSongList.get(findCurrentPosition).getArtist().size();i++){
            if (i==findSongList.get(findCurrentPosition).getArtist().size()-1){
                stringBuilder3.append(findSongList.get(findCurrentPosition).getArtist().get(i).getName());
            }else {
                stringBuilder3.append(findSongList.get(findCurrentPosition).getArtist().get(i).getName()+"/");
            }
        }
        tv_discover3_artist.setText(stringBuilder3);
        findCurrentPosition+=1;
        // 缓存的列表去掉展示执行过的前3个
        for (int i = 0; i < 3; i++) {
            // Keeps findShowSongList in step with the index: each call consumes three entries, so
            // its size is the count still unshown.
            findShowSongList.remove(0);
        }
        // If this call answered a panel tap, closes the loading animation and brings the rows back
        // in.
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
            // Clearing both flags here lets onError and later answers ignore a tap that is already
            // finished.
            clickDiscovery = false;
        }
    }
    // 找一找动画：平移加渐显出现
    private void enterAnim(){
        // Each row slides in from 400 px to its place while fading in, taking 350 ms; the rows
        // start 600, 750 and 900 ms after the call, so they arrive one after another once the
        // loading ring has faded.
        ObjectAnimator translateX1 = ObjectAnimator.ofFloat(ll_discover1, "translationX",
                TRANSLATE_DISTANCE, 0f).setDuration(TRANSLATE_DURING);
        ObjectAnimator translateX2 = ObjectAnimator.ofFloat(ll_discover2, "translationX",
                TRANSLATE_DISTANCE, 0f).setDuration(TRANSLATE_DURING);
        ObjectAnimator translateX3 = ObjectAnimator.ofFloat(ll_discover3, "translationX",
                TRANSLATE_DISTANCE, 0f).setDuration(TRANSLATE_DURING);
        ObjectAnimator alphaAnimator1 = ObjectAnimator.ofFloat(ll_discover1, "Alpha",0, 1);
        ObjectAnimator alphaAnimator2 = ObjectAnimator.ofFloat(ll_discover2, "Alpha",0, 1);
        ObjectAnimator alphaAnimator3 = ObjectAnimator.ofFloat(ll_discover3, "Alpha",0, 1);
        AnimatorSet animatorSet1 = new AnimatorSet();
        AnimatorSet animatorSet2 = new AnimatorSet();
        AnimatorSet animatorSet3 = new AnimatorSet();
        animatorSet1.play(translateX1).with(alphaAnimator1);
        animatorSet2.play(translateX2).with(alphaAnimator2);
        animatorSet3.play(translateX3).with(alphaAnimator3);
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
    // 加载动画结束：加载动画渐隐并放大
    private void loadingEndAnim(){
        // After a 400 ms delay the loading ring grows to 1.5 times its size and fades out over 400
        // ms; only when that ends do the circles grow back.
        ObjectAnimator loadingAnimatorX = ObjectAnimator.ofFloat(doughnut_progress, "scaleX", 1f, 1.5f);
        ObjectAnimator loadingAnimatorY= ObjectAnimator.ofFloat(doughnut_progress, "scaleY", 1f, 1.5f);
        ObjectAnimator loadingAlphaAnimator = ObjectAnimator.ofFloat(doughnut_progress, "Alpha",1, 0);
        AnimatorSet endLoadingAnimatorSet = new AnimatorSet();
        endLoadingAnimatorSet.play(loadingAnimatorX).with(loadingAnimatorY).with(loadingAlphaAnimator);
        endLoadingAnimatorSet.setDuration(LOADING_FADE_ANIMATOR_DURING);
        endLoadingAnimatorSet.setStartDelay(LOADING_ANIMATOR_DURING);
        endLoadingAnimatorSet.start();
        endLoadingAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                outerAnimator();
            }
        });
    }

    // 內外圈从零放大再回弹
    private void outerAnimator() {
        // Each circle grows from nothing to 1.15 and settles at 1 over 400 ms, with the inner
        // circle 100 ms and the outer circle 50 ms behind the ring.
        ObjectAnimator map1x = ObjectAnimator.ofFloat(inner_circle, "scaleX", 0f, 1.15f, 1f);
        ObjectAnimator map1y = ObjectAnimator.ofFloat(inner_circle, "scaleY", 0f, 1.15f, 1f);
        ObjectAnimator map2x = ObjectAnimator.ofFloat(outer_circle, "scaleX", 0f, 1.15f, 1f);
        ObjectAnimator map2y = ObjectAnimator.ofFloat(outer_circle, "scaleY", 0f, 1.15f, 1f);
        ObjectAnimator map3x = ObjectAnimator.ofFloat(outer_ring, "scaleX", 0f, 1.15f, 1f);
        ObjectAnimator map3y = ObjectAnimator.ofFloat(outer_ring, "scaleY", 0f, 1.15f, 1f);
        AnimatorSet animatorSet1 = new AnimatorSet();
        AnimatorSet animatorSet2 = new AnimatorSet();
        AnimatorSet animatorSet3 = new AnimatorSet();
        animatorSet1.play(map1x).with(map1y);
        animatorSet2.play(map2x).with(map2y);
        animatorSet3.play(map3x).with(map3y);
        animatorSet1.setDuration(INNER_ANIMATOR_DURING);
        animatorSet2.setDuration(INNER_ANIMATOR_DURING);
        animatorSet3.setDuration(INNER_ANIMATOR_DURING);
        animatorSet1.setStartDelay(TIME_INTERVAL *2);
        animatorSet2.setStartDelay(TIME_INTERVAL);
        animatorSet1.start();
        animatorSet2.start();
        animatorSet3.start();
        // The listener sits on the ring's set, which starts without delay, so the prompt returns
        // and taps are allowed again as soon as the ring finishes.
        animatorSet3.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                tv_discover.setVisibility(View.VISIBLE);
                cantClick = false;
            }
        });

    }

    //显示返回顶部
    private void showFabGoTopBtnAnim(View view) {
        // Made visible before scaling, since a view that is gone would not show the animation.
        view.setVisibility(View.VISIBLE);
        ObjectAnimator goTopX = ObjectAnimator.ofFloat(view, "scaleX", 0f, 1.00f);
        ObjectAnimator goTopY = ObjectAnimator.ofFloat(view, "scaleY", 0f, 1.00f);
        AnimatorSet goTopAnimatorSet = new AnimatorSet();
        goTopAnimatorSet.play(goTopX).with(goTopY);
        goTopAnimatorSet.setDuration(INNER_ANIMATOR_DURING);
        goTopAnimatorSet.start();
    }

    //隐藏返回顶部
    private void hideFabGoTopBtnAnim(final View view) {

        ObjectAnimator goTopX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0f);
        ObjectAnimator goTopY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0f);
        AnimatorSet goTopAnimatorSet = new AnimatorSet();
        goTopAnimatorSet.play(goTopX).with(goTopY);
        goTopAnimatorSet.setDuration(INNER_ANIMATOR_DURING);
        goTopAnimatorSet.start();
        goTopAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Hides the button only if no show was asked for during the 400 ms shrink;
                // otherwise it stays visible.
                if (mShow) {
                    view.setVisibility(View.GONE);
                }

            }
        });
    }
    // 移除找一找里的信息：平移加渐隐隐藏
    private void discoverSongsAnimator() {
        // Each row slides 400 px right while fading out over 350 ms, with the second and third
        // rows 150 and 300 ms behind the first.
        ObjectAnimator translateX1 = ObjectAnimator.ofFloat(ll_discover1, "translationX", 0f, TRANSLATE_DISTANCE);
        ObjectAnimator translateX2 = ObjectAnimator.ofFloat(ll_discover2, "translationX", 0f, TRANSLATE_DISTANCE);
        ObjectAnimator translateX3 = ObjectAnimator.ofFloat(ll_discover3, "translationX", 0f, TRANSLATE_DISTANCE);
        ObjectAnimator alphaAnimator1 = ObjectAnimator.ofFloat(ll_discover1, "alpha", 1f, 0f);
        ObjectAnimator alphaAnimator2 = ObjectAnimator.ofFloat(ll_discover2, "alpha", 1f, 0f);
        ObjectAnimator alphaAnimator3 = ObjectAnimator.ofFloat(ll_discover3, "alpha", 1f, 0f);
        AnimatorSet animatorSet1 = new AnimatorSet();
        AnimatorSet animatorSet2 = new AnimatorSet();
        AnimatorSet animatorSet3 = new AnimatorSet();
        animatorSet1.play(translateX1).with(alphaAnimator1);
        animatorSet2.play(translateX2).with(alphaAnimator2);
        animatorSet3.play(translateX3).with(alphaAnimator3);
        animatorSet1.setDuration(TRANSLATE_DURING);
        animatorSet2.setDuration(TRANSLATE_DURING);
        animatorSet3.setDuration(TRANSLATE_DURING);
        animatorSet2.setStartDelay(TIME_INTERVAL * 3);
        animatorSet3.setStartDelay(TIME_INTERVAL * 6);
        animatorSet1.start();
        animatorSet2.start();
        animatorSet3.start();
        // The third row ends last, at 650 ms, so its end decides what replaces the rows.
        animatorSet3.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // 缓存中的数组至少还有3个，继续展示，否则重新请求数据
                if (findShowSongList.size() > 2) {
                    setDiscover();
                } else {
                    loadDiscoverRandomData();
                }
            }
        });
    }

    // 內外圈收缩隐藏
    private void innerAnimator() {
        // The circles swell slightly, to 1.2 and the ring to 1.05, then shrink to nothing over 400
        // ms, each 50 ms behind the previous one.
        ObjectAnimator map1x = ObjectAnimator.ofFloat(inner_circle, "scaleX", 1f, 1.2f, 0f);
        ObjectAnimator map1y = ObjectAnimator.ofFloat(inner_circle, "scaleY", 1f, 1.2f, 0f);
        ObjectAnimator map2x = ObjectAnimator.ofFloat(outer_circle, "scaleX", 1f, 1.2f, 0f);
        ObjectAnimator map2y = ObjectAnimator.ofFloat(outer_circle, "scaleY", 1f, 1.2f, 0f);
        ObjectAnimator map3x = ObjectAnimator.ofFloat(outer_ring, "scaleX", 1f, 1.05f, 0f);
        ObjectAnimator map3y = ObjectAnimator.ofFloat(outer_ring, "scaleY", 1f, 1.05f, 0f);
        AnimatorSet animatorSet1 = new AnimatorSet();
        AnimatorSet animatorSet2 = new AnimatorSet();
        AnimatorSet animatorSet3 = new AnimatorSet();
        animatorSet1.play(map1x).with(map1y);
        animatorSet2.play(map2x).with(map2y);
        animatorSet3.play(map3x).with(map3y);
        animatorSet1.setDuration(INNER_ANIMATOR_DURING);
        animatorSet2.setDuration(INNER_ANIMATOR_DURING);
        animatorSet3.setDuration(INNER_ANIMATOR_DURING);
        animatorSet2.setStartDelay(TIME_INTERVAL );
        animatorSet3.setStartDelay(TIME_INTERVAL * 2);
        animatorSet1.start();
        animatorSet2.start();
        animatorSet3.start();
        // The prompt hides at once, before the circles finish shrinking, and comes back in
        // outerAnimator.
        tv_discover.setVisibility(View.INVISIBLE);
        // The ring's set starts 100 ms late and ends last, so the loading ring appears only after
        // all circles are gone.
        animatorSet3.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                doughnut_progress.setVisibility(View.VISIBLE);
                loadingAnimator();
            }
        });
    }

    // 加载动画渐显并放大
    private void loadingAnimator(){
        // The loading ring grows from nothing and fades in over 400 ms; loadingEndAnim later runs
        // the reverse from these end values.
        ObjectAnimator loadingAnimatorX = ObjectAnimator.ofFloat(doughnut_progress, "scaleX", 0f, 1f);
        ObjectAnimator loadingAnimatorY= ObjectAnimator.ofFloat(doughnut_progress, "scaleY", 0f, 1f);
        ObjectAnimator loadingAlphaAnimator = ObjectAnimator.ofFloat(doughnut_progress, "Alpha",0f, 1f);
        AnimatorSet beginLoadingAnimatorSet = new AnimatorSet();
        beginLoadingAnimatorSet.play(loadingAnimatorX).with(loadingAnimatorY).with(loadingAlphaAnimator);
        beginLoadingAnimatorSet.setDuration(LOADING_FADE_ANIMATOR_DURING);
        beginLoadingAnimatorSet.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fab_go_top:
                // Scrolls back to position 0, the top of the list.
                recycler_view.smoothScrollToPosition(0);
                break;
            case R.id.rl_net_error:
                // Reloads both the ranking and the random songs behind the loading overlay.
                loadAllData();
                break;
            case R.id.rl_discovery:
                // Ignored while the previous tap's animations are still running.
                if (!cantClick) {
                    clickDiscovery=true;
                    cantClick = true;
                    clicked=true;
                    // The rows leaving and the circles shrinking start together; the next songs
                    // come from cache or from a new request once the rows are gone.
                    discoverSongsAnimator();
                    innerAnimator();
                }
                break;
            case R.id.ll_discover1:
                // The list is reused for each event, so it is emptied before the one song is
                // added.
                songBeanList.clear();
                songBean = new SongBeanBIGSB();
                videoInfo = new VideoInfo();
                // findCurrentPosition is at least 3 only after a set of rows was shown; the first
                // row holds the entry three before it, so with the index at 6 this is entry 3.
                if (findCurrentPosition >= 3 && findSongList.get(findCurrentPosition-3)!= null) {
                    songBean.setSongID(findSongList.get(findCurrentPosition-3).getId());
                    songBean.setYoutubeId(findSongList.get(findCurrentPosition-3).getYoutubeid());
                    // Artists and the single artist id are copied only when present, so absent
                    // values are left unset on the song bean.
                    if (findSongList.get(findCurrentPosition-3).getArtist()!= null&&findSongList.get(findCurrentPosition-3).getArtist().size()>0) {
                        songBean.setArtist(findSongList.get(findCurrentPosition-3).getArtist());
                    }
                    if (findSongList.get(findCurrentPosition-3).getArtistid()!=0) {
                        songBean.setArtistID(findSongList.get(findCurrentPosition-3).getArtistid());
                        songBean.setArtistName(findSongList.get(findCurrentPosition-3).getArtistname());
                    }
                    songBean.setSongName(findSongList.get(findCurrentPosition-3).getName());
                    songBeanList.add(songBean);
                    videoInfo.setSongIDList(songBeanList);
                    // The chosen song goes out as a VideoInfo on the default EventBus; whoever
                    // subscribes handles the playing.
                    EventBus.getDefault().post(videoInfo);
                }
                break;
            case R.id.ll_discover2:
                songBeanList.clear();
                songBean = new SongBeanBIGSB();
                videoInfo = new VideoInfo();
                // The second row holds the entry two before the index, so with the index at 6 this
                // is entry 4.
                if (findCurrentPosition >= 3 && findSongList.get(findCurrentPosition-2) != null) {
                    songBean.setSongID(findSongList.get(findCurrentPosition-2).getId());
                    songBean.setYoutubeId(findSongList.get(findCurrentPosition-2).getYoutubeid());
                    if (findSongList.get(findCurrentPosition-2).getArtist() != null&&findSongList.get(findCurrentPosition-2).getArtist().size()>0) {
                        songBean.setArtist(findSongList.get(findCurrentPosition-2).getArtist());
                    }
                    if (findSongList.get(findCurrentPosition-2).getArtistid()!=0) {
                        songBean.setArtistID(findSongList.get(findCurrentPosition-2).getArtistid());
                        songBean.setArtistName(findSongList.get(findCurrentPosition-2).getArtistname());
                    }
                    songBean.setSongName(findSongList.get(findCurrentPosition-2).getName());
                    songBeanList.add(songBean);
                    videoInfo.setSongIDList(songBeanList);
                    EventBus.getDefault().post(videoInfo);
                }
                break;
            case R.id.ll_discover3:
                songBeanList.clear();
                songBean = new SongBeanBIGSB();
                videoInfo = new VideoInfo();
                // The third row holds the entry just before the index, so with the index at 6 this
                // is entry 5.
                if (findCurrentPosition >= 3 && findSongList.get(findCurrentPosition-1) != null) {
                    songBean.setSongID(findSongList.get(findCurrentPosition-1).getId());
                    songBean.setYoutubeId(findSongList.get(findCurrentPosition-1).getYoutubeid());
                    if (findSongList.get(findCurrentPosition-1).getArtist() != null&&findSongList.get(findCurrentPosition-1).getArtist().size()>0) {
                        songBean.setArtist(findSongList.get(findCurrentPosition-1).getArtist());
                    }
                    if (findSongList.get(findCurrentPosition-1).getArtistid()!=0) {
                        songBean.setArtistID(findSongList.get(findCurrentPosition-1).getArtistid());
                        songBean.setArtistName(findSongList.get(findCurrentPosition-1).getArtistname());
                    }
                    songBean.setSongName(findSongList.get(findCurrentPosition-1).getName());
                    songBeanList.add(songBean);
                    videoInfo.setSongIDList(songBeanList);
                    EventBus.getDefault().post(videoInfo);
                }
                break;
        }

    }

    @Override
    public void onLoadMore() {
        // Runs only when another page exists and no page request is pending.
        if (hasMore) {
            // Later pages are appended rather than replacing the list.
            isClear = false;
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            loadingMore = true;
            loadDiscoverListData();
            // Cleared right after sending so repeated bottom scrolls do not request the same page
            // twice; the answer or onError sets it again.
            hasMore = false;
        }
    }

    @Override
    public void onRefresh() {
            // A refresh drops any pending panel tap from onError's handling and restarts paging at
            // page one.
            clickDiscovery=false;
            isClear=true;
            pi = 1;
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
            loadDiscoverListData();
            loadDiscoverRandomData();

    }

    /**
     * Ranking rows: each shows an original song and a horizontal list of its covers, and sends a
     * song or artist selection when tapped.
     */
    private class ItemAdapter extends RecyclerViewAdapterHelper<DiscoverSecondList.DataBean.ItemsBean> {
        private RecyclerViewItemClickListener mItemClickListener;

        public ItemAdapter(Context context, List<DiscoverSecondList.DataBean.ItemsBean> itemsBeanList) {
            super(context, itemsBeanList);
        }

        @Override
        public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.item_test_frag, parent, false);
            // The holder copies the click listener at creation, so a listener set later does not
            // reach holders already made.
            return new ViewHolder(view,mItemClickListener);
        }

        @Override
        public void onBindMyViewHolder(RecyclerView.ViewHolder holder, final int listPosition) {
            final ViewHolder viewHolder = (ViewHolder) holder;

            // The original song is read without a null check, so every item needs one.
            viewHolder.tv_original_song_name.setText(mList.get(listPosition).getOsong().getName());
            viewHolder.tv_original_artist_name.setText(mList.get(listPosition).getOsong().getArtistname());
            // The header block shows only when the item has at least one cover.
            if (mList.get(listPosition).getCsong() != null && mList.get(listPosition).getCsong().size() > 0) {
                viewHolder.ll_original.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ll_original.setVisibility(View.GONE);
            }
            // A new cover adapter is built on every bind; the outer field just holds the latest
            // one, which gets its click listener below.
            myListViewAdapter = new MyRecyclerViewAdapter(mContext, mList.get(listPosition).getCsong());
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);// 布局管理器。
            layoutManager.setOrientation(LinearLayout.HORIZONTAL);// 设置横向水平显示
            viewHolder.recyclerView.setLayoutManager(layoutManager);//设置布局管理器
            viewHolder.recyclerView.setAdapter(myListViewAdapter);//设置适配器
            viewHolder.tv_original_song_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    songBeanList.clear();
                    songBean = new SongBeanBIGSB();
                    videoInfo = new VideoInfo();
                    songBean.setSongID(mList.get(listPosition).getOsong().getId());
                    songBean.setYoutubeId(mList.get(listPosition).getOsong().getYoutubeid());
                    songBean.setArtistID(mList.get(listPosition).getOsong().getArtistid());
                    songBean.setArtistName(mList.get(listPosition).getOsong().getArtistname());
                    songBean.setSongName(mList.get(listPosition).getOsong().getName());
                    songBeanList.add(songBean);
                    videoInfo.setSongIDList(songBeanList);
                    EventBus.getDefault().post(videoInfo);
                }
            });
            viewHolder.tv_original_artist_name.setOnClickListener(new View.OnClickListener() {
                // Tapping the original artist stores its id and name under "saveobj" and
                // broadcasts "singerdetailfragment_add" for a receiver to act on.
                @Override
                public void onClick(View v) {
                    FragBean fragBean = new FragBean();
                    fragBean.setId(mList.get(listPosition).getOsong().getArtistid());
                    fragBean.setName(mList.get(listPosition).getOsong().getArtistname());

                    SPUtil.saveObj("saveobj", fragBean);
                    mContext.sendBroadcast(new Intent().setAction("singerdetailfragment_add"));
                }
            });
            // Set right after the adapter is built, before the nested list creates its holders,
            // because they copy the listener when created.
            myListViewAdapter.setItemClickListener(new RecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    songBeanList.clear();
                    songBean = new SongBeanBIGSB();
                    videoInfo = new VideoInfo();
                    // listPosition is the row's position when bound and position the cover's place
                    // in that row's cover list.
                    songBean.setSongID(mList.get(listPosition).getCsong().get(position).getId());
                    songBean.setYoutubeId(mList.get(listPosition).getCsong().get(position).getYoutubeid());
                    if (mList.get(listPosition).getCsong().get(position).getArtist()!=null&&mList.get(listPosition).getCsong().get(position).getArtist().size()>0) {
                        songBean.setArtist(mList.get(listPosition).getCsong().get(position).getArtist());
                    }
                    if (mList.get(listPosition).getCsong().get(position).getArtistid()!=0) {
                        songBean.setArtistID(mList.get(listPosition).getCsong().get(position).getArtistid());
                        songBean.setArtistName(mList.get(listPosition).getCsong().get(position).getArtistname());
                    }
                    songBean.setSongName(mList.get(listPosition).getCsong().get(position).getName());
                    // Unlike the header rows and the original song, a cover also passes its cover
                    // image.
                    songBean.setSongCover(mList.get(listPosition).getCsong().get(position).getCover());
                    songBeanList.add(songBean);
                    videoInfo.setSongIDList(songBeanList);
                    EventBus.getDefault().post(videoInfo);
                }
            });
        }


        public void setItemClickListener(RecyclerViewItemClickListener listener) {
            this.mItemClickListener = listener;
        }

        /**
         * Holder for a ranking row; a tap on the whole row goes to the listener given at creation,
         * if any.
         */
        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
            private RecyclerView recyclerView;
            private RecyclerViewItemClickListener mListener;
            private TextView tv_original_song_name,tv_original_artist_name;
            private LinearLayout ll_original;

            public ViewHolder(View view,RecyclerViewItemClickListener listener) {
                super(view);
                mListener=listener;
                view.setOnClickListener(this);
                recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
                tv_original_song_name=(TextView)view.findViewById(R.id.tv_original_song_name);
                tv_original_artist_name = (TextView)view.findViewById(R.id.tv_original_artist_name);

                ll_original=(LinearLayout)view.findViewById(R.id.ll_original);
            }

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v, getPosition());
                }
            }
        }

    }

    /**
     * Adapter for the horizontal covers inside a ranking row, showing each cover's image and
     * artist name.
     */
    private class MyRecyclerViewAdapter extends RecyclerViewAdapterHelper<DiscoverSecondList.DataBean.ItemsBean.CsongBean> {
        private RecyclerViewItemClickListener mItemClickListener;
        /**
         * Read once when the adapter is made, from the fragment's resources.
         */
        private int screenWidth=getResources().getDisplayMetrics().widthPixels;

        public MyRecyclerViewAdapter(Context context, List<DiscoverSecondList.DataBean.ItemsBean.CsongBean> csongBeanList) {
            super(context, csongBeanList);
        }

        @Override
        public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.item_in_item_test_frag, parent, false);
            return new MyViewHolder(view,mItemClickListener);
        }

        @Override
        public void onBindMyViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            myViewHolder.rl_cover_bottom_data.setVisibility(View.VISIBLE);
            myViewHolder.tv_cover_artist_name.setText(mList.get(position).getArtistname());
            //封面宽度为屏幕的1/3，高度按16:9
            LinearLayout.LayoutParams layoutParams =(LinearLayout.LayoutParams)myViewHolder.rl_cover.getLayoutParams();
            // Example: a 1080 px wide screen gives a 360 px wide cover and 360*9/16 = 202 px high,
            // since the integer steps run left to right.
            layoutParams.width=screenWidth/3;
            layoutParams.height=screenWidth/3*9/16;
            myViewHolder.rl_cover.setLayoutParams(layoutParams);
            // Loads the cover image center-cropped, with the default song image shown while
            // loading and on failure.
            Glide.with(mContext).load(mList.get(position).getCover()).apply(new RequestOptions().centerCrop()
                    .placeholder(R.mipmap.v1_default_song)
                    .error(R.mipmap.v1_default_song))
                    .into(myViewHolder.img_cover);
        }

        public void setItemClickListener(RecyclerViewItemClickListener listener) {
            this.mItemClickListener = listener;
        }

        /**
         * Holder for one cover; a tap anywhere on it reports its position to the listener the
         * adapter held when the holder was made.
         */
        class MyViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener{
            private ImageView img_cover;
            private RelativeLayout rl_cover_bottom_data,rl_cover;
            private TextView tv_cover_artist_name;
            private RecyclerViewItemClickListener mListener;

            public MyViewHolder(View view,RecyclerViewItemClickListener listener) {
                super(view);
                mListener=listener;
                view.setOnClickListener(this);
                img_cover = (ImageView) view.findViewById(R.id.img_cover);
                rl_cover_bottom_data = (RelativeLayout) view.findViewById(R.id.rl_cover_bottom_data);
                rl_cover = (RelativeLayout) view.findViewById(R.id.rl_cover);
                tv_cover_artist_name = (TextView) view.findViewById(R.id.tv_cover_artist_name);
            }

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v, getPosition());
                }
            }
        }
    }
}
