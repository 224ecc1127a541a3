package com.applovin.sdk;

/** Stand-in for the AppLovin SDK's AppLovinAdClickListener (an ad service's SDK that can't be had here). */
public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}
