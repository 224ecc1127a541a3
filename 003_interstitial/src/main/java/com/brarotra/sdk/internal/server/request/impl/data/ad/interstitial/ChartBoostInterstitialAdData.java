/*
 * Holds the app id and signature for a ChartBoost interstitial ad, filled from a server JSON
 * object or a Parcel and written back to a Parcel or JSON. Each path runs the BaseAdData step
 * first, then handles this class's two fields.
 */
package com.brarotra.sdk.internal.server.request.impl.data.ad.interstitial;

import android.os.Parcel;
import android.os.Parcelable;

import com.brarotra.sdk.internal.server.request.impl.data.ad.BaseAdData;

import org.json.JSONException;
import org.json.JSONObject;

public class ChartBoostInterstitialAdData extends BaseAdData {

    public String appId;
    public String appSignature;

    public ChartBoostInterstitialAdData() {}

    @Override
    public void fromJson(JSONObject json) throws JSONException {
        super.fromJson(json);
        // Both values sit in a nested "settings" object; a missing key makes getJSONObject or
        // getString throw JSONException to the caller.
        json = json.getJSONObject( "settings");
        this.appId = json.getString("app_id");
        this.appSignature = json.getString("app_signature");
    }

    public final static Parcelable.Creator<ChartBoostInterstitialAdData> CREATOR = new Creator<ChartBoostInterstitialAdData>() {

        @Override
        public ChartBoostInterstitialAdData createFromParcel(Parcel source) {
            return new ChartBoostInterstitialAdData(source);
        }

        @Override
        public ChartBoostInterstitialAdData[] newArray(int size) {
            return new ChartBoostInterstitialAdData[size];
        }
    };

    /**
     * Reads base fields, then appId, then appSignature, matching the order writeToParcel writes
     * them; changing one order alone would misread values.
     */
    protected ChartBoostInterstitialAdData(Parcel in) {
        super(in);
        this.appId = in.readString();
        this.appSignature = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.appId);
        dest.writeString(this.appSignature);
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        // A failing put is printed and skipped, so the base JSON is still returned.
        try {
            json.put("app_id", this.appId);
            json.put("app_signature", this.appSignature);
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return json;
    }

    @Override
    public String getNetworkName() {
        return "ChartBoost";
    }
}
