/*
 * An interstitial entry that carries mAdUnit beside the base fields. parse reads the base fields
 * first, then settings.ad_unit. Parcelling writes mAdUnit after the base fields and reads it back
 * in that same order.
 */
package com.brarotra.sdk.internal.server.request.impl.data.interstitial;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

public class MoPubInterstitialAdData extends BaseInterstitialAdData {
    public String mAdUnit;

    public MoPubInterstitialAdData() {
    }

    protected MoPubInterstitialAdData(Parcel in) {
        super(in);
        // Must come after super(in), matching writeToParcel, which writes mAdUnit after the base
        // fields; otherwise the reads are shifted.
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

    public static final Creator<MoPubInterstitialAdData> CREATOR = new Creator<MoPubInterstitialAdData>() {
        @Override
        public MoPubInterstitialAdData createFromParcel(Parcel in) {
            return new MoPubInterstitialAdData(in);
        }

        @Override
        public MoPubInterstitialAdData[] newArray(int size) {
            return new MoPubInterstitialAdData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mAdUnit);
    }
}
