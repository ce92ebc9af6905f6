/*
 * Shows a user's play history as a list grouped by date under sticky headers, and lets the viewer
 * play, queue, share, open the album or artist of, or delete those entries. Every request follows
 * the same order: clear the shared actionsBeanList, add one action, then call loadGetData, whose
 * callback dispatches on the action-id keys of the JSON reply to append or remove songs and then
 * refreshes the adapter. Playback is started by posting a VideoInfo on EventBus. Other screens are
 * opened by saving a FragBean under "saveobj" and sending a broadcast. Popups get their views
 * through getChildView and read clickCurrentPosition, which is the index of the song whose "more"
 * button was last tapped.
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.welvolor.app.R;
import com.welvolor.app.adapter.RecentlyPlayedAdapter;
import com.welvolor.app.base.BaseFragment;
import com.welvolor.app.bean.CustomRecentlyPlayedSong;
import com.welvolor.app.bean.PostBean;
import com.welvolor.app.bean.eventbusbean.RefreshRecentlyPlay;
import com.welvolor.app.bean.result.Delete;
import com.welvolor.app.bean.result.RecentlyPlayedSong;
import com.welvolor.app.helper.BaseAdapterHelper;
import com.welvolor.app.listener.MoreClickListener;
import com.welvolor.app.listener.RecyclerViewItemClickListener;
import com.welvolor.app.ui.MainActivity;
import com.welvolor.app.ui.customview.LoadingDialog;
import com.welvolor.app.ui.customview.MusicMorePopupWindow;
import com.welvolor.app.ui.customview.StickyRecyclerView;
import com.welvolor.app.ui.dialog.ShareDialog;
import com.welvolor.app.utils.DecodeGsonUtils;
import com.welvolor.app.utils.DensityUtil;
import com.welvolor.app.utils.GlideCircleTransform;
import com.welvolor.app.utils.ILog;
import com.welvolor.app.utils.Iutils;
import com.welvolor.app.utils.OkHttpUtils;
import com.welvolor.app.utils.T;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.gavin.com.library.PowerfulStickyDecoration;
import com.gavin.com.library.listener.OnGroupClickListener;
import com.gavin.com.library.listener.PowerGroupListener;
import com.google.gson.Gson;
import com.netease.nim.uikit.api.custom.demo.LinkAttachment;
import com.netease.nim.uikit.api.custom.demo.bean.ArtistBeanV2;
import com.netease.nim.uikit.api.custom.demo.bean.FragBean;
import com.netease.nim.uikit.api.custom.demo.bean.GlobalAD;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.api.custom.demo.bean.SongBeanBIGSB;
import com.netease.nim.uikit.api.custom.demo.bean.VideoInfo;
import com.netease.nim.uikit.api.custom.demo.language.AppTextView;
import com.netease.nim.uikit.api.custom.demo.language.GetLangUtils;
import com.netease.nim.uikit.api.custom.demo.language.lang.VIDEOLang;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Acts as the click listener for the back button, the retry view, the ad close button and every
 * popup row, and as the ViewInterface that binds a popup's views once its layout is inflated.
 */
public class RecentlyPlayedFragment extends BaseFragment implements View.OnClickListener, MusicMorePopupWindow.ViewInterface {

    private static final String PAGE_NAME = "RecentlyPlayed";

    /**
     * Each action id is sent as the request id and comes back as a key in the response JSON;
     * loadGetData switches on these values, so they must stay distinct.
     */
    private static final int ACTION_SONG_PLAYLIST = 1;
    private static final int ACTION_DEL_SONG_PLAYLIST_DATA = 2;
    private static final int ACTION_DEL_SONG_PLAYLIST_ONE = 3;
    private StickyRecyclerView rv;
    private RecentlyPlayedAdapter recentlyPlayedAdapter;
    /**
     * One flat list holding every loaded song, each tagged with its date group. The adapter, the
     * sticky decoration and every click handler index into this same instance, so positions must
     * line up across all of them.
     */
    private List<CustomRecentlyPlayedSong> customRecentlyPlayedSongList = new ArrayList<>();
    /**
     * Taken from the saved FragBean. When it is 0 or equals the stored "userid", the history is
     * treated as the viewer's own and the delete controls are shown.
     */
    private int uid;
    private LoadingDialog dialog;
    /**
     * Set from the response's next value, and only when hasMore is true.
     */
    private int pi; //接口参数用的分页
    private boolean hasMore;
    private PowerfulStickyDecoration decoration;
    private SongBeanBIGSB songBean;
    private List<SongBeanBIGSB> songBeanList = new ArrayList<>();
    private VideoInfo videoInfo;

    private LinearLayout ll_main;
    /**
     * Date of the group chosen for delete-all. The confirmation message, the delete request and
     * the removal loop in loadGetData all read it.
     */
    private String deleteDate;
    private RelativeLayout rlLoading;
    private RelativeLayout rl_back;
    private TextView tv_clear;
    private AppTextView tv_no_data;
    private RelativeLayout rlNetError;
    /**
     * True during a full load, so a failure replaces the screen with the retry view; set false
     * after any successful reply, so later failures show a toast instead.
     */
    private boolean showNetErrorView;//显示网络错误View
    private AppTextView tv_title;

