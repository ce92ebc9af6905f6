/*
 * Shows a pull-to-refresh, load-more feed of song items and plays one item at a time in a single
 * shared YouTube player view. Every server call goes through loadGetData: the actionsBeans list is
 * cleared and refilled with exactly one action, then posted, and the JSON reply is split by action
 * id. Id 1 carries feed pages and id 2 carries favorite toggles. The cursors lgNow and xsNow are
 * taken from feed replies and copied into lg and xs before the next refresh or load-more. When
 * scrolling stops, chargeCenter moves the shared player into the row at the screen's vertical
 * middle and starts that item's video.
 */
package com.welvolor.app.ui.fragment.find;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.webkit.WebChromeClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.welvolor.app.bean.result.FavorAdd;
import com.welvolor.app.bean.result.NewFindBean;
import com.welvolor.app.helper.RecyclerViewAdapterHelper;
import com.welvolor.app.listener.RecyclerViewItemClickListener;
import com.welvolor.app.ui.dialog.ShareDialog;
import com.welvolor.app.ui.fragment.main.FindFragment;
import com.welvolor.app.ui.widget.LoadMoreFooterView;
import com.welvolor.app.ui.youtube.YTParams;
import com.welvolor.app.ui.youtube.YoutubePlayerView;
import com.welvolor.app.utils.DecodeGsonUtils;
import com.welvolor.app.utils.ILog;
import com.welvolor.app.utils.OkHttpUtils;
import com.welvolor.app.utils.T;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.netease.nim.uikit.api.custom.demo.GlideCircleTransform;
import com.netease.nim.uikit.api.custom.demo.LinkAttachment;
import com.netease.nim.uikit.api.custom.demo.bean.ArtistBeanV2;
import com.netease.nim.uikit.api.custom.demo.bean.FragBean;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.api.custom.demo.bean.SongBeanBIGSB;
import com.netease.nim.uikit.api.custom.demo.bean.VideoInfo;
import com.netease.nim.uikit.api.custom.demo.language.AppTextView;
import com.netease.nim.uikit.api.custom.demo.language.GetLangUtils;
import com.netease.nim.uikit.api.custom.demo.language.lang.VIDEOLang;
import com.netease.nim.uikit.preference.DemoCache;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 发现
 */
