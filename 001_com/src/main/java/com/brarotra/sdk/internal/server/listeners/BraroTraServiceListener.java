/*
 * Receives broadcasts from BraroTraService that carry a response status and a parcelled
 * BaseResponse, and passes each one to the RequestListener stored under that response's request
 * id. A caller registers a listener with addListener and gets back an id; that id has to reach the
 * request so that the returned response.mRequestId matches it. getInstance creates one shared
 * instance and registers it as the service's receiver. The id map is locked both when listeners
 * are added and when responses are dispatched, and an entry stays in the map only while progress
 * responses arrive.
 */
package com.brarotra.sdk.internal.server.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brarotra.sdk.internal.server.BraroTraService;
import com.brarotra.sdk.internal.server.request.ResponseStatus;
import com.brarotra.sdk.internal.server.response.BaseResponse;
import com.brarotra.sdk.internal.server.response.impl.ErrorResponse;
import com.brarotra.sdk.internal.utils.BroadcastHelper;
import com.brarotra.sdk.internal.utils.BraroTraLog;

import java.util.HashMap;
import java.util.Map;

public class BraroTraServiceListener extends BroadcastReceiver {
    /**
     * Maps each request id to its listener; addListener and onReceive both lock on this map before
     * reading or changing it.
     */
    private final Map<Integer, RequestListener> mListenerMap = new HashMap<Integer, RequestListener>();
    /**
     * The next id to hand out starts at 0 and only goes up, and it is read and incremented under
     * the map's lock.
     */
    private Integer mId = 0;

    private volatile static BraroTraServiceListener instance;

    /**
     * Double-checked locking on the volatile field, so the receiver is registered with
     * BraroTraService only once, when the instance is first created.
     */
    public static BraroTraServiceListener getInstance(Context context) {
        BraroTraServiceListener localInstance = instance;
        if (localInstance == null) {
            synchronized (BraroTraServiceListener.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new BraroTraServiceListener();
                    BraroTraService.addServerListener(context, instance);
                }
            }
        }
        return localInstance;
    }

    /**
     * Returns the id the caller must attach to its request, so the first call returns 0 and the
     * second returns 1.
     */
    public int addListener(RequestListener listener) {
        synchronized (mListenerMap) {
            mListenerMap.put(mId, listener);
            int requestId = mId;
            mId++;
            return requestId;
        }
    }

    @SuppressWarnings("rawtypes")
    @Override
    public final void onReceive(Context context, Intent intent) {
        // A broadcast that BroadcastHelper rejects is dropped before its extras are read.
        if (!BroadcastHelper.isValidBroadCast(context, intent)) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // The status is read as a plain Object, so a value that is not a ResponseStatus fails
            // the check below and no listener is called.
            Object objResponseStatus = bundle.get(BraroTraService.EXTRA_STATUS);

            Bundle responseBundle = bundle.getBundle(BraroTraService.EXTRA_RESPONSE);
            // The response carries the request id used for routing, so without a response there is
            // nothing to dispatch.
            BaseResponse response = responseBundle.getParcelable(BraroTraService.EXTRA_RESPONSE);
            if (response == null) {
                return;
            }

            if (objResponseStatus != null && objResponseStatus instanceof ResponseStatus) {
                ResponseStatus responseStatus = (ResponseStatus) objResponseStatus;
                boolean needRemove;

                synchronized (mListenerMap) {
                    // An unknown id gives null here, so no callback runs, but a remove is still
                    // attempted.
                    RequestListener requestListener = mListenerMap.get(response.mRequestId);
                    needRemove = true;

                    if (requestListener != null) {
                        try {
                            switch (responseStatus) {
                                case REQUEST_CANCELED:
                                    requestListener.canceled();
                                    break;
                                case REQUEST_ERROR:
                                    requestListener.error(response);
                                    break;
                                case REQUEST_PROGRESS:
                                    requestListener.progress(response);
                                    needRemove = false;
                                    break;
                                case REQUEST_SUCCESS:
                                    requestListener.success(response);
                                    break;
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            BraroTraLog.log("BraroTraServiceListener error response cast");
                            // If a callback throws, the listener gets an ErrorResponse with the
                            // same id and is removed; a throwing progress() never reaches
                            // needRemove = false.
                            requestListener.error(new ErrorResponse("", response.mRequestId));
                        }
                    }

                    // progress updates keep the listener registered for further responses
                    if (needRemove) {
                        mListenerMap.remove(response.mRequestId);
                    }
                }
            }
        }
    }

}
