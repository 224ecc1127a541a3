package com.brarotra.stubs;

import android.os.Handler;
import android.os.Looper;

/**
 * Shared by the ad networks' stand-ins. Their callbacks arrive on the main thread, after the call that
 * caused them has returned, as the real SDKs deliver them.
 */
public class StandIn {
    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static boolean isEmpty(String id) {
        return id == null || id.isEmpty();
    }
}
