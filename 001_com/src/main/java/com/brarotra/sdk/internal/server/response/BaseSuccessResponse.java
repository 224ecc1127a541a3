/*
 * Abstract base for success responses. Its constructors pass the response string and request id,
 * or a Parcel, to BaseResponse.
 */
package com.brarotra.sdk.internal.server.response;

import android.os.Parcel;

public abstract class BaseSuccessResponse extends BaseResponse {

    public BaseSuccessResponse(String responseString, int requestId) {
        super(responseString, requestId);
    }

    protected BaseSuccessResponse(Parcel in) {
        super(in);
    }
}
