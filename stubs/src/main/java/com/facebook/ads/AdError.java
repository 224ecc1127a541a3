package com.facebook.ads;

/** Stand-in for Facebook Audience Network's AdError (an ad service's SDK that can't be had here). */
public class AdError {
    private final String mErrorMessage;

    public AdError(String errorMessage) {
        mErrorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}
