/*
 * An interstitial entry adding mAdUnit to the base fields. parse fills the base fields, then reads
 * settings.ad_unit. mAdUnit travels through a Parcel after the base fields, and the reading
 * constructor must follow the same order as writeToParcel.
 */
package com.brarotra.sdk.internal.server.request.impl.data.interstitial;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

public class InMobiInterstitialAdData extends BaseInterstitialAdData {
    public String mAdUnit;

    public InMobiInterstitialAdData() {
    }

    protected InMobiInterstitialAdData(Parcel in) {
        super(in);
        // The order mirrors writeToParcel, base fields then mAdUnit; changing one side alone
        // corrupts the rebuilt object.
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

    public static final Creator<InMobiInterstitialAdData> CREATOR = new Creator<InMobiInterstitialAdData>() {
        @Override
        public InMobiInterstitialAdData createFromParcel(Parcel in) {
            return new InMobiInterstitialAdData(in);
        }

        @Override
        public InMobiInterstitialAdData[] newArray(int size) {
            return new InMobiInterstitialAdData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mAdUnit);
    }
}
