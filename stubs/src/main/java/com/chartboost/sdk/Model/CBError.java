package com.chartboost.sdk.Model;

/** Stand-in for the Chartboost SDK's CBError (an ad service's SDK that can't be had here). */
public class CBError {
    public enum CBImpressionError {
        NO_AD_FOUND
    }
}
