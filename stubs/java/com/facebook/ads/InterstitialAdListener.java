package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network (com.facebook.ads.InterstitialAdListener): a full-screen
 * ad's events.
 */
public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
