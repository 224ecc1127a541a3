/*
 * Reports a finished file download by holding the local file path next to the base response string
 * and request id. Nothing is parsed from JSON; the constructor sets the path, which is appended to
 * the Parcel after the base fields.
 */
package com.brarotra.sdk.internal.server.response.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.brarotra.sdk.internal.server.response.BaseSuccessResponse;

import org.json.JSONException;

public class LoadFileSuccessResponse extends BaseSuccessResponse {

    public String mFilePath;

    public LoadFileSuccessResponse(String filePath, String responseString, int requestId) {
        super(responseString, requestId);
        mFilePath = filePath;
    }

    @Override
    public void parse() throws JSONException {
        // nothing
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeString accepts null and readString returns it, so a null path survives the round
        // trip as null.
        dest.writeString(mFilePath);
    }

    protected LoadFileSuccessResponse(Parcel in) {
        super(in);
        mFilePath = in.readString();
    }

    public static final Parcelable.Creator<LoadFileSuccessResponse> CREATOR = new Parcelable.Creator<LoadFileSuccessResponse>() {
        @Override
        public LoadFileSuccessResponse createFromParcel(Parcel source) {
            return new LoadFileSuccessResponse(source);
        }

        @Override
        public LoadFileSuccessResponse[] newArray(int size) {
            return new LoadFileSuccessResponse[size];
        }
    };
}
