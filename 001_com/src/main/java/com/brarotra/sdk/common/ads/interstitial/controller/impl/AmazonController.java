/*
 * Wraps Amazon's interstitial ad in the controller contract. preload registers the app key,
 * creates the ad with a listener that maps load, load failure and dismissal to notify calls, and
 * starts loading. show displays the ad created in preload, so it must be called after preload.
 */
package com.brarotra.sdk.common.ads.interstitial.controller.impl;

import android.content.Context;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.InterstitialAd;
import com.brarotra.sdk.common.ads.interstitial.controller.BaseController;
import com.brarotra.sdk.common.ads.interstitial.controller.IControllerListener;
import com.brarotra.sdk.internal.server.request.impl.data.interstitial.AmazonInterstitialAdData;

public class AmazonController extends BaseController<AmazonInterstitialAdData> {
    private InterstitialAd mInterstitialAd;

    public AmazonController(AmazonInterstitialAdData data, IControllerListener controllerListener) {
        super(data, controllerListener);
    }

    @Override
    public void preload(Context context) {
        // The ad unit from the server data is used as the app key. It is set through a static call
        // before every preload.
        AdRegistration.setAppKey(mData.mAdUnit);

        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad, AdProperties adProperties) {
                notifyLoaded();
            }

            @Override
            public void onAdExpanded(Ad ad) {
            }

            @Override
            public void onAdCollapsed(Ad ad) {
            }

            @Override
            public void onAdFailedToLoad(Ad ad, AdError adError) {
                // The placeholder stands in when the SDK passes no error object, so the listener
                // always receives a non-null message.
                String errorMsg = "EMPTY";
                if (adError != null) {
                    errorMsg = adError.getMessage();
                }
                notifyFailed(errorMsg);
            }

            @Override
            public void onAdDismissed(Ad ad) {
                notifyClosed();
            }
        });

        mInterstitialAd.loadAd();
    }

    @Override
    public void show(Context context) {
        mInterstitialAd.showAd();
        // Shown is reported as soon as showAd returns, without waiting for any display callback
        // from the SDK.
        notifyShown();
    }

    @Override
    public void onDestroy() {

    }
}
