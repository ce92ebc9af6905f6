/*
 * Robolectric tests drive the search page reached from the Find tab. They cover hot words,
 * type-ahead suggestions, the search history, each result tab, paging after a network failure, and
 * the YouTube play history. That history is stored in SPUtil under "youtube_bean". The tall screen
 * qualifier lets more list rows be laid out as child views, which the text-based checks read.
 * openSearch returns the search fragment's view; results submits a keyword, selects a tab and
 * returns that tab's page view. Checks compare against the stub server's catalogue and its
 * per-keyword search counters.
 */
package com.welvolor.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.welvolor.app.AppRun;
import com.welvolor.app.R;
import com.welvolor.app.ui.MainActivity;
import com.welvolor.app.ui.fragment.AlbumDetailFragment;
import com.welvolor.app.ui.fragment.SearchFragment;
import com.welvolor.app.ui.fragment.SheetDetailFragment;
import com.welvolor.app.ui.fragment.SingerDetailFragment;
import com.welvolor.app.ui.fragment.YoutubeListFragment;
import com.welvolor.app.ui.fragment.main.FindFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.Catalog;

/** The search page, song (and YouTube) results, singer / album / sheet results, the YouTube history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class SearchJobsTest {

    @Test
    public void searchPageShowsHotWordsSuggestsWhileTypingAndKeepsHistoryNewestFirst() {
        MainActivity main = AppRun.start();
        final View search = openSearch(main);
        ViewGroup hot = search.findViewById(R.id.flow_layout);
        // The hot word area must hold exactly eight children.
        assertEquals(8, hot.getChildCount());

        final EditText input = search.findViewById(R.id.et_search);
        // Null when "lights" has never been searched on the server.
        Integer before = AppRun.server().state().searches.get("lights");
        input.setText("lights");
        final ListView suggestions = search.findViewById(R.id.list_view_has_content);
        AppRun.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Suggestions load asynchronously, so the test waits for more than one entry.
                return suggestions.getAdapter().getCount() > 1;
            }
        });
        assertTrue(items(suggestions).contains("neon lights"));
        // The keyboard's search action submits the text like the search button.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRun.settle(800);
        // The server counter rises by one: null becomes 1, and 3 would become 4.
        assertEquals(Integer.valueOf(before == null ? 1 : before + 1), AppRun.server().state().searches.get("lights"));

        // a hot word searches too; then the history lists both, the newest first
        String word = AppRun.texts(hot.getChildAt(0)).get(0);
        input.requestFocus();
        AppRun.findText(hot, word).performClick();
        AppRun.settle(800);
        // Clearing the input switches the page back to the history view.
        search.findViewById(R.id.rl_clear_hint).performClick();
        AppRun.layout(main);
        ListView history = search.findViewById(R.id.list_view_no_content);
        // History is newest first: the hot word searched last comes before "lights".
        assertEquals(Arrays.asList(word, "lights"), items(history));

        // The per-row clear icon removes that single record at once.
        history.getChildAt(0).findViewById(R.id.img_clear_record).performClick();
        assertEquals(Collections.singletonList("lights"), items(history));
        // Clear-all empties the history and hides the whole record section.
        search.findViewById(R.id.tv_clear_record).performClick();
        assertEquals(0, history.getAdapter().getCount());
        assertEquals(View.GONE, search.findViewById(R.id.rl_search_record).getVisibility());
    }

    @Test
    public void emptySearchIsRefusedAndNothingIsSearchedOrRecorded() {
        MainActivity main = AppRun.start();
        View search = openSearch(main);
        // A copy of the counters, so later server changes cannot alter the snapshot.
        Map<String, Integer> searched = new HashMap<>(AppRun.server().state().searches);
        EditText input = search.findViewById(R.id.et_search);
        // Whitespace only is treated as empty and refused with a toast.
        input.setText("   ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Please enter something to search", ShadowToast.getTextOfLatestToast());
        // The search button must also refuse it; no results panel, no history and no counter
        // change follow.
        search.findViewById(R.id.rl_search).performClick();
        AppRun.settle(500);
        assertEquals(View.GONE, search.findViewById(R.id.ll_after_search).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.rl_search_record).getVisibility());
        assertEquals(searched, AppRun.server().state().searches);
    }

    @Test
    public void songSearchListsMatchesAddsYoutubeOnlyVideosAndPlaysOneIntoTheYoutubeHistory() {
        MainActivity main = AppRun.start();
        View search = openSearch(main);
        final View songs = results(search, "paper r", 0);
        // Plain search shows the three regular matches once each and none of the YouTube-only
        // versions.
        assertEquals(Arrays.asList(1, 1, 1, 0, 0), counts(songs, "Paper Rain", "Paper River", "Paper Road",
                "Paper Rain (Cover)", "Paper River (Live)"));

        // The YouTube search adds YouTube-only videos to the same results.
        songs.findViewById(R.id.atv_youtube_search).performClick();
        AppRun.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppRun.texts(songs).contains("Paper River (Live)");
            }
        });
        AppRun.layout(main);
        // After the YouTube results arrive, each title appears exactly once, so the merge adds no
        // duplicates.
        assertEquals(Arrays.asList(1, 1, 1, 1, 1), counts(songs, "Paper Rain", "Paper River", "Paper Road",
                "Paper Rain (Cover)", "Paper River (Live)"));

        // The title text is climbed up to its row container so the row's own click handler runs.
        up(AppRun.findText(songs, "Paper River (Live)"), R.id.ll_main).performClick();
        AppRun.settle(300);
        String yt = song("Paper River (Live)").yt;
        assertEquals(yt, main.getPlayingSong().getYoutubeId());
        // Playing a YouTube video records its id in the JSON stored under "youtube_bean".
        assertTrue(SPUtil.getString("youtube_bean", "").contains(yt));
    }

    @Test
    public void anArtistsSongInTheSongResultsIsPlayedNextFromItsMenu() {
        MainActivity main = AppRun.start();
        View songs = results(openSearch(main), "sela stone", 0);
        // The expected song is the first entry of the catalogue's songsOf(5) list.
        Catalog.Song first = AppRun.server().catalog().songsOf(5).get(0);
        ViewGroup artistSongs = songs.findViewById(R.id.e_list_view);
        View row = AppRun.findText(artistSongs, first.name);
        while (row.getParent() != artistSongs) row = (View) row.getParent();
        row.findViewById(R.id.rl_more).performClick();
        shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_add_to_next).performClick();
        // After "add to next" the test expects this song to be the playing song.
        assertEquals(first.yt, main.getPlayingSong().getYoutubeId());
    }

    @Test
    public void songResultsLoadTheNextPageAfterAFailedOne() {
        MainActivity main = AppRun.start();
        View songs = results(openSearch(main), "rain", 0);
        final ExpandableListView list = songs.findViewById(R.id.list_view);
        // Group count after the first page, the baseline for the later growth check.
        final int firstPage = list.getExpandableListAdapter().getGroupCount();
        AppRun.networkDown(true);
        // Scrolling to the end triggers loading the next page. With the network down, it must fail
        // with a toast.
        scrollToEnd(list);
        AppRun.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Network error, try again".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        AppRun.networkDown(false);
        // After the network returns, a second scroll must load more groups, so a failure does not
        // stop paging.
        scrollToEnd(list);
        AppRun.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getExpandableListAdapter().getGroupCount() > firstPage;
            }
        });
    }

    @Test
    public void singerAlbumAndSheetTabsListMatchesAndOpenTheirDetailPages() {
        MainActivity main = AppRun.start();
        View search = openSearch(main);
        View singers = results(search, "golden", 1);
        // "golden" matches no singer, so the singer tab shows its no-data view.
        assertEquals(View.VISIBLE, singers.findViewById(R.id.rl_no_data).getVisibility());

        View albums = results(search, "golden", 2);
        assertTrue(AppRun.texts(albums).containsAll(Arrays.asList("Golden Days 7", "Golden Tales", "Golden Notes")));
        // Tapping an album row opens its detail; back returns to the search results for the next
        // tab.
        tapRow(albums, 0);
        assertTrue(AppRun.top(main) instanceof AlbumDetailFragment);
        main.onBackPressed();
        AppRun.settle(300);

        View sheets = results(search, "golden", 3);
        assertTrue(AppRun.texts(sheets).containsAll(Arrays.asList("Golden Session #1", "Golden Drive Vol. 2 #8")));
        tapRow(sheets, 0);
        assertTrue(AppRun.top(main) instanceof SheetDetailFragment);
        main.onBackPressed();
        AppRun.settle(300);

        // A new keyword on the singer tab, since "golden" gave no singer to open.
        singers = results(search, "vale", 1);
        assertTrue(AppRun.texts(singers).containsAll(Arrays.asList("Luna Vale", "Bryn Vale")));
        tapRow(singers, 0);
        assertTrue(AppRun.top(main) instanceof SingerDetailFragment);
    }

    @Test
    public void youtubeHistoryShowsTwoNewestOnTheSearchPageAndAllInItsOwnList() {
        MainActivity main = AppRun.start();
        String[] names = {"Bright Rain (Cover)", "Neon Heart (Live)", "Golden Medley 1"};
        StringBuilder json = new StringBuilder("[");
        for (String name : names) {
            Catalog.Song s = song(name);
            // Builds a JSON array of history entries with id 0 and artist "YouTube". The comma is
            // added only once the builder holds more than "[".
            json.append(json.length() > 1 ? "," : "").append("{\"id\":0,\"name\":\"").append(name)
                    .append("\",\"youtubeid\":\"").append(s.yt).append("\",\"artistname\":\"YouTube\"}");
        }
        // Stored before the search page opens, so the page reads it on creation.
        SPUtil.putString("youtube_bean", json.append("]").toString());

        View search = openSearch(main);
        View recent = search.findViewById(R.id.rv_youtube);
        // The stored array runs oldest first, and the page shows only the two newest, newest
        // first. Each title is followed by its artist text "YouTube".
        assertEquals(Arrays.asList("Golden Medley 1", "YouTube", "Neon Heart (Live)", "YouTube"), AppRun.texts(recent));
        search.findViewById(R.id.tv_youtubelist).performClick();
        AppRun.settle(800);
        AppRun.layout(main);
        Fragment list = AppRun.top(main);
        assertTrue(list instanceof YoutubeListFragment);
        List<String> shown = AppRun.texts(list.getView().findViewById(R.id.rv_list));
        // The full list shows all three, newest first.
        assertTrue(shown.indexOf("Golden Medley 1") < shown.indexOf("Neon Heart (Live)"));
        assertTrue(shown.indexOf("Neon Heart (Live)") < shown.indexOf("Bright Rain (Cover)"));
        assertFalse(shown.contains("Paper Rain"));

        ((ViewGroup) list.getView().findViewById(R.id.rv_list)).getChildAt(2).performClick();
        AppRun.settle(300);
        assertEquals(song("Bright Rain (Cover)").yt, main.getPlayingSong().getYoutubeId());
    }

    /** Opens the search page from the Find tab's search bar, as the user does. */
    private static View openSearch(MainActivity main) {
        // Switches to the Find tab, then taps the search bar of every FindFragment present.
        AppRun.tab(main, R.id.rb_find);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FindFragment) f.getView().findViewById(R.id.rl_search).performClick();
        }
        // Waits 1200 ms for the page transition, then lays out and checks that the search fragment
        // is on top.
        AppRun.settle(1200);
        AppRun.layout(main);
        Fragment page = AppRun.top(main);
        assertTrue(page instanceof SearchFragment);
        return page.getView();
    }

    /** Searches keyword from the search box and shows the result tab; its page's view. */
    private static View results(View search, String keyword, int tab) {
        EditText input = search.findViewById(R.id.et_search);
        // Focus comes before typing and the search action, as when the user types.
        input.requestFocus();
        input.setText(keyword);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ((TabLayout) search.findViewById(R.id.tab_search)).getTabAt(tab).select();
        AppRun.settle(1200);
        AppRun.layout((android.app.Activity) search.getContext());
        ViewPager pager = search.findViewById(R.id.view_pager_search);
        // Takes the tab's page fragment from the pager adapter's getItem and returns its view.
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(tab).getView();
    }


    private static void scrollToEnd(ListView list) {
        // Selects the last row and lays out, so the list stands at its end.
        list.setSelection(list.getCount() - 1);
        AppRun.layout((android.app.Activity) list.getContext());
        ((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private static void tapRow(View page, int position) {
        ListView list = page.findViewById(R.id.list_view);
        // The position is also passed as the row id.
        list.performItemClick(list.getChildAt(position), position, position);
        // Waits 800 ms for the detail page to open.
        AppRun.settle(800);
    }

    private static List<Integer> counts(View root, String... names) {
        List<String> shown = AppRun.texts(root);
        Integer[] out = new Integer[names.length];
        // Counts exact matches of each name in the page texts; a title shown twice gives 2.
        for (int i = 0; i < names.length; i++) out[i] = Collections.frequency(shown, names[i]);
        return Arrays.asList(out);
    }

    /**
     * Reads every adapter item, not only the laid-out rows. Suggestions are plain strings and
     * history entries are SearchRecordListBean read through getContent.
     */
    private static List<String> items(ListView list) {
        List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            out.add(item instanceof String ? (String) item : ((com.welvolor.app.bean.request.SearchRecordListBean) item).getContent());
        }
        return out;
    }

    private static View up(View view, int id) {
        // Fails clearly when the text was not found, before the parent loop runs.
        assertNotNull(view);
        while (view.getId() != id) view = (View) view.getParent();
        return view;
    }

    private static Catalog.Song song(String name) {
        // Returns the first catalogue song with this exact name, or fails with AssertionError
        // naming it.
        for (Catalog.Song s : AppRun.server().catalog().songs) if (s.name.equals(name)) return s;
        throw new AssertionError(name);
    }
}
