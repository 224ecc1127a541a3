package com.facebook.ads;

/** Stand-in for Facebook Audience Network's InterstitialAdListener (an ad service's SDK that can't be had here). */
public interface InterstitialAdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);
}
