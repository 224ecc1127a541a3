package com.brarotra.sdk.common.ads.mraid.enums;

import java.util.Locale;

/**
 * MRAID view states; getJSCommand gives the name the page's mraid.getState() returns.
 */
public enum MraidState {
    LOADING,
    DEFAULT,
    EXPANDED,
    RESIZED,
    HIDDEN;

    public String getJSCommand() {
        return name().toLowerCase(Locale.US);
    }
}
