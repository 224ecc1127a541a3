/*
 * Exercises BraroTraNativeAd under Robolectric against AdServer for each zone: loading with and
 * without bitmap preloading, the two kinds of failure, bitmap display, impression counting, click
 * handling and expiry. The load helper attaches a listener that appends each callback name to the
 * shared calls list and keeps the last error. Within one test that list grows across loads, so
 * assertions index into it by position. AdServer.requests() holds the HTTP lines the ad produced,
 * and the tests count fetches and beacons in it. Each test starts from AndroidSystem.reset().
 */
package com.brarotra.sdk.common.ads.native_ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brarotra.sdk.AndroidSystem;
import com.brarotra.sdk.LastWebView;
import com.brarotra.sdk.internal.server.response.impl.ErrorResponse;
import com.brarotra.stubs.AdServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BraroTraNativeAdTest {

    private Application app;
    /**
     * Callback names in arrival order, never cleared between loads in one test, so an index counts
     * every earlier callback: load 1 is at 0, load 2 at 1, and so on.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Set only by failed, so it holds the response of the most recent failure.
     */
    private ErrorResponse error;

    @Before
    public void setUp() throws Exception {
        AndroidSystem.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Creates an ad for the zone and applies one preload flag to both icon and image. It then
     * attaches the recording listener, starts the load and returns once one more callback, loaded
     * or failed, has been recorded.
     */
    private BraroTraNativeAd load(int zone, boolean preload) throws Exception {
        BraroTraNativeAd ad = new BraroTraNativeAd(app, zone);
        ad.preloadIcon(preload);
        ad.preloadImage(preload);
        ad.addListener(new IBraroTraNativeAdListener() {
            public void loaded(BraroTraNativeAd ad) { calls.add("loaded"); }
            public void failed(BraroTraNativeAd ad, ErrorResponse errorResponse) { calls.add("failed"); error = errorResponse; }
            public void shown(BraroTraNativeAd ad) { calls.add("shown"); }
            public void clickUrlOpened(BraroTraNativeAd ad) { calls.add("clickUrlOpened"); }
            public void expired(BraroTraNativeAd ad) { calls.add("expired"); }
        });
        // The size is captured before load so the wait compares against this load's starting
        // point; with a shared list, waiting for a non-empty list would end at once on any later
        // load.
        int before = calls.size();
        ad.load();
        AndroidSystem.runUntil(() -> calls.size() > before);
        return ad;
    }

    /**
     * Counts exact matches of a line such as "GET /files/icon.png" among the recorded requests.
     */
    private static long requests(String line) {
        return Collections.frequency(AdServer.requests(), line);
    }

    /**
     * Each call builds a fresh activity and container, so calling it twice registers the same ad
     * in two different views.
     */
    private void show(BraroTraNativeAd ad) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        ad.registerView(container);
        // Advances the main looper by 1100 ms so main-thread tasks delayed within that span run
        // before the caller checks for shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    @Test
    public void loadsWithBitmapsOrWithoutAndFailsOnTheServersOrABitmapsError() throws Exception {
        // Zone 1001 with preloading: loaded is the only callback, both bitmap files were fetched,
        // and the text, rating and URLs come from the reply.
        BraroTraNativeAd ad = load(1001, true);
        assertEquals(Collections.singletonList("loaded"), calls);
        assertTrue(AdServer.requests().contains("GET /files/icon.png"));
        assertTrue(AdServer.requests().contains("GET /files/image.png"));
        assertNotNull(ad.getIcon());
        assertNotNull(ad.getImage());
        assertEquals("Castle Builder", ad.getTitle());
        assertEquals("Build your own castle and defend it.", ad.getText());
        assertEquals("Install", ad.getCta());
        assertEquals(4.5f, ad.getRating(), 0.001);
        assertEquals("https://api.sdk-server.example/files/icon.png", ad.getIconUrl());
        assertEquals("https://api.sdk-server.example/files/image.png", ad.getImageUrl());

        // Clears the request log so the count below sees only the second load; otherwise the first
        // load's icon fetch would make it 1.
        AdServer.clearRequests();
        ad = load(1001, false);
        assertEquals("loaded", calls.get(1));
        assertNull(ad.getIcon());
        assertNull(ad.getImage());
        assertEquals(0, requests("GET /files/icon.png"));

        // Zone 9999 fails with a response mentioning no ad. Zone 1004 fails with one naming
        // missing.png, so with preloading a bitmap that can't be fetched turns the whole load into
        // failed.
        load(9999, true);
        assertEquals("failed", calls.get(2));
        assertTrue(error.mResponseString.contains("no ad"));

        load(1004, true);
        assertEquals("failed", calls.get(3));
        assertTrue(error.mResponseString.contains("missing.png"));
    }

    @Test
    public void displaysBitmapsLoadingThemWhenNotPreloaded() throws Exception {
        // An ad that was never loaded: displayIcon leaves the view without a drawable and only
        // writes a log line under the BraroTra tag.
        BraroTraNativeAd idle = new BraroTraNativeAd(app, 1001);
        ImageView before = new ImageView(app);
        idle.displayIcon(before);
        assertNull(before.getDrawable());
        assertTrue(ShadowLog.getLogsForTag("BraroTra").toString().contains("displayIcon"));

        // Loaded without preload, so display must fetch the bitmaps itself. The wait ends once
        // both views have drawables, and the asserts show the getters then return those same
        // bitmaps.
        BraroTraNativeAd ad = load(1001, false);
        ImageView icon = new ImageView(app);
        ImageView image = new ImageView(app);
        ad.displayIcon(icon);
        ad.displayImage(image);
        AndroidSystem.runUntil(() -> icon.getDrawable() != null && image.getDrawable() != null);
        assertEquals(ad.getIcon(), ((BitmapDrawable) icon.getDrawable()).getBitmap());
        assertEquals(ad.getImage(), ((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    @Test
    public void registeredViewOnScreenCountsOneImpressionAndBeacon() throws Exception {
        BraroTraNativeAd ad = load(1001, false);
        // Shown twice in separate containers, yet shown is recorded once and the native-1001
        // beacon is requested exactly once.
        show(ad);
        show(ad);
        assertEquals(1, Collections.frequency(calls, "shown"));
        AndroidSystem.runUntil(() -> requests("GET /beacon/native-1001") == 1);
    }

    @Test
    public void clickOpensBrowserStoreOrFollowsRedirectsToTheStore() throws Exception {
        BraroTraNativeAd ad = load(1001, false);
        show(ad);
        // Zone 1001 opens its click URL directly in an ACTION_VIEW intent and reports
        // clickUrlOpened as the latest callback.
        ad.openClickUrl();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://api.sdk-server.example/click/1001", intent.getDataString());
        assertEquals("clickUrlOpened", calls.get(calls.size() - 1));

        // Zone 1002 goes straight to the market URL.
        load(1002, false).openClickUrl();
        assertEquals("market://details?id=com.example.castle", shadowOf(app).getNextStartedActivity().getDataString());

        // Zone 1003 starts no activity at first and loads the click URL in the WebView held in
        // LastWebView.last. Only a redirect to a market URL, passed to shouldOverrideUrlLoading,
        // opens the store.
        load(1003, false).openClickUrl();
        assertNull(shadowOf(app).getNextStartedActivity());
        WebView hidden = LastWebView.last;
        assertEquals("https://api.sdk-server.example/click/1003", shadowOf(hidden).getLastLoadedUrl());
        shadowOf(hidden).getWebViewClient().shouldOverrideUrlLoading(hidden, "market://details?id=com.example.castle");
        assertEquals("market://details?id=com.example.castle", shadowOf(app).getNextStartedActivity().getDataString());

        load(1003, false).openClickUrl();
        hidden = LastWebView.last;
        WebViewClient client = shadowOf(hidden).getWebViewClient();
        // A failing subresource (mainFrame false) starts nothing. A failing main-frame load of the
        // click URL falls back to opening that URL, and the null that follows shows exactly one
        // activity was started.
        client.onReceivedError(hidden, request("https://api.sdk-server.example/files/ad.js", false), ERROR);
        assertNull(shadowOf(app).getNextStartedActivity());
        client.onReceivedError(hidden, request("https://api.sdk-server.example/click/1003", true), ERROR);
        assertEquals("https://api.sdk-server.example/click/1003", shadowOf(app).getNextStartedActivity().getDataString());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Host-lookup error handed to onReceivedError in the click test.
     */
    private static final WebResourceError ERROR = new WebResourceError() {
        public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
        public CharSequence getDescription() { return "host not found"; }
    };

    /**
     * Builds a GET request for the given URL whose isForMainFrame answer is mainFrame; the other
     * getters return fixed values.
     */
    private static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void expiredAdGoesIdleAndLoadsAgain() throws Exception {
        BraroTraNativeAd ad = load(1001, false);
        // expired reaches the listener as index 1. Calling load again afterwards yields loaded at
        // index 2 and a second POST /native request, so an expired ad can be loaded once more.
        ad.expired();
        assertEquals("expired", calls.get(1));
        ad.load();
        AndroidSystem.runUntil(() -> calls.size() == 3);
        assertEquals("loaded", calls.get(2));
        assertEquals(2, AdServer.requests().stream().filter(r -> r.startsWith("POST /native")).count());
    }
}
