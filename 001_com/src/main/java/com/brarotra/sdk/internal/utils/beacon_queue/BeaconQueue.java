/*
 * Delivers beacon strings to the server through a background pipeline and persists its state, so
 * undelivered beacons survive a restart. Consumer takes items from mBeaconQueue, marks them in
 * mItemsInProcess and sends them. Failed sends go to mErrorQueue, where ErrorProducer waits and
 * returns them to mBeaconQueue. A success or a retry removes the item from mItemsInProcess and
 * saves the whole BeaconQueueData. Items older than EXPIRATION_TIME are dropped on reload and on
 * retry.
 */
package com.brarotra.sdk.internal.utils.beacon_queue;

import android.content.Context;
import android.text.TextUtils;

import com.brarotra.sdk.internal.server.BraroTraService;
import com.brarotra.sdk.internal.server.listeners.RequestListener;
import com.brarotra.sdk.internal.server.request.impl.data.LoadBeaconData;
import com.brarotra.sdk.internal.server.response.BaseResponse;
import com.brarotra.sdk.internal.server.response.impl.ErrorResponse;
import com.brarotra.sdk.internal.server.response.impl.LoadBeaconSuccessResponse;
import com.brarotra.sdk.internal.utils.BraroTraLog;
import com.brarotra.sdk.internal.utils.PrefsHelper;

import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class BeaconQueue {
    /**
     * Five minutes in ms (300000), counted from an item's creation timestamp.
     */
    private static final int EXPIRATION_TIME = 1000 * 60 * 5;
    private static final int CONSUME_TIMEOUT = 100;
    /**
     * Retry delay of 10000 ms per failed item, applied one item at a time, so three failures in a
     * row take about 30 s to all return.
     */
    private static final int ERROR_TIMEOUT = 1000 * 10;

    private static volatile BeaconQueue instance = null;

    private BeaconQueueData mBeaconQueueData;
    /**
     * Lives in memory only and is not part of the saved BeaconQueueData.
     */
    private BlockingQueue<BeaconQueueItem> mErrorQueue = new LinkedBlockingQueue<BeaconQueueItem>();

    private final Consumer consumer;
    private final ErrorProducer errorProducer;

    private Context mContext;

    /**
     * Items saved as in process never got a success callback, so they go back into the pending
     * queue with the pending items, minus expired ones. The rebuilt state is saved before the
     * threads start.
     */
    private BeaconQueue(Context context) {
        mContext = context;

        mBeaconQueueData = PrefsHelper.loadBeaconQueue(context);
        BlockingQueue<BeaconQueueItem> queue = new LinkedBlockingQueue<BeaconQueueItem>();
        for (BeaconQueueItem item : mBeaconQueueData.mBeaconQueue) {
            if ( !isBeaconQueueItemExpired(item) ) {
                queue.add(item);
            }
        }
        for (BeaconQueueItem item : mBeaconQueueData.mItemsInProcess) {
            if ( !isBeaconQueueItemExpired(item) ) {
                queue.add(item);
            }
        }
        mBeaconQueueData.mItemsInProcess.clear();
        mBeaconQueueData.mBeaconQueue = queue;

        PrefsHelper.saveBeaconQueue(mBeaconQueueData, mContext);

        consumer = new Consumer();
        errorProducer = new ErrorProducer();
        new Thread(consumer).start();
        new Thread(errorProducer).start();
    }

    /**
     * Double-checked locking on the volatile field creates one instance per process. Only the
     * first caller's application context is kept, and later calls ignore their argument.
     */
    public static BeaconQueue getInstance(Context context)
    {
        BeaconQueue localInstance = instance;
        if (localInstance == null) {
            synchronized (BeaconQueue.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new BeaconQueue(context.getApplicationContext());
                }
            }
        }
        return localInstance;
    }

    private boolean isBeaconQueueItemExpired(BeaconQueueItem beaconQueueItem) {
        return ( (beaconQueueItem.mTimestamp + EXPIRATION_TIME) < (new Date().getTime()));
    }

    /**
     * Enqueues in memory only; the item reaches storage at the next save after a success or retry.
     */
    public void addBeacon(String beacon) {
        if (TextUtils.isEmpty(beacon)) {
            BraroTraLog.log("Empty beacon!");
            return;
        }
        BeaconQueueItem beaconQueueItem = new BeaconQueueItem(beacon, new Date().getTime());
        try {
            mBeaconQueueData.mBeaconQueue.put(beaconQueueItem);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public Context getContext() {
        return mContext;
    }

    class Consumer implements Runnable {

        @Override
        public void run() {
            try {
                while (true) {
                    // Blocks until an item is available; an interrupt ends the loop and the
                    // thread.
                    BeaconQueueItem beaconQueueItem = mBeaconQueueData.mBeaconQueue.take();
                    mBeaconQueueData.mItemsInProcess.add(beaconQueueItem);
                    consume(beaconQueueItem);

                    Thread.sleep(CONSUME_TIMEOUT);
                }
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Success forgets the item and saves. Error hands it to ErrorProducer. Cancel leaves it in
         * mItemsInProcess until a later construction reloads it.
         */
        void consume(final BeaconQueueItem beaconQueueItem) {
            mBeaconQueueData.mItemsInProcess.add(beaconQueueItem);
            BraroTraService.loadBeacon(mContext, new LoadBeaconData(beaconQueueItem.mBeacon), new RequestListener<LoadBeaconSuccessResponse, BaseResponse>() {
                @Override
                public void canceled() {

                }

                @Override
                public void error(ErrorResponse response) {
                    BraroTraLog.log(String.format("Load beacon error: %s", beaconQueueItem.mBeacon));
                    try {
                        mErrorQueue.put(beaconQueueItem);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void progress(BaseResponse response) {

                }

                @Override
                public void success(LoadBeaconSuccessResponse response) {
                    BraroTraLog.log(String.format("Load beacon success: %s", beaconQueueItem.mBeacon));

                    // Uses the same BeaconQueue.class monitor as ErrorProducer, so their removals
                    // and saves don't interleave.
                    synchronized (BeaconQueue.class) {
                        mBeaconQueueData.mItemsInProcess.remove(beaconQueueItem);

                        PrefsHelper.saveBeaconQueue(mBeaconQueueData, mContext);
                    }
                }
            });
        }
    }

    class ErrorProducer implements Runnable {

        @Override
        public void run() {
            try {
                while (true) {
                    final BeaconQueueItem beaconQueueItem = mErrorQueue.take();
                    produce(beaconQueueItem);
                }
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Sleeps on the ErrorProducer thread, so later failures wait behind this one. An item that
         * expired during the wait is removed and not requeued, so the save drops it for good.
         */
        void produce(BeaconQueueItem beaconQueueItem) {
            try {
                Thread.sleep(ERROR_TIMEOUT);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            synchronized (BeaconQueue.class) {
                mBeaconQueueData.mItemsInProcess.remove(beaconQueueItem);
                if (!isBeaconQueueItemExpired(beaconQueueItem)) {
                    try {
                        mBeaconQueueData.mBeaconQueue.put(beaconQueueItem);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                PrefsHelper.saveBeaconQueue(mBeaconQueueData, mContext);
            }
        }
    }
}
