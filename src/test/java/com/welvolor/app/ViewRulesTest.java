/*
 * Checks the layout and touch rules of the app's custom views by driving real pages of
 * MainActivity under Robolectric: the wrapping chip row on the search page, the letter index and
 * paged list on the singer page, and the paged result list of a singer search. Each test starts
 * the app with AppRun.start, opens a page by its broadcast action through AppRun.open, polls with
 * AppRun.waitUntil until the server's data has arrived, forces a layout pass, then compares view
 * geometry or row counts with what the server's Catalog implies.
 */
package com.welvolor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welvolor.app.ui.MainActivity;
import com.welvolor.app.ui.fragment.search.SearchSingerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Callable;

import stubserver.Catalog;

/** The custom views' rules, through the pages that use them (FlowLayout, LetterIndexView, the load-more lists). */
@RunWith(RobolectricTestRunner.class)
public class ViewRulesTest {

    @Test
    public void hotWordChipsWrapToANewRowOnlyWhenTheyDoNotFit() {
        MainActivity main = AppRun.start();
        Fragment search = AppRun.open(main, "singersearchfragment_add");
        final ViewGroup flow = search.getView().findViewById(R.id.flow_layout);
        // The chips come from a server response, so the test polls until the layout has any child
        // before it measures.
        AppRun.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return flow.getChildCount() > 0;
            }
        });
        // Without a layout pass every width, left and top is still 0 and the geometry checks below
        // would hold trivially.
        AppRun.layout(main);
        int width = flow.getWidth();
        // Sums the widths of all chips, starting with the first; after the loop this tells whether
        // one row could have held them all.
        int total = flow.getChildAt(0).getWidth();
        for (int i = 1; i < flow.getChildCount(); i++) {
            View prev = flow.getChildAt(i - 1);
            View chip = flow.getChildAt(i);
            total += chip.getWidth();
            assertTrue(chip.getRight() <= width);
            // Equal tops mean the same row, and then the chip must start exactly at the previous
            // chip's right edge, with no gap.
            if (chip.getTop() == prev.getTop()) {
                assertEquals("next to the previous chip", prev.getRight(), chip.getLeft());
            } else {
                // For example, with a width of 300, a previous right edge of 250 and a chip 80
                // wide, 250 + 80 = 330 > 300, so the chip must start a new row at left 0, directly
                // under the previous row.
                assertTrue("a new row only when the chip does not fit", prev.getRight() + chip.getWidth() > width);
                assertEquals(0, chip.getLeft());
                assertEquals(prev.getBottom(), chip.getTop());
            }
        }
        View last = flow.getChildAt(flow.getChildCount() - 1);
        // If the summed widths exceed the layout's width, at least one wrap happened and the last
        // chip sits below row 0; if they fit, every chip stays on the top row.
        assertEquals(total > width, last.getTop() > 0);
        assertEquals(last.getBottom(), flow.getHeight());
    }

    @Test
    public void letterIndexReportsTheLetterUnderTheTouchAndTheListShowsItsSingers() {
        MainActivity main = AppRun.start();
        Fragment singer = AppRun.open(main, "singerfragment_add");
        final ListView list = singer.getView().findViewById(R.id.list_view);
        View index = singer.getView().findViewById(R.id.letter_index_view);
        TextView dialog = singer.getView().findViewById(R.id.show_letter_in_center);
        AppRun.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rows(list) > 0;
            }
        });
        // the stand-in's letters: "#" and the artists' initials
        TreeSet<String> initials = new TreeSet<>();
        for (Catalog.Artist artist : AppRun.server().catalog().artists) initials.add(initial(artist));
        List<String> letters = new ArrayList<>();
        letters.add("#");
        letters.addAll(initials);
        // Each letter gets an equal slice of the index's height, with "#" first and the initials
        // after it in sorted order. For example, with a height of 540 and 27 letters each cell is
        // 20, so the centre of the letter at index k is at 20 * (k + 0.5).
        float cell = index.getHeight() / (float) letters.size();
        int k = letters.indexOf("K");
        final int m = letters.indexOf("M");

        // Down shows the centre dialog with the touched letter, move updates it, and up hides it
        // again.
        touch(index, MotionEvent.ACTION_DOWN, cell * (k + 0.5f));
        assertEquals(View.VISIBLE, dialog.getVisibility());
        assertEquals("K", dialog.getText().toString());
        touch(index, MotionEvent.ACTION_MOVE, cell * (m + 0.5f));
        assertEquals("M", dialog.getText().toString());
        touch(index, MotionEvent.ACTION_UP, cell * (m + 0.5f));
        assertEquals(View.GONE, dialog.getVisibility());

        // After the finger lifts on "M", the list is expected to hold only the artists whose
        // initial is M.
        final Set<String> expected = new HashSet<>();
        for (Catalog.Artist artist : AppRun.server().catalog().artists) {
            if (initial(artist).equals("M")) expected.add(artist.name);
        }
        AppRun.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rows(list) == expected.size();
            }
        });
        AppRun.layout(main);
        // Only catalog names are looked up, so other texts in the list such as headers are
        // ignored; duplicate names fold into one set entry.
        Set<String> shown = new HashSet<>();
        for (Catalog.Artist artist : AppRun.server().catalog().artists) {
            if (AppRun.texts(list).contains(artist.name)) shown.add(artist.name);
        }
        assertEquals(expected, shown);
    }

    @Test
    public void singerListLoadsTheNextPageOnceWhenScrolledToTheEnd() {
        MainActivity main = AppRun.start();
        Fragment singer = AppRun.open(main, "singerfragment_add");
        final ListView list = singer.getView().findViewById(R.id.list_view);
        AppRun.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rows(list) > 0;
            }
        });
        int all = AppRun.server().catalog().artists.size();
        // If the first page already held every artist, paging would not be exercised at all.
        assertTrue("more than one page", rows(list) < all);

        scrollToEnd(main, list);
        // The loading footer shows while the next page is being requested.
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_list_footer_loading).getVisibility());
        scrollToEnd(main, list); // again while the page is loading: no second request
        AppRun.settle(1500);
        // An exact match with the catalog size shows that the second scroll made no extra request
        // that would add duplicate rows.
        assertEquals(all, rows(list));
        assertEquals(View.GONE, list.findViewById(R.id.ll_list_footer_loading).getVisibility());
    }

    @Test
    public void searchResultListLoadsTheNextPageOnceWhenPulledUpAndThenSaysNoMore() {
        MainActivity main = AppRun.start();
        Fragment search = AppRun.open(main, "singersearchfragment_add");
        AppRun.settle(500);
        EditText input = search.getView().findViewById(R.id.et_search);
        // "o" is typed and the keyboard's search action is fired, as a user would submit the
        // query.
        input.setText("o");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRun.settle(1000);
        AppRun.layout(main);
        SearchSingerFragment singers = null;
        // The results sit in child fragments of the search page; the singer tab is found by its
        // class.
        for (Fragment page : search.getChildFragmentManager().getFragments()) {
            if (page instanceof SearchSingerFragment) singers = (SearchSingerFragment) page;
        }
        final ListView list = singers.getView().findViewById(R.id.list_view);
        AppRun.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rows(list) > 0;
            }
        });
        int all = 0;
        for (Catalog.Artist artist : AppRun.server().catalog().artists) {
            // Counts the artists whose name or other name contains "o" in any case; Locale.ROOT
            // keeps the lowercasing independent of the device language.
            if ((artist.name + artist.othername).toLowerCase(Locale.ROOT).contains("o")) all++;
        }
        assertTrue("more than one page", rows(list) < all);

        scrollToEnd(main, list);
        scrollToEnd(main, list); // again while the page is loading: no second request
        AppRun.settle(1500);
        assertEquals(all, rows(list));
        // While pages remain, the "no more" footer stays hidden; only a scroll past the last page
        // shows it, and it adds no rows.
        assertEquals(View.GONE, list.findViewById(R.id.tv_list_footer_no_more).getVisibility());
        scrollToEnd(main, list);
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_list_footer_no_more).getVisibility());
        assertEquals(all, rows(list));
    }

    private static String initial(Catalog.Artist artist) {
        // For example, "ocean" gives "O" and "3 apes" gives "#", matching the bucket the index
        // puts non-letters in.
        char first = Character.toUpperCase(artist.name.charAt(0));
        return Character.isLetter(first) ? String.valueOf(first) : "#";
    }

    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // The event has the same down time and event time and lands at the view's horizontal
        // centre, so only y selects the letter; it is recycled after dispatch to return it to the
        // pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, view.getWidth() / 2f, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The list shows its last row and its scroll comes to rest, as after the user's swipe. */
    private static void scrollToEnd(MainActivity main, ListView list) {
        // Scrolls half a screen at a time, at most 100 steps, until the last adapter item, which
        // includes the footer, is visible.
        for (int i = 0; i < 100 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            list.scrollListBy(list.getHeight() / 2);
        }
        ((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** The data rows of a list (without its header and footer rows). */
    private static int rows(ListView list) {
        // The adapter is set only once data has arrived, so this returns 0 and lets waitUntil keep
        // polling instead of failing.
        if (list.getAdapter() == null) return 0;
        // With headers or footers added, the adapter's count includes them, so they are subtracted
        // to leave only the data rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
