/*
 * Callback from an impression shadow view, carrying the view that was impressed.
 */
package com.brarotra.sdk.common.ads.native_ad;

import android.view.View;

public interface IImpressionShadowViewListener {
    void impressed(View view);
}
