/*
 * Drives the Mine tab and the pages it opens: profile counts, account linking, user pages,
 * favourites, follow, fan and visitor lists, profile editing, song preference and feedback. Tests
 * seed the server's State directly before opening a page, because pages load their data when
 * shown, and read State back afterwards to check what a click stored. The static helpers at the
 * top are shared with the other job tests. click performs a click, settles 1200 ms, lays out and
 * returns whatever fragment is then on top. clickText first waits for the text, then climbs to the
 * nearest clickable ancestor, and waitShown polls until every given text is showing. Users are
 * addressed by fixed ids, with expected names taken from the catalog.
 */
package com.welvolor.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.api.custom.demo.language.lang.VIDEOLang;
import com.welvolor.app.AppRun;
import com.welvolor.app.R;
import com.welvolor.app.ui.MainActivity;
import com.welvolor.app.ui.NewLoginActivity;
import com.welvolor.app.ui.fragment.AlbumDetailFragment;
import com.welvolor.app.ui.fragment.ChannelDetailFragment;
import com.welvolor.app.ui.fragment.EditUserInfoFragment;
import com.welvolor.app.ui.fragment.FeedBackFragment;
import com.welvolor.app.ui.fragment.SongPreferenceFragment;
import com.welvolor.app.ui.fragment.UserFavorFragment;
import com.welvolor.app.ui.fragment.favorfanslist.FansFragment;
import com.welvolor.app.ui.fragment.favorfanslist.FollowChannelFragment;
import com.welvolor.app.ui.fragment.favorfanslist.MineFavorFragment;
import com.welvolor.app.ui.fragment.favorfanslist.VisitorListFragment;
import com.welvolor.app.ui.fragment.main.MineFragment;
import com.welvolor.app.ui.fragment.userfavor.UserFavorAlbumFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.Catalog;
import stubserver.State;

