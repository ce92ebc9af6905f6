/*
 * Renders a custom chat message that shares a song, album, playlist or artist, and opens the
 * shared item when tapped. bindContentView casts the message attachment to LinkAttachment and
 * sizes the cover by type. It then calls initLayout, and for every type except artist loads the
 * cover and a blurred copy of it. initLayout picks which view groups show from the attachment's
 * type string, reads names and avatars from JSON strings in the attachment, and installs the tap
 * handler. The tap handler parses the attachment's own JSON and either posts a VideoInfo on
 * EventBus for a song, or stores a FragBean under one shared key and sends a broadcast naming the
 * target screen.
 */
package com.netease.nim.uikit.api.custom;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.custom.demo.GlideCircleTransform;
import com.netease.nim.uikit.api.custom.demo.LinkAttachment;
import com.netease.nim.uikit.api.custom.demo.bean.ArtistBeanV2;
import com.netease.nim.uikit.api.custom.demo.bean.FragBean;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.api.custom.demo.bean.SongBeanBIGSB;
import com.netease.nim.uikit.api.custom.demo.bean.VideoInfo;
import com.netease.nim.uikit.api.custom.demo.language.GetLangUtils;
import com.netease.nim.uikit.api.custom.demo.language.lang.VIDEOLang;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.preference.DemoCache;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Message holder for shared songs, albums, playlists and artists.
 */

public class CustomImgHolder extends MsgViewHolderBase {

    /**
     * Set on each bind from the current message; initLayout reads its type, names, count, cover
     * and JSON strings from it.
     */
    private LinkAttachment attachment;
    private TextView titleView;
    private TextView destitle;
    private TextView desname;
    private RelativeLayout ll_artist_alls;
    private LinearLayout ll_artist_all;
    private LinearLayout ll_content_song_lyrics;
    private ImageView imageView1;
    private ImageView imageView2;
    private TextView tv_song_cont;
    private ImageView iv_msgbg;
    private RelativeLayout rl_itemclick;
    private ImageView iv_playimg;
    private TextView tv_news;
    private TextView tv_hot;
    private TextView tv_newsname;
    private TextView tv_hotname;
    /**
     * Cover URL written only by the artist branch of initLayout, but loaded into imageView1 by the
     * song, album and artist branches. Because the holder is reused, a song or album bind reads
     * whatever value the last artist bind on this holder left, or null if there was none.
     */
    private String artistImg = null;
    /**
     * Written by the album tap branch; the playlist and artist branches build their own local
     * FragBean instead.
     */
    FragBean bean;
    /**
     * Reused across taps: the song branch clears it, adds one song and hands this same list object
     * to the VideoInfo it posts.
     */
    private List<SongBeanBIGSB> songBeanList = new ArrayList<>();
    private SongBeanBIGSB songBean;
    private VideoInfo videoInfo;
    /**
     * Reused the same way for the single artist attached to the posted song.
     */
    private List<ArtistBeanV2> artistBeanV2List = new ArrayList<>();

