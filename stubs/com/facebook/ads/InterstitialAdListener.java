/*
 * Stand-in for the Audience Network SDK: the callbacks of an interstitial's load and close.
 */
package com.facebook.ads;

/**
 * Lacks the SDK's onInterstitialDisplayed, onAdClicked and onLoggingImpression callbacks.
 */
public interface InterstitialAdListener {
    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError adError);

    void onInterstitialDismissed(Ad ad);
}
