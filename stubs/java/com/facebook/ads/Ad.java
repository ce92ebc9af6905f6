package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network (com.facebook.ads.Ad): what every ad kind can do.
 */
public interface Ad {

    String getPlacementId();

    void loadAd();

    void destroy();
}
