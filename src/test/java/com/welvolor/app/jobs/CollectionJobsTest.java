/*
 * Drives the Collection tab end to end. Each test starts MainActivity and seeds the current user's
 * server-side state, either through the app's own paths (play posts a VideoInfo event, favour
 * sends the app's request) or by editing State objects directly. It then clicks through the pages
 * and checks both what they show and what the server recorded. Each page change is confirmed with
 * waitFor, which polls until the right page is on top and then waits past the main screen's guard
 * against rapid page changes. Popups and drag helpers held in private fields are reached by
 * reflection through field. The user is the one whose id SPUtil keeps under "userid".
 */
package com.welvolor.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.netease.nim.uikit.api.custom.demo.bean.FragBean;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.api.custom.demo.bean.SongBeanBIGSB;
import com.netease.nim.uikit.api.custom.demo.bean.VideoInfo;
import com.welvolor.app.AppRun;
import com.welvolor.app.R;
import com.welvolor.app.bean.PostBean;
import com.welvolor.app.ui.MainActivity;
import com.welvolor.app.ui.fragment.EditSheetAddSongFragment;
import com.welvolor.app.ui.fragment.EditSheetDetailFragment;
import com.welvolor.app.ui.fragment.EditSheetFragment;
import com.welvolor.app.ui.fragment.PlayListDetailFragment;
import com.welvolor.app.ui.fragment.SelectCoverFragment;
import com.welvolor.app.ui.fragment.SheetInfoFragment;
import com.welvolor.app.ui.fragment.SheetDetailFragment;
import com.welvolor.app.ui.fragment.SingerDetailFragment;
import com.welvolor.app.ui.fragment.AlbumDetailFragment;
import com.welvolor.app.ui.fragment.user_collection.MySheetListFragment;
import com.welvolor.app.ui.fragment.user_collection.RecentlyPlayedFragment;
import com.welvolor.app.utils.OkHttpUtils;
import com.yanzhenjie.recyclerview.touch.DefaultItemTouchHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.Request;
import stubserver.Catalog;
import stubserver.State;

/** The Collection tab: summary, recently played, favourites and the user's own playlists. */
@RunWith(RobolectricTestRunner.class)
public class CollectionJobsTest {

    @Test
    public void collectionTabShowsTheCountsOfWhatTheUserKeeps() {
        MainActivity main = AppRun.start();
        Catalog catalog = AppRun.server().catalog();
        // Two distinct songs are played and one sheet is favoured, so each counter has something
        // to show.
        play(catalog.songs.get(10));
        play(catalog.songs.get(11));
        favour(4, catalog.sheets.get(5).id);
        Fragment collection = AppRun.tab(main, R.id.rb_collection);
        State.User user = user();
        // The recently played counter counts distinct songs, not plays, so the expected value
        // comes from distinctPlays.
        assertEquals(distinctPlays(user) + "", text(collection, R.id.tv_recently_count));
        assertEquals(user.favors(4).size() + "", text(collection, R.id.tv_favor_sheet_count));
        // The block for the user's own playlists is hidden when the server holds none for this
        // user.
        assertEquals(AppRun.server().state().playlistsOf(user.id).isEmpty() ? View.GONE : View.VISIBLE,
                collection.getView().findViewById(R.id.ll_self_playlist).getVisibility());
        assertTrue(AppRun.texts(collection.getView()).containsAll(Arrays.asList("Recently played", "My playlists")));
    }

    @Test
    public void recentlyPlayedListsThePlayedSongsAndDeletesOne() {
        MainActivity main = AppRun.start();
        Catalog catalog = AppRun.server().catalog();
        Catalog.Song first = catalog.songs.get(20), second = catalog.songs.get(21);
        play(first);
        play(second);
        AppRun.tab(main, R.id.rb_collection);
        main.findViewById(R.id.rl_recently_play).performClick();
        // Waits for the recently played page to show the second song; the first song is checked
        // separately.
        Fragment recent = waitFor(main, RecentlyPlayedFragment.class, second.name);
        assertTrue(AppRun.texts(recent.getView()).contains(first.name));

        View row = row(recent, first.name);
        // The row's more button opens a popup that the page keeps in mPopWindow; its delete item
        // then asks for confirmation in an AlertDialog.
        row.findViewById(R.id.rl_more).performClick();
        AppRun.settle(300);
        PopupWindow more = (PopupWindow) field(recent, "mPopWindow");
        more.getContentView().findViewById(R.id.ll_delete).performClick();
        AppRun.settle(300);
        confirmDialog();
        AppRun.settle(1000);
        // Checks the server's play list for this user: no play of the deleted song may remain.
        for (State.Play p : user().plays) assertTrue(p.song != first.id);
        AppRun.layout(main);
        assertFalse(AppRun.texts(recent.getView()).contains(first.name));
        assertTrue(AppRun.texts(recent.getView()).contains(second.name));
    }

