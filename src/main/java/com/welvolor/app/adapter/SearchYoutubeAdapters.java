/*
 * Shows search-result songs in a RecyclerView and gives each row two actions. Tapping a row builds
 * a one-song SongBeanBIGSB list and posts it, wrapped in a VideoInfo, on the default EventBus.
 * Tapping the row's more button first copies that item's fields into adapter fields through
 * setProperty, then opens a bottom popup whose layout is filled by initPopupWindow from those same
 * fields. The popup's play-next row rebuilds a song from the fields and hands it to
 * MainActivity.instance.addSongsAtNext, so the fields describe the item whose menu was opened
 * last.
 */
package com.welvolor.app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvolor.app.R;
import com.welvolor.app.bean.result.SearchSong;
import com.welvolor.app.ui.MainActivity;
import com.welvolor.app.ui.customview.MusicMorePopupWindow;
import com.welvolor.app.utils.ILog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.netease.nim.uikit.api.custom.demo.bean.Album;
import com.netease.nim.uikit.api.custom.demo.bean.ArtistBeanV2;
import com.netease.nim.uikit.api.custom.demo.bean.SongBeanBIGSB;
import com.netease.nim.uikit.api.custom.demo.bean.VideoInfo;
import com.netease.nim.uikit.api.custom.demo.language.GetLangUtils;
import com.netease.nim.uikit.api.custom.demo.language.lang.VIDEOLang;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.preference.DemoCache;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own popup view listener and click listener, so one set of instance fields serves the
 * menu of every row.
 */
public class SearchYoutubeAdapters extends RecyclerView.Adapter<SearchYoutubeAdapters.MyHolder> implements MusicMorePopupWindow.ViewInterface, View.OnClickListener {

    Context mContext;
    List<SearchSong.DataBean.ItemsBean> list;
    boolean b;
    private LinearLayout ll_add_to_next, ll_add_to_sheet,
            ll_share_music, ll_share_music_to_friends,
            ll_album, ll_add_to_temp_sheet, ll_singer;
    private TextView tv_music_name, tv_artist_name, tv_album_name;
    private PopupWindow mPopWindow;
    /**
     * songID through songShareUrl hold the item chosen by the last more tap; setProperty writes
     * them, and initPopupWindow and onClick read them.
     */
    private int songID;
    private String youtubeID;

    private String songName;
    private String songCover;
    private int artistID;
    private String artistName;
    private int albumID;
    private String albumName;
    private String songShareUrl;

    /**
     * Artist entries of the chosen item; setProperty empties and refills this list, and play-next
     * passes it to the new bean.
     */
    private List<ArtistBeanV2> artistBeanV2List = new ArrayList<>();
    private VideoInfo videoInfo;
    /**
     * Rebuilt on each row tap and each play-next tap; songBeanList is cleared first so it carries
     * exactly one song.
     */
    private SongBeanBIGSB songBean;
    private List<SongBeanBIGSB> songBeanList = new ArrayList<>();

