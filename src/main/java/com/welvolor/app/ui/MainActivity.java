/*
 * Hosts the main screen and a queue player that shows each song as a YouTube video inside the
 * bottom bar. Pages post a VideoInfo over EventBus. onVideoInfo either copies its song list into
 * the queue or calls loadSongsOf, which posts one action and decodes the reply into SongBeanBIGSB
 * rows. playAt starts one entry, posting Song.Play and Song.Get together; the Song.Get reply fills
 * gaps and supplies a missing video id. Player state callbacks then drive playNext or songFailed.
 * playSerial tags each start so late replies leave a newer song alone, and the one
 * YoutubePlayerView is moved between the bar, a small float window and a full-screen view.
 */
package com.welvolor.app.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welvolor.app.R;
import com.welvolor.app.base.SuperMainActivity;
import com.welvolor.app.bean.PostBean;
import com.welvolor.app.bean.eventbusbean.RefreshRecentlyPlay;
import com.welvolor.app.bean.request.RecentlyBean;
import com.welvolor.app.bean.result.AlbumSongList;
import com.welvolor.app.bean.result.PrivateRadio;
import com.welvolor.app.bean.result.Rank;
import com.welvolor.app.bean.result.RankItemsBean;
import com.welvolor.app.bean.result.SheetListMusic;
import com.welvolor.app.bean.result.SingerMusicList;
import com.welvolor.app.helper.ActionHelper;
import com.welvolor.app.sqliste.playrecentlyrecord.PlayRecentlyRecordManager;
import com.welvolor.app.ui.fragment.AllVersionFragment;
import com.welvolor.app.ui.youtube.FullScreenPlayerFloatView;
import com.welvolor.app.ui.youtube.SmallPlayerFloatView;
import com.welvolor.app.ui.youtube.YTParams;
import com.welvolor.app.ui.youtube.YoutubePlayerView;
import com.welvolor.app.utils.DecodeGsonUtils;
import com.welvolor.app.utils.ILog;
import com.welvolor.app.utils.OkHttpUtils;
import com.welvolor.app.utils.T;
import com.linchaolong.android.floatingpermissioncompat.FloatingPermissionCompat;
import com.netease.nim.uikit.api.custom.demo.bean.Album;
import com.netease.nim.uikit.api.custom.demo.bean.ArtistBeanV2;
import com.netease.nim.uikit.api.custom.demo.bean.FragBean;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.api.custom.demo.bean.SharedPreContent;
import com.netease.nim.uikit.api.custom.demo.bean.SongBean;
import com.netease.nim.uikit.api.custom.demo.bean.SongBeanBIGSB;
import com.netease.nim.uikit.api.custom.demo.bean.VideoInfo;
import com.netease.nim.uikit.api.custom.demo.language.GetLangUtils;
import com.netease.nim.uikit.api.custom.demo.language.lang.VIDEOLang;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import okhttp3.Request;

/**
 * The main screen (tabs, pages, left menu) and the player: plays the queue that pages post as a
 * VideoInfo in a YoutubePlayerView in the bottom bar, one song after the other by "play_order".
 */
public class MainActivity extends SuperMainActivity {

    /**
     * Static handle to the live activity, set in onCreate; onDestroy clears it only while it still
     * points at that same instance.
     */
    public static MainActivity instance;
    /**
     * Page tag passed with every asyncPost made from this screen.
     */
    private static final String PAGE_NAME = "Main";
    /** Action ids of the one post that reports a song and asks for its details. */
    private static final int ACTION_SONG_PLAY = 1;
    /**
     * The reply JSON holds each action's part under its id as a string, so Song.Get's part is read
     * under "2".
     */
    private static final int ACTION_SONG_GET = 2;
    /** Action id of the post that turns a sheet / album / ranking / radio / singer into songs. */
    private static final int ACTION_SONGS = 1;
    /** Per play order, SharedPreContent.ORDER (0) to SHUFFLE (3): its image and its label. */
    private static final int[] PLAY_ORDER_IMAGES = {R.drawable.start_order, R.drawable.start_all_repeat, R.drawable.start_repeat_once, R.drawable.start_shuffle};
    /**
     * Keys are VIDEOLang lookups and PLAY_ORDER_STRINGS their fallback resources; all three arrays
     * are indexed by the stored order, so they must keep the same length and order.
     */
    private static final String[] PLAY_ORDER_KEYS = {"player_order", "player_all_repeat", "player_repeat_once", "player_shuffle"};
    private static final int[] PLAY_ORDER_STRINGS = {R.string.player_order, R.string.player_all_repeat, R.string.player_repeat_once, R.string.player_shuffle};

    private DrawerLayout drawerLayout;
    private FrameLayout playerContainer;
    private TextView tvSongName;
    private TextView tvArtistName;
    private ImageView imgPlayPause;
    private ImageView imgPlayOrder;
    private YoutubePlayerView playerView;
    /**
     * True once initialize has been called; loadVideo uses it together with playerReady to choose
     * between a fresh initialize and onLoadVideo.
     */
    private boolean playerInitialized;
    /**
     * Set from the player's onReady callback; the other callbacks switch to the UI thread with
     * runOnUiThread, and volatile makes the write visible across threads.
     */
    private volatile boolean playerReady;
    /**
     * Non-null only while the video sits in that window; clickHomeButton and intoFullScreen check
     * both fields before detaching the player.
     */
    private SmallPlayerFloatView smallPlayerFloatView;
    private FullScreenPlayerFloatView fullScreenPlayerFloatView;

