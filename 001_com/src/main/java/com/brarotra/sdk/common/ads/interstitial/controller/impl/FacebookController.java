/*
 * Adapts Facebook Audience Network's interstitial to the controller contract. preload rejects API
 * levels below 11, returns without a result when the SDK's interstitial activity is not declared,
 * and otherwise creates the ad for the server's ad unit. It then attaches a listener that maps
 * display, dismissal, error, load and click to notify calls, and starts loading. show and
 * onDestroy act on the ad created in preload.
 */
package com.brarotra.sdk.common.ads.interstitial.controller.impl;

import android.content.Context;
import android.os.Build;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.brarotra.sdk.common.ads.interstitial.controller.BaseController;
import com.brarotra.sdk.common.ads.interstitial.controller.IControllerListener;
import com.brarotra.sdk.internal.server.request.impl.data.interstitial.FacebookInterstitialAdData;

public class FacebookController extends BaseController<FacebookInterstitialAdData> {
    InterstitialAd mInterstitialAd;

    public FacebookController(FacebookInterstitialAdData data, IControllerListener controllerListener) {
        super(data, controllerListener);
    }

    @Override
    public void preload(Context context) {
        // HONEYCOMB is API level 11. Older devices get a failure message rather than a silent
        // return.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            notifyFailed("Facebook Audience Network requires sdk >= 11");
            return;
        }

        if (!isActivityImplemented(context, "com.facebook.ads.InterstitialAdActivity")) {
            // Returning here sends neither loaded nor failed to the listener.
            return;
        }

        mInterstitialAd = new InterstitialAd(context, mData.mAdUnit);
        mInterstitialAd.setAdListener(new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                notifyShown();
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                notifyClosed();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // The placeholder is used when the SDK supplies no error, so the listener always
                // receives a message.
                String errorMsg = "EMPTY";
                if (adError != null) {
                    errorMsg = adError.getErrorMessage();
                }
                notifyFailed(errorMsg);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                notifyLoaded();
            }

            @Override
            public void onAdClicked(Ad ad) {
                notifyClicked();
            }
        });
        mInterstitialAd.loadAd();
    }

    @Override
    public void show(Context context) {
        // Display is reported asynchronously through onInterstitialDisplayed, not at this call.
        mInterstitialAd.show();
    }

    @Override
    public void onDestroy() {
        // The ad is null when preload returned early, so destroy is only called on an ad that was
        // created.
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
    }
}
