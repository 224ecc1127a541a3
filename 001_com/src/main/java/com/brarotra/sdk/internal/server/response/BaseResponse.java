package com.brarotra.sdk.internal.server.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;

/**
 * A server reply as the service broadcasts it: the raw body and the id of the request it answers.
 * Subclasses write their own fields after these two.
 */
public abstract class BaseResponse implements Parcelable {

    public String mResponseString;
    public int mRequestId;

    public BaseResponse(String responseString, int requestId) {
        mResponseString = responseString;
        mRequestId = requestId;
    }

    protected BaseResponse(Parcel in) {
        mResponseString = in.readString();
        mRequestId = in.readInt();
    }

    public abstract void parse() throws JSONException;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mResponseString);
        dest.writeInt(mRequestId);
    }
}
