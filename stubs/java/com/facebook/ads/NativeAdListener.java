package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network (com.facebook.ads.NativeAdListener): a native ad's
 * events.
 */
public interface NativeAdListener extends AdListener {

    void onMediaDownloaded(Ad ad);
}
