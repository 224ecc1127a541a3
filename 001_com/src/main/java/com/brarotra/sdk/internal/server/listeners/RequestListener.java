package com.brarotra.sdk.internal.server.listeners;

import com.brarotra.sdk.internal.server.response.BaseResponse;
import com.brarotra.sdk.internal.server.response.impl.ErrorResponse;

/**
 * Fixes the error type to ErrorResponse, which BraroTraServiceListener builds when a callback fails.
 */
public abstract class RequestListener <S extends BaseResponse, P extends BaseResponse> implements IServerListener<S, P, ErrorResponse> {
}
