/*
 * Robolectric tests that drive the real MainActivity against a stub server: the legacy create/edit
 * playlist page and its cover picker, multi-select over locally stored recents, the singer list
 * and its area filters, singer detail with its tabs and follow button, and album detail. Some
 * pages open when the test saves an object or preference under a key and then sends that page's
 * broadcast. Others open when the test clicks the control a user would. Expected counts and names
 * are mostly read back from the stub server's Catalog and State. Taps that open a page are
 * preceded by a pause, because pages opened too soon after the last one are ignored.
 */
package com.welvolor.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.welvolor.app.AppRun;
import com.welvolor.app.R;
import com.welvolor.app.bean.request.MultiSelectMusicBean;
import com.welvolor.app.bean.request.RecentlyBean;
import com.welvolor.app.sqliste.playrecentlyrecord.PlayRecentlyRecordManager;
import com.welvolor.app.ui.MainActivity;
import com.welvolor.app.ui.fragment.AlbumDetailFragment;
import com.welvolor.app.ui.fragment.SelectCoverFragment;
import com.welvolor.app.ui.fragment.SingerDetailFragment;
import com.welvolor.app.ui.fragment.SingerFragment;
import com.welvolor.app.ui.leftmenu.savebean.SingerdetailBean;
import com.welvolor.app.ui.mainfragment.mine.MultiSelectFragment;
import com.welvolor.app.ui.mainfragment.music.CreateOrEditSheetFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.Catalog;
import stubserver.State;

/** Legacy create/edit-sheet and multi-select pages, the singer list, singer detail and album detail. */
@RunWith(RobolectricTestRunner.class)
public class SingerAlbumJobsTest {

    // ---- legacy create / edit sheet (opened by its registered broadcast: no caller sends it) ----

    @Test
    public void legacySheetPageOpensInEditModeFromItsSavedStateAndInCreateModeWithout() throws Exception {
        MainActivity main = AppRun.start();
        // The page reads this bean back on open. The test fills its fields by name through set,
        // because they are not set through a public API here.
        SingerdetailBean bean = new SingerdetailBean();
        set(bean, "sheetID", 7);
        set(bean, "sheet_title", "Evening songs");
        set(bean, "sheet_info", "Slow+and+quiet");
        set(bean, "img_url", "http://covers.example/7.png");
        set(bean, "tagsName", new String[]{"Pop", "Jazz"});
        set(bean, "sheet_music_list", "[{\"id\":3,\"name\":\"Song three\"}]");
        // The bean is saved under the same key as the broadcast that opens the page. A saved bean
        // makes the page open in edit mode.
        SPUtil.saveObj("createoreditsheetfragment_add", bean);
        View page = AppRun.open(main, "createoreditsheetfragment_add").getView();
        List<String> shown = AppRun.texts(page);
        assertTrue(shown.toString(), shown.contains("Edit playlist") && shown.contains("Evening songs"));
        // The stored intro uses '+' where spaces go, so this passes only if the page URL-decodes
        // the intro before showing it.
        assertTrue("the intro is shown decoded", shown.contains("Slow and quiet"));
        assertTrue("label chips", shown.contains("Pop") && shown.contains("Jazz"));
        // In edit mode the saved image fills the cover view. In create mode the choose-cover
        // prompt is visible instead, as checked below.
        assertEquals(View.VISIBLE, page.findViewById(R.id.img_cover).getVisibility());

        // The remove broadcast closes the open sheet page so it can be reopened fresh. The saved
        // object is cleared next, so the reopened page finds no bean and falls back to create
        // mode.
        main.sendBroadcast(new android.content.Intent("createoreditsheetfragment_rem"));
        SPUtil.saveObj("createoreditsheetfragment_add", null);
        page = AppRun.open(main, "createoreditsheetfragment_add").getView();
        assertTrue(AppRun.texts(page).contains("Create playlist"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_choose_cover).getVisibility());
    }

