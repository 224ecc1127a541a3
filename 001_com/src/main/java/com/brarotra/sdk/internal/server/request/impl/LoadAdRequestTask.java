/*
 * Builds the JSON body of an ad request. Subclasses pick the path and the response type. The
 * device's details go into the body only when PrefsHelper approves them, and the sent object is
 * kept in mSentData. saveResult then uses mSentData to mark that data was sent and to store its
 * hash.
 */
package com.brarotra.sdk.internal.server.request.impl;

import android.content.Context;
import android.os.Build;

import com.brarotra.sdk.common.BraroTra;
import com.brarotra.sdk.internal.server.ServerConstants;
import com.brarotra.sdk.internal.server.request.RequestManager;
import com.brarotra.sdk.internal.server.request.RequestTask;
import com.brarotra.sdk.internal.server.request.impl.data.LoadAdData;
import com.brarotra.sdk.internal.server.response.BaseResponse;
import com.brarotra.sdk.internal.utils.IsTabletHelper;
import com.brarotra.sdk.internal.utils.PrefsHelper;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An ad request for a zone: posts the zone, the global flags and the device to the server's path.
 * The device's data goes only when PrefsHelper says it is needed, and is recorded once the reply
 * was good.
 */
public abstract class LoadAdRequestTask<S extends BaseResponse> extends RequestTask<S, LoadAdData> {

    /**
     * Path segment appended to ServerConstants.SERVER_URL, for example "interstitial" or "native".
     */
    private final String mPath;
    /**
     * Set only when device data went into the body. It stays null otherwise, so saveResult records
     * nothing.
     */
    private JSONObject mSentData;

    public LoadAdRequestTask(RequestManager requestManager, LoadAdData data, int requestId, String path) {
        super(requestManager, data, requestId);
        mPath = path;
    }

    @Override
    public String getUrlPath() {
        // Plain concatenation, with no separator added between base and path.
        return ServerConstants.SERVER_URL + mPath;
    }

    @Override
    public JSONObject getRequestJson() throws JSONException {
        Context context = mRequestManager.getContext();
        JSONObject request = new JSONObject();
        request.put("zone_id", mData.mZoneId);
        request.put("coppa", BraroTra.isCoppa());
        request.put("dnt", BraroTra.isDnt());
        request.put("testing", BraroTra.isTesting());

        // The resulting body looks like {"zone_id", "coppa", "dnt", "testing", "device":
        // {"tablet", "language", "data"?}}.
        JSONObject device = new JSONObject();
        device.put("tablet", IsTabletHelper.isTablet(context));
        // The language code of the default locale, for example "en".
        device.put("language", Locale.getDefault().getLanguage());
        JSONObject data = new JSONObject();
        data.put("os", "android");
        data.put("os_version", Build.VERSION.RELEASE);
        data.put("manufacturer", Build.MANUFACTURER);
        data.put("model", Build.MODEL);
        // PrefsHelper decides from this freshly built object whether it goes out.
        if (PrefsHelper.isNeedToSendData(data, context)) {
            device.put("data", data);
            mSentData = data;
        }
        request.put("device", device);
        return request;
    }

    @Override
    public void saveResult() {
        if (mSentData != null) {
            Context context = mRequestManager.getContext();
            PrefsHelper.saveFirstDataSend(true, context);
            // Stores the hashCode of the sent object's JSON text, not the text itself.
            PrefsHelper.saveLastSendDataHash(mSentData.toString().hashCode(), context);
        }
    }
}
