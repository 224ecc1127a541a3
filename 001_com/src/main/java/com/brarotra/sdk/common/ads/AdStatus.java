/*
 * Lists the lifecycle states an ad moves through, from IDLE to DESTROYED.
 */
package com.brarotra.sdk.common.ads;

public enum AdStatus {
	IDLE,
	LOADING,
	LOADED,
	SHOWING,
	DESTROYED
}
