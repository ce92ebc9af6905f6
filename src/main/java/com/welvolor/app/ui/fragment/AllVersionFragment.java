/*
 * Shows the other versions of one song: a collapsing header describes the original song, and a
 * paged list below holds its alternate versions. initView reads the song handed over through
 * SPUtil under "saveobj", fills the header and wires the list; initView must have run before
 * initData, because the request uses oSongID, which only initView assigns. initData posts a
 * Song.OtherVersions action, the JSON reply is parsed into itemsBeanList and pushed into
 * LoadAdapter, and each load-more request reuses the page number the previous reply returned while
 * hasMore gates whether one is sent. Taps turn list items or the original into SongBeanBIGSB lists
 * posted on EventBus or handed to MainActivity. A per-row popup uses clickCurrentPosition to
 * share, queue or open the artist of the chosen row, and moves to other screens happen through
 * broadcast actions plus objects saved in SPUtil.
 */
package com.welvolor.app.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.welvolor.app.bean.result.AlbumSongList;
import com.welvolor.app.helper.BaseAdapterHelper;
import com.welvolor.app.listener.RecyclerViewItemClickListener;
import com.welvolor.app.refresh.BaseLoadMoreRecyclerAdapter;
import com.welvolor.app.ui.MainActivity;
import com.welvolor.app.ui.customview.LoadingDialog;
import com.welvolor.app.ui.customview.MusicMorePopupWindow;
import com.welvolor.app.ui.dialog.ShareDialog;
import com.welvolor.app.utils.DecodeGsonUtils;
import com.welvolor.app.utils.GlideCircleTransform;
import com.welvolor.app.utils.ILog;
import com.welvolor.app.utils.OkHttpUtils;
import com.welvolor.app.utils.T;
import com.welvolor.app.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.CustomFooterViewCallBack;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.netease.nim.uikit.api.custom.demo.LinkAttachment;
import com.netease.nim.uikit.api.custom.demo.bean.ArtistBeanV2;
import com.netease.nim.uikit.api.custom.demo.bean.FragBean;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.api.custom.demo.bean.SongBean;
import com.netease.nim.uikit.api.custom.demo.bean.SongBeanBIGSB;
import com.netease.nim.uikit.api.custom.demo.bean.VideoInfo;
import com.netease.nim.uikit.api.custom.demo.language.AppTextView;
import com.netease.nim.uikit.api.custom.demo.language.GetLangUtils;
import com.netease.nim.uikit.api.custom.demo.language.lang.VIDEOLang;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Acts as the AppBar offset listener that fades the header, as the click listener for the header
 * buttons and for the entries of both popups, and as the ViewInterface that receives each popup's
 * content view.
 */
