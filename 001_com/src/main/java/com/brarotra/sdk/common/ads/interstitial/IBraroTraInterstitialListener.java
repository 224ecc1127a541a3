/*
 * Callbacks an interstitial ad reports to the app: load success, or failure with its
 * ErrorResponse, then display, click, close and expiration, each passing the ad itself.
 */
package com.brarotra.sdk.common.ads.interstitial;

import com.brarotra.sdk.internal.server.response.impl.ErrorResponse;

public interface IBraroTraInterstitialListener {
	public void loaded(BraroTraInterstitial ad);
	public void failed(BraroTraInterstitial ad, ErrorResponse errorResponse);
	public void shown(BraroTraInterstitial ad);
	public void clicked(BraroTraInterstitial ad);
	public void closed(BraroTraInterstitial ad);
	public void expired(BraroTraInterstitial ad);
}
