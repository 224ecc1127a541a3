package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brarotra.sdk.common.ads.interstitial.BraroTraInterstitial;
import com.brarotra.sdk.common.ads.interstitial.IBraroTraInterstitialListener;
import com.brarotra.sdk.internal.server.response.impl.ErrorResponse;
import com.brarotra.sdk.internal.utils.BraroTraLog;

import java.util.Map;

/**
 * Provides an adapter to integrate BraroTra SDK with the MoPub SDK
 * <p/>
 * Instructions:
 * 1) when setting up the custom event be sure that the class name field is set to com.mopub.mobileads.MoPubInterstitialProxy
 * 2) place the "zone_id" parameter on the MoPub Web site.
 */
public class MoPubInterstitialProxy extends CustomEventInterstitial {

    /**
     * Every MoPub callback is posted here, so it runs on the main thread whatever thread the
     * BraroTra listener fires on.
     */
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    // The parameter key to retrieve the zone id
    public static final String EXTRA_ZONE_ID = "zone_id";

    private BraroTraInterstitial mBraroTraInterstitial;
    private CustomEventInterstitialListener mCustomEventInterstitialListener;

    /**
     * MoPub calls this method with instructions to load an new interstitial
     * When done call either onInterstitialLoaded / onInterstitialFailed as faster as you can
     */
    @Override
    protected void loadInterstitial(Context context, CustomEventInterstitial.CustomEventInterstitialListener customEventInterstitialListener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        mCustomEventInterstitialListener = customEventInterstitialListener;
        // -1 marks a missing, null, non-numeric or out-of-int-range value; a configured "-1" is
        // rejected too.
        int zoneId = -1;
        if (serverExtras.containsKey(EXTRA_ZONE_ID)) {
            try {
                zoneId = Integer.parseInt(serverExtras.get(EXTRA_ZONE_ID));
            } catch (Exception ex) {
                ex.printStackTrace();
                BraroTraLog.log("Invalid extras " + EXTRA_ZONE_ID, true);
            }
        } else {
            BraroTraLog.log("No extras " + EXTRA_ZONE_ID + ". Specify your zone id.", true);
        }
        if (zoneId == -1) {
            // Posted rather than called, so MoPub hears of the failure on the main thread after
            // loadInterstitial returns.
            UI_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    // Inform MoPub that the ad failed to load  because of a configuration error
                    mCustomEventInterstitialListener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
                }
            });
            return;
        }
        // Each load builds a new interstitial, replacing any earlier one.
        mBraroTraInterstitial = new BraroTraInterstitial(context, zoneId);
        mBraroTraInterstitial.addListener(new InternalBraroTraInterstitialListener());
        mBraroTraInterstitial.load();
    }

    /**
     * MoPub calls this method with instructions to either display the interstitial or do nothing
     */
    @Override
    protected void showInterstitial() {
        // If nothing is loaded, only a log line is written and MoPub gets no callback.
        if (mBraroTraInterstitial != null && mBraroTraInterstitial.isLoaded()) {
            mBraroTraInterstitial.show();
        } else {
            BraroTraLog.log("Show called before ad was loaded.", true);
        }
    }

    /**
     * MoPub calls this method to inform you that the ad should be disposed if possible
     * This is a good place to remove all listener references!
     */
    @Override
    protected void onInvalidate() {
        // Drops only this proxy's reference; later showInterstitial calls just log, and
        // mCustomEventInterstitialListener is left set.
        if (mBraroTraInterstitial != null) {
            mBraroTraInterstitial = null;
        }
    }

    /**
     * Inner, not static, so each callback reaches this proxy's current
     * mCustomEventInterstitialListener.
     */
    private class InternalBraroTraInterstitialListener implements IBraroTraInterstitialListener {

        @Override
        public void loaded(BraroTraInterstitial braroTraInterstitial) {
            BraroTraLog.log("loaded");
            UI_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    // Inform MoPub that the ad loaded successfully
                    mCustomEventInterstitialListener.onInterstitialLoaded();
                }
            });
        }

        /**
         * Every BraroTra failure maps to NETWORK_NO_FILL; errorResponse is not inspected.
         */
        @Override
        public void failed(BraroTraInterstitial braroTraInterstitial, ErrorResponse errorResponse) {
            BraroTraLog.log("failed");
            UI_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    // Inform MoPub that the ad failed to load for an indeterminable reason
                    mCustomEventInterstitialListener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
                }
            });
        }

        @Override
        public void shown(BraroTraInterstitial braroTraInterstitial) {
            BraroTraLog.log("shown");
            UI_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    // Inform MoPub that the ad has been shown
                    mCustomEventInterstitialListener.onInterstitialShown();
                }
            });
        }

        @Override
        public void clicked(BraroTraInterstitial braroTraInterstitial) {
            BraroTraLog.log("clicked");
            UI_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    // Inform MoPub that the ad has been clicked
                    mCustomEventInterstitialListener.onInterstitialClicked();
                }
            });
        }

        @Override
        public void closed(BraroTraInterstitial braroTraInterstitial) {
            BraroTraLog.log("closed");
            UI_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    // Inform MoPub that the ad has been dismissed or closed
                    mCustomEventInterstitialListener.onInterstitialDismissed();
                }
            });
        }

        /**
         * Expiry is reported to MoPub as a load failure with NO_FILL.
         */
        @Override
        public void expired(BraroTraInterstitial braroTraInterstitial) {
            BraroTraLog.log("expired");
            UI_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    // Inform MoPub that the ad failed to load because it has expired
                    mCustomEventInterstitialListener.onInterstitialFailed(MoPubErrorCode.NO_FILL);
                }
            });
        }
    }
}
