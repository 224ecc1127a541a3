package com.brarotra.sdk.internal.server.request.impl.data.interstitial;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseInterstitialAdData implements Parcelable {

	public String beacon;

	public BaseInterstitialAdData() {
		// Empty
	}

	public void parseJson(JSONObject json) throws JSONException {
		// Throws JSONException if "beacon" is missing.
		beacon = json.getString("beacon");
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(beacon);
	}

	@SuppressWarnings("rawtypes")
	public static final Creator CREATOR = new BaseInterstitialAdDataCreator();

	/**
	 * Must read fields in the same order writeToParcel writes them; subclasses read their own
	 * fields after this.
	 */
	protected BaseInterstitialAdData(Parcel in) {
		beacon = in.readString();
	}

}
