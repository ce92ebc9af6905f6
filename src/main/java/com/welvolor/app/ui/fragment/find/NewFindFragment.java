/*
 * Shows a paged feed of song videos with pull-to-refresh at the top, load-more at the bottom,
 * inline YouTube playback, favor toggles and a native ad slot. initData, onRefresh and onLoadMore
 * fill actionsBeans with one "Discover.Feed" action through loadNewFindFrag, and loadGetData posts
 * it. onSuccess then walks the response JSON, whose keys are action ids. For key 1 it prepends or
 * appends the page to itemsBeanList, depending on isClear, and may add an ad placeholder. A favor
 * tap reuses the same actionsBeans list with action id 2, and the reply updates the bean and the
 * remembered ImageView. The cursors xsNow and lgNow and the single playingPlayer are shared by the
 * request code and the adapter.
 */
package com.welvolor.app.ui.fragment.find;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.webkit.WebChromeClient;
import android.widget.Button;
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
import com.welvolor.app.utils.FaceBookNativeAdUtils;
import com.welvolor.app.utils.ILog;
import com.welvolor.app.utils.OkHttpUtils;
import com.welvolor.app.utils.T;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.ads.Ad;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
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

public class NewFindFragment extends BaseFragment implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
    /**
     * Action id for the favor request. The response object is keyed by this id's decimal string,
     * so it has to differ from the feed action id 1 that loadGetData also dispatches on.
     */
    private static final int ACTION_USER_FAVOR_ADD = 2;

    /**
     * Sent as the "ad" query value with every feed request built by setNewFindFrag.
     */
    private static final String AD = "DiscoverFeed";
    /**
     * Offset added to the response's ad sidx. It is 0 after a refresh and the pre-append list size
     * after a load more, and is set just before the page is merged.
     */
    private int addFaceBookADindex;
    private IRecyclerView recyclerView;
    private RelativeLayout rlLoading;
    private RelativeLayout rlNetError;
    private FloatingActionButton fabGoTop;
    /**
     * True while the go-top button is due to be shown next. Each show or hide flips it, so the
     * scroll callback starts each animation once per threshold crossing instead of on every scroll
     * event.
     */
    private boolean mShow = true;
    NewFindItemAdapter itemAdapter;
    /**
     * Passed to the adapter when it is created. loadGetData mutates it in place and then calls
     * notifyDataSetChanged.
     */
    List<NewFindBean.DataBean.ItemsBean> itemsBeanList = new ArrayList<>();
    /**
     * Only the first successful feed response seeds both cursors. Later responses move one cursor,
     * depending on direction.
     */
    private boolean firstLoading = true;
    /**
     * Cursors copied from the response's next.min and next.max. onLoadMore sends xsNow as xs with
     * lg 0, and onRefresh sends lgNow as lg with xs 0.
     */
    private long xsNow, lgNow;
    /**
     * Bottom paging flag. Once it is false, onLoadMore sends no request and the footer shows
     * THE_END.
     */
    private boolean hasMore = true;
    /**
     * Keeps at most one load-more request in flight. onLoadMore clears it, and onSuccess or
     * onError sets it back.
     */
    private boolean canLoadMore = true;
    private LoadMoreFooterView loadMoreFooterView;
    /**
     * Set true when a refresh or load more starts, and false once a response or error arrives.
     */
    private boolean isLoading;
    /**
     * Candidate row chosen by the scroll listener. It is the first visible row or the one after
     * it, depending on how much of the first row is still on screen.
     */
    private int playPosition;
    /**
     * True for a refresh, which prepends the page; false for a load more, which appends it. The
     * initial load leaves it false, so the first page is appended to the empty list.
     */
    private boolean isClear;
    /**
     * Request body for loadGetData. It is cleared and refilled before every post, so each request
     * carries exactly one action.
     */
    List<PostBean.ActionsBean> actionsBeans = new ArrayList<>();
    /**
     * Values sent as the "xs" and "lg" query params of the next feed request. Both are 0 on the
     * first load, because the fields start at 0.
     */
    private long xs, lg;
    /**
     * Native ad placement id taken from the response's ads uid. Ad rows request an ad only while
     * it is non-null.
     */
    private String faceADID;
    /**
     * Top paging flag. It also gates ad insertion in onSuccess.
     */
    private boolean hasRefreshMore = true;
    private boolean isUpOrDownLoad;
    private LinearLayout adView;

    private int visibleCount;
    private int firstVisible;
    private int totalCount;
    /**
     * Adapter position of the row whose player was last started by a cover tap. -1 means none yet.
     */
    private int playingPosition = -1;

    /**
     * The one player that stopVideo and pauseVideo act on. A cover tap replaces it.
     */
    private YoutubePlayerView playingPlayer;
    private boolean canPlay;
    private ImageView clickImg;

    /**
     * Sent as the "ft" query value of every favor request made from this screen.
     */
    private static final int FT_SONG = 2;

    /**
     * Target of the pending favor reply: 1 is the main item's icon, 2 is the original-song icon,
     * and 0 is none. It is reset after every response or error, including feed responses.
     */
    private int clickWitchPosition;
    /**
     * Adapter position captured when the main favor icon was tapped. The favor reply writes the
     * new state into that bean.
     */
    private int clickPosition;

    /**
     * Position and image for the original-song favor tap, read back when the reply for
     * clickWitchPosition 2 arrives.
     */
    private int clickOriginalPosition;
    private ImageView clickOriginaImg;

    /**
     * Rebuilt on each original-song tap. The one-entry list is wrapped in videoInfo and posted on
     * the EventBus default bus.
     */
    private SongBeanBIGSB songBean;
    private VideoInfo videoInfo;
    private List<SongBeanBIGSB> songBeanList = new ArrayList<>();

    /**
     * A single client instance is handed to every player initialize call.
     */
    private WebChromeClient mWebChromeClient = new WebChromeClient() {};

    @Override
    protected boolean isNeedPadding() {
        return false;
    }

    @Override
    protected boolean isNeedPaddingBottom() {
        return false;
    }

    /**
     * Delegates to stopVideo, so the active player is stopped rather than paused.
     */
    @Override
    protected void pauseNewFindFragVideo() {
        stopVideo();
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_newfind;
    }

    /**
     * Shared parameters object passed to every player. changePlayerStyle fills it once from
     * initView.
     */
    private YTParams yTParams = new YTParams();

    @Override
    public void initView() {
        // The views have to be found before initViews, which registers listeners on recyclerView
        // and reads its footer.
        recyclerView = view.findViewById(R.id.recycler_view);
        rlLoading = view.findViewById(R.id.rl_loading);
        fabGoTop = view.findViewById(R.id.fab_go_top);
        rlNetError = view.findViewById(R.id.rl_net_error);
        fabGoTop.setOnClickListener(this);
        rlNetError.setOnClickListener(this);

        initViews();
        // Turns on autoplay, showinfo and controls for all players. rel is forced to 0 inside
        // changePlayerStyle.
        changePlayerStyle(1, 1, 1);
    }

    //autoplay 是否开启自动播放
    //showinfo	播放前显示video信息
    //controls 控件显示
    private void changePlayerStyle(int autoplay, int showinfo, int controls) {
        if (yTParams != null) {
            yTParams.setAutoplay(autoplay);
            yTParams.setShowinfo(showinfo);
            yTParams.setControls(controls);
            // rel does not depend on the arguments; it is 0 for every call.
            yTParams.setRel(0);
        }
    }

    private void initViews() {
        // Kept so loadGetData, onRefresh and onLoadMore can switch the footer between GONE,
        // LOADING and THE_END.
        loadMoreFooterView = (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        itemAdapter = new NewFindItemAdapter(getActivity(), itemsBeanList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setIAdapter(itemAdapter);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
        // On each scroll this records the visible range, toggles the go-top button, shows or hides
        // the main activity's bars on fast scrolls, and picks the next playPosition.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        ILog.e("SCROLL_STATE_IDLE", "SCROLL_STATE_IDLE" + "    " + canPlay + playPosition);
                        // A settled list clears canPlay. The two branches below set it only when
                        // playPosition changes during a scroll.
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
                    LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
                    int firstVisibleItem = llm.findFirstVisibleItemPosition();
                    firstVisible = firstVisibleItem;
                    // Number of rows at least partly on screen. With first 3 and last 5 it is 3.
                    visibleCount = llm.findLastVisibleItemPosition() - llm.findFirstVisibleItemPosition() + 1;
                    totalCount = itemsBeanList.size();

                    // Past FindFragment.INVISIBLE_ITEM_COUNT rows the button is shown, and back at
                    // or below it the button is hidden. Each animation starts only when mShow says
                    // the button is in the other state.
                    if (firstVisibleItem > FindFragment.INVISIBLE_ITEM_COUNT) {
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

                    View firstView = layoutManager.findViewByPosition(firstVisibleItem);
                    if (firstView != null) {
                        // dy is the shift for this single callback. Only a jump above 60 px during
                        // a drag or fling hides the bars, and one below -60 px shows them again,
                        // so slow scrolling leaves them as they are.
                        if (dy > 60) {
                            if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING || recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
                                SuperMainActivity.superMainActivity.radioGroupAndADGoneAnim();
                            }
                        }
                        if (dy < -60) {
                            if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING || recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
                                SuperMainActivity.superMainActivity.radioGroupAndADVisibleAnim();
                            }
                        }

                        // firstView.getHeight() + getTop() is how much of the first row is still
                        // visible. For example, with height 300 and top -220, 80 px remain. That
                        // is at most a third (100), so the next row becomes the candidate.
                        if (dy > 0) {//向下滚动
                            if (firstView.getHeight() + firstView.getTop() <= firstView.getHeight() / 3) {
                                // The next row can only be chosen when at least two children are
                                // laid out.
                                if (layoutManager.getChildCount() < 2) {
                                    return;
                                }
                                // Returning when the candidate is unchanged means canPlay is set
                                // only when the candidate actually moves.
                                if (playPosition == firstVisibleItem + 1) {
                                    return;
                                }
                                playPosition = firstVisibleItem + 1;
                                canPlay = true;

                            } else {
                                if (playPosition == firstVisibleItem) {
                                    return;
                                }
                                playPosition = firstVisibleItem;
                                canPlay = true;
                            }

                        }
                        if (dy < 0) {
                            // Upward scrolling uses a two-thirds threshold instead. With height
                            // 300 and top -90, 210 px are visible, which is at least 200, so the
                            // first row is chosen. Between a third and two thirds, the choice
                            // depends on scroll direction: the first row going down, the next row
                            // going up.
                            if (firstView.getHeight() + firstView.getTop() >= firstView.getHeight() * 2 / 3) {
                                if (layoutManager.getChildCount() < 2) {
                                    return;
                                }
                                if (playPosition == firstVisibleItem) {
                                    return;
                                }
                                playPosition = firstVisibleItem;
                                canPlay = true;
                            } else {
                                if (playPosition == firstVisibleItem + 1) {
                                    return;
                                }
                                playPosition = firstVisibleItem + 1;
                                canPlay = true;
                            }

                        }
                    }

                }


            }
        });
        itemAdapter.setItemClickListener(new RecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {

            }
        });

    }

    /**
     * Walks the visible children from index 1, skipping index 0, and takes child 3 of each row as
     * a RelativeLayout whose child 0 is the player. The first player whose local visible rect
     * spans 0 to its full height counts as fully visible. Its position, firstVisible + i, is
     * logged, with a second log if it is not PLAYING, and the loop stops there.
     */
    private void autoPlayVideo(RecyclerView recyclerView) {
        RelativeLayout relativeLayout;
        YoutubePlayerView youtubePlayerView;
        for (int i = 0; i < visibleCount; i++) {
            if (recyclerView != null && recyclerView.getChildAt(i) != null) {
                if (i > 0) {
                    // The casts depend on the child order of the row layout. Reordering that
                    // layout would make them throw ClassCastException.
                    relativeLayout = (RelativeLayout) ((ViewGroup) recyclerView.getChildAt(i)).getChildAt(3);
                    youtubePlayerView = (YoutubePlayerView) relativeLayout.getChildAt(0);
                    Rect rect = new Rect();
                    youtubePlayerView.getLocalVisibleRect(rect);
                    int videoHeight = youtubePlayerView.getHeight();
                    if (rect.top == 0 && rect.bottom == videoHeight) {
                        //完全可见的视频
                        ILog.e("ItemAuto----------","ItemAuto:"+(firstVisible+i));
                        if (youtubePlayerView.getPlayerState() != YoutubePlayerView.STATE.PLAYING) {
                            ILog.e("ItemAutoPlay----------","ItemAutoPlay:"+(firstVisible+i));
                        }
                        break;
                    }
                }

            }
        }

    }

    /**
     * Duration in milliseconds of both go-top animations.
     */
    private int INNER_ANIMATOR_DURING = 400;

    /**
     * Shrinks the view to zero on both axes at once. At the end the view becomes GONE only if
     * mShow is still true; if a show started meanwhile, mShow is false and the re-shown button is
     * left visible.
     */
    private void hideFabGoTopBtnAnim(View view) {
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0f);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0f);
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(objectAnimatorX).with(objectAnimatorY);
        animatorSet.setDuration(INNER_ANIMATOR_DURING);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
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
     * Makes the view VISIBLE before scaling, so the 0-to-1 growth is seen. It adds no end
     * listener.
     */
    private void showFabGoTopBtnAnim(View view) {
        view.setVisibility(View.VISIBLE);
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(view, "scaleY", 0f, 1f);
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(objectAnimatorX).with(objectAnimatorY);
        animatorSet.setDuration(INNER_ANIMATOR_DURING);
        animatorSet.start();

    }

    @Override
    protected void initData() {
        if (rlLoading != null) {
            rlLoading.setVisibility(View.VISIBLE);
        }
        loadNewFindFrag();
    }

    /**
     * Emptying the list first keeps an earlier action from going out again with the next request.
     */
    private void clearActionParam() {
        if (actionsBeans != null) {
            actionsBeans.clear();
        }
    }

    /**
     * Builds action id 2, "User.Favor.Add", with the item id and the ft type as query params.
     */
    private void setUserFavorAddParam(int ft, int id) {
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(ACTION_USER_FAVOR_ADD);
        actionsBean.setName("User.Favor.Add");
        List<PostBean.ActionsBean.QueryBean> attrs = new ArrayList<>();
        attrs.add(new PostBean.ActionsBean.QueryBean("id", id));
        attrs.add(new PostBean.ActionsBean.QueryBean("ft", ft));
        actionsBean.setQuery(attrs);
        actionsBeans.add(actionsBean);
    }

    /**
     * Clear, add, post: the request carries only the favor action, so the reply holds only key
     * "2".
     */
    private void loadUserFavorAddData(int ft, int id) {
        clearActionParam();
        setUserFavorAddParam(ft, id);
        loadGetData();
    }

    private void setNewFindFrag() {
        // Action id 1 is the key that loadGetData looks for in the response. xs and lg are read
        // now, so they must be set before this call.
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(1);
        actionsBean.setName("Discover.Feed");
        List<PostBean.ActionsBean.QueryBean> attrs = new ArrayList<>();
        attrs.add(new PostBean.ActionsBean.QueryBean("xs", xs));
        attrs.add(new PostBean.ActionsBean.QueryBean("lg", lg));
        attrs.add(new PostBean.ActionsBean.QueryBean("ad", AD));
        actionsBean.setQuery(attrs);
        actionsBeans.add(actionsBean);
    }

    private void loadNewFindFrag() {
        clearActionParam();
        setNewFindFrag();
        loadGetData();
    }

    /**
     * Posts actionsBeans with the tag "NewFindFragment". The reply is a JSON object whose keys are
     * action ids as strings, and each key is handled separately below.
     */
    private void loadGetData() {
        OkHttpUtils.getInstance().asyncPost(actionsBeans, "NewFindFragment", new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String jsonData) {
                // Reset on every success. On a load more the ad check below therefore sees true,
                // and only a refresh response can make it false.
                hasRefreshMore = true;
                // setRefreshing is queued on the view instead of being called directly from the
                // callback.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.setRefreshing(false);
                    }
                });

                try {
                    JSONObject json = new JSONObject(jsonData);
                    Iterator iterator = json.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next().toString();
                        // A key that is not an integer makes Integer.valueOf throw. The catch
                        // below then skips any remaining keys, and the cleanup after it still
                        // runs.
                        if (1 == Integer.valueOf(key)) {
                            ILog.e("时间线页面",json.get(key).toString());

                            NewFindBean newFindBean = DecodeGsonUtils.DecodeData(json.get(key).toString(), NewFindBean.class);
                            // Without a result nothing is merged, but the adapter is still
                            // notified below.
                            if (newFindBean.isHasResult()) {
                                List<NewFindBean.DataBean.ItemsBean> itemsBeans = newFindBean.getData().getItems();
                                // Both cursors are seeded from the first page, whichever direction
                                // it was fetched in.
                                if (firstLoading) {
                                    firstLoading = false;
                                    lgNow = newFindBean.getData().getNext().getMax();
                                    xsNow = newFindBean.getData().getNext().getMin();

                                }
                                // A refresh prepends the new page, and ad indexes are counted from
                                // the top.
                                if (isClear) {//下拉刷新
                                    isUpOrDownLoad = false;
                                    addFaceBookADindex = 0;
                                    itemsBeanList.addAll(0, itemsBeans);

                                    //showLastSeenFlage
                                    if (itemsBeanList.size() > 0) {
                                        if (itemsBeans != null && itemsBeans.size() > 0) {
                                            for (int i = 0; i < itemsBeanList.size(); i++) {
                                                itemsBeanList.get(i).setShowlastseen(false);
                                            }
                                            if (itemsBeanList.size() > itemsBeans.size()) {
                                                itemsBeanList.get(itemsBeans.size()).setShowlastseen(true);
                                            }
                                        }

                                    }

                                    // When the server reports no more, a toast is shown and lgNow
                                    // stays as it was. Otherwise lgNow moves only to a positive
                                    // next.max, and an empty page also ends top paging.
                                    hasRefreshMore = newFindBean.getData().isHasMore();

                                    if (!hasRefreshMore) {
                                        T.showToast(VIDEOLang.getString("the_end", GetLangUtils.getLang(R.string.the_end)));
                                    } else {
                                        if (newFindBean.getData().getNext().getMax() > 0) {
                                            lgNow = newFindBean.getData().getNext().getMax();
                                        }
                                        if (itemsBeans.size() == 0) {
                                            hasRefreshMore = false;
                                            T.showToast(VIDEOLang.getString("the_end", GetLangUtils.getLang(R.string.the_end)));
                                        }
                                    }
                                } else {
                                    // The ad offset is the size before appending, so sidx counts
                                    // from the start of the new page.
                                    isUpOrDownLoad = true;
                                    addFaceBookADindex = itemsBeanList.size();
                                    itemsBeanList.addAll(itemsBeans);

                                    // The footer shows THE_END when paging stops and GONE
                                    // otherwise. xsNow moves only to a positive next.min, and an
                                    // empty page also ends bottom paging.
                                    hasMore = newFindBean.getData().isHasMore();
                                    if (!hasMore) {
                                        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
                                    } else {
                                        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                                        if (newFindBean.getData().getNext().getMin() > 0) {
                                            xsNow = newFindBean.getData().getNext().getMin();
                                        }
                                        if (itemsBeans.size() == 0) {
                                            hasMore = false;
                                            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
                                        }

                                    }
                                }
                                // The ad placeholder is a bean with id -1000. onBindMyViewHolder
                                // treats any id of 0 or below as an ad row.
                                if (newFindBean.getAds() != null && hasRefreshMore) {
                                    if (newFindBean.getAds().getUid() != null) {
                                        // A response whose ads block has no uid keeps the previous
                                        // placement id.
                                        faceADID = newFindBean.getAds().getUid();
                                    }

                                    NewFindBean.DataBean.ItemsBean adBean = new NewFindBean.DataBean.ItemsBean();
                                    adBean.setId(-1000);
                                    // sidx is relative to the page just received. On load more,
                                    // the offset is the old list size: with 20 items and sidx 3,
                                    // the ad goes to index 23. On refresh the offset is 0. A sum
                                    // beyond the list size places no ad.
                                    int adIndex = addFaceBookADindex + newFindBean.getAds().getSidx();
                                    if (adIndex <= itemsBeanList.size()) {
                                        itemsBeanList.add(adIndex, adBean);
                                    }
                                }
                            }
                            // Runs for every key-1 response, even one without a result.
                            itemAdapter.notifyDataSetChanged();
                        }

                        // clickWitchPosition decides which bean and which remembered image the new
                        // state applies to. State 0 shows the unliked icon and state 1 the liked
                        // one. Any other value leaves the loading drawable set by the tap.
                        if (ACTION_USER_FAVOR_ADD == Integer.valueOf(key)) {
                            FavorAdd favorAdd = DecodeGsonUtils.DecodeData(json.get(key).toString(), FavorAdd.class);
                            if (favorAdd.isHasResult()) {
                                if (clickWitchPosition == 1) {
                                    // Writing the state into the bean makes a later rebind draw
                                    // the same icon as the direct image update below.
                                    itemsBeanList.get(clickPosition).setFavorstate(favorAdd.getData().getData().getState());

                                    if (favorAdd.getData().getData().getState() == 0) {//Unlike
                                        clickImg.setImageResource(R.mipmap.icon_songer_likes);

                                        T.showToast(VIDEOLang.getString("cancel_favor", GetLangUtils.getLang(R.string.cancel_favor)));
                                    }
                                    if (favorAdd.getData().getData().getState() == 1) {//Like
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
                    // Parse errors are only printed. Control falls through to the cleanup, so the
                    // overlays are hidden and the flags are reset anyway.
                    e.printStackTrace();
                }
                // Runs after every success: hides both overlays, forgets the pending favor target
                // and allows the next load more.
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
                if (!canLoadMore && hasMore) {
                    canLoadMore = true;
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
        stopVideo();
        isClear = true;
        lg = lgNow;
        xs = 0;
        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
        loadNewFindFrag();
    }

    @Override
    public void onLoadMore() {

        // isLoading is set even when no request follows. If hasMore is false, canLoadMore is still
        // cleared and stays false until a later response sets it again.
        isLoading = true;
        if (canLoadMore) {
            canLoadMore = false;
            if (hasMore) {
                stopVideo();
                isClear = false;
                xs = xsNow;
                lg = 0;
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                loadNewFindFrag();

            }
        }
    }

    private void showRepeat(ImageView imageView) {
        // Pulses the image between 80% and 100% around its centre, 2 s each way, reversing forever
        // until hideRepeat clears it.
        ScaleAnimation animation1 = new ScaleAnimation(0.8f, 1, 0.8f, 1,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        //设置时间
        animation1.setDuration(2000);
        //设置模式
        animation1.setRepeatMode(Animation.REVERSE);
        //设置重复次数
        animation1.setRepeatCount(Animation.INFINITE);
        //设置
        imageView.setAnimation(animation1);
        // Starts the same animation object that was just attached to the view.
        imageView.startAnimation(imageView.getAnimation());
    }

    private void hideRepeat(ImageView imageView) {
        imageView.clearAnimation();

    }

    /**
     * Pauses only when the player reports PLAYING. Any other state is left alone.
     */
    private void pauseVideo() {
        if (playingPlayer != null) {
            YoutubePlayerView youtubePlayerView = (YoutubePlayerView) playingPlayer;
            if (youtubePlayerView.getPlayerState() == YoutubePlayerView.STATE.PLAYING) {
                youtubePlayerView.pause();
            }

        }
    }

    /**
     * Stops the last tapped player. playingPlayer is not cleared, so repeated calls reach the same
     * player.
     */
    private void stopVideo() {
        if (playingPlayer != null) {
            YoutubePlayerView youtubePlayerView = (YoutubePlayerView) playingPlayer;
            youtubePlayerView.stop();
        }

    }


    /**
     * Binds each bean either as a content row (id above 0) or as a native ad row (id 0 or below).
     * Both use the same item layout and differ by which container is visible.
     */
    public class NewFindItemAdapter extends RecyclerViewAdapterHelper<NewFindBean.DataBean.ItemsBean> {

        private RecyclerViewItemClickListener mItemClickListener;
        /**
         * Set through setPlay, which also rebinds every row.
         */
        private int play = 2;

        public NewFindItemAdapter(Context context, List<NewFindBean.DataBean.ItemsBean> list) {
            super(context, list);
        }

        public void setPlay(int play) {
            this.play = play;
            ILog.e("setPlay", "" + play);
            ILog.e("firstVisible", "" + firstVisible);
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
            // One layout serves both row kinds. Binding toggles rl_normal against nativeAdLayout.
            View v = mInflater.inflate(R.layout.newfind_item, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindMyViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            mList.get(position).getArtist();
            // The -1000 ad placeholder, like any non-positive id, goes to the else branch.
            if (mList.get(position).getId() > 0) {
                final ViewHolder viewHolder = (ViewHolder) holder;
                viewHolder.rl_normal.setVisibility(View.VISIBLE);
                viewHolder.nativeAdLayout.setVisibility(View.GONE);
                // Sizes the image area at 16:9 of the screen width. For example, 1080 gives 1080 *
                // 9 / 16 = 607 after integer division.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.rl_songImg.getLayoutParams();
                params.width = screenWidth;
                params.height = screenWidth * 9 / 16;
                viewHolder.rl_songImg.setLayoutParams(params);

                viewHolder.tv_name.setText(mList.get(position).getUser().getName());
                viewHolder.tv_des.setText(mList.get(position).getIntro());

                //cover
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) viewHolder.iv_cover.getLayoutParams();
                params1.width = screenWidth;
                params1.height = screenWidth * 9 / 16;
                viewHolder.iv_cover.setLayoutParams(params1);

                Glide.with(mContext).load(mList.get(position).getCover()).apply(new RequestOptions()
                        .centerCrop().placeholder(R.mipmap.v1_default_song).error(R.mipmap.v1_default_song)
                ).into(viewHolder.iv_cover);
                //头像
                LinearLayout.LayoutParams headParams = (LinearLayout.LayoutParams) viewHolder.iv_head.getLayoutParams();
                // Square avatar, a quarter of the screen width scaled by 9/16. With 1080: 1080 / 4
                // = 270, then 270 * 9 / 16 = 151.
                headParams.width = screenWidth / 4 * 9 / 16;
                headParams.height = screenWidth / 4 * 9 / 16;
                viewHolder.iv_head.setLayoutParams(headParams);

                Glide.with(mContext).load(mList.get(position).getUser().getAvatar()).apply(new RequestOptions()
                        .centerCrop().placeholder(R.mipmap.v1_defaultface).transform(new GlideCircleTransform
                                (DemoCache.getContext(), 1, DemoCache.getContext().getResources().getColor(R.color.sub_title)))
                        .error(R.mipmap.v1_defaultface)
                ).into(viewHolder.iv_head);
                // Tapping the last-seen marker scrolls to the top and, 500 ms later, puts the list
                // into its refreshing state.
                if (mList.get(position).isShowlastseen()) {
                    viewHolder.ll_seen_last.setVisibility(View.VISIBLE);
                    viewHolder.atv_seen_last.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            recyclerView.smoothScrollToPosition(0);
                            recyclerView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    recyclerView.setRefreshing(true);
                                }
                            }, 500);
                        }
                    });
                } else {
                    viewHolder.ll_seen_last.setVisibility(View.GONE);
                }

                //不是当前播放的需要显示封面
                if (!mList.get(position).isShow()) {
                    viewHolder.iv_cover.setVisibility(View.VISIBLE);
                    viewHolder.img_play_icon.setVisibility(View.VISIBLE);
                }

                viewHolder.iv_cover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Tapping a different row stops the old player first. Tapping the same row
                        // initializes its player again without stopping it.
                        if (playingPosition != position) {
                            stopVideo();
                        }
                        viewHolder.iv_cover.setVisibility(View.GONE);
                        viewHolder.img_play_icon.setVisibility(View.GONE);
                        viewHolder.rl_player_loading.setVisibility(View.VISIBLE);
                        viewHolder.player_loading.show();
                        // The pulsing logo and the loading indicator stay until the callback
                        // reacts to PLAYING or another state.
                        showRepeat(viewHolder.img_logo);
                        try {
                            viewHolder.player.initialize(mList.get(position).getYoutubeid(),
                                    yTParams,
                                    new YoutubePlayerCallBack(viewHolder.player, viewHolder.player_loading,
                                            viewHolder.rl_player_loading, viewHolder.img_logo, viewHolder.iv_cover, viewHolder.img_play_icon,
                                            mList.get(position), position), mWebChromeClient);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The tapped row becomes the one that stopVideo will act on.
                        playingPosition = position;
                        playingPlayer = viewHolder.player;
                        // Marks exactly one bean as shown, the tapped one, and clears the flag on
                        // all others.
                        for (int i = 0; i < mList.size(); i++) {
                            if (i == position) {
                                mList.get(i).setShow(true);
                            } else {
                                mList.get(i).setShow(false);
                            }
                        }

                    }
                });
                viewHolder.ll_topsinger.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Shows the bars, stops playback, stores the user id as a FragBean under
                        // "saveobj", then sends the "channeldetailfragment_add" broadcast. The
                        // object is saved before the broadcast goes out.
                        SuperMainActivity.superMainActivity.radioGroupAndADVisibleAnim();
                        stopVideo();
                        //topSinger
                        FragBean fragBean = new FragBean();
                        fragBean.setId(mList.get(position).getUser().getId());
                        SPUtil.saveObj("saveobj", fragBean);
                        mContext.sendBroadcast(new Intent().
                                setAction("channeldetailfragment_add"));

                    }
                });

                viewHolder.rl_share_to_friend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SuperMainActivity.superMainActivity.radioGroupAndADVisibleAnim();
                        stopVideo();

                        // Only the first artist is copied. With no artists the serialized bean has
                        // no fields set.
                        ArtistBeanV2 artistBean = new ArtistBeanV2();
                        if (mList.get(position).getArtist() != null && mList.get(position).getArtist().size() > 0) {
                            artistBean.setId(mList.get(position).getArtist().get(0).getId());
                            artistBean.setAvatar(mList.get(position).getArtist().get(0).getAvatar());
                            artistBean.setName(mList.get(position).getArtist().get(0).getName());
                        }

                        LinkAttachment linkAttachment = new LinkAttachment();
                        linkAttachment.setCover(mList.get(position).getCover());
                        linkAttachment.setId(mList.get(position).getId() + "");
                        // Concatenating with "" turns a null name into the text "null".
                        linkAttachment.setName(mList.get(position).getName() + "");
                        linkAttachment.setTypes("song");
                        linkAttachment.setArtist(JSON.toJSONString(artistBean));

                        // The link is stored as JSON under "save_obj_song" before the
                        // "sharefriendsfragment_add" broadcast is sent.
                        SPUtil.putString("save_obj_song", new Gson().toJson(linkAttachment));
                        mContext.sendBroadcast(new Intent().
                                setAction("sharefriendsfragment_add"));


                    }
                });

                // A state of 0 draws the unliked icon, and any other value the liked one.
                if (mList.get(position).getFavorstate() == 0) {//Unlike
                    viewHolder.img_follow.setImageResource(R.mipmap.icon_songer_likes);

                } else {
                    viewHolder.img_follow.setImageResource(R.mipmap.icon_songer_liked);
                }

                viewHolder.rl_follow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Remembers the target (1), position and image for the reply, shows a
                        // loading drawable in place of the icon, and sends the favor request for
                        // this item's id.
                        clickWitchPosition = 1;
                        clickPosition = position;
                        viewHolder.img_follow.setImageResource(R.drawable.dialog_loading);
                        clickImg = viewHolder.img_follow;
                        loadUserFavorAddData(FT_SONG, mList.get(position).getId());


                    }
                });

                viewHolder.rl_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the share dialog with the item name and its slink.
                        ShareDialog.showShareDialog(mContext, mList.get(position).getName(), mList.get(position).getSlink());

                    }
                });
                // The original-song block is shown only when the bean has an orisong. Otherwise it
                // is hidden.
                if (mList.get(position).getOrisong() != null) {
                    viewHolder.ll_original.setVisibility(View.VISIBLE);
                    viewHolder.ll_original.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Stops playback and builds a single-song list from the original's
                            // fields. Artist id and name are copied only when artistid is not 0.
                            // The list is posted as a VideoInfo on the EventBus default bus.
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

                    // 没有歌手列表时显示默认头像
                    String originalAvatar = null;
                    if (mList.get(position).getOrisong().getArtist() != null && mList.get(position).getOrisong().getArtist().size() > 0) {
                        originalAvatar = mList.get(position).getOrisong().getArtist().get(0).getAvatar();
                    }
                    Glide.with(mContext).load(originalAvatar)
                            .apply(new RequestOptions().centerCrop()
                                    .error(R.mipmap.v1_defaultface)
                                    .placeholder(R.mipmap.v1_defaultface)).into(viewHolder.img_original_song_cover);
                    viewHolder.tv_original_song_name.setText(mList.get(position).getOrisong().getName());
                    // Joins artist names with "/", so A, B and C become "A/B/C". With no artist
                    // list, artistname is used instead.
                    StringBuilder stringBuilder = new StringBuilder();
                    if (mList.get(position).getOrisong().getArtist() != null && mList.get(position).getOrisong().getArtist().size() > 0) {
                        for (int i = 0; i < mList.get(position).getOrisong().getArtist().size(); i++) {
                            if (i == mList.get(position).getOrisong().getArtist().size() - 1) {
                                stringBuilder.append(mList.get(position).getOrisong().getArtist().get(i).getName());
                            } else {
                                stringBuilder.append(mList.get(position).getOrisong().getArtist().get(i).getName() + "/");
                            }
                        }
                    } else {
                        stringBuilder.append(mList.get(position).getOrisong().getArtistname());
                    }

                    viewHolder.tv_original_artist_name.setText(stringBuilder.toString());
                    if (mList.get(position).getOrisong().getFavorstate() == 0) {//Unlike
                        viewHolder.img_original_favor.setImageResource(R.mipmap.icon_songer_likes);
                    } else {
                        viewHolder.img_original_favor.setImageResource(R.mipmap.icon_songer_liked);
                    }
                    viewHolder.rl_favor_original_song.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Same flow as the main favor tap, but with target 2 and the original
                            // song's id and icon.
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
            } else {
                final ViewHolder viewholder = (ViewHolder) holder;
                // Ad row: the content area is hidden. While faceADID is set, each bind requests a
                // native ad, and only a load reported as type 1 is inflated into this holder's ad
                // container.
                viewholder.rl_normal.setVisibility(View.GONE);
                if (faceADID != null) {
                    FaceBookNativeAdUtils.FaceBookNativeAdUtils(faceADID, new FaceBookNativeAdUtils.ADLoadListener() {
                        @Override
                        public void onloadlistener(NativeAd nativeAd, Ad ad, int type) {
                            if (type == 1) {
                                inflateFaceBookAd(nativeAd, viewholder.nativeAdLayout);

                            }
                        }
                    });
                }
            }
        }

        public void setItemClickListener(RecyclerViewItemClickListener itemClickListener) {
            mItemClickListener = itemClickListener;
        }

        /**
         * Every child view is looked up once when the holder is created. Binding only reads the
         * stored references.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout rl_share_to_friend;
            RelativeLayout rl_favor_original_song;
            ImageView iv_cover;
            ImageView iv_head;
            TextView tv_name;
            TextView tv_des;
            YoutubePlayerView player;
            ImageView img_play_icon;
            LinearLayout ll_topsinger;//top singer
            ImageView img_follow;//收藏
            RelativeLayout rl_follow;
            RelativeLayout rl_share;//分享
            LinearLayout ll_original;//原唱
            ImageView img_original_song_cover;//原唱的cover
            TextView tv_original_song_name;//原唱的name
            TextView tv_original_artist_name;//原唱的artistname
            ImageView img_original_favor;//原唱的收藏
            RelativeLayout rl_player_loading;
            AVLoadingIndicatorView player_loading;
            ImageView img_logo;
            RelativeLayout rl_songImg;
            RelativeLayout rl_normal;
            LinearLayout ll_seen_last;
            AppTextView atv_seen_last;
            NativeAdLayout nativeAdLayout;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                rl_normal = (RelativeLayout) itemView.findViewById(R.id.rl_normal);
                nativeAdLayout = (NativeAdLayout) itemView.findViewById(R.id.native_ad_container);

                iv_cover = itemView.findViewById(R.id.iv_cover);
                iv_head = itemView.findViewById(R.id.iv_head);
                tv_des = itemView.findViewById(R.id.tv_des);
                tv_name = itemView.findViewById(R.id.tv_name);
                rl_songImg = itemView.findViewById(R.id.rl_songImg);
                rl_share_to_friend = itemView.findViewById(R.id.rl_share_to_friend);

                rl_follow = itemView.findViewById(R.id.rl_follow);

                player = itemView.findViewById(R.id.player);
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
                atv_seen_last = itemView.findViewById(R.id.atv_seen_last);
            }
        }
    }

    /**
     * Created for each cover tap and bound to that row's views and bean. It keeps the bean's
     * playedtime up to date, so the next tap can resume from it.
     */
    private class YoutubePlayerCallBack implements YoutubePlayerView.YouTubeListener {
        private YoutubePlayerView mYoutubeView;
        private AVLoadingIndicatorView playerLoading;
        private RelativeLayout rl_player_loading;
        private ImageView img_logo;
        private ImageView iv_cover;
        private ImageView img_play_icon;
        private NewFindBean.DataBean.ItemsBean itemsBean;
        private int position;

        YoutubePlayerCallBack(YoutubePlayerView youtubePlayerView, AVLoadingIndicatorView playerLoading,
                              RelativeLayout rl_player_loading, ImageView img_logo, ImageView iv_cover, ImageView img_play_icon,
                              NewFindBean.DataBean.ItemsBean itemsBean, int position) {
            mYoutubeView = youtubePlayerView;
            this.playerLoading = playerLoading;
            this.rl_player_loading = rl_player_loading;
            this.img_logo = img_logo;
            this.iv_cover = iv_cover;
            this.img_play_icon = img_play_icon;
            this.itemsBean = itemsBean;
            this.position = position;
        }

        @Override
        public void onReady() {
            // Loads the video at the bean's stored second, so a replay starts where the last
            // reported second left off.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mYoutubeView.onLoadVideo(itemsBean.getYoutubeid(), itemsBean.getPlayedtime());
                }
            });
        }

        @Override
        public void onStateChange(final YoutubePlayerView.STATE state) {

            ILog.e("onStateChange", state.name().toString());
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // ENDED sets the stored time back to 0, so the next tap starts from the
                    // beginning, and brings back the cover and play icon.
                    if (state == YoutubePlayerView.STATE.ENDED) {
                        itemsBean.setPlayedtime(0);
                        iv_cover.setVisibility(View.VISIBLE);
                        img_play_icon.setVisibility(View.VISIBLE);
                    }
                    if (state == YoutubePlayerView.STATE.CUED) {
                        iv_cover.setVisibility(View.VISIBLE);
                        img_play_icon.setVisibility(View.VISIBLE);
                    }
                    if (state == YoutubePlayerView.STATE.PLAYING) {
                        // The loading view, cover and icon are hidden 500 ms after PLAYING is
                        // reported, not at once.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                rl_player_loading.setVisibility(View.GONE);
                                iv_cover.setVisibility(View.GONE);
                                img_play_icon.setVisibility(View.GONE);
                            }
                        }, 500);

                    }
                    // BUFFERING brings back the loading view and hides the cover and icon.
                    if (state == YoutubePlayerView.STATE.BUFFERING) {
                        rl_player_loading.setVisibility(View.VISIBLE);
                        iv_cover.setVisibility(View.GONE);
                        img_play_icon.setVisibility(View.GONE);
                    }
                }
            });
        }

        @Override
        public void onError(String error) {
            ILog.e("onError", error);
        }

        @Override
        public void onApiChange(String arg) {

        }

        @Override
        public void onCurrentSecond(double second) {
            // The cast truncates, so 12.9 s is stored as 12.
            itemsBean.setPlayedtime((int) second);
        }

        @Override
        public void onDuration(double duration) {

        }

        @Override
        public void logs(String log) {
            ILog.e("log", log);
        }

        @Override
        public void onPlaybackQualityChange(String arg) {

        }

        @Override
        public void onPlaybackRateChange(String arg) {

        }

        @Override
        public void getQualityLevels(String arg) {

        }
    }

    /**
     * Clears the ad's previous registration and inflates a fresh ad layout into the container,
     * replacing whatever it held. It adds the ad choices view at index 0, fills the texts,
     * registers only the title and call-to-action as clickable, and shows the container.
     */
    private void inflateFaceBookAd(
            NativeAd ad,
            NativeAdLayout nativeAdLayout) {

        // Unregistering first lets the same NativeAd be registered again against the new views.
        ad.unregisterView();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        LinearLayout adContainer = (LinearLayout) inflater.inflate(R.layout.item_fb_ad_native_time_lime, nativeAdLayout, false);
        // Keeps a reference to the most recently inflated ad layout.
        adView = adContainer;
        // Removing old children keeps repeated binds of a recycled row from stacking ad layouts.
        nativeAdLayout.removeAllViews();
        nativeAdLayout.addView(adContainer);
        LinearLayout adChoicesContainer = (LinearLayout) adContainer.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(getContext(), ad, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
// Create native UI using the ad metadata.
        AdIconView nativeAdIcon = adContainer.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adContainer.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adContainer.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adContainer.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adContainer.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adContainer.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adContainer.findViewById(R.id.native_ad_call_to_action);

// Setting the Text
        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdBody.setText(ad.getAdBodyText());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        // INVISIBLE, not GONE, so the button keeps its space when the ad has no call to action.
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        sponsoredLabel.setText(ad.getSponsoredTranslation());

// Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

// Register the Title and CTA button to listen for clicks.
        ad.registerViewForInteraction(
                adContainer,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
        nativeAdLayout.setVisibility(View.VISIBLE);
    }
}