    /** The queue, the index of the song playing in it, and where the queue came from. */
    private final List<SongBeanBIGSB> queue = new ArrayList<>();
    /**
     * -1 means nothing was started yet; getPlayingSong treats any index outside the queue as no
     * song.
     */
    private int playingIndex = -1;
    /**
     * The VideoInfo of the latest request; loadSongsOf's callback compares it by identity, and the
     * radio handlers read its type, id and name.
     */
    private VideoInfo playingSource;
    /** Details (Song.Get) of the song playing, once the server has sent them. */
    private SongBean playingDetail;
    /** Counts the songs started, so replies for a song no longer playing are told apart. */
    private int playSerial;
    /** Songs in a row that could not be played; stops skipping once the whole queue failed. */
    private int failedInRow;
    /**
     * Used only by SHUFFLE in playNext.
     */
    private final Random random = new Random();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so whatever the base onCreate runs already finds
        // instance set.
        instance = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        super.initView();
        drawerLayout = findViewById(R.id.drawer_layout);
        tvSongName = findViewById(R.id.tv_song_name);
        tvArtistName = findViewById(R.id.tv_artist_name);
        imgPlayPause = findViewById(R.id.img_play_pause);
        // The video box is 16:9 and a quarter of the screen wide, as high as the bar.
        playerContainer = findViewById(R.id.rl_buttom);
        ViewGroup.LayoutParams params = playerContainer.getLayoutParams();
        // screenWidth comes from the base class; e.g. 1080 px gives a 270 px wide box.
        params.width = screenWidth / 4;
        playerContainer.setLayoutParams(params);
        // One player view is created here and later reparented; attachPlayerToBar first removes it
        // from any parent it has.
        playerView = new YoutubePlayerView(this);
        attachPlayerToBar();

