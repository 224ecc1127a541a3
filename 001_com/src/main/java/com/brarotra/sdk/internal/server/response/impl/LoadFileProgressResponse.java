/*
 * Carries a file download's progress and byte count alongside the base response string and request
 * id, with nothing parsed from JSON. Both numbers are given to the public constructor and cross a
 * Parcel after the base fields.
 */
package com.brarotra.sdk.internal.server.response.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.brarotra.sdk.internal.server.response.BaseSuccessResponse;

import org.json.JSONException;

public class LoadFileProgressResponse extends BaseSuccessResponse {

    public int mProgress;
    public int mBytesLoaded;

    public LoadFileProgressResponse(int progress, int bytesLoaded, String responseString, int requestId) {
        super(responseString, requestId);
        mProgress = progress;
        mBytesLoaded = bytesLoaded;
    }

    @Override
    public void parse() throws JSONException {
        // nothing
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the base fields and in this order. The Parcel constructor must read them
        // back the same way, and swapping the two int writes would silently swap the values.
        dest.writeInt(mProgress);
        dest.writeInt(mBytesLoaded);
    }

    protected LoadFileProgressResponse(Parcel in) {
        super(in);
        mProgress = in.readInt();
        mBytesLoaded = in.readInt();
    }

    public static final Parcelable.Creator<LoadFileProgressResponse> CREATOR = new Parcelable.Creator<LoadFileProgressResponse>() {
        @Override
        public LoadFileProgressResponse createFromParcel(Parcel source) {
            return new LoadFileProgressResponse(source);
        }

        @Override
        public LoadFileProgressResponse[] newArray(int size) {
            return new LoadFileProgressResponse[size];
        }
    };
}