    public SearchYoutubeAdapters(Context mContext, List<SearchSong.DataBean.ItemsBean> list, boolean b) {
        this.mContext = mContext;
        this.list = list;
        this.b = b;
        // Logs the whole result list as JSON when the adapter is created.
        ILog.e("SearchYoutubeAdapter", new Gson().toJson(list));

    }


    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_youtube_searchlist, viewGroup, false);
        return new MyHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyHolder holder, int i) {
        final SearchSong.DataBean.ItemsBean itemsBean = list.get(i);
        // The cover is a third of the screen width wide with a 16:9 height; with screenWidth 1080
        // the width is 360 and the height is 360 * 9 / 16 = 202 after integer division.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.iv_cover.getLayoutParams();
        layoutParams.width = ScreenUtil.screenWidth / 3;
        layoutParams.height = ScreenUtil.screenWidth / 3 * 9 / 16;
        holder.iv_cover.setLayoutParams(layoutParams);
        // Captures this row's item; setProperty has to run before showMusicMorePop because
        // initPopupWindow reads the fields it sets.
        holder.rl_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setProperty(itemsBean.getId(), itemsBean.getYoutubeid(), itemsBean.getName(), itemsBean.getAlbumid(), itemsBean.getAlbumname()
                        , itemsBean.getArtistname(), itemsBean.getCover(), itemsBean.getArtistid(), itemsBean.getSlink(), itemsBean.getArtist());
                showMusicMorePop(holder.itemView);
            }
        });
        // Skips Glide's memory cache but caches on disk, and shows the default song image while
        // loading and when loading fails.
        Glide.with(DemoCache.getContext()).load(itemsBean.getCover()).apply(new RequestOptions().centerCrop()
                .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.v1_default_song).error(R.mipmap.v1_default_song))
                .into(holder.iv_cover);
        // Name and description are clipped to one line with a trailing ellipsis.
        holder.tv_name.setMaxLines(1);
        holder.tv_name.setSingleLine(true);
        holder.tv_name.setEllipsize(TextUtils.TruncateAt.END);
        holder.tv_des.setMaxLines(1);
        holder.tv_des.setSingleLine(true);
        holder.tv_des.setEllipsize(TextUtils.TruncateAt.END);
        holder.tv_name.setText("" + itemsBean.getName());
        holder.tv_des.setText(itemsBean.getArtistname());
        LinearLayout linear_indicator = holder.linear_indicator;
        // Clears any indicator views a reused holder still carries from an earlier bind.
        linear_indicator.removeAllViews();
        // Row tap: the album here comes from the nested Album object, while the menu path uses the
        // flat albumid and albumname values.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Album album = itemsBean.getAlbum();
                songBeanList.clear();
                songBean = new SongBeanBIGSB();
                videoInfo = new VideoInfo();

                songBean.setSongID(itemsBean.getId());
                songBean.setSongName(itemsBean.getName());
                songBean.setSongCover(itemsBean.getCover());
                // Artist list, artist id and album are set only when present (non-empty list,
                // non-zero id, non-null album); otherwise the bean keeps its defaults.
                if (itemsBean.getArtist() != null && itemsBean.getArtist().size() > 0) {
                    songBean.setArtist(itemsBean.getArtist());
                }
                if (itemsBean.getArtistid() != 0) {
                    songBean.setArtistID(itemsBean.getArtistid());
                    songBean.setArtistName(itemsBean.getArtistname());

                }
                if (album != null) {
                    songBean.setAlbumID(album.getId());
                    songBean.setAlbumName(album.getName());
                }

                songBean.setYoutubeId(itemsBean.getYoutubeid());
                songBeanList.add(songBean);
                videoInfo.setSongIDList(songBeanList);
                // Delivered to any EventBus subscriber that accepts VideoInfo.
                EventBus.getDefault().post(videoInfo);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Finds the row's views once per inflated view, so later binds reuse the references.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        LinearLayout linear_indicator;

        ImageView iv_cover;
        RelativeLayout rl_more;
        TextView tv_name, tv_des;
        ImageView iv_add;
        RelativeLayout rl_img;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View view) {
            iv_cover = view.findViewById(R.id.iv_cover);
            rl_more = view.findViewById(R.id.rl_more);
            tv_name = view.findViewById(R.id.tv_name);
            tv_des = view.findViewById(R.id.tv_des);
            linear_indicator = view.findViewById(R.id.linear_indicator);
            rl_img = view.findViewById(R.id.rl_img);
        }
    }

    @Override
    public void getChildView(View view, int layoutResId) {
        switch (layoutResId) {
            case R.layout.pop_window_music_more:
                initPopupWindow(view);
                break;
        }
    }

    /**
     * Overwrites every menu field with one item's values; the artist list is emptied first so an
     * item without artists does not keep the previous item's names.
     */
    private void setProperty(int songId, String youtubeID, String name, int albumid, String albumname,
                             String artistname, String cover, int artistid, String slinkurl, List<ArtistBeanV2> artist) {
        songID = songId;
        this.youtubeID = youtubeID;
        this.songName = name;
        this.albumID = albumid;
        this.albumName = albumname;
        this.artistName = artistname;
        this.songCover = cover;
        this.artistID = artistid;
        songShareUrl = slinkurl;

        artistBeanV2List.clear();
        if (artist != null && artist.size() > 0) {
            artistBeanV2List.addAll(artist);
        }
    }

    private void showMusicMorePop(View ll_parent) {
        // Returns early while a menu is already showing, so repeated taps do not stack popups.
        if (mPopWindow != null && mPopWindow.isShowing()) {
            return;
        }
        // Full-width, content-height popup that dims the background to half and closes on an
        // outside touch; this adapter is registered as its view listener, whose getChildView fills
        // the layout.
        mPopWindow = new MusicMorePopupWindow.Builder(mContext)
                .setView(R.layout.pop_window_music_more)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setViewOnclickListener(this)
                .setBackGroundLevel(0.5f)
                .setOutsideTouchable(true)
                .setAnimationStyle(R.style.contextMenuAnim).create();
        // Anchored to the tapped row's view but placed at the bottom of the window.
        mPopWindow.showAtLocation(ll_parent, Gravity.BOTTOM, 0, 0);
    }

    private void initPopupWindow(View view) {
        ll_add_to_next = view.findViewById(R.id.ll_add_to_next);
        ll_add_to_sheet = view.findViewById(R.id.ll_add_to_sheet);
        ll_share_music = view.findViewById(R.id.ll_share_music);

        ll_share_music_to_friends = view.findViewById(R.id.ll_share_music_to_friends);
        ll_album = view.findViewById(R.id.ll_album);
        ll_add_to_temp_sheet = view.findViewById(R.id.ll_add_to_temp_sheet);
        ll_singer = view.findViewById(R.id.ll_singer);

        tv_music_name = view.findViewById(R.id.tv_music_name);
        tv_artist_name = view.findViewById(R.id.tv_artist_name);
        tv_album_name = view.findViewById(R.id.tv_album_name);
        // The share, share-to-friends and singer rows appear only for a positive songID; zero or a
        // negative value hides them.
        if (songID > 0) {
            ll_share_music_to_friends.setVisibility(View.VISIBLE);
            ll_share_music.setVisibility(View.VISIBLE);
            ll_singer.setVisibility(View.VISIBLE);
        } else{
            ll_share_music_to_friends.setVisibility(View.GONE);
            ll_share_music.setVisibility(View.GONE);
            ll_singer.setVisibility(View.GONE);
        }
        // An albumID of 0 hides the album row; any other value shows the row with the album name.
        if (albumID == 0) {
            ll_album.setVisibility(View.GONE);
        } else {
            ll_album.setVisibility(View.VISIBLE);
            tv_album_name.setVisibility(View.VISIBLE);
            tv_album_name.setText(albumName);
        }
        // Joins artist names with slashes, so names A, B and C become A/B/C; the last name gets no
        // trailing slash.
        StringBuilder stringBuilder = new StringBuilder();
        if (artistBeanV2List.size() > 0) {
            for (int i = 0; i < artistBeanV2List.size(); i++) {
                if (i == artistBeanV2List.size() - 1) {
                    stringBuilder.append(artistBeanV2List.get(i).getName());
                } else {
                    stringBuilder.append(artistBeanV2List.get(i).getName() + "/");
                }
            }

            tv_artist_name.setText(stringBuilder.toString());
        } else {
            // With no artist list, artistName is shown only when artistID is non-zero; otherwise
            // the label keeps its layout text.
            if (artistID != 0) {
                tv_artist_name.setText(artistName);
            }
        }

        tv_music_name.setText(songName);


        // Every menu row reports to this adapter's onClick.
        ll_add_to_next.setOnClickListener(this);
        ll_add_to_sheet.setOnClickListener(this);
        ll_share_music.setOnClickListener(this);
        ll_share_music_to_friends.setOnClickListener(this);
        ll_album.setOnClickListener(this);
        ll_add_to_temp_sheet.setOnClickListener(this);
        ll_singer.setOnClickListener(this);

        // Each static label is set through VIDEOLang.getString, using a key and the matching
        // string resource looked up by GetLangUtils.
        TextView share_to_welvolor_friend = view.findViewById(R.id.share_to_welvolor_friend);
        share_to_welvolor_friend.setText(VIDEOLang.getString("share_to_welvolor_friend", GetLangUtils.getLang(R.string.share_to_welvolor_friend)));
        TextView tv_song_colon = view.findViewById(R.id.tv_song_colon);
        tv_song_colon.setText(VIDEOLang.getString("song_colon", GetLangUtils.getLang(R.string.song_colon)));
        TextView tv_play_next = view.findViewById(R.id.tv_play_next);
        tv_play_next.setText(VIDEOLang.getString("play_next", GetLangUtils.getLang(R.string.play_next)));
        TextView tv_share = view.findViewById(R.id.tv_share);
        tv_share.setText(VIDEOLang.getString("share", GetLangUtils.getLang(R.string.share)));
        TextView tv_artist_colon = view.findViewById(R.id.tv_artist_colon);
        tv_artist_colon.setText(VIDEOLang.getString("artist_colon", GetLangUtils.getLang(R.string.artist_colon)));
        TextView tv_album_colon = view.findViewById(R.id.tv_album_colon);
        tv_album_colon.setText(VIDEOLang.getString("album_colon", GetLangUtils.getLang(R.string.album_colon)));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_add_to_next:
                mPopWindow.dismiss();
                songBeanList.clear();
                songBean = new SongBeanBIGSB();
                songBean.setSongID(songID);
                songBean.setSongName(songName);
                songBean.setSongCover(songCover);

                songBean.setYoutubeId(youtubeID);

                // As on a row tap, the artist list, artist id and album are added only when set,
                // so zero ids leave those bean fields untouched.
                if (artistBeanV2List != null && artistBeanV2List.size() > 0) {
                    songBean.setArtist(artistBeanV2List);
                }
                if (artistID != 0) {
                    songBean.setArtistName(artistName);
                    songBean.setArtistID(artistID);
                }
                if (albumID != 0) {
                    songBean.setAlbumID(albumID);
                    songBean.setAlbumName(albumName);
                }
                songBeanList.add(songBean);
                // Needs MainActivity.instance to be set before any menu is used.
                MainActivity.instance.addSongsAtNext(songBeanList);
                break;
        }
    }
}
