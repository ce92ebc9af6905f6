/*
 * Robolectric tests that drive the Find tab of a started MainActivity and build their expected
 * values from the server's catalogue and per-user state. Each test starts the app with
 * AppRun.start and switches to the Find tab. It then locates fragments with page, which searches
 * the activity's fragments and one level of their child fragments. Rows inside RecyclerViews are
 * found by text and climbed to their list row with rowOf, so later lookups and clicks stay within
 * one card. Results that arrive later, such as a favour reaching the server or a song starting,
 * are awaited with AppRun.waitUntil polling a Callable.
 */
package com.welvolor.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewParent;

import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.welvolor.app.AppRun;
import com.welvolor.app.R;
import com.welvolor.app.popup.ZhihuCommentPopup;
import com.welvolor.app.ui.MainActivity;
import com.welvolor.app.ui.fragment.SearchFragment;
import com.welvolor.app.ui.fragment.find.NewFindFragment;
import com.welvolor.app.ui.fragment.main.FindFragment;
import com.welvolor.app.ui.youtube.YoutubePlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.Catalog;

/** The Find tab's pager, the discover feed with its inline video, and the six discover song lists. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverJobsTest {

    @Test
    public void findTabShowsItsSevenPagesAndItsSearchBarOpensTheSearchPage() {
        MainActivity main = AppRun.start();
        AppRun.tab(main, R.id.rb_find);
        // page returns null when no FindFragment is attached, so getView here throws instead of
        // failing an assertion.
        View find = page(main, FindFragment.class).getView();
        TabLayout tabs = find.findViewById(R.id.tabLayout);
        List<String> titles = new ArrayList<>();
        // Tab text is a CharSequence that may be null; String.valueOf turns null into "null",
        // which then fails the list comparison instead of throwing.
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        assertEquals(Arrays.asList("Feed", "New", "Hot", "Covers", "Remix", "Live", "Mashup"), titles);
        // Seven titles and seven adapter pages keep tab index i and pager item i on the same page,
        // which the later tests rely on when they select tabs by index.
        assertEquals(7, ((ViewPager) find.findViewById(R.id.viewPager)).getAdapter().getCount());

        // Selecting tab 3 ("Covers") must move the pager to item 3, so the tab strip and pager are
        // linked.
        tabs.getTabAt(3).select();
        assertEquals(3, ((ViewPager) find.findViewById(R.id.viewPager)).getCurrentItem());

        find.findViewById(R.id.rl_search).performClick();
        AppRun.settle(800);
        assertTrue(page(main, SearchFragment.class) != null);
    }

    @Test
    public void discoverFeedShowsNewestPostsPlaysOneInlineAndLikesItsSong() {
        MainActivity main = AppRun.start();
        AppRun.tab(main, R.id.rb_find);
        Fragment feed = page(main, NewFindFragment.class);
        // The feed is copied into a new list so that sorting leaves the server's own order
        // untouched.
        List<Catalog.Post> posts = new ArrayList<>(AppRun.server().catalog().feed);
        // Negated times sort newest first: times 300, 100 and 200 give keys -300, -100 and -200
        // and order as 300, 200, 100, so index 0 is the newest post and the last index the oldest.
        posts.sort(Comparator.comparingLong((Catalog.Post p) -> -p.time));
        List<String> shown = AppRun.texts(feed.getView());
        assertTrue(shown.contains(posts.get(0).intro));

        RecyclerView list = feed.getView().findViewById(R.id.recycler_view);
        View card = AppRun.findText(list, posts.get(0).intro);
        // Climbing to the list's direct child keeps the cover, player and follow lookups inside
        // this one card.
        View row = rowOf(card, list);
        row.findViewById(R.id.iv_cover).performClick();
        YoutubePlayerView player = row.findViewById(R.id.player);
        // Tapping the cover must load the video of the post's song, found in the catalogue by the
        // post's song id.
        assertEquals(AppRun.server().catalog().song(posts.get(0).song).yt, player.getVideoId());

        row.findViewById(R.id.rl_follow).performClick();
        // The user id comes from preferences with 0 as the fallback; it is final so the anonymous
        // Callable can read it.
        final int uid = SPUtil.getInt("userid", 0);
        final int song = posts.get(0).song;
        AppRun.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends only once the follow tap is recorded in that user's server-side
                // state.
                return AppRun.server().state().user(uid).favours(2, song);
            }
        });

        // the oldest post arrives once the list is scrolled to its end (load more)
        final String oldest = posts.get(posts.size() - 1).intro;
        // At most six scrolls of 20000 pixels are tried, stopping early once the oldest post is
        // shown; each pass lets time pass and lays the activity out again before the next check.
        for (int i = 0; i < 6 && !AppRun.texts(list).contains(oldest); i++) {
            list.scrollBy(0, 20000);
            AppRun.settle(600);
            AppRun.layout(main);
        }
        assertTrue(AppRun.texts(list).contains(oldest));

        // the feed's bottom popup lists the newest posts too
        final ZhihuCommentPopup popup = new ZhihuCommentPopup(main);
        // The popup is built and shown directly rather than through a tap, so only its own loading
        // is exercised.
        popup.show();
        AppRun.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Layout is run again on every poll so rows delivered after show() are attached
                // before their texts are read.
                AppRun.layout(main);
                return AppRun.texts(popup).contains(posts.get(0).intro);
            }
        });
    }

    @Test
    public void discoverTabsListTheirKindOfSongsAndPlayOneOnTap() {
        MainActivity main = AppRun.start();
        AppRun.tab(main, R.id.rb_find);
        View find = page(main, FindFragment.class).getView();
        TabLayout tabs = find.findViewById(R.id.tabLayout);
        ViewPager pager = find.findViewById(R.id.viewPager);
        // One mark per tab index. null means the tab only needs more than six texts; otherwise the
        // joined texts must contain the mark, e.g. tab 4 must show "(Remix)".
        String[] marks = {null, null, null, "(Cover)", "(Remix)", "(Live)", "Medley"};
        // Index 0, the feed page, is skipped here because the feed test covers it.
        for (int i = 1; i < 7; i++) {
            tabs.getTabAt(i).select();
            AppRun.settle(800);
            AppRun.layout(main);
            // The page's fragment is taken from the adapter by the same index as the tab, and its
            // view must already hold the loaded rows.
            Fragment shownPage = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i);
            List<String> shown = AppRun.texts(shownPage.getView());
            assertTrue("tab " + i + " shows " + shown, shown.size() > 6);
            if (marks[i] != null) assertTrue("tab " + i + " shows " + shown, join(shown).contains(marks[i]));
        }

        // the newest song of the "New" tab plays on tap
        tabs.getTabAt(1).select();
        AppRun.settle(500);
        AppRun.layout(main);
        Catalog.Song newest = null;
        for (Catalog.Song s : AppRun.server().catalog().songs) {
            // Medley songs are excluded, and only a strictly later date replaces the pick, so on
            // equal dates the first song found is kept; if every song is a medley, newest stays
            // null and newest.name below throws.
            if (!"medley".equals(s.version) && (newest == null || s.date.compareTo(newest.date) > 0)) newest = s;
        }
        View newPage = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        RecyclerView list = newPage.findViewById(R.id.recycler_view);
        View row = rowOf(AppRun.findText(list, newest.name), list);
        row.performClick();
        final MainActivity m = main;
        AppRun.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return m.getPlayingSong() != null;
            }
        });
        // The playing song must be exactly the tapped one, not merely any song.
        assertEquals(newest.id, m.getPlayingSong().getSongID());
    }

    @Test
    public void discoverSlotsTappedBeforeTheirSongsArriveDoNothing() {
        MainActivity main = AppRun.start();
        AppRun.tab(main, R.id.rb_find);
        View find = page(main, FindFragment.class).getView();
        TabLayout tabs = find.findViewById(R.id.tabLayout);
        ViewPager pager = find.findViewById(R.id.viewPager);
        // Tabs 6 down to 2 are selected and all three slots on each are tapped at once, with no
        // waiting, so no slot has its song yet.
        for (int i = 6; i >= 2; i--) {
            tabs.getTabAt(i).select();
            // The slot views are read from the fragment's fields by name through
            // ReflectionHelpers, so a renamed field fails the test.
            Fragment tab = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i);
            for (String slot : new String[] {"ll_discover1", "ll_discover2", "ll_discover3"}) {
                ((View) ReflectionHelpers.getField(tab, slot)).performClick();
            }
        }
        AppRun.settle(500);
        // None of the fifteen taps may start playback.
        assertNull(main.getPlayingSong());
    }

    /**
     * Each text ends with a newline, so a mark can never be formed from the end of one text and
     * the start of the next.
     */
    private static String join(List<String> texts) {
        StringBuilder sb = new StringBuilder();
        for (String t : texts) sb.append(t).append('\n');
        return sb.toString();
    }

    /** The row of a list that holds the view. */
    private static View rowOf(View view, RecyclerView list) {
        // A null from findText fails here as an assertion instead of as a NullPointerException
        // further down.
        assertNotNull(view);
        View row = view;
        ViewParent parent = row.getParent();
        // Parents are climbed until the list itself, and the view just below it is the row; if the
        // view is not inside list, the climb ends in a cast or null error instead of returning.
        while (parent != list) {
            row = (View) parent;
            parent = row.getParent();
        }
        return row;
    }

    /**
     * Returns the first match, checking each top-level fragment before its children and searching
     * only one level of nesting; null when nothing matches.
     */
    private static Fragment page(MainActivity main, Class<?> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) return child;
            }
        }
        return null;
    }
}