    private List<PostBean.ActionsBean> actionsBeanList = new ArrayList<>();
    /**
     * Set when a row's "more" button is tapped. The popup binding, every popup action and the
     * single-song delete all read the song at this index.
     */
    private int clickCurrentPosition;
    private PopupWindow mPopWindow;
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
    private LinearLayout ll_delete;
    private TextView tv_delete;
    private PopupWindow mShowMoreArtistPopWindow;
    private ListView lv_more_artist;
    private MoreArtistAdapter moreArtistAdapter;
    /**
     * Ids of the play-all and delete children of a group header, captured each time a header is
     * inflated. Every header uses the same layout, so one pair of ids serves all groups.
     */
    private int playAllViewID;
    private int deleteAllViewID;
    private RelativeLayout rl_ad;
    private RelativeLayout rl_ad_container;
    private ImageView img_close_ad;
    /**
     * Ad settings for the "more" popup, read under key "10" the first time the popup is built and
     * then reused.
     */
    private GlobalAD.DataBean adPopUpMoreBanner;
    private AdView fbAdView;

    /**
     * Builds a new dialog on every call and overwrites the field. It can be dismissed with back
     * but not by touching outside it.
     */
    private void loadingPopWindow() {
        dialog = new LoadingDialog.Builder(getActivity())
                .setShowMessage(false)
                .setCancelable(true)
                .setCancelOutside(false).create();
        dialog.show();
    }

