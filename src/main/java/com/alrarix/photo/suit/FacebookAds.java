/*
 * Static helpers that load Facebook Audience Network ads for any activity: a 50dp banner placed
 * into the activity's fb_banner container, and one shared interstitial. loadFBFullscreenAds keeps
 * that interstitial in a static field and replaces it only when it is missing or not yet loaded.
 * Callers can therefore call it repeatedly, then fetch the current ad with getFBInterstitialAd and
 * check that it has loaded before showing it.
 */
package com.alrarix.photo.suit;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class FacebookAds {


    /**
     * Shared by every caller across activities; it is null until the first loadFBFullscreenAds
     * call.
     */
    static InterstitialAd interstitialAd;

    public static void loadFBBanner(Activity activity) {
        // The placement ids come from the string resources fb_banner and fb_full.
        AdView adView = new AdView(activity, activity.getResources().getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = activity.findViewById(R.id.fb_banner);

        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // A failed banner hides its container, so the layout leaves no empty strip.
                adContainer.setVisibility(View.GONE);
                System.out.println("facebook  =====>>>" + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        // The listener only takes effect through this config, which the load is given.
        adContainer.addView(adView);
        adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build());

    }


    public static void loadFBFullscreenAds(Activity activity) {

        // A loaded ad is kept untouched, so repeated calls don't throw away an ad that is waiting
        // to be shown. A missing ad, a failed one or one still loading all trigger a new request.
        if (interstitialAd == null || !interstitialAd.isAdLoaded()) {

            // the ad it replaces, failed or still loading, is let go
            if (interstitialAd != null) {
                interstitialAd.destroy();
            }
            interstitialAd = new InterstitialAd(activity, activity.getResources().getString(R.string.fb_full));

            // These callbacks only log to standard output; showing the ad and acting on its
            // dismissal are left to the caller.
            InterstitialAdListener adListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    System.out.println(" Facebook Asds ===== >>>>>>>>>     Interstitial ad displayed.");

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    System.out.println(" Facebook Asds ===== >>>>>>>>>     Interstitial ad dismissed.");

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    System.out.println(" Facebook Asds ===== >>>>>>>>>     Interstitial ad failed to load: " + adError.getErrorMessage());

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    System.out.println(" Facebook Asds ===== >>>>>>>>>     Interstitial ad is loaded and ready to be displayed!");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    System.out.println(" Facebook Asds ===== >>>>>>>>>     Interstitial ad clicked!");

                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    System.out.println(" Facebook Asds ===== >>>>>>>>>     Interstitial ad impression logged!");

                }
            };

            interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(adListener).build());
        }
    }

    /**
     * May return null, or an ad that has not finished loading, so callers check isAdLoaded before
     * show.
     */
    public static InterstitialAd getFBInterstitialAd() {
        return interstitialAd;
    }


}
