package com.brarotra.sdk.common.resources.bitmaps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * The close icon, shipped as the Java resource close.png beside this class.
 */
public class CloseBitmaps {

    public static Bitmap load(Context context) {
        try (InputStream in = CloseBitmaps.class.getResourceAsStream("close.png")) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
