/*
 * Maps each MRAID orientation to an Android ActivityInfo screen-orientation constant, read back
 * through getActivityInfoOrientation; NONE maps to the unspecified constant, PORTRAIT and
 * LANDSCAPE to their fixed counterparts.
 */
package com.brarotra.sdk.common.ads.mraid.enums;

import android.content.pm.ActivityInfo;

public enum MraidOrientation  {
    PORTRAIT(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT),
    LANDSCAPE(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE),
    NONE(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);


    /**
     * Android specific
     */
    private final int mActivityInfoOrientation;

    private MraidOrientation(int activityInfoOrientation) {
        mActivityInfoOrientation = activityInfoOrientation;
    }

    public int getActivityInfoOrientation() {
        return mActivityInfoOrientation;
    }

}
