package com.brarotra.sdk.common.ads.interstitial.activity;

/**
 * What an SDK activity reports to whoever started it, through BraroTraActivityBroadcastListener.
 */
public interface IBraroTraActivityListener {
	void shown();

	void clicked();

	void closed();

	void failed();
}
