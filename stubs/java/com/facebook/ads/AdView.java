/*
 * Stub banner that ignores the adSize argument, unlike the Audience Network AdView, which sizes
 * its banner from it.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for Facebook Audience Network (com.facebook.ads.AdView): a banner view that stays
 * empty, because every load ends in onError with "no fill".
 */
public class AdView extends FrameLayout implements Ad {

    private final String placementId;
    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
    }

    public void setAdListener(AdListener adListener) {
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

    @Override
    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
