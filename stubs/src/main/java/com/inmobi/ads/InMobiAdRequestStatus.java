package com.inmobi.ads;

/** Stand-in for the InMobi SDK's InMobiAdRequestStatus (an ad service's SDK that can't be had here). */
public class InMobiAdRequestStatus {
    private final String mMessage;

    public InMobiAdRequestStatus(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
