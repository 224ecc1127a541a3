package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' AdListener (an ad service's SDK that can't be had here): do-nothing callbacks. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }
}
