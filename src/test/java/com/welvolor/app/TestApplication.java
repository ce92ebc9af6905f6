package com.welvolor.app;

import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.api.custom.demo.language.lang.LangClient;
import com.welvolor.app.base.MyApplication;
import com.welvolor.app.utils.DeviceUtils;
import com.welvolor.app.utils.Iutils;

import java.lang.reflect.Field;

/**
 * The program's own application, with the music-API stand-in started and the hosts pointed at it
 * before any of the program's code reads them (robolectric.properties names this class).
 */
public class TestApplication extends MyApplication {

    static {
        AppRun.server();
    }

    @Override
    public void onCreate() {
        // Each test is a new process on a new device: what the program caches in statics for the
        // process's life (the saved-object store, the device id, the string table, the last tap on
        // the clock that starts again with each test) starts empty.
        forget(SPUtil.class, "sp", null);
        forget(DeviceUtils.class, "uniqueId", null);
        forget(LangClient.class, "jsLang", null);
        forget(Iutils.class, "lastClickTime", 0L);
        super.onCreate();
    }

    private static void forget(Class<?> owner, String staticField, Object empty) {
        try {
            Field cached = owner.getDeclaredField(staticField);
            cached.setAccessible(true);
            cached.set(null, empty);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
