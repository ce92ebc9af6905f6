/*
 * Robolectric tests open the ranking list from the main bottom bar and switch its groups through
 * the elv recycler. They open a chart's detail page and check its latest issue, history picker and
 * favourite button against the stub catalogue and server state. openRankingList waits until the
 * chart list is filled. openChart reuses that list when it is already on top and taps a chart by
 * its shown name. Expected names come from names, which filters Catalog.ranks in catalogue order.
 * Shown names come from shown, which reads only the laid-out rows.
 */
package com.welvolor.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.welvolor.app.AppRun;
import com.welvolor.app.R;
import com.welvolor.app.ui.MainActivity;
import com.welvolor.app.ui.fragment.RankingDetailFragment;
import com.welvolor.app.ui.fragment.RankingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import jsc.kit.wheel.base.WheelItemView;
import stubserver.Catalog;

/** The ranking list (featured, my collection, each section's charts) and ranking detail with past issues. */
@RunWith(RobolectricTestRunner.class)
public class RankingJobsTest {

    @Test
    public void rankingListShowsFeaturedChartsAnEmptyCollectionAndEachSectionsCharts() {
        MainActivity main = AppRun.start();
        Fragment page = openRankingList(main);
        ListView charts = page.getView().findViewById(R.id.lv);
        // On opening, the list shows the featured charts. names(true, ...) ignores the section
        // arguments.
        assertEquals(names(true, null, null), shown(charts));

        RecyclerView groups = page.getView().findViewById(R.id.elv);
        // Group row 1 is the user's collection; a fresh user has none, so an empty hint and zero
        // rows are expected.
        groups.getChildAt(1).performClick();
        AppRun.layout(main);
        assertTrue(AppRun.texts(page.getView()).contains("No favorite charts yet"));
        assertEquals(0, charts.getAdapter().getCount());

        // Group row 3 must list the charts of the first catalogue rank's section and sub-section.
        groups.getChildAt(3).performClick();
        AppRun.layout(main);
        Catalog.Rank first = null;
        // The loop keeps only the first rank, in catalogue iteration order.
        for (Catalog.Rank r : AppRun.server().catalog().ranks) if (first == null) first = r;
        assertEquals(names(false, first.section, first.sub), shown(charts));
    }

    @Test
    public void rankingDetailShowsTheLatestIssueAndAPastIssueChosenInTheHistoryPicker() {
        final MainActivity main = AppRun.start();
        Catalog catalog = AppRun.server().catalog();
        Catalog.Rank rank = catalog.rank(1);
        final View page = openChart(main, rank.name);
        List<String> shown = AppRun.texts(page);
        // The catalogue keeps issues oldest first, so the latest issue is the last entry.
        Catalog.Issue latest = rank.issues.get(rank.issues.size() - 1);
        assertEquals(latest.date, ((TextView) page.findViewById(R.id.tv_time)).getText().toString());
        // The song count is shown in parentheses; an issue with 20 songs shows "(20)".
        assertTrue(shown.contains("(" + latest.songs.size() + ")"));
        assertEquals(catalog.song(latest.songs.get(0)).name, firstSong(page));

        page.findViewById(R.id.rl_top_list_history).performClick();
        AppRun.settle(300);
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(AppRun.texts(picker.getContentView()).contains("Chart history"));
        ((WheelItemView) picker.getContentView().findViewById(R.id.wheel_view_right)).setSelectedIndex(1, false);
        picker.getContentView().findViewById(R.id.atv_confirm).performClick();
        final Catalog.Issue past = rank.issues.get(rank.issues.size() - 2);
        final String expected = catalog.song(past.songs.get(0)).name;
        // Loading a past issue is asynchronous, so the test waits for the first song row to
        // change.
        AppRun.waitShown(main, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(firstSong(page));
            }
        });
        assertEquals(past.date, ((TextView) page.findViewById(R.id.tv_time)).getText().toString());
    }

    @Test
    public void favouringAChartPutsItInMyCollectionGroup() {
        final MainActivity main = AppRun.start();
        final Fragment list = openRankingList(main);
        final View page = openChart(main, AppRun.server().catalog().rank(1).name);
        page.findViewById(R.id.rl_collection_top_list).performClick();
        // The favourite call finishes asynchronously; the visible collection icon marks it as
        // done.
        AppRun.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page.findViewById(R.id.img_collection).getVisibility() == View.VISIBLE;
            }
        });
        // The stub server's record for the current user must report favours(5, 1) after the tap.
        assertTrue(AppRun.server().state().users.get(SPUtil.getInt("userid", 0)).favours(5, 1));
        assertTrue(AppRun.texts(page).contains("1 people favorited this"));

        // This broadcast action closes the detail page. Afterwards the same list fragment instance
        // must be on top.
        main.sendBroadcast(new Intent("rankingdetailfragment_rem"));
        AppRun.settle(500);
        AppRun.layout(main);
        assertTrue(AppRun.top(main) == list);
        ((RecyclerView) list.getView().findViewById(R.id.elv)).getChildAt(1).performClick();
        AppRun.layout(main);
        List<String> collection = shown((ListView) list.getView().findViewById(R.id.lv));
        assertEquals(1, collection.size());
        assertEquals(AppRun.server().catalog().rank(1).name, collection.get(0));
    }

    /**
     * Taps the ranking button and waits until the ranking fragment's chart list has at least one
     * row, then returns that fragment.
     */
    private static Fragment openRankingList(final MainActivity main) {
        main.findViewById(R.id.bt_ranking).performClick();
        AppRun.waitShown(main, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Fragment top = AppRun.top(main);
                return top instanceof RankingFragment
                        && ((ListView) top.getView().findViewById(R.id.lv)).getAdapter().getCount() > 0;
            }
        });
        return AppRun.top(main);
    }

    /** Taps the chart of this name in the ranking list's featured group and waits for its detail. */
    private static View openChart(final MainActivity main, String name) {
        Fragment list = AppRun.top(main) instanceof RankingFragment ? AppRun.top(main) : openRankingList(main);
        ListView charts = list.getView().findViewById(R.id.lv);
        // indexOf gives -1 when the name is not among the laid-out rows, so the chart must be
        // visible in the current group.
        int position = shown(charts).indexOf(name);
        AppRun.settle(600); // pages opened within half a second of the last one are ignored (SuperMainActivity.ftShow)
        charts.performItemClick(charts.getChildAt(position), position, 0);
        AppRun.waitShown(main, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for the detail page and for a non-empty song row, so callers can read its
                // contents at once.
                return AppRun.top(main) instanceof RankingDetailFragment && firstSong(AppRun.top(main).getView()) != null;
            }
        });
        return AppRun.top(main).getView();
    }

    /** The song name of the first row of the detail's list (the row numbered 1). */
    private static String firstSong(View page) {
        RecyclerView rows = page.findViewById(R.id.recyclerView);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.tv_song_name);
            if (name != null && name.getText().length() > 0) return name.getText().toString();
        }
        return null;
    }

    /**
     * Reads tv_name from laid-out children only, so rows outside the screen are missing from the
     * result.
     */
    private static List<String> shown(ListView charts) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < charts.getChildCount(); i++) {
            out.add(((TextView) charts.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return out;
    }

    private static List<String> names(boolean featured, String section, String sub) {
        List<String> out = new ArrayList<>();
        for (Catalog.Rank r : AppRun.server().catalog().ranks) {
            // The ternary takes the whole section-and-sub test as its else branch, so with
            // featured true the null section is never dereferenced.
            if (featured ? r.featured : r.section.equals(section) && r.sub.equals(sub)) out.add(r.name);
        }
        return out;
    }
}