    /**
     * Does nothing when no dialog was ever created or it is already hidden, so the network
     * callbacks can call it even after a load that showed no dialog.
     */
    private void closeLoadingPopWindow() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    /**
     * Expects a FragBean to have been saved under "saveobj" before this screen opens; its id
     * becomes uid and its name, if any, becomes the title.
     */
    @Override
    public void initView() {
        FragBean obj = (FragBean) SPUtil.getObj("saveobj");
        uid = obj.getId();
        videoInfo = new VideoInfo();
        songBean = new SongBeanBIGSB();

        ll_main = (LinearLayout) view.findViewById(R.id.ll_main);
        rlLoading = (RelativeLayout) view.findViewById(R.id.rl_loading);
        rlNetError = (RelativeLayout) view.findViewById(R.id.rl_net_error);
        rl_back = (RelativeLayout) view.findViewById(R.id.rl_back);
        tv_clear = (TextView) view.findViewById(R.id.tv_clear);
        tv_no_data = (AppTextView) view.findViewById(R.id.tv_no_data);
        tv_title = (AppTextView) view.findViewById(R.id.tv_title);
        // A non-empty saved name is used as the title; otherwise the localized "recently_played"
        // text is shown.
        if (null != obj.getName() && !"".equals(obj.getName())) {
            tv_title.setText(obj.getName());
        } else {
            tv_title.setText(VIDEOLang.getString("recently_played", GetLangUtils.getLang(R.string.recently_played)));
        }
        rv = (StickyRecyclerView) view.findViewById(R.id.rv);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        rv.setLayoutManager(manager);
        // The adapter gets the same list instance, so adding or removing items here followed by
        // notifyDataSetChanged is enough to update the rows.
        recentlyPlayedAdapter = new RecentlyPlayedAdapter(mContext, customRecentlyPlayedSongList, uid);
        // The decoration groups adjacent rows that share a date and draws a header where the date
        // changes, e.g. dates D1, D1, D2 give two headers.
        decoration = PowerfulStickyDecoration.Builder
                .init(new PowerGroupListener() {
                    @Override
                    public String getGroupName(int position) {
                        // The decoration may ask about positions past the end of the list;
                        // returning null there means no group.
                        if (position < customRecentlyPlayedSongList.size()) {
                            //获取组名，用于判断是否是同一组
                            return customRecentlyPlayedSongList.get(position).getDate();
                        }
                        return null;
                    }

                    @Override
                    public View getGroupView(int position) {
                        if (position < customRecentlyPlayedSongList.size()) {
                            //获取自定定义的组View
                            View view = getLayoutInflater().inflate(R.layout.item_group_recently, null, false);
                            LinearLayout ll_play_all = (LinearLayout) view.findViewById(R.id.ll_play_all);
                            RelativeLayout rl_delete = (RelativeLayout) view.findViewById(R.id.rl_delete);
                            playAllViewID = ll_play_all.getId();
                            deleteAllViewID = rl_delete.getId();
                            // Delete-all is hidden when viewing another user's history, that is,
                            // when uid is non-zero and differs from the stored "userid".
                            if (uid != 0 && uid != SPUtil.getInt("userid", 0)) {
                                rl_delete.setVisibility(View.GONE);
                            } else {
                                rl_delete.setVisibility(View.VISIBLE);
                            }
                            TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
                            tv_time.setText(customRecentlyPlayedSongList.get(position).getDate());
                            return view;
                        } else {
                            return null;
                        }
                    }

                })
                .setGroupBackground(getResources().getColor(R.color.white))
                .setGroupHeight(DensityUtil.dip2px(getActivity(), 50))
                .setDivideHeight(0)
                .setCacheEnable(true)
                .setDivideColor(getResources().getColor(R.color.transparent))
                .setOnClickListener(new OnGroupClickListener() {
                    @Override
                    public void onClick(int position, int id) {
                        ILog.e("id", "" + id);
                        // Play-all gathers, in list order, every song whose date equals the
                        // clicked header's date. For example, with dates A, A, B and header B
                        // clicked, one song is queued.
                        if (id == playAllViewID) {
                            songBeanList.clear();
                            for (int i = 0; i < customRecentlyPlayedSongList.size(); i++) {
                                if (customRecentlyPlayedSongList.get(i).getDate().equals(customRecentlyPlayedSongList.get(position).getDate())) {
                                    // A fresh SongBeanBIGSB for each song, so the list holds
                                    // distinct objects instead of one object added many times.
                                    songBean = new SongBeanBIGSB();
                                    songBean.setSongID(customRecentlyPlayedSongList.get(i).getId());
                                    songBean.setSongName(customRecentlyPlayedSongList.get(i).getName());
                                    songBean.setSongCover(customRecentlyPlayedSongList.get(i).getCover());
                                    // The artist list is copied only when it is non-empty, the
                                    // artist id and name only when the id is non-zero, and the
                                    // album fields only when an album exists.
                                    if (customRecentlyPlayedSongList.get(i).getArtist() != null && customRecentlyPlayedSongList.get(i).getArtist().size() > 0) {
                                        songBean.setArtist(customRecentlyPlayedSongList.get(i).getArtist());
                                    }
                                    if (customRecentlyPlayedSongList.get(i).getArtistid() != 0) {
                                        songBean.setArtistID(customRecentlyPlayedSongList.get(i).getArtistid());
                                        songBean.setArtistName(customRecentlyPlayedSongList.get(i).getArtistname());
                                    }
                                    if (customRecentlyPlayedSongList.get(i).getAlbum() != null) {
                                        songBean.setAlbumID(customRecentlyPlayedSongList.get(i).getAlbum().getId());
                                        songBean.setAlbumName(customRecentlyPlayedSongList.get(i).getAlbum().getName());
                                    }
                                    songBeanList.add(songBean);
                                }
                            }
                            videoInfo = new VideoInfo();
                            // Play-all sets type 1, while a single-row tap leaves the type unset.
                            videoInfo.setType(1);
                            videoInfo.setSongIDList(songBeanList);
                            EventBus.getDefault().post(videoInfo);
                        }
                        // Delete-all only records the date and asks for confirmation; the request
                        // is sent from the dialog's confirm button.
                        if (id == deleteAllViewID) {
                            deleteDate = customRecentlyPlayedSongList.get(position).getDate();
                            showDeleteDialog();
                        }
                    }
                })
                .build();
        rv.addItemDecoration(decoration);
        rv.setAdapter(recentlyPlayedAdapter);


        // Tapping a row replaces songBeanList with just that song and posts a new VideoInfo, using
        // the same field mapping as play-all.
        recentlyPlayedAdapter.setItemClickListener(new RecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                songBeanList.clear();
                songBean = new SongBeanBIGSB();
                videoInfo = new VideoInfo();
                songBean.setSongID(customRecentlyPlayedSongList.get(position).getId());
                songBean.setSongName(customRecentlyPlayedSongList.get(position).getName());
                if (customRecentlyPlayedSongList.get(position).getArtist() != null && customRecentlyPlayedSongList.get(position).getArtist().size() > 0) {
                    songBean.setArtist(customRecentlyPlayedSongList.get(position).getArtist());
                }
                if (customRecentlyPlayedSongList.get(position).getArtistid() != 0) {
                    songBean.setArtistID(customRecentlyPlayedSongList.get(position).getArtistid());
                    songBean.setArtistName(customRecentlyPlayedSongList.get(position).getArtistname());
                }
                songBean.setSongCover(customRecentlyPlayedSongList.get(position).getCover());
                if (customRecentlyPlayedSongList.get(position).getAlbum() != null) {
                    songBean.setAlbumID(customRecentlyPlayedSongList.get(position).getAlbum().getId());
                    songBean.setAlbumName(customRecentlyPlayedSongList.get(position).getAlbum().getName());
                }
                songBeanList.add(songBean);
                videoInfo.setSongIDList(songBeanList);
                EventBus.getDefault().post(videoInfo);
            }
        });

        recentlyPlayedAdapter.setOnClickMoreListener(new MoreClickListener() {
            @Override
            public void onClickMore(View view, int position) {
                // The position is stored before the popup is built because initPopupWindow,
                // reached through getChildView, reads the song at this index while binding.
                clickCurrentPosition = position;
                showMusicMorePop(ll_main);
            }
        });

        rl_back.setOnClickListener(this);
        tv_clear.setOnClickListener(this);
        rlNetError.setOnClickListener(this);
        ((TextView) view.findViewById(R.id.tv_no_data)).setText(VIDEOLang.getString("recently_has_no_data", GetLangUtils.getLang(R.string.recently_has_no_data)));
        // Records an analytics event named "collection_history" each time the view is set up.
        MobclickAgent.onEvent(mContext, "collection_history");
    }

    @Override
    public void onResume() {
        // Runs on every resume, not only the first, so the bar text colour is applied again after
        // returning from other screens.
        super.onResume();
        Iutils.setBarTextColor(getActivity(), false);
    }

    /**
     * 删除对话框
     */
    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(VIDEOLang.getString("confirm_delete", GetLangUtils.getLang(R.string.confirm_delete)));
        // The localized message is used as a format string, with deleteDate filling its
        // placeholder.
        builder.setMessage(String.format(VIDEOLang.getString("whether_delete_history", GetLangUtils.getLang(R.string.whether_delete_history)), deleteDate));
        builder.setPositiveButton(VIDEOLang.getString("confirm", GetLangUtils.getLang(R.string.confirm)), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming shows the loading dialog and sends the delete-by-date request built
                // from deleteDate.
                loadDeleteRecentlyPlayedData();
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


    @Override
    protected void initData() {
        loadAllData();
    }

    /**
     * Full load: shows the loading overlay and arms the retry view, unlike loadRecentlyPlayedData,
     * which only sends the request.
     */
    private void loadAllData() {
        showNetErrorView = true;
        if (null != rlLoading) {
            rlLoading.setVisibility(View.VISIBLE);
        }
        // actionsBeanList is shared by all requests; clearing it first keeps earlier actions from
        // being sent again with the new one.
        clearActionParam();
        setRecentlyPlayedParam();
        loadGetData();
    }

    /**
     * 加载历史
     */
    private void loadRecentlyPlayedData() {
        clearActionParam();
        setRecentlyPlayedParam();
        loadGetData();
    }

    /**
     * 加载删除历史
     */
    private void loadDeleteRecentlyPlayedData() {
        // Shows the blocking dialog first, so the user cannot trigger another action until the
        // reply or the error arrives.
        loadingPopWindow();
        clearActionParam();
        setDeleteRecentlyPlayedParam();
        loadGetData();
    }

    /**
     * 加载删除一首歌曲历史
     */
    private void loadDeleteOneRecentlyPlayedData() {
        loadingPopWindow();
        clearActionParam();
        setDeleteOneRecentlyPlayedParam();
        loadGetData();
    }

    private void clearActionParam() {
        if (actionsBeanList != null) {
            actionsBeanList.clear();
        }
    }

    /**
     * The history request sends only uid in its query; no page value is included.
     */
    private void setRecentlyPlayedParam() {
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(ACTION_SONG_PLAYLIST);
        actionsBean.setName("User.Play.History");
        List<PostBean.ActionsBean.QueryBean> json = new ArrayList<>();
        json.add(new PostBean.ActionsBean.QueryBean("uid", uid));
        actionsBean.setQuery(json);
        actionsBeanList.add(actionsBean);
    }

    /**
     * The delete-all action sends the group's date with id 0; the single-song variant below swaps
     * which of the two fields carries the value.
     */
    private void setDeleteRecentlyPlayedParam() {
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(ACTION_DEL_SONG_PLAYLIST_DATA);
        actionsBean.setName("User.Play.History.Del");
        List<PostBean.ActionsBean.QueryBean> json = new ArrayList<>();
        json.add(new PostBean.ActionsBean.QueryBean("date", deleteDate));
        json.add(new PostBean.ActionsBean.QueryBean("id", 0));
        actionsBean.setQuery(json);
        actionsBeanList.add(actionsBean);
    }

    private void setDeleteOneRecentlyPlayedParam() {
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(ACTION_DEL_SONG_PLAYLIST_ONE);
        actionsBean.setName("User.Play.History.Del");
        List<PostBean.ActionsBean.QueryBean> json = new ArrayList<>();
        json.add(new PostBean.ActionsBean.QueryBean("date", ""));
        // The song id is read from clickCurrentPosition when the request is built, so the list
        // must not have shifted since the "more" tap.
        json.add(new PostBean.ActionsBean.QueryBean("id", customRecentlyPlayedSongList.get(clickCurrentPosition).getId()));
        actionsBean.setQuery(json);
        actionsBeanList.add(actionsBean);
    }


    /**
     * Posts the current actions with PAGE_NAME. The reply is a JSON object keyed by action id
     * strings, each holding the result for that action.
     */
    private void loadGetData() {
        OkHttpUtils.getInstance().asyncPost(actionsBeanList, PAGE_NAME, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String apply) {
                try {
                    JSONObject jsonObject = new JSONObject(apply);
                    Iterator<String> keys = jsonObject.keys();
                    String key;
                    while (keys.hasNext()) {
                        key = keys.next().toString();
                        // Keys are parsed as integers. A non-numeric key throws, which the catch
                        // below absorbs, ending the loop for the remaining keys.
                        switch (Integer.valueOf(key)) {
                            case ACTION_SONG_PLAYLIST:
                                // The history reply nests songs inside date groups. Each song is
                                // stamped with its group's date and then appended flat, e.g.
                                // groups {D1: 2 songs} and {D2: 1 song} add three entries dated
                                // D1, D1, D2.
                                RecentlyPlayedSong recentlyPlayedSong = DecodeGsonUtils.DecodeData(jsonObject.get(key).toString(), RecentlyPlayedSong.class);
                                if (recentlyPlayedSong.isHasResult()) {
                                    if (null != recentlyPlayedSong.getData().getItems() && recentlyPlayedSong.getData().getItems().size() > 0) {
                                        for (int i = 0; i < recentlyPlayedSong.getData().getItems().size(); i++) {
                                            for (int j = 0; j < recentlyPlayedSong.getData().getItems().get(i).getItems().size(); j++) {
                                                recentlyPlayedSong.getData().getItems().get(i).getItems().get(j).setDate(recentlyPlayedSong.getData().getItems().get(i).getDate());
                                            }
                                            // Songs are appended to whatever the list already
                                            // holds; nothing in this path empties it first.
                                            customRecentlyPlayedSongList.addAll(recentlyPlayedSong.getData().getItems().get(i).getItems());
                                        }
                                    }
                                    // hasMore is always taken from the reply, but pi changes only
                                    // when hasMore is true.
                                    hasMore = recentlyPlayedSong.getData().isHasMore();
                                    if (hasMore) {
                                        pi = recentlyPlayedSong.getData().getNext();
                                    }
                                }
                                break;

                            case ACTION_DEL_SONG_PLAYLIST_DATA:
                                Delete delete = DecodeGsonUtils.DecodeData(jsonObject.get(key).toString(), Delete.class);
                                if (delete.isHasResult()) {
                                    // Per the existing comment, code 0 means success. The loop
                                    // steps i back after each removal so the element that slid
                                    // into slot i is checked too, e.g. dates D, D, E with D
                                    // deleted leave only E.
                                    if (delete.getData().getCode() == 0) {//成功，其他就是失败
                                        for (int i = 0; i < customRecentlyPlayedSongList.size(); i++) {
                                            if (customRecentlyPlayedSongList.get(i).getDate().equals(deleteDate)) {
                                                customRecentlyPlayedSongList.remove(i);
                                                i--;
                                            }
                                        }
                                        // Clears cached header views, since the positions and
                                        // groups they were drawn for have changed.
                                        decoration.clearCache();
                                    } else {
                                        T.showToast(VIDEOLang.getString("delete_fail", GetLangUtils.getLang(R.string.delete_fail)));
                                    }
                                } else {
                                    T.showToast(VIDEOLang.getString("delete_fail", GetLangUtils.getLang(R.string.delete_fail)));
                                }

                                break;

                            case ACTION_DEL_SONG_PLAYLIST_ONE:
                                Delete deleteone = DecodeGsonUtils.DecodeData(jsonObject.get(key).toString(), Delete.class);
                                if (deleteone.isHasResult()) {
                                    if (deleteone.getData().getCode() == 0) {//成功，其他就是失败
                                        // Removes exactly one entry, at the index remembered from
                                        // the "more" tap.
                                        customRecentlyPlayedSongList.remove(clickCurrentPosition);
                                        decoration.clearCache();
                                    } else {
                                        T.showToast(VIDEOLang.getString("delete_fail", GetLangUtils.getLang(R.string.delete_fail)));
                                    }
                                } else {
                                    T.showToast(VIDEOLang.getString("delete_fail", GetLangUtils.getLang(R.string.delete_fail)));
                                }
                                break;

                        }
                        // Runs once per response key, after each action's result is applied, and
                        // switches the no-data text on or off to match the list.
                        recentlyPlayedAdapter.notifyDataSetChanged();
                        if (customRecentlyPlayedSongList == null || customRecentlyPlayedSongList.size() == 0) {
                            tv_no_data.setVisibility(View.VISIBLE);
                        } else {
                            tv_no_data.setVisibility(View.GONE);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Reached whether or not parsing succeeded; it hides the loading views and disarms
                // the retry view for later errors.
                closeLoadingPopWindow();
                rlLoading.setVisibility(View.GONE);
                rlNetError.setVisibility(View.GONE);
                showNetErrorView = false;
            }


            @Override
            public void onError(Request request, Exception e) {
                ILog.e("RecentlyPlayedFragment", e.toString());
                // During a full load the retry view is shown; otherwise a network-error toast
                // appears. The loading dialog is closed in both cases.
                if (showNetErrorView) {
                    rlNetError.setVisibility(View.GONE);
                    rlNetError.setVisibility(View.VISIBLE);
                } else {
                    T.showToast(VIDEOLang.getString("network_error", GetLangUtils.getLang(R.string.network_error)));
                }
                closeLoadingPopWindow();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                // Leaves by sending the "recentlyplayedfragment_rem" broadcast instead of removing
                // itself.
                mContext.sendBroadcast(new Intent().setAction("recentlyplayedfragment_rem"));
                break;
            case R.id.rl_net_error:
                // Tapping the retry view repeats the full load, showing the overlay again.
                loadAllData();
                break;
            case R.id.img_close_ad:
                rl_ad.setVisibility(View.GONE);
                break;

            // Builds a one-song list from the chosen entry, using the same field mapping as a row
            // tap, and hands it to MainActivity.instance.addSongsAtNext.
            case R.id.ll_add_to_next:
                mPopWindow.dismiss();
                songBeanList.clear();
                songBean = new SongBeanBIGSB();
                songBean.setSongID(customRecentlyPlayedSongList.get(clickCurrentPosition).getId());
                songBean.setSongName(customRecentlyPlayedSongList.get(clickCurrentPosition).getName());
                songBean.setSongCover(customRecentlyPlayedSongList.get(clickCurrentPosition).getCover());
                if (customRecentlyPlayedSongList.get(clickCurrentPosition).getArtist() != null && customRecentlyPlayedSongList.get(clickCurrentPosition).getArtist().size() > 0) {
                    songBean.setArtist(customRecentlyPlayedSongList.get(clickCurrentPosition).getArtist());
                }
                if (customRecentlyPlayedSongList.get(clickCurrentPosition).getArtistid() != 0) {
                    songBean.setArtistID(customRecentlyPlayedSongList.get(clickCurrentPosition).getArtistid());
                    songBean.setArtistName(customRecentlyPlayedSongList.get(clickCurrentPosition).getArtistname());
                }
                if (customRecentlyPlayedSongList.get(clickCurrentPosition).getAlbum() != null) {
                    songBean.setAlbumID(customRecentlyPlayedSongList.get(clickCurrentPosition).getAlbum().getId());
                    songBean.setAlbumName(customRecentlyPlayedSongList.get(clickCurrentPosition).getAlbum().getName());
                }
                songBeanList.add(songBean);
                MainActivity.instance.addSongsAtNext(songBeanList);
                break;
            case R.id.ll_share_music:
                if (mPopWindow != null && mPopWindow.isShowing()) {
                    mPopWindow.dismiss();
                }
                // Passes the song's name and its slink to the share dialog.
                ShareDialog.showShareDialog(mContext, customRecentlyPlayedSongList.get(clickCurrentPosition).getName(), customRecentlyPlayedSongList.get(clickCurrentPosition).getSlink());
                break;
            // getAlbum() is dereferenced without a check; the album row is clickable only because
            // initPopupWindow hides it when the album is null.
            case R.id.ll_album:
                mPopWindow.dismiss();
                FragBean obj = new FragBean();
                obj.setId(customRecentlyPlayedSongList.get(clickCurrentPosition).getAlbum().getId());
                SPUtil.saveObj("saveobj", obj);
                mContext.sendBroadcast(new Intent().setAction("albumdetailfragment_add"));
                break;
            // With more than one artist, a chooser popup opens. With one artist, or no artist
            // list, artistid is saved under "saveobj" and the singer detail broadcast is sent.
            case R.id.ll_singer:
                mPopWindow.dismiss();
                if (customRecentlyPlayedSongList.get(clickCurrentPosition).getArtist() != null) {
                    if (customRecentlyPlayedSongList.get(clickCurrentPosition).getArtist().size() > 1) {
                        showMoreArtistPop(rv);
                    } else {
                        FragBean obj2 = new FragBean();
                        obj2.setId(customRecentlyPlayedSongList.get(clickCurrentPosition).getArtistid());
                        SPUtil.saveObj("saveobj", obj2);
                        mContext.sendBroadcast(new Intent().setAction("singerdetailfragment_add"));
                    }

                } else {
                    FragBean obj2 = new FragBean();
                    obj2.setId(customRecentlyPlayedSongList.get(clickCurrentPosition).getArtistid());
                    SPUtil.saveObj("saveobj", obj2);
                    mContext.sendBroadcast(new Intent().setAction("singerdetailfragment_add"));
                }
                break;
            // Uses the first artist of the list when there is one, otherwise artistid and
            // artistname with an empty avatar. That artist is serialized with fastjson into the
            // attachment, and the whole attachment is stored with Gson under "save_obj_song"
            // before the broadcast.
            case R.id.ll_share_music_to_friends:
                mPopWindow.dismiss();

                ArtistBeanV2 artistBeanV2 = new ArtistBeanV2();

                if (customRecentlyPlayedSongList.get(clickCurrentPosition).getArtist() != null && customRecentlyPlayedSongList.get(clickCurrentPosition).getArtist().size() > 0) {
                    artistBeanV2.setId(customRecentlyPlayedSongList.get(clickCurrentPosition).getArtist().get(0).getId());
                    artistBeanV2.setAvatar(customRecentlyPlayedSongList.get(clickCurrentPosition).getArtist().get(0).getAvatar());
                    artistBeanV2.setName(customRecentlyPlayedSongList.get(clickCurrentPosition).getArtist().get(0).getName());
                } else {
                    artistBeanV2.setId(customRecentlyPlayedSongList.get(clickCurrentPosition).getArtistid());
                    artistBeanV2.setAvatar("");
                    artistBeanV2.setName(customRecentlyPlayedSongList.get(clickCurrentPosition).getArtistname());
                }

                LinkAttachment linkAttachment = new LinkAttachment();
                linkAttachment.setCover(customRecentlyPlayedSongList.get(clickCurrentPosition).getCover());
                linkAttachment.setId(customRecentlyPlayedSongList.get(clickCurrentPosition).getId() + "");
                linkAttachment.setName(customRecentlyPlayedSongList.get(clickCurrentPosition).getName());
                linkAttachment.setTypes("song");
                linkAttachment.setArtist(JSON.toJSONString(artistBeanV2));

                SPUtil.putString("save_obj_song", new Gson().toJson(linkAttachment));
                mContext.sendBroadcast(new Intent().setAction("sharefriendsfragment_add"));
                break;
            // Closes the popup if it is open and asks for confirmation; the request goes out only
            // on confirm.
            case R.id.ll_delete:
                if (null != mPopWindow && mPopWindow.isShowing()) {
                    mPopWindow.dismiss();
                }
                deleteOnePop();
                break;
            default:
                break;
        }
    }

    @Override
    public void getChildView(View view, int layoutResId) {
        switch (layoutResId) {
            case R.layout.pop_window_music_more:
                initPopupWindow(view);
                break;
            case R.layout.layout_more_artist_listview:
                initShowMoreArtistPop(view);
                break;
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_recently_played;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshRecentlyPlay(RefreshRecentlyPlay myPlayBeen) {
    }

    /**
     * Converts seconds to "mm:ss", zero-padding both parts below 10. Example: 125.0 gives "02:05"
     * and 605.0 gives "10:05". The value is first rounded to whole seconds.
     */
    private String floatToDateTimeStringShow(double value) {
        // Minutes are not capped at 99, e.g. 6000 gives "100:00". The seconds part formats the
        // remainder of the rounded double with pattern "0", so it prints as a whole number.
        value = Math.round(value);
        DecimalFormat df = new DecimalFormat("0");
        StringBuffer sb = new StringBuffer();
        if (((int) Math.floor(value / 60)) < 10) {
            sb.append("0" + ((int) Math.floor(value / 60)));
        } else {
            sb.append(((int) Math.floor(value / 60)));
        }
        sb.append(":");
        if ((value % 60) < 10) {
            sb.append("0" + df.format(value % 60));
        } else {
            sb.append(df.format(value % 60));
        }
        return sb.toString();
    }


    /**
     * Lists the current song's artists in the chooser popup, with a circular avatar and name per
     * row.
     */
    private class MoreArtistAdapter extends BaseAdapterHelper<ArtistBeanV2> {
        public MoreArtistAdapter(Context context, List<ArtistBeanV2> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            MoreArtistsViewHolder mHolder;

            View view = convertView;
            // Inflates and finds the child views only for a new row; recycled rows get their
            // holder back from the tag.
            if (view == null) {
                mHolder = new MoreArtistsViewHolder();
                view = mInflater.inflate(R.layout.item_more_artist_pop, null);
                mHolder.tv_name = (TextView) view
                        .findViewById(R.id.tv_name);
                mHolder.img_header = (ImageView) view.findViewById(R.id.img_header);
                mHolder.rl_img_more = (RelativeLayout) view.findViewById(R.id.rl_img_more);
                view.setTag(mHolder);

            } else {
                mHolder = (MoreArtistsViewHolder) view.getTag();
            }
            // The per-row "more" control is hidden on every bind, so recycled rows never show it.
            mHolder.rl_img_more.setVisibility(View.GONE);
            mHolder.tv_name.setText(mList.get(position).getName());
            // Loads the avatar cropped to a circle with a bordered transform, falling back to the
            // default face while loading or on error.
            Glide.with(mContext)
                    .load(mList.get(position).getAvatar())
                    .apply(new RequestOptions()
                            .centerCrop()
                            .placeholder(R.mipmap.v1_defaultface)
                            .error(R.mipmap.v1_defaultface)
                            .transform(new GlideCircleTransform(mContext, 1, getResources().getColor(R.color.sub_title))))
                    .into(mHolder.img_header);
            return view;
        }

        class MoreArtistsViewHolder {
            TextView tv_name;
            ImageView img_header;
            RelativeLayout rl_img_more;
        }
    }

    /**
     * 更多操作的popWindow
     */
    private void showMusicMorePop(View parentView) {
        // Returns early if the popup is already open, so a second tap does not build another
        // window.
        if (mPopWindow != null && mPopWindow.isShowing()) {
            return;
        }
        // The builder is given this fragment as its click listener; getChildView binds the
        // inflated layout before the window is shown at the bottom of ll_main.
        mPopWindow = new MusicMorePopupWindow.Builder(mContext)
                .setView(R.layout.pop_window_music_more)
                .setWidthAndHeight(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT)
                .setViewOnclickListener(this)
                .setBackGroundLevel(0.5f)
                .setOutsideTouchable(true)
                .setAnimationStyle(R.style.contextMenuAnim)
                .create();
        mPopWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Asks for confirmation before deleting one song, appending the song's name to the localized
     * prompt.
     */
    private void deleteOnePop() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(VIDEOLang.getString("prompt", GetLangUtils.getLang(R.string.prompt)));
        builder.setMessage(VIDEOLang.getString("is_confirm_delete", GetLangUtils.getLang(R.string.is_confirm_delete)) + customRecentlyPlayedSongList.get(clickCurrentPosition).getName());
        builder.setPositiveButton(VIDEOLang.getString("confirm", GetLangUtils.getLang(R.string.confirm)), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming sends the single-song delete for clickCurrentPosition, which is still
                // the index from the "more" tap.
                loadDeleteOneRecentlyPlayedData();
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

    /**
     * Popup 默认pop
     */
    private void initPopupWindow(View popupView) {
        rl_ad = (RelativeLayout) popupView.findViewById(R.id.rl_ad);
        rl_ad_container = (RelativeLayout) popupView.findViewById(R.id.rl_ad_container);
        img_close_ad = (ImageView) popupView.findViewById(R.id.img_close_ad);
        img_close_ad.setOnClickListener(this);
        // Ad settings are read from storage only on the first build; after that the cached bean is
        // reused.
        if (null == adPopUpMoreBanner) {
            adPopUpMoreBanner = SPUtil.getADsBean(mContext, "10");
        }
        if (null != adPopUpMoreBanner && !"".equals(adPopUpMoreBanner)) {
            userLevel();
        }
        ll_add_to_next = (LinearLayout) popupView.findViewById(R.id.ll_add_to_next);
        ll_add_to_sheet = (LinearLayout) popupView.findViewById(R.id.ll_add_to_sheet);
        // Add-to-sheet, add-to-temp-sheet and comment rows are hidden on this screen, although
        // their listeners are still attached below.
        ll_add_to_sheet.setVisibility(View.GONE);
        ll_share_music = (LinearLayout) popupView.findViewById(R.id.ll_share_music);
        ll_album = (LinearLayout) popupView.findViewById(R.id.ll_album);
        ll_add_to_temp_sheet = (LinearLayout) popupView.findViewById(R.id.ll_add_to_temp_sheet);
        ll_add_to_temp_sheet.setVisibility(View.GONE);
        ll_comment_music = (LinearLayout) popupView.findViewById(R.id.ll_comment_music);
        ll_comment_music.setVisibility(View.GONE);
        ll_singer = (LinearLayout) popupView.findViewById(R.id.ll_singer);

        tv_music_name = (TextView) popupView.findViewById(R.id.tv_music_name);
        tv_artist_name = (TextView) popupView.findViewById(R.id.tv_artist_name);
        tv_album_name = (TextView) popupView.findViewById(R.id.tv_album_name);

        ll_share_music_to_friends = (LinearLayout) popupView.findViewById(R.id.ll_share_music_to_friends);

        ll_delete = (LinearLayout) popupView.findViewById(R.id.ll_delete);
        tv_delete = (TextView) popupView.findViewById(R.id.tv_delete);
        tv_delete.setText(VIDEOLang.getString("delete", GetLangUtils.getLang(R.string.delete)));
        // Same ownership rule as the group headers: delete is offered only for the viewer's own
        // history.
        if (uid != 0 && uid != SPUtil.getInt("userid", 0)) {
            ll_delete.setVisibility(View.GONE);
        } else {
            ll_delete.setVisibility(View.VISIBLE);
        }
        // With no album, the album row is hidden; this is what lets the ll_album click handler
        // call getAlbum() without a check.
        if (customRecentlyPlayedSongList.get(clickCurrentPosition).getAlbum() == null) {
            ll_album.setVisibility(View.GONE);
        } else {
            ll_album.setVisibility(View.VISIBLE);
            tv_album_name.setText(customRecentlyPlayedSongList.get(clickCurrentPosition).getAlbum().getName());//专辑名字
        }
        tv_music_name.setText(customRecentlyPlayedSongList.get(clickCurrentPosition).getName());//歌名
        StringBuilder artistStringBuffer = new StringBuilder();
        // Artist names are joined with "/" and no trailing separator, e.g. A, B, C gives "A/B/C".
        // Without an artist list, the single artistname is shown.
        if (customRecentlyPlayedSongList.get(clickCurrentPosition).getArtist() != null && customRecentlyPlayedSongList.get(clickCurrentPosition).getArtist().size() > 0) {
            for (int i = 0; i < customRecentlyPlayedSongList.get(clickCurrentPosition).getArtist().size(); i++) {
                if (i == customRecentlyPlayedSongList.get(clickCurrentPosition).getArtist().size() - 1) {
                    artistStringBuffer.append(customRecentlyPlayedSongList.get(clickCurrentPosition).getArtist().get(i).getName());
                } else {
                    artistStringBuffer.append(customRecentlyPlayedSongList.get(clickCurrentPosition).getArtist().get(i).getName() + "/");

                }
            }
            tv_artist_name.setText(artistStringBuffer);//歌手名字
        } else {
            tv_artist_name.setText(customRecentlyPlayedSongList.get(clickCurrentPosition).getArtistname());
        }


        ll_add_to_next.setOnClickListener(this);
        ll_add_to_sheet.setOnClickListener(this);
        ll_share_music.setOnClickListener(this);
        ll_album.setOnClickListener(this);
        ll_add_to_temp_sheet.setOnClickListener(this);
        ll_comment_music.setOnClickListener(this);
        ll_singer.setOnClickListener(this);
        ll_delete.setOnClickListener(this);
        ll_share_music_to_friends.setOnClickListener(this);
        ((TextView) popupView.findViewById(R.id.share_to_welvolor_friend)).setText(VIDEOLang.getString("share_to_welvolor_friend", GetLangUtils.getLang(R.string.share_to_welvolor_friend)));
        ((TextView) popupView.findViewById(R.id.tv_song_colon)).setText(VIDEOLang.getString("song_colon", GetLangUtils.getLang(R.string.song_colon)));
        ((TextView) popupView.findViewById(R.id.tv_play_next)).setText(VIDEOLang.getString("play_next", GetLangUtils.getLang(R.string.play_next)));
        ((TextView) popupView.findViewById(R.id.tv_share)).setText(VIDEOLang.getString("share", GetLangUtils.getLang(R.string.share)));
        ((TextView) popupView.findViewById(R.id.tv_artist_colon)).setText(VIDEOLang.getString("artist_colon", GetLangUtils.getLang(R.string.artist_colon)));
        ((TextView) popupView.findViewById(R.id.tv_album_colon)).setText(VIDEOLang.getString("album_colon", GetLangUtils.getLang(R.string.album_colon)));


    }

    /**
     * Level 0 shows the ad; level 1 shows it only when the ad's rm value is 0; any other level
     * shows none.
     */
    private void userLevel() {
        switch (SPUtil.getInt("userLevel", 0)) {
            case 0:
                showAD();
                break;
            case 1:
                if (adPopUpMoreBanner.getRm() == 0) {
                    showAD();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Type 1 goes to the Google path and type 2 to the Facebook banner; any other type shows
     * nothing.
     */
    private void showAD() {
        switch (adPopUpMoreBanner.getType()) {
            case 1:
                addGoogleAD();
                break;
            case 2:
                addFaceBookAD();
                break;

            default:
                break;
        }
    }

    private void addGoogleAD() {
    }

    private void addFaceBookAD() {
        // Each popup build creates a new AdView, so the previous one is destroyed first to release
        // it.
        if (null != fbAdView) {
            fbAdView.destroy();
        }
        // The ad's uid is used as the placement id, and the banner is 50 dp high.
        fbAdView = new AdView(mContext, adPopUpMoreBanner.getUid(), AdSize.BANNER_HEIGHT_50);
        // Add the ad view to the popup's ad container
        rl_ad_container.addView(fbAdView);

        // Set an ad listener to handle ad events.
        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad area visibility follows the load result: hidden on error, shown once a banner
                // has loaded.
                rl_ad.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                rl_ad.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        fbAdView.setAdListener(adListener);

        // Request an ad
        fbAdView.loadAd();
    }

    /**
     * 显示歌手列表Pop
     */
    private void showMoreArtistPop(View parentView) {
        // Returns early if the chooser is already open. The window height is 9/20 of screenHeight,
        // e.g. 1920 px gives 864 px.
        if (mShowMoreArtistPopWindow != null && mShowMoreArtistPopWindow.isShowing()) {
            return;
        }
        mShowMoreArtistPopWindow = new MusicMorePopupWindow.Builder(mContext)
                .setView(R.layout.layout_more_artist_listview)
                .setWidthAndHeight(WindowManager.LayoutParams.MATCH_PARENT,
                        screenHeight * 9 / 20)
                .setViewOnclickListener(this)
                .setBackGroundLevel(0.5f)
                .setOutsideTouchable(true)
                .setAnimationStyle(R.style.contextMenuAnim)
                .create();
        mShowMoreArtistPopWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }


    private void initShowMoreArtistPop(View popUpView) {
        lv_more_artist = (ListView) popUpView.findViewById(R.id.lv_more_artist);
        // The adapter is given the current song's artist list, so its rows match the artists shown
        // in the "more" popup.
        moreArtistAdapter = new MoreArtistAdapter(mContext, customRecentlyPlayedSongList.get(clickCurrentPosition).getArtist());
        lv_more_artist.setAdapter(moreArtistAdapter);
        lv_more_artist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Tapping an artist closes the chooser, saves that artist's id under "saveobj" and
                // sends the singer detail broadcast.
                if (customRecentlyPlayedSongList.get(clickCurrentPosition).getArtist().size() != position) {
                    mShowMoreArtistPopWindow.dismiss();
                    FragBean obj2 = new FragBean();
                    obj2.setId(customRecentlyPlayedSongList.get(clickCurrentPosition).getArtist().get(position).getId());
                    SPUtil.saveObj("saveobj", obj2);
                    mContext.sendBroadcast(new Intent().setAction("singerdetailfragment_add"));
                }
            }
        });

    }
}
