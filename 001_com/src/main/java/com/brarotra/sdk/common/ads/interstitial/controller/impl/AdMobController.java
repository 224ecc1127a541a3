/*
 * Wraps a Google Mobile Ads InterstitialAd for one entry. preload builds the ad with the entry's
 * ad unit, maps the SDK's AdListener calls onto the controller's notify methods and starts the
 * load; show then displays it.
 */
package com.brarotra.sdk.common.ads.interstitial.controller.impl;

import android.content.Context;

import com.brarotra.sdk.common.ads.interstitial.controller.BaseController;
import com.brarotra.sdk.common.ads.interstitial.controller.IControllerListener;
import com.brarotra.sdk.internal.server.request.impl.data.interstitial.AdMobInterstitialAdData;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Interstitial backed by the Google Mobile Ads SDK.
 */
public class AdMobController extends BaseController<AdMobInterstitialAdData> {
    private InterstitialAd mInterstitialAd;

    public AdMobController(AdMobInterstitialAdData data, IControllerListener controllerListener) {
        super(data, controllerListener);
    }

    @Override
    public void preload(Context context) {
        // A new InterstitialAd is made on each preload, so show must follow a preload; before one,
        // mInterstitialAd is null.
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(mData.mAdUnit);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                notifyLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Only the SDK's numeric code reaches the listener. For example, code 3 gives
                // "AdMob error code 3".
                notifyFailed("AdMob error code " + errorCode);
            }

            // Opening is reported as shown, which is what moves the interstitial to SHOWING.
            @Override
            public void onAdOpened() {
                notifyShown();
            }

            @Override
            public void onAdClicked() {
                notifyClicked();
            }

            @Override
            public void onAdClosed() {
                // Closing is reported as closed, which returns the interstitial to IDLE.
                notifyClosed();
            }
        });
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void show(Context context) {
        mInterstitialAd.show();
    }

    @Override
    public void onDestroy() {

    }
}
