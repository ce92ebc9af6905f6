/*
 * Loads one native ad through the Facebook ads SDK and relays its lifecycle events to a single
 * registered listener. The static entry method stores the placement key and listener, then calls
 * loadAD. loadAD builds a NativeAd from the app context, attaches a listener that maps each SDK
 * callback to a type code, and starts the load. All state is static, so one ad, key and listener
 * are shared across the app.
 */
package com.welvolor.app.utils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

public class FaceBookNativeAdUtils {


    /**
     * Must be set before any callback fires, since every callback calls it without a null check.
     */
    private static ADLoadListener adLoadListener;
    private static NativeAd nativeAd;
    /**
     * Type codes passed as the third argument of onloadlistener, one per SDK callback.
     */
    public static final int LOADED = 1, CLICKED = 2, LOGGINIMPRESSION = 3, MEDIADOWNLOADED = 4, ERROR = 5;
    private static String TAG = "FaceBookNativeAdUtils";
    private static String KEY;
    /**
     * Holds the Ad from the most recent onAdLoaded; it stays null until a load succeeds.
     */
    public static Ad ads;

    /**
     * Precondition for loadAD: the key and listener are stored before the load starts, because the
     * callbacks and the NativeAd constructor read them.
     */
    public static void FaceBookNativeAdUtils(String key, ADLoadListener listener) {
        KEY = key;
        setAdLoadListener(listener);
        loadAD();
    }

    /**
     * 加载广告
     */
    public static void loadAD() {
        // Each call replaces the shared nativeAd, and the callbacks read the field when they run,
        // so they hand over whichever ad the latest loadAD created.
        nativeAd = new NativeAd(PublicInit.getContext(), KEY);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                ILog.e(TAG, "onAdLoaded");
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
                // The listener gets type ERROR but not the AdError itself; the code is only
                // logged, and only when ILog.isDebug is true.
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
        void onloadlistener(NativeAd nativeAd, Ad ad, int type);
    }
}
