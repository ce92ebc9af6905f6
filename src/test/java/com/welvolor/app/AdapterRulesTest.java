/*
 * Checks, on the real layouts, how three list pages mark and count rows: the ranking column, the
 * radio setting groups and options, and the song-preference grid. Each test starts MainActivity
 * through AppRun, opens a page by its broadcast action and waits for the reply rows. It then
 * compares what the rows show with the catalogue that AppRun.server() serves. Rows are read
 * through row(), which scrolls to a position and lays out again. A RecyclerView only binds views
 * for positions on screen, so this step is needed before any row can be read. Marks are read from
 * view state: a background resource, text colour or visibility.
 */
package com.welvolor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.api.custom.demo.bean.FragBean;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.welvolor.app.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import stubserver.Catalog;
import stubserver.State;

/** The adapters' rules for what a row shows, through the pages that own them and their real layouts. */
@RunWith(RobolectricTestRunner.class)
public class AdapterRulesTest {

    /**
     * Each test sets this first; row() and chosen() read it, so calling them earlier would fail
     * with a null pointer.
     */
    private MainActivity main;

    @Test
    public void rankingColumnShowsSectionTitlesOverTheirChartsAndMarksOnlyTheChosenChart() {
        main = AppRun.start();
        Fragment page = AppRun.open(main, "rankingfragment_add");
        // The column is the page's RecyclerView with id elv.
        final RecyclerView column = page.getView().findViewById(R.id.elv);
        AppRun.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // More than two rows means the reply has added at least one section after the two
                // fixed chart rows.
                return column.getAdapter().getItemCount() > 2;
            }
        });
        AppRun.layout(main);

        // featured and "my collection" first, then each section's title over one row per sub-chart
        Map<String, Set<String>> sections = new LinkedHashMap<>();
        // Ranks are grouped by section in order of first appearance, and each section keeps its
        // distinct sub-charts. For example, ranks (A,x), (A,y), (A,x), (B,z) give the expected
        // rows chart, chart, A, chart, chart, B, chart.
        for (Catalog.Rank rank : AppRun.server().catalog().ranks) {
            if (!sections.containsKey(rank.section)) sections.put(rank.section, new LinkedHashSet<String>());
            sections.get(rank.section).add(rank.sub);
        }
        List<String> expected = new ArrayList<>(Arrays.asList("chart", "chart"));
        for (Map.Entry<String, Set<String>> section : sections.entrySet()) {
            expected.add(section.getKey());
            expected.addAll(Collections.nCopies(section.getValue().size(), "chart"));
        }
        assertEquals(expected, rows(column));
        // The first fixed chart row starts out as the chosen one.
        assertTrue(marked(row(column, 0)));

        // the last sub-chart: only it is marked, and the list beside shows its charts
        int last = column.getAdapter().getItemCount() - 1;
        // The last row is always a sub-chart row, because each section in the expected list ends
        // with at least one chart row.
        row(column, last).performClick();
        AppRun.layout(main);
        for (int i = 0; i < last; i++) {
            // Title rows are the ones with tv_g; they carry no mark, so only chart rows are
            // checked.
            if (row(column, i).findViewById(R.id.tv_g) == null) assertFalse(marked(row(column, i)));
        }
        assertTrue(marked(row(column, last)));
        String lastSub = null;
        // This picks the last sub-chart of the last section, which is the row just clicked.
        for (Set<String> subs : sections.values()) for (String sub : subs) lastSub = sub;
        Set<String> charts = new HashSet<>();
        for (Catalog.Rank rank : AppRun.server().catalog().ranks) if (rank.sub.equals(lastSub)) charts.add(rank.name);
        List<String> shown = AppRun.texts(page.getView().findViewById(R.id.lv));
        // The list beside the column must hold every chart of that sub-chart and no chart name
        // from the others.
        assertTrue(shown.containsAll(charts));
        for (Catalog.Rank rank : AppRun.server().catalog().ranks) {
            if (!charts.contains(rank.name)) assertFalse(shown.contains(rank.name));
        }
    }

    @Test
    public void radioSettingMarksOneGroupAndCountsItsChoicesSingleOrMulti() {
        main = AppRun.start();
        FragBean create = new FragBean();
        create.setId(0);
        create.setName("");
        // The page reads this saved object when its broadcast arrives, so it must be stored before
        // open().
        SPUtil.saveObj("private_radio", create);
        Fragment page = AppRun.open(main, "radiosettingfragment_add");
        final RecyclerView groups = page.getView().findViewById(R.id.rv_left_item);
        RecyclerView options = page.getView().findViewById(R.id.rv_right_item);
        AppRun.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return groups.getChildCount() > 1;
            }
        });
        AppRun.layout(main);
        // A group counts as marked when its name text is white; on opening, only the first of the
        // three groups is marked.
        assertEquals(Arrays.asList(true, false, false), groupMarks(groups));
        assertEquals(Arrays.asList("0", "0", "0"), groupCounts(groups));

        // the first group (language) takes one choice: the second tap replaces the first
        row(options, 0).performClick();
        // In a single-choice group, the second tap moves the mark from option 0 to option 1, and
        // the count stays 1.
        row(options, 1).performClick();
        AppRun.layout(main);
        assertEquals(Arrays.asList(false, true), optionMarks(options).subList(0, 2));
        assertEquals("1", groupCounts(groups).get(0));

        // the second group (style) takes several, and only it is marked now
        row(groups, 1).performClick();
        AppRun.layout(main);
        assertEquals(Arrays.asList(false, true, false), groupMarks(groups));
        row(options, 0).performClick();
        row(options, 2).performClick();
        AppRun.layout(main);
        assertEquals(Arrays.asList(true, false, true), optionMarks(options).subList(0, 3));
        // Both options stay marked in the multi-choice group, giving a count of 2. The first group
        // keeps its 1 and the third stays at 0.
        assertEquals(Arrays.asList("1", "2", "0"), groupCounts(groups));
    }

    @Test
    public void songPreferenceTapsMarkAndUnmarkAStyleAndSaveOnlyTheMarkedOnes() {
        main = AppRun.start();
        Fragment page = AppRun.open(main, "songpreferencefragment_add");
        final RecyclerView grid = page.getView().findViewById(R.id.recycler);
        AppRun.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getChildCount() > 2;
            }
        });
        AppRun.layout(main);
        assertFalse(chosen(row(grid, 0)));

        row(grid, 0).performClick();
        row(grid, 2).performClick();
        AppRun.layout(main);
        assertTrue(chosen(row(grid, 0)));
        assertTrue(chosen(row(grid, 2)));
        // A second tap on the same style removes its mark and leaves the other style chosen.
        row(grid, 0).performClick();
        AppRun.layout(main);
        assertFalse(chosen(row(grid, 0)));
        assertTrue(chosen(row(grid, 2)));

        String name = ((TextView) row(grid, 2).findViewById(R.id.tv)).getText().toString();
        int styleId = 0;
        // The style id is found by matching the row's shown name against the catalogue; it stays 0
        // if no name matches.
        for (Catalog.Named style : AppRun.server().catalog().styles) if (style.name.equals(name)) styleId = style.id;
        page.getView().findViewById(R.id.tv_save).performClick();
        // The user is looked up in the server's state by the id saved under "userid".
        final State.User user = AppRun.server().state().user(SPUtil.getInt("userid", 0));
        final List<Integer> saved = Collections.singletonList(styleId);
        AppRun.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // List equality needs exactly [styleId], so a saved unmarked style or a duplicate
                // would keep the wait going until it times out.
                return user.preferences.equals(saved);
            }
        });
    }

    private View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        AppRun.layout(main);
        // findViewByPosition returns null for a position that has no bound view, so the scroll and
        // layout must come first.
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Each row of the ranking column: a section title's text, or "chart" for a chart's logo row. */
    private List<String> rows(RecyclerView column) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < column.getAdapter().getItemCount(); i++) {
            TextView title = row(column, i).findViewById(R.id.tv_g);
            out.add(title == null ? "chart" : title.getText().toString());
        }
        return out;
    }

    private static boolean marked(View chartRow) {
        // Robolectric's shadow records which resource the background drawable came from; the
        // chosen chart uses the shadow menu background.
        return shadowOf(chartRow.getBackground()).getCreatedFromResId() == R.mipmap.v1_rank_menubg_shadow;
    }

    private List<Boolean> groupMarks(RecyclerView groups) {
        List<Boolean> out = new ArrayList<>();
        for (int i = 0; i < groups.getAdapter().getItemCount(); i++) {
            out.add(((TextView) row(groups, i).findViewById(R.id.tv_leftitemname)).getCurrentTextColor() == Color.WHITE);
        }
        return out;
    }

    private List<String> groupCounts(RecyclerView groups) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < groups.getAdapter().getItemCount(); i++) {
            out.add(((TextView) row(groups, i).findViewById(R.id.tv_selectcount)).getText().toString());
        }
        return out;
    }

    private List<Boolean> optionMarks(RecyclerView options) {
        List<Boolean> out = new ArrayList<>();
        for (int i = 0; i < options.getAdapter().getItemCount(); i++) {
            out.add(((TextView) row(options, i).findViewById(R.id.tv_rightitemname)).getCurrentTextColor() == Color.WHITE);
        }
        return out;
    }

    /** A chosen style hides its "add" mark and shows its name in the title colour. */
    private boolean chosen(View item) {
        // Hiding the add mark and colouring the name are checked together. A row with only one of
        // the two fails at once instead of counting as chosen or not chosen.
        boolean picked = item.findViewById(R.id.img_chose).getVisibility() == View.GONE;
        int color = ((TextView) item.findViewById(R.id.tv)).getCurrentTextColor();
        assertEquals(picked, color == main.getResources().getColor(R.color.title_bar_bg));
        return picked;
    }
}
