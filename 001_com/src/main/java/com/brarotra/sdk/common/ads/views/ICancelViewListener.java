/*
 * Receives a CancelView's end-of-countdown and close-click events.
 */
package com.brarotra.sdk.common.ads.views;

public interface ICancelViewListener {

	public void cancel();
	
	public void timeoutFinished();
	
}
