/*
 * Response kind for failed requests. It adds no fields, so its parcel holds only the base body and
 * request id. CREATOR lets the receiving side rebuild it from a broadcast.
 */
package com.brarotra.sdk.internal.server.response.impl;

import android.os.Parcel;

import com.brarotra.sdk.internal.server.response.BaseResponse;

import org.json.JSONException;

/**
 * A failed request; mResponseString holds the server's error body, or "" when none was read.
 */
public class ErrorResponse extends BaseResponse {

    public ErrorResponse(String responseString, int requestId) {
        super(responseString, requestId);
    }

    protected ErrorResponse(Parcel in) {
        super(in);
    }

    /**
     * There is nothing to parse: the error body is passed on as raw text, not as JSON.
     */
    @Override
    public void parse() throws JSONException {
        // nothing
    }

    public static final Creator<ErrorResponse> CREATOR = new Creator<ErrorResponse>() {
        @Override
        public ErrorResponse createFromParcel(Parcel in) {
            return new ErrorResponse(in);
        }

        @Override
        public ErrorResponse[] newArray(int size) {
            return new ErrorResponse[size];
        }
    };
}
