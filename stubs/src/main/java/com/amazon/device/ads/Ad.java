package com.amazon.device.ads;

/** Stand-in for the Amazon Mobile Ads SDK's Ad (an ad service's SDK that can't be had here). */
public interface Ad {
}
