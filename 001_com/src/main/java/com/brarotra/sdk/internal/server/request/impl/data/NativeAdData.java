/*
 * Holds the parts of a native ad (title, text, icon, image, rating, cta, click url and beacon) and
 * moves them through an Android Parcel. The no-arg constructor leaves every field at its default,
 * so callers fill the fields by direct assignment.
 */
package com.brarotra.sdk.internal.server.request.impl.data;

import android.os.Parcel;
import android.os.Parcelable;

public class NativeAdData implements Parcelable {

    public String mTitle;
    public String mText;
    public String mIcon;
    public String mImage;
    public float mRating;
    public String mCta;
    public String mClickUrl;
    public String mBeacon;

    public NativeAdData() {
    }

    /**
     * Reads the eight values in the exact order writeToParcel writes them, with the float rating
     * fifth. A new field must be added at the same position on both sides.
     */
    protected NativeAdData(Parcel in) {
        mTitle = in.readString();
        mText = in.readString();
        mIcon = in.readString();
        mImage = in.readString();
        mRating = in.readFloat();
        mCta = in.readString();
        mClickUrl = in.readString();
        mBeacon = in.readString();
    }

    public static final Creator<NativeAdData> CREATOR = new Creator<NativeAdData>() {
        @Override
        public NativeAdData createFromParcel(Parcel in) {
            return new NativeAdData(in);
        }

        @Override
        public NativeAdData[] newArray(int size) {
            return new NativeAdData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
        dest.writeString(mText);
        dest.writeString(mIcon);
        dest.writeString(mImage);
        dest.writeFloat(mRating);
        dest.writeString(mCta);
        dest.writeString(mClickUrl);
        dest.writeString(mBeacon);
    }
}
