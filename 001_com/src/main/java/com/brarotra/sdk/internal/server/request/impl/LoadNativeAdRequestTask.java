/*
 * Native ad request. It reuses the body built by LoadAdRequestTask with the path "native" and
 * wraps the reply in LoadNativeSuccessResponse, tagged with the request id.
 */
package com.brarotra.sdk.internal.server.request.impl;

import com.brarotra.sdk.internal.server.request.RequestManager;
import com.brarotra.sdk.internal.server.request.impl.data.LoadAdData;
import com.brarotra.sdk.internal.server.response.impl.LoadNativeSuccessResponse;

public class LoadNativeAdRequestTask extends LoadAdRequestTask<LoadNativeSuccessResponse> {

    public LoadNativeAdRequestTask(RequestManager requestManager, LoadAdData data, int requestId) {
        super(requestManager, data, requestId, "native");
    }

    @Override
    public LoadNativeSuccessResponse obtainSuccessResponse(String response) {
        return new LoadNativeSuccessResponse(response, mRequestId);
    }
}
