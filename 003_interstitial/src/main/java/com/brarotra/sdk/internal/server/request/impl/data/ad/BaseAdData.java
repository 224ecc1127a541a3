package com.brarotra.sdk.internal.server.request.impl.data.ad;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of an ad network's data: the beacon sent when the ad is shown. Subclasses read and write
 * their own fields after it.
 */
public abstract class BaseAdData implements Parcelable {

    public String beacon;

    public BaseAdData() {}

    protected BaseAdData(Parcel in) {
        this.beacon = in.readString();
    }

    /**
     * Throws JSONException when "beacon" is missing.
     */
    public void fromJson(JSONObject json) throws JSONException {
        this.beacon = json.getString("beacon");
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("beacon", this.beacon);
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return json;
    }

    public abstract String getNetworkName();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.beacon);
    }
}
