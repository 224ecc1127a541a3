/*
 * An interstitial entry with one more string, mAdUnit, than the base. parse reads the base fields,
 * then the ad unit from settings. The Parcel constructor and writeToParcel handle mAdUnit after
 * the base fields, so their order has to match.
 */
package com.brarotra.sdk.internal.server.request.impl.data.interstitial;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookInterstitialAdData extends BaseInterstitialAdData {
    public String mAdUnit;

    public FacebookInterstitialAdData() {
    }

    protected FacebookInterstitialAdData(Parcel in) {
        super(in);
        // Read in the same position writeToParcel writes it, after the base fields; otherwise the
        // values come back shifted.
        mAdUnit = in.readString();
    }

    /**
     * Throws JSONException when "settings" or its "ad_unit" is missing, so the entry is skipped.
     */
    @Override
    public void parse(JSONObject advertiseJSON) throws JSONException {
        super.parse(advertiseJSON);
        mAdUnit = advertiseJSON.getJSONObject("settings").getString("ad_unit");
    }

    public static final Creator<FacebookInterstitialAdData> CREATOR = new Creator<FacebookInterstitialAdData>() {
        @Override
        public FacebookInterstitialAdData createFromParcel(Parcel in) {
            return new FacebookInterstitialAdData(in);
        }

        @Override
        public FacebookInterstitialAdData[] newArray(int size) {
            return new FacebookInterstitialAdData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mAdUnit);
    }
}
