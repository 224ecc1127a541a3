/*
 * Parses a canned interstitial reply with LoadInterstitialSuccessResponse and checks the resulting
 * ad list twice: right after parse and after a parcel round trip through CREATOR. The same check
 * runs on both, so the copy must rebuild the list with the same types, order and fields.
 */
package com.brarotra.sdk.internal.server.response.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.brarotra.sdk.internal.server.request.impl.data.interstitial.BraroTraInterstitialAdData;
import com.brarotra.sdk.internal.server.request.impl.data.interstitial.ChartBoostInterstitialAdData;
import com.brarotra.sdk.internal.server.request.impl.data.interstitial.FacebookInterstitialAdData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadInterstitialSuccessResponseTest {

    /**
     * Four mediation entries: facebook, an unknown type, admob with no settings, and chartboost.
     * The top-level html, browser and beacon describe the BraroTra ad itself.
     */
    private static final String REPLY = "{\"html\":\"<b>ad</b>\",\"browser\":false,\"beacon\":\"b0\",\"mediation\":{\"list\":["
            + "{\"type\":\"facebook\",\"beacon\":\"b1\",\"settings\":{\"ad_unit\":\"fb-unit\"}},"
            + "{\"type\":\"unknown\",\"beacon\":\"bx\",\"settings\":{\"ad_unit\":\"x\"}},"
            + "{\"type\":\"admob\",\"beacon\":\"by\"},"
            + "{\"type\":\"chartboost\",\"beacon\":\"b2\",\"settings\":{\"app_id\":\"cb-id\",\"app_signature\":\"cb-sig\"}}]}}";

    @Test
    public void parsesMediationInServerOrderThenOwnAdAndSurvivesParcel() throws Exception {
        // 7 is the request id, kept through the parcel together with the raw reply string.
        LoadInterstitialSuccessResponse response = new LoadInterstitialSuccessResponse(REPLY, 7);
        response.parse();
        check(response);

        Parcel parcel = Parcel.obtain();
        response.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        LoadInterstitialSuccessResponse copy = LoadInterstitialSuccessResponse.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(7, copy.mRequestId);
        assertEquals(REPLY, copy.mResponseString);
        check(copy);
    }

    private static void check(LoadInterstitialSuccessResponse response) {
        // Three items come from that reply: facebook then chartboost in server order, with the
        // unknown and admob entries absent, and last the BraroTra ad built from the top-level
        // fields.
        assertEquals(3, response.mInterstitialList.size());
        FacebookInterstitialAdData facebook = (FacebookInterstitialAdData) response.mInterstitialList.get(0);
        assertEquals("b1", facebook.mBeacon);
        assertEquals("fb-unit", facebook.mAdUnit);
        ChartBoostInterstitialAdData chartBoost = (ChartBoostInterstitialAdData) response.mInterstitialList.get(1);
        assertEquals("b2", chartBoost.mBeacon);
        assertEquals("cb-id", chartBoost.appId);
        assertEquals("cb-sig", chartBoost.appSignature);
        assertTrue(response.mInterstitialList.get(2) instanceof BraroTraInterstitialAdData);
        BraroTraInterstitialAdData own = (BraroTraInterstitialAdData) response.mInterstitialList.get(2);
        assertEquals("<b>ad</b>", own.mHtml);
        assertEquals(false, own.mBrowser);
        assertEquals("b0", own.mBeacon);
    }
}
