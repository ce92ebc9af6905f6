/*
 * Builds the home screen: a two-column song grid whose header holds a banner carousel, shortcut
 * buttons, a recently played radio and sheet block, and several recommendation lists. Each load
 * clears the shared actionsBeanList, appends numbered actions and posts them as one batch through
 * OkHttpUtils. The JSON reply is keyed by those action ids, and loadGetData sends each key to the
 * matching list, adapter and section visibility. A full reload requests every section and resets
 * paging, while load-more asks only for the next song page, using pi and hasMore from the previous
 * reply. A separate content-location request fills clangBeanList, which drives a drop-down dialog
 * whose choice is stored in SPUtil and broadcast.
 */
package com.welvolor.app.ui.fragment.main;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.welvolor.app.R;
import com.welvolor.app.adapter.BannerViewHolder;
import com.welvolor.app.adapter.HomeFragAdapter;
import com.welvolor.app.adapter.HomeRecommendSheetRecyclerViewAdapter;
import com.welvolor.app.adapter.NewestSongCorrectingIRecyclerViewAdapter;
import com.welvolor.app.adapter.RecommendSingerIRecyclerViewAdapter;
import com.welvolor.app.adapter.SubscribeSingerIRecyclerViewAdapter;
import com.welvolor.app.base.BaseFragment;
import com.welvolor.app.bean.ContentUIEvent;
import com.welvolor.app.bean.PostBean;
import com.welvolor.app.bean.result.ADRotation;
import com.welvolor.app.bean.result.ArtistRecommend;
import com.welvolor.app.bean.result.HomeContentLocation;
import com.welvolor.app.bean.result.NewestSongCorrecting;
import com.welvolor.app.bean.result.PrivateRadio;
import com.welvolor.app.bean.result.SaveContentLocation;
import com.welvolor.app.bean.result.SheetDetail;
import com.welvolor.app.bean.result.SheetRecommend;
import com.welvolor.app.bean.result.SongRecommend;
import com.welvolor.app.bean.result.SubscribeSinger;
import com.welvolor.app.listener.RecyclerViewItemClickListener;
import com.welvolor.app.ui.customview.LoadingDialog;
import com.welvolor.app.utils.DecodeGsonUtils;
import com.welvolor.app.utils.GlideRoundTransformUtils;
import com.welvolor.app.utils.ILog;
import com.welvolor.app.utils.Iutils;
import com.welvolor.app.utils.OkHttpUtils;
import com.welvolor.app.utils.T;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.jdsjlzx.ItemDecoration.SpacesItemDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.netease.nim.uikit.api.custom.demo.GlideCircleTransform;
import com.netease.nim.uikit.api.custom.demo.bean.FragBean;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.api.custom.demo.bean.SongBean;
import com.netease.nim.uikit.api.custom.demo.bean.SongBeanBIGSB;
import com.netease.nim.uikit.api.custom.demo.bean.VideoInfo;
import com.netease.nim.uikit.api.custom.demo.language.AppTextView;
import com.netease.nim.uikit.api.custom.demo.language.GetLangUtils;
import com.netease.nim.uikit.api.custom.demo.language.lang.VIDEOLang;
import com.netease.nim.uikit.preference.DemoCache;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/*
    首页
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Type strings that the banner click handler compares with each ad item's getType(); an item
     * whose type matches none of the compared values does nothing when tapped.
     */
    private static final String TO_SONG = "song";
    private static final String TO_ALBUM = "album";
    private static final String TO_SHEET = "sheet";
    private static final String TO_RANK = "rank";
    private static final String TO_ARTIST = "artist";
    private static final String TO_AD = "ad";
    private String[] locations;
    /**
     * Backing list of the song grid, handed to HomeFragAdapter in initView. The reply handler
     * changes it in place and then notifies lRecyclerViewAdapter, so the field is never
     * reassigned: a full reload clears it first, and a load-more page appends to it.
     */
    private List<SongBean> showHitSongBeanList = new ArrayList<>();
    private TextView tv_lovely, tv_artist;
    private AppTextView tv_subscribe_recommend, tv_subscribe_singer, tv_newest_song_correcting, tv_private_radio;
    private RelativeLayout rl_search;
    private ImageView img_sheet_cover_one, img_sheet_cover_two, img_private_radio_cover, img_private_radio;
    private TextView tv_sheet_name_one, tv_sheet_name_two, tv_sheet_recommend;
    private LinearLayout ll_recommend_all, ll_private_radio, ll_sheet_one, ll_sheet_two, ll_subscribe_all, ll_artist, ll_artist_all, ll_newest_song_all, ll_newest_song_correcting, ll_subscribe_singer, ll_subscribe_singer_all;
    private RecyclerView recycler_view_recommend_sheet, irv_artist, irv_newest_song_correcting, recycler_view_subscribe_sheet, irv_subscribe_singer;
    private SubscribeSingerIRecyclerViewAdapter subscribeSingerIRecyclerViewAdapter;
    private NewestSongCorrectingIRecyclerViewAdapter newestSongCorrectingIRecyclerViewAdapter;
    private RecommendSingerIRecyclerViewAdapter recommendSingerIRecyclerViewAdapter;
    private LinearLayout ll_recommend_sheet, ll_recommend_sheet_all, ll_subscribe_sheet;
    private HomeRecommendSheetRecyclerViewAdapter recommendSheetRecyclerViewAdapter, subscribeSheetRecyclerViewAdapter;
    /**
     * Banner items from the last AD reply. Every AD reply clears the list before decoding, so a
     * reply without items leaves it empty. The click and page listeners index it by banner
     * position.
     */
    private List<ADRotation.DataBean> itemsBeanList = new ArrayList<>();

    /**
     * One indicator view per banner item, rebuilt by initDots; onPageSelected switches the focused
     * drawable among them.
     */
    private List<ImageView> dotsList = new ArrayList<>();
    private RelativeLayout rlNetError;
    private RelativeLayout rlLoading;
    /**
     * Chooses how a failed request is shown. It is true only for a full reload, where a failure
     * swaps the page for rlNetError; partial loads leave the page and show a toast. loadGetData
     * snapshots it when the request is sent.
     */
    private boolean showNetErrorView;
    private List<SheetRecommend.DataBean> recommendSheetBeanList = new ArrayList<>();
    private List<SheetRecommend.DataBean> subscribeSheetBeanList = new ArrayList<>();

    /**
     * Filled with ArtistRecommend.getData() as returned, one element per entry of that data, and
     * shown by RecommendSingerIRecyclerViewAdapter.
     */
    private List<List<ArtistRecommend.DataBean>> artistDataBeanList = new ArrayList<>();
    private List<NewestSongCorrecting.DataBean> newestSongCorrectingBeanList = new ArrayList<>();
    private List<SubscribeSinger.DataBean> subscribeSingerBeanList = new ArrayList<>();

    private int locationPosition = -1;

    private Button bt_singer, bt_ranking, bt_classify;
    /**
     * Copied from the last song page that had items. onLoadMore reads it to choose between
     * fetching another page and marking the list as finished.
     */
    private boolean hasMore;
    private LRecyclerView lrvHome;
    private HomeFragAdapter homeFragAdapter;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    /**
     * Scratch objects for play requests. Each song tap builds a new SongBeanBIGSB, then clears
     * songBeanList and refills it with that single song before setting it on a fresh VideoInfo.
     */
    private SongBeanBIGSB songBean;
    private List<SongBeanBIGSB> songBeanList = new ArrayList<>();
    /**
     * Whether the next song-page reply replaces the grid (true, full reload) or appends to it
     * (false, load-more). loadGetData snapshots it when the request is sent.
     */
    private boolean isClear;

    private static final String PAGE_NAME = "Home";//请求页面名
    /**
     * Batch for the next loadGetData. Each entry point clears it and then appends only the actions
     * it needs, so it is never read in a half-built state by a later call.
     */
    private List<PostBean.ActionsBean> actionsBeanList = new ArrayList<>();//请求参数
    /**
     * Action ids sent with each request. The reply uses them, as decimal strings, for its JSON
     * keys, and loadGetData parses each key back with Integer.valueOf to pick a branch.
     */
    private static final int ACTION_SHEET_RECOMMEND = 1;
    private static final int ACTION_NEW_SONG_RECOMMEND = 2;
    private static final int ACTION_YOU_LIKE_SONG_RECOMMEND = 3;
    private static final int ACTION_RADIO_RECOMMEND = 4;
    private static final int ACTION_AD = 5;
    private static final int ACTION_SINGER_RECOMMEND = 6;
    private static final int ACTION_NEW_SONG_RECOMMEND_CORRECTING = 7;
    private static final int ACTION_HOME_SUBSCRIBE_NEWSONG = 8;
    private static final int ACTION_SHEET_SUBSCRIBE = 9;
    private static final int ACTION_APP_CONTENT_LOCATION_SAVE = 10;
    /**
     * Page index sent with the song action. A full reload sets it to 1, and each song reply that
     * reports more pages overwrites it with getNext().
     */
    private int pi = 1;
    private MZBannerView banner;
    private LinearLayout rl_banner;
    private VideoInfo videoInfo;
    private Button bt_radio;
    private RelativeLayout rl_private_radio, rl_private_radio_radio, home_head;
    private LinearLayout ll_indicator;
    /**
     * Last-listened private radio read from SPUtil by showOrHidePrivateRadio. Its id and name go
     * into the VideoInfo posted when the radio tile is tapped.
     */
    private PrivateRadio.DataBean.ItemsBean itemsBean;
    /**
     * Last-listened sheets read from SPUtil. The header shows entries 1 and 0, so the block is
     * only made visible when the list holds at least two.
     */
    private List<SheetDetail.DataBean> lastListenSheetList;
    private TextView tv_content_name;
    private LinearLayout ll_setting_content;
    /**
     * Content-location options from the "App.ContentLocation" request. While it is empty,
     * loadcontent fetches it; once it has entries, loadcontent opens the choice dialog instead.
     * The dialog uses each option's index as its view id.
     */
    private List<HomeContentLocation.DataBean> clangBeanList = new ArrayList<>();
    private LinearLayout ll_root;
    private int originalContent;
    private boolean canClickContentView;
    private int clickLocationPosition;
    /**
     * Option views of the open choice dialog, in the order they were added, which is the reverse
     * of clangBeanList. Every close path animates relativeLayout's children at the same indexes
     * and then clears this list.
     */
    private List<TextView> textViews = new ArrayList<>();
    /**
     * Loading dialog shown while a content-location save is pending; closeLoadingPopWindow
     * dismisses it.
     */
    private LoadingDialog dialog;

    private void loadingPopWindow() {

        // A new LoadingDialog is built on every call and replaces the field, so
        // closeLoadingPopWindow can only reach the latest one.
        dialog = new LoadingDialog.Builder(getActivity())
                .setShowMessage(false)
                .setCancelable(true)
                .setCancelOutside(false)
                .create();
        dialog.show();
    }

    private void closeLoadingPopWindow() {
        // The null and isShowing checks let this run from any reply or error callback, including
        // requests that never opened a dialog.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    //加载全部数据
    private void loadAllData() {
        // The flags and pi are set before any action is built and before loadGetData snapshots
        // isClear and showNetErrorView. Setting them afterwards would send the previous page index
        // and handle the reply in the wrong mode.
        isClear = true;
        pi = 1;
        showNetErrorView = true;
        if (rlLoading != null)
            rlLoading.setVisibility(View.VISIBLE);
        // Each setter appends one action. Their order only decides the order of the posted list,
        // because the reply is handled key by key in whatever order the JSON object yields.
        clearActionParam();
        setBannerParams();
        setSheetRecommendParam();
        setSheetSubscribeParam();
        setSingerParam();
        setNewestSongsCorrectingParam();
        setSubscribeSingerParam();
        setYouLikeSongParam();
        loadGetData();
    }


    //加载首页“猜你喜欢”数据
    private void loadYouLikeSongData() {
        // Append mode with the error page off. A failed page keeps the grid and only shows a
        // toast. pi keeps the value taken from the last reply, so this asks for the next page.
        isClear = false;
        showNetErrorView = false;
        clearActionParam();
        setYouLikeSongParam();
        loadGetData();
    }

    /**
     * Runs the content-location save request and then shows the name stored under
     * "updatacontentdata", which the choice dialog writes when a new option is picked. The label
     * is null-checked because initContentView is the only place that assigns it.
     */
    @Override
    protected void updataContentData() {
        super.updataContentData();
        loadSetAppContentLocationData();
        if (tv_content_name != null) {
            tv_content_name.setText(SPUtil.getString("updatacontentdata", ""));
        }
    }

    //加载首页切换内容位置数据
    private void loadSetAppContentLocationData() {
        // Opens the loading dialog, which the save reply or onError closes. Only the save action
        // is sent, and showNetErrorView is false, so a failure shows a toast and leaves the page
        // as it is.
        loadingPopWindow();
        showNetErrorView = false;
        clearActionParam();
        setAppContentLocationParam();
        loadGetData();
    }


    //清空请求参数
    private void clearActionParam() {
        // The list is cleared rather than replaced because every setter appends to this same
        // instance.
        if (actionsBeanList != null)
            actionsBeanList.clear();
    }

    //首页广告图片参数
    private void setBannerParams() {
        // Each setter builds one action: an id from the ACTION_ constants, a service name, and a
        // query list. The list may be empty, but it is always set.
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(ACTION_AD);
        actionsBean.setName("AD.List");

        List<PostBean.ActionsBean.QueryBean> actionsBeanQueryBeanList = new ArrayList<>();
        actionsBeanQueryBeanList.add(new PostBean.ActionsBean.QueryBean("at", 1));

        actionsBean.setQuery(actionsBeanQueryBeanList);
        actionsBeanList.add(actionsBean);
    }

    //推荐歌单参数
    private void setSheetRecommendParam() {
        // Recommended sheets; the reply is handled by the ACTION_SHEET_RECOMMEND branch of
        // loadGetData.
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(ACTION_SHEET_RECOMMEND);
        actionsBean.setName("Home.Recommend.Sheet");
        actionsBean.setQuery(new ArrayList<PostBean.ActionsBean.QueryBean>());
        actionsBeanList.add(actionsBean);
    }

    //订阅歌单参数
    private void setSheetSubscribeParam() {
        // Subscribed sheets; decoded with the same SheetRecommend class as the recommended sheets.
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(ACTION_SHEET_SUBSCRIBE);
        actionsBean.setName("Home.Subscribe.Sheet");
        actionsBean.setQuery(new ArrayList<PostBean.ActionsBean.QueryBean>());
        actionsBeanList.add(actionsBean);
    }

    //推荐歌手参数
    private void setSingerParam() {
        // Recommended artists; the reply fills artistDataBeanList.
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(ACTION_SINGER_RECOMMEND);
        actionsBean.setName("Home.Recommend.Artist");
        actionsBean.setQuery(new ArrayList<PostBean.ActionsBean.QueryBean>());
        actionsBeanList.add(actionsBean);
    }

    //最新歌曲修正参数
    private void setNewestSongsCorrectingParam() {
        // Newest songs; the reply fills newestSongCorrectingBeanList.
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(ACTION_NEW_SONG_RECOMMEND_CORRECTING);
        actionsBean.setName("Home.Newest.Song");
        actionsBean.setQuery(new ArrayList<PostBean.ActionsBean.QueryBean>());
        actionsBeanList.add(actionsBean);
    }

    //订阅歌手参数
    private void setSubscribeSingerParam() {
        // Id ACTION_HOME_SUBSCRIBE_NEWSONG with "Home.Subscribe.Song"; the reply is decoded as
        // SubscribeSinger and fills the subscribed-singer list.
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(ACTION_HOME_SUBSCRIBE_NEWSONG);
        actionsBean.setName("Home.Subscribe.Song");
        actionsBean.setQuery(new ArrayList<PostBean.ActionsBean.QueryBean>());
        actionsBeanList.add(actionsBean);
    }


    //猜你喜欢参数
    private void setYouLikeSongParam() {
        // The only action with a changing query, so it is the only one that must be rebuilt for
        // each page.
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(ACTION_YOU_LIKE_SONG_RECOMMEND);
        actionsBean.setName("Home.Recommend.Song");

        List<PostBean.ActionsBean.QueryBean> actionsBeanQueryBeanList = new ArrayList<>();
        // pi is read when the action is built: 1 for a full reload, else the page index taken from
        // the last reply.
        actionsBeanQueryBeanList.add(new PostBean.ActionsBean.QueryBean("pi", pi));

        actionsBean.setQuery(actionsBeanQueryBeanList);
        actionsBeanList.add(actionsBean);
    }

    //首页切换内容位置参数
    private void setAppContentLocationParam() {
        // Sent alone by loadSetAppContentLocationData, with an empty query.
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(ACTION_APP_CONTENT_LOCATION_SAVE);
        actionsBean.setName("App.ContentLocation.Save");
        actionsBean.setQuery(new ArrayList<PostBean.ActionsBean.QueryBean>());
        actionsBeanList.add(actionsBean);
    }

    //加载数据
    private void loadGetData() {
        // Copies of both flags are taken when the request is sent. The callback runs later, and a
        // load started in the meantime may change the fields, so each reply is handled in the mode
        // of its own request.
        final boolean clearList = isClear;
        final boolean netErrorView = showNetErrorView;

        // All actions go out in one post under PAGE_NAME. The callback touches views and adapters
        // that initView and initHeaderView create, so those must exist before any load is started.
        OkHttpUtils.getInstance().asyncPost(actionsBeanList, PAGE_NAME, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String data) {
                // A key that is not an integer string makes Integer.valueOf throw. The catch below
                // then stops handling the remaining keys, but the loading and error views are
                // still hidden after it. Keys that match no branch are skipped.
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    Iterator<String> sIterator = jsonObject.keys();
                    while (sIterator.hasNext()) {
                        String key = sIterator.next().toString();
                        //推荐歌单
                        if (ACTION_SHEET_RECOMMEND == Integer.valueOf(key)) {
                            // The section is hidden when there is no result or the data is empty.
                            // A non-empty title replaces the header text; otherwise the previous
                            // text stays. The adapter is notified in every case, even when the
                            // section is hidden.
                            SheetRecommend sheetRecommend = DecodeGsonUtils.DecodeData(jsonObject.get(key).toString(), SheetRecommend.class);
                            if (sheetRecommend.isHasResult()) {
                                if (sheetRecommend.getData() != null && sheetRecommend.getData().size() > 0) {
                                    ll_recommend_all.setVisibility(View.VISIBLE);
                                    if (sheetRecommend.getTitle() != null && !"".equals(sheetRecommend.getTitle())) {
                                        tv_sheet_recommend.setText(sheetRecommend.getTitle());
                                    }
                                    //获取内容
                                    recommendSheetBeanList.clear();
                                    recommendSheetBeanList.addAll(sheetRecommend.getData());

                                } else {
                                    ll_recommend_all.setVisibility(View.GONE);
                                }

                            } else {

                                ll_recommend_all.setVisibility(View.GONE);

                            }
                            //更新UI
                            recommendSheetRecyclerViewAdapter.notifyDataSetChanged();
                        }

                        //订阅歌单列表
                        if (ACTION_SHEET_SUBSCRIBE == Integer.valueOf(key)) {
                            // Same shape as the recommended sheets, but the adapter is only
                            // notified when data arrived. When the section is hidden, the old list
                            // content stays in subscribeSheetBeanList.
                            SheetRecommend sheetRecommend = DecodeGsonUtils.DecodeData(jsonObject.get(key).toString(), SheetRecommend.class);
                            if (sheetRecommend.isHasResult()) {
                                if (sheetRecommend.getData() != null && sheetRecommend.getData().size() > 0) {
                                    ll_subscribe_all.setVisibility(View.VISIBLE);
                                    if (sheetRecommend.getTitle() != null && !"".equals(sheetRecommend.getTitle())) {
                                        tv_subscribe_recommend.setText(sheetRecommend.getTitle());
                                    }
                                    //获取内容
                                    subscribeSheetBeanList.clear();
                                    subscribeSheetBeanList.addAll(sheetRecommend.getData());

                                    subscribeSheetRecyclerViewAdapter.notifyDataSetChanged();
                                } else {
                                    ll_subscribe_all.setVisibility(View.GONE);
                                }

                            } else {
                                ll_subscribe_all.setVisibility(View.GONE);
                            }
                        }


                        //猜你喜欢接口
                        if (ACTION_YOU_LIKE_SONG_RECOMMEND == Integer.valueOf(key)) {
                            // The page is only applied when items are present. An empty page, or a
                            // reply without a result, leaves the grid, hasMore and pi unchanged.
                            SongRecommend songRecommend = DecodeGsonUtils.DecodeData(jsonObject.get(key).toString(), SongRecommend.class);
                            if (songRecommend.isHasResult() && songRecommend.getData() != null && songRecommend.getData().getItems() != null && songRecommend.getData().getItems().size() > 0) {

                                if (songRecommend.getTitle() != null && !"".equals(songRecommend.getTitle())) {
                                    ILog.e("songRecommend.getTitle()", songRecommend.getTitle());
                                    tv_lovely.setText(songRecommend.getTitle());
                                }
                                // clearList holds isClear as it was when this request was sent;
                                // true only for a full reload, which replaces the list; a
                                // load-more page appends.
                                if (clearList) {
                                    showHitSongBeanList.clear();
                                }

                                showHitSongBeanList.addAll(songRecommend.getData().getItems());

                                // Example: a reply with hasMore true and next 3 sets pi to 3 and
                                // reopens the footer, so the next load-more sends pi 3. When
                                // hasMore is false, pi keeps its old value, and the next
                                // onLoadMore sees false and calls setNoMore(true).
                                hasMore = songRecommend.getData().isHasMore();
                                if (hasMore) {
                                    pi = songRecommend.getData().getNext();
                                    lrvHome.setNoMore(false);
                                }

                                //更新UI
                                lRecyclerViewAdapter.notifyDataSetChanged();

                            }
                            // Called for every reply to this action, with or without items, so the
                            // footer's loading state always ends.
                            lrvHome.refreshComplete(20);
                        }
                        //首页轮播广告
                        if (ACTION_AD == Integer.valueOf(key)) {
                            // Cleared before decoding, so a failed or empty reply leaves no stale
                            // items. The rl_banner visibility check below then hides the carousel.
                            itemsBeanList.clear();
                            ADRotation adRotation = DecodeGsonUtils.DecodeData(jsonObject.get(key).toString(), ADRotation.class);
                            if (adRotation.isHasResult() && adRotation.getData() != null && adRotation.getData().size() > 0) {

                                itemsBeanList.addAll(adRotation.getData());
                                // The dots are rebuilt before pages are set, so onPageSelected
                                // finds one dot per current item.
                                initDots();
                                banner.setVisibility(View.VISIBLE);
                                // Auto-play delay and page-change duration passed to MZBannerView.
                                // Its built-in indicator is switched off because ll_indicator
                                // draws the dots.
                                banner.setDelayedTime(5000);
                                banner.setDuration(500);
                                banner.setIndicatorVisible(false);
                                banner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
                                    @Override
                                    public void onPageClick(View view, int position) {
                                        // For artist, album, sheet and rank items, the item id is
                                        // saved through SPUtil under "saveobj". The broadcast
                                        // carries only the action name, so the id travels through
                                        // SPUtil rather than the Intent.
                                        if (itemsBeanList != null && itemsBeanList.size() > 0) {
                                            Intent intent = new Intent();
                                            if (TO_ARTIST.equals(itemsBeanList.get(position).getType())) {
                                                FragBean fragBean = new FragBean();
                                                fragBean.setId(itemsBeanList.get(position).getId());
                                                SPUtil.saveObj("saveobj", fragBean);
                                                mContext.sendBroadcast(intent.setAction("singerdetailfragment_add"));

                                            }


                                            if (TO_ALBUM.equals(itemsBeanList.get(position).getType())) {
                                                FragBean fragBean = new FragBean();
                                                fragBean.setId(itemsBeanList.get(position).getId());
                                                SPUtil.saveObj("saveobj", fragBean);
                                                mContext.sendBroadcast(intent.setAction("albumdetailfragment_add"));


                                            }
                                            if (TO_SHEET.equals(itemsBeanList.get(position).getType())) {
                                                FragBean fragBean = new FragBean();
                                                fragBean.setId(itemsBeanList.get(position).getId());
                                                SPUtil.saveObj("saveobj", fragBean);
                                                mContext.sendBroadcast(intent.setAction("sheetdetailfragment_add"));
                                            }
                                            if (TO_RANK.equals(itemsBeanList.get(position).getType())) {
                                                FragBean fragBean = new FragBean();
                                                fragBean.setId(itemsBeanList.get(position).getId());
                                                SPUtil.saveObj("saveobj", fragBean);
                                                mContext.sendBroadcast(intent.setAction("rankingdetailfragment_add"));


                                            }
                                            // A song item becomes a single-song play request
                                            // posted on EventBus. The artist list is copied only
                                            // when non-empty, and artist id and name only when the
                                            // id is non-zero. Unlike the grid tap, this path also
                                            // sets the cover and VideoInfo type 5.
                                            if (TO_SONG.equals(itemsBeanList.get(position).getType())) {
                                                songBeanList.clear();//列表清理
                                                songBean = new SongBeanBIGSB();//实例化bean
                                                videoInfo = new VideoInfo();//实例化videoinfo
                                                songBean.setSongID(itemsBeanList.get(position).getId());//歌曲id
                                                songBean.setYoutubeId(itemsBeanList.get(position).getSongBean().getYoutubeid());//原唱youtubeid
                                                if (itemsBeanList.get(position).getSongBean().getArtist() != null && itemsBeanList.get(position).getSongBean().getArtist().size() > 0) {
                                                    songBean.setArtist(itemsBeanList.get(position).getSongBean().getArtist());//歌手多个
                                                }
                                                if (itemsBeanList.get(position).getSongBean().getArtistid() != 0) {
                                                    songBean.setArtistID(itemsBeanList.get(position).getSongBean().getArtistid());
                                                    songBean.setArtistName(itemsBeanList.get(position).getSongBean().getArtistname());
                                                }
                                                songBean.setSongName(itemsBeanList.get(position).getSongBean().getName());
                                                songBean.setSongCover(itemsBeanList.get(position).getSongBean().getCover());
                                                songBeanList.add(songBean);//songbean对象存入list
                                                videoInfo.setSongIDList(songBeanList);//videoinfo 里song属性存入list
                                                videoInfo.setType(5);//视频类型为5
                                                EventBus.getDefault().post(videoInfo);
                                            }
                                        }
                                    }
                                });

                                // 设置数据
                                banner.setPages(itemsBeanList, new MZHolderCreator<BannerViewHolder>() {
                                    @Override
                                    public BannerViewHolder createViewHolder() {
                                        return new BannerViewHolder();
                                    }
                                });
                                banner.addPageChangeListener(new ViewPager.OnPageChangeListener() {
                                    @Override
                                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                    }

                                    @Override
                                    public void onPageSelected(int i) {

                                        try {
                                            for (int j = 0; j < itemsBeanList.size(); j++) {
                                                // The modulo maps a banner position beyond the item
                                                // count back onto a dot: with 3 items, position 7
                                                // gives 7 % 3 = 1, so the second dot is focused and
                                                // the others are reset. If dotsList is shorter than
                                                // itemsBeanList, get throws, and the catch below
                                                // ends the update.
                                                if (j == i % itemsBeanList.size()) {
                                                    ((ImageView) dotsList.get(j)).setImageDrawable(mContext.getResources().getDrawable(R.drawable.dots_focuse));
                                                } else {
                                                    ((ImageView) dotsList.get(j)).setImageDrawable(mContext.getResources().getDrawable(R.drawable.dots_normal));
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onPageScrollStateChanged(int i) {

                                    }
                                });
                                banner.start();

                            }
                            // The carousel area's visibility follows the list size, which covers
                            // failed decodes and empty results alike.
                            if (itemsBeanList != null && itemsBeanList.size() > 0) {
                                rl_banner.setVisibility(View.VISIBLE);
                            } else {
                                rl_banner.setVisibility(View.GONE);
                            }

                        }
                        //推荐歌手
                        if (ACTION_SINGER_RECOMMEND == Integer.valueOf(key)) {
                            // Same shape as the sheet sections: hidden when there is no result or
                            // no data; the title is only replaced when non-empty; the adapter is
                            // only notified when data arrived.
                            ArtistRecommend artistRecommend = DecodeGsonUtils.DecodeData(jsonObject.get(key).toString(), ArtistRecommend.class);
                            if (artistRecommend.isHasResult()) {

                                if (artistRecommend.getData() != null && artistRecommend.getData().size() > 0) {
                                    ll_artist.setVisibility(View.VISIBLE);
                                    if (artistRecommend.getTitle() != null && !"".equals(artistRecommend.getTitle())) {
                                        tv_artist.setText(artistRecommend.getTitle());
                                    }

                                    artistDataBeanList.clear();
                                    artistDataBeanList.addAll(artistRecommend.getData());
                                    //更新UI
                                    recommendSingerIRecyclerViewAdapter.notifyDataSetChanged();
                                } else {
                                    ll_artist.setVisibility(View.GONE);
                                }

                            } else {
                                ll_artist.setVisibility(View.GONE);
                            }
                        }
                        //最新歌曲修正
                        if (ACTION_NEW_SONG_RECOMMEND_CORRECTING == Integer.valueOf(key)) {
                            // Same rules as the artist section, applied to the newest-song list.
                            NewestSongCorrecting newestSongCorrecting = DecodeGsonUtils.DecodeData(jsonObject.get(key).toString(), NewestSongCorrecting.class);
                            if (newestSongCorrecting.isHasResult()) {
                                if (newestSongCorrecting.getData() != null && newestSongCorrecting.getData().size() > 0) {//不为空
                                    ll_newest_song_all.setVisibility(View.VISIBLE);
                                    if (newestSongCorrecting.getTitle() != null && !"".equals(newestSongCorrecting.getTitle())) {

                                        tv_newest_song_correcting.setText(newestSongCorrecting.getTitle());
                                    }
                                    newestSongCorrectingBeanList.clear();
                                    newestSongCorrectingBeanList.addAll(newestSongCorrecting.getData());

                                    newestSongCorrectingIRecyclerViewAdapter.notifyDataSetChanged();
                                } else {
                                    ll_newest_song_all.setVisibility(View.GONE);
                                }
                            } else {
                                ll_newest_song_all.setVisibility(View.GONE);
                            }
                        }
                        //订阅歌手
                        if (ACTION_HOME_SUBSCRIBE_NEWSONG == Integer.valueOf(key)) {
                            // Unlike the other sections, the title is set without an empty check,
                            // so whatever getTitle() returns replaces the header text whenever
                            // data is present.
                            SubscribeSinger subscribeSinger = DecodeGsonUtils.DecodeData(jsonObject.get(key).toString(), SubscribeSinger.class);
                            if (subscribeSinger.isHasResult()) {
                                if (subscribeSinger.getData() != null && subscribeSinger.getData().size() > 0) {//不为空
                                    ll_subscribe_singer_all.setVisibility(View.VISIBLE);

                                    tv_subscribe_singer.setText(subscribeSinger.getTitle());

                                    subscribeSingerBeanList.clear();
                                    subscribeSingerBeanList.addAll(subscribeSinger.getData());

                                    subscribeSingerIRecyclerViewAdapter.notifyDataSetChanged();
                                } else {
                                    ll_subscribe_singer_all.setVisibility(View.GONE);
                                }
                            } else {
                                ll_subscribe_singer_all.setVisibility(View.GONE);
                            }
                        }
                        //首页切换内容位置数据
                        if (ACTION_APP_CONTENT_LOCATION_SAVE == Integer.valueOf(key)) {
                            // Reply to the save started by loadSetAppContentLocationData. On state
                            // 0, "need_refresh_main" is set and "set_content_ui_refresh_data" is
                            // broadcast. Any other state, or no result, only shows the localized
                            // failure toast.
                            SaveContentLocation contentLocation = DecodeGsonUtils.DecodeData(jsonObject.get(key).toString(), SaveContentLocation.class);
                            if (contentLocation.isHasResult()) {
                                //0表示正常保存到服务器
                                if (contentLocation.getData().getState() == 0) {
                                    ContentUIEvent contentUIEvent = new ContentUIEvent();
                                    contentUIEvent.msg = "content";
                                    ILog.e("setContentUI  ", "已登录发送");
                                    SPUtil.putBoolean("need_refresh_main", true);
                                    mContext.sendBroadcast(new Intent().setAction("set_content_ui_refresh_data"));
                                } else {
                                    T.showToast(VIDEOLang.getString("change_content_fail", GetLangUtils.getLang(R.string.change_content_fail)));

                                }
                            } else {
                                T.showToast(VIDEOLang.getString("change_content_fail", GetLangUtils.getLang(R.string.change_content_fail)));

                            }

                            // Closes the loading dialog that loadSetAppContentLocationData opened.
                            // This is reached only when the reply contains this key and nothing
                            // before it threw.
                            closeLoadingPopWindow();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs after the catch, so every successful response hides the loading and error
                // views, even when parsing stopped early.
                rlLoading.setVisibility(View.GONE);
                rlNetError.setVisibility(View.GONE);
            }

            // Network or request failure. The loading dialog is always closed. With the
            // full-reload snapshot, the spinner gives way to the full-page error view, which
            // retries on tap. Otherwise the footer is released with setNoMore(false) so another
            // load-more can be tried, and a toast is shown.
            @Override
            public void onError(Request request, Exception e) {
                closeLoadingPopWindow();
                //无网络等请求不到数据的情况处理
                if (netErrorView) {
                    //退出当前进度条显示，显示出错界面
                    rlLoading.setVisibility(View.GONE);
                    rlNetError.setVisibility(View.VISIBLE);
                } else {
                    lrvHome.refreshComplete(20);
                    lrvHome.setNoMore(false);
                    //提示网络不佳
                    T.showToast(VIDEOLang.getString("network_error", GetLangUtils.getLang(R.string.network_error)));
                }
            }
        });
    }


    //显示广播底部的几个小点
    private void initDots() {
        // Rebuilds the indicator from scratch, so the dot count always equals the current item
        // count. With zero items the loop does not run, so the width division below is never
        // reached with a zero divisor.
        dotsList.clear();
        ll_indicator.removeAllViews();
        for (int i = 0; i < itemsBeanList.size(); i++) {

            ImageView imageView = new ImageView(getActivity());

            if (i == 0) {//如果为第一个就选中高亮
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.dots_focuse));
            } else {

                imageView.setImageDrawable(getResources().getDrawable(R.drawable.dots_normal));
            }

            //设置宽高
            int i1 = (screenWidth - dip2px(getActivity(), 5) * 2) / itemsBeanList.size();

            // The dots are bars that share the screen width minus 5 dp on each side. Example:
            // screenWidth 1080 at density 3 gives dip2px 5 = 15, so (1080 − 30) / 3 items = 350 px
            // wide and dip2px 3 = 9 px tall.
            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(i1, dip2px(getActivity(), 3));

            //设置间隔
            mLayoutParams.leftMargin = dip2px(getActivity(), 0);
            mLayoutParams.rightMargin = dip2px(getActivity(), 0);
            mLayoutParams.topMargin = dip2px(getActivity(), 2);
            mLayoutParams.bottomMargin = dip2px(getActivity(), 2);

            ll_indicator.addView(imageView, mLayoutParams);

            dotsList.add(imageView);
        }
    }

    /**
     * Converts dp to px and rounds to the nearest pixel by adding 0.5 before truncating. Example:
     * 5 dp at density 2.75 is 13.75 + 0.5 = 14.25, which gives 14.
     */
    public int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5F);
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_home;
    }

    /**
     * The order of setup matters: lRecyclerViewAdapter must exist before initHeaderView, because
     * initHeaderView ends with addHeaderView on it.
     */
    @Override
    public void initView() {
        SPUtil.getString("fcm_token_id");
        rlLoading = view.findViewById(R.id.rl_loading);
        //加载出错
        rlNetError = view.findViewById(R.id.rl_net_error);

        lrvHome = view.findViewById(R.id.lrv_home);

        // Two columns for the song grid; the header added by initHeaderView sits above them.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        lrvHome.setLayoutManager(gridLayoutManager);

        homeFragAdapter = new HomeFragAdapter(mContext, showHitSongBeanList);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(homeFragAdapter);
        lrvHome.setAdapter(lRecyclerViewAdapter);

        //添加头部，这里不需要绑定数据直接像添加普通View一样添加即可
        initHeaderView();
        //设置底部加载颜色
        lrvHome.setFooterViewColor(R.color.sub_title, R.color.sub_title, R.color.transparent);
        //设置底部加载文字提示
        lrvHome.setFooterViewHint(VIDEOLang.getString("global_loading", GetLangUtils.getLang(R.string.global_loading)), VIDEOLang.getString("global_allloaded", GetLangUtils.getLang(R.string.global_allloaded)), VIDEOLang.getString("net_error", GetLangUtils.getLang(R.string.net_error)));
        //分割线
        int spacing = getResources().getDimensionPixelSize(R.dimen.five_dp);
        // Spacing of five_dp in both directions, with the span count taken from the layout manager
        // so that it matches the two columns.
        lrvHome.addItemDecoration(SpacesItemDecoration.newInstance(spacing, spacing, gridLayoutManager.getSpanCount(), (int) getResources().getColor(R.color.transparent)));

        // Builds a one-song VideoInfo from the tapped grid item and posts it on EventBus. Unlike
        // the banner song path, no type and no cover are set here. The position indexes
        // showHitSongBeanList directly.
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                songBeanList.clear();//列表清理
                songBean = new SongBeanBIGSB();//实例化bean
                videoInfo = new VideoInfo();//实例化videoinfo
                songBean.setSongID(showHitSongBeanList.get(position).getId());//歌曲id

                songBean.setYoutubeId(showHitSongBeanList.get(position).getYoutubeid());//原唱youtubeid
                if (showHitSongBeanList.get(position).getArtist() != null && showHitSongBeanList.get(position).getArtist().size() > 0) {
                    songBean.setArtist(showHitSongBeanList.get(position).getArtist());//歌手多个
                }
                if (showHitSongBeanList.get(position).getArtistid() != 0) {
                    songBean.setArtistID(showHitSongBeanList.get(position).getArtistid());
                    songBean.setArtistName(showHitSongBeanList.get(position).getArtistname());
                }
                songBean.setSongName(showHitSongBeanList.get(position).getName());
                songBeanList.add(songBean);//songbean对象存入list
                videoInfo.setSongIDList(songBeanList);//videoinfo 里song属性存入list
                EventBus.getDefault().post(videoInfo);//触发videoinfo事件
            }
        });

        //下拉刷新
        lrvHome.setPullRefreshEnabled(false);
        //上拉加载
        lrvHome.setLoadMoreEnabled(true);

        // Pull-to-refresh is off, so paging is the only way the grid loads more. Each call either
        // requests pi's page in append mode or, once hasMore is false, marks the footer as
        // finished without a request.
        lrvHome.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                if (hasMore) {
                    loadYouLikeSongData();
                } else {

                    lrvHome.setNoMore(true);
                }
            }
        });
        // A tap on the error view goes to onClick and runs a full reload.
        rlNetError.setOnClickListener(this);

        // Runs last; besides wiring the top bar, it starts the first content-location fetch
        // through loadcontent.
        initContentView();
    }


    /**
     * The first data load is a full reload of every section.
     */
    @Override
    protected void initData() {
        loadAllData();
    }

    //添加Header
    private void initHeaderView() {
        // The header is inflated without a parent. The casts of getLayoutParams below therefore
        // depend on the parent types declared in header_home_frag: LinearLayout for the banner,
        // and RelativeLayout and LinearLayout for the radio views.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.header_home_frag, null);
        rl_banner = rootView.findViewById(R.id.rl_banner);

        banner = rootView.findViewById(R.id.banner);
        ll_indicator = rootView.findViewById(R.id.ll_indicator);
        //让轮播区域获取焦点
        rl_banner.setFocusable(true);
        rl_banner.setFocusableInTouchMode(true);
        rl_banner.requestFocus();

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) banner.getLayoutParams();
        layoutParams.width = screenWidth;
        // Full-width banner with height screenWidth × 400 / 1080 in integer math: 1080 gives 400,
        // and 720 gives 288000 / 1080 = 266.
        layoutParams.height = screenWidth * 400 / 1080;
        banner.setLayoutParams(layoutParams);

        bt_singer = rootView.findViewById(R.id.bt_singer);
        bt_singer.setOnClickListener(this);
        bt_singer.setText(VIDEOLang.getString("singer", GetLangUtils.getLang(R.string.singer)));
        bt_ranking = rootView.findViewById(R.id.bt_ranking);
        bt_ranking.setOnClickListener(this);
        bt_ranking.setText(VIDEOLang.getString("ranking", GetLangUtils.getLang(R.string.ranking)));
        bt_classify = rootView.findViewById(R.id.bt_classify);
        bt_classify.setOnClickListener(this);
        bt_classify.setText(VIDEOLang.getString("classify_playlist", GetLangUtils.getLang(R.string.classify_playlist)));
        bt_radio = rootView.findViewById(R.id.bt_radio);
        bt_radio.setOnClickListener(this);
        bt_radio.setText(VIDEOLang.getString("radio", GetLangUtils.getLang(R.string.radio)));
        ll_private_radio = rootView.findViewById(R.id.ll_private_radio);
        rl_private_radio = rootView.findViewById(R.id.rl_private_radio);
        img_private_radio = rootView.findViewById(R.id.img_private_radio);
        rl_private_radio_radio = rootView.findViewById(R.id.rl_private_radio_radio);
        ll_sheet_one = rootView.findViewById(R.id.ll_sheet_one);
        ll_sheet_two = rootView.findViewById(R.id.ll_sheet_two);
        tv_sheet_name_one = rootView.findViewById(R.id.tv_sheet_name_one);
        tv_sheet_name_two = rootView.findViewById(R.id.tv_sheet_name_two);
        img_sheet_cover_one = rootView.findViewById(R.id.img_sheet_cover_one);
        img_sheet_cover_two = rootView.findViewById(R.id.img_sheet_cover_two);
        img_private_radio_cover = rootView.findViewById(R.id.img_private_radio_cover);
        tv_private_radio = rootView.findViewById(R.id.atv_private_radio);

        // Called once the radio and sheet views above are assigned, so it can fill them from
        // SPUtil straight away.
        showOrHidePrivateRadio();

        RelativeLayout.LayoutParams private_radio_layout_params = (RelativeLayout.LayoutParams) rl_private_radio.getLayoutParams();
        // Square tile a quarter of the screen wide, e.g. 1080 / 4 = 270 px. The same params object
        // is applied to the cover image.
        private_radio_layout_params.width = screenWidth / 4;
        private_radio_layout_params.height = screenWidth / 4;
        rl_private_radio.setLayoutParams(private_radio_layout_params);
        img_private_radio_cover.setLayoutParams(private_radio_layout_params);

        LinearLayout.LayoutParams private_radio_radio_layout_params = (LinearLayout.LayoutParams) rl_private_radio_radio.getLayoutParams();
        // Evaluated left to right in integer math: 1080 / 4 = 270, then 270 × 723 = 195210, then
        // 195210 / 440 = 443 px wide, with the height again 270.
        private_radio_radio_layout_params.width = screenWidth / 4 * 723 / 440;
        private_radio_radio_layout_params.height = screenWidth / 4;
        rl_private_radio_radio.setLayoutParams(private_radio_radio_layout_params);

        rl_private_radio_radio.setOnClickListener(this);
        ll_sheet_one.setOnClickListener(this);
        ll_sheet_two.setOnClickListener(this);
        //推荐歌单
        ll_recommend_all = rootView.findViewById(R.id.ll_recommend_all);
        ll_recommend_sheet = rootView.findViewById(R.id.ll_recommend_sheet);
        ll_recommend_sheet_all = rootView.findViewById(R.id.ll_recommend_sheet_all);

        recycler_view_recommend_sheet = rootView.findViewById(R.id.recycler_view_recommend_sheet);
        tv_sheet_recommend = rootView.findViewById(R.id.tv_sheet_recommend);
        // Horizontal list of recommended sheets. A tap saves the sheet id under "saveobj" and
        // broadcasts "sheetdetailfragment_add", the same route the banner uses for sheet items.
        recommendSheetRecyclerViewAdapter = new HomeRecommendSheetRecyclerViewAdapter(mContext, recommendSheetBeanList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recycler_view_recommend_sheet.setLayoutManager(linearLayoutManager);

        recycler_view_recommend_sheet.setAdapter(recommendSheetRecyclerViewAdapter);
        recommendSheetRecyclerViewAdapter.setItemClickListener(new RecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                FragBean fragBean = new FragBean();
                fragBean.setId(recommendSheetBeanList.get(position).getId());
                SPUtil.saveObj("saveobj", fragBean);
                mContext.sendBroadcast(intent.setAction("sheetdetailfragment_add"));


            }
        });

        ll_recommend_sheet_all.setOnClickListener(this);


        //订阅歌单
        ll_subscribe_all = rootView.findViewById(R.id.ll_subscribe_all);
        ll_subscribe_sheet = rootView.findViewById(R.id.ll_subscribe_sheet);

        tv_subscribe_recommend = rootView.findViewById(R.id.tv_subscribe_recommend);
        recycler_view_subscribe_sheet = rootView.findViewById(R.id.recycler_view_subscribe_sheet);

        // Subscribed sheets reuse the recommended-sheet adapter class over their own list, with
        // the same tap route.
        subscribeSheetRecyclerViewAdapter = new HomeRecommendSheetRecyclerViewAdapter(getActivity(), subscribeSheetBeanList);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recycler_view_subscribe_sheet.setLayoutManager(linearLayoutManager1);
        recycler_view_subscribe_sheet.setAdapter(subscribeSheetRecyclerViewAdapter);
        subscribeSheetRecyclerViewAdapter.setItemClickListener(new RecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                FragBean fragBean = new FragBean();
                fragBean.setId(subscribeSheetBeanList.get(position).getId());
                SPUtil.saveObj("saveobj", fragBean);
                mContext.sendBroadcast(intent.setAction("sheetdetailfragment_add"));


            }
        });


        //甄选歌手
        ll_artist = rootView.findViewById(R.id.ll_artist);
        ll_artist_all = rootView.findViewById(R.id.ll_artist_all);
        tv_artist = rootView.findViewById(R.id.tv_artist);
        irv_artist = rootView.findViewById(R.id.irv_artist);

        // The artist, newest-song and subscribed-singer lists are vertical and bound to lists that
        // loadGetData refills in place.
        recommendSingerIRecyclerViewAdapter = new RecommendSingerIRecyclerViewAdapter(getActivity(), artistDataBeanList);
        irv_artist.setLayoutManager(new LinearLayoutManager(getActivity()));
        irv_artist.setAdapter(recommendSingerIRecyclerViewAdapter);

        //最新歌曲修正
        ll_newest_song_all = rootView.findViewById(R.id.ll_newest_song_all);
        ll_newest_song_correcting = rootView.findViewById(R.id.ll_newest_song_correcting);
        tv_newest_song_correcting = rootView.findViewById(R.id.tv_newest_song_correcting);
        irv_newest_song_correcting = rootView.findViewById(R.id.irv_newest_song_correcting);

        newestSongCorrectingIRecyclerViewAdapter = new NewestSongCorrectingIRecyclerViewAdapter(getActivity(), newestSongCorrectingBeanList);
        irv_newest_song_correcting.setLayoutManager(new LinearLayoutManager(getActivity()));
        irv_newest_song_correcting.setAdapter(newestSongCorrectingIRecyclerViewAdapter);
        //订阅歌手
        ll_subscribe_singer_all = rootView.findViewById(R.id.ll_subscribe_singer_all);
        ll_subscribe_singer = rootView.findViewById(R.id.ll_subscribe_singer);
        tv_subscribe_singer = rootView.findViewById(R.id.tv_subscribe_singer);
        irv_subscribe_singer = rootView.findViewById(R.id.irv_subscribe_singer);

        subscribeSingerIRecyclerViewAdapter = new SubscribeSingerIRecyclerViewAdapter(getActivity(), subscribeSingerBeanList);
        irv_subscribe_singer.setLayoutManager(new LinearLayoutManager(getActivity()));
        irv_subscribe_singer.setAdapter(subscribeSingerIRecyclerViewAdapter);

        tv_lovely = rootView.findViewById(R.id.tv_lovely);

        // Added after every header view is found and bound, so the header goes into the grid fully
        // wired.
        lRecyclerViewAdapter.addHeaderView(rootView);
    }

    //显示或隐藏私人电台
    private void showOrHidePrivateRadio() {
        // Reads the last radio and sheets saved in SPUtil; the casts are unchecked. The block is
        // shown only for a non-null radio with a non-zero id and at least two sheets, because
        // entries 0 and 1 are shown below.
        itemsBean = (PrivateRadio.DataBean.ItemsBean) SPUtil.getObj("last_listen_private_radio");

        lastListenSheetList = (List<SheetDetail.DataBean>) SPUtil.getObj("last_listen_sheet");


        if (itemsBean != null && itemsBean.getId() != 0 && lastListenSheetList != null && lastListenSheetList.size() > 1) {
            // Each view is null-checked before use, so the method can be called whatever state the
            // header views are in.
            if (ll_private_radio != null) {
                ll_private_radio.setVisibility(View.VISIBLE);
            }
            // Ids of 100000 or more get the localized private-radio label instead of the item's
            // own name.
            if (itemsBean.getId() >= 100000) {
                if (tv_private_radio != null) {
                    tv_private_radio.setText(VIDEOLang.getString("private_radio", GetLangUtils.getLang(R.string.private_radio)));
                }
            } else {
                if (tv_private_radio != null) {
                    tv_private_radio.setText(itemsBean.getName());
                }
            }

            if (img_private_radio != null) {
                Glide.with(mContext)
                        .load(itemsBean.getCover())
                        .apply(new RequestOptions().placeholder(R.mipmap.v1_default_fm).error(R.mipmap.v1_default_fm).centerCrop()
                                .transform(new GlideCircleTransform(DemoCache.getContext())))
                        .into(img_private_radio);
            }
            // Slot one shows entry 1 and slot two shows entry 0. onClick uses the same mapping, so
            // each slot plays the sheet it shows.
            if (img_sheet_cover_one != null) {
                Glide.with(mContext)
                        .load(lastListenSheetList.get(1).getCover())
                        .apply(new RequestOptions().placeholder(R.mipmap.v1_default_fm).error(R.mipmap.v1_default_fm).centerCrop()
                                .transform(new GlideRoundTransformUtils(mContext, 10)))
                        .into(img_sheet_cover_one);
            }
            if (img_sheet_cover_two != null) {
                Glide.with(mContext)
                        .load(lastListenSheetList.get(0).getCover())
                        .apply(new RequestOptions().placeholder(R.mipmap.v1_default_fm).error(R.mipmap.v1_default_fm).centerCrop()
                                .transform(new GlideRoundTransformUtils(mContext, 10)))
                        .into(img_sheet_cover_two);
            }

            if (tv_sheet_name_one != null) {
                tv_sheet_name_one.setText(lastListenSheetList.get(1).getName());
            }
            if (tv_sheet_name_two != null) {
                tv_sheet_name_two.setText(lastListenSheetList.get(0).getName());
            }
        } else {
            if (ll_private_radio != null) {
                ll_private_radio.setVisibility(View.GONE);
            }

        }
    }


    /**
     * Dispatches by view id. Navigation taps only send a broadcast whose action names the target.
     * The error view runs a full reload, and the content setting runs loadcontent.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_singer:
                mContext.sendBroadcast(new Intent().setAction("singerfragment_add"));
                break;
            case R.id.bt_ranking:
                mContext.sendBroadcast(new Intent().setAction("rankingfragment_add"));
                break;
            case R.id.bt_classify:
                mContext.sendBroadcast(new Intent().setAction("sheetlistfragment_add"));
                break;
            case R.id.bt_radio:
                mContext.sendBroadcast(new Intent().setAction("radiofragment_add"));
                break;
            case R.id.ll_recommend_sheet_all:
                mContext.sendBroadcast(new Intent().setAction("sheetlistfragment_add"));
                break;
            case R.id.rl_net_error:
                //重新加载数据

                loadAllData();
                break;
            case R.id.rl_search:
                //搜索歌手
                mContext.sendBroadcast(new Intent().setAction("singersearchfragment_add"));
                break;
            case R.id.ll_setting_content:
                //首页切换内容位置
                loadcontent();
                break;
            case R.id.rl_private_radio_radio:
                // Acts only when Iutils.isFastClick() returns true. It resets "fm_id" to -1 and
                // "fm_tag" to empty and broadcasts "refresh_radio_item" before posting a type-4
                // VideoInfo for the saved radio. The radio language and type come from SPUtil.
                if (Iutils.isFastClick()) {
                    SPUtil.putInt("fm_id", -1);
                    SPUtil.putString("fm_tag", "");
                    mContext.sendBroadcast(new Intent("refresh_radio_item"));
                    videoInfo = new VideoInfo();
                    videoInfo.setType(4);//视频类型私人电台
                    videoInfo.setObjID(itemsBean.getId());
                    videoInfo.setObjName(itemsBean.getName());
                    videoInfo.setRadioLang(SPUtil.getInt("radio_lang"));
                    videoInfo.setRadioType(SPUtil.getInt("radio_type"));
                    EventBus.getDefault().post(videoInfo);
                }
                break;
            // Plays sheet entry 1 as a type-1 VideoInfo, matching the cover shown in slot one.
            case R.id.ll_sheet_one:
                videoInfo = new VideoInfo();
                videoInfo.setType(1);
                videoInfo.setObjID(lastListenSheetList.get(1).getId());
                EventBus.getDefault().post(videoInfo);
                break;

            // Plays sheet entry 0, matching slot two.
            case R.id.ll_sheet_two:
                videoInfo = new VideoInfo();
                videoInfo.setType(1);
                videoInfo.setObjID(lastListenSheetList.get(0).getId());
                EventBus.getDefault().post(videoInfo);
                break;
            default:
                break;
        }

    }

    /**
     * Runs a full reload with the error page on.
     */
    @Override
    protected void setContentUI() {
        loadAllData();

    }

    /**
     * Re-reads SPUtil after the parent's handling, so the recently played block is hidden or
     * refreshed to match what is saved.
     */
    @Override
    protected void deletePrivateRadio() {
        super.deletePrivateRadio();
        showOrHidePrivateRadio();
    }

    //首页内容切换选择布局
    private void initContentView() {
        // These views live in the fragment layout, not in the list header.
        tv_content_name = (TextView) view.findViewById(R.id.tv_content_name);
        ll_setting_content = view.findViewById(R.id.ll_setting_content);
        rl_search = view.findViewById(R.id.rl_search);
        home_head = view.findViewById(R.id.home_head);

        rl_search.setOnClickListener(this);
        ll_setting_content.setOnClickListener(this);

        // On first start clangBeanList is empty, so this call fetches the options rather than
        // opening the dialog.
        loadcontent();
    }

    /**
     * Two modes. With options cached, it opens the choice dialog. Otherwise it fetches them,
     * updates the label and may show the guide, but does not open the dialog, so the tap that
     * triggers a fetch opens nothing until the next tap.
     */
    public void loadcontent() {
        if (clangBeanList != null && clangBeanList.size() > 0) {
            initContentLocationChoiceDialog();
        } else {
            List<PostBean.ActionsBean> actionsList = new ArrayList<>();
            actionsList.clear();
            //实例化servicebean
            PostBean.ActionsBean contentBean = new PostBean.ActionsBean();
            // Its own one-action request under "SuperMain". Id 1 here belongs to this request, not
            // to ACTION_SHEET_RECOMMEND.
            contentBean.setId(1);
            contentBean.setName("App.ContentLocation");
            contentBean.setQuery(new ArrayList<PostBean.ActionsBean.QueryBean>());
            actionsList.add(contentBean);
            //发送请求
            OkHttpUtils.getInstance().asyncPost(actionsList, "SuperMain", new OkHttpUtils.HttpCallBack() {
                @Override
                public void onSuccess(Request request, String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        Iterator<String> sIterator = jsonObject.keys();
                        while (sIterator.hasNext()) {
                            String key = sIterator.next().toString();
                            if (1 == Integer.valueOf(key)) {
                                HomeContentLocation contentinfos = DecodeGsonUtils.DecodeData(jsonObject.get(key).toString(), HomeContentLocation.class);
                                if (contentinfos.isHasResult()) {
                                    // The list is replaced by the server's options only when there
                                    // is a result. Otherwise it stays empty, and the next tap
                                    // fetches again.
                                    clangBeanList = contentinfos.getData();
                                    for (HomeContentLocation.DataBean bean : clangBeanList) {
                                        if (bean.isSelect()) {
                                            tv_content_name.setText(bean.getValue());
                                            SPUtil.putString("updatacontentdata", bean.getValue());
                                            // For each option flagged as selected, the label and
                                            // "updatacontentdata" are set and a one-page guide
                                            // highlighting the content setting is built. Passing
                                            // alwaysShow(false) with the fixed "guide_content"
                                            // label leaves the show-once decision to NewbieGuide.
                                            NewbieGuide.with(getActivity())
                                                    .setLabel("guide_content")
                                                    .alwaysShow(false)
                                                    .addGuidePage(GuidePage.newInstance()
                                                            .setEverywhereCancelable(false)
                                                            .addHighLight(ll_setting_content)
                                                            .setLayoutRes(R.layout.layout_guide_content, R.id.atv_ok)
                                                            .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                                                @Override
                                                                public void onLayoutInflated(View view, Controller controller) {
                                                                    AppTextView atvGuide = view.findViewById(R.id.atv_guide_content);
                                                                    AppTextView atvOk = view.findViewById(R.id.atv_ok);

                                                                    atvGuide.setText(VIDEOLang.getString("guide_content", GetLangUtils.getLang(R.string.guide_content)));
                                                                    atvOk.setText(VIDEOLang.getString("confirm", GetLangUtils.getLang(R.string.confirm)));
                                                                }
                                                            }))
                                                    .show();
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Failures are only printed; the list stays empty, so the next loadcontent tries
                // again.
                @Override
                public void onError(Request request, Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    //首页内容切换弹窗
    private void initContentLocationChoiceDialog() {
        // One params object is created here and given to every option view in the loop below.
        // height is the fixed row height of 72 dp converted to px.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        final RelativeLayout relativeLayout = new RelativeLayout(mContext);
        final int height = dip2px(mContext, 72);
        int content = SPUtil.getInt("content", -1);
        if (clangBeanList != null && clangBeanList.size() > 0 && content != -1) {
            for (int i = 0; i < clangBeanList.size(); i++) {
                if (clangBeanList.get(i).getKey() == content) {
                    SPUtil.putInt("content", clangBeanList.get(i).getKey());
                }
            }
        }

        // A dialog that holds the option column in ll_root. The content-setting view is disabled
        // while the dialog is open, and each close path below enables it again after its delay.
        final View view = LayoutInflater.from(mContext).inflate(R.layout.home_popupwindows_layout, null, false);
        ll_root = (LinearLayout) view.findViewById(R.id.ll_root);
        final Dialog dialog = new Dialog(mContext, R.style.style_dialog);
        dialog.setContentView(view);
        dialog.show();
        ll_setting_content.setClickable(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            // On cancel, only the option views are removed.
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                relativeLayout.removeAllViews();
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            private TranslateAnimation animation;
            // Back key while showing: each option slides up by (count − i) × 250 px over 600 ms.
            // With 3 options, child 0 moves 750 px, child 1 500 px and child 2 250 px. After 400
            // ms the views are removed, textViews is cleared, the dialog is dismissed and the
            // setting view is enabled again. Returning true consumes the key.
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (dialog.isShowing()) {
                        for (int i = 0; i < textViews.size(); i++) {
                            animation = new TranslateAnimation(0, 0, 0, -((textViews.size()-i)*250));
                            animation.setDuration(600);
                            relativeLayout.getChildAt(i).startAnimation(animation);
                        }

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                relativeLayout.removeAllViews();
                                textViews.clear();
                                dialog.dismiss();
                                ll_setting_content.setClickable(true);
                            }
                        }, 400);

                        return true;
                    }
                }
                return false;
            }
        });
        // The window is pinned to the top, edge to edge, with the full screen height, so taps
        // outside the options land on ll_root.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.TOP);//设置靠上
        window.setWindowAnimations(R.style.AnimTop);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//设置宽度匹配屏幕
        lp.height = Iutils.getScreenHeight();//设置高度为屏幕高度
        window.setAttributes(lp);


        relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Options are built from the last to the first. The first one created is aligned to the
        // bottom, and each later one is placed above the view added before it. Each view id is set
        // to its clangBeanList index, which the click handler reads back with getId().
        for (int i = clangBeanList.size() - 1; i >= 0; i--) {

            //添加唯一底部bottom
            if (i == clangBeanList.size() - 1) {
                TextView textView = new TextView(mContext);

                // Offset −((count − i) × height − statusBar). Example: 4 options, height 216 px
                // and status bar 72 px: i = 3 gives −144, and i = 0 gives −(864 − 72) = −792.
                textView.setTranslationY(-((clangBeanList.size() - i) * height - Iutils.getStatusBarHeight(mContext)));

                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                textView.setLayoutParams(params);
                if (clangBeanList.get(i).isSelect()) {
                    textView.setBackground(mContext.getResources().getDrawable(R.mipmap.bg_selectarea_selected));
                } else {
                    textView.setBackground(mContext.getResources().getDrawable(R.drawable.home_contentlocation_select));
                }
                textView.setId(i);
                textView.setText("" + clangBeanList.get(i).getValue());
                textView.setPadding(0, 50, 0, 0);               //设置内边框
                textView.setGravity(Gravity.CENTER);
                textViews.add(textView);
                relativeLayout.addView(textView);
            } else {
                params.addRule(RelativeLayout.ABOVE, textViews.get(textViews.size() - 1).getId());
                TextView tv = new TextView(mContext);
                tv.setId(i);
                tv.setTranslationY(-((clangBeanList.size() - i) * height - Iutils.getStatusBarHeight(mContext)));
                tv.setLayoutParams(params);

                if (clangBeanList.get(i).isSelect()) {
                    tv.setBackground(mContext.getResources().getDrawable(R.mipmap.bg_selectarea_selected));
                } else {
                    tv.setBackground(mContext.getResources().getDrawable(R.drawable.home_contentlocation_select));
                }
                tv.setText("" + clangBeanList.get(i).getValue());
                tv.setPadding(0, 50, 0, 0);
                tv.setGravity(Gravity.CENTER);
                relativeLayout.addView(tv);
                textViews.add(tv);
            }
        }

        relativeLayout.getHeight();
        // The column is lifted by screenHeight − height × (count + 1). Example: 1920 − 216 × 5 =
        // 840, so the translationY is −840.
        float v1 = Iutils.getScreenHeight() - height * (textViews.size() + 1);
        relativeLayout.setTranslationY(-v1);


        //伸出，收回动画
        for (int i = 0; i < textViews.size(); i++) {

            // Both loops add to textViews and relativeLayout in the same order, so child i of
            // relativeLayout is textViews.get(i); the close animations depend on that.
            textViews.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //恢复按钮未选中状态
                    for (HomeContentLocation.DataBean bean : clangBeanList) {
                        // Only one option stays selected. The whole list is saved under
                        // "App.ContentLocation" so the selection persists.
                        bean.setSelect(false);
                    }
                    //高亮当前选择按钮
                    clangBeanList.get(v.getId()).setSelect(true);
                    tv_content_name.setText(clangBeanList.get(v.getId()).getValue());
                    HomeContentLocation homeSetContent = new HomeContentLocation();
                    homeSetContent.setData(clangBeanList);
                    SPUtil.saveObj("App.ContentLocation", homeSetContent);
                    // Stored values and the broadcast change only when the picked key differs from
                    // "content". Both branches save the key and the label; when "userid" is 0, the
                    // label is also saved under "contentLocations". Picking the current option
                    // just closes the dialog.
                    if (clangBeanList.get(v.getId()).getKey() != SPUtil.getInt("content", -1)) {
                        if (SPUtil.getInt("userid", 0) != 0) {
                            //已登录
                            SPUtil.putInt("content", clangBeanList.get(v.getId()).getKey());
                            tv_content_name.setText(clangBeanList.get(v.getId()).getValue());
                            SPUtil.putString("updatacontentdata", clangBeanList.get(v.getId()).getValue());
                        } else {
                            //游客状态
                            SPUtil.putString("contentLocations", clangBeanList.get(v.getId()).getValue());
                            SPUtil.putInt("content", clangBeanList.get(v.getId()).getKey());
                            tv_content_name.setText(clangBeanList.get(v.getId()).getValue());
                            SPUtil.putString("updatacontentdata", clangBeanList.get(v.getId()).getValue());
                        }
                        mContext.sendBroadcast(new Intent().setAction("updatacontentdata"));
                    }
                    //模拟从下到上的动画效果
                    for (int i = 0; i < textViews.size(); i++) {
                        // Same slide-up as the back key, but the views are removed and the dialog
                        // dismissed after 600 ms instead of 400.
                        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -((textViews.size()-i)*250));
                        animation.setDuration(600);
                        relativeLayout.getChildAt(i).startAnimation(animation);
                    }

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            relativeLayout.removeAllViews();
                            textViews.clear();
                            dialog.dismiss();
                            ll_setting_content.setClickable(true);
                        }
                    }, 600);

                }
            });
        }

        //为relativeLayout加载一个layoutAnimation布局动画文件
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(mContext, R.anim.layout_animation_fall_down);
        //设置layoutAnimation的动画顺序
        controller.setOrder(LayoutAnimationController.ORDER_REVERSE);
        //为relativeLayout指定layoutAnimation对象
        relativeLayout.setLayoutAnimation(controller);
        // The layout animation runs in reverse child order when the column is first laid out in
        // ll_root.
        ll_root.addView(relativeLayout);

        //点击空白处选择框消失

        ll_root.setOnClickListener(new View.OnClickListener() {
            // Taps that miss every option reach ll_root and close the dialog with the back-key
            // animation and its 400 ms delay; taps on an option go to that option's own listener.
            @Override
            public void onClick(View v) {
                for (int i = 0; i < textViews.size(); i++) {
                    TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -((textViews.size()-i)*250));
                    animation.setDuration(600);
                    relativeLayout.getChildAt(i).startAnimation(animation);
                }

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        relativeLayout.removeAllViews();
                        textViews.clear();
                        dialog.dismiss();
                        ll_setting_content.setClickable(true);
                    }
                }, 400);
            }
        });



    }

}
