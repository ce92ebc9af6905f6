package com.welvolor.app;

import static org.junit.Assert.assertTrue;

import com.welvolor.app.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The start: SplashActivity through to MainActivity's Home tab against the music-API stand-in.
 * Run alone (see README) it prints what the Home tab shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void homeTabShowsTheCatalogue() {
        MainActivity main = AppRun.start();
        AppRun.settle(1500);
        AppRun.layout(main);
        List<String> shown = AppRun.texts(main.findViewById(R.id.fl_connect));
        System.out.println("Home tab shows:");
        for (String text : shown) System.out.println("  " + text);
        assertTrue(shown.toString(), shown.size() > 5);
    }
}
