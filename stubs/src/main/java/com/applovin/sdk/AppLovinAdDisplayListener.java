package com.applovin.sdk;

/** Stand-in for the AppLovin SDK's AppLovinAdDisplayListener (an ad service's SDK that can't be had here). */
public interface AppLovinAdDisplayListener {
    void adDisplayed(AppLovinAd ad);

    void adHidden(AppLovinAd ad);
}
