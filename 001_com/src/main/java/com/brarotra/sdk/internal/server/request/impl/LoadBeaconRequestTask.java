/*
 * Fires a beacon. The URL comes whole from the data and is called with GET and no body. The reply
 * is wrapped with the request id, and nothing is stored afterwards.
 */
package com.brarotra.sdk.internal.server.request.impl;

import com.brarotra.sdk.internal.server.request.RequestManager;
import com.brarotra.sdk.internal.server.request.RequestMethods;
import com.brarotra.sdk.internal.server.request.RequestTask;
import com.brarotra.sdk.internal.server.request.impl.data.LoadBeaconData;
import com.brarotra.sdk.internal.server.response.impl.LoadBeaconSuccessResponse;

import org.json.JSONObject;

/**
 * Calls the beacon URL itself with a GET and no body.
 */
public class LoadBeaconRequestTask extends RequestTask<LoadBeaconSuccessResponse, LoadBeaconData> {

    public LoadBeaconRequestTask(RequestManager requestManager, LoadBeaconData data, int requestId) {
        super(requestManager, data, requestId);
    }

    @Override
    public String getUrlPath() {
        // The full URL, unlike the ad tasks, which prefix SERVER_URL.
        return mData.mBeacon;
    }

    @Override
    public RequestMethods getRequestMethod() {
        return RequestMethods.GET;
    }

    @Override
    public JSONObject getRequestJson() {
        // No JSON body is built for this GET.
        return null;
    }

    @Override
    public LoadBeaconSuccessResponse obtainSuccessResponse(String response) {
        return new LoadBeaconSuccessResponse(response, mRequestId);
    }

    @Override
    public void saveResult() {
    }
}
