package com.amazon.device.ads;

/** Stand-in for the Amazon Mobile Ads SDK's AdListener (an ad service's SDK that can't be had here). */
public interface AdListener {
    void onAdLoaded(Ad ad, AdProperties adProperties);

    void onAdExpanded(Ad ad);

    void onAdCollapsed(Ad ad);

    void onAdFailedToLoad(Ad ad, AdError adError);

    void onAdDismissed(Ad ad);
}
