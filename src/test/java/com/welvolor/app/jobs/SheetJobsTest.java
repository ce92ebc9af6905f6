/*
 * Checks the sheet square, the category pages, a tag's sheet list, the sheet detail and the sheet
 * description against the stub server's catalogue. Expected orders and filters are worked out from
 * the same catalogue data the server serves, then compared with the names the page shows.
 * openSquare opens the square and waits until more than one sheet is listed. sheetNames keeps only
 * the shown texts that match a catalogue sheet name. click taps the view that really handles a
 * given text and then settles and lays out. The sheet, song, tagId and tagName lookups scan the
 * catalogue linearly.
 */
package com.welvolor.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.welvolor.app.AppRun;
import com.welvolor.app.R;
import com.welvolor.app.ui.MainActivity;
import com.welvolor.app.ui.fragment.ClassifyFragment;
import com.welvolor.app.ui.fragment.SheetDetailFragment;
import com.welvolor.app.ui.fragment.SheetInfoFragment;
import com.welvolor.app.ui.fragment.SheetListFragment;
import com.welvolor.app.ui.fragment.SomeClassifyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.Catalog;

/** Sheet square, all categories, a tag's sheets, sheet detail and sheet description. */
@RunWith(RobolectricTestRunner.class)
public class SheetJobsTest {

    @Test
    public void sheetSquareListsNewestThenHottestAndFiltersByLanguage() {
        MainActivity main = AppRun.start();
        Fragment square = openSquare(main);
        Catalog catalog = AppRun.server().catalog();
        List<Catalog.Sheet> all = new ArrayList<>(catalog.sheets);
        // Newest is by created time, descending; only the first name is compared.
        all.sort(Comparator.comparing((Catalog.Sheet s) -> s.created).reversed());
        assertEquals(all.get(0).name, sheetNames(square).get(0));

        click(square.getView(), "Hottest");
        // Hottest is ranked by plays plus 1000 per favour, negated to sort descending; e.g. 500
        // plays with 1 favour (1500) ranks ahead of 1200 plays with none.
        all.sort(Comparator.comparing((Catalog.Sheet s) -> -(s.plays + 1000 * AppRun.server().state().favorCount(4, s.id))));
        assertEquals(all.get(0).name, sheetNames(square).get(0));

        click(square.getView(), "Spanish");
        List<String> shown = sheetNames(square);
        assertTrue(shown.size() > 1);
        // After choosing Spanish, every shown sheet must have lang 2; the name is the failure
        // message.
        for (String name : shown) assertEquals(name, 2, sheet(name).lang);
    }

    @Test
    public void tagShortcutAndAllCategoriesOpenTheSheetsOfATag() {
        MainActivity main = AppRun.start();
        Fragment square = openSquare(main);
        click(square.getView(), "Japanese");
        // The first text in the category grid is a tag shortcut for the chosen language.
        String shortcut = AppRun.texts(square.getView().findViewById(R.id.gv_category)).get(0);
        click(square.getView(), shortcut);
        Fragment tagPage = AppRun.top(main);
        assertTrue(tagPage instanceof SomeClassifyFragment);
        // A tag page's first text is its title, which must be the tapped tag.
        assertEquals(shortcut, AppRun.texts(tagPage.getView()).get(0));
        for (String name : sheetNames(tagPage)) {
            assertEquals(3, sheet(name).lang);
            assertTrue(name, sheet(name).tags.contains(tagId(shortcut)));
        }

        AppRun.back(main);
        click(square.getView(), "All categories");
        Fragment classify = AppRun.top(main);
        assertTrue(classify instanceof ClassifyFragment);
        // Both group headings and tag names must appear on the all-categories page.
        assertTrue(AppRun.texts(classify.getView()).containsAll(java.util.Arrays.asList("Style", "Mood", "Rock", "Happy")));
        click(classify.getView(), "Rock");
        tagPage = AppRun.top(main);
        assertEquals("Rock", AppRun.texts(tagPage.getView()).get(0));
        List<String> rock = sheetNames(tagPage);
        assertTrue(rock.size() > 1);
        // Tag id 12 is the Rock tag chosen above, and lang 3 is the Japanese filter still in
        // effect.
        for (String name : rock) assertTrue(sheet(name).lang == 3 && sheet(name).tags.contains(12));
        // The language choice is persisted in SPUtil under sheet_lang_id.
        assertEquals(3, SPUtil.getInt("sheet_lang_id", -1));

        tagPage.getView().findViewById(R.id.rl_play_all).performClick();
        waitPlaying(main);
        // Play-all starts the first song of the first sheet shown.
        assertEquals(sheet(rock.get(0)).songs.get(0).intValue(), main.getPlayingSong().getSongID());
    }

