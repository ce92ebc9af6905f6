package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Facebook Audience Network (com.facebook.ads.NativeAdBase): a native ad whose load
 * ends in onError with "no fill"; with no ad loaded its texts are null.
 */
public abstract class NativeAdBase implements Ad {

    private final String placementId;
    private NativeAdListener adListener;
    private boolean destroyed;
    private final List<View> registeredViews = new ArrayList<>();

    protected NativeAdBase(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener adListener) {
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
        unregisterView();
    }

    /** The loaded ad's advertiser; null, as no ad loads. */
    public String getAdvertiserName() {
        return null;
    }

    /** The loaded ad's social line; null, as no ad loads. */
    public String getAdSocialContext() {
        return null;
    }

    /** The loaded ad's button text; null, as no ad loads. */
    public String getAdCallToAction() {
        return null;
    }

    /** The loaded ad's "Sponsored" label; null, as no ad loads. */
    public String getSponsoredTranslation() {
        return null;
    }

    /** False: with no ad loaded there is no call to action. */
    public boolean hasCallToAction() {
        return false;
    }

    /** Forgets the views registered for the last ad. */
    public void unregisterView() {
        registeredViews.clear();
    }

    /** Remembers the views that show this ad, until unregisterView. */
    protected void registerViews(View adView, List<View> clickableViews) {
        unregisterView();
        registeredViews.add(adView);
        if (clickableViews != null) {
            registeredViews.addAll(clickableViews);
        }
    }
}
