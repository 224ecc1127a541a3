/*
 * Serializable holder for the beacons waiting to be sent and those sent but not yet confirmed,
 * saved as one unit.
 */
package com.brarotra.sdk.internal.utils.beacon_queue;

import java.io.Serializable;
import java.util.HashSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class BeaconQueueData implements Serializable {
    public BlockingQueue<BeaconQueueItem> mBeaconQueue = new LinkedBlockingQueue<BeaconQueueItem>();
    public HashSet<BeaconQueueItem> mItemsInProcess = new HashSet<BeaconQueueItem>();
}
