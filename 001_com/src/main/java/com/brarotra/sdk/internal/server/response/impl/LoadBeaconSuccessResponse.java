/*
 * Represents a successful beacon call. The raw response string and request id live in the base
 * class, and parse() reads nothing from them. The Parcel round trip carries only the base fields,
 * and CREATOR rebuilds instances through the protected constructor.
 */
package com.brarotra.sdk.internal.server.response.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.brarotra.sdk.internal.server.response.BaseSuccessResponse;

import org.json.JSONException;

public class LoadBeaconSuccessResponse extends BaseSuccessResponse implements Parcelable {

    public LoadBeaconSuccessResponse(String responseString, int requestId) {
        super(responseString, requestId);
    }

    /**
     * Reads nothing, so even a malformed response body never throws here.
     */
    @Override
    public void parse() throws JSONException {
        // nothing
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected LoadBeaconSuccessResponse(Parcel in) {
        super(in);
    }

    public static final Creator<LoadBeaconSuccessResponse> CREATOR = new Creator<LoadBeaconSuccessResponse>() {
        @Override
        public LoadBeaconSuccessResponse createFromParcel(Parcel source) {
            return new LoadBeaconSuccessResponse(source);
        }

        @Override
        public LoadBeaconSuccessResponse[] newArray(int size) {
            return new LoadBeaconSuccessResponse[size];
        }
    };
}