        imgPlayPause.setOnClickListener(this);
        imgPlayOrder = findViewById(R.id.img_play_order);
        // The stored order, default ALL_REPEAT, indexes the image array directly, so it must lie
        // in 0..3 or this lookup throws.
        imgPlayOrder.setImageResource(PLAY_ORDER_IMAGES[SPUtil.getInt(SharedPreContent.PLAY_ORDER, SharedPreContent.ALL_REPEAT)]);
        imgPlayOrder.setOnClickListener(this);
        findViewById(R.id.tv_who_listening).setOnClickListener(this);
        findViewById(R.id.tv_all_versions).setOnClickListener(this);
        findViewById(R.id.img_full_screen).setOnClickListener(this);
        findViewById(R.id.ll_search).setOnClickListener(this);
        // Each left-menu row sends the page broadcast held in its tag.
        View.OnClickListener menuClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(GravityCompat.START);
                // Each menu row must carry a String tag in the layout; that tag is sent as the
                // broadcast action.
                sendBroadcast(new Intent().setAction((String) v.getTag()));
            }
        };
        for (int id : new int[]{R.id.tv_menu_about, R.id.tv_menu_help, R.id.tv_menu_privacy_policy, R.id.tv_menu_copyright}) {
            findViewById(id).setOnClickListener(menuClick);
        }
        setValueWithLanguage();
        // The VideoInfo subscriber below is registered with EventBus by BaseActivity.onCreate.
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void setValueWithLanguage() {
        // Guards calls made before initView has bound the views; tvSongName serves as the marker
        // that they are bound.
        if (tvSongName == null) {
            return;
        }
        ((RadioButton) findViewById(R.id.rb_home)).setText(VIDEOLang.getString("home", GetLangUtils.getLang(R.string.home)));
        ((RadioButton) findViewById(R.id.rb_collection)).setText(VIDEOLang.getString("collection", GetLangUtils.getLang(R.string.collection)));
        ((RadioButton) findViewById(R.id.rb_find)).setText(VIDEOLang.getString("discover", GetLangUtils.getLang(R.string.discover)));
        ((RadioButton) findViewById(R.id.rb_mine)).setText(VIDEOLang.getString("my", GetLangUtils.getLang(R.string.my)));
        updataMessageui();
        ((TextView) findViewById(R.id.tv_menu_about)).setText(VIDEOLang.getString("about", GetLangUtils.getLang(R.string.about)));
        ((TextView) findViewById(R.id.tv_menu_help)).setText(VIDEOLang.getString("menu_help", GetLangUtils.getLang(R.string.menu_help)));
        ((TextView) findViewById(R.id.tv_menu_privacy_policy)).setText(VIDEOLang.getString("menu_privacy_policy", GetLangUtils.getLang(R.string.menu_privacy_policy)));
        ((TextView) findViewById(R.id.tv_menu_copyright)).setText(VIDEOLang.getString("menu_copyright", GetLangUtils.getLang(R.string.menu_copyright)));
        ((TextView) findViewById(R.id.tv_who_listening)).setText(VIDEOLang.getString("player_who_is_listening", GetLangUtils.getLang(R.string.player_who_is_listening)));
        ((TextView) findViewById(R.id.tv_all_versions)).setText(VIDEOLang.getString("player_all_versions", GetLangUtils.getLang(R.string.player_all_versions)));
        // Redraws the bar, so the "no song" text also follows the new language.
        showPlayingSong();
    }

    /**
     * The user's info changed (login, profile): the Message tab label is set again.
     */
    @Override
    protected void updataMessageui() {
        RadioButton rbMessage = findViewById(R.id.rb_message);
        if (rbMessage == null) {
            return;
        }
        rbMessage.setText(VIDEOLang.getString("message", GetLangUtils.getLang(R.string.message)));
    }

    /**
     * A radio was chosen or renamed ("private_radio_name"): the bar shows that name if the radio
     * playing is the last-listened one.
     */
    @Override
    protected void updatePrivateRadioName() {
        // The name is taken over only when the saved last-listened radio is a private-radio item
        // whose id matches the playing source.
        Object last = SPUtil.getObj("last_listen_private_radio");
        if (playingSource != null && playingSource.getType() == VideoInfo.RADIO && last instanceof PrivateRadio.DataBean.ItemsBean
                && ((PrivateRadio.DataBean.ItemsBean) last).getId() == playingSource.getObjID()) {
            playingSource.setObjName(SPUtil.getString("private_radio_name", playingSource.getObjName()));
        }
        showPlayingSong();
    }

    /**
     * A private radio was deleted ("radio_id"): if it is the one playing, the bar stops naming it
     * and no more songs are asked for it; the queued ones still play.
     */
    @Override
    protected void showOrHidePrivateRadio() {
        if (playingSource != null && playingSource.getType() == VideoInfo.RADIO
                && playingSource.getObjID() == SPUtil.getInt("radio_id", 0)) {
            // Clearing the source also stops playNext from fetching more radio songs, because that
            // branch needs a RADIO source.
            playingSource = null;
            clearFMPlayingID();
            showPlayingSong();
        }
    }

    /**
     * MainActivity builds no MusicMorePopupWindow of its own, so there is no popup view to bind.
     */
    @Override
    public void getChildView(View view, int layoutResId) {
        // Nothing to bind: the bar's actions are its own buttons.
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_play_pause:
                // Pauses while playing; any other state resumes, but only when a song is queued.
                if (playerView.getPlayerState() == YoutubePlayerView.STATE.PLAYING) {
                    playerView.pause();
                } else if (getPlayingSong() != null) {
                    playerView.play();
                }
                break;
            case R.id.img_play_order:
                // ORDER -> ALL_REPEAT -> REPEAT_ONCE -> SHUFFLE -> ORDER
                int order = (SPUtil.getInt(SharedPreContent.PLAY_ORDER, SharedPreContent.ALL_REPEAT) + 1) % PLAY_ORDER_IMAGES.length;
                SPUtil.putInt(SharedPreContent.PLAY_ORDER, order);
                imgPlayOrder.setImageResource(PLAY_ORDER_IMAGES[order]);
                T.showToast(VIDEOLang.getString(PLAY_ORDER_KEYS[order], GetLangUtils.getLang(PLAY_ORDER_STRINGS[order])));
                break;
            case R.id.tv_who_listening:
                openWhoIsListening();
                break;
            case R.id.tv_all_versions:
                openAllVersions();
                break;
            case R.id.img_full_screen:
                // Landscape is requested before entering full screen; Back in onKeyDown undoes
                // both in reverse order.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                intoFullScreen();
                break;
            case R.id.img_close_ad:
                findViewById(R.id.rl_ad).setVisibility(View.GONE);
                findViewById(R.id.img_bottom).setVisibility(View.VISIBLE);
                break;
            case R.id.ll_search:
                // Closes the drawer, then lets the base class handle the search tap.
                drawerLayout.closeDrawer(GravityCompat.START);
                super.onClick(v);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While full screen, Back only leaves full screen and is consumed; otherwise the base
        // class handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK && fullScreenPlayerFloatView != null) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            outOfFullScreen();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // The video is pulled back out of the float and full-screen views before the base
        // teardown; the player itself is destroyed after it.
        fromSmallFloatViewToNormalFloatView();
        outOfFullScreen();
        super.onDestroy();
        if (playerView != null) {
            playerView.destroy();
        }
        if (instance == this) {
            instance = null;
        }
    }

    // ---------------------------------------------------------------- player: requests from pages

    /**
     * Play request of a page: its songs as given, or else the sheet / album / ranking / radio /
     * singer / song it names, resolved into songs first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoInfo(VideoInfo videoInfo) {
        // Something other than a radio plays: no radio is marked as playing any more.
        if (videoInfo.getType() != VideoInfo.RADIO && SPUtil.getInt(SharedPreContent.FM_ID, -1) != -1) {
            // fm_id -1 marks no radio as playing; the broadcast lets the radio lists redraw their
            // playing mark.
            clearFMPlayingID();
            sendBroadcast(new Intent("refresh_radio_item"));
        }
        // Set before any request starts, so the reply in loadSongsOf can check that it still
        // belongs to the latest request.
        playingSource = videoInfo;
        if (videoInfo.getSongIDList() != null && videoInfo.getSongIDList().size() > 0) {
            // Pages reuse and clear their list on the next tap, so the queue keeps a copy.
            playQueue(new ArrayList<>(videoInfo.getSongIDList()));
        } else {
            // A missing or empty song list means the named object is resolved into songs instead.
            loadSongsOf(videoInfo);
        }
    }

    /**
     * Queues songs right after the one playing; with nothing playing they start now.
     */
    public void addSongsAtNext(List<SongBeanBIGSB> songs) {
        // Null or empty input leaves the queue as it is.
        if (songs == null || songs.isEmpty()) {
            return;
        }
        // Nothing playing: the songs become a fresh queue and start at once.
        if (playingIndex < 0 || queue.isEmpty()) {
            playQueue(new ArrayList<>(songs));
        } else {
            // e.g. five queued, playing index 2: the new songs take index 3 onwards and the old 3
            // and 4 move after them; playingIndex and failedInRow stay as they were.
            queue.addAll(playingIndex + 1, new ArrayList<>(songs));
        }
    }

    /**
     * Forgets the radio marked as playing ("fm_id", "fm_tag").
     */
    public void clearFMPlayingID() {
        SPUtil.putInt(SharedPreContent.FM_ID, -1);
        SPUtil.putString(SharedPreContent.FM_TAG, "");
    }

    /**
     * The song playing (or being loaded), null before anything was played.
     */
    public SongBeanBIGSB getPlayingSong() {
        return playingIndex >= 0 && playingIndex < queue.size() ? queue.get(playingIndex) : null;
    }

    /**
     * Replaces the queue, resets failedInRow so songFailed can again walk the whole new queue, and
     * starts index 0; songs must not be empty because playAt reads queue.get(0).
     */
    private void playQueue(List<SongBeanBIGSB> songs) {
        queue.clear();
        queue.addAll(songs);
        failedInRow = 0;
        playAt(0);
    }

    /**
     * Asks the server for the songs of what the VideoInfo names (first page), with the same
     * actions and query the pages use for their song lists, then plays them.
     */
    private void loadSongsOf(final VideoInfo videoInfo) {
        // Kept final because the reply callback decodes with it.
        final int type = videoInfo.getType();
        int id = videoInfo.getObjID();
        List<PostBean.ActionsBean.QueryBean> query = new ArrayList<>();
        // Every action takes the object's id; the switch adds the rest of each action's query.
        query.add(new PostBean.ActionsBean.QueryBean("id", id));
        String name;
        switch (type) {
            case VideoInfo.SHEET:
                name = ActionHelper.SHEET_LIST_MUSIC;
                // Sheet 0 is the favourite songs of the user.
                query.add(new PostBean.ActionsBean.QueryBean("uid", id == 0 ? SPUtil.getInt("userid") : 0));
                // Only page 1 is asked for; later pages of a sheet, album or singer are not
                // queued.
                query.add(new PostBean.ActionsBean.QueryBean("pi", 1));
                query.add(new PostBean.ActionsBean.QueryBean("ad", "SheetDetail"));
                break;
            case VideoInfo.ALBUM:
                name = ActionHelper.ALBUM_SONG;
                query.add(new PostBean.ActionsBean.QueryBean("pi", 1));
                query.add(new PostBean.ActionsBean.QueryBean("ad", ""));
                break;
            case VideoInfo.RANKING:
                name = ActionHelper.RANK_GET;
                // Rankings are asked for by id alone, with no page.
                break;
            case VideoInfo.RADIO:
                name = ActionHelper.HOME_RADIO_PLAY;
                // Radio songs are asked for by language and type as well as id; playNext repeats
                // this same request when a radio's queue runs out.
                query.add(new PostBean.ActionsBean.QueryBean("lang", videoInfo.getRadioLang()));
                query.add(new PostBean.ActionsBean.QueryBean("type", videoInfo.getRadioType()));
                break;
            case VideoInfo.SINGER_MUSIC_LIST:
                name = ActionHelper.ARTIST_SONG;
                query.add(new PostBean.ActionsBean.QueryBean("type", "[]"));
                query.add(new PostBean.ActionsBean.QueryBean("sort", 0));
                query.add(new PostBean.ActionsBean.QueryBean("pi", 1));
                query.add(new PostBean.ActionsBean.QueryBean("ad", "MusicListFrag"));
                break;
            // An AD names one song; Song.Get returns it, and decodeSongs turns it into a one-song
            // queue.
            case VideoInfo.AD:
                name = ActionHelper.SONG_GET_DETAIL;
                break;
            // Any other type sends nothing; playingSource is already replaced, but the old queue
            // keeps playing.
            default:
                return;
        }
        PostBean.ActionsBean action = new PostBean.ActionsBean();
        action.setId(ACTION_SONGS);
        action.setName(name);
        action.setQuery(query);
        List<PostBean.ActionsBean> actions = new ArrayList<>();
        actions.add(action);
        OkHttpUtils.getInstance().asyncPost(actions, PAGE_NAME, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String result) {
                try {
                    // The part is re-serialised so DecodeGsonUtils can decode it with the page
                    // bean for the type.
                    String part = new JSONObject(result).get(String.valueOf(ACTION_SONGS)).toString();
                    List<SongBeanBIGSB> songs = decodeSongs(type, part);
                    // Only the latest request plays.
                    if (playingSource == videoInfo && songs.size() > 0) {
                        playQueue(songs);
                    }
                } catch (Exception e) {
                    // A malformed reply is dropped and the queue already playing carries on.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                // Failures are only logged; nothing is retried.
                ILog.e("MainActivity loadSongsOf", "" + e);
            }
        });
    }

    /**
     * The songs in one reply part, decoded with the pages' beans; rows with id 0 or less (blank
     * and ad rows) are left out.
     */
    private List<SongBeanBIGSB> decodeSongs(int type, String part) throws Exception {
        List<SongBeanBIGSB> songs = new ArrayList<>();
        switch (type) {
            // Radio replies decode with the sheet bean, so both carry the same item fields.
            case VideoInfo.SHEET:
            case VideoInfo.RADIO:
                SheetListMusic sheetListMusic = DecodeGsonUtils.DecodeData(part, SheetListMusic.class);
                if (sheetListMusic.isHasResult() && sheetListMusic.getData() != null && sheetListMusic.getData().getItems() != null) {
                    for (SheetListMusic.DataBean.ItemsBean item : sheetListMusic.getData().getItems()) {
                        Album album = item.getAlbum();
                        // The nested album object wins over the flat albumid and albumname fields
                        // when present.
                        addSong(songs, item.getId(), item.getName(), item.getCover(), null, item.getArtistid(), item.getArtistname(), item.getArtist(),
                                album != null ? album.getId() : item.getAlbumid(), album != null ? album.getName() : item.getAlbumname());
                    }
                }
                break;
            case VideoInfo.ALBUM:
                AlbumSongList albumSongList = DecodeGsonUtils.DecodeData(part, AlbumSongList.class);
                if (albumSongList.isHasResult() && albumSongList.getData() != null && albumSongList.getData().getItems() != null) {
                    for (AlbumSongList.DataBean.ItemsBean item : albumSongList.getData().getItems()) {
                        AlbumSongList.DataBean.ItemsBean.AlbumBean album = item.getAlbum();
                        // Album rows have only the nested album; without it the album id is 0 and
                        // the name null.
                        addSong(songs, item.getId(), item.getName(), item.getCover(), null, item.getArtistid(), item.getArtistname(), item.getArtist(),
                                album != null ? album.getId() : 0, album != null ? album.getName() : null);
                    }
                }
                break;
            case VideoInfo.RANKING:
                Rank rank = DecodeGsonUtils.DecodeData(part, Rank.class);
                if (rank.isHasResult() && rank.getData() != null && rank.getData().getItems() != null) {
                    // A copy is sorted by rank number ascending, e.g. numbers 3, 1, 2 play as 1,
                    // 2, 3; the decoded list itself is not reordered.
                    List<RankItemsBean> items = new ArrayList<>(rank.getData().getItems());
                    Collections.sort(items, new Comparator<RankItemsBean>() {
                        @Override
                        public int compare(RankItemsBean a, RankItemsBean b) {
                            return a.getNumber() - b.getNumber();
                        }
                    });
                    for (RankItemsBean item : items) {
                        RankItemsBean.AlbumsBean album = item.getAlbums();
                        // Ranking rows pass no cover and no YouTube id, so playAt has to get the
                        // video id from Song.Get.
                        addSong(songs, item.getId(), item.getName(), null, null, item.getArtistid(), item.getArtistname(), item.getArtist(),
                                album != null ? album.getId() : 0, album != null ? album.getName() : null);
                    }
                }
                break;
            case VideoInfo.SINGER_MUSIC_LIST:
                SingerMusicList singerMusicList = DecodeGsonUtils.DecodeData(part, SingerMusicList.class);
                if (singerMusicList.isHasResult() && singerMusicList.getData() != null && singerMusicList.getData().getItems() != null) {
                    for (SingerMusicList.DataBean.ItemsBean item : singerMusicList.getData().getItems()) {
                        SingerMusicList.DataBean.ItemsBean.AlbumBean album = item.getAlbum();
                        // Unlike sheet, album and ranking rows, singer rows pass their YouTube id,
                        // so these songs can start before Song.Get replies.
                        addSong(songs, item.getId(), item.getName(), item.getCover(), item.getYoutubeid(), item.getArtistid(), item.getArtistname(), item.getArtist(),
                                album != null ? album.getId() : item.getAlbumid(), album != null ? album.getName() : item.getAlbumname());
                    }
                }
                break;
            case VideoInfo.AD:
                // A part without a result gives null and so an empty list, which loadSongsOf does
                // not play.
                SongBean song = decodeSongDetail(part);
                if (song != null) {
                    Album album = song.getAlbum();
                    addSong(songs, song.getId(), song.getName(), song.getCover(), song.getYoutubeid(), song.getArtistid(), song.getArtistname(), song.getArtist(),
                            album != null ? album.getId() : 0, album != null ? album.getName() : song.getAlbumname());
                }
                break;
            default:
                break;
        }
        return songs;
    }

    private static void addSong(List<SongBeanBIGSB> songs, int id, String name, String cover, String youtubeId, int artistId,
                                String artistName, List<ArtistBeanV2> artist, int albumId, String albumName) {
        // Every decode path passes through this check, so no queued song has an id of 0 or below.
        if (id <= 0) {
            return;
        }
        SongBeanBIGSB song = new SongBeanBIGSB();
        song.setSongID(id);
        song.setSongName(name);
        song.setSongCover(cover);
        song.setYoutubeId(youtubeId);
        // Artist id 0 means several artists: then the artist list names them.
        if (artistId != 0) {
            song.setArtistID(artistId);
            song.setArtistName(artistName);
        }
        // Only a non-empty artist list is stored; an empty one is treated like none.
        if (artist != null && artist.size() > 0) {
            song.setArtist(artist);
        }
        // With no album, id 0 and a null name are stored as given.
        song.setAlbumID(albumId);
        song.setAlbumName(albumName);
        songs.add(song);
    }

    /**
     * The Song.Get part's song, or null when the server has none.
     */
    private static SongBean decodeSongDetail(String part) throws Exception {
        JSONObject json = new JSONObject(part);
        // Returns null unless HasResult is true and Data is a JSON object, so a reply without a
        // result never reaches Gson.
        if (!json.optBoolean("HasResult") || json.optJSONObject("Data") == null) {
            return null;
        }
        return DecodeGsonUtils.DecodeData(json.getJSONObject("Data").toString(), SongBean.class);
    }

    // ---------------------------------------------------------------- player: playing

    /**
     * Starts the song at index: shows it, plays its YouTube id (fetched with Song.Get first when
     * the page did not have it) and reports it (Song.Play, local history).
     */
    private void playAt(int index) {
        // Callers pass an index inside the queue; playingIndex moves before anything is shown.
        final SongBeanBIGSB song = queue.get(index);
        playingIndex = index;
        playingDetail = null;
        // Each start bumps the serial, and the callback captures its own value; e.g. start A (5)
        // then B (6): A's late reply still writes history but stops at the serial check.
        final int serial = ++playSerial;
        showPlayingSong();
        // An empty string counts as no video id.
        final boolean hasVideo = song.getYoutubeId() != null && !"".equals(song.getYoutubeId());
        if (hasVideo) {
            loadVideo(song.getYoutubeId());
        } else {
            // With no id yet, the previous video is stopped until Song.Get supplies one.
            playerView.stop();
        }

        // Song.Play and Song.Get go out in one post under ids 1 and 2.
        List<PostBean.ActionsBean> actions = new ArrayList<>();
        PostBean.ActionsBean play = new PostBean.ActionsBean();
        play.setId(ACTION_SONG_PLAY);
        play.setName(ActionHelper.SONG_PLAY);
        List<PostBean.ActionsBean.QueryBean> playQuery = new ArrayList<>();
        playQuery.add(new PostBean.ActionsBean.QueryBean("id", song.getSongID()));
        play.setQuery(playQuery);
        actions.add(play);
        PostBean.ActionsBean get = new PostBean.ActionsBean();
        get.setId(ACTION_SONG_GET);
        get.setName(ActionHelper.SONG_GET_DETAIL);
        List<PostBean.ActionsBean.QueryBean> getQuery = new ArrayList<>();
        getQuery.add(new PostBean.ActionsBean.QueryBean("id", song.getSongID()));
        get.setQuery(getQuery);
        actions.add(get);
        OkHttpUtils.getInstance().asyncPost(actions, PAGE_NAME, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String result) {
                SongBean detail = null;
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.has(String.valueOf(ACTION_SONG_GET))) {
                        detail = decodeSongDetail(json.get(String.valueOf(ACTION_SONG_GET)).toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // History is written for every reply, before the serial check, so a song skipped
                // quickly is still recorded.
                saveRecentlyPlayed(song, detail);
                if (serial != playSerial) {
                    return;
                }
                playingDetail = detail;
                if (detail != null) {
                    // Only fields the page left null are filled, so page data wins over the
                    // details.
                    if (song.getSongName() == null) {
                        song.setSongName(detail.getName());
                    }
                    if (song.getSongCover() == null) {
                        song.setSongCover(detail.getCover());
                    }
                    if (song.getArtistName() == null && song.getArtist() == null) {
                        song.setArtistName(detail.getArtistname());
                        song.setArtist(detail.getArtist());
                    }
                }
                // Only a song that started without a video id waits on this reply; if Song.Get has
                // no id either, the song counts as failed.
                if (!hasVideo) {
                    if (detail != null && detail.getYoutubeid() != null && !"".equals(detail.getYoutubeid())) {
                        song.setYoutubeId(detail.getYoutubeid());
                        loadVideo(detail.getYoutubeid());
                    } else {
                        songFailed();
                    }
                }
                showPlayingSong();
            }

            @Override
            public void onError(Request request, Exception e) {
                // On a network error the song is still recorded without details; only a song that
                // is still current and still has no video counts as failed.
                saveRecentlyPlayed(song, null);
                if (serial == playSerial && !hasVideo) {
                    songFailed();
                }
            }
        });
    }

    private void loadVideo(String youtubeId) {
        // Once the player page is ready, each later song loads into the same player from second 0.
        if (playerInitialized && playerReady) {
            playerView.onLoadVideo(youtubeId, 0);
            return;
        }
        // First song, or the page of the player is still loading: (re)build it with this video.
        playerInitialized = true;
        // Cleared until onReady fires, so a song started in between rebuilds the player again
        // instead of loading into a page that is not ready.
        playerReady = false;
        YTParams params = new YTParams();
        // Autoplay and controls on, info and related videos off, following the YouTube embed
        // player parameters.
        params.setAutoplay(1);
        params.setControls(1);
        params.setShowinfo(0);
        params.setRel(0);
        playerView.initialize(youtubeId, params, new YoutubePlayerView.YouTubeListener() {
            @Override
            public void onReady() {
                playerReady = true;
                playerView.play();
            }

            @Override
            public void onStateChange(final YoutubePlayerView.STATE state) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // PLAYING resets the failure count, so a later failure may again skip
                        // through the whole queue; ENDED moves on by play order.
                        imgPlayPause.setImageResource(state == YoutubePlayerView.STATE.PLAYING ? R.drawable.start_pause : R.drawable.start_play);
                        if (state == YoutubePlayerView.STATE.PLAYING) {
                            failedInRow = 0;
                        } else if (state == YoutubePlayerView.STATE.ENDED) {
                            playNext();
                        }
                    }
                });
            }

            @Override
            public void onPlaybackQualityChange(String arg) {
            }

            @Override
            public void onPlaybackRateChange(String arg) {
            }

            @Override
            public void onError(String arg) {
                ILog.e("MainActivity player error", arg);
                // A player error counts as a failed song; the skip runs on the UI thread because
                // it changes the queue and the views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        songFailed();
                    }
                });
            }

            @Override
            public void onApiChange(String arg) {
            }

            @Override
            public void onCurrentSecond(double second) {
            }

            @Override
            public void onDuration(double duration) {
            }

            @Override
            public void logs(String log) {
                ILog.e("MainActivity player", log);
            }

            @Override
            public void getQualityLevels(String arg) {
            }
        }, null);
    }

    /**
     * The song cannot be played: goes on to the next one (from the first after the last, unless
     * the order is ORDER) until every song of the queue failed.
     */
    private void songFailed() {
        // e.g. with three queued, the third failure in a row stops the skipping, since every song
        // has had its turn.
        failedInRow++;
        if (failedInRow >= queue.size()) {
            return;
        }
        if (playingIndex + 1 < queue.size()) {
            playAt(playingIndex + 1);
        } else if (SPUtil.getInt(SharedPreContent.PLAY_ORDER, SharedPreContent.ALL_REPEAT) != SharedPreContent.ORDER) {
            playAt(0);
        }
    }

    /**
     * The next song by "play_order": ORDER stops after the last song, ALL_REPEAT starts over,
     * REPEAT_ONCE plays the same song again, SHUFFLE picks another one at random. A radio asks
     * for more songs instead of stopping or starting over.
     */
    private void playNext() {
        if (queue.isEmpty()) {
            return;
        }
        int order = SPUtil.getInt(SharedPreContent.PLAY_ORDER, SharedPreContent.ALL_REPEAT);
        if (order == SharedPreContent.REPEAT_ONCE) {
            playAt(playingIndex);
        } else if (order == SharedPreContent.SHUFFLE && queue.size() > 1) {
            // Draws from size-1 slots and shifts past the current index, so shuffle never picks
            // the same song; e.g. size 4 playing 1: draw 0 gives 0, draw 1 gives 2, draw 2 gives
            // 3.
            int next = random.nextInt(queue.size() - 1);
            playAt(next >= playingIndex ? next + 1 : next);
        } else if (playingIndex + 1 < queue.size()) {
            playAt(playingIndex + 1);
        } else if (playingSource != null && playingSource.getType() == VideoInfo.RADIO && failedInRow == 0) {
            loadSongsOf(playingSource);
        } else if (order != SharedPreContent.ORDER) {
            playAt(0);
        } else {
            // ORDER after the last song: nothing more plays, and only the icon is reset.
            imgPlayPause.setImageResource(R.drawable.start_play);
        }
    }

    /**
     * Adds the song to the local play history (one row per song, the newest last) and tells the
     * recently-played page.
     */
    private void saveRecentlyPlayed(SongBeanBIGSB song, SongBean detail) {
        RecentlyBean bean = new RecentlyBean();
        bean.setMusicID(song.getSongID());
        // Name and cover come from the song, falling back to the details only where the song's own
        // value is null.
        bean.setMusicName(song.getSongName() != null || detail == null ? song.getSongName() : detail.getName());
        bean.setArtistName(artistText(song));
        bean.setArtistID(song.getArtistID());
        bean.setAlbumID(song.getAlbumID());
        bean.setAlbumName(song.getAlbumName());
        bean.setCover(song.getSongCover() != null || detail == null ? song.getSongCover() : detail.getCover());
        if (detail != null) {
            bean.setPlayCount(detail.getPlaycount());
            bean.setSongTime(detail.getMins());
            bean.setSongShare(detail.getSlink());
        }
        try {
            PlayRecentlyRecordManager manager = new PlayRecentlyRecordManager(this);
            if (manager.existOrNot(bean)) {
                manager.delete(bean);
            }
            manager.insert(bean);
        } catch (Exception e) {
            // A database failure is printed and skipped; the refresh event is still posted.
            e.printStackTrace();
        }
        EventBus.getDefault().post(new RefreshRecentlyPlay());
    }

    /**
     * The artist name, or the names of its artists joined with "/".
     */
    private static String artistText(SongBeanBIGSB song) {
        if (song.getArtistName() != null && !"".equals(song.getArtistName())) {
            return song.getArtistName();
        }
        StringBuilder sb = new StringBuilder();
        if (song.getArtist() != null) {
            for (Object artist : song.getArtist()) {
                if (artist instanceof ArtistBeanV2) {
                    // The separator goes in only after the first name, e.g. artists A, B, C give
                    // "A/B/C"; items of any other type are skipped.
                    sb.append(sb.length() > 0 ? "/" : "").append(((ArtistBeanV2) artist).getName());
                }
            }
        }
        // Empty when there is neither an artist name nor any named artist.
        return sb.toString();
    }

    /**
     * The bar: song name and artist (with the radio's name while a radio plays).
     */
    private void showPlayingSong() {
        if (tvSongName == null) {
            return;
        }
        SongBeanBIGSB song = getPlayingSong();
        if (song == null) {
            tvSongName.setText(VIDEOLang.getString("player_no_song", GetLangUtils.getLang(R.string.player_no_song)));
            tvArtistName.setText("");
            return;
        }
        tvSongName.setText(song.getSongName());
        String artist = artistText(song);
        if (playingSource != null && playingSource.getType() == VideoInfo.RADIO && playingSource.getObjName() != null) {
            // e.g. radio "Morning" with artist "A" shows "Morning · A"; with no artist it shows
            // just "Morning".
            artist = playingSource.getObjName() + (artist.length() > 0 ? " · " + artist : "");
        }
        tvArtistName.setText(artist);
    }

    // ---------------------------------------------------------------- player page actions

    private void openWhoIsListening() {
        SongBeanBIGSB song = getPlayingSong();
        if (song == null) {
            return;
        }
        FragBean fragBean = new FragBean();
        fragBean.setId(song.getSongID());
        fragBean.setName(song.getSongName());
        // The song is handed over through SPUtil under "saveobj" before the broadcast goes out.
        SPUtil.saveObj("saveobj", fragBean);
        sendBroadcast(new Intent().setAction("whoislisteningfragment_add"));
    }

    /**
     * Other versions of the song playing; needs its details (Song.Get), which the page reads.
     */
    private void openAllVersions() {
        SongBeanBIGSB song = getPlayingSong();
        // playingDetail is set only after Song.Get answers for the current serial; until then the
        // tap does nothing.
        if (song == null || playingDetail == null) {
            return;
        }
        FragBean fragBean = new FragBean();
        fragBean.setId(song.getSongID());
        fragBean.setName(song.getSongName());
        fragBean.setSongBean(playingDetail);
        SPUtil.saveObj("saveobj", fragBean);
        ftShow(new AllVersionFragment());
    }

    // ---------------------------------------------------------------- float and full-screen views

    private void attachPlayerToBar() {
        ViewGroup parent = (ViewGroup) playerView.getParent();
        if (parent != null) {
            parent.removeView(playerView);
        }
        playerContainer.addView(playerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void detachPlayer() {
        ViewGroup parent = (ViewGroup) playerView.getParent();
        if (parent != null) {
            parent.removeView(playerView);
        }
        // The view is left without a parent and given match-parent LinearLayout params before a
        // float view takes it.
        playerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The app went to the background: with "play_bg" on and the overlay permission, the video
     * goes on playing in a small window over other apps.
     */
    public void clickHomeButton() {
        // Needs both the play_bg setting and the overlay permission; otherwise the video stays in
        // the bar.
        if (!SPUtil.getBoolean(SharedPreContent.PLAY_BG, false) || !FloatingPermissionCompat.get().check(this)) {
            return;
        }
        // Nothing to float with no song, and the player cannot be in two views at once.
        if (getPlayingSong() == null || smallPlayerFloatView != null || fullScreenPlayerFloatView != null) {
            return;
        }
        detachPlayer();
        // Read once, when the window is built; onUp uses this value for every later drag.
        final boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Two fifths of the shorter side, divided first: e.g. 1080 / 5 = 216, × 2 = 432; the
        // window starts at x = screenWidth - width and half the screen height.
        int width = Math.min(screenWidth, screenHeight) / 5 * 2;
        smallPlayerFloatView = SmallPlayerFloatView.initSmallPlayerFloatView(getApplicationContext(), screenWidth - width, screenHeight / 2, playerView, 0);
        smallPlayerFloatView.setSmallPlayerFloatViewListener(new SmallPlayerFloatView.SmallPlayerFloatViewListener() {
            @Override
            public void onMoved(int rawY, boolean isLandscape) {
            }

            @Override
            public void onUp(float x, float y) {
                // Stored the way SmallPlayerFloatView reads them (crosswise in landscape).
                SPUtil.putInt(SharedPreContent.WINDOW_X_POSITION, (int) (landscape ? y : x));
                SPUtil.putInt(SharedPreContent.WINDOW_Y_POSITION, (int) (landscape ? x : y));
            }

            @Override
            public void onDown() {
            }
        });
        smallPlayerFloatView.setFloatViewClickListener(new SmallPlayerFloatView.IFloatViewClick() {
            @Override
            public void onFloatViewClick() {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                // NEW_TASK is needed to start from the application context, and REORDER_TO_FRONT
                // brings the running activity forward.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }
        });
        try {
            smallPlayerFloatView.addToWindow();
        } catch (RuntimeException e) {
            e.printStackTrace();
            // If the window cannot be added, the player goes straight back to the bar.
            fromSmallFloatViewToNormalFloatView();
        }
    }

    /**
     * Back in the app: the small window goes and the video returns to the bar.
     *
     * @return whether the small window was shown
     */
    public boolean fromSmallFloatViewToNormalFloatView() {
        if (smallPlayerFloatView == null) {
            return false;
        }
        try {
            smallPlayerFloatView.removeFromWindow();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        smallPlayerFloatView = null;
        // The static reference kept by SmallPlayerFloatView is cleared as well.
        SmallPlayerFloatView.smallPlayerFloatView = null;
        attachPlayerToBar();
        return true;
    }

    /**
     * Landscape: the video fills the screen, over the pages and the bar.
     */
    public void intoFullScreen() {
        // Does nothing while the small window is shown or full screen is already on.
        if (fullScreenPlayerFloatView != null || smallPlayerFloatView != null || playerView == null) {
            return;
        }
        detachPlayer();
        fullScreenPlayerFloatView = new FullScreenPlayerFloatView(this, playerView);
        // Touches go to the video's own controls.
        fullScreenPlayerFloatView.setIsAllowTouch(false);
        fullScreenPlayerFloatView.setFullScreenPlayerFloatViewListener(new FullScreenPlayerFloatView.FullScreenPlayerFloatViewListener() {
            @Override
            public void onFullScreenMoved() {
            }

            @Override
            public void onFullScreenUp() {
            }

            @Override
            public void onFullScreenDown() {
            }
        });
        // Published through the static field so code that reads
        // FullScreenPlayerFloatView.fullScreenPlayerFloatView finds the live view.
        FullScreenPlayerFloatView.fullScreenPlayerFloatView = fullScreenPlayerFloatView;
        ((ViewGroup) getWindow().getDecorView()).addView(fullScreenPlayerFloatView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // FLAG_FULLSCREEN hides the status bar; outOfFullScreen clears it again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Portrait again: the video returns to the bar.
     */
    public void outOfFullScreen() {
        if (fullScreenPlayerFloatView == null) {
            return;
        }
        ((ViewGroup) getWindow().getDecorView()).removeView(fullScreenPlayerFloatView);
        // Emptying the full-screen view also takes playerView out of it before it goes back to the
        // bar.
        fullScreenPlayerFloatView.removeAllViews();
        fullScreenPlayerFloatView = null;
        FullScreenPlayerFloatView.fullScreenPlayerFloatView = null;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        attachPlayerToBar();
    }
}
