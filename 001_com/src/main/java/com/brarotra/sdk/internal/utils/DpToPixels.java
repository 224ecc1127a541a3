/*
 * Scales dp by the display density. For example, 10 dp at density 2.75 gives 27.5 px, which the
 * int form rounds to 28.
 */
package com.brarotra.sdk.internal.utils;

import android.content.Context;

/**
 * Density-independent pixels to screen pixels.
 */
public class DpToPixels {

    public static float dpsToFloatPixels(float dps, Context context) {
        return dps * context.getResources().getDisplayMetrics().density;
    }

    public static int dpsToIntPixels(float dps, Context context) {
        return Math.round(dpsToFloatPixels(dps, context));
    }
}
