package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Facebook Audience Network (com.facebook.ads.AudienceNetworkAds): there is no ad
 * network here, so there is nothing to set up.
 */
public final class AudienceNetworkAds {

    private AudienceNetworkAds() {
    }

    /** Nothing to initialise: every ad of this stand-in ends in "no fill". */
    public static void initialize(Context context) {
    }
}
