package com.brarotra.sdk.internal.utils;

import android.util.Log;

import com.brarotra.sdk.common.BraroTra;

/**
 * The SDK's log. Lines are written while BraroTra's debug mode is on; error lines always.
 */
public class BraroTraLog {

    private static final String TAG = "BraroTra";

    public static boolean isLogEnabled() {
        return BraroTra.isDebugMode();
    }

    public static void log(String message) {
        log(message, false);
    }

    public static void log(String message, boolean isError) {
        if (isError) {
            Log.e(TAG, String.valueOf(message));
        } else if (isLogEnabled()) {
            Log.d(TAG, String.valueOf(message));
        }
    }
}
