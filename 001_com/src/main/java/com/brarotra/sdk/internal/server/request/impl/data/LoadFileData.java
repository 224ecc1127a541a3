/*
 * Holds a file's source url and the storage path to save it under, as a Parcelable that writes and
 * reads the two strings in a fixed order.
 */
package com.brarotra.sdk.internal.server.request.impl.data;

import android.os.Parcel;
import android.os.Parcelable;

public class LoadFileData implements Parcelable {

    public String mUrl;
    public String mStoragePath;

    public LoadFileData(String url, String storagePath) {
        mUrl = url;
        mStoragePath = storagePath;
    }

    /**
     * The order is url first, then storage path, the same as in writeToParcel. Changing the order
     * on only one side would swap the two values.
     */
    protected LoadFileData(Parcel in) {
        mUrl = in.readString();
        mStoragePath = in.readString();
    }

    public static final Creator<LoadFileData> CREATOR = new Creator<LoadFileData>() {
        @Override
        public LoadFileData createFromParcel(Parcel in) {
            return new LoadFileData(in);
        }

        @Override
        public LoadFileData[] newArray(int size) {
            return new LoadFileData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUrl);
        dest.writeString(mStoragePath);
    }
}
