package com.brarotra.sdk.internal.server.request;

import com.brarotra.sdk.internal.server.response.BaseResponse;

/**
 * What BraroTraService.sendBroadcast reads from a finished (or progressing) request.
 */
public interface IRequestTask {
    ResponseStatus getResponseStatus();

    BaseResponse getResponse();
}
