/*
 * Parcelable.Creator that hands the parcel to ChartBoostInterstitialAdData's parcel constructor,
 * so that constructor sets the reading order, and it allocates typed arrays of the requested size.
 */
package com.brarotra.sdk.internal.server.request.impl.data.interstitial;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds ChartBoostInterstitialAdData from a parcel, so unparcelling yields the subclass.
 */
public class ChartBoostInterstitialAdDataCreator implements Parcelable.Creator<ChartBoostInterstitialAdData> {

	@Override
	public ChartBoostInterstitialAdData createFromParcel(Parcel in) {
		return new ChartBoostInterstitialAdData(in);
	}

	@Override
	public ChartBoostInterstitialAdData[] newArray(int size) {
		return new ChartBoostInterstitialAdData[size];
	}

}
