/*
 * Robolectric tests for social features reached from a playing song or a playlist: the
 * who-is-listening and all-versions pages behind the player bar, the share dialog's two choices,
 * and sending a playlist card to an in-app friend through the NIM messaging SDK. Playback starts
 * when the test posts a VideoInfo on the EventBus, as a song row would, and then waits until
 * MainActivity reports that song as playing. Taps, text waits and the current user come from
 * helpers in MineJobsTest, and expected texts come from the stub server's catalogue. chooseShare
 * is also called from StartJobsTest and needs the share dialog to be the latest dialog shown.
 */
package com.welvolor.app.jobs;

import static com.welvolor.app.jobs.MineJobsTest.click;
import static com.welvolor.app.jobs.MineJobsTest.clickText;
import static com.welvolor.app.jobs.MineJobsTest.me;
import static com.welvolor.app.jobs.MineJobsTest.state;
import static com.welvolor.app.jobs.MineJobsTest.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;

import com.netease.nim.uikit.api.custom.demo.LinkAttachment;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.api.custom.demo.bean.SongBeanBIGSB;
import com.netease.nim.uikit.api.custom.demo.bean.VideoInfo;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.welvolor.app.AppRun;
import com.welvolor.app.R;
import com.welvolor.app.ui.MainActivity;
import com.welvolor.app.ui.fragment.AllVersionFragment;
import com.welvolor.app.ui.fragment.ChannelDetailFragment;
import com.welvolor.app.ui.fragment.ShareFriendsFragment;
import com.welvolor.app.ui.fragment.SheetDetailFragment;
import com.welvolor.app.ui.fragment.WhoIsListeningFragment;
import com.welvolor.app.ui.leftmenu.web.ShareWebViewFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.Catalog;
import stubserver.State;

