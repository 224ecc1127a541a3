/*
 * Tells an owner that the close badge was clicked.
 */
package com.brarotra.sdk.common.ads.views;

public interface IClosableLayoutListener {

	public void closeClicked();
	
}
