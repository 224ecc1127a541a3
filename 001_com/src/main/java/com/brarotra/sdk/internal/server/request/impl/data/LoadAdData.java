/*
 * Carries the integer zone id of an ad load request and moves it through an Android Parcel as one
 * int.
 */
package com.brarotra.sdk.internal.server.request.impl.data;

import android.os.Parcel;
import android.os.Parcelable;

public class LoadAdData implements Parcelable {

    public int mZoneId;

    public LoadAdData(int zoneId) {
        mZoneId = zoneId;
    }

    /**
     * Rebuilds the object from a parcel. It must read exactly what writeToParcel writes, which is
     * a single int.
     */
    protected LoadAdData(Parcel in) {
        mZoneId = in.readInt();
    }

    public static final Creator<LoadAdData> CREATOR = new Creator<LoadAdData>() {
        @Override
        public LoadAdData createFromParcel(Parcel in) {
            return new LoadAdData(in);
        }

        @Override
        public LoadAdData[] newArray(int size) {
            return new LoadAdData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mZoneId);
    }
}
