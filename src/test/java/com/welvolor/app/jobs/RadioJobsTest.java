/*
 * Robolectric tests drive MainActivity from the radio button through the radio home pager, its
 * language filter popup, the create-radio settings page and each own radio's menu. They check
 * results in the views and in the stub server's state or SPUtil values. Each test starts a fresh
 * activity with AppRun.start and opens the home through openRadioHome. Where a result arrives
 * later, the tests wait on a condition with AppRun.waitShown instead of a fixed delay. Expected
 * station lists and ids come from the server Catalog through stations, stationId and languageId,
 * so the checks follow whatever the catalogue holds.
 */
package com.welvolor.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.welvolor.app.AppRun;
import com.welvolor.app.R;
import com.welvolor.app.ui.MainActivity;
import com.welvolor.app.ui.fragment.RadioFragments;
import com.welvolor.app.ui.fragment.RadioSettingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.Catalog;
import stubserver.State;

/** The radio home (my radios and one grid per category, with its filter), my private radios and the radio settings page. */
@RunWith(RobolectricTestRunner.class)
public class RadioJobsTest {

    @Test
    public void radioHomeShowsMyRadiosAndOneGridPerCategoryAndPlaysATappedStation() {
        final MainActivity main = AppRun.start();
        Catalog catalog = AppRun.server().catalog();
        // openRadioHome returns only once the pager has an adapter, so the getAdapter call below
        // cannot see null.
        ViewPager pager = openRadioHome(main).getView().findViewById(R.id.vp_radio);
        // Tab titles are read from the top fragment's indicator: first the user's own radios, then
        // one tab per radio type.
        List<String> tabs = AppRun.texts(AppRun.top(main).getView().findViewById(R.id.linear_indicator));
        assertEquals("My radios", tabs.get(0));
        // The second tab must carry the name of the catalogue's radio type at index 1.
        assertEquals(catalog.radioTypes.get(1).name, tabs.get(1));
        // One pager page per tab, so a missing or extra category would break this equality.
        assertEquals(tabs.size(), pager.getAdapter().getCount());

        // Page 1 is the grid of radio type 1, matching the stations(1, ...) lists used below.
        GridView grid = pager.getChildAt(1).findViewById(R.id.gv_radio_frag);
        List<String> shown = AppRun.texts(grid);
        // With lang -1, stations returns every type-1 station in catalogue order, so the grid must
        // show exactly those, in that order.
        assertEquals(stations(1, -1), shown);
        // The station is found again by its shown name, so stationId depends on names being
        // unique; the first match wins.
        final Catalog.Station station = catalog.station(stationId(shown.get(0)));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // Playback starts asynchronously after the tap, so the test waits for a playing song
        // before reading it.
        AppRun.waitShown(main, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.getPlayingSong() != null;
            }
        });
        // The tapped station's id must be stored under "fm_id"; the default 0 means nothing was
        // stored.
        assertEquals(station.id, SPUtil.getInt("fm_id", 0));
        // The playing song is looked up in the catalogue by id, and its language must equal the
        // station's.
        assertEquals(station.lang, catalog.song(main.getPlayingSong().getSongID()).lang);
    }

    @Test
    public void radioFilterShowsOnlyTheChosenLanguagesStations() {
        final MainActivity main = AppRun.start();
        final View page = openRadioHome(main).getView();
        ((ViewPager) page.findViewById(R.id.vp_radio)).setCurrentItem(1);
        page.findViewById(R.id.rl_type).performClick();
        PopupWindow filter = latestPopup();
        View spanish = AppRun.findText(filter.getContentView(), "Spanish");
        spanish.performClick();
        filter.getContentView().findViewById(R.id.tv_confirm).performClick();
        // languageId throws AssertionError if the catalogue has no "Spanish", which fails the test
        // early.
        final int lang = languageId("Spanish");
        AppRun.waitShown(main, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ViewPager pager = page.findViewById(R.id.vp_radio);
                // Requires at least two pager children before reading page 1, then exact equality
                // with the type-1 Spanish stations in catalogue order.
                return pager.getChildCount() > 1 && AppRun.texts(pager.getChildAt(1)).equals(stations(1, lang));
            }
        });
        // The chosen language id must be stored under "radio_lang".
        assertEquals(lang, SPUtil.getInt("radio_lang", 0));
    }

    @Test
    public void creatingARadioSavesItsNameAndChoicesAndListsItUnderMyRadios() {
        final MainActivity main = AppRun.start();
        // The current user is found by the "userid" stored in SPUtil.
        final State.User me = AppRun.server().state().users.get(SPUtil.getInt("userid", 0));
        final View home = openRadioHome(main).getView();
        int before = AppRun.server().state().radiosOf(me.id).size();
        // The default name counts existing radios: a user with 2 radios gets "Name3".
        final String expected = "Name" + (before + 1);
        View settings = openCreateRadio(main, home);
        chooseFirstOption(main, settings);
        settings.findViewById(R.id.btn_confirm).performClick();
        // Confirming the settings opens a name popup prefilled with the default name.
        PopupWindow name = latestPopup();
        assertEquals(expected, ((EditText) name.getContentView().findViewById(R.id.et_title)).getText().toString());
        name.getContentView().findViewById(R.id.tv_submit).performClick();
        AppRun.waitShown(main, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the page returns to the radio home and the own-radio list shows the
                // new name.
                return AppRun.top(main) instanceof RadioFragments && AppRun.texts(home).contains(expected);
            }
        });
        List<State.Radio> mine = AppRun.server().state().radiosOf(me.id);
        assertEquals(before + 1, mine.size());
        // The new radio is appended after the existing ones, so it sits at index before.
        assertEquals(expected, mine.get(before).name);
        // The saved setting at key 1 holds exactly the one option tapped by chooseFirstOption.
        assertEquals(1, mine.get(before).setting.get(1).size());
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void radioSettingsAskBeforeLeavingWithChangesAndSaveNothingUnderABlankName() {
        final MainActivity main = AppRun.start();
        State.User me = AppRun.server().state().users.get(SPUtil.getInt("userid", 0));
        View home = openRadioHome(main).getView();
        int before = AppRun.server().state().radiosOf(me.id).size();
        View settings = openCreateRadio(main, home);
        chooseFirstOption(main, settings);
        // Back with an unsaved choice must open a confirm popup and leave the settings page on
        // top.
        settings.findViewById(R.id.rl_back).performClick();
        PopupWindow confirm = latestPopup();
        assertTrue(confirm.isShowing());
        assertTrue(AppRun.top(main) instanceof RadioSettingFragment);
        // Cancel dismisses the popup and keeps the user on the settings page, so the name step can
        // follow.
        confirm.getContentView().findViewById(R.id.tv_cancel).performClick();

        settings.findViewById(R.id.btn_confirm).performClick();
        PopupWindow name = latestPopup();
        ((EditText) name.getContentView().findViewById(R.id.et_title)).setText("  ");
        name.getContentView().findViewById(R.id.tv_submit).performClick();
        // A refused name gives no change to wait for, so a fixed 800 ms settle is used. After it,
        // the radio count is unchanged and the settings page is still on top.
        AppRun.settle(800);
        assertEquals(before, AppRun.server().state().radiosOf(me.id).size());
        assertTrue(AppRun.top(main) instanceof RadioSettingFragment);
    }

    @Test
    public void myRadioIsRenamedAndDeletedFromItsMenuAndABlankNameIsRefused() {
        final MainActivity main = AppRun.start();
        final State.User me = AppRun.server().state().users.get(SPUtil.getInt("userid", 0));
        final View home = openRadioHome(main).getView();
        final int before = AppRun.server().state().radiosOf(me.id).size();
        View settings = openCreateRadio(main, home);
        chooseFirstOption(main, settings);
        settings.findViewById(R.id.btn_confirm).performClick();
        // Submits the prefilled default name without editing it.
        latestPopup().getContentView().findViewById(R.id.tv_submit).performClick();
        AppRun.waitShown(main, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppRun.top(main) instanceof RadioFragments && AppRun.texts(home).contains("Name" + (before + 1));
            }
        });
        // This list on the home page holds the user's own radios.
        final ListView mine = home.findViewById(R.id.lv);

        // The new radio was appended, so its row is child number before; this relies on every row
        // being laid out as a child view.
        mine.getChildAt(before).findViewById(R.id.rl_more).performClick();
        latestPopup().getContentView().findViewById(R.id.tv_rename).performClick();
        PopupWindow rename = latestPopup();
        EditText title = rename.getContentView().findViewById(R.id.et_title);
        title.setText("");
        rename.getContentView().findViewById(R.id.tv_submit).performClick();
        // The empty name is refused at once with a toast and no server call, so the toast is
        // checked without waiting.
        assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
        title.setText("Morning mix");
        rename.getContentView().findViewById(R.id.tv_submit).performClick();
        // Waits until both the server and the visible list show the new name.
        AppRun.waitShown(main, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Morning mix".equals(AppRun.server().state().radiosOf(me.id).get(before).name)
                        && AppRun.texts(mine).contains("Morning mix");
            }
        });

        mine.getChildAt(before).findViewById(R.id.rl_more).performClick();
        latestPopup().getContentView().findViewById(R.id.tv_delete).performClick();
        // Delete asks through an AlertDialog, and only its positive button goes ahead.
        AlertDialog dialog = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitShown(main, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Deleting brings the count back to its value before the create and removes the
                // name from the list.
                return AppRun.server().state().radiosOf(me.id).size() == before && !AppRun.texts(mine).contains("Morning mix");
            }
        });
    }

    /**
     * Taps the bottom radio button and waits until the radio home is on top with its pager adapter
     * set, then returns that fragment.
     */
    private static Fragment openRadioHome(final MainActivity main) {
        main.findViewById(R.id.bt_radio).performClick();
        AppRun.waitShown(main, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Fragment top = AppRun.top(main);
                return top instanceof RadioFragments && ((ViewPager) top.getView().findViewById(R.id.vp_radio)).getAdapter() != null;
            }
        });
        return AppRun.top(main);
    }

    /** Taps "Create radio" under my radios and waits for the settings page with its options. */
    private static View openCreateRadio(final MainActivity main, View home) {
        ListView mine = home.findViewById(R.id.lv);
        // The create row is taken as the last adapter position; with 3 items it is position 2.
        int footer = mine.getAdapter().getCount() - 1;
        AppRun.settle(600); // pages opened within half a second of the last one are ignored (SuperMainActivity.ftShow)
        mine.performItemClick(mine.getChildAt(footer), footer, 0);
        AppRun.waitShown(main, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for the settings page and at least one option row in its right-hand list,
                // so chooseFirstOption has a child to tap.
                return AppRun.top(main) instanceof RadioSettingFragment
                        && ((RecyclerView) AppRun.top(main).getView().findViewById(R.id.rv_right_item)).getChildCount() > 0;
            }
        });
        return AppRun.top(main).getView();
    }

    /**
     * Taps the first option row, then lays out again so the selection is drawn before later reads.
     */
    private static void chooseFirstOption(MainActivity main, View settings) {
        ((RecyclerView) settings.findViewById(R.id.rv_right_item)).getChildAt(0).performClick();
        AppRun.layout(main);
    }

    /**
     * Waits 300 ms for a posted popup to show, then returns the most recent popup recorded for the
     * application.
     */
    private static PopupWindow latestPopup() {
        AppRun.settle(300);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The catalogue's stations of one radio type (and language, or -1 for all), in catalogue order. */
    private static List<String> stations(int type, int lang) {
        List<String> out = new ArrayList<>();
        for (Catalog.Station s : AppRun.server().catalog().stations) {
            if (s.type == type && (lang <= 0 || s.lang == lang)) out.add(s.name);
        }
        return out;
    }

    private static int stationId(String name) {
        // Returns the first station with this exact name.
        for (Catalog.Station s : AppRun.server().catalog().stations) if (s.name.equals(name)) return s.id;
        // An unknown name fails with AssertionError carrying that name.
        throw new AssertionError(name);
    }

    private static int languageId(String name) {
        // Returns the first language with this exact name, or fails with AssertionError like
        // stationId.
        for (Catalog.Named n : AppRun.server().catalog().languages) if (n.name.equals(name)) return n.id;
        throw new AssertionError(name);
    }
}