/** The Mine tab, user pages, favourites, follow lists, profile, song preference and feedback. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    // ---------------------------------------------------------------- helpers (also used by the other job test classes)

    static int me() {
        // The signed-in or guest user id saved by the app, or 0 when none has been saved.
        return SPUtil.getInt("userid", 0);
    }

    static State state() {
        // The server's live state; changes made here are what the app's next requests see.
        return AppRun.server().state();
    }


    static Fragment click(MainActivity main, View view) {
        // The 1200 ms settle covers page transitions and the new page's loading; the returned
        // fragment is whatever is on top afterwards, which is the same page when the click opened
        // nothing.
        view.performClick();
        AppRun.settle(1200);
        AppRun.layout(main);
        return AppRun.top(main);
    }

    static Fragment click(MainActivity main, int id) {
        // The id is looked up in the current top page, so that page must already be showing a
        // view.
        return click(main, AppRun.top(main).getView().findViewById(id));
    }

    /** Clicks the row (the nearest clickable parent) that shows text on the top page. */
    static Fragment clickText(MainActivity main, String text) {
        // Waiting first avoids failing on a page that is still loading its rows.
        waitShown(main, text);
        View view = AppRun.findText(AppRun.top(main).getView(), text);
        assertNotNull("shown: " + text, view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        return click(main, view);
    }

    static List<String> shown(MainActivity main) {
        return AppRun.texts(AppRun.top(main).getView());
    }

    /** Waits until the top page shows all the texts (fails by timing out). */
    static void waitShown(final MainActivity main, final String... texts) {
        // Every text must be present; order and extra texts are ignored. The wait fails by timing
        // out.
        AppRun.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AppRun.layout(main);
                // getView() is null while the top fragment is still being created, so that case
                // keeps waiting instead of throwing.
                return AppRun.top(main).getView() != null && shown(main).containsAll(Arrays.asList(texts));
            }
        });
    }


    static void confirmDialog() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(1200);
    }

    static String lang(String key, int res) {
        // Looks the key up in VIDEOLang, passing the app's resource string as the second argument,
        // so the expected toasts match whatever the app displays for that key.
        return VIDEOLang.getString(key, RuntimeEnvironment.getApplication().getString(res));
    }

    static MineFragment mine(MainActivity main) {
        AppRun.tab(main, R.id.rb_mine);
        // Settles after switching tabs so the Mine page is created before the cast; the cast
        // throws if another page is on top.
        AppRun.settle(800);
        return (MineFragment) AppRun.top(main);
    }

    static String text(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    // ---------------------------------------------------------------- Mine tab

    @Test
    public void mineTabShowsTheProfileAndCountsOfTheSignedInUser() {
        MainActivity main = AppRun.start();
        // User 4 is recorded as following the current user under kind 6, so the fan count below
        // starts from at least one.
        state().user(4).favors(6).put(me(), System.currentTimeMillis());
        MineFragment mine = mine(main);
        State.User u = state().user(me());
        assertEquals(u.name, text(mine, R.id.tv_name));
        // Both counts are capped at 99; for example, 130 fans would show "99".
        assertEquals(String.valueOf(Math.min(99, state().fansOf(6, me()).size())), text(mine, R.id.unread_number_tipright));
        assertEquals(String.valueOf(Math.min(99, u.favors(6).size())), text(mine, R.id.unread_number_tipleft));
        // a guest: "link account" shown, "log out" hidden
        assertEquals(View.VISIBLE, mine.getView().findViewById(R.id.rl_item0).getVisibility());
        assertEquals(View.GONE, mine.getView().findViewById(R.id.rl_item9).getVisibility());
    }

    @Test
    public void linkAccountSignsInWithFacebookAndIsCancelledWithoutAnAccount() {
        MainActivity main = AppRun.start();
        MineFragment mine = mine(main);
        // Records the guest id so it can be shown unchanged after the cancelled sign-in.
        int guest = me();
        // no Facebook account set: the sign-in is cancelled and the guest stays
        NewLoginActivity login = openLogin(main, mine);
        login.findViewById(R.id.img_face_book).performClick();
        AppRun.settle(800);
        assertEquals(lang("login_canceled", R.string.login_canceled), ShadowToast.getTextOfLatestToast());
        assertEquals(guest, me());
        // A cancelled sign-in must not store a login bean.
        assertNull(SPUtil.getObj("loginOrRegisterBean"));

        // With these properties set, the same click is expected to finish the login page; the
        // finally block clears them so later tests see no account.
        System.setProperty("facebook.account.id", "fb-7731");
        System.setProperty("facebook.account.name", "Mira Facebook");
        System.setProperty("facebook.account.email", "mira@example.org");
        try {
            final NewLoginActivity login2 = openLogin(main, mine);
            login2.findViewById(R.id.img_face_book).performClick();
            AppRun.waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return login2.isFinishing();
                }
            });
        } finally {
            System.clearProperty("facebook.account.id");
            System.clearProperty("facebook.account.name");
            System.clearProperty("facebook.account.email");
        }
        // Signs the Facebook library's session out after the test's sign-in has been stored.
        com.facebook.login.LoginManager.getInstance().logOut();
        AppRun.settle(1200);
        // The server maps the Facebook id to an account, and that account must now be the stored
        // user id.
        Integer account = state().userByFacebook.get("fb-7731");
        assertNotNull(account);
        assertEquals(account.intValue(), me());
        assertEquals("Mira Facebook", text(mine, R.id.tv_name));
        // Once signed in, "link account" is hidden and "log out" is shown, the opposite of a
        // guest.
        assertEquals(View.GONE, mine.getView().findViewById(R.id.rl_item0).getVisibility());
        assertEquals(View.VISIBLE, mine.getView().findViewById(R.id.rl_item9).getVisibility());
    }

    private static NewLoginActivity openLogin(MainActivity main, MineFragment mine) {
        mine.getView().findViewById(R.id.rl_item0).performClick();
        // Robolectric records started activities without running them, so the intent is read here
        // and the login activity is built from it by hand.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NewLoginActivity.class.getName(), next.getComponent().getClassName());
        // setup() takes the activity through creation and resume so its views exist and can be
        // clicked.
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class, next).setup().get();
        AppRun.settle(300);
        return login;
    }

    // ---------------------------------------------------------------- user page

    @Test
    public void userPageShowsTheUserAndItsPlaylistsAndFollowIsStored() {
        MainActivity main = AppRun.start();
        long now = System.currentTimeMillis();
        // User 5 is recorded as following the current user, so the fan appears in the own fans
        // list.
        state().user(5).favors(6).put(me(), now);
        String mix = "Esme Road Mix " + now;
        // The timestamp makes the playlist name unique across runs, so the waitShown below cannot
        // match an older playlist.
        state().newPlaylist(5, mix, now);
        // Makes sure the user does not already follow user 5, so the final assert shows that the
        // click stored the follow.
        state().user(me()).favors(6).remove(5);
        MineFragment mine = mine(main);
        // own page from the avatar: following oneself is refused
        Fragment own = click(main, mine.getView().findViewById(R.id.img_header));
        assertTrue(own instanceof ChannelDetailFragment);
        waitShown(main, state().user(me()).name);
        click(main, R.id.rl_add);
        // Following one's own page shows a refusal toast and stores nothing.
        assertEquals(lang("macc_not_message_add", R.string.macc_not_message_add), ShadowToast.getTextOfLatestToast());
        assertFalse(state().user(me()).favours(6, me()));
        // a fan's page, from the own fans list
        assertTrue(click(main, R.id.ll_fans) instanceof FansFragment);
        Fragment esme = clickText(main, "Esme Loops");
        assertTrue(esme instanceof ChannelDetailFragment);
        waitShown(main, "Esme Loops", "Curates calm sounds.", mix);
        click(main, R.id.rl_add);
        // The follow button on the fan's page stores the follow under kind 6 on the server.
        assertTrue(state().user(me()).favours(6, 5));
    }

    // ---------------------------------------------------------------- another user's favourites

    @Test
    public void anotherUsersFavouritesShowInFourTabsWithTheirCounts() {
        MainActivity main = AppRun.start();
        long now = System.currentTimeMillis();
        Catalog catalog = AppRun.server().catalog();
        State.User gaia = state().user(7);
        // Seeds user 7 with two songs, one artist, one album and one sheet, in kinds 2, 1, 3 and
        // 4, so each tab label shows its own count.
        gaia.favors(2).put(catalog.songs.get(3).id, now);
        gaia.favors(2).put(catalog.songs.get(4).id, now);
        gaia.favors(1).put(catalog.artists.get(2).id, now);
        gaia.favors(3).put(catalog.albums.get(1).id, now);
        gaia.favors(4).put(catalog.sheets.get(0).id, now);
        // The current user follows user 7, so that user appears in the follow list that
        // rl_left_item opens.
        state().user(me()).favors(6).put(7, now);
        MineFragment mine = mine(main);
        assertTrue(click(main, mine.getView().findViewById(R.id.rl_left_item)) instanceof MineFavorFragment);
        assertTrue(clickText(main, "Gaia Notes") instanceof ChannelDetailFragment);
        Fragment favor = click(main, R.id.ll_favor);
        assertTrue(favor instanceof UserFavorFragment);
        // The tab labels carry the counts seeded above, and the visible tab lists the songs and
        // the sheet.
        waitShown(main, "Songs 2", "Artists 1", "Playlists 1", "Album 1",
                catalog.songs.get(3).name, catalog.songs.get(4).name, catalog.sheets.get(0).name);
    }

    @Test
    public void anotherUsersFavouriteAlbumOnTheFirstPageOpensAfterTheNextPageLoads() {
        final MainActivity main = AppRun.start();
        long now = System.currentTimeMillis();
        Catalog catalog = AppRun.server().catalog();
        // Twelve favourite albums, all with the same time, give user 12 a list longer than one
        // page.
        for (int i = 0; i < 12; i++) state().user(12).favors(3).put(catalog.albums.get(i).id, now);
        state().user(me()).favors(6).put(12, now);
        click(main, mine(main).getView().findViewById(R.id.rl_left_item));
        clickText(main, state().user(12).name);
        Fragment favor = click(main, R.id.ll_favor);
        ((TabLayout) favor.getView().findViewById(R.id.tab_layout)).getTabAt(3).select();
        AppRun.settle(800);
        RecyclerView list = null;
        // The album list lives in a child fragment of the favourites page, so it is found through
        // the child fragment manager.
        for (Fragment tab : favor.getChildFragmentManager().getFragments()) {
            if (tab instanceof UserFavorAlbumFragment) list = tab.getView().findViewById(R.id.recyclerview);
        }
        String oldest = catalog.albums.get(0).name;
        // Scrolls down at most four times until the first catalog album is listed, which means the
        // next page has loaded.
        for (int i = 0; i < 4 && !AppRun.texts(list).contains(oldest); i++) {
            list.scrollBy(0, 5000);
            AppRun.settle(800);
            AppRun.layout(main);
        }
        assertTrue(AppRun.texts(list).contains(oldest));
        // Back at the top, a row from the first page is clicked after the next page has loaded and
        // must still open its album.
        list.scrollToPosition(0);
        AppRun.layout(main);
        String newest = catalog.albums.get(11).name;
        View row = AppRun.findText(list, newest);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        assertTrue(click(main, row) instanceof AlbumDetailFragment);
        waitShown(main, newest);
    }

    // ---------------------------------------------------------------- follow, fans and visitor lists

    @Test
    public void followFansAndVisitorListsShowTheUsersAndUnfollowIsStored() {
        MainActivity main = AppRun.start();
        long now = System.currentTimeMillis();
        State.User self = state().user(me());
        // Seeds one follow, one fan and one visitor for the user, plus one follow of user 8, so
        // that each list has one known entry.
        self.favors(6).put(8, now);
        state().user(9).favors(6).put(me(), now);
        self.visitors.put(10, now);
        state().user(8).favors(6).put(11, now);
        MineFragment mine = mine(main);
        Fragment fans = click(main, mine.getView().findViewById(R.id.rl_itemright));
        assertTrue(fans instanceof FansFragment);
        waitShown(main, "Iris Beats");
        // Goes back to the Mine page so the follow list can be opened from the same fragment.
        AppRun.back(main);
        Fragment follows = click(main, mine.getView().findViewById(R.id.rl_left_item));
        assertTrue(follows instanceof MineFavorFragment);
        waitShown(main, "Hugo Waves");
        // the row's remove button asks, then unfollows
        View row = AppRun.findText(follows.getView(), "Hugo Waves");
        while (row.findViewById(R.id.rl_remove) == null) row = (View) row.getParent();
        click(main, row.findViewById(R.id.rl_remove));
        // Removal waits for the dialog's positive button; only after it is clicked is the follow
        // removed on the server.
        confirmDialog();
        assertEquals(lang("delete_success", R.string.delete_success), ShadowToast.getTextOfLatestToast());
        assertFalse(state().user(me()).favours(6, 8));
        // another user's follows and one's own visitors, from the user pages
        assertTrue(clickText(main, "Hugo Waves") instanceof ChannelDetailFragment);
        waitShown(main, "Hugo Waves", "Curates sunny sounds.");
        // Another user's page opens that user's follow list, which shows the follow seeded for
        // user 8.
        assertTrue(click(main, R.id.ll_follow) instanceof FollowChannelFragment);
        waitShown(main, "Kira Hums");
        // Three backs return from the follow list, the user page and the own follow list to the
        // Mine page.
        AppRun.back(main);
        AppRun.back(main);
        AppRun.back(main);
        click(main, mine.getView().findViewById(R.id.img_header));
        waitShown(main, state().user(me()).name);
        assertTrue(click(main, R.id.ll_visitor) instanceof VisitorListFragment);
        waitShown(main, "Jonas Keys");
    }

    // ---------------------------------------------------------------- edit profile

    @Test
    public void editProfileSavesNameGenderAndIntroAndRefusesABlankName() {
        MainActivity main = AppRun.start();
        MineFragment mine = mine(main);
        Fragment edit = click(main, mine.getView().findViewById(R.id.fl_edituserinfo));
        assertTrue(edit instanceof EditUserInfoFragment);
        ((EditText) edit.getView().findViewById(R.id.ed_name)).setText("Mira Stone");
        ((EditText) edit.getView().findViewById(R.id.ed_personal_info)).setText("Plays the cello.");
        // The mars icon sets gender 1; the save button then stores the name, intro and gender
        // together.
        click(main, R.id.fl_icon_mars);
        click(main, R.id.tv_bill);
        AppRun.settle(800);
        State.User u = state().user(me());
        assertEquals("Mira Stone", u.name);
        assertEquals("Plays the cello.", u.intro);
        assertEquals(1, u.gender);
        // A successful save closes the edit page and the Mine page shows the new name.
        assertTrue(AppRun.top(main) instanceof MineFragment);
        assertEquals("Mira Stone", text(mine, R.id.tv_name));
        // a blank name: the server's message, the page stays and the name is kept
        edit = click(main, mine.getView().findViewById(R.id.fl_edituserinfo));
        ((EditText) edit.getView().findViewById(R.id.ed_name)).setText("  ");
        click(main, R.id.tv_bill);
        // A blank name is refused with the server's own message, the page stays open and the
        // stored name is unchanged.
        assertEquals("The name cannot be empty", ShadowToast.getTextOfLatestToast());
        assertEquals("Mira Stone", state().user(me()).name);
        assertTrue(AppRun.top(main) instanceof EditUserInfoFragment);
    }

    // ---------------------------------------------------------------- song preference

    @Test
    public void songPreferenceSavesTheChosenStyles() {
        MainActivity main = AppRun.start();
        MineFragment mine = mine(main);
        assertTrue(click(main, mine.getView().findViewById(R.id.rl_item2)) instanceof SongPreferenceFragment);
        clickText(main, "Rock");
        clickText(main, "Jazz");
        clickText(main, "Folk");
        // A second click on a chosen style unchooses it, so only Rock and Jazz remain.
        clickText(main, "Folk"); // chosen again: unchosen
        click(main, R.id.tv_save);
        AppRun.settle(800);
        Catalog catalog = AppRun.server().catalog();
        List<String> saved = new java.util.ArrayList<>();
        // Maps the stored style ids to names in stored order, so the assert also checks that the
        // click order is kept.
        for (int id : state().user(me()).preferences) saved.add(catalog.styleName(id));
        assertEquals(Arrays.asList("Rock", "Jazz"), saved);
        assertTrue(AppRun.top(main) instanceof MineFragment);
    }

    // ---------------------------------------------------------------- feedback

    @Test
    public void feedbackIsStoredAndAnEmptyOneIsNotSent() {
        MainActivity main = AppRun.start();
        MineFragment mine = mine(main);
        Fragment page = click(main, mine.getView().findViewById(R.id.rl_item5));
        assertTrue(page instanceof FeedBackFragment);
        // The count before the blank attempt shows that nothing was stored.
        int before = state().feedback.size();
        ((EditText) page.getView().findViewById(R.id.et_context)).setText("   ");
        click(main, R.id.tv_register);
        // A blank-only text is refused on the page itself with a lang toast and is not sent.
        assertEquals(lang("please_fill_in_the_comments", R.string.please_fill_in_the_comments), ShadowToast.getTextOfLatestToast());
        assertEquals(before, state().feedback.size());
        ((EditText) page.getView().findViewById(R.id.et_context)).setText("The lyrics page is great");
        ((EditText) page.getView().findViewById(R.id.et_contact_information)).setText("mira@example.org");
        click(main, R.id.tv_register);
        AppRun.settle(800);
        // The newest feedback entry is the last one in the list.
        State.Feedback stored = state().feedback.get(state().feedback.size() - 1);
        assertEquals("The lyrics page is great", stored.content);
        assertEquals("mira@example.org", stored.email);
        assertEquals(me(), stored.uid);
        assertEquals("Thanks for your feedback", ShadowToast.getTextOfLatestToast());
        assertTrue(AppRun.top(main) instanceof MineFragment);
    }
}