    public CustomImgHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.custom_img_layout;
    }

    @Override
    protected int rightBackground() {
        // Both directions return the same drawable, so the bubble background does not change with
        // message direction.
        return R.drawable.custom_message_itembac;
    }

    @Override
    protected int leftBackground() {
        return R.drawable.custom_message_itembac;
    }

    @Override
    protected void inflateContentView() {
        // Looks up every view the bind code touches; bindContentView and initLayout dereference
        // these fields without checks, so this must run before any bind.
        ll_content_song_lyrics = view.findViewById(R.id.ll_content_song_lyrics);
        titleView = view.findViewById(R.id.tv_title_name_song_lyrics);
        imageView1 = view.findViewById(R.id.img_cover_song_lyrics);
        imageView2 = view.findViewById(R.id.img_song_artist_lyrics);
        destitle = view.findViewById(R.id.tv_name_song_lyrics);
        desname = view.findViewById(R.id.tv_artist_name_song_lyrics);
        tv_song_cont = view.findViewById(R.id.tv_song_cont);
        ll_artist_all = view.findViewById(R.id.ll_artist_all);
        ll_artist_alls = view.findViewById(R.id.ll_artist_alls);
        iv_playimg = view.findViewById(R.id.iv_playimg);
        // The count text starts hidden, and every initLayout branch that touches it ends by
        // setting it GONE.
        tv_song_cont.setVisibility(View.GONE);
        tv_hot = view.findViewById(R.id.tv_hot);
        tv_news = view.findViewById(R.id.tv_new);
        tv_newsname = view.findViewById(R.id.tv_newname);
        tv_hotname = view.findViewById(R.id.tv_hotname);
        iv_msgbg = view.findViewById(R.id.iv_msgbg);
        rl_itemclick = view.findViewById(R.id.rl_itemclick);

    }

    @Override
    protected void bindContentView() {

        // Only NullPointerException is caught at this level, for example a message with no
        // attachment or a null type string, which ends the bind with views left as a recycled row
        // had them. A ClassCastException from a different attachment class is not caught here.
        try {
            attachment = (LinkAttachment) message.getAttachment();

            destitle.setText(attachment.getName());

            // Direction picks a title color here, but initLayout below sets titleView's color
            // again before the bind finishes.
            if (message.getDirect() == MsgDirectionEnum.Out) {
                int color1 = DemoCache.getContext().getResources().getColor(R.color.white);
                titleView.setTextColor(color1);
            } else if (message.getDirect() == MsgDirectionEnum.In) {
                int color1 = DemoCache.getContext().getResources().getColor(R.color.color_blue_0888ff);
                titleView.setTextColor(color1);
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView1.getLayoutParams();

            // Songs get a 16:9 box a third of the screen wide; album, playlist and artist get a
            // square of the shorter side. With screenWidth 1080, integer math runs left to right:
            // 1080/3=360, 360*9=3240, 3240/16=202, so a song is 360 x 202 and the others 202 x
            // 202. Any other type keeps whatever size the params already held.
            if (attachment.getTypes().equals("song")) {
                layoutParams.width = ScreenUtil.screenWidth / 3;
                layoutParams.height = ScreenUtil.screenWidth / 3 * 9 / 16;
                imageView1.setLayoutParams(layoutParams);
            } else if (attachment.getTypes().equals("album") || attachment.getTypes().equals("playlist") || attachment.getTypes().equals("artist")) {
                layoutParams.width = ScreenUtil.screenWidth / 3 * 9 / 16;
                layoutParams.height = ScreenUtil.screenWidth / 3 * 9 / 16;
                imageView1.setLayoutParams(layoutParams);
            }
            // Exceptions from initLayout, String.format or Glide are caught here, so a bad
            // attachment field leaves a partly bound row instead of ending the bind with an
            // exception.
            try {
                initLayout();
                // For every type but artist, the cover goes into imageView1 and a blurred copy
                // fills the bubble background. This request is issued after initLayout's, so Glide
                // replaces whatever initLayout had started loading into imageView1.
                if (!attachment.getTypes().equals("artist")) {
                    iv_msgbg.setVisibility(View.VISIBLE);
                    Glide.with(DemoCache.getContext())
                            .load(attachment.getCover())
                            .apply(new RequestOptions()
                                    .centerCrop()
                                    .error(R.drawable.nim_default_img)
                                    .placeholder(R.drawable.nim_default_img))
                            .into(imageView1);

                    // BlurTransformation(80) sets the blur radius; the blurred bitmap skips the
                    // memory cache but is kept on disk via DiskCacheStrategy.ALL.
                    Glide.with(DemoCache.getContext())
                            .load(attachment.getCover())
                            .apply(new RequestOptions()
                                    .centerCrop()
                                    .skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.nim_default_img)
                                    .error(R.drawable.nim_default_img)
                                    .transform(new BlurTransformation(80))).into(iv_msgbg);
                } else {
                    // INVISIBLE keeps the background view's space in the layout, unlike GONE.
                    iv_msgbg.setVisibility(View.INVISIBLE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses visible view groups, texts and images from the attachment's type string, then
     * installs the tap handler. It runs on every bind and handles only the four types song, album,
     * playlist and artist; for any other type it changes only the title color and the click
     * listener.
     */
    private void initLayout() {
        // Replaces the direction-based color set earlier in bindContentView.
        titleView.setTextColor(DemoCache.getContext().getResources().getColor(R.color.black));

        // Song: the artist row and play icon are shown, the artist block with the tv_new and
        // tv_hot rows is hidden, and the name and avatar come from the artist JSON string.
        if (attachment.getTypes().equals("song")) {
            ll_artist_all.setVisibility(View.VISIBLE);
            tv_song_cont.setVisibility(View.GONE);
            ll_artist_alls.setVisibility(View.GONE);
            iv_playimg.setVisibility(View.VISIBLE);
            titleView.setText(VIDEOLang.getString("share_a_song", GetLangUtils.getLang(R.string.share_a_song)));

            String artist = attachment.getArtist();
            destitle.setTextColor(DemoCache.getContext().getResources().getColor(R.color.white));
            iv_playimg.setVisibility(View.VISIBLE);
            try {
                // The artist field is a JSON string with "name" and "avatar". If it is missing or
                // malformed, getString throws, desname is left empty and imageView2 shows the
                // default face.
                desname.setText("");
                JSONObject object = new JSONObject(artist);
                desname.setText(object.getString("name"));
                //歌手头像
                Glide.with(DemoCache.getContext())
                        .load(object.getString("avatar"))
                        .apply(new RequestOptions()
                                .centerCrop()
                                .error(R.drawable.v1_defaultface)
                                .placeholder(R.drawable.v1_defaultface)
                                .transform(new GlideCircleTransform(DemoCache.getContext(), 1, DemoCache.getContext().getResources().getColor(R.color.sub_title))))
                        .into(imageView2);

            } catch (JSONException e) {
                e.printStackTrace();
                // Clearing first cancels any pending Glide request for imageView2 from an earlier
                // bind, so a late result cannot overwrite the default face set on the next line.
                Glide.with(DemoCache.getContext()).clear(imageView2);
                imageView2.setImageResource(R.drawable.v1_defaultface);
            }

            // Loads artistImg rather than this song's data; bindContentView then replaces this
            // request with the song cover.
            Glide.with(DemoCache.getContext())
                    .load(artistImg)
                    .apply(new RequestOptions()
                            .centerCrop()
                            .error(R.drawable.v1_defaultface)
                            .placeholder(R.drawable.v1_defaultface)
                            .transform(new GlideCircleTransform(DemoCache.getContext(), 1, DemoCache.getContext().getResources().getColor(R.color.sub_title))))
                    .into(imageView1);
        } else if (attachment.getTypes().equals("album")) {
            // Album: same row layout as a song but with no play icon; the name and avatar again
            // come from the artist JSON string.
            ll_artist_all.setVisibility(View.VISIBLE);
            ll_artist_alls.setVisibility(View.GONE);
            destitle.setTextColor(DemoCache.getContext().getResources().getColor(R.color.white));
            iv_playimg.setVisibility(View.GONE);
            titleView.setText(VIDEOLang.getString("share_an_album", GetLangUtils.getLang(R.string.share_an_album)));
            String artist = attachment.getArtist();
            tv_song_cont.setVisibility(attachment.getCount() == 0 ? View.INVISIBLE : View.VISIBLE);
            tv_song_cont.setVisibility(View.GONE);
            tv_song_cont.setText(attachment.getCount() + "首歌");

            try {
                desname.setText("");
                JSONObject object = new JSONObject(artist);

                desname.setText(object.getString("name"));
                //歌手头像

                Glide.with(DemoCache.getContext())
                        .load(object.getString("avatar"))
                        .apply(new RequestOptions()
                                .centerCrop()
                                .error(R.drawable.v1_defaultface)
                                .placeholder(R.drawable.v1_defaultface)
                                .transform(new GlideCircleTransform(DemoCache.getContext(), 1, DemoCache.getContext().getResources().getColor(R.color.sub_title))))
                        .into(imageView2);
            } catch (JSONException e) {
                e.printStackTrace();
                Glide.with(DemoCache.getContext()).clear(imageView2);
                imageView2.setImageResource(R.drawable.v1_defaultface);
            }
            Glide.with(DemoCache.getContext())
                    .load(artistImg)
                    .apply(new RequestOptions()
                            .centerCrop()
                            .error(R.drawable.v1_defaultface)
                            .placeholder(R.drawable.v1_defaultface)
                            .transform(new GlideCircleTransform(DemoCache.getContext(), 1, DemoCache.getContext().getResources().getColor(R.color.sub_title))))
                    .into(imageView1);
        } else if (attachment.getTypes().equals("playlist")) {
            // Playlist: the name and avatar come from the creator JSON in getUser() instead of the
            // artist, and the play icon ends hidden because the later GONE wins.
            ll_artist_all.setVisibility(View.VISIBLE);
            destitle.setTextColor(DemoCache.getContext().getResources().getColor(R.color.white));
            iv_playimg.setVisibility(View.VISIBLE);
            ll_artist_alls.setVisibility(View.GONE);
            iv_playimg.setVisibility(View.GONE);
            tv_song_cont.setVisibility(View.GONE);
            titleView.setText(VIDEOLang.getString("share_a_playlist", GetLangUtils.getLang(R.string.share_a_playlist)));
            String user = attachment.getUser();
            // count_songs is used as a format string with the count passed as text, so its
            // placeholder must accept a String such as %s; for count 12 the argument is "12".
            String countSongs = String.format(VIDEOLang.getString("count_songs", GetLangUtils.getLang(R.string.count_songs)), attachment.getCount() + "");
            tv_song_cont.setText(countSongs);
            try {
                desname.setText("");
                JSONObject object = new JSONObject(user);

                desname.setText(object.getString("name"));
                //用户头像
                Glide.with(DemoCache.getContext())
                        .load(object.getString("avatar"))
                        .apply(new RequestOptions()
                                .centerCrop()
                                .error(R.drawable.v1_defaultface)
                                .placeholder(R.drawable.v1_defaultface)
                                .transform(new GlideCircleTransform(DemoCache.getContext(), 1, DemoCache.getContext().getResources().getColor(R.color.sub_title))))
                        .into(imageView2);
            } catch (JSONException e) {
                e.printStackTrace();
                Glide.with(DemoCache.getContext()).clear(imageView2);
                imageView2.setImageResource(R.drawable.v1_defaultface);
            }
            //歌单封面
            Glide.with(DemoCache.getContext())
                    .load(attachment.getCover())
                    .apply(new RequestOptions()
                            .centerCrop()
                            .error(R.drawable.v1_defaultface)
                            .placeholder(R.drawable.v1_defaultface)
                            .transform(new GlideCircleTransform(DemoCache.getContext(), 1, DemoCache.getContext().getResources().getColor(R.color.sub_title))))
                    .into(imageView1);
        } else if (attachment.getTypes().equals("artist")) {
            // Artist: the song-style row is hidden and the block with the tv_new and tv_hot rows
            // is shown; the cover is stored in artistImg and loaded into imageView1 below.
            ll_artist_all.setVisibility(View.GONE);
            ll_artist_alls.setVisibility(View.VISIBLE);
            iv_playimg.setVisibility(View.INVISIBLE);
            titleView.setText(VIDEOLang.getString("share_an_artist", GetLangUtils.getLang(R.string.share_an_artist)));
            tv_newsname.setTextColor(DemoCache.getContext().getResources().getColor(R.color.black));
            destitle.setTextColor(DemoCache.getContext().getResources().getColor(R.color.color_grey_555555));
            tv_hotname.setTextColor(DemoCache.getContext().getResources().getColor(R.color.black));
            // A null cover clears artistImg, so the error drawable shows.
            if (attachment.getCover() != null) {
                artistImg = attachment.getCover();
            } else {
                artistImg = null;
            }
            try {
                // getNews() holds a JSON string with a "name" key. An empty name hides both the
                // label and its value; a missing key or malformed text throws, and the catch hides
                // both the same way. For {"name":""} both views end GONE.
                JSONObject object = new JSONObject(attachment.getNews());

                if (object.getString("name").equals("") || object.getString("name") == null) {
                    tv_newsname.setText("null");
                    tv_newsname.setVisibility(View.GONE);
                    tv_news.setVisibility(View.GONE);
                } else {
                    tv_newsname.setVisibility(View.VISIBLE);
                    tv_news.setVisibility(View.VISIBLE);
                    tv_newsname.setText(object.getString("name"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                tv_newsname.setVisibility(View.GONE);
                tv_news.setVisibility(View.GONE);
            }
            try {
                // Same rule for getHot(): its two views show only when the name is non-empty.
                JSONObject object = new JSONObject(attachment.getHot());
                if (object.getString("name").equals("") || object.getString("name") == null) {
                    tv_hotname.setText("null");
                    tv_hot.setVisibility(View.GONE);
                    tv_hotname.setVisibility(View.GONE);
                } else {
                    tv_hot.setVisibility(View.VISIBLE);
                    tv_hotname.setVisibility(View.VISIBLE);
                    tv_hotname.setText(object.getString("name"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                tv_hot.setVisibility(View.GONE);
                tv_hotname.setVisibility(View.GONE);
            }

            // This is the only image request imageView1 gets for an artist, since bindContentView
            // skips its cover load for that type; artistImg was just set from this attachment.
            Glide.with(DemoCache.getContext())
                    .load(artistImg)
                    .apply(new RequestOptions()
                            .centerCrop()
                            .error(R.drawable.v1_defaultface)
                            .placeholder(R.drawable.v1_defaultface)
                            .transform(new GlideCircleTransform(DemoCache.getContext(), 1, DemoCache.getContext().getResources().getColor(R.color.sub_title))))
                    .into(imageView1);
        }

        // A new listener is set on every bind; it reads the holder's message field at tap time, so
        // it follows whichever message the recycled row now shows. Only custom messages are
        // handled, and only a JSONException is caught.
        rl_itemclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (message.getMsgType() == MsgTypeEnum.custom) {
                    // The attachment JSON holds a "data" string that is itself JSON, so it is
                    // parsed twice; the inner "type" chooses the action.
                    String json = message.getAttachment().toJson(true);

                    String data;
                    try {
                        JSONObject object = new JSONObject(json);
                        data = object.getString("data");
                        JSONObject object1 = new JSONObject(data);
                        String type = object1.getString("type");
                        if (type.equals("song")) {
                            // Builds a one-song queue: song id, name and cover from data, artist
                            // id and name from the nested artist JSON, then posts the VideoInfo on
                            // the default EventBus.
                            songBeanList.clear();
                            songBean = new SongBeanBIGSB();
                            videoInfo = new VideoInfo();
                            songBean.setSongID(object1.getInt("id"));
                            String mark = object1.getString("artist");
                            JSONObject object2 = new JSONObject(mark);
                            songBean.setArtistID(object2.getInt("id"));
                            songBean.setArtistName(object2.getString("name"));
                            songBean.setSongName(object1.getString("name"));
                            songBean.setSongCover(object1.getString("cover"));

                            // The artist entry repeats the id and name and adds the avatar; the
                            // list is cleared just before adding, so at post time it holds exactly
                            // this artist.
                            ArtistBeanV2 artistBeanV2 = new ArtistBeanV2();
                            artistBeanV2.setId(object2.getInt("id"));
                            artistBeanV2.setAvatar(object2.getString("avatar"));
                            artistBeanV2.setName(object2.getString("name"));
                            artistBeanV2List.clear();
                            artistBeanV2List.add(artistBeanV2);
                            songBean.setArtist(artistBeanV2List);
                            songBeanList.add(songBean);
                            videoInfo.setSongIDList(songBeanList);
                            EventBus.getDefault().post(videoInfo);
                        } else if (type.equals("album")) {
                            // Album, playlist and artist share one flow: store a FragBean under
                            // the "saveobj" key, then send a broadcast whose action names the
                            // target screen. The save is issued before the broadcast so the stored
                            // object is in place when it goes out.
                            int id1 = object1.getInt("id");
                            bean = new FragBean();
                            bean.setId(id1);
                            SPUtil.saveObj("saveobj", bean);
                            DemoCache.getContext().sendBroadcast(new Intent().setAction("albumdetailfragment_add"));
                        } else if (type.equals("playlist")) {
                            int id = object1.getInt("id");
                            FragBean bean = new FragBean();
                            bean.setId(id);
                            SPUtil.saveObj("saveobj", bean);
                            DemoCache.getContext().sendBroadcast(new Intent().setAction("sheetdetailfragment_add"));
                        } else if (type.equals("artist")) {
                            // Only the artist branch stores a name along with the id.
                            FragBean bean = new FragBean();
                            bean.setId(object1.getInt("id"));
                            bean.setName(object1.getString("name"));

                            SPUtil.saveObj("saveobj", bean);
                            DemoCache.getContext().sendBroadcast(new Intent().setAction("singerdetailfragment_add"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
