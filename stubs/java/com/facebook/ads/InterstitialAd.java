package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Facebook Audience Network (com.facebook.ads.InterstitialAd): a full-screen ad that
 * never loads (onError with "no fill"), so it is never shown.
 */
public class InterstitialAd implements Ad {

    private final String placementId;
    private InterstitialAdListener adListener;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public void loadAd() {
        NoFill.post(this, new NoFill.Target() {
            @Override
            public AdListener listener() {
                return adListener;
            }

            @Override
            public boolean destroyed() {
                return destroyed;
            }
        });
    }

    /** Always false: no ad ever loads here. */
    public boolean isAdLoaded() {
        return false;
    }

    /** Shows nothing and returns false, as no ad is loaded. */
    public boolean show() {
        return false;
    }

    @Override
    public void destroy() {
        destroyed = true;
    }
}
