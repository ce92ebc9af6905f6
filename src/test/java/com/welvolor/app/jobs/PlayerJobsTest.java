/*
 * Drives playback on MainActivity's player and checks the push-notification services. A song's end
 * is simulated by calling the YoutubePlayerView's JavaScript bridge with state "0", and progress
 * is checked by waiting until the activity's playing song and the player's video id both match the
 * catalog. Each click on the play-order button moves to the next mode, which is stored in SPUtil
 * under PLAY_ORDER, shown by a drawable and named in a toast. The background test moves the same
 * player view between the bottom holder and the small and full-screen float views. The push tests
 * start the services with Robolectric and read the posted notifications and their saved intents.
 */
package com.welvolor.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.netease.nim.uikit.api.custom.demo.bean.FragBean;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.api.custom.demo.bean.SharedPreContent;
import com.netease.nim.uikit.api.custom.demo.bean.SongBeanBIGSB;
import com.welvolor.app.AppRun;
import com.welvolor.app.R;
import com.welvolor.app.service.MyFirebaseMessagingService;
import com.welvolor.app.service.NoticeFCMIdService;
import com.welvolor.app.service.NoticeFCMMessagingService;
import com.welvolor.app.ui.MainActivity;
import com.welvolor.app.ui.messagewidget.MessageDesFragment;
import com.welvolor.app.ui.youtube.FullScreenPlayerFloatView;
import com.welvolor.app.ui.youtube.SmallPlayerFloatView;
import com.welvolor.app.ui.youtube.YoutubePlayerView;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.Catalog;

/** Playing (sheet, radio, next by play order, background, full screen) and push notifications. */
@RunWith(RobolectricTestRunner.class)
public class PlayerJobsTest {

    @Test
    public void homeSheetPlaysItsSongsAndGoesOnByPlayOrder() {
        final MainActivity main = AppRun.start();
        // Lets the home page load its sheets before the play-all button and the play-order icon
        // are read.
        AppRun.settle(1000);
        AppRun.layout(main);
        // The player starts in repeat-all mode, shown by its drawable.
        assertEquals(R.drawable.start_all_repeat, shadowOf(((ImageView) main.findViewById(R.id.img_play_order)).getDrawable()).getCreatedFromResId());
        View play = main.findViewById(R.id.rl_play_all);
        // Finds the sheet by the title of the cell holding the play-all button, so the expected
        // songs come from the catalog.
        Catalog.Sheet sheet = sheetShowing(main, play);
        play.performClick();
        waitForSong(main, sheet.songs.get(0));
        assertEquals(song(sheet.songs.get(0)).yt, player(main).getVideoId());

        end(main);
        waitForSong(main, sheet.songs.get(1));
        // The modes cycle in a fixed order: repeat all, repeat one, shuffle, in order, and back to
        // repeat all.
        playOrder(main, SharedPreContent.REPEAT_ONCE, R.drawable.start_repeat_once, "Repeat one");
        end(main);
        // In repeat-one mode an ended song plays again.
        waitForSong(main, sheet.songs.get(1));
        playOrder(main, SharedPreContent.SHUFFLE, R.drawable.start_shuffle, "Shuffle");
        end(main);
        AppRun.settle(300);
        // Shuffle moves to a different song, still from the same sheet.
        assertNotEquals(sheet.songs.get(1).intValue(), main.getPlayingSong().getSongID());
        assertTrue(sheet.songs.contains(main.getPlayingSong().getSongID()));
        // ORDER goes through the queue and stops after its last song; ALL_REPEAT then starts over
        playOrder(main, SharedPreContent.ORDER, R.drawable.start_order, "Play in order");
        int before;
        int steps = 0;
        // Ends songs until the playing id stops changing, which means the in-order mode reached
        // the last song and stopped; 60 steps bounds the loop, far more than the sheet's length
        // needs.
        do {
            before = main.getPlayingSong().getSongID();
            end(main);
            AppRun.settle(200);
        } while (main.getPlayingSong().getSongID() != before && ++steps < 60);
        assertTrue(steps < 60);
        playOrder(main, SharedPreContent.ALL_REPEAT, R.drawable.start_all_repeat, "Repeat all");
        // After the stop, repeat all starts again from the sheet's first song.
        end(main);
        waitForSong(main, sheet.songs.get(0));
    }

