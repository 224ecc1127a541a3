/*
 * Adds two string settings, read from the JSON "settings" object, to the base interstitial fields
 * and carries them through a Parcel, handling superclass fields first in each step.
 */
package com.brarotra.sdk.internal.server.request.impl.data.interstitial;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

public class ChartBoostInterstitialAdData extends BaseInterstitialAdData {

	public String appId;
	public String appSignature;

	public ChartBoostInterstitialAdData() {
		// Empty
	}

	@Override
	public void parse(JSONObject json) throws JSONException {
		super.parse(json);
		// getJSONObject and getString throw JSONException if "settings" or either key is missing.
		JSONObject settings = json.getJSONObject("settings");
		appId = settings.getString("app_id");
		appSignature = settings.getString("app_signature");
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the Parcel constructor's read order: base fields, then appId,
		// then appSignature.
		super.writeToParcel(dest, flags);
		dest.writeString(appId);
		dest.writeString(appSignature);
	}

	@SuppressWarnings("rawtypes")
	public static final Creator CREATOR = new ChartBoostInterstitialAdDataCreator();

	protected ChartBoostInterstitialAdData(Parcel in) {
		super(in);
		appId = in.readString();
		appSignature = in.readString();
	}

}
