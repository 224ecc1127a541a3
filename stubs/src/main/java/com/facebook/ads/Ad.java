package com.facebook.ads;

/** Stand-in for Facebook Audience Network's Ad (an ad service's SDK that can't be had here). */
public interface Ad {
}
