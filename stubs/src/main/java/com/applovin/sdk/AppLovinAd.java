package com.applovin.sdk;

/** Stand-in for the AppLovin SDK's AppLovinAd (an ad service's SDK that can't be had here). */
public interface AppLovinAd {
}
