package com.mopub.mobileads;

import android.app.Activity;

import com.brarotra.stubs.StandIn;

/**
 * Stand-in for the MoPub SDK's MoPubInterstitial (an ad service's SDK that can't be had here):
 * loads when its ad unit id is not empty; a show is displayed and at once dismissed.
 */
public class MoPubInterstitial {
    private final String mAdUnitId;
    private InterstitialAdListener mListener;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    public void load() {
        StandIn.post(() -> {
            if (StandIn.isEmpty(mAdUnitId)) {
                mListener.onInterstitialFailed(this, MoPubErrorCode.NO_FILL);
            } else {
                mListener.onInterstitialLoaded(this);
            }
        });
    }

    public boolean show() {
        StandIn.post(() -> mListener.onInterstitialShown(this));
        StandIn.post(() -> mListener.onInterstitialDismissed(this));
        return true;
    }

    public void destroy() {
    }

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }
}
