package com.inmobi.ads;

import android.content.Context;

import com.brarotra.stubs.StandIn;

import java.util.Map;

/**
 * Stand-in for the InMobi SDK's InMobiInterstitial (an ad service's SDK that can't be had here):
 * loads when its placement is not empty; a show is displayed and at once dismissed.
 */
public class InMobiInterstitial {
    private final String mPlacement;
    private final InterstitialAdListener mListener;

    public InMobiInterstitial(Context context, String placement, InterstitialAdListener listener) {
        mPlacement = placement;
        mListener = listener;
    }

    public void load() {
        StandIn.post(() -> {
            if (StandIn.isEmpty(mPlacement)) {
                mListener.onAdLoadFailed(this, new InMobiAdRequestStatus("No placement"));
            } else {
                mListener.onAdLoadSucceeded(this);
            }
        });
    }

    public void show() {
        StandIn.post(() -> mListener.onAdDisplayed(this));
        StandIn.post(() -> mListener.onAdDismissed(this));
    }

    public interface InterstitialAdListener {
        void onAdLoadSucceeded(InMobiInterstitial ad);

        void onAdDisplayed(InMobiInterstitial ad);

        void onAdInteraction(InMobiInterstitial ad, Map params);

        void onAdDismissed(InMobiInterstitial ad);

        void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status);

        void onAdRewardActionCompleted(InMobiInterstitial ad, Map rewards);

        void onUserLeftApplication(InMobiInterstitial ad);
    }
}
