package com.welvolor.app;

import com.welvolor.app.base.MyApplication;

/**
 * The program's own application, with the music-API stand-in started and the hosts pointed at it
 * before any of the program's code reads them (robolectric.properties names this class).
 */
public class TestApplication extends MyApplication {

    static {
        AppRun.server();
    }
}
