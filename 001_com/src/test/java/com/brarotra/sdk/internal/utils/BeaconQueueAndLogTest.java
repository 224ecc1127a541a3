/*
 * Tests BeaconQueue delivery against AdServer, including retry after a failed send and reading a
 * saved queue back through PrefsHelper, plus BraroTraLog's debug switch. Delivery is measured by
 * counting GET /beacon/<name> lines in the request log.
 */
package com.brarotra.sdk.internal.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.brarotra.sdk.AndroidSystem;
import com.brarotra.sdk.common.BraroTra;
import com.brarotra.sdk.internal.server.ServerConstants;
import com.brarotra.sdk.internal.utils.beacon_queue.BeaconQueue;
import com.brarotra.sdk.internal.utils.beacon_queue.BeaconQueueData;
import com.brarotra.sdk.internal.utils.beacon_queue.BeaconQueueItem;
import com.brarotra.stubs.AdServer;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BeaconQueueAndLogTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        AndroidSystem.reset();
        app = RuntimeEnvironment.getApplication();
    }

    private static int hits(String beacon) {
        return Collections.frequency(AdServer.requests(), "GET /beacon/" + beacon);
    }

    @Test
    public void beaconReachesTheServerOnce() throws Exception {
        BeaconQueue.getInstance(app).addBeacon(ServerConstants.SERVER_URL + "beacon/once");
        AndroidSystem.runUntil(() -> hits("once") == 1);
        // Sleeps and steps once more after the first hit so that a duplicate send would have time
        // to show up; the count stays at 1.
        Thread.sleep(300);
        AndroidSystem.step();
        assertEquals(1, hits("once"));
    }

    @Test
    public void failedBeaconIsSentAgainAfterTheRetryWait() throws Exception {
        // With the server stopped the first send fails. The server is back after about 2 s, yet
        // the hit lands no sooner than 9000 ms after the add, so the retry waits well past the
        // restart.
        AdServer.stop();
        long start = System.currentTimeMillis();
        BeaconQueue.getInstance(app).addBeacon(ServerConstants.SERVER_URL + "beacon/retry");
        AndroidSystem.runUntil(() -> System.currentTimeMillis() - start > 2000);
        AdServer.start();
        AndroidSystem.runUntil(() -> hits("retry") == 1);
        assertTrue(System.currentTimeMillis() - start >= 9000);
    }

    @Test
    public void savedQueueIsReadBackAndSent() throws Exception {
        BeaconQueueData data = new BeaconQueueData();
        data.mBeaconQueue.add(new BeaconQueueItem(ServerConstants.SERVER_URL + "beacon/saved", System.currentTimeMillis()));
        // Saves a one-item queue and reads it back to confirm it was stored; getInstance then
        // sends that beacon with no new addBeacon call.
        PrefsHelper.saveBeaconQueue(data, app);
        assertEquals(1, PrefsHelper.loadBeaconQueue(app).mBeaconQueue.size());

        BeaconQueue.getInstance(app);
        AndroidSystem.runUntil(() -> hits("saved") == 1);
    }

    @Test
    public void debugModeTurnsLoggingOnAndOff() {
        BraroTra.setDebugMode(true);
        BraroTraLog.log("visible");
        BraroTra.setDebugMode(false);
        BraroTraLog.log("hidden");
        // Passing true logs even with debug mode off.
        BraroTraLog.log("error line", true);
        String logs = ShadowLog.getLogsForTag("BraroTra").toString();
        assertTrue(logs.contains("visible"));
        assertTrue(!logs.contains("hidden"));
        assertTrue(logs.contains("error line"));
    }
}
