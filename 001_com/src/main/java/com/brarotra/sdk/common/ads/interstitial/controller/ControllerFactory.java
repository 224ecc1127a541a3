/*
 * Picks the ad-network controller for a piece of interstitial ad data. getController tests the
 * runtime class of the data against each known data type in turn. It wraps the first match,
 * together with the caller's listener, in the matching BaseController subclass. The caller then
 * uses preload, show and onDestroy on that controller, and the network's events come back through
 * the listener.
 */
package com.brarotra.sdk.common.ads.interstitial.controller;

import com.brarotra.sdk.common.ads.interstitial.controller.impl.AdMobController;
import com.brarotra.sdk.common.ads.interstitial.controller.impl.AmazonController;
import com.brarotra.sdk.common.ads.interstitial.controller.impl.AppLovinController;
import com.brarotra.sdk.common.ads.interstitial.controller.impl.ChartBoostController;
import com.brarotra.sdk.common.ads.interstitial.controller.impl.FacebookController;
import com.brarotra.sdk.common.ads.interstitial.controller.impl.BraroTraController;
import com.brarotra.sdk.common.ads.interstitial.controller.impl.InMobiController;
import com.brarotra.sdk.common.ads.interstitial.controller.impl.MoPubController;
import com.brarotra.sdk.internal.server.request.impl.data.interstitial.AdMobInterstitialAdData;
import com.brarotra.sdk.internal.server.request.impl.data.interstitial.AmazonInterstitialAdData;
import com.brarotra.sdk.internal.server.request.impl.data.interstitial.AppLovinInterstitialAdData;
import com.brarotra.sdk.internal.server.request.impl.data.interstitial.BaseInterstitialAdData;
import com.brarotra.sdk.internal.server.request.impl.data.interstitial.ChartBoostInterstitialAdData;
import com.brarotra.sdk.internal.server.request.impl.data.interstitial.FacebookInterstitialAdData;
import com.brarotra.sdk.internal.server.request.impl.data.interstitial.BraroTraInterstitialAdData;
import com.brarotra.sdk.internal.server.request.impl.data.interstitial.InMobiInterstitialAdData;
import com.brarotra.sdk.internal.server.request.impl.data.interstitial.MoPubInterstitialAdData;

public class ControllerFactory {
    /**
     * The branches are tested in order, so if one data class extended another, the earlier branch
     * would win. For example, an AmazonInterstitialAdData fails the first four instanceof tests
     * and matches the fifth, producing an AmazonController. A null adData fails every instanceof
     * test.
     */
    public static BaseController getController(BaseInterstitialAdData adData, IControllerListener listener) {
        if (adData instanceof BraroTraInterstitialAdData) {
            return new BraroTraController((BraroTraInterstitialAdData) adData, listener);
        }
        else if (adData instanceof AdMobInterstitialAdData) {
            return new AdMobController((AdMobInterstitialAdData) adData, listener);
        }
        else if (adData instanceof MoPubInterstitialAdData) {
            return new MoPubController((MoPubInterstitialAdData) adData, listener);
        }
        else if (adData instanceof FacebookInterstitialAdData) {
            return new FacebookController((FacebookInterstitialAdData) adData, listener);
        }
        else if (adData instanceof AmazonInterstitialAdData) {
            return new AmazonController((AmazonInterstitialAdData) adData, listener);
        }
        else if (adData instanceof AppLovinInterstitialAdData) {
            return new AppLovinController((AppLovinInterstitialAdData) adData, listener);
        }
        else if (adData instanceof ChartBoostInterstitialAdData) {
            return new ChartBoostController((ChartBoostInterstitialAdData) adData, listener);
        }
        else if (adData instanceof InMobiInterstitialAdData) {
            return new InMobiController((InMobiInterstitialAdData) adData, listener);
        }

        // Reached for null input or for any data type not listed above, so callers must check for
        // null before using the result.
        return null;
    }
}
