package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Part of the Facebook Audience Network stand-in: ends an ad load in onError(ad, "no fill") on
 * the main thread, unless the ad was destroyed meanwhile.
 */
final class NoFill {

    /** The listener and destroyed state of one ad, read when the answer arrives. */
    interface Target {
        AdListener listener();

        boolean destroyed();
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private NoFill() {
    }

    static void post(final Ad ad, final Target target) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = target.listener();
                if (listener != null && !target.destroyed()) {
                    listener.onError(ad, AdError.NO_FILL);
                }
            }
        });
    }
}
