/*
 * An Activity and a test method talk through the static events list: the ad listeners built in
 * onCreate record each callback there, and the test hands AndroidSystem.runUntil conditions over
 * that list. Order matters: the test resets AndroidSystem, builds the Activity (which starts both
 * loads), waits for the native ad, clicks it, then waits for the interstitial and clicks its close
 * view.
 */
package com.brarotra.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brarotra.sdk.AndroidSystem;
import com.brarotra.sdk.Views;
import com.brarotra.sdk.common.ads.interstitial.BraroTraInterstitial;
import com.brarotra.sdk.common.ads.interstitial.IBraroTraInterstitialListener;
import com.brarotra.sdk.common.ads.native_ad.BraroTraNativeAd;
import com.brarotra.sdk.common.ads.native_ad.IBraroTraNativeAdListener;
import com.brarotra.sdk.common.ads.views.CancelView;
import com.brarotra.sdk.internal.server.response.impl.ErrorResponse;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The SDK in an app: an Activity shows a native ad (zone 1001) in its own views and an
 * interstitial (zone 2001) as soon as it has loaded. The test method plays the user: it looks at
 * the native ad, taps it, and closes the interstitial once its countdown is over.
 */
@RunWith(RobolectricTestRunner.class)
public class AppExample {

    /**
     * Static so the listeners inside the Activity and the test method share one list; nothing in
     * this class clears it.
     */
    static final List<String> events = new ArrayList<>();

    /**
     * The printed text is also what run() matches, by prefix for "native loaded" and by equality
     * for the interstitial events, so rewording an event breaks those waits.
     */
    static void print(String event) {
        System.out.println("[App] " + event);
        events.add(event);
    }

    /**
     * Public and static so Robolectric can create it with no outer AppExample instance.
     */
    public static class ExampleActivity extends Activity {
        /**
         * Package-private so the test can reach the native ad through app.nativeAd.
         */
        LinearLayout nativeContainer;
        BraroTraNativeAd nativeAd;
        BraroTraInterstitial interstitial;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            nativeContainer = new LinearLayout(this);
            // Final so the anonymous listener below can fill these views once the ad has loaded.
            final TextView title = new TextView(this);
            final TextView text = new TextView(this);
            final TextView cta = new TextView(this);
            final RatingBar rating = new RatingBar(this);
            final ImageView icon = new ImageView(this);
            final ImageView image = new ImageView(this);
            nativeContainer.addView(icon);
            nativeContainer.addView(title);
            nativeContainer.addView(text);
            nativeContainer.addView(rating);
            nativeContainer.addView(image);
            nativeContainer.addView(cta);
            setContentView(nativeContainer);

            nativeAd = new BraroTraNativeAd(this, 1001);
            nativeAd.addListener(new IBraroTraNativeAdListener() {
                public void loaded(BraroTraNativeAd ad) {
                    title.setText(ad.getTitle());
                    text.setText(ad.getText());
                    cta.setText(ad.getCta());
                    rating.setRating(ad.getRating());
                    ad.displayIcon(icon);
                    ad.displayImage(image);
                    // The values are read back from the views, so the log shows what was put on
                    // screen rather than what the getters returned.
                    print("native loaded: title=" + title.getText() + ", text=" + text.getText() + ", cta=" + cta.getText()
                            + ", rating=" + rating.getRating() + ", icon=" + ad.getIconUrl() + ", image=" + ad.getImageUrl());
                    // The whole container is registered, not any single child view.
                    ad.registerView(nativeContainer);
                }
                public void failed(BraroTraNativeAd ad, ErrorResponse errorResponse) { print("native failed: " + errorResponse.mResponseString); }
                public void shown(BraroTraNativeAd ad) { print("native shown"); }
                public void clickUrlOpened(BraroTraNativeAd ad) { print("native clickUrlOpened"); }
                public void expired(BraroTraNativeAd ad) { print("native expired"); }
            });
            // The listener is attached before load(), so it is in place even if the SDK reports
            // the result before load() returns.
            nativeAd.load();

            interstitial = new BraroTraInterstitial(this, 2001);
            interstitial.addListener(new IBraroTraInterstitialListener() {
                // show() is called only from loaded, so the interstitial is never shown before it
                // has loaded.
                public void loaded(BraroTraInterstitial ad) { print("interstitial loaded"); ad.show(); }
                public void failed(BraroTraInterstitial ad, ErrorResponse errorResponse) { print("interstitial failed: " + errorResponse.mResponseString); }
                public void shown(BraroTraInterstitial ad) { print("interstitial shown"); }
                public void clicked(BraroTraInterstitial ad) { print("interstitial clicked"); }
                public void closed(BraroTraInterstitial ad) { print("interstitial closed"); }
                public void expired(BraroTraInterstitial ad) { print("interstitial expired"); }
            });
            interstitial.load();
        }

        @Override
        protected void onDestroy() {
            // Both ads are released before the Activity's own teardown; the test here never drives
            // the Activity that far.
            nativeAd.onDestroy();
            interstitial.onDestroy();
            super.onDestroy();
        }
    }

    @Test
    public void run() throws Exception {
        // Reset comes before the Activity is built, because setup() runs onCreate, which already
        // starts both loads.
        AndroidSystem.reset();
        ExampleActivity app = Robolectric.buildActivity(ExampleActivity.class).setup().get();

        AndroidSystem.runUntil(() -> events.stream().anyMatch(e -> e.startsWith("native loaded")));
        // Advances the paused main looper's clock by 1.1 seconds and runs the tasks due in that
        // time; nothing checks what ran.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        app.nativeAd.openClickUrl();
        // getNextStartedActivity returns the Intent the Activity started; if openClickUrl started
        // none, it is null and this line throws.
        System.out.println("[App] opened: " + shadowOf(app).getNextStartedActivity().getDataString());

        AndroidSystem.runUntil(() -> events.contains("interstitial shown"));
        // The last entry of AndroidSystem.activities is taken as the ad's Activity, so this relies
        // on the interstitial's Activity being the one added most recently.
        Activity ad = AndroidSystem.activities.get(AndroidSystem.activities.size() - 1).get();
        CancelView close = Views.find(ad.getWindow().getDecorView(), CancelView.class);
        // The click sits inside the condition, so it is repeated on every check until
        // "interstitial closed" is recorded; a click with no effect, such as one during the
        // countdown, is simply tried again.
        AndroidSystem.runUntil(() -> {
            close.performClick();
            return events.contains("interstitial closed");
        });
    }
}
