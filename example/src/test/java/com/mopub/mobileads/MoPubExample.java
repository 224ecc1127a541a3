/*
 * A test creates the interstitial adapter by class name, loads it, waits for it to load, shows it,
 * waits for the dismissal, then invalidates it. The listener sets two flags that the waits read.
 */
package com.mopub.mobileads;

import android.app.Activity;

import com.brarotra.sdk.AndroidSystem;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Does the MoPub SDK's part: creates the custom event by class name, loads it with a zone from the
 * server extras, shows it, and prints what the adapter reports.
 */
@RunWith(RobolectricTestRunner.class)
public class MoPubExample {

    /**
     * Volatile because the listener sets these flags and the runUntil conditions read them,
     * possibly on another thread.
     */
    private volatile boolean loaded;
    private volatile boolean dismissed;

    @Test
    public void run() throws Exception {
        AndroidSystem.reset();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Created by reflection, so a missing class or a missing no-argument constructor fails
        // here with an exception.
        CustomEventInterstitial adapter = (CustomEventInterstitial) Class.forName("com.mopub.mobileads.MoPubInterstitialProxy").getDeclaredConstructor().newInstance();

        // Local extras are empty; the zone is passed only through the server extras, as the string
        // "2002".
        adapter.loadInterstitial(activity, new CustomEventInterstitial.CustomEventInterstitialListener() {
            public void onInterstitialLoaded() { System.out.println("[MoPub] onInterstitialLoaded"); loaded = true; }
            public void onInterstitialFailed(MoPubErrorCode errorCode) { System.out.println("[MoPub] onInterstitialFailed " + errorCode); }
            public void onInterstitialShown() { System.out.println("[MoPub] onInterstitialShown"); }
            public void onInterstitialClicked() { System.out.println("[MoPub] onInterstitialClicked"); }
            public void onInterstitialDismissed() { System.out.println("[MoPub] onInterstitialDismissed"); dismissed = true; }
        }, Collections.emptyMap(), Collections.singletonMap("zone_id", "2002"));
        // Showing is held back until onInterstitialLoaded has set loaded.
        AndroidSystem.runUntil(() -> loaded);

        adapter.showInterstitial();
        AndroidSystem.runUntil(() -> dismissed);
        adapter.onInvalidate();
    }
}
