package com.brarotra.sdk.internal.server;

/**
 * Sent as a serializable intent extra. Each constant selects one RequestManager call in
 * onStartCommand.
 */
public enum BraroTraServiceRequestTypes {

    // Load interstitial ad
    LOAD_INTERSTITIAL,

    // Load native ad
    LOAD_NATIVE_AD,

    // request beacon data
    LOAD_BEACON,

    // Load file
    LOAD_FILE
	
}
