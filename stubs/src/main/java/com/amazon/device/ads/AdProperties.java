package com.amazon.device.ads;

/** Stand-in for the Amazon Mobile Ads SDK's AdProperties (an ad service's SDK that can't be had here). */
public class AdProperties {
}
