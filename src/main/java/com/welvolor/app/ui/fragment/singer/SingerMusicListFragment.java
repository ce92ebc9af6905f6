/*
 * Shows one singer's songs in a paged XRecyclerView. A header above the list holds play-all, a
 * sort panel and a tag-filter drawer, and native banner ad rows are mixed into the list. The first
 * page and the filter groups arrive ready-made in the arguments bundle. Later pages, sort changes
 * and filter changes are fetched through OkHttpUtils: each request carries one action built from
 * singerID, type, sort, pi and the ad tag, and the reply is read under the key that equals the
 * action id. itemsBeanXXList is the shared model; every reply replaces or extends it, adds an id
 * -1000 ad placeholder, and LoadAdapter is emptied and refilled from it. Row taps and play-all
 * post a VideoInfo on EventBus, while the row popup, artist picker and filter drawer act on the
 * row saved in clickCurrentPosition.
 */
package com.welvolor.app.ui.fragment.singer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.welvolor.app.R;
import com.welvolor.app.base.BaseFragment;
import com.welvolor.app.bean.PostBean;
import com.welvolor.app.bean.result.SingerMusicFilterTag;
import com.welvolor.app.bean.result.SingerMusicList;
import com.welvolor.app.helper.BaseAdapterHelper;
import com.welvolor.app.listener.RecyclerViewItemClickListener;
import com.welvolor.app.refresh.BaseLoadMoreRecyclerAdapter;
import com.welvolor.app.ui.MainActivity;
import com.welvolor.app.ui.customview.FlowLayout;
import com.welvolor.app.ui.customview.LoadingDialog;
import com.welvolor.app.ui.customview.MusicMorePopupWindow;
import com.welvolor.app.ui.dialog.ShareDialog;
import com.welvolor.app.utils.AnimationUtil;
import com.welvolor.app.utils.DecodeGsonUtils;
import com.welvolor.app.utils.FaceBookNativeBannerAdUtils;
import com.welvolor.app.utils.GlideCircleTransform;
import com.welvolor.app.utils.ILog;
import com.welvolor.app.utils.OkHttpUtils;
import com.welvolor.app.utils.T;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.ads.Ad;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.CustomFooterViewCallBack;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.netease.nim.uikit.api.custom.demo.LinkAttachment;
import com.netease.nim.uikit.api.custom.demo.bean.ArtistBeanV2;
import com.netease.nim.uikit.api.custom.demo.bean.FragBean;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.api.custom.demo.bean.SongBeanBIGSB;
import com.netease.nim.uikit.api.custom.demo.bean.VideoInfo;
import com.netease.nim.uikit.api.custom.demo.language.AppTextView;
import com.netease.nim.uikit.api.custom.demo.language.GetLangUtils;
import com.netease.nim.uikit.api.custom.demo.language.lang.VIDEOLang;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles clicks for the header, every popup and the filter drawer in the single onClick switch
 * below. It also implements MusicMorePopupWindow.ViewInterface, whose getChildView receives each
 * popup's content view for wiring.
 */
public class SingerMusicListFragment extends BaseFragment implements View.OnClickListener, MusicMorePopupWindow.ViewInterface {
    /**
     * Modal loading dialog, created only by reloadSingerMusicListData. It is closed at the start
     * of each success or error callback.
     */
    private LoadingDialog dialog;
    /**
     * Passed as the page name with every asyncPost request from loadGetData.
     */
    private static final String PAGE_NAME = "SingerDetail_MusicList";
    /**
     * Bundle keys that getSingerMusicListFragment writes and initView reads back; the singer id
     * uses the literal key "singer_id".
     */
    public static final String SINGER_MUSIC_LIST = "singer_music_list";
    public static final String SINGER_MUSIC_TAG = "singer_music_tag";
    /**
     * Artist id read from the arguments. It is sent as the "id" query of every action, and the
     * multi-artist picker compares against it so that choosing the current singer only closes the
     * picker.
     */
    private int singerID;
    private SingerMusicList singerMusicList;
    private XRecyclerView recyclerview;
    private LoadAdapter adapter;
    private View headerView;
    private View footerView;
    /**
     * Rows shown in the list: songs plus ad placeholders whose id is -1000. The adapter is always
     * cleared and refilled from this whole list, so an adapter item position equals an index here,
     * and clickCurrentPosition indexes it directly.
     */
    private List<SingerMusicList.DataBean.ItemsBean> itemsBeanXXList = new ArrayList<>();
    /**
     * Reused buffer for outgoing song lists. Each user of it clears it first, so contents from an
     * earlier tap never leak into the next post.
     */
    private List<SongBeanBIGSB> songBeanList = new ArrayList<>();
    private SongBeanBIGSB songBean;
    private VideoInfo videoInfo;
    /**
     * True when the next song reply should replace the list (page 1 after a sort, filter or
     * retry), false when it should append a page reached by scrolling.
     */
    private boolean isClear;
    /**
     * Whether the server reported another page; onLoadMore sends no request once this is false.
     */
    private boolean hasMore;
    /**
     * Actions for the next request. Every loader clears it and then adds exactly one action, so a
     * request never carries a leftover action from an earlier call.
     */
    private List<PostBean.ActionsBean> actionsBeanList = new ArrayList<>();
    /**
     * Action ids double as keys in the reply JSON object; loadGetData decodes only the key equal
     * to ACTION_ARTIST_SONG.
     */
    private static final int ACTION_ARTIST_SONG = 1;
    private static final int ACTION_ARTIST_SONG_FILTER_TAG = 2;
    /**
     * Sent as the "ad" query of the song action.
     */
    private static final String AD_TAG = "MusicListFrag";
    /**
     * Sort codes sent as the "sort" query; onClick passes the literal values 0, 1 and 2, which
     * match these constants.
     */
    private static final int SORT_NEW = 0;
    private static final int SORT_HOT = 1;
    private static final int SORT_COVER_COUNT = 2;
    /**
     * Current sort code; the int default 0 equals SORT_NEW until a sort label is tapped.
     */
    private int sort;
    /**
     * Page index sent as "pi". It is 1 for a fresh load; while hasMore holds, it is replaced by
     * the server's next value after each page.
     */
    private int pi = 1;
    //下面的是loadmore相关参数
    private LinearLayout ll_loading;
    private LinearLayout ll_no_more_data;
    private int clickCurrentPosition;//点击当前的position
    private LinearLayout ll_play_all;
    private RelativeLayout rl_sort;
    private RelativeLayout rl_check_more;
    private RelativeLayout rl_sort_pop;
    private RelativeLayout rlLoading;
    private RelativeLayout rlNetError;
    private AppTextView atv_new;
    private AppTextView atv_hot;
    private AppTextView atv_cover_count;
    private AppTextView tv_tags_container;
    private AppTextView tv_play_all;
    //share music to friends
    private LinearLayout ll_share_music_to_friends;
    private PopupWindow mPopWindow;
    private LinearLayout ll_add_to_next;
    private LinearLayout ll_add_to_sheet;
    private LinearLayout ll_share_music;
    private LinearLayout ll_album;
    private LinearLayout ll_add_to_temp_sheet;
    private LinearLayout ll_comment_music;
    private TextView tv_music_name;
    private TextView tv_artist_name;
    private TextView tv_album_name;
    private LinearLayout ll_singer;
    private int click;
    /**
     * Size of itemsBeanXXList just before the latest page was added. The server's sidx is counted
     * from this point to place that page's ad placeholder.
     */
    private int addFaceBookADindex;
    //多个歌手弹框
    private PopupWindow mShowMoreArtistPopWindow;
    private ListView lv_more_artist;
    private MoreArtistAdapter moreArtistAdapter;
    //页面筛选条件
    private PopupWindow showSelectTypePopWindow;
    private SingerMusicFilterTag singerMusicFilterTag;
    private ListView lv_select;
    private SingerMusicFilterTagAdapter singerMusicFilterTagAdapter;
    private AppTextView tv_reset;
    private AppTextView tv_confirm;
    /**
     * Names of the confirmed filter tags, sent as the JSON text of a string array in the "type"
     * query. With no tag confirmed, the text is [].
     */
    private List<String> type = new ArrayList<>();
    /**
     * Display values of the confirmed tags, kept in the same order as type and joined into the
     * header text.
     */
    private List<String> typeNameList = new ArrayList<>();
    /**
     * Tag groups bound by the filter drawer. Each tag carries check (confirmed by pressing
     * confirm) and index (chosen in the drawer but not yet confirmed).
     */
    private List<SingerMusicFilterTag.DataBean> singerMusicFilterTagListBean = new ArrayList<>();
    private LinearLayout llMain;
    /**
     * Ad unit id from the latest reply that supplied one. While it is null, ad rows stay visible
     * but empty and request nothing.
     */
    private String faceADID;
    // page ad
    private LinearLayout adView;
    private void loadingPopWindow() {
        // Builds a new dialog on every call and keeps it in dialog, so that closeLoadingPopWindow
        // dismisses the most recent one.
        dialog = new LoadingDialog.Builder(getActivity())
                .setShowMessage(false)
                .setCancelable(true)
                .setCancelOutside(false)
                .create();
        dialog.show();

    }

