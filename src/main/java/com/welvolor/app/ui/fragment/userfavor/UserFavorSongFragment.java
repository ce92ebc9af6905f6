/*
 * Shows one channel's favourite songs as a paged list and offers a per-song menu for playing next,
 * sharing, opening the album or artist, and removing the song from favourites. Every request goes
 * through the shared actionsBeanList: it is cleared, given one named action, then sent by
 * loadGetData. The callback of loadGetData reads each numbered key of the JSON reply and
 * dispatches on the action id. Loaded songs accumulate in itemsBeanXXList, and the adapter is
 * refilled from it after each page or removal. The menu and the multi-artist chooser act on
 * clickCurrentPosition, which a row's more button sets before opening the menu. Other screens are
 * reached by storing a bean through SPUtil and then sending a broadcast, or by posting to
 * EventBus.
 */
package com.welvolor.app.ui.fragment.userfavor;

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
import com.welvolor.app.bean.result.FavorAdd;
import com.welvolor.app.bean.result.UserFavorSongList;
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
import com.netease.nim.uikit.api.custom.demo.language.GetLangUtils;
import com.netease.nim.uikit.api.custom.demo.language.lang.VIDEOLang;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Acts as the view interface for both popups and as the click listener for the retry view and
 * every menu entry, so one onClick switch handles them all.
 */
public class UserFavorSongFragment extends BaseFragment implements MusicMorePopupWindow.ViewInterface, View.OnClickListener {
    /**
     * Read from the arguments in initData. It is sent as the list query id and compared with the
     * stored userid to decide whether the delete entry shows.
     */
    private int channelID;
    private LinearLayout llMain;
    private ListView lv_more_artist;
    /**
     * Action ids double as the keys of the JSON reply, which is how loadGetData tells a list reply
     * from a removal reply.
     */
    private static final int ACTION_USER_FAVOR_LIST = 1;
    private static final int ACTION_USER_FAVOR_ADD = 2;
    private static final String PAGE_NAME = "UserFavorSong";
    /**
     * True only for the initial full load, so a network error there replaces the screen with the
     * error view, while later failures only toast.
     */
    private boolean showNetErrorView;
    private RelativeLayout rlLoading;
    private RelativeLayout rlNetError;
    private SongBeanBIGSB songBean;
    private MoreArtistAdapter moreArtistAdapter;

    /**
     * Each call builds a new fragment. The channel id goes into
     * the arguments, where initData reads it back, so build instances only through this method.
     */
    public static UserFavorSongFragment getUserFavorSongFragment(int channelId) {
        UserFavorSongFragment userFavorSongFragment = new UserFavorSongFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("channel_id", channelId);
        userFavorSongFragment.setArguments(bundle);
        return userFavorSongFragment;
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_user_favor_song;
    }

