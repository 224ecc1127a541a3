/*
 * Wraps a MoPubInterstitial for one entry. preload checks that the context is an Activity, creates
 * the interstitial for the entry's ad unit, forwards its listener calls to the notify methods and
 * starts the load. show displays it and onDestroy releases it.
 */
package com.brarotra.sdk.common.ads.interstitial.controller.impl;

import android.app.Activity;
import android.content.Context;

import com.brarotra.sdk.common.ads.interstitial.controller.BaseController;
import com.brarotra.sdk.common.ads.interstitial.controller.IControllerListener;
import com.brarotra.sdk.internal.server.request.impl.data.interstitial.MoPubInterstitialAdData;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

/**
 * Interstitial backed by the MoPub SDK, which needs an Activity.
 */
public class MoPubController extends BaseController<MoPubInterstitialAdData> {
    private MoPubInterstitial mMoPubInterstitial;

    public MoPubController(MoPubInterstitialAdData data, IControllerListener controllerListener) {
        super(data, controllerListener);
    }

    @Override
    public void preload(Context context) {
        // MoPubInterstitial takes an Activity. Any other context fails at once inside preload,
        // which sends the waterfall on to its next entry before preload returns.
        if (!(context instanceof Activity)) {
            notifyFailed("Your context is not Activity");
            return;
        }
        mMoPubInterstitial = new MoPubInterstitial((Activity) context, mData.mAdUnit);
        mMoPubInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                notifyLoaded();
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                // The error enum's string form is passed on as the message.
                notifyFailed(String.valueOf(errorCode));
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {
                notifyShown();
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {
                notifyClicked();
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                notifyClosed();
            }
        });
        // The load starts only after the listener is set, so no load callback is missed.
        mMoPubInterstitial.load();
    }

    @Override
    public void show(Context context) {
        mMoPubInterstitial.show();
    }

    @Override
    public void onDestroy() {
        // The field is null when preload stopped at the Activity check, so there is nothing to
        // destroy.
        if (mMoPubInterstitial != null) {
            mMoPubInterstitial.destroy();
        }
    }
}
