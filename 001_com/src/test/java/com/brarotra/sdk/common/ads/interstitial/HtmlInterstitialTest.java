package com.brarotra.sdk.common.ads.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarotra.sdk.AndroidSystem;
import com.brarotra.sdk.LastWebView;
import com.brarotra.sdk.Views;
import com.brarotra.sdk.common.ads.interstitial.activity.BraroTraActivity;
import com.brarotra.sdk.common.ads.interstitial.activity.IBraroTraActivityListener;
import com.brarotra.sdk.common.ads.interstitial.controller.IControllerListener;
import com.brarotra.sdk.common.ads.interstitial.controller.impl.BraroTraController;
import com.brarotra.sdk.common.ads.mraid.MraidScreenMetrics;
import com.brarotra.sdk.common.ads.mraid.webview.BraroTraWebView;
import com.brarotra.sdk.common.ads.views.CancelView;
import com.brarotra.sdk.internal.server.request.impl.data.interstitial.BraroTraInterstitialAdData;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class HtmlInterstitialTest {

    private Application app;
    private final List<String> calls = new ArrayList<>();
    /**
     * Holds the shared ad data, filled in setUp; each controller or activity built in a test reads
     * it.
     */
    private final BraroTraInterstitialAdData data = new BraroTraInterstitialAdData();

    private final IControllerListener controllerListener = new IControllerListener() {
        public void loaded() { calls.add("loaded"); }
        public void shown() { calls.add("shown"); }
        public void clicked() { calls.add("clicked"); }
        public void closed() { calls.add("closed"); }
        public void failed(String errorMsg) { calls.add("failed"); }
    };

    @Before
    public void setUp() throws Exception {
        AndroidSystem.reset();
        app = RuntimeEnvironment.getApplication();
        data.mHtml = "<html><body><script src=\"mraid.js\"></script>ad</body></html>";
        data.mBrowser = true;
        data.mBeacon = "";
    }

    /**
     * Builds a fresh controller, preloads it, and returns the client of the WebView that received
     * the page. The test can then finish or fail the load itself instead of calling
     * AndroidSystem.step.
     */
    private WebViewClient preload() {
        new BraroTraController(data, controllerListener).preload(app);
        return shadowOf(LastWebView.last).getWebViewClient();
    }

    @Test
    public void preloadReportsLoadedFailedOrMissingActivity() {
        // Finishing the page must report loaded. For the second preload, error code -2 with a
        // host-lookup message must report failed instead.
        preload().onPageFinished(LastWebView.last, "about:blank");
        assertEquals("loaded", calls.get(0));

        preload().onReceivedError(LastWebView.last, -2, "host lookup", "about:blank");
        assertEquals("failed", calls.get(1));

        // With BraroTraActivity removed from the package manager, preload is expected to fail at
        // once, with no page finished by the test.
        shadowOf(app.getPackageManager()).removeActivity(new ComponentName(app, BraroTraActivity.class));
        new BraroTraController(data, controllerListener).preload(app);
        assertEquals("failed", calls.get(2));
    }

    /**
     * Remembers how many activities existed, so the new one is found at index before even when an
     * earlier show's activity is still in the list.
     */
    private Activity show() throws Exception {
        int before = AndroidSystem.activities.size();
        new BraroTraController(data, controllerListener).show(app);
        // Waits until the new activity has been set up and shown has also been reported.
        AndroidSystem.runUntil(() -> AndroidSystem.activities.size() > before && calls.contains("shown"));
        return AndroidSystem.activities.get(before).get();
    }

    /** Waits for the countdown, returning the digits it showed. */
    private static Set<String> countDown(CancelView cancel) throws Exception {
        // Takes children 1 and 2 of CancelView as the digit text and the close icon; the test
        // relies on this child order.
        TextView digit = (TextView) cancel.getChildAt(1);
        ImageView closeIcon = (ImageView) cancel.getChildAt(2);
        // A LinkedHashSet keeps each digit once, in the order seen, so a digit visible over many
        // 10 ms rounds is still listed once, giving for example [3, 2, 1].
        Set<String> digits = new LinkedHashSet<>();
        AndroidSystem.runUntil(() -> {
            if (digit.getVisibility() == View.VISIBLE) {
                digits.add(digit.getText().toString());
            }
            // The countdown counts as over once the close icon becomes visible.
            return closeIcon.getVisibility() == View.VISIBLE;
        });
        return digits;
    }

    @Test
    public void showCountsDownThenTapOrBackCloses() throws Exception {
        Activity activity = show();
        CancelView cancel = Views.find(activity.getWindow().getDecorView(), CancelView.class);
        long start = System.currentTimeMillis();
        // A tap and a back press before the countdown ends must both be ignored: the activity
        // keeps running and closed is not reported.
        cancel.performClick();
        activity.onBackPressed();
        AndroidSystem.step();
        assertFalse(activity.isFinishing());
        assertFalse(calls.contains("closed"));

        assertEquals("[3, 2, 1]", countDown(cancel).toString());
        long elapsed = System.currentTimeMillis() - start;
        // Three seconds of countdown is the minimum. The 8 s upper bound leaves room for polling
        // and test overhead.
        assertTrue("countdown took " + elapsed, elapsed > 3000 && elapsed < 8000);
        // After the countdown, a tap on CancelView must report closed and finish the activity.
        cancel.performClick();
        AndroidSystem.runUntil(() -> calls.contains("closed"));
        assertTrue(activity.isFinishing());

        calls.clear();
        Activity second = show();
        // The second show checks that, once the countdown is over, a back press also closes the
        // ad, not only a tap.
        countDown(Views.find(second.getWindow().getDecorView(), CancelView.class));
        second.onBackPressed();
        AndroidSystem.runUntil(() -> calls.contains("closed"));
        assertTrue(second.isFinishing());
    }

    private void tap(View view) {
        // A down and an up at the same point, 50 ms apart, make a tap. The open command below
        // succeeds only after such a gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    private String lastUrl() {
        return LastWebView.urls.get(LastWebView.urls.size() - 1);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void pageMraidCommandsDriveTheActivity() throws Exception {
        BraroTraActivity.start(app, data, new IBraroTraActivityListener() {
            public void shown() { calls.add("shown"); }
            public void clicked() { calls.add("clicked"); }
            public void closed() { calls.add("closed"); }
            public void failed() { calls.add("failed"); }
        });
        AndroidSystem.runUntil(() -> calls.contains("shown"));
        Activity activity = AndroidSystem.activities.get(0).get();
        BraroTraWebView web = Views.find(activity.getWindow().getDecorView(), BraroTraWebView.class);
        CancelView cancel = Views.find(activity.getWindow().getDecorView(), CancelView.class);
        WebViewClient client = shadowOf(web).getWebViewClient();

        // Reads everything injected into the page from the URLs loaded into WebViews, so the test
        // can check the MRAID environment set up before the ready event, which must be the last
        // URL.
        String environment = LastWebView.urls.toString();
        assertTrue(environment, environment.contains("BraroTraMraid.setPlacementType(\"interstitial\")"));
        assertTrue(environment.contains("BraroTraMraid.setSupports(false,false,false,true,true)"));
        assertTrue(environment.contains("BraroTraMraid.setIsViewable("));
        assertTrue(environment.contains("BraroTraMraid.setScreenSize("));
        assertTrue(environment.contains("BraroTraMraid.setState(\"default\")"));
        assertTrue(lastUrl().endsWith("BraroTraMraid.notifyReadyEvent();"));
        // Under xhdpi the density is 2, so the 640×100 pixel ad rect is expected to reach the page
        // as 320×50.
        MraidScreenMetrics metrics = new MraidScreenMetrics(activity);
        metrics.setCurrentAdRect(new Rect(0, 0, 640, 100));
        web.notifyScreenMetrics(metrics);
        assertTrue(lastUrl(), lastUrl().endsWith("BraroTraMraid.notifySizeChangeEvent(320,50);"));

        // Without a user tap first, open is refused: the command is consumed, an error event goes
        // to the page, and no activity is started.
        assertTrue(client.shouldOverrideUrlLoading(web, "mraid://open?url=https%3A%2F%2Fexample.com%2Fapp"));
        assertTrue(lastUrl(), lastUrl().contains("notifyErrorEvent(\"open\""));
        assertNull(shadowOf(app).peekNextStartedActivity());

        // After a tap, the same command starts an activity for the decoded URL and reports
        // clicked.
        tap(web);
        client.shouldOverrideUrlLoading(web, "mraid://open?url=https%3A%2F%2Fexample.com%2Fapp");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("https://example.com/app", intent.getDataString());
        AndroidSystem.runUntil(() -> calls.contains("clicked"));

        // Asking for a custom close must hide the SDK's CancelView.
        client.shouldOverrideUrlLoading(web, "mraid://usecustomclose?shouldUseCustomClose=true");
        assertEquals(View.GONE, cancel.getVisibility());

        // A resize whose customClosePosition is bottom-left must move CancelView to the
        // bottom-left corner.
        client.shouldOverrideUrlLoading(web, "mraid://resize?width=300&height=250&offsetX=0&offsetY=0&customClosePosition=bottom-left&allowOffscreen=false");
        assertEquals(Gravity.BOTTOM | Gravity.LEFT, ((FrameLayout.LayoutParams) cancel.getLayoutParams()).gravity);

        // A forceOrientation of landscape must set the activity's requested orientation to
        // landscape.
        client.shouldOverrideUrlLoading(web, "mraid://setOrientationProperties?allowOrientationChange=false&forceOrientation=landscape");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        // Calendar events are expected to be refused with an error event naming
        // createCalendarEvent.
        client.shouldOverrideUrlLoading(web, "mraid://createCalendarEvent?eventJSON=%7B%7D");
        assertTrue(lastUrl().contains("notifyErrorEvent(\"createCalendarEvent\""));

        // The page's close command must report closed and finish the activity.
        client.shouldOverrideUrlLoading(web, "mraid://close");
        AndroidSystem.runUntil(() -> calls.contains("closed"));
        assertTrue(activity.isFinishing());
    }
}
