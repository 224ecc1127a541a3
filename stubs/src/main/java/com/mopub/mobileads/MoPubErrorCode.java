package com.mopub.mobileads;

/** Stand-in for the MoPub SDK's MoPubErrorCode (an ad service's SDK that can't be had here): the codes used here. */
public enum MoPubErrorCode {
    NO_FILL,
    NETWORK_NO_FILL,
    ADAPTER_CONFIGURATION_ERROR
}
