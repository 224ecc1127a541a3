/*
 * Receives a BitmapLoader download's outcome: the decoded bitmap or an error message.
 */
package com.brarotra.sdk.internal.utils.bitmap_loader;

import android.graphics.Bitmap;

public interface IBitmapLoaderListener {
    void loaded(Bitmap bitmap);
    void failed(String message);
}