    @Test
    public void favouriteSongsPlayAndOneIsRemoved() {
        MainActivity main = AppRun.start();
        Catalog catalog = AppRun.server().catalog();
        Catalog.Song a = catalog.songs.get(30), b = catalog.songs.get(31);
        // Favour type 2 is used with song ids here; a and b are favoured so one can be removed and
        // the other checked as kept.
        favour(2, a.id);
        favour(2, b.id);
        AppRun.tab(main, R.id.rb_collection);
        main.findViewById(R.id.rl_song_like).performClick();
        Fragment songs = waitFor(main, com.welvolor.app.ui.fragment.user_collection.FavorSongFragment.class, a.name);
        assertTrue(AppRun.texts(songs.getView()).contains(b.name));

        tap(songs, b.name);
        AppRun.settle(300);
        // Tapping a favourite row starts it in the player, which MainActivity reports through
        // getPlayingSong.
        assertEquals(b.id, main.getPlayingSong().getSongID());

        row(songs, a.name).findViewById(R.id.rl_more).performClick();
        AppRun.settle(300);
        PopupWindow more = (PopupWindow) field(songs, "mPopWindow");
        more.getContentView().findViewById(R.id.ll_delete).performClick();
        AppRun.settle(300);
        confirmDialog();
        AppRun.settle(1000);
        // Only the deleted song loses its favour; the other one stays.
        assertFalse(user().favours(2, a.id));
        assertTrue(user().favours(2, b.id));
    }

    @Test
    public void favouriteSingersAlbumsAndSheetsOpenTheirPages() {
        MainActivity main = AppRun.start();
        Catalog catalog = AppRun.server().catalog();
        Catalog.Artist artist = catalog.artists.get(3);
        Catalog.Album album = catalog.albums.get(3);
        Catalog.Sheet sheet = catalog.sheets.get(3);
        // Types 1, 3 and 4 are used with artist, album and sheet ids respectively, matching the
        // three tiles below.
        favour(1, artist.id);
        favour(3, album.id);
        favour(4, sheet.id);

        // Each row holds the tile's view id, the name to tap in the list it opens, and the detail
        // page class expected after the tap.
        Object[][] tiles = {{R.id.rl_singer_like, artist.name, SingerDetailFragment.class},
                {R.id.rl_album_like, album.name, AlbumDetailFragment.class},
                {R.id.rl_favor_sheet, sheet.name, SheetDetailFragment.class}};
        for (Object[] tile : tiles) {
            AppRun.tab(main, R.id.rb_collection);
            main.findViewById((Integer) tile[0]).performClick();
            // Any page class is accepted here; it only has to show the favoured item's name.
            Fragment list = waitFor(main, Fragment.class, (String) tile[1]);
            tap(list, (String) tile[1]);
            AppRun.settle(800);
            assertEquals(tile[2], AppRun.top(main).getClass());
            // Two backs leave the detail page and then the favourites list, before the next tile
            // is opened from the tab again.
            AppRun.back(main);
            AppRun.back(main);
        }
    }

