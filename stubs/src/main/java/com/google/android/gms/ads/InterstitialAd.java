package com.google.android.gms.ads;

import android.content.Context;

import com.brarotra.stubs.StandIn;

/**
 * Stand-in for Google Mobile Ads' InterstitialAd (an ad service's SDK that can't be had here):
 * loads when its ad unit id is not empty; a show is opened and at once closed.
 */
public class InterstitialAd {
    private String mAdUnitId;
    private AdListener mAdListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        StandIn.post(() -> {
            if (StandIn.isEmpty(mAdUnitId)) {
                mAdListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            } else {
                mAdListener.onAdLoaded();
            }
        });
    }

    public void show() {
        StandIn.post(mAdListener::onAdOpened);
        StandIn.post(mAdListener::onAdClosed);
    }
}
