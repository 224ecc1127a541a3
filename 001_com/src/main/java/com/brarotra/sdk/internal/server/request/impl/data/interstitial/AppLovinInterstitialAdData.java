/*
 * Adds mAdUnit to the base interstitial fields. parse takes it from the entry's settings.ad_unit
 * after the base parse. The Parcel constructor and writeToParcel place it after the base fields,
 * and those two must stay in step.
 */
package com.brarotra.sdk.internal.server.request.impl.data.interstitial;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

public class AppLovinInterstitialAdData extends BaseInterstitialAdData {
    public String mAdUnit;

    public AppLovinInterstitialAdData() {
    }

    protected AppLovinInterstitialAdData(Parcel in) {
        super(in);
        // The order matches writeToParcel, where mAdUnit follows super.writeToParcel; reordering
        // only one of them breaks unparcelling.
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

    public static final Creator<AppLovinInterstitialAdData> CREATOR = new Creator<AppLovinInterstitialAdData>() {
        @Override
        public AppLovinInterstitialAdData createFromParcel(Parcel in) {
            return new AppLovinInterstitialAdData(in);
        }

        @Override
        public AppLovinInterstitialAdData[] newArray(int size) {
            return new AppLovinInterstitialAdData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mAdUnit);
    }
}
