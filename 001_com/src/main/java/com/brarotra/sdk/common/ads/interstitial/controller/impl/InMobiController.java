/*
 * Adapts an InMobi interstitial to the shared controller contract. preload checks that the InMobi
 * activity is declared, initializes the SDK once, builds the interstitial for mData's ad unit and
 * starts loading it. InMobi callbacks are forwarded as the base class's loaded, shown, clicked,
 * closed and failed notifications. show displays the ad and relies on preload having created it
 * first.
 */
package com.brarotra.sdk.common.ads.interstitial.controller.impl;

import android.content.Context;

import com.brarotra.sdk.common.ads.interstitial.controller.BaseController;
import com.brarotra.sdk.common.ads.interstitial.controller.IControllerListener;
import com.brarotra.sdk.internal.server.request.impl.data.interstitial.InMobiInterstitialAdData;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.sdk.InMobiSdk;

import java.util.Map;

public class InMobiController extends BaseController<InMobiInterstitialAdData> {

    /**
     * Static, so one flag covers every controller instance in the process; it is read and written
     * only under the class lock in preload.
     */
    private static boolean initialized = false;

    /**
     * Assigned only in preload after the activity check passes; show calls it without a null
     * check, so it needs a prior preload.
     */
    InMobiInterstitial mInMobiInterstitial;

    public InMobiController(InMobiInterstitialAdData data,
                            IControllerListener listener) {
        super(data, listener);
    }

    @Override
    public void preload(Context context) {
        // Without the InMobi activity declared, nothing is created or loaded; the failure goes to
        // the listener, so the waterfall moves on to its next entry.
        if (!isActivityImplemented(context, "com.inmobi.rendering.InMobiAdActivity")) {
            return;
        }

        // The InMobi SDK must be initialized only once per process
        synchronized (InMobiController.class) {
            if (!initialized) {
                InMobiSdk.init(context, "YOUR_INMOBI_ACCOUNT_ID");
                initialized = true;
            }
        }

        mInMobiInterstitial = new InMobiInterstitial(context, mData.mAdUnit, new InMobiInterstitial.InterstitialAdListener() {
            @Override
            public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
                notifyLoaded();
            }

            @Override
            public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
                notifyShown();
            }

            @Override
            public void onAdInteraction(InMobiInterstitial inMobiInterstitial, Map map) {
                notifyClicked();
            }

            @Override
            public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
                notifyClosed();
            }

            @Override
            public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
                // Fallback reason used when InMobi passes a null status.
                String status = "EMPTY";
                if(inMobiAdRequestStatus != null)
                    status = inMobiAdRequestStatus.getMessage();
                notifyFailed(status);
            }

            // Reward and leave-application events are not forwarded to the listener.
            @Override
            public void onAdRewardActionCompleted(InMobiInterstitial inMobiInterstitial, Map map) {

            }

            @Override
            public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {

            }
        });

        // Results arrive later through the callbacks above.
        mInMobiInterstitial.load();
    }

    @Override
    public void show(Context context) {
        mInMobiInterstitial.show();
    }

    @Override
    public void onDestroy() {

    }
}
