/*
 * Does the same job as the native ad helper, but for the banner-format NativeBannerAd. The static
 * entry method saves the key and listener and starts loadAD. loadAD creates the ad, forwards each
 * SDK callback to the listener as a type code, and begins loading. The key, ad, listener and last
 * loaded Ad are static fields, so a second caller overwrites the first caller's listener.
 */
package com.welvolor.app.utils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

public class FaceBookNativeBannerAdUtils {


    private static ADLoadListener adLoadListener;
    private static NativeBannerAd nativeAd;
    public static final int LOADED = 1, CLICKED = 2, LOGGINIMPRESSION = 3, MEDIADOWNLOADED = 4, ERROR = 5;
    private static String TAG = "FaceBookNativeBannerAdUtils";
    /**
     * Read by loadAD; calling loadAD before the entry method passes a null placement key to the
     * SDK.
     */
    private static String KEY;
    /**
     * Set only in onAdLoaded, so it keeps the previous ad until a new load succeeds.
     */
    public static Ad ads;

    public static void FaceBookNativeBannerAdUtils(String key, ADLoadListener listener) {
        KEY = key;
        setAdLoadListener(listener);
        loadAD();
    }

    /**
     * 加载广告
     */
    public static void loadAD() {
        // A fresh NativeBannerAd replaces the shared one on each call. Callbacks from an earlier
        // load still report the field's current value, which is the newest ad.
        nativeAd = new NativeBannerAd(PublicInit.getContext(), KEY);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                ILog.e(TAG, "onAdLoaded");
                // Stored before the listener is told, so code reacting to LOADED can already read
                // ads.
                ads = ad;
                adLoadListener.onloadlistener(nativeAd, ad, LOADED);
            }

            @Override
            public void onAdClicked(Ad ad) {
                ILog.e(TAG, "onAdClicked");
                adLoadListener.onloadlistener(nativeAd, ad, CLICKED);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                ILog.e(TAG, "onLoggingImpression");
                adLoadListener.onloadlistener(nativeAd, ad, LOGGINIMPRESSION);
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
                ILog.e(TAG, "onMediaDownloaded");
                adLoadListener.onloadlistener(nativeAd, ad, MEDIADOWNLOADED);
            }

            @Override
            public void onError(Ad ad, AdError error) {
                // Only the numeric error code reaches the log; the listener sees just ERROR and
                // the Ad.
                ILog.e(TAG, "onError:" + error.getErrorCode());
                adLoadListener.onloadlistener(nativeAd, ad, ERROR);
            }
        });
        nativeAd.loadAd();
    }

    /**
     * 设置监听
     */
    public static void setAdLoadListener(ADLoadListener listener) {
        adLoadListener = listener;
    }

    public interface ADLoadListener {
        void onloadlistener(NativeBannerAd nativeAd, Ad ad, int type);
    }
}
