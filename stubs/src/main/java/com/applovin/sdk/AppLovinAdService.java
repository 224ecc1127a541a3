package com.applovin.sdk;

import com.brarotra.stubs.StandIn;

/**
 * Stand-in for the AppLovin SDK's AppLovinAdService (an ad service's SDK that can't be had here):
 * a zone that is not empty has an ad.
 */
public class AppLovinAdService {
    public static final int NO_FILL = 204;

    public void loadNextAdForZoneId(String zoneId, AppLovinAdLoadListener listener) {
        StandIn.post(() -> {
            if (StandIn.isEmpty(zoneId)) {
                listener.failedToReceiveAd(NO_FILL);
            } else {
                listener.adReceived(new AppLovinAd() {
                });
            }
        });
    }
}
