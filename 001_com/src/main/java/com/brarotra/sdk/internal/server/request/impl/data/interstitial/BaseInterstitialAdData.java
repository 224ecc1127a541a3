/*
 * Base holder for interstitial ad data. parse fills the beacon from an ad JSON object, and the
 * Parcelable methods carry it across a Parcel. A subclass extends the parcel constructor and
 * writeToParcel by calling super first.
 */
package com.brarotra.sdk.internal.server.request.impl.data.interstitial;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseInterstitialAdData implements Parcelable {

    public String mBeacon;

    public BaseInterstitialAdData() {
    }

    protected BaseInterstitialAdData(Parcel in) {
        mBeacon = in.readString();
    }

    public static final Creator<BaseInterstitialAdData> CREATOR = new Creator<BaseInterstitialAdData>() {
        @Override
        public BaseInterstitialAdData createFromParcel(Parcel in) {
            return new BaseInterstitialAdData(in);
        }

        @Override
        public BaseInterstitialAdData[] newArray(int size) {
            return new BaseInterstitialAdData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * getString throws JSONException when the beacon key is absent, so callers see a failed parse
     * instead of a null beacon.
     */
    public void parse(JSONObject advertiseJSON) throws JSONException {
        mBeacon = advertiseJSON.getString("beacon");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mBeacon);
    }
}