/** Share to in-app friends, who is listening / all versions from the player bar, the share dialog. */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {

    /** Plays one catalogue song the way a song row does (a VideoInfo on the EventBus). */
    private static void play(final MainActivity main, Catalog.Song song) {
        // The queue holds a single song built from catalogue fields, including its video id.
        SongBeanBIGSB bean = new SongBeanBIGSB();
        bean.setSongID(song.id);
        bean.setSongName(song.name);
        bean.setYoutubeId(song.yt);
        VideoInfo info = new VideoInfo();
        info.setSongIDList(new ArrayList<>(Collections.singletonList(bean)));
        // Posting on the default bus starts playback. The wait then polls until the activity
        // reports this song's id as playing.
        EventBus.getDefault().post(info);
        final int id = song.id;
        AppRun.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.getPlayingSong() != null && main.getPlayingSong().getSongID() == id;
            }
        });
        // Pauses a further second, so taps on the player bar come after playback has settled.
        AppRun.settle(1000);
    }

    /**
     * Looks up a catalogue song by id, failing the test if the id is absent.
     */
    private static Catalog.Song song(int id) {
        for (Catalog.Song s : AppRun.server().catalog().songs) if (s.id == id) return s;
        throw new AssertionError("no song " + id);
    }

    @Test
    public void whoIsListeningAndAllVersionsOpenFromThePlayerBar() {
        MainActivity main = AppRun.start();
        // nothing plays yet: the player bar opens nothing
        Fragment home = AppRun.top(main);
        // With nothing playing, tapping the bar leaves the same home fragment on top.
        assertTrue(click(main, main.findViewById(R.id.tv_who_listening)) == home);
        // Records a play of song 1 by user 2 a minute ago, so that user is listed as a listener
        // once this device plays song 1 too.
        state().user(2).plays.add(new State.Play(1, System.currentTimeMillis() - 60000));
        play(main, song(1));
        assertTrue(click(main, main.findViewById(R.id.tv_who_listening)) instanceof WhoIsListeningFragment);
        waitShown(main, "Bright Rain", state().user(me()).name, "Ben Listens");
        // Tapping a listener's name opens that user's channel page, which then shows its
        // description.
        assertTrue(clickText(main, "Ben Listens") instanceof ChannelDetailFragment);
        waitShown(main, "Ben Listens", "Curates calm sounds.");
        // Two back presses leave the channel page and the listener page, returning to where the
        // player bar can be tapped again.
        AppRun.back(main);
        AppRun.back(main);
        assertTrue(click(main, main.findViewById(R.id.tv_all_versions)) instanceof AllVersionFragment);
        List<String> versions = new ArrayList<>();
        // Lists the versions of song 1 without song 1 itself. At least one must exist, or the wait
        // below would prove nothing.
        for (Catalog.Song v : AppRun.server().catalog().versionsOf(1)) if (v.id != 1) versions.add(v.name);
        assertFalse(versions.isEmpty());
        waitShown(main, versions.toArray(new String[0]));
    }

    @Test
    public void shareDialogSharesTheSongOnFacebookOrHandsItToTheSystemChooser() {
        MainActivity main = AppRun.start();
        play(main, song(1));
        Fragment versions = click(main, main.findViewById(R.id.tv_all_versions));
        assertTrue(versions instanceof AllVersionFragment);
        waitShown(main, "Bright Rain");
        click(main, R.id.ll_share);
        assertEquals(Arrays.asList("Facebook", "Other apps"), AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        Fragment page = chooseShare(main, R.id.tv_share_facebook);
        assertTrue(String.valueOf(page), page instanceof ShareWebViewFragment);
        // The web page loads a share address with the song's share link encoded into its query,
        // ending in the encoded share path for song 1.
        String facebook = shadowOf((WebView) page.getView().findViewById(R.id.wv)).getLastLoadedUrl();
        assertTrue(facebook, facebook.startsWith("https://www.facebook.com/share.php?u=http") && facebook.endsWith("%2Fshare%2Fsong%2F1"));
        // Back from the web page must return the same versions fragment instance.
        assertTrue(click(main, R.id.rl_back) == versions);

        click(main, R.id.ll_share);
        chooseShare(main, R.id.tv_share_other_apps);
        // "Other apps" starts a system chooser that wraps an ACTION_SEND intent. Its text is the
        // song name, a newline, then the song's share link.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Bright Rain\n") && text.endsWith("/share/song/1"));
    }

    /** Taps a choice of the share dialog: R.id.tv_share_facebook or R.id.tv_share_other_apps. */
    static Fragment chooseShare(MainActivity main, int choice) {
        // The share dialog must be the latest one shown. The tap must close it and returns
        // whichever page is then on top.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Fragment top = click(main, dialog.findViewById(choice));
        assertFalse(dialog.isShowing());
        return top;
    }

    @Test
    public void shareToFriendsDeliversTheCardToTheFriendsConversation() {
        MainActivity main = AppRun.start();
        // Seeds a favour by the current user for id 12 under key 6. User 12 is the friend who
        // later signs in to check the card.
        state().user(me()).favors(6).put(12, System.currentTimeMillis());
        // Messaging accounts are the app user id prefixed with "u", the same form used for the
        // friend's login below.
        String sender = "u" + me();
        // a recommended sheet of the Home tab
        AppRun.settle(1000);
        AppRun.layout(main);
        // Picks the first catalogue playlist whose name is visible on the loaded home tab.
        Catalog.Sheet sheet = null;
        for (Catalog.Sheet s : AppRun.server().catalog().sheets) {
            if (sheet == null && AppRun.findText(AppRun.top(main).getView(), s.name) != null) sheet = s;
        }
        assertNotNull(sheet);
        assertTrue(clickText(main, sheet.name) instanceof SheetDetailFragment);
        waitShown(main, sheet.name);
        assertTrue(click(main, R.id.ll_share_to_friends) instanceof ShareFriendsFragment);
        waitShown(main, "Leo Chords");
        // nobody chosen: nothing is sent
        click(main, R.id.atv_titleBar_send);
        assertTrue(AppRun.top(main) instanceof ShareFriendsFragment);
        assertFalse(SPUtil.getString("save_obj_song").isEmpty());
        clickText(main, "Leo Chords");
        click(main, R.id.atv_titleBar_send);
        assertFalse(AppRun.top(main) instanceof ShareFriendsFragment);
        // A successful send closes the page and clears the saved item.
        assertEquals("", SPUtil.getString("save_obj_song"));

        // the friend signs in and finds the card in the conversation with the sender
        NIMClient.getService(AuthService.class).login(new LoginInfo("u12", "token-12"));
        final List<IMMessage> received = new ArrayList<>();
        NIMClient.getService(MsgService.class).queryMessageList(sender, SessionTypeEnum.P2P, 0, 20)
                .setCallback(new RequestCallback<List<IMMessage>>() {
                    @Override
                    public void onSuccess(List<IMMessage> param) {
                        received.addAll(param);
                    }

                    @Override
                    public void onFailed(int code) {
                    }

                    @Override
                    public void onException(Throwable exception) {
                    }
                });
        // The query answers asynchronously, so the test pauses before reading the list.
        AppRun.settle(300);
        assertFalse(received.isEmpty());
        // The newest message must be the card: a link attachment carrying the playlist's name and
        // the type "playlist".
        IMMessage card = received.get(received.size() - 1);
        assertEquals(sender, card.getFromAccount());
        LinkAttachment link = (LinkAttachment) card.getAttachment();
        assertEquals(sheet.name, link.getName());
        assertEquals("playlist", link.getTypes());
    }
}
