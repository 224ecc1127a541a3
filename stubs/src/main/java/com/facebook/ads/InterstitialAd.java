package com.facebook.ads;

import android.content.Context;

import com.brarotra.stubs.StandIn;

/**
 * Stand-in for Facebook Audience Network's InterstitialAd (an ad service's SDK that can't be had
 * here): loads when its placement id is not empty; a show is displayed and at once dismissed.
 */
public class InterstitialAd implements Ad {
    private final String mPlacementId;
    private InterstitialAdListener mListener;

    public InterstitialAd(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        StandIn.post(() -> {
            if (StandIn.isEmpty(mPlacementId)) {
                mListener.onError(this, new AdError("No placement id"));
            } else {
                mListener.onAdLoaded(this);
            }
        });
    }

    public void show() {
        StandIn.post(() -> mListener.onInterstitialDisplayed(this));
        StandIn.post(() -> mListener.onInterstitialDismissed(this));
    }

    public void destroy() {
        mListener = null;
    }
}
