/*
 * Holds four rectangles in pixels, written by the setters and read back as new dip rectangles. The
 * conversion uses the density read once from the context at construction.
 */
package com.brarotra.sdk.common.ads.mraid;

import android.content.Context;
import android.graphics.Rect;

/**
 * The screen, the root view and the ad's current and default rectangles, kept in pixels and given
 * in dips (pixels divided by the display density) as MRAID wants them.
 */
public class MraidScreenMetrics {

    private final float mDensity;
    private final Rect mScreenRect = new Rect();
    private final Rect mRootViewRect = new Rect();
    private final Rect mCurrentAdRect = new Rect();
    private final Rect mDefaultAdRect = new Rect();

    public MraidScreenMetrics(Context context) {
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    public void setScreenSize(int width, int height) {
        // The screen rectangle always starts at the origin.
        mScreenRect.set(0, 0, width, height);
    }

    public void setRootViewRect(Rect rect) {
        // The rectangle's values are copied into the stored one, so later changes to the caller's
        // Rect don't reach it.
        mRootViewRect.set(rect);
    }

    public void setCurrentAdRect(Rect rect) {
        mCurrentAdRect.set(rect);
    }

    public void setDefaultAdRect(Rect rect) {
        mDefaultAdRect.set(rect);
    }

    public Rect getScreenRectDips() {
        return toDips(mScreenRect);
    }

    public Rect getRootViewRectDips() {
        return toDips(mRootViewRect);
    }

    public Rect getCurrentAdRectDips() {
        return toDips(mCurrentAdRect);
    }

    public Rect getDefaultAdRectDips() {
        return toDips(mDefaultAdRect);
    }

    private Rect toDips(Rect pixels) {
        // Each edge is divided separately and rounded. With density 2.75, a 1080-pixel right edge
        // gives 392.7, rounded to 393. A new Rect is returned, so callers can't change the stored
        // pixels.
        return new Rect(Math.round(pixels.left / mDensity), Math.round(pixels.top / mDensity),
                Math.round(pixels.right / mDensity), Math.round(pixels.bottom / mDensity));
    }
}
