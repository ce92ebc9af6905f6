package com.welvolor.app.utils;

/**
 * Holds the application's start status (set to 2 by MyApplication.onCreate when the process starts).
 */
public class AppUtils {

    private static volatile AppUtils instance;

    /** -1 until the application has started normally. */
    private int appStatus = -1;

    private AppUtils() {
    }

    public static AppUtils getInstance() {
        if (instance == null) {
            synchronized (AppUtils.class) {
                if (instance == null) {
                    instance = new AppUtils();
                }
            }
        }
        return instance;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }
}
