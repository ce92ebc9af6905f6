/*
 * Shows the signed-in user's collection summary as six tiles: recently played, favorite albums,
 * artists and songs, self-created playlists and favorite playlists. A load shows a loading dialog,
 * rebuilds the shared action list with a single action (id 1, "User.Favor.Home", the stored uid)
 * and posts it through OkHttpUtils. The callback reads the response JSON by action id, and each
 * entry's name picks which tile's count and title it fills. Tapping a tile saves a FragBean
 * carrying that tile's displayed title under "saveobj", then sends a broadcast whose action names
 * the list to open. refreshCollection repeats the request without the dialog.
 */
package com.welvolor.app.ui.fragment.main;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvolor.app.R;
import com.welvolor.app.base.BaseFragment;
import com.welvolor.app.bean.PostBean;
import com.welvolor.app.bean.result.HomeUserFavor;
import com.welvolor.app.ui.customview.LoadingDialog;
import com.welvolor.app.ui.customview.RelativeLayoutClickChange;
import com.welvolor.app.utils.DecodeGsonUtils;
import com.welvolor.app.utils.ILog;
import com.welvolor.app.utils.OkHttpUtils;
import com.netease.nim.uikit.api.custom.demo.bean.FragBean;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.api.custom.demo.language.GetLangUtils;
import com.netease.nim.uikit.api.custom.demo.language.lang.VIDEOLang;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * Acts as the click listener for all six tiles, so onClick dispatches on the tapped view's id.
 */
public class CollectionFragment extends BaseFragment implements View.OnClickListener {
    //最近播放控件
    private RelativeLayoutClickChange rlRecentlyPlay;
    /**
     * Count label for a tile; the server's count is written into it as text.
     */
    private TextView tvRecentlyCount;
    /**
     * Container around the recently-played count; it is hidden when the server reports zero plays.
     */
    private LinearLayout ll_recently_played;
    /**
     * One of three rows that initView resizes to screen width by half screen width.
     */
    private LinearLayout llUp;
    //收藏的专辑
    private RelativeLayoutClickChange rlAlbumLike;
    private TextView tvFavorAlbum;
    private LinearLayout ll_favorite_album;
    //收藏的歌手
    private RelativeLayoutClickChange rlSingerLike;
    private TextView tvFavorSingerCount;
    private LinearLayout ll_favorite_artist;
    //收藏的歌曲
    private RelativeLayoutClickChange rlSongLike;
    private TextView tvFavorSongCount;
    private LinearLayout ll_favorite_song;
    private LinearLayout llDown;
    //自己创建的歌单
    private RelativeLayoutClickChange rlMySheet;
    private TextView tvMySheetCount;
    private LinearLayout ll_self_playlist;
    //收藏的歌单
    private RelativeLayoutClickChange rlFavorSheet;
    private TextView tvFavorSheetCount;
    private LinearLayout llMid;
    private LinearLayout ll_favorite_sheet;
    /**
     * Request body shared by loadAllData and refreshCollection; it is cleared and refilled with
     * one action before every post, so repeated loads never send stacked actions.
     */
    private List<PostBean.ActionsBean> actionsBeanList = new ArrayList<>();
    /**
     * Sent as the action id and compared with each top-level key of the response JSON to find this
     * action's result.
     */
    private static final int ACTION_HOME_USER_FAVOR = 1;// 首页/user/favor
    /**
     * These names are matched against each response entry's getName() to route it to a tile; an
     * entry with any other name is ignored.
     */
    private static final String PLAY_HISTORY = "plays";
    private static final String ALBUM = "favoritealbum";
    private static final String SONG = "favoritesong";
    private static final String SHEET = "favoritesheet";
    private static final String SINGER = "favoriteartist";
    private static final String MY_SHEET = "mysheet";
    private LoadingDialog dialog;
    /**
     * Passed to asyncPost together with the action list.
     */
    private static final String PAGE_NAME = "Collection";
    /**
     * Tile titles are filled from the server's entry titles, and onClick reads them back as the
     * name of the list to open.
     */
    private TextView tv_recently_played;
    private TextView favorite_artist;
    private TextView tv_favorite_sheet;
    private TextView tv_self_playlist;
    private TextView tv_favorite_song;
    private TextView tv_favorite_album;
    private TextView tv_title_name;