    @Test
    public void aTagWithNoSheetsInTheChosenLanguageShowsNoPlaylists() {
        MainActivity main = AppRun.start();
        Fragment square = openSquare(main);
        click(square.getView(), "Korean");
        click(square.getView(), "All categories");
        Fragment classify = AppRun.top(main);
        // a tag no Korean sheet carries
        String unused = null;
        // Keeps the last candidate tag that no lang 4 sheet carries; assertNotNull fails if every
        // candidate is used.
        for (String tag : new String[]{"Pop", "Classical", "Study", "Folk", "Rock"}) {
            boolean used = false;
            for (Catalog.Sheet s : AppRun.server().catalog().sheets) used |= s.lang == 4 && s.tags.contains(tagId(tag));
            if (!used) unused = tag;
        }
        assertNotNull(unused);
        click(classify.getView(), unused);
        Fragment tagPage = AppRun.top(main);
        assertTrue(sheetNames(tagPage).isEmpty());
        // An empty result shows the no-data view rather than an empty list alone.
        assertEquals(View.VISIBLE, tagPage.getView().findViewById(R.id.rl_no_data).getVisibility());
    }

    @Test
    public void sheetDetailListsTheSongsPlaysThemAndTogglesTheFavour() {
        MainActivity main = AppRun.start();
        Fragment square = openSquare(main);
        // The second shown sheet is used, so the test does not rely on the first entry.
        String name = sheetNames(square).get(1);
        final Catalog.Sheet sheet = sheet(name);
        click(square.getView(), name);
        final Fragment detail = AppRun.top(main);
        assertTrue(detail + " " + main.getSupportFragmentManager().getFragments(), detail instanceof SheetDetailFragment);
        // The songs arrive after the page opens, so the test waits for the first song's name.
        AppRun.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppRun.findText(detail.getView(), song(sheet.songs.get(0)).name) != null;
            }
        });
        List<String> shown = AppRun.texts(detail.getView());
        assertTrue(shown.contains(sheet.name));
        assertTrue(shown.contains(song(sheet.songs.get(1)).name));

        click(detail.getView(), song(sheet.songs.get(1)).name);
        waitPlaying(main);
        assertEquals(sheet.songs.get(1).intValue(), main.getPlayingSong().getSongID());
        detail.getView().findViewById(R.id.ll_play_all).performClick();
        AppRun.settle(300);
        // Play-all switches playback from the second song back to the first.
        assertEquals(sheet.songs.get(0).intValue(), main.getPlayingSong().getSongID());

        // A first tap adds one favour on the server and updates the count text; a second tap
        // removes it.
        int before = AppRun.server().state().favorCount(4, sheet.id);
        detail.getView().findViewById(R.id.ll_follow).performClick();
        AppRun.settle(800);
        assertEquals(before + 1, AppRun.server().state().favorCount(4, sheet.id));
        assertNotNull(AppRun.findText(detail.getView(), (before + 1) + " people favorited this"));
        detail.getView().findViewById(R.id.ll_follow).performClick();
        AppRun.settle(800);
        assertEquals(before, AppRun.server().state().favorCount(4, sheet.id));
    }

    @Test
    public void sheetDescriptionShowsTitleTagsAndIntro() {
        MainActivity main = AppRun.start();
        Fragment square = openSquare(main);
        String name = sheetNames(square).get(0);
        Catalog.Sheet sheet = sheet(name);
        click(square.getView(), name);
        Fragment detail = AppRun.top(main);
        assertTrue(detail + " " + main.getSupportFragmentManager().getFragments(), detail instanceof SheetDetailFragment);
        AppRun.settle(500);
        detail.getView().findViewById(R.id.rl_img).performClick();
        AppRun.settle(500);
        // Lays out the new description page so its texts can be read.
        AppRun.layout(main);
        Fragment info = AppRun.top(main);
        assertTrue(info instanceof SheetInfoFragment);
        List<String> shown = AppRun.texts(info.getView());
        assertTrue(shown.contains(sheet.name));
        assertTrue(shown.contains(sheet.intro));
        // Every tag id of the sheet must be shown by its name.
        for (int tag : sheet.tags) assertTrue(shown.contains(tagName(tag)));
    }

    // ---- helpers ----


    private static Fragment openSquare(MainActivity main) {
        // Opens the square from the main screen and waits until more than one sheet is listed,
        // laying out on each poll so that new rows get bound.
        main.findViewById(R.id.bt_classify).performClick();
        AppRun.settle(300);
        final Fragment square = AppRun.top(main);
        assertTrue(square instanceof SheetListFragment);
        AppRun.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AppRun.layout((Activity) square.getView().getContext());
                return sheetNames(square).size() > 1;
            }
        });
        AppRun.settle(600); // SuperMainActivity.ftShow ignores a page opened within 500 ms of the last
        return square;
    }

    private static void waitPlaying(final MainActivity main) {
        AppRun.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.getPlayingSong() != null;
            }
        });
    }

    /**
     * Returns the fragment whose root view is root; throws AssertionError when none matches.
     */
    private static Fragment fragmentOf(View root) {
        for (Fragment f : ((MainActivity) root.getContext()).getSupportFragmentManager().getFragments()) {
            if (f.getView() == root) return f;
        }
        throw new AssertionError("no page for " + root);
    }

    /** The names of catalogue sheets shown on a page, in order. */
    private static List<String> sheetNames(Fragment page) {
        List<String> out = new ArrayList<>();
        // Texts that are not catalogue sheet names are dropped; a name shown twice is kept twice.
        for (String text : AppRun.texts(page.getView())) if (sheet(text) != null) out.add(text);
        return out;
    }

    private static Catalog.Sheet sheet(String name) {
        // Returns the first sheet with this exact name, or null.
        for (Catalog.Sheet s : AppRun.server().catalog().sheets) if (s.name.equals(name)) return s;
        return null;
    }

    private static Catalog.Song song(int id) {
        for (Catalog.Song s : AppRun.server().catalog().songs) if (s.id == id) return s;
        return null;
    }

    private static int tagId(String name) {
        for (Catalog.TagGroup g : AppRun.server().catalog().sheetTagGroups)
            for (Catalog.Named t : g.items) if (t.name.equals(name)) return t.id;
        // -1 matches no tag id, so a tags.contains check with it is false.
        return -1;
    }

    private static String tagName(int id) {
        for (Catalog.TagGroup g : AppRun.server().catalog().sheetTagGroups)
            for (Catalog.Named t : g.items) if (t.id == id) return t.name;
        // Returns null when no group holds the id.
        return null;
    }

    /** Taps the shown view with this text: the view or parent that takes clicks, or the list row or grid cell. */
    static void click(View root, String text) {
        View v = AppRun.findText(root, text);
        assertNotNull("shown: " + text, v);
        View row = v;
        // Climbs to the nearest ancestor with a click listener, stopping at a direct child of a
        // list or grid.
        while (!row.hasOnClickListeners() && row.getParent() instanceof View
                && !(row.getParent() instanceof RecyclerView) && !(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        if (row.getParent() instanceof RecyclerView && !row.hasOnClickListeners()) {
            // A list row without a listener is handed to the tap helper together with the fragment
            // that owns root.
            CollectionJobsTest.tap(fragmentOf(root), text);
            return;
        }
        if (row.getParent() instanceof RecyclerView) {
            // A row that is not yet bound has no adapter position; this retries up to 100 times,
            // 20 ms apart, and finds the row again each time because rows can be rebound.
            for (int i = 0; i < 100 && ((RecyclerView) row.getParent()).getChildViewHolder(row).getAdapterPosition() == RecyclerView.NO_POSITION; i++) {
                AppRun.settle(20);
                AppRun.layout((Activity) root.getContext());
                row = AppRun.findText(root, text);
                while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
            }
            row.performClick();
        } else if (row.getParent() instanceof AdapterView && !row.hasOnClickListeners()) {
            AdapterView<?> grid = (AdapterView<?>) row.getParent();
            // A grid cell without a listener is clicked through the grid, using the cell's
            // position, so the grid's item listener runs.
            grid.performItemClick(row, grid.getPositionForView(row), 0);
        } else {
            row.performClick();
        }
        // Settles and lays out after every tap, so the next page is ready for the caller.
        AppRun.settle(1000);
        AppRun.layout((Activity) root.getContext());
    }
}
