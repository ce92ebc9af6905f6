/*
 * Robolectric tests of the Home page of MainActivity: banner, sheet and artist rows, header
 * shortcuts, paging of "guess you like", subscribed content, the error view, the
 * continue-listening shortcut and the content-location switch. Expected values come from the
 * server's catalogue and state. Some tests write server state or shared preferences before
 * AppRun.start so that the first load sees them. Tapped pages are read with opened, which lets
 * time pass, lays out and returns the top fragment, and AppRun.back returns to Home before the
 * next tap. Playback is checked by polling MainActivity.getPlayingSong. List rows are counted and
 * read through LRecyclerViewAdapter positions, skipping rows that have no inner position.
 */
package com.welvolor.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.welvolor.app.AppRun;
import com.welvolor.app.R;
import com.welvolor.app.bean.result.PrivateRadio;
import com.welvolor.app.bean.result.SheetDetail;
import com.welvolor.app.ui.MainActivity;
import com.welvolor.app.ui.fragment.RadioFragments;
import com.welvolor.app.ui.fragment.RankingFragment;
import com.welvolor.app.ui.fragment.SearchFragment;
import com.welvolor.app.ui.fragment.SheetDetailFragment;
import com.welvolor.app.ui.fragment.SheetListFragment;
import com.welvolor.app.ui.fragment.SingerDetailFragment;
import com.welvolor.app.ui.fragment.SingerFragment;
import com.welvolor.app.ui.fragment.main.FindFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.Catalog;
import stubserver.State;

