package com.brarotra.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.brarotra.stubs.AdServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Does the Android system's part that Robolectric only records, for tests and examples: runs the
 * services the SDK starts, delivers broadcasts, launches the SDK's activities, finishes the pages
 * given to WebViews (with the LastWebView shadow, set in robolectric.properties); and starts the
 * ad-server stand-in.
 */
public class AndroidSystem {

    private static final String[] SINGLETONS = {
            "com.brarotra.sdk.internal.server.listeners.BraroTraServiceListener",
            "com.brarotra.sdk.common.ads.interstitial.activity.BraroTraActivityBroadcastListener",
            "com.brarotra.sdk.internal.server.request.RequestManager",
            "com.brarotra.sdk.internal.utils.beacon_queue.BeaconQueue",
            "com.brarotra.sdk.internal.utils.bitmap_loader.BitmapLoader",
    };

    /** Activities launched so far, newest last. */
    public static final List<ActivityController<? extends Activity>> activities = new ArrayList<>();

    private static int startId;

    /**
     * Call before each test: the SDK's singletons forget the last test's Application, and the
     * stand-in server runs with an empty request log.
     */
    public static void reset() throws Exception {
        for (String name : SINGLETONS) {
            java.lang.reflect.Field field = Class.forName(name).getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        activities.clear();
        LastWebView.pages.clear();
        LastWebView.urls.clear();
        AdServer.start();
        AdServer.clearRequests();
    }

    /**
     * Plays the system until the condition holds, failing after 20 s.
     */
    public static void runUntil(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            step();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the SDK");
            }
            Thread.sleep(10);
        }
    }

    /**
     * One round: start the services and activities asked for, finish loading the pages given to
     * WebViews, then run the main looper's work.
     */
    @SuppressWarnings("unchecked")
    public static void step() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        Intent service;
        while ((service = shadowOf(application).getNextStartedService()) != null) {
            Class<? extends android.app.Service> cls = (Class<? extends android.app.Service>) Class.forName(service.getComponent().getClassName());
            Robolectric.buildService(cls, service).create().startCommand(0, ++startId);
        }
        Intent activity;
        while ((activity = shadowOf(application).peekNextStartedActivity()) != null && activity.getComponent() != null
                && activity.getComponent().getClassName().startsWith("com.brarotra.sdk.")) {
            shadowOf(application).getNextStartedActivity();
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(activity.getComponent().getClassName());
            activities.add(Robolectric.buildActivity(cls, activity).setup());
        }
        while (!LastWebView.pages.isEmpty()) {
            WebView page = LastWebView.pages.remove(0);
            shadowOf(page).getWebViewClient().onPageFinished(page, "about:blank");
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
