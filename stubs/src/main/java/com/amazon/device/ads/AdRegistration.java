package com.amazon.device.ads;

/** Stand-in for the Amazon Mobile Ads SDK's AdRegistration (an ad service's SDK that can't be had here). */
public class AdRegistration {
    static String appKey;

    public static void setAppKey(String key) {
        appKey = key;
    }
}
