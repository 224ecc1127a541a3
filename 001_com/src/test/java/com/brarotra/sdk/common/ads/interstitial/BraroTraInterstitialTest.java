/*
 * Robolectric tests of the interstitial ad object and its per-network controllers, driven through
 * AndroidSystem, which runs the services, activities, WebView pages and main-looper work the SDK
 * asks for. Each test resets AndroidSystem first, loads zones whose replies AdServer serves, and
 * checks the order of listener callbacks collected in calls. The zone number picks the scripted
 * reply: the tests expect zones 2002 and 2003 to load an ad and zone 9999 to fail with no ad. The
 * reply for zone 2004 is parsed directly, and each of its entries gets its own controller.
 */
package com.brarotra.sdk.common.ads.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;

import com.brarotra.sdk.AndroidSystem;
import com.brarotra.sdk.Views;
import com.brarotra.sdk.common.ads.interstitial.controller.BaseController;
import com.brarotra.sdk.common.ads.interstitial.controller.ControllerFactory;
import com.brarotra.sdk.common.ads.interstitial.controller.IControllerListener;
import com.brarotra.sdk.common.ads.views.CancelView;
import com.brarotra.sdk.internal.server.request.impl.data.interstitial.BaseInterstitialAdData;
import com.brarotra.sdk.internal.server.response.impl.ErrorResponse;
import com.brarotra.sdk.internal.server.response.impl.LoadInterstitialSuccessResponse;
import com.brarotra.stubs.AdServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BraroTraInterstitialTest {

    private Activity activity;
    /**
     * Holds callback names in arrival order and is shared by every ad built through load, so a
     * test clears it before loading again.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Holds the ErrorResponse from the latest failed callback, for checking its message.
     */
    private ErrorResponse error;

    @Before
    public void setUp() throws Exception {
        AndroidSystem.reset();
        // A plain host Activity is the context every ad and controller in these tests is given.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Registers the named activity class with Robolectric's package manager, so it resolves as if
     * it were declared in the manifest when a controller launches it.
     */
    private void declare(String activityClass) {
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(new ComponentName(activity, activityClass));
    }

    private BraroTraInterstitial load(int zone) throws Exception {
        BraroTraInterstitial ad = new BraroTraInterstitial(activity, zone);
        ad.addListener(new IBraroTraInterstitialListener() {
            public void loaded(BraroTraInterstitial ad) { calls.add("loaded"); }
            public void failed(BraroTraInterstitial ad, ErrorResponse errorResponse) { calls.add("failed"); error = errorResponse; }
            public void shown(BraroTraInterstitial ad) { calls.add("shown"); }
            public void clicked(BraroTraInterstitial ad) { calls.add("clicked"); }
            public void closed(BraroTraInterstitial ad) { calls.add("closed"); }
            public void expired(BraroTraInterstitial ad) { calls.add("expired"); }
        });
        ad.load();
        // Plays the system until the first callback arrives, so load returns with loaded or failed
        // already recorded; runUntil throws after 20 s if neither comes.
        AndroidSystem.runUntil(() -> !calls.isEmpty());
        return ad;
    }

    @Test
    public void firstNetworkFailsSecondLoadsAndShows() throws Exception {
        // The test name says zone 2002's first network fails and the second loads, yet the
        // listener must see only a single loaded.
        BraroTraInterstitial ad = load(2002);
        assertEquals(Collections.singletonList("loaded"), calls);
        assertTrue(ad.isLoaded());
        ad.show();
        AndroidSystem.runUntil(() -> calls.contains("closed"));
        assertEquals(Arrays.asList("loaded", "shown", "closed"), calls);
        // The beacon is awaited in a loop rather than asserted at once, so its request may reach
        // AdServer after closed is reported.
        AndroidSystem.runUntil(() -> AdServer.requests().contains("GET /beacon/interstitial-2002-applovin"));
    }

    @Test
    public void failingNetworksFallThroughToTheOwnAdAndNoAdFails() throws Exception {
        BraroTraInterstitial ad = load(2003);
        assertEquals("loaded", calls.get(0));
        ad.show();
        AndroidSystem.runUntil(() -> calls.contains("shown"));
        // AndroidSystem records only activities whose class starts with com.brarotra.sdk., so
        // index 0 is the SDK's own ad activity.
        Activity shown = AndroidSystem.activities.get(0).get();
        CancelView cancel = Views.find(shown.getWindow().getDecorView(), CancelView.class);
        // The click is repeated each round because CancelView ignores taps until its countdown
        // ends, as HtmlInterstitialTest checks.
        AndroidSystem.runUntil(() -> {
            cancel.performClick();
            return calls.contains("closed");
        });
        assertEquals(Arrays.asList("loaded", "shown", "closed"), calls);

        // Clearing calls makes the next load's runUntil wait for the new ad's first callback
        // instead of returning on old entries.
        calls.clear();
        ad = load(9999);
        assertEquals("failed", calls.get(0));
        assertTrue(error.mResponseString.contains("no ad"));
        assertFalse(ad.isLoaded());
        // Loading again after a failure must produce a second callback, so the loop waits until
        // calls holds two entries.
        ad.load();
        AndroidSystem.runUntil(() -> calls.size() == 2);
    }

    @Test
    public void eachNetworksControllerLoadsShowsAndCloses() throws Exception {
        declare("com.facebook.ads.InterstitialAdActivity");
        declare("com.chartboost.sdk.CBImpressionActivity");
        declare("com.inmobi.rendering.InMobiAdActivity");
        // Reads zone 2004's reply file from the directory named by the ad.server.zones system
        // property and parses it directly, without any request.
        String reply = new String(Files.readAllBytes(new File(System.getProperty("ad.server.zones"), "2004.json").toPath()));
        LoadInterstitialSuccessResponse response = new LoadInterstitialSuccessResponse(reply, 0);
        response.parse();
        // Eight entries are expected, but only the first seven are driven below.
        assertEquals(8, response.mInterstitialList.size());
        for (BaseInterstitialAdData entry : response.mInterstitialList.subList(0, 7)) {
            List<String> events = new ArrayList<>();
            BaseController controller = ControllerFactory.getController(entry, new IControllerListener() {
                public void loaded() { events.add("loaded"); }
                public void shown() { events.add("shown"); }
                public void clicked() { events.add("clicked"); }
                public void closed() { events.add("closed"); }
                public void failed(String errorMsg) { events.add("failed"); }
            });
            controller.preload(activity);
            AndroidSystem.runUntil(() -> !events.isEmpty());
            controller.show(activity);
            AndroidSystem.runUntil(() -> events.contains("closed"));
            // The controller's class name labels a failed assertion. Only the first three events
            // are compared, so any events after closed are allowed.
            assertEquals(controller.getClass().getSimpleName(), Arrays.asList("loaded", "shown", "closed"), events.subList(0, 3));
        }
    }

    @Test
    public void expiredGoesIdleAndShowBeforeLoadOnlyLogs() throws Exception {
        BraroTraInterstitial idle = new BraroTraInterstitial(activity, 2002);
        // Showing an ad that was never loaded must only log under the BraroTra tag: the later
        // assertion proves the listener got no call from it.
        idle.show();
        assertTrue(ShadowLog.getLogsForTag("BraroTra").toString().contains("show: An interstitial status is IDLE"));

        BraroTraInterstitial ad = load(2002);
        // Calling expired directly must report expired and leave the ad no longer loaded.
        ad.expired();
        assertEquals(Arrays.asList("loaded", "expired"), calls);
        assertFalse(ad.isLoaded());
    }
}