public class AllVersionFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener
        , MusicMorePopupWindow.ViewInterface {
    /**
     * Sent as the second argument of asyncPost with every request made here.
     */
    private static final String PAGE_NAME = "AllVersion";
    /**
     * Id given to the Song.OtherVersions action; the reply object is keyed by this id as a string,
     * so loadGetData matches the key "1" back to it.
     */
    private static final int ACTION_SONG_OTHER_VERSIONS = 1;
    /**
     * Screen title taken from the FragBean name and shown in tv_custom.
     */
    private String title;
    private int songID;
    private List<String> tagsList = new ArrayList<>();
    /**
     * Page index sent as the pi query value; it starts at 1 and is replaced by the reply's next
     * value whenever the server reports more data.
     */
    private int pi = 1;
    public static final String SONG_ID = "song_id";
    private AppBarLayout appBarLayout;
    private Toolbar toolbar;
    private TextView tv_custom;
    private LinearLayout ll_header_content;
    private ImageView img_cover_bg;
    private LinearLayout ll_tags, ll_album, ll_comment_music, ll_share_music, ll_singer, ll_share, ll_play_all,
            ll_add_to_temp_sheet, ll_share_music_to_friends, ll_original;
    private TextView tv_name, tv_artist_album_name, tv_play_count, tv_song_time;
    private LoadAdapter adapter;
    private LinearLayout ll_loading;
    private LinearLayout ll_no_more_data;
    private View footerView;
    /**
     * Every item fetched so far, in arrival order; row clicks, the more popup and play-all all
     * read from its indexes.
     */
    private List<AlbumSongList.DataBean.ItemsBean> itemsBeanList = new ArrayList<>();
    private SongBeanBIGSB songBean;
    private LoadingDialog dialog;
    /**
     * Scratch list reused by every action; it is cleared before each action builds the songs it
     * posts or queues.
     */
    private List<SongBeanBIGSB> songBeanList = new ArrayList<>();
    /**
     * Actions for the next request; cleared and refilled before each fetch, so one
     * Song.OtherVersions action is sent at a time.
     */
    private List<PostBean.ActionsBean> actionsBeanList = new ArrayList<>();
    private AppTextView title_original;
    private AppTextView tv_tags_container;
    private RelativeLayout rl_check_more;

    /**
     * Builds a cancelable loading dialog with no message and shows it, keeping it in dialog so
     * closeLoadingPopWindow can dismiss it.
     */
    private void loadingPopWindow() {
        dialog = new LoadingDialog.Builder(mContext)
                .setShowMessage(false)
                .setCancelable(true)
                .setCancelOutside(false).create();
        dialog.show();
    }

    /**
     * Dismisses only when a dialog was created and is still showing, so it can be called without a
     * prior loadingPopWindow.
     */
    private void closeLoadingPopWindow() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void initData() {
        // Starts the first page fetch; the reply handling uses adapter and recyclerView, which
        // initView creates.
        loadAllData();

    }

    /**
     * Clears pending actions, queues the other-versions action for the current pi and sends it;
     * the clear comes first so repeated calls never stack actions.
     */
    private void loadAllData() {
        clearActionParam();
        setSongAllVersionParam();
        loadGetData();
    }

    /**
     * Same sequence as loadAllData, used by the load-more listener; because the previous reply
     * advanced pi, this asks for the following page.
     */
    private void loadSongAllVersionData() {
        clearActionParam();
        setSongAllVersionParam();
        loadGetData();
    }

    private void clearActionParam() {
        if (actionsBeanList != null) {
            actionsBeanList.clear();
        }
    }

    /**
     * Builds the single action of the request: name Song.OtherVersions, with query id set to the
     * original song's id, st fixed at 0 and pi set to the current page. For example, a first load
     * for song id 42 sends id=42, st=0, pi=1.
     */
    private void setSongAllVersionParam() {
        PostBean.ActionsBean actionsBean1 = new PostBean.ActionsBean();
        actionsBean1.setId(ACTION_SONG_OTHER_VERSIONS);
        actionsBean1.setName("Song.OtherVersions");
        List<PostBean.ActionsBean.QueryBean> queryBeanList = new ArrayList<PostBean.ActionsBean.QueryBean>();
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("id", oSongID));
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("st", 0));
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("pi", pi));
        actionsBean1.setQuery(queryBeanList);
        actionsBeanList.add(actionsBean1);
    }

    /**
     * Sends the queued actions asynchronously. On success the reply is read as a JSON object whose
     * keys are action ids; each key is turned into an int and dispatched, so only key 1 reaches
     * parseMusicAllVersionsData and any other key is skipped.
     */
    private void loadGetData() {
        OkHttpUtils.getInstance().asyncPost(actionsBeanList, PAGE_NAME, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Iterator iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next().toString();
                        // Integer.valueOf throws on a non-numeric key; that lands in the catch
                        // below.
                        switch (Integer.valueOf(key)) {
                            case ACTION_SONG_OTHER_VERSIONS:
                                parseMusicAllVersionsData(jsonObject.get(key).toString());
                                break;
                            default:
                                break;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parsing failure ends the footer's loading state, so the list can ask
                    // again.
                    recyclerView.loadMoreComplete();
                }

            }

            @Override
            public void onError(Request request, Exception e) {
                // On network failure the error is logged, a localized network_error toast is shown
                // and the loading footer is ended.
                ILog.e("AllVersionFragment", e.toString());
                T.showToast(VIDEOLang.getString("network_error", GetLangUtils.getLang(R.string.network_error)));
                recyclerView.loadMoreComplete();
            }
        });
    }

    /**
     * Whether the last reply reported another page; it is false until the first reply arrives, so
     * load-more sends nothing before data exists.
     */
    private boolean hasMore;

    /**
     * Decodes one Song.OtherVersions reply into AlbumSongList. When the reply has a result and a
     * non-empty item list, the new items are appended to itemsBeanList, and the adapter is cleared
     * and handed the whole accumulated list rather than only the new page. hasMore and pi are then
     * taken from the reply, and the footer learns whether more pages remain.
     */
    private void parseMusicAllVersionsData(String json) {

        AlbumSongList albumSongList = (AlbumSongList) DecodeGsonUtils.DecodeData(json, AlbumSongList.class);
        // A reply without a result leaves the list, hasMore and pi unchanged; only the final
        // notifyDataSetChanged runs.
        if (albumSongList.isHasResult()) {

            // A null or empty page adds nothing but still updates the paging state below.
            if (albumSongList.getData().getItems() != null) {
                if (albumSongList.getData().getItems().size() > 0) {
                    adapter.clear();
                    itemsBeanList.addAll(albumSongList.getData().getItems());
                    adapter.appendToList(itemsBeanList);
                }

            }

            // With more data, pi becomes the reply's next page and the footer stops loading;
            // otherwise setNoMore(true) switches the footer to its no-more row through
            // onSetNoMore.
            hasMore = albumSongList.getData().isHasMore();
            if (hasMore) {
                //有分页的更新页数
                pi = albumSongList.getData().getNext();
                recyclerView.loadMoreComplete();
            } else {
                recyclerView.setNoMore(true);
            }

        }

        // Refreshes the list even when nothing was added.
        adapter.notifyDataSetChanged();
    }

    /**
     * Reads the FragBean saved under "saveobj" and copies the original song's fields into the
     * oSong fields. It then binds the toolbar, header, list, footer and click handlers.
     */
    @Override
    public void initView() {
        // A FragBean must already be saved under "saveobj" when this runs; its song bean supplies
        // every header value.
        FragBean fragBean = (FragBean) SPUtil.getObj("saveobj");
        songID = fragBean.getId();

        title = fragBean.getName();
        oSongBean = fragBean.getSongBean();
        oSongID = oSongBean.getId();
        oSongName = oSongBean.getName();
        oSongCover = oSongBean.getCover();
        // Joins artist names with "/" and no trailing separator, so artists A and B give "A/B"; a
        // null or empty artist list falls back to the single artistname.
        StringBuilder sb = new StringBuilder();
        if (oSongBean.getArtist() != null) {
            if (oSongBean.getArtist().size() > 0) {
                for (int i = 0; i < oSongBean.getArtist().size(); i++) {
                    if (i == oSongBean.getArtist().size() - 1) {
                        sb.append(oSongBean.getArtist().get(i).getName());
                    } else {
                        sb.append(oSongBean.getArtist().get(i).getName() + "/");
                    }
                }
            } else {
                sb.append(oSongBean.getArtistname());
            }
        } else {
            sb.append(oSongBean.getArtistname());
        }
        oSongArtistName = sb.toString();
        // Album id and name keep their defaults when the song has no album; the header then shows
        // only the artist.
        if (oSongBean.getAlbum() != null) {
            oSongAlbumID = oSongBean.getAlbum().getId();
            oSongAlbumName = oSongBean.getAlbum().getName();

        }
        oSongPlayCount = oSongBean.getPlaycount();
        oSongTime = oSongBean.getMins();
        oSongShare = oSongBean.getSlink();
        // Tags are copied from the song's types after a clear, so a repeated call does not
        // duplicate them.
        tagsList.clear();
        if (oSongBean.getTypes() != null) {
            if (oSongBean.getTypes().size() > 0) {
                tagsList.addAll(oSongBean.getTypes());
            }
        }
        llMain = (LinearLayout) view.findViewById(R.id.llMain);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.appBarLayout);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        tv_custom = (TextView) view.findViewById(R.id.tv_custom);
        ll_share = (LinearLayout) view.findViewById(R.id.ll_share);
        tv_tags_container = (AppTextView) view.findViewById(R.id.tv_tags_container);
        rl_check_more = (RelativeLayout) view.findViewById(R.id.rl_check_more);
        ll_play_all = (LinearLayout) view.findViewById(R.id.ll_play_all);
        recyclerView = (XRecyclerView) view.findViewById(R.id.recyclerView);
        title_original = (AppTextView) view.findViewById(R.id.title_original);
        // Localized text comes from VIDEOLang by key, with the string resource from GetLangUtils
        // passed as the fallback.
        title_original.setText(VIDEOLang.getString("original", GetLangUtils.getLang(R.string.original)));
        tv_custom.setText(title);
        CollapsingToolbarLayout collapseToolbar = (CollapsingToolbarLayout) view.findViewById(R.id.collapse_toolbar);
        // The collapsing layout's own title is disabled; tv_custom shows the title instead.
        collapseToolbar.setTitleEnabled(false);
        appBarLayout.addOnOffsetChangedListener(this);
        // The toolbar is made twice the height returned by Utils.getToolbarHeight; a reported 56
        // px gives a 112 px toolbar.
        int statusBarHeight = Utils.getToolbarHeight(mContext);
        int height = statusBarHeight * 2;
        CollapsingToolbarLayout.LayoutParams toolbarLayoutParams = (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
        toolbarLayoutParams.height = height;
        toolbar.setLayoutParams(toolbarLayoutParams);
        toolbar.setTitle("");
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.v1_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only broadcasts the allversionfragment_rem action.
                mContext.sendBroadcast(new Intent().setAction("allversionfragment_rem"));
            }
        });
        // Header views are bound after the oSong fields are filled, because initHeaderView reads
        // them.
        initHeaderView();
        recyclerView.setPullRefreshEnabled(false);//下拉刷新功能
        // Only load-more is used; the refresh callback below is empty.
        recyclerView.setLoadingMoreEnabled(true);
        // Custom footer with two states, a loading row and a no-more-data row, which the callbacks
        // below switch between.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.load_more_view, null);
        ll_loading = (LinearLayout) footerView.findViewById(R.id.ll_loading);
        ll_no_more_data = (LinearLayout) footerView.findViewById(R.id.ll_no_more_data);
        recyclerView.setFootView(footerView, new CustomFooterViewCallBack() {
            @Override
            public void onLoadingMore(View yourFooterView) {
                // While loading more, the spinner row is shown and the no-more row hidden.
                ll_loading.setVisibility(View.VISIBLE);
                ll_no_more_data.setVisibility(View.GONE);
            }

            @Override
            public void onSetNoMore(View yourFooterView, boolean noMore) {
                // With noMore true the no-more row is shown; with false both rows are hidden.
                ll_loading.setVisibility(View.GONE);
                ll_no_more_data.setVisibility(noMore ? View.VISIBLE : View.GONE);
            }

            // Completion changes nothing; the footer keeps whichever row was last shown.
            @Override
            public void onLoadMoreComplete(View yourFooterView) {

            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);

        recyclerView.setLayoutManager(layoutManager);
        // The adapter is seeded with itemsBeanList, which is empty until a reply arrives.
        adapter = new LoadAdapter();
        recyclerView.setAdapter(adapter);
        ((LoadAdapter) adapter).appendToList(itemsBeanList);
        ((LoadAdapter) adapter).setItemClickListener(new RecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // Plays the tapped version alone: one SongBeanBIGSB is built from the item and
                // posted on EventBus in a VideoInfo with a one-song list and no type set. The
                // click position is lowered by one before indexing itemsBeanList, so position 1
                // reads item 0.
                songBeanList.clear();
                songBean = new SongBeanBIGSB();
                videoInfo = new VideoInfo();
                songBean.setSongID(itemsBeanList.get(position - 1).getId());
                songBean.setSongName(itemsBeanList.get(position - 1).getName());
                // The artist list and the single artist are copied independently; an artistid of 0
                // leaves the bean's artist id and name unset.
                if (itemsBeanList.get(position - 1).getArtist() != null) {
                    if (itemsBeanList.get(position - 1).getArtist().size() > 0) {
                        songBean.setArtist(itemsBeanList.get(position - 1).getArtist());
                    }
                }
                if (itemsBeanList.get(position - 1).getArtistid() != 0) {
                    songBean.setArtistID(itemsBeanList.get(position - 1).getArtistid());
                    songBean.setArtistName(itemsBeanList.get(position - 1).getArtistname());
                }
                songBean.setSongCover(itemsBeanList.get(position - 1).getCover());
                if (itemsBeanList.get(position - 1).getAlbum() != null) {
                    songBean.setAlbumID(itemsBeanList.get(position - 1).getAlbum().getId());
                    songBean.setAlbumName(itemsBeanList.get(position - 1).getAlbum().getName());
                }
                songBeanList.add(songBean);
                videoInfo.setSongIDList(songBeanList);
                EventBus.getDefault().post(videoInfo);
            }
        });
        //上拉加载
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            // Pull-to-refresh is disabled above, so this stays empty.
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Fetches the next page only when the last reply reported more; otherwise the
                // footer switches to no-more without a request.
                if (hasMore) {
                    loadSongAllVersionData();
                    // setNoMore(false) keeps the footer out of its no-more state while the next
                    // page loads.
                    recyclerView.setNoMore(false);
                } else {
                    recyclerView.setNoMore(true);
                }

            }
        });
        // These header buttons are handled by the fragment's onClick together with the popup
        // entries.
        ll_share.setOnClickListener(this);
        rl_check_more.setOnClickListener(this);
        ll_play_all.setOnClickListener(this);
        TextView tv_play_all = (TextView) view.findViewById(R.id.tv_play_all);
        tv_play_all.setText(VIDEOLang.getString("play_all", GetLangUtils.getLang(R.string.play_all)));
    }

    private LinearLayout llMain;
    private RelativeLayout rl_img;
    private ImageView img_cover;

    /**
     * Binds the header to the oSong values. It sizes the cover box, writes the name, artist·album
     * line, play count and duration, loads a blurred cover as background with a plain cover on
     * top, and rebuilds the tag chips.
     */
    private void initHeaderView() {
        ll_header_content = (LinearLayout) view.findViewById(R.id.ll_header_content);
        ll_original = (LinearLayout) view.findViewById(R.id.ll_original);
        rl_img = (RelativeLayout) view.findViewById(R.id.rl_img);
        img_cover_bg = (ImageView) view.findViewById(R.id.img_cover_bg);
        img_cover = (ImageView) view.findViewById(R.id.img_cover);
        tv_play_count = (TextView) view.findViewById(R.id.tv_play_count);
        tv_song_time = (TextView) view.findViewById(R.id.tv_song_time);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        ll_tags = (LinearLayout) view.findViewById(R.id.ll_tags);

        tv_artist_album_name = (TextView) view.findViewById(R.id.tv_artist_album_name);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl_img.getLayoutParams();
        // The cover box is a third of the screen wide at a 16:9 ratio, computed left to right in
        // integers; a 1080 px screen gives 360 by 3240/16 = 202 px.
        params.width = screenWidth / 3;
        params.height = screenWidth / 3 * 9 / 16;
        rl_img.setLayoutParams(params);

        tv_name.setText(oSongName);
        // A non-empty album name gets a "·" prefix so the line reads "Artist·Album"; a null or
        // empty one becomes "" and the line shows only the artist.
        if (oSongAlbumName == null || "".equals(oSongAlbumName)) {
            oSongAlbumName = "";
        } else {
            oSongAlbumName = "·" + oSongAlbumName;
        }
        tv_artist_album_name.setText(oSongArtistName + oSongAlbumName);
        // The background is the same cover passed through BlurTransformation with radius 30; both
        // images show the default song art while loading and on error.
        Glide.with(this).load(oSongCover)
                .apply(new RequestOptions().centerCrop().placeholder(R.mipmap.v1_default_song)
                        .error(R.mipmap.v1_default_song).transform(new BlurTransformation(30)))
                .into(img_cover_bg);
        Glide.with(this).load(oSongCover).apply(new RequestOptions().centerCrop().placeholder(R.mipmap.v1_default_song)
                .error(R.mipmap.v1_default_song)).into(img_cover);
        tv_play_count.setText(oSongPlayCount + "");
        // The duration is treated as seconds and shown as mm:ss.
        tv_song_time.setText(floatToDateTimeStringShow(oSongTime));
        // Old chips are removed first so a rebuild never doubles them; with no tags the row is
        // hidden with GONE.
        ll_tags.removeAllViews();
        if (tagsList != null) {
            if (tagsList.size() > 0) {
                ll_tags.setVisibility(View.VISIBLE);
                for (int i = 0; i < tagsList.size(); i++) {
                    View tagView = LayoutInflater.from(mContext).inflate(R.layout.item_music_list_label, null);
                    TextView tvTagName = (TextView) tagView.findViewById(R.id.tv_tag_name);
                    RelativeLayout.LayoutParams tvTagNameLayoutParams = (RelativeLayout.LayoutParams) tvTagName.getLayoutParams();
                    // Each chip gets a 5 dp right margin converted to pixels, which is 15 px at a
                    // density of 3.
                    tvTagNameLayoutParams.setMargins(0,
                            0,
                            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                                    getResources().getDisplayMetrics()),
                            0);
                    tvTagName.setLayoutParams(tvTagNameLayoutParams);
                    tvTagName.setText(tagsList.get(i));
                    ll_tags.addView(tagView);
                }
            } else {
                ll_tags.setVisibility(View.GONE);
            }
        } else {
            ll_tags.setVisibility(View.GONE);
        }
        // Tapping the original block plays the original song through the ll_original case in
        // onClick.
        ll_original.setOnClickListener(this);
    }

    /**
     * Fades the header content as the AppBar collapses. totalScrollRange plus verticalOffset is
     * the distance still left to collapse, and alpha is that distance over the total range; once
     * it drops under 100 px, alpha is 0. With a range of 500, an offset of -100 gives 400/500 =
     * 0.8, while -450 leaves 50 and gives 0.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        float alpha = 1.0f;
        //头部内容随AppBar折叠逐渐变透明，接近折叠完时完全透明
        if ((appBarLayout.getTotalScrollRange() + verticalOffset) < 100) {
            int absVOffset = Math.abs(0);
            int totalScrollRange = appBarLayout.getTotalScrollRange();
            alpha = absVOffset / (float) totalScrollRange * 1f;
            tv_custom.setVisibility(View.VISIBLE);
        } else {
            int absVOffset = Math.abs(appBarLayout.getTotalScrollRange() + verticalOffset);
            int totalScrollRange = appBarLayout.getTotalScrollRange();
            alpha = absVOffset / (float) totalScrollRange * 1f;
            tv_custom.setVisibility(View.VISIBLE);
        }

        // This runs on every offset change, so the fade tracks the scroll continuously.
        ll_header_content.setAlpha(alpha);
    }

    /**
     * Share link of the original song, used by the header share button.
     */
    private String oSongShare;
    private VideoInfo videoInfo;

    @Override
    public void onClick(View v) {
        // Dispatches every click by view id. Popup entries dismiss the popup first and act on
        // itemsBeanList at clickCurrentPosition, which the row's more button set; header buttons
        // act on the original song or on the whole list.
        switch (v.getId()) {
            case R.id.ll_add_to_next:
                mPopWindow.dismiss();
                // Queues the chosen version to play next as a one-song list through
                // MainActivity.instance, which must already be set.
                songBeanList.clear();
                songBean = new SongBeanBIGSB();
                songBean.setSongID(itemsBeanList.get(clickCurrentPosition).getId());
                songBean.setSongName(itemsBeanList.get(clickCurrentPosition).getName());
                songBean.setSongCover(itemsBeanList.get(clickCurrentPosition).getCover());
                if (itemsBeanList.get(clickCurrentPosition).getArtist() != null) {
                    if (itemsBeanList.get(clickCurrentPosition).getArtist().size() > 0) {
                        songBean.setArtist(itemsBeanList.get(clickCurrentPosition).getArtist());
                    }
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
            case R.id.ll_play_all:
                songBeanList.clear();
                // Collects every loaded item except rows with id 0, the same rows the adapter
                // hides, and posts them on EventBus as a VideoInfo of type 2. Items with ids 5, 0
                // and 7 post a list holding 5 and 7.
                for (int i = 0; i < itemsBeanList.size(); i++) {
                    if (itemsBeanList.get(i).getId() != 0) {
                        songBean = new SongBeanBIGSB();
                        songBean.setSongID(itemsBeanList.get(i).getId());
                        songBean.setSongName(itemsBeanList.get(i).getName());
                        if (itemsBeanList.get(i).getArtist() != null) {
                            if (itemsBeanList.get(i).getArtist().size() > 0) {
                                songBean.setArtist(itemsBeanList.get(i).getArtist());
                            }
                        }
                        if (itemsBeanList.get(i).getArtistid() != 0) {
                            songBean.setArtistName(itemsBeanList.get(i).getArtistname());
                            songBean.setArtistID(itemsBeanList.get(i).getArtistid());
                        }
                        if (itemsBeanList.get(i).getAlbum() != null) {
                            songBean.setAlbumID(itemsBeanList.get(i).getAlbum().getId());
                            songBean.setAlbumName(itemsBeanList.get(i).getAlbum().getName());
                        }
                        songBeanList.add(songBean);
                    }
                }
                videoInfo = new VideoInfo();
                videoInfo.setType(2);
                videoInfo.setSongIDList(songBeanList);
                EventBus.getDefault().post(videoInfo);
                break;
            case R.id.ll_share:
                // Shares the original song by name and share link.
                ShareDialog.showShareDialog(mContext, oSongName, oSongShare);
                break;
            case R.id.ll_share_music:
                mPopWindow.dismiss();
                // Shares the chosen version by its name and share link.
                ShareDialog.showShareDialog(mContext, itemsBeanList.get(clickCurrentPosition).getName(), itemsBeanList.get(clickCurrentPosition).getSlink());
                break;
            case R.id.ll_share_music_to_friends:
                mPopWindow.dismiss();
                // Prepares the chosen version for sharing to a friend. An ArtistBeanV2 is built
                // from the first listed artist, or from artistid and artistname with an empty
                // avatar when the list is null or empty, and embedded as a fastjson string in a
                // LinkAttachment of type song. The attachment is written as Gson JSON under
                // save_obj_song before sharefriendsfragment_add is broadcast.
                ArtistBeanV2 artistBeanV2 = new ArtistBeanV2();
                if (itemsBeanList.get(clickCurrentPosition).getArtist() != null) {
                    if (itemsBeanList.get(clickCurrentPosition).getArtist().size() > 0) {
                        artistBeanV2.setId(itemsBeanList.get(clickCurrentPosition).getArtist().get(0).getId());
                        artistBeanV2.setAvatar(itemsBeanList.get(clickCurrentPosition).getArtist().get(0).getAvatar());
                        artistBeanV2.setName(itemsBeanList.get(clickCurrentPosition).getArtist().get(0).getName());
                    } else {
                        artistBeanV2.setId(itemsBeanList.get(clickCurrentPosition).getArtistid());
                        artistBeanV2.setAvatar("");
                        artistBeanV2.setName(itemsBeanList.get(clickCurrentPosition).getArtistname());
                    }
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
                SPUtil.putString("save_obj_song", new Gson().toJson(linkAttachment));
                mContext.sendBroadcast(new Intent().setAction("sharefriendsfragment_add"));
                break;
            case R.id.ll_singer:
                mPopWindow.dismiss();
                // More than one artist opens the artist chooser. Otherwise a FragBean holding the
                // item's artistid is saved under "saveobj", the same key initView reads, and
                // singerdetailfragment_add is broadcast.
                if (itemsBeanList.get(clickCurrentPosition).getArtist() != null
                        && itemsBeanList.get(clickCurrentPosition).getArtist().size() > 1) {
                    showMoreArtistPop(llMain);
                } else {
                    FragBean fragBean = new FragBean();
                    fragBean.setId(itemsBeanList.get(clickCurrentPosition).getArtistid());

                    SPUtil.saveObj("saveobj", fragBean);
                    mContext.sendBroadcast(new Intent().setAction("singerdetailfragment_add"));
                }
                break;
            case R.id.ll_original:
                songBeanList.clear();
                // Plays the original song alone, building its bean from oSongBean the way a row
                // click builds a version.
                songBean = new SongBeanBIGSB();
                videoInfo = new VideoInfo();
                songBean.setSongID(oSongBean.getId());
                songBean.setSongName(oSongBean.getName());
                if (oSongBean.getArtist() != null) {
                    if (oSongBean.getArtist().size() > 0) {
                        songBean.setArtist(oSongBean.getArtist());
                    }
                }
                if (oSongBean.getArtistid() != 0) {
                    songBean.setArtistID(oSongBean.getArtistid());
                    songBean.setArtistName(oSongBean.getArtistname());
                }
                songBean.setSongCover(oSongBean.getCover());
                if (oSongBean.getAlbum() != null) {
                    songBean.setAlbumID(oSongBean.getAlbum().getId());
                    songBean.setAlbumName(oSongBean.getAlbum().getName());
                }
                songBeanList.add(songBean);
                videoInfo.setSongIDList(songBeanList);
                EventBus.getDefault().post(videoInfo);
                break;
        }
    }

    /**
     * Assigned in initView; the network callbacks use it to end or stop loading.
     */
    private XRecyclerView recyclerView;

    /**
     * The oSong fields hold the original song, copied from the handed-over FragBean in initView;
     * the header and the ll_original and ll_share actions read them.
     */
    private String oSongName;
    private String oSongCover;
    private String oSongArtistName;
    private int oSongAlbumID;
    private String oSongAlbumName;
    private int oSongID;
    private String oSongPlayCount;
    private int oSongTime;
    private SongBean oSongBean;

    /**
     * Formats a duration in seconds as mm:ss. The value is rounded first; the floored minutes and
     * the remaining seconds are each zero-padded below 10. For example 125 gives "02:05", 59.6
     * rounds to 60 and gives "01:00", 754 gives "12:34", and 6000 gives "100:00".
     */
    private String floatToDateTimeStringShow(double timeStamp) {
        timeStamp = Math.round(timeStamp);
        // Pattern "0" prints the seconds with no decimals; after the rounding the remainder is a
        // whole number.
        DecimalFormat df = new DecimalFormat("0");
        StringBuffer sb = new StringBuffer();
        double minute = timeStamp / 60;
        if (Math.floor(minute) < 10) {
            sb.append("0" + (int) Math.floor(minute));
        } else {
            sb.append((int) Math.floor(minute));
        }

        sb.append(":");
        double second = timeStamp % 60;
        if (second < 10) {
            sb.append("0" + df.format(second));
        } else {
            sb.append(df.format(second));
        }
        return sb.toString();
    }

    /**
     * The per-row more popup; showMusicMorePop builds a new one unless one is already showing.
     */
    private MusicMorePopupWindow mPopWindow;
    private LinearLayout ll_add_to_sheet;
    private LinearLayout ll_add_to_next;
    /**
     * Adapter position of the row whose more button was tapped last; popup setup and every popup
     * action index itemsBeanList with it.
     */
    private int clickCurrentPosition;
    private TextView tv_music_name, tv_artist_name, tv_album_name;

    /**
     * Opens the per-row menu at the bottom of the anchor's window with the background dimmed to
     * half, and returns early if it is already showing. The fragment is passed to
     * setViewOnclickListener and implements MusicMorePopupWindow.ViewInterface, whose getChildView
     * receives the popup's content.
     */
    private void showMusicMorePop(View anchorView) {
        if (mPopWindow != null && mPopWindow.isShowing()) {
            return;
        }
        mPopWindow = new MusicMorePopupWindow.Builder(mContext)
                .setView(R.layout.pop_window_music_more)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setViewOnclickListener(this)
                .setBackGroundLevel(0.5f)
                .setOutsideTouchable(true)
                .setAnimationStyle(R.style.contextMenuAnim)
                .create();
        mPopWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void getChildView(View view, int layoutResId) {
        // Routes a popup's content view to its setup by the layout it was built from: the song
        // menu or the artist list.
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
     * Binds the song menu for clickCurrentPosition. It hides the add-to-sheet, album,
     * temporary-sheet and comment entries, shows the song name and its "/"-joined artists with
     * artistname as the fallback, wires the entries to onClick, and sets the localized labels.
     */
    private void initPopupWindow(View view) {
        ll_add_to_next = (LinearLayout) view.findViewById(R.id.ll_add_to_next);
        ll_add_to_sheet = (LinearLayout) view.findViewById(R.id.ll_add_to_sheet);
        ll_add_to_sheet.setVisibility(View.GONE);
        ll_share_music = (LinearLayout) view.findViewById(R.id.ll_share_music);
        ll_album = (LinearLayout) view.findViewById(R.id.ll_album);
        ll_album.setVisibility(View.GONE);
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
        StringBuilder sb = new StringBuilder();
        if (itemsBeanList.get(clickCurrentPosition).getArtist() != null) {

            if (itemsBeanList.get(clickCurrentPosition).getArtist().size() > 0) {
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
        } else {
            tv_artist_name.setText(itemsBeanList.get(clickCurrentPosition).getArtistname());
        }

        // Every entry routes to the fragment's onClick; only ids that have a case there do
        // anything.
        ll_add_to_next.setOnClickListener(this);
        ll_add_to_sheet.setOnClickListener(this);
        ll_share_music.setOnClickListener(this);
        ll_album.setOnClickListener(this);
        ll_add_to_temp_sheet.setOnClickListener(this);
        ll_comment_music.setOnClickListener(this);
        ll_singer.setOnClickListener(this);
        ll_share_music_to_friends.setOnClickListener(this);

        TextView tv_share_to_welvolor_friend = (TextView) view.findViewById(R.id.share_to_welvolor_friend);
        tv_share_to_welvolor_friend.setText(VIDEOLang.getString("share_to_welvolor_friend"
                , GetLangUtils.getLang(R.string.share_to_welvolor_friend)));
        TextView tv_song_colon = (TextView) view.findViewById(R.id.tv_song_colon);
        tv_song_colon.setText(VIDEOLang.getString("song_colon", GetLangUtils.getLang(R.string.song_colon)));
        TextView tv_play_next = (TextView) view.findViewById(R.id.tv_play_next);
        tv_play_next.setText(VIDEOLang.getString("play_next", GetLangUtils.getLang(R.string.play_next)));
        TextView tv_share = (TextView) view.findViewById(R.id.tv_share);
        tv_share.setText(VIDEOLang.getString("share", GetLangUtils.getLang(R.string.share)));
        TextView tv_artist_colon = (TextView) view.findViewById(R.id.tv_artist_colon);
        tv_artist_colon.setText(VIDEOLang.getString("artist_colon", GetLangUtils.getLang(R.string.artist_colon)));
        TextView tv_album_colon = (TextView) view.findViewById(R.id.tv_album_colon);
        tv_album_colon.setText(VIDEOLang.getString("album_colon", GetLangUtils.getLang(R.string.album_colon)));
    }

    /**
     * Artist chooser popup, built with MusicMorePopupWindow and kept as a PopupWindow.
     */
    private PopupWindow mShowMoreArtistPopWindow;
    private ListView lv_more_artist;
    private MoreArtistAdapter moreArtistAdapter;

    /**
     * Opens the chooser for a row with several artists at 9/20 of the screen height, which is 864
     * px on a 1920 px screen; like the song menu, it returns early if already showing.
     */
    private void showMoreArtistPop(View anchorView) {
        if (mShowMoreArtistPopWindow != null && mShowMoreArtistPopWindow.isShowing()) {
            return;
        }
        mShowMoreArtistPopWindow = new MusicMorePopupWindow.Builder(mContext)
                .setView(R.layout.layout_more_artist_listview)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight * 9 / 20)
                .setViewOnclickListener(this)
                .setBackGroundLevel(0.5f)
                .setOutsideTouchable(true)
                .setAnimationStyle(R.style.contextMenuAnim)
                .create();
        mShowMoreArtistPopWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Fills the chooser with the chosen row's artist list. A tap on a listed artist dismisses the
     * chooser, saves a FragBean with that artist's id under "saveobj" and broadcasts
     * singerdetailfragment_add.
     */
    private void initShowMoreArtistPop(View view) {
        lv_more_artist = (ListView) view.findViewById(R.id.lv_more_artist);
        moreArtistAdapter = new MoreArtistAdapter(mContext, itemsBeanList.get(clickCurrentPosition).getArtist());

        lv_more_artist.setAdapter(moreArtistAdapter);
        lv_more_artist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to the list size matches no artist and is ignored; with three
                // artists only positions 0 to 2 act.
                if (itemsBeanList.get(clickCurrentPosition).getArtist().size() != position) {
                    mShowMoreArtistPopWindow.dismiss();
                    FragBean fragBean = new FragBean();
                    fragBean.setId(itemsBeanList.get(clickCurrentPosition).getArtist().get(position).getId());

                    SPUtil.saveObj("saveobj", fragBean);
                    mContext.sendBroadcast(new Intent().setAction("singerdetailfragment_add"));
                }
            }
        });
    }

    @Override
    public int bindLayout() {
        // Layout id this fragment supplies to its base class; initView and initHeaderView look
        // their views up in it.
        return R.layout.activity_all_version;
    }

    @Override
    protected boolean isNeedPadding() {
        return false;
    }

    /**
     * 自定义加载更多列表数据适配器
     */
    private class LoadAdapter extends BaseLoadMoreRecyclerAdapter<AlbumSongList.DataBean.ItemsBean, LoadAdapter.ViewHolder> {
        /**
         * Handed to each ViewHolder when it is created; holders keep the listener they were given,
         * so it must be set before rows are created.
         */
        private RecyclerViewItemClickListener mItemClickListener;

        public LoadAdapter() {
        }

        @Override
        public LoadAdapter.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            // Inflates a row without attaching it; the RecyclerView adds it itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_musiclist_frag, parent, false);
            return new ViewHolder(view, mItemClickListener);
        }

        /**
         * Binds a version row: the name, the "/"-joined artists or the artistname fallback, a
         * third-screen 16:9 cover box, the cover image, the more button and the tag chips, with
         * the play count always hidden. Any exception while binding is printed, and the row stays
         * as far as it got.
         */
        @Override
        public void onBindItemViewHolder(LoadAdapter.ViewHolder holder, int position) {
            // Rows whose id is 0 are not bound here; their content is hidden.
            if (getItem(position).getId() != 0) {
                try {
                    // Visibility is reset on every bind because a recycled holder may come from an
                    // id-0 row that hid ll_main.
                    holder.ll_main.setVisibility(View.VISIBLE);
                    holder.rl_cover_bottom_data.setVisibility(View.VISIBLE);
                    holder.tv_name.setText("" + getItem(position).getName());
                    holder.ll_play_count.setVisibility(View.GONE);
                    StringBuilder sb = new StringBuilder();
                    if (getItem(position).getArtist() != null) {
                        if (getItem(position).getArtist().size() > 0) {

                            for (int i = 0; i < getItem(position).getArtist().size(); i++) {
                                if (i == getItem(position).getArtist().size() - 1) {
                                    sb.append(getItem(position).getArtist().get(i).getName());
                                } else {
                                    sb.append(getItem(position).getArtist().get(i).getName() + "/");
                                }
                            }
                            holder.tv_artist_name.setText(sb);
                        } else {
                            holder.tv_artist_name.setText(getItem(position).getArtistname());
                        }
                    } else {
                        holder.tv_artist_name.setText(getItem(position).getArtistname());
                    }
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.rl_img.getLayoutParams();
                    params.width = screenWidth / 3;
                    params.height = screenWidth / 3 * 9 / 16;
                    holder.rl_img.setLayoutParams(params);

                    Glide.with(mContext).load(getItem(position).getCover()).apply(new RequestOptions()
                            .centerCrop()
                            .placeholder(R.mipmap.v1_default_song)
                            .error(R.mipmap.v1_default_song)).into(holder.img_cover);
                    holder.rl_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The more button records this row's adapter position before opening
                            // the menu anchored on llMain.
                            clickCurrentPosition = position;
                            showMusicMorePop(llMain);
                        }
                    });
                    // Chips are rebuilt from scratch because a recycled holder may still hold
                    // another row's chips.
                    holder.ll_tags.removeAllViews();
                    if (getItem(position).getTypes() != null) {
                        if (getItem(position).getTypes().size() > 0) {
                            holder.ll_tags.setVisibility(View.VISIBLE);
                            for (int i = 0; i < getItem(position).getTypes().size(); i++) {
                                View tagView = LayoutInflater.from(mContext).inflate(R.layout.item_music_list_label, null);
                                TextView tvTagName = (TextView) tagView.findViewById(R.id.tv_tag_name);
                                RelativeLayout.LayoutParams tvTagNameLayoutParams = (RelativeLayout.LayoutParams) tvTagName.getLayoutParams();
                                tvTagNameLayoutParams.setMargins(0,
                                        0,
                                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                                                getResources().getDisplayMetrics()),
                                        0);
                                tvTagName.setLayoutParams(tvTagNameLayoutParams);
                                tvTagName.setText(getItem(position).getTypes().get(i));
                                holder.ll_tags.addView(tagView);
                            }
                        } else {
                            // With no tags, one blank chip is added and the row is made INVISIBLE,
                            // which keeps the space of one chip, unlike GONE.
                            holder.ll_tags.setVisibility(View.INVISIBLE);
                            View tagView = LayoutInflater.from(mContext).inflate(R.layout.item_music_list_label, null);
                            TextView tvTagName = (TextView) tagView.findViewById(R.id.tv_tag_name);
                            RelativeLayout.LayoutParams tvTagNameLayoutParams = (RelativeLayout.LayoutParams) tvTagName.getLayoutParams();
                            tvTagNameLayoutParams.setMargins(0,
                                    0,
                                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                                            getResources().getDisplayMetrics()),
                                    0);
                            tvTagName.setLayoutParams(tvTagNameLayoutParams);
                            tvTagName.setText("");
                            holder.ll_tags.addView(tagView);
                        }
                    } else {
                        // Null tags are handled like an empty list.
                        holder.ll_tags.setVisibility(View.INVISIBLE);
                        View tagView = LayoutInflater.from(mContext).inflate(R.layout.item_music_list_label, null);
                        TextView tvTagName = (TextView) tagView.findViewById(R.id.tv_tag_name);
                        RelativeLayout.LayoutParams tvTagNameLayoutParams = (RelativeLayout.LayoutParams) tvTagName.getLayoutParams();
                        tvTagNameLayoutParams.setMargins(0,
                                0,
                                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                                        getResources().getDisplayMetrics()),
                                0);
                        tvTagName.setLayoutParams(tvTagNameLayoutParams);
                        tvTagName.setText("");
                        holder.ll_tags.addView(tagView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Id-0 rows hide their content and drop the more listener, so a recycled holder
                // cannot open the menu for them.
                holder.ll_main.setVisibility(View.GONE);
                holder.rl_more.setOnClickListener(null);
            }

        }

        /**
         * 给RecyclerView的Item添加点击监听
         */
        public void setItemClickListener(RecyclerViewItemClickListener itemClickListener) {

            // Only holders created after this call receive the listener.
            mItemClickListener = itemClickListener;

        }

        public class ViewHolder extends RecyclerView.ViewHolder implements
                View.OnClickListener {
            /**
             * Listener fixed at creation; a tap anywhere on the row is forwarded to it.
             */
            private RecyclerViewItemClickListener mListener;
            public TextView tv_name;
            public TextView tv_play_count;
            public TextView tv_artist_name;
            public ImageView img_cover;
            public TextView tv_song_time;
            public RelativeLayout rl_more;
            public RelativeLayout rl_cover_bottom_data;
            public RelativeLayout rl_img;
            public LinearLayout ll_tags;
            LinearLayout ll_normal_item;
            LinearLayout ll_main;
            public LinearLayout ll_play_count;

            public ViewHolder(View itemView, RecyclerViewItemClickListener mListener) {
                super(itemView);
                this.mListener = mListener;
                itemView.setOnClickListener(this);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                tv_play_count = (TextView) itemView.findViewById(R.id.tv_play_count);
                tv_artist_name = (TextView) itemView.findViewById(R.id.tv_artist_name);
                tv_song_time = (TextView) itemView.findViewById(R.id.tv_song_time);
                img_cover = (ImageView) itemView.findViewById(R.id.img_cover);
                rl_more = (RelativeLayout) itemView.findViewById(R.id.rl_more);
                rl_img = (RelativeLayout) itemView.findViewById(R.id.rl_img_all);
                rl_cover_bottom_data = (RelativeLayout) itemView.findViewById(R.id.rl_cover_bottom_data);
                ll_tags = (LinearLayout) itemView.findViewById(R.id.ll_tags);
                ll_normal_item = (LinearLayout) itemView.findViewById(R.id.ll_normal_item);
                ll_main = (LinearLayout) itemView.findViewById(R.id.ll_main);
                ll_play_count = (LinearLayout) itemView.findViewById(R.id.ll_play_count);
            }

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Passes the row's layout position on unchanged; the fragment's listener
                    // subtracts one before indexing itemsBeanList.
                    mListener.onItemClick(v, getPosition());
                }
            }
        }
    }

    /**
     * ListView adapter for the artist chooser, with one row for each ArtistBeanV2 in the list it
     * is given.
     */
    private class MoreArtistAdapter extends BaseAdapterHelper<ArtistBeanV2> {

        public MoreArtistAdapter(Context ctx, List<ArtistBeanV2> list) {
            super(ctx, list);
        }

        class MoreArtistsViewHolder {
            TextView tv_name;
            ImageView img_header;
            RelativeLayout rl_img_more;
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            MoreArtistsViewHolder holder;
            // Reuses convertView with its tagged holder when one is given; otherwise it inflates a
            // row and stores a new holder as the row's tag.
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
            // The extra image box is hidden on every row; avatars load through a circular
            // transform with the default face as placeholder and error image.
            holder.rl_img_more.setVisibility(View.GONE);
            holder.tv_name.setText(mList.get(position).getName());
            Glide.with(mContext).load(mList.get(position).getAvatar()).apply(new RequestOptions()
                    .centerCrop()
                    .placeholder(R.mipmap.v1_defaultface)
                    .error(R.mipmap.v1_defaultface)
                    .transform(new GlideCircleTransform(mContext, 1, getResources().getColor(R.color.sub_title)))).into(holder.img_header);
            return convertView;
        }
    }
}
