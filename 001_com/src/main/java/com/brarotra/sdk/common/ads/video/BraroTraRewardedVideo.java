package com.brarotra.sdk.common.ads.video;

import android.app.Activity;

import com.brarotra.sdk.common.ads.interstitial.BraroTraInterstitial;
import com.brarotra.sdk.common.ads.interstitial.IBraroTraInterstitialListener;
import com.brarotra.sdk.internal.server.response.impl.ErrorResponse;
import com.brarotra.sdk.internal.utils.BraroTraLog;

/**
 * Rewarded video for one zone at a time. The server's requests have no video kind, so the zone's
 * full-screen ad comes from an interstitial: an ad that closed has run to its end (the SDK's own
 * ad can't close before its countdown), so its close completes the video.
 */
public class BraroTraRewardedVideo {

    private static BraroTraInterstitial interstitial;
    private static IBraroTraRewardedVideoListener listener;

    /**
     * Destroys the zone loaded before, then loads this one.
     */
    public static void initialize(Activity activity, int zoneId) {
        if (interstitial != null) {
            interstitial.onDestroy();
        }
        interstitial = new BraroTraInterstitial(activity, zoneId);
        interstitial.addListener(new IBraroTraInterstitialListener() {
            @Override
            public void loaded(BraroTraInterstitial ad) {
                if (listener != null) {
                    listener.loaded();
                }
            }

            @Override
            public void failed(BraroTraInterstitial ad, ErrorResponse errorResponse) {
                BraroTraLog.log("Rewarded video failed to load: " + errorResponse.mResponseString);
            }

            @Override
            public void shown(BraroTraInterstitial ad) {
                if (listener != null) {
                    listener.shown();
                    listener.started();
                }
            }

            @Override
            public void clicked(BraroTraInterstitial ad) {
                BraroTraLog.log("Rewarded video clicked");
            }

            @Override
            public void closed(BraroTraInterstitial ad) {
                if (listener != null) {
                    listener.completed();
                    listener.closed();
                }
            }

            @Override
            public void expired(BraroTraInterstitial ad) {
                BraroTraLog.log("Rewarded video expired");
            }
        });
        interstitial.load();
    }

    public static void setListener(IBraroTraRewardedVideoListener listener) {
        BraroTraRewardedVideo.listener = listener;
    }

    public static boolean isLoaded() {
        return interstitial != null && interstitial.isLoaded();
    }

    public static void show() {
        if (interstitial != null) {
            interstitial.show();
        } else {
            BraroTraLog.log("show: rewarded video is not initialized", true);
        }
    }
}
