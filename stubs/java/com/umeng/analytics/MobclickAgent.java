package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): events and page times are not
 * recorded anywhere, as there is no analytics service here.
 */
public final class MobclickAgent {

    private MobclickAgent() {
    }

    /** Records nothing. */
    public static void onEvent(Context context, String eventId) {
    }

    /** Records nothing. */
    public static void onResume(Context context) {
    }

    /** Records nothing. */
    public static void onPause(Context context) {
    }
}