    private void closeLoadingPopWindow() {
        // Does nothing if no dialog was built or it is already closed, so replies to requests that
        // showed no dialog can call this too.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_singer_music_list;
    }

    /**
     * Left empty: all setup happens in initView, from the arguments bundle.
     */
    @Override
    protected void initData() {

    }

    /**
     * All data travels in the arguments bundle, so a fragment recreated by the system rebuilds
     * itself in initView. The instance is not kept in a static field.
     */
    public static SingerMusicListFragment getSingerMusicListFragment(int singerID, SingerMusicList singerMusicList, SingerMusicFilterTag singerMusicFilterTag) {
        SingerMusicListFragment singerMusicListFragment = new SingerMusicListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("singer_id", singerID);
        bundle.putSerializable(SINGER_MUSIC_LIST, singerMusicList);
        bundle.putSerializable(SINGER_MUSIC_TAG, singerMusicFilterTag);
        singerMusicListFragment.setArguments(bundle);
        return singerMusicListFragment;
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
        rlLoading = ((RelativeLayout) view.findViewById(R.id.rl_loading));
        rlNetError = ((RelativeLayout) view.findViewById(R.id.rl_net_error));
        recyclerview = (XRecyclerView) view.findViewById(R.id.recyclerview);
        llMain = view.findViewById(R.id.ll_main);
        // Relies on the bundle written by getSingerMusicListFragment. Both serialized objects must
        // be present, since the lines below read them without null checks.
        singerID = getArguments().getInt("singer_id");
        singerMusicList = ((SingerMusicList) getArguments().getSerializable(SINGER_MUSIC_LIST));
        singerMusicFilterTag = ((SingerMusicFilterTag) getArguments().getSerializable(SINGER_MUSIC_TAG));
        // Marks the first tag of every group as both confirmed and chosen, so each group starts on
        // its first option. Every group must hold at least one tag, or get(0) throws.
        for (int i = 0; i < singerMusicFilterTag.getData().size(); i++) {
            singerMusicFilterTag.getData().get(i).getItems().get(0).setCheck(true);
            singerMusicFilterTag.getData().get(i).getItems().get(0).setIndex(true);
        }
        initHeaderView();

        // Footer holding two states, a loading row and a no-more-data row; the callbacks below
        // switch between them.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.load_more_view, null);
        ll_loading = (LinearLayout) footerView.findViewById(R.id.ll_loading);
        ll_no_more_data = (LinearLayout) footerView.findViewById(R.id.ll_no_more_data);
        // Pull-to-refresh is off, so onRefresh only sets isClear, and new pages arrive only
        // through load-more.
        recyclerview.setPullRefreshEnabled(false);
        recyclerview.setLoadingMoreEnabled(true);
        recyclerview.addHeaderView(headerView);
        // 设置自定义loadmore footer
        recyclerview.setFootView(footerView, new CustomFooterViewCallBack() {
            @Override
            public void onLoadingMore(View yourFooterView) {
                // While a page is loading, the spinner row shows and the end message hides.
                ll_loading.setVisibility(View.VISIBLE);
                ll_no_more_data.setVisibility(View.GONE);
            }

            @Override
            public void onLoadMoreComplete(View yourFooterView) {

            }

            @Override
            public void onSetNoMore(View yourFooterView, boolean noMore) {
                // The spinner always hides here. The end message shows only when noMore is true,
                // so setNoMore(false) hides both rows.
                ll_loading.setVisibility(View.GONE);
                ll_no_more_data.setVisibility(noMore ? View.VISIBLE : View.GONE);
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerview.setLayoutManager(manager);
        adapter = new LoadAdapter();
        recyclerview.setAdapter(adapter);
        // The list is still empty at this point; the adapter is cleared and refilled further down
        // once the first page has been copied in.
        adapter.appendToList(itemsBeanXXList);
        adapter.setItemClickListener(new RecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The click listener's position counts two rows ahead of the first song, so 2 is
                // subtracted to reach the list index; for example, position 2 opens item 0. Ad
                // placeholders have id -1000 and are ignored.
                if (itemsBeanXXList.get(position - 2).getId() > 0) {
                    songBeanList.clear();
                    // Sends only the tapped song: a new VideoInfo holding a one-song list is
                    // posted on EventBus. No type is set here, unlike play-all, which sets 6.
                    songBean = new SongBeanBIGSB();
                    videoInfo = new VideoInfo();
                    songBean.setSongID(itemsBeanXXList.get(position - 2).getId());
                    songBean.setYoutubeId(itemsBeanXXList.get(position - 2).getYoutubeid());
                    // The artist list is copied only when it is non-empty. The flat artist id and
                    // name are copied only when artistid is non-zero.
                    if (itemsBeanXXList.get(position - 2).getArtist() != null && itemsBeanXXList.get(position - 2).getArtist().size() > 0) {
                        songBean.setArtist(itemsBeanXXList.get(position - 2).getArtist());
                    }
                    if (itemsBeanXXList.get(position - 2).getArtistid() != 0) {
                        songBean.setArtistID(itemsBeanXXList.get(position - 2).getArtistid());
                        songBean.setArtistName(itemsBeanXXList.get(position - 2).getArtistname());
                    }
                    songBean.setSongName(itemsBeanXXList.get(position - 2).getName());
                    songBeanList.add(songBean);
                    videoInfo.setSongIDList(songBeanList);
                    EventBus.getDefault().post(videoInfo);
                }
            }
        });
        // Load-more fires once scrolling comes within 2 rows of the end of the list.
        recyclerview.setLimitNumberToCallLoadMore(2);
        recyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isClear = true;
            }

            @Override
            public void onLoadMore() {
                // Scrolling always appends. When there is no further page, no request is sent and
                // the footer switches to the end message.
                isClear = false;
                if (hasMore)
                    loadSingerMusicListData();
                else
                    recyclerview.setNoMore(true);
            }
        });
        // Copies the groups into the list the drawer adapter binds to; the drawer then edits the
        // flags on these same tag objects.
        if (singerMusicFilterTag.getData() != null && singerMusicFilterTag.getData().size() > 0) {
            singerMusicFilterTagListBean.clear();
            singerMusicFilterTagListBean.addAll(singerMusicFilterTag.getData());
        }
        // Seeds the list from the preloaded first page; getData() must be non-null. With no items
        // the list stays empty, but hasMore is still read below.
        if (singerMusicList.getData().getItems() != null && singerMusicList.getData().getItems().size() > 0) {
            itemsBeanXXList.clear();
            adapter.clear();
            itemsBeanXXList.addAll(singerMusicList.getData().getItems());
            // 展示广告
            if (singerMusicList.getAds() != null) {
                if (singerMusicList.getAds().getUid() != null){
                    // Keeps the ad unit id for onBindItemViewHolder; when the reply has ads but no
                    // uid, the previous id stays.
                    faceADID = singerMusicList.getAds().getUid();
                }
                // Placeholder row for the ad. The binder, the row tap and play-all all test id > 0
                // to tell songs apart from ads.
                SingerMusicList.DataBean.ItemsBean item = new SingerMusicList.DataBean.ItemsBean();
                item.setId(-1000);
                // On the first page addFaceBookADindex is still 0, so the placeholder lands
                // exactly at sidx, or at the list end when sidx is past it.
                itemsBeanXXList.add(Math.min(addFaceBookADindex + singerMusicList.getAds().getSidx(), itemsBeanXXList.size()), item);
            }
            adapter.appendToList(itemsBeanXXList);
            adapter.notifyDataSetChanged();
        }
        // The first page's next value becomes pi, so the first load-more asks for that page
        // instead of starting again at 1.
        hasMore = singerMusicList.getData().isHasMore();
        if (hasMore) {
            pi = singerMusicList.getData().getNext();
            recyclerview.setNoMore(false);
        } else
            recyclerview.setNoMore(true);
        rlLoading.setVisibility(View.GONE);
        rlNetError.setVisibility(View.GONE);
    }

    private void initHeaderView() {
        // Inflated without a parent and given to the list as a header. rlNetError is wired at the
        // end, which is why initView looks it up before calling this method.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_singer_music_list_frag, null);
        ll_play_all = ((LinearLayout) headerView.findViewById(R.id.ll_play_all));
        tv_play_all = (AppTextView) headerView.findViewById(R.id.tv_play_all);
        tv_tags_container = (AppTextView) headerView.findViewById(R.id.tv_tags_container);
        rl_check_more = (RelativeLayout) headerView.findViewById(R.id.rl_check_more);
        rl_sort = (RelativeLayout) headerView.findViewById(R.id.rl_sort);
        rl_sort_pop = (RelativeLayout) headerView.findViewById(R.id.rl_sort_pop);
        atv_cover_count = (AppTextView) headerView.findViewById(R.id.atv_cover_count);
        atv_new = (AppTextView) headerView.findViewById(R.id.atv_new);
        atv_hot = (AppTextView) headerView.findViewById(R.id.atv_hot);
        // Labels are fetched through VIDEOLang by key, with the GetLangUtils text for the same
        // string resource passed as the second argument.
        atv_new.setText(VIDEOLang.getString("best_new",GetLangUtils.getLang(R.string.best_new)));
        atv_hot.setText(VIDEOLang.getString("best_hot",GetLangUtils.getLang(R.string.best_hot)));
        atv_cover_count.setText(VIDEOLang.getString("cover_count",GetLangUtils.getLang(R.string.cover_count)));
        tv_play_all.setText(VIDEOLang.getString("play_all",GetLangUtils.getLang(R.string.play_all)));

        ll_play_all.setOnClickListener(this);
        rl_check_more.setOnClickListener(this);
        rl_sort.setOnClickListener(this);
        atv_new.setOnClickListener(this);
        atv_hot.setOnClickListener(this);
        atv_cover_count.setOnClickListener(this);
        rlNetError.setOnClickListener(this);
    }

    //加载当前fragment的所有数据
    private void loadAllData() {
        // Restarts from page 1 and replaces the list. Sort changes and the network-error retry use
        // it, and it shows the inline loading overlay instead of the dialog.
        isClear = true;
        pi = 1;
        if (rlLoading != null)
            rlLoading.setVisibility(View.VISIBLE);
        clearActionParam();
        setSingerMusicListParam();
        loadGetData();
    }

    /**
     * 加载歌手音乐列表数据
     */
    private void loadSingerMusicListData() {
        // Requests page pi using the isClear value set by onLoadMore, so the reply is appended to
        // the rows already shown.
        clearActionParam();
        setSingerMusicListParam();
        loadGetData();
    }

    //加载歌手音乐列表数据（用在排序和筛选的地方）
    private void reloadSingerMusicListData() {
        // Same reset as loadAllData, but it shows the modal dialog. pi and isClear must be set
        // before setSingerMusicListParam, which reads pi when it builds the query. The filter
        // confirm uses this path.
        loadingPopWindow();
        clearActionParam();
        pi = 1;
        isClear = true;
        setSingerMusicListParam();
        loadGetData();
    }

    private void loadArtistMusicFilterTagData() {
        // Sends the filter-tag action, whose only query is the singer id.
        clearActionParam();
        setArtistMusicFilterTagParam();
        loadGetData();
    }

    private void clearActionParam() {
        // Emptying the shared list first keeps an earlier action from being sent again with the
        // new one.
        if (actionsBeanList != null)
            actionsBeanList.clear();
    }

    private void setSingerMusicListParam() {
        // Builds the song action with the queries in the order id, type, sort, pi, ad. type is
        // sent as JSON text, so two tags a and b give ["a","b"]. Every field is read when this
        // runs, so callers must set pi, sort and type first.
        PostBean.ActionsBean artistActionsBean1 = new PostBean.ActionsBean();
        artistActionsBean1.setId(ACTION_ARTIST_SONG);
        artistActionsBean1.setName("Artist.Song");
        List<PostBean.ActionsBean.QueryBean> artistQueryBeanList = new ArrayList<>();
        PostBean.ActionsBean.QueryBean artistQueryBean = new PostBean.ActionsBean.QueryBean("id", singerID);
        artistQueryBeanList.add(artistQueryBean);
        artistQueryBean = new PostBean.ActionsBean.QueryBean("type", new JSONArray(type).toString());
        artistQueryBeanList.add(artistQueryBean);
        artistQueryBean = new PostBean.ActionsBean.QueryBean("sort", sort);
        artistQueryBeanList.add(artistQueryBean);
        artistQueryBean = new PostBean.ActionsBean.QueryBean("pi", pi);
        artistQueryBeanList.add(artistQueryBean);
        artistQueryBean = new PostBean.ActionsBean.QueryBean("ad", AD_TAG);
        artistQueryBeanList.add(artistQueryBean);
        artistActionsBean1.setQuery(artistQueryBeanList);
        actionsBeanList.add(artistActionsBean1);
    }

    private void setArtistMusicFilterTagParam() {
        PostBean.ActionsBean artistActionsBean1 = new PostBean.ActionsBean();
        artistActionsBean1.setId(ACTION_ARTIST_SONG_FILTER_TAG);
        artistActionsBean1.setName("Artist.Song.Filter.Tag");
        List<PostBean.ActionsBean.QueryBean> artistQueryBeanList = new ArrayList<>();
        PostBean.ActionsBean.QueryBean artistQueryBean = new PostBean.ActionsBean.QueryBean("id", singerID);
        artistQueryBeanList.add(artistQueryBean);
        artistActionsBean1.setQuery(artistQueryBeanList);
        actionsBeanList.add(artistActionsBean1);
    }

    private void loadGetData() {
        // Posts the current actions asynchronously. The reply is a JSON object keyed by action id,
        // for example {"1": {...}}; keys other than 1 are walked past without decoding.
        OkHttpUtils.getInstance().asyncPost(actionsBeanList, PAGE_NAME, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String result) {
                closeLoadingPopWindow();
                try {
                    JSONObject parser = new JSONObject(result);
                    Iterator<?> iterator = parser.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next().toString();
                        // Integer.valueOf throws on a key that is not a number. The catch below
                        // then hides the overlay and ends the load-more state.
                        if (ACTION_ARTIST_SONG == Integer.valueOf(key)) {
                            SingerMusicList singerMusicList = DecodeGsonUtils.DecodeData(parser.get(key).toString(), SingerMusicList.class);
                            // On a reset the old rows are dropped. The adapter is emptied in every
                            // case, because it is refilled below from the whole list, not only
                            // from the new page.
                            if (isClear)
                                itemsBeanXXList.clear();
                            adapter.clear();
                            if (singerMusicList.isHasResult()) {
                                // Recorded before this page's items are added, so the ad offset
                                // counts from the page's first row.
                                addFaceBookADindex = itemsBeanXXList.size();
                                if (singerMusicList.getData().getItems() != null && singerMusicList.getData().getItems().size() > 0) {
                                    itemsBeanXXList.addAll(singerMusicList.getData().getItems());
                                }
                                hasMore = singerMusicList.getData().isHasMore();
                                if (hasMore) {
                                    pi = singerMusicList.getData().getNext();
                                    // Ends the footer's loading state. In the else branch,
                                    // setNoMore(true) moves the footer to the end message through
                                    // onSetNoMore.
                                    recyclerview.loadMoreComplete();
                                    recyclerview.setNoMore(false);
                                } else
                                    recyclerview.setNoMore(true);
                                rlLoading.setVisibility(View.GONE);
                                rlNetError.setVisibility(View.GONE);
                            }
                            // The ad block runs even when hasResult is false. Each page that has
                            // ads adds one more placeholder, and placeholders from earlier pages
                            // stay while pages keep appending.
                            if (singerMusicList.getAds() != null) {
                                if (singerMusicList.getAds().getUid() != null){
                                    faceADID = singerMusicList.getAds().getUid();
                                }
                                SingerMusicList.DataBean.ItemsBean item = new SingerMusicList.DataBean.ItemsBean();
                                item.setId(-1000);
                                // The ad slot is placed relative to the start of the page just
                                // received. For example, with 20 rows loaded before and sidx 5,
                                // the placeholder goes to index 25. A sum past the list size puts
                                // the placeholder at the end of the list.
                                itemsBeanXXList.add(Math.min(addFaceBookADindex + singerMusicList.getAds().getSidx(), itemsBeanXXList.size()), item);
                            }
                            // Refills the adapter from the whole list, keeping adapter positions
                            // equal to list indexes.
                            adapter.appendToList(itemsBeanXXList);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    // A parse or cast failure keeps whatever rows were already built and only
                    // clears the loading states. Unlike onError, no toast is shown.
                    e.printStackTrace();
                    if (rlLoading != null)
                        rlLoading.setVisibility(View.GONE);
                    recyclerview.loadMoreComplete();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                // A toast is shown and the loading indicators are closed. hasMore and pi keep
                // their previous state, so a later scroll can retry the same page.
                closeLoadingPopWindow();
                if (rlLoading != null)
                    rlLoading.setVisibility(View.GONE);
                recyclerview.loadMoreComplete();
                ILog.e("SingerMusicListFrag", e.toString());
                T.showToast(VIDEOLang.getString("network_error",GetLangUtils.getLang(R.string.network_error)));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_add_to_next:
                // This entry lives in the row popup, so mPopWindow exists whenever it is clicked.
                mPopWindow.dismiss();
                songBeanList.clear();
                songBean = new SongBeanBIGSB();
                // Album id and name come from the row's flat album fields here, whereas play-all
                // reads them from the album object.
                songBean.setSongID(itemsBeanXXList.get(clickCurrentPosition).getId());
                songBean.setSongName(itemsBeanXXList.get(clickCurrentPosition).getName());
                songBean.setSongCover(itemsBeanXXList.get(clickCurrentPosition).getCover());
                if (itemsBeanXXList.get(clickCurrentPosition).getArtist() != null && itemsBeanXXList.get(clickCurrentPosition).getArtist().size() > 0) {
                    songBean.setArtist(itemsBeanXXList.get(clickCurrentPosition).getArtist());
                }
                if (itemsBeanXXList.get(clickCurrentPosition).getArtistid() != 0) {
                    songBean.setArtistName(itemsBeanXXList.get(clickCurrentPosition).getArtistname());
                    songBean.setArtistID(itemsBeanXXList.get(clickCurrentPosition).getArtistid());
                }
                songBean.setAlbumID(itemsBeanXXList.get(clickCurrentPosition).getAlbumid());
                songBean.setAlbumName(itemsBeanXXList.get(clickCurrentPosition).getAlbumname());
                songBeanList.add(songBean);
                // Hands the one-song list to the activity through its static instance field.
                MainActivity.instance.addSongsAtNext(songBeanList);
                break;
            case R.id.ll_play_all:
                // Collects every loaded song in list order and skips ad rows; only the pages
                // loaded so far are included.
                songBeanList.clear();
                for (int i = 0; i < itemsBeanXXList.size(); i++) {
                    // ad placeholders carry a negative id
                    if (itemsBeanXXList.get(i).getId() > 0) {
                        songBean = new SongBeanBIGSB();
                        songBean.setSongID(itemsBeanXXList.get(i).getId());
                        songBean.setSongName(itemsBeanXXList.get(i).getName());
                        if (itemsBeanXXList.get(i).getArtist() != null && itemsBeanXXList.get(i).getArtist().size() > 0) {
                            songBean.setArtist(itemsBeanXXList.get(i).getArtist());
                        }
                        if (itemsBeanXXList.get(i).getArtistid() != 0) {
                            songBean.setArtistName(itemsBeanXXList.get(i).getArtistname());
                            songBean.setArtistID(itemsBeanXXList.get(i).getArtistid());
                        }
                        //album
                        if (itemsBeanXXList.get(i).getAlbum() != null) {
                            songBean.setAlbumID(itemsBeanXXList.get(i).getAlbum().getId());
                            songBean.setAlbumName(itemsBeanXXList.get(i).getAlbum().getName());
                        }
                        songBeanList.add(songBean);
                    }
                }
                videoInfo = new VideoInfo();
                // Unlike the single-song post from a row tap, this post sets type 6.
                videoInfo.setType(6);
                videoInfo.setSongIDList(songBeanList);
                EventBus.getDefault().post(videoInfo);
                break;
            case R.id.ll_share_music:
                if (mPopWindow != null && mPopWindow.isShowing()) {
                    mPopWindow.dismiss();
                }
                // Shares the song's name and its slink value.
                ShareDialog.showShareDialog(mContext, itemsBeanXXList.get(clickCurrentPosition).getName(), itemsBeanXXList.get(clickCurrentPosition).getSlink());
                break;
            case R.id.ll_share_music_to_friends://分享给atmusic朋友
                mPopWindow.dismiss();
                // The shared artist is the first entry of the artist list when one exists.
                // Otherwise the flat artistid and artistname are used, with an empty avatar.
                ArtistBeanV2 artistBeanV2 = new ArtistBeanV2();
                if(itemsBeanXXList.get(clickCurrentPosition).getArtist()!=null
                        &&itemsBeanXXList.get(clickCurrentPosition).getArtist().size()>0){
                    artistBeanV2.setId(itemsBeanXXList.get(clickCurrentPosition).getArtist().get(0).getId());
                    artistBeanV2.setAvatar(itemsBeanXXList.get(clickCurrentPosition).getArtist().get(0).getAvatar());
                    artistBeanV2.setName(itemsBeanXXList.get(clickCurrentPosition).getArtist().get(0).getName());
                }else{
                    artistBeanV2.setId(itemsBeanXXList.get(clickCurrentPosition).getArtistid());
                    artistBeanV2.setAvatar("");
                    artistBeanV2.setName(itemsBeanXXList.get(clickCurrentPosition).getArtistname());
                }
                LinkAttachment attachmentFriendSong = new LinkAttachment();
                attachmentFriendSong.setCover(itemsBeanXXList.get(clickCurrentPosition).getCover());
                attachmentFriendSong.setId(itemsBeanXXList.get(clickCurrentPosition).getId()+"");
                attachmentFriendSong.setName(itemsBeanXXList.get(clickCurrentPosition).getName());
                attachmentFriendSong.setTypes("song");
                // The artist goes in as JSON text inside the attachment. The attachment itself is
                // stored as Gson JSON under save_obj_song, and then the broadcast is sent.
                attachmentFriendSong.setArtist(JSON.toJSONString(artistBeanV2));
                SPUtil.putString("save_obj_song",new Gson().toJson(attachmentFriendSong));
                mContext.sendBroadcast(new Intent().setAction("sharefriendsfragment_add"));
                break;
            case R.id.ll_album:
                if (mPopWindow != null && mPopWindow.isShowing()) {
                    mPopWindow.dismiss();
                }
                FragBean fragBean = new FragBean();
                // initPopupWindow hides this entry when getAlbum() is null, so the album object is
                // present whenever it can be clicked.
                fragBean.setId(itemsBeanXXList.get(clickCurrentPosition).getAlbum().getId());
                SPUtil.saveObj("saveobj",fragBean);
                mContext.sendBroadcast(new Intent().setAction("albumdetailfragment_add"));
                break;
            case R.id.rl_check_more:
                // Opens the filter drawer anchored on the list, entering from the right.
                showSelectTypePop(recyclerview);
                break;
            case R.id.tv_confirm:
                // Commits the drawer: every tag chosen in the drawer (index) becomes confirmed
                // (check), and every other tag is unconfirmed. A chosen tag whose name is null or
                // empty is confirmed but adds nothing to type.
                closeSelectTypePop();
                type.clear();
                typeNameList.clear();
                for (int i = 0; i < singerMusicFilterTagListBean.size(); i++) {
                    for (int j = 0; j < singerMusicFilterTagListBean.get(i).getItems().size(); j++) {
                        if (singerMusicFilterTagListBean.get(i).getItems().get(j).isIndex()) {
                            if (singerMusicFilterTagListBean.get(i).getItems().get(j).getName() != null && !"".equals(singerMusicFilterTagListBean.get(i).getItems().get(j).getName())) {
                                type.add(singerMusicFilterTagListBean.get(i).getItems().get(j).getName());
                                typeNameList.add(singerMusicFilterTagListBean.get(i).getItems().get(j).getValue());
                            }
                            singerMusicFilterTagListBean.get(i).getItems().get(j).setCheck(true);
                        } else
                            singerMusicFilterTagListBean.get(i).getItems().get(j).setCheck(false);
                    }
                }
                // tv_tags_container展示筛选条件
                StringBuilder sb = new StringBuilder();
                // Joins the display values with commas; for example, Live and Cover give
                // "Live,Cover". When nothing was picked, the header text is cleared.
                if (typeNameList != null && typeNameList.size() > 0) {
                    for (int k = 0; k < typeNameList.size(); k++) {
                        if (k == (typeNameList.size() - 1)) {
                            sb.append(typeNameList.get(k));
                        } else {
                            sb.append(typeNameList.get(k)).append(",");
                        }
                    }
                    tv_tags_container.setText(sb.toString());
                } else {
                    tv_tags_container.setText("");
                }
                // Reloads from page 1 with the new type list while the loading dialog shows.
                reloadSingerMusicListData();
                break;
            case R.id.atv_new:
                clickSort(0);
                break;
            case R.id.atv_hot:
                clickSort(1);
                break;
            case R.id.atv_cover_count:
                clickSort(2);
                break;
            case R.id.rl_sort:
                // Slides the header's sort panel in from the right; clickSort hides it again.
                rl_sort_pop.setVisibility(View.VISIBLE);
                rl_sort_pop.setAnimation(AnimationUtil.moveViewFromLRightToLocation());
                break;
            case R.id.rl_net_error:
                // Retry after a network error starts again from page 1.
                loadAllData();
                break;
            case R.id.tv_reset:
                // Resets the tags in the popup, while the filter values, the header text and the
                // loaded list stay as they are until confirm.
                singerMusicFilterTagAdapter.resetAll();
                break;
            case R.id.ll_singer:
                mPopWindow.dismiss();
                // With more than one artist, the picker opens over llMain. Otherwise the row's
                // artistid is saved through SPUtil and the singer-detail broadcast is sent.
                if (itemsBeanXXList.get(clickCurrentPosition).getArtist() != null && itemsBeanXXList.get(clickCurrentPosition).getArtist().size() > 1) {
                    showMoreArtistPop(llMain);
                } else {
                    FragBean fragBean2 = new FragBean();
                    fragBean2.setId(itemsBeanXXList.get(clickCurrentPosition).getArtistid());
                    SPUtil.saveObj("saveobj",fragBean2);
                    mContext.sendBroadcast(new Intent().setAction("singerdetailfragment_add"));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Highlights the chosen label and greys out the other two, hides the panel, stores the code
     * and reloads from page 1. A code outside 0 to 2 changes no colours but is still stored and
     * sent.
     */
    private void clickSort(int sort) {
        switch (sort) {
            case SORT_NEW:
                atv_new.setTextColor(getResources().getColor(R.color.color_66ccff));
                atv_hot.setTextColor(getResources().getColor(R.color.color_999999));
                atv_cover_count.setTextColor(getResources().getColor(R.color.color_999999));
                break;
            case SORT_HOT:
                atv_hot.setTextColor(getResources().getColor(R.color.color_66ccff));
                atv_new.setTextColor(getResources().getColor(R.color.color_999999));
                atv_cover_count.setTextColor(getResources().getColor(R.color.color_999999));
                break;
            case SORT_COVER_COUNT:
                atv_cover_count.setTextColor(getResources().getColor(R.color.color_66ccff));
                atv_new.setTextColor(getResources().getColor(R.color.color_999999));
                atv_hot.setTextColor(getResources().getColor(R.color.color_999999));
                break;
            default:
                break;
        }
        rl_sort_pop.setVisibility(View.GONE);
        rl_sort_pop.setAnimation(AnimationUtil.moveViewFromLocationToRight());
        this.sort = sort;
        loadAllData();
    }

    @Override
    public void getChildView(View view, int layoutResId) {
        switch (layoutResId) {
            case R.layout.pop_window_music_more:
                //初始化View
                initPopupWindow(view);
                break;
            case R.layout.layout_more_artist_listview:
                //初始化View
                initShowMoreArtistPop(view);
                break;
            case R.layout.layout_singer_select_type:
                //初始化View
                initShowSelectTypePop(view);
                break;
        }
    }

    private void showMusicMorePop(View view) {
        // Does nothing while the row popup is already open. Otherwise a new popup is built on
        // every call, so initPopupWindow runs again for the row just tapped.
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
        mPopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    private void initPopupWindow(View view) {
        // Fills the row popup from the item at clickCurrentPosition, so that index must be set
        // before the popup opens. The add-to-sheet, temp-sheet and comment entries are hidden but
        // still get the click listener.
        ll_add_to_next = (LinearLayout) view.findViewById(R.id.ll_add_to_next);
        ll_add_to_sheet = (LinearLayout) view.findViewById(R.id.ll_add_to_sheet);
        ll_add_to_sheet.setVisibility(View.GONE);
        ll_share_music = (LinearLayout) view.findViewById(R.id.ll_share_music);
        ll_album = ((LinearLayout) view.findViewById(R.id.ll_album));
        ll_add_to_temp_sheet = (LinearLayout) view.findViewById(R.id.ll_add_to_temp_sheet);
        ll_add_to_temp_sheet.setVisibility(View.GONE);
        ll_comment_music = (LinearLayout) view.findViewById(R.id.ll_comment_music);
        ll_comment_music.setVisibility(View.GONE);
        ll_singer = (LinearLayout) view.findViewById(R.id.ll_singer);
        ll_share_music_to_friends = (LinearLayout) view.findViewById(R.id.ll_share_music_to_friends);
        // The singer entry appears only for songs with more than one artist.
        if (itemsBeanXXList.get(clickCurrentPosition).getArtist() != null && itemsBeanXXList.get(clickCurrentPosition).getArtist().size() > 1)
            ll_singer.setVisibility(View.VISIBLE);
        else
            ll_singer.setVisibility(View.GONE);
        //以下为弹框部分
        tv_music_name = (TextView) view.findViewById(R.id.tv_music_name);
        tv_artist_name = (TextView) view.findViewById(R.id.tv_artist_name);
        tv_album_name = (TextView) view.findViewById(R.id.tv_album_name);
        // The album entry and name appear only when the row carries an album object.
        if(itemsBeanXXList.get(clickCurrentPosition).getAlbum()==null)
            ll_album.setVisibility(View.GONE);
        else{
            ll_album.setVisibility(View.VISIBLE);
            tv_album_name.setText(itemsBeanXXList.get(clickCurrentPosition).getAlbum().getName());
        }
        tv_music_name.setText(itemsBeanXXList.get(clickCurrentPosition).getName());
        // Joins artist names with slashes; for example, artists A and B give "A/B". Without a
        // list, the flat artistname is shown.
        StringBuilder artistName = new StringBuilder();
        if (itemsBeanXXList.get(clickCurrentPosition).getArtist() != null && itemsBeanXXList.get(clickCurrentPosition).getArtist().size() > 0) {
            for (int i = 0; i < itemsBeanXXList.get(clickCurrentPosition).getArtist().size(); i++) {
                if (i == (itemsBeanXXList.get(clickCurrentPosition).getArtist().size() - 1))
                    artistName.append(itemsBeanXXList.get(clickCurrentPosition).getArtist().get(i).getName());
                else
                    artistName.append(itemsBeanXXList.get(clickCurrentPosition).getArtist().get(i).getName() + "/");
            }
            tv_artist_name.setText(artistName);
        } else {
            tv_artist_name.setText(itemsBeanXXList.get(clickCurrentPosition).getArtistname());
        }
        ll_add_to_next.setOnClickListener(this);
        ll_add_to_sheet.setOnClickListener(this);
        ll_share_music.setOnClickListener(this);
        ll_album.setOnClickListener(this);
        ll_add_to_temp_sheet.setOnClickListener(this);
        ll_comment_music.setOnClickListener(this);
        ll_singer.setOnClickListener(this);
        ll_share_music_to_friends.setOnClickListener(this);

        ((TextView) view.findViewById(R.id.share_to_welvolor_friend)).setText(VIDEOLang.getString("share_to_welvolor_friend",GetLangUtils.getLang(R.string.share_to_welvolor_friend)));
        ((TextView) view.findViewById(R.id.tv_song_colon)).setText(VIDEOLang.getString("song_colon",GetLangUtils.getLang(R.string.song_colon)));
        ((TextView) view.findViewById(R.id.tv_play_next)).setText(VIDEOLang.getString("play_next",GetLangUtils.getLang(R.string.play_next)));
        ((TextView) view.findViewById(R.id.tv_share)).setText(VIDEOLang.getString("share",GetLangUtils.getLang(R.string.share)));
        ((TextView) view.findViewById(R.id.tv_artist_colon)).setText(VIDEOLang.getString("artist_colon",GetLangUtils.getLang(R.string.artist_colon)));
        ((TextView) view.findViewById(R.id.tv_album_colon)).setText(VIDEOLang.getString("album_colon",GetLangUtils.getLang(R.string.album_colon)));

    }

    //歌手大于1的时候显示
    private void showMoreArtistPop(View view) {
        // Does nothing while the picker is already open. Its height is 9/20 of the screen height;
        // on a 1920 px screen that is 1920*9/20 = 864 px.
        if (mShowMoreArtistPopWindow != null && mShowMoreArtistPopWindow.isShowing()) {
            return;
        }
        mShowMoreArtistPopWindow = new MusicMorePopupWindow.Builder(getActivity())
                .setView(R.layout.layout_more_artist_listview)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight * 9 / 20)
                .setViewOnclickListener(this)
                .setBackGroundLevel(0.5f)
                .setOutsideTouchable(true)
                .setAnimationStyle(R.style.contextMenuAnim)
                .create();
        mShowMoreArtistPopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    private void initShowMoreArtistPop(View view) {
        // Lists the artists of the row at clickCurrentPosition, which the more button set before
        // the popup opened.
        lv_more_artist = (ListView) view.findViewById(R.id.lv_more_artist);
        moreArtistAdapter = new MoreArtistAdapter(getActivity(), itemsBeanXXList.get(clickCurrentPosition).getArtist());
        lv_more_artist.setAdapter(moreArtistAdapter);
        lv_more_artist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click whose position equals the artist count is ignored. Picking the singer
                // already shown only closes the picker; any other artist opens that artist's
                // detail page through SPUtil and a broadcast.
                if (itemsBeanXXList.get(clickCurrentPosition).getArtist().size() != position) {
                    mShowMoreArtistPopWindow.dismiss();
                    if (itemsBeanXXList.get(clickCurrentPosition).getArtist().get(position).getId() != singerID) {
                        FragBean fragBean2 = new FragBean();
                        fragBean2.setId(itemsBeanXXList.get(clickCurrentPosition).getArtist().get(position).getId());
                        SPUtil.saveObj("saveobj", fragBean2);
                        mContext.sendBroadcast(new Intent().setAction("singerdetailfragment_add"));
                    }
                }
            }
        });
    }

    private void showSelectTypePop(View view) {
        // Does nothing while the drawer is already open. Its width is two thirds of the screen; on
        // a 1080 px screen that is 720 px. A new window, and with it a new adapter, is built on
        // every open.
        if (showSelectTypePopWindow != null && showSelectTypePopWindow.isShowing()) {
            return;
        }
        showSelectTypePopWindow = new MusicMorePopupWindow.Builder(getActivity())
                .setView(R.layout.layout_singer_select_type)
                .setWidthAndHeight(screenWidth * 2 / 3, ViewGroup.LayoutParams.MATCH_PARENT)
                .setViewOnclickListener(this)
                .setBackGroundLevel(0.5f)
                .setOutsideTouchable(true)
                .setAnimationStyle(R.style.fromRightAnim)
                .create();
        showSelectTypePopWindow.showAtLocation(view, Gravity.RIGHT, 0, 0);
    }

    private void initShowSelectTypePop(View view) {
        // Localised button labels are set from VIDEOLang with the GetLangUtils text as second
        // argument.
        lv_select = ((ListView) view.findViewById(R.id.lv_select));
        tv_reset = (AppTextView) view.findViewById(R.id.tv_reset);
        tv_confirm = (AppTextView) view.findViewById(R.id.tv_confirm);
        tv_reset.setText(VIDEOLang.getString("reset",GetLangUtils.getLang(R.string.reset)));
        tv_confirm.setText(VIDEOLang.getString("confirm",GetLangUtils.getLang(R.string.confirm)));
        // The new adapter binds to singerMusicFilterTagListBean itself, so choices made in the
        // drawer land on the same objects that confirm reads.
        singerMusicFilterTagAdapter = new SingerMusicFilterTagAdapter(getActivity(), singerMusicFilterTagListBean);
        lv_select.setAdapter(singerMusicFilterTagAdapter);
        tv_reset.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
    }

    private void closeSelectTypePop() {
        // Dismisses only an open drawer, so the confirm case can call it without checking.
        if (showSelectTypePopWindow != null && showSelectTypePopWindow.isShowing()) {
            showSelectTypePopWindow.dismiss();
        }
    }

    /**
     * One row per tag group: the group name sits above a FlowLayout of its tags, and only one tag
     * per group can be chosen.
     */
    class SingerMusicFilterTagAdapter extends BaseAdapterHelper<SingerMusicFilterTag.DataBean> {

        public SingerMusicFilterTagAdapter(Context _context, List<SingerMusicFilterTag.DataBean> _list) {
            super(_context, _list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            MyViewHolder holder;
            if (convertView == null) {
                holder = new MyViewHolder();
                convertView = mInflater.inflate(R.layout.item_singer_music_filter_tag_listview, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.flow_layout = (FlowLayout) convertView.findViewById(R.id.flow_layout);
                convertView.setTag(holder);
            } else
                holder = (MyViewHolder) convertView.getTag();
            holder.tv_name.setText(mList.get(position).getName());
            // Tag views are rebuilt on every bind, because initFlowLayout empties the FlowLayout
            // first.
            initFlowLayout(holder.flow_layout, mList.get(position).getItems());
            return convertView;
        }

        /**
         * On each build, every tag's index is reset from its check flag. A choice that was never
         * confirmed is therefore dropped when the drawer is rebuilt, for example when it is closed
         * and opened again.
         */
        private void initFlowLayout(FlowLayout flow_layout, final List<SingerMusicFilterTag.DataBean.ItemsBean> itemsBeanList) {
            flow_layout.removeAllViews();
            final List<TextView> textViewList = new ArrayList<>();
            for (int i = 0; i < itemsBeanList.size(); i++) {
                View mCategoryView = LayoutInflater.from(mContext).inflate(R.layout.item_singer_music_filter_tag_flow, null);
                final TextView tv_content = (TextView) mCategoryView.findViewById(R.id.tv_content);
                tv_content.setText(itemsBeanList.get(i).getValue());
                if (itemsBeanList.get(i).isCheck()) {
                    tv_content.setBackground(mContext.getResources().getDrawable(R.drawable.flow_layout_item_select_bg));
                    tv_content.setTextColor(mContext.getResources().getColor(R.color.title_custom));
                    itemsBeanList.get(i).setIndex(true);
                } else {
                    tv_content.setBackground(mContext.getResources().getDrawable(R.drawable.flow_layout_item_bg));
                    tv_content.setTextColor(mContext.getResources().getColor(R.color.title));
                    itemsBeanList.get(i).setIndex(false);
                }
                // Final copy of the index for the listener. textViewList and itemsBeanList share
                // indexes because the views are added in item order.
                final int finalI = i;
                tv_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking a tag clears the highlight and index of every tag in its group,
                        // then marks the clicked one. check stays unchanged until confirm.
                        for (int i = 0; i < textViewList.size(); i++) {
                            textViewList.get(i).setBackground(mContext.getResources().getDrawable(R.drawable.flow_layout_item_bg));
                            textViewList.get(i).setTextColor(mContext.getResources().getColor(R.color.title));
                            itemsBeanList.get(i).setIndex(false);
                        }
                        textViewList.get(finalI).setBackground(mContext.getResources().getDrawable(R.drawable.flow_layout_item_select_bg));
                        textViewList.get(finalI).setTextColor(mContext.getResources().getColor(R.color.title_custom));
                        itemsBeanList.get(finalI).setIndex(true);
                    }
                });
                textViewList.add(tv_content);
                flow_layout.addView(mCategoryView);
            }
        }

        class MyViewHolder {
            TextView tv_name;
            FlowLayout flow_layout;
        }

        /**
         * Puts every group back on its first tag, setting both check and index, then rebinds so
         * the highlights update.
         */
        public void resetAll() {
            for (int i = 0; i < mList.size(); i++) {
                for (int j = 0; j < mList.get(i).getItems().size(); j++) {
                    if (j == 0) {
                        mList.get(i).getItems().get(j).setCheck(true);
                        mList.get(i).getItems().get(j).setIndex(true);
                    } else {
                        mList.get(i).getItems().get(j).setCheck(false);
                        mList.get(i).getItems().get(j).setIndex(false);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Binds songs and ad placeholders with a single view type. Each row shows either the song
     * layout ll_main or the native ad container, chosen by id > 0.
     */
    private class LoadAdapter extends BaseLoadMoreRecyclerAdapter<SingerMusicList.DataBean.ItemsBean, LoadAdapter.ViewHolder> {
        private RecyclerViewItemClickListener mItemClickListener;

        @Override
        public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_musiclist_frag, parent, false);
            return new ViewHolder(view, mItemClickListener);
        }

        @Override
        public void onBindItemViewHolder(final LoadAdapter.ViewHolder holder, final int position) {
            // A positive id means a song; anything else, such as the -1000 placeholder, is an ad
            // row. Each branch sets both visibilities, because holders are reused between the two
            // kinds of row.
            if (getItem(position).getId() > 0) {
                // A binding error is printed and leaves the row partly bound, rather than stopping
                // the list.
                try {
                    holder.ll_main.setVisibility(View.VISIBLE);
                    holder.nativeAdLayout.setVisibility(View.GONE);
                    holder.rl_cover_bottom_data.setVisibility(View.VISIBLE);
                    holder.tv_name.setText(getItem(position).getName() + "");
                    StringBuilder artistName = new StringBuilder();
                    if (getItem(position).getArtist() != null && getItem(position).getArtist().size() > 0) {
                        for (int i = 0; i < getItem(position).getArtist().size(); i++) {
                            if (i == (getItem(position).getArtist().size() - 1))
                                artistName.append(getItem(position).getArtist().get(i).getName());
                            else
                                artistName.append(getItem(position).getArtist().get(i).getName() + "/");
                        }
                        holder.tv_artist_name.setText(artistName);
                    } else {
                        holder.tv_artist_name.setText(getItem(position).getArtistname());
                    }
                    // The cover box is a third of the screen wide with a 16:9 height. On a 1080 px
                    // screen that is 360 px wide and 360*9/16 = 202 px high, using integer maths.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) (holder.rl_img.getLayoutParams());
                    params.width = screenWidth / 3;
                    params.height = screenWidth / 3 * 9 / 16;
                    holder.rl_img.setLayoutParams(params);

                    Glide.with(getActivity()).load(getItem(position).getCover()).apply(new RequestOptions().centerCrop().placeholder(R.mipmap.v1_default_song).error(R.mipmap.v1_default_song)).into(holder.img_cover);
                    holder.rl_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Records which row the popup is for; the popup and all of its actions
                            // read this index.
                            clickCurrentPosition = position;
                            showMusicMorePop(llMain);
                        }
                    });
                    // 每次设置标签前先移除所有标签
                    holder.ll_tags.removeAllViews();
                    if (getItem(position).getTypes() != null && getItem(position).getTypes().size() > 0) {
                        holder.ll_tags.setVisibility(View.VISIBLE);
                        for (int i = 0; i < getItem(position).getTypes().size(); i++) {
                            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_music_list_label, null);
                            TextView tagName = (TextView) view.findViewById(R.id.tv_tag_name);
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tagName.getLayoutParams();
                            layoutParams.setMargins(0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()), 0);
                            tagName.setLayoutParams(layoutParams);
                            tagName.setText(getItem(position).getTypes().get(i));
                            holder.ll_tags.addView(view);
                        }
                    } else {
                        // A row without tags gets one empty label inside an invisible container,
                        // so the tag area keeps the height of one label and rows line up.
                        holder.ll_tags.setVisibility(View.INVISIBLE);
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_music_list_label, null);
                        TextView tagName = (TextView) view.findViewById(R.id.tv_tag_name);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tagName.getLayoutParams();
                        layoutParams.setMargins(0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()), 0);
                        tagName.setLayoutParams(layoutParams);
                        tagName.setText("");
                        holder.ll_tags.addView(view);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                holder.ll_main.setVisibility(View.GONE);
                holder.nativeAdLayout.setVisibility(View.VISIBLE);
                // Without an ad unit id nothing is requested and the container stays empty.
                // Otherwise every bind of an ad row requests a fresh ad.
                if (faceADID != null) {
                    final ViewHolder viewHolder = holder;
                    FaceBookNativeBannerAdUtils.FaceBookNativeBannerAdUtils(faceADID, new FaceBookNativeBannerAdUtils.ADLoadListener() {
                        @Override
                        public void onloadlistener(NativeBannerAd nativeBannerAd, Ad ad, int status) {
                            // status 1: ad loaded
                            if (status == 1) {
                                inflateFaceBookNativeBannerAd(nativeBannerAd, viewHolder.nativeAdLayout);
                            }
                        }
                    });
                }
            }
        }

        /**
         * Each holder copies this listener when it is created, so setting a new listener reaches
         * only holders created after the call.
         */
        public void setItemClickListener(RecyclerViewItemClickListener itemClickListener) {
            this.mItemClickListener = itemClickListener;
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            LinearLayout ll_main;
            LinearLayout ll_normal_item;
            public TextView tv_name, tv_play_count, tv_artist_name, tv_song_time;
            public ImageView img_cover;
            public RelativeLayout rl_more, rl_img, rl_cover_bottom_data;
            public LinearLayout ll_tags;
            NativeAdLayout nativeAdLayout;
            private RecyclerViewItemClickListener mListener;

            /**
             * The whole row is clickable; the listener receives getPosition(), which the
             * fragment's handler reduces by 2 to get a list index.
             */
            public ViewHolder(View itemView, RecyclerViewItemClickListener listener) {
                super(itemView);
                mListener = listener;
                itemView.setOnClickListener(this);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                tv_play_count = (TextView) itemView.findViewById(R.id.tv_play_count);
                tv_artist_name = (TextView) itemView.findViewById(R.id.tv_artist_name);
                tv_song_time = (TextView) itemView.findViewById(R.id.tv_song_time);
                img_cover = (ImageView) itemView.findViewById(R.id.img_cover);
                rl_more = (RelativeLayout) itemView.findViewById(R.id.rl_more);
                rl_img = ((RelativeLayout) itemView.findViewById(R.id.rl_img_all));
                rl_cover_bottom_data = ((RelativeLayout) itemView.findViewById(R.id.rl_cover_bottom_data));
                ll_tags = (LinearLayout) itemView.findViewById(R.id.ll_tags);
                ll_normal_item = (LinearLayout) itemView.findViewById(R.id.ll_normal_item);
                ll_main = (LinearLayout) itemView.findViewById(R.id.ll_main);
                nativeAdLayout = (NativeAdLayout) itemView.findViewById(R.id.native_ad_container);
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
     * Artist picker rows show the artist's name and a circular avatar, with a grey face image as
     * placeholder and error image.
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
                convertView = mInflater.inflate(R.layout.item_more_artist_pop, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.img_header = (ImageView) convertView.findViewById(R.id.img_header);
                holder.rl_img_more = (RelativeLayout) convertView.findViewById(R.id.rl_img_more);
                convertView.setTag(holder);
            } else
                holder = (MoreArtistsViewHolder) convertView.getTag();

            // The trailing more icon is hidden on every row.
            holder.rl_img_more.setVisibility(View.GONE);
            holder.tv_name.setText(mList.get(position).getName());
            Glide.with((Context) mContext).load(mList.get(position).getAvatar()).apply(new RequestOptions().centerCrop().placeholder(R.mipmap.v1_defaultface_gray).error(R.mipmap.v1_defaultface_gray).transform(new GlideCircleTransform(mContext, 1, getResources().getColor(R.color.sub_title)))).into(holder.img_header);
            return convertView;
        }

        class MoreArtistsViewHolder {
            ImageView img_header;
            TextView tv_name;
            RelativeLayout rl_img_more;
        }
    }

    private void inflateFaceBookNativeBannerAd(NativeBannerAd nativeBannerAd, NativeAdLayout nativeAdLayout) {
        // Unregisters the ad's earlier views before it is attached to this row's container again.
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflate the Ad view.
        adView = (LinearLayout) inflater.inflate(R.layout.fb_native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.removeAllViews();
        nativeAdLayout.addView(adView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // The ad options view goes first in its own container, which is emptied beforehand so
        // repeated binds do not stack copies.
        AdOptionsView adOptionsView = new AdOptionsView(mContext, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // The ad icon gets the same third-of-screen, 16:9 box as the song covers, so ad rows match
        // the size of song rows.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) (nativeAdIconView.getLayoutParams());
        params.width = screenWidth / 3;
        params.height = screenWidth / 3 * 9 /16;
        nativeAdIconView.setLayoutParams(params);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE keeps the button's space in the layout when the ad has no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button are registered as clickable, along with the
        // icon view passed as its own argument.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(
                adView, nativeAdIconView,clickableViews);
    }
}