    @Override
    public void initView() {
        // Must run first, because everything below uses recyclerview and the other views it binds.
        initFindView();
        // Custom footer whose two children switch between a loading view and a no-more-data notice
        // through the callback below.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.load_more_view, null);
        ll_loading = (LinearLayout) footerView.findViewById(R.id.ll_loading);
        ll_no_more_data = (LinearLayout) footerView.findViewById(R.id.ll_no_more_data);
        // Pull-to-refresh is off, so only load-more at the bottom triggers paging.
        recyclerview.setPullRefreshEnabled(false);
        recyclerview.setLoadingMoreEnabled(true);
        recyclerview.setFootView(footerView, new CustomFooterViewCallBack() {
            @Override
            public void onLoadingMore(View yourFooterView) {
                ll_loading.setVisibility(View.VISIBLE);
                ll_no_more_data.setVisibility(View.GONE);
            }

            @Override
            public void onLoadMoreComplete(View yourFooterView) {
            }

            @Override
            public void onSetNoMore(View yourFooterView, boolean noMore) {
                ll_loading.setVisibility(View.GONE);
                ll_no_more_data.setVisibility(View.VISIBLE);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerview.setLayoutManager(layoutManager);
        adapter = new LoadAdapter();
        recyclerview.setAdapter(adapter);
        adapter.appendToList(itemsBeanXXList);
        adapter.setItemClickListener(new RecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The code treats position as one past the list index, so position 1 is the first
                // song. A song whose id is 0 is skipped.
                if (itemsBeanXXList.get(position - 1).getId() != 0) {
                    // songBeanList is shared with the play-next action, so it is cleared and then
                    // holds just the tapped song. The single-song VideoInfo is then posted on the
                    // default EventBus.
                    songBeanList.clear();
                    songBean = new SongBeanBIGSB();
                    videoInfo = new VideoInfo();
                    songBean.setSongID(itemsBeanXXList.get(position - 1).getId());
                    songBean.setYoutubeId(itemsBeanXXList.get(position - 1).getYoutubeid());
                    // The artist list is copied only when non-empty, and the flat artist id and
                    // name only when the id is non-zero, so a song may carry either or both.
                    if (itemsBeanXXList.get(position - 1).getArtist() != null && itemsBeanXXList.get(position - 1).getArtist().size() > 0) {
                        songBean.setArtist(itemsBeanXXList.get(position - 1).getArtist());
                    }
                    if (itemsBeanXXList.get(position - 1).getArtistid() != 0) {
                        songBean.setArtistID(itemsBeanXXList.get(position - 1).getArtistid());
                        songBean.setArtistName(itemsBeanXXList.get(position - 1).getArtistname());
                    }
                    songBean.setSongName(itemsBeanXXList.get(position - 1).getName());
                    songBean.setSongCover(itemsBeanXXList.get(position - 1).getCover());
                    songBeanList.add(songBean);
                    videoInfo.setSongIDList(songBeanList);
                    EventBus.getDefault().post(videoInfo);
                }
            }

        });

        // Sets the one-item threshold that XRecyclerView uses to trigger load-more near the end of
        // the list.
        recyclerview.setLimitNumberToCallLoadMore(1);
        recyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // hasMore comes from the last list reply. When it is false, the footer switches to
                // no-more and no request is sent.
                if (hasMore) {
                    loadFavorSheetListData();
                } else {
                    recyclerview.setNoMore(true);
                }
            }
        });
    }

    private void initFindView() {
        // The error view doubles as a retry button, handled in onClick.
        rlLoading = (RelativeLayout) view.findViewById(R.id.rl_loading);
        rlNetError = (RelativeLayout) view.findViewById(R.id.rl_net_error);
        recyclerview = (XRecyclerView) view.findViewById(R.id.recyclerview);
        llMain = (LinearLayout) view.findViewById(R.id.ll_main);
        rlNetError.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // After the channel id is read, the first load starts at once.
        channelID = getArguments().getInt("channel_id");
        loadAllData();
    }

    private void loadAllData() {
        // Marks this as the initial load, so a failure shows the full error view. The loading
        // overlay is shown only if the views exist.
        showNetErrorView = true;
        if (rlLoading != null) {
            rlLoading.setVisibility(View.VISIBLE);
        }
        // The order is clear, fill, send. The shared list must be cleared first, or the previous
        // action would go out again in the same batch.
        clearActionParam();
        setFavorSongListParam();
        loadGetData();
    }


    private void loadFavorSheetListData() {
        // Paging request using the current pi, which the previous reply advanced. A failure here
        // only toasts and resets the footer.
        showNetErrorView = false;
        clearActionParam();
        setFavorSongListParam();
        loadGetData();
    }

    /**
     * A failed delete only toasts, so the rows already loaded stay visible.
     */
    private void loadSongFavorAdd() {
        showNetErrorView = false;
        // Opens a loading dialog, which the success and error paths of loadGetData close.
        loadingPopWindow();
        clearActionParam();
        setSongFavorAddParam();
        loadGetData();
    }

    /**
     * Empties the shared batch so that each request carries just the action added after it.
     */
    private void clearActionParam() {
        if (actionsBeanList != null) {
            actionsBeanList.clear();
        }
    }

    /**
     * Query fields: id is the channel, pi is the page index, and ft is fixed at 2. For example,
     * the first call sends id=channelID, pi=1, ft=2.
     */
    private void setFavorSongListParam() {
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(ACTION_USER_FAVOR_LIST);
        actionsBean.setName("User.Favor.List");
        List<PostBean.ActionsBean.QueryBean> queryBeanList = new ArrayList<>();
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("id", channelID));
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("pi", pi));
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("ft", 2));
        actionsBean.setQuery(queryBeanList);
        actionsBeanList.add(actionsBean);
    }

    /**
     * Uses the song under clickCurrentPosition. That song is kept in deletingSong, and it is the
     * row removed when the reply arrives.
     */
    private void setSongFavorAddParam() {
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(ACTION_USER_FAVOR_ADD);
        actionsBean.setName("User.Favor.Add");
        List<PostBean.ActionsBean.QueryBean> queryBeanList = new ArrayList<>();
        deletingSong = itemsBeanXXList.get(clickCurrentPosition);
        // Only the song id and the same ft value are sent.
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("id", itemsBeanXXList.get(clickCurrentPosition).getId()));
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("ft", 2));
        actionsBean.setQuery(queryBeanList);
        actionsBeanList.add(actionsBean);
    }

    private void loadGetData() {
        // The reply is a JSON object keyed by action id. Each key is parsed as an integer and
        // compared with both ids, and a non-numeric key throws into the catch block.
        OkHttpUtils.getInstance().asyncPost(actionsBeanList, PAGE_NAME, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Iterator<String> keys = jsonObject.keys();
                    while (keys.hasNext()) {
                        String next = keys.next().toString();
                        if (ACTION_USER_FAVOR_LIST == Integer.valueOf(next)) {
                            UserFavorSongList user_favor_song_result = DecodeGsonUtils.DecodeData(jsonObject.get(next).toString(), UserFavorSongList.class);
                            if (user_favor_song_result.isHasResult()) {
                                if (user_favor_song_result.getData().getItems() != null && user_favor_song_result.getData().getItems().size() > 0) {
                                    // The adapter is cleared, the new page is appended to
                                    // itemsBeanXXList, and the whole accumulated list is handed
                                    // back. After a page, the adapter therefore holds every loaded
                                    // song, not just the new page.
                                    adapter.clear();
                                    itemsBeanXXList.addAll(user_favor_song_result.getData().getItems());
                                    adapter.appendToList(itemsBeanXXList);
                                }
                                // Notified even when the page had no items.
                                adapter.notifyDataSetChanged();
                                //是否有分页数据
                                hasMore = user_favor_song_result.getData().isHasMore();
                                if (hasMore) {
                                    // The server's next value becomes the page for the following
                                    // request. For example, a reply with next=2 makes the next
                                    // load-more send pi=2.
                                    pi = user_favor_song_result.getData().getNext();
                                    recyclerview.loadMoreComplete();
                                } else {
                                    recyclerview.setNoMore(true);
                                }
                            } else {
                                // A reply without a result leaves hasMore and pi unchanged and
                                // only resets the footer, so further scrolling asks for the same
                                // page again.
                                recyclerview.loadMoreComplete();
                            }
                            // If the adapter holds no songs after a list reply, the footer shows
                            // no-more instead of a loading view.
                            if (adapter.getList() == null || adapter.getList().size() < 1) {
                                recyclerview.setNoMore(true);
                            }
                        }

                        if (ACTION_USER_FAVOR_ADD == Integer.valueOf(next)) {
                            FavorAdd user_add_favor_result = DecodeGsonUtils.DecodeData(jsonObject.get(next).toString(), FavorAdd.class);
                            if (user_add_favor_result.isHasResult()) {
                                // Code 0 means the removal succeeded: the song held in
                                // deletingSong is removed from itemsBeanXXList by equality, and
                                // the adapter is refilled. Any other code only toasts.
                                if (user_add_favor_result.getData().getCode() == 0) {
                                    adapter.clear();
                                    itemsBeanXXList.remove(deletingSong);
                                    adapter.appendToList(itemsBeanXXList);
                                } else {
                                    T.showToast(VIDEOLang.getString("delete_fail", GetLangUtils.getLang(R.string.delete_fail)));
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                T.showToast(VIDEOLang.getString("delete_fail", GetLangUtils.getLang(R.string.delete_fail)));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    recyclerview.loadMoreComplete();
                }
                // Runs after every success, parsed or not, so the loading overlay, the error view
                // and the loading dialog are all cleared.
                rlLoading.setVisibility(View.GONE);
                rlNetError.setVisibility(View.GONE);
                closeLoadingPopWindow();
            }

            @Override
            public void onError(Request request, Exception e) {
                // Closed first on every error, since the removal request may have opened it.
                closeLoadingPopWindow();
                ILog.e("UserFavorSongFragment", e.toString());
                // The full-screen error view only replaces the loading overlay for the initial
                // load. Paging and removal failures keep the list and show a toast.
                if (showNetErrorView) {
                    rlLoading.setVisibility(View.GONE);
                    rlNetError.setVisibility(View.VISIBLE);
                } else {
                    recyclerview.loadMoreComplete();
                    T.showToast(VIDEOLang.getString("network_error", GetLangUtils.getLang(R.string.network_error)));
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // The menu cases dismiss the menu first and then act on the song at clickCurrentPosition.
        switch (v.getId()) {
            case R.id.rl_net_error:
                loadAllData();
                break;
            case R.id.ll_singer:
                mPopWindow.dismiss();
                // With more than one artist, the chooser opens anchored at llMain. Otherwise the
                // flat artistid is stored under "saveobj" before the broadcast, so the value is
                // written by the time the broadcast goes out.
                if (itemsBeanXXList.get(clickCurrentPosition).getArtist() != null && itemsBeanXXList.get(clickCurrentPosition).getArtist().size() > 1) {
                    showMoreArtistPop(llMain);
                } else {
                    FragBean fragBean = new FragBean();
                    fragBean.setId(itemsBeanXXList.get(clickCurrentPosition).getArtistid());
                    SPUtil.saveObj("saveobj", fragBean);
                    mContext.sendBroadcast(new Intent().setAction("singerdetailfragment_add"));
                }
                break;
            case R.id.ll_share_music_to_friends:
                mPopWindow.dismiss();
                // The shared artist is the first in the list when there is one. Otherwise the flat
                // artistid and artistname are used with an empty avatar.
                ArtistBeanV2 artistBeanV2 = new ArtistBeanV2();
                if (itemsBeanXXList.get(clickCurrentPosition).getArtist() != null && itemsBeanXXList.get(clickCurrentPosition).getArtist().size() > 0) {
                    artistBeanV2.setId(itemsBeanXXList.get(clickCurrentPosition).getArtist().get(0).getId());
                    artistBeanV2.setAvatar(itemsBeanXXList.get(clickCurrentPosition).getArtist().get(0).getAvatar());
                    artistBeanV2.setName(itemsBeanXXList.get(clickCurrentPosition).getArtist().get(0).getName());
                } else {
                    artistBeanV2.setId(itemsBeanXXList.get(clickCurrentPosition).getArtistid());
                    artistBeanV2.setAvatar("");
                    artistBeanV2.setName(itemsBeanXXList.get(clickCurrentPosition).getArtistname());
                }
                LinkAttachment linkAttachment = new LinkAttachment();
                linkAttachment.setCover(itemsBeanXXList.get(clickCurrentPosition).getCover());
                linkAttachment.setId(itemsBeanXXList.get(clickCurrentPosition).getId() + "");
                linkAttachment.setName(itemsBeanXXList.get(clickCurrentPosition).getName());
                linkAttachment.setTypes("song");
                // The artist is nested as a fastjson string inside the attachment. The whole
                // attachment is then stored as Gson JSON before the broadcast is sent.
                linkAttachment.setArtist(JSON.toJSONString(artistBeanV2));
                SPUtil.putString("save_obj_song", new Gson().toJson(linkAttachment));
                mContext.sendBroadcast(new Intent().setAction("sharefriendsfragment_add"));
                break;
            case R.id.ll_delete:
                mPopWindow.dismiss();
                // This entry is only visible when the list is the current user's own (see
                // initPopupWindow).
                loadSongFavorAdd();
                break;
            case R.id.ll_add_to_next:
                mPopWindow.dismiss();
                // Builds a one-song list as the row click does, adding the album id and name when
                // the song has an album, and hands it to MainActivity.instance.
                songBeanList.clear();
                songBean = new SongBeanBIGSB();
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
                if (itemsBeanXXList.get(clickCurrentPosition).getAlbum() != null) {
                    songBean.setAlbumID(itemsBeanXXList.get(clickCurrentPosition).getAlbum().getId());
                    songBean.setAlbumName(itemsBeanXXList.get(clickCurrentPosition).getAlbum().getName());
                }
                songBeanList.add(songBean);
                MainActivity.instance.addSongsAtNext(songBeanList);
                break;
            case R.id.ll_album:
                mPopWindow.dismiss();
                // initPopupWindow hides this entry when the song has no album, so it can only be
                // tapped for a song with an album.
                FragBean fragBean = new FragBean();
                fragBean.setId(itemsBeanXXList.get(clickCurrentPosition).getAlbum().getId());
                fragBean.setName(itemsBeanXXList.get(clickCurrentPosition).getAlbum().getName());
                fragBean.setCover(itemsBeanXXList.get(clickCurrentPosition).getAlbum().getCover());
                SPUtil.saveObj("saveobj", fragBean);
                mContext.sendBroadcast(new Intent().setAction("albumdetailfragment_add"));
                break;
            case R.id.ll_share_music:
                mPopWindow.dismiss();
                //分享歌曲
                ShareDialog.showShareDialog(mContext, itemsBeanXXList.get(clickCurrentPosition).getName(), itemsBeanXXList.get(clickCurrentPosition).getSlink());
                break;
        }
    }

    @Override
    public void getChildView(View view, int layoutResId) {
        // Receives each popup's inflated view, and the layout id decides which setup method binds
        // it.
        switch (layoutResId) {
            case R.layout.pop_window_music_more:
                initPopupWindow(view);
                break;
            case R.layout.layout_more_artist_listview:
                initShowMoreArtistPop(view);
                break;
        }
    }

    private void showMusicMorePop(View view) {
        // A second tap while the menu is open does nothing, so two menus never stack.
        if (mPopWindow != null && mPopWindow.isShowing()) {
            return;
        }
        // Full width, wrapping height, background dimmed to half, dismissed by an outside touch,
        // and shown at the bottom of the given view.
        mPopWindow = new MusicMorePopupWindow.Builder(getActivity())
                .setView(R.layout.pop_window_music_more)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setViewOnclickListener(this)
                .setBackGroundLevel(0.5f)
                .setOutsideTouchable(true)
                .setAnimationStyle(R.style.contextMenuAnim).create();
        mPopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissed here so that an open menu is closed along with the fragment's view.
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }
    }

    private LinearLayout ll_add_to_next;
    private LinearLayout ll_add_to_sheet;
    private LinearLayout ll_share_music;
    private LinearLayout ll_album;
    private LinearLayout ll_comment_music;
    private LinearLayout ll_add_to_temp_sheet;
    private LinearLayout ll_singer;
    private LinearLayout ll_share_music_to_friends;
    private LinearLayout ll_delete;
    private PopupWindow mPopWindow;
    private PopupWindow mShowMoreArtistPopWindow;
    private TextView tv_music_name;
    private TextView tv_artist_name;
    private TextView tv_album_name;

    private void initPopupWindow(View view) {
        // Add-to-sheet, temporary-sheet and comment entries are looked up and then hidden for this
        // list.
        ll_add_to_next = (LinearLayout) view.findViewById(R.id.ll_add_to_next);
        ll_add_to_sheet = (LinearLayout) view.findViewById(R.id.ll_add_to_sheet);
        ll_add_to_sheet.setVisibility(View.GONE);
        ll_share_music = (LinearLayout) view.findViewById(R.id.ll_share_music);
        ll_album = (LinearLayout) view.findViewById(R.id.ll_album);
        ll_add_to_temp_sheet = (LinearLayout) view.findViewById(R.id.ll_add_to_temp_sheet);
        ll_add_to_temp_sheet.setVisibility(View.GONE);
        ll_comment_music = (LinearLayout) view.findViewById(R.id.ll_comment_music);
        ll_comment_music.setVisibility(View.GONE);
        ll_singer = (LinearLayout) view.findViewById(R.id.ll_singer);
        ll_share_music_to_friends = (LinearLayout) view.findViewById(R.id.ll_share_music_to_friends);
        ll_delete = (LinearLayout) view.findViewById(R.id.ll_delete);

        //判断是否显示删除
        if (channelID == SPUtil.getInt("userid")) {
            ll_delete.setVisibility(View.VISIBLE);
        } else {
            ll_delete.setVisibility(View.GONE);
        }
        tv_music_name = (TextView) view.findViewById(R.id.tv_music_name);
        tv_artist_name = (TextView) view.findViewById(R.id.tv_artist_name);
        tv_album_name = (TextView) view.findViewById(R.id.tv_album_name);

        // The album entry and its text follow whether the song has an album.
        if (itemsBeanXXList.get(clickCurrentPosition).getAlbum() != null) {
            ll_album.setVisibility(View.VISIBLE);
            tv_album_name.setText(itemsBeanXXList.get(clickCurrentPosition).getAlbum().getName());
        } else {
            ll_album.setVisibility(View.GONE);
        }
        tv_music_name.setText(itemsBeanXXList.get(clickCurrentPosition).getName());
        StringBuilder sb = new StringBuilder();

        // Artist names are joined with slashes: names A, B and C show as A/B/C. Without an artist
        // list, the flat artistname is shown.
        if (itemsBeanXXList.get(clickCurrentPosition).getArtist() != null && itemsBeanXXList.get(clickCurrentPosition).getArtist().size() > 0) {
            for (int i = 0; i < itemsBeanXXList.get(clickCurrentPosition).getArtist().size(); i++) {
                if (i == itemsBeanXXList.get(clickCurrentPosition).getArtist().size() - 1) {
                    sb.append(itemsBeanXXList.get(clickCurrentPosition).getArtist().get(i).getName());
                } else {
                    sb.append(itemsBeanXXList.get(clickCurrentPosition).getArtist().get(i).getName() + "/");
                }
            }
            tv_artist_name.setText(sb);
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
        ll_delete.setOnClickListener(this);
        ((TextView) view.findViewById(R.id.share_to_welvolor_friend)).setText(VIDEOLang.getString("share_to_welvolor_friend", GetLangUtils.getLang(R.string.share_to_welvolor_friend)));
        ((TextView) view.findViewById(R.id.tv_song_colon)).setText(VIDEOLang.getString("song_colon", GetLangUtils.getLang(R.string.song_colon)));
        ((TextView) view.findViewById(R.id.tv_play_next)).setText(VIDEOLang.getString("play_next", GetLangUtils.getLang(R.string.play_next)));
        ((TextView) view.findViewById(R.id.tv_share)).setText(VIDEOLang.getString("share", GetLangUtils.getLang(R.string.share)));
        ((TextView) view.findViewById(R.id.tv_artist_colon)).setText(VIDEOLang.getString("artist_colon", GetLangUtils.getLang(R.string.artist_colon)));
        ((TextView) view.findViewById(R.id.tv_album_colon)).setText(VIDEOLang.getString("album_colon", GetLangUtils.getLang(R.string.album_colon)));
    }


    private void showMoreArtistPop(View view) {
        // Same guard as the menu: an open chooser is not opened again.
        if (mShowMoreArtistPopWindow != null && mShowMoreArtistPopWindow.isShowing()) {
            return;
        }
        // The chooser is 9/20 of the screen height; a 1920 px screen gives 1920*9/20 = 864 px.
        mShowMoreArtistPopWindow = new MusicMorePopupWindow.Builder(getActivity())
                .setView(R.layout.layout_more_artist_listview)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight * 9 / 20)
                .setViewOnclickListener(this)
                .setBackGroundLevel(0.5f)
                .setOutsideTouchable(true)
                .setAnimationStyle(R.style.contextMenuAnim).create();
        mShowMoreArtistPopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }


    private void initShowMoreArtistPop(View view) {
        lv_more_artist = (ListView) view.findViewById(R.id.lv_more_artist);
        // Lists the artists of the song at clickCurrentPosition, the same song the menu was opened
        // for.
        moreArtistAdapter = new MoreArtistAdapter(getActivity(), itemsBeanXXList.get(clickCurrentPosition).getArtist());
        lv_more_artist.setAdapter(moreArtistAdapter);
        lv_more_artist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click whose position equals the artist count is ignored. Otherwise the chosen
                // artist's id is stored under "saveobj" and the singer broadcast is sent, as
                // onClick does for a single artist.
                if (itemsBeanXXList.get(clickCurrentPosition).getArtist().size() != position) {
                    mShowMoreArtistPopWindow.dismiss();
                    FragBean albumDetailFragBean = new FragBean();
                    albumDetailFragBean.setId(itemsBeanXXList.get(clickCurrentPosition).getArtist().get(position).getId());
                    SPUtil.saveObj("saveobj", albumDetailFragBean);
                    mContext.sendBroadcast(new Intent().setAction("singerdetailfragment_add"));
                }
            }
        });

    }

    @Override
    protected boolean isNeedPadding() {
        return false;
    }

    @Override
    protected boolean isNeedPaddingBottom() {
        return false;
    }

    private XRecyclerView recyclerview;
    private LinearLayout ll_loading;
    private LinearLayout ll_no_more_data;
    private View footerView;
    private LoadAdapter adapter;
    /**
     * Every loaded song in reply order across pages. The adapter is refilled from it, and
     * clickCurrentPosition and deletingSong refer into it.
     */
    private List<SongBean> itemsBeanXXList = new ArrayList<>();
    private boolean hasMore;
    /**
     * Page index sent with each list request. It starts at 1 and is replaced by the reply's next
     * value while hasMore is true.
     */
    private int pi = 1;
    private List<SongBeanBIGSB> songBeanList = new ArrayList<>();
    /**
     * Shared batch for every request, cleared and given one action before each send.
     */
    private List<PostBean.ActionsBean> actionsBeanList = new ArrayList<>();
    /**
     * Index into itemsBeanXXList, set by a row's more button before the menu opens and read by
     * every menu action.
     */
    private int clickCurrentPosition;
    /**
     * Removed from itemsBeanXXList by object equality once the server confirms with code 0.
     */
    private SongBean deletingSong;
    private VideoInfo videoInfo;
    private LoadingDialog dialog;

    private void loadingPopWindow() {
        // No message; the back key can cancel it, but a touch outside cannot.
        dialog = new LoadingDialog.Builder(getActivity())
                .setShowMessage(false)
                .setCancelable(true)
                .setCancelOutside(false)
                .create();
        dialog.show();
    }

    private void closeLoadingPopWindow() {
        // Does nothing when no dialog was created or it is already closed, as after a list
        // request.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Renders SongBean rows. Each holder keeps the click listener it was built with, so
     * setItemClickListener has to be called before holders are created.
     */
    private class LoadAdapter extends BaseLoadMoreRecyclerAdapter<SongBean, LoadAdapter.ViewHolder> {
        private RecyclerViewItemClickListener mItemClickListener;

        public LoadAdapter() {
        }

        @Override
        public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_musiclist_frag, parent, false);
            return new ViewHolder(v, mItemClickListener);
        }

        @Override
        public void onBindItemViewHolder(ViewHolder holder, final int position) {
            // Rows whose song id is 0 are hidden, matching the click handler, which ignores
            // them.
            if (getItem(position).getId() != 0) {
                try {
                    holder.ll_main.setVisibility(View.VISIBLE);
                    holder.rl_cover_bottom_data.setVisibility(View.VISIBLE);
                    holder.tv_name.setText(getItem(position).getName() + "");
                    StringBuilder sb = new StringBuilder();
                    if (getItem(position).getArtist() != null && getItem(position).getArtist().size() > 0) {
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

                    // The cover box is a third of the screen width at 16:9. With 1080 px the width
                    // is 360 and the height 360*9/16 = 202, using integer division.
                    LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) holder.rl_img.getLayoutParams();
                    ll.width = screenWidth / 3;
                    ll.height = screenWidth / 3 * 9 / 16;
                    holder.rl_img.setLayoutParams(ll);
                    Glide.with(getActivity()).load(getItem(position).getCover()).apply(new RequestOptions().centerCrop().placeholder(R.mipmap.v1_default_song).error(R.mipmap.v1_default_song)).into(holder.img_cover);
                    // Holders are recycled, so the listener is set again on each bind and captures
                    // that bind's position as clickCurrentPosition.
                    holder.rl_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clickCurrentPosition = position;
                            showMusicMorePop(llMain);
                        }
                    });
                    // Cleared first because a recycled holder still holds the previous song's tag
                    // views.
                    holder.ll_tags.removeAllViews();
                    if (getItem(position).getTypes() != null && getItem(position).getTypes().size() > 0) {
                        holder.ll_tags.setVisibility(View.VISIBLE);
                        for (int i = 0; i < getItem(position).getTypes().size(); i++) {
                            View detailTypesItem = LayoutInflater.from(getActivity()).inflate(R.layout.item_music_list_label, null);
                            TextView tv_tag_name = (TextView) detailTypesItem.findViewById(R.id.tv_tag_name);
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tv_tag_name.getLayoutParams();
                            // A 5 dp right margin converted to pixels; at density 2.0 that is 10
                            // px.
                            int rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
                            lp.setMargins(0, 0, rightMargin, 0);
                            tv_tag_name.setLayoutParams(lp);
                            tv_tag_name.setTextColor(getResources().getColor(R.color.white));
                            tv_tag_name.setText(getItem(position).getTypes().get(i));
                            holder.ll_tags.addView(detailTypesItem);
                        }
                    } else {
                        // INVISIBLE keeps the tag row's space, and a blank label gives it one
                        // tag's height, so rows with and without tags take the same room.
                        holder.ll_tags.setVisibility(View.INVISIBLE);
                        View detailTypesItem = LayoutInflater.from(getActivity()).inflate(R.layout.item_music_list_label, null);
                        TextView tv_tag_name = (TextView) detailTypesItem.findViewById(R.id.tv_tag_name);
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tv_tag_name.getLayoutParams();
                        int rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
                        lp.setMargins(0, 0, rightMargin, 0);
                        tv_tag_name.setLayoutParams(lp);
                        tv_tag_name.setText("");
                        holder.ll_tags.addView(detailTypesItem);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // The row is hidden and its more button unbound, so a recycled holder cannot open
                // the menu for a hidden song.
                holder.ll_main.setVisibility(View.GONE);
                holder.rl_more.setOnClickListener(null);
            }
        }


        public void setItemClickListener(RecyclerViewItemClickListener clickListener) {
            this.mItemClickListener = clickListener;
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private RecyclerViewItemClickListener mListener;
            public TextView tv_name;
            public TextView tv_play_count;
            public TextView tv_artist_name;
            public TextView tv_song_time;
            public ImageView img_cover;
            public RelativeLayout rl_more;
            public RelativeLayout rl_img;
            public RelativeLayout rl_cover_bottom_data;
            public LinearLayout ll_tags;
            LinearLayout ll_normal_item;
            LinearLayout ll_main;

            /**
             * Each holder is its own item-view click listener and forwards clicks to the listener
             * given at creation.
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
                rl_img = (RelativeLayout) itemView.findViewById(R.id.rl_img_all);
                rl_cover_bottom_data = (RelativeLayout) itemView.findViewById(R.id.rl_cover_bottom_data);
                ll_tags = (LinearLayout) itemView.findViewById(R.id.ll_tags);
                ll_normal_item = (LinearLayout) itemView.findViewById(R.id.ll_normal_item);
                ll_main = (LinearLayout) itemView.findViewById(R.id.ll_main);
            }

            @Override
            public void onClick(View v) {
                // The position forwarded is the holder's position in the recycler, which the
                // fragment's handler shifts down by one.
                if (null != mListener) {
                    // getPosition()返回整数类型Position，根据其值可注册点击事件。
                    mListener.onItemClick(v, getPosition());
                }
            }
        }
    }


    /**
     * Backs the artist chooser from the song's artist list, caching each row's views in its tag.
     */
    private class MoreArtistAdapter extends BaseAdapterHelper<ArtistBeanV2> {
        public MoreArtistAdapter(Context context, List<ArtistBeanV2> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            MoreArtistsViewHolder moreArtistsViewHolder;
            // A new row is inflated once and its views cached in the tag; a recycled row reuses
            // the cached holder.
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
            // The extra image area is always hidden. Each row shows the artist name and a circular
            // avatar, with the default face as placeholder and on error.
            moreArtistsViewHolder.rl_img_more.setVisibility(View.GONE);
            moreArtistsViewHolder.tv_name.setText(mList.get(position).getName());
            Glide.with(mContext).load(mList.get(position).getAvatar()).apply(new RequestOptions().centerCrop().placeholder(R.mipmap.v1_defaultface).error(R.mipmap.v1_defaultface).transform(new GlideCircleTransform(mContext, 1, getResources().getColor(R.color.sub_title)))).into(moreArtistsViewHolder.img_header);

            return convertView;
        }

        class MoreArtistsViewHolder {
            TextView tv_name;
            ImageView img_header;
            RelativeLayout rl_img_more;
        }
    }


}
