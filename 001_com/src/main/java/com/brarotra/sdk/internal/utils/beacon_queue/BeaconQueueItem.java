/*
 * One beacon string with its creation time in milliseconds, which BeaconQueue uses to expire it.
 */
package com.brarotra.sdk.internal.utils.beacon_queue;

import java.io.Serializable;

public class BeaconQueueItem implements Serializable {
    public String mBeacon;
    public long mTimestamp;

    public BeaconQueueItem(String beacon, long timestamp) {
        this.mBeacon = beacon;
        this.mTimestamp = timestamp;
    }
}