    /**
     * Save checks run in a fixed order, and each toast names the first rule that fails: blank
     * title, then a title of five characters or fewer, then no cover, then too few tags. The test
     * fixes one rule at a time and checks that the next message appears.
     */
    @Test
    public void legacySheetSaveChecksTitleAndCoverAndTheCoverPickerFillsTheCover() {
        final MainActivity main = AppRun.start();
        final Fragment sheetPage = AppRun.open(main, "createoreditsheetfragment_add");
        View page = sheetPage.getView();
        page.findViewById(R.id.tv_save).performClick();
        assertEquals("a blank title is refused", "Please enter a name", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.et_sheet_title)).setText("Short");
        // "Short" has exactly five characters, one too few. Typing it shows the inline prompt
        // before any save is tried.
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_prompt_title).getVisibility());
        page.findViewById(R.id.tv_save).performClick();
        assertEquals("The name needs more than 5 characters", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.et_sheet_title)).setText("Evening songs");
        page.findViewById(R.id.tv_save).performClick();
        assertEquals("Please select a cover", ShadowToast.getTextOfLatestToast());

        // Waits past the half-second window in which a newly opened page is ignored, so the cover
        // picker really opens.
        AppRun.settle(600);
        page.findViewById(R.id.ll_select_cover).performClick();
        AppRun.settle(800);
        final Fragment picker = AppRun.top(main);
        assertTrue(picker instanceof SelectCoverFragment);
        final RecyclerView covers = picker.getView().findViewById(R.id.recycler_view);
        // The cover grid fills asynchronously, so the test polls until the third cell has been
        // laid out before tapping it.
        AppRun.waitShown(main, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return covers.getLayoutManager().findViewByPosition(2) != null;
            }
        });
        covers.getLayoutManager().findViewByPosition(2).performClick();
        // Saving in the picker must pop back to the very same sheet fragment instance. The latest
        // toast is included in the failure message to show why it did not.
        picker.getView().findViewById(R.id.rl_save).performClick();
        AppRun.settle(800);
        assertTrue(ShadowToast.getTextOfLatestToast() + " " + AppRun.top(main), AppRun.top(main) == sheetPage);
        assertEquals("the chosen cover is shown", View.VISIBLE, page.findViewById(R.id.img_cover).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.tv_choose_cover).getVisibility());
        // With a valid title and cover, the tag count is the only rule left, and no tag has been
        // picked yet.
        page.findViewById(R.id.tv_save).performClick();
        assertEquals("Choose at least 2 tags", ShadowToast.getTextOfLatestToast());
    }

    // ---- multi-select on local recents (opened by its registered broadcast: no caller sends it) ----

    @Test
    public void multiSelectPlaysTheCheckedSongsNextAndDeletesThemFromRecents() throws Exception {
        MainActivity main = AppRun.start();
        // Inserts the first three catalogue songs into the recents database and gets matching
        // beans back in the same order.
        List<MultiSelectMusicBean> songs = seedRecents(main, 3);
        // The page reads its song list as JSON from this key. The boolean key turns on the delete
        // action, which the next test shows is hidden without it.
        SPUtil.putString("multiselectfragment_add", new Gson().toJson(songs));
        SPUtil.putBoolean("multiselectfragment_adds", true);
        View page = AppRun.open(main, "multiselectfragment_add").getView();
        ListView list = page.findViewById(R.id.list_view);
        assertTrue(AppRun.texts(list).containsAll(names(songs)));
        // Checking the first and last rows leaves songs.get(1) as the only unchecked song, which
        // the deletion checks below rely on.
        list.performItemClick(list.getChildAt(0), 0, 0);
        list.performItemClick(list.getChildAt(2), 2, 0);
        assertEquals("2 selected", ((TextView) page.findViewById(R.id.tv_select_num)).getText().toString());

        page.findViewById(R.id.tv_delete).performClick();
        AppRun.layout(main);
        // A fresh manager reads the database directly, so this checks the stored rows and not just
        // the adapter.
        List<RecentlyBean> left = new PlayRecentlyRecordManager(main).getAll();
        assertEquals(1, left.size());
        assertEquals(songs.get(1).getId(), left.get(0).getMusicID());
        // Delete removes the checked songs from the list as well as from the database, and the
        // selection count drops back to zero.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("0 selected", ((TextView) page.findViewById(R.id.tv_select_num)).getText().toString());

        list.performItemClick(list.getChildAt(0), 0, 0);
        page.findViewById(R.id.tv_next_play).performClick();
        assertEquals(songs.get(1).getId(), main.getPlayingSong().getSongID());
    }

    @Test
    public void multiSelectWithNothingCheckedOnlyWarnsAndSelectAllChecksEveryRow() throws Exception {
        MainActivity main = AppRun.start();
        List<MultiSelectMusicBean> songs = seedRecents(main, 2);
        SPUtil.putString("multiselectfragment_add", new Gson().toJson(songs));
        View page = AppRun.open(main, "multiselectfragment_add").getView();
        assertEquals("delete is offered only when asked for", View.GONE, page.findViewById(R.id.tv_delete).getVisibility());
        // With nothing checked, play-next only shows a toast and leaves the player empty.
        page.findViewById(R.id.tv_next_play).performClick();
        assertNotNull(ShadowToast.getLatestToast());
        assertEquals(null, main.getPlayingSong());
        page.findViewById(R.id.tv_select_all).performClick();
        assertEquals("2 selected", ((TextView) page.findViewById(R.id.tv_select_num)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_unSelect_all).getVisibility());
        page.findViewById(R.id.tv_unSelect_all).performClick();
        assertEquals("0 selected", ((TextView) page.findViewById(R.id.tv_select_num)).getText().toString());
        // Selecting and unselecting all never touches the database, so both seeded recents remain.
        assertEquals(2, new PlayRecentlyRecordManager(main).getAll().size());
    }

    // ---- singer list ----

    @Test
    public void singerListFiltersByAreaAndOpensTheTappedSinger() {
        final MainActivity main = AppRun.start();
        View page = openSingerList(main).getView();
        final ListView list = page.findViewById(R.id.list_view);
        // The adapter adds a header row and a footer row around the singers, so a page of n
        // singers counts n + 2.
        assertEquals("20 singers a page, header and footer", 22, list.getAdapter().getCount());
        // click walks up from the "North" label to its clickable chip. The wait below shows that
        // this chip filters to area 1.
        click(AppRun.findText(page, "North"));
        // Filtering reloads from the server, so the test polls until the adapter holds exactly the
        // area-1 singers plus header and footer.
        AppRun.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 2 + areaCount(1);
            }
        });
        AppRun.layout(main);
        // Positions 1 through count - 2 are singer rows. Position 0 is the header and the last
        // position is the footer.
        for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
            assertEquals(1, artistNamed(shownName(list, i)).area);
        }
        // shownName scrolls the row into view before reading it, so the name comes from the row
        // actually drawn at position 1.
        final String name = shownName(list, 1);
        AppRun.settle(600);
        // Adapter position 1 is the first singer, because the header holds position 0.
        list.performItemClick(list.getChildAt(0), 1, 0);
        // The detail page loads its data after it opens, so the wait also needs the tapped
        // singer's name to appear on it.
        AppRun.waitShown(main, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppRun.top(main) instanceof SingerDetailFragment
                        && AppRun.texts(AppRun.top(main).getView()).contains(name);
            }
        });
    }

    @Test
    public void singerListEmptiesAndWarnsWhenNoSingerMatchesTheFilters() {
        final MainActivity main = AppRun.start();
        View page = openSingerList(main).getView();
        final ListView list = page.findViewById(R.id.list_view);
        // First narrows the list to area 1, as in the previous test, so the second filter starts
        // from a known list.
        click(AppRun.findText(page, "North"));
        AppRun.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 2 + areaCount(1);
            }
        });
        // Resetting the toast record makes the wait below see only a toast raised by the second
        // filter.
        ShadowToast.reset();
        // The Duo filter, on top of area 1, matches no singer in the catalogue. The list shrinks
        // to its header and footer, and a toast explains why.
        click(AppRun.findText(page, "Duo"));
        AppRun.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        assertEquals("No artists found", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getAdapter().getCount());
    }

    // ---- singer detail and its three tabs ----

    @Test
    public void singerDetailShowsTheSingersSongsAlbumsAndSimilarSingers() {
        final MainActivity main = AppRun.start();
        Catalog catalog = AppRun.server().catalog();
        final Fragment detail = openSinger(main, 1);
        TabLayout tabs = detail.getView().findViewById(R.id.tab_layout);
        // Tab titles carry counts taken from the catalogue. For example, a singer with 4 songs and
        // 2 albums shows "Songs 4" and "Album 2".
        assertEquals("Songs " + catalog.songsOf(1).size(), tabs.getTabAt(0).getText().toString());
        assertEquals("Album " + albumsOf(1).size(), tabs.getTabAt(1).getText().toString());
        ViewPager pager = detail.getView().findViewById(R.id.view_pager);
        List<String> shown = AppRun.texts(pager);
        // Either the first or the last of the singer's albums is accepted, so the test does not
        // depend on the order of the album tab.
        assertTrue(shown.toString(), shown.contains(catalog.album(albumsOf(1).get(0)).name)
                || shown.contains(catalog.album(albumsOf(1).get(albumsOf(1).size() - 1)).name));
        boolean songShown = false;
        // One of the singer's songs on screen is enough to pass.
        for (Catalog.Song song : catalog.songsOf(1)) songShown |= shown.contains(song.name);
        assertTrue(songShown);

        // Tab 2 holds similar singers. pager.getChildAt(2) relies on all three tab pages having
        // been created, which openSinger's extra settle and layout allow for.
        pager.setCurrentItem(2);
        AppRun.layout(main);
        RecyclerView similar = pager.getChildAt(2).findViewById(R.id.recyclerview);
        View first = similar.getLayoutManager().findViewByPosition(1);
        String name = ((TextView) first.findViewById(R.id.tv_name)).getText().toString();
        // The tapped singer must differ from singer 1, so the page that opens next shows that a
        // different detail page was pushed.
        assertTrue(artistNamed(name).id != 1);
        AppRun.settle(600); // pages opened within half a second of the last one are ignored (SuperMainActivity.ftShow)
        first.performClick();
        // Waits for the new detail page to open and load before checking that it, and not the old
        // page, is on top.
        AppRun.settle(1500);
        AppRun.layout(main);
        assertTrue(AppRun.top(main) != detail && AppRun.top(main) instanceof SingerDetailFragment);
        assertTrue(AppRun.texts(AppRun.top(main).getView()).contains(name));
    }

    @Test
    public void followingASingerCountsAFanOnTheServerAndUnfollowingTakesItBack() {
        final MainActivity main = AppRun.start();
        final View page = openSinger(main, 2).getView();
        // The signed-in user's server record is looked up by the id the app stored after guest
        // login.
        final State.User me = AppRun.server().state().users.get(SPUtil.getInt("userid", 0));
        // The server keys this follow as (1, 2) for singer 2, matching the favors(1) map that the
        // next test seeds.
        final int before = AppRun.server().state().favorCount(1, 2);
        tapFollowAndWaitFor(page, R.id.img_un_follow);
        assertTrue(me.favours(1, 2));
        // After the follow reply the fan count on the page shows the server's count plus one; for
        // example, 5 becomes 6.
        assertEquals("" + (before + 1), ((TextView) page.findViewById(R.id.atv_fans_count)).getText().toString());
        tapFollowAndWaitFor(page, R.id.img_follow);
        assertFalse(me.favours(1, 2));
        // Unfollowing brings the server's count back to its starting value.
        assertEquals(before, AppRun.server().state().favorCount(1, 2));
    }

    @Test
    public void aFollowedSingerIsUnfollowedAndFollowedAgain() {
        final MainActivity main = AppRun.start();
        final State.User me = AppRun.server().state().users.get(SPUtil.getInt("userid", 0));
        // Seeding the server's favour map before the page opens makes the page start in the
        // followed state. The stored value is the follow time.
        me.favors(1).put(2, System.currentTimeMillis());
        final View page = openSinger(main, 2).getView();
        tapFollowAndWaitFor(page, R.id.img_follow);
        assertFalse(me.favours(1, 2));
        tapFollowAndWaitFor(page, R.id.img_un_follow);
        assertTrue(me.favours(1, 2));
    }

    // ---- album detail ----

    @Test
    public void albumDetailOpensFromTheSingersAlbumTabWithItsSongs() {
        final MainActivity main = AppRun.start();
        Catalog catalog = AppRun.server().catalog();
        Fragment detail = openSinger(main, 1);
        ViewPager pager = detail.getView().findViewById(R.id.view_pager);
        pager.setCurrentItem(1);
        AppRun.layout(main);
        RecyclerView albums = pager.getChildAt(1).findViewById(R.id.recyclerview);
        // Takes the row at position 2 of the album tab and reads its name before tapping, so the
        // opened page can be checked against it.
        View row = albums.getLayoutManager().findViewByPosition(2);
        final String albumName = ((TextView) row.findViewById(R.id.tv_album_name)).getText().toString();
        AppRun.settle(600);
        row.performClick();
        // Besides the page type, the wait needs a fixed text from the stub data, so it ends only
        // once the album's content has loaded.
        AppRun.waitShown(main, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppRun.top(main) instanceof AlbumDetailFragment
                        && AppRun.texts(AppRun.top(main).getView()).contains("Luna Vale");
            }
        });
        List<String> shown = AppRun.texts(AppRun.top(main).getView());
        assertTrue(shown.contains(albumName));
        Catalog.Album album = null;
        // The album is matched by name. If no album matched, album stays null and album.id below
        // throws, which fails the test.
        for (Catalog.Album a : catalog.albums) if (a.name.equals(albumName)) album = a;
        boolean songShown = false;
        // Needs only one song that belongs to this album and is also on screen.
        for (Catalog.Song song : catalog.songs) songShown |= song.album == album.id && shown.contains(song.name);
        assertTrue(shown.toString(), songShown);
    }

    // ---- helpers ----

    /** Taps the singer page's follow button and waits until the reply shows the given icon. */
    private static void tapFollowAndWaitFor(final View page, final int icon) {
        // Each tap sends a follow or unfollow request, and the icon changes only after the reply
        // has been applied.
        page.findViewById(R.id.rl_follow).performClick();
        AppRun.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page.findViewById(icon).getVisibility() == View.VISIBLE;
            }
        });
    }

    /**
     * Opens the list with the main screen's singer button. It waits until rows and the area chips
     * have loaded, because the filter tests click "North" straight away.
     */
    private static Fragment openSingerList(final MainActivity main) {
        main.findViewById(R.id.bt_singer).performClick();
        AppRun.waitShown(main, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Fragment top = AppRun.top(main);
                return top instanceof SingerFragment
                        && ((ListView) top.getView().findViewById(R.id.list_view)).getAdapter().getCount() > 2
                        && AppRun.findText(top.getView(), "North") != null;
            }
        });
        return AppRun.top(main);
    }

    /** Opens singer detail the way a singer row does: the id saved in "saveobj", then the broadcast. */
    private static Fragment openSinger(final MainActivity main, int id) {
        com.netease.nim.uikit.api.custom.demo.bean.FragBean bean = new com.netease.nim.uikit.api.custom.demo.bean.FragBean();
        bean.setId(id);
        SPUtil.saveObj("saveobj", bean);
        main.sendBroadcast(new android.content.Intent("singerdetailfragment_add"));
        // A set pager adapter shows the page has its data. The extra settle and layout let the tab
        // pages be created before callers reach into the pager's children.
        AppRun.waitShown(main, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Fragment top = AppRun.top(main);
                return top instanceof SingerDetailFragment
                        && ((ViewPager) top.getView().findViewById(R.id.view_pager)).getAdapter() != null;
            }
        });
        AppRun.settle(500);
        AppRun.layout(main);
        return AppRun.top(main);
    }

    /**
     * n must not exceed the number of catalogue songs, or get(i) throws. Each song is written both
     * as a recents row and as a bean for the page's JSON list.
     */
    private static List<MultiSelectMusicBean> seedRecents(MainActivity main, int n) throws Exception {
        PlayRecentlyRecordManager recents = new PlayRecentlyRecordManager(main);
        List<MultiSelectMusicBean> out = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            Catalog.Song song = AppRun.server().catalog().songs.get(i);
            RecentlyBean recent = new RecentlyBean();
            recent.setMusicID(song.id);
            recent.setMusicName(song.name);
            recents.insert(recent);
            MultiSelectMusicBean bean = new MultiSelectMusicBean();
            bean.setId(song.id);
            bean.setName(song.name);
            out.add(bean);
        }
        return out;
    }

    private static List<String> names(List<MultiSelectMusicBean> songs) {
        List<String> out = new ArrayList<>();
        for (MultiSelectMusicBean song : songs) out.add(song.getName());
        return out;
    }

    /**
     * Scrolls the row into view and lays it out. It then turns the adapter position into a child
     * index by subtracting the first visible position; for example, position 12 with first visible
     * 10 gives child 2.
     */
    private static String shownName(ListView list, int position) {
        list.setSelection(position);
        AppRun.layout((android.app.Activity) list.getContext());
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        return ((TextView) row.findViewById(R.id.username)).getText().toString();
    }

    /**
     * Throws AssertionError when no artist has this name, so a mislabelled row fails the test and
     * shows the name.
     */
    private static Catalog.Artist artistNamed(String name) {
        for (Catalog.Artist a : AppRun.server().catalog().artists) if (a.name.equals(name)) return a;
        throw new AssertionError("no artist " + name);
    }

    /**
     * Counts the catalogue artists in one area. The filter tests expect the adapter to hold this
     * many rows plus two.
     */
    private static int areaCount(int area) {
        int n = 0;
        for (Catalog.Artist a : AppRun.server().catalog().artists) if (a.area == area) n++;
        return n;
    }

    /**
     * Collects one artist's album ids in catalogue order. The album tab's count and its first/last
     * checks compare against this list.
     */
    private static List<Integer> albumsOf(int artist) {
        List<Integer> out = new ArrayList<>();
        for (Catalog.Album a : AppRun.server().catalog().albums) if (a.artist == artist) out.add(a.id);
        return out;
    }

    /** Clicks the nearest clickable view holding this text (a chip or row). */
    private static void click(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    /**
     * getDeclaredField finds only fields declared on the target's own class, not inherited ones.
     * setAccessible lets the private fields be written.
     */
    private static void set(Object target, String field, Object value) throws Exception {
        Field f = target.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.set(target, value);
    }
}
