package com.alrarix.photo.suit;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Ad state lives in static fields, so every activity shares one interstitial and one
 * nativeAdsLoaded flag for the life of the process.
 */
public class GoogleAds {

    // Google's published sample ad units: no real account
    static final String FULL_AD_UNIT = "ca-app-pub-3940256099942544/1033173712";
    static final String NATIVE_AD_UNIT = "ca-app-pub-3940256099942544/2247696110";

    static InterstitialAd interstitialAd;

    /**
     * True once a native ad has loaded; the video grid then keeps a row at index 2 for it.
     */
    public static boolean nativeAdsLoaded = false;

    /**
     * Like FacebookAds.loadFBFullscreenAds: a loaded ad is kept, otherwise a new one is requested.
     */
    public static void loadpreloadFullAds(Activity activity) {
        // A load still in flight counts as not loaded, so calling again before it finishes drops
        // it and starts a new request.
        if (interstitialAd == null || !interstitialAd.isLoaded()) {
            interstitialAd = new InterstitialAd(activity);
            interstitialAd.setAdUnitId(FULL_AD_UNIT);
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * The preloaded interstitial; callers check isLoaded() before showing it.
     */
    public static InterstitialAd getpreloadFullAds(Activity activity) {
        // Null until loadpreloadFullAds has run at least once.
        return interstitialAd;
    }

    /**
     * Loads a native ad into container, replacing what it held; with withMedia its media view
     * shows below the headline.
     */
    public static void showGoogleNativeAds(Activity activity, LinearLayout container, boolean withMedia) {
        AdLoader adLoader = new AdLoader.Builder(activity, NATIVE_AD_UNIT)
                .forUnifiedNativeAd(nativeAd -> {
                    // Set before the view is built; nothing in this class sets it back to false.
                    nativeAdsLoaded = true;
                    UnifiedNativeAdView adView = new UnifiedNativeAdView(activity);
                    LinearLayout content = new LinearLayout(activity);
                    content.setOrientation(LinearLayout.VERTICAL);
                    TextView headline = new TextView(activity);
                    headline.setText(nativeAd.getHeadline());
                    content.addView(headline);
                    adView.setHeadlineView(headline);
                    if (withMedia) {
                        MediaView mediaView = new MediaView(activity);
                        content.addView(mediaView);
                        adView.setMediaView(mediaView);
                    }
                    adView.addView(content);
                    // The headline and media views are registered before the ad is set, so the SDK
                    // knows its asset views when it takes the ad.
                    adView.setNativeAd(nativeAd);
                    // Clearing first makes a second load replace the earlier ad instead of
                    // stacking below it.
                    container.removeAllViews();
                    container.addView(adView);
                })
                .build();
        // No failure listener is set, so a failed load leaves container and nativeAdsLoaded as
        // they were.
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