/** The Home feed, its "continue listening" shortcut and the content-location switch. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @Test
    public void homeBannerRowsAndHeaderButtonsOpenTheirPages() {
        MainActivity main = AppRun.start();
        // Time is let pass and the activity laid out so the Home rows are attached before any
        // findViewById on them.
        AppRun.settle(1000);
        AppRun.layout(main);
        Catalog catalog = AppRun.server().catalog();
        // the banner "artist" page (the first one, shown first) opens that artist
        Catalog.Banner artistBanner = catalog.banners.get(0);
        // The test requires the first banner to be an artist banner; any other type fails here
        // rather than opening a different page.
        assertEquals("artist", artistBanner.type);
        // The title's text view may have no click listener itself, so clickable climbs to the
        // nearest ancestor that has one.
        clickable(AppRun.findText(main.findViewById(R.id.banner), artistBanner.title)).performClick();
        Fragment page = opened(main);
        assertTrue(page instanceof SingerDetailFragment);
        assertTrue(AppRun.texts(page.getView()).contains(catalog.artist(artistBanner.id).name));
        AppRun.back(main);

        // findViewByPosition(0) returns null when the first card is not laid out, which would
        // throw on the texts call below.
        View firstSheet = ((RecyclerView) main.findViewById(R.id.recycler_view_recommend_sheet)).getLayoutManager().findViewByPosition(0);
        String sheetName = null;
        // The card is matched against every catalogue sheet name; when several match, the last one
        // in catalogue order wins.
        for (Catalog.Sheet s : catalog.sheets) if (AppRun.texts(firstSheet).contains(s.name)) sheetName = s.name;
        assertNotNull(sheetName);
        firstSheet.performClick();
        page = opened(main);
        assertTrue(page instanceof SheetDetailFragment);
        assertTrue(AppRun.texts(page.getView()).contains(sheetName));
        AppRun.back(main);

        View singerRow = ((RecyclerView) main.findViewById(R.id.irv_artist)).getChildAt(0);
        // Child 1 of the first artist row's inner list is tapped, and its first text is taken as
        // the singer's name.
        View singer = ((RecyclerView) singerRow.findViewById(R.id.rv_singer)).getChildAt(1);
        String singerName = AppRun.texts(singer).get(0);
        singer.performClick();
        page = opened(main);
        assertTrue(page instanceof SingerDetailFragment);
        assertTrue(AppRun.texts(page.getView()).contains(singerName));
        AppRun.back(main);

        // Each pair is a header view id and the fragment class it must open; two of the ids lead
        // to SheetListFragment.
        Object[][] taps = {{R.id.bt_singer, SingerFragment.class}, {R.id.bt_ranking, RankingFragment.class},
                {R.id.bt_classify, SheetListFragment.class}, {R.id.bt_radio, RadioFragments.class},
                {R.id.rl_search, SearchFragment.class}, {R.id.ll_recommend_sheet_all, SheetListFragment.class}};
        for (Object[] tap : taps) {
            main.findViewById((Integer) tap[0]).performClick();
            // Exact class equality, so a subclass of the expected fragment fails.
            assertEquals(tap[1], opened(main).getClass());
            // Going back after each tap puts Home on top again, so the next id is found there.
            AppRun.back(main);
        }
    }

    @Test
    public void loadMoreAppendsTheNextPageOfGuessYouLike() {
        MainActivity main = AppRun.start();
        AppRun.settle(1000);
        final RecyclerView list = main.findViewById(R.id.lrv_home);
        // The first page holds ten songs, and loading the next page must bring the count to
        // twenty.
        assertEquals(10, songRows(list));
        List<String> first = songTitles(main, list);
        loadNextPage(main, list);
        assertEquals(20, songRows(list));
        List<String> both = songTitles(main, list);
        // The first ten titles must be unchanged and none of the next ten may repeat them, so the
        // second page neither replaces nor duplicates the first.
        assertEquals(first, both.subList(0, 10));
        for (String title : both.subList(10, 20)) assertFalse(title, first.contains(title));
    }

    @Test
    public void songRowsAndPlayAllPlayWhatTheyShow() {
        AppRun.start();
        // The guest id is only in preferences after the first start; the follow is then written
        // straight into the server's state.
        State.User guest = AppRun.server().state().user(SPUtil.getInt("userid", 0));
        Catalog.Artist followed = AppRun.server().catalog().artist(3);
        // favors(1) maps ids to times, and artist 3 is added with the current time.
        guest.favors(1).put(followed.id, System.currentTimeMillis());
        try {
            // This second start loads Home with the follow already in place.
            MainActivity main = AppRun.start();
            AppRun.settle(1000);
            AppRun.layout(main);
            List<String> section = AppRun.texts(main.findViewById(R.id.ll_subscribe_singer_all));
            // The section's first text is the heading taken from the server's string table and the
            // second is the followed artist's name.
            assertEquals(AppRun.server().catalog().title("Home.Subscribe.Song"), section.get(0));
            assertEquals(followed.name, section.get(1));

            // "play all" on a subscribed sheet plays that sheet
            View sheetCard = ((RecyclerView) main.findViewById(R.id.recycler_view_subscribe_sheet)).getChildAt(0);
            Catalog.Sheet sheet = null;
            // If no sheet name matches the card, sheet stays null and the wait below throws when
            // it reads played.songs.
            for (Catalog.Sheet s : AppRun.server().catalog().sheets) if (AppRun.texts(sheetCard).contains(s.name)) sheet = s;
            sheetCard.findViewById(R.id.rl_play_all).performClick();
            final Catalog.Sheet played = sheet;
            final MainActivity shown = main;
            AppRun.waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // Any song of that sheet counts, and the test waits because playback starts
                    // only after the sheet's songs arrive.
                    return shown.getPlayingSong() != null && played.songs.contains(shown.getPlayingSong().getSongID());
                }
            });

            View artistRow = ((RecyclerView) main.findViewById(R.id.irv_subscribe_singer)).getChildAt(0);
            View song = ((RecyclerView) artistRow.findViewById(R.id.rv_songs)).getChildAt(1);
            // assertPlays taps child 1 of the artist's song list and of the first new-release
            // group.
            assertPlays(main, song);
            View group = ((RecyclerView) main.findViewById(R.id.irv_newest_song_correcting)).getChildAt(0);
            assertPlays(main, ((RecyclerView) group.findViewById(R.id.rv_singer)).getChildAt(1));

            // The artist row's "all" link must open the detail page of that same followed artist.
            artistRow.findViewById(R.id.ll_artist_all).performClick();
            Fragment page = opened(main);
            assertTrue(page instanceof SingerDetailFragment);
            assertTrue(AppRun.texts(page.getView()).contains(followed.name));
        } finally {
            // The follow is removed even when an assertion fails, so later tests do not see it.
            guest.favors(1).remove(followed.id);
        }
    }

    @Test
    public void failedHomeLoadShowsTheErrorViewAndRetryLoadsIt() {
        MainActivity main = AppRun.start();
        AppRun.settle(1000);
        AppRun.networkDown(true);
        // With the network down, this broadcast makes Home load again, and the failed load must
        // show the error view.
        main.sendBroadcast(new android.content.Intent("set_content_ui_refresh_data"));
        final View error = main.findViewById(R.id.rl_net_error);
        AppRun.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return error.getVisibility() == View.VISIBLE;
            }
        });
        // The network is restored before the tap, so the retry can succeed, hide the error view
        // and bring back the ten first-page songs.
        AppRun.networkDown(false);
        error.performClick();
        AppRun.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return error.getVisibility() == View.GONE;
            }
        });
        assertEquals(10, songRows((RecyclerView) main.findViewById(R.id.lrv_home)));
    }

    @Test
    public void continueListeningShowsTheLastRadioAndSheetsAndPlaysThem() {
        // Preferences are written before each start because Home reads the last radio and sheets
        // when it loads.
        Catalog catalog = AppRun.server().catalog();
        Catalog.Sheet older = catalog.sheets.get(0);
        Catalog.Sheet newer = catalog.sheets.get(1);
        // one last sheet is not enough: the shortcut stays hidden
        SPUtil.saveObj("last_listen_sheet", new ArrayList<>(Arrays.asList(sheet(older))));
        // The radio saved as the last private radio has id 3, a name and an empty cover.
        PrivateRadio.DataBean.ItemsBean radio = new PrivateRadio.DataBean.ItemsBean();
        radio.setId(3);
        radio.setName("Japanese Jazz Radio");
        radio.setCover("");
        SPUtil.saveObj("last_listen_private_radio", radio);
        MainActivity main = AppRun.start();
        assertEquals(View.GONE, main.findViewById(R.id.ll_private_radio).getVisibility());

        // The sheets are saved older first, yet Home must list them newest first: newer in slot
        // one, older in slot two.
        SPUtil.saveObj("last_listen_sheet", new ArrayList<>(Arrays.asList(sheet(older), sheet(newer))));
        main = AppRun.start();
        AppRun.layout(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_private_radio).getVisibility());
        assertEquals("Japanese Jazz Radio", ((TextView) main.findViewById(R.id.atv_private_radio)).getText().toString());
        assertEquals(newer.name, ((TextView) main.findViewById(R.id.tv_sheet_name_one)).getText().toString());
        assertEquals(older.name, ((TextView) main.findViewById(R.id.tv_sheet_name_two)).getText().toString());

        main.findViewById(R.id.ll_sheet_one).performClick();
        final MainActivity shown = main;
        AppRun.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown.getPlayingSong() != null;
            }
        });
        // Tapping slot one must play a song from newer, the sheet shown there.
        assertTrue(newer.songs.contains(main.getPlayingSong().getSongID()));

        main.findViewById(R.id.rl_private_radio_radio).performClick();
        final TextView bar = main.findViewById(R.id.tv_artist_name);
        AppRun.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // startsWith is used because the bar may show more text after the radio's name.
                return bar.getText().toString().startsWith("Japanese Jazz Radio");
            }
        });
        // Starting the radio stores -1 as fm_id; the default of 0 makes an unset key fail.
        assertEquals(-1, SPUtil.getInt("fm_id", 0));
    }

    @Test
    public void switchingTheContentLocationSavesItAndReloadsHomeForThatRegion() {
        MainActivity main = AppRun.start();
        AppRun.settle(1000);
        // Global Home has an English group; after switching, Asia must show exactly Japanese and
        // Korean.
        assertTrue(newestGroups(main).contains("English"));
        RecyclerView list = main.findViewById(R.id.lrv_home);
        // The first ten Global titles are kept to compare with the reload after switching back.
        List<String> globalFirst = songTitles(main, list).subList(0, 10);

        State.User user = AppRun.server().state().user(SPUtil.getInt("userid", 0));
        try {
            chooseLocation(main, "Asia");
            // The choice must reach both the server's user and the stored preference, and the
            // default of 0 makes a missing key fail.
            assertEquals(3, user.content);
            assertEquals(3, SPUtil.getInt("content", 0));
            assertEquals("Asia", ((TextView) main.findViewById(R.id.tv_content_name)).getText().toString());
            assertEquals(Arrays.asList("Japanese", "Korean"), newestGroups(main));
            AppRun.tab(main, R.id.rb_find);
            TextView findLabel = null;
            // The label is read from the top-level FindFragment; if none is found, findLabel stays
            // null and the next line throws.
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof FindFragment) findLabel = f.getView().findViewById(R.id.tv_content_name);
            }
            assertEquals("Asia", findLabel.getText().toString());
            AppRun.tab(main, R.id.rb_home);

            // choosing the location already in force sends nothing
            SPUtil.putBoolean("need_refresh_main", false);
            chooseLocation(main, "Asia");
            assertFalse(SPUtil.getBoolean("need_refresh_main", false));

            // after a second page in Asia, Global's reload starts from its first page
            loadNextPage(main, list);
            chooseLocation(main, "Global");
            // Compared with the titles captured before any switch, so paging done in Asia does not
            // carry over.
            assertEquals(globalFirst, songTitles(main, list).subList(0, 10));
            assertEquals(1, user.content);
            assertEquals("Global", findLabel.getText().toString());
            assertTrue(newestGroups(main).contains("English"));
        } finally {
            // the stand-in's state outlives the test: the device's guest gets its default back
            user.content = -1;
            AppRun.server().state().contentByDevice.clear();
        }
    }

    // ---- helpers ----

    /** Taps a song row and waits until the player plays the song the row shows. */
    private static void assertPlays(final MainActivity main, View row) {
        // The title is read before the tap, and the wait goes on until the playing song's name
        // equals it, so a different song starting does not end the wait.
        final String title = ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
        row.performClick();
        AppRun.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.getPlayingSong() != null && title.equals(main.getPlayingSong().getSongName());
            }
        });
    }

    private static SheetDetail.DataBean sheet(Catalog.Sheet s) {
        // Only id, name and an empty cover are set, which is all the continue-listening test reads
        // back.
        SheetDetail.DataBean bean = new SheetDetail.DataBean();
        bean.setId(s.id);
        bean.setName(s.name);
        bean.setCover("");
        return bean;
    }

    /** Taps the location in the header's drop-down list and lets the save and reload arrive. */
    private static void chooseLocation(MainActivity main, String name) {
        main.findViewById(R.id.ll_setting_content).performClick();
        AppRun.settle(300);
        // The drop-down is shown as a dialog, so the latest dialog is taken and the option is
        // found by its text in the dialog's window.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView option = AppRun.findText(dialog.getWindow().getDecorView(), name);
        // The location name is the message, so a missing option reports which one was sought.
        assertNotNull(name, option);
        option.performClick();
        // Time is let pass for both the save and the Home reload before callers read the page.
        AppRun.settle(2000);
        AppRun.layout(main);
    }

    /** Scrolls "guess you like" to its end once and waits for the next page (it may arrive while it scrolls). */
    private static void loadNextPage(MainActivity main, final RecyclerView list) {
        final int shown = songRows(list);
        LinearLayoutManager rows = (LinearLayoutManager) list.getLayoutManager();
        // Scrolls 1500 pixels at a time until the song count changes or the last visible item is
        // within two of the end, e.g. with 22 items it stops once position 20 is visible; checking
        // the count first stops scrolling as soon as a page arrives mid-scroll.
        while (songRows(list) == shown && rows.findLastVisibleItemPosition() < list.getAdapter().getItemCount() - 2) {
            list.scrollBy(0, 1500);
            AppRun.layout(main);
        }
        AppRun.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends only when more song rows exist than before the scroll.
                return songRows(list) > shown;
            }
        });
    }

    /** The language groups of "New releases" on Home. */
    private static List<String> newestGroups(MainActivity main) {
        RecyclerView groups = main.findViewById(R.id.irv_newest_song_correcting);
        List<String> names = new ArrayList<>();
        // Only laid-out children are read, and each group's first text is taken as its name.
        for (int i = 0; i < groups.getChildCount(); i++) names.add(AppRun.texts(groups.getChildAt(i)).get(0));
        return names;
    }

    private static int songRows(RecyclerView list) {
        LRecyclerViewAdapter adapter = (LRecyclerViewAdapter) list.getAdapter();
        int n = 0;
        // Positions whose inner position is negative are rows of the wrapper, not songs, and are
        // not counted.
        for (int i = 0; i < adapter.getItemCount(); i++) if (adapter.toInnerPosition(i) >= 0) n++;
        return n;
    }

    /** The song title of each "guess you like" row, scrolling each into view. */
    private static List<String> songTitles(MainActivity main, RecyclerView list) {
        LRecyclerViewAdapter adapter = (LRecyclerViewAdapter) list.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.toInnerPosition(i) < 0) continue;
            // Each row is scrolled to and laid out first, since findViewByPosition finds only
            // attached views.
            list.scrollToPosition(i);
            AppRun.layout(main);
            View row = list.getLayoutManager().findViewByPosition(i);
            titles.add(((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        }
        // The list is scrolled back to the top, so callers find it where it started.
        list.scrollToPosition(0);
        AppRun.layout(main);
        return titles;
    }

    private static Fragment opened(MainActivity main) {
        AppRun.settle(800);
        AppRun.layout(main);
        // Time is let pass and layout runs first, so the page opened by the previous tap is on
        // top.
        return AppRun.top(main);
    }


    private static View clickable(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        return view;
    }
}
