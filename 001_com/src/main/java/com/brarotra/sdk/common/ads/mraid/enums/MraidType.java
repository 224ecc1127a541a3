package com.brarotra.sdk.common.ads.mraid.enums;

import java.util.Locale;

/**
 * Defines type of Mraid.
 */
public enum MraidType {
    NONE,
    /**
     * Mraid can be placed into webView of current application.
     */
    INLINE,
    /**
     * Mraid must be wrapped by full screen activity.
     */
    INTERSTITIAL;

    /**
     * Locale.US keeps "inline" lowercase on any device locale; this text is sent to JavaScript.
     */
    @Override
    public String toString() {
        return super.toString().toLowerCase(Locale.US);
    }
}