public class FindTimeLineFragment extends BaseFragment implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
    /**
     * One player view shared by all rows. chargeCenter detaches it from the previous row's
     * container and adds it to the centred row's container, and stopVideo and pauseVideo act on
     * it.
     */
    private YoutubePlayerView playingPlayer;
    /**
     * Player options passed to every initialize call in chargeCenter; changePlayerStyle writes
     * them.
     */
    private YTParams yTParams = new YTParams();
    /**
     * Duration in milliseconds for both the show and hide scale animations of the go-to-top
     * button.
     */
    private int INNER_ANIMATOR_DURING = 400;

    private IRecyclerView recyclerView;
    NewFindItemAdapter itemAdapter;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Backing list given to the adapter at construction. A refresh inserts its items at the front
     * and a load-more appends them, and each feed reply ends with notifyDataSetChanged.
     */
    List<NewFindBean.DataBean.ItemsBean> itemsBeanList = new ArrayList<>();

    /**
     * Stays true until the first feed reply with a result arrives. That reply seeds both cursors,
     * next.max for refresh and next.min for load-more.
     */
    private boolean firstLoading = true;
    /**
     * Whether older items remain. onLoadMore only sends a request while this is true, and the
     * footer shows THE_END once it turns false.
     */
    private boolean hasMore = true;
    /**
     * Whether newer items remain. Once false, onRefresh only stops the spinner and shows the end
     * toast.
     */
    private boolean hasRefreshMore = true;
    /**
     * Set at the start of every refresh and load-more, and cleared by both the success and the
     * error callback.
     */
    private boolean isLoading;
    /**
     * Set false when a load-more starts and back to true when the request succeeds or fails, so
     * repeated load-more callbacks send no second request while one is pending.
     */
    private boolean canLoadMore = true;

    private RelativeLayout rlLoading;
    private RelativeLayout rlNetError;

    /**
     * Request body for the next post. It is cleared before every request and holds one action, so
     * feed and favorite requests never share a body.
     */
    List<PostBean.ActionsBean> actionsBeans = new ArrayList<>();
    /**
     * Cursors sent in the Discover.Feed query. The first load sends both as 0 (the long default).
     * A refresh sends lg = lgNow and xs = 0, and a load-more sends xs = xsNow and lg = 0.
     */
    private long lg;
    private long xs;
    /**
     * Latest cursors reported by the server. A refresh reply updates lgNow and a load-more reply
     * updates xsNow, in each case only when the reported value is above 0.
     */
    private long lgNow;
    private long xsNow;
    /**
     * True when the pending feed request is a refresh. The reply handler then prepends instead of
     * appending, and onError skips the footer reset.
     */
    private boolean isClear;

    private LoadMoreFooterView loadMoreFooterView;

    /**
     * Visible range written on every scroll event. chargeWhichInCenter and autoPlayVideo scan
     * these positions. For example, first 3 and last 5 give visibleCount 3.
     */
    private int firstVisible;
    private int lastVisible;
    private int totalCount;
    private int visibleCount;

    /**
     * Which favorite button the pending request came from: 1 is an item's own button (clickImg,
     * clickPosition), 2 is its original-song button. Every reply or error resets it to 0, so only
     * the most recent tap's source is tracked.
     */
    private ImageView clickImg;
    private int clickWitchPosition;
    private int clickPosition;
    /**
     * Used both as the action id in the request and as the reply key that selects the
     * favorite-handling branch.
     */
    private static final int ACTION_USER_FAVOR_ADD = 2;
    /**
     * Sent as the "ft" query value for both kinds of favorite tap.
     */
    private static final int FT_SONG = 2;

    private FloatingActionButton fabGoTop;

    /**
     * Image and list position for a favorite tap on an item's original-song block, used when
     * clickWitchPosition is 2.
     */
    private ImageView clickOriginaImg;
    private int clickOriginalPosition;
    /**
     * Filled when the original-song block is tapped. songBeanList is cleared first, so the posted
     * VideoInfo always carries exactly one song.
     */
    private VideoInfo videoInfo;
    private SongBeanBIGSB songBean;
    /**
     * True means the go-to-top button is hidden, so the next threshold crossing should show it. It
     * flips on each show or hide, so each animation runs once per crossing instead of on every
     * scroll event.
     */
    private boolean mShow = true;
    private List<SongBeanBIGSB> songBeanList = new ArrayList<>();

    /**
     * Centre-play bookkeeping. lastPos starts at 0, so a centred position of 0 is treated as
     * unchanged and starts nothing. lastLLplay is the container that currently holds the shared
     * player.
     */
    private int playPosition;
    private int lastPos;
    private LinearLayout lastLLplay;
    private int curPos;
    private LinearLayout curLLplay;
    private boolean canPlay;
    /**
     * Position whose cover was last tapped, or -1 before any tap. A tap on a different position
     * stops the player first.
     */
    private int playingPosition = -1;

    @Override
    public int bindLayout() {
        return R.layout.fragment_find_time_line;
    }


    @Override
    public void initView() {
        // The player is created before initViews runs, and recyclerView must be found before
        // initViews, which configures it.
        playingPlayer = new YoutubePlayerView(mContext);
        recyclerView = (IRecyclerView) view.findViewById(R.id.recycler_view);

        rlLoading = (RelativeLayout) view.findViewById(R.id.rl_loading);
        fabGoTop = (FloatingActionButton) view.findViewById(R.id.fab_go_top);
        rlNetError = (RelativeLayout) view.findViewById(R.id.rl_net_error);

        fabGoTop.setOnClickListener(this);
        rlNetError.setOnClickListener(this);

        initViews();

        // Sets autoplay, showinfo and controls to 1, and changePlayerStyle always sets rel to 0.
        changePlayerStyle(1, 1, 1);
    }

    /**
     * Writes player options into yTParams. The options take effect at the next initialize call in
     * chargeCenter.
     */
    private void changePlayerStyle(int a, int s, int c) {
        if (yTParams != null) {
            yTParams.setAutoplay(a);
            yTParams.setShowinfo(s);
            yTParams.setControls(c);
            yTParams.setRel(0);
        }
    }

    private void initViews() {

        // The footer view is fetched once. Feed replies, errors, refresh and load-more then set
        // its status directly.
        loadMoreFooterView = (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();

        // The adapter is an inner class, so its click handlers read and write this fragment's
        // fields, such as playingPosition and clickPosition.
        itemAdapter = new NewFindItemAdapter(getActivity(), itemsBeanList);
        linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setIAdapter(itemAdapter);

        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

                }

                switch (newState) {
                    // The player is only moved once scrolling comes to rest, so a fling does not
                    // reparent and reinitialize it on every passing row.
                    case RecyclerView.SCROLL_STATE_IDLE:
                        chargeCenter();
                        ILog.e("SCROLL_STATE_IDLE", "SCROLL_STATE_IDLE    " + canPlay + playPosition);
                        canPlay = false;
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        ILog.e("SCROLL_STATE_DRAGGING", "SCROLL_STATE_DRAGGING");
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        ILog.e("SCROLL_STATE_SETTLING", "SCROLL_STATE_SETTLING");
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;

                    int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
                    int lastItem = linearLayoutManager.findLastVisibleItemPosition();


                    firstVisible = firstItem;

                    lastVisible = lastItem;

                    // Counts the visible positions inclusively. For example, positions 4 through 6
                    // give 3.
                    visibleCount = linearLayoutManager.findLastVisibleItemPosition()
                            - linearLayoutManager.findFirstVisibleItemPosition() + 1;
                    // Uses the data list size, which excludes any extra rows the list view adds
                    // around the data.
                    totalCount = itemsBeanList.size();


                    // The button appears once the first visible position passes
                    // FindFragment.INVISIBLE_ITEM_COUNT and hides again below it. mShow makes each
                    // direction fire only once per crossing.
                    if (firstItem > FindFragment.INVISIBLE_ITEM_COUNT) {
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

                    // More than 60 pixels in one scroll event while dragging or settling counts as
                    // a deliberate scroll. Scrolling down calls the activity's gone animation and
                    // scrolling up calls its visible animation.
                    if (dy > 60 && (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING
                            || recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING)) {
                        SuperMainActivity.superMainActivity.radioGroupAndADGoneAnim();
                    }
                    if (dy < -60 && (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING
                            || recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING)) {
                        SuperMainActivity.superMainActivity.radioGroupAndADVisibleAnim();
                    }
                }

            }
        });

        // The registered item click listener has an empty body; row taps are handled by the
        // per-view listeners set in onBindMyViewHolder.
        itemAdapter.setItemClickListener(new RecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
    }

    /**
     * Runs when scrolling stops. If the centred position changed, it moves the shared player into
     * the new row and initializes it with that item's video; onReady in YoutubePlayerCallBack then
     * calls play.
     */
    private void chargeCenter() {
        curPos = chargeWhichInCenter();
        if (curPos != lastPos) {
            //移除上一项的播放窗口
            if (lastLLplay != null) {
                lastLLplay.removeAllViews();
            }
            //现在开始播放，使用view添加播放窗口
            curLLplay = (LinearLayout) ((RelativeLayout) ((RelativeLayout) linearLayoutManager.findViewByPosition(curPos))
                    .getChildAt(3)).getChildAt(0);

            if (curLLplay != null && playingPlayer != null) {
                curLLplay.addView(playingPlayer);
            }

            // The code maps layout position to list index by subtracting 2, so centred position 4
            // plays itemsBeanList.get(2). Any exception from the lookup or initialize is only
            // printed.
            try {
                playingPlayer.initialize(itemsBeanList.get(curPos - 2).getYoutubeid(), yTParams,
                        new YoutubePlayerCallBack(playingPlayer, itemsBeanList.get(curPos - 2)),
                        mWebChromeClient);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // lastPos is updated even when initialize failed, so the same centred row is not tried
            // again until another row becomes centred.
            lastPos = curPos;
            lastLLplay = curLLplay;
        }
    }

    /**
     * Scans the visible positions and returns the last one whose ll_item view's top is above half
     * of screenHeight and whose bottom is below it. If none match, it returns firstVisible. With
     * screenHeight 1920 the line is 960, so an ll_item spanning 700 to 1300 matches.
     */
    private int chargeWhichInCenter() {
        int top = firstVisible;
        int bottom = lastVisible;
        int center = firstVisible;
        for (int i = top; i <= bottom; i++) {
            if (linearLayoutManager.findViewByPosition(i) != null && linearLayoutManager.findViewByPosition(i).findViewById(R.id.ll_item) != null) {
                RelativeLayout childAt = (RelativeLayout) linearLayoutManager.findViewByPosition(i)
                        .findViewById(R.id.ll_item);
                if (childAt.getTop() < screenHeight / 2 && childAt.getBottom() > screenHeight / 2) {
                    center = i;
                }
            }
        }
        return center;
    }


    /**
     * Chrome client with no overrides, passed to every initialize call.
     */
    private WebChromeClient mWebChromeClient = new WebChromeClient() {
    };


    /**
     * Walks the visible children from index 1 upward and stops at the first whose player, child 0
     * of child 3, is fully on screen: its local visible rect's top is 0 and its bottom equals its
     * height. For that child it only writes log lines.
     */
    private void autoPlayVideo(RecyclerView recyclerView) {
        for (int i = 0; i < visibleCount; i++) {
            if (recyclerView == null || recyclerView.getChildAt(i) == null) {
                continue;
            }
            if (i > 0) {
                ViewGroup content = (ViewGroup) recyclerView.getChildAt(i);
                RelativeLayout playContainer = (RelativeLayout) content.getChildAt(3);
                YoutubePlayerView itemPlayer = (YoutubePlayerView) playContainer.getChildAt(0);
                Rect rect = new Rect();
                itemPlayer.getLocalVisibleRect(rect);
                int height = itemPlayer.getHeight();
                if (rect.top == 0 && rect.bottom == height) {
                    ILog.e("ItemAuto----------", "ItemAuto:" + (firstVisible + i));
                    if (itemPlayer.getPlayerState() != YoutubePlayerView.STATE.PLAYING) {
                        ILog.e("ItemAutoPlay----------", "ItemAutoPlay:" + (firstVisible + i));
                    }
                    return;
                }
            }
        }
    }


    /**
     * Scales both axes from 1 to 0. The end listener sets the view to GONE only if mShow is still
     * true, so if a show started during the hide, the button stays visible.
     */
    private void hideFabGoTopBtnAnim(final View view) {

        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", 1, 0);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", 1, 0);
        AnimatorSet animSet = new AnimatorSet();
        animSet.play(animatorX).with(animatorY);

        animSet.setDuration(INNER_ANIMATOR_DURING);
        animSet.start();
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (mShow) {
                    view.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * The view must be VISIBLE before scaling from 0 to 1, since hideFabGoTopBtnAnim may have left
     * it GONE.
     */
    private void showFabGoTopBtnAnim(final View view) {
        view.setVisibility(View.VISIBLE);
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", 0, 1);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", 0, 1);
        AnimatorSet animSet = new AnimatorSet();
        animSet.play(animatorX).with(animatorY);

        animSet.setDuration(INNER_ANIMATOR_DURING);
        animSet.start();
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
     * Shows the loading overlay and requests a feed page with the current lg and xs. Tapping the
     * network-error view calls this again as a retry.
     */
    @Override
    protected void initData() {
        if (rlLoading != null)
            rlLoading.setVisibility(View.VISIBLE);
        loadNewFindFrag();
    }

    private void clearActionParam() {
        if (actionsBeans != null) {
            actionsBeans.clear();
        }
    }

    /**
     * Builds action 2, "User.Favor.Add", with query pairs id = objectID and ft = ft, and appends
     * it to actionsBeans.
     */
    private void setUserFavorAddParam(int ft, int objectID) {
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(ACTION_USER_FAVOR_ADD);
        actionsBean.setName("User.Favor.Add");
        List<PostBean.ActionsBean.QueryBean> queryBeanList = new ArrayList<>();

        PostBean.ActionsBean.QueryBean queryBeanTag = new PostBean.ActionsBean.QueryBean("id", objectID);
        PostBean.ActionsBean.QueryBean queryBean1 = new PostBean.ActionsBean.QueryBean("ft", ft);
        queryBeanList.add(queryBeanTag);
        queryBeanList.add(queryBean1);

        actionsBean.setQuery(queryBeanList);

        actionsBeans.add(actionsBean);
    }

    /**
     * Clearing first leaves the favorite action as the only entry in the request body.
     */
    private void loadUserFavorAddData(int ft, int id) {
        clearActionParam();
        setUserFavorAddParam(ft, id);
        loadGetData();
    }

    /**
     * Builds action 1, "Discover.Feed", with query pairs xs and lg taken from the fields. Id 1 is
     * the key the reply handler looks for.
     */
    private void setNewFindFrag() {
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(1);
        actionsBean.setName("Discover.Feed");
        List<PostBean.ActionsBean.QueryBean> queryBeanList = new ArrayList<>();

        PostBean.ActionsBean.QueryBean queryBeanTag = new PostBean.ActionsBean.QueryBean("xs", xs);
        PostBean.ActionsBean.QueryBean queryBean1 = new PostBean.ActionsBean.QueryBean("lg", lg);

        queryBeanList.add(queryBeanTag);
        queryBeanList.add(queryBean1);

        actionsBean.setQuery(queryBeanList);

        actionsBeans.add(actionsBean);
    }

    private void loadNewFindFrag() {
        clearActionParam();
        setNewFindFrag();
        loadGetData();
    }

    /**
     * Posts actionsBeans and handles the reply. The reply is a JSON object whose keys are action
     * ids as strings. Each key is parsed as an int; a non-numeric key throws and is caught, which
     * skips the remaining keys but still reaches the overlay and flag resets below.
     */
    private void loadGetData() {
        OkHttpUtils.getInstance().asyncPost(actionsBeans, "NewFindFragment", new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String object) {
                // Posted through the view so the spinner is stopped on the UI thread.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.setRefreshing(false);
                    }
                });

                try {
                    JSONObject jsonObject = new JSONObject(object);

                    Iterator keys = jsonObject.keys();
                    while (keys.hasNext()) {
                        String next = keys.next().toString();
                        if (1 == Integer.valueOf(next)) {
                            ILog.e("时间线页面", jsonObject.get(next).toString());
                            NewFindBean newFindBean = DecodeGsonUtils.DecodeData(jsonObject.get(next).toString(), NewFindBean.class);
                            // When hasResult is false the list is left as it was, but
                            // notifyDataSetChanged below still runs.
                            if (newFindBean.isHasResult()) {
                                final List<NewFindBean.DataBean.ItemsBean> items = newFindBean.getData().getItems();
                                if (firstLoading) {
                                    firstLoading = false;
                                    lgNow = newFindBean.getData().getNext().getMax();
                                    xsNow = newFindBean.getData().getNext().getMin();
                                }

                                // Refresh path. After prepending, every item's showlastseen flag
                                // is cleared and then set on index items.size(), the first
                                // previously loaded item. For example, 5 old items plus 3 new ones
                                // flags index 3. If the list holds only the new items, no row is
                                // flagged.
                                if (isClear) {
                                    itemsBeanList.addAll(0, items);

                                    if (itemsBeanList.size() > 0 && items != null && items.size() > 0) {
                                        for (int i = 0; i < itemsBeanList.size(); i++) {
                                            itemsBeanList.get(i).setShowlastseen(false);
                                        }
                                        if (itemsBeanList.size() > items.size()) {
                                            itemsBeanList.get(items.size()).setShowlastseen(true);
                                        }
                                    }

                                    // The end toast appears when the server reports no more items,
                                    // or when it reports more but returns an empty page. lgNow
                                    // keeps its old value when next.max is 0 or below.
                                    hasRefreshMore = newFindBean.getData().isHasMore();
                                    if (!hasRefreshMore) {
                                        T.showToast(VIDEOLang.getString("the_end", GetLangUtils.getLang(R.string.the_end)));
                                    } else {
                                        if (newFindBean.getData().getNext().getMax() > 0) {
                                            lgNow = newFindBean.getData().getNext().getMax();
                                        }

                                        if (items.size() == 0) {
                                            hasRefreshMore = false;
                                            T.showToast(VIDEOLang.getString("the_end", GetLangUtils.getLang(R.string.the_end)));
                                        }
                                    }

                                } else {
                                    // Load-more path. The footer becomes THE_END when the server
                                    // reports no more items or returns an empty page, and
                                    // otherwise GONE. xsNow keeps its old value when next.min is 0
                                    // or below.
                                    itemsBeanList.addAll(items);
                                    hasMore = newFindBean.getData().isHasMore();
                                    if (!hasMore) {
                                        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
                                    } else {
                                        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                                        if (newFindBean.getData().getNext().getMin() > 0) {
                                            xsNow = newFindBean.getData().getNext().getMin();
                                        }

                                        if (items.size() == 0) {
                                            hasMore = false;
                                            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
                                        }
                                    }

                                }
                            }
                            itemAdapter.notifyDataSetChanged();

                        }

                        // Favorite reply. clickWitchPosition selects the target: 1 updates the
                        // item at clickPosition and clickImg, 2 updates that item's original song
                        // and clickOriginaImg. State 0 shows the unliked icon and state 1 the
                        // liked icon. Any other state leaves the loading drawable in place.
                        if (ACTION_USER_FAVOR_ADD == Integer.valueOf(next)) {
                            final FavorAdd favorAdd = DecodeGsonUtils.DecodeData(jsonObject.get(next).toString(), FavorAdd.class);
                            if (favorAdd.isHasResult()) {
                                if (clickWitchPosition == 1) {
                                    itemsBeanList.get(clickPosition).setFavorstate(favorAdd.getData().getData().getState());

                                    if (favorAdd.getData().getData().getState() == 0) {
                                        clickImg.setImageResource(R.mipmap.icon_songer_likes);
                                        T.showToast(VIDEOLang.getString("cancel_favor", GetLangUtils.getLang(R.string.cancel_favor)));
                                    }
                                    if (favorAdd.getData().getData().getState() == 1) {
                                        clickImg.setImageResource(R.mipmap.icon_songer_liked);
                                        T.showToast(VIDEOLang.getString("favor_success", GetLangUtils.getLang(R.string.followed_successfully)));
                                    }
                                }

                                if (clickWitchPosition == 2) {
                                    itemsBeanList.get(clickOriginalPosition).getOrisong().setFavorstate(favorAdd.getData().getData().getState());
                                    if (favorAdd.getData().getData().getState() == 0) {
                                        clickOriginaImg.setImageResource(R.mipmap.icon_songer_likes);
                                        T.showToast(VIDEOLang.getString("cancel_favor", GetLangUtils.getLang(R.string.cancel_favor)));
                                    }
                                    if (favorAdd.getData().getData().getState() == 1) {
                                        clickOriginaImg.setImageResource(R.mipmap.icon_songer_liked);
                                        T.showToast(VIDEOLang.getString("favor_success", GetLangUtils.getLang(R.string.followed_successfully)));
                                    }
                                }


                            }
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after every success reply, even one that threw while parsing. It hides both
                // overlays, forgets the favorite source and re-enables load-more.
                rlLoading.setVisibility(View.GONE);
                rlNetError.setVisibility(View.GONE);
                clickWitchPosition = 0;
                isLoading = false;
                canLoadMore = true;
            }

            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                clickWitchPosition = 0;
                isLoading = false;
                canLoadMore = true;
                if (!isClear && hasMore) {
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                }
                rlLoading.setVisibility(View.GONE);

                if (itemsBeanList == null || itemsBeanList.size() == 0) {
                    rlNetError.setVisibility(View.VISIBLE);
                }
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.setRefreshing(false);
                    }
                });

                T.showToast(VIDEOLang.getString("network_error", GetLangUtils.getLang(R.string.network_error)));
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fab_go_top:
                //回到顶部
                recyclerView.smoothScrollToPosition(0);
                break;

            case R.id.rl_net_error:
                initData();
                break;
        }
    }

    @Override
    public void onRefresh() {
        isLoading = true;
        if (hasRefreshMore) {
            stopVideo();
            isClear = true;
            lg = lgNow;
            xs = 0;
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
            loadNewFindFrag();
        } else {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.setRefreshing(false);
                }
            });


            T.showToast(VIDEOLang.getString("the_end", GetLangUtils.getLang(R.string.the_end)));
        }
    }

    @Override
    public void onLoadMore() {
        isLoading = true;
        if (canLoadMore) {
            canLoadMore = false;

            if (hasMore) {
                stopVideo();
                // Load-more asks with xs = xsNow and lg = 0 and shows the loading footer. isClear
                // = false makes the reply append.
                isClear = false;
                xs = xsNow;
                lg = 0;
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                loadNewFindFrag();
            }
        }
    }

    /**
     * Pulses the view between 0.8 and 1.0 scale around its centre, 2000 ms each way, reversing
     * forever until hideRepeat clears it.
     */
    private void showRepeat(View v) {
        ScaleAnimation animation = new ScaleAnimation(0.8f, 1f, 0.8f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(2000);//设置动画持续时间
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);

        v.setAnimation(animation);
        v.startAnimation(v.getAnimation());
    }

    private void hideRepeat(View v) {
        v.clearAnimation();
    }

    /**
     * Pauses only when the shared player reports PLAYING; other states are left alone.
     */
    private void pauseVideo() {
        if (playingPlayer != null) {
            if (playingPlayer.getPlayerState() == YoutubePlayerView.STATE.PLAYING) {
                playingPlayer.pause();

            }
        }


    }

    /**
     * Stops the shared player. Refresh, load-more, a cover tap on a different position, the row
     * navigation taps and pauseNewFindFragVideo all call this.
     */
    private void stopVideo() {
        if (playingPlayer != null) {
            playingPlayer.stop();
        }
    }

    /**
     * Binds feed items into find_timeline_item rows. Click handlers capture the bound position and
     * write fragment fields that the reply handler and player code read.
     */
    public class NewFindItemAdapter extends RecyclerViewAdapterHelper<NewFindBean.DataBean.ItemsBean> {

        private RecyclerViewItemClickListener mItemClickListener;
        /**
         * Defaults to 2. setPlay stores a new value and rebinds every row.
         */
        private int play = 2;

        public NewFindItemAdapter(Context context, List<NewFindBean.DataBean.ItemsBean> list) {
            super(context, list);
        }

        public void setPlay(int playPosition) {
            play = playPosition;
            ILog.e("setPlay", play + "");
            ILog.e("firstVisible", firstVisible + "");
            notifyDataSetChanged();
        }

        public void setItemClickListener(RecyclerViewItemClickListener itemClickListener) {
            mItemClickListener = itemClickListener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
            View inflate = mInflater.inflate(R.layout.find_timeline_item, parent, false);
            ViewHolder viewHolder = new ViewHolder(inflate);
            return viewHolder;
        }

        @Override
        public void onBindMyViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            mList.get(position).getArtist();
            final ViewHolder viewHolder = (ViewHolder) holder;

            // Sizes the media area to 16:9 of the screen width with integer division. For example,
            // 1080 wide gives 1080 * 9 / 16 = 607 high.
            RelativeLayout.LayoutParams mLayoutParamsImg = (RelativeLayout.LayoutParams) viewHolder.rl_songImg.getLayoutParams();
            mLayoutParamsImg.width = screenWidth;
            mLayoutParamsImg.height = screenWidth * 9 / 16;
            viewHolder.rl_songImg.setLayoutParams(mLayoutParamsImg);

            RelativeLayout.LayoutParams mLayoutParamsCantClick = (RelativeLayout.LayoutParams) viewHolder.tv_cant_click.getLayoutParams();
            mLayoutParamsCantClick.width = screenWidth;
            // The strip is a quarter of the media height, for example 607 / 4 = 151 at width 1080.
            // Its empty click listener makes the strip take taps, so they do not pass to the views
            // beneath it.
            mLayoutParamsCantClick.height = screenWidth * 9 / 16 / 4;
            viewHolder.tv_cant_click.setLayoutParams(mLayoutParamsCantClick);
            viewHolder.tv_cant_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });


            viewHolder.tv_name.setText(mList.get(position).getUser().getName());
            viewHolder.tv_des.setText(mList.get(position).getIntro());

            RelativeLayout.LayoutParams mLayoutParamsCover = (RelativeLayout.LayoutParams) viewHolder.iv_cover.getLayoutParams();
            mLayoutParamsCover.width = screenWidth;
            mLayoutParamsCover.height = screenWidth * 9 / 16;
            viewHolder.iv_cover.setLayoutParams(mLayoutParamsCover);
            Glide.with(mContext)
                    .load(mList.get(position).getCover())
                    .apply(new RequestOptions()
                            .centerCrop()
                            .placeholder(R.mipmap.v1_default_song)
                            .error(R.mipmap.v1_default_song))
                    .into(viewHolder.iv_cover);

            LinearLayout.LayoutParams mLayoutHead = (LinearLayout.LayoutParams) viewHolder.iv_head.getLayoutParams();
            // The avatar is square, a quarter of the width scaled by 9/16. For example, 1080 / 4 =
            // 270, then 270 * 9 / 16 = 151.
            mLayoutHead.width = screenWidth / 4 * 9 / 16;
            mLayoutHead.height = screenWidth / 4 * 9 / 16;
            viewHolder.iv_head.setLayoutParams(mLayoutHead);
            Glide.with(mContext)
                    .load(mList.get(position).getUser().getAvatar())
                    .apply(new RequestOptions()
                            .centerCrop()
                            .placeholder(R.mipmap.v1_defaultface)
                            .transform(new GlideCircleTransform(DemoCache.getContext(), 1, DemoCache.getContext().getResources().getColor(R.color.sub_title)))
                            .error(R.mipmap.v1_defaultface))
                    .into(viewHolder.iv_head);

            // The flag is set by a refresh on the first previously loaded item. Tapping this row
            // scrolls to the top, then after 500 ms sets the list's refreshing state.
            boolean showlastseen = mList.get(position).isShowlastseen();
            if (showlastseen) {
                viewHolder.ll_seen_last.setVisibility(View.VISIBLE);
                viewHolder.atv_seen_last.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        recyclerView.smoothScrollToPosition(0);//回到时间线首页
                        recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                recyclerView.setRefreshing(true);//时间线首页自动下拉加载新内容
                            }
                        }, 500);

                    }
                });
            } else {
                viewHolder.ll_seen_last.setVisibility(View.GONE);
            }


            // Rows whose item is not marked shown get the cover and play icon back. Shown rows are
            // not changed here.
            if (!mList.get(position).isShow()) {
                viewHolder.iv_cover.setVisibility(View.VISIBLE);
                viewHolder.img_play_icon.setVisibility(View.VISIBLE);
            }
            // A cover tap stops the player if another position was playing. It then hides the
            // cover, shows the loading spinner and logo pulse, records the position, and marks
            // only this item as shown. It does not start playback; chargeCenter does that.
            viewHolder.iv_cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (playingPosition != position) {
                        stopVideo();
                    }
                    ((ViewHolder) holder).iv_cover.setVisibility(View.GONE);
                    ((ViewHolder) holder).img_play_icon.setVisibility(View.GONE);
                    ((ViewHolder) holder).rl_player_loading.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).player_loading.show();

                    showRepeat(((ViewHolder) holder).img_logo);
                    playingPosition = position;
                    playingPlayer = playingPlayer;
                    for (int i = 0; i < mList.size(); i++) {
                        if (i == position) {
                            mList.get(i).setShow(true);
                        } else {
                            mList.get(i).setShow(false);
                        }
                    }
                }
            });

            // The FragBean with the user id is saved under "saveobj" before the
            // "channeldetailfragment_add" broadcast is sent.
            viewHolder.ll_topsinger.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SuperMainActivity.superMainActivity.radioGroupAndADVisibleAnim();
                    stopVideo();
                    FragBean fragBean = new FragBean();
                    fragBean.setId(mList.get(position).getUser().getId());
                    SPUtil.saveObj("saveobj", fragBean);//特别注意：这里存入了对象!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!
                    mContext.sendBroadcast(new Intent().setAction("channeldetailfragment_add"));

                }
            });


            // Builds a song link attachment with only the first artist, or an empty ArtistBeanV2
            // when there is none. The artist is serialized with fastjson and the whole attachment
            // with Gson, stored under "save_obj_song", and then the broadcast is sent.
            viewHolder.rl_share_to_friend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    SuperMainActivity.superMainActivity.radioGroupAndADVisibleAnim();
                    stopVideo();

                    ArtistBeanV2 artistBeanV2 = new ArtistBeanV2();
                    if (mList.get(position).getArtist() != null && mList.get(position).getArtist().size() > 0) {
                        artistBeanV2.setId(mList.get(position).getArtist().get(0).getId());
                        artistBeanV2.setAvatar(mList.get(position).getArtist().get(0).getAvatar());
                        artistBeanV2.setName(mList.get(position).getArtist().get(0).getName());
                    }

                    LinkAttachment linkAttachment = new LinkAttachment();
                    linkAttachment.setCover(mList.get(position).getCover());
                    linkAttachment.setId(mList.get(position).getId() + "");
                    linkAttachment.setName(mList.get(position).getName() + "");
                    linkAttachment.setTypes("song");
                    linkAttachment.setArtist(JSON.toJSONString(artistBeanV2));
                    SPUtil.putString("save_obj_song", new Gson().toJson(linkAttachment));
                    mContext.sendBroadcast(new Intent().setAction("sharefriendsfragment_add"));

                }
            });

            // Favorite state 0 shows the unliked icon; any other value shows the liked one.
            if (mList.get(position).getFavorstate() == 0) {
                viewHolder.img_follow.setImageResource(R.mipmap.icon_songer_likes);
            } else {
                viewHolder.img_follow.setImageResource(R.mipmap.icon_songer_liked);
            }
            // Records source 1 and the position, shows a loading drawable, and sends the favorite
            // request. The reply handler swaps in the final icon. A second tap before the reply
            // overwrites the recorded source.
            viewHolder.rl_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickWitchPosition = 1;
                    clickPosition = position;
                    viewHolder.img_follow.setImageResource(R.drawable.dialog_loading);
                    clickImg = viewHolder.img_follow;
                    loadUserFavorAddData(FT_SONG, mList.get(position).getId());

                }
            });

            viewHolder.rl_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareDialog.showShareDialog(mContext, mList.get(position).getName(), mList.get(position).getSlink());
                }
            });

            // The original-song block is shown only when the item has one, and all of its bindings
            // live inside this branch.
            if (mList.get(position).getOrisong() != null) {

                viewHolder.ll_original.setVisibility(View.VISIBLE);
                // Builds one SongBeanBIGSB from the original song and posts it on EventBus inside
                // a VideoInfo. The artist list is copied only when non-empty, and the artist id
                // and name only when artistid is not 0.
                viewHolder.ll_original.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stopVideo();
                        songBeanList.clear();
                        songBean = new SongBeanBIGSB();
                        videoInfo = new VideoInfo();
                        songBean.setSongID(mList.get(position).getOrisong().getId());
                        songBean.setYoutubeId(mList.get(position).getOrisong().getYoutubeid());
                        if (mList.get(position).getOrisong().getArtist() != null && mList.get(position).getOrisong().getArtist().size() > 0) {
                            songBean.setArtist(mList.get(position).getOrisong().getArtist());
                        }
                        if (mList.get(position).getOrisong().getArtistid() != 0) {
                            songBean.setArtistID(mList.get(position).getOrisong().getArtistid());
                            songBean.setArtistName(mList.get(position).getOrisong().getArtistname());
                        }
                        songBean.setSongName(mList.get(position).getOrisong().getName());
                        songBean.setSongCover(mList.get(position).getOrisong().getCover());
                        songBeanList.add(songBean);
                        videoInfo.setSongIDList(songBeanList);
                        EventBus.getDefault().post(videoInfo);
                    }
                });

                // Uses the first artist's avatar as the cover, otherwise the default face image.
                if (mList.get(position).getOrisong().getArtist() != null && mList.get(position).getOrisong().getArtist().size() > 0) {
                    Glide.with(mContext)
                            .load(mList.get(position).getOrisong().getArtist().get(0).getAvatar())
                            .apply(new RequestOptions().centerCrop()
                                    .error(R.mipmap.v1_defaultface)
                                    .placeholder(R.mipmap.v1_defaultface))
                            .into(viewHolder.img_original_song_cover);
                } else {
                    viewHolder.img_original_song_cover.setImageResource(R.mipmap.v1_defaultface);
                }
                viewHolder.tv_original_song_name.setText(mList.get(position).getOrisong().getName());

                // Joins artist names with "/", so A, B, C becomes "A/B/C". With no artist list it
                // falls back to artistname.
                StringBuilder stringBuilder = new StringBuilder();
                if (mList.get(position).getOrisong().getArtist() != null && mList.get(position).getOrisong().getArtist().size() > 0) {
                    for (int j = 0; j < mList.get(position).getOrisong().getArtist().size(); j++) {
                        if (j == mList.get(position).getOrisong().getArtist().size() - 1) {
                            stringBuilder.append(mList.get(position).getOrisong().getArtist().get(j).getName());
                        } else {
                            stringBuilder.append(mList.get(position).getOrisong().getArtist().get(j).getName() + "/");
                        }
                    }
                } else {
                    stringBuilder.append(mList.get(position).getOrisong().getArtistname());
                }
                viewHolder.tv_original_artist_name.setText(stringBuilder.toString());

                if (mList.get(position).getOrisong().getFavorstate() == 0) {
                    viewHolder.img_original_favor.setImageResource(R.mipmap.icon_songer_likes);

                } else {
                    viewHolder.img_original_favor.setImageResource(R.mipmap.icon_songer_liked);

                }
                // Same flow as the item favorite, but source 2 makes the reply update the original
                // song's state and icon.
                viewHolder.rl_favor_original_song.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickWitchPosition = 2;
                        clickOriginalPosition = position;
                        viewHolder.img_original_favor.setImageResource(R.drawable.dialog_loading);
                        clickOriginaImg = viewHolder.img_original_favor;
                        loadUserFavorAddData(FT_SONG, mList.get(position).getOrisong().getId());
                    }
                });

            } else {
                viewHolder.ll_original.setVisibility(View.GONE);
            }


        }

        /**
         * Looks up every row view by id once per holder. Binding then only sets content and
         * listeners.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            LinearLayout player_content;
            ImageView img_play_icon;
            ImageView iv_cover;
            ImageView iv_head;
            TextView tv_des;
            TextView tv_name;

            ImageView img_original_song_cover;
            TextView tv_original_song_name;
            TextView tv_original_artist_name;
            RelativeLayout rl_favor_original_song;
            ImageView img_original_favor;
            RelativeLayout rl_player_loading;
            AVLoadingIndicatorView player_loading;
            ImageView img_logo;

            RelativeLayout rl_songImg;
            RelativeLayout rl_share_to_friend;
            RelativeLayout rl_follow;
            RelativeLayout rl_share;
            LinearLayout ll_original;
            LinearLayout ll_topsinger;
            ImageView img_follow;
            TextView tv_cant_click;

            LinearLayout ll_seen_last;
            AppTextView atv_seen_last;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                iv_cover = itemView.findViewById(R.id.iv_cover);
                iv_head = itemView.findViewById(R.id.iv_head);
                tv_des = itemView.findViewById(R.id.tv_des);
                tv_name = itemView.findViewById(R.id.tv_name);
                rl_songImg = itemView.findViewById(R.id.rl_songImg);
                rl_share_to_friend = itemView.findViewById(R.id.rl_share_to_friend);
                rl_follow = itemView.findViewById(R.id.rl_follow);
                player_content = itemView.findViewById(R.id.player_content);
                img_play_icon = itemView.findViewById(R.id.img_play_icon);
                ll_topsinger = itemView.findViewById(R.id.ll_topsinger);
                img_follow = itemView.findViewById(R.id.img_follow);
                rl_share = itemView.findViewById(R.id.rl_share);
                ll_original = itemView.findViewById(R.id.ll_original);
                ll_seen_last = itemView.findViewById(R.id.ll_seen_last);

                img_original_song_cover = itemView.findViewById(R.id.img_original_song_cover);
                tv_original_song_name = itemView.findViewById(R.id.tv_original_song_name);
                tv_original_artist_name = itemView.findViewById(R.id.tv_original_artist_name);
                rl_favor_original_song = itemView.findViewById(R.id.rl_favor_original_song);
                img_original_favor = itemView.findViewById(R.id.img_original_favor);
                rl_player_loading = itemView.findViewById(R.id.rl_player_loading);
                player_loading = itemView.findViewById(R.id.player_loading);

                img_logo = itemView.findViewById(R.id.img_logo);
                tv_cant_click = itemView.findViewById(R.id.tv_cant_click);

                atv_seen_last = itemView.findViewById(R.id.atv_seen_last);

            }
        }
    }

    /**
     * Player listener bound to one feed item. onReady starts playback on the UI thread, and
     * onCurrentSecond stores the play position on that item.
     */
    private class YoutubePlayerCallBack implements YoutubePlayerView.YouTubeListener {
        private YoutubePlayerView mYoutubeView;
        private NewFindBean.DataBean.ItemsBean itemsBean;

        YoutubePlayerCallBack(YoutubePlayerView view, NewFindBean.DataBean.ItemsBean itemsBean) {
            this.mYoutubeView = view;
            this.itemsBean = itemsBean;
        }

        @Override
        public void onReady() {
            // The callback's thread is not the UI thread by contract, so play is posted through
            // the activity.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mYoutubeView.play();
                }
            });
        }

        @Override
        public void onStateChange(YoutubePlayerView.STATE state) {
            ILog.e("onStateChange", state.name().toString());
        }

        @Override
        public void onPlaybackQualityChange(String s) {

        }

        @Override
        public void onPlaybackRateChange(String s) {

        }

        @Override
        public void onError(String s) {
            ILog.e("onError", s);
        }

        @Override
        public void onApiChange(String s) {

        }

        @Override
        public void getQualityLevels(String s) {

        }

        @Override
        public void onDuration(double v) {

        }

        /**
         * Truncates to whole seconds, so 12.7 is stored as 12.
         */
        @Override
        public void onCurrentSecond(double v) {
            itemsBean.setPlayedtime((int) v);
        }

        @Override
        public void logs(String s) {
            ILog.e("log", s);
        }
    }


    /**
     * The hook stops the player rather than pausing it.
     */
    @Override
    protected void pauseNewFindFragVideo() {
        stopVideo();
    }
}
