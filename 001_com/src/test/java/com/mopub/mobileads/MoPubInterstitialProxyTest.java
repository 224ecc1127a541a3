/*
 * Tests MoPubInterstitialProxy by loading it with server extras that carry zone_id and recording
 * each listener callback in calls. The listener also notes whether every callback ran on the main
 * looper. Loads wait until the first callback arrives, so a load's outcome is known when load
 * returns.
 */
package com.mopub.mobileads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import com.brarotra.sdk.AndroidSystem;
import com.brarotra.stubs.AdServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoPubInterstitialProxyTest {

    private Activity activity;
    private final List<String> calls = new ArrayList<>();
    private boolean allOnMainThread = true;
    private final CustomEventInterstitial.CustomEventInterstitialListener listener = new CustomEventInterstitial.CustomEventInterstitialListener() {
        private void record(String call) {
            // Becomes false for good once any callback comes from another thread.
            allOnMainThread &= Looper.myLooper() == Looper.getMainLooper();
            calls.add(call);
        }

        public void onInterstitialLoaded() { record("loaded"); }
        public void onInterstitialFailed(MoPubErrorCode errorCode) { record("failed " + errorCode); }
        public void onInterstitialShown() { record("shown"); }
        public void onInterstitialClicked() { record("clicked"); }
        public void onInterstitialDismissed() { record("dismissed"); }
    };

    @Before
    public void setUp() throws Exception {
        AndroidSystem.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private MoPubInterstitialProxy load(String zoneId) throws Exception {
        MoPubInterstitialProxy proxy = new MoPubInterstitialProxy();
        // A null zone sends empty server extras; local extras are always an empty map.
        Map<String, String> serverExtras = zoneId == null ? Collections.emptyMap() : Collections.singletonMap("zone_id", zoneId);
        proxy.loadInterstitial(activity, listener, new HashMap<>(), serverExtras);
        AndroidSystem.runUntil(() -> !calls.isEmpty());
        return proxy;
    }

    @Test
    public void goodZoneLoadsShowsAndDismissesOnTheMainThread() throws Exception {
        MoPubInterstitialProxy proxy = load("2002");
        proxy.showInterstitial();
        AndroidSystem.runUntil(() -> calls.contains("dismissed"));
        assertEquals(Arrays.asList("loaded", "shown", "dismissed"), calls);
        assertTrue(allOnMainThread);
    }

    @Test
    public void missingOrBadZoneIsAConfigurationErrorWithoutARequest() throws Exception {
        // A missing zone_id and the non-numeric "banner" both fail with
        // ADAPTER_CONFIGURATION_ERROR. The "|" entry separates the two loads' callbacks, and the
        // empty request log after one more step shows no server request was made.
        load(null);
        calls.add("|");
        load("banner");
        assertEquals(Arrays.asList("failed ADAPTER_CONFIGURATION_ERROR", "|", "failed ADAPTER_CONFIGURATION_ERROR"), calls);
        AndroidSystem.step();
        assertTrue(AdServer.requests().isEmpty());
    }

    @Test
    public void zoneWithoutAdIsNoFillAndShowWithoutAnAdReportsNothing() throws Exception {
        MoPubInterstitialProxy proxy = load("9999");
        assertEquals(Collections.singletonList("failed NETWORK_NO_FILL"), calls);
        // Showing after a no-fill records nothing. Neither does showing a loaded proxy after
        // onInvalidate, checked after a 300 ms sleep and one more step.
        proxy.showInterstitial();

        proxy = load("2002");
        proxy.onInvalidate();
        proxy.showInterstitial();
        Thread.sleep(300);
        AndroidSystem.step();
        assertEquals(Arrays.asList("failed NETWORK_NO_FILL", "loaded"), calls);
    }
}
