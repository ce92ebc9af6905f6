package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK core (com.facebook.FacebookSdk): remembers that the app set the
 * SDK up, so a log-in started before that ends in an error as with the real SDK.
 */
public final class FacebookSdk {

    private static volatile Context applicationContext;

    private FacebookSdk() {
    }

    /** Records the application context; log-ins need this to have happened first. */
    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
    }

    /** True once sdkInitialize has run. */
    public static boolean isInitialized() {
        return applicationContext != null;
    }
}
