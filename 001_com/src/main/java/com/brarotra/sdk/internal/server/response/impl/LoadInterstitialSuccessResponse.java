/*
 * Turns the JSON reply of an interstitial request into a list of ad data objects and carries that
 * list across a Parcel. The list stays empty until the caller runs parse() on the raw string kept
 * by the base class. Each mediation entry's "type" string picks a concrete data class through the
 * private AdType enum, and that object reads the rest of its entry itself. The closing BraroTra
 * entry is filled here from the top-level html, browser and beacon fields.
 */
package com.brarotra.sdk.internal.server.response.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.brarotra.sdk.internal.server.request.impl.data.interstitial.AdMobInterstitialAdData;
import com.brarotra.sdk.internal.server.request.impl.data.interstitial.AmazonInterstitialAdData;
import com.brarotra.sdk.internal.server.request.impl.data.interstitial.AppLovinInterstitialAdData;
import com.brarotra.sdk.internal.server.request.impl.data.interstitial.BaseInterstitialAdData;
import com.brarotra.sdk.internal.server.request.impl.data.interstitial.ChartBoostInterstitialAdData;
import com.brarotra.sdk.internal.server.request.impl.data.interstitial.FacebookInterstitialAdData;
import com.brarotra.sdk.internal.server.request.impl.data.interstitial.BraroTraInterstitialAdData;
import com.brarotra.sdk.internal.server.request.impl.data.interstitial.InMobiInterstitialAdData;
import com.brarotra.sdk.internal.server.request.impl.data.interstitial.MoPubInterstitialAdData;
import com.brarotra.sdk.internal.server.response.BaseSuccessResponse;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds an ordered list of interstitial ad data. Mediation entries come first, in server order,
 * followed by one BraroTra entry taken from the top-level fields.
 */
public class LoadInterstitialSuccessResponse extends BaseSuccessResponse implements Parcelable {

    /**
     * parse() appends without clearing, so each call adds another full set of entries; the Parcel
     * constructor fills this same list.
     */
    public List<BaseInterstitialAdData> mInterstitialList = new LinkedList<>();

    public LoadInterstitialSuccessResponse(String responseString, int requestId) {
        super(responseString, requestId);
    }

    public void parse() throws JSONException {
        JSONObject jsonObject = new JSONObject(mResponseString);

        // The "mediation" block is optional, and without it the list holds only the BraroTra entry.
        // When it is present, its "list" array is required, and a missing one throws out of
        // parse().
        if (jsonObject.has("mediation")) {
            JSONObject jsonObjectMediation = jsonObject.getJSONObject("mediation");

            if (jsonObjectMediation != null) {
                JSONArray jsonArrayMediation = jsonObjectMediation.getJSONArray("list");
                int length = jsonArrayMediation.length();

                for (int i = 0; i < length; i++) {
                    // Each entry is handled on its own. A non-object element fails the cast, and a
                    // missing "type" or an ad data parse error throws. A type string not spelled
                    // exactly like an AdType name, such as "AdMob", makes valueOf throw. The
                    // failure is printed, that entry is left out, and later entries are still
                    // read.
                    try {
                        JSONObject jsonObjectAd = (JSONObject) jsonArrayMediation.get(i);
                        AdType adType = AdType.valueOf(jsonObjectAd.getString("type"));
                        BaseInterstitialAdData data = null;

                        switch (adType) {
                            case admob:
                                data = new AdMobInterstitialAdData();
                                break;

                            case mopub:
                                data = new MoPubInterstitialAdData();
                                break;

                            case facebook:
                                data = new FacebookInterstitialAdData();
                                break;

                            case amazon:
                                data = new AmazonInterstitialAdData();
                                break;

                            case applovin:
                                data = new AppLovinInterstitialAdData();
                                break;

                            case chartboost:
                                data = new ChartBoostInterstitialAdData();
                                break;

                            case inmobi:
                                data = new InMobiInterstitialAdData();
                                break;

                            default:
                                break;
                        }

                        // The entry is added to the list only after the subtype's own parse
                        // succeeds.
                        data.parse(jsonObjectAd);
                        mInterstitialList.add(data);
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }

        // A missing "html" throws JSONException out of parse(), leaving any mediation entries
        // already added in the list. An absent "browser" defaults to true and an absent "beacon"
        // to an empty string.
        BraroTraInterstitialAdData data = new BraroTraInterstitialAdData();

        data.mHtml = jsonObject.getString("html");
        data.mBrowser = jsonObject.optBoolean("browser", true);
        data.mBeacon = jsonObject.optString("beacon", "");
        mInterstitialList.add(data);
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeList records each element's class, and readList recreates the matching subclasses
        // in the same order using BaseInterstitialAdData's class loader.
        dest.writeList(mInterstitialList);
    }

    protected LoadInterstitialSuccessResponse(Parcel in) {
        super(in);
        // The field initializer runs as soon as super(in) returns, so the list already exists when
        // readList fills it.
        in.readList(mInterstitialList, BaseInterstitialAdData.class.getClassLoader());
    }

    public static final Creator<LoadInterstitialSuccessResponse> CREATOR = new Creator<LoadInterstitialSuccessResponse>() {
        @Override
        public LoadInterstitialSuccessResponse createFromParcel(Parcel in) {
            return new LoadInterstitialSuccessResponse(in);
        }

        @Override
        public LoadInterstitialSuccessResponse[] newArray(int size) {
            return new LoadInterstitialSuccessResponse[size];
        }
    };

    /**
     * Constant names are the exact lowercase type strings accepted from the server, and valueOf
     * matches them case-sensitively.
     */
    private enum AdType {
        admob,
        mopub,
        facebook,
        amazon,
        applovin,
        chartboost,
        inmobi
    }
}
