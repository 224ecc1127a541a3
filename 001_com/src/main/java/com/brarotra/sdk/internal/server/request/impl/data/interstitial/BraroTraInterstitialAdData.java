/*
 * Adds an HTML body and a browser flag to the inherited beacon. parse is inherited, so it sets
 * only the beacon.
 */
package com.brarotra.sdk.internal.server.request.impl.data.interstitial;

import android.os.Parcel;
import android.os.Parcelable;

public class BraroTraInterstitialAdData extends BaseInterstitialAdData {
    public String mHtml;
    public boolean mBrowser;

    public BraroTraInterstitialAdData() {
    }

    /**
     * super must come first because the parent wrote the beacon before this class wrote its
     * fields. The parcel order is beacon, html, then the flag, stored as a byte of 1 or 0.
     */
    protected BraroTraInterstitialAdData(Parcel in) {
        super(in);
        mHtml = in.readString();
        mBrowser = in.readByte() != 0;
    }

    public static final Creator<BraroTraInterstitialAdData> CREATOR = new Creator<BraroTraInterstitialAdData>() {
        @Override
        public BraroTraInterstitialAdData createFromParcel(Parcel in) {
            return new BraroTraInterstitialAdData(in);
        }

        @Override
        public BraroTraInterstitialAdData[] newArray(int size) {
            return new BraroTraInterstitialAdData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mHtml);
        dest.writeByte((byte) (mBrowser ? 1 : 0));
    }
}
