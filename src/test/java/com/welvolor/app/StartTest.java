/*
 * Starts the program from SplashActivity into MainActivity and checks the Home tab against the
 * catalogue AppRun.server() serves. It prints the shown texts, then requires one recommended sheet
 * name from the catalogue among them. It then taps the first song row below the list's header
 * rows. It waits until the main activity has a playing song and the player view has a video id,
 * and checks that id against the catalogue's YouTube id for that song.
 */
package com.welvolor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.netease.nim.uikit.api.custom.demo.bean.SongBeanBIGSB;
import com.welvolor.app.ui.MainActivity;
import com.welvolor.app.ui.youtube.YoutubePlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;

import stubserver.Catalog;

/**
 * The start: SplashActivity through to MainActivity's Home tab against the music-API stand-in.
 * Run alone (see README) it prints what the Home tab shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void homeTabShowsTheCatalogueAndPlaysASongFromIt() {
        final MainActivity main = AppRun.start();
        AppRun.settle(1000);
        AppRun.layout(main);
        List<String> shown = AppRun.texts(main.findViewById(R.id.fl_connect));
        System.out.println("Home tab shows:");
        for (String text : shown) System.out.println("  " + text);
        Catalog catalog = AppRun.server().catalog();
        boolean sheetShown = false;
        for (Catalog.Sheet sheet : catalog.sheets) sheetShown |= shown.contains(sheet.name);
        assertTrue("a recommended sheet of the catalogue is shown", sheetShown);

        // the first "Guess you like" song under the home header
        RecyclerView list = main.findViewById(R.id.lrv_home);
        int first = 0;
        while (((LRecyclerViewAdapter) list.getAdapter()).toInnerPosition(first) < 0) first++;
        list.scrollToPosition(first);
        AppRun.layout(main);
        View row = list.getLayoutManager().findViewByPosition(first);
        assertNotNull(row);
        row.performClick();
        AppRun.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both must hold: the song is set when the tap is handled, and the player gets its
                // video id only after that.
                return main.getPlayingSong() != null && player(main).getVideoId() != null;
            }
        });
        SongBeanBIGSB playing = main.getPlayingSong();
        String expected = null;
        // The expected id stays null if no catalogue song has the playing song's id, and the
        // assertion then fails unless the player also has null.
        for (Catalog.Song song : catalog.songs) if (song.id == playing.getSongID()) expected = song.yt;
        assertEquals(expected, player(main).getVideoId());
        System.out.println("Playing: " + playing.getSongName() + " (YouTube " + player(main).getVideoId() + ")");
    }

    private static YoutubePlayerView player(MainActivity main) {
        ViewGroup holder = main.findViewById(R.id.rl_buttom);
        // The player is taken as the first child of the rl_buttom container; the cast fails if
        // another view sits there.
        return (YoutubePlayerView) holder.getChildAt(0);
    }
}
