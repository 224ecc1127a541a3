/*
 * Interstitial ad request. It reuses the body built by LoadAdRequestTask with the path
 * "interstitial" and wraps the reply in LoadInterstitialSuccessResponse, tagged with the request
 * id.
 */
package com.brarotra.sdk.internal.server.request.impl;

import com.brarotra.sdk.internal.server.request.RequestManager;
import com.brarotra.sdk.internal.server.request.impl.data.LoadAdData;
import com.brarotra.sdk.internal.server.response.impl.LoadInterstitialSuccessResponse;

public class LoadInterstitialRequestTask extends LoadAdRequestTask<LoadInterstitialSuccessResponse> {

    public LoadInterstitialRequestTask(RequestManager requestManager, LoadAdData data, int requestId) {
        super(requestManager, data, requestId, "interstitial");
    }

    @Override
    public LoadInterstitialSuccessResponse obtainSuccessResponse(String response) {
        return new LoadInterstitialSuccessResponse(response, mRequestId);
    }
}
