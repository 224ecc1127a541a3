package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.brarotra.stubs.StandIn;

/**
 * Stand-in for the AppLovin SDK's interstitial ad dialog (an ad service's SDK that can't be had
 * here): a shown ad is displayed and at once hidden.
 */
public class AppLovinInterstitialAdDialog {
    private AppLovinAdDisplayListener mDisplayListener;

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        mDisplayListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
    }

    public void showAndRender(AppLovinAd ad) {
        StandIn.post(() -> mDisplayListener.adDisplayed(ad));
        StandIn.post(() -> mDisplayListener.adHidden(ad));
    }
}