    @Test
    public void newPlaylistNeedsANewNonBlankNameAndOpensItsDetail() {
        MainActivity main = AppRun.start();
        Fragment mine = openMyPlaylists(main);
        PopupWindow dialog = createDialog(mine);
        // Submitting with an empty name must only show a toast and keep the user on the playlist
        // list.
        dialog.getContentView().findViewById(R.id.tv_submit).performClick();
        AppRun.settle(300);
        assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
        assertTrue(AppRun.top(main) instanceof MySheetListFragment);

        // The nanoTime suffix makes the name distinct from any playlist already in the server's
        // state, so count can check for exactly one.
        String name = "Road trip " + System.nanoTime();
        Fragment detail = create(main, mine, name);
        assertTrue(AppRun.texts(detail.getView()).contains(name));
        assertEquals(1, count(name));

        AppRun.back(main);
        // A second create with the same name must be refused: a toast, still one playlist on the
        // server, and the list still showing the name.
        dialog = createDialog(mine);
        ((EditText) dialog.getContentView().findViewById(R.id.et_title)).setText(name);
        dialog.getContentView().findViewById(R.id.tv_submit).performClick();
        AppRun.settle(1000);
        assertEquals("You already have a playlist with this name", ShadowToast.getTextOfLatestToast());
        assertEquals(1, count(name));
        AppRun.layout(main);
        assertTrue(AppRun.texts(mine.getView()).contains(name));
    }

    @Test
    public void aNewPlaylistKeepsTheFirstPageOfAListThatPages() {
        MainActivity main = AppRun.start();
        for (int i = 0; i < 10; i++) {
            // Ten playlists are added straight to the server's state for the current user, enough
            // that the list has more than one page.
            AppRun.server().state().newPlaylist(SPUtil.getInt("userid", 0), "Shelf " + i, System.currentTimeMillis());
        }
        Fragment mine = openMyPlaylists(main);
        assertTrue(AppRun.texts(mine.getView()).contains("Shelf 0"));
        create(main, mine, "Road trip " + System.nanoTime());
        AppRun.back(main);
        // After the new playlist's detail closes, the very same list fragment must be on top and
        // still show the first entry.
        assertTrue(waitFor(main, MySheetListFragment.class, "Shelf 0") == mine);
    }

