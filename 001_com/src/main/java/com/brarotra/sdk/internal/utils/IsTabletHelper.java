/*
 * Reports a tablet when the screen size class is large or larger, and false when the configuration
 * cannot be read.
 */
package com.brarotra.sdk.internal.utils;

import android.content.Context;
import android.content.res.Configuration;

public class IsTabletHelper {

    public static boolean isTablet(Context context) {

        try {
            // The mask isolates the size bits, so xlarge also passes the check.
            return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                    >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }
}
