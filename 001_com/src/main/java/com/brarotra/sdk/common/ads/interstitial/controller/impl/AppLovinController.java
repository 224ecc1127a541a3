/*
 * Wraps the AppLovin SDK for one entry. preload creates an interstitial dialog with display and
 * click listeners, then asks the ad service for the next ad of the entry's zone and keeps it. show
 * renders that kept ad in the dialog, so it relies on the load having reported a received ad
 * first.
 */
package com.brarotra.sdk.common.ads.interstitial.controller.impl;

import android.content.Context;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinSdk;
import com.brarotra.sdk.common.ads.interstitial.controller.BaseController;
import com.brarotra.sdk.common.ads.interstitial.controller.IControllerListener;
import com.brarotra.sdk.internal.server.request.impl.data.interstitial.AppLovinInterstitialAdData;

/**
 * Interstitial backed by the AppLovin SDK: the ad service's next ad for the zone, shown in an
 * interstitial ad dialog.
 */
public class AppLovinController extends BaseController<AppLovinInterstitialAdData> {
    private AppLovinInterstitialAdDialog mAdDialog;
    private AppLovinAd mAd;

    public AppLovinController(AppLovinInterstitialAdData data, IControllerListener controllerListener) {
        super(data, controllerListener);
    }

    @Override
    public void preload(Context context) {
        AppLovinSdk sdk = AppLovinSdk.getInstance(context);
        // The dialog is created and wired before the ad is requested, so display and click
        // callbacks are in place by the time show can run.
        mAdDialog = AppLovinInterstitialAd.create(sdk, context);
        mAdDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd ad) {
                // Display is reported as shown and hiding as closed, the two calls that move the
                // interstitial into and out of SHOWING.
                notifyShown();
            }

            @Override
            public void adHidden(AppLovinAd ad) {
                notifyClosed();
            }
        });
        mAdDialog.setAdClickListener(new AppLovinAdClickListener() {
            @Override
            public void adClicked(AppLovinAd ad) {
                notifyClicked();
            }
        });
        // The entry's mAdUnit is used as the AppLovin zone id.
        sdk.getAdService().loadNextAdForZoneId(mData.mAdUnit, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                // The ad is stored before notifying, because the loaded callback can lead straight
                // to show, which renders mAd.
                mAd = ad;
                notifyLoaded();
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                // Only the numeric code is passed on as the failure message, which moves the
                // waterfall to its next entry.
                notifyFailed("AppLovin error code " + errorCode);
            }
        });
    }

    @Override
    public void show(Context context) {
        mAdDialog.showAndRender(mAd);
    }

    @Override
    public void onDestroy() {

    }
}
