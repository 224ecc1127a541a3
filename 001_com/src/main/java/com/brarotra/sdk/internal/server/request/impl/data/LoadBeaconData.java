/*
 * Wraps one beacon string so it can pass through an Android Parcel. CREATOR rebuilds it by reading
 * back the single string that writeToParcel wrote.
 */
package com.brarotra.sdk.internal.server.request.impl.data;

import android.os.Parcel;
import android.os.Parcelable;

public class LoadBeaconData implements Parcelable {

    public String mBeacon;

    public LoadBeaconData(String beacon) {
        mBeacon = beacon;
    }

    /**
     * Reads the one string written by writeToParcel. A null beacon written there comes back as
     * null.
     */
    protected LoadBeaconData(Parcel in) {
        mBeacon = in.readString();
    }

    public static final Creator<LoadBeaconData> CREATOR = new Creator<LoadBeaconData>() {
        @Override
        public LoadBeaconData createFromParcel(Parcel in) {
            return new LoadBeaconData(in);
        }

        @Override
        public LoadBeaconData[] newArray(int size) {
            return new LoadBeaconData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mBeacon);
    }
}
