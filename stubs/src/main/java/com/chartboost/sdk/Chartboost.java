package com.chartboost.sdk;

import android.app.Activity;

import com.brarotra.stubs.StandIn;
import com.chartboost.sdk.Model.CBError;

/**
 * Stand-in for the Chartboost SDK's static API (an ad service's SDK that can't be had here): an
 * interstitial caches when the app id is not empty; a show is displayed and at once dismissed.
 */
public class Chartboost {
    private static String appId;
    private static ChartboostDelegate delegate;

    public static void startWithAppId(Activity activity, String id, String signature) {
        appId = id;
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void cacheInterstitial(String location) {
        StandIn.post(() -> {
            if (StandIn.isEmpty(appId)) {
                delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
            } else {
                delegate.didCacheInterstitial(location);
            }
        });
    }

    public static void showInterstitial(String location) {
        StandIn.post(() -> delegate.didDisplayInterstitial(location));
        StandIn.post(() -> delegate.didDismissInterstitial(location));
    }
}
