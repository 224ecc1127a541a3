/*
 * Entry point for all server work in the process. Each start method wraps its data and request id
 * in the matching task. The task goes to a thread pool, where its doInBackground runs. Tasks
 * report each state back through handleState, which passes them to BraroTraService.sendBroadcast
 * with the application context.
 */
package com.brarotra.sdk.internal.server.request;

import android.content.Context;

import com.brarotra.sdk.internal.server.BraroTraService;
import com.brarotra.sdk.internal.server.request.impl.LoadBeaconRequestTask;
import com.brarotra.sdk.internal.server.request.impl.LoadFileRequestTask;
import com.brarotra.sdk.internal.server.request.impl.LoadInterstitialRequestTask;
import com.brarotra.sdk.internal.server.request.impl.LoadNativeAdRequestTask;
import com.brarotra.sdk.internal.server.request.impl.data.LoadAdData;
import com.brarotra.sdk.internal.server.request.impl.data.LoadBeaconData;
import com.brarotra.sdk.internal.server.request.impl.data.LoadFileData;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One per process. Runs each request task on a worker thread and broadcasts its results.
 */
public class RequestManager {

    /**
     * Volatile, so that the unlocked first read in getInstance sees a fully built object from any
     * thread.
     */
    private static volatile RequestManager instance;

    private final Context mContext;
    /**
     * A cached pool reuses idle threads and creates new ones as needed, so one long download does
     * not hold back other requests.
     */
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    private RequestManager(Context context) {
        mContext = context;
    }

    public static RequestManager getInstance(Context context) {
        RequestManager localInstance = instance;
        if (localInstance == null) {
            synchronized (RequestManager.class) {
                localInstance = instance;
                if (localInstance == null) {
                    // The application context is stored, so the process-wide object holds no
                    // Activity. Contexts passed on later calls are ignored.
                    instance = localInstance = new RequestManager(context.getApplicationContext());
                }
            }
        }
        return localInstance;
    }

    public Context getContext() {
        return mContext;
    }

    public void startLoadInterstitial(int requestId, LoadAdData data) {
        start(new LoadInterstitialRequestTask(this, data, requestId));
    }

    public void startLoadNativeAd(int requestId, LoadAdData data) {
        start(new LoadNativeAdRequestTask(this, data, requestId));
    }

    public void startLoadBeacon(int requestId, LoadBeaconData data) {
        start(new LoadBeaconRequestTask(this, data, requestId));
    }

    public void startLoadFile(int requestId, LoadFileData data) {
        start(new LoadFileRequestTask(this, data, requestId));
    }

    private void start(final BaseRequestTask<?> task) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                task.doInBackground();
            }
        });
    }

    /**
     * Called from worker threads, possibly many times for one task: a file task sends progress
     * several times, then success or error.
     */
    public void handleState(IRequestTask requestTask) {
        BraroTraService.sendBroadcast(mContext, requestTask);
    }
}
