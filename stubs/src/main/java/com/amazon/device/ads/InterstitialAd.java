package com.amazon.device.ads;

import android.content.Context;

import com.brarotra.stubs.StandIn;

/**
 * Stand-in for the Amazon Mobile Ads SDK's InterstitialAd (an ad service's SDK that can't be had
 * here): loads when the app key is not empty; a show is at once dismissed.
 */
public class InterstitialAd implements Ad {
    private AdListener mListener;

    public InterstitialAd(Context context) {
    }

    public void setListener(AdListener listener) {
        mListener = listener;
    }

    public boolean loadAd() {
        StandIn.post(() -> {
            if (StandIn.isEmpty(AdRegistration.appKey)) {
                mListener.onAdFailedToLoad(this, new AdError("No app key"));
            } else {
                mListener.onAdLoaded(this, new AdProperties());
            }
        });
        return true;
    }

    public boolean showAd() {
        StandIn.post(() -> mListener.onAdDismissed(this));
        return true;
    }
}
