/*
 * Checks ChartBoostInterstitialAdData's JSON and parcel handling. fromJson reads beacon at the top
 * level and the credentials from a nested settings object, toJson writes all three flat, and a
 * parcel round trip through CREATOR keeps them. Without settings, fromJson throws JSONException.
 */
package com.brarotra.sdk.internal.server.request.impl.data.ad.interstitial;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChartBoostInterstitialAdDataTest {

    @Test
    public void jsonAndParcelKeepCredentialsAndBeacon() throws Exception {
        ChartBoostInterstitialAdData data = new ChartBoostInterstitialAdData();
        data.fromJson(new JSONObject("{\"beacon\":\"b\",\"settings\":{\"app_id\":\"id\",\"app_signature\":\"sig\"}}"));

        JSONObject json = data.toJson();
        assertEquals("b", json.getString("beacon"));
        assertEquals("id", json.getString("app_id"));
        assertEquals("sig", json.getString("app_signature"));
        assertEquals("ChartBoost", data.getNetworkName());

        Parcel parcel = Parcel.obtain();
        data.writeToParcel(parcel, 0);
        // Rewinds so CREATOR reads from the start of what was written.
        parcel.setDataPosition(0);
        ChartBoostInterstitialAdData copy = ChartBoostInterstitialAdData.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("b", copy.beacon);
        assertEquals("id", copy.appId);
        assertEquals("sig", copy.appSignature);
    }

    @Test(expected = JSONException.class)
    public void missingSettingsThrows() throws Exception {
        new ChartBoostInterstitialAdData().fromJson(new JSONObject("{\"beacon\":\"b\"}"));
    }
}
