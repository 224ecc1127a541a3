/*
 * Parses the JSON reply of a native ad request into a NativeAdData object plus a browser flag, and
 * carries both across a Parcel. Callers build it from the raw string and request id, then call
 * parse() before reading either field.
 */
package com.brarotra.sdk.internal.server.response.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.brarotra.sdk.internal.server.request.impl.data.NativeAdData;
import com.brarotra.sdk.internal.server.response.BaseSuccessResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadNativeSuccessResponse extends BaseSuccessResponse implements Parcelable {

    public boolean mBrowser;
    public NativeAdData mNativeAdData;

    public LoadNativeSuccessResponse(String responseString, int requestId) {
        super(responseString, requestId);
    }

    public void parse() throws JSONException {
        JSONObject jsonObject = new JSONObject(mResponseString);

        // Defaults to true when "browser" is absent.
        mBrowser = jsonObject.optBoolean("browser", true);

        // Required; a missing "native" object throws JSONException.
        JSONObject jsonObjectNative = jsonObject.getJSONObject("native");

        mNativeAdData = new NativeAdData();
        mNativeAdData.mTitle = jsonObjectNative.optString("title");
        mNativeAdData.mText = jsonObjectNative.optString("text");
        mNativeAdData.mIcon = jsonObjectNative.optString("icon");
        mNativeAdData.mImage = jsonObjectNative.optString("image");
        // Rating is the only required field inside "native". A missing or non-numeric value
        // throws, leaving mNativeAdData already assigned with the fields set above. Each optString
        // field becomes an empty string when absent.
        mNativeAdData.mRating = (float) jsonObjectNative.getDouble("rating");
        mNativeAdData.mCta = jsonObjectNative.optString("cta");
        mNativeAdData.mClickUrl = jsonObjectNative.optString("clickurl");
        mNativeAdData.mBeacon = jsonObjectNative.optString("beacon");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Stored as one byte, 1 or 0; the Parcel constructor reads any non-zero byte as true.
        dest.writeByte((byte) (mBrowser ? 1 : 0));
        dest.writeParcelable(mNativeAdData, flags);
    }

    protected LoadNativeSuccessResponse(Parcel in) {
        super(in);
        mBrowser = in.readByte() != 0;
        mNativeAdData = in.readParcelable(NativeAdData.class.getClassLoader());
    }

    public static final Creator<LoadNativeSuccessResponse> CREATOR = new Creator<LoadNativeSuccessResponse>() {
        @Override
        public LoadNativeSuccessResponse createFromParcel(Parcel source) {
            return new LoadNativeSuccessResponse(source);
        }

        @Override
        public LoadNativeSuccessResponse[] newArray(int size) {
            return new LoadNativeSuccessResponse[size];
        }
    };
}