    // 加载效果
    private void loadingPopWindow() {
        // Each call builds a new dialog and replaces the field; the back key can cancel it but a
        // touch outside cannot.
        dialog = new LoadingDialog.Builder(mContext)
                .setShowMessage(false)
                .setCancelable(true)
                .setCancelOutside(false)
                .create();
        dialog.show();
    }

    // 关闭加载效果
    private void closeLoadingPopWindow() {
        // A check is needed because refreshCollection never opens a dialog and the user may
        // already have cancelled it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_collection;
    }

    @Override
    protected boolean isNeedPadding() {
        return true;
    }

    @Override
    public void initView() {
        tvRecentlyCount = (TextView) view.findViewById(R.id.tv_recently_count);
        rlRecentlyPlay = (RelativeLayoutClickChange) view.findViewById(R.id.rl_recently_play);
        ll_recently_played = (LinearLayout) view.findViewById(R.id.ll_recently_played);
        tvFavorAlbum = (TextView) view.findViewById(R.id.tv_favor_album);
        rlAlbumLike = (RelativeLayoutClickChange) view.findViewById(R.id.rl_album_like);
        ll_favorite_album = (LinearLayout) view.findViewById(R.id.ll_favorite_album);
        llUp = (LinearLayout) view.findViewById(R.id.ll_up);
        tvFavorSingerCount = (TextView) view.findViewById(R.id.tv_favor_singer_count);
        rlSingerLike = (RelativeLayoutClickChange) view.findViewById(R.id.rl_singer_like);
        ll_favorite_artist = (LinearLayout) view.findViewById(R.id.ll_favorite_artist);
        tvFavorSongCount = (TextView) view.findViewById(R.id.tv_favor_song_count);
        rlSongLike = (RelativeLayoutClickChange) view.findViewById(R.id.rl_song_like);
        ll_favorite_song = (LinearLayout) view.findViewById(R.id.ll_favorite_song);
        llDown = (LinearLayout) view.findViewById(R.id.ll_down);
        llMid = (LinearLayout) view.findViewById(R.id.ll_mid);
        tvMySheetCount = (TextView) view.findViewById(R.id.tv_my_sheet_count);
        rlMySheet = (RelativeLayoutClickChange) view.findViewById(R.id.rl_my_sheet);
        ll_self_playlist = (LinearLayout) view.findViewById(R.id.ll_self_playlist);
        tvFavorSheetCount = (TextView) view.findViewById(R.id.tv_favor_sheet_count);
        rlFavorSheet = (RelativeLayoutClickChange) view.findViewById(R.id.rl_favor_sheet);
        ll_favorite_sheet = (LinearLayout) view.findViewById(R.id.ll_favorite_sheet);
        favorite_artist = (TextView) view.findViewById(R.id.tv_favorite_artist);
        tv_recently_played = (TextView) view.findViewById(R.id.tv_recently_played);
        tv_favorite_album = (TextView) view.findViewById(R.id.tv_favorite_album);
        tv_favorite_song = (TextView) view.findViewById(R.id.tv_favorite_song);
        tv_self_playlist = (TextView) view.findViewById(R.id.tv_self_playlist);
        tv_favorite_sheet = (TextView) view.findViewById(R.id.tv_favorite_sheet);
        tv_title_name = (TextView) view.findViewById(R.id.tv_title_name);
        // The title comes from VIDEOLang under the key "my_collection", with the my_collection
        // string resource passed as the second argument.
        tv_title_name.setText(VIDEOLang.getString("my_collection", GetLangUtils.getLang(R.string.my_collection)));
        // Each row gets full screen width and half that as height; for example, a 1080-pixel
        // screen gives 1080 by 540, and integer division turns 1081 into a height of 540.
        LinearLayout.LayoutParams descriptorParams = (LinearLayout.LayoutParams) llUp.getLayoutParams();
        descriptorParams.width = screenWidth;
        descriptorParams.height = screenWidth / 2;
        llUp.setLayoutParams(descriptorParams);
        LinearLayout.LayoutParams lineupParams = (LinearLayout.LayoutParams) llMid.getLayoutParams();
        lineupParams.width = screenWidth;
        lineupParams.height = screenWidth / 2;
        llMid.setLayoutParams(lineupParams);
        LinearLayout.LayoutParams teammateParams = (LinearLayout.LayoutParams) llDown.getLayoutParams();
        teammateParams.width = screenWidth;
        teammateParams.height = screenWidth / 2;
        llDown.setLayoutParams(teammateParams);
        // All six tiles share this fragment as their listener; the other containers and labels are
        // not clickable here.
        rlRecentlyPlay.setOnClickListener(this);
        rlAlbumLike.setOnClickListener(this);
        rlSingerLike.setOnClickListener(this);
        rlSongLike.setOnClickListener(this);
        rlMySheet.setOnClickListener(this);
        rlFavorSheet.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The first load goes through loadAllData, so it is the only path that shows the loading
        // dialog.
        loadAllData();
    }