    @Test
    public void radioPlaysItsStationsSongsUnderItsName() {
        final MainActivity main = AppRun.start();
        AppRun.settle(1000);
        main.findViewById(R.id.bt_radio).performClick();
        AppRun.settle(1500);
        AppRun.layout(main);
        GridView grid = main.findViewById(R.id.gv_radio_frag);
        View cell = grid.getChildAt(0);
        // performItemClick runs the grid's item listener for the first station cell, as a tap
        // would.
        grid.performItemClick(cell, 0, grid.getItemIdAtPosition(0));
        AppRun.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.getPlayingSong() != null && player(main).getVideoId() != null;
            }
        });
        // The chosen station's id is saved under FM_ID; -1 means none was saved, and the catalog
        // lookup would then find no station.
        Catalog.Station station = AppRun.server().catalog().station(SPUtil.getInt(SharedPreContent.FM_ID, -1));
        assertTrue(AppRun.texts(cell).contains(station.name));
        // The playing song must be in the station's language.
        assertEquals(station.lang, song(main.getPlayingSong().getSongID()).lang);
        // The artist label begins with the station name and a " · " separator.
        assertTrue(((TextView) main.findViewById(R.id.tv_artist_name)).getText().toString().startsWith(station.name + " · "));
    }

    @Test
    public void backgroundPlayNeedsTheSwitchAndThePermissionAndFullScreenTakesTheVideo() {
        final MainActivity main = AppRun.start();
        AppRun.settle(1000);
        AppRun.layout(main);
        main.findViewById(R.id.rl_play_all).performClick();
        AppRun.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.getPlayingSong() != null && player(main).getVideoId() != null;
            }
        });
        YoutubePlayerView video = player(main);
        main.clickHomeButton();
        // With background play off, the home button leaves the video in the bottom holder.
        assertSame(video, player(main));
        SPUtil.putBoolean(SharedPreContent.PLAY_BG, true);
        main.clickHomeButton();
        // With the switch on but no overlay permission, the video still stays in place.
        assertSame(video, player(main));
        ShadowSettings.setCanDrawOverlays(true);
        main.clickHomeButton();
        // Only with both the switch and the overlay permission does the video move into the small
        // float view.
        assertNotNull(SmallPlayerFloatView.smallPlayerFloatView);
        assertTrue(inside(video, SmallPlayerFloatView.smallPlayerFloatView));
        assertTrue(main.fromSmallFloatViewToNormalFloatView());
        AppRun.settle(100);
        // Back from the small float, the same player view returns to the bottom holder.
        assertSame(video, player(main));

        main.findViewById(R.id.img_full_screen).performClick();
        // Full screen turns the activity landscape and moves the video into the full-screen float.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
        assertTrue(inside(video, FullScreenPlayerFloatView.fullScreenPlayerFloatView));
        // The back key leaves full screen, turns the activity portrait again and returns the video
        // to its holder.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
        assertSame(video, player(main));
    }

    @Test
    public void pushNotificationOpensTheMessageListItsTypeNames() {
        MainActivity main = AppRun.start();
        Bundle message = new Bundle();
        // Notification title, body and type keys as the push payload carries them; type "0" names
        // the system message list.
        message.putString("gcm.n.title", "Welvolor");
        message.putString("gcm.n.body", "You have a new system message");
        message.putString("gcm.notification.type", "0");
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").putExtras(message);
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // The service posts the notice under id 1.
        Notification shown = shadowOf(manager).getNotification(1);
        assertEquals("You have a new system message", shadowOf(shown).getContentText());
        // The notification's pending intent opens MainActivity with the extras that choose the
        // message list.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());

        // onNewIntent is protected, so it is called by reflection to deliver the intent to the
        // running activity.
        ReflectionHelpers.callInstanceMethod(main, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, open));
        AppRun.settle(800);
        Fragment page = AppRun.top(main);
        assertTrue(String.valueOf(page), page instanceof MessageDesFragment);
        assertTrue(AppRun.texts(page.getView()).contains(main.getString(R.string.system_message)));
        // back in the foreground again, the app opens no second page
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        AppRun.settle(800);
        int pages = 0;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof MessageDesFragment) pages++;
        assertEquals(1, pages);
    }

    @Test
    public void otherPushServicesShowTheirNoticeStoreTheTokenAndDataOnlyMessagesShowNone() {
        MainActivity main = AppRun.start();
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Bundle data = new Bundle();
        // A payload with data only and no title or body posts no notification.
        data.putString("song", "12");
        Robolectric.buildService(MyFirebaseMessagingService.class, new Intent().putExtras(data)).create().startCommand(0, 1);
        AppRun.settle(100);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());

        Bundle notice = new Bundle();
        notice.putString("gcm.n.title", "News");
        notice.putString("gcm.n.body", "A new sheet for you");
        Robolectric.buildService(NoticeFCMMessagingService.class, new Intent().putExtras(notice)).create().startCommand(0, 1);
        Notification shown = shadowOf(manager).getNotification(1);
        assertEquals("News", shadowOf(shown).getContentTitle());
        // This service's notice opens the message list, marked by the MESSAGETOMESSAGE extra set
        // to 1.
        assertEquals(1, shadowOf(shown.contentIntent).getSavedIntent().getIntExtra("MESSAGETOMESSAGE", 0));

        Robolectric.buildService(NoticeFCMIdService.class).create().startCommand(0, 1);
        // The token service stores the current token and sets a flag saying that the token
        // changed.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), SPUtil.getString("fcm_token_id", ""));
        assertTrue(SPUtil.getBoolean("fcm_token_id_changed", false));
    }

    private static void waitForSong(final MainActivity main, final int songId) {
        AppRun.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                SongBeanBIGSB playing = main.getPlayingSong();
                // All three must hold: a song is playing, it has the given id, and the player has
                // loaded that song's video.
                return playing != null && playing.getSongID() == songId && song(songId).yt.equals(player(main).getVideoId());
            }
        });
    }

    /** The player's play-order button moves on to the next mode: saved, shown and named. */
    private static void playOrder(MainActivity main, int order, int image, String name) {
        ImageView button = main.findViewById(R.id.img_play_order);
        // Each click moves exactly one mode on; the caller passes the mode expected next.
        button.performClick();
        AppRun.settle(100);
        assertEquals(order, SPUtil.getInt(SharedPreContent.PLAY_ORDER, -1));
        assertEquals(image, shadowOf(button.getDrawable()).getCreatedFromResId());
        assertEquals(name, ShadowToast.getTextOfLatestToast());
    }

    /** The video ends (YouTube state 0), as the player page reports it. */
    private static void end(MainActivity main) {
        // Reads the bridge object the player registered under "YTPlayerBridge" on its web view and
        // reports the ended state through it.
        YoutubePlayerView.PlayerBridge bridge = (YoutubePlayerView.PlayerBridge) shadowOf(player(main)).getJavascriptInterface("YTPlayerBridge");
        bridge.onStateChange("0");
        AppRun.settle(100);
    }

    private static boolean inside(View view, ViewGroup group) {
        // Walks the parents upward; a parent that is not a View ends the walk with false.
        for (Object p = view.getParent(); p != null; p = ((View) p).getParent()) {
            if (p == group) return true;
            if (!(p instanceof View)) return false;
        }
        return false;
    }

    private static Catalog.Sheet sheetShowing(MainActivity main, View play) {
        View cell = (View) play.getParent();
        while (cell.findViewById(R.id.tv_title) == null) cell = (View) cell.getParent();
        String name = ((TextView) cell.findViewById(R.id.tv_title)).getText().toString();
        // Returns the first sheet whose name matches; a name that is in no sheet fails the test.
        for (Catalog.Sheet sheet : AppRun.server().catalog().sheets) {
            if (sheet.name.equals(name)) return sheet;
        }
        throw new AssertionError("no sheet " + name);
    }

    private static Catalog.Song song(int id) {
        // Linear search through the catalog songs; an unknown id fails the test.
        for (Catalog.Song song : AppRun.server().catalog().songs) {
            if (song.id == id) return song;
        }
        throw new AssertionError("no song " + id);
    }

    private static YoutubePlayerView player(MainActivity main) {
        ViewGroup holder = main.findViewById(R.id.rl_buttom);
        // The player is the bottom holder's first child, or null while the holder is empty; the
        // cast fails if that child is some other view.
        return holder.getChildCount() > 0 ? (YoutubePlayerView) holder.getChildAt(0) : null;
    }
}
