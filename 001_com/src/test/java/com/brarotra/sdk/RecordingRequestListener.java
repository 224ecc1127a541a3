/*
 * Records each RequestListener callback as a name in calls and its response in responses. Both
 * lists are appended together, so index i of one always matches index i of the other; canceled
 * stores a null response.
 */
package com.brarotra.sdk;

import com.brarotra.sdk.internal.server.listeners.RequestListener;
import com.brarotra.sdk.internal.server.response.BaseResponse;
import com.brarotra.sdk.internal.server.response.impl.ErrorResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every call a request's listener gets, in order.
 */
public class RecordingRequestListener extends RequestListener<BaseResponse, BaseResponse> {
    public final List<String> calls = new ArrayList<>();
    public final List<BaseResponse> responses = new ArrayList<>();

    private void record(String call, BaseResponse response) {
        calls.add(call);
        responses.add(response);
    }

    @Override
    public void success(BaseResponse response) {
        record("success", response);
    }

    @Override
    public void progress(BaseResponse response) {
        record("progress", response);
    }

    @Override
    public void error(ErrorResponse response) {
        record("error", response);
    }

    @Override
    public void canceled() {
        record("canceled", null);
    }

    /**
     * Returns the newest response, which is null after canceled; it throws
     * IndexOutOfBoundsException when nothing has been recorded yet.
     */
    public BaseResponse last() {
        return responses.get(responses.size() - 1);
    }
}