    /**
     * 加载所有数据
     */
    private void loadAllData() {
        // The dialog is shown before the request is posted, so the dismiss call in either callback
        // has something to close. The list is cleared before the action is added, so exactly one
        // action is sent.
        loadingPopWindow();
        clearActionParam();
        setHomeUserFavorParam();
        loadGetData();
    }

    /**
     * 清除actions参数集合
     */
    private void clearActionParam() {
        if (actionsBeanList != null) {
            actionsBeanList.clear();
        }
    }

    /**
     * 设置首页/user/favor参数
     */
    private void setHomeUserFavorParam() {
        // Builds the action: id 1, name "User.Favor.Home", and a single query pair carrying the
        // uid.
        PostBean.ActionsBean bean = new PostBean.ActionsBean();
        bean.setId(ACTION_HOME_USER_FAVOR);
        bean.setName("User.Favor.Home");
        List<PostBean.ActionsBean.QueryBean> queryBeanList = new ArrayList<>();
        // The uid is read from SPUtil under "userid"; when nothing is stored, 0 is sent.
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("uid", SPUtil.getInt("userid", 0)));
        bean.setQuery(queryBeanList);
        actionsBeanList.add(bean);
    }

    /**
     * 获取返回数据
     */
    private void loadGetData() {
        // Both callbacks end by closing the loading dialog. Success also updates the tile views
        // directly.
        OkHttpUtils.getInstance()
                .asyncPost(actionsBeanList, PAGE_NAME, new OkHttpUtils.HttpCallBack() {
                    @Override
                    public void onSuccess(Request request, String data) {
                        try {
                            JSONObject jo = new JSONObject(data);
                            // The response is a JSON object keyed by action id as a string. For
                            // example, {"1": {...}} yields the key "1", and Integer.valueOf gives
                            // 1, which matches ACTION_HOME_USER_FAVOR after unboxing. A
                            // non-numeric key throws and ends the loop through the catch below.
                            Iterator<String> it = jo.keys();
                            while (it.hasNext()) {
                                String key = it.next().toString();
                                if (ACTION_HOME_USER_FAVOR == Integer.valueOf(key)) {
                                    // The value for the key is decoded into HomeUserFavor. It is
                                    // applied only when hasResult is true and the data list is
                                    // non-empty; otherwise every tile keeps what it showed before.
                                    HomeUserFavor homeUserFavor = DecodeGsonUtils.DecodeData(jo.get(key).toString(), HomeUserFavor.class);
                                    if (homeUserFavor.isHasResult() && homeUserFavor.getData() != null && homeUserFavor.getData().size() > 0) {
                                        // Every entry is checked against all six names in turn. If
                                        // two entries share a name, the later one overwrites the
                                        // earlier tile's count and title.
                                        for (int i = 0; i < homeUserFavor.getData().size(); i++) {
                                            // Each tile's update is skipped when its count view is
                                            // null.
                                            if (null != tvRecentlyCount)
                                                if (PLAY_HISTORY.equals(homeUserFavor.getData().get(i).getName())) {
                                                    //最近播放数
                                                    if (homeUserFavor.getData().get(i).getCount() > 0) {
                                                        ll_recently_played.setVisibility(View.VISIBLE);
                                                        tvRecentlyCount.setText(homeUserFavor.getData().get(i).getCount() + "");
                                                    } else {
                                                        ll_recently_played.setVisibility(View.GONE);
                                                    }
                                                    tv_recently_played.setText(homeUserFavor.getData().get(i).getTitle());
                                                }
                                            // Same pattern for favorite albums: the count shows
                                            // ll_favorite_album, otherwise it is gone, and the
                                            // title goes to tv_favorite_album.
                                            if (null != tvFavorAlbum)
                                                if (ALBUM.equals(homeUserFavor.getData().get(i).getName())) {
                                                    //收藏的专辑数
                                                    if (homeUserFavor.getData().get(i).getCount() > 0) {
                                                        ll_favorite_album.setVisibility(View.VISIBLE);
                                                        tvFavorAlbum.setText(homeUserFavor.getData().get(i).getCount() + "");
                                                    } else {
                                                        ll_favorite_album.setVisibility(View.GONE);
                                                    }
                                                    tv_favorite_album.setText(homeUserFavor.getData().get(i).getTitle());
                                                }
                                            // Favorite artists: the count drives
                                            // ll_favorite_artist, and the title goes to
                                            // favorite_artist, which onClick reads for the artist
                                            // tile.
                                            if (null != tvFavorSingerCount)
                                                if (SINGER.equals(homeUserFavor.getData().get(i).getName())) {
                                                    //收藏的歌手数
                                                    if (homeUserFavor.getData().get(i).getCount() > 0) {
                                                        ll_favorite_artist.setVisibility(View.VISIBLE);
                                                        tvFavorSingerCount.setText(homeUserFavor.getData().get(i).getCount() + "");
                                                    } else {
                                                        ll_favorite_artist.setVisibility(View.GONE);
                                                    }
                                                    favorite_artist.setText(homeUserFavor.getData().get(i).getTitle());
                                                }
                                            // Favorite songs follow the same count, visibility and
                                            // title steps as the tiles above.
                                            if (null != tvFavorSongCount)
                                                if (SONG.equals(homeUserFavor.getData().get(i).getName())) {
                                                    //收藏的歌曲数
                                                    if (homeUserFavor.getData().get(i).getCount() > 0) {
                                                        ll_favorite_song.setVisibility(View.VISIBLE);
                                                        tvFavorSongCount.setText(homeUserFavor.getData().get(i).getCount() + "");
                                                    } else {
                                                        ll_favorite_song.setVisibility(View.GONE);
                                                    }
                                                    tv_favorite_song.setText(homeUserFavor.getData().get(i).getTitle());
                                                }
                                            // Playlists the user created use the MY_SHEET name;
                                            // the title goes to tv_self_playlist.
                                            if (null != tvMySheetCount)
                                                if (MY_SHEET.equals(homeUserFavor.getData().get(i).getName())) {
                                                    //自己创建的歌单
                                                    if (homeUserFavor.getData().get(i).getCount() > 0) {
                                                        ll_self_playlist.setVisibility(View.VISIBLE);
                                                        tvMySheetCount.setText(homeUserFavor.getData().get(i).getCount() + "");
                                                    } else {
                                                        ll_self_playlist.setVisibility(View.GONE);
                                                    }
                                                    tv_self_playlist.setText(homeUserFavor.getData().get(i).getTitle());
                                                }
                                            // Favorite playlists use the SHEET name; the title
                                            // goes to tv_favorite_sheet.
                                            if (null != tvFavorSheetCount)
                                                if (SHEET.equals(homeUserFavor.getData().get(i).getName())) {
                                                    //收藏的歌单数
                                                    if (homeUserFavor.getData().get(i).getCount() > 0) {
                                                        ll_favorite_sheet.setVisibility(View.VISIBLE);
                                                        tvFavorSheetCount.setText(homeUserFavor.getData().get(i).getCount() + "");
                                                    } else {
                                                        ll_favorite_sheet.setVisibility(View.GONE);
                                                    }
                                                    tv_favorite_sheet.setText(homeUserFavor.getData().get(i).getTitle());
                                                }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Any exception in parsing or updating views is printed and skips the
                            // remaining keys and entries. The dialog is still closed because
                            // closing comes after the catch.
                            e.printStackTrace();
                        }
                        closeLoadingPopWindow();
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        // On a failed request only a log line is written; the tiles keep their
                        // previous counts and titles.
                        ILog.e("CollectionFragment", e.toString());
                        closeLoadingPopWindow();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Each case builds a new FragBean named after the tile's current title. It saves the bean
        // under the shared key "saveobj" before sending the broadcast, so the stored object is in
        // place when the broadcast goes out. Every tap overwrites the previously saved bean.
        switch (v.getId()) {
            case R.id.rl_recently_play:
                //最近播放
                FragBean recentbean = new FragBean();
                // Only the recently-played bean sets an id; the other cases leave the id at
                // FragBean's default.
                recentbean.setId(0);
                recentbean.setName(tv_recently_played.getText().toString());
                SPUtil.saveObj("saveobj", recentbean);
                // The action string "recentlyplayedfragment_add" identifies the list for this
                // tile; each case sends a different action.
                mContext.sendBroadcast(new Intent().setAction("recentlyplayedfragment_add"));
                break;
            case R.id.rl_album_like:
                //收藏的专辑
                FragBean favoralbumbean = new FragBean();
                favoralbumbean.setName(tv_favorite_album.getText().toString());
                SPUtil.saveObj("saveobj", favoralbumbean);
                mContext.sendBroadcast(new Intent().setAction("favoralbumfragment_add"));
                break;
            case R.id.rl_singer_like:
                //收藏的歌手
                FragBean bean = new FragBean();
                bean.setName(favorite_artist.getText().toString());
                SPUtil.saveObj("saveobj",bean);
                mContext.sendBroadcast(new Intent().setAction("favorsingerfragment_add"));
                break;
            case R.id.rl_song_like:
                //收藏的歌曲
                FragBean favorlistbean = new FragBean();
                favorlistbean.setName(tv_favorite_song.getText().toString());
                SPUtil.saveObj("saveobj", favorlistbean);
                mContext.sendBroadcast(new Intent().setAction("favorsonglistfragment_add"));
                break;
            case R.id.rl_my_sheet:
                //自己创建的歌单
                FragBean mysheetbean = new FragBean();
                mysheetbean.setName(tv_self_playlist.getText().toString());
                SPUtil.saveObj("saveobj", mysheetbean);
                mContext.sendBroadcast(new Intent().setAction("mysheetlistfragment_add"));
                break;
            case R.id.rl_favor_sheet:
                //收藏的歌单
                FragBean favorsheetbean = new FragBean();
                favorsheetbean.setName(tv_favorite_sheet.getText().toString());
                SPUtil.saveObj("saveobj", favorsheetbean);
                mContext.sendBroadcast(new Intent().setAction("favorsheetlistfragment_add"));
                break;
        }
    }

    /**
     * Sends the same request as loadAllData but without showing a loading dialog. The close calls
     * in the callbacks then dismiss only a dialog that is still showing from an earlier load.
     */
    @Override
    protected void refreshCollection() {
        // Clearing first keeps the body at one action even after several refreshes.
        clearActionParam();
        setHomeUserFavorParam();
        loadGetData();
    }
}