    @Test
    public void playlistSongsAreAddedReorderedDeletedAndSaved() throws Exception {
        MainActivity main = AppRun.start();
        Catalog catalog = AppRun.server().catalog();
        Catalog.Song a = catalog.songs.get(40), b = catalog.songs.get(41), c = catalog.songs.get(42);
        // a, b and c are played first; the add-song page is then expected to list a.
        play(a);
        play(b);
        play(c);
        String name = "Edit me " + System.nanoTime();
        Fragment detail = create(main, openMyPlaylists(main), name);
        State.Playlist playlist = playlist(name);

        detail.getView().findViewById(R.id.ll_edit_playlist_song).performClick();
        // The settle also lets the click's page switch finish before the top page is read.
        AppRun.settle(800); // the main screen ignores a page opened within 500 ms of the last one
        Fragment edit = AppRun.top(main);
        assertTrue(edit + " " + AppRun.texts(edit.getView()), edit instanceof EditSheetFragment);
        edit.getView().findViewById(R.id.rl_add_song).performClick();
        Fragment add = waitFor(main, EditSheetAddSongFragment.class, a.name);
        // Each tap adds the tapped song to the playlist being edited.
        for (Catalog.Song s : new Catalog.Song[]{a, b, c}) tap(add, s.name);
        add.getView().findViewById(R.id.rl_back).performClick();
        AppRun.settle(500);
        AppRun.layout(main);
        assertTrue(AppRun.top(main) == edit);

        RecyclerView list = edit.getView().findViewById(R.id.recyclerView);
        // The drag helper is private to the list view, so it is read by reflection and its move
        // listener is called as a finished drag would.
        DefaultItemTouchHelper drag = (DefaultItemTouchHelper) field(list, "mItemTouchHelper");
        // Moving position 0 onto 1 turns the order a, b, c into b, a, c.
        drag.getOnItemMoveListener().onItemMove(list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        AppRun.layout(main);
        // Tapping b selects it and delete removes it, leaving a, c; saving then stores that order
        // on the server.
        tap(edit, b.name);
        edit.getView().findViewById(R.id.rl_delete_song).performClick();
        edit.getView().findViewById(R.id.rl_save).performClick();
        AppRun.settle(1000);
        assertEquals(Arrays.asList(a.id, c.id), new ArrayList<>(playlist.songs));
        AppRun.layout(main);
        assertTrue(AppRun.top(main) == detail);
        assertTrue(AppRun.texts(detail.getView()).containsAll(Arrays.asList(a.name, c.name)));
    }

    @Test
    public void playlistInfoSavesNameCoverAndIntroButNotABlankName() throws Exception {
        MainActivity main = AppRun.start();
        String name = "Info " + System.nanoTime();
        Fragment detail = create(main, openMyPlaylists(main), name);
        State.Playlist playlist = playlist(name);
        // These tags are added straight to the server's playlist so the test can check that saving
        // the page keeps them.
        playlist.tags.addAll(Arrays.asList(1, 2));
        detail.getView().findViewById(R.id.ll_edit_sheet).performClick();
        AppRun.settle(500);
        Fragment info = AppRun.top(main);
        assertTrue(info instanceof EditSheetDetailFragment);

        info.getView().findViewById(R.id.rl_name).performClick();
        PopupWindow nameDialog = (PopupWindow) field(info, "mShowEditSheetNamePopWindow");
        ((EditText) nameDialog.getContentView().findViewById(R.id.et_title)).setText("");
        nameDialog.getContentView().findViewById(R.id.tv_submit).performClick();
        assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
        String renamed = name + " renamed";
        ((EditText) nameDialog.getContentView().findViewById(R.id.et_title)).setText(renamed);
        nameDialog.getContentView().findViewById(R.id.tv_submit).performClick();
        ((EditText) info.getView().findViewById(R.id.et_context)).setText("Songs for the road");

        info.getView().findViewById(R.id.rl_cover).performClick();
        // Passing null accepts the cover page as soon as it is on top, whatever it shows.
        Fragment covers = waitFor(main, SelectCoverFragment.class, null);
        // Saving before choosing a cover must only show a toast.
        covers.getView().findViewById(R.id.rl_save).performClick();
        assertEquals("Please select a cover", ShadowToast.getTextOfLatestToast());
        RecyclerView grid = covers.getView().findViewById(R.id.recycler_view);
        View cell = null;
        // Picks the first grid child that holds a cover image, skipping any other kind of child.
        for (int i = 0; i < grid.getChildCount() && cell == null; i++) {
            if (grid.getChildAt(i).findViewById(R.id.img_cover) != null) cell = grid.getChildAt(i);
        }
        assertNotNull(cell);
        cell.performClick();
        covers.getView().findViewById(R.id.rl_save).performClick();
        AppRun.settle(500);
        // The chosen cover's address is kept in SPUtil under "saveobjstring" and must point into
        // the server's /img/ path.
        String cover = SPUtil.getString("saveobjstring", "");
        assertTrue(cover, cover.startsWith(AppRun.server().url() + "/img/"));

        // The page's save sends the name, intro and cover together; the asserts below read the
        // server's playlist object.
        info.getView().findViewById(R.id.atv_save).performClick();
        AppRun.settle(1000);
        assertEquals(renamed, playlist.name);
        assertEquals("Songs for the road", playlist.intro);
        assertEquals(cover, playlist.cover);
        assertEquals("the tags the page does not edit are kept", Arrays.asList(1, 2), playlist.tags);
        AppRun.layout(main);
        assertTrue(AppRun.top(main) == detail);
        assertTrue(AppRun.texts(detail.getView()).contains(renamed));
    }

    @Test
    public void playlistDetailPlaysAllAndDeletesThePlaylist() {
        MainActivity main = AppRun.start();
        Catalog catalog = AppRun.server().catalog();
        Catalog.Song a = catalog.songs.get(50);
        play(a);
        String name = "Delete me " + System.nanoTime();
        Fragment mine = openMyPlaylists(main);
        Fragment detail = create(main, mine, name);
        State.Playlist playlist = playlist(name);
        // a plus songs 51 to 61 gives twelve songs, so the detail list has to load more than its
        // first page.
        playlist.songs.add(a.id);
        for (int i = 51; i < 62; i++) playlist.songs.add(catalog.songs.get(i).id);
        playlist.intro = "Kept for the road";
        // Leaving and reopening through the broadcast, with the id saved under "saveobj", makes
        // the detail load the edited playlist from the server.
        AppRun.back(main);
        FragBean bean = new FragBean();
        bean.setId(playlist.id);
        SPUtil.saveObj("saveobj", bean);
        main.sendBroadcast(new Intent().setAction("playlistdetailfragment_add"));
        detail = waitFor(main, PlayListDetailFragment.class, a.name);
        // the songs past the first page arrive once each when the list is scrolled to its end
        final List<?> rows = (List<?>) field(detail, "itemsBeanList");
        final RecyclerView list = detail.getView().findViewById(R.id.recyclerView);
        // Each poll scrolls far down and lays out, so every page that arrives triggers the next
        // one until all rows are loaded.
        AppRun.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                list.scrollBy(0, 20000);
                AppRun.layout(main);
                return rows.size() >= playlist.songs.size();
            }
        });
        AppRun.settle(500);
        // An exact count after a further settle shows that no page was appended twice.
        assertEquals(playlist.songs.size(), rows.size());
        detail.getView().findViewById(R.id.ll_play_all).performClick();
        AppRun.settle(300);
        // Play all starts with the first song of the playlist, which is a.
        assertEquals(a.id, main.getPlayingSong().getSongID());

        AppRun.settle(500);
        // The cover area opens the sheet info page, which must show the intro set on the server.
        detail.getView().findViewById(R.id.rl_img).performClick();
        Fragment info = waitFor(main, SheetInfoFragment.class, name);
        assertTrue(AppRun.texts(info.getView()).contains(playlist.intro));
        AppRun.back(main);
        assertTrue(AppRun.top(main) == detail);

        // The delete item is sent straight to the fragment's menu handler, as if picked from the
        // toolbar.
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.delete_playlist));
        AppRun.settle(300);
        PopupWindow confirm = (PopupWindow) field(detail, "delPlayListPopWindow");
        confirm.getContentView().findViewById(R.id.tv_confirm).performClick();
        AppRun.settle(1000);
        // The playlist is gone from the server, and the user returns to a list that no longer
        // shows it.
        assertNull(playlist(name));
        AppRun.layout(main);
        assertTrue(AppRun.top(main) instanceof MySheetListFragment);
        assertFalse(AppRun.texts(mine.getView()).contains(name));
    }

    // ---- helpers ----


    private static Fragment openMyPlaylists(MainActivity main) {
        AppRun.tab(main, R.id.rb_collection);
        main.findViewById(R.id.rl_my_sheet).performClick();
        // The "Create playlist" text confirms that the list page has drawn its content, not just
        // that it is on top.
        return waitFor(main, MySheetListFragment.class, "Create playlist");
    }

    private static PopupWindow createDialog(Fragment mine) {
        mine.getView().findViewById(R.id.ll_create_new_sheet).performClick();
        AppRun.settle(200);
        // The page keeps its create dialog in a private field, which is read by reflection after
        // the click has shown it.
        return (PopupWindow) field(mine, "mShowCreateNewSheetPopWindow");
    }

    /** Creates a playlist through the "create playlist" row and returns its detail page once shown. */
    private static Fragment create(MainActivity main, Fragment mine, String name) {
        PopupWindow dialog = createDialog(mine);
        ((EditText) dialog.getContentView().findViewById(R.id.et_title)).setText(name);
        dialog.getContentView().findViewById(R.id.tv_submit).performClick();
        return waitFor(main, PlayListDetailFragment.class, name);
    }

    /** Waits until the page on top is of this class and (when given) shows this text. */
    private static Fragment waitFor(final MainActivity main, final Class<?> page, final String text) {
        try {
        AppRun.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AppRun.layout(main);
                Fragment top = AppRun.top(main);
                // The page must be of the asked class and have a view; when a text is given, that
                // text must also be found in the page's views.
                return page.isInstance(top) && top.getView() != null
                        && (text == null || AppRun.findText(top.getView(), text) != null);
            }
        });
        } catch (AssertionError e) {
            // On timeout the message names the page on top and lists every text it shows, so a
            // wrong page or missing text is easy to see.
            throw new AssertionError("waiting for " + text + " on " + AppRun.top(main) + " " + AppRun.texts(AppRun.top(main).getView()));
        }
        AppRun.settle(600); // SuperMainActivity.ftShow ignores a page opened within 500 ms of the last
        AppRun.layout(main);
        return AppRun.top(main);
    }

    /** Taps the list row that shows this text once its list has settled (no pending update). */
    static void tap(Fragment page, String text) {
        for (int i = 0; i < 100; i++) {
            AppRun.layout(page.getActivity());
            View r = row(page, text);
            // NO_POSITION means the adapter has changes not yet laid out; a click then could hit a
            // stale row, so the loop waits 20 ms and tries again, up to 100 times.
            if (((RecyclerView) r.getParent()).getChildViewHolder(r).getAdapterPosition() != RecyclerView.NO_POSITION) {
                r.performClick();
                AppRun.settle(800);
                AppRun.layout(page.getActivity());
                return;
            }
            AppRun.settle(20);
        }
        throw new AssertionError("row never settled: " + text);
    }


    /** The list row that shows this text. */
    private static View row(Fragment page, String text) {
        View v = AppRun.findText(page.getView(), text);
        assertNotNull("shown: " + text, v);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    private static String text(Fragment page, int id) {
        return ((android.widget.TextView) page.getView().findViewById(id)).getText().toString();
    }

    private static void confirmDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The latest dialog may be a support or a framework AlertDialog; both are confirmed
        // through their positive button.
        if (d instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
    }

    private static Object field(Object o, String name) {
        try {
            // Walks up the superclass chain so private fields declared in a base page class are
            // found too; the most derived class's field wins when names repeat.
            for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (f.getName().equals(name)) {
                        f.setAccessible(true);
                        return f.get(o);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no field " + name);
    }

    private static State.User user() {
        // The user is looked up in the server's state by the id the app saved under "userid", with
        // 0 when none is saved.
        return AppRun.server().state().users.get(SPUtil.getInt("userid", 0));
    }

    private static int distinctPlays(State.User u) {
        List<Integer> ids = new ArrayList<>();
        // For example, plays of songs 7, 9 and 7 give 2.
        for (State.Play p : u.plays) if (!ids.contains(p.song)) ids.add(p.song);
        return ids.size();
    }

    private static State.Playlist playlist(String name) {
        // Returns the first playlist with this name, or null when there is none, which is what the
        // delete test checks.
        for (State.Playlist p : AppRun.server().state().playlists.values()) if (p.name.equals(name)) return p;
        return null;
    }

    private static int count(String name) {
        int n = 0;
        for (State.Playlist p : AppRun.server().state().playlists.values()) if (p.name.equals(name)) n++;
        return n;
    }

    /** Plays one song through the player's VideoInfo path and waits until the server recorded it. */
    private static void play(Catalog.Song song) {
        final State.User user = user();
        // The play count is taken before the event is posted, so the wait cannot be met by plays
        // that were already recorded.
        final int before = user.plays.size();
        SongBeanBIGSB bean = new SongBeanBIGSB();
        bean.setSongID(song.id);
        bean.setSongName(song.name);
        VideoInfo info = new VideoInfo();
        info.setSongIDList(new ArrayList<>(Collections.singletonList(bean)));
        // The player picks the song up from the VideoInfo event on the default EventBus and
        // reports it to the server.
        EventBus.getDefault().post(info);
        AppRun.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return user.plays.size() > before;
            }
        });
    }

    /** Favours one object with the app's own request (User.Favor.Add toggles; favoured ones are left). */
    private static void favour(int ft, int id) {
        if (user().favours(ft, id)) return;
        List<PostBean.ActionsBean> actions = new ArrayList<>();
        PostBean.ActionsBean a = new PostBean.ActionsBean();
        // Sends one action in the batch, under id 1, with the object id and the favour type as its
        // query values.
        a.setId(1);
        a.setName("User.Favor.Add");
        List<PostBean.ActionsBean.QueryBean> q = new ArrayList<>();
        q.add(new PostBean.ActionsBean.QueryBean("id", id));
        q.add(new PostBean.ActionsBean.QueryBean("ft", ft));
        a.setQuery(q);
        actions.add(a);
        // A one-element array lets the anonymous callback set the flag; an error only ends the
        // wait and is not raised here.
        final boolean[] done = {false};
        OkHttpUtils.getInstance().asyncPost(actions, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onError(Request request, Exception e) {
                done[0] = true;
            }

            @Override
            public void onSuccess(Request request, String result) {
                done[0] = true;
            }
        });
        AppRun.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0];
            }
        });
    }
}
