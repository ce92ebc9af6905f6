/*
 * Lists the favorited songs of the user id stored in SPUtil under "userid", fetched a page at a
 * time, and lets each row be played, queued next, shared, opened by album or artist, or removed.
 * All server calls follow one path. A loader clears actionsBeanList, adds a single action with its
 * query, and loadGetData posts it. The reply is a JSON object keyed by action id, which the
 * callback turns into list growth or row removal. The "more" button stores the tapped index in
 * clickCurrentPosition, and the popup set-up, menu handlers, delete dialog and delete reply all
 * read that one index. Playback leaves as VideoInfo events on the default EventBus; navigation
 * leaves as broadcasts after a FragBean or JSON string is saved through SPUtil.
 */
package com.welvolor.app.ui.fragment.user_collection;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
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
import com.welvolor.app.adapter.FavorSongRecyclerViewAdapter;
import com.welvolor.app.base.BaseFragment;
import com.welvolor.app.bean.PostBean;
import com.welvolor.app.bean.result.FavorAdd;
import com.welvolor.app.bean.result.FavorSong;
import com.welvolor.app.helper.BaseAdapterHelper;
import com.welvolor.app.listener.MoreClickListener;
import com.welvolor.app.listener.RecyclerViewItemClickListener;
import com.welvolor.app.ui.MainActivity;
import com.welvolor.app.ui.customview.LoadingDialog;
import com.welvolor.app.ui.customview.MusicMorePopupWindow;
import com.welvolor.app.ui.dialog.ShareDialog;
import com.welvolor.app.utils.DecodeGsonUtils;
import com.welvolor.app.utils.GlideCircleTransform;
import com.welvolor.app.utils.ILog;
import com.welvolor.app.utils.Iutils;
import com.welvolor.app.utils.OkHttpUtils;
import com.welvolor.app.utils.T;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.netease.nim.uikit.api.custom.demo.LinkAttachment;
import com.netease.nim.uikit.api.custom.demo.bean.ArtistBeanV2;
import com.netease.nim.uikit.api.custom.demo.bean.FragBean;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.api.custom.demo.bean.SongBean;
import com.netease.nim.uikit.api.custom.demo.bean.SongBeanBIGSB;
import com.netease.nim.uikit.api.custom.demo.bean.VideoInfo;
import com.netease.nim.uikit.api.custom.demo.language.GetLangUtils;
import com.netease.nim.uikit.api.custom.demo.language.lang.VIDEOLang;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener for both its own views and the more-menu rows, and
 * MusicMorePopupWindow.ViewInterface so the popups hand their content back through getChildView.
 */
public class FavorSongFragment extends BaseFragment implements View.OnClickListener, MusicMorePopupWindow.ViewInterface {
    private LRecyclerView lrvFavorList;
    /**
     * Handed to favorSongRecyclerViewAdapter at creation. Page replies append to it and delete
     * replies remove from it, and each change is followed by notifyDataSetChanged on the wrapper
     * rather than a new list. Every index-based lookup in the class reads this list.
     */
    private List<SongBean> itemsBeanList = new ArrayList<>();
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    private FavorSongRecyclerViewAdapter favorSongRecyclerViewAdapter;
    /**
     * Copied from the last page reply. It starts false, so a load-more before any reply only marks
     * the footer as having no more.
     */
    private boolean hasMore;
    private static final String PAGE_NAME = "FavorSong";
    private static final int ACTION_FAVOR_LIST = 1;
    private static final int ACTION_USER_FAVOR_ADD = 2;
    /**
     * Page number sent as the "pi" query. It starts at 1 and is replaced by the reply's next value
     * only while hasMore is true, so it stays unchanged after the last page.
     */
    private int pi = 1;
    /**
     * Request body for the next post. Each of the three loaders clears it before adding its one
     * action, so every post carries a single action.
     */
    private List<PostBean.ActionsBean> actionsBeanList = new ArrayList<>();

