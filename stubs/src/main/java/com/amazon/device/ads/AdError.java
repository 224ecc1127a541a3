package com.amazon.device.ads;

/** Stand-in for the Amazon Mobile Ads SDK's AdError (an ad service's SDK that can't be had here). */
public class AdError {
    private final String mMessage;

    public AdError(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