    private RelativeLayout rlBack;
    private RelativeLayout rlLoading;
    private RelativeLayout rlNetError;
    private RelativeLayout rl_has_no_data;
    private LinearLayout ll_play_all;
    private VideoInfo videoInfo;

    /**
     * Only the delete path shows it; both reply callbacks dismiss it.
     */
    private LoadingDialog dialog;

    /**
     * Builds a new dialog on each call and overwrites the field, so closeLoadingPopWindow reaches
     * only the latest one. The dialog can be cancelled with back but not by touching outside it.
     */
    private void loadingPopWindow() {
        dialog = new LoadingDialog.Builder(getActivity())
                .setShowMessage(false)
                .setCancelable(true)
                .setCancelOutside(false)
                .create();

        dialog.show();
    }

    private void closeLoadingPopWindow() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Scratch list for the play, play-all and play-next actions, cleared at the start of each use
     * before the songs for that action are added.
     */
    private List<SongBeanBIGSB> songBeanList = new ArrayList<>();
    private SongBeanBIGSB songBean;

    /**
     * Wires the list. The RecyclerView sees the LRecyclerViewAdapter wrapper around
     * favorSongRecyclerViewAdapter, pull-to-refresh is off, and further pages arrive only through
     * load-more.
     */
    @Override
    public void initView() {
        initFindView();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        lrvFavorList.setLayoutManager(linearLayoutManager);
        favorSongRecyclerViewAdapter = new FavorSongRecyclerViewAdapter(mContext, itemsBeanList);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(favorSongRecyclerViewAdapter);
        lrvFavorList.setAdapter(lRecyclerViewAdapter);

        lrvFavorList.setPullRefreshEnabled(false);
        lrvFavorList.setLoadMoreEnabled(true);

        //更多按钮的点击事件处理
        favorSongRecyclerViewAdapter.setOnClickMoreListener(new MoreClickListener() {
            @Override
            public void onClickMore(View view, int postion) {
                // Stores the index exactly as the adapter reports it, without the minus one used
                // in onItemClick. Every popup action and the delete reply index itemsBeanList with
                // this value.
                clickCurrentPosition = postion;
                showMusicMorePop(lrvFavorList);
            }
        });

        //item的点击事件处理
        favorSongRecyclerViewAdapter.setItemClickListener(new RecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // The reported position is treated as one past the list index, so position 1 reads
                // itemsBeanList.get(0). Rows with id 0 do nothing. Any other id becomes a one-song
                // VideoInfo with no type set, unlike play-all, which sets type 2.
                if (itemsBeanList.get(postion - 1).getId() != 0) {//仅限非在线歌曲（id==0），其他内容皆可播放
                    songBeanList.clear();
                    songBean = new SongBeanBIGSB();
                    videoInfo = new VideoInfo();
                    songBean.setSongID(itemsBeanList.get(postion - 1).getId());
                    songBean.setYoutubeId(itemsBeanList.get(postion - 1).getYoutubeid());
                    // The artist list is copied only when non-empty, and the flat artist id and
                    // name only when the id is nonzero, so one song may carry both.
                    if (itemsBeanList.get(postion - 1).getArtist() != null && itemsBeanList.get(postion - 1).getArtist().size() > 0) {
                        songBean.setArtist(itemsBeanList.get(postion - 1).getArtist());
                    }
                    if (itemsBeanList.get(postion - 1).getArtistid() != 0) {
                        songBean.setArtistID(itemsBeanList.get(postion - 1).getArtistid());
                        songBean.setArtistName(itemsBeanList.get(postion - 1).getArtistname());
                    }
                    songBean.setSongName(itemsBeanList.get(postion - 1).getName());
                    songBeanList.add(songBean);

                    videoInfo.setSongIDList(songBeanList);
                    EventBus.getDefault().post(videoInfo);
                }
            }
        });

        //加载更多
        lrvFavorList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // hasMore comes from the last page reply. When it is false, the footer switches to
                // its no-more state and no request is sent.
                if (hasMore) {
                    loadFavorSongListData();
                } else {
                    lrvFavorList.setNoMore(true);
                }
            }
        });

        // Records a "collection_music" analytics event each time the view is set up.
        MobclickAgent.onEvent(mContext, "collection_music");

    }

    private void initFindView() {
        //返回按钮
        rlBack = (RelativeLayout) view.findViewById(R.id.rl_back);
        //加载中
        rlLoading = (RelativeLayout) view.findViewById(R.id.rl_loading);
        //网络错误重新加载
        rlNetError = (RelativeLayout) view.findViewById(R.id.rl_net_error);
        //没有数据
        rl_has_no_data = (RelativeLayout) view.findViewById(R.id.rl_has_no_data);
        //刷新控件
        lrvFavorList = (LRecyclerView) view.findViewById(R.id.lrv_favor_list);
        //播放全部
        ll_play_all = (LinearLayout) view.findViewById(R.id.ll_play_all);
        TextView tvPlayAll = (TextView) view.findViewById(R.id.tv_play_all);
        // Labels here and in the popups call VIDEOLang.getString with a key and the GetLangUtils
        // text of the matching resource as the second argument.
        tvPlayAll.setText(VIDEOLang.getString("play_all", GetLangUtils.getLang(R.string.play_all)));
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        // The title comes from the FragBean saved under "saveobj", the same key the album and
        // singer handlers write before broadcasting. A null or empty name falls back to the
        // localized favorite-song label.
        FragBean fragBean = (FragBean) SPUtil.getObj("saveobj");
        if (fragBean.getName() != null && !"".equals(fragBean.getName())) {
            tv_title.setText(fragBean.getName());
        } else {
            tv_title.setText(VIDEOLang.getString("favorite_song", GetLangUtils.getLang(R.string.favorite_song)));
        }
        TextView tv_has_no_data = (TextView) view.findViewById(R.id.tv_has_no_data);
        tv_has_no_data.setText(VIDEOLang.getString("has_no_data", GetLangUtils.getLang(R.string.has_no_data)));
        //点击事件
        rlBack.setOnClickListener(this);
        // These views and the more-menu rows all send clicks to onClick, which tells them apart by
        // view id.
        rlNetError.setOnClickListener(this);
        ll_play_all.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only on first display, so setBarTextColor is reapplied each
        // time the fragment comes back to the front.
        Iutils.setBarTextColor(getActivity(),false);
    }

    @Override
    protected void initData() {
        //加载本页面所有数据
        loadAllData();
    }

    /**
     * True only for the first load and its retry; load-more and delete set it false. The flag
     * decides in onError between the full-screen error view and a toast.
     */
    private boolean showNetErrorView;

    /**
     * First-load and retry path. It uses the current pi, so a retry asks for the same page the
     * failed call requested.
     */
    private void loadAllData() {
        showNetErrorView = true;
        clearActionParam();
        setFavorSongListParam();
        loadGetData();
    }

    /**
     * Load-more path, reached from the load-more listener only when hasMore is true.
     */
    private void loadFavorSongListData() {
        showNetErrorView = false;
        clearActionParam();
        setFavorSongListParam();
        loadGetData();
    }

    /**
     * 点击更多后删除收藏歌曲
     */
    private void loadSongFavorAdd() {
        // Shows the loading dialog first, then sends the action named User.Favor.Add with the
        // tapped song's id. The reply handler treats a zero code as removal of that row.
        loadingPopWindow();
        showNetErrorView = false;
        clearActionParam();
        setSongFavorAddParam();
        loadGetData();
    }

    private void clearActionParam() {
        if (actionsBeanList != null) {
            // Cleared in place, so the same list instance is reused for every post.
            actionsBeanList.clear();
        }
    }

    private void setFavorSongListParam() {
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(ACTION_FAVOR_LIST);
        actionsBean.setName("User.Favor.List");

        List<PostBean.ActionsBean.QueryBean> queryBeanList = new ArrayList<>();
        // uid falls back to 0 when no "userid" is stored. pi is read here, so the page number is
        // fixed when the request is built.
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("uid", SPUtil.getInt("userid", 0)));
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("pi", pi));
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("ft", 2));
        actionsBean.setQuery(queryBeanList);
        actionsBeanList.add(actionsBean);
    }

    private void setSongFavorAddParam() {
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(ACTION_USER_FAVOR_ADD);
        actionsBean.setName("User.Favor.Add");

        List<PostBean.ActionsBean.QueryBean> queryBeanList = new ArrayList<>();
        // Reads the row at clickCurrentPosition when the request is built. The reply later removes
        // by that same field, not by this id.
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("id", itemsBeanList.get(clickCurrentPosition).getId()));
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("ft", 2));
        actionsBean.setQuery(queryBeanList);
        actionsBeanList.add(actionsBean);
    }

    /**
     * Posts actionsBeanList tagged with PAGE_NAME. On success, each top-level key is parsed as an
     * action id and routed: id 1 appends a page and updates paging, and id 2 handles a removal.
     * Afterwards the loading and error views are hidden in both the normal and the exception case.
     */
    private void loadGetData() {
        OkHttpUtils.getInstance().asyncPost(actionsBeanList, PAGE_NAME, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String jsonData) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    Iterator it = jsonObject.keys();
                    while (it.hasNext()) {
                        String key = it.next().toString();
                        // Integer.valueOf throws NumberFormatException on a non-numeric key, which
                        // lands in the catch below. There the footer is released, and the views
                        // are still hidden after the try.
                        if (ACTION_FAVOR_LIST == Integer.valueOf(key)) {
                            FavorSong favorSong = DecodeGsonUtils.DecodeData(jsonObject.get(key).toString(), FavorSong.class);
                            if (favorSong.isHasResult()) {
                                // The paging state below is updated even when this page adds no
                                // rows.
                                if (favorSong.getData().getItems() != null && favorSong.getData().getItems().size() > 0) {//如果没有数据，就不需要重复添加数据了
                                    itemsBeanList.addAll(favorSong.getData().getItems());
                                    lRecyclerViewAdapter.notifyDataSetChanged();
                                }
                                lrvFavorList.refreshComplete(20);

                                // Example: a reply with hasMore true and next 3 sets pi to 3, so
                                // the next load-more asks for page 3. hasMore false leaves pi as
                                // it was and locks the footer.
                                hasMore = favorSong.getData().isHasMore();
                                if (hasMore) {
                                    pi = favorSong.getData().getNext();
                                    lrvFavorList.setNoMore(false);
                                } else {
                                    lrvFavorList.setNoMore(true);
                                }
                            } else {
                                // A reply without a result releases the footer but leaves hasMore
                                // and pi unchanged.
                                lrvFavorList.refreshComplete(20);
                            }
                        }

                        if (ACTION_USER_FAVOR_ADD == Integer.valueOf(key)) {
                            FavorAdd favorAdd = DecodeGsonUtils.DecodeData(jsonObject.get(key).toString(), FavorAdd.class);
                            if (favorAdd.isHasResult()) {
                                // Only code 0 removes the row at clickCurrentPosition. Any other
                                // code, or a missing result, just shows the delete-failed toast
                                // and keeps the list.
                                if (favorAdd.getData().getCode() == 0) {
                                    itemsBeanList.remove(clickCurrentPosition);
                                    lRecyclerViewAdapter.notifyDataSetChanged();
                                } else {
                                    T.showToast(VIDEOLang.getString("delete_fail", GetLangUtils.getLang(R.string.delete_fail)));
                                }
                            } else {
                                T.showToast(VIDEOLang.getString("delete_fail", GetLangUtils.getLang(R.string.delete_fail)));
                            }
                        }
                        // Runs once per key inside the loop, so the play-all button and empty view
                        // follow the list after each action. A reply with no keys leaves both as
                        // they were.
                        if (itemsBeanList.size() < 1) {//如果没有收藏歌曲就隐藏播放全部按钮
                            ll_play_all.setVisibility(View.GONE);
                            rl_has_no_data.setVisibility(View.VISIBLE);
                        } else {
                            ll_play_all.setVisibility(View.VISIBLE);
                            rl_has_no_data.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    lrvFavorList.refreshComplete(20);
                }
                // Reached after both normal completion and a caught exception, so the loading
                // overlay, error view and dialog are cleared in either case.
                rlLoading.setVisibility(View.GONE);
                rlNetError.setVisibility(View.GONE);
                closeLoadingPopWindow();
            }

            @Override
            public void onError(Request request, Exception e) {
                ILog.e("FavorSongFragment", e.toString());
                // showNetErrorView tells a first load (full-screen retry view) apart from a
                // load-more or delete failure. Those instead reset the footer and show a
                // toast, keeping the rows already on screen.
                if (showNetErrorView) {
                    rlLoading.setVisibility(View.GONE);
                    rlNetError.setVisibility(View.VISIBLE);
                } else {
                    lrvFavorList.refreshComplete(20);
                    lrvFavorList.setNoMore(false);
                    T.showToast(VIDEOLang.getString("network_error", GetLangUtils.getLang(R.string.network_error)));
                }
                // Dismissed on both branches, so a failed delete also removes its loading dialog.
                closeLoadingPopWindow();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Handles the fragment's own views and the more-menu rows, since that popup is built with
        // this fragment as its click listener.
        switch (v.getId()) {
            case R.id.rl_net_error:
                // Retry reruns the first-load path, so a second failure shows the error view
                // again.
                loadAllData();
                break;
            case R.id.ll_play_all:
                // Builds the queue in list order from every row with a nonzero id, adding album
                // fields when present. For example, rows with ids 5, 0, 9 give a two-song list of
                // 5 and 9. The event carries type 2, which the single-row click does not set.
                songBeanList.clear();
                for (int i = 0; i < itemsBeanList.size(); i++) {
                    if (itemsBeanList.get(i).getId() != 0) {
                        songBean = new SongBeanBIGSB();
                        songBean.setSongID(itemsBeanList.get(i).getId());
                        songBean.setSongName(itemsBeanList.get(i).getName());
                        if (itemsBeanList.get(i).getArtist() != null && itemsBeanList.get(i).getArtist().size() > 0) {
                            songBean.setArtist(itemsBeanList.get(i).getArtist());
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
            case R.id.rl_back:
                // Leaving the screen is left to whichever receiver listens for this broadcast
                // action; the fragment does nothing else here.
                mContext.sendBroadcast(new Intent().setAction("favorsonglistfragment_rem"));
                break;

            // The add-to-sheet, comment and temp-sheet rows are hidden in initPopupWindow, and
            // their cases do nothing.
            case R.id.ll_add_to_sheet:
                break;
            case R.id.ll_share_music:
                mPopWindow.dismiss();
                // Shares the tapped row's name and its slink value.
                ShareDialog.showShareDialog(mContext, itemsBeanList.get(clickCurrentPosition).getName(),itemsBeanList.get(clickCurrentPosition).getSlink());
                break;
            case R.id.ll_comment_music:
            case R.id.ll_add_to_temp_sheet:
                break;
            case R.id.ll_album:
                mPopWindow.dismiss();
                // The album row is shown only when getAlbum is non-null, which these reads rely
                // on. The bean is saved under saveobj before the broadcast.
                FragBean bean = new FragBean();
                bean.setId(itemsBeanList.get(clickCurrentPosition).getAlbum().getId());
                bean.setName(itemsBeanList.get(clickCurrentPosition).getAlbum().getName());
                bean.setCover(itemsBeanList.get(clickCurrentPosition).getAlbum().getCover());
                SPUtil.saveObj("saveobj", bean);
                mContext.sendBroadcast(new Intent().setAction("albumdetailfragment_add"));
                break;
            case R.id.ll_add_to_next:
                // Uses the same fields as play-all plus the cover, and hands them to
                // MainActivity.instance as a one-song list.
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
            case R.id.ll_delete:
                mPopWindow.dismiss();
                // Removal happens only after confirmation in showDeleteDialog, and then only once
                // the server reply arrives.
                showDeleteDialog();
                break;
            case R.id.ll_singer:
                mPopWindow.dismiss();
                if (itemsBeanList.get(clickCurrentPosition).getArtist() != null) {
                    // Several artists open a chooser first. A single listed artist is opened
                    // directly; otherwise the flat artistid field is used.
                    if (itemsBeanList.get(clickCurrentPosition).getArtist().size() > 1) {
                        showMoreArtistPop(lrvFavorList);
                    } else {
                        FragBean bean1 = new FragBean();
                        bean1.setId(itemsBeanList.get(clickCurrentPosition).getArtist().size() == 1 ? itemsBeanList.get(clickCurrentPosition).getArtist().get(0).getId() : itemsBeanList.get(clickCurrentPosition).getArtistid());
                        SPUtil.saveObj("saveobj", bean1);
                        mContext.sendBroadcast(new Intent().setAction("singerdetailfragment_add"));
                    }
                } else {
                    // With no artist list at all, the flat artistid is used.
                    FragBean b = new FragBean();
                    b.setId(itemsBeanList.get(clickCurrentPosition).getArtistid());
                    SPUtil.saveObj("saveobj", b);
                    mContext.sendBroadcast(new Intent().setAction("singerdetailfragment_add"));
                }
                break;
            case R.id.ll_share_music_to_friends:
                mPopWindow.dismiss();
                // The first listed artist stands for the song. With no artist list, the flat id
                // and name are used with an empty avatar.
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
                // The attachment is stored as Gson JSON under "save_obj_song" before the
                // broadcast. The artist is nested as a fastjson string, and the song id is turned
                // into a string.
                LinkAttachment linkAttachment = new LinkAttachment();
                linkAttachment.setCover(itemsBeanList.get(clickCurrentPosition).getCover());
                linkAttachment.setId(itemsBeanList.get(clickCurrentPosition).getId() + "");
                linkAttachment.setName(itemsBeanList.get(clickCurrentPosition).getName());
                linkAttachment.setTypes("song");
                linkAttachment.setArtist(JSON.toJSONString(artistBean));
                SPUtil.putString("save_obj_song", new Gson().toJson(linkAttachment));
                mContext.sendBroadcast(new Intent().setAction("sharefriendsfragment_add"));
                break;
        }
    }


    /**
     * Asks before removal, with the localized template formatted with the song name, so the
     * template takes one placeholder. The positive button runs loadSongFavorAdd, which reads
     * clickCurrentPosition again when it builds the request.
     */
    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(VIDEOLang.getString("confirm_delete", GetLangUtils.getLang(R.string.confirm_delete)));
        builder.setMessage(String.format(VIDEOLang.getString("whether_delete_history_song", GetLangUtils.getLang(R.string.whether_delete_history_song)), itemsBeanList.get(clickCurrentPosition).getName()));
        builder.setPositiveButton(VIDEOLang.getString("confirm", GetLangUtils.getLang(R.string.confirm)), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                loadSongFavorAdd();
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(VIDEOLang.getString("cancel", GetLangUtils.getLang(R.string.cancel)), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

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
    private LinearLayout ll_delete;
    private LinearLayout ll_share_music_to_friends;
    /**
     * Index into itemsBeanList of the row whose more button was last tapped; only onClickMore sets
     * it.
     */
    private int clickCurrentPosition;

    /**
     * 更多按钮点击事件弹出框
     */
    private void showMusicMorePop(View v) {
        // Ignored while the menu is already showing. Otherwise a fresh popup is built on each
        // call, so its rows are filled for the current clickCurrentPosition.
        if (mPopWindow != null && mPopWindow.isShowing()) {
            return;
        }
        // The content of this popup is set up in getChildView, keyed by the layout id given to
        // setView.
        mPopWindow = new MusicMorePopupWindow.Builder(mContext)
                .setView(R.layout.pop_window_music_more)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setViewOnclickListener(this)
                .setBackGroundLevel(0.5f)
                .setOutsideTouchable(true)
                .setAnimationStyle(R.style.contextMenuAnim)
                .create();
        mPopWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 初始化更多按钮pop布局内控件
     *
     * @param view
     */
    private void initPopupWindow(View view) {
        // Fills the menu for the row at clickCurrentPosition.
        ll_add_to_next = (LinearLayout) view.findViewById(R.id.ll_add_to_next);
        ll_add_to_sheet = (LinearLayout) view.findViewById(R.id.ll_add_to_sheet);
        // The add-to-sheet, temp-sheet and comment rows are hidden, and the delete row is forced
        // visible.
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
        TextView share_to_welvolor_friend = (TextView) view.findViewById(R.id.share_to_welvolor_friend);
        share_to_welvolor_friend.setText(VIDEOLang.getString("share_to_welvolor_friend", GetLangUtils.getLang(R.string.share_to_welvolor_friend)));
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
        ll_delete = (LinearLayout) view.findViewById(R.id.ll_delete);
        ll_delete.setVisibility(View.VISIBLE);
        tv_music_name.setText(itemsBeanList.get(clickCurrentPosition).getName());

        // Artist names are joined with "/", e.g. A, B, C gives "A/B/C". With no artist list the
        // flat artist name is shown instead.
        StringBuilder artistNames = new StringBuilder();
        if (itemsBeanList.get(clickCurrentPosition).getArtist() != null && itemsBeanList.get(clickCurrentPosition).getArtist().size() > 0) {
            for (int i = 0; i < itemsBeanList.get(clickCurrentPosition).getArtist().size(); i++) {
                if (i == itemsBeanList.get(clickCurrentPosition).getArtist().size() - 1) {
                    artistNames.append(itemsBeanList.get(clickCurrentPosition).getArtist().get(i).getName());
                } else {
                    artistNames.append(itemsBeanList.get(clickCurrentPosition).getArtist().get(i).getName() + "/");
                }
            }
        } else {
            artistNames.append(itemsBeanList.get(clickCurrentPosition).getArtistname());
        }
        tv_artist_name.setText(artistNames.toString());
        // The album row is hidden when the song has no album, so the ll_album handler only runs
        // for songs that have one.
        if (itemsBeanList.get(clickCurrentPosition).getAlbum() != null) {
            ll_album.setVisibility(View.VISIBLE);
            tv_album_name.setText(itemsBeanList.get(clickCurrentPosition).getAlbum().getName());
        } else {
            ll_album.setVisibility(View.GONE);
        }
        //添加点击事件
        ll_add_to_next.setOnClickListener(this);
        ll_add_to_sheet.setOnClickListener(this);
        ll_share_music.setOnClickListener(this);
        ll_album.setOnClickListener(this);
        ll_add_to_temp_sheet.setOnClickListener(this);
        ll_comment_music.setOnClickListener(this);
        ll_singer.setOnClickListener(this);
        ll_share_music_to_friends.setOnClickListener(this);
        ll_delete.setOnClickListener(this);
    }

    private PopupWindow mShowMoreArtistPopWindow;
    private ListView lv_more_artist;
    private MoreArtistAdapter moreArtistAdapter;

    /**
     * 初始化pop
     *
     * @param contentView
     */
    @Override
    public void getChildView(View contentView, int layoutResId) {
        // Passes each popup's inflated content to its set-up routine by the layout id it was built
        // with; any other layout id is ignored.
        switch (layoutResId) {
            case R.layout.pop_window_music_more:
                initPopupWindow(contentView);
                break;

            case R.layout.layout_more_artist_listview:
                initShowMoreArtistPop(contentView);
                break;
        }
    }

    /**
     * 显示更多列表
     * 1.点击更多按钮
     * 2.集合长度大于1时才调用该方法
     *
     * @param parent
     */
    private void showMoreArtistPop(View parent) {

        if (mShowMoreArtistPopWindow != null && mShowMoreArtistPopWindow.isShowing()) {
            return;
        }
        // Height is 9/20 of screenHeight; for example, 1920 gives 864 pixels. The content is wired
        // in getChildView under the layout_more_artist_listview id.
        mShowMoreArtistPopWindow = new MusicMorePopupWindow.Builder(mContext)
                .setView(R.layout.layout_more_artist_listview)
                .setWidthAndHeight(LinearLayout.LayoutParams.MATCH_PARENT, screenHeight * 9 / 20)
                .setViewOnclickListener(this)
                .setBackGroundLevel(0.5f)
                .setOutsideTouchable(true)
                .setAnimationStyle(R.style.contextMenuAnim)
                .create();

        mShowMoreArtistPopWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    private void initShowMoreArtistPop(View contentView) {
        lv_more_artist = (ListView) contentView.findViewById(R.id.lv_more_artist);
        // The adapter gets the tapped song's artist list, so list position n maps to
        // getArtist().get(n).
        moreArtistAdapter = new MoreArtistAdapter(mContext, itemsBeanList.get(clickCurrentPosition).getArtist());
        lv_more_artist.setAdapter(moreArtistAdapter);
        //集合item点击事件
        lv_more_artist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a position equal to the list size is skipped. Each real row, 0 to size
                // minus one, opens that artist by saving its id under saveobj and broadcasting.
                if (itemsBeanList.get(clickCurrentPosition).getArtist().size() != position) {
                    mShowMoreArtistPopWindow.dismiss();
                    FragBean b = new FragBean();
                    b.setId(itemsBeanList.get(clickCurrentPosition).getArtist().get(position).getId());
                    SPUtil.saveObj("saveobj", b);
                    mContext.sendBroadcast(new Intent().setAction("singerdetailfragment_add"));
                }
            }
        });

    }

    /**
     * Adapter for the artist chooser. Rows are recycled through a holder kept as the view tag, so
     * findViewById runs only when a row is first inflated.
     */
    private class MoreArtistAdapter extends BaseAdapterHelper<ArtistBeanV2> {

        public MoreArtistAdapter(Context context, List<ArtistBeanV2> data) {
            super(context, data);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            MoreArtistsViewHolder moreArtistsViewHolder;
            if (convertView == null) {
                moreArtistsViewHolder = new MoreArtistsViewHolder();
                convertView = mInflater.inflate(R.layout.item_more_artist_pop, null);
                moreArtistsViewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                moreArtistsViewHolder.img_header = (ImageView) convertView.findViewById(R.id.img_header);
                moreArtistsViewHolder.rl_img_more = (RelativeLayout) convertView.findViewById(R.id.rl_img_more);
                convertView.setTag(moreArtistsViewHolder);
            } else {
                moreArtistsViewHolder = (MoreArtistsViewHolder) convertView.getTag();
            }
            //加号目前无效化
            moreArtistsViewHolder.rl_img_more.setVisibility(View.GONE);
            moreArtistsViewHolder.tv_name.setText(mList.get(position).getName());
            // Loads the avatar center-cropped with a circular transform, showing the default face
            // while loading and on error.
            Glide.with(mContext).load(mList.get(position).getAvatar()).apply(new RequestOptions().centerCrop().placeholder(R.mipmap.v1_defaultface)
                    .error(R.mipmap.v1_defaultface)
                    .transform(new GlideCircleTransform(mContext, 1, getResources().getColor(R.color.sub_title)))).into(moreArtistsViewHolder.img_header);
            return convertView;
        }

        class MoreArtistsViewHolder {
            TextView tv_name;
            ImageView img_header;
            RelativeLayout rl_img_more;
        }
    }

    @Override
    public int bindLayout() {
        // Layout resource for this screen; initFindView looks up its views in the inflated result.
        return R.layout.fragment_favor_song;
    }
}
